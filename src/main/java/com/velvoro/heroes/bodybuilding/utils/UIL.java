/*
 * Loads a picture file into an ImageView through Glide, which ties each request to that view.
 */
package com.velvoro.heroes.bodybuilding.utils;

import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Loads pictures into image views.
 */
public class UIL {

    public static void setImageFromFile(String filePath, ImageView imageView) {
        Glide.with(imageView).load(new File(filePath)).into(imageView);
    }
}
