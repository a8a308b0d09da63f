/*
 * Shows a pull-to-refresh list of entries for one category id taken from the fragment arguments,
 * and opens a details screen when a row is tapped. getData picks the path: when offline it
 * rebuilds the list from ACache entries saved earlier; for the id "000000" it loads a client list
 * into a second adapter; otherwise it builds a requirement-list URL that getDexData fetches,
 * filters, maps into beans and caches. The refresh listener, getData and the response callbacks
 * share id, size, both lists and their adapters. Pulling down reloads the first 10 entries, and
 * pulling up raises size by 10 and reloads from the start.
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
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.adapter.BYHClientManagementOrderAdapter;
import com.melronix.yr.adapter.BYHMyHomeFragment_listviewAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHClientManagementData;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.myfragment.clientmanagement.BYHClientManagementClientDetailsActivity;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.IsNetworkAvailable;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds two independent list/adapter pairs; which one backs nolistview depends on whether id
 * equals CLIENT_MANAGEMENT_ORDER, and the item click handler relies on that same test to pick the
 * matching list.
 */
public class BYHSyClassifyFjddFragment extends Fragment {
    private View view;
    private NoScrollListView nolistview;
    private BYHMyHomeFragment_listviewAdapter adapter;
    private List<BYHSy_xuqiuliebiao_data> totallist;
    private PullToRefreshScrollView pullToRefreshscrollView;
    private String id;
    /**
     * The id is stored in the argument bundle as well as the field, so onCreateView can read it
     * back from the arguments even when the fragment is recreated and the field is not set again.
     */
    public static BYHSyClassifyFjddFragment newInstance(String content) {
        BYHSyClassifyFjddFragment fragment = new BYHSyClassifyFjddFragment();
        Bundle bundle = new Bundle();
        bundle.putString("ARGS", content);
        fragment.setArguments(bundle);
        fragment.id = content;
        return fragment;
    }
    private ImageView noResult;
    private String url;
    private boolean isHome;
    /**
     * 客户维护接口常量
     */
    public final String CLIENT_MANAGEMENT_ORDER = "000000";
    /**
     * Used only in client-management mode; created anew on every successful response in getData.
     */
    private BYHClientManagementOrderAdapter adapter_clientManagement;
    private List<BYHClientManagementData> totallist_clientManagement;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Reads the id again from the arguments, since after recreation only the bundle still
        // holds it.
        id = getArguments().getString("ARGS");
        view = inflater.inflate(R.layout.fragment_sy_fenlei, container, false);
        initView();
        // Initial load of the first 10 entries; initView must already have run because getData
        // touches noResult, nolistview and totallist.
        getData(id,10);

