/*
 * Caches child-view lookups per adapter row. The row's tag holds a SparseArray from view id to
 * child, filled on the first request so later calls skip findViewById.
 */
package com.melronix.yr.utils;

import android.util.SparseArray;
import android.view.View;

/**
 * 适配器里的ViewHolder：子View缓存在convertView的tag里
 */
public class ViewHolderUtil {

    @SuppressWarnings("unchecked")
    public static <T extends View> T get(View convertView, int id) {
        // A row whose tag already holds some other type of object makes this cast throw.
        SparseArray<View> viewHolder = (SparseArray<View>) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new SparseArray<View>();
            convertView.setTag(viewHolder);
        }
        View childView = viewHolder.get(id);
        if (childView == null) {
            childView = convertView.findViewById(id);
            viewHolder.put(id, childView);
        }
        return (T) childView;
    }
}
