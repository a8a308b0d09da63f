/*
 * Shows a pull-to-refresh list of shops for one category, fetched as JSON over HTTP and mirrored
 * into ACache so the last result can be shown offline. The category id comes from the fragment
 * arguments. onCreateView builds the views through initView, loads the first 10 items, and wires
 * pull-down (reload 10) and pull-up (ask for 10 more) to getData. getData builds the query URL
 * from the id, the stored city code and the location, then either rebuilds totallist from cached
 * entries when offline or parses the response into BYHShopInfoData objects, caching each one under
 * its index. totallist is shared by every adapter, the item click handler and both loading paths.
 */
package com.melronix.yr.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.activity.PJShopDetailsActivity;
import com.melronix.yr.adapter.BYHSyClassifyFjfwsAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.bean.PJSkilsService;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.IsNetworkAvailable;
import com.melronix.yr.utils.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BYHSYClassifyFjfwsFragment extends Fragment {

    /**
     * Category id. "0" selects the all-shops query; any other value is sent as st_pid. It is also
     * part of every cache key, so each category keeps its own offline copy.
     */
    private String id;
    /**
     * 添加Adapter子类,可以使用SDK中已经封装好的,也可以自定义
     */
    private BYHSyClassifyFjfwsAdapter adapter;

    /**
     * Pull-to-refresh wrapper whose header and footer gestures call onRefresh. initView sets its
     * mode to BOTH so that both ends trigger a load.
     */
    private PullToRefreshScrollView pullToRefreshListView;
    private NoScrollListView nolistview;
    /**
     * Backing list handed to every adapter this fragment creates. Both getData paths clear and
     * refill it in place, and the click listener indexes it by row position, so its order must
     * match the rows shown.
     */
    private List<BYHShopInfoData> totallist;
    /**
     * Number of items requested. It starts at 10, grows by 10 on each pull-up and resets to 10 on
     * pull-down. Every request uses start=0, so a larger size refetches the earlier items as well:
     * after two pull-ups the request asks for the first 30.
     */
    private int size = 10; // 刷新时请求的条数
    private View view;
    private ImageView noResult; // 没有数据时显示的图
    private boolean isHome = false; // 是不是首页数据

    /**
     * 返回一个新的实例
     */
    public static BYHSYClassifyFjfwsFragment newInstance(String content) {
        // The content is stored both in the arguments under "ARGS" and directly in id.
        // onCreateView reads it back from the arguments, which are what Android keeps when it
        // recreates the fragment through its default constructor.
        BYHSYClassifyFjfwsFragment mFragment = new BYHSYClassifyFjfwsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS", content);
        mFragment.setArguments(bundle);
        mFragment.id = content;
        return mFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // id must be set before getData runs, because it feeds both the URL and the cache keys.
        id = getArguments().getString("ARGS");
        view = inflater.inflate(R.layout.fragment_sy_fenlei, container, false);
        // initView must come before getData, because getData uses adapter, nolistview, noResult
        // and totallist.
        initView();
        // The first load asks for 10 items, matching the starting value of size.
        getData(id, 10);
        Log.i("id", id);
        // 上拉下拉监听事件
        pullToRefreshListView
                .setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {

                    @Override
                    public void onRefresh(
                            BYHPullToRefreshBase<ScrollView> refreshView) {
                        // 下拉
                        if (refreshView.isShownHeader()) {
                            // 下拉刷新

                            if (adapter.getCount() == 0 && !new IsNetworkAvailable().isNetworkAvailable()) {
                                // This branch handles pulling down on an empty list while offline.
                                // It shows a hint and ends the gesture without loading.
                                Toast.makeText(
                                        MyApplication.getInstance().getApplicationContext(),
                                        "还没有数据哦，请刷新后重试一下~",
                                        Toast.LENGTH_LONG).show();
                                pullToRefreshListView.onRefreshComplete();
                                return;
                            }

                            // This second check catches the case where the list already has rows
                            // but there is no network. The offline cache is then not reloaded, and
                            // the gesture just ends.
                            IsNetworkAvailable networkAvailable = new IsNetworkAvailable();
                            // 判断有网没网
                            if (!networkAvailable.isNetworkAvailable()) {
                                Toast.makeText(
                                        MyApplication.getInstance().getApplicationContext(),
                                        "您没有连接网络，请检查网络后重试~",
                                        Toast.LENGTH_LONG).show();
                                pullToRefreshListView.onRefreshComplete();
                                return;
                            }

                            // getData's network request is asynchronous, so notifyDataSetChanged
                            // and onRefreshComplete here run before the response arrives. The new
                            // rows reach the screen when onSuccess installs a fresh adapter.
                            getData(id, 10);
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                            // Resets paging so the next pull-up asks for 20 items rather than
                            // continuing from a larger count.
                            size = 10;
                        }

                        // 上拉
                        if (refreshView.isShownFooter()) {
                            // 上拉刷新

                            if (adapter.getCount() == 0) {
                                // Pulling up on an empty list stops here, before any network
                                // check, since there is nothing to extend.
                                Toast.makeText(
                                        MyApplication.getInstance().getApplicationContext(),
                                        "还没有数据哦，请刷新后重试一下~",
                                        Toast.LENGTH_LONG).show();
                                pullToRefreshListView.onRefreshComplete();
                                return;
                            }

                            IsNetworkAvailable networkAvailable = new IsNetworkAvailable();
                            // 判断有网没网
                            if (!networkAvailable.isNetworkAvailable()) {
                                Toast.makeText(
                                        MyApplication.getInstance().getApplicationContext(),
                                        "您没有连接网络，请检查网络后重试~",
                                        Toast.LENGTH_LONG).show();
                                pullToRefreshListView.onRefreshComplete();
                                return;
                            }

                            // Grows the request instead of paging. For example, size 10 becomes
                            // 20, and getData asks for items 0 to 19 in one request.
                            size = size + 10;
                            getData(id, size);
                            adapter.notifyDataSetChanged();
                            pullToRefreshListView.onRefreshComplete();
                        }
                        // Ends the gesture even when neither the header nor the footer reported
                        // being shown.
                        pullToRefreshListView.onRefreshComplete();

                    }
                });
        // 设置item监听事件，跳转详细页面
        nolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Opens the details screen for the tapped row. The row index maps directly into
                // totallist because the adapter wraps that same list.
                Intent intent = new Intent(getActivity(),
                        PJShopDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The cast works because BYHShopInfoData instances are also stored with ACache's
                // putObject-style calls. The whole object is passed under the key "data".
                bundle.putSerializable("data", (Serializable) totallist.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshScrollView) view
                .findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
        nolistview = (NoScrollListView) view
                .findViewById(R.id.frgment_sy_classify_no_listview);
        // 设置上拉加载
        pullToRefreshListView.setMode(BYHPullToRefreshBase.Mode.BOTH);
        // Created once here. Later adapters are rebuilt around this same instance rather than a
        // copy, so clearing it in getData clears what every adapter shows.
        totallist = new ArrayList<BYHShopInfoData>();

        // This first adapter starts empty. getData replaces it after a successful load or an
        // offline rebuild.
        adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);
        // 设置数据给适配器
        nolistview.setAdapter(adapter);

        // 定制lable
        String lable = DateUtils.formatDateTime(getActivity(),
                System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME
                        | DateUtils.FORMAT_SHOW_DATE
                        | DateUtils.FORMAT_ABBREV_ALL);
        // The label is formatted once, when the view is built. Nothing in this fragment updates it
        // after later refreshes.
        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel(
                "最后更新时间：" + lable);

        // 没有数据时的ImageView
        noResult = (ImageView) view
                .findViewById(R.id.frgment_sy_classify_no_result);
    }

    /**
     * 获取网络数据
     */
    private void getData(String id, int size) {
        // A null or empty local city code makes both branches below fall back to a fixed default
        // citycode in the query.
        String city_code=MyApplication.getInstance().getCityCodeLocal();
        //定位后的url
        String url = "";
        // The "0" (all) query sorts with sortby=2 and sends the current lat/lng. The category
        // query uses sortby=0 with st_pid=id and sends no location. Both queries append
        // getResult() as the c parameter.
        if (id.equals("0")) { // 全部
            if(city_code==null||city_code.equals("")){
                url = "http://203.0.113.10/mobile/oauth/shop/switchcity/shop?citycode=0871&start=0&size="
                        + size
                        + "&sortby=2&startLat="
                        + MyApplication.getInstance().getLat()
                        + "&startLng="
                        + MyApplication.getInstance().getLng()
                        + "&c=" + MyApplication.getInstance().getResult();
            }else {
                url = "http://203.0.113.10/mobile/oauth/shop/switchcity/shop?citycode="
                        + MyApplication.getInstance().getCityCode()
                        + "&start=0&size="
                        + size
                        + "&sortby=2&startLat="
                        + MyApplication.getInstance().getLat()
                        + "&startLng="
                        + MyApplication.getInstance().getLng()
                        + "&c=" + MyApplication.getInstance().getResult();
            }

        } else { // 其他分类
            if(city_code==null || city_code.equals("")){
                url = "http://203.0.113.10/mobile/oauth/shop/switchcity/shop?citycode=0871"
                        + "&start=0&size="
                        + size
                        + "&sortby=0&st_pid="
                        + id
                        + "&c=" + MyApplication.getInstance().getResult();
            }else {
                url = "http://203.0.113.10/mobile/oauth/shop/switchcity/shop?citycode="
                        + city_code
                        + "&start=0&size="
                        + size
                        + "&sortby=0&st_pid="
                        + id
                        + "&c=" + MyApplication.getInstance().getResult();
            }

        }
        // The URL is built even when offline, where it is only logged; the offline path reads the
        // cache instead.
        Log.i("fjfwsURL", url);

        // With no network, the list is rebuilt from what the last successful response for this id
        // cached.
        IsNetworkAvailable networkAvailable = new IsNetworkAvailable();
        // 判断有网没网
        if (!networkAvailable.isNetworkAvailable()) {
            // 加载离线的listView
            // 相关逻辑也是从网络中拿下数据，再用缓存，如果缓存已经存在就直接使用
            if (ACache.get(MyApplication.getInstance().getApplicationContext()) != null
                    && ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("fjfws_size_" + id) != null) {
                // Clears the shared list and installs a new adapter before refilling it, so stale
                // rows from another load are dropped.
                totallist.clear();
                adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);
                nolistview.setAdapter(adapter);
                // The loop count comes from the cached size string for this id. For example, "3"
                // reads the keys fjfws_modle<id>_0, _1 and _2 in order.
                for (int i = 0; i < Integer
                        .parseInt(ACache.get(MyApplication.getInstance().getApplicationContext())
                                .getAsString("fjfws_size_" + id)); i++) {
                    BYHShopInfoData shopInfoData = (BYHShopInfoData) ACache.get(MyApplication.getInstance().getApplicationContext())
                            .getAsObject("fjfws_modle" + id + "_" + i);
                    totallist.add(shopInfoData);
                }
                // Refreshes the new adapter once, after all cached items are added.
                adapter.notifyDataSetChanged();
            } else {
                // Nothing is cached for this id, so the empty-state image is shown and totallist
                // is left as it was.
                noResult.setVisibility(View.VISIBLE);
            }

        } else {
            // 局部变量，匿名内部类只能访问其用final修饰的变量
            final String requestUrl = url;
            // A final copy is needed so the anonymous callback can use this request's id in its
            // cache keys. Inside the callback, a local named id shadows it.
            final String cacheId = id;

            // The request is sent with xUtils' HttpUtils. The callback fills totallist later, not
            // before send returns.
            MyApplication.getInstance().getHttpUtils()
                    .send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            // A failed request leaves totallist, the adapter and the cache
                            // unchanged, and only shows a toast.
                            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试",
                                    Toast.LENGTH_LONG).show();
                            Log.i("url", requestUrl);
                            error.printStackTrace();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // The list is cleared for any successful response, even one with no
                            // data, before the payload is checked.
                            totallist.clear();
                            Log.i("url", requestUrl);
                            String result = responseInfo.result;
                            // The expected shape is {data:{items:[...]}}, where each item has a
                            // currentEntity object and an ssEntityList array. A missing data
                            // object or an empty items array shows the empty-state image.
                            JSONObject jsonObject = JSON.parseObject(result);
                            JSONObject jsonObject2 = jsonObject
                                    .getJSONObject("data");

                            if (jsonObject2 == null) {
                                noResult.setVisibility(View.VISIBLE);
                            } else {
                                JSONArray jsonArray = jsonObject2
                                        .getJSONArray("items");
                                // 数据为空
                                if (jsonArray == null || jsonArray.size() == 0) {
                                    noResult.setVisibility(View.VISIBLE);
                                } else if (jsonArray != null) { // 数组不为空

                                    // 先记录数据的集合大小
                                    ACache.get(MyApplication.getInstance().getApplicationContext())
                                            .put("fjfws_size_" + cacheId, "" + jsonArray.size());
                                    // 将网络数据加入在缓存
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        // The item count is cached before the items, and that
                                        // count is what the offline path reads. If a later
                                        // response has fewer items, the keys beyond the new count
                                        // remain in the cache but are never read.
                                        BYHShopInfoData shopInfoData = new BYHShopInfoData();
                                        JSONObject jsonObject3 = jsonArray
                                                .getJSONObject(i);
                                        JSONObject jsonObject4 = jsonObject3
                                                .getJSONObject("currentEntity");
                                        // Each shop field is copied only when present. logo falls
                                        // back to "" and lat/lng fall back to "0"; every other
                                        // missing field keeps whatever value a new BYHShopInfoData
                                        // starts with.
                                        if (jsonObject4.getString("user_id") != null) {
                                            String user_id = jsonObject4
                                                    .getString("user_id");
                                            shopInfoData.setUser_id(user_id);
                                        }
                                        if (jsonObject4.getString("name") != null) {
                                            String name = jsonObject4
                                                    .getString("name");
                                            shopInfoData.setName(name);
                                        }
                                        if (jsonObject4.getString("logo") != null) {
                                            String logo = jsonObject4
                                                    .getString("logo");
                                            shopInfoData.setLogo(logo);
                                        } else {
                                            shopInfoData.setLogo("");
                                        }
                                        if (jsonObject4.getString("address") != null) {
                                            String address = jsonObject4
                                                    .getString("address");
                                            shopInfoData.setAddress(address);
                                        }
                                        if (jsonObject4
                                                .getString("mobile_number") != null) {
                                            String mobile_number = jsonObject4
                                                    .getString("mobile_number");
                                            shopInfoData
                                                    .setMobile_number(mobile_number);
                                        }
                                        if (jsonObject4.getString("service_day") != null) {
                                            String service_day = jsonObject4
                                                    .getString("service_day");
                                            shopInfoData
                                                    .setService_day(service_day);
                                        }
                                        if (jsonObject4.getString("starttime") != null) {
                                            String starttime = jsonObject4
                                                    .getString("starttime");
                                            shopInfoData
                                                    .setStarttime(starttime);
                                        }
                                        if (jsonObject4.getString("endtime") != null) {
                                            String endtime = jsonObject4
                                                    .getString("endtime");
                                            shopInfoData.setEndtime(endtime);
                                        }
                                        if (jsonObject4.getString("description") != null) {
                                            String des = jsonObject4
                                                    .getString("description");
                                            shopInfoData
                                                    .setDescription(des);
                                        }
                                        // The "0" fallback keeps lat and lng as numeric-looking
                                        // strings even when the server omits them.
                                        if (jsonObject4.getString("lat") != null) {
                                            String lat = jsonObject4
                                                    .getString("lat");
                                            shopInfoData.setLat(lat);
                                        } else {
                                            shopInfoData.setLat("0");
                                        }
                                        if (jsonObject4.getString("lng") != null) {
                                            String lng = jsonObject4
                                                    .getString("lng");
                                            shopInfoData.setLng(lng);
                                        } else {
                                            shopInfoData.setLng("0");
                                        }
                                        if (jsonObject4.getString("id") != null) {
                                            // This local id is the shop's own id and shadows the
                                            // category id parameter. Cache keys use cacheId for
                                            // that reason.
                                            String id = jsonObject4
                                                    .getString("id");
                                            shopInfoData.setId(id);
                                        }
                                        JSONArray jsonArray2 = jsonObject3
                                                .getJSONArray("ssEntityList");
                                        // The skill and type lists are set only when ssEntityList
                                        // has at least one element. Otherwise those setters are
                                        // never called for this shop.
                                        if (jsonArray2.size() > 0) {
                                            // idList, pidList and nameList get an entry only when
                                            // the matching field is present. skilsList and
                                            // shopTypeDatas get one entry per element. So these
                                            // lists can differ in length, and index j need not
                                            // line up across them.
                                            ArrayList<String> idList = new ArrayList<String>();
                                            ArrayList<String> pidList = new ArrayList<String>();
                                            ArrayList<String> nameList = new ArrayList<String>();
                                            List<PJSkilsService> skilsList = new ArrayList<PJSkilsService>();
                                            List<BYHShopTypeData> shopTypeDatas = new ArrayList<BYHShopTypeData>();
                                            // 遍历获取链表中技能类型
                                            for (int j = 0; j < jsonArray2
                                                    .size(); j++) {
                                                JSONObject jsonObject5 = jsonArray2
                                                        .getJSONObject(j);
                                                PJSkilsService skilsService = new PJSkilsService();
                                                if (jsonObject5
                                                        .getString("service_type_id") != null) {
                                                    String service_type_id = jsonObject5
                                                            .getString("service_type_id");
                                                    idList.add(service_type_id);
                                                }
                                                if (jsonObject5
                                                        .getString("service_type_pid") != null) {
                                                    String service_type_pid = jsonObject5
                                                            .getString("service_type_pid");
                                                    pidList.add(service_type_pid);
                                                }
                                                if (jsonObject5
                                                        .getString("service_type_name") != null) {
                                                    String service_type_name = jsonObject5
                                                            .getString("service_type_name");
                                                    nameList.add(service_type_name);
                                                    skilsService
                                                            .setService_type_name(service_type_name);
                                                }
                                                if (jsonObject5
                                                        .getString("price") != null) {
                                                    skilsService
                                                            .setPrice(jsonObject5
                                                                    .getString("price"));
                                                } else {
                                                    // When an entry has no price, it gets the fixed
                                                    // string "29".
                                                    skilsService.setPrice("29");
                                                }
                                                skilsList.add(skilsService);

                                                // Unlike the lists above, this type entry copies all
                                                // three fields unconditionally, so missing ones are
                                                // stored as null.
                                                BYHShopTypeData shopTypeData = new BYHShopTypeData();
                                                shopTypeData.setId(jsonObject5
                                                        .getString("service_type_id"));
                                                shopTypeData.setPid(jsonObject5
                                                        .getString("service_type_pid"));
                                                shopTypeData.setName(jsonObject5
                                                        .getString("service_type_name"));
                                                shopTypeDatas.add(shopTypeData);
                                            }
                                            // 保存
                                            shopInfoData.setIdList(idList);
                                            shopInfoData.setPidList(pidList);
                                            shopInfoData.setNameList(nameList);
                                            shopInfoData
                                                    .setSsEntityList(shopTypeDatas);
                                            shopInfoData.setSkilsList(skilsList);
                                        }
                                        // Each shop is added to the list and cached under index i
                                        // in the same order, so the offline path rebuilds the rows
                                        // in the same sequence. After the loop, a new adapter over
                                        // totallist is set, which is how the parsed rows reach the
                                        // screen.
                                        totallist.add(shopInfoData);
                                        ACache.get(MyApplication.getInstance().getApplicationContext())
                                                .put("fjfws_modle" + cacheId + "_" + i,
                                                        shopInfoData);
                                    }
                                    // 连接适配器
                                    adapter = new BYHSyClassifyFjfwsAdapter(getActivity(),
                                            totallist);
                                    // 设置数据给适配器
                                    nolistview.setAdapter(adapter);
                                }
                            }
                        }

                    });
        }
    }

}
