/*
 * Serves the supplied Fragment list as ViewPager pages, one per position.
 */
package com.melronix.yr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 的页面就是传进来的 Fragment 列表
 */
public class WYMFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public WYMFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        // A null list gives no pages.
        return list == null ? 0 : list.size();
    }
}
