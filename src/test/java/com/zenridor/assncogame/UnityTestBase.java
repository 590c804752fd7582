package com.zenridor.assncogame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.unity3d.player.UnityPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Sets UnityPlayer.currentActivity as Unity does, serves Play services' ad-id service, and reads what Unity is told. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityTestBase {
    protected Activity unity;
    protected final AdvertisingIdService adIdService = new AdvertisingIdService();

    @Before
    public void startUnity() {
        unity = Robolectric.buildActivity(Activity.class).setup().get();
        // The plug-in reaches the activity through this static field; it is set afresh for each
        // test.
        UnityPlayer.currentActivity = unity;
        // Answers a bind with the same action and package that AdvertisingIdClient uses, with the
        // fake service.
        shadowOf(unity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AdvertisingIdService.ACTION).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", AdvertisingIdService.class.getName()), adIdService);
    }

    /** Each message sent to Unity as "tag code data". */
    protected static List<String> toldUnity() throws Exception {
        List<String> told = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            // The JSON message starts at the first '{'; any text before it in the log line is
            // skipped.
            JSONObject message = new JSONObject(item.msg.substring(item.msg.indexOf('{')));
            told.add(message.getString("tag") + " " + message.getInt("code") + " " + message.getString("data"));
        }
        return told;
    }

    /** Runs the main looper until a call that works on a thread has told Unity. */
    protected static List<String> waitForUnity() throws Exception {
        // Up to 100 rounds of 50 ms (about 5 s); stops at the first message and may return an
        // empty list.
        for (int i = 0; i < 100 && toldUnity().isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        return toldUnity();
    }
}
