/*
 * Maps a gravity to a slide animation resource. Only Gravity.BOTTOM yields slide_in_bottom or
 * slide_out_bottom, chosen by isInAnimation.
 */
package com.melronix.yr.pickerview.utils;

import android.view.Gravity;

import com.melronix.yr.R;

public class PJPickerViewAnimateUtil {
    /**
     * Returned for every gravity other than BOTTOM, so callers can test for -1 before using the
     * result as a resource id.
     */
    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        int res = INVALID;
        switch (gravity) {
            case Gravity.BOTTOM:
                res = isInAnimation ? R.anim.slide_in_bottom
                        : R.anim.slide_out_bottom;
                break;
        }
        return res;
    }
}
