/*
 * Shows a home list of service requests fetched from a server in pages of 20, filtered by a
 * category and a sort mode picked in two drop-down popups, above an auto-scrolling banner and a
 * two-page pager made from two embedded activities. Each load builds a query on url_order_item in
 * getData_listview, getData_px or getData_pullUp and queues it through getData. onResponseListener
 * parses the reply into totallist_listview, the list the adapter draws. The fields start, isUp,
 * numfl, numpx and Maxsize carry paging and filter state between these calls and the scroll
 * listener.
 */
package com.melronix.yr.activity;

import android.app.LocalActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHMyHomeFragment_recyclerViewAdapter;
import com.melronix.yr.adapter.BYHMyPagerAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.homefragment.classify.activity.NoOrderClassifyFragment;
import com.melronix.yr.homefragment.classify.activity.OrderclassifyFragment;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.myfragment.storemanage.activity.BYHMyStoreManageActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;
import com.melronix.yr.myfragment.storemanage.activity.BYHShopManagementActivity;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.BYHMarqueeTextView;
import com.melronix.yr.utils.GetUserLoginInfo;
import com.melronix.yr.utils.IsNetworkAvailable;
import com.melronix.yr.utils.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A full activity with its own layout. Its views, request queue, list and adapter exist only after
 * initView runs in onCreate, and the listeners, the request builders and the response callback all
 * depend on that.
 */
public class HXPHomeFragment extends FragmentActivity{
    private LinearLayout mSearchLl, mLocationLl;
    private AppBarLayout appBarLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    private View mRecycleViewFooter;
    private PJCustomDialog dialog;
    private RecyclerView recyclerView;
    private BYHMyHomeFragment_recyclerViewAdapter adapter_recyclerView;
    private RequestQueue requestQueue;
    /**
     * Backing list for the request rows. initView gives this same instance to the adapter, so
     * every clear or add here changes what the RecyclerView shows and must be followed by
     * notifyDataSetChanged. onSucceed appends to it and onFailed refills it from the cache.
     */
    private List<BYHSy_xuqiuliebiao_data> totallist_listview;
    /**
     * Base request URL ending in a citycode query parameter. Every builder appends further
     * parameters that start with "&", so this must already contain the "?" query. onCreate,
     * onResume and the location callback rewrite the city code.
     */
    private String url_order_item;
    private ViewPager viewPager_advertisement;
    /**
     * Drawable ids of the four banner images. initView fills it and onCreate gives it to the
     * banner adapter.
     */
    private List<Integer> imagesList;
    private ViewPager viewpager_classify;
    /**
     * Decor views of the two embedded activities started in onCreate. They are the pages of
     * viewpager_classify, in the order they were added.
     */
    private List<View> viewlist;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Labels of the category popup. They are rebound to a freshly inflated layout each time
     * showPopupwindow1 runs.
     */
    TextView pop_fl_qb, pop_wmps, pop_ptfw, pop_jtyr, pop_gyzy, pop_sxgz, pop_xsjz, pop_zrdb, pop_zyzy, pop_zdyd, pop_zdyw;
    /**
     * sy_fenlei01 and sy_paixu01 open the two popups. The remaining fields are rebound to the sort
     * popup's labels on each showPopupWindow2.
     */
    TextView sy_fenlei01, sy_paixu01, pop_px_qb, pop_sj, pop_jg, pop_jl, pop_xyz;
    /**
     * numfl is the chosen category: 0 means all, and 1 to 10 stand for the ids "50" to "57", "60"
     * and "61". numpx is the sort mode, 0 to 3. The scroll listener reads both so that later pages
     * use the same filter as the first.
     */
    private int numfl = 0, numpx = 0;
    private LinearLayout mPublishLl;
    BYHMarqueeTextView region_name;
    /**
     * Offset of the most recently requested page. Full reloads reset it to 0 and each load-more
     * adds 20, which matches the size sent in every query.
     */
    private int start = 0;
    /**
     * True while the pending reply is a load-more page, so onSucceed appends instead of clearing.
     * getData_pullUp sets it and the other two builders clear it.
     */
    private boolean isUp = false;
    private Context context;
    /**
     * Total item count, as text, from the last reply's totalItemNum. It stays null until a reply
     * parses, and while it is null load-more is refused. When set it must parse as a number,
     * because the scroll listener calls Double.parseDouble on it.
     */
    private String Maxsize;//listview最大长度

