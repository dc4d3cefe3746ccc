/*
 * Runs a full-screen camera screen. Once camera and storage permissions are granted, it places a
 * CameraPreview, a ViewPort and a WaterMark with the app name inside the camera_preview frame.
 * Tapping capture takes the current preview frame, draws a snapshot of that frame layout over it,
 * and opens a dialog that saves the composite as a JPEG under Pictures/startf, optionally sharing
 * it through Utils. After each save attempt the gallery icon is shown only if the filtered image
 * list for that folder is non-empty. Switching cameras toggles the static currentCameraId and
 * restarts the activity. An interstitial ad is kept loaded and is shown on capture taps.
 */
package com.velvoro.heroes.bodybuilding.camera;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.application.MyApplication;
import com.velvoro.heroes.bodybuilding.gallary.ImageGallary;
import com.velvoro.heroes.bodybuilding.utils.FontTextView;
import com.velvoro.heroes.bodybuilding.utils.Utils;
import com.velvoro.heroes.bodybuilding.utils.permission_manager.ActivityManagePermission;
import com.velvoro.heroes.bodybuilding.utils.permission_manager.PermissionResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraActivity extends ActivityManagePermission implements View.OnClickListener {


    /**
     * This is used both as the folder name under Pictures and as the file-name prefix. It has the
     * same value as FOLDER_NAME_FOR_SELFI, which the gallery filter searches, so saved images are
     * found only while the two match.
     */
    static public final String ID = "startf";
    static public final String KEY_CLICK_COUNT = "count";
    static public final String FOLDER_NAME_FOR_SELFI = "startf";
    private static final String TAG = CameraActivity.class.getSimpleName();
    /**
     * Static so the choice outlives the instance that flipCamera finishes and restarts. It starts
     * at 0, the value of CAMERA_FACING_BACK.
     */
    public static int currentCameraId;
    ProgressBar progressBar;
    private CameraPreview mPreview;
    private ImageView mImageViewGallary, mImageViewCamera, mImageViewFlipCamera, mImageViewProfile;
    private FrameLayout mFrameLayout;
    private Camera mCamera;
    /**
     * cameraPictureCallbackJpeg rescales this matrix in place on every call, so the scaling
     * accumulates from one picture to the next.
     */
    private Matrix matrix = new Matrix();


    private InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custome_camera);

        initActionbar();

        // The three calls run only after both permissions are granted, in this order because
        // initView adds the mPreview that init creates. The forever-denied branch does not finish
        // the activity, so mPreview and the views can stay null; this is why later code checks
        // them for null.
        askCompactPermissions(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionResult() {
            @Override
            public void permissionGranted() {
                CameraActivity.this.init();
                initView();
                CameraActivity.this.checkListForEnablingGallaryIcon();
            }

            @Override
            public void permissionDenied() {
                CameraActivity.this.finish();
            }

            @Override
            public void permissionForeverDenied() {
                openSettingsApp(CameraActivity.this);
            }
        });

        interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        AdListener adListener = new AdListener() {
            @Override
            public void onAdClosed() {
                // Reloading as soon as an ad is closed keeps one ready for the next capture tap.
                requestNewInterstitial();
            }
        };
        // Set the AdListener.
        interstitialAd.setAdListener(adListener);

        // Load the first interstitial.
        requestNewInterstitial();
    }

    private void init() {


        mPreview = new CameraPreview(this);
        mCamera = mPreview.getCamera();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


    }

    private void initView() {
        mFrameLayout = (FrameLayout) findViewById(R.id.camera_preview);
        mFrameLayout.addView(mPreview);
        // Views added later draw on top, so the stack from bottom to top is the preview, then the
        // ViewPort, then the WaterMark.
        mFrameLayout.addView(new ViewPort(CameraActivity.this));
        // The watermark sits at 10% of the screen width and 90% of its height: on a 1080x1920 px
        // screen that is 108 and 1728.
        int margine = (int) (MyApplication.pxWidth * 0.1F);
        int margineTop = (int) (MyApplication.pxHeight * 0.9F);
        mFrameLayout.addView(new WaterMark(CameraActivity.this, getString(R.string.app_name),
                false, margine, margineTop,
                100, getResources().getColor(R.color.colorBlack), 24));

        mImageViewGallary = (ImageView) findViewById(R.id.imageview_gallary);
        mImageViewCamera = (ImageView) findViewById(R.id.imagebtn_click_btn);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        mImageViewFlipCamera = (ImageView) findViewById(R.id.imagebtn_switch_camera);

        mImageViewFlipCamera.setVisibility(View.VISIBLE);


        mImageViewGallary.setOnClickListener(this);
        mImageViewCamera.setOnClickListener(this);
        mImageViewFlipCamera.setOnClickListener(this);
    }


    private void initActionbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ((FontTextView) toolbar.findViewById(R.id.textview_toolbar_title)).setText(getString(R.string.title_selfie_with_senta));
        toolbar.setBackgroundColor(getResources().getColor(R.color.colorTransparent));
        toolbar.setNavigationIcon(R.drawable.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Returns null instead of throwing when Camera.open fails, for example when another client
     * holds the camera, so callers must check the result.
     */
    private Camera getCameraInstance(int cameraId) {
        Camera c = null;
        try {
            c = Camera.open(cameraId);
        } catch (Exception e) {
            Log.e(TAG, "getCameraInstance " + e.getMessage());
        }
        return c;
    }


    @Override
    protected void onResume() {
        super.onResume();


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imagebtn_switch_camera:
                flipCamera();
                break;

            case R.id.imagebtn_click_btn:
                showInterstitial();
                progressBar.setVisibility(View.VISIBLE);
                // Queued on the UI thread so the capture runs after this click handler returns,
                // once the progress bar has been made visible.
                mFrameLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        View rootView = getWindow().getDecorView().getRootView();
                        rootView.setDrawingCacheEnabled(true);
                        rootView.getDrawingCache();
                        Bitmap frame = mPreview.getBitmap();
                        if (frame == null) {
                            // No preview frame has arrived yet, so there is nothing to capture.
                            progressBar.setVisibility(View.GONE);
                            return;
                        }
                        // The preview frame is the base layer. The rendered frame layout,
                        // including its ViewPort and WaterMark, is stretched over it to the
                        // frame's size.
                        saveOrSharingSnapshot(overlay(frame, getBitmapFromView(mFrameLayout)));
                        mPreview.getBitmap();
                    }
                });
                break;

            case R.id.imageview_gallary:
                navigateToNextPage(ImageGallary.class, null, false);

                break;
        }

    }


    private void saveOrSharingSnapshot(final Bitmap screenCapture) {
        progressBar.setVisibility(View.GONE);
        final Dialog alertDialog = new Dialog(this, R.style.full_screen_dialog);
        alertDialog.setContentView(R.layout.activity_selfi_popup);

        final ImageView save_selfie = (ImageView) alertDialog.findViewById(R.id.imageview_save_selfie);

        ImageView shareButton = (ImageView) alertDialog.findViewById(R.id.imageview_share);

        ImageView cancelButton = (ImageView) alertDialog.findViewById(R.id.imageview_cancel);

        ImageView imagePreview = (ImageView) alertDialog.findViewById(R.id.imgview_preview);
        imagePreview.setImageBitmap(screenCapture);
        save_selfie.setEnabled(true);
        save_selfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScreenCaptureToExternalStorage(screenCapture, false);
                // Disabled after one use so a second tap cannot save the same capture again before
                // the dialog closes.
                save_selfie.setEnabled(false);
                alertDialog.dismiss();

            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveScreenCaptureToExternalStorage(screenCapture, true);
                alertDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        // Returning true consumes every key, not only Back. Back still closes the dialog because
        // it is dismissed here, regardless of setCancelable(false) below.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                }
                return true;
            }
        });

        alertDialog.show();
        alertDialog.setCancelable(false);
    }

    /**
     * Does nothing for a null bitmap. Otherwise it writes a JPEG at quality 90 to
     * Pictures/startf/startf_<millis>.jpg, asks the media scanner to index it, and shares it when
     * isShare is true. Any exception is logged and reported with a toast, and the gallery icon
     * check in finally runs whether or not the write succeeded.
     */
    protected void saveScreenCaptureToExternalStorage(Bitmap b, boolean isShare) {
        if (b != null) {
            File extSdcardFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            File appFolder = new File(extSdcardFolder, ID);
            // The mkdirs result is ignored, so an existing folder is fine. If creation fails, the
            // FileOutputStream below throws and the catch block reports it.
            appFolder.mkdirs();
            File screenshotFile = new File(appFolder.getAbsolutePath(), CameraActivity.ID + "_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(screenshotFile);
                b.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                fos.flush();
                fos.close();
                galleryAddPic(screenshotFile.toString());
                // Sharing happens only after the file is fully written and handed to the media
                // scanner.
                if (isShare)
                    Utils.shareSnapShot(CameraActivity.this, screenshotFile);
            } catch (Exception e) {
                Log.e(TAG, "saveScreenCaptureToExternalStorage " + e.getMessage());
                Toast.makeText(this, "Unable to save this image", Toast.LENGTH_LONG).show();
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
            } finally {
                checkListForEnablingGallaryIcon();
            }
        }
    }

    /**
     * Does nothing until initView has set the icon. It replaces the static
     * ImageGallary.mArrayList, which the gallery screen reads, with a fresh scan of the selfie
     * folder.
     */
    private void checkListForEnablingGallaryIcon() {
        if (mImageViewGallary != null) {
            ImageGallary.mArrayList = Utils.getFilteredGallaryImages(FOLDER_NAME_FOR_SELFI);
            if (ImageGallary.mArrayList.size() > 0) {
                mImageViewGallary.setVisibility(View.VISIBLE);
            } else {
                mImageViewGallary.setVisibility(View.GONE);
            }
        }
    }

    private void galleryAddPic(String currentPhotoPath) {
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        File f = new File(currentPhotoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        this.sendBroadcast(mediaScanIntent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy 11111");
    }

    public void compress() {


    }

    /**
     * Copies the drawing cache so the bitmap stays valid after the cache is disabled. A view of
     * zero size has no cache, and createBitmap then throws.
     */
    public static Bitmap getBitmapFromView(View view) {
        //Define a bitmap with the same size as the view
        view.setDrawingCacheEnabled(true);
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getDrawingCache());
        view.setDrawingCacheEnabled(false);
        return returnedBitmap;
    }

    /**
     * The result takes bmp1's size and config, and bmp2 is stretched to that size without
     * filtering, ignoring its aspect ratio. For example, a 640x480 frame and a 1080x1500 layout
     * snapshot give a 640x480 image with the snapshot squeezed onto it.
     */
    public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
        Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        Bitmap photo = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(), false);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.drawBitmap(photo, 0, 0, null);
        Log.d(TAG, "mPreviewSize overlay++ " + photo.getWidth() + " H++: " + photo.getHeight());
        return bmOverlay;
    }


    /**
     * Toggles between the back and front cameras, sending any other id to back. It then releases
     * the preview and restarts the activity with the same Intent; only the static id carries over
     * to the new instance.
     */
    private void flipCamera() {
        if (currentCameraId == Camera.CameraInfo.CAMERA_FACING_BACK) {
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_FRONT;
        } else {
            currentCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
        }
        if (mPreview.mSurfaceHolder != null) {
            mPreview.mSurfaceHolder.removeCallback(null);
        }

        releaseCameraPreview();
        finish();
        startActivity(getIntent());

    }


    /**
     * Needs a preview whose mSurfaceHolder is set and a frame layout from initView. The surface
     * teardown is called directly, and the callbacks are removed so later surface events no longer
     * reach the preview. The view is then detached from the frame.
     */
    private void releaseCameraPreview() {
        mPreview.surfaceDestroyed(mPreview.mSurfaceHolder);
        mPreview.mSurfaceHolder.removeCallback(null);
        mPreview.mSurfaceHolder.removeCallback(mPreview);
        mPreview.destroyDrawingCache();
        mFrameLayout.removeView(mPreview);
    }


    @Override
    public void onBackPressed() {
        // The preview is released before finishing, just as flipCamera does. There is none when
        // the permissions were never granted.
        if (mPreview != null) {
            releaseCameraPreview();
        }
        finish();
        Utils.animLeftToRight(this);
    }

    /**
     * Builds an upright bitmap from JPEG data. In portrait the image is turned 90 degrees and
     * shifted right by its height so it lands at the origin. For a 1920x1080 JPEG, corner (0,1080)
     * goes to (-1080,0) by the rotation and back to (0,0) by the shift, giving a 1080x1920 canvas.
     */
    private Camera.PictureCallback cameraPictureCallbackJpeg = new Camera.PictureCallback() {

        public void onPictureTaken(byte[] data, Camera camera) {

            // decode once to fill options with the picture dimensions
            BitmapFactory.Options options = new BitmapFactory.Options();
            BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);


            int outHeight = options.outHeight;
            int outWidth = options.outWidth;

            Matrix matrix = new Matrix();

            Camera.Size size = camera.getParameters().getPictureSize();

            float ratio = 0;
            int width = 0;
            int height = 0;

            mFrameLayout.getHeight();
            int pictureHeight = size.height;
            if (CameraActivity.this.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
                matrix.postRotate(90);
                matrix.postTranslate(outHeight, 0);
                width = options.outHeight;
                height = options.outWidth;
                // This is the on-screen frame size over the picture height: a 1080 px wide frame
                // over a 1080 px picture height gives 1.
                ratio = (mFrameLayout.getWidth() * 1.0f) / (pictureHeight);
            } else {
                width = options.outWidth;
                height = options.outHeight;
                ratio = (mFrameLayout.getHeight() * 1.0f) / (pictureHeight);
            }

            float[] ret = new float[9];
            CameraActivity.this.matrix.getValues(ret);
            // Divides the scale entries (0 and 4) and translation entries (2 and 5) of the member
            // matrix by the ratio, so a ratio of 2 halves all four.
            ret[0] /= ratio;
            ret[4] /= ratio;
            ret[5] /= ratio;
            ret[2] /= ratio;

            CameraActivity.this.matrix.setValues(ret);

            Bitmap clip = Bitmap.createBitmap(width, height,
                    Bitmap.Config.ARGB_8888);
            Canvas cavas = new Canvas(clip);
            Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length,
                    options);

            cavas.drawBitmap(decoded, matrix, null);

            decoded.recycle();

        }
    };

    /**
     * When no ad has loaded yet, nothing is shown and the capture goes ahead without one.
     */
    private void showInterstitial() {
        // Show the ad if it's ready.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }


    /**
     * Loads only when no ad is loading or loaded, which avoids duplicate requests, since this runs
     * at start and again after every close.
     */
    private void requestNewInterstitial() {
        // Request a new ad if one isn't already loaded or loading.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
        }
    }

}
