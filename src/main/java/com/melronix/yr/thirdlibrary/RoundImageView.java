/*
 * Draws its drawable clipped to a circle or a rounded rectangle in place of normal ImageView
 * drawing. onDraw turns the drawable into a bitmap and works out the target area inside the
 * padding. It then builds a BitmapShader whose matrix scales and centres the bitmap so it covers
 * that area, and fills the shape with it. Changing the type or radius invalidates the view, so the
 * next draw uses the new values.
 */
package com.melronix.yr.thirdlibrary;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形或圆角矩形图片：type 0 为圆形（默认），1 为圆角矩形，圆角半径用 setBorderRadius 设置（dp）。
 */
public class RoundImageView extends ImageView {

    private static final int TYPE_CIRCLE = 0;
    private static final int TYPE_ROUND = 1;

    private int type = TYPE_CIRCLE;
    private int borderRadius;// 圆角半径，px
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Matrix shaderMatrix = new Matrix();
    private RectF rect = new RectF();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default radius is 10dp, converted now because onDraw uses the field directly as
        // pixels.
        borderRadius = dp2px(10);
    }

    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    public void setBorderRadius(int borderRadius) {
        // The argument is in dp and is stored in px.
        this.borderRadius = dp2px(borderRadius);
        invalidate();
    }

    private int dp2px(int dp) {
        // Adds 0.5 before truncating to round to the nearest pixel, e.g. 10dp at density 2.75
        // gives 27.5 + 0.5 = 28 px.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        // super.onDraw is never called, so nothing at all is drawn when there is no drawable or no
        // room inside the padding.
        if (drawable == null || width <= 0 || height <= 0) {
            return;
        }
        Bitmap bitmap = toBitmap(drawable, width, height);
        if (bitmap == null) {
            return;
        }
        if (type == TYPE_CIRCLE) {
            // The circle uses the largest centred square: a 200x100 content area gives a 100px
            // square starting 50px in from the left padding.
            float size = Math.min(width, height);
            float left = getPaddingLeft() + (width - size) / 2;
            float top = getPaddingTop() + (height - size) / 2;
            rect.set(left, top, left + size, top + size);
        } else {
            rect.set(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + width, getPaddingTop() + height);
        }

        // 居中裁剪到目标区域
        float scale = Math.max(rect.width() / bitmap.getWidth(), rect.height() / bitmap.getHeight());
        // Taking the larger ratio makes the bitmap cover the whole area. A 100x100 rect and a
        // 400x200 bitmap give scale 0.5, so the bitmap becomes 200x100 and is shifted 50px left,
        // which crops its sides.
        shaderMatrix.reset();
        shaderMatrix.setScale(scale, scale);
        shaderMatrix.postTranslate(rect.centerX() - bitmap.getWidth() * scale / 2,
                rect.centerY() - bitmap.getHeight() * scale / 2);
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        shader.setLocalMatrix(shaderMatrix);
        paint.setShader(shader);

        if (type == TYPE_CIRCLE) {
            canvas.drawCircle(rect.centerX(), rect.centerY(), rect.width() / 2, paint);
        } else {
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
        }
    }

    private Bitmap toBitmap(Drawable drawable, int width, int height) {
        // A BitmapDrawable's own bitmap is used directly. Any other drawable is rendered into a
        // new ARGB_8888 bitmap on every draw, sized by its intrinsic size or, when that is not
        // positive, by the content area.
        if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int w = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : width;
        int h = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : height;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return bitmap;
    }
}
