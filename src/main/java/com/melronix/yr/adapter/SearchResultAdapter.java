package com.melronix.yr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.GDCityData;

import java.util.List;

/**
 * 城市搜索结果：一行一个城市名
 */
public class SearchResultAdapter extends BaseAdapter {
    private Context context;
    private List<GDCityData> list;

    public SearchResultAdapter(Context context, List<GDCityData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_city_search_result, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.city_search_result_name);
        name.setText(list.get(position).getName());
        return convertView;
    }
}
