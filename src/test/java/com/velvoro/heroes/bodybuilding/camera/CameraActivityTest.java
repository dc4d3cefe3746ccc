/*
 * Robolectric tests of CameraActivity: permission answers, the preview with its overlay views,
 * dragging hero layers, flipping the camera, the capture popup with save, share and cancel, and
 * leaving with back. Robolectric creates no real surface or frames, so startSurface fires the
 * surface callbacks by hand, and startPreview also feeds one preview frame. The static state the
 * screens share, the selected heroes and the camera id, is reset before each test.
 */
package com.velvoro.heroes.bodybuilding.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.FrameLayout;

import com.velvoro.heroes.bodybuilding.MainActivity;
import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.model.ImagesDataHolder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class CameraActivityTest {

    /**
     * The two permissions granted in startSurface and echoed back in the permission answers.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "startf");

    @Before
    public void selectOneHero() {
        // currentCameraId is static and the flip test changes it, so each test starts again on the
        // back camera.
        CameraActivity.currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        MainActivity.mArrayListSelfieSelectedSantas.clear();
        // Exactly one hero is selected, which the preview turns into exactly one layer.
        MainActivity.mArrayListSelfieSelectedSantas.add(
                new ImagesDataHolder(RuntimeEnvironment.getApplication().getDrawable(R.drawable.hero_1)));
    }

    /** Starts the screen with both permissions held and the surface up, before any preview frame. */
    private CameraActivity startSurface() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        CameraActivity activity = Robolectric.buildActivity(CameraActivity.class).setup().get();
        // The first child of the preview frame is the CameraPreview; its fake holder carries the
        // callbacks the screen registered.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((CameraPreview) frame(activity).getChildAt(0)).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        // Reports a 320 by 480 NV21 surface after the creation calls above.
        holder.emitSurfaceChanged(ImageFormat.NV21, 320, 480);
        return activity;
    }

    /** As startSurface, with one preview frame delivered. */
    private CameraActivity startPreview() {
        CameraActivity activity = startSurface();
        CameraPreview preview = (CameraPreview) frame(activity).getChildAt(0);
        Camera.Size size = preview.getCamera().getParameters().getPreviewSize();
        // An NV21 frame takes 12 bits a pixel, so width * height * 3 / 2 bytes; a 320 by 240
        // preview size, for instance, needs 115200 bytes.
        shadowOf(preview.getCamera()).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        return activity;
    }

    private static FrameLayout frame(CameraActivity activity) {
        return (FrameLayout) activity.findViewById(R.id.camera_preview);
    }

    /**
     * Idles the looper so work posted by the click finishes; the result is null when the click
     * produced no dialog.
     */
    private Dialog capture(CameraActivity activity) {
        activity.findViewById(R.id.imagebtn_click_btn).performClick();
        ShadowLooper.idleMainLooper();
        return ShadowDialog.getLatestDialog();
    }

    private String[] saved() {
        String[] names = folder.list();
        // list() gives null while the folder does not exist, which counts as zero files here.
        return names == null ? new String[0] : names;
    }

    @Test
    public void grantedShowsPreviewWithHeroLayersAndWatermark() {
        CameraActivity activity = startPreview();
        FrameLayout frame = frame(activity);
        // Three children in order: the preview, the ViewPort holding the layers, and the
        // watermark.
        assertEquals(3, frame.getChildCount());
        CameraPreview preview = (CameraPreview) frame.getChildAt(0);
        assertTrue(shadowOf(preview.getCamera()).isPreviewing());
        assertEquals(1, ((ViewPort) frame.getChildAt(1)).layers.size());
        assertTrue(frame.getChildAt(2) instanceof WaterMark);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imagebtn_switch_camera).getVisibility());
    }

    @Test
    public void askedPermissionsAreAnsweredByTheUser() {
        // No permissions are granted in this test, so the screen asks for them, both in one
        // request.
        CameraActivity denied = Robolectric.buildActivity(CameraActivity.class).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(denied).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        denied.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertTrue(denied.isFinishing());

        // With no rationale left, the refusal counts as permanent: the screen stays and opens this
        // app's page in the system settings.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        CameraActivity forever = Robolectric.buildActivity(CameraActivity.class).setup().get();
        forever.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertFalse(forever.isFinishing());
        Intent settings = shadowOf(forever).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + forever.getPackageName(), settings.getData().toString());
        // Back from the settings, with no camera ever opened.
        forever.onBackPressed();
        assertTrue(forever.isFinishing());

        // When both permissions are granted in the answer, the screen builds its three views even
        // without an earlier grant.
        CameraActivity granted = Robolectric.buildActivity(CameraActivity.class).setup().get();
        granted.onRequestPermissionsResult(request.requestCode, PERMISSIONS,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(3, frame(granted).getChildCount());
    }

    @Test
    public void dragMovesTheTopmostLayerUnderTheFinger() {
        // A second hero makes two layers, and both start at (0, 0) because a Layer's left and top
        // start at zero.
        MainActivity.mArrayListSelfieSelectedSantas.add(
                new ImagesDataHolder(RuntimeEnvironment.getApplication().getDrawable(R.drawable.hero_2)));
        ViewPort viewPort = (ViewPort) frame(startPreview()).getChildAt(1);
        Layer bottom = viewPort.layers.get(0);
        long now = SystemClock.uptimeMillis();
        // The down at (10, 10) hits both layers. The drag then moves only layers.get(1), the later
        // one, by (200, 300) from the last touch, so its left and top become 200 and 300.
        assertTrue(viewPort.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0)));
        assertTrue(viewPort.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 210, 310, 0)));
        Layer moved = viewPort.layers.get(1);
        assertTrue(bottom != moved);
        // So (205, 305) now falls inside the moved layer and (5, 5) outside it, while the bottom
        // layer still covers (5, 5).
        assertTrue(moved.contains(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 205, 305, 0)));
        assertFalse(moved.contains(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        assertTrue(bottom.contains(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0)));
        // A touch beside every layer is not taken.
        assertFalse(viewPort.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 150, 10, 0)));
    }

    @Test
    public void flipSwitchesCameraAndReopensTheScreen() {
        CameraActivity activity = startPreview();
        Camera camera = ((CameraPreview) frame(activity).getChildAt(0)).getCamera();
        activity.findViewById(R.id.imagebtn_switch_camera).performClick();
        // One tap moves from the back camera id to the front one.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, CameraActivity.currentCameraId);
        // The old camera is released, and this screen finishes and starts a fresh CameraActivity,
        // which opens the other camera.
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(activity.isFinishing());
        Intent reopened = shadowOf(activity).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), reopened.getComponent().getClassName());
    }

    @Test
    public void captureShowsPopupAndSaveWritesJpeg() {
        CameraActivity activity = startPreview();
        // The popup appears here because startPreview delivered a frame;
        // captureBeforeTheFirstFrameShowsNoPopup covers the case with no frame.
        Dialog popup = capture(activity);
        assertTrue(popup.isShowing());
        int before = saved().length;
        popup.findViewById(R.id.imageview_save_selfie).performClick();
        assertFalse(popup.isShowing());
        String[] names = saved();
        // Save closes the popup and adds exactly one file, named with startf_, digits and .jpg.
        assertEquals(before + 1, names.length);
        String name = names[names.length - 1];
        assertTrue(name, name.matches("startf_\\d+\\.jpg"));
        // The first broadcast asks the media scanner to index the new file by its file Uri.
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(new File(folder, name)), scan.getData());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageview_gallary).getVisibility());
    }

    @Test
    public void shareSavesAndHandsTheFileOn() {
        CameraActivity activity = startPreview();
        // Share goes straight to a chooser that wraps an ACTION_SEND, whose stream is a file Uri
        // that already exists on disk, so share writes the picture first.
        capture(activity).findViewById(R.id.imageview_share).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        Uri file = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(file.getPath()).isFile());
    }

    @Test
    public void captureBeforeTheFirstFrameShowsNoPopup() {
        CameraActivity activity = startSurface();
        // With no frame yet, capture shows no dialog and the progress view ends hidden.
        assertNull(capture(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
    }

    @Test
    public void cancelWritesNothing() {
        CameraActivity activity = startPreview();
        int before = saved().length;
        Dialog popup = capture(activity);
        // Cancel closes the popup with no new file and no screen started.
        popup.findViewById(R.id.imageview_cancel).performClick();
        assertFalse(popup.isShowing());
        assertEquals(before, saved().length);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void backReleasesCameraAndLeaves() {
        CameraActivity activity = startPreview();
        Camera camera = ((CameraPreview) frame(activity).getChildAt(0)).getCamera();
        // Back releases the camera and finishes the screen; the frame loses one of its three
        // views.
        activity.onBackPressed();
        assertTrue(shadowOf(camera).isReleased());
        assertTrue(activity.isFinishing());
        assertEquals(2, frame(activity).getChildCount());
    }
}
