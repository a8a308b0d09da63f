/*
 * Shows one requirement's details, taken from the serialized "data" extra, animates the page in,
 * and offers collect, share, sign-up, call, appraisal and re-shelf actions depending on the "code"
 * and "status" extras. onCreate reads the extras, opens the local database, binds views in
 * initView and then fills them in setData, which also starts two NoHttp count requests; their
 * shared listener writes the view and sign-up counts into fields that the share link reads.
 * onStart runs a header animation, and when it ends the detail blocks fade in and the employer
 * rows slide in. onResume checks the collected state over xUtils and builds the favorite request
 * body that the collect click posts, and onPause reports a view hit. initView must run before
 * setData, because setData loads into the views and enqueues on the queue that initView creates.
 */
package com.melronix.yr.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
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
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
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
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.bean.ZHBpayData;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.filedatafragment.activity.ZHBPayInformationaActivity;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.myfragment.activity.WYMEmployerDetailsActivity;
import com.melronix.yr.resume.HXPActivity_personal;
import com.melronix.yr.resume.HXPAppraisal_order;
import com.melronix.yr.resume.WYMPublish;
import com.melronix.yr.server.AppliRequire;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.HxpJpush;
import com.melronix.yr.server.ResumeMsg;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.thirdlibrary.RoundImageView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.GetUserLoginInfo;
import com.melronix.yr.utils.MySql;
import com.melronix.yr.utils.Mysqlist;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.PJTopActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.http.entity.StringEntity;

/**
 * Holds per-screen state that the callbacks share: setData sets id and userid from the data extra,
 * collectionoperation sets params, the order list request sets hxplist and listid, and the
 * collected check and collect clicks set iscollect.
 */
public class HXPMissionDetailsActivity extends PJTopActivity {
    /**
     * JSON body of the favorite create request; null until collectionoperation first runs from
     * onResume.
     */
    private RequestParams params;

    private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

    private RoundImageView img_task;
    private Animation myAnimation;
    private HXPbBeiseView bview;

    private TextView text_tasktitle, text_taskpayfor, text_taskdistance, text_taskadress, text_taskdescribe, text_tasksignup, text_taskhassignup;
    private TextView text_tasktime, text_havelook, text_moneytag, text_phone;
    private LinearLayout task_detail, task_address, task_require, people_relate;
    private LinearLayout linear_employerdetail, linear_employerjudge, linear_employerphone;
    private LinearLayout ll_mission_details;
    private LinearLayout linear_code_one, linear_code_two;
    private static final float mPointNum = 50;
    /**
     * Passed as the page size of the order list request, so a single request starting at 0 asks
     * for up to this many orders.
     */
    private final int SIZE = 1000000000;
    private Context contxt;
    /**
     * signUpCount and enrolledCount both take the enrolled count from the what == 1 response, and
     * munk is derived from it; statuscode is the "status" extra, 10 when absent.
     */
    private int signUpCount, munk, enrolledCount, statuscode;
    /**
     * id and userid are the requirement id and its owner id, copied from the data extra; phoneNum
     * is the trimmed owner phone used by the call intents; code selects the layout and defaults to
     * "30".
     */
    private String id, userid, phoneNum, code;
    private Boolean isexpend = false;
    private BYHSy_xuqiuliebiao_data data;
    private boolean isOnline = false;
    private boolean iscollection = false;
    private List<String> idlist_1 = new ArrayList<String>();
    private boolean iscollect = false;
    private Mysqlist sqlist;
    private SQLiteDatabase database;
    private PJCustomDialog dialog;
    /**
     * Starts at 1 and is raised to 2 in onCreate before being cached under the "zangbi" key; the
     * view count response adds it to the server value.
     */
    private int zhangbi = 1;
    private ImageView iamge_sure;
    private TextView text_sure;
    private Button btn_book;
    /**
     * Orders of the current user, set asynchronously by the request in setData and null until it
     * returns, so the order buttons check it before indexing.
     */
    List<hxpOrderRequireCollection> hxplist;

