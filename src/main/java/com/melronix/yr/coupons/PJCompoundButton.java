/*
 * Toggle button built directly on CompoundButton; its three constructors only forward to the
 * superclass, and setPJOnClick registers a checked-change listener.
 */
package com.melronix.yr.coupons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 自定义复合控件---切换按钮
 */
public class PJCompoundButton extends CompoundButton {

	public PJCompoundButton(Context context) {
		super(context);
	}

	public PJCompoundButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PJCompoundButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * The listener goes straight to setOnCheckedChangeListener, so it fires on every checked-state
	 * change; h plays no part in it.
	 */
	public void setPJOnClick(int h, OnCheckedChangeListener onCheckedChangeListener) {
		super.setOnCheckedChangeListener(onCheckedChangeListener);
	}
}
