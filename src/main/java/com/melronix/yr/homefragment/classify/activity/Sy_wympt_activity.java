/*
 * Shows one service category as three switchable tabbed pagers and lets the user choose which of
 * its subtypes to subscribe to. onCreate reads the category from the intent, binds the views,
 * starts loading the subtype list and the user's current subscriptions, and opens the first pager;
 * onStart wires the three header buttons, each of which shows one ViewPager and hides the others.
 * The subtype list (myList) and the subscription list (orderlist) are filled from HTTP callbacks
 * and are shared by the popup grid and the pager adapters. Confirming the popup posts the chosen
 * subtypes and then reloads that data.
 */
package com.melronix.yr.homefragment.classify.activity;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHShopType_ChildAdapter;
import com.melronix.yr.adapter.HxpMyWebAdapter;
import com.melronix.yr.adapter.Sy_wymp_ViewPagerAdapter;
import com.melronix.yr.adapter.Sy_wympt_ViewPagerAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.bean.BYHSy_badafenlei_data;
import com.melronix.yr.bean.WYMOrderShopnameBean;
import com.melronix.yr.fragment.BYHSYClassifyFjfwsFragment;
import com.melronix.yr.fragment.BYHSyClassifyFjddFragment;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.view.PJTopActivity;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * The activity is its own click listener and passes itself to initTopbar; its onClick opens the
 * subtype popup.
 */
public class Sy_wympt_activity extends PJTopActivity implements View.OnClickListener {
    private Button fjdd;
    private Button fjfwsA;
    private Button fjfwsB;
    /**
     * Pages for the pager selected by fjdd; operatefidd builds a new list on each switch.
     */
    private List<Fragment> flist;
    /**
     * Pages for the pager selected by fjfwsA or fjfwsB; each switch replaces the list instead of
     * reusing it.
     */
    private List<Fragment> fragmentList;
    private PagerSlidingTabStrip tabStrip;
    private PagerSlidingTabStrip tabStrip1;
    private PagerSlidingTabStrip tabStrip2;
    private ViewPager viewPager;
    private ViewPager viewPager1;
    private ViewPager viewPager2;
    private Sy_wymp_ViewPagerAdapter viewPagerAdapter;
    String topbar;
    private BYHSy_badafenlei_data byhSy_badafenlei_data;
    /**
     * Id of the category from the intent, used in every request URL and passed to the pager
     * adapters.
     */
    private String myid;
    private PopupWindow popupWindow;
    /**
     * Ids of the subtypes to submit, parallel to namelist: index i of each list describes the same
     * subtype.
     */
    private ArrayList<String> intlist;
    private ArrayList<String> idList;
    private ArrayList<String> namelist;
    /**
     * Reused buffer for the subscrip_types array in the POST body; upData clears it before each
     * build.
     */
    private ArrayList<JSONObject> subscrip_types;
    /**
     * Subtypes of this category as returned by netdata; the popup grid and the fjfwsA pager read
     * it, and bt_sure reads each entry's selection flag.
     */
    private ArrayList<BYHShopTypeData> myList;
    /**
     * Grid adapter for the popup. It is only created in operateNet's callback, so until that
     * callback runs the grid has no adapter.
     */
    private BYHShopType_ChildAdapter adapter;
    /**
     * Last known subscription state, written by both operatebool's callback and
     * querySubscriptionState.
     */
    private boolean isorder;
    /**
     * Subtypes the user already subscribes to. operateNet's callback replaces it, and the fjfwsA
     * pager sizes itself from it.
     */
    List<WYMOrderShopnameBean.DataBean> orderlist;

