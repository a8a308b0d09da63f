/*
 * Shows a popup of service categories just above an anchor view; tapping a category writes its
 * name and a color into the given TextView, records its numeric id in serviceTypeId and dismisses
 * the popup. The listeners read the instance fields, so a later call replaces the target TextView
 * for any popup still open. showPopupWindow returns serviceTypeId as it stands when the popup
 * opens, before any tap, so the value is the one chosen through an earlier popup of this instance,
 * or 0 if none.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.melronix.yr.R;

public class BYHShowClassifyPopwindow {

	private TextView type;
	/**
	 * Stays 0 until a category is tapped; each tap overwrites it.
	 */
	private int serviceTypeId;

	public int showPopupWindow(View view, Context context, TextView type) {
		this.type = type;
		View contentView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_sy_fenlei, null);

		// The last argument makes the window focusable, so it takes key and touch focus while
		// shown.
		final PopupWindow popupWindow = new PopupWindow(contentView,
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.button_publish));

		int[] location = new int[2];
		view.getLocationOnScreen(location);

		// The content is measured first, so the offset is its real height.
		contentView.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		// y is the anchor's top minus the popup height, so the popup's bottom edge meets the
		// anchor's top; an anchor at y 800 with content 300 tall puts the popup at 500.
		popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1]
				- contentView.getMeasuredHeight());

		TextView pop_quanbu = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_qb);
		// The pop_quanbu entry is hidden and gets no listener; only the ten entries below can be
		// chosen.
		pop_quanbu.setVisibility(View.GONE);

		TextView pop_wmps = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_wmps);
		TextView pop_ptfw = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_ptfw);
		TextView pop_jtyr = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_jtyr);
		TextView pop_gyzy = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_gyzy);
		TextView pop_sxgz = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_sxgz);
		TextView pop_xsjz = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_xsjz);
		TextView pop_zrdb = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_zrdb);
		TextView pop_zyzy = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_zyzy);
		TextView pop_zdyd = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_zdyd);
		TextView pop_zdyw = (TextView) contentView
				.findViewById(R.id.popwindow_sy_fl_zdyw);

		// Each of the ten listeners follows the same steps; the ids run 50 to 57, then 60 and 61,
		// with no entry for 58 or 59.
		pop_wmps.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 外卖配送id为50
				BYHShowClassifyPopwindow.this.type.setText("外卖配送");
				// Color.parseColor takes the #RRGGBB strings given here, one distinct color per
				// category.
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#00ff00"));

				serviceTypeId = 50;
				popupWindow.dismiss();

			}
		});

		pop_ptfw.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 跑腿服务id为51
				BYHShowClassifyPopwindow.this.type.setText("跑腿服务");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#FFA500"));

				serviceTypeId = 51;
				popupWindow.dismiss();

			}
		});

		pop_jtyr.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 家庭用人id为52

				BYHShowClassifyPopwindow.this.type.setText("家庭用人");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#FFFF00"));
				serviceTypeId = 52;
				popupWindow.dismiss();

			}
		});

		pop_gyzy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 公益志愿id为53
				BYHShowClassifyPopwindow.this.type.setText("公益志愿");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#008000"));
				serviceTypeId = 53;
				popupWindow.dismiss();

			}
		});

		pop_sxgz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 实习工作id为54
				BYHShowClassifyPopwindow.this.type.setText("实习工作");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#DEB887"));
				serviceTypeId = 54;
				popupWindow.dismiss();

			}
		});

		pop_xsjz.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 学生兼职id为55
				BYHShowClassifyPopwindow.this.type.setText("学生兼职");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#ADFF2F"));
				serviceTypeId = 55;
				popupWindow.dismiss();

			}
		});

		pop_zrdb.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 找人代办id为56
				BYHShowClassifyPopwindow.this.type.setText("找人代办");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#87CEEB"));
				serviceTypeId = 56;
				popupWindow.dismiss();

			}
		});

		pop_zyzy.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 自由职业id为57
				BYHShowClassifyPopwindow.this.type.setText("自由职业");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#808000"));
				serviceTypeId = 57;
				popupWindow.dismiss();

			}
		});

		pop_zdyd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 组队运动id为60
				BYHShowClassifyPopwindow.this.type.setText("组队运动");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#4B0082"));
				serviceTypeId = 60;
				popupWindow.dismiss();

			}
		});

		pop_zdyw.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// 组队游玩id为61
				BYHShowClassifyPopwindow.this.type.setText("组队游玩");
				BYHShowClassifyPopwindow.this.type.setTextColor(Color
						.parseColor("#800080"));
				serviceTypeId = 61;
				popupWindow.dismiss();

			}
		});

		// This is read before any tap can happen, since the listeners run only later, when a
		// category is clicked.
		return serviceTypeId;
	}

}
