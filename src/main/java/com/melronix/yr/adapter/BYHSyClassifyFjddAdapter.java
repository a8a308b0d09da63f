/*
 * Binds BYHSy_xuqiuliebiao_data rows to a list, keeping each row's child views in a ViewHolder
 * stored as the view tag so recycled rows skip inflation and lookups. For each row, getView loads
 * the image with Picasso and sets the title and abstract text. It then shows either a relocate
 * prompt or the straight-line distance between the row's coordinates and the position held by the
 * MyApplication singleton. The list is held by reference, and getCount reads its size on every
 * call.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.melronix.yr.utils.CircleImageView;

import java.math.BigDecimal;
import java.util.List;

public class BYHSyClassifyFjddAdapter extends BaseAdapter {

	private List<BYHSy_xuqiuliebiao_data> list;
	private Context context;

	public BYHSyClassifyFjddAdapter(Context context,
			List<BYHSy_xuqiuliebiao_data> list) {
		super();
		this.context = context;
		this.list = list;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		// The layout is inflated and searched only when no recycled view is passed in; a recycled
		// row brings its holder back through the tag and has its old text overwritten below.
		ViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sy_classify_fjdd, null);
			viewHolder.img = (CircleImageView) convertView
					.findViewById(R.id.item_sy_fl_img);
			viewHolder.star = (ImageView) convertView
					.findViewById(R.id.item_sy_fl_star);
			viewHolder.grade = (TextView) convertView
					.findViewById(R.id.item_sy_fl_grade);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.item_sy_fl_name);
			viewHolder.details = (TextView) convertView
					.findViewById(R.id.item_sy_fl_details);
			viewHolder.distence = (TextView) convertView
					.findViewById(R.id.item_sy_fl_distence);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyApplication myApplication = (MyApplication) context
				.getApplicationContext();
		Picasso.with(context)
				.load(Uri.parse(list.get(position).getImagepath()))
				.resize(200, 200).centerInside()
				.placeholder(R.drawable.icon_green)
				.error(R.drawable.noimage_round_h).into(viewHolder.img);
		Log.i("imagepath", list.get(position).getImagepath());
		viewHolder.name.setText(list.get(position).getTitle());
		viewHolder.details.setText(list.get(position).getAbstracts());
		String lat = list.get(position).getLat();
		String lng = list.get(position).getLng();
		// Null, empty, or both-"0" coordinates count as having no position. Only the distance text
		// is replaced, and the method returns before any parsing or distance math.
		if (lat == null || "".equals(lat) || lng == null || "".equals(lng)
				|| ("0".equals(lat) && "0".equals(lng))) {
			viewHolder.distence.setText("请重新定位");
			return convertView;
		}
		// Parsing requires both coordinates to be numeric strings; a non-numeric lat or
		// lng throws here before any text is set.
		LatLng startLatlng = new LatLng(Double.parseDouble(list.get(position)
				.getLat()), Double.parseDouble(list.get(position).getLng()));
		LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(),
				MyApplication.getInstance().getLng());
		// The int cast truncates to whole metres and the value is then widened back to float, so
		// 850.7 m becomes 850.0 and prints as "850.0m".
		float distence = (int) AMapUtils.calculateLineDistance(startLatlng,
				endLatlng);
		// Distances of 1000 m or more are shown in kilometres, rounded half-up to one decimal:
		// 1960 m gives 1.96, which rounds to 2.0 and prints "2.0km".
		if (distence >= 1000) {
			// Reached only for rows with usable coordinates; the relocate prompt above returns
			// early.
			BigDecimal b = new BigDecimal(distence / 1000);
			float distence_km = b.setScale(1, BigDecimal.ROUND_HALF_UP)
					.floatValue();
			viewHolder.distence.setText(distence_km + "km");
		} else {
			viewHolder.distence.setText(distence + "m");
		}

		return convertView;
	}

	/**
	 * Caches one row's child views, found once when the row is inflated and read back from the
	 * view tag on reuse.
	 */
	class ViewHolder {
		CircleImageView img;
		ImageView star;
		TextView grade;
		TextView name;
		TextView details;
		TextView price;
		TextView fuli;
		TextView distence;
		TextView xinyongji;
	}
}
