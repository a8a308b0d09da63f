/*
 * Shows and edits the signed-in user's profile. Nickname, signature and avatar come from the
 * launching intent and from a profile endpoint. Résumé fields, completeness counts and credit
 * points come from further endpoints that are queried on every resume. All HTTP traffic goes
 * through one NoHttp queue and one shared listener that branches on the numeric "what" id of each
 * request, so a new call needs a new id and a case in onSucceed and onFailed. Changing the avatar
 * runs a chain: pick or capture an image, save it to file1, fetch an image key, upload the file,
 * then post the returned URL.
 */
package com.melronix.yr.myfragment.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.FileBinary;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.yolanda.nohttp.rest.StringRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.ResumeBean;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.pickerview.PJTimePickerView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.NoScrollListView;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.utils.PullZoomScrollView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

/**
 * 个人信息详情页
 * 包括头像，信用积分等
 */
@SuppressLint("ClickableViewAccessibility")
public class BYHMyFragmentDetailsPersonalInfoActivity extends Activity {

    //指定请求码
    private final int SYS_INTENT_REQUEST = 0XFF01;
    /**
     * This code and SYS_INTENT_REQUEST are each used both for startActivityForResult and for the
     * matching permission request, so onActivityResult and onRequestPermissionsResult both switch
     * on them and the two must stay distinct.
     */
    private final int CAMERA_INTENT_REQUEST = 0XFF02;

    private ImageView iv_icon;
    /**
     * Each label shows a "count/total" completeness figure for one of the three sections.
     */
    private TextView tv_part1, tv_part2, tv_part3;//信息完整度
    /**
     * Running counters incremented by setPersonal (part1) and setresumeData (part2, part3) and
     * reset in onResume before each refill.
     */
    private int part1 = 0, part2 = 0, part3 = 0;
    /**
     * An empty field shows the "暂无信息" hint instead of text; the save handler still compares
     * against that string in case it ends up as real text.
     */
    private EditText et_name, et_sign, et_nickName, et_email, et_address, et_phoneNumber;
    private EditText et_educationBackground, et_academy, et_major, et_experience;
    /**
     * tv_sex and tv_birthday are written by the pickers and by setresumeData. When data is missing
     * they receive "暂无信息" as real text, which the save handler turns back into an empty string.
     */
    private TextView tv_sex, tv_birthday, tv_userId, tv_creditIntegral;//性别，生日，用户ID，信用积分
    private RelativeLayout rl_sex, rl_birthday;
    private TextView tv_cancle, tv_save;

    /**
     * The only queue for every request of this screen; it is created in initView and stopped in
     * onDestroy.
     */
    private RequestQueue requestQueue;
    private ResumeBean resumebean;
    /**
     * Birthday formatter; it is created each time the date picker opens and read inside the
     * picker's callback.
     */
    private SimpleDateFormat sdf;
    private ImageView iv_background;
    private PullZoomScrollView pullZoomScrollView;
    /**
     * Waiting dialog. showdialog replaces it on each call, so the response handlers dismiss
     * whichever dialog was shown last.
     */
    private PJCustomDialog dialog;

    /**
     * Key returned by the image-key request. It is kept between the getImgKey and upLoadSingleImg
     * responses because it goes both into the upload URL and into the avatar update body.
     */
    private String qiniuyun_key_prefix_imagekey;

    /**
     * Starts as the image folder. After a successful pick or capture it is reassigned to the saved
     * image file, which the getImgKey response then uploads.
     */
    private File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
    /**
     * Set only after a picked or captured image has been written by saveFile; onActivityResult
     * starts the upload only when it is true.
     */
    private boolean imgSaved;

