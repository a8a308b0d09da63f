/*
 * Binds a shop's service types to cells that show a name and, for normal entries, a price with a ￥
 * prefix. The entry with id "0", or any entry with a null price, shows the name only. The adapter
 * keeps the caller's list reference, so the caller changes that list and then notifies.
 */
package com.melronix.yr.myfragment.storemanage.activity;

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
 * 店铺的服务类型和价格格子；id 为 "0" 的是“＋添加服务类型”格子，不显示价格
 */
public class ServicePriceAndTypeAdapter extends BaseAdapter {
    private List<BYHShopTypeData> list;
    private Context context;

    public ServicePriceAndTypeAdapter(List<BYHShopTypeData> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView, which index the list, are only
        // reached when it is non-null.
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
            // Recycled views carry no holder, so both TextViews are looked up again on every bind.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_service_price_type, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.service_price_type_name);
        TextView price = (TextView) convertView.findViewById(R.id.service_price_type_price);
        BYHShopTypeData data = list.get(position);
        name.setText(data.getName());
        // "0".equals handles a null id. Visibility is set in both branches because a recycled
        // price cell may be reused for the add cell, and the reverse. For example, id "3" with
        // price "50" shows "￥50".
        if ("0".equals(data.getId()) || data.getPrice() == null) {
            price.setVisibility(View.GONE);
        } else {
            price.setVisibility(View.VISIBLE);
            price.setText("￥" + data.getPrice());
        }
        return convertView;
    }
}
