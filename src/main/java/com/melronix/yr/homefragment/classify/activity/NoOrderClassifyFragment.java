/*
 * Shows, in a grid, the subscription categories the current user has not subscribed to, fetched on
 * create, on every resume and whenever the adapter's refresh callback fires. Each fetch goes
 * through one NoHttp queue to the shared response listener, which rebuilds totallist in place so
 * the adapter built over that same list sees new items after notifyDataSetChanged. The column
 * count is picked from the item count, and a placeholder image is shown when the result is empty
 * or the request fails. The queue is created in initView and stopped in onDestroy.
 */
package com.melronix.yr.homefragment.classify.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHMyHomeFragment_norderAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_badafenlei_data;
import com.melronix.yr.view.WYMgridView;

import java.util.ArrayList;
import java.util.List;

public class NoOrderClassifyFragment extends FragmentActivity{

    private WYMgridView gridView;
    private BYHMyHomeFragment_norderAdapter adapter;
    private Context context;

    /**
     * Shared by reference with the adapter; it is cleared and refilled, never replaced, so the
     * adapter keeps seeing the current data.
     */
    private List<BYHSy_badafenlei_data> totallist;
    private RequestQueue requestQueue;
    private ImageView imageView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_norderclassify);

        this.context = this;
        // Must exist before initView, because the adapter is built over this list there.
        totallist=new ArrayList<BYHSy_badafenlei_data>();
        // initView creates the queue and the adapter that initListener and netData use, so this
        // order is required.
        initView();
        initListener();
        netData();
        Log.i("life","onCreate_2");
    }
    private void initListener() {


        // Lets the adapter ask for a full refetch through the same path as onResume.
        adapter.setRefreshData(new BYHMyHomeFragment_norderAdapter.RefreshData() {
            @Override
            public void refresh() {
                netData();
            }
        });
    }

    @Override
    protected void onResume() {
       super.onResume();
        // Refetches on every return to the screen, so the first display sends two requests; each
        // response clears the list first, so the grid holds one copy.
        netData();
        Log.i("life","onResume_2");
    }

    private void netData() {
        // The user id and the getResult value are read from the application singleton on each
        // call, so a change to either shows on the next fetch.
        String url_fenlei = "http://203.0.113.1/mobile/oauth/subscription/nosubs?subscription_user_id="+MyApplication.getInstance().getUserId_2()+"&c="+MyApplication.getInstance().getResult();
        Request<String> request = NoHttp.createStringRequest(url_fenlei);
        Log.i("url",url_fenlei);
        // Tag 0 is the only one the success handler acts on.
        requestQueue.add(0,request, onResponseListener);

    }



    private void operate(){
        // Runs on each non-empty response, before the list is refilled.
        gridView.setAdapter(adapter);

    }


    private OnResponseListener<String>onResponseListener=new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if(what==0){
                // Cleared before parsing so a response never appends to the previous result.
                totallist.clear();
                String data=response.get();
                JSONObject jsonObject1 = JSON.parseObject(data);
                JSONArray array = jsonObject1.getJSONArray("data");
                // A missing data array counts as zero items, which picks three columns.
                getNumColumn(array==null?0:array.size());
                // A missing or empty array shows the placeholder and notifies the adapter of the
                // now empty list.
                if(array==null||array.size()==0){
                    imageView.setVisibility(View.VISIBLE);
                    adapter.notifyDataSetChanged();
                }else {
                    imageView.setVisibility(View.GONE);

                    operate();
                    for (int i=0;i<array.size();i++){
                        // Only imagepath, name and id are kept; getString yields null for a
                        // missing key and that null is stored as is.
                        JSONObject jsonObject2 = array.getJSONObject(i);
                        String imagepath=jsonObject2.getString("imagepath");
                        String name=jsonObject2.getString("name");
                        String id = jsonObject2.getString("id");
                        BYHSy_badafenlei_data data1=new BYHSy_badafenlei_data();
                        data1.setImagepath(imagepath);
                        data1.setName(name);
                        data1.setId(id);
                        totallist.add(data1);
                    }
                    adapter.notifyDataSetChanged();
                }


            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Toast.makeText(context, "网络不给力，请刷新试试", Toast.LENGTH_LONG).show();
            // The list is left untouched here, so earlier items stay beside the placeholder.
            imageView.setVisibility(View.VISIBLE);
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Maps item count to columns: 0 to 6 give 3, 7 or 8 give 4, 9 or 10 give 5; for example 8
     * items give 4 columns. Above 10 no branch matches and the grid keeps its previous column
     * count.
     */
    private void getNumColumn(int size) {
        if(size<=6){
            gridView.setNumColumns(3);
        }
        if(size==10||size==9){
            gridView.setNumColumns(5);
        }
        if(size==7||size==8){
            gridView.setNumColumns(4);
        }
    }

    private void initView() {
        // The queue has to exist before the first netData in onCreate.
        requestQueue = NoHttp.newRequestQueue();
        gridView = (WYMgridView) findViewById(R.id.nordersy_gridview);
        imageView= (ImageView) findViewById(R.id.norder_image);

        adapter=new BYHMyHomeFragment_norderAdapter(context,totallist);

    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i("life","onPause_2");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("life","onStop_2");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }
}
