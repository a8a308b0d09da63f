/*
 * Shows the current user's wallet records under three tabs, loading each tab's rows over HTTP and
 * drawing them with a tab-specific item layout. onActivityCreated loads tab kk through
 * ColorChange, and each tap on a tab header recolors the three headers and calls ColorChange with
 * that tab's index. ColorChange sets the shared layout field and builds the query URL. getdata
 * stores that URL in url, sends it through WYMWallethttp, and the callback builds a new
 * WymWalletAdapter from layout and the returned list. The pull-to-refresh view is found and wired
 * in that callback, so pull-down reloads whatever URL was last requested.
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

public class WYMFragment_income extends Fragment implements View.OnClickListener{
    private TextView tv_p,tv_f,tv_r;
    private NoScrollListView listview;
    private PullToRefreshScrollView scrollview;
    /**
     * Root view kept so the response callback can find the refresh view later.
     */
    private View view1;
    private int layout;// 确定item的布局
    private WymWalletAdapter adapter;
    private List<Wymhttpdata.DataBean> list;
    /**
     * Last requested URL; pull-down reloads it, so a refresh stays on the selected tab.
     */
    private String url="";
    private LoadingView loadingview;
    /**
     * Tab loaded when the fragment starts; 0 is the first header.
     */
    private int kk=0;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view1 = inflater.inflate(R.layout.my_wallet_income_fragment,null);
        initview(view1);
        return view1;
    }

    private void initview(View view) {
        tv_p= (TextView) view.findViewById(R.id.my_wallet_fragment_tv_pre_payment);
        tv_p.setOnClickListener(this);
        tv_f= (TextView) view.findViewById(R.id.my_wallet_fragment_tv_progressing);
        tv_f.setOnClickListener(this);
         tv_r= (TextView) view.findViewById(R.id.my_wallet_fragment_tv_refund);
        tv_r.setOnClickListener(this);
        loadingview = (LoadingView) view.findViewById(R.id.loading_loadview2);
        listview= (NoScrollListView) view.findViewById(R.id.nolist_wallet);
    }
    //加载默认选项的数据
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loads the first tab without setting header colors, which keep the layout's own colors
        // until a tap.
        ColorChange(kk);
    }

    /**
     * Installs the refresh listener on the view found in the response callback; it is called again
     * on every response.
     */
    private void operating(final PullToRefreshScrollView scrollview) {
        scrollview.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                scrollview.getLoadingLayoutProxy(true, false).setPullLabel(
                        "下拉刷新...");
                scrollview.getLoadingLayoutProxy(true, false)
                        .setRefreshingLabel("正在刷新...");
                scrollview.getLoadingLayoutProxy(true, false)
                        .setReleaseLabel("松开即可刷新...");
                // Repeats the query saved in url, which belongs to the tab selected last.
                getdata(url);
                scrollview.onRefreshComplete();
            }
            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                scrollview.getLoadingLayoutProxy(false, true).setPullLabel(
                        "上拉刷新...");
                scrollview.getLoadingLayoutProxy(false, true)
                        .setRefreshingLabel("正在刷新...");
                scrollview.getLoadingLayoutProxy(false, true)
                        .setReleaseLabel("松开即可刷新...");
                // Pull-up only sets its labels and ends the refresh; no request is made.
                scrollview.onRefreshComplete();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // An unmatched id keeps k at 0, which reloads the first tab.
        int k = 0;
        switch (v.getId()) {
            case R.id.my_wallet_fragment_tv_pre_payment:
                k = 0;
                tv_r.setTextColor(Color.parseColor("#DD000000"));
                tv_f.setTextColor(Color.parseColor("#DD000000"));
                // The chosen header turns blue (#0673ef) and the other two get the dark color, so
                // one header is highlighted at a time.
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
        }
        Log.d("WYMK","income"+k);
        ColorChange(k);
    }

    /**
     * Maps a tab index to an item layout and a query URL built from the user id, a status list and
     * getResult(); e.g. tab 1 asks for status=12 with the second layout. An index outside 0–2
     * leaves ur empty and layout unchanged, and getdata still runs with that empty URL.
     */
    private void ColorChange(int k) {
        String u = "http://203.0.113.10/mobile/oauth/require/query/byuseridandstatus?user_id=";
        String ur = "";
        switch (k){
            case 0:
                layout=R.layout.myfragment_wallet_add_view_one;
                ur= u+MyApplication.getInstance().getUserId_2()+ "&status=0,1,2,5&c=" + MyApplication.getInstance().getResult();
                break;
            case 1:
                layout=R.layout.myfragment_wallet_add_view_two;
                ur= u+MyApplication.getInstance().getUserId_2()+ "&status=12&c=" + MyApplication.getInstance().getResult();
                break;
            case 2:
                // Tabs 1 and 2 share this layout; only the status list differs.
                layout=R.layout.myfragment_wallet_add_view_two;
                ur= u+MyApplication.getInstance().getUserId_2()+ "&status=3,4,6&c=" + MyApplication.getInstance().getResult();
                break;
        }
        getdata(ur);
    }

    private void getdata(String ur) {
        // Saved before the request, so a pull-down repeats this tab even while the response is
        // pending.
        url=ur;
        Log.d("WYMUR", ur);
        WYMusHttpSever ushttpsever=new WYMusHttpSever();
       ushttpsever.WYMWallethttp(ur, new HXPGetresultinfo() {
           @Override
           public void getResultInfo(Object result) {
               List<Wymhttpdata.DataBean> mylist = new ArrayList<Wymhttpdata.DataBean>();
               mylist.clear();
               loadingview.setVisibility(View.GONE);
               // The refresh view is looked up here rather than in initview, so scrollview stays
               // null until the first response arrives.
               scrollview=(PullToRefreshScrollView) view1.findViewById(R.id.pt_wallet);

               scrollview.setMode(BYHPullToRefreshBase.Mode.BOTH);

               operating(scrollview);
               // A null result leaves the previous adapter and rows on screen.
               if (result !=null){
                   mylist= (List<Wymhttpdata.DataBean>) result;
                   list=mylist;
                       // layout is read at response time, so it holds whatever the most recent
                       // ColorChange call set.
                       adapter = new WymWalletAdapter(list,getActivity(),layout);
                       listview.setAdapter(adapter);
                       adapter.notifyDataSetChanged();
               }



           }
       });
    }
}
