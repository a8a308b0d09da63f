/*
 * Turns a vertical LinearLayout into a pull-to-refresh container: the header loading layout, the
 * subclass's content view and the footer loading layout are stacked, and negative top and bottom
 * padding of one loading-layout height hides the two ends. Touch events go through
 * onInterceptTouchEvent and onTouchEvent. These use checkStartDrag to decide when a pull begins
 * and pullEvent to scroll the container and update the pulled end's layout. On release,
 * setRefreshingInternal pins that end open and notifies the listener. The refreshing state lasts
 * until the caller invokes onRefreshComplete, which resets both layouts and scrolls back to 0.
 */
package com.melronix.yr.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.melronix.yr.R;
import com.melronix.yr.pulltorefresh.library.internal.BYHLoadingLayout;

/**
 * 下拉刷新/上拉加载的基类：竖直的 LinearLayout，依次放头部加载布局、可刷新的 View、底部加载布局。
 * 头部和底部用负的 padding 藏在可见区域外，拉动时滚动整个布局把它们露出来。
 */
public abstract class BYHPullToRefreshBase<T extends View> extends LinearLayout {

    /** 手指移动距离与布局滚动距离之比 */
    static final float FRICTION = 2.0f;

    /**
     * Identifies which end is being pulled or is refreshing. END_NONE means no pull has started
     * yet.
     */
    private static final int END_NONE = 0;
    private static final int END_START = 1;
    private static final int END_END = 2;

    public enum Mode {
        /** 不能拉 */
        DISABLED,
        /** 只能下拉（默认） */
        PULL_FROM_START,
        /** 只能上拉 */
        PULL_FROM_END,
        /** 上下都能拉 */
        BOTH,
        /** 不响应手势 */
        MANUAL_REFRESH_ONLY
    }

    /** 任一端触发刷新时回调 */
    public interface OnRefreshListener<V extends View> {
        void onRefresh(BYHPullToRefreshBase<V> refreshView);
    }

    /** 下拉和上拉分别回调 */
    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(BYHPullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(BYHPullToRefreshBase<V> refreshView);
    }

    private T mRefreshableView;
    private BYHLoadingLayout mHeaderLayout;
    private BYHLoadingLayout mFooterLayout;
    /**
     * Pixel height read from the ptr_loading_layout_height dimension. It serves as the hiding
     * padding, as the scroll threshold for release-to-refresh and as the offset where a refreshing
     * end is pinned.
     */
    private int mLoadingLayoutHeight;
    /**
     * Minimum vertical move in pixels before a pull may start, so taps and small jitter are not
     * taken as pulls.
     */
    private int mTouchSlop;

    private Mode mMode = Mode.PULL_FROM_START;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;

    /**
     * mIsBeingDragged is true from the move that starts a pull until up or cancel. mReadyToRefresh
     * records whether the last pullEvent passed the threshold. mRefreshing blocks new pulls until
     * onRefreshComplete.
     */
    private boolean mIsBeingDragged = false;
    private boolean mReadyToRefresh = false;
    private boolean mRefreshing = false;
    // 正在拉的一端
    private int mPullingEnd = END_NONE;
    // 当前(最近一次)刷新是哪一端发起的
    private int mRefreshingEnd = END_NONE;
    private float mLastMotionX;
    private float mLastMotionY;
    /**
     * Y of the down event; pullEvent measures the whole pull from here. mLastMotionX/Y are used
     * for the slop check instead.
     */
    private float mInitialMotionY;

    public BYHPullToRefreshBase(Context context) {
        this(context, null);
    }

    public BYHPullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingLayoutHeight = getResources().getDimensionPixelSize(R.dimen.ptr_loading_layout_height);

        mHeaderLayout = new BYHLoadingLayout(context, true);
        mFooterLayout = new BYHLoadingLayout(context, false);
        // Created after both loading layouts but before the addView calls. Because it runs inside
        // the base constructor, a subclass's createRefreshableView executes before that subclass's
        // own field initializers.
        mRefreshableView = createRefreshableView(context, attrs);

