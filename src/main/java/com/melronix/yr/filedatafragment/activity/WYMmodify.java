/*
 * Screen for editing the signed-in user's resume. On creation it fetches the stored resume and
 * fills each row's text view. Tapping a row opens a text editor, a list picker or a date picker,
 * and the result is written back into both the row text and a matching String field. The confirm
 * button copies every row's displayed text into those fields, sends them as a JSON POST to the
 * resume update endpoint, and closes the screen on success. The user id and the `c` query value in
 * both requests come from MyApplication.
 */
package com.melronix.yr.filedatafragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.ResumeBean;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsPersonInfoEditActivity;
import com.melronix.yr.pickerview.PJTimePickerView;
import com.melronix.yr.resume.HXPresume_list;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.WYMusHttpSever;
import com.melronix.yr.view.PJTopActivity;
import com.melronix.yr.view.WYMTextView;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.entity.StringEntity;

/**
 * Implements OnClickListener itself, so every row layout registered in initView sends its clicks
 * to the single onClick switch below.
 */
public class WYMmodify extends PJTopActivity implements View.OnClickListener {

    /**
     * Request codes for startActivityForResult. onClick uses NAME (1004), SEX (1005), RESIDENCE
     * (1009), WORK_EXPERIENCE (1010) and MAILBOX (1011). onActivityResult matches those same
     * values as literals, so a changed constant needs a matching change to its case there.
     */
    private static int PERSONINFO_EDIT_NICKNAME = 1001;
    private static int PERSONINFO_EDIT_MAINFESTO = 1002;
    private static int PERSONINFO_EDIT_IDCARD = 1003;
    private static int PERSONINFO_EDIT_NAME = 1004;
    private static int PERSONINFO_EDIT_BIRTH = 1006;
    private static int PERSONINFO_EDIT_SCHOOL = 1007;
    private static int PERSONINFO_EDIT_MAJOR = 1008;
    private static int PERSONINFO_EDIT_RESIDENCE = 1009;
    private static int PERSONINFO_EDIT_WORK_EXPERIENCE = 1010;
    private static int PERSONINFO_EDIT_MAILBOX = 1011;
    private static int PERSONINFO_EDIT_EDU = 1022;
    private static int PERSONINFO_EDIT_SEX = 1005;


    // 底部确定按钮
    private Button bt_sure;
    /**
     * Clickable row containers; each one's click opens the editor or picker for the text view
     * beside it.
     */
    private LinearLayout llback;
    private RelativeLayout rlnameTv;
    private RelativeLayout rlbirthTv;
    private RelativeLayout rlsexTv;
    private RelativeLayout rlmailkboxTv;
    private RelativeLayout rlphoneTv;
    private RelativeLayout rlresidenceTv;
    private RelativeLayout rlmajorTv;
    private RelativeLayout rlschoolTv;
    private RelativeLayout rleducationalTv;
    /**
     * Row value views; at submit time their displayed text is what operateEditext copies into the
     * String fields.
     */
    private WYMTextView llbirthTv;
    private WYMTextView llnameTv;
    private WYMTextView llsexTv;
    private WYMTextView llmailkboxTv;
    private WYMTextView llphoneTv;
    private WYMTextView llresidenceTv;
    private WYMTextView llmajorTv;
    private WYMTextView llschoolTv;
    private WYMTextView lleducationalTv;
    private TextView llexperienceTv;
    /**
     * Values for the update body. operateEditext replaces them from the row text views right
     * before operatedata runs, so the text shown in each row is what gets sent.
     */
    private String nickname = "";
    private String name = "";
    /**
     * Starts as a single space rather than empty; the fetched resume, the sex editor result or the
     * row text replaces it before submit.
     */
    private String sex = " ";
    private String phone = "";
    private String birth = "";
    private String school = "";
    private String major = "";
    private String educational = "";
    private String residence = "";
    private String experience = "";
    private String mailkbox = "";
    private String declaration = "";
    private String da = "";
    /**
     * Rebuilt on every submit in operatedata, so headers and body never carry over between
     * requests.
     */
    private RequestParams params;
    private WYMusHttpSever ushttp;
    /**
     * Created in initView with pattern yyyy-MM-dd. The resume callback, the date picker and
     * getTime all use it, so initView must run before any of them.
     */
    private SimpleDateFormat sdf;
    private PJTimePickerView timePickerView;
    /**
     * Loads the resume through WYMusHttpSever.personal using a URL built from the user id and the
     * `c` value. The callback copies each returned field into its row view. Only sex is also
     * copied into its field here; the other fields pick up these values later through
     * operateEditext.
     */
    private void getmyResume() {


        ushttp = new WYMusHttpSever();
        String ur = "http://203.0.113.10/mobile/oauth/resume/" + MyApplication.getInstance().getUserId_2() + "/resume?c=" + MyApplication.getInstance().getResult();
        ushttp.personal(this, ur, new HXPGetresultinfo() {
            @Override
            public void getResultInfo(Object result) {
                // The callback result is cast directly, so personal must deliver a ResumeBean for
                // this screen.
                ResumeBean resum = (ResumeBean) result;
                // With no data object nothing is updated, and the rows keep whatever text the
                // layout gives them.
                if (resum.getData() != null) {
                    if ("" != "" + resum.getData().getName()) {

                        llnameTv.setText(resum.getData().getName());

                    }
                    if ("" != resum.getData().getSex()) {
                        // Sex is kept in the field as well as the view, matching what the sex
                        // editor result does in onActivityResult.
                        sex = resum.getData().getSex();
                        llsexTv.setText(resum.getData().getSex());
                    }


                    if ("" != resum.getData().getEmail()) {
                        llmailkboxTv.setText(resum.getData().getEmail());
                    }

                    if ("" != resum.getData().getAddress()) {
                        llresidenceTv.setText(resum.getData().getAddress());
                    }
                    if ("" != resum.getData().getEducational()) {
                        lleducationalTv.setText(resum.getData().getEducational());
                    }
                    if ("" != resum.getData().getMobile_number()) {
                        llphoneTv.setText(resum.getData().getMobile_number());
                    }

                    if ("" != resum.getData().getMajor()) {
                        llmajorTv.setText(resum.getData().getMajor());
                    }
                    if ("" != resum.getData().getSchool()) {
                        llschoolTv.setText(resum.getData().getSchool());

                    }
                    if ("" != resum.getData().getSelf_introduction()) {
                        llexperienceTv.setText(resum.getData().getSelf_introduction());

                    }
                    // The birthday may arrive as digits only or as display text. A value made only
                    // of digits, optionally signed, is parsed as epoch milliseconds and formatted
                    // as yyyy-MM-dd in the device time zone. A value like "1990-05-01" fails the
                    // regex and is shown unchanged.
                    if (resum.getData().getBirthday() != null && !"".equals(resum.getData().getBirthday())) {
                        String bd = resum.getData().getBirthday();
                        llbirthTv.setText(bd.matches("-?\\d+") ? sdf.format(Long.parseLong(bd)) : bd);


                    }
                }

            }
        });
    }

