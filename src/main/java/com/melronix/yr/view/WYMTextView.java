/*
 * A TextView that shows left, top and right compound drawables at fixed sizes read from styled
 * attributes rather than at their intrinsic sizes. init reads the drawables and their widths and
 * heights; onMeasure applies those sizes as bounds, and onDraw attaches the drawables through
 * setCompoundDrawables. The setters swap a drawable and invalidate, so it is attached on the next
 * draw, while its bounds are applied at the next measure pass.
 */
package com.melronix.yr.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.melronix.yr.R;

/**
 * 在textView左边添加图片
 */
public class WYMTextView extends TextView {
    /**
     * Null when the attribute is absent; onMeasure then skips that side and setCompoundDrawables
     * draws nothing there.
     */
    private Drawable leftdrawable,rightdrawable,topdrawable;
    private int  leftWidht,leftHight,rigthWidht,rightHight,topWidht,topHight;
    /**
     * Set only by the one- and two-argument constructors, after they delegate; the resource-id
     * setters depend on it.
     */
    private Context mcontext;

    public WYMTextView(Context context) {
        this(context,null,0);
        mcontext = context;
    }

    public WYMTextView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
        mcontext = context;
    }

    public WYMTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context,attrs);
    }

    /**
     * 获取属性配置
     * @param context
     * @param attrs
     */
    private void init(Context context,AttributeSet attrs) {
        // The code reads each side as a drawable at index 0, 3 or 6, followed by its width and
        // height at the next two indices.
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.WYMTextView);
        leftdrawable=typed.getDrawable(0);
        rightdrawable=typed.getDrawable(3);
        topdrawable=typed.getDrawable(6);
        // Sizes are read whether or not a drawable is given, so a drawable set later in code
        // also gets a size. A missing size defaults to 20dp.
        leftWidht = typed.getDimensionPixelOffset(1, dip2px(context, 20));
        leftHight = typed.getDimensionPixelOffset(2, dip2px(context, 20));
        rigthWidht = typed.getDimensionPixelOffset(4, dip2px(context, 20));
        rightHight = typed.getDimensionPixelOffset(5, dip2px(context, 20));
        topWidht = typed.getDimensionPixelOffset(7, dip2px(context, 20));
        topHight = typed.getDimensionPixelOffset(8, dip2px(context, 20));
        typed.recycle();
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     * */
    public int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest: 20 dp at density 1.33 is 26.6, plus
        // 0.5 gives 27.1, so 27 rather than a truncated 26.
        return (int) (dpValue * scale + 0.5f);
    }

    public WYMTextView(Context context, AttributeSet attrs, int defStyle,
                       int defStyleRes) {
        // This constructor skips init, so no attribute drawables are read and all six sizes stay
        // 0.
        super(context, attrs, defStyle, defStyleRes);


    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // setCompoundDrawables uses a drawable's existing bounds, so setting them here is what
        // fixes the displayed size.
        if(leftdrawable!=null)
            leftdrawable.setBounds(0, 0,leftWidht, leftHight);
        if(rightdrawable!=null)
            rightdrawable.setBounds(0, 0,rigthWidht, rightHight);
        if(topdrawable!=null)
            topdrawable.setBounds(0, 0,topWidht, topHight);
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The bottom slot is always null; passing the fields on each draw is what picks up a
        // drawable replaced by a setter.
        setCompoundDrawables(leftdrawable,topdrawable,rightdrawable, null);
    }

    /**
     * 设置左边Drawable
     * @param
     */
    public void setDrawableLeft(Drawable drawableLeft) {
        this.leftdrawable = drawableLeft;
        invalidate();
    }
    /**
     * 设置左边Drawable
     * @param id 资源id
     */
    public void setDrawableLeft(int id) {
        // Resolves the id through mcontext, so the view must have been built by a constructor that
        // set it.
        this.leftdrawable=mcontext.getResources().getDrawable(id);
        invalidate();
    }
    /**
     * 设置右边Drawable
     * @param
     */
    public void setDrawableRight(Drawable drawableRight) {
        this.rightdrawable = drawableRight;
        invalidate();
    }
    /**
     * 设置右边Drawable
     * @param id 资源id
     */
    public void setDrawableRight(int id) {
        this.rightdrawable=mcontext.getResources().getDrawable(id);
        invalidate();
    }

    /**
     * 设置图片
     * @param drawableTop
     */
    public void setDrawable(Drawable drawableTop) {
        // Replaces the top drawable, the counterpart of setDrawableTop taking a resource id.
        this.topdrawable = drawableTop;
        invalidate();
    }
    /**
     * 设置图片
     * @param id 资源id
     */
    public void setDrawableTop(int id) {
        this.topdrawable=mcontext.getResources().getDrawable(id);
        invalidate();
    }

}