        Log.i("id",id);
        pullToRefreshscrollView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                // Pull-down resets paging. getData is asynchronous, so the notify and completion
                // here run before the response arrives, and the list is actually replaced later in
                // the callback.
                if (refreshView.isShownHeader()) {
                    getData(id,10);
                    adapter.notifyDataSetChanged();
                    pullToRefreshscrollView.onRefreshComplete();
                    // Brings the page size back to 10 so the next pull-up requests 20 again rather
                    // than continuing from a larger size.
                    size=10;
                }
                if (refreshView.isShownFooter()) {
                    // adapter is the requirement-list adapter; when it holds no rows there is
                    // nothing to extend, so the user is told to refresh first.
                    if (adapter.getCount()==0){
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                                "还没有数据哦，请刷新后重试一下~",Toast.LENGTH_LONG).show();
                        pullToRefreshscrollView.onRefreshComplete();
                        return;
                    }
                    if (!new IsNetworkAvailable().isNetworkAvailable()) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                                "您没有连接网络，请检查网络后重试~",Toast.LENGTH_LONG).show();
                        pullToRefreshscrollView.onRefreshComplete();

                        return;
                    }
                    // The client list is fetched in one request with no size parameter, so pull-up
                    // only ends the refresh animation.
                    if (id.equals(CLIENT_MANAGEMENT_ORDER)){
                        pullToRefreshscrollView.onRefreshComplete();
                        return;
                    }
                    // Paging grows the requested size rather than the offset: after two pull-ups
                    // size is 30, the request asks for start=0&size=30, and getDexData clears and
                    // rebuilds the whole list.
                    size = size + 10;

                    getData(id,size);

                    adapter.notifyDataSetChanged();

                }
                // Reached after the header branch and after a footer load; it ends the refresh
                // animation.
                pullToRefreshscrollView.onRefreshComplete();
            }
        });
        nolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long itemId) {
                Intent intent = new Intent();
                Bundle bundle=new Bundle();
                // position indexes whichever list matches the current mode, so the bean passed to
                // the details activity comes from the same list the visible adapter shows.
                if (id.equals(CLIENT_MANAGEMENT_ORDER)){
                    intent.setClass(getActivity(), BYHClientManagementClientDetailsActivity.class);
                    bundle.putSerializable("data", totallist_clientManagement.get(position));
                }else{
                    intent.setClass(getActivity(), HXPMissionDetailsActivity.class);
                    bundle.putSerializable("data", totallist.get(position));
                }

                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        return view;
    }

    /**
     * Wires the views, creates both backing lists and starts with the requirement-list adapter;
     * mode BOTH enables both pull-down and pull-up.
     */
    private void initView() {
        pullToRefreshscrollView = (PullToRefreshScrollView) view.findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
        nolistview = (NoScrollListView) view.findViewById(R.id.frgment_sy_classify_no_listview);
        pullToRefreshscrollView.setMode(BYHPullToRefreshBase.Mode.BOTH);
        totallist = new ArrayList<>();
        totallist_clientManagement = new ArrayList<>();
        adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(), totallist);
        nolistview.setAdapter(adapter);
        // The label is computed once here, so it shows the time the view was created, not the time
        // of each refresh.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
