package com.zenridor.assncogame.manager;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayer;

import java.io.File;

/**
 * Shares text or a picture to the app of package appType, or through the system chooser when appType is empty
 */
public class ShareManager {

    public static void ShareText(String content, String appType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        Share(intent, null, appType);
    }

    public static void SharePic(String title, String shareContent, String appType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        //a file Uri, allowed by SDKManager.SetStrictMode
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(shareContent)));
        Share(intent, title, appType);
    }

    private static void Share(Intent intent, String title, String appType) {
        // With no package the chooser opens; title is null for text.
        if (appType == null || appType.isEmpty()) {
            intent = Intent.createChooser(intent, title);
        } else {
            // The intent goes straight to that app; if no activity in it matches, startActivity
            // throws.
            intent.setPackage(appType);
        }
        // UnityPlayer.currentActivity must be set first.
        UnityPlayer.currentActivity.startActivity(intent);
    }
}