        // super.addView bypasses the override below, which would otherwise redirect these children
        // into the content view.
        super.addView(mHeaderLayout, -1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mLoadingLayoutHeight));
        // Height 0 with weight 1 lets the content fill whatever space the two fixed-height loading
        // layouts leave.
        super.addView(mRefreshableView, -1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, 0, 1.0f));
        super.addView(mFooterLayout, -1, new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, mLoadingLayoutHeight));
        // Negative padding puts the header above the top edge and the footer below the bottom
        // edge. Scrolling by -mLoadingLayoutHeight or +mLoadingLayoutHeight reveals one of them
        // fully.
        setPadding(0, -mLoadingLayoutHeight, 0, -mLoadingLayoutHeight);
    }

    /**
     * 创建内部可刷新的 View
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容是否已在顶部，可以下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 内容是否已在底部，可以上拉
     */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    /**
     * XML 里写在刷新控件内的子 View 放进内部的可刷新 View
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Children declared in XML arrive here during inflation, after the constructor, so they
        // are forwarded into the content view. A content view that is not a ViewGroup cannot take
        // them.
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    /**
     * The mode is read on every touch event, so switching to DISABLED or MANUAL_REFRESH_ONLY stops
     * gesture handling from the next event.
     */
    public final void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * Only one listener kind is kept: setting either one clears the other. With no listener, a
     * release never starts a refresh.
     */
    public final void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    /**
     * 结束刷新，收起头部/底部；不在刷新时什么也不做
     */
    public final void onRefreshComplete() {
        // The mRefreshing guard makes repeat calls harmless. Scrolling to 0 hides both ends behind
        // the padding again.
        if (mRefreshing) {
            mRefreshing = false;
            mHeaderLayout.reset();
            mFooterLayout.reset();
            scrollTo(0, 0);
        }
    }

    public final BYHILoadingLayout getLoadingLayoutProxy() {
        return getLoadingLayoutProxy(true, true);
    }

    /**
     * Each call returns a new proxy, and settings made through it apply to the chosen layouts
     * immediately.
     */
    public final BYHILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        BYHLoadingLayoutProxy proxy = new BYHLoadingLayoutProxy();
        if (includeStart) {
            proxy.addLayout(mHeaderLayout);
        }
        if (includeEnd) {
            proxy.addLayout(mFooterLayout);
        }
        return proxy;
    }

    /**
     * 当前刷新是否由下拉(头部)发起
     */
    public boolean isShownHeader() {
        // mRefreshingEnd is not cleared by onRefreshComplete, so after completion this still
        // reports the end of the last refresh.
        return mRefreshingEnd == END_START;
    }

    /**
     * 当前刷新是否由上拉(底部)发起
     */
    public boolean isShownFooter() {
        return mRefreshingEnd == END_END;
    }

    /**
     * MANUAL_REFRESH_ONLY is treated like DISABLED here: both make the touch handlers return false
     * at once.
     */
    private boolean isPullToRefreshEnabled() {
        return mMode != Mode.DISABLED && mMode != Mode.MANUAL_REFRESH_ONLY;
    }

    private boolean canPullFromStart() {
        return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
    }

    private boolean canPullFromEnd() {
        return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        // Masking removes the pointer-index bits so the action compares against the base
        // constants.
        final int action = event.getAction() & MotionEvent.ACTION_MASK;
        // Up or cancel ends any drag. The content view keeps a gesture that was never intercepted.
        if (action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_UP) {
            mIsBeingDragged = false;
            return false;
        }
        // Once a drag is under way, every further event is claimed for this view.
        if (action != MotionEvent.ACTION_DOWN && mIsBeingDragged) {
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                checkStartDrag(event);
                break;
        }
        // Returning true on the move that starts a drag takes the gesture from the content view,
        // which then receives a cancel, and later events come to onTouchEvent.
        return mIsBeingDragged;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        if (!isPullToRefreshEnabled()) {
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // 内容没有接住按下事件时，由这里接住
                mLastMotionY = mInitialMotionY = event.getY();
                mLastMotionX = event.getX();
                mIsBeingDragged = false;
                // Returning true for a down that the content did not consume is what makes the
                // following moves arrive here.
                return true;
            case MotionEvent.ACTION_MOVE:
                // When this view took the down itself, the slop check runs here instead of in
                // onInterceptTouchEvent.
                if (!mIsBeingDragged) {
                    checkStartDrag(event);
                }
                if (mIsBeingDragged) {
                    mLastMotionY = event.getY();
                    mLastMotionX = event.getX();
                    pullEvent();
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // A refresh starts only if the last pullEvent passed the threshold and a
                    // listener exists. Otherwise both layouts reset and the scroll returns to 0.
                    // Example: with a 60px layout height, a 130px drag gives a scroll of -65 and
                    // refreshes on release, while a 100px drag gives -50 and springs back.
                    if (mReadyToRefresh && (mOnRefreshListener != null || mOnRefreshListener2 != null)) {
                        setRefreshingInternal();
                    } else {
                        mHeaderLayout.reset();
                        mFooterLayout.reset();
                        scrollTo(0, 0);
                    }
                    mReadyToRefresh = false;
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 竖直方向移动超过 touchSlop，且内容已到顶(往下拉)或到底(往上拉)时开始拉
     */
    private void checkStartDrag(MotionEvent event) {
        // No new pull can begin while a refresh is showing.
        if (mRefreshing) {
            return;
        }
        final float y = event.getY();
        final float x = event.getX();
        // Compared with the last position, which stays at the down point until a drag starts, so
        // the total move must exceed touchSlop and be more vertical than horizontal. Example: with
        // slop 16, down at y=100 and a move to y=120 with an x change of 5, diff is 20, which
        // beats both 16 and 5. A downward pull then begins if the content is at its top.
        final float diff = y - mLastMotionY;
        final float oppositeDiff = x - mLastMotionX;
        if (Math.abs(diff) > mTouchSlop && Math.abs(diff) > Math.abs(oppositeDiff)) {
            if (diff > 0 && canPullFromStart() && isReadyForPullStart()) {
                mPullingEnd = END_START;
                mIsBeingDragged = true;
            } else if (diff < 0 && canPullFromEnd() && isReadyForPullEnd()) {
                mPullingEnd = END_END;
                mIsBeingDragged = true;
            }
            // The last positions advance only when a drag starts. Otherwise they stay at the down
            // point, so small moves keep adding up toward the slop.
            if (mIsBeingDragged) {
                mLastMotionY = y;
                mLastMotionX = x;
            }
        }
    }

    /**
     * 跟着手指滚动，拉过头部/底部高度时提示松开刷新
     */
    private void pullEvent() {
        int scroll;
        if (mPullingEnd == END_START) {
            // The scroll is (initial − current) / FRICTION, clamped to at most 0 for a header pull
            // and at least 0 for a footer pull, so moving back past the start point cannot reveal
            // the other end. Example: down at 200, now at 320, header pull: min(-120, 0) / 2 =
            // -60.
            scroll = Math.round(Math.min(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        } else {
            scroll = Math.round(Math.max(mInitialMotionY - mLastMotionY, 0) / FRICTION);
        }
        // Travel is capped at half the container height, but never below one loading-layout
        // height, so the threshold stays reachable. Example: height 800 with a 60px layout gives a
        // cap of 400, so the scroll stays within ±400.
        int max = Math.max(getHeight() / 2, mLoadingLayoutHeight);
        scroll = Math.max(-max, Math.min(max, scroll));
        scrollTo(0, scroll);

        BYHLoadingLayout layout = mPullingEnd == END_START ? mHeaderLayout : mFooterLayout;
        // Reaching exactly one layout height already counts as ready. The label switches on every
        // move, and the flag decides what the release does.
        if (Math.abs(scroll) >= mLoadingLayoutHeight) {
            mReadyToRefresh = true;
            layout.releaseToRefresh();
        } else {
            mReadyToRefresh = false;
            layout.pullToRefresh();
        }
    }

    /**
     * 停在刷新位置并回调监听
     */
    private void setRefreshingInternal() {
        // The refreshing end is pinned fully open, then the listener is called synchronously on
        // the touch thread. The caller must later call onRefreshComplete, or the end stays open
        // and further pulls stay blocked.
        mRefreshing = true;
        mRefreshingEnd = mPullingEnd;
        if (mRefreshingEnd == END_START) {
            mHeaderLayout.refreshing();
            scrollTo(0, -mLoadingLayoutHeight);
        } else {
            mFooterLayout.refreshing();
            scrollTo(0, mLoadingLayoutHeight);
        }

        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            // OnRefreshListener2 gets a separate callback for each end, chosen by the end that
            // started this refresh.
            if (mRefreshingEnd == END_START) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }
}
