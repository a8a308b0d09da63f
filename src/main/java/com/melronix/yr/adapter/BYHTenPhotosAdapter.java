/*
 * Shows up to ten image URLs in a grid. Picasso loads each non-empty URL, and the square
 * placeholder stands in while loading, on error, or when the URL is empty.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.melronix.yr.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 店铺照片九宫格（最多10张），显示图片地址对应的网络图片
 */
public class BYHTenPhotosAdapter extends BaseAdapter {
    private static final int MAX_COUNT = 10;

    private Context context;
    private ArrayList<String> list;

    public BYHTenPhotosAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // For example, 13 URLs produce 10 cells; the rest are never shown.
        return list == null ? 0 : Math.min(list.size(), MAX_COUNT);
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
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ten_photos_cell, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.ten_photos_cell_image);
        String url = list.get(position);
        // A null or empty URL sets the placeholder directly and starts no request.
        if (TextUtils.isEmpty(url)) {
            image.setImageResource(R.drawable.noimage_square_h);
        } else {
            // Picasso's into binds the request to this ImageView, so a recycled cell drops the
            // earlier request for its old URL.
            Picasso.with(context).load(url).placeholder(R.drawable.noimage_square_h)
                    .error(R.drawable.noimage_square_h).into(image);
        }
        return convertView;
    }
}