    /**
     * Converts sp to pixels, rounding by adding 0.5 before truncation; 20 sp at a scaledDensity of
     * 3.0 gives 60.5, so 60 px.
     */
    public static int sp2px(Context context, int spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    /**
     * Index into hxplist of the order that matches this requirement; it stays 0 when no order
     * matches, so the first order is used then.
     */
    private int listid;
    private int browseCount;
    private TextView empName, empXyj, empDefaultRate, empServiceContent, empaddress;
    private static final int NOHTTP_WHAT_TEST = 1;
    private RequestQueue requestQueue;

    /**
     * The extras are read before initView, because initView picks the layout from code and the
     * button labels from statuscode. The header view gets this context and a starting pointY of 20
     * sp, which onStart then animates.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meissiontest);
        initTopbar("订单详情");
        statuscode = getIntent().getIntExtra("status", 10);
        code = getIntent().getStringExtra("code");
        if (code == null) {
            code = "30";
        }
        Log.d("WYM_Ac", statuscode + "********" + code);
        // Opens the local "idlist" database; it stays open for the activity's life and is closed
        // in onDestroy.
        MySql sql = new MySql(this, "idlist", null, 1);
        database = sql.getWritableDatabase();
        sqlist = new Mysqlist(database);
        // The online flag read here decides, in operating_one, whether the book button goes on to
        // the payment-account check.
        SharedPreferences sp = getSharedPreferences("MobileRemoteMedical", MODE_PRIVATE);
        isOnline = sp.getBoolean("online", false);
        contxt = this;
        bview = (HXPbBeiseView) findViewById(R.id.beiseview);
        bview.context = this;
        bview.pointY = sp2px(this, 20);
        zhangbi++;
        ACache.getInstance(contxt).put("zangbi", zhangbi);
        initView();
        setData();
        shared();
    }

    /**
     * Reports the outcome of a share started in shared() with a short toast naming the platform;
     * on error it also logs the throwable's message when one is present.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {

            Log.d("plat", "platform" + platform);
            Toast.makeText(HXPMissionDetailsActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(HXPMissionDetailsActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT).show();
            if (t != null) {
                Log.d("throw", "throw:" + t.getMessage());
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(HXPMissionDetailsActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Handles both NoHttp requests enqueued in setData, told apart by the what value given to
     * requestQueue.add: 0 for the view count and 1 for the enrolled count. Failures are ignored.
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, final Response<String> response) {
            final String result = response.get();
            if (what == 0) {
                Log.d("WYMCode", result);
                // The work is posted with runOnUiThread because it updates a TextView along with
                // the browseCount field that the share link reads.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The displayed view count is the server's data integer plus 47 plus
                        // zhangbi; with a server value of 10 and zhangbi at 2 it shows 59. The sum
                        // is stored under "zangbi" and read back before it is displayed.
                        int num = JSON.parseObject(result).getInteger("data") + 47 + zhangbi;
                        ACache.getInstance(contxt).put("zangbi", num);
                        int count = (int) ACache.getInstance(contxt).getAsObject("zangbi");
                        browseCount = count;
                        text_havelook.setText("" + count);
                    }
                });

            } else if (what == 1) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        JSONObject object = JSON.parseObject(result);
                        // The enrolled count feeds the sign-up label and signUpCount for the share
                        // link. munk becomes the count plus 2 when the count is at least 4,
                        // otherwise 4, so a count of 5 gives 7 and a count of 2 gives 4.
                        enrolledCount = object.getInteger("data");
                        signUpCount = enrolledCount;
                        if (object.getInteger("data") >= 4) {
                            munk = object.getInteger("data") + 2;
                        } else {
                            munk = 4;
                        }
                        text_taskhassignup.setText("" + enrolledCount);
                    }
                });
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            response.getException();
        }

        @Override
        public void onFinish(int what) {

        }

    };

    /**
     * Binds the share button. The link and text are built at click time from data, id, signUpCount
     * and browseCount, so a click before the count responses arrive shares 0 for those counts; the
     * to-sign-up count is always "4".
     */
    private void shared() {
        findViewById(R.id.ll_mission_deails_shared).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ShareAction(HXPMissionDetailsActivity.this).withTitle(data.getTitle())
                        .withTargetUrl("http://www.share-host.example:3000/shareDetail?require=" + id +
                                "&device=android&toSignUpCount=" + "4" + "&haveSignUpCount=" + signUpCount + "&scanCount=" + browseCount)
                        .withMedia(new UMImage(HXPMissionDetailsActivity.this, data.getImagepath()))
                        .withText(data.getAbstracts())
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.SINA, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE).setCallback(umShareListener).open();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the share SDK, so that a share which returns through
        // another app can report to umShareListener.
        UMShareAPI.get(HXPMissionDetailsActivity.this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-reads the status extra, then asks the server whether the current user has collected this
     * requirement; flag "000000" switches the collect button to its collected look, and any other
     * flag leaves the button unchanged and never resets it. collectionoperation then rebuilds
     * params and binds the collect icon and label views that getSuccessColor needs.
     */
    @Override
    protected void onResume() {
        super.onResume();
        statuscode = getIntent().getIntExtra("status", 10);
        String ur = "http://203.0.113.10/mobile/oauth/requirefavorite/sign/" + id + "/collected?c=" + MyApplication.getInstance().getResult();
        Log.d("WYMUR", ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                String flag = JSON.parseObject(str).getString("flag");
                Log.d("WYMFLAG", flag);
                if (flag.equals("000000")) {
                    iscollect = true;
                    getSuccessColor(iscollect);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMCOLLECTERROR", "" + e);
            }
        });
        collectionoperation();
    }

    /**
     * Shows the wait dialog and keeps it in the dialog field, so each collect callback in
     * operating_one can dismiss it.
     */
    private void showdialog() {
        dialog = new PJCustomDialog(this, R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText("操作中，请稍后...");
        dialog.show();
    }

    /**
     * Builds a UTF-8 JSON body naming the current user as the favorite user, plus the requirement
     * and its owner. userid and id are set in setData, which runs in onCreate before this method
     * is first called from onResume. If encoding fails, params is left without a body.
     */
    private void collectionoperation() {
        JSONObject object = new JSONObject();
        String user_id = MyApplication.getInstance().getUserId_2();
        try {
            object.put("favorite_user_id", user_id);
            object.put("require_user_id", userid);
            object.put("require_id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        try {
            params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        iamge_sure = (ImageView) findViewById(R.id.collection_sure_image);
        text_sure = (TextView) findViewById(R.id.collection_sure_text);
    }


    /**
     * Switches the collect icon and label between collected (true) and not collected (false);
     * iamge_sure and text_sure must already be bound by collectionoperation.
     */
    private void getSuccessColor(boolean b) {
        if (b) {
            iamge_sure.setImageResource(R.drawable.order_collection_click_hdpi);
            text_sure.setText("已收藏");
        } else {
            iamge_sure.setImageResource(R.drawable.order_collection_hdpi);
            text_sure.setText("收藏");
        }
    }

    /**
     * Animates bview.pointY through 20 to 120 sp over 600 ms, converting each step to pixels and
     * redrawing. When it ends, the image appears with a scale animation, and the hidden detail
     * blocks get alpha 1 and a shared 400 ms fade-in after a 100 ms offset.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ValueAnimator anim = ValueAnimator.ofInt(20, 40, 60, 80, 100, 120);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int cur = (int) animation.getAnimatedValue();
                bview.pointY = sp2px(HXPMissionDetailsActivity.this, cur);
                bview.invalidate();
            }
        });
        anim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // img_task has been GONE since initView, so it appears only once the header
                // animation finishes.
                img_task.setVisibility(View.VISIBLE);

                myAnimation = AnimationUtils.loadAnimation(HXPMissionDetailsActivity.this, R.anim.imgscale);
                img_task.startAnimation(myAnimation);
                myAnimation = new AlphaAnimation(0.0f, 1.0f);
                myAnimation.setStartOffset(100);
                myAnimation.setDuration(400);
                task_detail.setAlpha(1.0f);
                task_address.setAlpha(1.0f);
                task_require.setAlpha(1.0f);
                people_relate.setAlpha(1.0f);
                text_taskpayfor.setAlpha(1.0f);
                text_tasktitle.setAlpha(1.0f);
                text_moneytag.setAlpha(1.0f);
                text_tasktitle.startAnimation(myAnimation);
                text_taskpayfor.startAnimation(myAnimation);
                task_detail.startAnimation(myAnimation);
                task_address.startAnimation(myAnimation);
                task_require.startAnimation(myAnimation);
                // The listener is attached to the fade animation that all the blocks share, so the
                // employer row stage in myAnimationListener starts when that fade ends.
                myAnimation.setAnimationListener(new myAnimationListener());
                people_relate.startAnimation(myAnimation);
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

    /**
     * Second stage of the entry animation: it makes the three employer rows visible and runs the
     * translate animation on them, changing its start offset to 100 and then 300 between starts.
     */
    private class myAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            myAnimation = AnimationUtils.loadAnimation(HXPMissionDetailsActivity.this, R.anim.translate);
            linear_employerdetail.setAlpha(1.0f);
            linear_employerjudge.setAlpha(1.0f);
            linear_employerphone.setAlpha(1.0f);
            linear_employerdetail.startAnimation(myAnimation);
            myAnimation.setStartOffset(100);
            linear_employerjudge.startAnimation(myAnimation);
            myAnimation.setStartOffset(300);
            linear_employerphone.startAnimation(myAnimation);
            myAnimation = new AlphaAnimation(0.0f, 1.0f);
            myAnimation.setStartOffset(600);

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }


    }

    /**
     * Fills the views from the serialized data extra; the extra must be present, because every
     * value is read through it. It also sets id and userid, wires the employer detail row,
     * enqueues the view and enrolled count requests, and fetches the user's orders to find listid.
     */
    private void setData() {
        data = (BYHSy_xuqiuliebiao_data) getIntent().getSerializableExtra("data");
        MyApplication applicationContext = (MyApplication) getApplicationContext();
        Picasso.with(this).load(Uri.parse((data.getImagepath()))).resize(200, 200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(img_task);
        text_tasktitle.setText(data.getTitle());

        // A missing coordinate, or both coordinates equal to "0", asks the user to relocate.
        // Otherwise a distance of 1000 m or more is shown in km, rounded half up to one decimal,
        // so 2460 m shows as 2.5km; shorter distances show in metres.
        if (data.getLat() == null || data.getLng() == null || (data.getLat().equals("0") && data.getLng().equals("0"))) {
            text_taskdistance.setText("请重新定位！");
        } else if (data.getDistance() >= 1000) {
            float distenceKm = new BigDecimal((data.getDistance() / 1000f)).setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
            text_taskdistance.setText(distenceKm + "km");
        } else if (data.getDistance() < 1000) {
            text_taskdistance.setText("距离" + data.getDistance() + "m");
        }
        text_taskpayfor.setText("酬金" + data.getPrice() + "元");
        text_moneytag.setText("已付保证金" + data.getPrice() + "元");
        text_taskadress.setText(data.getAddress());
        text_taskdescribe.setText(data.getAbstracts());
        text_tasktime.setText(data.getTasktime());
        // phoneNum keeps the trimmed number for calls, while the label masks the characters from
        // index 3 up to the last two: 13812345678 shows as 138xxxxxx78, and a five-character value
        // gets the mask inserted after its third character. Values shorter than five characters
        // show unmasked.
        if (data.getPhone() != null) {
            phoneNum = data.getPhone().trim();
            StringBuffer SB = new StringBuffer(data.getPhone());
            if (SB.length() >= 5) {
                SB.replace(3, SB.length() - 2, "xxxxxx");
            }
            text_phone.setText(SB);
        }

        userid = data.getUserid();

        id = data.getId();
        linear_employerdetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HXPMissionDetailsActivity.this, WYMEmployerDetailsActivity.class);
                intent.putExtra("employer", data.getUserid());
                startActivity(intent);
            }
        });
        //发送请求 获取被浏览次数, 已报名人数
        Request<String> request_viewsCount = NoHttp.createStringRequest("http://203.0.113.10/mobile/require/vistics/requirevisitedcount?require_id=" + id, RequestMethod.GET);
        // The what values 0 and 1 route each response inside onResponseListener; requestQueue must
        // already exist, which initView ensures.
        requestQueue.add(0, request_viewsCount, onResponseListener);

