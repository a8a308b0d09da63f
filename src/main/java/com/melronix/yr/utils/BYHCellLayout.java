/*
 * Lays children out left to right in rows, starting a new row when the next child would pass the
 * available width, and sizes itself to fit those rows. onMeasure keeps the raw specs in
 * widthMeasure and heightMeasure, then measures the width into mWidth before the height, because
 * the height pass wraps rows against that mWidth. onLayout reruns the same row walk using the
 * stored mWidth and mHeight and the children's measured sizes, so it relies on a measure pass
 * having run first. Child margins count only when the layout params are MarginLayoutParams, which
 * generateLayoutParams supplies for children inflated from XML.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class BYHCellLayout extends ViewGroup {
	/**
	 * Display size in pixels, read once at construction; screen_width bounds the row width when
	 * the width is not exact.
	 */
	private int screen_width;
	private int screen_height;

	public BYHCellLayout(Context context) {
		super(context);
		init(context);
	}

	public BYHCellLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BYHCellLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		screen_width = context.getResources().getDisplayMetrics().widthPixels;
		screen_height = context.getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * Size from the last onMeasure; the height pass reads mWidth, and onLayout reads both.
	 */
	private int mWidth;
	private int mHeight;

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// These must be stored before measureSize runs, since it measures children with these same
		// specs on both axes.
		widthMeasure = widthMeasureSpec;
		heightMeasure = heightMeasureSpec;
		// Width must be measured before height because the height branch wraps rows against
		// mWidth.
		mWidth = measureSize(0, widthMeasureSpec);
		mHeight = measureSize(1, heightMeasureSpec);
		setMeasuredDimension(mWidth, mHeight);
	}

	private int widthMeasure;

	private int heightMeasure;

	// worh: 0 measures the width, anything else the height
	private int measureSize(int worh, int measureSpecParams) {
		int specSize = MeasureSpec.getSize(measureSpecParams);
		int result = 0;
		int specMode = MeasureSpec.getMode(measureSpecParams);
		switch (specMode) {
		case MeasureSpec.EXACTLY:
			// An exact size still measures all children, because onLayout places them by their
			// measured sizes.
			measureChildren(widthMeasure, heightMeasure);
			return specSize;

		case MeasureSpec.AT_MOST:
		case MeasureSpec.UNSPECIFIED:
			// The running totals start from the padding, so an empty layout measures as its
			// padding alone.
			int childCount = getChildCount();
			int currentWidth = getPaddingLeft() + getPaddingRight();
			int curreentHeight = getPaddingTop() + getPaddingBottom();
			int lastHeight = getPaddingTop() + getPaddingBottom();
			if (worh == 0) {
				// Example: with padding 10 and 10, a limit of 100 and two children 50 wide, the
				// first gives 70, the second would give 120 so it starts a new row at 70, and the
				// result is 70.
				int limit = specMode == MeasureSpec.AT_MOST ? Math.min(screen_width, specSize) : screen_width;
				for (int i = 0; i < childCount; i++) {
					int item_width = 0;
					View child = getChildAt(i);
					measureChild(child, widthMeasure, heightMeasure);
					if (child.getLayoutParams() instanceof MarginLayoutParams) {
						MarginLayoutParams layoutParams = (MarginLayoutParams) child
								.getLayoutParams();
						item_width = layoutParams.leftMargin
								+ layoutParams.rightMargin
								+ child.getMeasuredWidth();
					} else {
						item_width = child.getMeasuredWidth();
					}

					// Wraps against the screen width, capped by the spec size when bounded, and the
					// result is the width of the widest row.
					if ((currentWidth + item_width <= limit)) {
						currentWidth += item_width;
					} else {

						// A child wider than the limit on its own is skipped and does not reset
						// the row width.
						if ((getPaddingLeft() + getPaddingRight() + item_width <= limit)) {
							currentWidth = getPaddingLeft()
									+ getPaddingRight() + item_width;
						}
					}
					result = Math.max(result, currentWidth);
				}
				return Math.max(result, currentWidth);
			} else {
				// curreentHeight is the bottom of the rows so far and lastHeight the top of the
				// current row, so a taller child on the same row raises the total; with no
				// padding, mWidth 100 and three children 50 by 30, the first two share a row of
				// height 30 and the third wraps, giving 60.
				for (int i = 0; i < childCount; i++) {
					int item_height = 0;
					int item_width = 0;
					View child = getChildAt(i);
					measureChild(child, widthMeasure, heightMeasure);
					if (child.getLayoutParams() instanceof MarginLayoutParams) {
						MarginLayoutParams layoutParams = (MarginLayoutParams) child
								.getLayoutParams();
						item_height = layoutParams.topMargin
								+ layoutParams.bottomMargin
								+ child.getMeasuredHeight();
						item_width = layoutParams.leftMargin
								+ layoutParams.rightMargin
								+ child.getMeasuredWidth();
					} else {
						item_height = child.getMeasuredHeight();
						item_width = child.getMeasuredWidth();
					}

					if ((currentWidth + item_width <= mWidth)) {
						currentWidth += item_width;
						curreentHeight = Math.max(curreentHeight, item_height
								+ lastHeight);
					} else {
						// A child too wide for an empty row adds no height, matching onLayout,
						// which skips it.
						if ((getPaddingLeft() + getPaddingRight() + item_width <= mWidth)) {
							lastHeight = curreentHeight;
							curreentHeight = item_height + curreentHeight;
							currentWidth = getPaddingLeft()
									+ getPaddingRight() + item_width;
						}
					}
				}
				return curreentHeight;
			}
		default:
			break;
		}
		return result;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The cursor starts inside the padding; lastHeight is the top of the current row and
		// nextHeight the lowest child bottom so far, which becomes the next row's top.
		int mLayout_start_x = getPaddingLeft();
		int mLayout_start_y = getPaddingTop();
		int lastHeight = getPaddingTop();
		int nextHeight = getPaddingTop();
		int childCount = getChildCount();

		for (int j = 0; j < childCount; j++) {
			MarginLayoutParams layoutParams = null;
			int item_width = 0;
			int item_height = 0;
			View child = getChildAt(j);
			if (child.getLayoutParams() instanceof MarginLayoutParams) {
				layoutParams = (MarginLayoutParams) child.getLayoutParams();
				item_width = layoutParams.leftMargin + layoutParams.rightMargin
						+ child.getMeasuredWidth();
				item_height = layoutParams.topMargin
						+ layoutParams.bottomMargin + child.getMeasuredHeight();
			} else {
				item_width = child.getMeasuredWidth();
				item_height = child.getMeasuredHeight();
			}
			// A child stays on the current row unless it overflows mWidth and a new row below
			// would still fit inside mHeight; when the new row would not fit, the child is placed
			// on the current row past the right edge.
			if (!(mLayout_start_x + item_width + getPaddingRight() > mWidth && nextHeight
						+ item_height <= mHeight)) {
				if (layoutParams != null) {
					mLayout_start_x = mLayout_start_x + layoutParams.leftMargin;
					// The top is the larger of the cursor and the row top plus this child's top
					// margin, so tops within a row never move up.
					mLayout_start_y = Math.max(mLayout_start_y, lastHeight
							+ layoutParams.topMargin);
				} else {
					mLayout_start_y = Math.max(mLayout_start_y, lastHeight);
				}
				int left = mLayout_start_x;
				int top = mLayout_start_y;
				child.layout(left, top, left + child.getMeasuredWidth(), top
						+ child.getMeasuredHeight());
				if (layoutParams != null) {
					mLayout_start_x = mLayout_start_x
							+ child.getMeasuredWidth()
							+ layoutParams.rightMargin;
					nextHeight = Math.max(nextHeight,
							child.getMeasuredHeight() + top
									+ layoutParams.bottomMargin);
				} else {
					mLayout_start_x = mLayout_start_x
							+ child.getMeasuredWidth();
					nextHeight = Math.max(nextHeight,
							child.getMeasuredHeight() + top);
				}
			} else {
				// start a new row
				mLayout_start_x = getPaddingLeft();
				if (layoutParams != null) {
					mLayout_start_x = mLayout_start_x + layoutParams.leftMargin;
				}
				// A child too wide for an empty row is never laid out; only the x cursor has been
				// reset.
				if (!(getPaddingLeft() + item_width + getPaddingRight() <= mWidth)) {
					continue;
				}
				lastHeight = nextHeight;
				if (layoutParams != null) {
					mLayout_start_y = lastHeight + layoutParams.topMargin;
				} else {
					mLayout_start_y = lastHeight;
				}
				int left = mLayout_start_x;
				int top = mLayout_start_y;
				child.layout(left, top, left + child.getMeasuredWidth(), top
						+ child.getMeasuredHeight());
				if (layoutParams != null) {
					mLayout_start_x = mLayout_start_x
							+ child.getMeasuredWidth()
							+ layoutParams.rightMargin;
					nextHeight = Math.max(nextHeight,
							child.getMeasuredHeight() + top
									+ layoutParams.bottomMargin);
				} else {
					mLayout_start_x = mLayout_start_x
							+ child.getMeasuredWidth();
					nextHeight = Math.max(nextHeight,
							child.getMeasuredHeight() + top);
				}
			}
		}
	}

	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Margin params let XML-declared children carry margins that measuring and layout add in.
		return new MarginLayoutParams(getContext(), attrs);
	}

	public void addViewToCellLayout(View view) {
		// addView requests a new layout; postInvalidate then queues a redraw.
		this.addView(view);
		this.postInvalidate();
	}
}
