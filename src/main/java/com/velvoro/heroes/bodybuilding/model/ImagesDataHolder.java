package com.velvoro.heroes.bodybuilding.model;

import android.graphics.drawable.Drawable;

/**
 * One hero image of the start screen and whether it is selected.
 */
public class ImagesDataHolder {
    public boolean isSelected;
    private final Drawable imageDrawable;

    public ImagesDataHolder(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }
}
