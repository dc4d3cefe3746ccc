package com.velvoro.heroes.bodybuilding.model;

import android.graphics.drawable.Drawable;

/**
 * One hero image of the start screen and whether it is selected.
 */
public class ImagesDataHolder {
    public boolean isSelected;
    private final Drawable imagePath;

    public ImagesDataHolder(Drawable imagePath) {
        this.imagePath = imagePath;
    }

    public Drawable getImagePath() {
        return imagePath;
    }
}
