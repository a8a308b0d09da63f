/*
 * Shows the user's collected items as two swipeable pages, switched either by swiping or by
 * tapping two tab buttons. The selected button's text is blue and the other's is black. onCreate
 * binds the views and builds the pager. onResume writes the collect code into ACache on every
 * resume.
 */
package com.melronix.yr.myfragment.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.melronix.yr.R;
import com.melronix.yr.adapter.WYMFragmentAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMpublishData;
import com.melronix.yr.filedatafragment.WYMCollect;
import com.melronix.yr.filedatafragment.WYMProgressActivityFragment;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

public class PJMyFragmentDetailsMyCollectActivity extends PJTopActivity implements View.OnClickListener {
	
	private Button b_order;
	private Button b_ser;
	private ViewPager pager;
	private FrameLayout frame;
	private int size=10;
	/**
	 * 0x0c is 12, so onResume stores it as the string "12".
	 */
	private static final int COLLECT=0x0c;
	private WYMpublishData wymdata;
	private int nOTICE=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myfragment_details_mycollect);
		initTopbar("我收藏的");
		wymdata=new WYMpublishData();
		wymdata.setStatus(COLLECT);
		initview();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// This runs on each resume, so the cached code is set back to 12 whenever this screen
		// comes to the foreground.
		ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("code", COLLECT+"");
	}
	private void initview() {
		b_order = (Button) findViewById(R.id.button_order_collect);
		b_order.setOnClickListener(this);
		b_ser = (Button) findViewById(R.id.button_server_collect);
		b_ser.setOnClickListener(this);
		pager = (ViewPager) findViewById(R.id.collect_viewpager);
		getviewPager();
	}


	private void getviewPager() {
		 // Page order fixes the tab mapping: index 0 is WYMProgressActivityFragment under b_order,
		 // and index 1 is WYMCollect under b_ser.
		 List<Fragment> list = new ArrayList<Fragment>();
		 list.add(new WYMProgressActivityFragment());
		 list.add(new WYMCollect());
		 WYMFragmentAdapter adapter=new WYMFragmentAdapter(getSupportFragmentManager(),list);
		 pager.setCurrentItem(0);
	     pager.setAdapter(adapter);
	     pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			// Swiping recolors the buttons the same way onClick does, so both paths leave one
			// button blue and the other black.
			@Override
			public void onPageSelected(int position) {
				pager.setCurrentItem(position);
				switch (position) {
				case 0:
					b_order.setTextColor(Color.parseColor("#0673ef"));
					b_ser.setTextColor(Color.parseColor("#000000"));
					break;
				case 1:
					b_order.setTextColor(Color.parseColor("#000000"));
					b_ser.setTextColor(Color.parseColor("#0673ef"));
					break;
				}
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
	 * A tap moves the pager and sets the colors directly; because the page changes, onPageSelected
	 * may then apply the same colors again.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.button_order_collect:
			pager.setCurrentItem(0);
			b_order.setTextColor(Color.parseColor("#0673ef"));
			b_ser.setTextColor(Color.parseColor("#000000"));
			break;
		case R.id.button_server_collect:
			pager.setCurrentItem(1);
			b_order.setTextColor(Color.parseColor("#000000"));
			b_ser.setTextColor(Color.parseColor("#0673ef"));
			break;
		}
	}
}
