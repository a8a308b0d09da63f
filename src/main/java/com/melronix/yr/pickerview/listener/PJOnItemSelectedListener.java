/*
 * Single-method callback that reports the chosen item's position as an int index.
 */
package com.melronix.yr.pickerview.listener;

/**
 * 选中项回调
 */
public interface PJOnItemSelectedListener {
    void onItemSelected(int index);
}
