/*
 * Pages a fixed number of screens, one per entry in the given fragment list. Each page is a new
 * fragment built from the same code and has an empty title.
 */
package com.melronix.yr.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.melronix.yr.bean.WYMOrderShopnameBean;
import com.melronix.yr.fragment.BYHSyClassifyFjddFragment;

import java.util.List;

public class Sy_wympt_ViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private String mycode;
    private String myid="0";
    private List<WYMOrderShopnameBean.DataBean> orderlist;

    public Sy_wympt_ViewPagerAdapter(FragmentManager fm,List<Fragment> fragmentList,String mycode) {
        super(fm);
        this.fragmentList = fragmentList;
        this.mycode=mycode;
    }

    @Override
    public Fragment getItem(int position) {
        // The position is ignored, so every page is created from the identical mycode.
        return BYHSyClassifyFjddFragment.newInstance(mycode);
    }

    @Override
    public int getCount() {
        // The supplied fragments only set the page count; they are never shown.
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Every tab title is empty text.
        return "";
    }
}
