/*
 * Shows a shop's profile and, when the viewer owns it, lets them open the edit screen with the
 * current values. On every resume, onResume rebuilds the layout, views, lists, adapters and
 * request queue, then getData queues two NoHttp requests that share one listener: what 0 fetches
 * the shop record and what 1 fetches the login result that carries the real-name status. The shop
 * response fills the text views and the fields that the edit button later forwards, fills
 * shopTypeDataList for the grid, and may start a second HTTP call whose result fills fileNameList
 * for the photo strip. onPause stops the queue, and the next onResume creates a new one.
 */
package com.melronix.yr.myfragment.storemanage.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageView;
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
import com.melronix.yr.adapter.BYHTenPhotosRecycleViewAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.authentication.BYHRealNameAuthenticationActivity;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.NoScrollGridView;
import com.melronix.yr.utils.PullZoomScrollView;
import com.melronix.yr.utils.SimpleRecycleView;
import com.melronix.yr.utils.SpacesItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 店铺管理主界面
 * 如果是别人进来，则设计是不能编辑的
 */
public class BYHShopManagementActivity extends Activity {

    private TextView tv_shopName;
    private TextView tv_manifesto;
    private TextView tv_address;
    private TextView tv_phone;
    private TextView tv_serviceTime;
    private TextView tv_shopIntro;
    private TextView tv_back;
    private TextView tv_edit;
    private CircleImageView civ_icon;
    private ImageView iv_background;
    private Button bt_changeBackground;

    private ImageView iv_cretify;//认证状态

    private PullZoomScrollView pullZoomScrollView;
    private SimpleRecycleView simpleRecycleView;
    private BYHTenPhotosRecycleViewAdapter adapter;
    private NoScrollGridView gridview;
    private ServicePriceAndTypeAdapter serviceTypeAdapter;
    /**
     * Shared by reference with serviceTypeAdapter; it is filled from ssEntityList in the shop
     * response and passed whole to the edit screen.
     */
    private List<BYHShopTypeData> shopTypeDataList;
    private RequestQueue requestQueue;
    /**
     * Shared by reference with the photo adapter; it is filled by the smallimages callback and
     * holds at most the last 10 file names from that response.
     */
    private ArrayList<String> fileNameList;
    private String shopid;     //店铺id
    /**
     * Set from the shop record's logo field and forwarded to the edit screen as the imgUrl extra.
     */
    private String imgUrl;     //图片路径
    private String lat;        //纬度
    private String lng;        //经度
    private String startTime;  //营业开始时间
    private String endTime;    //营业结束时间
    /**
     * A comma-separated list of day digits, for example "1,2,3,4,5", that the response turns into
     * the day label.
     */
    private String service_day;//服务日
    private String qiniuyun_key_prefix_imagekey;//用于保存上传图片的key
    /**
     * Taken from the shop record when present; otherwise it is filled later by an asynchronous key
     * request, so it can still be null when the edit button is tapped.
     */
    private String qiniuyun_key_prefix_imagelibrarykey;//用于获取图片库的key

