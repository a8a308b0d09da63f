package com.melronix.yr.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface BYHILoadingLayout {

	/**
	 * 拉并且准备的字符串标签.
	 * 
	 * @param pullLabel - The pull label
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * 设置刷新时,刷新标签.
	 * 
	 * @param refreshingLabel - The refreshing label
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置松开标签释放内容
	 * 
	 * @param releaseLabel - The release label
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	public void setTextTypeface(Typeface tf);

	/**
	 * 设置上次更新标签.
	 * 
	 * @param label - The last updated label
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * 设置这部分显示的可绘制
	 * 
	 * @param drawable - The Drawable to display
	 */
	public void setLoadingDrawable(Drawable drawable);
}
