/*
 * Shows the user's wallet as two swipeable pages, income and expenditure, with two TextViews
 * acting as tabs. initview must run before operating, because operating attaches the adapter and
 * page listener to the viewpager that initview looks up. Swiping and tapping both end with the
 * active tab colored blue and the other one a translucent black.
 */
package com.melronix.yr.myfragment.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.adapter.WYMFragmentAdapter;
import com.melronix.yr.filedatafragment.WYMFragment_income;
import com.melronix.yr.filedatafragment.WYMWallet_payfor;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

public class PJMyFragmentDetailsMyWalletActivity extends PJTopActivity implements View.OnClickListener {
	
	private TextView tv_income;
	private TextView tv_pay;
	private ViewPager viewpager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfragment_details_mywallet);
		initTopbar("我的钱包");
		initview();
		operating();
	}
	private void operating() {
		List<Fragment> fragmentList=new ArrayList<Fragment>();
		fragmentList.add(new WYMFragment_income());
		// Index 0 is WYMFragment_income and index 1 is WYMWallet_payfor; getTextColor and onClick
		// both rely on this order.
		fragmentList.add(new WYMWallet_payfor());
		WYMFragmentAdapter adapter=new WYMFragmentAdapter(getSupportFragmentManager(), fragmentList);
		viewpager.setAdapter(adapter);
		viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				viewpager.setCurrentItem(position);
				getTextColor(position);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
	}
	/**
	 * Colors the tab for this position blue and the other tab translucent black; any position
	 * other than 0 or 1 changes nothing.
	 */
	private void getTextColor(int position) {
		switch (position) {
		case 0:
			tv_income.setTextColor(Color.parseColor("#0673ef"));
			// #DD000000 is read as ARGB: alpha 0xDD is 221 out of 255, so the text is about 87%
			// opaque black.
			tv_pay.setTextColor(Color.parseColor("#DD000000"));
			break;
		case 1:
			tv_pay.setTextColor(Color.parseColor("#0673ef"));
			tv_income.setTextColor(Color.parseColor("#DD000000"));
			break;
		}
	}
	private void initview() {
		tv_income=(TextView) findViewById(R.id.my_wallet_income_button);
		tv_income.setOnClickListener(this);
		tv_pay=(TextView) findViewById(R.id.my_wallet_expenditure_button);
		tv_pay.setOnClickListener(this);
		viewpager=(ViewPager) findViewById(R.id.wallet_viewpager);
		viewpager.setCurrentItem(0);
	}

	/**
	 * A tap changes the page and sets the same colors that getTextColor would set for that index.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.my_wallet_income_button:
			viewpager.setCurrentItem(0);
			tv_income.setTextColor(Color.parseColor("#0673ef"));
			tv_pay.setTextColor(Color.parseColor("#DD000000"));
			break;
		case R.id.my_wallet_expenditure_button:
			viewpager.setCurrentItem(1);
			tv_pay.setTextColor(Color.parseColor("#0673ef"));
			tv_income.setTextColor(Color.parseColor("#DD000000"));
			break;
		}
	}
}
