/*
 * Binds up to ten photo URLs to a RecyclerView. onCreateViewHolder inflates a cell and caches its
 * ImageView in a PhotoViewHolder, and onBindViewHolder loads the URL with Picasso or shows the
 * square placeholder.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.melronix.yr.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * 店铺管理页横向滑动的店铺照片（最多10张）
 */
public class BYHTenPhotosRecycleViewAdapter extends RecyclerView.Adapter<BYHTenPhotosRecycleViewAdapter.PhotoViewHolder> {
    private static final int MAX_COUNT = 10;

    private Context context;
    private ArrayList<String> list;

    public BYHTenPhotosRecycleViewAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_ten_photos_cell, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position) {
        // The position is always below getItemCount, so it indexes only the first ten entries.
        String url = list.get(position);
        if (TextUtils.isEmpty(url)) {
            // An empty or null URL shows the placeholder without a network request.
            holder.image.setImageResource(R.drawable.noimage_square_h);
        } else {
            Picasso.with(context).load(url).placeholder(R.drawable.noimage_square_h)
                    .error(R.drawable.noimage_square_h).into(holder.image);
        }
    }

    @Override
    public int getItemCount() {
        // For example, 13 URLs produce 10 cells and null produces none.
        return list == null ? 0 : Math.min(list.size(), MAX_COUNT);
    }

    /**
     * The ImageView is looked up once per inflated cell and reused on every rebind.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        PhotoViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ten_photos_cell_image);
        }
    }
}
