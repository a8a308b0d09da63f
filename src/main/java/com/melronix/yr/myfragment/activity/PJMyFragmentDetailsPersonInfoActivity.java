/*
 * Shows and edits the signed-in user's profile. The nickname, manifesto and avatar come from the
 * launching intent's extras. Points and resume fields are fetched over HTTP on every resume.
 * Nickname and manifesto edits go through a separate edit screen; its result is shown at once and
 * then posted to the server. Avatar changes run through a bottom dialog, a permission check, the
 * gallery or camera, a JPEG saved under external storage in file1, and then a two-step upload. The
 * edit requests share the dialog field, and the avatar path relies on file1 being set before
 * getPhoto runs.
 */
package com.melronix.yr.myfragment.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.ResumeBean;
import com.melronix.yr.filedatafragment.activity.WYMmodify;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.ResumeMsg;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.PJTopActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;

/**
 * 个人信息界面
 */
public class PJMyFragmentDetailsPersonInfoActivity extends PJTopActivity {

    /**
     * 修改个人资料昵称
     */
    private static int PERSONINFO_EDIT_NICKNAME = 1001;
    /**
     * 修改个人资料宣言
     */
    private static int PERSONINFO_EDIT_MAINFESTO = 1002;


    /**
     * Last nickname sent to the server, compared in onActivityResult so an unchanged value is not
     * posted again. It starts empty rather than from the intent's name, so the first returned
     * nickname is posted even if it matches what was shown.
     */
    private String nickname="";


    /**
     * Last manifesto sent to the server, used the same way as nickname for request code 1002.
     */
    private String declaration="";
    private LinearLayout ll_jump;
    private TextView nickNameTv;
    private TextView maniFestoTv;
    private TextView integralTv;
    private TextView discreditTv;
    private TextView nameTv;
    private TextView sexTv;
    private TextView phoneTv;
    private TextView schoolTv;
    private TextView majorTv;
    private TextView educationalTv;
    private TextView residenceTv;
    private TextView experienceTv;

    private TextView mailkboxTv;

    private TextView textzfnumber;

    /**
     * Wait dialog created by showdialog and dismissed by gethttp's callbacks; only the most
     * recently shown one is held here.
     */
    private PJCustomDialog dialog;
    private TextView educationLevelTv;


