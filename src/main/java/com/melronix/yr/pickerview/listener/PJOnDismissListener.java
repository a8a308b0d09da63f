/*
 * Single-method callback that receives an untyped Object through onDismiss.
 */
package com.melronix.yr.pickerview.listener;

public interface PJOnDismissListener {
    void onDismiss(Object o);
}
