/*
 * Shows the signed-in user's profile header (avatar, nickname, signature) and a menu of rows that
 * open other screens, sending logged-out users to the login screen instead. Profile text comes
 * either from the ACache store or from a profile request. The response to that request is
 * displayed and written back to the cache for later offline use. Both network requests share one
 * NoHttp queue and one response listener, told apart by the "what" code: 0 for the shop check
 * started from the shop-management row, 1 for the profile fetch. The "online" flag is read from
 * the "MobileRemoteMedical" preferences before each decision, so a login made on another screen
 * takes effect on the next resume or click.
 */
package com.melronix.yr.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.myfragment.activity.BYHMyFragmentDetailsPersonalInfoActivity;
import com.melronix.yr.myfragment.activity.PJMyFragemntDetailsMyPublishActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsAboutActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsApplyForActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsDataStatistics;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsMyCollectActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSettingActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsWalletActivity;
import com.melronix.yr.myfragment.clientmanagement.BYHMyFragmentDetailsClientManagementActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;
import com.melronix.yr.myfragment.storemanage.activity.BYHShopManagementActivity;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.IsNetworkAvailable;
import com.melronix.yr.utils.PullZoomScrollView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as the click listener for every clickable view, so onClick dispatches on the view id rather
 * than holding separate listeners.
 */
