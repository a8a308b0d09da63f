/*
 * Draws a strip of section letters along the right edge of its ListView and turns touches on the
 * strip into list jumps. The owning view forwards setAdapter, onSizeChanged, draw and touch events
 * here. setAdapter takes the adapter's SectionIndexer, and onSizeChanged lays out the strip
 * rectangle. mShown starts false, so the strip is neither drawn nor hit-tested until show() runs,
 * either from the owner or from a touch-down when autoHide is on. A touch that starts on the strip
 * sets mIsIndexing; each move inside the strip maps y to a section and calls setSelection, and
 * lifting the finger clears the large preview letter.
 */
package com.melronix.yr.citylist.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * The letter index of a list: draws the adapter's sections as a strip on the right edge of the
 * list and, while the strip is touched, jumps the list to the touched section and shows its
 * letter large in the middle. With autoHide the strip shows on touch and hides a second later.
 */
public class BYHIndexScroller
{
	/**
	 * Milliseconds from lifting the finger to hide() when autoHide is on. A later show() removes
	 * the pending hide.
	 */
	private static final long HIDE_DELAY = 1000;

	private ListView mListView;
	private SectionIndexer mIndexer = null;
	/**
	 * density scales the strip geometry; scaledDensity scales the two text sizes so the letters
	 * follow the user's font scale.
	 */
	private float mDensity;
	private float mScaledDensity;
	private float mIndexbarWidth;
	private float mIndexbarMargin;
	private float mPreviewPadding;
	/**
	 * Stays null until the first onSizeChanged. draw returns early and contains answers false
	 * while it is null.
	 */
	private RectF mIndexbarRect = null;
	private int mListViewWidth;
	private int mListViewHeight;

	private boolean mShown = false;
	private boolean mAutoHide = false;
	private boolean mShowIndexContainer = true;
	/**
	 * mIsIndexing is true only from a touch-down on the strip until the next up or cancel.
	 * mCurrentSection is -1 outside that span, and the large preview is drawn only when both are
	 * set and the section is in range.
	 */
	private boolean mIsIndexing = false;
	private int mCurrentSection = -1;

	private Paint mIndexbarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mIndexPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPreviewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint mPreviewTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/**
	 * Kept as one instance so show() can cancel a pending hide with removeCallbacks.
	 */
	private Runnable mHideRunnable = new Runnable()
	{
		@Override
		public void run()
		{
			hide();
		}
	};

	public BYHIndexScroller(Context context, ListView lv)
	{
		mDensity = context.getResources().getDisplayMetrics().density;
		mScaledDensity = context.getResources().getDisplayMetrics().scaledDensity;
		mListView = lv;

		// At density 2 the strip is 40px wide, sits 20px in from the list edges and keeps 20px of
		// inner margin above and below its letters.
		mIndexbarWidth = 20 * mDensity;
		mIndexbarMargin = 10 * mDensity;
		mPreviewPadding = 5 * mDensity;

		mIndexbarPaint.setColor(Color.BLACK);
		mIndexbarPaint.setAlpha(64);
		mIndexPaint.setColor(Color.WHITE);
		mIndexPaint.setTextSize(12 * mScaledDensity);
		mPreviewPaint.setColor(Color.BLACK);
		mPreviewPaint.setAlpha(96);
		mPreviewTextPaint.setColor(Color.WHITE);
		mPreviewTextPaint.setTextSize(50 * mScaledDensity);
	}

	public void setAutoHide(boolean autoHide)
	{
		mAutoHide = autoHide;
	}

	public void setShowIndexContainer(boolean showIndexContainer)
	{
		mShowIndexContainer = showIndexContainer;
	}

	public void setIndexPaintColor(int color)
	{
		mIndexPaint.setColor(color);
	}

	public void show()
	{
		// Removing the pending hide first keeps the strip up when it is shown again within
		// HIDE_DELAY of a lift.
		mListView.removeCallbacks(mHideRunnable);
		mShown = true;
		mListView.invalidate();
	}

	public void hide()
	{
		mShown = false;
		mListView.invalidate();
	}

	/**
	 * A null indexer or null sections give an empty array, which draw, contains and jumpTo all
	 * treat as having no index.
	 */
	private String[] getSections()
	{
		if (mIndexer == null)
		{
			return new String[0];
		}
		Object[] objects = mIndexer.getSections();
		if (objects == null)
		{
			return new String[0];
		}
		String[] sections = new String[objects.length];
		for (int i = 0; i < objects.length; i++)
		{
			sections[i] = String.valueOf(objects[i]);
		}
		return sections;
	}

