/*
 * Static helpers for gated logging, for reading app and system information and for copying a
 * picture into shared storage. Most of them take their context from UnityPlayer.currentActivity,
 * so they need a current Unity activity. SavePicToPhoto chains CreateFile and CopyFile and then
 * registers the copy with the media store, returning false at the first step that fails.
 */
package com.zenridor.assncogame.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;

import com.zenridor.assncogame.PluginConfig;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

    /**
     * Debug log, written only when OpenLog is on
     * @param tag
     * @param content
     */
    public static void Log(String tag,String content)
    {
        if(!PluginConfig.OpenLog)  return;
        Log.d(tag,content);
    }
    public static void Log(String content)
    {
        if(!PluginConfig.OpenLog)  return;
        Log.d(PluginConfig.TAG_UNITY,content);
    }

    /**
     * Get the string value of string.xml
     * @param name
     * @return
     */
    public static String GetResStringValue(String name){
        Activity activity = UnityPlayer.currentActivity;
        int id = activity.getResources().getIdentifier(name, "string", activity.getPackageName());
        // getIdentifier returns 0 for an unknown name, and getString(0) then throws
        // Resources.NotFoundException, which is not caught here.
        return activity.getResources().getString(id);
    }

    /**
     * Get Android major version number
     * @return
     */
    public static int GetSystemBigVersion(){
        String sysVersion = Build.VERSION.RELEASE;
        // This call goes straight to android.util.Log, so it prints even when OpenLog is off.
        Log.d(PluginConfig.TAG_UNITY,"GetSystemBigVersion: " +sysVersion);
        String[] versionParts = sysVersion.split("\\.");
        try{
            // Only the part before the first dot is parsed, so "8.1.0" gives 8 and "11" gives 11;
            // a non-numeric release string gives -1.
            return Integer.valueOf(versionParts[0]);
        }catch (Exception ex){
           Log.d(PluginConfig.TAG_UNITY,"GetSystemBigVersion error:" + ex.toString());
           return -1;
        }
    }

    /**
     * Get application name
     * @return
     */
    public static String GetAppName(){
        try {
            PackageManager packageManager = UnityPlayer.currentActivity.getPackageManager();
            PackageInfo packageInfo =  packageManager.getPackageInfo( UnityPlayer.currentActivity.getPackageName(), 0);
            // labelRes is 0 when the label is a literal string rather than a resource; getString
            // then throws, and the method returns null.
            int labelRes = packageInfo.applicationInfo.labelRes;
            return UnityPlayer.currentActivity.getResources().getString(labelRes);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static boolean CreateFile(String filePath){
        File file = new File(filePath);
        // An existing path counts as success without checking that it is a regular file. Otherwise
        // the parent directories are created first, so the path is expected to have a parent, and
        // true means createNewFile returned without throwing.
        if (!file.exists()) {
            File dir = new File(file.getParent());
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                file.createNewFile();
                return  true;
            } catch (Exception e) {
                Log.d(PluginConfig.TAG_UNITY,"CreateFile: " +e.toString());
            }
        }else{
            return  true;
        }
        return  false;
    }

    public static boolean CopyFile(String oldPath, String newPath) {
        try {
            InputStream inStream = new FileInputStream(oldPath);
            OutputStream fs = new FileOutputStream(newPath);
            byte[] buffer = new byte[1024];
            int length;
            // Copies in 1024-byte chunks until read reports no more data; the target is
            // overwritten, and any exception gives false.
            while ((length = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, length);
            }
            inStream.close();
            fs.close();
            return true;
        }catch (Exception ex){
            return false;
        }
    }
    /**
     * Saving pictures to pictures
     * @param path
     * @param folder
     * @return
     */
    public static boolean SavePicToPhoto(String path,String folder){
        if(folder.isEmpty()){ return  false;}
        File file = new File(path);
        if(!file.exists()) return  false;
        //Save the file
        String savePath = Environment.getExternalStorageDirectory()+ File.separator +folder+ File.separator +file.getName();
        if(!CreateFile(savePath)) return false;
        File saveFile = new File(savePath);
        if(!CopyFile(path,saveFile.getPath())) return false;
        // The copy must be complete before this line decodes it. insertImage stores the bitmap
        // through the media store, titled with the saved path, and the broadcast then asks the
        // media scanner to index the saved file.
        MediaStore.Images.Media.insertImage(UnityPlayer.currentActivity.getContentResolver(), BitmapFactory.decodeFile(saveFile.getPath()), saveFile.getPath(), null);
        Intent intent = new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,Uri.fromFile(saveFile));
        UnityPlayer.currentActivity.sendBroadcast(intent);
        return true;
    }

}
