/*
 * Shows two fragment pages in a ViewPager, with recommended orders at index 0 and booking requests
 * at index 1, under two text tabs. Tapping a tab only moves the pager. Tab colours change from
 * onPageSelected, so swipes and taps both go through setTabColor. The fragment add order, the
 * indexes in onClick and the checks in setTabColor must all agree.
 */
package com.melronix.yr.message.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.melronix.yr.R;
import com.melronix.yr.adapter.WYMFragmentAdapter;
import com.melronix.yr.message.activity.fragment.PJRecommendApplyFragment;
import com.melronix.yr.message.activity.fragment.PJRecommendOrederFragment;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐订单：两页，推荐给我的订单 和 顾客向我的店铺发来的预约申请
 */
public class PJMessageDetailsRecommendActivity extends PJTopActivity implements View.OnClickListener {

    private ViewPager viewPager;
    private TextView tabOrder;
    private TextView tabApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_recommend);
        initTopbar("推荐订单");
        tabOrder = (TextView) findViewById(R.id.recommend_tab_order);
        tabApply = (TextView) findViewById(R.id.recommend_tab_apply);
        viewPager = (ViewPager) findViewById(R.id.recommend_viewpager);
        tabOrder.setOnClickListener(this);
        tabApply.setOnClickListener(this);

        // The order of these adds fixes the page indexes: 0 for orders and 1 for requests, as used
        // by onClick and setTabColor.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new PJRecommendOrederFragment());
        list.add(new PJRecommendApplyFragment());
        WYMFragmentAdapter adapter = new WYMFragmentAdapter(getSupportFragmentManager(), list);
        viewPager.setAdapter(adapter);
        // setCurrentItem from a tab tap fires onPageSelected when the page actually changes, so
        // this one listener keeps the colours right for both taps and swipes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setTabColor(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Page 0 is already the current page of a freshly set adapter, so the starting colours are
        // applied directly rather than left to the listener.
        viewPager.setCurrentItem(0);
        setTabColor(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.recommend_tab_order:
                viewPager.setCurrentItem(0);
                break;
            case R.id.recommend_tab_apply:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    /**
     * Exactly one of the two tabs turns green for position 0 or 1, and the other turns grey.
     */
    private void setTabColor(int position) {
        tabOrder.setTextColor(position == 0 ? Color.parseColor("#11CD6E") : Color.parseColor("#666666"));
        tabApply.setTextColor(position == 1 ? Color.parseColor("#11CD6E") : Color.parseColor("#666666"));
    }
}
