/*
 * Shows one skill name string per row, in list order, inflating a row only when none is offered
 * for reuse.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melronix.yr.R;

import java.util.List;

/**
 * 店铺详情里的技能（服务类型）列表，一行一个
 */
public class BYHShopDetailsAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;

    public BYHShopDetailsAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_details_skill_name, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.shop_details_skill_name);
        // Every bind overwrites the text, so recycled rows never keep an old name.
        name.setText(list.get(position));
        return convertView;
    }
}
