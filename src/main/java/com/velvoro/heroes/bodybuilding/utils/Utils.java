package com.velvoro.heroes.bodybuilding.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.velvoro.heroes.bodybuilding.model.ImageGallaryDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class Utils {

    /**
     * Hands the file to other apps. A file Uri may leave the app since MyApplication installs an
     * empty VM policy.
     */
    public static void shareSnapShot(Context context, File file) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
        context.startActivity(Intent.createChooser(share, null));
    }

    /**
     * The slide transition of a screen that has just finished.
     */
    public static void animLeftToRight(Activity activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
    }

    /**
     * The JPEG pictures in Pictures/folderName, by file name; empty when there are none.
     */
    public static ArrayList<ImageGallaryDataModel> getFilteredGallaryImages(String folderName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        ArrayList<ImageGallaryDataModel> images = new ArrayList<>();
        File[] files = folder.listFiles();
        if (files == null) {
            return images;
        }
        Arrays.sort(files);
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg"))) {
                images.add(new ImageGallaryDataModel(file.getAbsolutePath()));
            }
        }
        return images;
    }
}