    /**
     * Formats a date with the same yyyy-MM-dd pattern as the birthday row; it needs initView to
     * have created sdf.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        return sdf.format(date);

    }


    /**
     * Snapshots the current text of every row into the String fields that operatedata serializes.
     * This is how edits made by the editors, pickers and server fetch all reach the request body.
     */
    private void operateEditext() {
        name = String.valueOf(llnameTv.getText());
        sex = String.valueOf(llsexTv.getText());
        school = String.valueOf(llschoolTv.getText());
        major = String.valueOf(llmajorTv.getText());
        birth = String.valueOf(llbirthTv.getText());
        educational = String.valueOf(lleducationalTv.getText());
        residence = String.valueOf(llresidenceTv.getText());
        mailkbox = String.valueOf(llmailkboxTv.getText());
        declaration = String.valueOf(lleducationalTv.getText());
        phone = String.valueOf(llphoneTv.getText());
        experience = String.valueOf(llexperienceTv.getText());
    }


    /**
     * Binds the row views and registers this activity as the click listener on each clickable row.
     * The self-introduction text view and the confirm button get no listener here; the button's
     * listener is added by dataup.
     */
    private void initView() {
        sdf = new SimpleDateFormat("yyyy-MM-dd");

        llnameTv = (WYMTextView) findViewById(R.id.tv_personinfo_name);
        rlnameTv = (RelativeLayout) findViewById(R.id.rl_personinfo_name);
        rlnameTv.setOnClickListener(this);

        llsexTv = (WYMTextView) findViewById(R.id.tv_personinfo_sex);
        rlsexTv = (RelativeLayout) findViewById(R.id.rl_personinfo_sex);
        rlsexTv.setOnClickListener(this);


        rlbirthTv = (RelativeLayout) findViewById(R.id.rl_personinfo_data);
        llbirthTv = (WYMTextView) findViewById(R.id.tv_personinfo_data);
        rlbirthTv.setOnClickListener(this);

        llmailkboxTv = (WYMTextView) findViewById(R.id.tv_personinfo_mailkbox);
        rlmailkboxTv = (RelativeLayout) findViewById(R.id.rl_personinfo_mailkbox);
        rlmailkboxTv.setOnClickListener(this);

        llphoneTv = (WYMTextView) findViewById(R.id.tv_personinfo_phone_number);
        rlphoneTv = (RelativeLayout) findViewById(R.id.rl_personinfo_phone_number);
        rlphoneTv.setOnClickListener(this);

        llresidenceTv = (WYMTextView) findViewById(R.id.tv_personinfo_residence);
        rlresidenceTv = (RelativeLayout) findViewById(R.id.rl_personinfo_residence);
        rlresidenceTv.setOnClickListener(this);

        llmajorTv = (WYMTextView) findViewById(R.id.tv_personinfo_major);
        rlmajorTv = (RelativeLayout) findViewById(R.id.rl_personinfo_major);
        rlmajorTv.setOnClickListener(this);


        llschoolTv = (WYMTextView) findViewById(R.id.tv_personinfo_school);
        rlschoolTv = (RelativeLayout) findViewById(R.id.rl_personinfo_school);
        rlschoolTv.setOnClickListener(this);

        lleducationalTv = (WYMTextView) findViewById(R.id.tv_personinfo_educational);
        rleducationalTv = (RelativeLayout) findViewById(R.id.rl_personinfo_educational);
        rleducationalTv.setOnClickListener(this);


        llexperienceTv = (TextView) findViewById(R.id.edit_layout_modify);
        bt_sure = (Button) findViewById(R.id.myfragment_button_sure);


    }


