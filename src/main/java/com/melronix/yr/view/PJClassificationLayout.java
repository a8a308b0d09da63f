/*
 * A LinearLayout whose setView inflates the item_layout_classification layout with the context
 * kept by the constructors and appends it as a child. Earlier children are never removed, so each
 * call adds another copy.
 */
package com.melronix.yr.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.melronix.yr.R;

/**
 * 文件描述：分类LinearLayout（存放item_layout_classification布局）
 */
public class PJClassificationLayout extends LinearLayout {

    private Context mContext;
    private int mIndex;

    public PJClassificationLayout(Context context) {
        super(context);
        mContext = context;
    }

    public PJClassificationLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    public PJClassificationLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    /**
     * 设置布局
     */
    public void setView() {
        // Inflating with a null parent means the root's own layout_ attributes are not applied;
        // addView then gives it default layout params.
        LinearLayout view = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_layout_classification, null);

        this.addView(view);
    }
}
