/*
 * Shows the image whose URI string arrives in the "put_uri" extra and stacks a ViewPort of
 * touchable layers and a WaterMark on top of it in the camera_preview frame. The capture button
 * flattens the image view and that frame into one bitmap and shows it in a full-screen dialog.
 * From the dialog, save or share writes a JPEG under Pictures/startf, asks the media scanner to
 * index it, and optionally hands it to Utils.shareSnapShot. Afterwards ImageGallary.mArrayList is
 * rebuilt to decide whether the gallery icon, which opens ImageGallary, is shown.
 */
package com.velvoro.heroes.bodybuilding.camera;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.request.RequestOptions;
import com.velvoro.heroes.bodybuilding.BaseActivity;
import com.velvoro.heroes.bodybuilding.R;
import com.velvoro.heroes.bodybuilding.application.MyApplication;
import com.velvoro.heroes.bodybuilding.gallary.ImageGallary;
import com.velvoro.heroes.bodybuilding.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ChooseImageGallery extends BaseActivity implements View.OnClickListener {

	private static final String TAG = CameraActivity.class.getSimpleName();

	ImageView imChoose;
	Uri uriImage;
	FrameLayout mFrameLayout;
	RequestOptions options;
	ProgressBar progressBar;
	public static final String FOLDER_NAME_FOR_SELFI = "startf";
	public static final String ID = "startf";
	ImageView mImageViewGallary;
	String uri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_choose_image);

		uri = getIntent().getStringExtra("put_uri");
		// Uri.parse throws NullPointerException when the extra is absent, so the launching intent
		// must supply "put_uri".
		uriImage = Uri.parse(uri);
		options = new RequestOptions()
				.centerCrop()
				.dontAnimate()
				.placeholder(R.drawable.ic_gallery)
				.error(R.drawable.gallery_icon)
				.priority(Priority.HIGH);
		init();

	}

	public void init() {
		imChoose = (ImageView) findViewById(R.id.im_view);
		findViewById(R.id.imagebtn_click_btn).setOnClickListener(this);
		mImageViewGallary = (ImageView) findViewById(R.id.imageview_gallary);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		mImageViewGallary.setOnClickListener(this);
		Glide.with(this).load(uri).apply(options).into(imChoose);
		mFrameLayout = (FrameLayout) findViewById(R.id.camera_preview);
		mFrameLayout.addView(new ViewPort(this));
		// The text starts at 10% of MyApplication.pxWidth, with its baseline at 90% of
		// MyApplication.pxHeight, drawn at alpha 100 and text size 24, without underline.
		mFrameLayout.addView(new WaterMark(this, getString(R.string.app_name), false, (int) (MyApplication.pxWidth * 0.1f), (int) (MyApplication.pxHeight * 0.9f), 100,
				getResources().getColor(R.color.colorBlack), 24));

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.imagebtn_click_btn:
				progressBar.setVisibility(View.VISIBLE);
				// Posting runs the capture on the UI thread after the current click has finished.
				mFrameLayout.post(new Runnable() {

					@Override
					public void run() {
						View rootView = getWindow()
								.getDecorView().getRootView();
						rootView.setDrawingCacheEnabled(true);
						rootView.getDrawingCache();
						// imChoose is the base and sets the output size; the frame's layers and
						// watermark are stretched to match and drawn on top.
						final Bitmap bitmapLayer = overlay(
								getBitmapFromView(imChoose),

								getBitmapFromView(mFrameLayout));

						saveOrSharingSnapshot(bitmapLayer);
					}
				});
				break;
			case R.id.imageview_gallary:
				navigateToNextPage(ImageGallary.class, null, false);
				break;
		}
	}

	public static Bitmap getBitmapFromView(View view) {
		view.setDrawingCacheEnabled(true);

		// The cache is copied first because disabling the drawing cache destroys the cached
		// bitmap.
		Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);

		return bitmap;
	}

	/**
	 * The result always has bmp1's size and config, and bmp2 is scaled without filtering. For
	 * example, a 1080x1700 overlay on a 1080x1500 base is squeezed to 1080x1500.
	 */
	public static Bitmap overlay(Bitmap bmp1, Bitmap bmp2) {
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), bmp1.getConfig());

		Canvas canvas = new Canvas(bmOverlay);
		Bitmap bmp2Scaled = Bitmap.createScaledBitmap(bmp2, bmp1.getWidth(), bmp1.getHeight(),
				false);
		canvas.drawBitmap(bmp1, 0, 0, null);
		canvas.drawBitmap(bmp2Scaled, 0, 0, null);
		Log.d(TAG, "mPreviewSize overlay++ " + bmp2Scaled.getWidth() + " H++: " + bmp2Scaled.getHeight());
		return bmOverlay;
	}

	/**
	 * Floors the ratio and keeps only its highest set bit: 5.7 gives 5, then 4. Any ratio below 1
	 * floors to 0, which is mapped to 1.
	 */
	private static int getPowerOfTwoForSampleRatio(double ratio) {
		int hob = Integer.highestOneBit((int) Math.floor(ratio));
		if (hob == 0)
			return 1;
		else
			return hob;
	}

	/**
	 * The progress bar shown by the capture click is hidden here once the combined bitmap is
	 * ready.
	 */
	private void saveOrSharingSnapshot(final Bitmap screenCapture) {
		progressBar.setVisibility(View.GONE);
		final Dialog alertDialog = new Dialog(
				ChooseImageGallery.this,
				R.style.full_screen_dialog);
		alertDialog.setContentView(R.layout.activity_selfi_popup);
		final ImageView save_selfie = (ImageView) alertDialog.findViewById(R.id.imageview_save_selfie);

		ImageView shareButton = (ImageView) alertDialog
				.findViewById(R.id.imageview_share);
		ImageView cancelButton = (ImageView) alertDialog
				.findViewById(R.id.imageview_cancel);
		ImageView backgroundImage = (ImageView) alertDialog.findViewById(R.id.imgview_preview);
		backgroundImage.setImageBitmap(screenCapture);
		save_selfie.setEnabled(true);
		save_selfie.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				saveScreenCaptureToExternalStorage(screenCapture, false);
				// Save is disabled before the dialog is dismissed so a second tap cannot write a
				// duplicate file.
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

		// Returning true consumes every key; back dismisses the dialog, while setCancelable(false)
		// keeps outside touches from closing it.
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
	 * A null bitmap is skipped entirely, including the icon refresh. Each save writes a new file
	 * named startf_<current millis>.jpg at JPEG quality 90. If the folder cannot be created,
	 * opening the stream throws and a toast is shown instead.
	 */
	protected void saveScreenCaptureToExternalStorage(Bitmap screenCapture, boolean isShare) {
		if (screenCapture != null) {
			File sdCard = Environment
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			File folder = new File(sdCard,
					FOLDER_NAME_FOR_SELFI);

			folder.mkdirs();

			File imagePathToSharePopUp = new File(folder,
					ID + "_" + System.currentTimeMillis() + ".jpg");
			FileOutputStream out = null;
			try {
				out = new FileOutputStream(imagePathToSharePopUp);
				screenCapture.compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.flush();
				out.close();
				// The media scan is requested before sharing, and only after the file has been
				// fully written and closed.
				galleryAddPic(imagePathToSharePopUp.toString());
				if (isShare) {
					Utils.shareSnapShot(ChooseImageGallery.this, imagePathToSharePopUp);
				}
			} catch (Exception e) {
				Log.e(TAG, "saveScreenCaptureToExternalStorage " + e.getMessage());
				Toast.makeText(this, "Unable to save this image", Toast.LENGTH_LONG).show();
				if (out != null) {
					try {
						out.close();
					} catch (IOException ignored) {
					}
				}
			} finally {
				// This runs whether the save succeeded or failed, so the gallery icon always
				// reflects what is on disk.
				checkListForEnablingGallaryIcon();
			}

		}
	}

	private void checkListForEnablingGallaryIcon() {
		if (mImageViewGallary != null) {
			// Replaces the static list that ImageGallary reads, filtered by the same "startf"
			// prefix used for saved files.
			ImageGallary.mArrayList = Utils.getFilteredGallaryImages(ID);
			if (ImageGallary.mArrayList.size() > 0) {
				mImageViewGallary.setVisibility(View.VISIBLE);
			} else {
				mImageViewGallary.setVisibility(View.GONE);
			}
		}
	}

	private void galleryAddPic(String path) {
		Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File f = new File(path);
		Uri contentUri = Uri.fromFile(f);
		mediaScanIntent.setData(contentUri);
		sendBroadcast(mediaScanIntent);
	}

}