    private Context context;
    private HxpMyWebAdapter hxpMyWebAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wymsy_classify);
        context = this;
        // Stores "false" under the "wybool" key in the shared cache each time the screen is
        // created.
        ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("wybool", "false");
        // The "byhCity" extra is required: its name becomes the title and its id becomes myid, so
        // a missing extra fails on the next line.
        byhSy_badafenlei_data = (BYHSy_badafenlei_data) getIntent().getSerializableExtra("byhCity");
        topbar = byhSy_badafenlei_data.getName();
        myid = byhSy_badafenlei_data.getId();
        initTopbar(topbar, this, R.drawable.classify);
        // Must run before the two calls below, because they use the lists it creates and the views
        // it looks up.
        initView();
        getPopupwindowData();
        // Opens on the fjdd pager; the header buttons get their listeners later, in onStart.
        operatefidd();


    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start; each call replaces the earlier listeners, so the buttons never hold
        // more than one.
        headButton();
    }

    private void getPopupwindowData() {
        //填充popupwindow数据
        orderlist = new ArrayList<WYMOrderShopnameBean.DataBean>();
        netdata();
        // Called right after netdata, so myList may still be empty here and operateNet will then
        // request it again.
        operateNet();

    }

    private void netdata() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Asks for the child types of this category by passing myid as parent_id.
                String url = "http://203.0.113.10/client/front/service/servicetype/search?q=parent_id=" + myid;
                MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                    @Override
                    public void onFailure(HttpException e, String s) {
                        Log.i("error", "" + e);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Expects a JSON object whose "data" array holds one object per subtype,
                        // each with "id" and "name" fields.
                        String result = responseInfo.result;
                        JSONObject object = JSON.parseObject(result);
                        JSONArray data = object.getJSONArray("data");
                        // Both lists are cleared before the rebuild, so a repeated fetch replaces
                        // the subtypes instead of adding duplicates; only myList is filled again.
                        idList.clear();
                        myList.clear();
                        for (int i = 0; i < data.size(); i++) {
                            BYHShopTypeData shopTypeData = new BYHShopTypeData();
                            JSONObject object2 = data.getJSONObject(i);
                            String id = object2.getString("id");
                            String name = object2.getString("name");
                            shopTypeData.setId(id);
                            shopTypeData.setName(name);
                            myList.add(shopTypeData);
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * Gson target for the subscription status reply: a flag, a description and a boolean data
     * field that holds the state.
     */
    public class ISMyDataBean {

        private String flag;
        private String desc;
        private boolean data;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public boolean getData() {
            return data;
        }

        public void setData(boolean data) {
            this.data = data;
        }
    }

    private boolean operatebool() {
        //查询订阅状态；请求是异步的，返回的是上一次请求得到的值
        String url = "http://203.0.113.10/mobile/oauth/shopsubscription/sign/" + myid + "/collect?c=" +
                MyApplication.getInstance().getResult();
        // The URL combines myid with the value from MyApplication.getResult();
        // querySubscriptionState builds the same URL.
        Log.d("WYMUR", url);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Gson g = new Gson();
                ISMyDataBean mydata = g.fromJson(responseInfo.result, ISMyDataBean.class);
                isorder = mydata.getData();
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.i("error", "" + e);
            }
        });
        // Returns whatever isorder holds now; the send above updates it later, when its callback
        // runs.
        return isorder;

    }

    /**
     * Blocks the calling thread until the reply arrives, and throws on network or parse failure so
     * the caller can abort. It also stores the state in isorder.
     */
    private boolean querySubscriptionState() throws Exception {
        //同步查询订阅状态，只能在子线程调用
        String url = "http://203.0.113.10/mobile/oauth/shopsubscription/sign/" + myid + "/collect?c=" +
                MyApplication.getInstance().getResult();
        String result = MyApplication.getInstance().getHttpUtils()
                .sendSync(HttpRequest.HttpMethod.GET, url).readString();
        isorder = new Gson().fromJson(result, ISMyDataBean.class).getData();
        return isorder;
    }

    private void operateNet() {
        //判断数据的传入与否，然后适配
        //设置适配器的数据，并判断是否显示类型
        if (myList.size() != 0) {
            // If the subtypes are already loaded, it refreshes isorder; if not, it requests them
            // again.
            operatebool();
        } else {
            netdata();
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                WYMusHttpSever us = new WYMusHttpSever();
                // Lists this user's subscriptions under the category, keyed by user id, parent
                // type id and the value from getResult().
                String ur = "http://203.0.113.10/mobile/oauth/shopsubscription/type?subscription_user_id="
                        + MyApplication.getInstance().getUserId_2() + "&" +
                        "service_type_pid=" + myid + "&c="
                        + MyApplication.getInstance().getResult();
                us.getShopOrdername(context, ur, new HXPGetresultinfo() {
                    @Override
                    public void getResultInfo(Object result) {
                        // A non-empty result tells the new grid adapter that subscriptions exist,
                        // and the list itself is passed along, presumably to mark chosen subtypes.
                        orderlist = (List<WYMOrderShopnameBean.DataBean>) result;
                        adapter = new BYHShopType_ChildAdapter(Sy_wympt_activity.this, myList,
                                !orderlist.isEmpty(), orderlist);
                    }
                });


            }
        }).start();
    }

    /**
     * Binds each header button to one of the three pager modes.
     */
    private void headButton() {
        fjdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                operatefidd();

            }
        });

        fjfwsA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatefifwsA();
            }
        });

        fjfwsB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                operatefifwsB();

            }
        });

    }

    /**
     * Shows only viewPager2, highlights fjfwsB in green and greys the other two buttons. The pager
     * gets one BYHSyClassifyFjddFragment page through HxpMyWebAdapter.
     */
    private void operatefifwsB() {
        tabStrip1.setVisibility(View.GONE);
        tabStrip.setVisibility(View.GONE);
        tabStrip2.setVisibility(View.GONE);
        viewPager1.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        viewPager2.setVisibility(View.VISIBLE);
        fjfwsB.setTextColor(Color.parseColor("#39b777"));
        fjfwsB.setBackgroundResource(R.drawable.button_publish);
        fjdd.setTextColor(Color.parseColor("#cccccc"));
        fjdd.setBackgroundResource(R.drawable.button_publish_gray);
        fjfwsA.setBackgroundResource(R.drawable.button_publish_gray);
        fjfwsA.setTextColor(Color.parseColor("#cccccc"));
        fragmentList = new ArrayList<Fragment>();
        fragmentList.clear();
        fragmentList.add(new BYHSyClassifyFjddFragment());
        hxpMyWebAdapter = new HxpMyWebAdapter(getSupportFragmentManager(), fragmentList, myid);
        viewPager2.setAdapter(hxpMyWebAdapter);
        tabStrip2.setViewPager(viewPager2);
    }

    /**
     * Shows the first tab strip and viewPager, and highlights fjfwsA. It builds one page more than
     * the number of entries in the list it sizes from.
     */
    private void operatefifwsA() {
        tabStrip1.setVisibility(View.GONE);
        tabStrip.setVisibility(View.VISIBLE);
        viewPager1.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);
        fjfwsA.setTextColor(Color.parseColor("#39b777"));
        fjfwsA.setBackgroundResource(R.drawable.button_publish);
        fjdd.setTextColor(Color.parseColor("#cccccc"));
        fjdd.setBackgroundResource(R.drawable.button_publish_gray);
        fjfwsB.setBackgroundResource(R.drawable.button_publish_gray);
        fjfwsB.setTextColor(Color.parseColor("#cccccc"));
        fragmentList = new ArrayList<Fragment>();
        fragmentList.clear();
        // orderlist is normally non-null (see getPopupwindowData), so this branch is the usual
        // one: with 3 subscriptions it adds 4 pages and passes true. The else branch sizes from
        // myList instead and passes false.
        if (orderlist != null) {
            for (int i = 0; i < orderlist.size() + 1; i++) {
                fragmentList.add(new BYHSYClassifyFjfwsFragment());
            }
            // Shows myid as a short toast each time this mode opens.
            Toast.makeText(this, myid, Toast.LENGTH_SHORT).show();
            viewPagerAdapter = new Sy_wymp_ViewPagerAdapter(getSupportFragmentManager(), fragmentList, myid,
                    orderlist, true, myList);
        } else {
            for (int i = 0; i < myList.size() + 1; i++) {
                fragmentList.add(new BYHSYClassifyFjfwsFragment());
            }
            Toast.makeText(this, myid, Toast.LENGTH_SHORT).show();
            viewPagerAdapter = new Sy_wymp_ViewPagerAdapter(getSupportFragmentManager(), fragmentList, myid,
                    orderlist, false, myList);
        }
        viewPager.setAdapter(viewPagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Shows only viewPager1 with a single BYHSyClassifyFjddFragment page, highlights fjdd and
     * greys the other buttons.
     */
    private void operatefidd() {

        // Returns early if the views have not been looked up yet; initView sets both of them.
        if (tabStrip == null || viewPager == null) {
            return;
        }
        tabStrip.setVisibility(View.GONE);
        tabStrip1.setVisibility(View.GONE);
        tabStrip2.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        viewPager2.setVisibility(View.GONE);
        viewPager1.setVisibility(View.VISIBLE);
        fjdd.setTextColor(Color.parseColor("#39b777"));
        fjdd.setBackgroundResource(R.drawable.button_publish);
        fjfwsA.setTextColor(Color.parseColor("#cccccc"));
        fjfwsA.setBackgroundResource(R.drawable.button_publish_gray);
        fjfwsB.setBackgroundResource(R.drawable.button_publish_gray);
        fjfwsB.setTextColor(Color.parseColor("#cccccc"));
        flist = new ArrayList<Fragment>();
        flist.clear();

        flist.add(new BYHSyClassifyFjddFragment());
        Sy_wympt_ViewPagerAdapter viewPagerAdapter = new Sy_wympt_ViewPagerAdapter(getSupportFragmentManager(), flist, myid);
        viewPager1.setAdapter(viewPagerAdapter);
        tabStrip1.setViewPager(viewPager1);

    }

    /**
     * Creates the working lists before any request can fill them, then looks up the buttons, tab
     * strips and pagers from the layout.
     */
    private void initView() {
        intlist = new ArrayList<String>();
        idList = new ArrayList<String>();
        namelist = new ArrayList<String>();
        subscrip_types = new ArrayList<JSONObject>();
        myList = new ArrayList<BYHShopTypeData>();
        fjdd = (Button) findViewById(R.id.sy_classify_dingdan);
        fjfwsA = (Button) findViewById(R.id.sy_classify_fuwushangA);
        fjfwsB = (Button) findViewById(R.id.sy_classify_fuwushangB);
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabStrip1 = (PagerSlidingTabStrip) findViewById(R.id.tabs1);
        tabStrip2 = (PagerSlidingTabStrip) findViewById(R.id.tabs2);
        viewPager = (ViewPager) findViewById(R.id.viewPager_wymsy);
        viewPager1 = (ViewPager) findViewById(R.id.viewPager_wymsy1);
        viewPager2 = (ViewPager) findViewById(R.id.viewPager_wymsy2);
    }

    @Override
    public void onClick(View v) {
        // Builds a new popup on every click and anchors it below the view that was clicked.
        showPopupWindow();
        popupWindow.showAsDropDown(v);

    }

    private void showPopupWindow() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.item_text_only, null);
        TextView view1 = (TextView) inflate.findViewById(R.id.item_text_only);
        View contentView = LayoutInflater.from(MyApplication.getInstance().getApplicationContext())
                .inflate(R.layout.layout_popview, null);

        // The last argument makes the popup focusable, and together with the background set below
        // this lets it take touches and be dismissed.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setAnimationStyle(R.style.pop_anim);
        Drawable backgroundDrawable = getResources().getDrawable(R.drawable.button_publish);
        popupWindow.setBackgroundDrawable(backgroundDrawable);
        final GridView grideview = (GridView) contentView.findViewById(R.id.gridview_layout);
        final Button bt_cancle = (Button) contentView.findViewById(R.id.bt_pop_view_cancle);
        final Button bt_sure = (Button) contentView.findViewById(R.id.bt_pop_view_sure);
        bt_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards nothing locally; it reloads the subtypes and subscriptions from
                // the server, then closes.
                getPopupwindowData();
                popupWindow.dismiss();
            }
        });
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intlist.clear();
                namelist.clear();
                // Walks the grid rows and reads myList at the same index, so grid row i must match
                // myList entry i. Example: if rows 0 and 2 are flagged, their ids and names are
                // added in that order.
                for (int i = 0; i < grideview.getCount(); i++) {

                    if (myList.get(i).isFlag() == true) {
                        intlist.add(myList.get(i).getId());
                        namelist.add(myList.get(i).getName());
                    }
                }
                // With a selection, status true is posted with only the chosen subtypes. With no
                // selection, every subtype is posted with status false.
                if (intlist.size() != 0) {
                    upData(true);
                } else {
                    //用户没有选择数据时提交全部类型
                    upAllData();
                    upData(false);
                }
                // Reloads the data after posting, and redraws the existing grid adapter so any
                // flag changes show before the popup closes.
                operateNet();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                popupWindow.dismiss();
            }
        });
        // Uses the adapter from the latest operateNet callback, which may still be null.
        grideview.setAdapter(adapter);
        // A selector drawable of colour 0 means a pressed row shows no highlight.
        grideview.setSelector(new ColorDrawable(0));


    }

    /**
     * Adds every subtype of myList to intlist and namelist. bt_sure has just cleared both lists,
     * so together they hold all subtypes exactly once.
     */
    private void upAllData() {
        if (myList.size() != 0) {
            for (int i = 0; i < myList.size(); i++) {
                intlist.add(myList.get(i).getId());
                namelist.add(myList.get(i).getName());

            }
        }
    }

    /**
     * Builds a JSON body holding service_type_pid, the subscrip_types array, subscription_user_id
     * and status, then sends it on a background thread. Example: intlist ["5","7"] and namelist
     * ["A","B"] give two entries of the form {service_type_id, service_type_name}.
     */
    private void upData(final boolean status) {

        final JSONObject postObject = new JSONObject();
        subscrip_types.clear();
        for (int i = 0; i < intlist.size(); i++) {
            JSONObject object = new JSONObject();
            object.put("service_type_id", intlist.get(i));
            object.put("service_type_name", namelist.get(i));
            subscrip_types.add(object);
        }

        final RequestParams params = new RequestParams();
        postObject.put("service_type_pid", myid);
        postObject.put("subscrip_types", subscrip_types);
        postObject.put("subscription_user_id", MyApplication.getInstance().getUserId_2());
        postObject.put("status", status);
        params.addHeader("Content-Type", "application/json");

        // If UTF-8 encoding fails, the body is not set and the request is still sent.
        try {
            params.setBodyEntity(new StringEntity(postObject.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean state;
                try {
                    // Reads the current subscription state synchronously on this thread before
                    // posting. If that read fails, nothing is sent.
                    state = querySubscriptionState();
                } catch (Exception e) {
                    Log.i("error", "" + e);
                    return;
                }
                WYMusHttpSever httpSever = new WYMusHttpSever();
                // Passes the freshly read state, the JSON params and this activity to the service,
                // which posts to the subscription endpoint.
                httpSever.getShopOrder(state, params, Sy_wympt_activity.this,
                        "http://203.0.113.10/mobile/oauth/shopsubscription/subs?c=" +
                                MyApplication.getInstance().getResult());
            }
        }).start();
    }
}
