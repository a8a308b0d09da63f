/*
 * Lists collected service entries, showing each one's name, time span, weekdays, address, logo and
 * straight-line distance from the app's current location. getView inflates a row only when none is
 * recycled and caches its child views in a ViewHolder kept as the view's tag. The weekday digits
 * become Chinese day labels. The distance comes from AMapUtils and is shown in metres, or in
 * kilometres with one decimal place.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMCollectsever;
import com.melronix.yr.utils.BYHCellLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class WYMCollectAdapter extends BaseAdapter {
	private List<WYMCollectsever.DataBean.ItemsBean> list = new ArrayList<>();
	private Context context;
	public WYMCollectAdapter(List<WYMCollectsever.DataBean.ItemsBean> list, Context context) {
		super();
		// The constructor argument replaces the initial empty list, so getCount needs a non-null
		// list to be passed in.
		this.list = list;
		this.context = context;
		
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
	public View getView(int position, View convertView, ViewGroup arg2) {
		ViewHolder holder = null;
		// Views are looked up only when the row is first inflated; a recycled row brings back its
		// holder through getTag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sy_classify_fjfws, null);
			holder.img = (ImageView) convertView.findViewById(R.id.item_sy_fjfws_img);
			holder.name = (TextView) convertView.findViewById(R.id.item_sy_fjfws_name);
			holder.serviceTime = (TextView) convertView.findViewById(R.id.item_sy_fjfws_serviceTime);
			holder.serviceDay= (TextView) convertView.findViewById(R.id.item_sy_fjfws_serviceDay);
			holder.address = (TextView) convertView.findViewById(R.id.item_sy_fjfws_address);
			holder.ll_skillService = (BYHCellLayout) convertView.findViewById(R.id.linearLayout_fjfws_skillService);
			holder.distence = (TextView) convertView.findViewById(R.id.item_sy_fjfws_distence);
			holder.schedule = (Button) convertView.findViewById(R.id.item_sy_fjfws_schedule);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.name.setText(list.get(position).getCurrentEntity().getName());
		// The time is shown as start and end joined by "——".
		holder.serviceTime.setText(list.get(position).getCurrentEntity().getStarttime() + "——" + list.get(position).getCurrentEntity().getEndtime());
		//周几，比如1,2,3
		String serviceDay = list.get(position).getCurrentEntity().getService_day();
		StringBuilder serviceDayNew = new StringBuilder();
		// Each digit 1 to 7 is tested with contains, so labels always come out Monday to Sunday
		// whatever the input order, and a repeated digit yields one label. For example, "3,1"
		// gives "周一/周三/".
		if (serviceDay.contains("1")) {
			serviceDayNew.append("周一/");
		}
		if (serviceDay.contains("2")) {
			serviceDayNew.append("周二/");
		}
		if (serviceDay.contains("3")) {
			serviceDayNew.append("周三/");
		}
		if (serviceDay.contains("4")) {
			serviceDayNew.append("周四/");
		}
		if (serviceDay.contains("5")) {
			serviceDayNew.append("周五/");
		}
		if (serviceDay.contains("6")) {
			serviceDayNew.append("周六/");
		}
		if (serviceDay.contains("7")) {
			serviceDayNew.append("周日/");
		}
		// The trailing slash is dropped, so "周一/周三/" becomes "周一/周三". If no digit matched, the
		// text is empty.
		holder.serviceDay.setText(serviceDayNew.length() > 0 ? serviceDayNew.substring(0, serviceDayNew.length() - 1) : "");
		holder.address.setText(list.get(position).getCurrentEntity().getAddress());
		for(int i=0;i<list.get(position).getSsEntityList().size();i++){
			String   name=list.get(position).getSsEntityList().get(i).getService_type_name();
		}

		// Logos go through the same 200x200 centerInside load, placeholder and error images as the
		// photo grid.
		Picasso.with(context).load(Uri.parse(list.get(position).getCurrentEntity().getLogo())).resize(200, 200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(holder.img);
		float distenceF;
		//地图定位
		if (list.get(position).getCurrentEntity().getLat() != null && !"".equals(list.get(position).getCurrentEntity().getLat())) {
			LatLng startLatlng = new LatLng(Double.parseDouble(list.get(position).getCurrentEntity().getLat()), Double.parseDouble(list.get(position).getCurrentEntity().getLng()));
			LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
			// The int cast truncates to whole metres before storing as float, so a 532.7 m
			// distance is shown as "532.0m".
			distenceF = (int)AMapUtils.calculateLineDistance(startLatlng, endLatlng);
			// A "0","0" position counts as unknown, so the relocate prompt replaces the computed
			// distance.
			if (list.get(position).getCurrentEntity().getLat().equals("0") && list.get(position).getCurrentEntity().getLng().equals("0")) {
				holder.distence.setText("请重新定位");
			}
			else if (distenceF >= 1000) {
				// Rounded half up to one decimal place: 12345 m gives 12.345, which displays as
				// 12.3km.
				BigDecimal bb = new BigDecimal(distenceF / 1000);
				float distenceKm = bb.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
				holder.distence.setText(distenceKm + "km");
			} else {
				holder.distence.setText(distenceF + "m");
			}
		} else {
			holder.distence.setText("请重新定位");
		}
		return convertView;
	}
	
	
	/**
	 * Holds the row's child views once they are found; schedule and ll_skillService are found but
	 * not filled by getView.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView serviceTime;
		TextView serviceDay;
		TextView address;
		TextView distence;
		Button schedule;
		BYHCellLayout ll_skillService;
	}
}
