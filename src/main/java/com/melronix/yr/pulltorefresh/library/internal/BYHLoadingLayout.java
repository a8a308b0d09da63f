/*
 * Builds one header or footer indicator in code: a centered row with an icon slot, a small
 * spinning progress bar and two stacked text lines. BYHPullToRefreshBase drives it through four
 * state methods (pull, release, refreshing, reset). Each stores the state and calls updateViews,
 * which picks the main label and toggles the icon and the spinner. The BYHILoadingLayout setters
 * change the labels, typeface, subtitle and icon, and the label and icon setters re-run
 * updateViews so the change shows in the current state.
 */
package com.melronix.yr.pulltorefresh.library.internal;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.pulltorefresh.library.BYHILoadingLayout;

/**
 * 头部/底部的加载布局：图标或进度圈，加一行提示和一行"最后更新时间"
 */
public class BYHLoadingLayout extends FrameLayout implements BYHILoadingLayout {

    /**
     * STATE_RESET and STATE_PULL produce the same display, the pull label with no spinner.
     */
    private static final int STATE_RESET = 0;
    private static final int STATE_PULL = 1;
    private static final int STATE_RELEASE = 2;
    private static final int STATE_REFRESHING = 3;

    private ImageView mImage;
    private ProgressBar mProgress;
    private TextView mLabel;
    private TextView mSubLabel;

    private CharSequence mPullLabel;
    private CharSequence mRefreshingLabel;
    private CharSequence mReleaseLabel;
    private int mState = STATE_RESET;

    public BYHLoadingLayout(Context context, boolean isHeader) {
        super(context);
        LinearLayout inner = new LinearLayout(context);
        inner.setOrientation(LinearLayout.HORIZONTAL);
        inner.setGravity(Gravity.CENTER_VERTICAL);
        addView(inner, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // 24dp converted to pixels for the screen density. It sizes both the icon and the spinner,
        // and half of it pads the text away from them.
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24,
                getResources().getDisplayMetrics());
        mImage = new ImageView(context);
        // The icon stays hidden until a drawable is set, and the spinner until the refreshing
        // state.
        mImage.setVisibility(View.GONE);
        inner.addView(mImage, new LinearLayout.LayoutParams(iconSize, iconSize));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setIndeterminate(true);
        mProgress.setVisibility(View.GONE);
        inner.addView(mProgress, new LinearLayout.LayoutParams(iconSize, iconSize));

        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.setGravity(Gravity.CENTER_HORIZONTAL);
        texts.setPadding(iconSize / 2, 0, 0, 0);
        mLabel = new TextView(context);
        mLabel.setTextColor(Color.GRAY);
        mLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        texts.addView(mLabel);
        mSubLabel = new TextView(context);
        mSubLabel.setTextColor(Color.GRAY);
        mSubLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        mSubLabel.setVisibility(View.GONE);
        texts.addView(mSubLabel);
        inner.addView(texts);

        // Header and footer differ only in the default pull text; the refreshing and release texts
        // are shared.
        mPullLabel = context.getString(isHeader ? R.string.ptr_pull_label_header : R.string.ptr_pull_label_footer);
        mRefreshingLabel = context.getString(R.string.ptr_refreshing_label);
        mReleaseLabel = context.getString(R.string.ptr_release_label);
        // Applies the reset state so the main line shows the pull text from the start.
        reset();
    }

    /** 还没拉到位 */
    public void pullToRefresh() {
        mState = STATE_PULL;
        updateViews();
    }

    /** 已拉到位，松开即刷新 */
    public void releaseToRefresh() {
        mState = STATE_RELEASE;
        updateViews();
    }

    /** 刷新中 */
    public void refreshing() {
        mState = STATE_REFRESHING;
        updateViews();
    }

    /** 回到初始状态 */
    public void reset() {
        mState = STATE_RESET;
        updateViews();
    }

    /**
     * Example: in STATE_REFRESHING the label shows the refreshing text, the spinner is visible and
     * the icon is hidden. In any other state the spinner is hidden and the icon shows only if a
     * drawable is set.
     */
    private void updateViews() {
        switch (mState) {
            case STATE_RELEASE:
                mLabel.setText(mReleaseLabel);
                break;
            case STATE_REFRESHING:
                mLabel.setText(mRefreshingLabel);
                break;
            default:
                mLabel.setText(mPullLabel);
                break;
        }
        boolean refreshing = mState == STATE_REFRESHING;
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mImage.setVisibility(!refreshing && mImage.getDrawable() != null ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        mPullLabel = pullLabel;
        updateViews();
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        mRefreshingLabel = refreshingLabel;
        updateViews();
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        mReleaseLabel = releaseLabel;
        updateViews();
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        // A typeface does not change which text is shown, so no state refresh is needed.
        mLabel.setTypeface(tf);
        mSubLabel.setTypeface(tf);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        mSubLabel.setText(label);
        // A null or empty label hides the second line, so it takes no space.
        mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        // Re-running updateViews settles the icon's visibility; passing null hides it in every
        // state.
        mImage.setImageDrawable(drawable);
        updateViews();
    }
}
