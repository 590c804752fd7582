package com.zenridor.assncogame;

public class  PluginConfig {
    /**
     * Utils.Log writes nothing while this is false; direct Log.d calls ignore it.
     */
    public static boolean OpenLog = false ;//settings log status
    //unity Tag
    public static final String TAG_UNITY = "unity";
}