    /**
     * The order matters. initView must run first because getmyResume's callback writes into the
     * views and uses sdf, and dataup needs bt_sure to be bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_modify);
        initTopbar("修改简历信息");
        initView();
        getmyResume();
        dataup();


    }

    /**
     * Serializes the ten resume fields with the same keys that getmyResume reads. It POSTs them as
     * a UTF-8 JSON body to the update URL plus "/" + user id + "/resume?c=" + result value.
     */
    private void operatedata() {

        JSONObject object_change = new JSONObject();
        object_change.put("birthday", birth);
        object_change.put("email", mailkbox);
        object_change.put("mobile_number", phone);
        object_change.put("school", school);
        object_change.put("major", major);
        object_change.put("educational", educational);
        object_change.put("sex", sex);
        object_change.put("address", residence);
        object_change.put("name", name);
        object_change.put("self_introduction", experience);

        params = new RequestParams();
        // 设置请求类型

        params.addHeader("Content-Type", "application/json");
        // UTF-8 is always supported by the JVM, so this catch only satisfies the checked exception
        // of StringEntity.
        try {
            params.setBodyEntity(new StringEntity(
                    object_change.toString(), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = "http://203.0.113.10/mobile/oauth/resume/update";

        MyApplication.getInstance().getHttpUtils().send(
                HttpRequest.HttpMethod.POST,// 设置请求方式
                url + "/" + MyApplication.getInstance().getUserId_2() + "/resume?c=" + MyApplication.getInstance().getResult(), params, new RequestCallBack<String>() {


                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Uses the application context, so the toast can still be shown if the
                        // activity is going away.
                        Toast.makeText(MyApplication.getInstance().getApplicationContext(), "网络不给力，请刷新试试", Toast.LENGTH_SHORT).show();


                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> arg0) {


                        // Any response delivered to onSuccess counts as saved; the body is not
                        // inspected before the screen closes.
                        Toast.makeText(WYMmodify.this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();


                    }


                }
        );
    }

    /**
     * Attaches the submit action to the confirm button.
     */
    private void dataup() {
        bt_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must run before operatedata; otherwise the body would carry the values from the
                // last fetch or edit rather than what the rows show now.
                operateEditext();
                Log.d("WYMcode", name);
                operatedata();

            }
        });
    }

    /**
     * Handles two kinds of results in separate blocks: list-picker results, which come back with
     * result code 9, and text-editor results, which come back with RESULT_OK and are keyed by
     * request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The "type" extra tells which list picker answered: 1 school, 2 major, 3 education. The
        // default of 10 matches no case, so a missing type changes nothing.
        if (resultCode == 9 && data != null) {
            String text = data.getStringExtra("result");
            int ty = data.getIntExtra("type", 10);
            Log.d("WYMCode", ty + "..." + text);
            switch (ty) {
                case 1:
                    school = text;
                    llschoolTv.setText(text);

                    break;
                case 2:
                    major = text;
                    llmajorTv.setText(text);

                    break;
                case 3:
                    educational = text;
                    lleducationalTv.setText(text);

                    break;
            }
        }


        if (!"".equals(requestCode)) {
            // A list-picker result with code 9 is not RESULT_OK, so it stops here after the first
            // block has handled it.
            if (resultCode != RESULT_OK || data == null) {
                return;
            }
            switch (requestCode) {
                case 1004:
                    name = data.getStringExtra("changeAfterInfo");
                    Log.d("WYMcode", name);
                    llnameTv.setText(data.getStringExtra("changeAfterInfo"));
                    break;
                // The sex editor returns its value under "SexPid", while the other editors use
                // "changeAfterInfo".
                case 1005:

                    sex = data.getStringExtra("SexPid");

                    llsexTv.setText(sex);


                    break;


                case 1009:
                    residence = data.getStringExtra("changeAfterInfo");
                    llresidenceTv.setText(residence);
                    break;
                // 1010 is the request code the phone row is launched with, so this result is
                // stored as the phone number.
                case 1010:

                    phone = data.getStringExtra("changeAfterInfo");

                    llphoneTv.setText(phone);

                    break;
                case 1011:
                    mailkbox = data.getStringExtra("changeAfterInfo");
                    llmailkboxTv.setText(mailkbox);
                    break;
            }

        }

    }

    /**
     * Always returns s, because the only reassignment happens when changeAfterInfo equals s.
     */
    private String myString(String s, String changeAfterInfo) {

        String cc = s;

        if (s.equals(changeAfterInfo)) {
            cc = changeAfterInfo;
        }
        return cc;
    }


