/*
 * Holds one picture's file path, fixed at construction; Utils fills it with absolute paths.
 */
package com.velvoro.heroes.bodybuilding.model;

/**
 * One saved picture.
 */
public class ImageGallaryDataModel {
    private final String imageFilePath;

    public ImageGallaryDataModel(String imageFilePath) {
        this.imageFilePath = imageFilePath;
    }

    public String getImageFilePath() {
        return imageFilePath;
    }
}
