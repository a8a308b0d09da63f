/*
 * Adds to RoundImageView only the two-argument constructor used when inflating from XML.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.melronix.yr.thirdlibrary.RoundImageView;

/**
 * 圆形图片：把图片居中裁剪后画成内切圆（RoundImageView 的默认样式）。
 */
public class CircleImageView extends RoundImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