    /**
     * Request ids passed as "what" to requestQueue.add and switched on in onResponseListener; the
     * values must stay distinct.
     */
    private final int getPersonalData = 0;
    private final int getIntegral = 1;
    private final int getResumeInfo = 2;
    private final int changeNickName = 3;
    private final int changeSign = 4;
    private final int changeResumeInfo = 5;
    private final int getImgKey = 6;
    private final int upLoadSingleImg = 7;
    private final int changeImg = 8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_info_edit);

        // initView must run first, because it creates the request queue and finds every view that
        // initListener and onResume use.
        initView();
        initListener();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The counters restart at zero because setPersonal and setresumeData increment them on
        // every resume. Without this, returning to the screen would show for example 4/2.
        part1 = 0;
        part2 = 0;
        part3 = 0;

        // getData only enqueues two requests. It runs on a new thread while setPersonal fills the
        // header from the intent on the UI thread straight away.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                getData();
            }
        });
        thread.start();
        setPersonal();
    }

    @Override
    protected void onDestroy() {
        // Stops the queue so no further responses reach this activity's views after it is
        // destroyed.
        requestQueue.stop();
        super.onDestroy();
    }

    /**
     * Fetches nickname, signature and avatar. It is called after each successful nickname,
     * signature or avatar update so the screen and the cache show the server's values.
     */
    private void getPersonalData() {
        String url_getpersonaldata = "http://203.0.113.10/mobile/oauth/userextend/" + MyApplication.getInstance().getUserId_2() + "/extendinfo?c=" + MyApplication.getInstance().getResult();
        Request<String> request_getpersonaldata = NoHttp.createStringRequest(url_getpersonaldata);
        requestQueue.add(getPersonalData, request_getpersonaldata, onResponseListener);
    }

    /**
     * 点击空白区域 隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Activity.onTouchEvent receives touches that no view consumed. On a press, if the focused
        // view is an EditText and the press lies outside it, the keyboard is closed; in every case
        // the event still goes to the superclass.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //获取当前获得焦点的View
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {

                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }

            return super.onTouchEvent(ev);
        }

        return super.onTouchEvent(ev);
    }

    /**
     * Returns true only when v is an EditText and the event lies outside its window rectangle;
     * null or non-EditText focus gives false. Example: a field at left 100, top 400, size 300x80
     * spans 100..400 by 400..480, so a touch at (250, 450) gives false and (250, 600) gives true.
     * The bounds are strict, so a touch exactly on an edge counts as outside.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            //当软键盘弹出时 点击当前输入框不让输入框隐藏
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * Wires the cancel and save buttons and the two pickers; every handler relies on views found
     * in initView.
     */
    private void initListener() {
        tv_cancle.setOnClickListener(new View.OnClickListener() {//点击退出个人信息详情界面
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        rl_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker offers the last 100 years up to the current year and starts at today.
                // It writes the chosen day into tv_birthday as yyyy-MM-dd, the same form that
                // setresumeData shows and the save handler sends.
                PJTimePickerView timePickerView = new PJTimePickerView(BYHMyFragmentDetailsPersonalInfoActivity.this, PJTimePickerView.Type.YEAR_MONTH_DAY);

                sdf = new SimpleDateFormat("yyyy-MM-dd");
                timePickerView.show();

                Calendar calendar = Calendar.getInstance();

                timePickerView.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));//设置年范围
                timePickerView.setTime(new Date());//当前时间
                timePickerView.setCyclic(false);//可否循环选择
                timePickerView.setCancelable(true);//可否取消
                //时间选择后回调
                timePickerView.setOnTimeSelectListener(new PJTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {

                        String time = sdf.format(date);
                        tv_birthday.setText(time);

                    }
                });
            }
        });

        rl_sex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The two labels are written straight into tv_sex: position 0 sets the first label
                // and any other position sets the second, then the dialog closes.
                NoScrollListView listView = new NoScrollListView(BYHMyFragmentDetailsPersonalInfoActivity.this, null);
                List<String> itemList = new ArrayList<>();
                itemList.add("男");
                itemList.add("女");
                ArrayAdapter<String> myAdapter = new ArrayAdapter<>(BYHMyFragmentDetailsPersonalInfoActivity.this, android.R.layout.simple_list_item_1, itemList);
                listView.setAdapter(myAdapter);
                final AlertDialog dialog = new AlertDialog.Builder(BYHMyFragmentDetailsPersonalInfoActivity.this).setTitle("请选择性别").setView(listView).show();
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                        if (position == 0) {
                            tv_sex.setText("男");
                        } else {
                            tv_sex.setText("女");
                        }
                        dialog.dismiss();
                    }
                });
            }
        });

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The placeholder text used by setresumeData and setPersonal; any field holding it
                // is treated as empty.
                String no_info = "暂无信息";

                // One dialog covers up to three requests, and each success or failure branch of
                // those requests dismisses it.
                showdialog("正在修改...");

                // The nickname is posted only when it is neither the placeholder nor equal to the
                // "name" extra the screen was opened with, so an unchanged value sends nothing.
                // The value is URL-encoded into the query string.
                if (!et_nickName.getText().toString().equals(no_info) && !et_nickName.getText().toString().equals(getIntent().getStringExtra("name"))) {
                    String url_changeNickName = "http://203.0.113.10/mobile/oauth/userextend/update/" + MyApplication.getInstance().getUserId_2() + "/nickname?nickname=" + Uri.encode(et_nickName.getText().toString()) + "&c=" + MyApplication.getInstance().getResult();
                    Request<String> request = new StringRequest(url_changeNickName, RequestMethod.POST);
                    requestQueue.add(changeNickName, request, onResponseListener);
                }

                // Same rule as the nickname, compared against the "desc" extra.
                if (!et_sign.getText().toString().equals(no_info) && !et_sign.getText().toString().equals(getIntent().getStringExtra("desc"))) {
                    String url_changeSign = "http://203.0.113.10/mobile/oauth/userextend/update/" + MyApplication.getInstance().getUserId_2() + "/signature?signature=" + Uri.encode(et_sign.getText().toString()) + "&c=" + MyApplication.getInstance().getResult();
                    Request<String> request = new StringRequest(url_changeSign, RequestMethod.POST);
                    requestQueue.add(changeSign, request, onResponseListener);
                }

                // The résumé body is always sent with all ten keys, and a field showing the
                // placeholder is sent as "". A field that only shows the placeholder as a hint
                // already has empty text, so it is sent as "" as well.
                org.json.JSONObject object_change = new org.json.JSONObject();
                try {
                    if (tv_birthday.getText().toString().equals(no_info)) {
                        object_change.put("birthday", "");
                    } else {
                        object_change.put("birthday", tv_birthday.getText().toString());
                    }
                    if (et_email.getText().toString().equals(no_info)) {
                        object_change.put("email", "");
                    } else {
                        object_change.put("email", et_email.getText().toString());
                    }
                    if (et_phoneNumber.getText().toString().equals(no_info)) {
                        object_change.put("mobile_number", "");
                    } else {
                        object_change.put("mobile_number", et_phoneNumber.getText().toString());
                    }
                    if (et_academy.getText().toString().equals(no_info)) {
                        object_change.put("school", "");
                    } else {
                        object_change.put("school", et_academy.getText().toString());
                    }
                    if (et_major.getText().toString().equals(no_info)) {
                        object_change.put("major", "");
                    } else {
                        object_change.put("major", et_major.getText().toString());
                    }
                    if (et_educationBackground.getText().toString().equals(no_info)) {
                        object_change.put("educational", "");
                    } else {
                        object_change.put("educational", et_educationBackground.getText().toString());
                    }
                    if (tv_sex.getText().toString().equals(no_info)) {
                        object_change.put("sex", "");
                    } else {
                        object_change.put("sex", tv_sex.getText().toString());
                    }
                    if (et_address.getText().toString().equals(no_info)) {
                        object_change.put("address", "");
                    } else {
                        object_change.put("address", et_address.getText().toString());
                    }
                    if (et_name.getText().toString().equals(no_info)) {
                        object_change.put("name", "");
                    } else {
                        object_change.put("name", et_name.getText().toString());
                    }
                    if (et_experience.getText().toString().equals(no_info)) {
                        object_change.put("self_introduction", "");
                    } else {
                        object_change.put("self_introduction", et_experience.getText().toString());
                    }
                } catch (JSONException e) {
                    // If a put fails, the toast is shown, but the request below is still sent with
                    // whatever keys were added before the failure.
                    Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "个人信息修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                }

                // Posts the JSON body built above. Its success response only dismisses the dialog
                // and does not reload the résumé.
                String url_changeResumeInfo = "http://203.0.113.10/mobile/oauth/resume/update/" + MyApplication.getInstance().getUserId_2() + "/resume?c=" + MyApplication.getInstance().getResult();
                Request<String> request = new StringRequest(url_changeResumeInfo, RequestMethod.POST);
                request.setDefineRequestBodyForJson(object_change);
                requestQueue.add(changeResumeInfo, request, onResponseListener);

            }
        });
    }

    /**
     * Runs on the background thread started in onResume. It only enqueues the credit-points and
     * résumé requests, whose results arrive through onResponseListener.
     */
    private void getData() {//得到积分信息，个人信息
        //信用积分
        String url_integral = "http://203.0.113.10/client/front/integral/" + MyApplication.getInstance().getUserId_2() + "/overview";
        Request<String> request_integral = NoHttp.createStringRequest(url_integral);
        requestQueue.add(getIntegral, request_integral, onResponseListener);

        //信息完整度
        String url_personalInfo = "http://203.0.113.10/mobile/oauth/resume/" + MyApplication.getInstance().getUserId_2() + "/resume?c=" + MyApplication.getInstance().getResult();
        Request<String> request_personalInfo = NoHttp.createStringRequest(url_personalInfo);
        requestQueue.add(getResumeInfo, request_personalInfo, onResponseListener);
    }

    /**
     * 网络请求的回调
     */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        // Dispatches on the request id. Several branches start the next request, which is how the
        // avatar chain proceeds: getImgKey starts upLoadSingleImg, which starts changeImg, which
        // reloads the personal data.
        @Override
        public void onSucceed(int what, Response<String> response) {
            String result = response.get();
            switch (what) {
                case getPersonalData://得到个人信息
                    // Values found under "data" are shown and also cached under "name", "shopDes"
                    // and "shopImg" with a lifetime argument of 172800. A missing key leaves the
                    // current field and cache entry untouched.
                    JSONObject object1 = JSON.parseObject(result);
                    JSONObject currentEntity = object1.getJSONObject("data");
                    if (currentEntity != null) {
                        if (currentEntity.getString("nickname") != null) {
                            et_nickName.setText(currentEntity.getString("nickname"));
                            ACache.get(MyApplication.getInstance().getApplicationContext()).put("name", currentEntity.getString("nickname"), 172800);

                        }
                        if (currentEntity.getString("signature") != null) {
                            et_sign.setText(currentEntity.getString("signature"));
                            ACache.get(MyApplication.getInstance().getApplicationContext()).put("shopDes", currentEntity.getString("signature"), 172800);
                        }

                        if (currentEntity.getString("avatar") != null) {
                            // The avatar is resized to 200x200 and centred inside those bounds,
                            // with the default drawable shown while it loads and on error.
                            Picasso.with(BYHMyFragmentDetailsPersonalInfoActivity.this).load(Uri.parse(currentEntity.getString("avatar"))).resize(200, 200).centerInside().placeholder(R.drawable.touxiang).error(R.drawable.touxiang).into(iv_icon);
                            ACache.get(MyApplication.getInstance().getApplicationContext()).put("shopImg", currentEntity.getString("avatar"), 172800);
                        }
                    }

                    break;
                case getIntegral:
                    JSONObject object = JSON.parseObject(result);
                    JSONObject jsonObject = object.getJSONObject("data");
                    if (jsonObject != null) {
                        if (jsonObject.getString("integral") != null) {
                            // The points line is set only when "data.integral" is present;
                            // otherwise the label keeps its earlier text.
                            tv_creditIntegral.setText("信用积分:" + jsonObject.getString("integral"));
                        }
                    }


                    break;
                case getResumeInfo:
                    Log.i("result", result);
                    Gson gson = new Gson();
                    // The body is parsed with Gson into ResumeBean and handed to mHandler in a
                    // Bundle as message what 1; handleMessage then fills the résumé fields.
                    resumebean = gson.fromJson(result, ResumeBean.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("resumebean", resumebean);
                    Log.i("result_resumebean", resumebean.toString());
                    Message message = new Message();
                    message.what = 1;
                    message.setData(bundle);
                    mHandler.sendMessage(message);
                    break;
                // A successful nickname or signature update reloads personal data from the server
                // and closes the waiting dialog.
                case changeNickName:
                    getPersonalData();
                    dialog.dismiss();
                    break;
                case changeSign:
                    getPersonalData();
                    dialog.dismiss();
                    break;
                case changeResumeInfo:
                    dialog.dismiss();
                    break;
                case changeImg:
                    getPersonalData();
                    dialog.dismiss();
                    break;
                case getImgKey://得到七牛云的key,用于单独上传图片接口
                    // Reads the key from "data", then uploads file1 as the multipart field
                    // "attachment" to the single-image endpoint with that key in the query.
                    JSONObject jsonObject1 = JSON.parseObject(result);
                    JSONObject data = jsonObject1.getJSONObject("data");
                    qiniuyun_key_prefix_imagekey = data.getString("qiniuyunkey");
                    String url_singleImg = "http://203.0.113.10/file/app/upload/image/single/userextend?qiniuyunkey=" + qiniuyun_key_prefix_imagekey + "&platform=1&c=" + MyApplication.getInstance().getResult();
                    Binary binary = new FileBinary(file1);
                    Request<String> request = new StringRequest(url_singleImg, RequestMethod.POST);
                    request.add("attachment", binary);
                    requestQueue.add(upLoadSingleImg, request, onResponseListener);
                    break;
                case upLoadSingleImg://单独上传图片接口
                    // Takes the uploaded image's "url" and sends it together with the key as the
                    // avatar update body; on success, the changeImg case reloads the personal
                    // data.
                    JSONObject object_img = JSON.parseObject(result);
                    org.json.JSONObject object3 = new org.json.JSONObject();
                    try {
                        object3.put("avatar", object_img.getString("url"));
                        object3.put("qiniuyun_key_prefix_imagekey", qiniuyun_key_prefix_imagekey);
                    } catch (JSONException e) {
                        Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "头像修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                    }
                    String url_changeImg = "http://203.0.113.10/mobile/oauth/userextend/update/" + MyApplication.getInstance().getUserId_2() + "/avatar?c=" + MyApplication.getInstance().getResult();
                    Request<String> request1 = new StringRequest(url_changeImg, RequestMethod.POST);
                    request1.setDefineRequestBodyForJson(object3);
                    requestQueue.add(changeImg, request1, onResponseListener);
                    break;
                default:

                    break;
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Every update branch closes the dialog and shows a toast for its own request.
            // getIntegral puts the placeholder in the points line, and getResumeInfo leaves the
            // fields as they are.
            switch (what) {
                case getIntegral:
                    tv_creditIntegral.setText("暂无信息");
                    break;
                case getResumeInfo:
                    break;
                case changeNickName:
                    dialog.dismiss();
                    Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "昵称修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                    break;
                case changeSign:
                    dialog.dismiss();
                    Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "签名修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                    break;
                case changeResumeInfo:
                    dialog.dismiss();
                    Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "个人信息部分修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                    break;
                case changeImg:
                    dialog.dismiss();
                    Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "头像修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                    break;
                case getImgKey:
                    dialog.dismiss();
                    Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "头像修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                    break;
                case upLoadSingleImg:
                    dialog.dismiss();
                    Toast.makeText(BYHMyFragmentDetailsPersonalInfoActivity.this, "头像修改出了点小问题，请重试一次", Toast.LENGTH_SHORT).show();
                default:
                    break;
            }
        }

        @Override
        public void onFinish(int what) {

        }
    };

    /**
     * 得到个人简历信息后的回调
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the looper of the thread that created the handler, which is the thread that
            // built the activity. Only messages with what 1 whose résumé has a non-null data part
            // are applied.
            if (msg.what == 1 && ((ResumeBean) msg.getData().getSerializable("resumebean")).getData() != null) {
                ResumeBean resumeBean = (ResumeBean) msg.getData().getSerializable("resumebean");
                setresumeData(resumeBean);
            }
        }
    };

    /**
     * Fills the personal and education sections and counts filled values into part2 (out of 6) and
     * part3 (out of 4). A value counts when it is non-null and non-empty. Example: name and email
     * set, sex "未知" and the rest empty gives "2/6".
     */
    private void setresumeData(ResumeBean resume) {

        String no_Info = "暂无信息";
        //信息部分
        if (resume.getData().getName() != null && !"".equals(resume.getData().getName())) {
            et_name.setText(resume.getData().getName());
            part2++;
        } else {
            et_name.setHint(no_Info);
        }
        // Sex "未知" is treated like a missing value, so it is neither shown nor counted, and the
        // placeholder is shown as text.
        if (resume.getData().getSex() != null && !"".equals(resume.getData().getSex()) && !"未知".equals(resume.getData().getSex())) {
            tv_sex.setText(resume.getData().getSex());
            part2++;
        } else {
            tv_sex.setText(no_Info);
        }
        if (resume.getData().getEmail() != null && !"".equals(resume.getData().getEmail())) {
            et_email.setText(resume.getData().getEmail());
            part2++;
        } else {
            et_email.setHint(no_Info);
        }
        if (resume.getData().getAddress() != null && !"".equals(resume.getData().getAddress())) {
            et_address.setText(resume.getData().getAddress());
            part2++;
        } else {
            et_address.setHint(no_Info);
        }
        // The birthday arrives as epoch milliseconds in a string and is formatted in the default
        // time zone; for example "86400000" gives 1970-01-02 in UTC. A non-numeric value throws
        // NumberFormatException.
        if (resume.getData().getBirthday() != null && !"".equals(resume.getData().getBirthday())) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Long time = Long.parseLong(resume.getData().getBirthday());
            String date = format.format(time);
            tv_birthday.setText(date);
            part2++;
        } else {
            tv_birthday.setText(no_Info);
        }
        if (resume.getData().getMobile_number() != null && !"".equals(resume.getData().getMobile_number())) {
            et_phoneNumber.setText(resume.getData().getMobile_number());
            part2++;
        } else {
            et_phoneNumber.setHint(no_Info);
        }
        tv_part2.setText(part2 + "/6");

        //教育部分
        if (resume.getData().getSchool() != null && !"".equals(resume.getData().getSchool())) {
            et_academy.setText(resume.getData().getSchool());
            part3++;
        } else {
            et_academy.setHint(no_Info);
        }
        if (resume.getData().getMajor() != null && !"".equals(resume.getData().getMajor())) {
            et_major.setText(resume.getData().getMajor());
            part3++;
        } else {
            et_major.setHint(no_Info);
        }
        // Self-introduction has no else branch, so an empty value leaves the field as it was.
        if (resume.getData().getSelf_introduction() != null && !"".equals(resume.getData().getSelf_introduction())) {
            et_experience.setText(resume.getData().getSelf_introduction());
            part3++;
        }
        if (resume.getData().getEducational() != null && !"".equals(resume.getData().getEducational())) {
            et_educationBackground.setText(resume.getData().getEducational());
            part3++;
        } else {
            et_educationBackground.setHint(no_Info);
        }
        tv_part3.setText(part3 + "/4");

    }

    /**
     * Fills nickname and signature from the "name" and "desc" extras, counting each present value
     * into part1 out of 2. It also makes the avatar open the photo source dialog.
     */
    private void setPersonal() {//从主界面传过来的信息展示在此
        Intent intent = getIntent();
        //基本信息部分
        if (intent.getStringExtra("name") != null && !intent.getStringExtra("name").equals("")) {
            et_nickName.setText(intent.getStringExtra("name"));
            part1++;
        } else {
            et_nickName.setHint("暂无信息");
        }
        // The user id comes from the application object rather than from the intent, so it is
        // shown even when the extras are missing.
        tv_userId.setText("用户ID:" + MyApplication.getInstance().getUserId_2());

        if (intent.getStringExtra("desc") != null && !intent.getStringExtra("desc").equals("")) {
            et_sign.setText(intent.getStringExtra("desc"));
            part1++;
        } else {
            et_sign.setHint("暂无信息");
        }
        tv_part1.setText(part1 + "/2");
        // The avatar from the "img" extra shows at once and is replaced when the getPersonalData
        // response arrives.
        Picasso.with(MyApplication.getInstance().getApplicationContext()).load(Uri.parse(intent.getStringExtra("img"))).resize(200, 200).centerInside().placeholder(R.drawable.touxiang).into(iv_icon);
        iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCustomAlertDialog();

            }
        });
    }

    /**
     * Creates the request queue and looks up every view; it must run before initListener and
     * setPersonal.
     */
    private void initView() {
        requestQueue = NoHttp.newRequestQueue();
        iv_icon = (ImageView) findViewById(R.id.iv_myInfoEdit_icon);
        tv_cancle = (TextView) findViewById(R.id.tv_myInfoEdit_cancle);
        tv_save = (TextView) findViewById(R.id.tv_myInfoEdit_save);
        tv_part1 = (TextView) findViewById(R.id.tv_myInfoEdit_part1);
        tv_part2 = (TextView) findViewById(R.id.tv_myInfoEdit_part2);
        tv_part3 = (TextView) findViewById(R.id.tv_myInfoEdit_part3);
        tv_sex = (TextView) findViewById(R.id.tv_myInfoEdit_sex);
        tv_birthday = (TextView) findViewById(R.id.tv_myInfoEdit_birthday);
        tv_userId = (TextView) findViewById(R.id.tv_myInfoEdit_userId);
        tv_creditIntegral = (TextView) findViewById(R.id.tv_myInfoEdit_creditIntegral);
        et_name = (EditText) findViewById(R.id.et_myInfoEdit_realName);
        et_sign = (EditText) findViewById(R.id.et_myInfoEdit_sign);
        et_nickName = (EditText) findViewById(R.id.et_myInfoEdit_nickName);
        et_email = (EditText) findViewById(R.id.et_myInfoEdit_email);
        et_address = (EditText) findViewById(R.id.et_myInfoEdit_address);
        et_phoneNumber = (EditText) findViewById(R.id.et_myInfoEdit_phoneNumber);
        et_educationBackground = (EditText) findViewById(R.id.et_myInfoEdit_educationBackground);
        et_academy = (EditText) findViewById(R.id.et_myInfoEdit_academy);
        et_major = (EditText) findViewById(R.id.et_myInfoEdit_major);
        et_experience = (EditText) findViewById(R.id.et_myInfoEdit_experience);
        rl_sex = (RelativeLayout) findViewById(R.id.rl_myInfoEdit_sex);
        rl_birthday = (RelativeLayout) findViewById(R.id.rl_myInfoEdit_birthday);
        iv_background = (ImageView) findViewById(R.id.iv_myInfoEdit_background);
        pullZoomScrollView = (PullZoomScrollView) findViewById(R.id.zoom_myInfoEdit_pullZoomScrollView);
        // The listener removes itself on its first call, so the header setup runs once, after the
        // background image has been laid out and has a size.
        iv_background.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                iv_background.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                pullZoomScrollView.setHeadView(iv_background);
                pullZoomScrollView.setHeight(100);
                pullZoomScrollView.smoothScrollTo(0, 0);
            }
        });
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // Hides the keyboard for whichever view has focus; nothing happens when no view is
        // focused.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Bottom-aligned, slightly transparent dialog with cancel, gallery and camera buttons. Each
     * source button checks its permission and either requests it with the matching code or starts
     * the picker, then closes the dialog.
     */
    private void showCustomAlertDialog() {
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.alpha = 0.9f;
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog_camera);
        Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The gallery path checks write access to external storage, which saveFile later
                // uses. If access is missing, it is requested, and onRequestPermissionsResult
                // opens the gallery once it is granted.
                if (ContextCompat.checkSelfPermission(BYHMyFragmentDetailsPersonalInfoActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {

                    PermissionUtils.getPermission().getCamera(BYHMyFragmentDetailsPersonalInfoActivity.this, SYS_INTENT_REQUEST);

                } else {
                    openPhotoray();

                }
                alertDialog.cancel();
            }
        });
        Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The camera path checks the camera permission. When the permission is granted
                // later, onRequestPermissionsResult starts the capture.
                if (ContextCompat.checkSelfPermission(BYHMyFragmentDetailsPersonalInfoActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {

                    PermissionUtils.getPermission().getCamera(BYHMyFragmentDetailsPersonalInfoActivity.this, CAMERA_INTENT_REQUEST);
                } else {
                    cameraPhoto();
                }
                alertDialog.cancel();
            }
        });
    }

    /**
     * 按屏幕尺寸读取所选图片，显示并保存到本地
     *
     * @param uri
     */
    private void bitmapFactory(Uri uri) {

        // The image is read in two passes over the same URI: with inJustDecodeBounds set, only its
        // size is read into options, and the pixels are decoded afterwards.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//返回空的Bitmap
        try {
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }


        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm); //取得窗口属性

        int width = dm.widthPixels;
        int height = dm.heightPixels;


        // These are the ratios of image size to screen size, rounded up. Sampling applies only
        // when both ratios exceed 1, and the larger one wins: a 4000x3000 image on a 1080x1920
        // screen gives width 4 and height 2, so inSampleSize is 4. A 2000x1000 image gives 2 and
        // 1, so it is decoded at full size.
        int heightRadio = (int) Math.ceil(options.outHeight / (float) height);

        int widthRadio = (int) Math.ceil(options.outWidth / (float) width);

        //获得缩放比例

        if (heightRadio > 1 && widthRadio > 1) {
            if (heightRadio > widthRadio) {
                options.inSampleSize = heightRadio;
            } else {
                options.inSampleSize = widthRadio;
            }
        }
        // Second pass: decodes the pixels using the sample size chosen above.
        options.inJustDecodeBounds = false;
        try {
            InputStream imageStream = getContentResolver().openInputStream(uri);
            Bitmap b = BitmapFactory.decodeStream(imageStream, null, options);
            imageStream.close();

            // The file name is the current time to the millisecond, so separate picks get separate
            // files.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String name = formatter.format(System.currentTimeMillis()) + ".png";

            iv_icon.setImageBitmap(b);

            if (!file1.exists() && !file1.isDirectory()) {
                file1.mkdirs();
            }
            // file1 now points at the saved image, and imgSaved tells onActivityResult to start
            // the upload.
            file1 = saveFile(b, name, "");
            imgSaved = true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cleared first so that only an image saved during this call is uploaded; a cancelled
        // picker or a failed save leaves it false.
        imgSaved = false;
        if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK && data != null) {

            Uri selectedImage = data.getData();
            bitmapFactory(selectedImage);


        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                String name = formatter.format(System.currentTimeMillis()) + ".png";

                // Without an output URI, the capture intent returns a small bitmap in the "data"
                // extra. That bitmap is saved at its own size, and a copy no wider than 80 pixels
                // is shown.
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");

                file1 = saveFile(bitmap, name, "");
                imgSaved = true;

                Bitmap bitmap1 = compressionBigBitmap(bitmap, true);
                iv_icon.setImageBitmap(bitmap1);
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        // Starts the avatar chain only when one of the branches above saved a file.
        if (resultCode == RESULT_OK && data != null && imgSaved) {
            changeImg();
        }
    }

    /**
     * Shows the waiting dialog and requests an image key; the upload continues in onSucceed under
     * getImgKey.
     */
    private void changeImg() {

        showdialog("正在修改头像...");
        String url_changeImg= "http://203.0.113.10/file/app/upload/image/key?c="+MyApplication.getInstance().getResult();
        Request<String> request = new StringRequest(url_changeImg);
        requestQueue.add(getImgKey, request, onResponseListener);

    }

    /**
     * 拍照获取图片
     */
    private void cameraPhoto() {
        // Capture starts only when external storage is mounted, because the result is later saved
        // there.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_INTENT_REQUEST);

        } else {
            Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
        }


    }

    /**
     * Lets any app that supplies an image answer; the result returns to onActivityResult under
     * SYS_INTENT_REQUEST.
     */
    private void openPhotoray() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SYS_INTENT_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked, one permission per request, and a grant restarts
        // the action that asked for it.
        switch (requestCode) {
            case SYS_INTENT_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    openPhotoray();

                } else {
                    Toast.makeText(this, "授权后才能正常使用相册功能，请授权后重试", Toast.LENGTH_SHORT).show();
                }
                return;
            }
            case CAMERA_INTENT_REQUEST: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    cameraPhoto();

                } else {
                    Toast.makeText(this, "授权后才能正常使用拍照功能，请授权后重试", Toast.LENGTH_SHORT).show();
                }
                return;
            }
        }

    }

    /**
     * Creates a new waiting dialog on every call and stores it in dialog, replacing any earlier
     * reference.
     */
    private void showdialog(String string) {
        dialog = new PJCustomDialog(this, R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText(string);
        dialog.show();
    }

    /**
     * 图片压缩，宽度超过80像素时等比缩小到80像素
     */
    private static Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
        // Example: a 160x120 bitmap gives a scale of 0.5 and becomes 80x60; bitmaps 80 pixels wide
        // or narrower come back unchanged.
        if (bitmap.getWidth() > 80) {
            float scaleValue = 80.0f / bitmap.getWidth();
            Matrix matrix = new Matrix();
            matrix.postScale(scaleValue, scaleValue);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }

    /**
     * BitMap对象保存成图片文件
     *
     * @param bm
     * @param fileName 图片名称
     * @param path     地址
     * @throws IOException
     */

    public static File saveFile(Bitmap bm, String fileName, String path)
            throws IOException {
        // Files go into Image_YongRen under external storage plus the path suffix; with "" they
        // land directly in that folder, which is created if absent.
        String subForder = Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen" + path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, fileName);
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }
        // The bitmap is written as JPEG at quality 80, and the stream is flushed and closed before
        // the file is returned; an IOException while writing propagates to the caller.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;

    }

}
