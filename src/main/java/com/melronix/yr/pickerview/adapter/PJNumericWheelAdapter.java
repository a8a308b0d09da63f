/*
 * Maps wheel index i to the integer minValue + i, with maxValue − minValue + 1 items. Example: (1,
 * 12) gives index 0 → 1 and 12 items.
 */
package com.melronix.yr.pickerview.adapter;

/**
 * 连续整数 [minValue, maxValue] 的滚轮数据
 */
public class PJNumericWheelAdapter implements PJWheelAdapter<Integer> {

    private int minValue;
    private int maxValue;

    public PJNumericWheelAdapter(int minValue, int maxValue) {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    @Override
    public Integer getItem(int index) {
        return minValue + index;
    }

    @Override
    public int indexOf(Integer o) {
        // The Integer is unboxed, and values outside the range give indexes below 0 or at least
        // the count.
        return o - minValue;
    }

    @Override
    public int getItemsCount() {
        return maxValue - minValue + 1;
    }
}
