package com.melronix.yr.citylist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * ListView with a letter index drawn over its right edge. The index is built by the subclass's
 * createScroller (called from the constructor) and is neither drawn nor touchable in search mode.
 */
public abstract class BYHContactListView extends ListView
{
	protected boolean autoHide = false;
	protected BYHIndexScroller mScroller = null;
	private boolean inSearchMode = false;

	public BYHContactListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		createScroller();
	}

	/**
	 * Builds and configures the index scroller mScroller.
	 */
	public abstract void createScroller();

	public void setInSearchMode(boolean isInSearchMode)
	{
		inSearchMode = isInSearchMode;
		invalidate();
	}

	@Override
	public void draw(Canvas canvas)
	{
		super.draw(canvas);
		// The index strip is drawn over the list
		if (!inSearchMode)
		{
			mScroller.draw(canvas);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev)
	{
		// Touches on the index strip go to the list itself, not to its rows
		if (!inSearchMode && mScroller.contains(ev.getX(), ev.getY()))
		{
			return true;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{
		if (!inSearchMode && mScroller.onTouchEvent(ev))
		{
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter)
	{
		super.setAdapter(adapter);
		mScroller.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		mScroller.onSizeChanged(w, h, oldw, oldh);
	}
}
