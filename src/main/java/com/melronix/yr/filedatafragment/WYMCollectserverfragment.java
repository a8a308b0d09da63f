/*
 * Shows favorited requirements in a list backed by one shared list field. onActivityCreated calls
 * initdataView, which clears the list, binds a fresh adapter and starts a five-row request. If the
 * "collect" preferences hold a nonzero "fragment" int, it also starts a request for that many
 * rows. The five-row response saves the total count under "max" in "Collect_1". Every response
 * caches its row count, appends its items in reverse order and notifies the adapter, so when both
 * requests run, the rows of both end up in the list in the order the responses arrive.
 */
package com.melronix.yr.filedatafragment;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.adapter.MyCollectionAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class WYMCollectserverfragment extends Fragment {
    private NoScrollListView listview;
    /**
     * Total item count from the five-row response, kept as a string and also saved under "max".
     */
    private String Maxsize;
    private MyCollectionAdapter adapter;
    /**
     * Shared with the adapter; cleared once in initdataView and afterwards only appended to by the
     * two callbacks.
     */
    private List<BYHSy_xuqiuliebiao_data> list = new ArrayList<>();
    private int lastitem;
    private PullToRefreshScrollView scrollview;
    /**
     * Overwritten per item; after the backward loop it holds the id of the response's first item.
     */
    private String id;
    /**
     * Like id, it ends holding the first item's favoritetime.
     */
    private String time;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.colletinserverfragment, null);

        listview = (NoScrollListView) view.findViewById(R.id.listview_collectsever);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Always runs, so the five-row request is sent even when a saved size also triggers
        // initdataView_up.
        initdataView();
        SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("collect", Context.MODE_PRIVATE);
        // 0 when nothing was saved, in which case only the five-row request is made.
        int key = preferences.getInt("fragment", 0);
        if (key != 0) {
            initdataView_up(key);
        }


    }


    /**
     * Requests key rows from offset 0, e.g. key 10 gives start=0&size=10. Unlike initdataView, it
     * does not write the total count to preferences.
     */
    private void initdataView_up(int key) {
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/mobile/oauth/requirefavorite/" + MyApplication.getInstance().getUserId_2() + "/list?start=0&size=" + key + "&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {


            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                JSONObject json = JSON.parseObject(result).getJSONObject("data");

                JSONArray arr = json.getJSONArray("items");
                // An empty items array leaves the list and the adapter as they are.
                if (arr.size() != 0) {

                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("collect_listview_size", arr.size() + "");
                    // Backward walk: items [A, B, C] become rows C, B, A, placed after whatever
                    // rows the list already holds.
                    for (int i = arr.size() - 1; i >= 0; i--) {
                        BYHSy_xuqiuliebiao_data data = new BYHSy_xuqiuliebiao_data();

                        JSONObject jsonObject = arr.getJSONObject(i);

                        if (jsonObject.getString("id") != "") {
                            id = jsonObject.getString("id");
                            data.setId(id);
                        }
                        if (jsonObject.getString("title") != "") {
                            String title = jsonObject.getString("title");
                            data.setTitle(title);
                        }
                        if (jsonObject.getString("abstracts") != "") {
                            String abs = jsonObject.getString("abstracts");
                            data.setAbstracts(abs);
                        }
                        if (jsonObject.getString("favoritetime") != "") {
                            time = jsonObject.getString("favoritetime");
                            data.setTime(time);
                        }
                        if (jsonObject.getString(" coverimagename") != "") {
                            String imagepath = jsonObject.getString("coverimagename");
                            data.setImagepath(imagepath);
                        }

                        list.add(data);

                    }
                    // Notifies once, after all of this response's rows are appended.
                    adapter.notifyDataSetChanged();

                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
            }
        });
    }

    private void initdataView() {
        // Clearing before binding drops rows left from an earlier run of this fragment instance,
        // since the list field lives as long as the instance.
        list.clear();
        adapter = new MyCollectionAdapter(list, getActivity());
        // The adapter is bound before the request, so the callbacks only need to append and
        // notify.
        listview.setAdapter(adapter);
            // Logs the request without the c parameter.
            Log.d("httpcollectsever", "http://203.0.113.10/mobile/oauth/requirefavorite/" + MyApplication.getInstance().getUserId_2() + "/list?start=0&size=5");
            HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
            httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/mobile/oauth/requirefavorite/" + MyApplication.getInstance().getUserId_2() + "/list?start=0&size=5&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {


                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    JSONObject json = JSON.parseObject(result).getJSONObject("data");
                    // Kept in the field and committed synchronously under "max" in the "Collect_1"
                    // preferences.
                    Maxsize = json.getString("totalItemNum");
                    SharedPreferences preferences = MyApplication.getInstance().getSharedPreferences("Collect_1", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("max", Maxsize);
                    editor.commit();
                    JSONArray arr = json.getJSONArray("items");

                    if (arr.size() != 0) {
                        // Row count of this response as a string; a later response from
                        // initdataView_up overwrites it.
                        ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("collect_listview_size", arr.size() + "");
                        for (int i = arr.size() - 1; i >= 0; i--) {
                            BYHSy_xuqiuliebiao_data data = new BYHSy_xuqiuliebiao_data();

                            JSONObject jsonObject = arr.getJSONObject(i);

                            if (jsonObject.getString("id") != "") {
                                id = jsonObject.getString("id");
                                data.setId(id);
                            }
                            if (jsonObject.getString("title") != "") {
                                String title = jsonObject.getString("title");
                                data.setTitle(title);
                            }
                            if (jsonObject.getString("abstracts") != "") {
                                String abs = jsonObject.getString("abstracts");
                                data.setAbstracts(abs);
                            }
                            if (jsonObject.getString("favoritetime") != "") {
                                time = jsonObject.getString("favoritetime");
                                data.setTime(time);
                            }

                            if (jsonObject.getString("coverimagename") != "") {
                                String imagepath = jsonObject.getString("coverimagename");
                                data.setImagepath(imagepath);
                            }
                            list.add(data);

                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request shows a toast and leaves the list as it was after clearing.
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "数据获取失败！", Toast.LENGTH_LONG).show();
                }
            });
        }


}
