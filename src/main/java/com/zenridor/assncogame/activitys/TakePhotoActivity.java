/*
 * Registers with ZenridorActivityManager while alive and reads type and fileName from its intent.
 * On first creation it starts either the camera, told to write straight to the target file, or the
 * image picker. The one result callback reports to Unity under tag takephoto, with code 1 and the
 * path or code 2 with "cancel" or the exception text, copying a picked image into the target
 * first, and then finishes.
 */
package com.zenridor.assncogame.activitys;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.zenridor.assncogame.UnityMessageTools;
import com.zenridor.assncogame.manager.ZenridorActivityManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Takes a picture with the camera (type 0) or picks one from the album, saves it as fileName
 * in the external files dir, and tells Unity the path
 */
public class TakePhotoActivity extends Activity {
    private static final int REQUEST_PHOTO = 1;
    private int type;
    private File target;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZenridorActivityManager.Add(this);
        // Any value other than 0 selects the album picker.
        type = getIntent().getIntExtra("type", 0);
        // Recomputed on every create, including recreation, so target is set again before a result
        // arrives. fileName must be present, since File rejects a null child name.
        target = new File(getExternalFilesDir(null), getIntent().getStringExtra("fileName"));
        //when recreated, the camera or picker started before is still open
        if (savedInstanceState != null) return;
        Intent intent;
        if (type == 0) {
            intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(target));
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, REQUEST_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before type, so a cancel from either source reports code 2 "cancel".
        if (resultCode != RESULT_OK) {
            UnityMessageTools.SendMessageToUnity("takephoto", 2, "cancel");
        } else if (type == 0) {
            //the camera has written the picture to EXTRA_OUTPUT
            UnityMessageTools.SendMessageToUnity("takephoto", 1, target.getPath());
        } else {
            // Copies the picked Uri over any existing target in 1 KB chunks. Any failure,
            // including a null data Intent, is caught and reported as code 2 with the exception
            // text.
            try (InputStream in = getContentResolver().openInputStream(data.getData());
                 OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[1024];
                int length;
                while ((length = in.read(buffer)) > 0) {
                    out.write(buffer, 0, length);
                }
                UnityMessageTools.SendMessageToUnity("takephoto", 1, target.getPath());
            } catch (Exception ex) {
                UnityMessageTools.SendMessageToUnity("takephoto", 2, ex.toString());
            }
        }
        // Finishes on every path so the activity closes after reporting.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so the manager no longer returns this instance.
        ZenridorActivityManager.Remove(this);
        super.onDestroy();
    }
}
