/*
 * Keeps horizontal drags inside this pager when it sits in a scrolling parent. Each touch starts
 * by telling the parent not to intercept. Each move decides again from the total travel since the
 * down event. The parent is freed once the gesture ends or is cancelled.
 */
package com.melronix.yr.thirdlibrary;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 嵌在其他可滚动控件里的 ViewPager：横向滑动时请父控件不要拦截，竖向滑动交还父控件。
 */
public class HorizontalInnerViewPager extends ViewPager {

    private float downX;
    private float downY;

    public HorizontalInnerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // Ties go to the pager. For example, dx 30 and dy 10 keep the pager in control,
                // while dx 5 and dy 20 let the parent take the vertical drag.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
