/*
 * ListView that, from finger down until up or cancel, asks its parent not to intercept touches, so
 * an enclosing scrolling container does not take its vertical drags.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在 ScrollView 中仍能自己滚动的列表：手指按下时请父控件不要拦截触摸，抬起后恢复。
 */
public class DispatchTouchEventListView extends ListView {

    public DispatchTouchEventListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        // The request is made before normal dispatch, so it already holds for the gesture's next
        // events.
        return super.dispatchTouchEvent(ev);
    }
}
