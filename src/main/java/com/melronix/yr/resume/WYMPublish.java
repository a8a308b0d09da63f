/*
 * Shows an order's progress from the worker's side: the order in the "order" intent extra fills
 * the header, and its user status code decides how far a staged progress display is highlighted.
 * onCreate binds the views, asks the server whether evaluation is allowed, then paints the stages.
 * onStart then wires the buttons, so the stage painting decides through aBoolean whether upload
 * and navigation become clickable. The stage routines build on one another: getChange paints
 * execution, getChange_O adds review, and getChange_1 or getChange_2 add the final result and
 * reveal the evaluate button, whose enabled state comes from the network reply.
 */
package com.melronix.yr.resume;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.BYHNavigationActivity;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.filedatafragment.activity.WYMEvaluategeneral;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.view.PJTopActivity;

public class WYMPublish extends PJTopActivity implements View.OnClickListener {
    private CircleImageView top_image;

    private TextView text_station_top;// 任务阶段
    private TextView text_name_order;// 任务名称
    private TextView text_number_order;// 任务编号
    /**
     * Read once in onCreate and forwarded unchanged to the upload and evaluation screens.
     */
    private hxpOrderRequireCollection order;// 接收过来的参数

    private TextView t1;
    /**
     * Starts true and is cleared only by getChange; operateOnclick reads it to decide whether
     * upload and navigation get click handlers.
     */
    private boolean aBoolean = true;// 是否执行上方布局状态
    private TextView text_station_execution2;

    private Button button_up;// 上传材料
    private Button button_navigation;

    private RadioButton radio_complete_pending;
    private ImageView image_complete_pending;
    private TextView text_complete;//对方正在审核等待执行状态
    private TextView text_p;//审核执行情况 更改文字颜色
    private TextView text_complete_pending1;
    private TextView text_complete_pending2;

    private RadioButton radio_qualified;//审核执行情况
    private ImageView image_qualified;
    private TextView text_qualified;
    private TextView textr_qualified;//审核执行情况双
    private TextView text_qualified1;
    private TextView text_qualified2;

    private RadioButton radio_success;
    private TextView text_success;
    private Button button_evaluate;//评价按钮

