/*
 * Shows a live camera preview on its own surface and keeps the most recent raw preview frame so it
 * can be turned into a Bitmap on demand. surfaceCreated opens the camera selected by
 * CameraActivity.currentCameraId and installs a frame callback. surfaceChanged reads the
 * parameters and fixes the preview size; only after that does the callback start storing frames.
 * getBitmap converts the stored frame using those same parameters. surfaceDestroyed stops and
 * releases the camera, and any failed open or setup also leaves mCamera null, so getCamera can
 * return null.
 */
package com.velvoro.heroes.bodybuilding.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

  private static final String TAG = "CameraSurfaceView";
  /**
   * Null before surfaceCreated, after surfaceDestroyed, and after any failure while opening or
   * configuring the camera.
   */
  private Camera mCamera = null;
  private Context mContext;
  private Camera.Parameters mParameters;
  private Camera.Size mPreviewSize;
  /**
   * Holds the latest raw preview frame, replaced on every callback once mParameters is set;
   * getBitmap decodes it with mPreviewSize and the preview format, so all three must describe the
   * same stream.
   */
  private byte[] byteArray;
  public SurfaceHolder mSurfaceHolder;
  private Bitmap mBitmap;

  public CameraPreview(Context context) {
    super(context, null);
    mContext = context;

    try {
      mSurfaceHolder = getHolder();
      mSurfaceHolder.addCallback(this);
      mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public CameraPreview(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CameraPreview(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    mContext = context;

    try {
      mSurfaceHolder = getHolder();
      mSurfaceHolder.addCallback(this);
      mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {

    if (mCamera == null) {
      try {
        // On an open failure mCamera stays null and the method returns at the null check below.
        mCamera = Camera.open(CameraActivity.currentCameraId);
      } catch (RuntimeException exception) {
        Log.e(TAG, "surfaceCreated: cannot open camera " + exception.getMessage());
      }
    }

    try {
      if (mCamera != null) {
        // This rotates only the on-screen preview by 90 degrees; the frame bytes passed to the
        // callback stay unrotated, which is why getBitmap applies its own 90-degree rotation.
        mCamera.setDisplayOrientation(90);
        mCamera.lock();
        mCamera.setPreviewDisplay(mSurfaceHolder);
      }
    } catch (Exception ex) {
      if (mCamera != null) {
        mCamera.release();
      }
      mCamera = null;
    }

    if (mCamera == null) {
      return;
    }

    // Frames that arrive before surfaceChanged has set mParameters are dropped, so getBitmap
    // cannot pair a frame with a missing size.
    mCamera.setPreviewCallback(new Camera.PreviewCallback() {

      @Override
      public void onPreviewFrame(byte[] bytes, Camera camera) {
        if (mParameters == null) {
          return;
        }
        byteArray = bytes;
      }
    });

    setWillNotDraw(false);
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    try {
      mParameters = mCamera.getParameters();

      List<Camera.Size> sizes = mParameters.getSupportedPreviewSizes();
      // getOptimalPreviewSize returns the aspect-matched size, but the loop below replaces it with
      // any wider supported size, so the result ends as a widest size in the list.
      mPreviewSize = getOptimalPreviewSize(sizes, width, height);

      for (Camera.Size size : sizes) {
        if (size.width > mPreviewSize.width) {
          mPreviewSize = size;
        }
      }

      mParameters.setPreviewSize(mPreviewSize.width, mPreviewSize.height);
      // The parameters must be applied before startPreview so the new preview size takes effect.
      mCamera.setParameters(mParameters);
      mCamera.startPreview();

    } catch (Exception ex) {
      if (mCamera != null) {
        mCamera.release();
        mCamera = null;
      }
    }
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    if (mCamera != null) {
      mCamera.setPreviewCallback(null);
      mCamera.stopPreview();
      mCamera.release();
      mCamera = null;
      this.destroyDrawingCache();
    }
  }

  /**
   * Returns null until surfaceChanged has set the parameters and preview size and the first
   * preview frame has arrived. Otherwise it encodes the last frame as JPEG at quality 75, decodes
   * it, and applies the mirror and rotation.
   */
  public Bitmap getBitmap() {
    Bitmap bitmap = null;
    try {
      if (mParameters == null) {
        return null;
      }
      if (mPreviewSize == null) {
        return null;
      }
      if (byteArray == null) {
        return null;
      }
      int format = mParameters.getPreviewFormat();

      YuvImage image = new YuvImage(byteArray, format, mPreviewSize.width, mPreviewSize.height,
          null);
      ByteArrayOutputStream stream = new ByteArrayOutputStream();
      image.compressToJpeg(new Rect(0, 0, mPreviewSize.width, mPreviewSize.height), 75, stream);
      BitmapFactory.Options options = new BitmapFactory.Options();
      options.inPurgeable = true;
      options.inInputShareable = true;
      // For the front camera, scale(-1,1) maps x to -x and the translate shifts it back into
      // range; with width 640, x=0 lands at 640 and x=640 at 0. The 90-degree rotation is then
      // applied after the mirror.
      Matrix matrix = new Matrix();
      if (CameraActivity.currentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
        matrix.setScale(-1, 1); // mirror the image in case of front camera
        matrix.postTranslate(mPreviewSize.width, 0);
      }
      matrix.postRotate(90);
      mBitmap = BitmapFactory.decodeByteArray(stream.toByteArray(), 0, stream.size(), options);
      // createBitmap shifts the transformed bounds to start at zero, so the rotation about the
      // origin does not push pixels off the bitmap.
      bitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(), matrix,
          true);
      stream.flush();
      stream.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return bitmap;
  }

  public Camera getCamera() {
    return mCamera;
  }

  /**
   * Among sizes whose width/height lies within 0.1 of width/height, picks the one whose height is
   * closest to height. If none fits the ratio, it picks the closest height overall. Ties keep the
   * earlier size. For a 1920x1080 target, 640x480 (ratio 1.33) is rejected, and 1920x1080
   * (difference 0) beats 1280x720 (difference 360).
   */
  private Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width, int height) {

    final double ASPECT_TOLERANCE = 0.1;
    double targetRatio = (double) width / height;
    if (sizes == null) {
      return null;
    }

    Camera.Size optimalSize = null;
    double minDiff = Double.MAX_VALUE;

    int targetHeight = height;

    // Try to find an size match aspect ratio and size
    for (Camera.Size size : sizes) {
      double ratio = (double) size.width / size.height;
      if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE) {
        continue;
      }
      if (Math.abs(size.height - targetHeight) < minDiff) {
        optimalSize = size;
        minDiff = Math.abs(size.height - targetHeight);
      }
    }

    // Cannot find the one match the aspect ratio, ignore the requirement
    if (optimalSize == null) {
      minDiff = Double.MAX_VALUE;
      for (Camera.Size size : sizes) {
        if (Math.abs(size.height - targetHeight) < minDiff) {
          optimalSize = size;
          minDiff = Math.abs(size.height - targetHeight);
        }
      }
    }
    return optimalSize;
  }
}
