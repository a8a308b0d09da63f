/*
 * Fetches requirement entries over HTTP GET through the application's shared HttpUtils, turns the
 * fastjson response into BYHSy_xuqiuliebiao_data beans, and shows them in a NoScrollListView. The
 * "code" value from ACache picks the URL and the response shape: "10" reads a top-level "data"
 * array, and "11" reads "items" inside a "data" object. Each request asks for items from start 0
 * up to size count, so every success clears totallist, puts a new adapter over it and refills it
 * through getDexData. Pull-down asks for 10 items again and each pull-up asks for 10 more. The row
 * tap handler opens HXPMissionDetailsActivity with the entry at that position.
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
import com.mingle.widget.LoadingView;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.adapter.BYHMyHomeFragment_listviewAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.NoScrollListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 *我发布   发布
 */

public class WYMPublishedFragment extends Fragment {
    private View view;
    private NoScrollListView listview;
    private BYHMyHomeFragment_listviewAdapter adapter;
    /**
     * One list is shared by the adapter, the parser and the row tap handler; onSuccess clears it
     * in place and does not replace it.
     */
    private List<BYHSy_xuqiuliebiao_data> totallist;
    private LoadingView loadingview;
    private String code;
    /**
     * Looked up in initview; initListener uses it, so initview has to run first.
     */
    private PullToRefreshScrollView pt_scrollview;
    /**
     * Passed as the "status" extra to the detail screen.
     */
    private static final int PROGRESS=8;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_release_processing_,null);
        initview(view);
        // Must follow initview, because the refresh listener is attached to the pt_scrollview
        // field that initview sets.
        initListener();
        return view;
    }

    private void initview(View rootView) {
        listview = (NoScrollListView) rootView. findViewById(R.id.my_published_listview);
        loadingview = (LoadingView) rootView.findViewById(R.id.loading_loadview1);
        totallist = new ArrayList<>();
        code  =  ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("code");
        pt_scrollview = (PullToRefreshScrollView) rootView. findViewById(R.id.pt_fragment_release);
        pt_scrollview.setMode(BYHPullToRefreshBase.Mode.BOTH);
        // The first load asks for 10 items, the same as the starting value of size.
        getdata(10);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MyApplication.getInstance(), HXPMissionDetailsActivity.class);
                intent.putExtra("code",code);
                intent.putExtra("status",PROGRESS);
                intent.putExtra("data",(Serializable) totallist.get(position));
                startActivity(intent);
            }
        });
    }

    private void initListener() {
        pt_scrollview.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
                pt_scrollview.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");// 刷新时
                pt_scrollview.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");// 下拉达到一定距离时，显示的提示
                getdata(10);
                // Resetting size after the reload makes the next pull-up ask for 20.
                size = 10;
                pt_scrollview.onRefreshComplete();

            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                pt_scrollview.getLoadingLayoutProxy(false, true).setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
                pt_scrollview.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在刷新...");// 刷新时
                pt_scrollview.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可刷新...");// 上拉达到一定距离时，显示的提示
                // Each pull-up widens the range requested from start 0: 10, then 20, then 30.
                size = size + 10;
                getdata(size);
                pt_scrollview.onRefreshComplete();
            }
        });
    }
    /**
     * Shared by both refresh callbacks; holds the item count asked for by the latest pull-up.
     */
    int size = 10;

    private void getdata(int count) {
        // Stays empty unless code is "10" or "11".
        String url ="";
        if (code.equals("10")){
            // Query parameters are the user id from getUserId_2, start=0, size=count and c from
            // getResult().
            url = "http://203.0.113.10/mobile/oauth/require/search/own/require?user_id=" + MyApplication.getInstance().getUserId_2() + "&start=0&size=" +count+"&c="+ MyApplication.getInstance().getResult();
        }else if (code.equals("11")){
            // For "11" the user id goes in the path, and start, size and c go in the query.
            url = "http://203.0.113.10/mobile/oauth/requireapplicant/" + MyApplication.getInstance().getUserId_2() + "/alllist?start=0&size=" +count +"&c="+ MyApplication.getInstance().getResult();
        }
        Log.i("data",url);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url , new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {
                // Hides the loading view and shows a toast, leaving whatever rows are already in
                // the list.
                loadingview.setVisibility(View.GONE);
                Toast.makeText(MyApplication.getInstance(),"网络不给力，请刷新试试",Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Clearing and setting a fresh adapter first stops rows from repeating, because
                // each response covers the whole range from 0 again.
                totallist.clear();
                adapter = new BYHMyHomeFragment_listviewAdapter(getActivity(), totallist);
                listview.setAdapter(adapter);
                String data = responseInfo.result;
                JSONObject jsonObject = JSON.parseObject(data);
                // If the "flag" is "100000", a toast is shown and the list is left empty, since it
                // was cleared above.
                if (jsonObject.getString("flag").equals("100000")) {
                    Toast.makeText(getActivity(),"您还没有发布过需求，赶快去发布需求吧！",Toast.LENGTH_LONG).show();
                    loadingview.setVisibility(View.GONE);
                } else {
                    // Starts empty, so if no branch below fills it, getDexData adds no rows.
                    com.alibaba.fastjson.JSONArray array = new JSONArray();
                    if (code.equals("10")) {
                        if (jsonObject != null) {
                            array = jsonObject.getJSONArray("data");
                        }
                    } else if (code.equals("11")) {
                        // For "11" the entries sit one level deeper, under data.items.
                        JSONObject data1 = jsonObject.getJSONObject("data");
                        if (data1 != null) {
                            array = data1.getJSONArray("items");
                        }
                    }
                    getDexData(array);
                    loadingview.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Each element must hold a "requireEntity" object; "regionName" and "serviceTypeEntity" are
     * read from the element itself. A field is copied only when it is not null, so a missing field
     * keeps the bean's default. Beans are added in response order.
     */
    private void getDexData(com.alibaba.fastjson.JSONArray array) {
        for (int i = 0; i < array.size(); i++) {
            BYHSy_xuqiuliebiao_data sy_xuqiuliebiao_data = new BYHSy_xuqiuliebiao_data();
            JSONObject jsonObject2 = array.getJSONObject(i);
            JSONObject requireEntity = jsonObject2.getJSONObject("requireEntity");
            if (jsonObject2.getString("regionName")!=null){
                String regionName = jsonObject2.getString("regionName");
                sy_xuqiuliebiao_data.setRegionName(regionName);
            }
            if (requireEntity.getString("tasktime")!=null){
                String tasktime = requireEntity.getString("tasktime");
                sy_xuqiuliebiao_data.setTasktime(tasktime);
            }
            if (requireEntity.getString("user_id")!=null){
                String userid = requireEntity.getString("user_id");
                sy_xuqiuliebiao_data.setUserid(userid);
            }
            if (requireEntity.getString("mobile_number")!=null){
                String phone = requireEntity.getString("mobile_number");
                sy_xuqiuliebiao_data.setPhone(phone);
            }
            if (requireEntity.getString("createtime")!=null){
                String createtime = requireEntity.getString("createtime");
                sy_xuqiuliebiao_data.setCreatetime(createtime);
            }
            if (requireEntity.getString("status")!=null){
                String orderStauts = requireEntity.getString("status");
                sy_xuqiuliebiao_data.setStatusCode(orderStauts);
            }
            if (requireEntity.getString("title")!=null){
                String title = requireEntity.getString("title");
                sy_xuqiuliebiao_data.setTitle(title);
            }
            if (requireEntity.getString("price")!=null){
                String price = requireEntity.getString("price");
                sy_xuqiuliebiao_data.setPrice(price);
            }
            if (requireEntity.getString("abstracts")!=null){
                String abstracts = requireEntity.getString("abstracts");
                sy_xuqiuliebiao_data.setAbstracts(abstracts);
            }
            if (requireEntity.getString("address")!=null){
                String address = requireEntity.getString("address");
                sy_xuqiuliebiao_data.setAddress(address);
            }
            // Only "lng" is checked here, and "lat" is parsed along with it. LatLng takes latitude
            // first, then longitude. The distance is the straight-line distance from the entry's
            // point to the app's stored position, in metres as AMapUtils.calculateLineDistance
            // returns it, with the fraction cut off by the int cast.
            if (requireEntity.getString("lng")!=null){
                String lng = requireEntity.getString("lng");
                sy_xuqiuliebiao_data.setLng(lng);
                String lat = requireEntity.getString("lat");
                sy_xuqiuliebiao_data.setLat(lat);
                LatLng startLatlng = new LatLng(Double.parseDouble(lat), Double.parseDouble(lng));
                LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
                int distance = (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);
                sy_xuqiuliebiao_data.setDistance(distance);
            }
            if (requireEntity.getString("id")!=null){
                String id = requireEntity.getString("id");
                sy_xuqiuliebiao_data.setId(id);
            }
            if (jsonObject2.getJSONObject("serviceTypeEntity")!=null){
                JSONObject serviceTypeEntity = jsonObject2.getJSONObject("serviceTypeEntity");
                if (serviceTypeEntity.getString("name")!=null){
                    String name = serviceTypeEntity.getString("name");
                    sy_xuqiuliebiao_data.setName(name);
                }
                String imagepath;
                // The entry's own "coverimagename" comes first, and the service type's "imagepath"
                // is used only when it is null.
                if (requireEntity.getString("coverimagename") ==null){
                    imagepath = serviceTypeEntity.getString("imagepath");
                }else {
                    imagepath = requireEntity.getString("coverimagename");
                }
                sy_xuqiuliebiao_data.setImagepath(imagepath);
            }else {
                // With no service type, "coverimagename" is stored even if it is null.
                String  imagepath = requireEntity.getString("coverimagename");
                sy_xuqiuliebiao_data.setImagepath(imagepath);
            }
            totallist.add(sy_xuqiuliebiao_data);
        }
        // One notify after the loop is enough, because the adapter set in onSuccess is built over
        // totallist.
        adapter.notifyDataSetChanged();
    }
}
