/*
 * Shows one shop's details from the BYHShopInfoData passed in the intent extra "data", animates
 * the header into view, and runs the collect, call, share, chat and booking actions. onCreate
 * finds the views in initView, fills them in setData and then registers click handlers. onStart
 * plays a staged animation: the header view grows, then the logo, name and address appear, then
 * the detail rows slide in. onResume asks the server whether the shop is already collected and
 * then sets the collect click handler. The shop data, the collected flag, the trimmed phone number
 * and the prepared request params are fields shared by these callbacks.
 */
package com.melronix.yr.activity;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHShopDetailsAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.myfragment.storemanage.activity.BYHMyStoreManageActivity;
import com.melronix.yr.server.AppliRequire;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.thirdlibrary.RoundImageView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.DispatchTouchEventListView;
import com.melronix.yr.utils.Mysql_shop;
import com.melronix.yr.utils.Mysqlist_shop;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.PJTopActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class BYHShopDetailsActivity extends PJTopActivity {

    /**
     * Custom header view; onCreate gives it this context and a starting pointY of sp2px(20), and
     * onStart animates pointY and redraws it on each frame.
     */
    private HXPbBeiseView bview;
    private DispatchTouchEventListView listView;

    private Animation myAnimation;

    private RoundImageView shopImg;

    private TextView shopPhone;
    private Mysqlist_shop mysqlist_shop;
    private BYHShopDetailsAdapter adapter;
    private RelativeLayout shopDetails_ll;
    private RelativeLayout shopDetails_evaluate_ll;
    private LinearLayout shopDetails_phone_ll;
    private TextView shopName;
    private TextView shopID;
    private TextView distence;
    private TextView shopAddress;
    private TextView shopDefaultRate;
    private TextView shopXyj;
    private TextView shopBussinessLicence;
    private LinearLayout bt_call;
    private TextView text_sure;
    private ImageView iamge_sure;
    private LinearLayout ll_collect;
    /**
     * JSON body built once in setData; both the collected-state GET in onResume and the create
     * POST send it.
     */
    private RequestParams params;

    private LinearLayout shopDetails_ServerDetails_ll;
    private LinearLayout btn_contact;
    private Button btn_book;
    /**
     * Set from the intent extra in setData before any listener can fire, and read again from the
     * intent by the share handler.
     */
    private BYHShopInfoData data;
    private String userid;
    /**
     * Trimmed shop number, or null when the shop has none; the call button and the permission
     * callback both check it before dialling.
     */
    private String phoneNum;
    private Boolean isexpend = false;
    /**
     * Starts false and becomes true only when the server returns flag "000000" for the state check
     * or for a create; each collect click uses it to choose between the cancel and create
     * requests.
     */
    private boolean iscollect=false;
    LinearLayout shopAddress_ll;


    /**
     * Rounds to the nearest pixel for non-negative input by adding 0.5 before the int cast, e.g.
     * 20 sp at scaledDensity 2.75 gives 55.0 + 0.5 = 55.5, which becomes 55.
     */
    public static int sp2px(Context context, int spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopdetails);
        initTopbar("服务商详情");
        bview = (HXPbBeiseView) findViewById(R.id.shopDetails_beiseview);
        bview.context = this;
        bview.pointY = sp2px(this, 20);
        // The Mysql_shop helper is opened with the name "idlistshop" and version 1, and
        // Mysqlist_shop is built on its writable database.
        Mysql_shop mysql_shop = new Mysql_shop(this, "idlistshop", null, 1);
        SQLiteDatabase database = mysql_shop.getWritableDatabase();
        mysqlist_shop = new Mysqlist_shop(database);
        // initView must run before setData because setData writes into the views that initView
        // looks up; InitListener also uses those view fields.
        initView();
        setData();
        ACache mCache=ACache.getInstance(MyApplication.getInstance().getApplicationContext());
        mCache.getAsString("collection_sure");
        InitListener();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses data.getId(), so it depends on setData having run in onCreate, which always comes
        // before onResume; the c query value comes from MyApplication.getResult().
        String ur = "http://203.0.113.10/mobile/oauth/shopfavorite/sign/"+data.getId()+"/collected?c="+ MyApplication.getInstance().getResult();
        Log.d("WYMUR",ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET,ur , params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String  str = responseInfo.result;
                String flag = JSON.parseObject(str).getString("flag");
                Log.d("WYMFLAG",flag);
                // Only "000000" switches the screen to collected; any other flag leaves iscollect
                // and the icon as they are.
                if (flag.equals("000000")){
                    iscollect=true;
                    getSuccessColor(true);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMCOLLECTERROR",""+e);
            }
        });
        // Runs on every resume; setOnClickListener replaces the old handler, so the collect button
        // keeps only one.
        collectionSever();
    }

    private void collectionSever() {
        ll_collect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Cancelling sends the user id in the path and the shop id in the query with no
                // body, while creating posts the prepared params JSON.
                if (iscollect){
                    MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/mobile/oauth/shopfavorite/"+MyApplication.getInstance().getUserId_2()+"/cancelcollected?shop_id="+data.getId()+"&c="+ MyApplication.getInstance().getResult(), new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            String  str = responseInfo.result;
                            String flag = JSON.parseObject(str).getString("flag");
                            if (flag.equals("000000")){
                                // The icon and iscollect change only after the server confirms, so
                                // a failed request leaves both as they were.
                                getSuccessColor(false);
                                Toast.makeText(getApplicationContext(),"收藏已取消",Toast.LENGTH_SHORT).show();
                                iscollect=false;
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.d("severerror",s);
                            Toast.makeText(BYHShopDetailsActivity.this,"网络开小差了，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }else {
                    MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,"http://203.0.113.10/mobile/oauth/shopfavorite/create?c="+ MyApplication.getInstance().getResult(), params, new RequestCallBack<String>() {
                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            // Like the cancel path, only flag "000000" counts as collected.
                            String flag = JSON.parseObject(responseInfo.result).getString("flag");
                            if ("000000".equals(flag)){
                                getSuccessColor(true);
                                iscollect=true;
                                Toast.makeText(BYHShopDetailsActivity.this,"收藏成功",Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String s) {
                            Log.d("severerror",s);
                            Toast.makeText(BYHShopDetailsActivity.this,"网络开小差了，请稍后再试",Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
    }

    //设置收藏成功后的颜色的转变
    private void getSuccessColor(boolean b) {
        if (b){
            iamge_sure.setImageResource(R.drawable.order_collection_click_hdpi);
            text_sure.setText("已收藏");
        }else{
            iamge_sure.setImageResource(R.drawable.order_collection_hdpi);
            text_sure.setText("收藏");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Over 600 ms the value runs through 20…120 sp, and each update turns it into pixels for
        // bview.pointY and calls invalidate so the view redraws. It starts at 20, the same as the
        // value set in onCreate.
        ValueAnimator anim = ValueAnimator.ofInt(20, 40, 60, 80, 100, 120);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                bview.pointY = sp2px(BYHShopDetailsActivity.this, cur);
                bview.invalidate();
            }
        });
        anim.addListener(new ValueAnimator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // initView left the logo GONE, so it first becomes visible and then plays the
                // scale animation.
                shopImg.setVisibility(View.VISIBLE);
                myAnimation = AnimationUtils.loadAnimation(
                        BYHShopDetailsActivity.this, R.anim.imgscale);
                shopImg.startAnimation(myAnimation);
                myAnimation = new AlphaAnimation(0, 1);
                myAnimation.setStartOffset(100);
                myAnimation.setDuration(400);
                // initView set these views to alpha 0, and an AlphaAnimation changes only what is
                // drawn on top of the view's own alpha. They are set to 1 first so that the 0→1
                // fade, which waits 100 ms and lasts 400 ms, can be seen.
                shopAddress_ll.setAlpha(1.0f);
                shopName.setAlpha(1.0f);
                shopName.startAnimation(myAnimation);
                shopAddress_ll.startAnimation(myAnimation);
                // The listener is added to the shared fade object, and myAnimationListener starts
                // the next stage when that fade ends.
                myAnimation.setAnimationListener(new myAnimationListener());
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        anim.setDuration(600);
        anim.start();

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, and the request code is not looked at. When the
        // grant is refused nothing happens, so the user has to press the call button again.
        if(grantResults.length>0&&grantResults[0]== PackageManager.PERMISSION_GRANTED){
            if(phoneNum!=null&&!phoneNum.equals("")){
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                // CALL_PHONE is checked again right before startActivity with ACTION_CALL, just as
                // the button handler does.
                if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                    startActivity(intent);
                }
            }else{
                Toast.makeText(this,"授权后才能正常使用拍照功能，请授权后重试",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Last stage of the entrance: the three detail rows go from alpha 0 to 1 and slide in with the
     * translate animation, at offsets of 0, 100 and 300 ms.
     */
    private class myAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            myAnimation = AnimationUtils.loadAnimation(BYHShopDetailsActivity.this, R.anim.translate);
            shopDetails_ll.setAlpha(1.0f);
            shopDetails_evaluate_ll.setAlpha(1.0f);
            shopDetails_phone_ll.setAlpha(1.0f);
            shopDetails_ll.startAnimation(myAnimation);
            // Each row gets its own animation object so that each keeps its own delay.
            myAnimation = AnimationUtils.loadAnimation(BYHShopDetailsActivity.this, R.anim.translate);
            myAnimation.setStartOffset(100);
            shopDetails_evaluate_ll.startAnimation(myAnimation);
            myAnimation = AnimationUtils.loadAnimation(BYHShopDetailsActivity.this, R.anim.translate);
            myAnimation.setStartOffset(300);
            shopDetails_phone_ll.startAnimation(myAnimation);
            myAnimation = new AlphaAnimation(0, 1);
            myAnimation.setStartOffset(600);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    @Override
    protected void initTopbar(String text) {
        super.initTopbar(text);
    }
    /**
     * Reports the share outcome in a toast that includes the platform name; on an error, the
     * throwable's message is also logged when one is given.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("plat", "platform" + platform);
            Toast.makeText(BYHShopDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(BYHShopDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(BYHShopDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    public void InitListener() {
        // Opens the store management screen for the shop owner, whose user id is passed under
        // "userId".
        shopDetails_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //获取服务商信息

                Intent intent = new Intent();
                intent.setClass(BYHShopDetailsActivity.this, BYHMyStoreManageActivity.class);
                intent.putExtra("userId",data.getUser_id());
                startActivity(intent);

            }
        });
        bt_call.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing number shows a toast. Without CALL_PHONE, permission is
                // requested with code 56786 and the call is placed later in
                // onRequestPermissionsResult; with it, the number is dialled at once.
                if (phoneNum!=null && (!phoneNum.equals(""))){
                    //去拨打电话
                    if (ActivityCompat.checkSelfPermission(BYHShopDetailsActivity.this, android.Manifest.permission.CALL_PHONE)!= PackageManager.PERMISSION_GRANTED){
                        PermissionUtils.getPermission().getPhone(BYHShopDetailsActivity.this,56786);
                    }else{
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                        if (ActivityCompat.checkSelfPermission(BYHShopDetailsActivity.this, android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED){
                            startActivity(intent);
                        }
                    }
                }else{
                    Toast.makeText(BYHShopDetailsActivity.this,"sorry,对方暂时没有预留电话号码！",Toast.LENGTH_SHORT).show();
                }
            }
        });
        findViewById(R.id.ll_shopdetails_shared).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the intent extra again, the same source setData uses. It shares the shop
                // name as the title, a link with the shop id and device=android, the logo as the
                // image and the description as the text, and offers six platforms.
                data = (BYHShopInfoData)getIntent().getSerializableExtra("data");
                new ShareAction(BYHShopDetailsActivity.this).withTitle(data.getName())
                        .withTargetUrl("http://www.shop-share.example:3000/user/provider?shopId="+data.getId()+"&device=android")
                        .withMedia(new UMImage(BYHShopDetailsActivity.this, data.getLogo()))
                        .withText(data.getDescription())
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ,SHARE_MEDIA.QZONE)
                        .setCallback(umShareListener).open();
            }
        });
        btn_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chat screen gets the shop owner's user id under "id".
                Intent intent=new Intent(BYHShopDetailsActivity.this, HXPChatActivity.class);
                intent.putExtra("id",data.getUser_id());
                startActivity(intent);
            }
        });
        btn_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The booking screen gets the shop id as "id", the name, and the owner's user id
                // under the key "shop_id".
                Intent intent=new Intent(BYHShopDetailsActivity.this, PJReservationServiceActivity.class);
                intent.putExtra("id",data.getId());
                intent.putExtra("name",data.getName());
                intent.putExtra("shop_id",data.getUser_id());
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every activity result on to UMShareAPI, so the share SDK receives results from
        // the screens it opens.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
    private void setData() {
        data = (BYHShopInfoData) getIntent().getSerializableExtra("data");
        // Loads the logo scaled to fit 200×200, shows a placeholder while it loads and a different
        // drawable if loading fails.
        Picasso.with(this).load(Uri.parse(data.getLogo())).resize(200,200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(shopImg);
        shopName.setText(data.getName());
        if (data.getMobile_number()!=null){
            // phoneNum keeps the trimmed number for dialling, while the masked copy below is built
            // from the untrimmed value.
            phoneNum=data.getMobile_number().trim();
            StringBuffer SB = new StringBuffer(data.getMobile_number());
            // Keeps the first 3 characters and the last 2 and puts "xxxxxx" in place of everything
            // between them, so an 11-digit number such as 13812345678 is shown as 138xxxxxx78. The
            // end index is length-2, so a number shorter than 5 characters is shown unmasked.
            // The masking starts from the untrimmed value while phoneNum holds the trimmed one.
            if (SB.length()>=5){
                SB.replace(3, SB.length()-2, "xxxxxx");
            }
            shopPhone .setText(SB);
        }
        // Shop coordinates are parsed from strings, with null taken as 0; the user's coordinates
        // come from MyApplication.
        LatLng startLatlng=new LatLng(data.getLat()==null?0:Double.parseDouble(data.getLat()), data.getLng()==null?0:Double.parseDouble(data.getLng()));
        LatLng endLatlng=new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());

        // The distance is cut to whole metres by the int cast and then stored as a float, so the
        // metre branch prints a value like "距离523.0m". It is worked out before the coordinate
        // check below, with a null lat or lng taken as 0 so that the check can handle it.
        float distencef = (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);
        // A shop whose lat and lng are both the string "0" has no usable location and shows the
        // relocate prompt instead of a distance. The null checks come before equals() is called,
        // so a missing lat or lng also shows the prompt.
        if (data.getLat()==null||data.getLng()==null||data.getLat().equals("0")&&data.getLng().equals("0")){
            distence.setText("请重新定位！");
        } else if(distencef>=1000){
            // Turns metres into kilometres rounded half-up to one decimal, e.g. 1250 m gives 1.25,
            // which becomes 1.3 and prints "1.3km". Unlike the metre branch, this branch has no
            // text before the number.
            BigDecimal bg=new BigDecimal(distencef/1000);
            float distenceKm = bg.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            distence.setText(distenceKm + "km");
        }else{
            distence.setText("距离"+distencef + "m");
        }
        shopAddress.setText(data.getAddress());
        shopID .setText("店铺ID:"+data.getId());
        // The list shows data.getNameList() through BYHShopDetailsAdapter, built with the
        // application context.
        adapter = new BYHShopDetailsAdapter(MyApplication.getInstance().getApplicationContext(), data.getNameList());
        listView.setAdapter(adapter);
        JSONObject object=new JSONObject();
        // Prepares the JSON body used for collecting: the current user's id, the shop owner's id
        // and the shop id, sent with a JSON content type. If building it throws, the error is only
        // printed and params is left without a body.
        params = new RequestParams();
        userid=data.getUser_id();
        try {
            object.put("favorite_user_id", MyApplication.getInstance().getUserId_2());
            object.put("shop_user_id", data.getUser_id());
            object.put("shop_id", data.getId());
            params.addHeader("Content-Type","application/json");
            params.setBodyEntity(new StringEntity(object.toString(),"UTF-8"));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }

    private void initView() {
        // Finds the views and hides those the entrance animation reveals: the logo is GONE and the
        // name, address and three detail rows start at alpha 0.
        shopImg = (RoundImageView) findViewById(R.id.shopDetails_shopImg);
        // rounded-corner type
        shopImg.setType(1);
        // Corner radius passed to RoundImageView together with type 1 above.
        shopImg.setBorderRadius(40);
        shopImg.setVisibility(View.GONE);
        shopPhone = (TextView) findViewById(R.id.shopDetails_phonenumber);
        listView = (DispatchTouchEventListView) findViewById(R.id.shopDetails_skillListview);
        shopAddress_ll = (LinearLayout) findViewById(R.id.shopDetails_address_ll);
        shopAddress_ll.setAlpha(0f);
        shopName = (TextView) findViewById(R.id.shopDetails_shopName);
        shopName.setAlpha(0f);
        shopID = (TextView) findViewById(R.id.shopDetails_shopId);
        shopAddress = (TextView) findViewById(R.id.shopDetails_address);
        distence = (TextView) findViewById(R.id.shopdetails_shopdistance);
        ll_collect= (LinearLayout) findViewById(R.id.activity_meission_collection_sure_sever);
        iamge_sure= (ImageView) findViewById(R.id.collection_sure_image);
        text_sure= (TextView) findViewById(R.id.collection_sure_text);
        bt_call= (LinearLayout) findViewById(R.id.activity_meission_employerphone_server);
        shopDetails_ll= (RelativeLayout) findViewById(R.id.shopDetails_Serverdetail_ll);
        shopDetails_evaluate_ll = (RelativeLayout) findViewById(R.id.shopDetails_shopEvaluate_ll);
        shopDetails_phone_ll = (LinearLayout) findViewById(R.id.shopDetails_shopPhone_ll);
        btn_contact = (LinearLayout) findViewById(R.id.shopDetails_btn_contact);
        btn_book = (Button) findViewById(R.id.shopDetails_btn_book);
        shopDetails_ServerDetails_ll = (LinearLayout) findViewById(R.id.shopDetails_Serverdetails_ll);
        // The server-details block starts out GONE.
        shopDetails_ServerDetails_ll.setVisibility(View.GONE);
        shopDetails_ll.setAlpha(0f);
        shopDetails_evaluate_ll.setAlpha(0f);
        shopDetails_phone_ll.setAlpha(0f);


    }
    //下单弹出框

    private void alertDialog(String str) {
        // Builds the OK/cancel dialog layout in the MyDialog style; its confirm button, labelled
        // by the string passed, just dismisses it.
        PJCustomDialog dialog=new PJCustomDialog(this, R.style.MyDialog,R.layout.tip_ok_cancel_dialog);
        dialog.setConfirmBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        },"确定");

    }

    /**
     * Sends the shop owner a fixed text message through the chat SDK, then calls applyrequire with
     * the shop id and owner id. In the callback, flag 0 sends the same message again and shows a
     * success dialog, flag 1 says the user has already applied, and any other flag shows a generic
     * dialog.
     */
    private void sendPush() {
        String str = "你收到了一条报名信息";
        EMMessage message = EMMessage.createTxtSendMessage(str, data.getUser_id());
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
        HXPHttpServer server=new HXPHttpServer();
        server.applyrequire(data.getId(),data.getUser_id(),new AppliRequire() {
            @Override
            public void getResult(int flag) {
                if (flag==0){
                    String str = "你收到了一条报名信息";
                    EMMessage message = EMMessage.createTxtSendMessage(str, data.getUser_id());
                    //发送消息
                    EMClient.getInstance().chatManager().sendMessage(message);
                    alertDialog("订单报名成功");
                }else if (flag ==1){
                    alertDialog("你已经报名过了！");
                }else{
                    alertDialog("程序员也无能为力了！");
                }
            }
        });
    }


}
