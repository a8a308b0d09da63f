/*
 * Screen for binding or editing a payment account, made up of an account and a real name. On every
 * resume it queries the existing binding on a new thread and, if one is found, fills the labels,
 * hints and fields. Tapping a row hides its stored-value label. The top bar's confirm action
 * merges any typed text over the stored values, checks that both are non-empty, and POSTs them as
 * JSON to the create-or-modify endpoint. email, mobile_number and pay_type are never edited here;
 * they are sent back as last loaded from the server.
 */
package com.melronix.yr.filedatafragment.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.ZHBpayData;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.view.PJTopActivity;
import com.melronix.yr.view.WYMTextView;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

public class ZHBPayInformationaActivity extends PJTopActivity {
    private WYMTextView text_name;
    private WYMTextView text_account;
    private String account = "";
    private String email = "";

    private String mobile_number = "";
    /**
     * Defaults to 1; infoView replaces it with the server's value when a binding exists.
     */
    private int pay_type = 1;

    private String realname = "";
    private String user_id = "";
    private LinearLayout linear_name;
    private LinearLayout linear_account;
    private EditText edit_name;
    private EditText edit_account;
    private ZHBpayData zhBpayData;
    private RequestParams params;
    /**
     * Screen title; the "zfb" intent extra replaces it when present.
     */
    String text="绑定支付宝";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zfbpay);
        if (getIntent().getStringExtra("zfb")!=null){
            text=getIntent().getStringExtra("zfb");
        }
        // The top bar's confirm button is the only trigger for validation and upload.
        initTopbar(text, "确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upInformation();
            }
        });
        initView();


    }

    /**
     * Row click listeners are set on every start, so each start replaces the previous ones. A tap
     * hides the label showing the stored value, and nothing on this screen shows it again.
     */
    @Override
    protected void onStart() {
        super.onStart();


        linear_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            text_name.setVisibility(View.GONE);

            }
        });
        linear_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                text_account.setVisibility(View.GONE);

            }
        });


    }


    /**
     * Typed text wins over the stored value only when it is non-empty after trimming. For example,
     * with a stored account "a1", an empty edit field leaves "a1", while typing " b2 " sets "b2".
     * When both the label and the edit field are empty, the field is left as it was.
     */
    private void getupinfo() {

        if (text_name.getText().toString().trim().equals("") && edit_name.getText().toString().trim().equals("")) {
            // 空值提示在 upInformation 中统一处理
        } else {
            if (!edit_name.getText().toString().trim().equals("") && !edit_name.getText().toString().trim().equals(realname)) {
                realname = edit_name.getText().toString().trim();
            }
        }
        if (text_account.getText().toString().trim().equals("") && edit_account.getText().toString().trim().equals("")) {

            // 空值提示在 upInformation 中统一处理
        } else {
            if (!edit_account.getText().toString().trim().equals("") && !edit_account.getText().toString().trim().equals(account)) {
                account = edit_account.getText().toString().trim();
            }
        }
    }

    /**
     * Checks the account before the name, so when both are empty only the account message appears.
     */
    private void upInformation() {

        getupinfo();

        if (account.equals("")){
            tastShow(0);
        }else if (realname.equals("")){
            tastShow(1);
        }else{
            tastShow(2);
        }

    }

    /**
     * Codes 0 and 1 only show a validation toast. Any other code builds and sends the bind
     * request.
     */
    private void tastShow(int i) {
        switch (i) {
            case 0:
                Toast.makeText(ZHBPayInformationaActivity.this, "账号不能为空", Toast.LENGTH_SHORT).show();
                break;
            case 1:
                Toast.makeText(ZHBPayInformationaActivity.this, "请填写姓名", Toast.LENGTH_SHORT).show();
                break;
            default:
                JSONObject object_change = new JSONObject();
                object_change.put("account", account);
                object_change.put("email", email);
                object_change.put("mobile_number", mobile_number);
                object_change.put("pay_type", pay_type);
                object_change.put("realname", realname);
                // The user id is read from MyApplication at send time rather than from the user_id
                // field.
                object_change.put("user_id", MyApplication.getInstance().getUserId_2());

                params = new RequestParams();
                // 设置请求类型

                params.addHeader("Content-Type", "application/json");
                try {
                    params.setBodyEntity(new StringEntity(
                            object_change.toString(), "UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Log.i("change", object_change.toString());
                String ur = "http://203.0.113.10/mobile/oauth/bind/thirdpay/create/and/modify?c=" + MyApplication.getInstance().getResult();


                MyApplication.getInstance().getHttpUtils().send(
                        HttpRequest.HttpMethod.POST,// 设置请求方式
                        ur,
                        params,
                        new RequestCallBack<String>() {

                            @Override
                            public void onFailure(HttpException e, String s) {
                                Toast.makeText(ZHBPayInformationaActivity.this, "网络不给力，请稍候再试", Toast.LENGTH_LONG).show();

                            }

                            // finish() is called before the body is parsed, so the toast appears
                            // as the screen closes. A missing "data" object in the response is
                            // reported as a failure even though the HTTP call succeeded.
                            @Override
                            public void onSuccess(ResponseInfo<String> responseInfo) {

                                finish();
                                JSONObject object = JSON.parseObject(responseInfo.result);
                                JSONObject object1 = object.getJSONObject("data");
                                if (object1 == null) {
                                    Toast.makeText(ZHBPayInformationaActivity.this, "网络不给力，请稍候再试", Toast.LENGTH_LONG).show();

                                } else {
                                    Toast.makeText(ZHBPayInformationaActivity.this, "绑定成功", Toast.LENGTH_SHORT).show();
                                }

                            }


                        }
                );


        }
    }

    private void initView() {
        linear_name = (LinearLayout) findViewById(R.id.ll_personinfo_name_1);
        linear_account = (LinearLayout) findViewById(R.id.ll_personinfo_account);
        text_account = (WYMTextView) findViewById(R.id.tv_personinfo_account);
        text_name = (WYMTextView) findViewById(R.id.tv_personinfo_name_1);

        edit_name = (EditText) findViewById(R.id.ed_personinfo_name);
        edit_account = (EditText) findViewById(R.id.ed_personinfo_account);


    }

    /**
     * Requeries the binding every time the screen resumes, so returning to it reloads server
     * values over any untyped state. The request is started from a new thread, and the result is
     * passed to infoView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        new Thread(new Runnable() {
            @Override
            public void run() {
                String ur = "http://203.0.113.10/mobile/oauth/bind/thirdpay/query?user_id=" + MyApplication.getInstance().getUserId_2() + "&c=" + MyApplication.getInstance().getResult();
                WYMusHttpSever wyMusHttpSever = new WYMusHttpSever();
                wyMusHttpSever.zhPayInformation(ZHBPayInformationaActivity.this, ur, new HXPGetresultinfo() {
                    @Override
                    public void getResultInfo(Object result) {
                        zhBpayData = (ZHBpayData) result;
                        infoView(zhBpayData);
                    }
                });
            }
        }).start();

    }

    /**
     * Uses only the first entry of the returned list, and only when both its account and real name
     * are non-null. It then replaces all five stored fields and shows the values both as label
     * text and as edit-field hints.
     */
    private void infoView(ZHBpayData zhBpayData) {
        if (zhBpayData.getData().size() != 0) {
            if (zhBpayData.getData().get(0).getAccount() != null && zhBpayData.getData().get(0).getRealname() != null) {
                account = zhBpayData.getData().get(0).getAccount();
                mobile_number = zhBpayData.getData().get(0).getMobile_number();
                pay_type = zhBpayData.getData().get(0).getPay_type();
                realname = zhBpayData.getData().get(0).getRealname();
                email = zhBpayData.getData().get(0).getEmail();

                text_name.setText(realname);
                text_account.setText(account);
                edit_name.setHint(realname);
                edit_account.setHint(account);

            }
        }

    }
}
