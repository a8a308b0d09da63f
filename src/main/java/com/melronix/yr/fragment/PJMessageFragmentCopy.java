/*
 * Message screen combining a six-item grid of shortcuts with a pull-to-refresh order list split
 * across two radio tabs. index selects the tab: 0 shows HxpMyApplicationAdapter and 1 shows
 * HxpMyPublishOrderAdapter. mPageIndex is the start offset sent to the server, and getListData
 * builds the request URL from both fields and fills the matching adapter in its callback. Changing
 * tab or pulling down resets the offset to 0, which clears the adapter before new rows are added;
 * pulling up advances it by the page size of 5 and appends. Grid clicks check the stored online
 * flag and open the login screen when it is false.
 */
package com.melronix.yr.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.PJMessageDetailsActivity;
import com.melronix.yr.adapter.HxpMyApplicationAdapter;
import com.melronix.yr.adapter.HxpMyPublishOrderAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMOrderSteationBean;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.message.activity.PJMessageDetailsEvaluateActivity;
import com.melronix.yr.message.activity.PJMessageDetailsOnPayProcessListenerActivity;
import com.melronix.yr.message.activity.PJMessageDetailsRecommendActivity;
import com.melronix.yr.message.activity.PJMessageDetailsResumeInformationActivity;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.NoScrollListView;
import com.melronix.yr.view.PJMyGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PJMessageFragmentCopy extends Activity{

    private PJMyGridView mGridView;
    private RadioGroup mRadioGroup;
    private NoScrollListView mNoScrollListView;
    private PullToRefreshScrollView mRefreshScrollView;
    /**
     * Parallel to iconName: grid item i shows icon[i] with iconName[i]. Both arrays must keep the
     * same length and order, because the click positions in listener depend on it.
     */
    private int[] icon = { R.drawable.message_resume, R.drawable.message_evaluate, R.drawable.message_pay, R.drawable.message_chat,
            R.drawable.message_service, R.drawable.mesage_recommend};
    private String[] iconName = { "收到简历", "评价", "支付通知", "聊天记录", "99客服","推荐订单"};
    private List<Map<String, Object>> data_list = new ArrayList<>();
    private HxpMyPublishOrderAdapter adpterMyOrder;
    private HxpMyApplicationAdapter adapterMyApplication;
    /**
     * 0 for the left radio tab, 1 for the right; initView uses it to pick the adapter shown first.
     */
    private int index = 0;
    /**
     * Offset of the first row to request. It steps by 5 to match size=5 in the URL, so pages begin
     * at 0, 5, 10 and so on.
     */
    private int mPageIndex=0;
    /**
     * Rebuilt in getListData before every request, so this initial value is only a default.
     */
    private String url  = "http://203.0.113.10/mobile/oauth/requireorder/executor/"+ MyApplication.getInstance().getUserId_2()+"/order?status=-1&start="+mPageIndex+"&size=5&c="+MyApplication.getInstance().getResult();
    private List<WYMOrderSteationBean.DataBean.ItemsBean> orderList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_message_copy);
        initView();
        listener();
        getListData(mPageIndex);
    }

    /**
     * pageIndex equals mPageIndex at every call in this class. The URL takes mPageIndex, while
     * pageIndex decides whether a callback clears its adapter before adding.
     */
    private void getListData(final int pageIndex) {
        switch (index) {
            case 0:
                // Executor path of the order endpoint for tab 0, carrying the user id and the
                // result value from MyApplication.
                url  = "http://203.0.113.10/mobile/oauth/requireorder/executor/"+ MyApplication.getInstance().getUserId_2()+"/order?status=-1&start="+mPageIndex+"&size=5&c="+MyApplication.getInstance().getResult();
                break;
            case 1:
                // Publisher path for tab 1, fetched through WYMusHttpSever, whose callback fills
                // adpterMyOrder.
                url = "http://203.0.113.10/mobile/oauth/requireorder/publisher/"+ MyApplication.getInstance().getUserId_2()+"/order?status=-1&start="+mPageIndex+"&size=5&c="+MyApplication.getInstance().getResult();
                WYMusHttpSever musHttpSever = new WYMusHttpSever();
                musHttpSever.OrderStation(this, url, new HXPGetresultinfo() {
                    @Override
                    public void getResultInfo(Object result) {
                        orderList= (List<WYMOrderSteationBean.DataBean.ItemsBean>) result;
                        // The first page replaces the list, later pages append, and a null or
                        // empty page adds nothing. For example, a pull-up at offset 5 that returns
                        // two items adds them after the existing five.
                        if (pageIndex == 0) {
                            adpterMyOrder.removeAll();
                        }
                        if(orderList!=null&&orderList.size()!=0){
                            adpterMyOrder.addAll(orderList);
                        }
                    }
                });
                break;
        }
        // Runs for either tab with the URL just chosen. Its rows are cleared and added only when
        // index is 0, so this callback fills only the application list.
        HXPHttpServer server = new HXPHttpServer();
        server.getOrderStation(url, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                List<hxpOrderRequireCollection> list = (List<hxpOrderRequireCollection>) result;
                if (index == 0 && pageIndex == 0) {
                    adapterMyApplication.removeAll();
                }
                if (list != null && list.size() > 0) {
                    switch (index) {
                        case 0:
                            adapterMyApplication.addAll(list);
                            break;
                    }
                }
            }
        });
    }


    private void listener() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Read on every click rather than cached, so the current login state decides the
                // destination.
                final boolean online = getSharedPreferences("MobileRemoteMedical",
                        MODE_PRIVATE).getBoolean("online",false);
                Intent intent = new Intent();
                if (online) {
                    // Positions follow the order of icon and iconName; position 4 opens a chat
                    // with the fixed id "514".
                    switch (position) {
                        case 0: // 收到简历
                            intent.setClass(PJMessageFragmentCopy.this, PJMessageDetailsResumeInformationActivity.class);
                            break;
                        case 1: // 评价
                            intent.setClass(PJMessageFragmentCopy.this, PJMessageDetailsEvaluateActivity.class);
                            break;
                        case 2: // 支付通知
                            intent.setClass(PJMessageFragmentCopy.this, PJMessageDetailsOnPayProcessListenerActivity.class);
                            break;
                        case 3: // 聊天记录
                            intent.setClass(PJMessageFragmentCopy.this,PJMessageDetailsActivity.class);
                            intent.putExtra("id",R.id.rl_message_chat_log);
                            break;
                        case 4: // 99客服
                            intent.setClass(PJMessageFragmentCopy.this, HXPChatActivity.class);
                            intent.putExtra("id", "514");
                            intent.putExtra("nickname","99客服");
                            break;
                        case 5: // 推荐订单
                            intent.setClass(PJMessageFragmentCopy.this, PJMessageDetailsRecommendActivity.class);
                            break;
                    }
                } else{
                    intent.setClass(PJMessageFragmentCopy.this, PJLoginActivity.class);}
                // Started in every case; when online is true, the target comes from the switch
                // above.
                startActivity(intent);
            }
        });

        mRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Switching tab restarts at the first page, so the callback clears the adapter
                // before adding.
                mPageIndex = 0;
                switch (checkedId) {
                    case R.id.rb_message_radiobutton_left:
                        index = 0;
                        getListData(mPageIndex);
                        // The adapter is swapped right after the request starts; its rows arrive
                        // later through the callback.
                        mNoScrollListView.setAdapter(adapterMyApplication);
                        break;
                    case R.id.rb_message_radiobutton_right:
                        index = 1;
                        getListData(mPageIndex);
                        mNoScrollListView.setAdapter(adpterMyOrder);
                        break;
                }
            }
        });
        mRefreshScrollView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                // isShownHeader tells a pull-down from a pull-up. Labels are set on the header
                // proxy (true, false) or the footer proxy (false, true) to match.
                if (mRefreshScrollView.isShownHeader()) {
                    //下拉刷新
                    mRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
                    mRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
                    mRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");
                    //刷新第一页
                    mPageIndex = 0;
                    getListData(mPageIndex);
                    // Called right after the request starts, so the refresh indicator closes
                    // before the data arrives.
                    mRefreshScrollView.onRefreshComplete();
                } else {
                    mRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
                    mRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");
                    mRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可刷新...");
                    //加载下一页数据
                    mPageIndex += 5;
                    getListData(mPageIndex);
                    mRefreshScrollView.onRefreshComplete();
                }
            }
        });

    }

    private void initView() {
        orderList = new ArrayList<>();
        mGridView = (PJMyGridView) findViewById(R.id.gv_message_gridviews);
        mRadioGroup = (RadioGroup) findViewById(R.id.rg_message_radiogroup);
        mNoScrollListView = (NoScrollListView) findViewById(R.id.nslv_message_noscrolllistview);
        mRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.ptrsv_message_pulltorefresh);
        // BOTH enables pull-down and pull-up, which onRefresh separates into a reload and a next
        // page.
        mRefreshScrollView.setMode(BYHPullToRefreshBase.Mode.BOTH);
        String text = DateUtils.formatDateTime(this, System.currentTimeMillis(), DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_ABBREV_ALL);
        // The last-updated label is set once, to the time the view was built.
        mRefreshScrollView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间：" + text);
        adpterMyOrder = new HxpMyPublishOrderAdapter(this);
        adapterMyApplication = new HxpMyApplicationAdapter(this);
        //设置数据
        getData();
        String[] from = { "image", "text" };
        // from and the id array pair up by position: "image" binds to the icon ImageView and
        // "text" to the label TextView.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, data_list, R.layout.item_message_girdview, from, new int[] { R.id.iv_item_message_gridview_icon, R.id.tv_item_message_gridview_text });
        mGridView.setAdapter(simpleAdapter);
        switch (index) {
            case 0:
                mNoScrollListView.setAdapter(adapterMyApplication);
                break;
            case 1:
                mNoScrollListView.setAdapter(adpterMyOrder);
                break;
        }
    }

    private List<Map<String, Object>> getData() {
        // Builds one map per icon and appends it to data_list without clearing it first, so each
        // call adds six more entries.
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }
        return data_list;
    }


}
