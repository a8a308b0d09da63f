/*
 * Shows a tabbed pager of services. When its view is created it binds the indicator and pager from
 * the layout, then asks HXPHttpServer for a list of BYHShopInfoData. In the callback it builds an
 * HXPNearAdapter from that list, attaches it to the pager, and links and styles the tab indicator.
 * The adapter gets its FragmentManager from the fm field, so setFm must be called before the view
 * is created.
 */
package com.melronix.yr.fragment;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melronix.yr.R;
import com.melronix.yr.adapter.HXPNearAdapter;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.thirdlibrary.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

public class HXPNearServices extends Fragment {
    FragmentManager fm;
    private TabPageIndicator indicator;
    private ViewPager viewPager;
    /**
     * Holds the last server result. A null result is replaced by an empty list, so the adapter
     * never receives null.
     */
    List<BYHShopInfoData> list;

    public FragmentManager getFm() {
        return fm;
    }

    public void setFm(FragmentManager fm) {
        this.fm = fm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.hxpnearservices, container, false);
        initview(view);
        getdata(fm);
        return view;
    }

    /**
     * The request is asynchronous and views are touched only in the callback, which relies on
     * initview having already filled indicator and viewPager.
     */
    private void getdata(final FragmentManager fm) {
        HXPHttpServer server = new HXPHttpServer();
        server.getServer(new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                if ((List) result != null) {
                    list = (List) result;
                } else {
                    list = new ArrayList<>();
                }
                HXPNearAdapter adapter = new HXPNearAdapter(HXPNearServices.this.fm, list, 2);
                viewPager.setAdapter(adapter);
                // Linked only after setAdapter, so the indicator is bound to a pager that already
                // holds this result's pages; it is then restyled.
                indicator.setViewPager(viewPager);
                setTabPagerIndicator();
            }
        });
    }

    /**
     * 设置indicator属性
     */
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

        indicator = (TabPageIndicator) view.findViewById(R.id.service_indicator);
        viewPager = (ViewPager) view.findViewById(R.id.service_viewPager);

    }
}
