/*
 * Adds only an XML constructor to NoScrollListView, inheriting its measuring of all rows.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 放在 ScrollView 中的列表：按全部条目的高度测量（同 NoScrollListView）。
 */
public class ListViewForScrollView extends NoScrollListView {

    public ListViewForScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
