/*
 * Binds wallet records to rows in a layout chosen by the caller, showing title, price, creation
 * time and a status label. A ViewHolder tag caches the four text views, and statusName turns the
 * status code into a group label.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.Wymhttpdata;

import java.util.List;

/**
 * 钱包收支列表：需求标题、金额、时间、状态；行布局由调用方给（预支付 / 进行中、退款）
 */
public class WymWalletAdapter extends BaseAdapter {
    private List<Wymhttpdata.DataBean> list;
    private Context context;
    private int layout;

    public WymWalletAdapter(List<Wymhttpdata.DataBean> list, Context context, int layout) {
        this.list = list;
        this.context = context;
        this.layout = layout;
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
        ViewHolder holder;
        if (convertView == null) {
            // Whatever layout the caller passes must contain all four tv_wallet_item ids, or the
            // holder gets null views.
            convertView = LayoutInflater.from(context).inflate(layout, parent, false);
            holder = new ViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.tv_wallet_item_title);
            holder.price = (TextView) convertView.findViewById(R.id.tv_wallet_item_price);
            holder.time = (TextView) convertView.findViewById(R.id.tv_wallet_item_time);
            holder.status = (TextView) convertView.findViewById(R.id.tv_wallet_item_status);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Wymhttpdata.DataBean bean = list.get(position);
        holder.title.setText(bean.getTitle());
        // A null price shows nothing; otherwise "￥" is prefixed to the value.
        holder.price.setText(bean.getPrice() == null ? "" : "￥" + bean.getPrice());
        holder.time.setText(bean.getCreatetime());
        holder.status.setText(statusName(bean.getStatus()));
        return convertView;
    }

    /**
     * 状态码按钱包页的筛选分组：0,1,2,5 预支付；12 进行中；3,4,6 退款中
     */
    private String statusName(String status) {
        if (status == null) {
            return "";
        }
        if ("12".equals(status)) {
            return "进行中";
        }
        if ("3".equals(status) || "4".equals(status) || "6".equals(status)) {
            return "退款中";
        }
        if ("0".equals(status) || "1".equals(status) || "2".equals(status) || "5".equals(status)) {
            return "预支付";
        }
        return status;
    }

    class ViewHolder {
        TextView title;
        TextView price;
        TextView time;
        TextView status;
    }
}
