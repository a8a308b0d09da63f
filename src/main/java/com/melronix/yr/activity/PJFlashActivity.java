/*
 * Runs a first-run guide as a ViewPager whose pages come from three parallel arrays indexed by
 * page position. The page count is TITLES.length, so IMAGES and TEXTS must be at least as long.
 * The button on the last page calls finishGuide, which clears the first-run flag in preferences,
 * opens login and closes the guide.
 */
package com.melronix.yr.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.login.PJLoginActivity;

/***
 * 首次运行的引导页：左右滑动几页介绍，最后一页点“立即体验”记下已不是首次运行，进入登录
 */
public class PJFlashActivity extends Activity {

	private static final int[] IMAGES = {R.drawable.logo, R.drawable.service, R.drawable.dingdan};
	private static final String[] TITLES = {"发布需求", "附近服务", "接单赚钱"};
	private static final String[] TEXTS = {
			"有事要办？写下需求和价格，附近的人来帮你",
			"查看身边的服务商和店铺，一键预约",
			"接附近的订单，完成任务收款到钱包"};

	private ViewPager viewPager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; Android rejects the request
		// once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题栏
		setContentView(R.layout.activity_flash);
		viewPager = (ViewPager) findViewById(R.id.flash_viewpager);
		viewPager.setAdapter(new FlashPagerAdapter());
	}

	/**
	 * 引导结束：以后启动不再显示引导页，进入登录
	 */
	private void finishGuide() {
		SharedPreferences mySharedPreferences = getSharedPreferences(
				"MobileRemoteMedical", MODE_PRIVATE);
		SharedPreferences.Editor editor = mySharedPreferences.edit();
		editor.putBoolean("userIsFirstRun", false);
		// commit writes synchronously, so the flag is stored before the login screen starts.
		editor.commit();
		Intent intent = new Intent(PJFlashActivity.this, PJLoginActivity.class);
		startActivity(intent);
		// Finishing removes the guide from the back stack, so Back from login does not return
		// here.
		finish();
	}

	class FlashPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = LayoutInflater.from(PJFlashActivity.this).inflate(
					R.layout.item_flash_page, container, false);
			ImageView image = (ImageView) page.findViewById(R.id.flash_page_image);
			TextView title = (TextView) page.findViewById(R.id.flash_page_title);
			TextView text = (TextView) page.findViewById(R.id.flash_page_text);
			TextView index = (TextView) page.findViewById(R.id.flash_page_index);
			Button start = (Button) page.findViewById(R.id.flash_page_start);
			image.setImageResource(IMAGES[position]);
			title.setText(TITLES[position]);
			text.setText(TEXTS[position]);
			// The label is one-based: position 1 of three pages shows "2/3".
			index.setText((position + 1) + "/" + TITLES.length);
			// Only the last position (2 with three titles) makes the start button visible and
			// wires it up. The other pages are freshly inflated and this code never touches their
			// button.
			if (position == TITLES.length - 1) {
				start.setVisibility(View.VISIBLE);
				start.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finishGuide();
					}
				});
			}
			// The inflated page is both added and returned, so the identity check in
			// isViewFromObject matches it and destroyItem can remove it.
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
