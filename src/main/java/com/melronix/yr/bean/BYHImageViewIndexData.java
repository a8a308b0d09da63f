/*
 * Model for one photo grid cell, where index decides whether url or bitmap is meaningful. Nothing
 * here ties the three fields together, so callers must keep them consistent.
 */
package com.melronix.yr.bean;

import android.graphics.Bitmap;

/**
 * 店铺照片格子：index 0 为添加按钮，1 为本地图片，2 为网络图片
 */
public class BYHImageViewIndexData {

    private int index;
    private String url;//网络图片地址
    private Bitmap bitmap;//本地图片

    public BYHImageViewIndexData() {
        super();
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}
