/*
 * Plain holder for one selected image's file path and bitmap, filled through the two setters.
 */
package com.melronix.yr.utils;

import android.graphics.Bitmap;

/**
 * 选中的一张图片及其路径
 */
public class PJImageItem {

    private String imagePath;//图片路径
    private Bitmap bitmap;

    public PJImageItem() {
        super();
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
