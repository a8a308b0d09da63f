/*
 * Shows a pull-to-refresh list of shops for one category id, loaded from a shop listing endpoint
 * and cached for offline use. The id comes from newInstance, from the saved "ARGS" argument, or
 * from the fragment tagged "getid". onCreateView builds the views through initView and then calls
 * getData with a size of 10. getData either rebuilds the list from ACache when offline, or sends a
 * GET whose success callback turns the JSON items into BYHShopInfoData, caches each under the id
 * and installs a new adapter over the shared totallist. Pulling down reloads the first 10, pulling
 * up reloads from the start with 10 more, and tapping a row opens BYHShopDetailsActivity with that
 * shop.
 */
package com.melronix.yr.homefragment.classify.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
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
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.activity.BYHShopDetailsActivity;
import com.melronix.yr.adapter.BYHSyClassifyFjfwsAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.IsNetworkAvailable;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class ddFragment extends Fragment {

    private View view;
    /**
     * Category id of this instance, set by newInstance or, failing that, from the "getid" fragment.
     */
    private String id;
    /**
     * Backing list shared by every adapter this fragment creates and by both load paths. Each load
     * clears it and refills it in place, so the item click handler can index it by position.
     */
    private List<BYHShopInfoData> totallist;
    private PullToRefreshScrollView pullToRefreshListView;
    private NoScrollListView nolistview;
    private BYHSyClassifyFjfwsAdapter adapter;
    /**
     * Row count asked for by the latest load. The footer pull raises it by 10 and the header pull
     * resets it to 10, so it grows 10, 20, 30 while loading more.
     */
    private int size = 10;
    private boolean isHome = false;

    /**
     * Stores the content under "ARGS" so onCreateView can recover the id after the system
     * recreates the fragment without going through this factory.
     */
    public static ddFragment newInstance(String content) {
        ddFragment fragment = new ddFragment();
        Bundle args = new Bundle();
        args.putString("ARGS", content);
        fragment.setArguments(args);
        // Set here and restored from "ARGS" when the fragment is recreated; without either, id
        // stays null and onCreateView falls back to the "getid" fragment's arguments.
        fragment.id = content;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView runs before the id lookups and getData because getData and both listeners use
        // the list view, the adapter and totallist that it creates.
        view = inflater.inflate(R.layout.fragment_sy_fenlei, container, false);
        initView();
        // The fallback order is the id field, then the "ARGS" argument, then the "id" and "isHome"
        // arguments of the "getid" fragment. Those last two are read only when neither earlier
        // source gave an id.
        if (id == null && getArguments() != null) id = getArguments().getString("ARGS");
        if (id == null) {
            id = getFragmentManager().findFragmentByTag("getid").getArguments().getString("id");
            isHome=getFragmentManager().findFragmentByTag("getid").getArguments().getBoolean("isHome",false);
        }
        // Starts the first load with 10 rows. The reply arrives asynchronously, so the list is
        // still empty when the listeners below are attached.
        getData(id, 10);
        Log.i("id", id);
        pullToRefreshListView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                // A pull can show the header (pull down, reload) or the footer (pull up, load
                // more); each branch ends the refresh animation on every return path.
                if (refreshView.isShownHeader()) {
                    // An empty adapter blocks this pull only offline, so a list that never loaded
                    // can still be refreshed by pulling.
                    if (adapter.getCount() == 0 && !new IsNetworkAvailable().isNetworkAvailable()) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), "还没有数据哦，请刷新后重试一下~", Toast.LENGTH_LONG).show();
                        pullToRefreshListView.onRefreshComplete();
                        return;
                    }
                    // Reached with a non-empty list while offline, so the rows already shown are
                    // kept and only a toast is shown.
                    if (!new IsNetworkAvailable().isNetworkAvailable()) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), "您没有连接网络，请检查网络后重试~", Toast.LENGTH_LONG).show();

                        pullToRefreshListView.onRefreshComplete();
                        return;
                    }
                    // Asks again for the first 10 rows. The notify runs on the current list before
                    // the asynchronous reply, and onSuccess later replaces the adapter anyway.
                    getData(id, 10);
                    adapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                    // Resets after the header pull so the next footer pull asks for 20 instead of
                    // continuing from an earlier larger count.
                    size = 10;

                }
                if (refreshView.isShownFooter()) {
                    // Unlike the header branch, an empty list blocks loading more whether or not
                    // the network is up, so a first load has to come from a header pull.
                    if (adapter.getCount() == 0) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), "还没有数据哦，请刷新后重试一下~", Toast.LENGTH_LONG).show();
                        pullToRefreshListView.onRefreshComplete();
                        return;
                    }
                    if (!new IsNetworkAvailable().isNetworkAvailable()) {
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), "您没有连接网络，请检查网络后重试~", Toast.LENGTH_LONG).show();

                        pullToRefreshListView.onRefreshComplete();
                        return;
                    }

                    // Paging re-requests from start=0 with a larger size rather than fetching the
                    // next page. For example, with size 10 a footer pull sets 20 and getData
                    // replaces the list with the first 20 shops.
                    size += 10;
                    getData(id, size);
                    adapter.notifyDataSetChanged();
                    pullToRefreshListView.onRefreshComplete();
                }

                // Ends the refresh as well when neither header nor footer reports being shown.
                pullToRefreshListView.onRefreshComplete();
            }
        });
        nolistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes totallist directly, which matches the adapter's rows because
                // every adapter here is built over that same list.
                Intent intent = new Intent(getActivity(), BYHShopDetailsActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", totallist.get(position));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        return view;
    }

    private void initView() {
        pullToRefreshListView = (PullToRefreshScrollView) view.findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
        nolistview = (NoScrollListView) view.findViewById(R.id.frgment_sy_classify_no_listview);
        // BOTH enables pulling down from the top and pulling up from the bottom, which onRefresh
        // tells apart with isShownHeader and isShownFooter.
        pullToRefreshListView.setMode(BYHPullToRefreshBase.Mode.BOTH);

        totallist = new ArrayList<>();
        adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);
        nolistview.setAdapter(adapter);
        // The label combines date and time in abbreviated form. It is set once here and is not
        // updated after later refreshes.
        String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        pullToRefreshListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间：" + label);
    }

    /**
     * The size argument becomes the size query parameter with start fixed at 0, so each call
     * returns the first size shops for the id.
     */
    private void getData(String id, int size) {
        String url = null;
        // id "0" asks by the current city code and coordinates with sortby=2; any other id filters
        // by st_pid in the same city with sortby=0.
        if (id.equals("0")) {
            // Both URLs include the current city code and the value from MyApplication.getResult()
            // as the c parameter. Only this branch adds the stored latitude and longitude.
            url = "http://203.0.113.10/mobile/oauth/shop/switchcity/shop?citycode=" + MyApplication.getInstance().getCityCode() + "&start=0&size=" + size + "&sortby=2&startLat=" + MyApplication.getInstance().getLat() + "&startLng=" + MyApplication.getInstance().getLng() + "&c=" + MyApplication.getInstance().getResult();
        } else {
            url = "http://203.0.113.10/mobile/oauth/shop/switchcity/shop?citycode=" + MyApplication.getInstance().getCityCode() + "&start=0&size=" + size + "&sortby=0&st_pid=" + id + "&c=" + MyApplication.getInstance().getResult();
        }
        // Offline, the list is rebuilt from ACache under keys tied to this id instead of making a
        // request. Online, the request path below also refreshes those cache entries.
        if (!new IsNetworkAvailable().isNetworkAvailable()) {
            if(ACache.get(MyApplication.getInstance().getApplicationContext())!=null) {
                totallist.clear();
                // A fresh adapter is bound over the cleared list so the cached rows replace
                // whatever was shown before.
                adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);
                nolistview.setAdapter(adapter);
                // nothing cached yet when the list was never loaded online
                String cachedSize = ACache.get(MyApplication.getInstance().getApplicationContext()).getAsString("fjfws_size_" + id);
                if (cachedSize != null) {
                    // Reads "fjfws_modle<id>_0" .. "fjfws_modle<id>_(n-1)", n being the count saved with the
                    // last online result; an entry missing from the cache is skipped.
                    for (int i = 0; i < Integer.parseInt(cachedSize); i++) {
                        // A cached entry must deserialize as BYHShopInfoData, which is what
                        // onSuccess stores under these keys.
                        BYHShopInfoData shopInfoData = (BYHShopInfoData) ACache.get(MyApplication.getInstance().getApplicationContext()).getAsObject("fjfws_modle" + id + "_" + i);
                        if (shopInfoData != null) totallist.add(shopInfoData);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            Log.d("WYMUR益达：", url);
            final String finalUrl = url;

            // The request is asynchronous. Both callbacks run later, after the fragment may
            // already have lost its activity, which is why they check getActivity().
            MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException error, String msg) {
                    // A failed request leaves the current list and cache unchanged and only shows
                    // a toast when the fragment is still attached.
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "网络不给力，请刷新试试", Toast.LENGTH_LONG).show();
                    }
                    Log.i("url", finalUrl);
                    error.printStackTrace();

                }

                @Override
                public void onSuccess(ResponseInfo<String> resInfo) {
                    // The list is emptied before parsing, so the rows shown are only those from
                    // this reply.
                    totallist.clear();
                    Log.i("url", finalUrl);
                    String result = resInfo.result;
                    JSONObject jsonObject = JSON.parseObject(result);
                    JSONObject data = jsonObject.getJSONObject("data");
                    JSONArray items = data.getJSONArray("items");
                    if (items == null) {
                        return;
                    } else {
                        // The count is saved before the items are stored. A later reply with fewer
                        // items lowers it, so older higher-numbered entries stay in the cache but
                        // are not read. For example, after 20 items and then 10, offline reads use
                        // only entries 0 to 9.
                        ACache.get(MyApplication.getInstance().getApplicationContext()).put("fjfws_size_" + id, "" + items.size());
                        for (int i = 0; i < items.size(); i++) {
                            BYHShopInfoData shopInfoData = new BYHShopInfoData();
                            JSONObject object = items.getJSONObject(i);

                            JSONObject currentEntity = object.getJSONObject("currentEntity");
                            // Each shop field is copied only when present in currentEntity, so a
                            // missing key leaves that property of the new BYHShopInfoData at its
                            // default.
                            if (currentEntity.getString("user_id") != null) {
                                String user_id = currentEntity.getString("user_id");
                                shopInfoData.setUser_id(user_id);
                            }
                            if (currentEntity.getString("name") != null) {
                                String name = currentEntity.getString("name");
                                shopInfoData.setName(name);
                            }
                            if (currentEntity.getString("logo") != null) {
                                String logo = currentEntity.getString("logo");
                                shopInfoData.setLogo(logo);
                            }
                            if (currentEntity.getString("address") != null) {
                                String address = currentEntity.getString("address");
                                shopInfoData.setAddress(address);
                            }
                            if (currentEntity.getString("mobile_number") != null) {
                                String mobile_number = currentEntity.getString("mobile_number");
                                shopInfoData.setMobile_number(mobile_number);
                            }
                            if (currentEntity.getString("service_day") != null) {
                                String service_day = currentEntity.getString("service_day");
                                shopInfoData.setService_day(service_day);
                            }
                            if (currentEntity.getString("starttime") != null) {
                                String starttime = currentEntity.getString("starttime");
                                shopInfoData.setStarttime(starttime);
                            }
                            if (currentEntity.getString("endtime") != null) {
                                String endtime = currentEntity.getString("endtime");
                                shopInfoData.setEndtime(endtime);
                            }
                            if (currentEntity.getString("description") != null) {
                                String des = currentEntity.getString("description");
                                shopInfoData.setDescription(des);
                            }
                            if (currentEntity.getString("lat") != null) {
                                String lat = currentEntity.getString("lat");
                                shopInfoData.setLat(lat);
                            }
                            if (currentEntity.getString("lng") != null) {
                                String lng = currentEntity.getString("lng");
                                shopInfoData.setLng(lng);
                            }
                            if (currentEntity.getString("id") != null) {
                                // This local id shadows the id field within this block.
                                String id = currentEntity.getString("id");
                                shopInfoData.setId(id);
                            }

                            JSONArray ssEntityList = object.getJSONArray("ssEntityList");
                            // With an empty ssEntityList none of the four lists are set on the
                            // shop.
                            if (ssEntityList.size() > 0) {
                                ArrayList<String> idList = new ArrayList<String>();
                                ArrayList<String> pidList = new ArrayList<String>();
                                ArrayList<String> nameList = new ArrayList<String>();
                                List<BYHShopTypeData> shopTypeDatas = new ArrayList<BYHShopTypeData>();
                                for (int j = 0; j < ssEntityList.size(); j++) {
                                    JSONObject object2 = ssEntityList.getJSONObject(j);
                                    // The three string lists skip missing values, so they can
                                    // differ in length and stop lining up by index. shopTypeDatas
                                    // always gets one entry per element, with null for any missing
                                    // value.
                                    if (object2.getString("service_type_id") != null) {
                                        String service_type_id = object2.getString("service_type_id");
                                        idList.add(service_type_id);
                                    }
                                    if (object2.getString("service_type_pid") != null) {
                                        String service_type_pid = object2.getString("service_type_pid");
                                        pidList.add(service_type_pid);
                                    }
                                    if (object2.getString("service_type_name") != null) {
                                        String service_type_name = object2.getString("service_type_name");
                                        nameList.add(service_type_name);
                                    }

                                    BYHShopTypeData shopTypeData = new BYHShopTypeData();
                                    shopTypeData.setId(object2.getString("service_type_id"));
                                    shopTypeData.setPid(object2.getString("service_type_pid"));
                                    shopTypeData.setName(object2.getString("service_type_name"));
                                    shopTypeDatas.add(shopTypeData);
                                }
                                shopInfoData.setIdList(idList);
                                shopInfoData.setPidList(pidList);
                                shopInfoData.setNameList(nameList);
                                shopInfoData.setSsEntityList(shopTypeDatas);
                            }
                            totallist.add(shopInfoData);
                            // The key uses the category id passed to getData, since the shop id
                            // declared inside the "id" block above is out of scope here. Item i
                            // lands at "fjfws_modle<category>_i", matching what the offline loop
                            // reads.
                            ACache.get(MyApplication.getInstance().getApplicationContext()).put("fjfws_modle" + id + "_" + i, shopInfoData);
                        }

                        // If the fragment has been detached, the list and cache are already
                        // updated but no adapter is built, because that needs the activity.
                        if (getActivity() == null) {
                            return;
                        }
                        // A new adapter over totallist replaces the old one, so the adapter field
                        // that onRefresh checks with getCount reflects the rows just loaded.
                        adapter = new BYHSyClassifyFjfwsAdapter(getActivity(), totallist);
                        nolistview.setAdapter(adapter);
                    }

                }
            });
        }
    }

    /**
     * Reloads the first 10 shops for this fragment's id; the notify runs before the
     * asynchronous reply arrives.
     */
    public void refreshData() {
        Toast.makeText(getActivity(), "aaa", Toast.LENGTH_SHORT).show();
        getData(id, 10);
        adapter.notifyDataSetChanged();
    }
}
