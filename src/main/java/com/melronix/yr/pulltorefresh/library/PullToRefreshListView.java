/*
 * Specializes the pull-to-refresh base for a ListView: the content view is a ListView built from
 * the same XML attributes. The two readiness checks use the adapter and the visible children to
 * decide whether the list sits at its top or bottom edge. Two setters forward the adapter and the
 * item click listener to the inner list.
 */
package com.melronix.yr.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melronix.yr.R;

/**
 * 可下拉刷新/上拉加载的 ListView。
 * 列表里先加一行(高度为 0 的)头部，所以点击回调的 position 比数据下标大 1。
 */
public class PullToRefreshListView extends BYHPullToRefreshBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        // XML 属性(分割线、选择器、padding 等)交给内部 ListView；id、可见性、背景留在外层
        ListView listView = new ListView(context, attrs);
        // Replaces the id copied from attrs, so the inner list does not share the outer
        // container's id.
        listView.setId(R.id.ptr_listview);
        listView.setVisibility(View.VISIBLE);
        listView.setBackground(null);
        // The empty, non-selectable header is added before any adapter is set, so list positions
        // and getCount include this extra row.
        listView.addHeaderView(new FrameLayout(context), null, false);
        return listView;
    }

    public void setAdapter(ListAdapter adapter) {
        getRefreshableView().setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        getRefreshableView().setOnItemClickListener(listener);
    }

    @Override
    protected boolean isReadyForPullStart() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        // An absent or empty adapter leaves nothing to scroll, so the pull is allowed.
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // At position 0, the first child must also begin at or below the top padding. A partly
        // scrolled first row blocks the pull.
        if (listView.getFirstVisiblePosition() == 0) {
            View first = listView.getChildAt(0);
            return first == null || first.getTop() >= listView.getPaddingTop();
        }
        return false;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        ListView listView = getRefreshableView();
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null || adapter.isEmpty()) {
            return true;
        }
        // getCount includes the header row, so this is the list position of the final row.
        // Example: 10 data items give a count of 11 and a lastPosition of 10.
        int lastPosition = listView.getCount() - 1;
        int lastVisible = listView.getLastVisiblePosition();
        if (lastVisible >= lastPosition) {
            // The child index is relative to the first visible position. The last row must end at
            // or above the bottom padding.
            View last = listView.getChildAt(lastVisible - listView.getFirstVisiblePosition());
            return last == null || last.getBottom() <= listView.getHeight() - listView.getPaddingBottom();
        }
        return false;
    }
}
