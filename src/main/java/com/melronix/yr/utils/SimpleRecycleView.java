/*
 * RecyclerView with only the layout-inflation constructor, so layouts can declare it; it adds no
 * behaviour.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 普通的 RecyclerView，可在布局文件中使用。
 */
public class SimpleRecycleView extends RecyclerView {

    public SimpleRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
