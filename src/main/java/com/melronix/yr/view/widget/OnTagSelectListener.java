/*
 * Callback receiving a FlowTagLayout position together with all selected positions.
 */
package com.melronix.yr.view.widget;

import java.util.List;

public interface OnTagSelectListener {

    void onItemSelect(FlowTagLayout parent, int position, List<Integer> selectedList);

}
