/*
 * Feeds a grid with one image cell per entry in listPath, and hides the delete icon in every cell.
 * getView reuses or inflates the cell, then has Picasso load the path scaled to fit 200x200, with
 * a placeholder while loading and a fallback image on error. getItem and getItemId return fixed
 * values, so callers can only rely on the count and the views.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.utils.ViewHolderUtil;

import java.util.List;

/**
 * @Description picturegridview适配器
 */

public class WYMChectMAdapter extends BaseAdapter {


    private List<String> listPath;
    private Context context;
    public WYMChectMAdapter(List<String> listPath, Context context) {
        this.listPath = listPath;
        this.context=context;
    }

    @Override
    public int getCount() {
        return listPath.size();
    }

    @Override
    public Object getItem(int position) {
        // This always returns null, so list click handlers cannot get the path through the
        // adapter.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so ids cannot tell cells apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view= convertView;
        if(view==null){
            view= LayoutInflater.from(context).inflate(R.layout.item_grid_photo,parent,false);
        }
        ImageView img= ViewHolderUtil.get(view,R.id.img_photo);
        ImageView img_del= ViewHolderUtil.get(view,R.id.img_delete);
        // The delete icon is hidden on every bind, so recycled cells never show it.
        img_del.setVisibility(View.GONE);
        String path=listPath.get(position);
        // A null path loads nothing, so the cell shows the placeholder instead.
        if(path!=null){

            Picasso.with(context).load(Uri.parse(path)).resize(200,200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(img);
        }else{
            // A recycled cell may still have a Picasso load pending for an earlier path;
            // cancelling stops that image from landing here later.
            Picasso.with(context).cancelRequest(img);
            img.setImageResource(R.drawable.icon_green);
        }


        return view;
    }
}
