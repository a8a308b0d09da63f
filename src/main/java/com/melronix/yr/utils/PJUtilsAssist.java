/*
 * Decodes an image file at a power-of-two sample size so neither side exceeds 1000 px.
 */
package com.melronix.yr.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片辅助工具
 */
public class PJUtilsAssist {
    // 解码后的最大边长
    private static final int MAX_SIZE = 1000;

    /**
     * 按比例缩小解码图片，失败返回null
     */
    public static Bitmap revitionImageSize(String path) {
        if (path == null) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // A missing or undecodable file leaves the bounds non-positive, which gives null.
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Example: 4000x3000 tries 1, 2, then 4, where 1000x750 fits, so it decodes at sample size
        // 4.
        while (options.outWidth / sampleSize > MAX_SIZE
                || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
