/*
 * Shows the user's coupons as four pages in a ViewPager kept in step with a row of radio tabs
 * inside a horizontal scroll view. initView builds the pages, and the adapter serves them from
 * mFragments. Two listeners link the controls both ways: checking a tab moves the pager, and
 * selecting a page checks its tab, scrolls that tab into view and slides the indicator bar.
 */
package com.melronix.yr.coupons;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

/** 消息详情--优惠卷 */
public class PJMessageDetailsCouponsActivity extends PJTopActivity {
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	private TextView mIndicator;
	/**
	 * Filled once in initView and read by the adapter; its order is the page order that the tab
	 * switch relies on.
	 */
	private List<Fragment> mFragments = new ArrayList<Fragment>();
	private PJMyCouponsFragment mMyCouponsFragment;

	private HorizontalScrollView mScrollView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_coupons);
		initTopbar("我的优惠券");
		initView();

	}

	private void initView() {
		mScrollView = (HorizontalScrollView) findViewById(R.id.scroll);
		mViewPager = (ViewPager) findViewById(R.id.vp_coupons_viewpager);
		mIndicator = (TextView) findViewById(R.id.tv_coupons_indicator);

		mRadioGroup = (RadioGroup) findViewById(R.id.radioGroup);

		// Each page is a separate PJMyCouponsFragment told its position through the "INDEX"
		// argument, 0 to 3.
		for (int i = 0; i < 4; i++) {
			mMyCouponsFragment = new PJMyCouponsFragment();
			Bundle bundle = new Bundle();

			bundle.putInt("INDEX", i);
			mMyCouponsFragment.setArguments(bundle);
			mFragments.add(mMyCouponsFragment);
		}

		MyCouponsFragmentAdapter myFragmentAdapter = new MyCouponsFragmentAdapter(
				getSupportFragmentManager());
		mViewPager.setAdapter(myFragmentAdapter);// 设置数据源

		/**
		 * 单选RadioButton选中事件处理
		 */
		mRadioGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {

						// Grows the checked tab to 110% about its own centre over 2000 ms and
						// holds it there; the other tabs have their animation cleared, which
						// returns them to normal size.
						ScaleAnimation sAnim = new ScaleAnimation(1.0f, 1.1f,
								1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
								Animation.RELATIVE_TO_SELF, 0.5f);
						sAnim.setDuration(2000);
						sAnim.setFillAfter(true);// 设置完动画后，显示是的动画结束时的那个画面

						for (int i = 0; i < group.getChildCount(); i++) {
							RadioButton radioBtn = (RadioButton) group
									.getChildAt(i);
							if (radioBtn.isChecked()) {
								System.out.println("===i==" + i);
								radioBtn.startAnimation(sAnim);
							} else {
								radioBtn.clearAnimation();
							}
						}

						// Tab ids map to pages 0 to 3; an id not listed leaves the current page
						// unchanged.
						switch (checkedId) {
						case R.id.rb_coupons_all:
							mViewPager.setCurrentItem(0);// 选中第一个页面
							break;

						case R.id.rb_coupons_tobeused:
							mViewPager.setCurrentItem(1);// 选中第二个页面
							break;

						case R.id.rb_coupons_hasbeenused:
							mViewPager.setCurrentItem(2);// 选中第三个页面
							break;

						case R.id.rb_coupons_expired:
							mViewPager.setCurrentItem(3);// 选中第四个页面
							break;
						}

					}
				});

		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// This assumes the group's children are all RadioButtons in page order; checking
				// one fires the group listener above, which animates it.
				RadioButton radioBtn = (RadioButton) mRadioGroup
						.getChildAt(position);
				radioBtn.setChecked(true);

				DisplayMetrics outMetrics = new DisplayMetrics();
				getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

				int radioBtnPiexls = radioBtn.getWidth();
				// Brings the tab's centre to mid-screen: for position 3, tab width 270 and screen
				// width 1080, distance = 3.5*270 - 540 = 405.
				int distance = (int) ((position + 0.5) * radioBtnPiexls - outMetrics.widthPixels / 2);
				mScrollView.scrollTo(distance, 0);// 目的地的水平坐标，垂直坐标为0

			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIndicator
						.getLayoutParams();
				// The indicator is one tab wide and follows the swipe: position 1 with offset 0.5
				// and width 180 gives a left margin of 270.
				params.leftMargin = (int) ((position + positionOffset) * params.width);
				mIndicator.setLayoutParams(params);

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/*
	 * 数据源....
	 */
	class MyCouponsFragmentAdapter extends FragmentPagerAdapter {

		public MyCouponsFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return mFragments.get(position);
		}

		@Override
		public int getCount() {
			return mFragments.size();
		}

	}

}