    /**
     * Text rows open the shared edit activity. They pass the target view's id under "id" and the
     * current text under "mystring", and use a per-row request code that onActivityResult maps
     * back to the field. School, major and education open the list picker with request code 9
     * instead.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, PJMyFragmentDetailsPersonInfoEditActivity.class);
        switch (v.getId()) {
            case R.id.rl_personinfo_name:
                intent.putExtra("id", R.id.tv_personinfo_name);
                intent.putExtra("mystring", llnameTv.getText());
                startActivityForResult(intent, PERSONINFO_EDIT_NAME);
                break;
            case R.id.rl_personinfo_sex:
                intent.putExtra("id", R.id.tv_personinfo_sex);
                intent.putExtra("mystring", llsexTv.getText());
                startActivityForResult(intent, PERSONINFO_EDIT_SEX);
                break;

            case R.id.rl_personinfo_mailkbox:
                intent.putExtra("id", R.id.tv_personinfo_mailkbox);
                intent.putExtra("mystring", llmailkboxTv.getText());
                startActivityForResult(intent, PERSONINFO_EDIT_MAILBOX);
                break;
            case R.id.rl_personinfo_phone_number:
                intent.putExtra("id", R.id.tv_personinfo_phone_number);
                intent.putExtra("mystring", llphoneTv.getText());
                // Launched with request code 1010, which onActivityResult treats as the phone
                // result.
                startActivityForResult(intent, PERSONINFO_EDIT_WORK_EXPERIENCE);
                break;


            // Date picker for the birthday. The range runs from 100 years ago to the current year,
            // the picker starts at today, does not wrap, and can be dismissed. The listener is
            // attached after show(), which is fine because it only fires when the user picks a
            // date.
            case R.id.rl_personinfo_data:

                final PJTimePickerView timePickerView = new PJTimePickerView(this, PJTimePickerView.Type.YEAR_MONTH_DAY);
                Calendar calendar = Calendar.getInstance();
                timePickerView.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
                timePickerView.setTime(new Date());
                timePickerView.setCyclic(false);
                timePickerView.setCancelable(true);
                timePickerView.show();
                timePickerView.setOnTimeSelectListener(new PJTimePickerView.OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date) {

                        // Sets both the view and the field; operateEditext later rereads the same
                        // text from the view.
                        String time = sdf.format(date);
                        llbirthTv.setText(time);
                        birth = time;

                    }
                });

                break;

            case R.id.rl_personinfo_residence:
                // 现居地点
                intent.putExtra("id", R.id.tv_personinfo_residence);
                intent.putExtra("mystring", llresidenceTv.getText());
                startActivityForResult(intent, PERSONINFO_EDIT_RESIDENCE);

                break;


            // The list picker answers with result code 9 and echoes "type", which the first block
            // of onActivityResult uses to route the value.
            case R.id.rl_personinfo_school:
                // 学校
                Intent school = new Intent(this, HXPresume_list.class);
                school.putExtra("type", 1);
                intent.putExtra("mystring", llschoolTv.getText());

                startActivityForResult(school, 9);
                break;
            // Type 2 selects the major list; its result comes back through the same result-code-9
            // path.
            case R.id.rl_personinfo_major:
                // 专业
                Intent major = new Intent(this, HXPresume_list.class);
                major.putExtra("type", 2);
                startActivityForResult(major, 9);
                break;
            // Type 3 selects the education list.
            case R.id.rl_personinfo_educational:
                // 学历
                Intent bachelor = new Intent(this, HXPresume_list.class);
                bachelor.putExtra("type", 3);
                startActivityForResult(bachelor, 9);
                break;


        }
    }


}
