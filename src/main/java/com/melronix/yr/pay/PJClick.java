/*
 * Single-method callback that passes a pass string and a double price to its implementer.
 */
package com.melronix.yr.pay;

/**
 * 支付点击回调
 */

public interface PJClick {
    void onclick(String pass, double price);
}
