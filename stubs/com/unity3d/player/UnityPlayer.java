/*
 * Stand-in for the Unity engine's UnityPlayer, which cannot be had here: Unity is the host that loads this plug-in.
 * It holds the activity that Unity sets, and writes each message sent to Unity to android.util.Log under one tag.
 */
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
    public static final String TAG = "UnitySendMessage";

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        Log.i(TAG, gameObject + " " + methodName + " " + message);
    }
}
