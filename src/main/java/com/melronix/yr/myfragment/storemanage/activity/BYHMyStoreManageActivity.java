/*
 * Loads and shows a shop's profile. On every resume it rebuilds the layout and reads the "userId"
 * extra, where "0" means the signed-in user's own shop. It then sends a shop-details request (what
 * 0) and, for the own shop only, a login request (what 1), both answered by the shared
 * onResponseListener. The details fill the text views, the logo, a gallery of at most ten image
 * names and a list of service tags. The tags are measured in a hidden layout and wrapped into
 * centred rows. Fields filled by the callbacks are read later by the modify button and passed to
 * the editor screen.
 */
package com.melronix.yr.myfragment.storemanage.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHTenPhotosAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.authentication.BYHRealNameAuthenticationActivity;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.NoScrollGridView;
import com.melronix.yr.view.PJTopActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺管理
 */

public class BYHMyStoreManageActivity extends PJTopActivity implements View.OnClickListener {
    /**
     * The shop owner's user id is appended directly as the last path segment.
     */
    private static final String URL_USER_INFO = "http://203.0.113.10/client/front/shop/shop/user/";
    /**
     * The phone number and password from SharedPreferences are appended as query values, and the
     * reply is used only to read the real-name verification state.
     */
    private static final String URL_LOGIN = "http://203.0.113.10/mobile/login?username=";
    /**
     * The value of MyApplication.getResult() is appended as the "c" parameter, and the reply
     * carries a fresh image-library key.
     */
    private static final String GET_QINIU_KEY = "http://203.0.113.10/file/app/upload/image/key?c=";
    /**
     * Takes the image-library key followed by "&c=" and MyApplication.getResult(), and returns a
     * JSON array of image entries.
     */
    private static final String GET_IMAGE_FROM_QINIU = "http://203.0.113.10/file/app/upload/image/smallimages?qiniuyunkey=";

    private TextView serviceDay;
    /**
     * Raw comma-separated day codes as sent by the server; they are forwarded unchanged to the
     * editor, while serviceDay shows the readable form.
     */
    private String service_day;
    private CircleImageView logo;
    private TextView details;
    /**
     * Logo URL from the shop entity, kept so the modify button can pass it on.
     */
    private String imgUrl;
    /**
     * Replaced with a new queue by initView on each resume, and stopped in onDestroy.
     */
    private RequestQueue requestQueue;
    private TextView shopName;
    private TextView shopAddress;
    private TextView shopPhone;
    private TextView serviceTime;
    private TextView integrityManifesto;
    /**
     * Both keys are forwarded to the editor. The library key comes from the shop entity or, when
     * that is blank, from a separate key request.
     */
    private String qiniuyun_key_prefix_imagekey;
    private String qiniuyun_key_prefix_imagelibrarykey;
    private String startTime;
    private String endTime;
    /**
     * Filled from ssEntityList in the same order as the tag labels, and passed whole to the editor
     * as a Serializable extra.
     */
    private List<BYHShopTypeData> shopTypeDataList;
    private NoScrollGridView gridView;
    private BYHTenPhotosAdapter adapter;
    /**
     * The same list instance the adapter was built with, so appending names and calling
     * notifyDataSetChanged is enough to refresh the grid.
     */
    private ArrayList<String> fileNameList;
    private String shopid;
    /**
     * These three views are bound only when userId is "0". That matches the fact that only the
     * own-shop path sends the what 1 request that uses them.
     */
    private ImageView cretify;
    private Button top_right;
    private TextView goToCretify;
    /**
     * They keep their previous values when the entity has no "lat".
     */
    private String lat;
    private String lng;

    private TextView servicePhone;
    /**
     * mLayoutHidden is a staging area where tag views are laid out and measured, and mLayout
     * receives the finished rows.
     */
    private LinearLayout mLayout, mLayoutHidden;

