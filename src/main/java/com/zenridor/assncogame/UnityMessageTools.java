package com.zenridor.assncogame;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class UnityMessageTools {

    public final int Succeed = 1;
    public final int Error = 2;
    public final int Notifi =3;

    /**
     * Send messages to unity
     * @param tag
     * @param code
     * @param data
     */
    public static void SendMessageToUnity(String tag,int code,String data){
        // Unity receives one JSON string with keys "tag", "code" and "data"; a null data leaves
        // out the "data" key. Errors are logged with Log.d, so they show even while OpenLog is
        // false.
        try
        {
            JSONObject object = new JSONObject();
            object.put("tag",tag);
            object.put("code", code);
            object.put("data", data);
            // AndroidToUnity on the [GameManager] object receives the message sent from android
            UnityPlayer.UnitySendMessage("[GameManager]", "AndroidToUnity", object.toString());
        } catch (Exception e){
            Log.d(PluginConfig.TAG_UNITY,"SendMessageToUnity error:"+e.toString());
        }
    }
}
