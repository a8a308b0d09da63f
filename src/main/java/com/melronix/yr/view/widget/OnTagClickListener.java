/*
 * Callback for a click on one tag view inside a FlowTagLayout, with its position.
 */
package com.melronix.yr.view.widget;

import android.view.View;

public interface OnTagClickListener {

    void onItemClick(FlowTagLayout parent, View view, int position);

}