        Request<String> request_apply_already = NoHttp.createStringRequest("http://203.0.113.10/mobile/resume/statistics/enrolledcount?require_id=" + id);
        requestQueue.add(1, request_apply_already, onResponseListener);

        // Replaces the random value that initView put in this label.
        text_tasksignup.setText("无限制");

        HXPHttpServer sever = new HXPHttpServer();
        // Code "11" asks for the user's orders as executor and any other code asks as publisher;
        // status -1, start 0 and SIZE request a single large page.
        String ur = "http://203.0.113.10/mobile/oauth/requireorder/" + (code.equals("11") ? "executor/" : "publisher/") + MyApplication.getInstance().getUserId_2() + "/order?status=-1&start=0&size=" + SIZE + "&c=" + MyApplication.getInstance().getResult();
        Log.d("WYMUR", ur);
        // The callback scans every order and keeps the last index whose requirement id equals this
        // one; when none match, listid stays 0.
        sever.getOrderStation(ur, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                hxplist = (List<hxpOrderRequireCollection>) result;
                for (int i = 0; i < hxplist.size(); i++) {
                    String keyid = hxplist.get(i).getRequirevo().getRequireEntity().getId();
                    if (data.getId().equals(keyid)) {
                        listid = i;
                    }
                }
            }
        });
    }

    /**
     * Binds the views and hides the blocks that onStart fades in. It chooses between the browsing
     * layout (code "30" or "12"), with collect and book actions, and the order layout (code "10"
     * or "11"), whose left button label depends on statuscode; any other code changes neither
     * layout's visibility. The request queue is created last.
     */
    private void initView() {
        img_task = (RoundImageView) findViewById(R.id.img_task);
        img_task.setType(1);
        img_task.setBorderRadius(40);
        img_task.setVisibility(View.GONE);


        task_detail = (LinearLayout) findViewById(R.id.task_detail);
        task_address = (LinearLayout) findViewById(R.id.task_address);
        task_require = (LinearLayout) findViewById(R.id.task_require);
        people_relate = (LinearLayout) findViewById(R.id.people_relate);
        text_moneytag = (TextView) findViewById(R.id.text_moneytag);
        text_phone = (TextView) findViewById(R.id.text_phonenumber);
        text_moneytag.setAlpha(0.0f);
        task_detail.setAlpha(0.0f);
        task_address.setAlpha(0.0f);
        task_require.setAlpha(0.0f);
        people_relate.setAlpha(0.0f);

        text_taskpayfor = (TextView) findViewById(R.id.text_taskpayfor);
        text_tasktitle = (TextView) findViewById(R.id.text_tasktitle);
        text_taskpayfor.setAlpha(0.0f);
        text_tasktitle.setAlpha(0.0f);

        text_tasktime = (TextView) findViewById(R.id.text_tasktime);
        text_taskadress = (TextView) findViewById(R.id.text_taskadress);
        text_taskdistance = (TextView) findViewById(R.id.text_taskdistance);
        text_taskdescribe = (TextView) findViewById(R.id.text_taskdescribe);
        text_tasksignup = (TextView) findViewById(R.id.text_tasksignup);
        text_taskhassignup = (TextView) findViewById(R.id.text_taskhassignup);
        text_havelook = (TextView) findViewById(R.id.text_havelook);
        // A random value from 6 to 8 is shown in the sign-up label until setData replaces it.
        Random ra = new Random();
        int signup = ra.nextInt(3) + 6;
        text_tasksignup.setText(signup + "");
        int i = ra.nextInt(3) + 3;


        linear_employerdetail = (LinearLayout) findViewById(R.id.linear_employerdetail);
        linear_employerjudge = (LinearLayout) findViewById(R.id.linear_employerjudge);
        linear_employerphone = (LinearLayout) findViewById(R.id.linear_employerphone);

        linear_code_one = (LinearLayout) findViewById(R.id.messiontest_layout);
        linear_code_two = (LinearLayout) findViewById(R.id.publish_layout);

        // "30" is also the default that onCreate sets when the code extra is missing, so a launch
        // without a code gets the browsing layout.
        if (code.equals("30") || code.equals("12")) {
            linear_code_one.setVisibility(View.VISIBLE);
            linear_code_two.setVisibility(View.GONE);
            LinearLayout ll_collection = (LinearLayout) findViewById(R.id.activity_meission_collection_sure);
            btn_book = (Button) findViewById(R.id.btn_book);
            operating_one(ll_collection, btn_book);
        }

        if (code.equals("10") || code.equals("11")) {
            linear_code_one.setVisibility(View.GONE);
            linear_code_two.setVisibility(View.VISIBLE);
            Button bt_left = (Button) findViewById(R.id.bt_left);

            // statuscode 10, 12 and 14 select the left button's text, and for 14 with code "11"
            // the button is hidden. operating_two repeats the same branching for the click.
            if (statuscode == 10) {
                if (code.equals("10")) {
                    bt_left.setText("订单进程");
                }
                if (code.equals("11")) {
                    bt_left.setText("拨号交流");
                }
            }
            if (statuscode == 12) {
                if (code.equals("10")) {
                    bt_left.setText("评价");
                }
                if (code.equals("11")) {
                    bt_left.setText("评价");
                }
            }
            if (statuscode == 14) {
                if (code.equals("10")) {
                    bt_left.setText("重新上架");
                }
                if (code.equals("11")) {
                    bt_left.setVisibility(View.GONE);
                }
            }
            operating_two(bt_left);
        }

        ll_mission_details = (LinearLayout) findViewById(R.id.ll_mission_details);
        ll_mission_details.setVisibility(View.GONE);

        linear_employerdetail.setAlpha(0.0f);
        linear_employerjudge.setAlpha(0.0f);
        linear_employerphone.setAlpha(0.0f);
        //设置字体图标
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");

        // Both arrow labels use the icon font from assets, so their text is drawn as glyphs from
        // that font.
        TextView gonx1 = (TextView) findViewById(R.id.message_gonext1);
        TextView gonx2 = (TextView) findViewById(R.id.message_gonext2);

        gonx1.setTypeface(iconfont);
        gonx2.setTypeface(iconfont);

        empName = (TextView) findViewById(R.id.missiondetails_empName);
        empXyj = (TextView) findViewById(R.id.missiondetails_empXyj);
        empDefaultRate = (TextView) findViewById(R.id.missiondetails_empDefaultRate);
        empServiceContent = (TextView) findViewById(R.id.missiondetails_empServiceContent);
        empaddress = (TextView) findViewById(R.id.missiondetails_empAddress);

        // Created here, before setData enqueues on it, and stopped in onDestroy.
        requestQueue = NoHttp.newRequestQueue();
    }


    /**
     * Cancels the pending NoHttp count requests and stops the queue, then closes the local
     * database opened in onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        requestQueue.cancelAll();
        requestQueue.stop();
        database.close();
    }

    /**
     * Handles the phone permission requested with code 56786 by operating_two and getisCall; any
     * request code is treated the same way, and only the first grant result is checked. When the
     * permission is granted it dials phoneNum directly if the number is non-empty.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


            Log.d("WYMCALL", data.getPhone() + "....");
            if (phoneNum != null && !phoneNum.equals("")) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                }
            } else {
                Toast.makeText(HXPMissionDetailsActivity.this, "授权后才能正常使用拍照功能，请授权后重试", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Click action for the order layout, chosen by statuscode and then by code. Status 10 either
     * opens WYMPublish with type "publisorder" and the matching order for code "10", or dials the
     * owner for code "11". Status 12 opens the appraisal screen with a comment URL. Status 14 asks
     * the server to re-shelf the requirement for code "10".
     */
    private void operating_two(Button butt) {
        butt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (statuscode == 10) {
                    if (code.equals("10")) {
                        Intent intent = new Intent(HXPMissionDetailsActivity.this, WYMPublish.class);
                        // Without a loaded order list the click does nothing, since listid indexes
                        // hxplist.
                        if (hxplist != null && hxplist.size() != 0) {
                            hxpOrderRequireCollection oreder = hxplist.get(listid);

                            intent.putExtra("type", "publisorder");
                            intent.putExtra("order", oreder);
                            startActivity(intent);

                        }
                    }

                    if (code.equals("11")) {
                        if (ActivityCompat.checkSelfPermission(HXPMissionDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

                            // The call itself then waits for onRequestPermissionsResult.
                            PermissionUtils.getPermission().getPhone(HXPMissionDetailsActivity.this, 56786);

                        } else {
                            Log.d("WYMCALL", data.getPhone() + "....");
                            if (phoneNum != null && !phoneNum.equals("")) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                                if (ActivityCompat.checkSelfPermission(HXPMissionDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                } else if (statuscode == 12) {
                    // Returns before indexing when the order list has not loaded or is empty.
                    if (hxplist == null || hxplist.isEmpty()) {
                        return;
                    }
                    if (code.equals("10")) {
                        Intent intent = new Intent(HXPMissionDetailsActivity.this, HXPAppraisal_order.class);
                        intent.putExtra("hxpcode", "Jump");
                        hxpOrderRequireCollection oreder = hxplist.get(listid);
                        intent.putExtra("order", oreder);
                        // The URL uses the commenttoseller path for code "10" and the
                        // commenttobuyer path for code "11"; HXPAppraisal_order receives it as
                        // hxpur.
                        String ur = "http://203.0.113.10/mobile/oauth/commenttoseller/" + data.getId() + "/comment?c=" + MyApplication.getInstance().getResult();
                        intent.putExtra("hxpur", ur);
                        startActivity(intent);
                    }
                    if (code.equals("11")) {
                        Intent intent = new Intent(HXPMissionDetailsActivity.this, HXPAppraisal_order.class);
                        intent.putExtra("hxpcode", "Jump");
                        hxpOrderRequireCollection oreder = hxplist.get(listid);
                        intent.putExtra("order", oreder);
                        String ur = "http://203.0.113.10/mobile/oauth/commenttobuyer/" + data.getId() + "/comment?c=" + MyApplication.getInstance().getResult();
                        intent.putExtra("hxpur", ur);
                        startActivity(intent);
                    }
                } else if (statuscode == 14) {
                    if (code.equals("10")) {
                        String ur = "http://203.0.113.10/mobile/oauth/require/" + MyApplication.getInstance().getUserId_2() + "/reshelf?require_id=" + data.getId() + "&c=" + MyApplication.getInstance().getResult();
                        Log.d("WYMUr", ur);
                        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String result = responseInfo.result;
                                // Only flag "000000" produces a toast; other flags give no
                                // feedback.
                                if (JSON.parseObject(result).getString("flag").equals("000000")) {
                                    Toast.makeText(HXPMissionDetailsActivity.this, "该需求已经重新上架", Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(HXPMissionDetailsActivity.this, "该操作暂时不能完成，请稍后", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }

            }
        });
    }

    /**
     * Wires the browsing layout: the collect row toggles the favorite and the book button starts
     * sign-up. Each collect click first refreshes login info from the stored mobile number and
     * password, rejects the user's own requirement, and then shows the wait dialog, which every
     * callback dismisses.
     */
    private void operating_one(LinearLayout ll1, final Button btn1) {
        ll1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferences sp = getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
                String phoneStr = sp.getString("userMobile", "");
                String pwd = sp.getString("pwd", "");
                new GetUserLoginInfo().getUserLoginInfo(phoneStr, pwd, MyApplication.getInstance().getApplicationContext());

                if (data.getUserid().equals(MyApplication.getInstance().getUserId_2())) {
                    Toast.makeText(HXPMissionDetailsActivity.this, "对不起，本人不能操作自己的订单", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    showdialog();

                    // iscollect picks the request: cancel when already collected, otherwise create
                    // with the params body. iscollect and the button look change only on flag
                    // "000000".
                    if (iscollect) {
                        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/mobile/oauth/requirefavorite/" + MyApplication.getInstance().getUserId_2() + "/cancelcollected?require_id=" + id + "&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {


                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String str = responseInfo.result;
                                if (JSON.parseObject(str).getString("flag").equals("000000")) {
                                    dialog.dismiss();
                                    getSuccessColor(false);
                                    Toast.makeText(getApplicationContext(), "收藏已取消", Toast.LENGTH_SHORT).show();
                                    iscollect = false;
                                } else {
                                    dialog.dismiss();
                                    Toast.makeText(HXPMissionDetailsActivity.this, "网络开小差了，请稍后再试", Toast.LENGTH_SHORT).show();
                                }

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                dialog.dismiss();
                                Toast.makeText(HXPMissionDetailsActivity.this, "网络开小差了，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.10/mobile/oauth/requirefavorite/create?c=" + MyApplication.getInstance().getResult(), params, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {
                                String restr = responseInfo.result;
                                if (!"000000".equals(JSON.parseObject(restr).getString("flag"))) {
                                    dialog.dismiss();
                                    Toast.makeText(HXPMissionDetailsActivity.this, "网络开小差了，请稍后再试", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                getSuccessColor(true);
                                // On success it also records "collection_sure_1" as "true" in the
                                // app-wide cache.
                                ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("collection_sure_1", "true");
                                dialog.dismiss();
                                iscollect = true;
                                Toast.makeText(HXPMissionDetailsActivity.this, "收藏成功", Toast.LENGTH_SHORT).show();

                            }

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Log.d("MissionError", s + e);
                                dialog.dismiss();
                                Toast.makeText(HXPMissionDetailsActivity.this, "网络开小差了，请稍后再试", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
        // Signing up needs the online flag read in onCreate; without it, an alert asks the user to
        // log in.
        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isOnline) {
                    //先查询是否已绑定支付宝账户
                    getAlipayInfo();
                } else {
                    alertDialog("你还未登陆，请登陆");
                }
            }
        });
    }

    /**
     * Asks the server whether the user may call this requirement's owner. On flag "000000" it
     * requests the phone permission (code 56786) when missing, or dials phoneNum when one is set,
     * and an empty number gives a toast. Any other flag tells the user to sign up and be approved
     * first.
     */
    private void getisCall() {
        Log.d("LogCall", "http://203.0.113.10/mobile/oauth/requireorder/" + MyApplication.getInstance().getUserId_2() + "/orderAuthCall?require_id=" + id + "&require_user_id=" + userid + "&c=" + MyApplication.getInstance().getResult());

        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/mobile/oauth/requireorder/" + MyApplication.getInstance().getUserId_2() + "/orderAuthCall?require_id=" + id + "&require_user_id=" + userid + "&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String str = responseInfo.result;
                if (JSON.parseObject(str).getString("flag").equals("000000")) {
                    if (ActivityCompat.checkSelfPermission(HXPMissionDetailsActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        PermissionUtils.getPermission().getPhone(HXPMissionDetailsActivity.this, 56786);
                    } else {
                        if (phoneNum != null && !phoneNum.equals("")) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
                            if (ActivityCompat.checkSelfPermission(HXPMissionDetailsActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(HXPMissionDetailsActivity.this, "sorry,对方暂时没有预留电话号码！", Toast.LENGTH_SHORT).show();
                        }

                    }
                } else {
                    Toast.makeText(HXPMissionDetailsActivity.this, "请先报名申请，通过后即可拨打对方电话", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {

                Toast.makeText(HXPMissionDetailsActivity.this, "网络开小差了，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void initTopbar(String text) {
        super.initTopbar(text);
    }

    /**
     * Shows a one-button dialog with the given text; the confirm button only dismisses it.
     */
    private void alertDialog(String text) {
        final PJCustomDialog dialog = new PJCustomDialog(this, R.style.MyDialog, R.layout.hxp_custom_dialog);
        dialog.setText(text);
        dialog.setConfirmBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, "确定");
        dialog.show();
    }
    //发送报名接请求

    private void sendPush() {
        // Submits the sign-up through applyrequire: result 0 is success, 1 means the user has
        // already signed up, and any other value means it is the user's own requirement. On
        // success it looks up the owner's push register id and sends a push to that single device
        // with an "activity" extra of "resume".
        final HXPHttpServer server = new HXPHttpServer();
        server.applyrequire(data.getId(), data.getUserid(), new AppliRequire() {
            @Override
            public void getResult(int i) {
                if (i == 0) {
                    Toast.makeText(HXPMissionDetailsActivity.this, "报名成功！", Toast.LENGTH_LONG).show();
                    server.lookRegisterId(data.getUserid(), new HXPGetresultinfo() {
                        @Override
                        public void getResultInfo(Object result) {
                            String registerid = (String) result;
                            List<String> list = new ArrayList<String>();
                            HashMap<String, String> ha = new HashMap<String, String>();
                            ha.put("activity", "resume");
                            list.add(registerid);
                            JSONObject jsonObject = HxpJpush.getInstance().setplatform("all").pushToDevice("你的订单有人报名了，打开消息界面查看简历！", "订单报名", list, ha);
                            server.sendJpush(jsonObject);
                            Log.e("re", jsonObject.toString());

                        }
                    });

                } else if (i == 1) {
                    alertDialog("你已经报名过一次");

                } else {
                    alertDialog("不能报名自己的需求，看看其他需求吧~");

                }

            }
        });
    }

    /**
     * Sends one hit request each time the screen is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        statisticsdata();
    }

    //统计浏览次数
    private void statisticsdata() {
        // Sends the hit for the current user and this requirement; data must already be set by
        // setData. The result is only logged.
        String ur = "http://203.0.113.10/mobile/require/vistics/" + MyApplication.getInstance().getUserId_2() + "/hits?require_id=" + data.getId() + "&c=" + MyApplication.getInstance().getResult();
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                if (JSON.parseObject(result).getString("flag").equals("000000")) {
                    Log.d("WYMSUCCESS", "success");
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYMERROR", "" + e);
            }
        });
    }

    /**
     * Queries the user's bound payment accounts before sign-up. If there is at least one record
     * and its first account is non-empty, a dialog shows that account: confirm checks for a resume
     * and then either signs up through sendPush or opens HXPActivity_personal with the requirement
     * and owner ids, and the other button opens ZHBPayInformationaActivity to change the account.
     * An empty list offers binding instead.
     */
    private void getAlipayInfo() {
        WYMusHttpSever wym = new WYMusHttpSever();
        String zfbUr = "http://203.0.113.10/mobile/oauth/bind/thirdpay/query?user_id=" + MyApplication.getInstance().getUserId_2() + "&c=" + MyApplication.getInstance().getResult();
        wym.zhPayInformation(this, zfbUr, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {

                ZHBpayData zhBpayData = (ZHBpayData) result;
                // An empty first account string shows no dialog, and a null result or null data
                // list does nothing at all.
                if (zhBpayData != null && zhBpayData.getData() != null && zhBpayData.getData().size() > 0) {
                    String account = zhBpayData.getData().get(0).getAccount();
                    if (!"".equals(account)) {
                        final PJCustomDialog dialog = new PJCustomDialog(HXPMissionDetailsActivity.this, R.style.MyDialog, R.layout.tip_delete_dialog);
                        dialog.setTitle("任务完成将转账到此账户");
                        dialog.setText("支付宝账号：" + account);
                        dialog.setConfirmBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HXPHttpServer server = new HXPHttpServer();
                                server.searchResume(new ResumeMsg() {
                                    @Override
                                    public void getResume(Boolean issuccess) {
                                        if (issuccess) {
                                            sendPush();
                                        } else {
                                            Intent i = new Intent(HXPMissionDetailsActivity.this, HXPActivity_personal.class);
                                            i.putExtra("id", data.getId());
                                            i.putExtra("userid", data.getUserid());
                                            startActivity(i);
                                        }
                                    }
                                });
                                dialog.dismiss();
                            }
                        }, "确定");
                        dialog.setCancelBtnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                intent.setClass(HXPMissionDetailsActivity.this, ZHBPayInformationaActivity.class);
                                intent.putExtra("zfb", "修改账号");
                                startActivity(intent);
                                dialog.dismiss();
                            }
                        }, "其他帐号");
                        dialog.show();
                    }
                } else if (zhBpayData != null && zhBpayData.getData() != null && zhBpayData.getData().size() == 0) {
                    final PJCustomDialog dialog = new PJCustomDialog(HXPMissionDetailsActivity.this, R.style.MyDialog, R.layout.tip_delete_dialog);
                    dialog.setTitle("您还没有绑定支付宝帐号");
                    dialog.setText("是否去绑定支付宝帐号");

                    // Bind opens the account screen in binding mode; the other button dismisses
                    // the dialog with a toast saying the booking failed.
                    dialog.setConfirmBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            intent.setClass(HXPMissionDetailsActivity.this, ZHBPayInformationaActivity.class);
                            intent.putExtra("zfb", "绑定账号");
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }, "绑定");
                    dialog.setCancelBtnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Toast.makeText(HXPMissionDetailsActivity.this, "预订失败，请绑定支付宝账号", Toast.LENGTH_LONG).show();
                            dialog.dismiss();
                        }
                    }, "稍后再说");
                    dialog.show();
                }
            }
        });
    }

}