    private RelativeLayout rl_img;
    private RelativeLayout llname;
    private RelativeLayout lln;
    private CircleImageView c_image;
    /**
     * Latest resume returned by the server, also written to ACache when it has data.
     */
    private ResumeBean resum;
    /**
     * Created in initView, so it exists before onResume calls setResume.
     */
    private WYMusHttpSever ushttp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details_personinfo);
        initTopbar("我的资料");
        // initView must run before setPersonal and modifyother, because both use the views it
        // looks up.
        initView();

        setPersonal();

        modifyother();
    }

    /**
     * 设置昵称和个性宣言的修改入口
     */
    private void modifyother() {
        // 昵称修改框
        llname.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both edit entries open the same edit screen and pass the row's view id as "id"
                // so it can tell which field is being edited, plus the current text as "mystring".
                Intent intent = new Intent(PJMyFragmentDetailsPersonInfoActivity.this,
                        PJMyFragmentDetailsPersonInfoEditActivity.class);
                // 将需要显示的数据传递到修改信息的界面
                intent.putExtra("id", R.id.rl_personinfo_nickname1);
                intent.putExtra("mystring", nickNameTv.getText());
                // The result comes back to onActivityResult, where the literal case 1001 must keep
                // matching this constant.
                startActivityForResult(intent, PERSONINFO_EDIT_NICKNAME);
            }
        });
        // 个性签名修改框
        lln.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent(PJMyFragmentDetailsPersonInfoActivity.this,
                        PJMyFragmentDetailsPersonInfoEditActivity.class);
                // 将需要显示的数据传递到修改信息的界面
                intent.putExtra("id", R.id.rl_personinfo_manifesto1);
                intent.putExtra("mystring", maniFestoTv.getText());
                // Matched by the literal case 1002 in onActivityResult.
                startActivityForResult(intent, PERSONINFO_EDIT_MAINFESTO);
            }
        });

    }
    /**
     * 获取个人简历
     */
    private void setResume() {

        // The URL is built on each call from the current user id and the getResult value, which is
        // passed as the query parameter c.
        String ur = "http://203.0.113.10/mobile/oauth/resume/" + MyApplication.getInstance().getUserId_2() + "/resume?c=" +
       MyApplication.getInstance().getResult();
        ushttp.personal(PJMyFragmentDetailsPersonInfoActivity.this, ur, new HXPGetresultinfo() {

            @Override
            public void getResultInfo(Object result) {
                // The callback's result is cast directly, so personal must deliver a ResumeBean
                // here.
                resum = (ResumeBean) result;

                // When data is null the views keep their previous text and the cache is left as it
                // was.
                if(resum.getData() != null){
                    setresumeData(resum);
                    // Any code reading this cached resume must use the same key, "byhwym10".
                    ACache.getInstance(MyApplication.getInstance().getApplicationContext()).put("byhwym10",resum);
                }
            }
        });
    }

    // 显示成功保存后的数据
    private void setresumeData(ResumeBean resum) {
        // Placeholder for empty fields; only the address branch uses this variable, the other
        // branches repeat the literal.
        String notFilled = "未填写";

        // TextUtils.isEmpty treats null and "" alike, so a missing name shows "姓名：未填写".
        if (!TextUtils.isEmpty(resum.getData().getName())) {
            nameTv.setText("姓名："+resum.getData().getName());
        } else {
            nameTv.setText("姓名："+"未填写");
        }
        if (!TextUtils.isEmpty(resum.getData().getSex())) {
            sexTv.setText("性别："+resum.getData().getSex());
        } else {
            sexTv.setText("性别："+"未填写");
        }
        if (!TextUtils.isEmpty(resum.getData().getEmail())) {
            mailkboxTv.setText("邮箱："+resum.getData().getEmail());
        } else {
            mailkboxTv.setText("邮箱："+"未填写");
        }
        if (!TextUtils.isEmpty(resum.getData().getAddress())) {
            residenceTv.setText("地址："+resum.getData().getAddress());
        } else {
            residenceTv.setText("地址："+notFilled);
        }
        if (!TextUtils.isEmpty(resum.getData().getSchool())) {
            educationalTv.setText("院校："+resum.getData().getSchool());
        } else {
            educationalTv.setText("院校："+"未填写");
        }
        if (!TextUtils.isEmpty(resum.getData().getMobile_number())) {
            phoneTv.setText("电话："+resum.getData().getMobile_number());
        } else {
            phoneTv.setText("电话："+"未填写");
        }
        if (!TextUtils.isEmpty(resum.getData().getMajor())) {
            majorTv.setText("专业："+resum.getData().getMajor());
        } else {
            majorTv.setText("专业："+"未填写");
        }
        if (!TextUtils.isEmpty(resum.getData().getSchool())) {
            schoolTv.setText("学校："+resum.getData().getSchool());
        } else {
            schoolTv.setText("学校："+"未填写");
        }
        // educationalTv and schoolTv point at the same view (see initView), so this is the last
        // write to it. A non-empty school shows "院校：" plus the school, and an empty one shows only
        // "院校：" with no placeholder.
        if(!TextUtils.isEmpty(resum.getData().getSchool())){
            educationalTv.setText("院校："+resum.getData().getSchool());
        }else {
            educationalTv.setText("院校：");
        }
        // The self-introduction goes under the work-experience label, with a line break after the
        // label only when there is text.
        if(!TextUtils.isEmpty(resum.getData().getSelf_introduction())){
            experienceTv.setText("工作经历：\n"+resum.getData().getSelf_introduction());
        }else {
            experienceTv.setText("工作经历："+"未填写");
        }
        // An empty education value leaves just the label, "学历：".
        if (!TextUtils.isEmpty(resum.getData().getEducational())) {
            educationLevelTv.setText("学历："+resum.getData().getEducational());
        } else{
            educationLevelTv.setText("学历："+"");
        }
        // The listener is set again on each successful load and replaces the previous one; before
        // the first load with data, tapping this row does nothing.
        ll_jump.setOnClickListener(new OnClickListener() {
            //点击跳转到修改界面
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PJMyFragmentDetailsPersonInfoActivity.this,WYMmodify.class);
                startActivity(intent);
            }
        });
    }
    /**
     * 初始化自定义组件
     */
    private void initView() {
        // Set up here so setResume, which runs later from onResume, has a client.
        ushttp = new WYMusHttpSever();
        ll_jump = (LinearLayout) findViewById(R.id.ll_jump);
        nickNameTv = (TextView) findViewById(R.id.tv_personinfo_nickname1);
        rl_img = (RelativeLayout) findViewById(R.id.iv_personinfo_img);
        c_image = (CircleImageView) findViewById(R.id.img_personal);
        maniFestoTv = (TextView) findViewById(R.id.tv_personinfo_manifesto1);
        llname = (RelativeLayout) findViewById(R.id.rl_personinfo_nickname1);
        lln = (RelativeLayout) findViewById(R.id.rl_personinfo_manifesto1);
        integralTv = (TextView) findViewById(R.id.tv_personinfo_integral);
        discreditTv = (TextView) findViewById(R.id.tv_personinfo_discredit);
        nameTv = (TextView) findViewById(R.id.tv_personinfo_name1);
        sexTv = (TextView) findViewById(R.id.tv_personinfo_sex1);
        phoneTv = (TextView) findViewById(R.id.tv_personinfo_phone_number1);
        educationLevelTv = (TextView) findViewById(R.id.tv_personinfo_s);
        schoolTv = (TextView) findViewById(R.id.tv_personinfo_school1);
        majorTv = (TextView) findViewById(R.id.tv_personinfo_major1);
        // Uses the same id as schoolTv, so both fields refer to one TextView.
        educationalTv = (TextView) findViewById(R.id.tv_personinfo_school1);
        residenceTv = (TextView) findViewById(R.id.tv_personinfo_residence1);
        experienceTv = (TextView) findViewById(R.id.tv_personinfo_work_experience1);
        mailkboxTv = (TextView) findViewById(R.id.tv_personinfo_mailkbox1);

    }

    /**
     * 设置默认状态
     *
     * @param name
     * @return
     */
    private String isNull(String name) {
        // Maps "" to the placeholder and returns anything else unchanged. Callers that prefix ""
        // to a missing extra get the text "null", which is not empty and so is shown as is.
        return name.equals("") ? "未填写" : name;
    }

    /**
     * 个人信息界面设置数据
     */
    private void setPersonal() {
        // 获取个人信息界面的所有信息
        Intent intent = getIntent();
        // 设置昵称
        nickNameTv.setText(isNull("" + intent.getStringExtra("name")));
        // 设置个性宣言
        maniFestoTv.setText(isNull("" + intent.getStringExtra("desc")));
        //设置头像
        Picasso.with(MyApplication.getInstance().getApplicationContext()).load(Uri.parse(intent.getStringExtra("img"))).resize(200,200).centerInside().placeholder(R.drawable.touxiang).into(c_image);//动态加载用户选择的头像
        // 设置图片选取框
        rl_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // 弹出选择头像来源的对话框
                showCustomAlertDialog();
            }
        });


    }

    /**
     * 获取用户积分等信息
     */
    private void getintegal(){
        // Used only for the log line; the request below rebuilds the same string.
        String ur = "http://203.0.113.10/client/front/integral/" + MyApplication.getInstance().getUserId_2() +
                "/overview";
        Log.d("WYMUR",ur);

        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/client/front/integral/" + MyApplication.getInstance().getUserId_2() + "/overview",
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // Reads the "data" object; if it is absent, both point views keep their
                        // current text.
                        JSONObject jsonObject = JSON.parseObject(result).getJSONObject("data");
                        if (jsonObject != null) {
                            if (jsonObject.getString("integral") != null) {
                                integralTv.setText(jsonObject.getString("integral"));
                            }
                            if (jsonObject.getString("integral_minus") != null) {
                                // The deduction is shown with a leading minus, so "12" becomes
                                // "-12".
                                discreditTv.setText("-"+jsonObject.getString("integral_minus"));
                            }
                        }

                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        // On failure, fixed fallback texts are shown instead of leaving the fields
                        // blank.
                        integralTv.setText("500");
                        discreditTv.setText("-0");

                        Log.d("WYMERROR",e+"");
                    }
                });

    }
    /**
     * 返回数据时候的判断
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Image results are handled first. The checks below then handle edit results by request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
        //本地图片
        if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK && null != data) {
            Uri selectedImage = data.getData();
            // 获取相册选择的图片
            File previousFile = file1;
            bitmapFactory(selectedImage);
            if (file1 != previousFile) {
                getPhoto();
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK && data != null) {
            try {
                //图片的命名
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                // The pattern gives a 17-digit timestamp down to milliseconds, followed by ".png".
                String name = formatter.format(System.currentTimeMillis())+".png";
                //图片对象
                Bitmap bitmap = (Bitmap) data.getExtras().get("data");
                // 保存图片
                file1 = saveFile(bitmap, name, "");
                //压缩后的图片对象
                Bitmap bitmap1 = compressionBigBitmap(bitmap,true);
                c_image.setImageBitmap(bitmap1);
                getPhoto();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Any result other than RESULT_OK ends here, so a cancelled edit leaves the fields and the
        // saved values untouched.
        if (("").equals(requestCode) || resultCode != RESULT_OK) {
            return;
        } else {
            switch (requestCode) {
                case 1001:
                    // The new nickname is shown before the server answers; an empty value displays
                    // the placeholder.
                    nickNameTv.setText(isNull(data.getStringExtra("changeAfterInfo")));
                    if (!nickname.equals(data.getStringExtra("changeAfterInfo"))){
                        nickname = data.getStringExtra("changeAfterInfo");
                        // Uri.encode escapes the value for the query string, so "a b" is sent as
                        // "a%20b".
                        String nickurl = "http://203.0.113.10/mobile/oauth/userextend/update/" +
                                MyApplication.getInstance().getUserId_2() + "/nickname" +
                                "?nickname="+Uri.encode(nickname)+"&c="+MyApplication.getInstance().getResult();
                        try {
                            // The wait dialog is shown before the request so gethttp's callbacks
                            // have one to dismiss. The 100 ms sleep blocks the calling thread
                            // before sending.
                            showdialog("正在修改...");
                            Thread.sleep(100);
                            gethttp(nickurl);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1002:
                    maniFestoTv.setText(isNull(data.getStringExtra("changeAfterInfo")));
                     // Read once and used as the new declaration if it differs from the last value
                     // sent.
                     String decl = data.getStringExtra("changeAfterInfo");
                    if(!declaration.equals(data.getStringExtra("changeAfterInfo"))){
                        declaration = decl;
                        String personal = "http://203.0.113.10/mobile/oauth/userextend/update/" +
                                MyApplication.getInstance().getUserId_2() + "/signature" +
                                "?signature="+Uri.encode(declaration)+"&c="+MyApplication.getInstance().getResult();

                        try {
                            showdialog("正在修改...");
                            Thread.sleep(100);
                            gethttp(personal);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
                case 1003:
                    String code;
                    // Toasts the returned value when it equals the current text; otherwise it
                    // toasts the current text. There is no break, so control falls into default,
                    // which only breaks.
                    if(textzfnumber.getText().toString().trim().equals(isNull(data.getStringExtra("changeAfterInfo")))){
                        textzfnumber.setText(isNull(data.getStringExtra("changeAfterInfo")));
                        code = data.getStringExtra("changeAfterInfo");
                    }else {
                        code = ""+textzfnumber.getText().toString().trim()+"";
                    }
                    Toast.makeText(this, code, Toast.LENGTH_SHORT).show();

                default:
                    break;
            }
        }

    }

    /**
     * Each call replaces the dialog field, so later dismissals act on the newest dialog.
     */
    private void showdialog(String string) {
        dialog = new PJCustomDialog(this, R.style.MyDialog, R.layout.tip_wait_dialog);
        dialog.setText(string);
        dialog.show();
    }

    /**
     * 请求网络修改用户头像以外的数据
     * @param url
     */
    private void gethttp(String url) {
        // All parameters travel in the URL query; the POST carries no body.
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, url, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException e, String s) {
                // The failure toast is followed by a 300 ms wait before the dialog is dismissed.
                try {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试", Toast.LENGTH_SHORT).show();
                    Thread.sleep(300);
                    dialog.dismiss();
                } catch (InterruptedException e1) {
                    e1.printStackTrace();
                }

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "修改成功", Toast.LENGTH_SHORT).show();
                dialog.dismiss();
            }
        });

    }

    /**
     * Two requests in a row: first fetch an upload key, then upload file1 with that key to the
     * avatar update URL, and toast the outcome. The camera and gallery paths set file1 just before
     * calling this.
     */
    private void getPhoto() {
        try {

            Thread.sleep(100);
            // Uses a fresh HttpUtils instead of the application's shared one.
            HttpUtils httpUtils = new HttpUtils();
            String url_1 = "http://203.0.113.10/file/app/upload/image/key" + "?c=" + MyApplication.getInstance().getResult();
            httpUtils.send(HttpRequest.HttpMethod.GET, url_1, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    JSONObject jsonObject = JSON.parseObject(result);
                    // The key is taken from data.qiniuyunkey in the first response.
                    String qiniuyun_key_prefix_imagekey = jsonObject.getJSONObject("data").getString("qiniuyunkey");


                    WYMusHttpSever sever = new WYMusHttpSever();
                    String url_2 = "http://203.0.113.10/mobile/oauth/userextend/update/" +
                            MyApplication.getInstance().getUserId_2() + "/avatar" + "?c=" + MyApplication.getInstance().getResult();
                    // Uploads whatever file1 points at now, which is the file most recently saved
                    // by saveFile.
                    sever.photoUpload(url_2, qiniuyun_key_prefix_imagekey, file1, new ResumeMsg() {
                        @Override
                        public void getResume(Boolean issuccess) {
                            if (issuccess) {
                                Toast.makeText(PJMyFragmentDetailsPersonInfoActivity.this, "修改成功", Toast.LENGTH_SHORT).show();

                            } else {
                                Toast.makeText(PJMyFragmentDetailsPersonInfoActivity.this, "请稍后再修改", Toast.LENGTH_SHORT).show();
                            }

                        }
                    });


                }

                // If the key request fails, the user gets no message and nothing is uploaded.
                @Override
                public void onFailure(HttpException e, String s) {

                }
            });
        } catch (InterruptedException e) {
            e.printStackTrace();
        }


    }

    /**
     * 选择头像来源（相册或拍照）的对话框
     */
    //自定义dialog
    private void showCustomAlertDialog() {
        // show() is called first so the window exists and its content can be replaced with the
        // camera dialog layout.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        // The dialog is drawn at 90% opacity and sits at the bottom of the screen.
        lp.alpha = 0.9f;
        win.setAttributes(lp);

        win.setContentView(R.layout.dialog_camera);
        //取消
        Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        //照片
        Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Without storage permission, the request goes through PermissionUtils with
                // SYS_INTENT_REQUEST. onRequestPermissionsResult then opens the gallery once the
                // first result is granted.
                if (ContextCompat.checkSelfPermission(PJMyFragmentDetailsPersonInfoActivity.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getPermission().getCamera(PJMyFragmentDetailsPersonInfoActivity.this, SYS_INTENT_REQUEST);
                } else {
                    openPhotoray();
                }
                alertDialog.cancel();
            }
        });

        Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same pattern, keyed on CAMERA_INTENT_REQUEST, starts the camera after the
                // camera permission is granted.
                if (ContextCompat.checkSelfPermission(PJMyFragmentDetailsPersonInfoActivity.this,
                        Manifest.permission.CAMERA)
                        != PackageManager.PERMISSION_GRANTED) {
                    PermissionUtils.getPermission().getCamera(PJMyFragmentDetailsPersonInfoActivity.this, CAMERA_INTENT_REQUEST);
                } else {
                    cameraPhoto();
                }
                alertDialog.cancel();
            }
        });
    }

    //权限申请
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the same codes as the activity results. Only grantResults[0] is checked, and an
        // empty array, as when the request is interrupted, counts as denied.
        switch (requestCode) {
            case SYS_INTENT_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openPhotoray();
                } else {
                    // Permission Denied
                    Toast.makeText(this, "授权后才能正常使用相册功能，请授权后重试", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case CAMERA_INTENT_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraPhoto();
                } else {
                    Toast.makeText(this, "授权后才能正常使用拍照功能，请授权后重试", Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                break;

        }
    }

    //判断SD卡是否可用。
    private void cameraPhoto() {
        // Capture requires mounted external storage, because the result is saved under IMAGEPATH.
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        startActivityForResult(intent, CAMERA_INTENT_REQUEST);
    }

    //系统相册
    private void openPhotoray() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, SYS_INTENT_REQUEST);

    }

    /**
     * 宽度大于80像素的图片按比例缩小到80像素宽
     */
    private static Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
        // Only images wider than 80 px are scaled, keeping the aspect ratio; for example, 200x150
        // uses scale 0.4 and gives 80x60.
        if (bitmap.getWidth() > 80) {
            float scaleValue = 80 / ((float) (bitmap.getWidth()));
            Matrix matrix = new Matrix();
            matrix.postScale(scaleValue, scaleValue);
            Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            int w = destBitmap.getWidth();
            int h = destBitmap.getHeight();
            bitmap = destBitmap;
        }
        return bitmap;
    }

    /**
     * @param bm
     * @param fileName 图片的名字
     * @param finalPath 图片的子路径
     * @return
     * @throws IOException 保存图片
     */
    public static File saveFile(Bitmap bm, String fileName, String finalPath) throws IOException {
        // With an empty finalPath, the file goes straight into IMAGEPATH.
        String subForder = PJMyFragmentDetailsPersonInfoActivity.IMAGEPATH + finalPath;

        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, fileName);
        if (!myCaptureFile.exists()) {
            // FileOutputStream truncates an existing file, so a file with the same name is
            // overwritten.
            myCaptureFile.createNewFile();
        }
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        // The data is always written as JPEG at quality 80, whatever extension the name has.
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();
        return myCaptureFile;

    }

    // 获取SD卡根目录
    private static final String IMAGEPATH = Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen";

    /**
     * Request code for the camera, used both for the activity result and for the permission
     * result; it must differ from SYS_INTENT_REQUEST.
     */
    private final int CAMERA_INTENT_REQUEST = 0X00FF02;


    /**
     * Starts as the folder path itself and is replaced by each saved image file. The check at
     * onActivityResult compares against this reference.
     */
    private File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
    /**
     * Request code for the gallery, shared with the storage-permission request.
     */
    private final int SYS_INTENT_REQUEST = 0X00FF01;


    /**
     * 图片选填
     */
    private void bitmapFactory(Uri uri) {
        /**
         * 获取本地图片到自定义的控件
         */

        //设置 只解码图片的边框，而不解码图片本身，所以图片将不会被加载到内存，仅是计算图片大小
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the width and height into options, without allocating pixels.
        options.inJustDecodeBounds = true;
        try {
            InputStream boundsStream = getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(boundsStream, null, options);
            boundsStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        //获取窗口的大小，并创建窗口管理对象
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        //取得窗口的属性
        int width = dm.widthPixels; //窗口的宽度
        int height = dm.heightPixels; //窗口高度
        //Math.ceil 向上取值
        int heightRadio = (int) Math.ceil(options.outHeight / (float) height);
        int widthRadio = (int) Math.ceil(options.outWidth / (float) width);
        // 如果与屏幕的比例都大于1，则需要缩放Options.inSampleSize,以减少内存的占用。
        if (heightRadio > 1 && widthRadio > 1) {
            if (heightRadio > widthRadio) {
                options.inSampleSize = heightRadio;
            } else {
                options.inSampleSize = widthRadio;
            }
        }
        //这个设置 将不再只解码图片边框，而是解码全部的图片
        options.inJustDecodeBounds = false;

        try {
            //获取图片转换为Bitmap
            InputStream imageStream = getContentResolver().openInputStream(uri);
            Bitmap bitmap;
            try {
                bitmap = BitmapFactory.decodeStream(imageStream, null, options);
            } finally {
                imageStream.close();
            }

            /**
             * 存放图片
             * 新建文件存储图片
             */
            //图片的命名
            SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            String name = formatter.format(System.currentTimeMillis()) + ".png";

            // The decoded bitmap is shown right away, before it is saved.
            c_image.setImageBitmap(bitmap);
            // This creates the folder only while file1 still holds the initial folder path; after
            // the first save, file1 names an existing file and this is skipped.
            if (!file1.exists() && !file1.isDirectory()) {
                file1.mkdirs();
            }
            // Reassigning file1 only after a successful save is what onActivityResult checks to
            // decide whether to upload.
            file1 = saveFile(bitmap, name, "");


        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }



    @Override
    protected void onResume() {
        super.onResume();
        // Both requests run on every resume, so points and resume fields refresh after returning
        // from WYMmodify or any other screen.
        getintegal();
        setResume();
    }
}
