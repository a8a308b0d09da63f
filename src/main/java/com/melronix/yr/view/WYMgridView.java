/*
 * GridView that calls its listener when a finger lifts over no cell, then continues with normal
 * handling, so scrolling and item clicks work as usual.
 */
package com.melronix.yr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.GridView;

/**
 * 网格：手指在没有格子的空白处抬起时回调 OnTouchBlankPositionListener。
 */
public class WYMgridView extends GridView {

    private OnTouchBlankPositionListener onTouchBlankPositionListener;

    public WYMgridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnTouchBlankPositionListener(OnTouchBlankPositionListener listener) {
        onTouchBlankPositionListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (onTouchBlankPositionListener != null && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            // INVALID_POSITION covers gaps between cells and the space after the last item. Only
            // the lift is checked, so a drag ending over blank space also counts.
            int position = pointToPosition((int) ev.getX(), (int) ev.getY());
            if (position == INVALID_POSITION) {
                onTouchBlankPositionListener.onTouchBlank(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface OnTouchBlankPositionListener {
        void onTouchBlank(MotionEvent event);
    }
}
