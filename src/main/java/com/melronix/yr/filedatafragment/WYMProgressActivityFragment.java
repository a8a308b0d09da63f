/*
 * Shows a list of entries fetched from the server for the "code" value stored in ACache, and opens
 * a detail screen when a row is tapped. getdata picks an endpoint path from that code and asks
 * WYMusHttpSever for the first count items. The HXPGetresultinfo callback then hides the loading
 * view, turns on two-way pull-to-refresh and puts the returned list behind a new adapter. Pulling
 * down fetches START items again, and each pull-up asks for five more. Each response replaces the
 * whole list, and the row tap handler reads that list by position.
 */
package com.melronix.yr.filedatafragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ScrollView;

import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.adapter.BYHMyHomeFragment_listviewAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.bean.WYMpublishData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 我发布 进行中 界面
 */

public class WYMProgressActivityFragment extends Fragment {
    private View view;
    private BYHMyHomeFragment_listviewAdapter adapter;
    private List<BYHSy_xuqiuliebiao_data> list_byhsy;
    private NoScrollListView listview;
    private String code;
    private WYMpublishData wyMpublishData;
    private LoadingView loadingview;
    /**
     * Number of items the next fetch asks for: it starts at 5, pull-down resets it to START, and
     * each pull-up adds 5, so after two pull-ups it is 15.
     */
    int size=5;
    private String str;
    private static final int START=5;
    /**
     * Sent as the "status" extra to the detail screen, and also assigned to key when the code is
     * "10".
     */
    private static final int PROGRESS=10;
    /**
     * Set by getdata to 10, 11 or 12 according to which code branch matched.
     */
    private int key;
    int MaxSize=100;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release_processing_,null);
        initview(view);
        return view;
    }

    private void initview(View rootView) {
        listview = (NoScrollListView)rootView. findViewById(R.id.my_published_listview);
        loadingview = (LoadingView)rootView. findViewById(R.id.loading_loadview1);
        list_byhsy = new ArrayList<BYHSy_xuqiuliebiao_data>();
        wyMpublishData = new WYMpublishData();
        // This code decides both the endpoint in getdata and the "code" extra passed on a row tap.
        code = ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("code");
        Log.d("WYMCODE",code);
        getdata(START,rootView);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listview is already set by initview, because onCreateView runs before
        // onActivityCreated.
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(), HXPMissionDetailsActivity.class);
                intent.putExtra("code",code);
                intent.putExtra("status",PROGRESS);
                // The position indexes list_byhsy, which each response replaces with the list the
                // current adapter shows, so rows and data stay in step.
                intent.putExtra("data",(Serializable) list_byhsy.get(position));
                startActivity(intent);
            }
        });
    }

    private void ptScrollviewlistener(final PullToRefreshScrollView pt_scrollview) {
        pt_scrollview.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                pt_scrollview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
                pt_scrollview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");// 下拉达到一定距离时，显示的提示
                // Resetting size here makes later pull-ups grow again from START instead of from
                // the last larger count.
                size=START;
                getdata(START,view);
                // This runs right after the request is sent and does not wait for the response, so
                // the refresh indicator closes before new data arrives.
                pt_scrollview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
                pt_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");// 刷新时
                pt_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可刷新...");// 上拉达到一定距离时，显示的提示
                size=size+5;
                getdata(size, view);
                pt_scrollview.onRefreshComplete();
            }
        });
    }
    private void getdata(int count, final View rootView) {
        final WYMusHttpSever httpsever = new WYMusHttpSever();
        // These are three separate checks; for any other code, str and key keep their previous
        // values, which are null and 0 before the first match.
        if (code.equals("10")){
            str="http://203.0.113.10/mobile/oauth/requireorder/publisher/";
            key=PROGRESS;
        }
        if (code.equals("11")){
            str="http://203.0.113.10/mobile/oauth/requireorder/executor/";
            key=11;
        }
        if (code.equals("12")){
            str="http://203.0.113.10/mobile/oauth/requirefavorite/";
            key=12;
        }
        httpsever.gethttp(code,str, count,"0", new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                loadingview.setVisibility(View.GONE);
                // Pull-to-refresh is only turned on once a response has arrived, and it is set up
                // again on every response.
                PullToRefreshScrollView pt_scrollview = (PullToRefreshScrollView) rootView. findViewById(R.id.pt_fragment_release);
                pt_scrollview.setMode(BYHPullToRefreshBase.Mode.BOTH);
                ptScrollviewlistener(pt_scrollview);
                // The result replaces the list instead of being appended, because each request
                // asks for the first count items again.
                list_byhsy = (List<BYHSy_xuqiuliebiao_data>)result;
                if (list_byhsy.size()!=0){
                    adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(), list_byhsy);
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                } else {
                    adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(), list_byhsy);
                    listview.setAdapter(adapter);
                }
            }
        });
    }

}
