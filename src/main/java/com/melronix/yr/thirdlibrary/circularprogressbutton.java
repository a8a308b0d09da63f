/*
 * Maps one progress number onto four states that set the button text. In the progress state,
 * onDraw draws an arc over the now blank button. The arc is either a fixed share of a full circle
 * or, in indeterminate mode, a quarter arc that keeps redrawing itself so it spins.
 */
package com.melronix.yr.thirdlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import com.melronix.yr.R;

/**
 * 带进度的按钮：setProgress(0) 显示 mIdleText，1~99 在按钮中间画进度圈
 * (indeterminate 模式下是转动的圈)，100 显示完成文字，-1 显示出错文字
 */
public class circularprogressbutton extends Button {

    private static final int IDLE_STATE_PROGRESS = 0;
    private static final int ERROR_STATE_PROGRESS = -1;
    private static final int MAX_PROGRESS = 100;

    private enum State {
        IDLE, PROGRESS, COMPLETE, ERROR
    }

    /** 空闲状态显示的文字 */
    public String mIdleText;
    private String mCompleteText;
    private String mErrorText;

    private State mState = State.IDLE;
    private int mProgress = IDLE_STATE_PROGRESS;
    private boolean mIndeterminateProgressMode = false;

    private Paint mArcPaint;
    private RectF mArcRect = new RectF();

    public circularprogressbutton(Context context) {
        super(context);
        init();
    }

    public circularprogressbutton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The text set at inflation becomes the idle label that setProgress(0) restores.
        mIdleText = getText().toString();
        mCompleteText = getContext().getString(R.string.cpb_complete_text);
        mErrorText = getContext().getString(R.string.cpb_error_text);
        mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mArcPaint.setStyle(Paint.Style.STROKE);
        // The stroke is 3dp in px; onDraw also uses it to inset the circle from the edges.
        mArcPaint.setStrokeWidth(3 * getResources().getDisplayMetrics().density);
    }

    /**
     * 进度状态是否显示转动的圈(不显示具体进度)
     */
    public void setIndeterminateProgressMode(boolean indeterminateProgressMode) {
        mIndeterminateProgressMode = indeterminateProgressMode;
        invalidate();
    }

    public void setProgress(int progress) {
        mProgress = progress;
        // The order of checks matters: 100 or more counts as complete before the 1–99 test, so 150
        // is complete. A value such as 50 clears the text so that only the arc shows.
        if (progress >= MAX_PROGRESS) {
            mState = State.COMPLETE;
            setText(mCompleteText);
        } else if (progress > IDLE_STATE_PROGRESS) {
            mState = State.PROGRESS;
            setText("");
        } else if (progress == ERROR_STATE_PROGRESS) {
            mState = State.ERROR;
            setText(mErrorText);
        } else if (progress == IDLE_STATE_PROGRESS) {
            mState = State.IDLE;
            setText(mIdleText);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mState != State.PROGRESS) {
            return;
        }
        float stroke = mArcPaint.getStrokeWidth();
        // Keeps the arc inside the button with two stroke widths of margin. A 300x120 button at
        // density 2 has stroke 6 and radius 60 - 12 = 48; a button too small for a positive radius
        // draws no arc.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke * 2;
        if (radius <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        mArcRect.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // The arc uses the current text colour, so it follows the button's text colour for its
        // present state.
        mArcPaint.setColor(getCurrentTextColor());
        if (mIndeterminateProgressMode) {
            // 每秒转一圈
            float start = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
            // At 250 ms past a whole second, the 90° arc starts at 90°. Redrawing about every 16
            // ms keeps it turning for as long as the button stays in the progress state.
            canvas.drawArc(mArcRect, start, 90, false, mArcPaint);
            postInvalidateDelayed(16);
        } else {
            // Starts at the top (-90°) and sweeps clockwise by the progress share of 100, e.g.
            // progress 25 sweeps 90°.
            canvas.drawArc(mArcRect, -90, 360f * mProgress / MAX_PROGRESS, false, mArcPaint);
        }
    }
}
