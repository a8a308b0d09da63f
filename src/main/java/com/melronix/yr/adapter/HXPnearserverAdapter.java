/*
 * Binds a list of shop records to list-view rows, recycling each row through a holder kept in the
 * view's tag. Each bind fills the name, distance, the start-to-end service time, the address and a
 * weekday summary built from the record's service-day digits. The list passed in is kept by
 * reference, so changes the caller makes appear at the next refresh.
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
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.utils.BYHCellLayout;

import java.util.ArrayList;

public class HXPnearserverAdapter extends BaseAdapter {
	private Context context;
	ArrayList<BYHShopInfoData> list;

	public HXPnearserverAdapter(Context context,
			ArrayList<BYHShopInfoData> list) {
		this.context = context;
		if (list != null) {
			this.list = list;
		}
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

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Inflation and view lookups run only for a fresh row; a recycled convertView already
		// carries its holder in the tag, so the else branch just reads it back.
		ViewHolder holder = null;
		// 第一步 创建holder对象;
		if (convertView == null) {
			// 第一步第一步 创建holder对象;
			holder = new ViewHolder();
			// 第一步第二步 获得convertView;
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sy_classify_fjfws, null);
			// 第一步第三步 初始化holder对象;
			holder.img = (ImageView) convertView
					.findViewById(R.id.item_sy_fjfws_img);
			holder.fjfws_name = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_name);
			holder.fjfws_distence = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_distence);
			holder.fjfws_serviceTime = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_serviceTime);
			holder.fjfws_serviceDay = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_serviceDay);
			holder.fjfws_address = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_address);
			holder.fjfws_ll_skillService = (BYHCellLayout) convertView
					.findViewById(R.id.linearLayout_fjfws_skillService);
			holder.fjfws_schedule = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_schedule);
			// 第一步第四步 将holder对象放到convertView中去
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.fjfws_name.setText(list.get(position).getName());
		// Appending an empty string turns the distance into text before it reaches setText.
		holder.fjfws_distence.setText(list.get(position).getDistance() + "");
		holder.fjfws_serviceTime.setText(list.get(position).getStarttime()
				+ "——" + list.get(position).getEndtime());

		// Each digit 1 to 7 found anywhere in the service-day string adds its weekday label,
		// Monday through Sunday, followed by a slash. Labels follow the order of the checks, not
		// the string, and a repeated digit adds its label once. For "531" the builder holds
		// "周一/周三/周五/", and the trailing slash is cut to give "周一/周三/周五". A string with none of
		// these digits yields an empty label.
		String tmp = list.get(position).getService_day();
		StringBuilder sb = new StringBuilder();
		if (tmp.contains("1")) {
			sb.append("周一/");
		}
		if (tmp.contains("2")) {
			sb.append("周二/");
		}
		if (tmp.contains("3")) {
			sb.append("周三/");
		}
		if (tmp.contains("4")) {
			sb.append("周四/");
		}
		if (tmp.contains("5")) {
			sb.append("周五/");
		}
		if (tmp.contains("6")) {
			sb.append("周六/");
		}
		if (tmp.contains("7")) {
			sb.append("周日/");
		}
		// drop the trailing separator
		holder.fjfws_serviceDay.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
		holder.fjfws_address.setText(list.get(position).getAddress());
		return convertView;
	}

	class ViewHolder {
		ImageView img;
		BYHCellLayout fjfws_ll_skillService;
		TextView fjfws_name, fjfws_distence, fjfws_serviceTime,
				fjfws_serviceDay, fjfws_address, fjfws_schedule;
	}
}
