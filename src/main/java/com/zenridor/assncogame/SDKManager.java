/*
 * Static entry points that the Unity side calls. Each method reads UnityPlayer.currentActivity for
 * the context it needs, then returns a value, launches an activity or chooser, or hands off to
 * ShareManager, Utils or AdvertisingIdClient. Most calls finish before returning, but
 * GetGoogleAdId reports back later through UnityMessageTools from a worker thread. Several methods
 * swallow failures, logging them through Utils.Log, which is silent unless PluginConfig.OpenLog is
 * on, and then return "" or false.
 */
package com.zenridor.assncogame;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.StrictMode;
import android.os.Vibrator;
import android.util.Log;

import com.zenridor.assncogame.activitys.TakePhotoActivity;
import com.zenridor.assncogame.manager.ShareManager;
import com.zenridor.assncogame.util.AdvertisingIdClient;
import com.zenridor.assncogame.util.Utils;
import com.unity3d.player.UnityPlayer;

import java.net.NetworkInterface;
import java.util.Enumeration;
import java.util.Locale;
import java.util.UUID;

public class SDKManager {
	//获取当前机器的语言
	public static String GetSystemyLanguage()
    {
       // Joins the language and the upper-cased country with a hyphen, so "en" and "us" become
       // "en-US"; a locale without a country gives "en-".
       return Locale.getDefault().getLanguage()+"-"+Locale.getDefault().getCountry().toUpperCase();
    }
	
	 /**
     * email
     * @param emailAddress
     * @param title
     * @param content
     */
    public static void SendEmail(String emailAddress, String title, String content) {
        //Create email resource
        Uri uri = Uri.parse("mailto:"+emailAddress);
        String[] email = {emailAddress};
        //Create intention
        Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
        // The recipient travels in the mailto Uri, while the subject and body go as extras to
        // whichever email app the user picks in the chooser.
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        
        Log.d("EamilFactroy", "start choose send Email app");
        //开始发送
        UnityPlayer.currentActivity.startActivity( Intent.createChooser(intent, "Please Select Email App"));
    }
	
	/**
     * Exit game
     */
    public static void QuitGame(){
    	// Kills this process outright, so no activity lifecycle callbacks such as onPause or
    	// onDestroy run first.
    	android.os.Process.killProcess(android.os.Process.myPid());
    }
	
    
    //打开拍照/相册界面
    public static void TakePhoto(int type,String fileName){
    	
    	// The type and file name reach TakePhotoActivity as extras under the keys "type" and
    	// "fileName".
    	Intent intent = new Intent(UnityPlayer.currentActivity, TakePhotoActivity.class);
    	intent.putExtra("type",type);
    	intent.putExtra("fileName",fileName);
    	UnityPlayer.currentActivity.startActivity(intent);
    }
    
    /**
     * Save something to the system paste board
     * @param value
     */
    public static void CopyToClipBoard(String value){
    	try{
    		// Any failure here, including a missing clipboard service, is only logged through
    		// Utils.Log, so it stays silent while OpenLog is off.
    		ClipboardManager cmb = (ClipboardManager) UnityPlayer.currentActivity.getSystemService(Context.CLIPBOARD_SERVICE);
    		cmb.setText(value);
		}catch(Exception ex){
			Utils.Log( "copy to clipbord error:", ex.toString());
		}
    }

    public static String GetMacaddr(){
        try{
        	//如果有线网，使用以太网口
            NetworkInterface intf = NetworkInterface.getByName("eth1");
            // Falls back to wlan0 only when no eth1 interface exists; an eth1 that yields no
            // address goes straight to the full scan below.
            if(intf == null){
            	intf = NetworkInterface.getByName("wlan0");
            }
            String macaddrstr ="";
            if (intf != null) {
                macaddrstr = GetMacAddrByInterface(intf);
                if(macaddrstr.length() > 0){
            		return macaddrstr;
            	}
            }
            
            // 如果返回的mac地址为空，再次检查所有的网卡
        	Enumeration<NetworkInterface> intfs = NetworkInterface.getNetworkInterfaces();
        	// Returns the first interface, in enumeration order, whose formatted address is
        	// non-empty.
        	while(intfs.hasMoreElements()){
        		intf = intfs.nextElement();
        		macaddrstr = GetMacAddrByInterface(intf);
        		if(macaddrstr.length() >= 1)
        			return macaddrstr;
        	}

            //如果还是获取不到，随机设置一个
            macaddrstr = UUID.randomUUID().toString();
            // The UUID changes on every call that reaches this line, so callers cannot tell it
            // apart from a hardware address only by calling again.
            return macaddrstr;
        }catch (Exception e) {
        	Utils.Log("get macaddr is err；", e.toString());
        }
        // Reached only when the lookup throws, for example if getNetworkInterfaces fails, so
        // callers may get "" as well as a UUID.
        return "";
    }

    static String GetMacAddrByInterface(NetworkInterface intf){
    	if(intf == null) return "";
    	StringBuffer stringBuffer = new StringBuffer();
    	try {
    		// Each byte becomes two upper-case hex digits plus a colon, and the trailing colon is
    		// then cut, so bytes 0A,FF give "0A:FF"; negative bytes print unsigned, so -1 gives
    		// "FF". A null address makes the loop throw, which lands in the catch and returns "".
    		byte[] bytes = intf.getHardwareAddress();
    		for (byte b : bytes) {
    			stringBuffer.append(String.format("%02X:", b));
    		}
    		if (stringBuffer.length() > 0) {
    			stringBuffer.deleteCharAt(stringBuffer.length() - 1);
    		}
    		return stringBuffer.toString();
    	} catch (Exception e) {
    		Utils.Log("get macaddr", e.toString());
    	}	
    	return "";
    }
    
    /**
     * Get dedicated identification
     */
    public static void GetGoogleAdId(){
    	// The lookup runs on its own thread and the method returns at once; the result reaches
    	// Unity under tag "getadid", with code 1 and the id, or code 2 and the exception text.
    	new Thread(new Runnable() {
			@Override
			public void run() {
				try{
					AdvertisingIdClient.Info info = AdvertisingIdClient.getAdvertisingIdInfo(UnityPlayer.currentActivity);
					UnityMessageTools.SendMessageToUnity("getadid", 1, info.getId());
				}catch(Exception ex){
					UnityMessageTools.SendMessageToUnity("getadid", 2, ex.toString());
				}
			}
		}).start();
    }
    
    /**
     * Save the picture to the picture folder
     * @param filePath
     */
    public static boolean SavePicToPhoto(String filePath,String savePhotoPath){
    	return Utils.SavePicToPhoto(filePath,savePhotoPath);
    }

    public static boolean IsInstallApp(String packageName){
        try{
            // getPackageInfo throws when the package is not installed or not visible to this app,
            // so any exception maps to false.
            UnityPlayer.currentActivity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }catch(Exception ex){
            return false;
        }
    }
    
    //Share
    public static void ShareText(String content,String appType){
    	ShareManager.ShareText(content,appType);
    }
    
    public static void SharePic(String title,String shareContent,String appType){
    	ShareManager.SharePic(title,shareContent,appType);
    }
    
    //Set strictMode
    public static void SetStrictMode(){
    	UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Replaces the process-wide VM policy with one built with no detections or
				// penalties enabled, and does so on the UI thread.
				StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
			}
		});
    }
    /**
     * Vibrate
     * @param seconds duration in seconds
     */
    public static void Vibrator(float seconds){
    	((Vibrator)UnityPlayer.currentActivity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate((long) (seconds *1000));
    }
}
