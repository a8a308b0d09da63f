/*
 * An activity where a worker rates the employer of a finished order and sends the rating to the
 * server. onCreate binds the views and reads the serialized "order" extra, then Operating fills
 * the title, price, employer ID and cover image and wires the submit button. A tap reads the
 * rating and remark, builds a JSON body, and POSTs it to the employer-comment endpoint for the
 * order's require id. On success it opens the main activity; on failure, or when the rating is
 * zero, it only shows a toast.
 */
package com.melronix.yr.filedatafragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.view.PJTopActivity;

import java.io.UnsupportedEncodingException;

import org.apache.http.entity.StringEntity;

/**
 * description:用户评价
 */

public class WYMEvaluategeneral extends PJTopActivity {
    private Button bt_up;
    private TextView tv_type, tv_title,
            tv_time, tv_money, tv_name;
    private EditText tv_r;
    private int score;
    private RatingBar ratingBar_1;
    private String remark = "";
    /**
     * Read from the "order" intent extra; it may be null, so both the fill step and the submit
     * handler check it first.
     */
    hxpOrderRequireCollection order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wymevaluategeneral);
        initTopbar("雇员评价");
        initView();
        order = (hxpOrderRequireCollection) getIntent().getSerializableExtra("order");
        // Must follow initView and the extra lookup, because it writes to the bound views and
        // reads order.
        Operating();
    }

    private void Operating() {
        if (order != null && order.getRequirevo() != null
                && order.getRequirevo().getRequireEntity() != null) {
            tv_title.setText(order.getRequirevo().getRequireEntity().getTitle() + "");
            tv_money.setText(order.getRequirevo().getRequireEntity().getPrice() + "");
            // The ID is shown on its own line below the label.
            tv_name.setText("雇主ID\n" + order.getRequireorderEntity().getRequire_user_id());
            // The cover image is scaled to 200x200; if loading fails, the placeholder drawable is
            // shown.
            Picasso.with(this).load(order.getRequirevo().getRequireEntity().getCoverimagename()).resize(200, 200).
                    error(R.drawable.noimage_round_h).into((ImageView) findViewById(R.id.img_appraisal_orderimg_1));
        }
        bt_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the order entity there is no require id to put in the URL, so the tap
                // does nothing.
                if (order == null || order.getRequireorderEntity() == null) {
                    return;
                }
                //提交时读取评分与评语
                score = (int) ratingBar_1.getRating();
                // An empty comment box yields an empty remark, which is still sent.
                remark = String.valueOf(tv_r.getText() + "");
                //评价雇主
                String ur = "http://203.0.113.10/mobile/oauth/commenttobuyer/" + order.getRequireorderEntity().getRequire_id() + "/comment?" +
                        "c=" + MyApplication.getInstance().getResult();
                // Only a nonzero score is posted; otherwise the user is told the rating is
                // required.
                if (score != 0) {
                    RequestParams params = new RequestParams();
                    JSONObject object = new JSONObject();
                    //评价者ID
                    object.put("from_user_id", MyApplication.getInstance().getUserId_2());
                    //目标ID 任务ID，
                    object.put("from_subject_id", order.getRequireorderEntity().getRequire_id());
                    //评语接受者ID
                    object.put("to_user_id", order.getRequireorderEntity().getRequire_user_id());
                    //评分
                    object.put("score", score);
                    //评价
                    object.put("remark", remark);
                    // Declares the body as JSON, so the server parses the fields below instead of
                    // form parameters.
                    params.addHeader("Content-Type", "application/json");
                    // The checked exception is required by the StringEntity constructor; Java
                    // always supports UTF-8, so the catch is not reached.
                    try {
                        //将请求体放入里面
                        params.setBodyEntity(new StringEntity(object.toString(), "UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    Log.d("WYMUR", ur);
                    // The application's shared HttpUtils sends the request; the callbacks below
                    // report its outcome.
                    MyApplication.getInstance().getHttpUtils().send(
                            HttpRequest.HttpMethod.POST,
                            ur, params,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> responseInfo) {
                                    // The response body is not read, so any reply the library
                                    // counts as success leads to the main screen.
                                    Intent intent=new Intent(WYMEvaluategeneral.this,PJMainActivity.class);
                                    startActivity(intent);
                                    Toast.makeText(WYMEvaluategeneral.this, "评论提交成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onFailure(HttpException e, String s) {
                                    // Failure is logged with the exception text and shown as a
                                    // toast; the user can tap submit again.
                                    Log.d("WYMERRoR", e + "");
                                    Toast.makeText(WYMEvaluategeneral.this, "评论提交失败", Toast.LENGTH_SHORT).show();
                                }
                            }
                    );
                } else {
                    Toast.makeText(WYMEvaluategeneral.this, "评分不能为空", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    private void initView() {
        tv_title = (TextView) findViewById(R.id.text_appraisal_ordertitle_1);
        tv_time = (TextView) findViewById(R.id.text_appraisal_ordercreatetime_1);
        tv_money = (TextView) findViewById(R.id.text_appraisal_orderprice_money);
        tv_name = (TextView) findViewById(R.id.text_appraisal_ordername_1);
        tv_r = (EditText) findViewById(R.id.edit_appraisal_message_1);
        ratingBar_1 = (RatingBar) findViewById(R.id.ratingBar_appraisal_orderRatingBarall_1);
        bt_up = (Button) findViewById(R.id.button_e_up);
    }


}
