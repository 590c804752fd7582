/*
 * Launches TakePhotoActivity from the intent SDKManager.TakePhoto starts on Unity's activity and
 * captures the camera or picker request it makes. Results are fed back through the activity
 * shadow. Each test then checks the target file, the messages told to Unity, whether the activity
 * finishes, and whether it is registered with ZenridorActivityManager only while alive.
 */
package com.zenridor.assncogame.activitys;

import static java.util.Collections.singletonList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.zenridor.assncogame.SDKManager;
import com.zenridor.assncogame.UnityTestBase;
import com.zenridor.assncogame.manager.ZenridorActivityManager;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class TakePhotoActivityTest extends UnityTestBase {
    private ActivityController<TakePhotoActivity> photo;
    private Intent request;
    private File target;

    /** Unity's call, then the activity launched as Android would. */
    private void takePhoto(int type) {
        SDKManager.TakePhoto(type, "photo.png");
        // Building from the started intent delivers type and fileName as extras, as Android would.
        photo = Robolectric.buildActivity(TakePhotoActivity.class, shadowOf(unity).getNextStartedActivity()).setup();
        // setup runs onCreate, which starts one activity for result; its intent is kept so results
        // can be answered against it.
        request = shadowOf(photo.get()).getNextStartedActivityForResult().intent;
        // Built the same way as the activity builds it, so assertions compare the same path.
        target = new File(photo.get().getExternalFilesDir(null), "photo.png");
    }

    @Test
    public void albumPickIsCopiedToTarget() throws Exception {
        takePhoto(1);
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, request.getData());
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] bytes = {1, 2, 3, 4};
        // The shadow content resolver serves these four bytes as the picked image's content.
        shadowOf(photo.get().getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(bytes));
        shadowOf(photo.get()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(picked));
        assertArrayEquals(bytes, Files.readAllBytes(target.toPath()));
        assertEquals(singletonList("takephoto 1 " + target.getPath()), toldUnity());
        assertTrue(photo.get().isFinishing());
    }

    @Test
    public void cameraWritesTarget() throws Exception {
        takePhoto(0);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        assertEquals(Uri.fromFile(target), request.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // After recreate, the only started intent is the original request and the next one is
        // null, showing that the recreated instance started no second camera.
        photo.recreate();
        assertSame(request, shadowOf(photo.get()).getNextStartedActivity());
        assertNull(shadowOf(photo.get()).getNextStartedActivity());
        // Camera results carry no data; the activity reports the path it gave as EXTRA_OUTPUT.
        shadowOf(photo.get()).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(singletonList("takephoto 1 " + target.getPath()), toldUnity());
    }

    @Test
    public void cancelTellsError() throws Exception {
        takePhoto(0);
        shadowOf(photo.get()).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertEquals(singletonList("takephoto 2 cancel"), toldUnity());
        assertTrue(photo.get().isFinishing());
    }

    @Test
    public void registeredWhileOpen() {
        takePhoto(1);
        assertSame(photo.get(), ZenridorActivityManager.GetByName(TakePhotoActivity.class.getName()));
        photo.destroy();
        assertNull(ZenridorActivityManager.GetByName(TakePhotoActivity.class.getName()));
        // Remove returns false afterwards because onDestroy already removed the activity.
        assertFalse(ZenridorActivityManager.Remove(photo.get()));
    }
}
