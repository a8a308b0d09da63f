package com.melronix.yr.citylist.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * This is an example on how to use this library with a ListView.
 */
public class BYHContactListViewImpl extends BYHContactListView
{
	public BYHContactListViewImpl(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Called by the base view to build its scroller; autoHide must be set before this runs.
	 */
	@Override
	public void createScroller()
	{
		// Create the index scroller attached to this list.
		mScroller = new BYHIndexScroller(getContext(), this);

		// Show a hidden index while scrolling? This has to be called after the scroller
		// instantiation.
		mScroller.setAutoHide(autoHide);

		// Show the index letters by default?
		mScroller.setShowIndexContainer(true);

		// Draw the index letters in white.
		mScroller.setIndexPaintColor(0xFFFFFFFF);

		// Make sure scroller has a 0 alpha if auto hide is true
		if(autoHide)
		{
			// Hiding right away keeps an auto-hidden index invisible until the first scroll.
			mScroller.hide();
		}
		else
		{
			mScroller.show();
		}
	}
}
