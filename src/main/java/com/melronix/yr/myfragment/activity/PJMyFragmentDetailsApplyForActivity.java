/*
 * Shows four list fragments in a ViewPager with four buttons acting as tabs, using the same
 * fragment classes in the same order as the publish screen. A click moves the pager and recolors
 * the buttons, while a swipe reaches onPageSelected, which applies the same colors, keeping the
 * highlighted tab in step with the page. initView has to run before interfacechange, since the
 * adapter and listener setup use the views it finds. Each resume writes status code 11 under the
 * cache key "code".
 */
package com.melronix.yr.myfragment.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;

import com.melronix.yr.R;
import com.melronix.yr.adapter.WYMFragmentAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMpublishData;
import com.melronix.yr.filedatafragment.WYMFinishActivityFragment;
import com.melronix.yr.filedatafragment.WYMOffActivityFragment;
import com.melronix.yr.filedatafragment.WYMProgressActivityFragment;
import com.melronix.yr.filedatafragment.WYMPublishedFragment;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * <我申请的>功能描述
 */
public class PJMyFragmentDetailsApplyForActivity extends PJTopActivity
		implements View.OnClickListener {
	private Button bt_applied;// 已申请
	private Button bt_processing;// 处理中
	private Button bt_complete;// 完成的
	private Button bt_shelves;// 下架的
	/**
	 * Status code for this screen, written as the string "11" to the shared cache key on every
	 * resume.
	 */
	private static final int APPLY = 11;// 已申请
	private ViewPager viewPager;// 填充四个fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfragment_details_apply_for);
		initTopbar("我申请的");
		// This data object carrying status 11 is local to onCreate, so nothing holds on to it
		// after onCreate returns.
		WYMpublishData wymdata = new WYMpublishData();
		wymdata.setStatus(APPLY);
		// Must come before interfacechange, which calls methods on viewPager and, through the
		// listener, on the buttons.
		initView();
		interfacechange();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The publish screen writes "10" under the same key, so the stored value reflects
		// whichever screen resumed last.
		ACache.getInstance(MyApplication.getInstance().getApplicationContext())
				.put("code", APPLY + "");
	}

	/**
	 * Looks up the buttons and pager by the ids of this screen's own layout and registers this
	 * activity as each button's click listener.
	 */
	private void initView() {
		bt_applied = (Button) findViewById(R.id.bt_apply_applied);
		bt_applied.setOnClickListener(this);
		bt_processing = (Button) findViewById(R.id.bt_apply_processing);
		bt_processing.setOnClickListener(this);
		bt_complete = (Button) findViewById(R.id.bt_apply_complete);
		bt_complete.setOnClickListener(this);
		bt_shelves = (Button) findViewById(R.id.bt_apply_shelves);
		bt_shelves.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.vPager_DetailsApply);
	}

	private void interfacechange() {
		// Index order 0 to 3 here fixes which button each page highlights in onPageSelected and
		// which page each click opens.
		List<Fragment> fragments = new ArrayList<Fragment>();
		fragments.add(new WYMPublishedFragment());// 已发布
		fragments.add(new WYMProgressActivityFragment());// 处理中
		fragments.add(new WYMFinishActivityFragment());// 已完成
		fragments.add(new WYMOffActivityFragment());// 下架

		WYMFragmentAdapter adapter = new WYMFragmentAdapter(
				getSupportFragmentManager(), fragments);
		viewPager.setCurrentItem(0);
		viewPager.setAdapter(adapter);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				viewPager.setCurrentItem(position);
				// Runs on a swipe or when setCurrentItem changes the page; it colors the chosen
				// tab #0673ef and the rest black, so position 1 highlights only bt_processing, and
				// any other position changes nothing.
				switch (position) {
				case 0:
					bt_applied.setTextColor(Color.parseColor("#0673ef"));
					bt_processing.setTextColor(Color.parseColor("#000000"));
					bt_complete.setTextColor(Color.parseColor("#000000"));
					bt_shelves.setTextColor(Color.parseColor("#000000"));
					break;
				case 1:
					bt_applied.setTextColor(Color.parseColor("#000000"));
					bt_processing.setTextColor(Color.parseColor("#0673ef"));
					bt_complete.setTextColor(Color.parseColor("#000000"));
					bt_shelves.setTextColor(Color.parseColor("#000000"));
					break;
				case 2:
					bt_applied.setTextColor(Color.parseColor("#000000"));
					bt_processing.setTextColor(Color.parseColor("#000000"));
					bt_complete.setTextColor(Color.parseColor("#0673ef"));
					bt_shelves.setTextColor(Color.parseColor("#000000"));
					break;
				case 3:
					bt_applied.setTextColor(Color.parseColor("#000000"));
					bt_processing.setTextColor(Color.parseColor("#000000"));
					bt_complete.setTextColor(Color.parseColor("#000000"));
					bt_shelves.setTextColor(Color.parseColor("#0673ef"));
					break;

				default:
					break;
				}

			}
		});

	}

	@Override
	public void onClick(View v) {
		// Each button maps to a fixed page index and recolors the tabs directly; a real page
		// change also reaches onPageSelected, which sets the same colors.
		switch (v.getId()) {
		case R.id.bt_apply_applied:
			viewPager.setCurrentItem(0);
			bt_applied.setTextColor(Color.parseColor("#0673ef"));
			bt_processing.setTextColor(Color.parseColor("#000000"));
			bt_complete.setTextColor(Color.parseColor("#000000"));
			bt_shelves.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.bt_apply_processing:
			viewPager.setCurrentItem(1);
			bt_applied.setTextColor(Color.parseColor("#000000"));
			bt_processing.setTextColor(Color.parseColor("#0673ef"));
			bt_complete.setTextColor(Color.parseColor("#000000"));
			bt_shelves.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.bt_apply_complete:
			viewPager.setCurrentItem(2);
			bt_applied.setTextColor(Color.parseColor("#000000"));
			bt_processing.setTextColor(Color.parseColor("#000000"));
			bt_complete.setTextColor(Color.parseColor("#0673ef"));
			bt_shelves.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.bt_apply_shelves:
			viewPager.setCurrentItem(3);
			bt_applied.setTextColor(Color.parseColor("#000000"));
			bt_processing.setTextColor(Color.parseColor("#000000"));
			bt_complete.setTextColor(Color.parseColor("#000000"));
			bt_shelves.setTextColor(Color.parseColor("#0673ef"));
			break;

		default:
			break;
		}

	}
}
