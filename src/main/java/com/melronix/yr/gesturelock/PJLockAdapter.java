/*
 * Backs a nine-cell grid in which cell i looks selected when the stored key contains the digit i;
 * the order of the digits does not matter here. setKey replaces the key and makes the grid rebuild
 * its cells. Each getView builds a new oval that is filled green when the cell is selected and
 * only outlined in grey otherwise.
 */
package com.melronix.yr.gesturelock;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * 手势密码的 3x3 小预览：setKey 后，密码经过的点（字符 0-8，同 PJGestureLockView）显示为选中。
 */
public class PJLockAdapter extends BaseAdapter {

    private Context context;
    /**
     * The empty default lets getItem work before setKey and shows all nine cells unselected.
     */
    private String key = "";

    public PJLockAdapter(Context context) {
        this.context = context;
    }

    public void setKey(String key) {
        this.key = key;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return 9;
    }

    /**
     * 该格是否在密码中。
     */
    @Override
    public Object getItem(int position) {
        // For example, the key "0125" makes positions 0, 1, 2 and 5 true and all others false.
        return key.indexOf(String.valueOf(position)) >= 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        float density = context.getResources().getDisplayMetrics().density;
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(context);
            // Each cell is 14dp tall and holds a 10dp dot.
            imageView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, (int) (14 * density)));
        } else {
            imageView = (ImageView) convertView;
        }
        // The drawable is rebuilt on every call, so a recycled view never keeps a stale state.
        boolean isSelected = (Boolean) getItem(position);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setSize((int) (10 * density), (int) (10 * density));
        dot.setStroke((int) density, isSelected ? 0xFF43A44B : 0xFFCCCCCC);
        dot.setColor(isSelected ? 0xFF43A44B : 0x00000000);
        imageView.setImageDrawable(dot);
        return imageView;
    }
}