    /**
     * Only calls super; the layout and views are created in onResume, so they are rebuilt each
     * time the screen returns.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run after initView, because it reads tv_edit and tv_back, which initView assigns.
     */
    private void initListener() {
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies what is currently displayed and stored on this screen, so the edit form
                // opens pre-filled with the latest loaded data.
                Intent intent = new Intent(BYHShopManagementActivity.this, BYHOpenStoreActivity4NewVer.class);
                intent.putExtra("isModify",true);
                intent.putExtra("name",tv_shopName.getText());
                intent.putExtra("address",tv_address.getText());
                intent.putExtra("phone",tv_phone.getText());
                intent.putExtra("lat",lat);
                intent.putExtra("lng",lng);
                intent.putExtra("shopid",shopid);
                // The cast holds because initView creates the list as an ArrayList, which is
                // Serializable.
                intent.putExtra("shoptypelist", (Serializable) shopTypeDataList);
                intent.putStringArrayListExtra("fileNameList",fileNameList);
                intent.putExtra("details",tv_shopIntro.getText().toString());
                // The displayed text has the 5-character prefix "诚信宣言:" added, so substring(5)
                // removes it; for example "诚信宣言:守信" gives "守信", and the placeholder text, which
                // lacks the prefix, gives "".
                intent.putExtra("integrityManifesto",tv_manifesto.getText().toString().startsWith("诚信宣言:") ? tv_manifesto.getText().toString().substring(5) : "");
                intent.putExtra("imgUrl",imgUrl);
                intent.putExtra("startTime",startTime);
                intent.putExtra("endTime",endTime);
                intent.putExtra("serviceDay",service_day);
                intent.putExtra("qiniuimgkey",qiniuyun_key_prefix_imagekey);
                intent.putExtra("qiniuimglibkey",qiniuyun_key_prefix_imagelibrarykey);
                // When the edit screen closes, onResume runs again and reloads everything from the
                // server.
                startActivityForResult(intent, 0);
            }
        });
        tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    //当在我们的界面中进行编辑之后，返回这个界面就会刷新界面的数据
    @Override
    protected void onResume() {
        super.onResume();
        // Calling setContentView here replaces the whole view tree, so initView and initListener
        // must run again to bind the new views.
        setContentView(R.layout.activity_shop_management);
        initView();
        initListener();
        // The value "0" means the current user is viewing their own shop and may edit it; any
        // other value is another user's id, and the edit controls are hidden.
        String  userId=getIntent().getStringExtra("userId");
        if(userId.equals("0")){
            tv_edit.setVisibility(View.VISIBLE);
            bt_changeBackground.setVisibility(View.VISIBLE);
        }else{
            tv_edit.setVisibility(View.INVISIBLE);
            bt_changeBackground.setVisibility(View.INVISIBLE);
        }
        // Both lists are emptied before getData so the responses add only fresh rows.
        shopTypeDataList.clear();
        fileNameList.clear();
        getData(userId);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops pending and queued requests while the screen is not visible; the queue is not
        // reused, because initView makes a new one.
        requestQueue.stop();
    }

    /**
     * Creates the queue, both lists and the adapters that hold those lists before binding views,
     * so later calls to notifyDataSetChanged reflect what the responses add.
     */
    private void initView() {
        requestQueue = NoHttp.newRequestQueue();
        shopTypeDataList = new ArrayList<>();
        fileNameList = new ArrayList<>();
        adapter = new BYHTenPhotosRecycleViewAdapter(this, fileNameList);
        serviceTypeAdapter = new ServicePriceAndTypeAdapter(shopTypeDataList, this);
        tv_phone = (TextView) findViewById(R.id.tv_shop_management_phone);
        tv_back = (TextView) findViewById(R.id.tv_shop_management_back);
        tv_edit = (TextView) findViewById(R.id.tv_shop_management_edit);
        tv_shopName = (TextView) findViewById(R.id.tv_shop_management_shopName);
        tv_manifesto = (TextView) findViewById(R.id.tv_shop_management_manifesto);
        tv_address = (TextView) findViewById(R.id.tv_shop_management_address);
        tv_serviceTime = (TextView) findViewById(R.id.tv_shop_management_serviceTime);
        tv_shopIntro = (TextView) findViewById(R.id.tv_shop_management_shopIntro);
        civ_icon = (CircleImageView) findViewById(R.id.civ_shop_management_icon);
        iv_background = (ImageView) findViewById(R.id.iv_shop_management_background);
        bt_changeBackground = (Button) findViewById(R.id.bt_shop_management_changeBg);
        iv_cretify = (ImageView) findViewById(R.id.iv_shop_management_cretify);


        simpleRecycleView = (SimpleRecycleView) findViewById(R.id.sRecycleView_shop_management);
        simpleRecycleView.setItemAnimator(new DefaultItemAnimator());
        // A span count of 1 with HORIZONTAL orientation lays the photos out as a single
        // sideways-scrolling row.
        StaggeredGridLayoutManager staggeredGridLayoutManager =
                new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        simpleRecycleView.setLayoutManager(staggeredGridLayoutManager);
        simpleRecycleView.setAdapter(adapter);
        simpleRecycleView.addItemDecoration(new SpacesItemDecoration(10));

        LinearLayoutManager mLayoutManage = new LinearLayoutManager(this);
        mLayoutManage.setOrientation(LinearLayoutManager.HORIZONTAL);
        gridview = (NoScrollGridView) findViewById(R.id.gv_shop_management);
        //显示动画 从小变大
        gridview.setLayoutAnimation(getAnimationController());
        gridview.setAdapter(serviceTypeAdapter);

        pullZoomScrollView = (PullZoomScrollView) findViewById(R.id.zoom_shopManagement);
        //布局完成后把背景图片设为下拉放大的头部
        iv_background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed first, so the head view is set once per layout pass
                // rather than on every later layout.
                iv_background.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pullZoomScrollView.setHeadView(iv_background);
                // Resets the scroll view to the top after the head is attached.
                pullZoomScrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * Each grid child scales from 0 to full size around its own centre over 500 ms. A delay of 0.1
     * starts each child 0.1 × 500 = 50 ms after the previous one, and ORDER_NORMAL follows adapter
     * order.
     */
    protected LayoutAnimationController getAnimationController() {
        int duration = 500;
        //大小变化动画
        Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);//中心点坐标
        animation.setDuration(duration);
        LayoutAnimationController controller = new LayoutAnimationController(animation, 0.1f);
        controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
        return controller;
    }

    /**
     * Handles both requests from getData; what is the id passed to requestQueue.add, where 0 is
     * the shop record and 1 is the login result.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            if (what == 0) {//店铺信息界面请求成功
                JSONObject object = JSON.parseObject(result);
                JSONObject currentEntity = object.getJSONObject("currentEntity");
                // Sends the user to the open-store screen and closes this one, so none of the
                // fields below are set.
                if (currentEntity == null) {// 还没开店
                    startActivity(new Intent(BYHShopManagementActivity.this, BYHOpenStoreActivity4NewVer.class));
                    finish();
                    return;
                }
                shopid = currentEntity.getString("id");
                // A null key keeps whatever value the field already held.
                if (currentEntity.getString("qiniuyun_key_prefix_imagekey")!=null){
                    qiniuyun_key_prefix_imagekey = currentEntity.getString("qiniuyun_key_prefix_imagekey");
                }

                // When the library key is null or empty, only a new key is requested and stored,
                // and no photos are loaded in this pass; the photo list is fetched only when the
                // stored key is already present.
                if (currentEntity.getString("qiniuyun_key_prefix_imagelibrarykey")==null ||"".equals(currentEntity.getString("qiniuyun_key_prefix_imagelibrarykey"))){
                    MyApplication.getInstance().getHttpUtils().send(
                            HttpRequest.HttpMethod.GET,
                            "http://203.0.113.10/file/app/upload/image/key?c=" + MyApplication.getInstance().getResult(),
                            new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试！", Toast.LENGTH_LONG).show();
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    String json = responseInfo.result;
                                    JSONObject object1 = JSON.parseObject(json);
                                    JSONObject data = object1.getJSONObject("data");
                                    // This is assigned asynchronously, after the shop views below
                                    // have already been filled.
                                    qiniuyun_key_prefix_imagelibrarykey = data.getString("qiniuyunkey");
                                }
                            });
                }else {
                    // With a stored key, the photo list is requested right away using that key and
                    // the value from getResult.
                    qiniuyun_key_prefix_imagelibrarykey = currentEntity.getString("qiniuyun_key_prefix_imagelibrarykey");
                    MyApplication.getInstance().getHttpUtils().send(
                            HttpRequest.HttpMethod.GET,
                            "http://203.0.113.10/file/app/upload/image/smallimages?qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey + "&c=" + MyApplication.getInstance().getResult(),
                            new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException e, String s) {
                                // A failure only writes the request URL to the log and shows no
                                // message, so the photo strip stays empty.
                                Log.i("url","http://203.0.113.10" +
                                        "/file/app/upload/image/smallimages?qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey
                                + "&c=" + MyApplication.getInstance().getResult());
                                }

                                @Override
                                public void onSuccess(final ResponseInfo<String> responseInfo) {
                                    String result = responseInfo.result;
                                    final JSONObject object = JSON.parseObject(result);
                                    JSONArray data = object.getJSONArray("data");
                                    Log.i("url",data.size()+"))))"+"http://203.0.113.10" +
                                            "/file/app/upload/image/smallimages?qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey
                                            + "&c=" + MyApplication.getInstance().getResult());
                                    // An empty array leaves fileNameList and the strip unchanged.
                                    if (data.size()==0){
                                        return;
                                    }
                                    else if (data.size()>10){
                                        //只取最后10张
                                        for (int i = data.size()-10; i < data.size(); i++) {
                                            JSONObject jsonobject = data.getJSONObject(i);
                                            String fileName = jsonobject.getString("fileName");

                                            fileNameList.add(fileName);
                                            // The adapter is notified after each item, so the
                                            // strip updates as the names are added.
                                            adapter.notifyDataSetChanged();

                                        }
                                    }else{
                                        for (int i = 0; i < data.size(); i++) {
                                            JSONObject jsonobject = data.getJSONObject(i);
                                            String fileName = jsonobject.getString("fileName");
                                            fileNameList.add(fileName);
                                            adapter.notifyDataSetChanged();
                                        }
                                    }
                                }
                            });
                }

                //对基本信息赋值
                tv_shopName.setText(currentEntity.getString("name"));
                tv_address.setText(currentEntity.getString("address"));
                tv_phone.setText(currentEntity.getString("mobile_number"));
                // These three values are kept for the edit screen, and the service-time label
                // below is built from the same record fields.
                startTime = currentEntity.getString("starttime");
                endTime = currentEntity.getString("endtime");
                service_day = currentEntity.getString("service_day");

                // lng is read only when lat is present; otherwise both keep their previous values.
                if (currentEntity.getString("lat")!=null){
                    lat = currentEntity.getString("lat");
                    lng = currentEntity.getString("lng");
                }

                // Three exact day lists get a range label. Any other list, including a differently
                // ordered one, goes to the per-digit builder below.
                if (currentEntity.getString("service_day").equals("1,2,3,4,5")) {
                    tv_serviceTime.setText(currentEntity.getString("starttime") + "——" + currentEntity.getString("endtime") + "\n周一至周五");
                } else if (currentEntity.getString("service_day").equals("1,2,3,4,5,6,7")){
                    tv_serviceTime.setText(currentEntity.getString("starttime") + "——" + currentEntity.getString("endtime") + "\n周一至周日");
                }else if (currentEntity.getString("service_day").equals("1,2,3,4,5,6")){
                    tv_serviceTime.setText(currentEntity.getString("starttime") + "——" + currentEntity.getString("endtime") + "\n周一至周六");
                }else{
                    // Each digit is tested with contains. The first day found gets the "周" prefix
                    // and later ones get a comma and the day character; for example "1,3,6" gives
                    // "周一,三,六" and "2,4" gives "周二,四".
                    String service_day = currentEntity.getString("service_day");
                    StringBuilder sb =new StringBuilder();
                    if (service_day.contains("1")) {
                        sb.append("周一");
                    }
                    if (service_day.contains("2")) {
                        // The builder is empty (length 0) before the first match and has length 2
                        // afterwards, so this test tells whether a day has already been written.
                        if (sb.length() > 1) {
                            sb.append(",二");
                        }else{
                            sb.append("周二");
                        }
                    }
                    if (service_day.contains("3")) {
                        if (sb.length() > 1) {
                            sb.append(",三");
                        }else{
                            sb.append("周三");
                        }
                    }
                    if (service_day.contains("4")) {
                        if (sb.length() > 1) {
                            sb.append(",四");
                        }else{
                            sb.append("周四");
                        }
                    }
                    if (service_day.contains("5")) {
                        if (sb.length() > 1) {
                            sb.append(",五");
                        }else{
                            sb.append("周五");
                        }
                    }
                    if (service_day.contains("6")) {
                        if (sb.length() > 1) {
                            sb.append(",六");
                        }else{
                            sb.append("周六");
                        }
                    }
                    if (service_day.contains("7")) {
                        if (sb.length() > 1) {
                            sb.append(",日");
                        }else{
                            sb.append("周日");
                        }
                    }
                    tv_serviceTime.setText(currentEntity.getString("starttime") + "——" + currentEntity.getString("endtime") +
                            "\n" + sb );
                }
                // The placeholder text lacks the "诚信宣言:" prefix, so the edit button sends an empty
                // manifesto in this case.
                if(currentEntity.getString("signature")==null){
                    tv_manifesto.setText("这个人很神秘，什么都没有留下");
                }else {
                    tv_manifesto.setText("诚信宣言:"+currentEntity.getString("signature"));
                }
                imgUrl = currentEntity.getString("logo");
                // Picasso scales the logo to fit within 200×200, shows icon_green while loading
                // and noimage_round_h if the load fails.
                Picasso.with(BYHShopManagementActivity.this).load(currentEntity.getString("logo")).resize(200, 200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(civ_icon);
                tv_shopIntro.setText(currentEntity.getString("description"));
                // The service list is read from the top-level response object, not from
                // currentEntity.
                JSONArray ssEntityList = object.getJSONArray("ssEntityList");
                // All other shop fields are already set above, so returning here leaves only the
                // service grid empty.
                if (ssEntityList==null || ssEntityList.size()==0){
                    return;
                }else {
                    String [] skills = new String[ssEntityList.size()];
                    for (int i = 0; i < ssEntityList.size(); i++) {
                        BYHShopTypeData shopTypeData = new BYHShopTypeData();
                        JSONObject skill = ssEntityList.getJSONObject(i);
                        String service_type_name = skill.getString("service_type_name");
                        shopTypeData.setName(service_type_name);
                        String id = skill.getString("service_type_id");
                        shopTypeData.setId(id);
                        String pid = skill.getString("service_type_pid");
                        shopTypeData.setPid(pid);
                        if (skill.getString("price")!=null){
                            // The price string is parsed and then truncated by the int cast; for
                            // example "45.8" becomes 45 and is stored as "45".
                            double priceDou = Double.parseDouble(skill.getString("price"));
                            int priceInt = (int) priceDou;
                            shopTypeData.setPrice(priceInt + "");
                            skills[i] = service_type_name.substring(5, service_type_name.length() - 1)+"￥"+priceInt;
                        }else{
                            //没有价格时默认29
                            shopTypeData.setPrice("29");
                            skills[i] = service_type_name.substring(5, service_type_name.length() - 1)+"￥29";
                        }
                        shopTypeDataList.add(shopTypeData);
                    }
                    // Called once after the loop, because the grid adapter holds the same list
                    // instance that the rows were added to.
                    serviceTypeAdapter.notifyDataSetChanged();
                }

            }else if (what == 1){
                // The response is parsed only when it is non-empty and is not the literal text
                // "NONE".
                if (!"".equals(result)&& result !=null && !"NONE".equals(result)){
                    JSONObject object = JSON.parseObject(result);
                    String flag = object.getString("flag");
                    // Any flag other than "000000", including an empty or missing one, leaves the
                    // certification icon as the layout defines it.
                    if ("".equals(flag)||!"000000".equals(flag)){
                        return;
                    }else{//请求成功
                        JSONObject jsonObject = JSON.parseObject(result);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject authStatus = data.getJSONObject("authStatus");
                        String code = authStatus.getString("code");
                        // fastjson's getBooleanValue returns false when the key is absent, which
                        // sends that case to the not-certified branch.
                        boolean auth_realname = data.getBooleanValue("auth_realname");
                        //如果认证没有进行过，可以点，点击后进入实名认证界面
                        if (auth_realname==false){//未认证
                            iv_cretify.setImageResource(R.drawable.cretify_not);
                            // A tap opens the real-name authentication screen; when this screen
                            // resumes afterwards, the status is requested again.
                            iv_cretify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(BYHShopManagementActivity.this,BYHRealNameAuthenticationActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }else if (auth_realname==true && code.equals("01")){//认证中
                            // Only the icon changes here; no click handler is attached while
                            // certification is in progress.
                            iv_cretify.setImageResource(R.drawable.cretify_ing);
                        }else if (auth_realname==true && code.equals("02")){//认证不通过
                            iv_cretify.setImageResource(R.drawable.cretify_not);
                            iv_cretify.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.setClass(BYHShopManagementActivity.this,BYHRealNameAuthenticationActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }else if (auth_realname == true && code.equals("03")){//认证通过
                            // Any other combination of flag and code leaves the icon from the
                            // layout with no click handler.
                            iv_cretify.setImageResource(R.drawable.cretify_pass);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Shown for a failure of either request, shop or login, because both share this
            // listener.
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinish(int what) {

        }
    };


    /**
     * Queues the shop request as what 0 and the login request as what 1 on the same queue, and the
     * shared listener handles their responses.
     */
    private void getData(String id) {
        String url ;
        // The value "0" stands for the signed-in user, whose id comes from the application's
        // getUserId_2; any other value is used directly as the owner id.
        if (id.equals("0")) {
            url = "http://203.0.113.10/client/front/shop/shop/user/" + MyApplication.getInstance().getUserId_2();
        }else {
            url = "http://203.0.113.10/client/front/shop/shop/user/" + id;
        }
        Request<String> request = NoHttp.createStringRequest(url);
        requestQueue.add(0, request, onResponseListener);

        // The stored mobile number and password, with "" when missing, are URL-encoded into the
        // login query; only its response carries the authStatus and auth_realname fields read
        // above.
        SharedPreferences preferences = getSharedPreferences("MobileRemoteMedical", MODE_PRIVATE);
        String phoneStr = preferences.getString("userMobile", "");
        String pwd = preferences.getString("pwd", "");
        Request<String> request_cretify = NoHttp.createStringRequest("http://203.0.113.10/mobile/login?username=" + Uri.encode(phoneStr) + "&password=" + Uri.encode(pwd));
        requestQueue.add(1, request_cretify, onResponseListener);
    }

}
