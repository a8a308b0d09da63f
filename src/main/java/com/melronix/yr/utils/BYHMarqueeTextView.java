/*
 * Single-line TextView that scrolls too-long text endlessly as a marquee, created only from XML.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 跑马灯文字：单行，文字过长时一直滚动（始终视为有焦点）。
 */
public class BYHMarqueeTextView extends TextView {

    public BYHMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
        setSelected(true);
    }

    @Override
    public boolean isFocused() {
        // Reporting focus at all times keeps the marquee running while another view holds real
        // focus.
        return true;
    }
}
