/*
 * Fills the area between the top edge and a downward quadratic curve with opaque green. Callers
 * set the public pointY and invalidate the view, and onDraw rebuilds the path each time.
 */
package com.melronix.yr.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * 详情页头部的绿色背景：顶部一块色块，下沿是一道向下的弧，弧最低处离顶部 pointY 像素。
 * 调用方改 pointY 后 invalidate，弧随之变化（做成下拉的动画）。
 */
public class HXPbBeiseView extends View {

    public Context context;
    public int pointY;// 弧最低处的纵坐标，px
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path path = new Path();

    public HXPbBeiseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFF43A44B);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // 二次贝塞尔曲线的最低点在控制点与端点连线的中点，所以控制点取 2 * pointY
        path.reset();
        path.moveTo(0, 0);
        path.lineTo(width, 0);
        // For example, pointY 120 puts the control point at 240 and the lowest point at 120. At
        // pointY 0 the shape is flat and has no area.
        path.quadTo(width / 2f, 2f * pointY, 0, 0);
        path.close();
        canvas.drawPath(path, paint);
    }
}
