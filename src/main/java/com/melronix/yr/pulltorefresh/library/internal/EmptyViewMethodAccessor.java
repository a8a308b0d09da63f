package com.melronix.yr.pulltorefresh.library.internal;

import android.view.View;

/**
 * Gives access to both the PullToRefresh and the internal
 * setEmptyView(View) methods.
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls the PullToRefresh implementation of setEmptyView, which should
	 * proxy to it's internal FrameLayout.
	 * 
	 * @param newEmptyView
	 *            - Empty View to be used
	 */
	public void setEmptyViewInternal(View newEmptyView);

	/**
	 * Allows the PullToRefresh implementation to hook in it's own way into
	 * setEmptyView.
	 * 
	 * @param newEmptyView
	 *            - The Empty View which was passed to setEmptyView().
	 */
	public void setEmptyView(View newEmptyView);

}
