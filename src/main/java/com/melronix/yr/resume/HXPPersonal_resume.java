/*
 * Shows one applicant's résumé for a requirement and lets the publisher accept that applicant.
 * onCreate finds the views, attaches the click listener and reads the applicant id and requirement
 * id from the Intent. It then checks the application status to decide how the accept button looks,
 * and loads the résumé through a callback into setdata. Accepting calls chooseExector, which on
 * success sends the applicant a chat message.
 */
package com.melronix.yr.resume;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.HXPresumData;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.server.AppliRequire;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.WYMhttp;
import com.melronix.yr.server.getApplicatResume;
import com.melronix.yr.view.PJTopActivity;

/**
 * 个人简历详情
 */
public class HXPPersonal_resume extends PJTopActivity implements View.OnClickListener {
    private Button btn_accept;
    private TextView text_name;
    private TextView text_sex;
    private TextView text_birthday;
    private TextView text_address;
    private TextView text_education;
    private ImageView personal_img;
    private TextView text_email;
    private TextView text_introduction;
    private TextView text_majorView;
    private TextView text_mobile;
    private TextView text_school;
    private Button btn_refuse;
    HXPresumData resumedata;
    /**
     * Request code matched in onActivityResult before a remark from the returned Intent is used.
     */
    private static int PERSONNAL_ERSUME = 100009;
    String useridString;
    String requireid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hxppersonal_resume);
        initTopbar("简历详情");
        initView();
        initListener();
        // The ids must be read before getview and getdata, because both build their requests from
        // them.
        Intent intent = getIntent();
        useridString = intent.getStringExtra("userid");
        requireid = intent.getStringExtra("requireid");
        getview();
        getdata();

    }

    private void getview() {
        WYMhttp wymhttp = new WYMhttp();
        String ur = "http://203.0.113.10/mobile/oauth/requireorder/executoer/status?require_id=" + requireid + "&executor_id=" + MyApplication.getInstance().getUserId_2() + "&c=" + MyApplication.getInstance().getResult();
        // If the returned text equals the fixed already-applied message, the accept button is
        // hidden; any other text relabels it instead.
        if (wymhttp.getresult(ur).equals("你已申请过该应用")) {
            btn_accept.setVisibility(View.GONE);
        }else{
            btn_accept.setText("接收申请");
        }

    }

    private void getdata() {
        HXPHttpServer server = new HXPHttpServer();

        // The résumé arrives through a callback, and setdata fills the views only when it runs.
        server.getOneApplicatResume(useridString, new getApplicatResume() {
            @Override
            public void getapplicatresume(HXPresumData data) {
                 resumedata = data;
                setdata(resumedata);
            }

        });
    }

    /**
     * 监听类
     */
    private void initListener() {
        btn_accept.setOnClickListener(this);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Must run before initListener and getview, which both use btn_accept.
        btn_accept = (Button) findViewById(R.id.btn_accept);
        text_name = (TextView) findViewById(R.id.text_pernal_name);
        text_sex = (TextView) findViewById(R.id.text_pernal_sex);
        text_birthday = (TextView) findViewById(R.id.text_birthday);
        text_address = (TextView) findViewById(R.id.text_address);
        text_education = (TextView) findViewById(R.id.text_pernal_education);
        personal_img = (ImageView) findViewById(R.id.img_personal_img);
        text_email = (TextView) findViewById(R.id.text_email);
        text_introduction = (TextView) findViewById(R.id.text_introduce);
        text_majorView = (TextView) findViewById(R.id.text_pernal_major);
        text_mobile = (TextView) findViewById(R.id.text_mobilephone);
        text_school = (TextView) findViewById(R.id.text_school);
    }


    /**
     * 加在数据赋值
     */
    void setdata(HXPresumData data) {

        // Each text field shows a not-filled-in label when its value is empty, and the value
        // itself otherwise.
        if (data.getUsername().equals("")) {
            text_name.setText("未填写");
        } else {
            text_name.setText(data.getUsername());

        }
        if (data.getSex().equals("")) {
            text_sex.setText("未填写");
        } else {
            text_sex.setText(data.getSex());
        }
        if (data.getEducation().equals("")) {
            text_education.setText("未填写");
        } else {
            text_education.setText(data.getEducation());
        }
        if (data.getAddress().equals("")) {
            text_address.setText("未填写");
        } else {
            text_address.setText(data.getAddress());
        }
        // Birthday and major are written without the empty check; birthday goes through string
        // concatenation.
        text_birthday.setText("" + data.getBirthday());
        if (data.getEmail().equals("")) {
            text_email.setText("未填写");

        } else {
            text_email.setText(data.getEmail());
        }
        if (data.getSelfIntroducation().equals("")) {
            text_introduction.setText("未填写");
        } else {
            text_introduction.setText(data.getSelfIntroducation());
        }
        text_majorView.setText(data.getMajor());
        if (data.getMobile_number().equals("")) {
            text_mobile.setText("未填写");
        } else {
            text_mobile.setText(data.getMobile_number());
        }
        if (data.getSchool().equals("")) {
            text_school.setText("未填写");
        } else {
            text_school.setText(data.getSchool());
        }
        // The photo loads only when a URL is present, scaled into 200x200 with placeholder and
        // error images.
        if (data.getPhoto() != null) {
            Picasso.with(this).load(Uri.parse(data.getPhoto())).resize(200, 200)
                    .centerInside()
                    .placeholder(R.drawable.icon_green)
                    .error(R.drawable.noimage_round_h).into(personal_img);
        }


    }

    @Override
    protected void initTopbar(String text) {
        super.initTopbar(text);

    }

    /**
     * 接受申请，备注固定为“无”
     */
    private void alertEditDialog() {
        // Accepting from the button always sends the fixed remark, with no dialog for input.
        chooseExector(requireid, useridString, "无");


    }

    private void alertDialog(String text) {
        // Simple message dialog whose only button closes it.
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


    /**
     * 选择为执行者并且可以备注信息
     * ，备注信息为空可以不备注
     * java.lang.String requireid  需要id
     * java.lang.String executor_id 执行者id
     * java.lang.String remark 备注
     */
    private void chooseExector(String require_id, final String executor_id, String remark) {
        final HXPHttpServer ser = new HXPHttpServer();
        ser.choose_exec_order(require_id, executor_id, remark, new AppliRequire() {
            @Override
            public void getResult(int i) {

                // Result 0 means chosen, 2 means a choice was already made, and any other value is
                // a failure.
                if (i == 0) {
                    // Sends a text chat message to the executor id as the recipient, telling the
                    // applicant they were chosen.
                    EMMessage message=
                            EMMessage.createTxtSendMessage("恭喜, 您报名的订单已经被我选中了, 赶紧执行任务吧！",
                                    executor_id);
                    EMClient.getInstance().chatManager().sendMessage(message);
                    alertDialog("选择成功");
                    // The button stays visible but is relabelled, while the already-chosen case
                    // hides it.
                    btn_accept.setText("已经接受申请");
                } else if (i == 2) {
                    alertDialog("您已经选择过一次");
                    btn_accept.setVisibility(View.GONE);

                } else {
                    alertDialog("选择失败");

                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_accept:
                alertEditDialog();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to this request code is used; its "changeAfterInfo" extra becomes
        // the remark passed to chooseExector.
        if (requestCode == PERSONNAL_ERSUME && resultCode == RESULT_OK) {
            String str = data.getStringExtra("changeAfterInfo");
            Log.e("sfuis:", str);
            chooseExector(requireid, useridString, str);
        }
    }
}
