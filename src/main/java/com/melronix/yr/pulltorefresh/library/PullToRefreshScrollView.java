/*
 * Specializes the pull-to-refresh base for a ScrollView, built from the same XML attributes, so
 * child views declared in XML end up inside it through the base addView. A pull from the top is
 * allowed at scroll 0. A pull from the bottom is allowed once the scroll reaches the child's
 * height minus the view's height.
 */
package com.melronix.yr.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.melronix.yr.R;

/**
 * 可下拉刷新/上拉加载的 ScrollView；XML 里的子 View 放进内部的 ScrollView
 */
public class PullToRefreshScrollView extends BYHPullToRefreshBase<ScrollView> {

    public PullToRefreshScrollView(Context context) {
        super(context);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ScrollView createRefreshableView(Context context, AttributeSet attrs) {
        // XML 属性(滚动条、fillViewport、padding 等)交给内部 ScrollView；id、可见性、背景留在外层
        ScrollView scrollView = new ScrollView(context, attrs);
        // Replaces the id copied from attrs, so the inner view does not share the outer
        // container's id.
        scrollView.setId(R.id.ptr_scrollview);
        scrollView.setVisibility(View.VISIBLE);
        scrollView.setBackground(null);
        return scrollView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ScrollView scrollView = getRefreshableView();
        View child = scrollView.getChildAt(0);
        if (child != null) {
            // Example: with a 1500px child in a 600px view, the pull-up is ready once scrollY
            // reaches 900. A child shorter than the view gives a negative bound, so it is ready at
            // once. With no child, the bottom can never be pulled.
            return scrollView.getScrollY() >= (child.getHeight() - scrollView.getHeight());
        }
        return false;
    }
}
