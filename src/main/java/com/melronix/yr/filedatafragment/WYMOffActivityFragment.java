/*
 * Shows a list of records fetched for the mode stored under the ACache key "code", with
 * pull-to-refresh at both ends and a tap opening HXPMissionDetailsActivity with status OFF. The
 * first request starts inside initview during onCreateView, and onActivityCreated adds the item
 * click handler afterwards. getdata looks up the refresh view from the root it is given on each
 * call and wires the listener only when a response arrives. That listener calls back into getdata
 * with view1 and a row count. Non-empty results replace list_byhsy, which the click handler
 * indexes.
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

import java.util.ArrayList;
import java.util.List;

public class WYMOffActivityFragment extends Fragment {
    private String code;
    private View view1;
    /**
     * First-load row count and the amount each pull-up adds to size.
     */
    private static final int START = 5;
    private static final int OFF = 14;
    private BYHMyHomeFragment_listviewAdapter adapter;
    WYMpublishData wyMpublishData;
    private NoScrollListView listview;
    List<BYHSy_xuqiuliebiao_data> list_byhsy;
    /**
     * Row count for pull-up requests; it goes 5, 10, 15 and so on until a pull-down resets it.
     */
    private int size = 5;
    int MaxSize = 100;
    String str;
    private LoadingView loadingview;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in view1 so the refresh callbacks can pass the same root back into getdata.
        view1 = inflater.inflate(R.layout.fragment_release_processing_, null);
        initview(view1);
        return view1;
    }

    private void initview(View view) {
        listview = (NoScrollListView) view.findViewById(R.id.my_published_listview);
        loadingview = (LoadingView) view.findViewById(R.id.loading_loadview1);
        list_byhsy = new ArrayList<BYHSy_xuqiuliebiao_data>();

        wyMpublishData = new WYMpublishData();
        // Must be read before getdata on the next line, which branches on code and passes it to
        // gethttp.
        code = ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("code");
        // The request starts during onCreateView, before onActivityCreated adds the click
        // listener.
        getdata(START, view);
        Log.d("WYMcpde", "" + code);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(), HXPMissionDetailsActivity.class);
                intent.putExtra("code", code);
                intent.putExtra("status", OFF);
                // position indexes list_byhsy, the list the current adapter was built from, so
                // taps match the rows on screen.
                intent.putExtra("data", list_byhsy.get(position));
                startActivity(intent);
            }
        });
    }

    // 监听上下拉刷新
    private void ptScrollviewlistener(final PullToRefreshScrollView pt_scrollview) {
        pt_scrollview.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(true, false).setPullLabel(
                        "下拉刷新...");
                pt_scrollview.getLoadingLayoutProxy(true, false)
                        .setRefreshingLabel("正在刷新...");
                pt_scrollview.getLoadingLayoutProxy(true, false)
                        .setReleaseLabel("松开即可刷新...");
                // Resets paging so the next pull-up asks for 10 rows again.
                size = START;
                getdata(START, view1);
                pt_scrollview.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(false, true).setPullLabel(
                        "上拉刷新...");
                pt_scrollview.getLoadingLayoutProxy(false, true)
                        .setRefreshingLabel("正在刷新...");
                pt_scrollview.getLoadingLayoutProxy(false, true)
                        .setReleaseLabel("松开即可刷新...");
                size += START;
                // Re-requests the larger count, e.g. 10 after one pull-up; the response replaces
                // the rows rather than appending to them.
                getdata(size, view1);
                pt_scrollview.onRefreshComplete();
            }
        });
    }

    //获取网络数据
    private void getdata(int count, View view) {
        // Found from the given root on every call, and final so the callback can wire this same
        // instance.
        final PullToRefreshScrollView pt_scrollview = (PullToRefreshScrollView) view.findViewById(R.id.pt_fragment_release);
        pt_scrollview.setMode(BYHPullToRefreshBase.Mode.BOTH);
        pt_scrollview.onRefreshComplete();
        WYMusHttpSever httpsever = new WYMusHttpSever();
        // Only codes 10 and 11 set str; any other code sends whatever str held before, which is
        // null on the first call.
        if (code.equals("10")) {
            str = "http://203.0.113.10/mobile/oauth/requireorder/publisher/";
        }
        if (code.equals("11")) {
            str = "http://203.0.113.10/mobile/oauth/requireorder/executor/";
        }
        httpsever.gethttp(code, str, count, "11", new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                loadingview.setVisibility(View.GONE);
                // The refresh listener is installed only after a response, so pulls made before
                // the first load returns trigger no reload.
                ptScrollviewlistener(pt_scrollview);
                List<BYHSy_xuqiuliebiao_data> mylist = new ArrayList<BYHSy_xuqiuliebiao_data>();
                mylist.clear();
                mylist = (List<BYHSy_xuqiuliebiao_data>) result;
                // An empty result keeps the previous list and adapter, while a non-empty one
                // replaces both.
                if (mylist.size() != 0) {
                    list_byhsy = mylist;
                    adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(), list_byhsy);
                    listview.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
