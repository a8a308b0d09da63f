/*
 * Shows one service provider passed in as a serialized extra: name, id, masked phone, distance,
 * logo, skills, service days and hours. It also lets the user favorite the shop, call, chat, share
 * or book a service. onCreate must read the extra before initView and setShopInfoData, because
 * both use it. Favorite state lives in isCollect: initView sends a status query, the shared
 * response listener sets the flag and the button look from each reply, and shopClick picks cancel
 * or create from that flag.
 */
package com.melronix.yr.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.android.liuzhuang.rcimageview.RoundCornerImageView;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.PJShopDetailLayout;
import com.melronix.yr.view.PJTopActivity;

import java.math.BigDecimal;

public class PJShopDetailsActivity extends PJTopActivity {

    private TextView collectTv;
    /**
     * Changed only inside the response listener once the server answers, so a tap before the first
     * status reply sends a create request.
     */
    private boolean isCollect = false;
    private BYHShopInfoData mShopInfoData;
    private RequestQueue mRequestQueue;
    /**
     * Request codes given to the queue and handed back as what, so one listener can tell the
     * status, cancel and create replies apart; they must stay distinct.
     */
    private final static int SHOP_DETAILS_COLLECT = 0x100001;
    private final static int SHOP_CANCLE_COLLECT = 0x100002;
    private final static int SHOP_CONFIRM_COLLECT = 0x100003;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        initTopbar("服务商详情");

