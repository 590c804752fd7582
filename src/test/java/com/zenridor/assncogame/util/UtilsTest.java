/*
 * Checks the resource lookups against the plug-in's test resources, and checks that Utils.Log
 * writes under PluginConfig.TAG_UNITY only while PluginConfig.OpenLog is on.
 */
package com.zenridor.assncogame.util;

import static org.junit.Assert.*;

import com.garnovex.wordgames.resources.R;
import com.zenridor.assncogame.PluginConfig;
import com.zenridor.assncogame.UnityTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class UtilsTest extends UnityTestBase {

    @Test
    public void findsPluginResources() {
        assertEquals("0", Utils.GetResStringValue("facebook_app_id"));
        assertEquals(R.string.package_name_xml_key, ResouceLoad.getIdByName(unity, "string", "package_name_xml_key"));
        // An unknown name or an unknown type gives 0 rather than throwing.
        assertEquals(0, ResouceLoad.getIdByName(unity, "string", "no_such_string"));
        assertEquals(0, ResouceLoad.getIdByName(unity, "no_such_type", "facebook_app_id"));
        assertNull(ResouceLoad.getIdsByName(unity, "string", "facebook_app_id"));
        assertNotNull(ResouceLoad.getDrawableFromAssets(unity, "images/android-logo-mask.png"));
        assertNull(ResouceLoad.getDrawableFromAssets(unity, "no_such.png"));
        assertEquals(48, ResouceLoad.GetAppIcon(unity).getWidth());
    }

    @Test
    public void logsOnlyWhenSwitchedOn() {
        Utils.Log("hidden");
        PluginConfig.OpenLog = true;
        // Reset in finally because OpenLog is static and would otherwise stay on for later tests.
        try {
            Utils.Log("shown");
        } finally {
            PluginConfig.OpenLog = false;
        }
        assertEquals(1, ShadowLog.getLogsForTag(PluginConfig.TAG_UNITY).size());
        assertEquals("shown", ShadowLog.getLogsForTag(PluginConfig.TAG_UNITY).get(0).msg);
    }
}
