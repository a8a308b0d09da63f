/*
 * ScrollView that stretches a header view while the user keeps pulling down at the top.
 * dispatchTouchEvent resets lastY and zooming on each DOWN, onTouchEvent turns further downward
 * motion at scroll 0 into a taller header layout height, and on release reset animates the height
 * back to headHeight. Zooming stays off until setHeadView has been given a header that already has
 * a height.
 */
package com.melronix.yr.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

/**
 * 下拉放大头部的 ScrollView：滚到顶部后继续下拉，头部 View（setHeadView）随之变高，
 * 松手后弹回原高度。setHeight 设置最多拉高多少（dp，默认 200）。
 */
public class PullZoomScrollView extends ScrollView {

    private View headView;
    private int headHeight;// 头部原高度
    private int maxZoomHeight;// 最多拉高的高度，px
    private float lastY;
    private float startY;
    private boolean zooming = false;

    public PullZoomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maxZoomHeight = dp2px(200);
    }

    /**
     * 头部 View 要在布局完成后传入，以便记下它的原高度。
     */
    public void setHeadView(View headView) {
        this.headView = headView;
        // getHeight is 0 before layout, which leaves zooming off.
        headHeight = headView.getHeight();
    }

    public void setHeight(int height) {
        maxZoomHeight = dp2px(height);
    }

    private int dp2px(int dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // onTouchEvent may not see the DOWN when a child handles it, but every event passes
        // through here.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            zooming = false;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headView == null || headHeight <= 0) {
            return super.onTouchEvent(ev);
        }
        float y = ev.getY();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!zooming && getScrollY() == 0 && y > lastY) {
                    zooming = true;
                    // startY is the last point before the pull began, so the stretch counts from
                    // there.
                    startY = lastY;
                }
                lastY = y;
                if (zooming) {
                    float dy = y - startY;
                    if (dy > 0) {
                        // Half the finger travel, capped at maxZoomHeight. Example: dy 300 px adds
                        // 150; with the default 200 dp at density 2 the 400 px cap is reached at
                        // dy 800.
                        setHeadHeight(headHeight + (int) Math.min(dy / 2, maxZoomHeight));
                        return true;
                    }
                    // Moving back above startY ends the zoom and restores the header at once, so
                    // normal scrolling resumes.
                    zooming = false;
                    setHeadHeight(headHeight);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (zooming) {
                    zooming = false;
                    reset();
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void setHeadHeight(int height) {
        ViewGroup.LayoutParams params = headView.getLayoutParams();
        params.height = height;
        headView.setLayoutParams(params);
    }

    /**
     * 头部弹回原高度。
     */
    private void reset() {
        // Starts from the header's current layout height, wherever the pull left it.
        ValueAnimator animator = ValueAnimator.ofInt(headView.getLayoutParams().height, headHeight);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeadHeight((Integer) animation.getAnimatedValue());
            }
        });
        animator.start();
    }
}
