/*
 * Fills rows for nearby service providers from BYHShopInfoData items, reusing row views through a
 * ViewHolder kept in the view tag. Each bind writes the name, the start–end service time, a
 * weekday list built from digits in service_day, and the address. It also writes up to five type
 * tags in a BYHCellLayout, a Picasso-loaded logo, and the distance to the location held by the
 * MyApplication singleton. The tag layout is emptied on every bind, so tags from a recycled row's
 * earlier item do not carry over.
 */
package com.melronix.yr.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.utils.BYHCellLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 附近服务商
 */
public class BYHSyClassifyFjfwsAdapter extends BaseAdapter {

	private List<String> nameList = new ArrayList<String>();

	List<BYHShopInfoData> list;
	Context context;

	public BYHSyClassifyFjfwsAdapter(Context context,
			List<BYHShopInfoData> list) {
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

		ViewHolder holder;

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.item_sy_classify_fjfws, null);
			holder.img = (ImageView) convertView
					.findViewById(R.id.item_sy_fjfws_img);
			holder.name = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_name);
			holder.serviceTime = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_serviceTime);
			holder.serviceDay = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_serviceDay);
			holder.address = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_address);
			holder.ll_skillService = (BYHCellLayout) convertView
					.findViewById(R.id.linearLayout_fjfws_skillService);
			holder.distence = (TextView) convertView
					.findViewById(R.id.item_sy_fjfws_distence);
			holder.schedule = (Button) convertView
					.findViewById(R.id.item_sy_fjfws_schedule);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.name.setText(list.get(position).getName());
		holder.serviceTime.setText(list.get(position).getStarttime() + "——"
				+ list.get(position).getEndtime());
		// service_day must be non-null. Each digit 1 to 7 found anywhere in it adds that weekday
		// once, always in Monday-to-Sunday order, so "531" and "135" both build "周一/周三/周五/" before
		// the trailing slash is cut. Other characters are ignored, and a string with none of those
		// digits leaves the text empty.
		String service_day = list.get(position).getService_day();
		StringBuilder sb = new StringBuilder();
		if (service_day.contains("1")) {
			sb.append("周一/");
		}
		if (service_day.contains("2")) {
			sb.append("周二/");
		}
		if (service_day.contains("3")) {
			sb.append("周三/");
		}
		if (service_day.contains("4")) {
			sb.append("周四/");
		}
		if (service_day.contains("5")) {
			sb.append("周五/");
		}
		if (service_day.contains("6")) {
			sb.append("周六/");
		}
		if (service_day.contains("7")) {
			sb.append("周日/");
		}
		// 去掉末尾的 "/"
		holder.serviceDay.setText(sb.length() > 0 ? sb.substring(0, sb.length() - 1) : "");
		holder.address.setText(list.get(position).getAddress());

		/**
		 * 服务商的类型
		 */
		List<BYHShopTypeData> ssEntityList = list.get(position).getSsEntityList();

		// The old tags are cleared here, so when the type list is null the row shows no tags.
		holder.ll_skillService.removeAllViews();
		// A null type list leaves the tag area empty. One to five types give one tag each, and six
		// or more give the first five tags plus an orange "更多>>" entry.
		if (ssEntityList != null) {

			// 类型不超过5个
			if (ssEntityList.size() <= 5) {

				holder.ll_skillService.removeAllViews();

				for (int i = 0; i < ssEntityList.size(); i++) {
					TextView textview = new TextView(context);

					// The tag text is the second piece of the name split at "(", with its last
					// character dropped, so "家政(保洁)" gives "保洁". A name with no text after a "("
					// throws ArrayIndexOutOfBoundsException.
					String name = ssEntityList.get(i).getName().split("\\(")[1];
					textview.setText(name.substring(0, name.length() - 1));
					textview.setTextSize(12);
					textview.setPadding(7, 2, 7, 2);
					textview.setTextColor(Color.parseColor("#39b777"));
					textview.setBackgroundResource(R.drawable.button_publish);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// 分别是左、上、右、下
					params.setMargins(0, 0, 10, 10);

					textview.setLayoutParams(params);

					holder.ll_skillService.addViewToCellLayout(textview);

				}

				// 大于5个，只显示5个
			} else {

				holder.ll_skillService.removeAllViews();
				// The bound is fixed at five because this branch runs only for lists longer than
				// five, so indexes 0 to 4 always exist.
				for (int i = 0; i < 5; i++) {
					TextView textview = new TextView(context);
					String name = ssEntityList.get(i).getName().split("\\(")[1];
					textview.setText(name.substring(0, name.length() - 1));
					textview.setTextSize(12);
					textview.setPadding(7, 2, 7, 2);

					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// 分别是左、上、右、下
					params.setMargins(0, 0, 10, 10);

					textview.setLayoutParams(params);

					textview.setTextColor(Color.parseColor("#39b777"));
					textview.setBackgroundResource(R.drawable.button_publish);

					holder.ll_skillService.addViewToCellLayout(textview);

				}

				// This extra entry gets no background and no click handler here; it only marks
				// that more types exist than are shown.
				TextView more = new TextView(context);
				more.setText("更多>>");
				more.setTextColor(Color.parseColor("#ffa500"));
				more.setTextSize(13);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				// 分别是左、上、右、下
				params.setMargins(0, 0, 10, 10);
				more.setPadding(7, 2, 7, 2);
				more.setLayoutParams(params);
				holder.ll_skillService.addViewToCellLayout(more);

			}
		}

			// The logo is scaled to fit inside 200 by 200 pixels. The placeholder shows while it
			// loads, and the error drawable replaces it if loading fails.
			Picasso.with(context).load(Uri.parse(list.get(position).getLogo()))
					.resize(200, 200).centerInside()
					.placeholder(R.drawable.icon_green)
					.error(R.drawable.noimage_round_h).into(holder.img);

			// Only the latitude is tested for null or empty, so once it passes, the longitude must
			// also be a numeric string for parseDouble.
			if (list.get(position).getLat() != null
					&& !"".equals(list.get(position).getLat())) {

				LatLng latLng = new LatLng(Double.parseDouble(list.get(position)
						.getLat()), Double.parseDouble(list.get(position)
						.getLng()));
				LatLng latLng2 = new LatLng(MyApplication.getInstance()
						.getLat(), MyApplication.getInstance().getLng());

				// The int cast truncates to whole metres, so 999.9 m stays in the metre branch as
				// "999.0m". A distance of 1960 m becomes 1.96 and rounds half-up to "2.0km".
				float distence = (int) AMapUtils.calculateLineDistance(latLng,
						latLng2);

				// A provider at zero latitude and longitude shows the relocate prompt instead of a distance.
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
	 * Holds one row's child views, found once at inflation; the schedule button is looked up but
	 * getView sets nothing on it.
	 */
	class ViewHolder {
		ImageView img;
		TextView name;
		TextView serviceTime;
		TextView serviceDay;
		TextView address;
		BYHCellLayout ll_skillService;
		TextView distence;
		Button schedule;
	}
}