    /**
     * Pixels per dp. It is set in initTabView and converts the 40dp margin and 20dp tag spacing
     * into pixels.
     */
    float density;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The layout is inflated here instead of in onCreate, so views, lists and the request queue
     * are rebuilt and the data reloaded each time the screen returns to the foreground, including
     * after the editor closes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        setContentView(R.layout.activity_store_manage);
        initView();
        // The "userId" extra must be present, because equals is called on it directly, both here
        // and in initView.
        String userId = getIntent().getStringExtra("userId");
        if (userId.equals("0")) {
            initTopbar("店铺管理", "修改", this);
        } else {
            initTopbar("服务商详情");
        }
        shopTypeDataList.clear();
        getData(userId);
    }

    /**
     * Chooses the details URL from the id, where "0" maps to MyApplication's getUserId_2(). Both
     * requests go through the same queue and listener, and the what codes 0 and 1 tell the
     * listener which branch parses the reply.
     */
    private void getData(String id) {
        String url = null;
        if (id.equals("0")) {
            url = URL_USER_INFO + MyApplication.getInstance().getUserId_2();
        } else {
            url = URL_USER_INFO + id;
        }
        Request<String> request = NoHttp.createStringRequest(url);
        requestQueue.add(0, request, onResponseListener);

        //获取认证信息
        if (id.equals("0")) {// 只有自己的店铺有认证标识
            // Credentials come from the private "MobileRemoteMedical" preferences, and an empty
            // string is sent when a key is absent.
            SharedPreferences share = getSharedPreferences(
                    "MobileRemoteMedical", Context.MODE_PRIVATE);
            String phoneStr = share.getString("userMobile", "");
            String pwd = share.getString("pwd", "");

            // Uri.encode escapes characters such as '&' or '+' so they stay inside their query
            // values.
            String url_cretify = URL_LOGIN + Uri.encode(phoneStr) + "&password=" + Uri.encode(pwd);
            Request<String> request_cretify = NoHttp.createStringRequest(url_cretify);
            requestQueue.add(1, request_cretify, onResponseListener);
        }

    }

    /**
     * Serves both requests. what 0 fills the shop profile and what 1 sets the verification badge,
     * and replies may arrive in either order.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            if (what == 0) {
                JSONObject object = JSON.parseObject(result);
                JSONObject currentEntity = object.getJSONObject("currentEntity");
                // Shop id for the editor, read from the "currentEntity" object of the reply.
                shopid = currentEntity.getString("id");
                if (currentEntity.getString("qiniuyun_key_prefix_imagekey") != null) {
                    qiniuyun_key_prefix_imagekey = currentEntity.getString("qiniuyun_key_prefix_imagekey");
                }

                // A null or empty library key triggers a request for a new key. In that branch
                // only the key is stored and no gallery images are requested on this load.
                if (currentEntity.getString("qiniuyun_key_prefix_imagelibrarykey") == null || "".equals(currentEntity.getString("qiniuyun_key_prefix_imagelibrarykey"))) {
                    MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, GET_QINIU_KEY + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException e, String s) {
                            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试！", Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String data = responseInfo.result;
                            // The expected reply shape is {"data":{"qiniuyunkey":...}}.
                            JSONObject data1 = JSON.parseObject(data).getJSONObject("data");
                            qiniuyun_key_prefix_imagelibrarykey = data1.getString("qiniuyunkey");

                        }
                    });
                } else {

                    qiniuyun_key_prefix_imagelibrarykey = currentEntity.getString("qiniuyun_key_prefix_imagelibrarykey");

                    //Get Images From QiNiuYun
                    MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET,
                            GET_IMAGE_FROM_QINIU + qiniuyun_key_prefix_imagelibrarykey + "&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // Failure is only logged, so the grid keeps its layout
                                    // visibility.
                                    Log.i("url", GET_IMAGE_FROM_QINIU + qiniuyun_key_prefix_imagelibrarykey + "&c=" + MyApplication.getInstance().getResult());
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    // Each element of "data" is an object whose "fileName" is
                                    // collected.
                                    JSONArray data = JSON.parseObject(result).getJSONArray("data");
                                    Log.i("url", data.size() + "))))" + GET_IMAGE_FROM_QINIU + qiniuyun_key_prefix_imagelibrarykey + "&c=" + MyApplication.getInstance().getResult());
                                    if (data.size() != 0) {
                                        // Only the last ten entries are kept, in server order. For
                                        // example, 13 entries run i from 3 to 12, which is ten
                                        // names.
                                        if (data.size() > 10) {
                                            for (int i = data.size() - 10; i < data.size(); i++) {
                                                String fileName = data.getJSONObject(i).getString("fileName");
                                                fileNameList.add(fileName);
                                            }
                                        } else {
                                            for (int i = 0; i < data.size(); i++) {
                                                String fileName = data.getJSONObject(i).getString("fileName");
                                                fileNameList.add(fileName);
                                            }

                                        }

                                        // The grid is made visible only when at least one name was
                                        // added.
                                        gridView.setVisibility(View.VISIBLE);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            }
                    );
                }

                shopName.setText(currentEntity.getString("name"));
                shopAddress.setText(currentEntity.getString("address"));
                shopPhone.setText(currentEntity.getString("mobile_number"));
                startTime = currentEntity.getString("starttime");
                endTime = currentEntity.getString("endtime");
                // Shown as start and end joined by "---"; the raw values are also kept for the
                // editor.
                serviceTime.setText(currentEntity.getString("starttime") + "---" + currentEntity.getString("endtime"));
                service_day = currentEntity.getString("service_day");
                if (currentEntity.getString("lat") != null) {
                    lat = currentEntity.getString("lat");
                    lng = currentEntity.getString("lng");
                }
                // Only these three exact strings get a range label; every other combination is
                // spelled out day by day below.
                if (currentEntity.getString("service_day").equals("1,2,3,4,5")) {
                    serviceDay.setText("周一至周五");
                } else if (currentEntity.getString("service_day").equals("1,2,3,4,5,6,7")) {
                    serviceDay.setText("周一至周日");
                } else if (currentEntity.getString("service_day").equals("1,2,3,4,5,6")) {
                    serviceDay.setText("周一至周六");
                } else {
                    // This local shadows the field but holds the same value.
                    String service_day = currentEntity.getString("service_day");
                    StringBuilder stringBuilder = new StringBuilder();
                    // contains looks for each digit anywhere, so input order does not matter and
                    // output always runs Monday to Sunday. For example, "7,2,4" gives "周二", then
                    // ",四", then ",日".
                    if (service_day.contains("1")) {
                        stringBuilder.append("周一");
                    }
                    if (service_day.contains("2")) {
                        // The first label added is two characters long, so "length > 1" means a
                        // day is already present: later days get only a comma and the bare day
                        // character, without the "周" prefix.
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",二");
                        } else {
                            stringBuilder.append("周二");
                        }
                    }
                    if (service_day.contains("3")) {
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",三");
                        } else {
                            stringBuilder.append("周三");
                        }
                    }
                    if (service_day.contains("4")) {
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",四");
                        } else {
                            stringBuilder.append("周四");
                        }
                    }
                    if (service_day.contains("5")) {
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",五");
                        } else {
                            stringBuilder.append("周五");
                        }
                    }
                    if (service_day.contains("6")) {
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",六");
                        } else {
                            stringBuilder.append("周六");
                        }
                    }
                    if (service_day.contains("7")) {
                        if (stringBuilder.length() > 1) {
                            stringBuilder.append(",日");
                        } else {
                            stringBuilder.append("周日");
                        }
                    }

                    serviceDay.setText(stringBuilder);
                }
                // Only a null signature shows the placeholder text; an empty string is shown as
                // empty.
                if (currentEntity.getString("signature") == null) {
                    integrityManifesto.setText("这个人很神秘，什么都没有留下");
                } else {
                    integrityManifesto.setText(currentEntity.getString("signature"));
                }
                imgUrl = currentEntity.getString("logo");
                // The logo is scaled to fit within 200x200 pixels. icon_green shows while loading
                // and noimage_round_h shows if loading fails.
                Picasso.with(BYHMyStoreManageActivity.this)
                        .load(currentEntity.getString("logo"))
                        .resize(200, 200)
                        .centerInside()
                        .placeholder(R.drawable.icon_green)
                        .error(R.drawable.noimage_round_h)
                        .into(logo);

                details.setText(currentEntity.getString("description"));

                // ssEntityList sits at the top level of the reply, next to currentEntity.
                JSONArray ssEntityList = object.getJSONArray("ssEntityList");
                if (ssEntityList != null && ssEntityList.size() != 0) {
                    // skills[i] and the i-th entry added to shopTypeDataList describe the same
                    // service type.
                    String[] skills = new String[ssEntityList.size()];
                    for (int i = 0; i < ssEntityList.size(); i++) {
                        BYHShopTypeData shopTypeData = new BYHShopTypeData();
                        JSONObject object1 = ssEntityList.getJSONObject(i);
                        String name = object1.getString("service_type_name");
                        shopTypeData.setName(name);

                        String id = object1.getString("service_type_id");
                        shopTypeData.setId(id);

                        String pid = object1.getString("service_type_pid");
                        shopTypeData.setPid(pid);
                        if (object1.getString("price") != null) {
                            // The price is parsed as a double and then truncated toward zero, so
                            // "35.8" becomes 35 in both the stored price and the label.
                            double priceDou = Double.parseDouble(object1.getString("price"));
                            int priceInt = (int) priceDou;
                            shopTypeData.setPrice(priceInt + "");
                            // The label drops the first five characters and the last character of
                            // the name, then appends "￥" and the price. A 10-character name keeps
                            // characters 5 to 8, and names shorter than 6 characters make
                            // substring throw.
                            skills[i] = name.substring(5, name.length() - 1) + "￥" + priceInt;
                        } else {
                            // A missing price defaults to 29 in both the data and the label.
                            shopTypeData.setPrice("29");
                            skills[i] = name.substring(5, name.length() - 1) + "￥29";
                        }

                        shopTypeDataList.add(shopTypeData);
                    }
                    if (skills.length > 0) {
                        initTabView(skills);
                    }
                }

            } else if (what == 1) {
                // Parsing happens only for a non-empty reply that is not the literal "NONE", and
                // only a "flag" of "000000" is handled.
                if (!"".equals(result) && result != null && !"NONE".equals(result)) {
                    JSONObject object = JSON.parseObject(result);
                    String flag = object.getString("flag");
                    if (!"".equals(flag) && "000000".equals(flag)) {
                        JSONObject object1 = JSON.parseObject(result);
                        JSONObject data = object1.getJSONObject("data");
                        // The state is read from data.authStatus.code and the boolean
                        // data.auth_realname, which counts as false when missing.
                        JSONObject authStatus = data.getJSONObject("authStatus");
                        String code = authStatus.getString("code");
                        boolean isAuthRealname = data.getBooleanValue("auth_realname");

                        // Not verified, or code "02", shows the not-verified icon and a visible
                        // link to the verification screen. Code "01" shows the in-progress icon
                        // and hides the link. Code "03" shows the pass icon. Any other code leaves
                        // the badge as the layout defines it.
                        if (isAuthRealname == false) {
                            cretify.setImageResource(R.drawable.cretify_not);
                            goToCretify.setVisibility(View.VISIBLE);
                            goToCretify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(BYHMyStoreManageActivity.this, BYHRealNameAuthenticationActivity.class);
                                    startActivity(intent);

                                }
                            });
                        } else if (isAuthRealname == true && code.equals("01")) {
                            cretify.setImageResource(R.drawable.cretify_ing);
                            goToCretify.setVisibility(View.INVISIBLE);
                        } else if (isAuthRealname == true && code.equals("02")) {
                            cretify.setImageResource(R.drawable.cretify_not);
                            goToCretify.setVisibility(View.VISIBLE);
                            goToCretify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(BYHMyStoreManageActivity.this, BYHRealNameAuthenticationActivity.class);
                                    startActivity(intent);

                                }
                            });
                        } else if (isAuthRealname == true && code.equals("03")) {
                            // Link visibility is not changed here, so it keeps its layout default.
                            cretify.setImageResource(R.drawable.cretify_pass);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Used for both request codes, so a failed details request and a failed login request
            // show the same message.
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * Stops the queue from the previous resume before replacing it. It then creates new lists and
     * a new adapter, so data from an earlier load is not carried into the freshly inflated views.
     */
    private void initView() {
        if (requestQueue != null) {
            requestQueue.stop();
        }
        requestQueue = NoHttp.newRequestQueue();
        shopTypeDataList = new ArrayList<>();
        fileNameList = new ArrayList<>();
        adapter = new BYHTenPhotosAdapter(this, fileNameList);

        gridView = (NoScrollGridView) findViewById(R.id.storemanagement_noScrollGridView);
        gridView.setAdapter(adapter);
        // A transparent selector removes the grid's press highlight.
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));


        mLayoutHidden = (LinearLayout) findViewById(R.id.hidden);
        mLayout = (LinearLayout) findViewById(R.id.container);


        // The icon font is loaded from assets and applied only to the service phone view.
        Typeface typeface_icon = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        shopName = (TextView) findViewById(R.id.my_dpgl_shopName);
        shopAddress = (TextView) findViewById(R.id.my_dpgl_shopAddress);
        shopPhone = (TextView) findViewById(R.id.my_dpgl_shopPhone);
        serviceTime = (TextView) findViewById(R.id.my_dpgl_ServiceTime);
        serviceDay = (TextView) findViewById(R.id.my_dpgl_ServiceDay);
        details = (TextView) findViewById(R.id.my_dpgl_details);
        integrityManifesto = (TextView) findViewById(R.id.my_dpgl_integrityManifesto);
        logo = (CircleImageView) findViewById(R.id.iv_shopManage_logo);
        servicePhone = (TextView) findViewById(R.id.my_dpgl_kfdh);

        servicePhone.setTypeface(typeface_icon);

        // The verification views and the modify button exist only on the own-shop screen.
        if (getIntent().getStringExtra("userId").equals("0")) {
            goToCretify = (TextView) findViewById(R.id.tv_storeManagement_goToCretify);
            cretify = (ImageView) findViewById(R.id.iv_shopManagement_cretify);
            top_right = (Button) findViewById(R.id.top_right_bt);
            top_right.setVisibility(View.VISIBLE);
            top_right.setText("修改");
            // Values are read when the button is clicked, not when it is set up. A click before
            // the replies arrive sends nulls or empty texts.
            top_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(BYHMyStoreManageActivity.this, BYHOpenStoreActivity.class);
                    intent.putExtra("isModify", true);
                    intent.putExtra("name", shopName.getText());
                    intent.putExtra("address", shopAddress.getText());
                    intent.putExtra("phone", shopPhone.getText());
                    intent.putExtra("lat", lat);
                    intent.putExtra("lng", lng);
                    intent.putExtra("shopid", shopid);
                    // ArrayList is Serializable, which allows the list to travel as a single
                    // extra.
                    intent.putExtra("shoptypelist", (Serializable) shopTypeDataList);
                    intent.putStringArrayListExtra("fileNameList", fileNameList);
                    intent.putExtra("details", details.getText().toString());
                    intent.putExtra("integrityManifesto", integrityManifesto.getText());
                    intent.putExtra("imgUrl", imgUrl);
                    intent.putExtra("startTime", startTime);
                    intent.putExtra("endTime", endTime);
                    intent.putExtra("serviceDay", service_day);
                    intent.putExtra("qiniuimgkey", qiniuyun_key_prefix_imagekey);
                    intent.putExtra("qiniuimglibkey", qiniuyun_key_prefix_imagelibrarykey);
                    // Uses request code 0. When the editor closes, onResume rebuilds the screen
                    // and reloads the data.
                    BYHMyStoreManageActivity.this.startActivityForResult(intent, 0);
                }
            });
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    protected void onDestroy() {
        // Stopping the queue here keeps pending requests from running after the activity is gone.
        if (requestQueue != null) {
            requestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Loaded in initTabView before TabTask runs, because initLayout builds each row's layout
     * animation from it.
     */
    private Animation expandAnim;


    /**
     * The usable row width is the screen width minus 40dp, so 1080px at density 3 gives 960px.
     * Every tag is inflated into the hidden layout so it gets laid out and measured before TabTask
     * groups the tags into rows.
     */
    private void initTabView(String skills[]) {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;

        density = dm.density;
        screenWidth -= 40 * density;

        for (int i = 0; i < skills.length; i++) {
            View view = initView(skills[i]);
            mLayoutHidden.addView(view);
        }

        expandAnim = AnimationUtils.loadAnimation(this, R.anim.expand);
        TabTask task = new TabTask();
        task.execute();
    }


    /**
     * Hands the hidden tag views to the UI thread one at a time. Each view's width is added to the
     * current row, a full row is flushed to mLayout, and the last row is flushed at the end.
     */
    class TabTask extends AsyncTask<Void, TextView, Boolean> {

        int lineWidth = 0;
        LinearLayout lineLayout = null;
        List<TextView> items = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            items = new ArrayList<>();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            for (int i = 0; i < mLayoutHidden.getChildCount(); i++) {
                try {
                    // Each tag is delayed by 100 ms, so rows build up gradually. Width is read on
                    // the UI thread in onProgressUpdate, where getWidth returns 0 until the view
                    // has been laid out.
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                View child = mLayoutHidden.getChildAt(i);
                publishProgress((TextView) child.findViewById(R.id.text));
            }
            return true;
        }


        @Override
        protected void onProgressUpdate(TextView... values) {
            super.onProgressUpdate(values);

            // Each tag counts its width plus 20dp of spacing. With screenWidth 960, density 3 and
            // 300px tags, the totals are 360, 720 and then 1080, so the first two tags form a row
            // and the third starts a new one.
            lineWidth += (values[0].getWidth() + 20 * density);
            if (lineWidth > screenWidth) {
                // addLayout copies only the text into new views, so clearing items right after is
                // fine.
                addLayout(items);
                items.clear();
                items.add(values[0]);
                // A new row starts from the tag's bare width, without the 20dp spacing.
                lineWidth = values[0].getWidth();
            } else {
                items.add(values[0]);
            }
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            // Flushes the final partial row, then empties the staging layout so its views are not
            // shown twice.
            addLayout(items);
            mLayoutHidden.removeAllViews();
        }
    }

    /**
     * Pixel width available for one row of tags, set in initTabView.
     */
    private int screenWidth;

    /**
     * Each row is a centred horizontal LinearLayout whose children play expandAnim when the row is
     * first laid out, so expandAnim must be loaded before any row is built.
     */
    private LinearLayout initLayout() {
        LinearLayout lineLayout = new LinearLayout(this);
        lineLayout.setOrientation(LinearLayout.HORIZONTAL);
        lineLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        lineLayout.setAnimationCacheEnabled(true);

        LayoutAnimationController controller = new LayoutAnimationController(expandAnim);
        lineLayout.setLayoutAnimation(controller);

        return lineLayout;
    }

    /**
     * Inflates item_main with no parent and sets its "text" TextView. This serves both the
     * measuring copy and the displayed copy of each tag.
     */
    private View initView(String string) {
        LayoutInflater inflater = LayoutInflater.from(BYHMyStoreManageActivity.this);
        View view = inflater.inflate(R.layout.item_main, null);

        TextView textView = (TextView) view.findViewById(R.id.text);
        textView.setText(string);

        return view;
    }

    /**
     * New views are inflated from the measured tags' text because the measured views still belong
     * to mLayoutHidden, and a view can have only one parent.
     */
    private void addLayout(List<TextView> items) {
        LinearLayout lineLayout = initLayout();
        for (TextView textView : items) {
            View view = initView(textView.getText().toString());
            lineLayout.addView(view);
        }
        mLayout.addView(lineLayout);

    }
}
