/*
 * Shows one order passed in the intent as a four-step progress view (execution, completion
 * pending, review, result) and offers the actions that fit its status. onCreate reads the order,
 * binds the views, asks the server whether a review may be written, and paints the steps. Painting
 * also sets the aBool/aBoolean/aBool_isok flags. onStart then calls operateOnlick, which uses
 * those flags to wire either the reminder button or the material-check button. It also wires the
 * review, call and chat actions. The order must come before onStart, because the flags decide
 * which listener gets installed.
 */
package com.melronix.yr.resume;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WYMOrderSteationBean;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.HxpJpush;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The top bar's click listener is this activity, so its onClick opens a chat with the worker.
 */
public class WYMApplied extends PJTopActivity implements View.OnClickListener {

    private CircleImageView top_image;
    private RadioButton radio_execution;
    private ImageView image_station_execution;
    private TextView text_station_execution1;
    private TextView text_station_top;
    private TextView text_name_order;
    private TextView text_number_order;
    private TextView text_station_execution2;
    private RadioButton radio_complete_pending;
    private ImageView image_complete_pending;
    private TextView text_complete;
    private TextView text_complete_pending1;
    private TextView text_complete_pending2;
    private TextView textr_qualified;
    private RadioButton radio_qualified;
    private ImageView image_qualified;
    private TextView text_qualified;
    private TextView text_qualified1;
    private TextView text_qualified2;
    private TextView text_success;
    private Button button_evaluate;
    private TextView text_pr;
    private Button button_pendingr;
    private Button button_up;