// 更新显示的label
        pullToRefreshscrollView.getLoadingLayoutProxy()
                .setLastUpdatedLabel("最后更新时间：" + label);
        // Empty-state image, shown or hidden by getData and getDexData.
        noResult = (ImageView) view.findViewById(R.id.frgment_sy_classify_no_result);

    }
    /**
     * Current requested page size; the listener changes it, while getData takes its own size
     * parameter that hides this field inside that method.
     */
    private int size=10;
    /**
     * Chooses the data source: cache when offline, the client endpoint for
     * CLIENT_MANAGEMENT_ORDER, and otherwise the requirement endpoint through getDexData.
     */
    private void getData(String id,int size) {
        if (!new IsNetworkAvailable().isNetworkAvailable()) {
            // offline: show the cached list if one was saved earlier
            if (ACache.get(MyApplication.getInstance().getApplicationContext()) !=null
                    && ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("fjdd_size_" + id) != null
                    && !id.equals(CLIENT_MANAGEMENT_ORDER)){
                // The cache layout is written by getDexData: "fjdd_size_"+id holds the count as a
                // string and each bean sits under "fjdd_modle"+id+"_"+index. For example, id "5"
                // with count "3" reads keys fjdd_modle5_0, fjdd_modle5_1 and fjdd_modle5_2.
                noResult.setVisibility(View.GONE);
                totallist.clear();
                // A fresh adapter over the cleared list replaces whatever adapter was set before,
                // including the client one.
                adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(), totallist);
                nolistview.setAdapter(adapter);
                BYHSy_xuqiuliebiao_data shopInfoData;
                // The count is parsed on every loop check; the stored value comes from
                // totallist.size()+"", so it is a plain decimal integer.
                for (int i = 0; i < Integer.parseInt(ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("fjdd_size_" + id)); i++) {
                    shopInfoData = (BYHSy_xuqiuliebiao_data) ACache.get(MyApplication.
                            getInstance().
                            getApplicationContext()).
                            getAsObject("fjdd_modle" + id + "_" + i);
                    totallist.add(shopInfoData);
                }
                adapter.notifyDataSetChanged();

            }else{
                // Offline with no cached count, or in client-management mode, only the empty-state
                // image is shown and the current rows stay.
                noResult.setVisibility(View.VISIBLE);
            }

        }else if (id.equals(CLIENT_MANAGEMENT_ORDER)){
            // The request carries the user id and the value from getResult() as the c parameter.
            final String orderUrl ="http://203.0.113.10/mobile/oauth/user/"+MyApplication.getInstance().getUserId_2()+"/manager?c="+MyApplication.getInstance().getResult();
            MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, orderUrl
                    , new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException error, String msg) {
                            Log.i("posturl", orderUrl);
                            Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                                    "网络不给力，请刷新试试", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Each success clears the client list and swaps the list view over to
                            // a new client adapter.
                            totallist_clientManagement.clear();
                            adapter_clientManagement = new BYHClientManagementOrderAdapter(getActivity(), totallist_clientManagement);
                            nolistview.setAdapter(adapter_clientManagement);
                            String result = responseInfo.result;
                            JSONObject  jsonObject= JSON.parseObject(result);
                            JSONArray  array=jsonObject.getJSONArray("data");
                            for (int i = 0; i < array.size(); i++) {
                                JSONObject jsonObject2 = array.getJSONObject(i);
                                JSONObject jsonObject3 = jsonObject2.getJSONObject("requireEntity");
                                // Keeps only entries whose requireEntity has no originate_type or
                                // has it equal to "1"; getDexData applies the same filter.
                                if (jsonObject3.getString("originate_type")==null || (jsonObject3.getString("originate_type") != null && "1".equals(jsonObject3.getString("originate_type")))){
                                    // The whole array element, not just requireEntity, is mapped
                                    // onto the bean.
                                    BYHClientManagementData clientManagementData=JSON.parseObject(array.get(i).toString(), BYHClientManagementData.class);
                                    totallist_clientManagement.add(clientManagementData);
                                }

                            }
                            adapter_clientManagement.notifyDataSetChanged();
                        }

                    });

        } else {
        // With isHome set, the locally stored city code is used, falling back to "0871" when it is
        // null or empty; without it, "0871" is always used. Every variant asks from offset 0 with
        // the current size.
        if (isHome) {
            String cityCode = MyApplication.getInstance().getCityCodeLocal();
            if (cityCode != null && !cityCode.equals("")) {
                url = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=" +cityCode
                        + "&sortby=" + 0 + "&st_id=" + id + "&start=" + 0 + "&size="+size+"&c=" + MyApplication
                        .getInstance().getResult();
                getDexData(url);
            }else{
                url = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=" +"0871"
                        + "&sortby=" + 0 + "&st_id=" + id + "&start=" + 0 + "&size="+size+"&c=" + MyApplication
                        .getInstance().getResult();
                getDexData(url);
            }
        } else {
            url = "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=" +"0871"
                    + "&sortby=" + 0 + "&st_id=" + id + "&start=" + 0 + "&size="+size+"&c=" + MyApplication
                    .getInstance().getResult();
            getDexData(url);
        }
    }
}

    /**
     * Fetches the requirement list, rebuilds totallist from scratch, and writes each kept bean
     * plus the count to ACache for later offline use.
     */
    private void getDexData(final String url) {
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url
                , new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // A response can arrive after the fragment has been detached; with no activity
                // there is nothing to show a toast on.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "网络不给力，请刷新试试", Toast.LENGTH_SHORT)
                        .show();
                Log.i("url", url);
                error.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Log.i("url", url);
                // Same detached check; the adapter below also needs an activity as its context.
                if (getActivity() == null) {
                    return;
                }
                // The list is cleared before parsing, so a missing or empty payload leaves the
                // list empty with the empty-state image shown.
                totallist.clear();
                adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(), totallist);
                nolistview.setAdapter(adapter);
                String data = responseInfo.result;
                JSONObject jsonObject = JSON.parseObject(data);
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                if (jsonObject1 == null) {
                    noResult.setVisibility(View.VISIBLE);
                } else {
                    JSONArray items = jsonObject1.getJSONArray("items");
                    // An empty items array is treated the same as a missing data object.
                    if (items == null || items.size() == 0) {
                        noResult.setVisibility(View.VISIBLE);
                    } else {
                        noResult.setVisibility(View.GONE);
                        if (items != null) {
                            for (int i = 0; i < items.size(); i++) {
                                JSONObject jsonObject2 = items.getJSONObject(i);
                                BYHSy_xuqiuliebiao_data shopInfoData = new BYHSy_xuqiuliebiao_data();
                                JSONObject jsonObject3 = jsonObject2.getJSONObject("requireEntity");
                                // Filtered-out items are skipped entirely and get no cache index.
                                if (jsonObject3.getString("originate_type")==null || (jsonObject3.getString("originate_type") != null && "1".equals(jsonObject3.getString("originate_type")))){

                                if (jsonObject2.getString("regionName") != null) {
                                    String regionName = jsonObject2.getString("regionName");
                                    shopInfoData.setRegionName(regionName);
                                }
                                if (jsonObject3.getString("tasktime") != null) {
                                    String tasktime = jsonObject3.getString("tasktime");
                                    shopInfoData.setTasktime(tasktime);
                                }
                                if (jsonObject3.getString("mobile_number") != null) {
                                    String mobile_number = jsonObject3.getString("mobile_number");
                                    shopInfoData.setPhone(mobile_number);
                                }
                                if (jsonObject3.getString("user_id") != null) {
                                    String user_id = jsonObject3.getString("user_id");
                                    shopInfoData.setUserid(user_id);
                                }
                                if (jsonObject3.getString("createtime") != null) {
                                    String createtime = jsonObject3.getString("createtime");
                                    shopInfoData.setCreatetime(createtime);
                                }

                                if (jsonObject3.getString("title") != null) {
                                    String title = jsonObject3.getString("title");
                                    shopInfoData.setTitle(title);
                                }
                                if (jsonObject3.getString("price") != null) {
                                    String price = jsonObject3.getString("price");
                                    shopInfoData.setPrice(price);
                                }
                                if (jsonObject3.getString("abstracts") != null) {
                                    String abstr = jsonObject3.getString("abstracts");
                                    shopInfoData.setAbstracts(abstr);
                                }


                                if (jsonObject3.getString("address") != null) {
                                    String address = jsonObject3.getString("address");
                                    shopInfoData.setAddress(address);
                                }

                                // lat is read only when lng is present, and both are parsed as
                                // doubles. The distance in meters to the position stored in
                                // MyApplication comes from AMapUtils, and the cast truncates it,
                                // so 1234.9 becomes 1234.
                                if (jsonObject3.getString("lng") != null) {
                                    String lng_begin = jsonObject3.getString("lng");
                                    shopInfoData.setLng(lng_begin);
                                    String lat_begin = jsonObject3.getString("lat");
                                    shopInfoData.setLat(lat_begin);
                                    LatLng latlng_start = new LatLng
                                            (Double.parseDouble(lat_begin),
                                                    Double.parseDouble(lng_begin));
                                    LatLng latLng_end=new LatLng
                                            (MyApplication.getInstance().getLat(),
                                                    MyApplication.getInstance().getLng());
//                                    直线距离计算：
                                    int length = (int) AMapUtils.calculateLineDistance(latlng_start, latLng_end);

                                    shopInfoData.setDistance(length);
                                }

                                if (jsonObject3.getString("id") != null) {
                                    String iddata = jsonObject3.getString("id");
                                    shopInfoData.setId(iddata);
                                }
                                // Service type name and, when there is no cover image, its image
                                // path come from serviceTypeEntity.
                                JSONObject jsonObject4 = jsonObject2.getJSONObject("serviceTypeEntity");
                                if (jsonObject4.getString("name") != null) {
                                    String name = jsonObject4.getString("name");
                                    shopInfoData.setName(name);
                                }
                                String imagepath;
                                // The item's own cover image wins; the service type image is the
                                // fallback.
                                if (jsonObject3.getString("coverimagename") == null) {
                                    imagepath = jsonObject4.getString("imagepath");
                                } else {
                                    imagepath = jsonObject3.getString("coverimagename");
                                }
                                    shopInfoData.setImagepath(imagepath);
                                    totallist.add(shopInfoData);
                                    // totallist.size()-1 is the index of the bean just added, so
                                    // cached indexes run 0..n-1 without gaps even when items are
                                    // filtered out, matching the offline read loop.
                                    ACache.get(MyApplication.getInstance().getApplicationContext()).put("fjdd_modle" + id + "_" + (totallist.size() - 1),
                                            shopInfoData);
                                }
                            }
                            // The count is written only when items is non-empty, so an empty
                            // response leaves the previously cached list in place for offline use.
                            ACache.get(MyApplication.getInstance().getApplicationContext()).put("fjdd_size_" + id, totallist.size()
                                    + "");
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }

        });
    }

}
