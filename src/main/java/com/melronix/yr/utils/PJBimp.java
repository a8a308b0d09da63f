/*
 * Static lists of selected images, shared across the whole process by all code that uses them.
 */
package com.melronix.yr.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

/**
 * 已选择的图片
 */
public class PJBimp {
    public static List<Bitmap> selectBitmap = new ArrayList<Bitmap>();
    public static List<PJImageItem> tempSelectBitmap = new ArrayList<PJImageItem>();
}