    /**
     * Task coordinates taken from the requirement entity and handed to the navigation screen; they
     * stay 0 when operateData finds no entity.
     */
    private double mLat = 0;
    private double mLng = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_station);
        order = (hxpOrderRequireCollection) getIntent().getSerializableExtra("order");
        initTopbar("订单进程", this, R.drawable.myrelease_chat);
        // initView must run before getIsEvaluate and operateData, because both write to the bound
        // views.
        initView();
        // The request is asynchronous, so its reply can arrive after operateData has painted the
        // stages; it only changes the evaluate button's enabled state, never its visibility, so
        // the two don't overwrite each other.
        getIsEvaluate();
        operateData();
    }

    /**
     * Asks the server whether this order can be commented on: to_user_id is the requirement
     * owner's id, from_subject_id is the order id, and c is the value from
     * MyApplication.getResult().
     */
    private void getIsEvaluate() {
        // The logged URL leaves out the c parameter, so the log does not show the exact request
        // sent.
        Log.e("IsEvaluateUrl", "http://203.0.113.10/mobile/oauth/commenttobuyer/sign/comment?to_user_id=" + order.getRequireorderEntity().getRequire_user_id() + "&from_subject_id=" + order.getRequireorderEntity().getId());
        MyApplication.getInstance().
                getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/mobile/oauth/commenttobuyer/sign/comment?to_user_id=" + order.getRequireorderEntity().getRequire_user_id() + "&from_subject_id=" + order.getRequireorderEntity().getId() + "&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {

                String str = responseInfo.result;
                // A flag of "000000" enables the evaluate button and any other flag disables it;
                // visibility is set separately by the stage routines, so a shown button can still
                // be disabled.
                String flag = JSON.parseObject(str).getString("flag");
                if ("000000".equals(flag)) {
                    button_evaluate.setEnabled(true);
                } else {
                    button_evaluate.setEnabled(false);

                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // On failure the button keeps the enabled state the layout gave it.
                Log.e("IsEvaluate", "onFailure: " + s, e);
                Toast.makeText(WYMPublish.this, "获取评价状态失败，请检查网络", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void operateData() {
        // When requirement data is missing, the title falls back to "未知" and mLat and mLng stay 0.
        if (order != null && order.getRequirevo() != null && order.getRequirevo() != null && order.getRequirevo().getRequireEntity() != null) {
            text_name_order.setText(order.getRequirevo().getRequireEntity().getTitle());
            mLat = order.getRequirevo().getRequireEntity().getLat();
            mLng = order.getRequirevo().getRequireEntity().getLng();
        } else {
            text_name_order.setText("未知");
        }
        // The cover loads asynchronously and is scaled to fit 200 by 200 without cropping; with no
        // image name, the view keeps its layout image.
        if (order != null && order.getRequirevo() != null && order.getRequirevo().getRequireEntity() != null && order.getRequirevo().getRequireEntity().getCoverimagename() != null) {
            Picasso.with(this)
                    .load(Uri.parse(order.getRequirevo().getRequireEntity().getCoverimagename() + ""))
                    .resize(200, 200)
                    .centerInside()
                    .placeholder(R.drawable.downloadimg_round_m)//设置正在下载时，图片显示的效果
                    .error(R.drawable.noimg_round_m)
                    .into(top_image);
        }
        text_number_order.setText(order.getRequireorderEntity().getDocno());
        // Status mapping, for example: "1" paints the execution stage; "2" goes through case 3 and
        // paints up to the success result; "0" passes 0, which matches no case, so the layout
        // stays as inflated and aBoolean stays true. "-1" and every other code paint the failure
        // result.
        if (order.getUserobject().getStatusCode().equals("0")) {
            text_station_top.setText(order.getUserobject().getStatusName() + "");
            changeStation_view(0);
        } else if (order.getUserobject().getStatusCode().equals("1")) {
            text_station_top.setText(order.getUserobject().getStatusName() + "");
            changeStation_view(1);
        } else if (order.getUserobject().getStatusCode().equals("2")) {
            text_station_top.setText(order.getUserobject().getStatusName() + "");
            text_station_top.setText(order.getUserobject().getStatusName() + "");
            changeStation_view(3);
        } else if (order.getUserobject().getStatusCode().equals("-1")) {
            //审核不合格
            text_station_top.setText(order.getUserobject().getStatusName() + "");
            getChange_2();
            textr_qualified.setText("任务审核不合格");
            text_success.setText("任务失败");
        } else {
            //审核不合格
            text_station_top.setText(order.getUserobject().getStatusName() + "");
            textr_qualified.setText("任务审核不合格");
            getChange_2();
            text_success.setText("任务失败");
        }
    }

    /**
     * Maps a stage number to a paint routine; only 1, 2 and 3 change anything.
     */
    private void changeStation_view(int intExtra) {
        switch (intExtra) {
            case 1://执行过程

                text_complete.setTextColor(Color.parseColor("#11cd6e"));
                getChange();
                break;
            case 2:

                text_complete.setVisibility(View.VISIBLE);
                getChange_O();
                break;
            case 3:
                text_complete.setTextColor(Color.parseColor("#11cd6e"));
                text_qualified.setTextColor(Color.parseColor("#11cd6e"));
                getChange_1();
                break;
        }
    }

    /**
     * Failure result: calls getChange_O first, then replaces the waiting message that getChange
     * left in text_complete with the dissatisfied message, so this order of steps decides which
     * text stays visible.
     */
    private void getChange_2() {
        getChange_O();
        text_complete.setTextColor(Color.parseColor("#11cd6e"));
        text_qualified.setTextColor(Color.parseColor("#11cd6e"));
        text_success.setTextColor(Color.parseColor("#11cd6e"));
        textr_qualified.setTextColor(Color.parseColor("#11cd6e"));

        text_qualified.setText("你的任务被认定为不合格");
        text_complete.setText("很遗憾，对方对你的工作不满意");
        button_evaluate.setVisibility(View.VISIBLE);//评价显示
        radio_qualified.setBackgroundResource(R.drawable.order_circle_progress_green);
        radio_success.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_qualified2.setBackgroundColor(Color.parseColor("#11cd6e"));
    }

    /**
     * Success result: like getChange_2, it runs getChange_O first so its own text_complete message
     * replaces the waiting message, then shows the evaluate button.
     */
    private void getChange_1() {
        getChange_O();
        text_success.setTextColor(Color.parseColor("#11cd6e"));
        textr_qualified.setTextColor(Color.parseColor("#11cd6e"));
        text_qualified.setText("你的任务完成得非常完美，请再接再励");
        text_complete.setText("恭喜，对方对你的工作很满意");
        button_evaluate.setVisibility(View.VISIBLE);//评价显示
        radio_qualified.setBackgroundResource(R.drawable.order_circle_progress_green);
        radio_success.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_qualified2.setBackgroundColor(Color.parseColor("#11cd6e"));
    }

    /**
     * Review stage: runs the execution stage first, then highlights the connector lines and marker
     * leading to the qualified step.
     */
    private void getChange_O() {
        getChange();
        text_complete_pending2.setBackgroundColor(Color.parseColor("#11cd6e"));
        radio_qualified.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_qualified1.setBackgroundColor(Color.parseColor("#11cd6e"));
        image_qualified.setBackgroundResource(R.drawable.messageprocespoint_green);
    }

    /**
     * Execution stage, the base of every other stage routine: clearing aBoolean here means onStart
     * attaches no upload or navigation listeners, and both buttons switch to the button_order
     * background.
     */
    private void getChange() {
        aBoolean = false;
        t1.setText("您已上传任务材料");
        text_complete.setText("对方正在审核执行情况，请耐心等待");
        button_up.setBackgroundResource(R.drawable.button_order);
        button_navigation.setBackgroundResource(R.drawable.button_order);
        text_p.setTextColor(Color.parseColor("#11cd6e"));
        text_station_execution2.setBackgroundColor(Color.parseColor("#11cd6e"));
        radio_complete_pending.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_complete_pending1.setBackgroundColor(Color.parseColor("#11cd6e"));
        image_complete_pending.setBackgroundResource(R.drawable.messageprocespoint_green);
    }

    private void initView() {
        top_image = (CircleImageView) findViewById(R.id.image_cricle_top);
        text_station_top = (TextView) findViewById(R.id.text_order_station_top);
        text_name_order = (TextView) findViewById(R.id.text_name_order_station_top);
        text_number_order = (TextView) findViewById(R.id.text_number_order_station_top);
        t1 = (TextView) findViewById(R.id.t1);
        text_station_execution2 = (TextView) findViewById(R.id.text_execution_2);
        button_up = (Button) findViewById(R.id.button_execution_up);
        button_navigation = (Button) findViewById(R.id.button_navigation);
        radio_complete_pending = (RadioButton) findViewById(R.id.radio_complete_pending);
        image_complete_pending = (ImageView) findViewById(R.id.image_complete_pending);
        text_complete = (TextView) findViewById(R.id.text_complete_pending);
        text_p = (TextView) findViewById(R.id.text_p);
        text_complete_pending1 = (TextView) findViewById(R.id.text_complete_pending1);
        text_complete_pending2 = (TextView) findViewById(R.id.text_complete_pending2);
        radio_qualified = (RadioButton) findViewById(R.id.radio_qualified);
        image_qualified = (ImageView) findViewById(R.id.image_qualified);
        text_qualified = (TextView) findViewById(R.id.text_qualified);
        textr_qualified = (TextView) findViewById(R.id.textr_qualified);
        text_qualified1 = (TextView) findViewById(R.id.text_qualified1);
        text_qualified2 = (TextView) findViewById(R.id.text_qualified2);

        radio_success = (RadioButton) findViewById(R.id.radio_success);
        radio_qualified = (RadioButton) findViewById(R.id.radio_qualified);
        text_success = (TextView) findViewById(R.id.text_success);
        button_evaluate = (Button) findViewById(R.id.button_evaluate);
    }

    /**
     * Runs after onCreate, so aBoolean already reflects the order status; it runs again each time
     * the screen returns to the foreground, attaching the same handlers again.
     */
    @Override
    protected void onStart() {
        super.onStart();
        operateOnclick();
    }

    private void operateOnclick() {
        if (aBoolean) {
            button_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转
                    Intent upload_material = new Intent(WYMPublish.this, HXPUpload_Material.class);
                    // The upload screen gets the same order object this screen received.
                    upload_material.putExtra("order", order);
                    startActivity(upload_material);

                }
            });
            // Sends the stored coordinates with isHaveMissionAdd set to true; when there was no
            // requirement entity, the coordinates sent are 0, 0.
            button_navigation.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WYMPublish.this, BYHNavigationActivity.class);
                    intent.putExtra("isHaveMissionAdd", true);
                    intent.putExtra("lat", mLat);
                    intent.putExtra("lng", mLng);
                    startActivity(intent);
                }
            });
        }
        // The evaluate handler is attached at every status; whether a press is possible depends on
        // the visibility set by the stage routines and the enabled state set by getIsEvaluate.
        button_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent appraisal = new Intent(WYMPublish.this, WYMEvaluategeneral.class);
                appraisal.putExtra("order", order);
                appraisal.putExtra("hxpcode", "");
                startActivity(appraisal);
            }
        });
    }

    /**
     * Receives clicks from the top bar that initTopbar set up in onCreate with this activity and
     * the chat icon; it opens a chat keyed by the requirement owner's user id, and does nothing
     * when any link in that chain is null.
     */
    @Override
    public void onClick(View v) {
        //订单聊天
        if (order != null && order.getRequirevo() != null && order.getRequirevo().getRequireEntity() != null && order.getRequirevo().getRequireEntity().getUser_id() != null) {
            Intent intent = new Intent(this, HXPChatActivity.class);
            //通过对方ID配置聊天界面
            intent.putExtra("id", order.getRequirevo().getRequireEntity().getUser_id());
            startActivity(intent);
        }
    }
}
