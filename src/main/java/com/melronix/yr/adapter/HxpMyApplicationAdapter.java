/*
 * Feeds a list view with the user's application orders, each row showing one of two layouts chosen
 * by the order's originate value. addAll appends to an internal list and removeAll or removeData
 * clear it, while setApplication swaps in the caller's list itself. Rows are recycled through a
 * holder in the view tag, and a row click opens the publish screen with the tapped order.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.resume.WYMPublish;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HxpMyApplicationAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before data arrives; after setApplication it is the
     * caller's own list, and later addAll or clear calls change that list too.
     */
    private List<hxpOrderRequireCollection> orders = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private Context context;

    public HxpMyApplicationAdapter(Context context) {
        this.context = context;
    }

    public void addAll(List<hxpOrderRequireCollection> orders) {
        this.orders.addAll(orders);
        notifyDataSetChanged();
    }

    public void removeAll() {
        this.orders.clear();
        notifyDataSetChanged();
    }

    /**
     * Clears without notifyDataSetChanged, so the view keeps its old rows until a later addAll,
     * removeAll or setApplication signals a change.
     */
    public void removeData(){
        this.orders.clear();
    }
    public void setApplication(List<hxpOrderRequireCollection> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }


    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row inflates the layout and caches every child view in the holder once; a
        // recycled row reads that holder back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hxp_list_applicationitem, null);
            holder.title = (TextView) convertView.findViewById(R.id.text_order_title);
            holder.price = (TextView) convertView.findViewById(R.id.text_order_price);
            holder.createtime = (TextView) convertView.findViewById(R.id.text_order_createtime);
            holder.abstracts = (TextView) convertView.findViewById(R.id.text_order_abstract);
            holder.abstracts1 = (TextView) convertView.findViewById(R.id.text_order_abstract1);
            holder.status = (TextView) convertView.findViewById(R.id.text_order_status);
            holder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linear_appplicationitem);
            holder.linearLayout1 = (LinearLayout) convertView.findViewById(R.id.linear_appplicationitem1);
            holder.linearLayout2 = (LinearLayout) convertView.findViewById(R.id.linear_appplicationitem2);
            holder.img = (ImageView) convertView.findViewById(R.id.img_order_image);
            holder.img1 = (ImageView) convertView.findViewById(R.id.img_order_image1);
            holder.textmoney = (TextView) convertView.findViewById(R.id.text_money);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Each link of the chain is checked before the entity is read; if the order, its
        // requirement wrapper or the entity is missing, both content blocks are hidden and the row
        // shows neither.
        if (orders.get(position) != null && orders.get(position).getRequirevo() != null && orders.get(position).getRequirevo().getRequireEntity() != null) {
            Log.d("WYMOR", orders.get(position).getRequirevo().getRequireEntity().getOrininate() + "...");
            // An originate value of exactly "2" selects the deposit block: linearLayout1 shows the
            // abstract, status, paid deposit and the cover in img1. Any other value, null
            // included, selects the standard block with title, price, creation time, abstract,
            // status and the cover in img. The user object is read without a check, so it must be
            // present whenever the entity is.
            if (orders.get(position).getRequirevo().getRequireEntity().getOrininate() != null && orders.get(position).getRequirevo().getRequireEntity().getOrininate().equals("2")) {
                holder.linearLayout1.setVisibility(View.VISIBLE);
                holder.linearLayout2.setVisibility(View.GONE);
                holder.abstracts1.setText("" + orders.get(position).getRequirevo().getRequireEntity().getAbstracts());
                holder.status.setText("" + orders.get(position).getUserobject().getStatusName());
                holder.textmoney.setText("已付定金：¥" + orders.get(position).getRequirevo().getRequireEntity().getPrice() + "元");
                // Picasso loads the cover asynchronously and scales it to fit inside 200 by 200
                // pixels. It shows the download placeholder while waiting and the no-image
                // drawable if loading fails.
                Picasso.with(context)
                        .load(orders.get(position).getRequirevo().getRequireEntity().getCoverimagename())
                        .resize(200, 200)
                        .centerInside()
                        .placeholder(R.drawable.downloadimg_round_m)
                        .error(R.drawable.noimg_round_m)
                        .into(holder.img1);
            } else {
                // Both visibilities are set on every bind, because a recycled row may still carry
                // the block chosen for a different order.
                holder.linearLayout1.setVisibility(View.GONE);
                holder.linearLayout2.setVisibility(View.VISIBLE);
                holder.title.setText(orders.get(position).getRequirevo().getRequireEntity().getTitle());
                holder.price.setText(orders.get(position).getRequirevo().getRequireEntity().getPrice());
                holder.createtime.setText("" + orders.get(position).getRequirevo().getRequireEntity().getCreatetime());
                holder.abstracts.setText("" + orders.get(position).getRequirevo().getRequireEntity().getAbstracts());
                holder.status.setText("" + orders.get(position).getUserobject().getStatusName());
                Picasso.with(context)
                        .load(Uri.parse("" + orders.get(position).getRequirevo().getRequireEntity().getCoverimagename()))
                        .resize(200, 200)
                        .centerInside()
                        .placeholder(R.drawable.downloadimg_round_m)
                        .error(R.drawable.noimg_round_m)
                        .into(holder.img);
            }
        } else {
            holder.linearLayout1.setVisibility(View.GONE);
            holder.linearLayout2.setVisibility(View.GONE);
        }

        // The listener is replaced on every bind so the captured position matches the order this
        // row now shows, not the one it held before recycling.
        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WYMPublish.class);
                Log.e("listsize",orders.size()+"");
                // The order must implement Serializable for this cast. The target screen receives
                // it under "order", the marker "applicationorder" under "type" and the row index
                // under "wym".
                intent.putExtra("order", (Serializable) orders.get(position));
                intent.putExtra("type", "applicationorder");
                intent.putExtra("wym", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        TextView title;
        ImageView img;
        ImageView img1;
        LinearLayout linearLayout;
        LinearLayout linearLayout1;
        LinearLayout linearLayout2;
        TextView price;
        TextView createtime;
        TextView abstracts;
        TextView abstracts1;
        TextView textmoney;
        RelativeLayout relativeLayout;
        TextView status;
    }
}
