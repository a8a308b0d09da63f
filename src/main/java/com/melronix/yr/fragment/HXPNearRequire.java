/*
 * Hosts a tabbed pager whose pages come from an HXPNearAdapter. That adapter is built with the
 * fragment manager given through setFm, a new empty list and the value 1. setFm has to be called
 * before the view is created, since onCreateView hands fm to the adapter. The tab indicator is
 * bound to the pager and then styled with white dividers and indicator, green selected text and
 * grey text.
 */
package com.melronix.yr.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melronix.yr.R;
import com.melronix.yr.adapter.HXPNearAdapter;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.thirdlibrary.HorizontalInnerViewPager;
import com.melronix.yr.thirdlibrary.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HXPNearRequire extends Fragment {

	private List<BYHSy_xuqiuliebiao_data> list_feilei;
	private HorizontalInnerViewPager viewPager;
	private TabPageIndicator indicator;
	/**
	 * Fragment manager handed to the pager adapter; it is set from outside through setFm rather
	 * than taken from this fragment.
	 */
	FragmentManager fm;

	public HXPNearRequire() {
		// Required empty public constructor
	}

	public FragmentManager getFm() {
		return fm;
	}

	public void setFm(FragmentManager fm) {
		this.fm = fm;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater
				.inflate(R.layout.hxpnearrequire, container, false);
		initview(view);
		// The list is always created empty here, so the adapter gets no entries from this
		// fragment.
		list_feilei = new ArrayList<>();

		HXPNearAdapter adapter = new HXPNearAdapter(fm, list_feilei, 1);
		viewPager.setAdapter(adapter);
		indicator.setViewPager(viewPager);
		setTabPagerIndicator();
		return view;
	}

	private void setTabPagerIndicator() {
		indicator.setIndicatorMode(TabPageIndicator.IndicatorMode.MODE_WEIGHT_NOEXPAND_NOSAME);
		indicator.setDividerColor(Color.parseColor("#ffffff"));
		indicator.setDividerPadding(10);
		indicator.setIndicatorColor(Color.parseColor("#ffffff"));
		indicator.setTextColorSelected(Color.parseColor("#43A44b"));
		indicator.setTextColor(Color.parseColor("#797979"));
		indicator.setTextSize(30);
	}

	private void initview(View view) {
		indicator = (TabPageIndicator) view.findViewById(R.id.indicator);
		viewPager = (HorizontalInnerViewPager) view
				.findViewById(R.id.viewPager);

	}

}
