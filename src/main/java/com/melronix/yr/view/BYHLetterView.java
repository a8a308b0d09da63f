/*
 * Vertical index strip of A to Z plus "#", drawn in equal-height slots. A touch or drag maps the
 * finger's y position to a slot, highlights it and shows it in an optional bubble TextView. The
 * listener is told only when the slot changes. Lifting or cancelling clears the highlight and
 * hides the bubble. The choose field links the touch handling to onDraw.
 */
package com.melronix.yr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的 A-Z 字母条：按住或滑过时回调当前字母，并在气泡 TextView 中显示该字母。
 */
public class BYHLetterView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private OnSlidingListener onSlidingListener;
    private TextView bubble;// 显示当前字母的气泡
    /**
     * -1 means no slot is pressed; any other value is an index into LETTERS.
     */
    private int choose = -1;// 当前按住的字母
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BYHLetterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTextView(TextView bubble) {
        this.bubble = bubble;
    }

    public void setOnSlidingListener(OnSlidingListener onSlidingListener) {
        this.onSlidingListener = onSlidingListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        float singleHeight = (float) getHeight() / LETTERS.length;
        float density = getResources().getDisplayMetrics().scaledDensity;
        // Text is 80% of a slot, capped at 13 sp. Example: a 540 px strip gives 20 px slots and 16
        // px text, below the 26 px cap at scaled density 2.
        paint.setTextSize(Math.min(singleHeight * 0.8f, 13 * density));
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? 0xFF43A44B : Color.GRAY);
            paint.setFakeBoldText(i == choose);
            float x = (width - paint.measureText(LETTERS[i])) / 2;
            // Ascent is negative, so (slot - ascent - descent) / 2 puts the glyph's vertical
            // middle at the slot's middle.
            float y = singleHeight * i + (singleHeight - paint.ascent() - paint.descent()) / 2;
            canvas.drawText(LETTERS[i], x, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Example: height 540 and y 100 give 100/540*27 = 5, which is "F". The clamps cover drags
        // above or below the strip, where y goes negative or past the height.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (index < 0) {
            index = 0;
        }
        if (index >= LETTERS.length) {
            index = LETTERS.length - 1;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                setBackgroundColor(0x22000000);
                // Fires only on a slot change, so dragging within one letter reports it once.
                if (index != choose) {
                    choose = index;
                    if (bubble != null) {
                        bubble.setText(LETTERS[index]);
                        bubble.setVisibility(View.VISIBLE);
                    }
                    if (onSlidingListener != null) {
                        onSlidingListener.sliding(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setBackgroundColor(Color.TRANSPARENT);
                choose = -1;
                if (bubble != null) {
                    bubble.setVisibility(View.INVISIBLE);
                }
                invalidate();
                break;
        }
        // Always consuming the event keeps MOVE and UP events arriving after DOWN.
        return true;
    }

    public interface OnSlidingListener {
        void sliding(String letter);
    }
}
