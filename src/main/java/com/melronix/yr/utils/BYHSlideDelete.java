/*
 * Swipe row: the first child sets the row's size and the second sits just to its right, revealed
 * by scrolling this view's content left by up to the second child's width. Touches arrive in
 * onInterceptTouchEvent or onTouchEvent, which share downX, downY, lastX and dragging; once a move
 * passes the touch slop and is more horizontal than vertical, the row follows the finger, and on
 * release setOpenByUser settles it open or closed with a Scroller animation that computeScroll
 * applies. isOpen holds the target state that onLayout restores.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 侧滑删除条目：第一个子 View 是内容，第二个是右侧的按钮区（修改、删除）。
 * 手指左滑露出按钮区，松手时滑过一半则打开，否则关上；用户滑开/关上时回调监听。
 * isShowDelete 用代码打开或关上，不回调监听。
 */
public class BYHSlideDelete extends ViewGroup {

    private View contentView;
    private View deleteView;
    private Scroller scroller;
    private int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging = false;
    private boolean isOpen = false;
    private OnSlideDeleteListener onSlideDeleteListener;

    public BYHSlideDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlideDeleteListener(OnSlideDeleteListener onSlideDeleteListener) {
        this.onSlideDeleteListener = onSlideDeleteListener;
    }

    /**
     * 打开或关上按钮区（带滑动动画）。
     */
    public void isShowDelete(boolean isShowDelete) {
        // isOpen changes at once, before the 200 ms animation ends, and is the offset onLayout
        // snaps back to.
        isOpen = isShowDelete;
        smoothScrollTo(isShowDelete ? getDeleteWidth() : 0);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // At least one child is required in the XML; the second is optional and each use of it
        // checks for null.
        contentView = getChildAt(0);
        deleteView = getChildAt(1);
    }

    private int getDeleteWidth() {
        return deleteView == null ? 0 : deleteView.getMeasuredWidth();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The row takes the content's measured size; the second child is then measured to that
        // height, at its own width when set exactly and at its natural width for match_parent or
        // wrap_content.
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        if (deleteView != null) {
            LayoutParams lp = deleteView.getLayoutParams();
            int deleteWidthSpec = lp.width >= 0
                    ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            deleteView.measure(deleteWidthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        contentView.layout(0, 0, width, height);
        if (deleteView != null) {
            deleteView.layout(width, 0, width + deleteView.getMeasuredWidth(), height);
        }
        // Snapping only when no animation or drag is running keeps a relayout from cutting them
        // short, and restores the open or closed offset after layout.
        if (scroller.isFinished() && !dragging) {
            scrollTo(isOpen ? getDeleteWidth() : 0, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                lastX = downX;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here takes the gesture away from a clickable content child once it
                // becomes a horizontal drag.
                if (isHorizontalDrag(ev)) {
                    startDrag();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = ev.getY();
                lastX = x;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && isHorizontalDrag(ev)) {
                    startDrag();
                }
                if (dragging) {
                    // Moving left raises the scroll. Example: second child 240 px, scroll 100,
                    // lastX 300, x 250 gives 150; the result is clamped to 0..240.
                    int scrollX = (int) (getScrollX() + lastX - x);
                    scrollX = Math.max(0, Math.min(scrollX, getDeleteWidth()));
                    scrollTo(scrollX, 0);
                }
                lastX = x;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Example: with width 240, releasing at scroll 150 opens, at 120 or less
                    // closes.
                    setOpenByUser(getScrollX() > getDeleteWidth() / 2);
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (isOpen) {
                    // 打开时点内容处关上
                    setOpenByUser(false);
                }
                dragging = false;
                break;
        }
        // Returning true keeps the later events of the gesture coming here after the DOWN.
        return true;
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - downX);
        float dy = Math.abs(ev.getY() - downY);
        return dx > touchSlop && dx > dy;
    }

    private void startDrag() {
        dragging = true;
        scroller.abortAnimation();
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    /**
     * 用户滑动后的打开/关上，状态改变时回调。
     */
    private void setOpenByUser(boolean open) {
        // changed is taken before isShowDelete, which overwrites isOpen.
        boolean changed = open != isOpen;
        isShowDelete(open);
        if (changed && onSlideDeleteListener != null) {
            if (open) {
                onSlideDeleteListener.onOpen(this);
            } else {
                onSlideDeleteListener.onClose(this);
            }
        }
    }

    private void smoothScrollTo(int x) {
        scroller.abortAnimation();
        // Animates from the current offset to x in 200 ms; computeScroll applies each step.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 200);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }

    public interface OnSlideDeleteListener {
        void onOpen(BYHSlideDelete slideDelete);

        void onClose(BYHSlideDelete slideDelete);
    }
}
