/*
 * Builds one TextView tab per page of the attached ViewPager and follows the pager as its page
 * change listener. Tabs are built only in setViewPager, from the adapter present at that moment; a
 * null adapter gives no tabs. While the pager scrolls, onPageScrolled stores the page and
 * fraction, scrolls this strip toward that tab and redraws, and onDraw slides the underline
 * between the current and next tab. Selection and the idle state re-colour the tabs, and the
 * setters either redraw or restyle them.
 */
package com.melronix.yr.thirdlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager 的标签栏：每页一个标签（页标题），点击标签翻到该页，当前页的标签变色并在下方画指示线，
 * 标签之间画分隔线。各标签同宽（放得下时等分整行，放不下时按最宽的标签并可横向滚动），指示线与文字同宽，
 * 即 IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME。
 */
public class TabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener {

    public enum IndicatorMode {
        MODE_WEIGHT_NOEXPAND_NOSAME
    }

    private LinearLayout tabsContainer;
    private ViewPager viewPager;
    /**
     * The page at the left of the pager's scroll and the fraction from 0 to 1 toward the next
     * page; together they place the indicator in onDraw.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;

    private int indicatorColor = 0xFF43A44B;
    private int dividerColor = 0x1A000000;
    private int textColor = 0xFF666666;
    private int textColorSelected = 0xFF43A44B;
    private int textSize;// px
    private int dividerPadding;// px
    private int indicatorHeight;
    private int dividerWidth;
    private int tabPadding;

    private Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public TabPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fill viewport lets the container stretch to the full width so the weighted tabs can
        // share it. setWillNotDraw(false) is required for onDraw to run on this ViewGroup.
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        float density = getResources().getDisplayMetrics().density;
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14,
                getResources().getDisplayMetrics());
        dividerPadding = (int) (12 * density);
        indicatorHeight = (int) (2 * density);
        // Kept at least 1px so the divider stays visible, since density 0.75 would otherwise
        // truncate to 0.
        dividerWidth = Math.max(1, (int) density);
        tabPadding = (int) (12 * density);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Together with the zero width and weight 1 that buildTabs gives each tab, this is what
        // makes all tabs equally wide.
        tabsContainer.setMeasureWithLargestChildEnabled(true);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        viewPager = pager;
        pager.addOnPageChangeListener(this);
        // The current item is read before building, so the right tab is coloured as selected from
        // the start.
        currentPosition = pager.getCurrentItem();
        buildTabs();
    }

    /**
     * 按 ViewPager 的页重建标签。
     */
    private void buildTabs() {
        // Old tabs are removed first, so rebuilding never duplicates them.
        tabsContainer.removeAllViews();
        PagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            TextView tab = new TextView(getContext());
            // A null page title shows as an empty tab, so the tab count still matches the page
            // count.
            tab.setText(title == null ? "" : title);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            // Copied to a final local so each click listener captures its own page index.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only asks the pager to move; tab colours and the indicator then update
                    // through the page change callbacks.
                    viewPager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        // Applies the text size to every tab and the selected colour only to the tab at
        // currentPosition, then redraws the indicator and dividers.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            tab.setTextColor(i == currentPosition ? textColorSelected : textColor);
        }
        invalidate();
    }

    /**
     * 只有一种模式，即本控件的排法，无需改动。
     */
    public void setIndicatorMode(IndicatorMode indicatorMode) {
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    /**
     * The value is in px and insets each divider from the top and bottom edges.
     */
    public void setDividerPadding(int dividerPadding) {
        this.dividerPadding = dividerPadding;
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextColorSelected(int textColorSelected) {
        this.textColorSelected = textColorSelected;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    /**
     * 标签文字大小，px。
     */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    /**
     * 标签中指示线的左右边界：文字所占部分。
     */
    private float[] getIndicatorBounds(int position) {
        // The indicator spans the measured width of the text, centred in the tab: a tab from 100
        // to 300 with 80px of text gives 160 to 240.
        TextView tab = (TextView) tabsContainer.getChildAt(position);
        float textWidth = tab.getPaint().measureText(tab.getText().toString());
        float center = (tab.getLeft() + tab.getRight()) / 2f;
        return new float[]{center - textWidth / 2, center + textWidth / 2};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        // Returns without drawing when there are no tabs or the stored position has no tab.
        if (count == 0 || currentPosition >= count) {
            return;
        }
        int height = getHeight();

        // 指示线：在当前页与下一页之间按滑动比例移动
        float[] bounds = getIndicatorBounds(currentPosition);
        float left = bounds[0];
        float right = bounds[1];
        // Interpolates each edge linearly. Offset 0.25 from a left edge of 10 toward a next left
        // edge of 110 gives 0.25*110 + 0.75*10 = 35.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            float[] next = getIndicatorBounds(currentPosition + 1);
            left = currentPositionOffset * next[0] + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next[1] + (1f - currentPositionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        // The indicator fills the bottom indicatorHeight pixels of the view.
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

        // 分隔线
        dividerPaint.setColor(dividerColor);
        dividerPaint.setStrokeWidth(dividerWidth);
        // Draws one divider at the right edge of each tab except the last.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPadding, tab.getRight(), height - dividerPadding, dividerPaint);
        }
    }

    private void scrollToChild(int position, float offset) {
        View tab = tabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        // Aims to centre the tab, advanced by the scroll fraction of its width. With a 400px view,
        // a 100px tab at left 500 and offset 0.5, scrollX is 500 + 50 - 150 = 400;
        // HorizontalScrollView.scrollTo keeps the value within the scroll range.
        int scrollX = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(scrollX, 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a drag or settle. It only moves the indicator and the strip;
        // tab colours change in onPageSelected.
        currentPosition = position;
        currentPositionOffset = positionOffset;
        scrollToChild(position, positionOffset);
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        currentPosition = position;
        currentPositionOffset = 0f;
        // The offset is reset so the indicator snaps to the selected tab until the next
        // onPageScrolled.
        updateTabStyles();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When scrolling stops, everything is synced again with the pager's actual item, which
        // also covers a drag that settles back on the page it started from.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            currentPosition = viewPager.getCurrentItem();
            currentPositionOffset = 0f;
            scrollToChild(currentPosition, 0);
            updateTabStyles();
        }
    }
}