        // The methods below read mShopInfoData with no null check, so the extra must be present.
        mShopInfoData = (BYHShopInfoData) getIntent().getSerializableExtra("data");
        initView();
        setShopInfoData();
    }

    private void setShopInfoData() {
        TextView tv_shop_name = (TextView) findViewById(R.id.tv_shop_details_shop_name);
        tv_shop_name.setText(mShopInfoData.getName());

        TextView tv_id = (TextView) findViewById(R.id.tv_shop_details_shop_id);
        tv_id.setText("店铺ID：" + mShopInfoData.getId());

        TextView tv_description = (TextView) findViewById(R.id.tv_shop_details_shop_description);
        tv_description.setText(mShopInfoData.getDescription());

        // A null number becomes an empty buffer, which skips masking and leaves the phone field
        // blank.
        StringBuffer phone_number = new StringBuffer(mShopInfoData.getMobile_number() == null ? "" : mShopInfoData.getMobile_number().trim());
        // mask the middle digits; shorter numbers are shown as they are
        if (phone_number.length() >= 5) {
            // The range from index 3 up to the last two characters becomes six x's whatever its
            // length: 13812345678 gives 138xxxxxx78, while 12345 gives 123xxxxxx45 because the
            // range is empty and the x's are inserted.
            phone_number.replace(3, phone_number.length() - 2, "xxxxxx");
        }
        TextView tv_phone = (TextView) findViewById(R.id.tv_shop_details_shop_phone);
        tv_phone.setText(phone_number);

        String dis;
        // && binds tighter than ||, so only both coordinates equal to "0" count as unset; a single
        // "0" still goes to the distance branch, where parseDouble needs numeric text.
        if (mShopInfoData.getLat() == null || mShopInfoData.getLng() == null || mShopInfoData.getLat().equals("0") && mShopInfoData.getLng().equals("0")) {
            dis = getColorText("请重新定位");
        } else {
            LatLng latLng1 = new LatLng(Double.parseDouble(mShopInfoData.getLat()), Double.parseDouble(mShopInfoData.getLng()));
            // The user's side comes from the application-wide position, not from a new location
            // fix here.
            LatLng latLng2 = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
            //单位为米
            float distence = AMapUtils.calculateLineDistance(latLng1, latLng2);
            // Drops the fraction before formatting: 1234.7 m becomes 1234, then 1.234 km, rounded
            // half-up to 1.2 and shown as 1.2km; 999.9 m shows as 999.0m because the float keeps
            // its .0 as text.
            distence = (int) distence;
            if (distence >= 1000) {
                float km = distence / 1000;
                BigDecimal b = new BigDecimal(km);
                float i = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                dis = getColorText(i + "") + "km";
            } else {
                dis = getColorText(distence + "") + "m";
            }
        }
        TextView tv_address = (TextView) findViewById(R.id.tv_shop_details_shop_address);
        // The address is HTML-escaped so any markup in it shows as plain text, while the distance
        // keeps its font tag and renders orange; a null address prints as null through
        // String.valueOf.
        tv_address.setText(Html.fromHtml(TextUtils.htmlEncode(String.valueOf(mShopInfoData.getAddress())) + "  ·" + dis));

        RoundCornerImageView rr_img = (RoundCornerImageView) findViewById(R.id.rcim_shop_details_phone);
        // Picasso loads asynchronously, showing the placeholder until the load ends and the error
        // drawable if it fails.
        Picasso.with(this).load(Uri.parse(mShopInfoData.getLogo())).resize(200, 200).centerInside().placeholder(R.drawable.noimg_round_m).error(R.drawable.noimage_round_h).into(rr_img);

        if (mShopInfoData.getNameList() != null && mShopInfoData.getNameList().size() > 0) {
            PJShopDetailLayout sdlayout = (PJShopDetailLayout) findViewById(R.id.layout_shop_details_skils);
            sdlayout.setSkilsView(mShopInfoData.getSkilsList());

        }
        String serviceDay = mShopInfoData.getService_day();
        Log.e("serviceDay", serviceDay);
        StringBuilder builder = new StringBuilder();
        // Each digit is searched anywhere in the string, so 3,1 gives 周一、周三、 with days always
        // listed Monday first.
        if (serviceDay.contains("1")) {
            builder.append("周一、");
        }
        if (serviceDay.contains("2")) {
            builder.append("周二、");
        }
        if (serviceDay.contains("3")) {
            builder.append("周三、");
        }
        if (serviceDay.contains("4")) {
            builder.append("周四、");
        }
        if (serviceDay.contains("5")) {
            builder.append("周五、");
        }
        if (serviceDay.contains("6")) {
            builder.append("周六、");
        }
        if (serviceDay.contains("7")) {
            builder.append("周日、");
        }
        // Only these three exact strings collapse into a range; 2,3,4,5 or a reordered list stays
        // as separate days.
        if ("1,2,3,4,5".equals(serviceDay)) {
            builder.setLength(0);
            builder.append("周一至周五、");
        }
        if ("1,2,3,4,5,6".equals(serviceDay)) {
            builder.setLength(0);
            builder.append("周一至周六、");
        }
        if ("1,2,3,4,5,6,7".equals(serviceDay)) {
            builder.setLength(0);
            builder.append("周一至周日、");
        }
        TextView serviceTime = (TextView) findViewById(R.id.tv_shop_details_shop_service_time);
        // Removes the trailing 、 left by the last entry; an empty builder leaves only the hours.
        String service = builder.length() > 0 ? builder.substring(0, builder.length() - 1) : "";
        serviceTime.setText(service + "  " + mShopInfoData.getStarttime() + "—" + mShopInfoData.getEndtime());

    }

    /**
     * Yields markup that only takes effect when the text later passes through Html.fromHtml.
     */
    private String getColorText(String text) {
        return String.format("<font color=\"#FF963F\">%s</font>", text);
    }

    private void initView() {
        // The queue is created here before any add and the status query goes out at once; its
        // reply calls setCollect, which uses collectTv assigned below.
        mRequestQueue = NoHttp.newRequestQueue();
        Request<String> collectRequest = NoHttp.createStringRequest("http://203.0.113.10/mobile/oauth/shopfavorite/sign/" + mShopInfoData.getId() + "/collected?c=" + MyApplication.getInstance().getResult(), RequestMethod.GET);
        mRequestQueue.add(SHOP_DETAILS_COLLECT, collectRequest, OnResponseListener);
        collectTv = (TextView) findViewById(R.id.tv_shop_details_shop_collection);
    }

    /**
     * 设置收藏状态
     *
     * @param isCollect
     */
    public void setCollect(boolean isCollect) {
        if (isCollect) {
            Drawable drawable = getResources().getDrawable(R.drawable.order_collection_click);
            // setCompoundDrawables draws with the drawable's own bounds, so they are set first or
            // the icon would not appear.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            collectTv.setCompoundDrawables(drawable, null, null, null);
            collectTv.setText("已收藏");
            collectTv.setTextColor(getResources().getColor(R.color.tab_color));
        } else {
            Drawable drawable = getResources().getDrawable(R.drawable.service_collection);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getIntrinsicHeight());
            collectTv.setCompoundDrawables(drawable, null, null, null);
            collectTv.setText("收藏");
            collectTv.setTextColor(Color.WHITE);
        }
    }

    public void shopClick(View view) {
        // Unlisted ids reach default and do nothing.
        switch (view.getId()) {
            case R.id.tv_shop_details_shop_collection:
                //商品收藏
                if (isCollect) {
                    //已经收藏，取消收藏
                    Request<String> request = NoHttp.createStringRequest("http://203.0.113.10/mobile/oauth/shopfavorite/" + MyApplication.getInstance().getUserId_2() + "/cancelcollected?shop_id=" + mShopInfoData.getId() + "&c=" + MyApplication.getInstance().getResult(), RequestMethod.POST);
                    mRequestQueue.add(SHOP_CANCLE_COLLECT, request, OnResponseListener);
                } else {
                    //未收藏，确认收藏
                    Request<String> request = NoHttp.createStringRequest("http://203.0.113.10/mobile/oauth/shopfavorite/create?c=" + MyApplication.getInstance().getResult(), RequestMethod.POST);
                    // The create call sends the shop id, its owner's user id and the current user
                    // as JSON, with a matching Content-Type header.
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("shop_id", mShopInfoData.getId());
                    jsonObject.put("shop_user_id", mShopInfoData.getUser_id());
                    jsonObject.put("favorite_user_id", MyApplication.getInstance().getUserId_2());
                    request.addHeader("Content-Type", "application/json");
                    request.setDefineRequestBodyForJson(jsonObject.toJSONString());
                    mRequestQueue.add(SHOP_CONFIRM_COLLECT, request, OnResponseListener);
                }
                break;
            case R.id.ll_shop_details_shop_call:
                //打电话
                callPhone();
                break;
            case R.id.tv_shop_details_shop_chat:
                //聊天
                Intent chat = new Intent(PJShopDetailsActivity.this, HXPChatActivity.class);
                chat.putExtra("id", mShopInfoData.getUser_id());
                startActivity(chat);
                break;
            // Opens a share board for six platforms; results come back through umShareListener,
            // which relies on onActivityResult below.
            case R.id.tv_shop_details_shop_share:
                //分享
                new ShareAction(PJShopDetailsActivity.this)
                        .withTitle(mShopInfoData.getName())
                        .withTargetUrl("http://share.example:3000/user/provider?shopId=" + mShopInfoData.getId() + "&device=android")
                        .withMedia(new UMImage(PJShopDetailsActivity.this, mShopInfoData.getLogo()))
                        .withText(mShopInfoData.getDescription())
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).open();
                break;
            case R.id.btn_shop_details_shop_service:
                Intent intent = new Intent(PJShopDetailsActivity.this, PJReservationServiceActivity.class);
                // The booking screen gets the shop id as id and the owner's user id under shop_id.
                intent.putExtra("id", mShopInfoData.getId());
                intent.putExtra("name", mShopInfoData.getName());
                intent.putExtra("shop_id", mShopInfoData.getUser_id());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty number only shows a toast; without CALL_PHONE it asks for the permission
     * with code 56786 and starts no call on that tap; with it, ACTION_CALL dials at once.
     */
    private void callPhone() {
        if (mShopInfoData.getMobile_number() == null || "".equals(mShopInfoData.getMobile_number())) {
            Toast.makeText(PJShopDetailsActivity.this, "sorry,对方暂时没有预留电话号码！", Toast.LENGTH_SHORT).show();
        } else {
            if (ActivityCompat.checkSelfPermission(PJShopDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                PermissionUtils.getPermission().getPhone(this, 56786);
            } else {
                Intent callPhone = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mShopInfoData.getMobile_number()));
                if (ActivityCompat.checkSelfPermission(PJShopDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                startActivity(callPhone);
            }
        }
    }


    /**
     * Only onSucceed acts, so a failed request leaves isCollect and the button unchanged.
     */
    OnResponseListener<String> OnResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {
        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            switch (what) {
                case SHOP_DETAILS_COLLECT:
                    String result = response.get();
                    JSONObject jsonObject = JSON.parseObject(result);
                    String flag = jsonObject.getString("flag");
                    // Any other flag, or a missing one, marks the shop as not favorited.
                    if ("000000".equals(flag)) {
                        //已经收藏
                        isCollect = true;
                    } else {
                        //未收藏
                        isCollect = false;
                    }
                    setCollect(isCollect);
                    break;
                case SHOP_CANCLE_COLLECT:
                    String result1 = response.get();
                    JSONObject jsonObject1 = JSON.parseObject(result1);
                    String flag1 = jsonObject1.getString("flag");
                    // Cancel and create change state and show a toast only on this flag; other
                    // replies change nothing on screen.
                    if ("000000".equals(flag1)) {
                        //取消收藏
                        isCollect = false;
                        setCollect(isCollect);
                        Toast.makeText(PJShopDetailsActivity.this, "取消收藏成功", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case SHOP_CONFIRM_COLLECT:
                    String re = response.get();
                    JSONObject json = JSON.parseObject(re);
                    String flag2 = json.getString("flag");
                    if ("000000".equals(flag2)) {
                        //确认收藏
                        isCollect = true;
                        setCollect(isCollect);
                        Toast.makeText(PJShopDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();
                    }
                    break;

            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {

        }

        @Override
        public void onFinish(int what) {

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the queue created in initView along with the screen.
        mRequestQueue.stop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the share SDK so the callbacks below can fire after a platform app
        // returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every callback toasts the platform name; errors also log the throwable's message when one
     * exists.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
            Toast.makeText(PJShopDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();


        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(PJShopDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(PJShopDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
