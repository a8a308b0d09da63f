/*
 * A fragment that lists the user's wallet orders under three status tabs and reloads the list
 * whenever a tab is tapped or the list is pulled down. A tab tap recolours the labels and passes a
 * tab index to ColorChange, which picks a row layout and a query URL and hands the URL to getdata.
 * getdata saves the URL in the url field, so a later pull-down refresh repeats the last tab's
 * query. When the response arrives, getdata rebuilds the adapter from the returned rows and the
 * current layout. onCreateView must run before any response arrives, because the callback reads
 * view1, loadingview and listview.
 */
package com.melronix.yr.filedatafragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.adapter.WymWalletAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.Wymhttpdata;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我方已付款
 */

public class WYMWallet_payfor extends Fragment implements View.OnClickListener {

    //预支付、进行中、退款中
    private TextView tv_p, tv_f, tv_r;
    private PullToRefreshScrollView scrollview;
    private NoScrollListView listview;
    /**
     * Row layout resource handed to each new adapter; it is 0 until ColorChange first runs.
     */
    private int layout = 0;
    private List<Wymhttpdata.DataBean> list;
    /**
     * Root view, kept so the response callback can look up the pull-to-refresh view.
     */
    private View view1;

    private WymWalletAdapter adapter;
    //按用户id与状态查询，data匹配类：Wymhttpdata.DataBean
    private String url = "http://203.0.113.10/mobile/oauth/require/query/byuseridandstatus?user_id=" + MyApplication.getInstance().getUserId_2() +
            "&status=3&c=" + MyApplication.getInstance().getResult();
    /**
     * Hidden on the first response and never shown again in this class.
     */
    private LoadingView loadingview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view1 = inflater.inflate(R.layout.my_wallet_income_fragment, null);
        initview(view1);
        return view1;
    }

    private void initview(View view) {

        tv_p = (TextView) view.findViewById(R.id.my_wallet_fragment_tv_pre_payment);
        tv_p.setOnClickListener(this);
        tv_f = (TextView) view.findViewById(R.id.my_wallet_fragment_tv_progressing);
        tv_f.setOnClickListener(this);
        tv_r = (TextView) view.findViewById(R.id.my_wallet_fragment_tv_refund);
        tv_r.setOnClickListener(this);
        loadingview = (LoadingView) view.findViewById(R.id.loading_loadview2);
        listview = (NoScrollListView) view.findViewById(R.id.nolist_wallet);

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // This first request runs while layout is still 0; ColorChange(0) then sets the tab-0
        // layout and requests the same status-3 query again.
        getdata(url);
        ColorChange(0);


    }

    /**
     * Registered again on every response; pull-down repeats the stored url.
     */
    private void operating(final PullToRefreshScrollView scrollview) {
        scrollview.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                scrollview.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
                scrollview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
                scrollview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");
                //刷新数据在这里
                getdata(url);
                //刷新完成
                scrollview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                scrollview.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");
                scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");
                scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可刷新...");
                //刷新完成
                scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Any click from a view not listed below keeps k at 0 and reloads the first tab.
        int k = 0;
        switch (v.getId()) {
            case R.id.my_wallet_fragment_tv_pre_payment:
                k = 0;
                tv_r.setTextColor(Color.parseColor("#DD000000"));
                tv_f.setTextColor(Color.parseColor("#DD000000"));
                // The tapped label gets the highlight colour and the other two get the dark
                // colour.
                tv_p.setTextColor(Color.parseColor("#0673ef"));
                break;
            case R.id.my_wallet_fragment_tv_progressing:
                k = 1;
                tv_r.setTextColor(Color.parseColor("#DD000000"));
                tv_p.setTextColor(Color.parseColor("#DD000000"));
                tv_f.setTextColor(Color.parseColor("#0673ef"));
                break;
            case R.id.my_wallet_fragment_tv_refund:
                k = 2;
                tv_p.setTextColor(Color.parseColor("#DD000000"));
                tv_f.setTextColor(Color.parseColor("#DD000000"));
                tv_r.setTextColor(Color.parseColor("#0673ef"));
                break;
        }
        Log.d("WYMK", "pay" + k);
        ColorChange(k);

    }

    /**
     * Maps the tab index to a status and a layout: 0 gives status 3 with layout one, 1 gives
     * status 1 and 2 gives status 2, both with layout two. For k=1 the URL ends in "&status=1&c="
     * followed by the application's result value.
     */
    private void ColorChange(int k) {
        String ur = "";
        String u = "http://203.0.113.10/mobile/oauth/require/query/byuseridandstatus?user_id=";
        switch (k) {
            case 0:
                layout = R.layout.myfragment_wallet_add_view_one;
                ur = u + MyApplication.getInstance().getUserId_2() +
                        "&status=3&c=" + MyApplication.getInstance().getResult();
                break;
            case 1:
                layout = R.layout.myfragment_wallet_add_view_two;
                ur = u + MyApplication.getInstance().getUserId_2() +
                        "&status=1&c=" + MyApplication.getInstance().getResult();
                break;
            case 2:
                layout = R.layout.myfragment_wallet_add_view_two;
                ur = u + MyApplication.getInstance().getUserId_2() +
                        "&status=2&c=" + MyApplication.getInstance().getResult();
                break;
        }
        getdata(ur);
    }

    private void getdata(String ur) {
        // Storing the URL here is what lets pull-down refresh reload the tab that was selected
        // last.
        url = ur;
        Log.d("WYMUR", ur);
        WYMusHttpSever ushttpsever = new WYMusHttpSever();
        ushttpsever.WYMWallethttp(
                ur, new HXPGetresultinfo() {
                    @Override
                    public void getResultInfo(Object result) {
                        List<Wymhttpdata.DataBean> mylist = new ArrayList<Wymhttpdata.DataBean>();
                        mylist.clear();
                        // Unchecked cast: the callback's result must be a list of DataBean, or a
                        // ClassCastException is thrown here; the list created just above is
                        // replaced.
                        mylist = (List<Wymhttpdata.DataBean>) result;
                        list = mylist;
                        loadingview.setVisibility(View.GONE);
                        scrollview = (PullToRefreshScrollView) view1.findViewById(R.id.pt_wallet);
                        scrollview.setMode(BYHPullToRefreshBase.Mode.BOTH);
                        operating(scrollview);
                            // layout is read when the response arrives, not when the request was
                            // made, so it follows whichever tab was chosen most recently.
                            adapter = new WymWalletAdapter(list, getActivity(), layout);
                            listview.setAdapter(adapter);
                            adapter.notifyDataSetChanged();

                    }
                }
        );
    }

}
