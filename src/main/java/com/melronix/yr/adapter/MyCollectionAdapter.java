/*
 * Binds BYHSy_xuqiuliebiao_data items to rows with an image, title, abstract and a "收藏时间" line. A
 * ViewHolder tag caches the views, and Picasso loads the image chosen from imagepath or pathimg.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 我的收藏：收藏的需求，显示图片、标题、内容和收藏时间
 */
public class MyCollectionAdapter extends BaseAdapter {
    private List<BYHSy_xuqiuliebiao_data> list;
    private Context context;

    public MyCollectionAdapter(List<BYHSy_xuqiuliebiao_data> list, Context context) {
        this.list = list;
        this.context = context;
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
        ViewHolder holder;
        // Only new rows build and tag a holder; recycled rows take theirs from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_my_collection, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.my_collection_image);
            holder.title = (TextView) convertView.findViewById(R.id.my_collection_title);
            holder.abstracts = (TextView) convertView.findViewById(R.id.my_collection_abstracts);
            holder.time = (TextView) convertView.findViewById(R.id.my_collection_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        BYHSy_xuqiuliebiao_data data = list.get(position);
        holder.title.setText(data.getTitle());
        holder.abstracts.setText(data.getAbstracts());
        // A null time shows nothing; otherwise it is prefixed, for example "收藏时间：" followed by the
        // time value.
        holder.time.setText(data.getTime() == null ? "" : "收藏时间：" + data.getTime());
        // 两个收藏页分别把图片放在 imagepath 和 pathimg 里
        String image = data.getImagepath();
        if (TextUtils.isEmpty(image)) {
            image = data.getPathimg();
        }
        // When both fields are empty, the placeholder is set directly with no network request.
        if (TextUtils.isEmpty(image)) {
            holder.image.setImageResource(R.drawable.noimage_square_h);
        } else {
            // The placeholder shows while loading and replaces the image if loading fails.
            Picasso.with(context).load(image).placeholder(R.drawable.noimage_square_h)
                    .error(R.drawable.noimage_square_h).into(holder.image);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView title;
        TextView abstracts;
        TextView time;
    }
}
