/*
 * A NumberPicker whose values are the indexes 0..count−1 and whose displayed text is each adapter
 * item followed by the label. setCurrentItem and getCurrentItem are the picker's value. The label
 * and cyclic flag are stored and used when setAdapter builds the column, so the label must be set
 * before the adapter to appear.
 */
package com.melronix.yr.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import com.melronix.yr.pickerview.adapter.PJWheelAdapter;
import com.melronix.yr.pickerview.listener.PJOnItemSelectedListener;

/**
 * 一列滚轮：用系统 NumberPicker 显示 PJWheelAdapter 的数据，每项后面加单位(年/月/日...)
 */
public class PJWheelView extends NumberPicker {

    private PJWheelAdapter<?> adapter;
    private String label = "";
    private boolean cyclic = false;

    public PJWheelView(Context context) {
        super(context);
        init();
    }

    public PJWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // 不弹输入法，只能滚动选择
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    public PJWheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setAdapter(PJWheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = adapter.getItemsCount();
        String[] items = new String[count];
        for (int i = 0; i < count; i++) {
            // Example: item 2024 with label "年" shows "2024年".
            items[i] = adapter.getItem(i) + label;
        }
        int current = getValue();
        // Displayed values are cleared before the range changes, so the old array, sized for the
        // old range, is never used against the new one.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(count - 1);
        setDisplayedValues(items);
        // Keeps the earlier index, clamped to the new size. Example: day index 30 becomes 27 when
        // the month has 28 days.
        setValue(Math.min(current, count - 1));
        // NumberPicker recomputes wrapping whenever its min or max changes, so the stored flag is
        // applied again.
        setWrapSelectorWheel(cyclic);
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        setWrapSelectorWheel(cyclic);
    }

    public void setCurrentItem(int index) {
        setValue(index);
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setOnItemSelectedListener(final PJOnItemSelectedListener listener) {
        setOnValueChangedListener(new OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Fires only for value changes NumberPicker reports, which do not include setValue
                // calls made through setCurrentItem.
                listener.onItemSelected(newVal);
            }
        });
    }
}
