// Stand-in for MPAndroidChart's BarChart: a view that draws the bars of the BarData it is given, with the
// description, the data set labels and a rising animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/**
 * onDraw fits every set into one plot. Each whole x from the smallest to the largest entry x gets
 * one slot, and y runs from 0 to the largest y, or 1 when none is positive. animateY only moves
 * phaseY, which scales bar heights on each redraw. The view takes no touch input, whereas
 * MPAndroidChart's BarChart by default zooms, drags and highlights bars on touch.
 */
public class BarChart extends View {

    private BarData data;
    private String description = "";
    // 动画进度 0..1, 柱高按它缩放
    private float phaseY = 1f;
    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        axisPaint.setColor(Color.GRAY);
        axisPaint.setStrokeWidth(density);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(10 * density);
    }

    public void setData(BarData data) {
        this.data = data;
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
        invalidate();
    }

    /** 柱子在 durationMillis 内从底部升起 */
    public void animateY(int durationMillis) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textHeight = textPaint.getTextSize();
        if (data == null || data.getDataSetCount() == 0) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }

        // 取所有数据的最小/最大 x 和最大 y
        float minX = Float.MAX_VALUE;
        float maxX = -Float.MAX_VALUE;
        float maxY = 0f;
        int count = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                minX = Math.min(minX, e.getX());
                maxX = Math.max(maxX, e.getX());
                maxY = Math.max(maxY, e.getY());
                count++;
            }
        }
        if (count == 0) {
            return;
        }
        if (maxY <= 0f) {
            maxY = 1f;
        }

        float left = getPaddingLeft() + 30 * density;
        float right = getWidth() - getPaddingRight() - 10 * density;
        float top = getPaddingTop() + 10 * density;
        float bottom = getHeight() - getPaddingBottom() - 3 * textHeight;
        float slots = maxX - minX + 1;
        float slotWidth = (right - left) / slots;
        int sets = data.getDataSetCount();
        float barWidth = slotWidth * 0.8f / sets;

        // 坐标轴与 y 轴最大值
        canvas.drawLine(left, top, left, bottom, axisPaint);
        canvas.drawLine(left, bottom, right, bottom, axisPaint);
        textPaint.setTextAlign(Paint.Align.RIGHT);
        // Only 0 and the largest y get a label, and the plot top is exactly that y.
        // MPAndroidChart's y axis draws several labels with grid lines and by default leaves space
        // above the tallest bar.
        canvas.drawText(format(0f), left - 4 * density, bottom, textPaint);
        canvas.drawText(format(maxY), left - 4 * density, top + textHeight, textPaint);

        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float slotLeft = left + (e.getX() - minX) * slotWidth + slotWidth * 0.1f;
                float barLeft = slotLeft + s * barWidth;
                float barTop = bottom - (bottom - top) * (e.getY() / maxY) * phaseY;
                barPaint.setColor(set.getColor(i));
                canvas.drawRect(barLeft, barTop, barLeft + barWidth, bottom, barPaint);
                canvas.drawText(format(e.getY()), barLeft + barWidth / 2, barTop - 2 * density, textPaint);
                if (s == 0) {
                    canvas.drawText(format(e.getX()), left + (e.getX() - minX + 0.5f) * slotWidth,
                            bottom + textHeight + 2 * density, textPaint);
                }
            }
        }

        // 左下角为图例, 右下角为描述
        float legendY = getHeight() - getPaddingBottom() - 4 * density;
        float x = getPaddingLeft() + 4 * density;
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < sets; s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            barPaint.setColor(set.getColor(0));
            canvas.drawRect(x, legendY - textHeight * 0.8f, x + textHeight * 0.8f, legendY, barPaint);
            x += textHeight;
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, legendY, textPaint);
            x += textPaint.measureText(label) + 8 * density;
        }
        if (description != null && description.length() > 0) {
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - getPaddingRight() - 4 * density, legendY, textPaint);
        }
    }

    private static String format(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }
}
