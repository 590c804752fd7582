/*
 * Each test calls SDKManager statically, with the Robolectric activity from UnityTestBase as
 * Unity's current activity. It then inspects what the Android shadows recorded: started intents,
 * broadcasts, clipboard text, vibration time, a killed process, installed packages, or the
 * messages told to Unity.
 */
package com.zenridor.assncogame;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.zenridor.assncogame.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowVibrator;

public class SDKManagerTest extends UnityTestBase {

    @Test
    public void tellsDeviceFacts() {
        // Language and country are joined with a hyphen, for example "en-US".
        assertEquals(Locale.getDefault().getLanguage() + "-" + Locale.getDefault().getCountry(), SDKManager.GetSystemyLanguage());
        assertFalse(SDKManager.GetMacaddr().isEmpty());
        assertEquals(15, Utils.GetSystemBigVersion());
        assertEquals("Word Games", Utils.GetAppName());
    }

    @Test
    public void sendEmailOpensChooser() {
        SDKManager.SendEmail("help@example.com", "Title", "Body");
        // SendEmail wraps a SENDTO mailto intent in a chooser, so the email intent is read from
        // the chooser's EXTRA_INTENT.
        Intent chooser = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        assertEquals(Uri.parse("mailto:help@example.com"), email.getData());
        assertEquals("Title", email.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Body", email.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void quitGameKillsProcess() {
        SDKManager.QuitGame();
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void copiesAndVibrates() {
        SDKManager.CopyToClipBoard("code-42");
        assertEquals("code-42", ((ClipboardManager) unity.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        // The duration is given in seconds as a float: 1.5f gives 1500 milliseconds.
        SDKManager.Vibrator(1.5f);
        ShadowVibrator vibrator = shadowOf((Vibrator) unity.getSystemService(Context.VIBRATOR_SERVICE));
        assertEquals(1500, vibrator.getMilliseconds());
    }

    @Test
    public void savesPictureToGallery() throws Exception {
        File picture = new File(unity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An empty folder name fails, as does a missing source file; with both valid, the file is
        // written under that folder in external storage with the same name.
        assertFalse(SDKManager.SavePicToPhoto(picture.getPath(), ""));
        assertFalse(SDKManager.SavePicToPhoto(new File(unity.getCacheDir(), "none.png").getPath(), "Game"));
        assertTrue(SDKManager.SavePicToPhoto(picture.getPath(), "Game"));
        File saved = new File(Environment.getExternalStorageDirectory(), "Game/shot.png");
        // Equal length is checked as evidence that the whole file was copied.
        assertEquals(picture.length(), saved.length());
        Intent scan = shadowOf(unity.getApplication()).getBroadcastIntents().get(0);
        // The saved file is announced with a media-scanner broadcast carrying its file Uri.
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(saved), scan.getData());
    }

    @Test
    public void sharesTextAndPicture() {
        // An empty appType sends the intent through the chooser.
        SDKManager.ShareText("hello", "");
        Intent chooser = shadowOf(unity).getNextStartedActivity();
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, text.getAction());
        assertEquals("text/plain", text.getType());
        assertEquals("hello", text.getStringExtra(Intent.EXTRA_TEXT));

        // Called before sharing because the picture is shared as a file Uri.
        SDKManager.SetStrictMode();
        SDKManager.SharePic("Share to", "/sdcard/shot.png", "com.example.chat");
        Intent picture = shadowOf(unity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, picture.getAction());
        assertEquals("image/*", picture.getType());
        // A non-empty appType targets that package directly, so no chooser wraps the intent.
        assertEquals("com.example.chat", picture.getPackage());
        assertEquals(Uri.fromFile(new File("/sdcard/shot.png")), picture.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void isInstallAppAsksPackageManager() {
        PackageInfo chat = new PackageInfo();
        chat.packageName = "com.example.chat";
        shadowOf(unity.getPackageManager()).installPackage(chat);
        assertTrue(SDKManager.IsInstallApp("com.example.chat"));
        assertFalse(SDKManager.IsInstallApp("com.example.other"));
    }

    @Test
    public void googleAdIdFromPlayServices() throws Exception {
        SDKManager.GetGoogleAdId();
        // GetGoogleAdId reports from another thread, so waitForUnity pumps the main looper until
        // code 1 and the served id are told.
        assertEquals(singletonList("getadid 1 " + adIdService.id), waitForUnity());
    }

    @Test
    public void googleAdIdErrorWithoutPlayServices() throws Exception {
        // With the action unbindable, bindService fails and code 2 is told with the error text.
        shadowOf(unity.getApplication()).declareActionUnbindable(AdvertisingIdService.ACTION);
        SDKManager.GetGoogleAdId();
        assertTrue(waitForUnity().get(0).startsWith("getadid 2 "));
    }
}
