/*
 * Shows provider rows described by BYHWebCrawlingServicerData, with a ViewHolder in the view tag
 * so recycled rows skip inflation and lookups. Each bind sets the name, service-day text, phone
 * number and address exactly as given. It turns the pipe-separated description into at most five
 * green tags in a BYHCellLayout. It then computes the distance to the current location stored in
 * the MyApplication singleton, or shows a relocate prompt when the provider has no usable
 * position.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHWebCrawlingServicerData;
import com.melronix.yr.utils.BYHCellLayout;

import java.math.BigDecimal;
import java.util.List;

public class BYHWebCrawlingServicerAdapter extends BaseAdapter {

	private Context context;
	private List<BYHWebCrawlingServicerData> list;

	public BYHWebCrawlingServicerAdapter(Context context,
			List<BYHWebCrawlingServicerData> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the item at the given position from the held list, or null while no list is
		// held.
		return list != null ? list.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_web_crawling_servicer, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_web_crawling_servicer_name);
			holder.distence = (TextView) convertView
					.findViewById(R.id.item_web_crawling_servicer_distence);
			holder.serviceTime = (TextView) convertView
					.findViewById(R.id.item_web_crawling_servicer_serviceTime);
			holder.adderss = (TextView) convertView
					.findViewById(R.id.item_web_crawling_servicer_address);
			holder.mobile_number = (TextView) convertView
					.findViewById(R.id.item_web_crawling_servicer_phone);
			holder.cellLayout = (BYHCellLayout) convertView
					.findViewById(R.id.item_web_crawling_servicer_celllayout);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		holder.serviceTime.setText(list.get(position).getService_day());
		holder.mobile_number.setText(list.get(position).getMobile_number());
		holder.adderss.setText(list.get(position).getAddress());

		// The description must be non-null. String.split drops trailing empty pieces, so "a|b|"
		// gives two tags, while an empty description gives one empty tag.
		String[] split = list.get(position).getDescription().split("\\|");

		// Cleared before adding, so a recycled row does not keep the tags of the item it showed
		// before.
		holder.cellLayout.removeAllViews();
		// Fewer than five pieces are all shown. Five or more show only the first five, with no
		// marker for the rest, so "a|b|c|d|e|f" shows a through e.
		if (split.length < 5) {
			for (int i = 0; i < split.length; i++) {

				TextView textView = new TextView(context);
				textView.setText(split[i]);
				textView.setTextSize(12);
				textView.setPadding(7, 2, 7, 2);
				textView.setTextColor(Color.parseColor("#39b777"));
				textView.setBackgroundResource(R.drawable.button_publish);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 分别是左、上、右、下
				params.setMargins(0, 0, 10, 10);

				textView.setLayoutParams(params);

				holder.cellLayout.addViewToCellLayout(textView);

			}
		} else {

			for (int i = 0; i < 5; i++) {

				TextView textView = new TextView(context);
				textView.setText(split[i]);
				textView.setTextSize(12);
				textView.setPadding(7, 2, 7, 2);
				textView.setTextColor(Color.parseColor("#39b777"));
				textView.setBackgroundResource(R.drawable.button_publish);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 分别是左、上、右、下
				params.setMargins(0, 0, 10, 10);

				textView.setLayoutParams(params);

				holder.cellLayout.addViewToCellLayout(textView);
			}

		}

		// Only the latitude is tested for null or empty; the longitude must then parse as a number
		// as well.
		if (list.get(position).getLat() != null
				&& !"".equals(list.get(position).getLat())) {

			LatLng latLng = new LatLng(Double.parseDouble(list.get(position)
					.getLat()), Double.parseDouble(list.get(position).getLng()));
			LatLng latLng2 = new LatLng(MyApplication.getInstance().getLat(),
					MyApplication.getInstance().getLng());

			// Truncated to whole metres: 1960 m becomes 1.96 km, rounded half-up to one decimal
			// and shown as "2.0km", while 640.8 m shows as "640.0m".
			float distence = (int) AMapUtils
					.calculateLineDistance(latLng, latLng2);
			// A position stored as zero latitude and longitude shows this prompt instead of km or m text.
			if ((list.get(position).getLat()).equals("0")
					&& (list.get(position).getLng()).equals("0")) {
				holder.distence.setText("请重新定位");
			} else if (distence >= 1000) {

				BigDecimal b = new BigDecimal(distence / 1000);
				float distence_km = b.setScale(1, BigDecimal.ROUND_HALF_UP)
						.floatValue();
				holder.distence.setText(distence_km + "km");
			} else {
				holder.distence.setText(distence + "m");
			}
		} else {
			holder.distence.setText("请重新定位");
		}

		return convertView;
	}

	/**
	 * One row's child views, looked up once at inflation and reused through the view tag.
	 */
	class ViewHolder {

		TextView name;
		TextView distence;
		TextView serviceTime;
		TextView mobile_number;
		TextView adderss;
		BYHCellLayout cellLayout;
	}
}
