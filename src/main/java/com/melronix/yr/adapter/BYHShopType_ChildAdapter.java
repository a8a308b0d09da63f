/*
 * Shows service types as text tiles whose selected look, a highlighted background with light text,
 * follows each item's flag. In order mode with a non-null order list, every bind also marks as
 * selected any tile whose id matches a service type id from the order, and sets its flag. Tapping
 * a tile toggles both the look and the flag, and the current text color decides which way it
 * toggles.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.bean.WYMOrderShopnameBean;

import java.util.ArrayList;
import java.util.List;

public class BYHShopType_ChildAdapter extends BaseAdapter {
    Context context;
    ArrayList<BYHShopTypeData> list;
    private boolean isorder;
    List<WYMOrderShopnameBean.DataBean> orderlist;
    /**
     * list1 may be null; it is only consulted when isorder is true.
     */
    public BYHShopType_ChildAdapter(Context context, ArrayList<BYHShopTypeData> list, boolean isorder, List<WYMOrderShopnameBean.DataBean> list1) {
        this.context=context;
        this.list=list;
        this.isorder=isorder;
        this.orderlist=list1;
        Log.d("WYMBOOL666666王阿姨",isorder+"");
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class ViewHolder{
        TextView txt;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Rows are reused through the ViewHolder kept in the view's tag, so every view property
        // must be set again on each bind.
        if(convertView==null){
            viewHolder = new ViewHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_text_only,null);
            viewHolder.txt=(TextView)convertView.findViewById(R.id.item_text_only);
            convertView.setTag(viewHolder);
        }else{
            viewHolder=(ViewHolder)convertView.getTag();
        }

        viewHolder.txt.setTextSize(15);

        viewHolder.txt.setText(list.get(position).getName());

        boolean sel = list.get(position).isFlag();
        viewHolder.txt.setBackgroundResource(sel ? R.drawable.wymorderbackground : R.drawable.wymorderbackgroundno);
        viewHolder.txt.setTextColor(Color.parseColor(sel ? "#FFF7F9F9" : "#333333"));

        if (orderlist!=null&&isorder) {
            for (int i = 0; i < orderlist.size(); i++) {
                // The order's id is turned into a string before comparing, so service type id 12
                // matches item id "12". A match only ever sets the flag to true, so a matching
                // tile shows as selected again at its next bind.
                if (list.get(position).getId().equals(orderlist.get(i).getService_type_id() + "")) {
                    viewHolder.txt.setBackgroundResource(R.drawable.wymorderbackground);
                    viewHolder.txt.setTextColor(Color.parseColor("#FFF7F9F9"));
                    list.get(position).setFlag(true);
                }
            }
        }
           final ViewHolder finalViewHolder = viewHolder;
        viewHolder.txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dark text color #333333 marks an unselected tile; any other color is treated
                // as selected.
                if(finalViewHolder.txt.getCurrentTextColor()==Color.parseColor("#333333")) {
                    finalViewHolder.txt.setBackgroundResource(R.drawable.wymorderbackground);
                    finalViewHolder.txt.setTextColor(Color.parseColor("#FFF7F9F9"));
                    // position is the one captured at bind, and the listener is replaced at each
                    // bind, so a reused row always points at its current item.
                    list.get(position).setFlag(true);
                } else {
                    finalViewHolder.txt.setBackgroundResource(R.drawable.wymorderbackgroundno);
                    finalViewHolder.txt.setTextColor(Color.parseColor("#333333"));
                    list.get(position).setFlag(false);
                }
            }
        });
        return convertView;
    }
}
