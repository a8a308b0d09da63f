/*
 * Supplies the pages of a fragment pager for nearby listings, one HXPBasicFragment per page, in
 * one of two modes chosen by type at construction. In mode 1 there are eleven category pages over
 * a List<BYHSy_xuqiuliebiao_data>; any other type gives a single "全部" page over an
 * ArrayList<BYHShopInfoData>.
 */
package com.melronix.yr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.fragment.HXPBasicFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询附近Adapter
 */
public class HXPNearAdapter extends FragmentPagerAdapter {
	// 订单
	String[] titles = { "全部", "外卖跑腿", "出行叫车", "找人咨询", "公益志愿", "实习工作", "学生兼职",
			"找人代办", "自由职业", "找人维修", "组队合作" };
	/**
	 * Parallel to titles: the ID at an index goes with the title at the same index, so position 9
	 * passes 60, and both arrays must keep the same length.
	 */
	private int[] serverID = { 0, 50, 51, 52, 53, 54, 55, 56, 57, 60, 61 };
	// 服务商
	String[] servicestitles = { "全部" };
	int type = 1;// 类型,1，代表需求大厅，其他代表服务商
	List<BYHSy_xuqiuliebiao_data> list_feilei;
	ArrayList<BYHShopInfoData> list;

	/**
	 * The Object argument is cast according to type, so it must be a List<BYHSy_xuqiuliebiao_data>
	 * when type is 1 and an ArrayList<BYHShopInfoData> otherwise.
	 */
	public HXPNearAdapter(FragmentManager fm, Object list_feilei, int type) {
		super(fm);
		this.type = type;
		if (type == 1) {
			this.list_feilei = (List<BYHSy_xuqiuliebiao_data>) list_feilei;
		} else {
			list = (ArrayList<BYHShopInfoData>) list_feilei;
		}
	}

	/**
	 * Every page receives the same shared list; in mode 1 each page gets its own title and server
	 * ID, otherwise ID 0.
	 */
	@Override
	public Fragment getItem(int position) {
		HXPBasicFragment basic;
		if (type == 1) {
			basic = HXPBasicFragment.newInstance("1");
			basic.setData(list_feilei, titles[position], type,
					serverID[position]);
		} else {
			basic = HXPBasicFragment.newInstance("1");
			basic.setData(list, servicestitles[position], type, 0);
		}

		return basic;
	}

	@Override
	public int getCount() {
		// 判断是服务商还是订单
		return type == 1 ? titles.length : servicestitles.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// 判断是服务商还是订单
		return type == 1 ? titles[position] : servicestitles[position];
	}
}
