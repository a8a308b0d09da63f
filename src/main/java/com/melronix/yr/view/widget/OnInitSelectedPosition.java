/*
 * Callback answering whether the item at a given position is selected.
 */
package com.melronix.yr.view.widget;

public interface OnInitSelectedPosition {
    boolean isSelectedPosition(int position);
}
