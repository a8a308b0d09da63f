/*
 * Adapts a list of BYHPoiNearbyData to rows showing title, snippet, type and a formatted distance.
 * Row views are reused through a ViewHolder stored as the view's tag, so the child lookups run
 * only when a row is first inflated.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.BYHPoiNearbyData;

import java.util.ArrayList;

/**
 * 选择位置界面的周边地点列表：名称、距离、地址、类型
 */
public class BYHChooseLocationAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<BYHPoiNearbyData> list;

    public BYHChooseLocationAdapter(Context context, ArrayList<BYHPoiNearbyData> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of failing.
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
        ViewHolder holder;
        // A fresh row gets its holder built and tagged; a recycled row reads the holder back from
        // its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_location_poi, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.choose_location_poi_title);
            holder.distance = (TextView) convertView.findViewById(R.id.choose_location_poi_distance);
            holder.snippet = (TextView) convertView.findViewById(R.id.choose_location_poi_snippet);
            holder.type = (TextView) convertView.findViewById(R.id.choose_location_poi_type);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BYHPoiNearbyData data = list.get(position);
        holder.title.setText(data.getTitle());
        holder.snippet.setText(data.getSnippet());
        holder.type.setText(data.getTypeDes());
        int distence = data.getDistence();
        // 1000米以上按公里显示
        if (distence >= 1000) {
            // For example, 1234 shows as "1.2km" and 999 shows as "999m".
            holder.distance.setText(String.format("%.1fkm", distence / 1000f));
        } else {
            holder.distance.setText(distence + "m");
        }
        return convertView;
    }

    class ViewHolder {
        TextView title;
        TextView distance;
        TextView snippet;
        TextView type;
    }
}