    private RadioButton radio_success;
    private TextView text_name;
    /**
     * The order being shown, read from the "order" intent extra; most methods read through its
     * nested parts, and some skip the null checks.
     */
    private WYMOrderSteationBean.DataBean.ItemsBean order;
    private int code;
    private RelativeLayout relate;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_station_require);
        // Title plus chat icon; passing this makes onClick below the handler for the icon.
        initTopbar("订单进程", this, R.drawable.myrelease_chat);
        // getSerializableExtra gives null when the extra is missing; operateData and the click
        // handlers test for that, but getIsEvaluate does not.
        order = (WYMOrderSteationBean.DataBean.ItemsBean) getIntent().getSerializableExtra("order");
        initView();
        // Runs asynchronously and only toggles button_evaluate; operateData must finish before
        // onStart, since the flags it sets choose the listeners.
        getIsEvaluate();
        operateData();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs after onCreate and again each time the activity comes back to the foreground;
        // setOnClickListener replaces earlier listeners, while aBoolean keeps its value across
        // calls.
        operateOnlick();
    }

    /**
     * True until a reminder is attempted or getChange runs; while true, tapping button_up tries to
     * push a reminder, and afterwards it only shows the "don't remind too often" toast.
     */
    private boolean aBoolean = true;
    /**
     * Set only by getChange, which every status code except 0 reaches; in operateOnlick, true
     * means button_pendingr opens the material check screen, and false means button_up sends
     * reminders.
     */
    private boolean aBool = false;


    /**
     * Asks the comment endpoint whether this user may review the worker for this order. to_user_id
     * and from_subject_id come from the order entity, and c comes from the application's stored
     * result.
     */
    private void getIsEvaluate() {
        Log.e("url", "http://203.0.113.1/mobile/oauth/commenttoseller/sign/comment?to_user_id=" + order.getRequireOrderEntity().getRequire_user_id() + "&from_subject_id=" + order.getRequireOrderEntity().getId());
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/mobile/oauth/commenttoseller/sign/comment?to_user_id=" + order.getRequireOrderEntity().getRequire_user_id() + "&from_subject_id=" + order.getRequireOrderEntity().getId() + "&c=" + MyApplication.getInstance().getResult(),
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String str = responseInfo.result;
                        Log.e("efla", str);
                        String flag = JSON.parseObject(str).getString("flag");
                        // Only flag "000000" enables the review button and any other flag disables
                        // it; a failed request leaves the button as it was.
                        if ("000000".equals(flag)) {
                            button_evaluate.setEnabled(true);
                        } else {
                            button_evaluate.setEnabled(false);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });

    }

    /**
     * Example: status 1 runs getChange, so aBool is true; button_pendingr opens the check screen
     * and button_up gets no listener here. With status 0, aBool stays false, so button_up sends
     * reminders and button_pendingr gets none.
     */
    private void operateOnlick() {
        if (aBool) {
            button_pendingr.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(WYMApplied.this, HXPChectMaterial.class);
                    intent.putExtra("ordercode", order.getRequireOrderEntity().getId());
                    intent.putExtra("mycode", order.getResumeDisplayVO().getResumeEntity().getUser_id());
                    intent.putExtra("orderis", aBool_isok);
                    Log.d("WYMis...", "" + aBool_isok);
                    startActivity(intent);
                }
            });
        } else {
            // One server object serves every tap on button_up for as long as this listener lives.
            final HXPHttpServer server = new HXPHttpServer();
            button_up.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The nested checks guard what the push needs: a non-zero worker user id for
                    // the registration lookup, and the order title for the message text.
                    if (aBoolean) {
                        if (order != null) {
                            if (order.getResumeDisplayVO() != null) {
                                if (order.getResumeDisplayVO().getResumeEntity() != null) {
                                    if (order.getResumeDisplayVO().getResumeEntity().getUser_id() != 0) {
                                        if (order.getRequireEntityDisplayVO() != null && order.getRequireEntityDisplayVO().getRequireEntity() != null) {
                                            if (order.getRequireEntityDisplayVO().getRequireEntity().getTitle() != null) {

                                                // Looks up the worker's push registration id
                                                // asynchronously; the callback gets it as an Object
                                                // and casts it to String.
                                                server.lookRegisterId("" + order.getResumeDisplayVO().getResumeEntity().getUser_id(), new HXPGetresultinfo() {
                                                    @Override
                                                    public void getResultInfo(Object result) {

                                                        String registerid = (String) result;
                                                        List<String> list = new ArrayList<>();
                                                        HashMap<String, String> ha = new HashMap<>();
                                                        ha.put("", "");
                                                        list.add(registerid);
                                                        // Builds a push for every platform, aimed at the
                                                        // single registration id, with the order title in
                                                        // the message text and a reminder caption; it is
                                                        // then sent through the same server object.
                                                        JSONObject object = HxpJpush.getInstance()
                                                                .setplatform("all")
                                                                .pushToDevice("亲，请尽快完成【" + order.getRequireEntityDisplayVO().getRequireEntity().getTitle() + "】这个订单", "催单消息", list, ha);
                                                        server.sendJpush(object);
                                                        Log.e("re", object.toString());
                                                        Toast.makeText(WYMApplied.this, "催单成功", Toast.LENGTH_SHORT).show();
                                                    }
                                                });

                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // Cleared as soon as the lookup is started, or when a check fails, so only
                        // the first tap per activity instance tries to send; later taps reach the
                        // toast below.
                        aBoolean = false;
                    } else {
                        Toast.makeText(WYMApplied.this, "少侠请淡定，不要频繁催单", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
        // Opens the appraisal screen with the whole order and an empty hxpcode; whether a tap gets
        // here depends on the enabled state set by getIsEvaluate.
        button_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent appraisal = new Intent(WYMApplied.this, HXPAppraisal_order.class);
                appraisal.putExtra("order", order);
                appraisal.putExtra("hxpcode", "");
                startActivity(appraisal);
            }
        });
        // Prefers calling the worker's mobile number and falls back to chat when no usable number
        // exists.
        relate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (order != null) {
                    if (order.getResumeDisplayVO() != null) {
                        if (order.getResumeDisplayVO().getResumeEntity() != null) {
                            if (order.getResumeDisplayVO().getResumeEntity().getMobile_number() != null && !"".equals(order.getResumeDisplayVO().getResumeEntity().getMobile_number())) {
                                // Without CALL_PHONE, the permission is requested with request
                                // code 56786 and no call is placed on this tap; the user must tap
                                // again after granting it.
                                if (ActivityCompat.checkSelfPermission(WYMApplied.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                                    PermissionUtils.getPermission().getPhone(WYMApplied.this, 56786);
                                } else {
                                    if (order.getResumeDisplayVO().getResumeEntity().getMobile_number() != null) {
                                        if (!order.getResumeDisplayVO().getResumeEntity().getMobile_number().equals("")) {
                                            Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + order.getResumeDisplayVO().getResumeEntity().getMobile_number()));
                                            if (ActivityCompat.checkSelfPermission(WYMApplied.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                }
                                // Returning here skips the chat fallback whenever a non-empty
                                // number exists, even when this tap only requested the permission.
                                return;
                            }
                        }
                    }
                }
                // Reached when any link on the way to the mobile number is null or the number is
                // empty; the chat still needs a non-zero user id.
                Toast.makeText(WYMApplied.this, "无法拨号，请试试聊天", Toast.LENGTH_SHORT).show();
                if (order != null) {
                    if (order.getResumeDisplayVO() != null) {
                        if (order.getResumeDisplayVO().getResumeEntity() != null) {
                            if (order.getResumeDisplayVO().getResumeEntity().getUser_id() != 0) {
                                Intent chat = new Intent(WYMApplied.this, HXPChatActivity.class);
                                chat.putExtra("id", order.getResumeDisplayVO().getResumeEntity().getUser_id() + "");
                                startActivity(chat);
                            }
                        }
                    }
                }
            }
        });
    }


    /**
     * Fills the header and paints the steps from the user object's status code. The mapping is: 0
     * changes nothing; 1 goes to changeStation_view(1); 2 goes to changeStation_view(3). Both -1
     * and any other code go to getChange_2, with the failure texts.
     */
    private void operateData() {
        if (order != null) {
            if (order.getResumeDisplayVO() != null) {
                if (order.getResumeDisplayVO().getResumeEntity() != null) {
                    if (order.getResumeDisplayVO().getResumeEntity().getName() != null) {
                        text_name.setText(order.getResumeDisplayVO().getResumeEntity().getName() + "");
                    }
                }
            }
        }
        if (order != null) {
            if (order.getRequireEntityDisplayVO() != null) {
                if (order.getRequireEntityDisplayVO().getRequireEntity() != null) {
                    if (order.getRequireEntityDisplayVO().getRequireEntity().getTitle() != null) {
                        text_name_order.setText(order.getRequireEntityDisplayVO().getRequireEntity().getTitle() + "");
                    } else {
                        // The title falls back to a placeholder text when missing.
                        text_name_order.setText("未知");
                    }
                    if (order.getRequireEntityDisplayVO().getRequireEntity().getCoverimagename() != null) {
                        // The cover is resized to fit 200x200 inside the circular header image,
                        // with drawables for loading and error.
                        Picasso.with(this).load(Uri.parse(order.getRequireEntityDisplayVO().getRequireEntity().getCoverimagename() + "")).resize(200, 200).centerInside()
                                .placeholder(R.drawable.downloadimg_round_m).error(R.drawable.noimg_round_m).into(top_image);
                    }
                    // The order entity and user object are used here without null checks, unlike
                    // the resume and requirement parts above.
                    text_number_order.setText("" + order.getRequireOrderEntity().getDocno());
                    if (order.getUserObject().getStatusCode() == 0) {
                        text_station_top.setText(order.getUserObject().getStatusName());
                        changeStation_view(0);
                    } else if (order.getUserObject().getStatusCode() == 1) {
                        text_station_top.setText(order.getUserObject().getStatusName());
                        changeStation_view(1);

                    } else if (order.getUserObject().getStatusCode() == 2) {
                        text_station_top.setText(order.getUserObject().getStatusName());
                        // Status 2 maps to case 3, which reaches the passed-review state through
                        // getChange_1.
                        changeStation_view(3);
                    } else if (order.getUserObject().getStatusCode() == -1) {
                        text_station_top.setText("" + order.getUserObject().getStatusName());
                        getChange_2();
                        textr_qualified.setText("任务审核不合格");
                        text_success.setText("任务失败");

                    } else {
                        text_station_top.setText("" + order.getUserObject().getStatusName());
                        textr_qualified.setText("任务审核不合格");
                        getChange_2();
                        text_success.setText("任务失败");
                    }
                }
            }
        }
    }

    /**
     * The cases build on one another. Case 1 calls getChange; case 2 calls getChange_O, which
     * calls getChange; case 3 calls getChange_1, which calls getChange_O. Case 0 leaves the layout
     * defaults.
     */
    private void changeStation_view(int i) {
        switch (i) {
            case 0:
                break;
            case 1:
                // Every highlighted step uses this same hex color, matching the green progress
                // drawables.
                text_complete.setTextColor(Color.parseColor("#11cd6e"));
                getChange();
                break;
            case 2:
                text_complete.setTextColor(Color.parseColor("#11cd6e"));
                text_qualified.setTextColor(Color.parseColor("#11cd6e"));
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
     * Painting for status -1 and unknown codes: everything getChange_O does, then the review and
     * result steps are marked with the rejected text and the review button is shown.
     */
    private void getChange_2() {
        getChange_O();
        text_complete.setTextColor(Color.parseColor("#11cd6e"));
        text_success.setTextColor(Color.parseColor("#11cd6e"));
        textr_qualified.setTextColor(Color.parseColor("#11cd6e"));
        button_evaluate.setTextColor(Color.parseColor("#11cd6e"));
        textr_qualified.setTextColor(Color.parseColor("#11cd6e"));
        text_qualified.setText("经您审核不合格");
        button_evaluate.setVisibility(View.VISIBLE);
        radio_qualified.setBackgroundResource(R.drawable.order_circle_progress_green);
        radio_success.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_qualified2.setBackgroundColor(Color.parseColor("#11cd6e"));

    }

    /**
     * Painting for status 2: everything getChange_O does, then the review and result steps are
     * marked with the passed text and the review button is shown.
     */
    private void getChange_1() {
        getChange_O();
        text_success.setTextColor(Color.parseColor("#11cd6e"));
        textr_qualified.setTextColor(Color.parseColor("#11cd6e"));
        text_qualified.setText("您已审核合格");
        button_evaluate.setVisibility(View.VISIBLE);

        radio_qualified.setBackgroundResource(R.drawable.order_circle_progress_green);
        radio_success.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_qualified2.setBackgroundColor(Color.parseColor("#11cd6e"));
    }

    /**
     * Review-finished state: everything getChange does, then aBool_isok is cleared so the check
     * screen receives false, and the review step turns green.
     */
    private void getChange_O() {
        getChange();
        text_pr.setText("审核完毕");
        text_complete.setText("您已经审核完毕");
        aBool_isok = false;
        button_pendingr.setBackgroundResource(R.drawable.button_order);

        text_complete_pending2.setBackgroundColor(Color.parseColor("#11cd6e"));
        radio_qualified.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_qualified1.setBackgroundColor(Color.parseColor("#11cd6e"));
        image_qualified.setBackgroundResource(R.drawable.messageprocespoint_green);
    }

    /**
     * Completion-pending state, the base of every other painting. It sets aBoolean false and aBool
     * true, which switches operateOnlick from reminders to the check button, and it greens the
     * completion-pending step.
     */
    private void getChange() {
        aBoolean = false;
        aBool = true;
        text_complete.setText("请审核执行情况");
        button_up.setBackgroundResource(R.drawable.button_order);
        button_pendingr.setBackgroundResource(R.drawable.wymbackup);
        text_pr.setTextColor(Color.parseColor("#11cd6e"));
        text_pr.setText("完成待验证");
        text_complete.setTextColor(Color.parseColor("#11cd6e"));
        text_station_execution2.setBackgroundColor(Color.parseColor("#11cd6e"));
        radio_complete_pending.setBackgroundResource(R.drawable.order_circle_progress_green);
        text_complete_pending1.setBackgroundColor(Color.parseColor("#11cd6e"));
        image_complete_pending.setBackgroundResource(R.drawable.messageprocespoint_green);
    }
    /**
     * Starts true and is cleared by getChange_O, which statuses 2, -1 and other codes reach;
     * passed as "orderis" to the material check screen.
     */
    private boolean aBool_isok = true;

    /**
     * Binds every view field from activity_order_station_require; it must run before operateData
     * and operateOnlick, which use these fields.
     */
    private void initView() {
        top_image = (CircleImageView) findViewById(R.id.image_cricle_topr);
        text_station_top = (TextView) findViewById(R.id.text_order_station_topr);
        text_name_order = (TextView) findViewById(R.id.text_name_order_station_topr);
        text_number_order = (TextView) findViewById(R.id.text_number_order_station_topr);

        radio_execution = (RadioButton) findViewById(R.id.raido_executionr);
        image_station_execution = (ImageView) findViewById(R.id.image_executionr);
        text_station_execution1 = (TextView) findViewById(R.id.text_execution_r1);
        text_station_execution2 = (TextView) findViewById(R.id.text_execution_r2);
        button_up = (Button) findViewById(R.id.button_isok);

        text_pr = (TextView) findViewById(R.id.text_pr);
        radio_complete_pending = (RadioButton) findViewById(R.id.radio_complete_pendingr);
        image_complete_pending = (ImageView) findViewById(R.id.image_complete_pendingr);
        text_complete = (TextView) findViewById(R.id.text_view_pendingr);
        text_complete_pending1 = (TextView) findViewById(R.id.text_complete_pendingr1);
        text_complete_pending2 = (TextView) findViewById(R.id.text_complete_pendingr2);

        textr_qualified = (TextView) findViewById(R.id.textr_qualified);
        radio_qualified = (RadioButton) findViewById(R.id.radio_qualifiedr);
        image_qualified = (ImageView) findViewById(R.id.image_qualifiedr);
        text_qualified = (TextView) findViewById(R.id.text_qualifiedr);
        text_qualified1 = (TextView) findViewById(R.id.text_qualifiedr1);
        text_qualified2 = (TextView) findViewById(R.id.text_qualifiedr2);
        radio_qualified = (RadioButton) findViewById(R.id.radio_qualifiedr);
        text_success = (TextView) findViewById(R.id.text_successr);
        button_evaluate = (Button) findViewById(R.id.button_evaluater);

        button_pendingr = (Button) findViewById(R.id.button_pendingr);
        text_name = (TextView) findViewById(R.id.text_name);

        radio_success = (RadioButton) findViewById(R.id.radio_successr);
        relate = (RelativeLayout) findViewById(R.id.relative_call);
    }

    /**
     * Handles the top bar icon registered in initTopbar; it opens a chat with the worker's user id
     * as a string only when the whole path to a non-zero id exists.
     */
    @Override
    public void onClick(View v) {
        if (order != null) {
            if (order.getResumeDisplayVO() != null) {
                if (order.getResumeDisplayVO().getResumeEntity() != null) {
                    if (order.getResumeDisplayVO().getResumeEntity().getUser_id() != 0) {
                        Intent chat = new Intent(this, HXPChatActivity.class);
                        chat.putExtra("id", order.getResumeDisplayVO().getResumeEntity().getUser_id() + "");
                        startActivity(chat);
                    }
                }
            }
        }
    }
}
