/*
 * A CheckBox subclass with the three usual view constructors. Its setPJOnClick method only passes
 * the given listener to setOnCheckedChangeListener, so the listener fires on changes to the
 * checked state.
 */
package com.melronix.yr.coupons;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public class PjCheckBox extends CheckBox {
    public PjCheckBox(Context context) {

        super(context);
    }

    public PjCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PjCheckBox(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public void setPJOnClick (final CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener){
        super.setOnCheckedChangeListener(mOnCheckedChangeListener);
    }
}
