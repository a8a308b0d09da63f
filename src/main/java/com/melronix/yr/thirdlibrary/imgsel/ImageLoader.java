/*
 * Serializable hook that loads the image at a path into an ImageView, with the caller's Context
 * supplied.
 */
package com.melronix.yr.thirdlibrary.imgsel;

import android.content.Context;
import android.widget.ImageView;

import java.io.Serializable;

/**
 * 图片加载接口
 */
public interface ImageLoader extends Serializable {
    void displayImage(Context context, String path , ImageView imageView);
}
