/*
 * Shows the orders the user has published in a list view, choosing per row between a standard
 * block and a deposit block by the order's originate type. The row count comes from the cached
 * size field, not from the list, so it changes only when addAll, setOrders or removeAll recompute
 * it. Rows are recycled through a holder in each view's tag, and tapping a row opens the applied
 * screen with that order.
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
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.bean.WYMOrderSteationBean;
import com.melronix.yr.resume.WYMApplied;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for orders the user published; getItem, getItemId and getView all read orders in list
 * order.
 */
public class HxpMyPublishOrderAdapter extends BaseAdapter {
    /**
     * Starts empty; after setOrders it is the caller's own list, so later addAll or clear calls
     * change that list too.
     */
    private List<WYMOrderSteationBean.DataBean.ItemsBean> orders = new ArrayList<>();
    private Context context;
    /**
     * Cached count kept by addAll, setOrders and removeAll; removeData does not reset it, so
     * getCount can report rows that no longer exist.
     */
    int size = 0;

    public HxpMyPublishOrderAdapter(Context context) {
        this.context = context;
    }


    /**
     * Appends behind the rows already held and recomputes size before notifying, so the redraw
     * asks for the new count; with 10 rows held and 5 added, size becomes 15.
     */
    public void addAll(List<WYMOrderSteationBean.DataBean.ItemsBean> orders) {
        this.orders.addAll(orders);
        size = this.orders.size();
        notifyDataSetChanged();
    }


    /**
     * Clearing sets size back to 0 before the redraw, so the list view shows no rows.
     */
    public void removeAll() {
        this.orders.clear();
        size = this.orders.size();
        notifyDataSetChanged();
    }

    /**
     * 数据分页
     * 分两部分:仅清空数据,和清空数据并刷新
     */
    public void removeData() {
        orders.clear();
    }

    /**
     * size is taken once here, so if the caller later changes this list without calling addAll,
     * setOrders or removeAll, getCount keeps the old length.
     */
    public void setOrders(List<WYMOrderSteationBean.DataBean.ItemsBean> orders) {
        this.orders = orders;
        size = this.orders.size();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Same index as getView: position 0 gives element 0.
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A fresh row inflates the layout and caches its child views in the holder; a recycled row
        // reads the holder back from the tag instead.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.hxp_mypublishorder_item, null);
            holder.lineardd = (LinearLayout) convertView.findViewById(R.id.linear_dd);
            holder.linearfws = (LinearLayout) convertView.findViewById(R.id.linear_fws);
            holder.text_money = (TextView) convertView.findViewById(R.id.text_money);
            holder.title = (TextView) convertView.findViewById(R.id.text_mypublishorder_title);
            holder.abstracts = (TextView) convertView.findViewById(R.id.text_mypublishorder_abstract);
            holder.abstracts1 = (TextView) convertView.findViewById(R.id.text_mypublishorder_abstract1);
            holder.resume_img = (ImageView) convertView.findViewById(R.id.img_mypublishorder_img);
            holder.resume_img1 = (ImageView) convertView.findViewById(R.id.img_mypublishorder_img1);
            holder.createtime = (TextView) convertView.findViewById(R.id.text_mypublishorder_time);
            holder.price = (TextView) convertView.findViewById(R.id.text_mypublishorder_price);
            holder.station = (TextView) convertView.findViewById(R.id.text_mypublishorder_station);
            holder.station1 = (TextView) convertView.findViewById(R.id.text_mypublishorder_station1);
            holder.mypublish_item = (LinearLayout) convertView.findViewById(R.id.linear_mypublish_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // When the order, its display wrapper or its requirement entity is null, both blocks are
        // hidden and the row shows no content.
        if (orders.get(position) != null && orders.get(position).getRequireEntityDisplayVO() != null && orders.get(position).getRequireEntityDisplayVO().getRequireEntity() != null) {

            // Originate type 2 selects the deposit block: linearfws shows the abstract, status,
            // cover and paid deposit, and lineardd is hidden. Any other value shows lineardd with
            // title, price, creation time, abstract, status and cover. The user object is read
            // without a check, so it must be present whenever the entity is.
            if (orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getOriginate_type() == 2) {
                holder.lineardd.setVisibility(View.GONE);
                holder.linearfws.setVisibility(View.VISIBLE);
                holder.abstracts1.setText("" + orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getAbstracts());
                holder.station1.setText("" + orders.get(position).getUserObject().getStatusName());
                if (orders.get(position).getRequireEntityDisplayVO() != null) {
                    // Picasso loads the cover asynchronously and scales it to fit inside 200 by
                    // 200 pixels. It shows the download placeholder while waiting and the no-image
                    // drawable on failure.
                    Picasso.with(context)
                            .load(orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getCoverimagename())
                            .resize(200, 200)
                            .centerInside()
                            .placeholder(R.drawable.downloadimg_round_m)
                            .error(R.drawable.noimg_round_m)
                            .into(holder.resume_img1);
                }
                holder.text_money.setText("已付定金:¥" + orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getPrice());
            } else {
                // Both visibilities are set on each bind, since a recycled row may still carry the
                // block chosen for an earlier order.
                holder.linearfws.setVisibility(View.GONE);
                holder.lineardd.setVisibility(View.VISIBLE);

                if (orders.get(position) != null && orders.get(position).getRequireEntityDisplayVO() != null && orders.get(position).getRequireEntityDisplayVO().getRequireEntity() != null) {
                    holder.title.setText(orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getTitle());
                    holder.price.setText("" + orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getPrice());
                    holder.createtime.setText("" + orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getCreatetime());
                    holder.abstracts.setText("" + orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getAbstracts());
                    holder.station.setText("" + orders.get(position).getUserObject().getStatusName());
                    if (orders.get(position).getRequireEntityDisplayVO() != null) {
                        Picasso.with(context)
                                .load(orders.get(position).getRequireEntityDisplayVO().getRequireEntity().getCoverimagename())
                                .resize(200, 200)
                                .centerInside()
                                .placeholder(R.drawable.downloadimg_round_m)
                                .error(R.drawable.noimg_round_m)
                                .into(holder.resume_img);
                    }
                }
            }
        } else {
            holder.lineardd.setVisibility(View.GONE);
            holder.linearfws.setVisibility(View.GONE);
        }

        // A new listener on each bind captures the current position, so a recycled row opens the
        // order it now displays.
        holder.mypublish_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, WYMApplied.class);
                Log.e("listsize", orders.size() + "");
                // The order must implement Serializable for this cast. It travels under "order"
                // with the marker "publisorder" under "type"; unlike the application list, no row
                // index is sent.
                intent.putExtra("order", (Serializable) orders.get(position));
                intent.putExtra("type", "publisorder");
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        LinearLayout mypublish_item;
        private LinearLayout lineardd;
        private LinearLayout linearfws;
        TextView orderName;
        TextView title;
        ImageView resume_img;
        ImageView resume_img1;
        TextView price;
        TextView createtime;
        TextView num;
        TextView station;
        TextView station1;
        TextView abstracts;
        TextView abstracts1;
        private TextView text_money;
    }


}
