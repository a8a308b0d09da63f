/*
 * Shows the categories the current user has already subscribed to in a grid and lets the user
 * switch it into a delete mode, held in isShowDelete and mirrored into the adapter. netData and
 * one shared listener refill totallist in place, size the columns and cache each entry under
 * indexed ACache keys; when the request fails or the body cannot be parsed, the grid is rebuilt
 * from those cached entries. A long press toggles delete mode, a tap opens the detail screen or
 * leaves delete mode, and back, blank touches and onPause leave delete mode. The adapter is
 * created lazily in netData, so operate calls netData before setAdapter.
 */
package com.melronix.yr.homefragment.classify.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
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
import com.melronix.yr.activity.HXPHomeFragment;
import com.melronix.yr.adapter.BYHMyHomeFragment_fenleiAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_badafenlei_data;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.view.WYMgridView;

import java.util.ArrayList;
import java.util.List;

public class OrderclassifyFragment extends FragmentActivity {

    private WYMgridView gridView;
    private BYHMyHomeFragment_fenleiAdapter adapter;
    private Context context;
    private List<BYHSy_badafenlei_data> totallist;
    private RequestQueue requestQueue;

    /**
     * True while the adapter shows delete controls; a second long press, a tap in delete mode,
     * miss and onPause reset it.
     */
    private boolean isShowDelete=false;
    /**
     * Set by onKeyLongPress and consumed by the next onKeyUp so a long back press does not close
     * the screen.
     */
    private boolean isLongkey=false;
    /**
     * Written only by the back listener registered on hxpHome.
     */
    private boolean isback=false;
    private View view;
    private HXPHomeFragment hxpHome;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_orderclassify);
        totallist=new ArrayList<BYHSy_badafenlei_data>();
        hxpHome=new HXPHomeFragment();
        this.context = this;
        // initView must run before operate, since operate's netData uses the request queue created
        // there.
        initView();
        operate();
        operateother();
        Log.i("life","onCreate_1");

    }

    private void operateother() {
        hxpHome.setBackListener(new HXPHomeFragment.BackListener() {
            @Override
            public void onBack(boolean bool) {
                isback=bool;
            }
        });
        // Checked once, right after registering; a later onBack only stores the flag and does not
        // call miss.
        if (isShowDelete==true&&isback==true){
        miss();
        }

    }

    private void initView() {
        gridView = (WYMgridView) findViewById(R.id.ordersy_gridview1);

        requestQueue = NoHttp.newRequestQueue();
    }

    private void operate(){
        // netData creates the adapter when none exists, so it has to run before setAdapter.
        netData();
        gridView.setAdapter(adapter);

        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Each long press flips delete mode; returning true consumes the event so no item
                // click follows.
                if(isShowDelete==false){isShowDelete=true;}else {isShowDelete=false;}
                adapter.notifyDataSetChanged();
                adapter.setShowDelete(isShowDelete);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Outside delete mode a tap opens the detail screen with the tapped entry;
                // position indexes totallist, the list the adapter is built over.
                if(isShowDelete==false) {
                    Intent intent = new Intent(OrderclassifyFragment.this, Sy_wympt_activity.class);
                    BYHSy_badafenlei_data byhSy_badafenlei_data = totallist.get(position);
                    intent.putExtra("byhCity", byhSy_badafenlei_data);
                    startActivity(intent);
                }else {
                    // In delete mode a tap only leaves delete mode instead of opening the item.
                    isShowDelete = false;
                    adapter.setShowDelete(isShowDelete);
                }

            }
        });

        // Touches on empty grid area leave delete mode.
        gridView.setOnTouchBlankPositionListener(new WYMgridView.OnTouchBlankPositionListener() {
            @Override
            public void onTouchBlank(MotionEvent event) {
                miss();
            }
        });



        // Both callbacks refetch from the server; onListsize also resizes the columns at once from
        // the reported size, before the response arrives.
        adapter.setListViewOnListener(new BYHMyHomeFragment_fenleiAdapter.ListViewOnListener() {
            @Override
            public void onListsize(int Size) {
                intSize(Size);
                netData();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onListData(List<BYHSy_badafenlei_data> mylist) {
                netData();
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * 0 to 6 items give 3 columns, 7 or 8 give 4, 9 or 10 give 5; for example 9 items give 5.
     * Above 10 the grid keeps its previous column count.
     */
    private void intSize(int Size) {
        if(Size<=6){
            gridView.setNumColumns(3);
        }
        if(Size==10||Size==9){
            gridView.setNumColumns(5);
        }
        if(Size==7||Size==8){
            gridView.setNumColumns(4);
        }
    }

    private void netData() {
        String url_fenlei = "http://203.0.113.1/mobile/oauth/subscription/alreadysubs?subscription_user_id="+ MyApplication.getInstance().getUserId_2()+"&c="+MyApplication.getInstance().getResult();
        Log.d("url",url_fenlei);
        Request<String> request = NoHttp.createStringRequest(url_fenlei);
        requestQueue.add(0,request, onResponseListener);
        // Lazy creation keeps a single adapter across the repeated calls from onResume and the
        // adapter callbacks.
        if (adapter == null) adapter = new BYHMyHomeFragment_fenleiAdapter(this,totallist);

    }
    private OnResponseListener<String>onResponseListener=new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            if(what==0){
                // Cleared up front; on the failure path onFailed clears again and refills from the
                // cache.
                totallist.clear();
                String data=response.get();
                JSONArray array;
                // A body that does not parse to a JSON object, or parses to null, throws here and
                // is treated like a missing array.
                try {
                    JSONObject jsonObject1 = JSON.parseObject(data);
                    array = jsonObject1.getJSONArray("data");
                } catch (RuntimeException e) {
                    array = null;
                }
                if (array == null) {
                    // Routes to the cache fallback, so a bad body behaves like a network failure,
                    // toast included.
                    onFailed(what, response);
                    return;
                }
                intSize(array.size());
                for (int i=0;i<array.size();i++){
                    JSONObject jsonObject2 = array.getJSONObject(i);
                    String imagepath=jsonObject2.getString("imagepath");
                    String name=jsonObject2.getString("name");
                    String id = jsonObject2.getString("id");
                    BYHSy_badafenlei_data data1=new BYHSy_badafenlei_data();
                    data1.setImagepath(imagepath);
                    data1.setName(name);
                    data1.setId(id);
                    // Entry i is cached under three keys ending in i; image path and name get a
                    // lifetime argument of 172800, while the id is stored without one.
                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("sy_classifyImagepath"+i, imagepath, 172800);
                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("sy_classifyName_subscribe"+i, name, 172800);
                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("sy_classifyId"+i, id);
                    totallist.add(data1);
                }
                // Removes keys from the current size up to index 9 so the cache mirrors the latest
                // list: after 7 items, entries 7, 8 and 9 are dropped. With 10 or more items
                // nothing is removed.
                for (int i=array.size();i<10;i++){
                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).remove("sy_classifyImagepath"+i);
                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).remove("sy_classifyName_subscribe"+i);
                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).remove("sy_classifyId"+i);
                }
                adapter.notifyDataSetChanged();
                }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            Toast.makeText(context, "网络不给力，请刷新试试", Toast.LENGTH_LONG).show();
            // fall back to the cached classify entries
            if(ACache.getInstance(MyApplication.getInstance().getApplicationContext())!=null) {
                // Reads indexes 0 to 9 at most and stops at the first one missing a name or id; a
                // missing image path alone still keeps the entry, with a null path.
                totallist.clear();
                for (int i = 0; i < 10 ; i++) {
                    String name = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyName_subscribe"+i);
                    String id = ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyId"+i);
                    if (name == null || id == null) break;
                    BYHSy_badafenlei_data adapterData=new BYHSy_badafenlei_data();
                    adapterData.setName(name);
                    adapterData.setImagepath(ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("sy_classifyImagepath"+i));
                    adapterData.setId(id);
                    totallist.add(adapterData);
                }
                // Columns follow the restored count; with nothing cached, 0 entries give 3
                // columns.
                intSize(totallist.size());

                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };
    /**
     * Leaves delete mode in both the activity flag and the adapter.
     */
    private void miss() {
        isShowDelete=false;
        adapter.setShowDelete(isShowDelete);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // track the key so that a long press can be detected
        if (keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
            // Consuming the first down event is what lets onKeyLongPress fire; repeats and other
            // keys go to super.
            event.startTracking();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the adapter's delete mode; only a back press outside it closes the
        // screen.
        if (adapter.getShowDelete()){
            adapter.setShowDelete(false);
        }else {
            finish();
        }
    }

    @Override
    public boolean onKeyLongPress(int keyCode, KeyEvent event) {
        // Runs only for a tracked key held long enough; the flag suppresses the action of the
        // following key up.
        isLongkey=true;
        return true;
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // After a long press the up event stops here without reaching super, so onBackPressed does
        // not run; a short press goes to super, which runs onBackPressed for a tracked back key.
        if (isLongkey){
            isLongkey=false;

        }else {
            return super.onKeyUp(keyCode, event);
        }
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.i("life","onStop_1");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.stop();
    }



    @Override
    protected void onPause() {
        super.onPause();
        Log.i("life","onPause_1");
        // Leaving the screen always drops delete mode.
        miss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refetches on every resume, so the first display sends one request from operate and one
        // from here; each response clears the list first.
        netData();
        Log.i("life","onResume_1");
    }
}
