/*
 * Shows the name of each BYHShopTypeData in the list as one text row, reusing rows offered by the
 * list view.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.BYHShopTypeData;

import java.util.List;

/**
 * 只显示文字的列表：一行一个服务大类名称
 */
public class BYHTextOnlyAdapter extends BaseAdapter {
    private Context context;
    private List<BYHShopTypeData> list;

    public BYHTextOnlyAdapter(Context context, List<BYHShopTypeData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_shop_parent_type, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.shop_parent_type_name);
        // The text is set on every bind, so reused rows show the current item's name.
        name.setText(list.get(position).getName());
        return convertView;
    }
}
