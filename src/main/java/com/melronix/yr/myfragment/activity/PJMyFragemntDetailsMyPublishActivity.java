/*
 * Shows four list fragments (published, processing, finished, taken down) in a ViewPager, with
 * four buttons above it acting as tabs. A button click moves the pager to its page and recolors
 * the buttons, and a swipe reaches onPageSelected, which applies the same colors, so the
 * highlighted tab follows the page whichever way it changes. onCreate must run initView before
 * interfacechange, because the adapter and listener setup use the pager and buttons found there.
 * On every resume the screen writes its status code 10 under the shared cache key "code".
 */
package com.melronix.yr.myfragment.activity;

import android.content.SharedPreferences;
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
 * <我的发布>功能描述
 */
public class PJMyFragemntDetailsMyPublishActivity extends PJTopActivity
		implements View.OnClickListener {
	private Button bt_published;// 已发布
	private Button bt_processing;// 处理中
	private Button bt_complete;// 完成的
	private Button bt_shelves;// 下架的
	private WYMpublishData wymdata;
	/**
	 * Status code for this screen; it is set on wymdata and written as the string "10" to the
	 * cache on every resume.
	 */
	private static final int PUBLISH = 10;// 已发布
	private ViewPager viewPager;// 填充四个fragment

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, otherwise findViewById finds no views and
		// returns null.
		setContentView(R.layout.activity_myfragment_details_publish);
		initTopbar("我发布的");
		initView();
		wymdata = new WYMpublishData();
		wymdata.setStatus(PUBLISH);
		interfacechange();// 将标题和Fragment关联起来

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on each return to the foreground, so "10" overwrites any value written under "code"
		// meanwhile, such as "11" from the apply screen; whichever of the two screens resumed last
		// wins.
		ACache.getInstance(MyApplication.getInstance().getApplicationContext())
				.put("code", PUBLISH + "");
	}

	/**
	 * Holds the notice value only while Refreshnotification runs; it is reset to 0 before that
	 * method returns.
	 */
	private int nOTICE = 0;

	/*
	 * 刷新通知标记：非0时写入"refresh"配置
	 */
	private void Refreshnotification(String key, int notice) {
		// Saves notice under key in the private "refresh" preferences only when it is non-zero, so
		// passing 0 never clears an earlier stored value; commit() writes synchronously.
		this.nOTICE = notice;// 将参数的值赋给类中的字段
		if (nOTICE != 0) {
			SharedPreferences sp = getSharedPreferences("refresh", MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, notice);
			editor.commit();
		}
		nOTICE = 0;
	}

	private int size = 10;

	/**
	 * Binds the four tab buttons and the pager from the layout set in onCreate, registering this
	 * activity as each button's click listener.
	 */
	private void initView() {
		bt_published = (Button) findViewById(R.id.my_Published_published_button);
		bt_published.setOnClickListener(this);
		bt_processing = (Button) findViewById(R.id.my_Published_processing_button);
		bt_processing.setOnClickListener(this);
		bt_complete = (Button) findViewById(R.id.my_Published_complete_button);
		bt_complete.setOnClickListener(this);
		bt_shelves = (Button) findViewById(R.id.my_Published_shelves_button);
		bt_shelves.setOnClickListener(this);
		viewPager = (ViewPager) findViewById(R.id.my_Published_frame);
	}

	private void interfacechange() {
		// Page order is fixed: index 0 published, 1 processing, 2 finished, 3 taken down; both
		// onPageSelected and onClick depend on these indexes.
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
				// Reached on a swipe and also when setCurrentItem changes the page; the selected
				// tab gets #0673ef and the other three black, for example position 2 highlights
				// only bt_complete. Any position outside 0 to 3 leaves the colors as they are.
				switch (position) {
				case 0:
					bt_published.setTextColor(Color.parseColor("#0673ef"));
					bt_processing.setTextColor(Color.parseColor("#000000"));
					bt_complete.setTextColor(Color.parseColor("#000000"));
					bt_shelves.setTextColor(Color.parseColor("#000000"));
					break;
				case 1:
					bt_published.setTextColor(Color.parseColor("#000000"));
					bt_processing.setTextColor(Color.parseColor("#0673ef"));
					bt_complete.setTextColor(Color.parseColor("#000000"));
					bt_shelves.setTextColor(Color.parseColor("#000000"));
					break;
				case 2:
					bt_published.setTextColor(Color.parseColor("#000000"));
					bt_processing.setTextColor(Color.parseColor("#000000"));
					bt_complete.setTextColor(Color.parseColor("#0673ef"));
					bt_shelves.setTextColor(Color.parseColor("#000000"));
					break;
				case 3:
					bt_published.setTextColor(Color.parseColor("#000000"));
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
		// Each button maps to one page index, moves the pager there and recolors the tabs at once;
		// when the page actually changes, onPageSelected then applies the same colors again.
		switch (v.getId()) {
		case R.id.my_Published_published_button:
			viewPager.setCurrentItem(0);
			bt_published.setTextColor(Color.parseColor("#0673ef"));
			bt_processing.setTextColor(Color.parseColor("#000000"));
			bt_complete.setTextColor(Color.parseColor("#000000"));
			bt_shelves.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.my_Published_processing_button:
			viewPager.setCurrentItem(1);
			bt_published.setTextColor(Color.parseColor("#000000"));
			bt_processing.setTextColor(Color.parseColor("#0673ef"));
			bt_complete.setTextColor(Color.parseColor("#000000"));
			bt_shelves.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.my_Published_complete_button:
			viewPager.setCurrentItem(2);
			bt_published.setTextColor(Color.parseColor("#000000"));
			bt_processing.setTextColor(Color.parseColor("#000000"));
			bt_complete.setTextColor(Color.parseColor("#0673ef"));
			bt_shelves.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.my_Published_shelves_button:
			viewPager.setCurrentItem(3);
			bt_published.setTextColor(Color.parseColor("#000000"));
			bt_processing.setTextColor(Color.parseColor("#000000"));
			bt_complete.setTextColor(Color.parseColor("#000000"));
			bt_shelves.setTextColor(Color.parseColor("#0673ef"));
			break;

		default:
			break;
		}

	}
}
