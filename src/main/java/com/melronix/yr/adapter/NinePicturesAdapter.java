/*
 * Keeps its own list of local image paths, capped at maxCount, and shows them as deletable cells.
 * An extra add cell follows the images whenever fewer than maxCount are chosen. Tapping the add
 * cell calls the caller's OnClickAddListener with that cell's position; deleting removes the path
 * and redraws. getList returns the live internal list, so callers see deletions immediately.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melronix.yr.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选图九宫格：已选的图片（可删除）加一个“添加”格子，选满 maxCount 张后不再显示添加格子
 */
public class NinePicturesAdapter extends BaseAdapter {
    private Context context;
    private int maxCount;
    private OnClickAddListener onClickAddListener;
    private List<String> list = new ArrayList<String>();

    public NinePicturesAdapter(Context context, int maxCount, OnClickAddListener onClickAddListener) {
        this.context = context;
        this.maxCount = maxCount;
        this.onClickAddListener = onClickAddListener;
    }

    public List<String> getList() {
        return list;
    }

    /**
     * 换成新选的图片（最多 maxCount 张）
     */
    public void setList(List<String> pathList) {
        // The old selection is dropped entirely. For example, with maxCount 9 and 12 paths, only
        // the first 9 are kept and no add cell appears.
        list.clear();
        if (pathList != null) {
            for (int i = 0; i < pathList.size() && list.size() < maxCount; i++) {
                list.add(pathList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With maxCount 9 and 4 images there are 5 cells, and position 4 is the add cell; with 9
        // images there are exactly 9.
        return list.size() < maxCount ? list.size() + 1 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // The add cell has no item and returns null.
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_nine_picture, parent, false);
        }
        ImageView image = (ImageView) convertView.findViewById(R.id.nine_picture_image);
        TextView delete = (TextView) convertView.findViewById(R.id.nine_picture_delete);
        // The add cell is always the position just past the last image.
        if (position == list.size()) {
            // 添加格子
            delete.setVisibility(View.GONE);
            image.setImageResource(R.drawable.addpicture);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickAddListener != null) {
                        // The position passed equals the current image count.
                        onClickAddListener.onClickAdd(position);
                    }
                }
            });
        } else {
            // 选图界面返回的都是本地图片路径
            image.setOnClickListener(null);
            delete.setVisibility(View.VISIBLE);
            Picasso.with(context).load(new File(list.get(position))).placeholder(R.drawable.noimage_square_h)
                    .error(R.drawable.noimage_square_h).into(image);
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This removes the path at the position captured at bind time; the redraw then
                    // shifts later images down and brings back the add cell if it was hidden.
                    list.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }
}
