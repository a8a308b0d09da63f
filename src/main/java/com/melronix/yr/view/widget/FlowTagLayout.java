/*
 * Adds nothing to LinearLayout but the inflation constructor, so children sit in one line and
 * never wrap.
 */
package com.melronix.yr.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 标签布局：子 View（标签）从左到右排成一行。只作 OnTagClickListener / OnTagSelectListener 的参数类型。
 */
public class FlowTagLayout extends LinearLayout {

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
