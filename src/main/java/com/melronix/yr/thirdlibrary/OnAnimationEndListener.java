/*
 * Package-private callback run once an animation has finished; takes no arguments.
 */
package com.melronix.yr.thirdlibrary;

/**
 * 动画结束后的回调接口
 */

interface OnAnimationEndListener {

    void onAnimationEnd();

}