public class BYHMeActivity extends Activity implements View.OnClickListener {
    private ImageView setting;// 设置
    /**
     * Stays empty until a profile response with an "avatar" field arrives; it is then passed as
     * the "img" extra to the personal-info editor.
     */
    private String shopImgUrl = "";
    private ImageView iv_bg;
    private Context context;
    private CircleImageView icon;// 用户头像
    private RelativeLayout rl_shopManagement, rl_changeInfo, rl_published,
            rl_applied, rl_collected, rl_wallet, rl_orderSchedule,
            rl_dataStatitics, rl_clientManagement, rl_mustKnow;
    private TextView nickName, sign;
    private ImageView iv_editInfo;
    private RequestQueue requestQueue;
    /**
     * Created only when a logged-in user taps shop management, and dismissed by either the success
     * or failure callback of the shop check.
     */
    private PJCustomDialog dialog;
    private PullZoomScrollView pullZoomScrollView;
    // 是否登录了
    private boolean online;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me);
        context = this;
        // initView must run first because getData writes into the views it looks up.
        initView();
        // Fills the header from the cache right away, before onResume decides whether to fetch
        // fresh data.
        getData();
    }

    private void initView() {
        // Translucent status bar and navigation bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        // The queue lives as long as the activity and is cancelled and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue();
        setting = (ImageView) findViewById(R.id.iv_me_setting);
        icon = (CircleImageView) findViewById(R.id.civ_me_icon);
        nickName = (TextView) findViewById(R.id.tv_me_nickName);
        sign = (TextView) findViewById(R.id.tv_me_sign);
        iv_editInfo = (ImageView) findViewById(R.id.iv_me_edit);
        rl_shopManagement = (RelativeLayout) findViewById(R.id.rl_me_shopManagement);
        rl_changeInfo = (RelativeLayout) findViewById(R.id.rl_activity_me_changeInfo);
        rl_clientManagement = (RelativeLayout) findViewById(R.id.rl_me_clientManagement);
        rl_published = (RelativeLayout) findViewById(R.id.rl_me_published);
        rl_applied = (RelativeLayout) findViewById(R.id.rl_me_applied);
        rl_collected = (RelativeLayout) findViewById(R.id.rl_me_collected);
        rl_wallet = (RelativeLayout) findViewById(R.id.rl_me_wallet);
        rl_orderSchedule = (RelativeLayout) findViewById(R.id.rl_me_orderSchedule);
        rl_dataStatitics = (RelativeLayout) findViewById(R.id.rl_me_dataStatistics);
        rl_mustKnow = (RelativeLayout) findViewById(R.id.rl_me_mustKnow);
        // Every view registers this activity, so adding a clickable view also needs a matching
        // case in onClick.
        setting.setOnClickListener(this);
        icon.setOnClickListener(this);
        rl_changeInfo.setOnClickListener(this);
        nickName.setOnClickListener(this);
        sign.setOnClickListener(this);
        iv_editInfo.setOnClickListener(this);
        rl_shopManagement.setOnClickListener(this);
        rl_clientManagement.setOnClickListener(this);
        rl_published.setOnClickListener(this);
        rl_applied.setOnClickListener(this);
        rl_collected.setOnClickListener(this);
        rl_wallet.setOnClickListener(this);
        rl_orderSchedule.setOnClickListener(this);
        rl_dataStatitics.setOnClickListener(this);
        rl_mustKnow.setOnClickListener(this);
        // pullzoomscrollview
        iv_bg = (ImageView) findViewById(R.id.iv_me_background);
        pullZoomScrollView = (PullZoomScrollView) findViewById(R.id.zoom_me_pullZoomScrollView);
        // The background's size is only known after layout, so handing it to the zoom view waits
        // for the first layout pass.
        iv_bg.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removing the listener first makes the setup run once; otherwise every
                        // later layout pass would reset the head view and scroll back to the top.
                        iv_bg.getViewTreeObserver()
                                .removeGlobalOnLayoutListener(this);
                        pullZoomScrollView.setHeadView(iv_bg);
                        pullZoomScrollView.smoothScrollTo(0, 0);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 判断网络状态
        boolean isConnected = new IsNetworkAvailable().isNetworkAvailable();
        // Without a network only a toast is shown, and the header keeps whatever getData put there
        // in onCreate.
        if (!isConnected) {
            Toast.makeText(
                    MyApplication.getInstance().getApplicationContext(),
                    "您没有连接网络，请检查网络后重试~",
                    Toast.LENGTH_LONG).show();
        } else {
            // 判断是否登录了
            SharedPreferences preferences = getSharedPreferences(
                    "MobileRemoteMedical", MODE_PRIVATE);
            // The mobile number is only logged here; nothing else in this method uses it.
            String phoneStr = preferences.getString("userMobile", "");
            Log.e("phoneStr", phoneStr);
            online = context.getSharedPreferences("MobileRemoteMedical",
                    MODE_PRIVATE).getBoolean("online", false);
            Log.i("online", online + "");
            // Logged-out state shows the default avatar and a tap-to-login prompt, overwriting any
            // cached nickname.
            if (!online) {
                Picasso.with(context).load(R.drawable.touxiang)
                        .resize(200, 200).centerInside().into(icon);
                nickName.setText("点击登录");
            } else {
                // 获取用户个人信息
                getpersonaldata();
                // The profile request is asynchronous, so cached values show first; the response
                // later replaces them with prefixed text.
                getData();//获取本地保存数据
            }
        }
    }

    /**
     * Fills the header from the cache; with a network it falls back to a profile request only when
     * no name is cached. Example: online with "name" never cached gives null, so getpersonaldata
     * runs; online with "name" cached as "" matches neither branch, so nothing changes and no
     * request is sent.
     */
    private void getData() {
        boolean isConnected = new IsNetworkAvailable().isNetworkAvailable();
        // ------------------没网显示缓存数据-------------
        if (!isConnected) {
            // Each ACache.get call goes through the application context, so the same store is used
            // on every screen.
            if (ACache.get(MyApplication.getInstance()
                    .getApplicationContext()) != null) {
                // ----------------------personal data----------------------
                nickName.setText(ACache
                        .get(MyApplication.getInstance().getApplicationContext())
                        .getAsString("name"));

                sign.setText(ACache
                        .get(MyApplication.getInstance().getApplicationContext())
                        .getAsString("shopDes"));
                // The avatar is loaded only for a non-null, non-empty cached URL; otherwise the
                // icon keeps its current image.
                if (ACache
                        .get(MyApplication.getInstance().getApplicationContext())
                        .getAsString("shopImg") != null
                        && !ACache
                        .get(MyApplication
                                .getInstance().getApplicationContext())
                        .getAsString("shopImg").equals("")) {
                    Picasso.with(context)
                            .load(Uri.parse(ACache
                                    .get(MyApplication
                                            .getInstance().getApplicationContext())
                                    .getAsString("shopImg")))
                            .resize(200, 200).centerInside()
                            .placeholder(R.drawable.noimage_round_h)
                            .error(R.drawable.touxiang).into(icon);
                }
            }
        } else {
            // With a network the cached avatar URL is not used; a fixed drawable is shown instead.
            if (ACache
                    .get(MyApplication.getInstance().getApplicationContext())
                    .getAsString("name") != null) {
                if (!ACache
                        .get(MyApplication.getInstance()
                                .getApplicationContext())
                        .getAsString("name").equals("")) {
                    nickName.setText(ACache
                            .get(MyApplication.getInstance().getApplicationContext())
                            .getAsString("name"));
                    sign.setText(ACache
                            .get(MyApplication.getInstance().getApplicationContext())
                            .getAsString("shopDes"));
                    Picasso.with(context)
                            .load(R.drawable.icon_green)
                            .resize(200, 200)
                            .centerInside()
                            .placeholder(R.drawable.icon_green)
                            .error(R.drawable.noimage_round_h).into(icon);
                }
            } else {
                // No cached name means nothing has been fetched yet or the cache entry has
                // expired, so the profile is requested.
                getpersonaldata();
            }
        }
    }

    /**
     * Shared by both requests; "what" selects the handling, 0 for the shop check queued in onClick
     * and 1 for the profile fetch from getpersonaldata.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            String flag = null;
            // The wait dialog belongs only to the shop check, so only code 0 dismisses it on
            // success.
            if (what == 0) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // 判空
                if ("".equals(result) || result == null || "NONE".equals(result)) {

                } else {
                    // 解析json数据的flag，验证
                    flag = JSON.parseObject(result).getString("flag");
                    if (!"".equals(flag)) {
                        // 验证成功
                        if ("000000".equals(flag)) {
                            JSONObject data = JSON.parseObject(result)
                                    .getJSONObject("data");
                            data.getJSONObject("authStatus")
                                    .getString("code");

                            // fastjson's getBooleanValue gives false for a missing key, so a
                            // response without "openShop" leads to the open-store screen.
                            boolean openshop = data.getBooleanValue("openShop");
                            Intent intent = new Intent();
                            if (openshop) {
                                // 进入店铺管理
                                intent.setClass(context,
                                        BYHShopManagementActivity.class);
                                // The shop-management screen receives the user id extra as the
                                // string "0".
                                intent.putExtra("userId", "0");
                                startActivity(intent);
                            } else {
                                // 进入开店
                                Intent intent3 = new Intent();
                                intent3.setClass(context, BYHOpenStoreActivity4NewVer.class);
                                startActivity(intent3);
                            }
                        }
                    }
                }
            }
            if (what == 1) {
                // A null parse result or a missing "data" object leaves the header unchanged.
                JSONObject resultObj = JSON.parseObject(result);
                JSONObject currentEntity = resultObj == null ? null
                        : resultObj.getJSONObject("data");
                Log.i("personaflag", currentEntity + "");
                if (currentEntity != null) {
                    // 缓存两天
                    if (currentEntity.getString("nickname") != null) {
                        // The "昵称:" prefix is added only for display; the cache stores the bare
                        // nickname, and onClick strips the prefix again before passing it on.
                        nickName.setText("昵称:"
                                + currentEntity.getString("nickname"));
                        // The lifetime 2 * 24 * 60 * 60 = 172800 is what the comment above calls
                        // two days; after it expires getData finds no name and fetches again.
                        ACache.get(
                                MyApplication.getInstance()
                                        .getApplicationContext()).put("name",
                                currentEntity.getString("nickname"),
                                2 * 24 * 60 * 60);
                    }
                    // A null field is skipped, leaving the previous text and the previous cache
                    // entry in place.
                    if (currentEntity.getString("signature") != null) {
                        sign.setText("签名:"
                                + currentEntity.getString("signature"));
                        ACache.get(
                                MyApplication.getInstance()
                                        .getApplicationContext()).put(
                                "shopDes",
                                currentEntity.getString("signature"),
                                2 * 24 * 60 * 60);
                    }
                    if (currentEntity.getString("avatar") != null) {
                        // This is the only place that sets shopImgUrl, so the editor gets an empty
                        // image URL until a profile with an avatar has loaded.
                        shopImgUrl = currentEntity.getString("avatar");
                        Picasso.with(context)
                                .load(Uri.parse(currentEntity
                                        .getString("avatar")))
                                .resize(200, 200).centerInside()
                                .placeholder(R.drawable.touxiang)
                                .error(R.drawable.touxiang).into(icon);
                        ACache.get(
                                MyApplication.getInstance()
                                        .getApplicationContext()).put("shopImg",
                                currentEntity.getString("avatar"),
                                2 * 24 * 60 * 60);
                    }
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Failure handling is shared by both request codes: the dialog is closed if one
            // exists, and the same toast appears whether the shop check or the profile fetch
            // failed.
            if (dialog != null) {
                dialog.dismiss();
            }
            Toast.makeText(MyApplication.getInstance().getApplicationContext(),
                    "网络不给力，请刷新试试！", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onFinish(int what) {

        }
    };

    private void getpersonaldata() {
        // The URL is built from the user id and the "c" value held by MyApplication; either one
        // being null would be written into the URL as the text "null".
        Request<String> request_getpersonaldata = NoHttp
                .createStringRequest("http://203.0.113.10/mobile/oauth/userextend/"
                        + MyApplication.getInstance().getUserId_2() + "/extendinfo?c="
                        + MyApplication.getInstance().getResult());
        // Code 1 routes the response to the profile branch of onSucceed.
        requestQueue.add(1, request_getpersonaldata, onResponseListener);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling and stopping the queue keeps late responses from reaching the listener after
        // the activity's views are gone.
        if (requestQueue != null) {
            requestQueue.cancelAll();
            requestQueue.stop();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        // Re-read on each click so that a login done on another screen is honoured without waiting
        // for onResume.
        online = context.getSharedPreferences("MobileRemoteMedical",
                MODE_PRIVATE).getBoolean("online", false);
        switch (v.getId()) {
            case R.id.iv_me_setting:
                intent.setClass(context,
                        PJMyFragmentDetailsSettingActivity.class);
                startActivity(intent);
                break;
            // Logged-in users go to the editor with the current header text; logged-out users go
            // to login.
            case R.id.rl_activity_me_changeInfo:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    // "昵称:" is three characters, so substring(3) removes it. For example, "昵称:Ann"
                    // passes "Ann", while unprefixed cached text such as "Ann" is passed
                    // unchanged.
                    if (nickName.getText().toString().startsWith("昵称:")) {
                        intent.putExtra("name", nickName.getText().toString()
                                .substring(3));
                    } else {
                        intent.putExtra("name", nickName.getText().toString());
                    }
                    if (sign.getText().toString().startsWith("签名:")) {
                        intent.putExtra("desc", sign.getText().toString()
                                .substring(3));
                    } else {
                        intent.putExtra("desc", sign.getText().toString());
                    }
                    // Without a completed profile response this extra is an empty string.
                    intent.putExtra("img", shopImgUrl);
                    intent.setClass(context,
                            BYHMyFragmentDetailsPersonalInfoActivity.class);
                }
                startActivity(intent);
                break;
            // The avatar and nickname react only when logged out; when logged in these taps do
            // nothing.
            case R.id.civ_me_icon:
                if (!online) {
                    Intent intent1 = new Intent(context,
                            PJLoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.tv_me_nickName:
                if (!online) {
                    Intent intent1 = new Intent(context,
                            PJLoginActivity.class);
                    startActivity(intent1);
                }
                break;
            // This case repeats the info-row case exactly, so both entry points must be changed
            // together.
            case R.id.iv_me_edit:

                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    if (nickName.getText().toString().startsWith("昵称:")) {
                        intent.putExtra("name", nickName.getText().toString()
                                .substring(3));
                    } else {
                        intent.putExtra("name", nickName.getText().toString());
                    }
                    if (sign.getText().toString().startsWith("签名:")) {
                        intent.putExtra("desc", sign.getText().toString()
                                .substring(3));
                    } else {
                        intent.putExtra("desc", sign.getText().toString());
                    }
                    intent.putExtra("img", shopImgUrl);
                    intent.setClass(context,
                            BYHMyFragmentDetailsPersonalInfoActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_me_shopManagement:
                // 验证认证状态
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                    startActivity(intent);
                } else {
                    dialog = new PJCustomDialog(this, R.style.WaitDialog,
                            R.layout.tip_wait_dialog);
                    dialog.setText("请稍候...");
                    dialog.show();

                }
                SharedPreferences preferences = getSharedPreferences(
                        "MobileRemoteMedical", MODE_PRIVATE);
                // Stored credentials are URI-encoded before being appended, so characters such as
                // "&" in them cannot split the query.
                String phoneStr = preferences.getString("userMobile", "");
                String pwd = preferences.getString("pwd", "");
                Request<String> request_cretify = NoHttp
                        .createStringRequest("http://203.0.113.10/mobile/"
                                + "login?username=" + Uri.encode(phoneStr) + "&password="
                                + Uri.encode(pwd));
                // The request is built in both states but queued only when logged in; the code 0
                // branch then chooses between shop management and opening a store.
                if (online) requestQueue.add(0, request_cretify, onResponseListener);
                break;
            case R.id.rl_me_clientManagement:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            BYHMyFragmentDetailsClientManagementActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_me_published:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            PJMyFragemntDetailsMyPublishActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_me_applied:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            PJMyFragmentDetailsApplyForActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_me_collected:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            PJMyFragmentDetailsMyCollectActivity.class);
                }
                startActivity(intent);
                break;
            case R.id.rl_me_wallet:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            PJMyFragmentDetailsWalletActivity.class);
                }
                startActivity(intent);
                break;
            // Reuses the about screen as a titled web page whose URL carries the user id and the
            // current month.
            case R.id.rl_me_orderSchedule:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            PJMyFragmentDetailsAboutActivity.class);
                    String userId = MyApplication.getInstance().getUserId_2();
                    // The "yyyy-MM" pattern gives a four-digit year and a zero-padded month, so
                    // the seventh month ends in "-07".
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");
                    intent.putExtra("TEXT", "订单日程");
                    intent.putExtra("URL",
                            "http://www.app-host.example:3000/schedule?userid=" + userId + "&dateTime=" + sdf
                                    .format(new Date()));

                }
                startActivity(intent);
                break;
            case R.id.rl_me_dataStatistics:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            PJMyFragmentDetailsDataStatistics.class);
                }
                startActivity(intent);
                break;
            // Opens the same about screen with a fixed title and URL; it still requires a login
            // first.
            case R.id.rl_me_mustKnow:
                if (!online) {
                    intent.setClass(context, PJLoginActivity.class);
                } else {
                    intent.setClass(context,
                            PJMyFragmentDetailsAboutActivity.class);
                    intent.putExtra("TEXT", "开店必知");
                    intent.putExtra("URL",
                            "http://www.app-host.example:3000/declaration");
                }
                startActivity(intent);
                break;
            // Views not listed above do nothing.
            default:
                break;

        }

    }
}