    /**
     * Runs the two embedded activities. onCreate, onPause, onResume and onDestroy forward the
     * host's lifecycle to it.
     */
    private LocalActivityManager manager;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_new);
        manager = new LocalActivityManager(this, true);
        // dispatchCreate must run before getView starts any embedded activity, so the embedded
        // activities can be restored from savedInstanceState.
        manager.dispatchCreate(savedInstanceState);// 状态保存
        // 使用当前类的manager管理Activity
        context = this;
        viewlist = new ArrayList<View>();
        // One Intent is reused. setClass retargets it to the second activity before the second
        // start, and the distinct ids "view1" and "view2" keep the two embedded activities apart.
        Intent intent = new Intent();
        intent.setClass(this, OrderclassifyFragment.class);
        viewlist.add(getView("view1", intent));

        intent.setClass(this, NoOrderClassifyFragment.class);

        viewlist.add(getView("view2", intent));
        // viewlist must be filled before this call, because initView gives viewpager_classify an
        // adapter that reads it. initView in turn must run before initListener and the first load,
        // which need its views, list, queue and adapter.
        initView();
        // When no city was picked, the local city name is set to the default name. onResume tests
        // for that name to decide whether to ask for a location fix.
        if (!MyApplication.getInstance().isChangedCity()) {
            MyApplication.getInstance().setCityNameLocal("中国");
        }
        Log.i("result", MyApplication.getInstance().getResult());
        // Fetches the category names shown in the category popup, unless they are already cached.
        getTypeName();
        initListener();

        // Loads the first page for the default city code at once. onResume, which follows
        // onCreate, rebuilds this URL from the current city and loads again.
        url_order_item = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=0871";
        getData_listview("");
        viewPager_advertisement.setAdapter(new BYHMyPagerAdapter(
                HXPHomeFragment.this, imagesList));

        viewPager_advertisement.setCurrentItem(0);
        // Starts the banner loop. The first advance comes after 2000 ms, and handleMessage then
        // reschedules itself every 2500 ms until onDestroy removes the pending messages.
        handler.sendEmptyMessageDelayed(1, 2000);
    }

    /**
     * Starts the intent as an embedded activity under the given id and returns its window's decor
     * view. That view becomes a page of viewpager_classify.
     */
    private View getView(String id, Intent intent) {
        Window window = manager.startActivity(id, intent);
        return window.getDecorView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // isFinishing tells the manager whether the embedded activities are pausing for good along
        // with the host.
        manager.dispatchPause(isFinishing());
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager.dispatchResume();
        // Reads the saved phone and password on every resume and passes them to GetUserLoginInfo.
        // Both default to an empty string when they are not stored.
        SharedPreferences preferences =
                getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
        String phoneStr = preferences.getString("userMobile", "");
        String pwd = preferences.getString("pwd", "");
        new GetUserLoginInfo().getUserLoginInfo(phoneStr, pwd, MyApplication.getInstance().getApplicationContext());
        // Drops the rows shown so far, so the screen does not keep a previous city's list while
        // the new request runs.
        totallist_listview.clear();
        if (adapter_recyclerView != null){
            adapter_recyclerView.notifyDataSetChanged();
        }
        // Chooses the city for the reload. If no city was picked and the name is still the
        // default, AMap is asked, and its callback sets the URL and loads. If no city was picked
        // but an earlier fix named one, the stored local city code is used. If a city was picked
        // in the city list, its code is used, or the default code when its name is the default.
        // With a null name nothing is requested and the list stays empty.
        if (!MyApplication.getInstance().isChangedCity()) {
            if (MyApplication.getInstance().getCityNameLocal().equals("中国")) {
                getGDLocation();
            } else {
                region_name.setText(MyApplication.getInstance().getCityNameLocal());
                // Uses the local city code stored by an earlier location fix.
                url_order_item = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=" + MyApplication.getInstance().getCityCodeLocal();
                getData_listview("");
            }
        } else {
            if (MyApplication.getInstance().getCityNameLocal() != null) {
                if (!MyApplication.getInstance().getCityNameLocal().equals("中国")) {
                    region_name.setText(MyApplication.getInstance().getCityNameLocal());
                    url_order_item = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=" + MyApplication.getInstance().getCityCodeLocal();
                    getData_listview("");
                } else {
                    url_order_item = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=0871";
                    getData_listview("");
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing queued messages stops the banner loop, which would otherwise keep posting to a
        // destroyed pager.
        handler.removeCallbacksAndMessages(null);
        manager.dispatchDestroy(isFinishing());
        // Stops the NoHttp queue so no further replies reach onResponseListener. The location
        // client is released only if getGDLocation created one.
        requestQueue.stop();
        if (gdLocationClient != null) {
            gdLocationClient.onDestroy();
        }
    }

    // 获取服务项目的分类名称并缓存
    private void getTypeName() {
        String sy_classifyName0 = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName0");
        if (sy_classifyName0 == null) {
            MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/client/front/service/servicetype/search?q=level=1",
                    new RequestCallBack<String>() {

                        @Override
                        public void onFailure(HttpException error, String msg) {


                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            String data = responseInfo.result;
                            JSONObject jsonObject = JSON.parseObject(data);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            // Indexes follow the reply order. showPopupwindow1 reads keys 0 to 9,
                            // so an eleventh or later name is stored but never shown.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject2 = jsonArray.getJSONObject(i);
                                String name = jsonObject2.getString("name");
                                ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("sy_classifyName" + i, name, 172800);

                            }
                        }
                    });
        }

    }

    private void initListener() {
        mLocationLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The city list stores the chosen city in the application object, and onResume
                // reads it when the user comes back to this screen.
                Intent intent = new Intent(context, BYHCityListActivity.class);
                startActivity(intent);
            }
        });
        sy_fenlei01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupwindow1(v);
            }
        });
        sy_paixu01.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow2(v);
            }
        });

        mSearchLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BYHSearchActivity.class);
                startActivity(intent);
            }
        });

        // Passes the row at the clicked position from the same list the adapter draws, with the
        // fixed extras code 30 and status 1.
        adapter_recyclerView.setOnItemClickLitener(new BYHMyHomeFragment_recyclerViewAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(context, HXPMissionDetailsActivity.class);
                intent.putExtra("code", 30);
                intent.putExtra("status", 1);
                intent.putExtra("data", totallist_listview.get(position));
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // Pull-to-refresh is enabled only while the app bar is fully expanded, at offset 0. When
        // the bar is partly collapsed the offset is negative, and a downward drag then expands the
        // bar instead of starting a refresh.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (verticalOffset >= 0) {
                    swipeRefreshLayout.setEnabled(true);
                } else {
                    swipeRefreshLayout.setEnabled(false);
                }

            }
        });
        // Runs only once: it unregisters itself on the first layout pass, then shows the spinner
        // and loads the first page. onSucceed or onFailed hides the spinner later.
        swipeRefreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                swipeRefreshLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                swipeRefreshLayout.setRefreshing(true);
                getData_listview("");
            }
        });


        // A manual refresh reloads the unfiltered first page and sets numfl back to 0 so later
        // load-more requests match it. The spinner is hidden at once, before the reply arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // 重新请求时，清空列表数据并刷新adapter
                totallist_listview.clear();
                getData_listview("");
                adapter_recyclerView.notifyDataSetChanged();

                start = 0;
                numfl = 0;
                swipeRefreshLayout.setRefreshing(false);
            }
        });

        // Loads the next page when the list comes to rest with its last row in view.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // 调用isVisBottom()，判断是否到达底部，返回boolean值
                if (newState == RecyclerView.SCROLL_STATE_IDLE && isVisBottom(recyclerView)) {
                    // Reached only when scrolling has stopped and isVisBottom reports the last row
                    // visible. An empty adapter gets a toast and no request.
                    adapter_recyclerView.notifyDataSetChanged();


                    // 进行上边的方法后，判断是否为空
                    if (adapter_recyclerView.getItemCount() == 0) {

                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), "还没有数据哦，请刷新后重试一下~", Toast.LENGTH_LONG).show();
                    } else {
                        if (new IsNetworkAvailable().isNetworkAvailable()) {
                            // Stops paging once start reaches Maxsize. Trace with Maxsize "40":
                            // start goes from 0 to 20 and offset 20 is requested, then from 20 to
                            // 40 and offset 40 is requested, and the next attempt finds 40 < 40
                            // false and shows the no-more toast. While Maxsize is null the same
                            // toast appears.
                            if (Maxsize != null && start < Double.parseDouble(Maxsize)) {
                                start = start + 20;
                                showdialog("加载中...");


                                // Picks the category id and sort mode for the next page from numfl
                                // and numpx. numfl 0 sends an empty category id, 1 to 10 send "50"
                                // to "57", "60" and "61", and numpx 0 to 2 is passed as sortby.
                                // Any other pair, including numpx 3 from the last sort option,
                                // falls through to the request with an empty id and sortby 0.
                                if (numfl == 0 && numpx == 0) {
                                    getData_pullUp("", start, 0);
                                }
                                else if (numfl == 1 && numpx == 0) {
                                    getData_pullUp("50", start, 0);
                                } else if (numfl == 2 && numpx == 0) {
                                    getData_pullUp("51", start, 0);
                                }else if (numfl == 3 && numpx == 0) {
                                    getData_pullUp("52", start, 0);
                                }else if (numfl == 4 && numpx == 0) {
                                    getData_pullUp("53", start, 0);
                                }else if (numfl == 5 && numpx == 0) {
                                    getData_pullUp("54", start, 0);
                                }else if (numfl == 6 && numpx == 0) {
                                    getData_pullUp("55", start, 0);
                                }else if (numfl == 7 && numpx == 0) {
                                    getData_pullUp("56", start, 0);
                                } else if (numfl == 8 && numpx == 0) {
                                    getData_pullUp("57", start, 0);
                                } else if (numfl == 9 && numpx == 0 ) {
                                    getData_pullUp("60", start, 0);
                                } else if (numfl == 10 && numpx == 0 ) {
                                    getData_pullUp("61", start, 0);

                                } else if (numfl == 0 && numpx == 1) {
                                    getData_pullUp("", start,  1);
                                } else if (numfl == 1 && numpx == 1) {
                                    getData_pullUp("50", start, 1);
                                } else if (numfl == 2 && numpx == 1) {
                                    getData_pullUp("51", start, 1);
                                }else if (numfl == 3 && numpx == 1) {
                                    getData_pullUp("52", start, 1);
                                }else if (numfl == 4 && numpx == 1) {
                                    getData_pullUp("53", start, 1);
                                }else if (numfl == 5 && numpx == 1) {
                                    getData_pullUp("54", start, 1);
                                }else if (numfl == 6 && numpx == 1) {
                                    getData_pullUp("55", start, 1);
                                }else if (numfl == 7 && numpx == 1) {
                                    getData_pullUp("56", start, 1);
                                } else if (numfl == 8 && numpx == 1) {
                                    getData_pullUp("57", start, 1);
                                } else if (numfl == 9 && numpx == 1) {
                                    getData_pullUp("60", start, 1);
                                } else if (numfl == 10 && numpx == 1) {
                                    getData_pullUp("61", start,  1);

                                } else if (numfl == 0 && numpx == 2) {
                                    getData_pullUp("", start, 2);
                                } else if (numfl == 1 && numpx == 2) {
                                    getData_pullUp("50", start, 2);
                                } else if (numfl == 2 && numpx == 2) {
                                    getData_pullUp("51", start, 2);
                                }else if (numfl == 3 && numpx == 2) {
                                    getData_pullUp("52", start, 2);
                                }else if (numfl == 4 && numpx == 2) {
                                    getData_pullUp("53", start, 2);
                                }else if (numfl == 5 && numpx == 2) {
                                    getData_pullUp("54", start, 2);
                                }else if (numfl == 6 && numpx == 2) {
                                    getData_pullUp("55", start, 2);
                                }else if (numfl == 7 && numpx == 2) {
                                    getData_pullUp("56", start, 2);
                                } else if (numfl == 8 && numpx == 2) {
                                    getData_pullUp("57", start, 2);
                                } else if (numfl == 9 && numpx == 2) {
                                    getData_pullUp("60", start,  2);
                                } else if (numfl == 10 && numpx == 2) {
                                    getData_pullUp("61", start, 2);

                                } else {
                                    getData_pullUp("", start, 0);
                                }

                                // The new rows appear when onSucceed appends them and notifies the
                                // adapter again.
                                adapter_recyclerView.notifyDataSetChanged();
                            } else {
                                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "没有更多数据了", Toast.LENGTH_LONG).show();
                            }
                        } else {
                            // The network check comes after the bottom and empty-list checks, so
                            // an empty list shown offline gets the empty-list toast instead of
                            // this one.
                            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "您没有连接网络，请检查网络后重试~", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);


            }
        });
    }

    /**
     * The wait dialog is dismissed by onSucceed and onFailed, each of which first checks that it
     * is showing.
     */
    private void showdialog(String string) {
        dialog.setText(string);
        dialog.show();

    }

    /**
     * Returns true only when at least one child is laid out, the last visible position is the
     * adapter's last position, and scrolling has stopped. With 20 rows, a last visible position of
     * 19 gives true and 18 gives false. The layout manager must be a LinearLayoutManager, or the
     * cast throws.
     */
    public static boolean isVisBottom(RecyclerView recyclerView) {

        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

        //屏幕中最后一个可见子项的position
        int lastVisibleItemPosition=layoutManager.findLastVisibleItemPosition();

        //当前屏幕所看到的子项个数
        int visibleItemCount=layoutManager.getChildCount();

        //当前RecyclerView的所有子项个数
        int totalItemCount=layoutManager.getItemCount();

        //RecyclerView的滑动状态
        int state = recyclerView.getScrollState();

        if(visibleItemCount>0 && lastVisibleItemPosition == totalItemCount-1 && state ==RecyclerView.SCROLL_STATE_IDLE){

            return true;

        }else {

            return false;

        }
    }


    /**
     * 点击分类弹出pop
     *
     * @param v
     */
    private void showPopupwindow1(View v) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_sy_fenlei, null);//显示内容
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//控件大小

        popupWindow.setOutsideTouchable(true);//点击弹出窗口之外的区域可关闭窗口
        popupWindow.setTouchable(true);//设置popupwindow可点击
        //setBackgroundDrawable后返回键就可以取消popwindow了，不设置点击返回就是退出软件
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_shape_green));
        popupWindow.showAsDropDown(v);

        // 在里面获取控件



        pop_fl_qb = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_qb);
        pop_wmps = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_wmps);
        pop_ptfw = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_ptfw);
        pop_jtyr = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_jtyr);
        pop_gyzy = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_gyzy);
        pop_sxgz = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_sxgz);
        pop_xsjz = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_xsjz);
        pop_zrdb = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_zrdb);
        pop_zyzy = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_zyzy);
        pop_zdyd = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_zdyd);
        pop_zdyw = (TextView) contentView.findViewById(R.id.popwindow_sy_fl_zdyw);


        //为pop分类弹出的每个控件设置监听事件
        //-全部的监听事件
        pop_fl_qb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "All" reloads without a category id and sets numfl to 0.
                getData_listview("");
                adapter_recyclerView.notifyDataSetChanged();
                numfl = 0;
                popupWindow.dismiss();
            }
        });

        //--从缓存读取分类名称
        pop_wmps.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName9"));
        // Labels read the cache keys in reverse order: the label above shows index 9, this one
        // index 8, and so on down to pop_zdyw with index 0, while the ids run from "50" upward. A
        // key that is not yet cached gives setText a null string.
        pop_ptfw.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName8"));
        pop_jtyr.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName7"));
        pop_gyzy.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName6"));
        pop_sxgz.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName5"));
        pop_xsjz.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName4"));
        pop_zrdb.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName3"));
        pop_zyzy.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName2"));
        pop_zdyd.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName1"));
        pop_zdyw.setText(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName0"));

        pop_wmps.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("50");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                // numfl must match the id sent above, because the scroll listener maps 1 back to
                // "50" for later pages.
                numfl = 1;
            }
        });

        pop_ptfw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("51");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 2;
            }
        });

        pop_jtyr.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("52");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 3;
            }
        });

        pop_gyzy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("53");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 4;
            }
        });

        pop_sxgz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("54");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 5;
            }
        });

        pop_xsjz.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("55");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 6;
            }
        });

        pop_zrdb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("56");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 7;
            }
        });

        pop_zyzy.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("57");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 8;
            }
        });

        pop_zdyd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("60");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 9;
            }
        });

        pop_zdyw.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getData_listview("61");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();
                numfl = 10;
            }
        });

    }


    /**
     * 点击综合排序弹出排序条目
     *
     * @param v
     */

    private void showPopupWindow2(View v) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_sy_paixu, null);//显示内容
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);//控件大小
        popupWindow.setTouchable(true);//设置popupwindow可点击
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bt_shape_green));
        popupWindow.showAsDropDown(v);

        // 在里面获取控件
        pop_px_qb = (TextView) contentView.findViewById(R.id.popwindow_sy_px_qb);
        pop_sj = (TextView) contentView.findViewById(R.id.popwindow_sy_px_sj);
        pop_jg = (TextView) contentView.findViewById(R.id.popwindow_sy_px_jg);
        pop_jl = (TextView) contentView.findViewById(R.id.popwindow_sy_px_jl);
        pop_xyz = (TextView) contentView.findViewById(R.id.popwindow_sy_px_xyz);

        //排序监听事件

        //为pop排序弹出的每个控件设置监听事件
        //-全部的监听事件
        pop_px_qb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets category and sort, so later pages are also requested with no category and
                // sortby 0.
                numpx = 0;
                numfl = 0;
                getData_listview("");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();

            }
        });
        //--其他的的监听事件
        pop_sj.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numpx = 0;
                // Maps numfl to the same ids as the category popup. numfl 0 takes the default
                // branch and sends an empty id.
                switch (numfl) {
                    case 1:
                        getData_px("50", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 2:
                        getData_px("51", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 3:
                        getData_px("52", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 4:
                        getData_px("53", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 5:
                        getData_px("54", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 6:
                        getData_px("55", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 7:
                        getData_px("56", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 8:
                        getData_px("57", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 9:
                        getData_px("60", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 10:
                        getData_px("61", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    default:
                        getData_px("", 0);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                }
            }
        });
        pop_jg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same mapping as the option above, with sortby 1.
                numpx = 1;
                switch (numfl) {
                    case 1:
                        getData_px("50", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 2:
                        getData_px("51", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 3:
                        getData_px("52", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 4:
                        getData_px("53", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 5:
                        getData_px("54", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 6:
                        getData_px("55", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 7:
                        getData_px("56", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 8:
                        getData_px("57", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 9:
                        getData_px("60", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 10:
                        getData_px("61", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    default:
                        getData_px("", 1);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                }
            }
        });

        pop_jl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sortby 2 makes getData_px add the current latitude and longitude from the
                // application object, which the location callback fills.
                numpx = 2;
                switch (numfl) {
                    case 1:
                        getData_px("50", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 2:
                        getData_px("51", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 3:
                        getData_px("52", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 4:
                        getData_px("53", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 5:
                        getData_px("54", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 6:
                        getData_px("55", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 7:
                        getData_px("56", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 8:
                        getData_px("57", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 9:
                        getData_px("60", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    case 10:
                        getData_px("61", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                    default:
                        getData_px("", 2);
                        adapter_recyclerView.notifyDataSetChanged();
                        popupWindow.dismiss();
                        break;
                }
            }
        });

        pop_xyz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // numpx 3 has no branch of its own in the scroll listener, so its later pages fall
                // to the request with an empty id and sortby 0.
                numpx = 3;
                getData_listview("");
                adapter_recyclerView.notifyDataSetChanged();
                popupWindow.dismiss();

            }
        });

    }

    /**
     * Starts a fresh first page. It resets the offset, empties the list, marks the reply as a full
     * load, and always asks for sortby 0. With id "52" the query gains
     * "&sortby=0&st_id=52&start=0&size=20&c=" followed by the application's result string. An
     * empty id leaves out st_id.
     */
    private void getData_listview(String id) {
        start = 0;
        totallist_listview.clear();
        isUp = false;

        if (id.equals("")) {
            getData(url_order_item + "&sortby=" + 0 + "&start=" + 0 + "&size=" + 20 + "&c=" + MyApplication.getInstance().getResult());

        } else {
            getData(url_order_item + "&sortby=" + 0 + "&st_id=" + id + "&start=" + 0 + "&size=" + 20 + "&c=" + MyApplication.getInstance().getResult());
        }

    }

    /**
     * Works like getData_listview but with a chosen sort. st_id is sent even when empty, and
     * sortby 2 adds startLat and startLng from the application's last known position.
     */
    private void getData_px(String id, int sortby) {
        start = 0;
        isUp = false;
        totallist_listview.clear();
        if (sortby != 2) {
            getData(url_order_item + "&sortby=" + sortby + "&st_id=" + id + "&start=" + 0 + "&size=" + 20 + "&c=" + MyApplication.getInstance().getResult());
        } else {
            getData(url_order_item + "&sortby=" + sortby + "&st_id=" + id + "&startLat=" + MyApplication.getInstance().getLat() + "&startLng=" + MyApplication.getInstance().getLng() + "&start=" + 0 + "&size=" + 20 + "&c=" + MyApplication.getInstance().getResult());
        }
    }

    /**
     * Requests one more page at the given offset without clearing the list. The parameter hides
     * the field of the same name, which the caller has already advanced. Setting isUp makes
     * onSucceed append.
     */
    private void getData_pullUp(String id, int start, int sortby) {
        isUp = true;
        if (sortby != 2) {
            getData(url_order_item + "&start=" + start + "&size=" + 20 + "&st_id=" + id + "&sortby=" + sortby + "&c=" + MyApplication.getInstance().getResult());
        } else {
            getData(url_order_item + "&start=" + start + "&size=" + 20 + "&st_id=" + id + "&sortby=" + sortby + "&startLat=" + MyApplication.getInstance().getLat() + "&startLng=" + MyApplication.getInstance().getLng() + "&c=" + MyApplication.getInstance().getResult());
        }
    }

    /**
     * Every request queued here goes out with what 0, the case onSucceed parses as a list page.
     * Replies come back through onResponseListener.
     */
    private void getData(String url) {

        Request<String> request = NoHttp.createStringRequest(url);

        requestQueue.add(0, request, onResponseListener);

    }

    /**
     * Shared callback for the queue. A success with what 0 fills the list. A failure shows an
     * error and falls back to the cached first ten rows.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {


        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String data = response.get();
            switch (what) {
                case 0:
                    // A full load clears the list again here, so only this reply's rows remain. A
                    // load-more keeps the earlier pages and appends.
                    if (isUp == false) {
                        totallist_listview.clear();
                    }
                    JSONObject jsonObject = JSON
                            .parseObject(data);
                    JSONObject jsonObject2 = jsonObject.getJSONObject("data");
                    // A reply without a data object ends here. The dialog and spinner are stopped,
                    // and the list keeps whatever survived the clear above.
                    if (jsonObject2 == null) {
                        Toast.makeText(HXPHomeFragment.this, "获取数据暂时出了点小问题，请稍后再试！", Toast.LENGTH_LONG).show();
                        if (dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        break;
                    }

                    // Stored as text. The scroll listener compares it with start to decide when to
                    // stop paging.
                    Maxsize = jsonObject2.getString("totalItemNum");

                    JSONArray jsonArray = jsonObject2.getJSONArray("items");

                    for (int i = 0; i < jsonArray.size(); i++) {

                        BYHSy_xuqiuliebiao_data sy_xuqiuliebiao_data = new BYHSy_xuqiuliebiao_data();

                        JSONObject jsonObject2__2_1 = jsonArray.getJSONObject(i);

                        JSONObject jsonObject3 = jsonObject2__2_1.getJSONObject("requireEntity");

                        // Keeps only entries whose requireEntity has no originate_type or has "1".
                        // Other entries are skipped, so a page can add fewer than 20 rows while
                        // start still moves by 20.
                        if (jsonObject3.getString("originate_type") == null
                                || "1".equals(jsonObject3.getString("originate_type"))){//用来判断是否为一个循环任务的其中一个
                            // Each field is copied only when present, so missing fields keep the
                            // bean's defaults.
                            if (jsonObject2__2_1.getString("regionName") != null) {
                                String regionName = jsonObject2__2_1.getString("regionName");
                                sy_xuqiuliebiao_data.setRegionName(regionName);
                            }
                            if (jsonObject3.getString("createtime") != null) {

                                String createtime = jsonObject3.getString("createtime");
                                sy_xuqiuliebiao_data.setCreatetime(createtime);
                            }

                            if (jsonObject3.getString("mobile_number") != null) {
                                String phone = jsonObject3.getString("mobile_number");
                                sy_xuqiuliebiao_data.setPhone(phone);
                            }

                            if (jsonObject3.getString("title") != null) {
                                String title = jsonObject3.getString("title");
                                sy_xuqiuliebiao_data.setTitle(title);
                            }

                            if (jsonObject3.getString("price") != null) {
                                String price = jsonObject3.getString("price");
                                sy_xuqiuliebiao_data.setPrice(price);
                            }
                            if (jsonObject3.getString("status") != null) {
                                sy_xuqiuliebiao_data.setStatusCode(jsonObject3.getString("status"));
                            }
                            if (jsonObject3.getString("user_id") != null) {
                                String userid = jsonObject3.getString("user_id");
                                sy_xuqiuliebiao_data.setUserid(userid);
                            }
                            if (jsonObject3.getString("tasktime") != null) {

                                String tasktime = jsonObject3.getString("tasktime");
                                sy_xuqiuliebiao_data.setTasktime(tasktime);
                            }
                            if (jsonObject3.getString("abstracts") != null) {

                                String abstracts = jsonObject3.getString("abstracts");
                                sy_xuqiuliebiao_data.setAbstracts(abstracts);
                            }

                            if (jsonObject3.getString("address") != null) {
                                String address = jsonObject3.getString("address");
                                sy_xuqiuliebiao_data.setAddress(address);
                            }

                            // The lng field decides the branch, and lat is read along with it;
                            // both are parsed as doubles. The distance is the straight line from
                            // the entry to the application's position, cast to int.
                            if (jsonObject3.getString("lng") != null) {
                                String lng = jsonObject3.getString("lng");
                                sy_xuqiuliebiao_data.setLng(lng);
                                String lat = jsonObject3.getString("lat");
                                sy_xuqiuliebiao_data.setLat(lat);


                                LatLng startLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                                LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
                                int distance = (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);

                                sy_xuqiuliebiao_data.setDistance(distance);

                            } else {
                                // Without coordinates the entry is stored at "0", "0", and its
                                // distance is measured from that point.
                                sy_xuqiuliebiao_data.setLng("0");
                                sy_xuqiuliebiao_data.setLat("0");
                                LatLng startLatlng = new LatLng(Double.parseDouble("0"), Double.parseDouble("0"));
                                LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
                                int distance = (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);

                                sy_xuqiuliebiao_data.setDistance(distance);

                            }

                            if (jsonObject3.getString("id") != null) {
                                String id = jsonObject3.getString("id");
                                sy_xuqiuliebiao_data.setId(id);
                            }


                            JSONObject jsonObject_stb = jsonObject2__2_1.getJSONObject("serviceTypeEntity");

                            if (jsonObject_stb.getString("name") != null) {
                                String name = jsonObject_stb.getString("name");
                                sy_xuqiuliebiao_data.setName(name);
                            }

                            // The entry's own coverimagename is used when present; otherwise the
                            // service type's imagepath is used.
                            String imagepath = "";
                            // 处理想要和任务列表的图片获取
                            if (jsonObject3.getString("coverimagename") == null) {
                                imagepath = jsonObject_stb.getString("imagepath");
                            } else {
                                imagepath = jsonObject3.getString("coverimagename");
                            }
                            sy_xuqiuliebiao_data.setImagepath(imagepath);

                            totallist_listview.add(sy_xuqiuliebiao_data);

                            // Caches rows only while the list holds at most ten, under keys
                            // "home_listview_modle0" to "home_listview_modle9". For example, the
                            // third row added makes the size 3 and goes to key 2. Rows appended
                            // after the tenth are not cached.
                            if (totallist_listview.size() <= 10) {

                                ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("home_listview_modle" + (totallist_listview.size() - 1), sy_xuqiuliebiao_data);
                            }

                        }


                    }
                    // Clears the wait dialog left by a load-more and the refresh spinner once the
                    // rows are in place.
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    adapter_recyclerView.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);

                    break;

                // 根据是否已开店跳转到对应的店铺页面
                case 1:
                    // Replies queued with what 1 are read as an account status. When the text is
                    // non-empty, not "NONE", and its flag equals "000000", the openShop value
                    // chooses between the store management screen, with userId "0", and the
                    // open-store screen.
                    String result = response.get();
                    if (!"".equals(result) && result != null && !"NONE".equals(result)) {
                        JSONObject jsonObject1 = JSON.parseObject(result);
                        String flag = jsonObject1.getString("flag");
                        if (!"".equals(flag) && "000000".equals(flag)) {
                            JSONObject jsonObject_result = JSON.parseObject(result);
                            JSONObject data_result_jObj = jsonObject_result.getJSONObject("data");
                            JSONObject authStatus_jObj = data_result_jObj.getJSONObject("authStatus");
                            authStatus_jObj.getString("code");


                            boolean isOpenShop = data_result_jObj.getBooleanValue("openShop");

                            Intent intent = new Intent();
                            if (isOpenShop) {
                                intent.setClass(context, BYHMyStoreManageActivity.class);
                                intent.putExtra("userId", "0");
                                startActivity(intent);

                            } else {
                                intent.setClass(context, BYHOpenStoreActivity4NewVer.class);
                                startActivity(intent);
                            }
                        }
                    }
                    break;

                default:
                    break;

            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Exception exception = response.getException();

            Log.i("result", "" + exception);
            // Every failure, including a load-more, shows this toast and stops the dialog and
            // spinner.
            Toast.makeText(context, "网络不给力，请刷新试试", Toast.LENGTH_LONG).show();
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            swipeRefreshLayout.setRefreshing(false);

            // Replaces the whole list, including any pages loaded earlier, with up to ten cached
            // rows read from keys 0 to 9, skipping keys that are missing. This way a failed
            // request still shows the last cached first page.
            if (ACache.getInstance(MyApplication.getInstance().getApplicationContext()) != null) {
                totallist_listview.clear();
                for (int i = 0; i < 10; i++) {
                    BYHSy_xuqiuliebiao_data sy_xuqiuliebiao_data = (BYHSy_xuqiuliebiao_data) ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsObject("home_listview_modle" + i);
                    if (sy_xuqiuliebiao_data != null) totallist_listview.add(sy_xuqiuliebiao_data);
                }

                adapter_recyclerView.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish(int what) {

        }


    };



    /**
     * Sets up the window, request queue, views, list, adapters and wait dialog. onCreate calls it
     * before anything that reads these fields.
     */
    private void initView() {
        Window window = getWindow();
        //状态栏和导航栏
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // 2.实例化联网
        requestQueue = NoHttp.newRequestQueue();

        mRecycleViewFooter = LayoutInflater.from(context).inflate(R.layout.item_footer, null, false);
        // 调用引入的换图标识的库文件
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        // 获得标题栏如“首页等处控件”

        mSearchLl = (LinearLayout) findViewById(R.id.ll_home_search);

        mLocationLl = (LinearLayout) findViewById(R.id.ll_home_location);


        mPublishLl = (LinearLayout) findViewById(R.id.ll_home_publish);

        sy_fenlei01 = (TextView) findViewById(R.id.sy_fenlei);
        sy_paixu01 = (TextView) findViewById(R.id.sy_paixu);
        // Both popup triggers use the icon font loaded from assets, so their text is drawn with
        // glyphs from it.
        sy_fenlei01.setTypeface(iconfont);
        sy_paixu01.setTypeface(iconfont);

        region_name = (BYHMarqueeTextView) findViewById(R.id.sy_regionname);

        // Created before the adapter below, which receives this same instance.
        totallist_listview = new ArrayList<BYHSy_xuqiuliebiao_data>();

        // The publish entry opens shop management with userId "0".
        mPublishLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXPHomeFragment.this.context,
                        BYHShopManagementActivity.class);
                intent.putExtra("userId", "0");
                startActivity(intent);
            }
        });

        // Viewpager片段1.viewpage,初始化部分
        viewPager_advertisement = (ViewPager) findViewById(R.id.sy_viewPager);
        // 设置集合
        imagesList = new ArrayList<Integer>();
        imagesList.add(R.drawable.banner1);
        imagesList.add(R.drawable.banner2);
        imagesList.add(R.drawable.banner3);
        imagesList.add(R.drawable.banner4);

        // viewpager分类片段
        viewpager_classify = (ViewPager) findViewById(R.id.sy_viewpager_classify);
        // Pages are the two decor views in viewlist. Each view is added at child index 0 when its
        // page is shown and removed when the pager drops it, and a page is matched to its object
        // by identity.
        PagerAdapter pagerAdapter = new PagerAdapter() {
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(viewlist.get(position), 0);
                return viewlist.get(position);
            }

            public int getCount() {
                return viewlist.size();
            }

            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            public void destroyItem(ViewGroup container, int position,
                                    Object object) {
                container.removeView(viewlist.get(position));
            }
        };
        viewpager_classify.setAdapter(pagerAdapter);
        // Sets the dot indicators for viewpager_classify to the first page and keeps them in step
        // with swipes.
        operateViewPager();
        // 获取refresh的id，即刷新的id，并对手势进行初始化
        // 实例化refresh
        appBarLayout = (AppBarLayout) findViewById(R.id.sy_appbarLayout);
        // The app bar's offset listener in initListener turns this refresh layout on and off.
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.sy_swipeRefreshLayout);
        // 进行设置显示位置偏移
        swipeRefreshLayout.setProgressViewOffset(true, -20, 100);
        // 进行设置刷新图标的颜色
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // 获取列表控件并初始化相关属性
        recyclerView = (RecyclerView) findViewById(R.id.sy_XRecyclerview);
        // setItemAnimator--添加了一个稍微好看点的动画
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // 设置竖直方向的线性布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // 初始化适配器

        adapter_recyclerView = new BYHMyHomeFragment_recyclerViewAdapter(context, totallist_listview);
        recyclerView.setAdapter(adapter_recyclerView);
        // The dialog must exist before any load, because showdialog and both response callbacks
        // use it.
        dialog = new PJCustomDialog(this,
                R.style.MyDialog, R.layout.tip_wait_dialog);
    }

    /**
     * 此处的handler主要用来处理首页顶部ViewPager自动滚动的逻辑，在此进行消息发送的处理策略
     */
    private Handler handler = new Handler() {
        // Each message moves the banner forward one page and queues the next message after 2500
        // ms, so the loop keeps itself going until onDestroy removes the pending messages. The
        // message type is not checked.
        @Override
        public void handleMessage(Message msg) {
            // 切换到下一张广告图
            viewPager_advertisement.setCurrentItem(viewPager_advertisement.getCurrentItem() + 1);
            // 发送消息
            handler.sendEmptyMessageDelayed(1, 2500);
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

//Viewpager片段2.初始化监听器,准备数据
    private void operateViewPager() {
        // Two dots for two pages: the selected page's dot turns green and the other gray.
        // Positions other than 0 and 1 leave the dots unchanged.
        final ImageView image1 = (ImageView) findViewById(R.id.image_1);
        final ImageView image2 = (ImageView) findViewById(R.id.image_2);
        image1.setBackgroundResource(R.drawable.point_green_nav_home);
        image2.setBackgroundResource(R.drawable.point_gray_nav_home);

        viewpager_classify
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        switch (position) {
                            case 0:
                                image1.setBackgroundResource(R.drawable.point_green_nav_home);
                                image2.setBackgroundResource(R.drawable.point_gray_nav_home);
                                break;
                            case 1:
                                image2.setBackgroundResource(R.drawable.point_green_nav_home);
                                image1.setBackgroundResource(R.drawable.point_gray_nav_home);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

    }

    /**
     * Location client for the current request. getGDLocation releases any previous client before
     * creating the next, and onDestroy releases the last one.
     */
    public AMapLocationClient gdLocationClient = null;

    /**
     * Asks for location permission with request code 56789, which onRequestPermissionsResult
     * matches to call this method again on a grant, then starts a single high-accuracy AMap fix. A
     * successful fix stores the city, code and coordinates in the application object, shows the
     * city and reloads the list for its code. A failed fix reloads with the default code.
     */
    public void getGDLocation() {
        //初始化定位
        if (gdLocationClient != null) {
            gdLocationClient.onDestroy();
        }
        gdLocationClient = new AMapLocationClient(MyApplication.getInstance().getApplicationContext());
        // The fix is started right after the permission request, whether or not permission has
        // been granted yet.
        PermissionUtils.getPermission().getPosition(this, 56789);

        //给定位结果提供了一个监听
        AMapLocationListener gdLocationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // Any non-null result marks the city as not picked by the user, so the next
                    // onResume treats it as a located city.
                    MyApplication.getInstance().setChangedCity(false);
                    if (amapLocation.getErrorCode() == 0) {
                        // 定位成功回调信息，设置相关消息
                        MyApplication.getInstance().setCityNameLocal(amapLocation.getCity());
                        MyApplication.getInstance().setCityName(amapLocation.getCity());
                        MyApplication.getInstance().setCityCode(amapLocation.getCityCode());
                        MyApplication.getInstance().setLat(amapLocation.getLatitude());
                        MyApplication.getInstance().setLng(amapLocation.getLongitude());
                        MyApplication.getInstance().setCityCodeLocal(amapLocation.getCityCode());
                        region_name.setText(MyApplication.getInstance().getCityNameLocal());
                        // Keeps only the part after the first 市 character: an address "A市B路" is
                        // stored as "B路", and an address without that character is stored whole.
                        if (amapLocation.getAddress().indexOf("市") != -1) {
                            MyApplication.getInstance().setAddress(amapLocation.getAddress().substring(amapLocation.getAddress().indexOf("市") + 1));
                        } else {
                            MyApplication.getInstance().setAddress(amapLocation.getAddress());
                        }


                        gdLocationClient.stopLocation();
                        // Reloads only when the fix came with a city code. The adapter is notified
                        // either way, so the current list is redrawn.
                        if (MyApplication.getInstance().getCityCodeLocal() != null) {
                            url_order_item = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=" + MyApplication.getInstance().getCityCodeLocal();
                            totallist_listview.clear();
                            getData_listview("");
                        }
                        adapter_recyclerView.notifyDataSetChanged();

                    } else {
                        //显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:"
                                + amapLocation.getErrorCode() + ", errInfo:"
                                + amapLocation.getErrorInfo());
                        // A failed fix falls back to the default city code so the screen still
                        // loads.
                        url_order_item = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=0871";
                        getData_listview("");

                    }
                }
            }
        };
        gdLocationClient.setLocationListener(gdLocationListener);
        //设置定位参数
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        AMapLocationClientOption gdLocationOption = new AMapLocationClientOption();
        gdLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否只定位一次,默认为false
        gdLocationOption.setOnceLocation(true);
        //设置是否强制刷新WIFI，默认为true，强制刷新。
        gdLocationOption.setWifiActiveScan(true);
        //设置是否允许模拟位置,默认为false，不允许模拟位置
        gdLocationOption.setMockEnable(false);
        //设置定位间隔,单位毫秒,默认为2000ms
        gdLocationOption.setInterval(2000);
        //设置联网超时时间,单位毫秒
        gdLocationOption.setHttpTimeOut(30000);
        gdLocationClient.setLocationOption(gdLocationOption);
        //启动定位
        gdLocationClient.startLocation();
    }

    // 6.0 动态权限接管
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 56789 from getGDLocation is handled. A grant in the first result
        // retries the fix, and an empty or denied result shows a toast.
        switch (requestCode) {
            case 56789:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getGDLocation();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "授权定位后才能正常使用地图相关功能，请授权后重试", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receiver of back-key notices. setBackListener must be called before the user presses back,
     * because onKeyDown calls this listener without a null check.
     */
    BackListener backListener;

    /**
     * Callback told when the back key goes down. onKeyDown always passes true.
     */
    public interface BackListener {
        void onBack(boolean back);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The listener hears the back key first, and the key then goes on to the default handling
        // in super.onKeyDown.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backListener.onBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    public void setBackListener(BackListener backListener) {
        this.backListener = backListener;
    }
}
