/*
 * Behaves exactly like NoScrollGridView, adding only the two-argument constructor that layout
 * inflation from XML uses.
 */
package com.melronix.yr.thirdlibrary;

import android.content.Context;
import android.util.AttributeSet;

import com.melronix.yr.utils.NoScrollGridView;

/**
 * 不滚动的网格：在 ScrollView 中按全部条目的高度测量（同 NoScrollGridView）。
 */
public class HXPNoScrollGridView extends NoScrollGridView {

    public HXPNoScrollGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
