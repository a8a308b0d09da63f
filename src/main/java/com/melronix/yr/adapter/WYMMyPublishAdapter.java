/*
 * Lists published demand entries, showing each one's name, abstract, creation time, image and
 * straight-line distance from the app's current location. getView follows the ViewHolder pattern,
 * inflating only when no row is recycled and keeping the holder as the view's tag. The distance
 * comes from AMapUtils, shown in whole metres or as an unrounded kilometre figure, and
 * out-of-range or missing positions show the relocate prompt.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;

import java.util.ArrayList;
import java.util.List;

public class WYMMyPublishAdapter extends BaseAdapter {
	private List<BYHSy_xuqiuliebiao_data> list = new ArrayList<BYHSy_xuqiuliebiao_data>();
	private Context context;
	
	public WYMMyPublishAdapter( List<BYHSy_xuqiuliebiao_data> list, Context context) {
		this.list = list;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// This logs the size on every count query the list makes, not only when the data changes.
		Log.d("WYMSIZE_ADAPTER",list.size()+"");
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		Log.d("WYMPOS",position+"");
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();
			// The layout is inflated without a parent, and the holder caches its views for later
			// rebinds.
			convertView = LayoutInflater.from(context).inflate(R.layout.layout_publish_fragment, null);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_sy_fl_name);
			holder.tv_distence = (TextView) convertView.findViewById(R.id.tv_sy_fl_distence);
			holder.image = (ImageView) convertView.findViewById(R.id.item_publish_fl_img);
			holder.tv_content = (TextView) convertView.findViewById(R.id.tv_sy_fl_details);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_sy_fl_updatetime);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		BYHSy_xuqiuliebiao_data data = list.get(position);
		holder.tv_name.setText(data.getName());
		holder.tv_content.setText(data.getAbstracts());
		holder.tv_time.setText(data.getCreatetime());
		// The image path string goes straight to Picasso, with no resizing, unlike the other grid
		// and list.
		Picasso.with(context)
				.load(data.getImagepath())
				.placeholder(R.drawable.replace)
				.error(R.drawable.error)
				.into(holder.image);
		float distenceF;
		//地图定位
		if (data.getLat() != null && !"".equals(data.getLat())) {
			LatLng startLatlng = new LatLng( Double.parseDouble(list.get(position).getLat()), Double.parseDouble( list.get(position).getLng()));
			LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
			// The int cast truncates the distance to whole metres.
			distenceF = (int)AMapUtils.calculateLineDistance(startLatlng, endLatlng);
			// From 1,000 to 1,000,000 m, the figure is divided as a float with no rounding, so
			// 1234 m shows as "1.234km". Anything beyond 1,000,000 m shows the relocate prompt
			// instead.
			if (distenceF >= 1000 && distenceF <= 1000000) {
				holder.tv_distence.setText(distenceF / 1000 + "km");
			} else if (distenceF < 1000) {
				// The cast drops the trailing ".0", so 532 m shows as "532m".
				holder.tv_distence.setText((int) distenceF + "m");
			} else {
				holder.tv_distence.setText("请重新定位");
			}
		} else {
			holder.tv_distence.setText("请重新定位");
		}
		return convertView;
	}
	
	class ViewHolder {
		private TextView tv_name;
		private ImageView image;
		private TextView tv_content;
		private TextView tv_time;
		private TextView tv_distence;
	}
}