	public void draw(Canvas canvas)
	{
		if (!mShown || mIndexbarRect == null)
		{
			return;
		}
		String[] sections = getSections();
		if (sections.length == 0)
		{
			return;
		}

		if (mShowIndexContainer)
		{
			canvas.drawRoundRect(mIndexbarRect, 5 * mDensity, 5 * mDensity, mIndexbarPaint);
		}

		// The letters share the strip's height equally
		float sectionHeight = (mIndexbarRect.height() - 2 * mIndexbarMargin) / sections.length;
		// For example, a strip 400px tall with 20px margins and 18 sections gives each letter a
		// 20px slot (360/18). A 14px text line leaves paddingTop 3, and subtracting the negative
		// ascent moves the baseline down so the glyph top starts 3px into its slot.
		float paddingTop = (sectionHeight - (mIndexPaint.descent() - mIndexPaint.ascent())) / 2;
		for (int i = 0; i < sections.length; i++)
		{
			// Centres each letter horizontally within the strip width.
			float paddingLeft = (mIndexbarWidth - mIndexPaint.measureText(sections[i])) / 2;
			canvas.drawText(sections[i], mIndexbarRect.left + paddingLeft,
					mIndexbarRect.top + mIndexbarMargin + sectionHeight * i + paddingTop - mIndexPaint.ascent(),
					mIndexPaint);
		}

		// While touched, the current letter shows large in the middle
		if (mIsIndexing && mCurrentSection >= 0 && mCurrentSection < sections.length)
		{
			String letter = sections[mCurrentSection];
			float textWidth = mPreviewTextPaint.measureText(letter);
			// The preview is a square whose side is the preview text height plus padding on both
			// sides, centred in the list.
			float previewSize = 2 * mPreviewPadding + mPreviewTextPaint.descent() - mPreviewTextPaint.ascent();
			RectF previewRect = new RectF((mListViewWidth - previewSize) / 2,
					(mListViewHeight - previewSize) / 2,
					(mListViewWidth - previewSize) / 2 + previewSize,
					(mListViewHeight - previewSize) / 2 + previewSize);
			canvas.drawRoundRect(previewRect, 5 * mDensity, 5 * mDensity, mPreviewPaint);
			canvas.drawText(letter, previewRect.left + (previewSize - textWidth) / 2 - 1,
					previewRect.top + mPreviewPadding - mPreviewTextPaint.ascent() + 1, mPreviewTextPaint);
		}
	}

	/**
	 * Returns true when the event belongs to the index strip.
	 */
	public boolean onTouchEvent(MotionEvent ev)
	{
		switch (ev.getAction())
		{
		case MotionEvent.ACTION_DOWN:
			// A down on the strip claims the gesture and jumps at once; returning true tells the
			// list the event is used up.
			if (contains(ev.getX(), ev.getY()))
			{
				show();
				mIsIndexing = true;
				jumpTo(ev.getY());
				return true;
			}
			// A down elsewhere only reveals the strip when autoHide is on. Returning false lets
			// the list scroll as usual.
			if (mAutoHide)
			{
				show();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsIndexing)
			{
				// Moves that leave the strip keep the current section but still return true, so
				// the list does not scroll while indexing.
				if (contains(ev.getX(), ev.getY()))
				{
					jumpTo(ev.getY());
				}
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// With autoHide, every up or cancel schedules the hide, whether or not the touch was
			// on the strip.
			if (mAutoHide)
			{
				mListView.postDelayed(mHideRunnable, HIDE_DELAY);
			}
			if (mIsIndexing)
			{
				mIsIndexing = false;
				mCurrentSection = -1;
				mListView.invalidate();
				return true;
			}
			break;
		}
		return false;
	}

	public void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		mListViewWidth = w;
		mListViewHeight = h;
		// For example, w 1080 at density 3 gives margin 30 and width 60, so the strip spans x 990
		// to 1050 and y 30 to h−30.
		mIndexbarRect = new RectF(w - mIndexbarMargin - mIndexbarWidth, mIndexbarMargin,
				w - mIndexbarMargin, h - mIndexbarMargin);
	}

	public void setAdapter(Adapter adapter)
	{
		// Any adapter that is not a SectionIndexer leaves mIndexer null, so no index is drawn.
		if (adapter instanceof SectionIndexer)
		{
			mIndexer = (SectionIndexer) adapter;
		}
		else
		{
			mIndexer = null;
		}
		mListView.invalidate();
	}

	/**
	 * Whether the point lies on the shown index strip.
	 */
	public boolean contains(float x, float y)
	{
		// The strip must be shown, laid out and non-empty, so a hidden or empty index never takes
		// touches from the list rows.
		return mShown && mIndexbarRect != null && getSections().length > 0
				&& x >= mIndexbarRect.left && y >= mIndexbarRect.top
				&& y <= mIndexbarRect.top + mIndexbarRect.height();
	}

	private void jumpTo(float y)
	{
		String[] sections = getSections();
		if (sections.length == 0)
		{
			return;
		}
		// mIndexer cannot be null here, because a null indexer makes sections empty and the method
		// returns above.
		mCurrentSection = getSectionByPoint(y, sections.length);
		mListView.setSelection(mIndexer.getPositionForSection(mCurrentSection));
		mListView.invalidate();
	}

	private int getSectionByPoint(float y, int count)
	{
		// Touches in the top margin pick section 0 and touches in the bottom margin pick the last
		// section. For example, top 30, margin 30, height 400 and 17 sections give 20px slots, so
		// y 105 gives (105−30−30)/20 = 2.25, which is section 2. Math.min guards the bottom edge
		// against float rounding.
		if (y < mIndexbarRect.top + mIndexbarMargin)
		{
			return 0;
		}
		if (y >= mIndexbarRect.top + mIndexbarRect.height() - mIndexbarMargin)
		{
			return count - 1;
		}
		int section = (int) ((y - mIndexbarRect.top - mIndexbarMargin)
				/ ((mIndexbarRect.height() - 2 * mIndexbarMargin) / count));
		return Math.min(section, count - 1);
	}
}
