/*
 * Shows one of two editing panels for a profile item, chosen by the int "id" extra, and hands the
 * edited value back to the caller through setResult. Text rows use the name/id-card panel with a
 * prompt, and submitting returns the trimmed input under "changeAfterInfo". The sex row uses a
 * radio panel, and the first check change returns "SexPid" and "Sex" and closes the screen. Either
 * cancel button finishes without setting a result, so the caller receives RESULT_CANCELED and no
 * data.
 */
package com.melronix.yr.myfragment.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melronix.yr.R;

/**
 * 个人资料里点击某一项（例如：性别）后弹出可编辑修改的窗口；
 */
public class PJMyFragmentDetailsPersonInfoEditActivity extends Activity {

    private static int PERSONINFO_EDIT_NICKNAME = 1001; //编辑昵称

    private static int PERSONINFO_EDIT_MAINFESTO = 1002; //编辑个性签名

    private static int PERSONINFO_EDIT_IDCARD = 1003; //编辑身份证号

    private static int PERSONINFO_EDIT_NAME = 1004; //编辑姓名

    private static int PERSONINFO_EDIT_SEX = 1005; //编辑性别

    private static int PERSONINFO_EDIT_BIRTH = 1006; //编辑生日

    private static int PERSONINFO_EDIT_SCHOOL = 1007; //编辑毕业院校

    private static int PERSONINFO_EDIT_MAJOR = 1008; //编辑专业

    private static int PERSONINFO_EDIT_RESIDENCE = 1009; //编辑现居住址

    private static int PERSONINFO_EDIT_WORK_EXPERIENCE = 1010; //编辑工作经验

    private static int PERSONINFO_EDIT_MAILBOX = 1011; //编辑邮箱

    /**
     * Set only when the submit button is pressed, to the trimmed text that is sent back.
     */
    private String nameString; //存放编辑框输入的字符串

    /**
     * Assigned only by editPersonInfo; it stays null when the sex panel is shown instead.
     */
    private EditText nameEditText; //编辑框Edittext控件

    private EditText idCardEditText;

    /**
     * Loaded in onCreate before initView runs, so the sex radio buttons can be given this font.
     */
    private Typeface iconfont;

    /**
     * Value returned as "SexPid"; addSexViewData replaces this initial empty string with the
     * "mystring" extra.
     */
    private String sexCheck = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details_personal_info_edit);
        // The icon font from assets is applied to the two header icon views, and by initView to
        // the sex buttons.
        iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        initView();
        TextView edit = (TextView) findViewById(R.id.tv_personal_info_edit);
        TextView editAfter = (TextView)findViewById(R.id.tv_personal_info_edit_after);
        editAfter.setTypeface(iconfont);
        edit.setTypeface(iconfont);
    }


    private void initView() {
        // A missing extra gives 0, which matches no generated view id, so neither panel is made
        // visible here.
        int id = getIntent().getIntExtra("id", 0);
        switch (id) {
            // Each case is a view id from the calling screen's layout, so the caller must put the
            // tapped row's id in the "id" extra.
            case R.id.rl_personinfo_nickname1:
                editPersonInfo("请输入昵称");
                break;
            case R.id.rl_personinfo_manifesto1:
                editPersonInfo("请输入个性签名");
                break;
            case R.id.tv_personinfo_name:
                editPersonInfo("请输入姓名");
                break;
            // Only the sex row uses the radio panel; every other handled row shares the text
            // panel.
            case R.id.tv_personinfo_sex:
                addSexViewData();
                break;
            case R.id.tv_personinfo_mailkbox:
                editPersonInfo("请输入邮箱");
                break;
            // All text rows return the same "changeAfterInfo" key, so the caller must tell them
            // apart itself, for example by the row it launched this screen for.
            case R.id.tv_personinfo_phone_number:
                editPersonInfo("请输入手机号码");
                break;
            case R.id.tv_personinfo_residence:
                editPersonInfo("请输入现居住地");
                break;
        }
    }
    /**
     * Shows the radio panel, applies the icon font to both buttons, seeds sexCheck from the
     * "mystring" extra, then wires the group and the cancel button; a result is written only from
     * the check listener.
     */
    private void addSexViewData() {
        findViewById(R.id.ll_personal_info_edit_sex).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_personal_info_edit_sex)).setText("请选择性别");
        RadioGroup sexRadioGroup = (RadioGroup) findViewById(R.id.rg_personal_info_edit_sex);
        final RadioButton menRadioButton = (RadioButton) findViewById(R.id.rb_personal_info_edit_men);
        final RadioButton womenRadioButton = (RadioButton) findViewById(R.id.rb_personal_info_edit_women);
        menRadioButton.setTypeface(iconfont);
        womenRadioButton.setTypeface(iconfont);

        // This is the starting value, which may be null if the caller sent no "mystring" extra. A
        // checked button overwrites it.
        sexCheck = getIntent().getStringExtra("mystring");
        // Any check change returns at once. "SexPid" carries "男" or "女". For any other checkedId,
        // such as -1 when cleared, it carries the incoming "mystring" value unchanged.
        sexRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Never reassigned, so the "Sex" extra is always an empty string, and the chosen
                // value travels in "SexPid".
                String sexId = "";
                switch (checkedId) {
                    case R.id.rb_personal_info_edit_men:
                        // setSelected changes the selected drawable state, which is separate from
                        // the checked state the RadioGroup manages; both buttons are updated so
                        // only one looks selected.
                        menRadioButton.setSelected(true);
                        womenRadioButton.setSelected(false);
                        sexCheck = "男";
                        break;
                    case R.id.rb_personal_info_edit_women:
                        womenRadioButton.setSelected(true);
                        menRadioButton.setSelected(false);
                        sexCheck = "女";
                        break;
                }
                Intent intent = new Intent();
                intent.putExtra("Sex", sexId);
                intent.putExtra("SexPid", sexCheck);
                PJMyFragmentDetailsPersonInfoEditActivity.this.setResult(RESULT_OK, intent);
                PJMyFragmentDetailsPersonInfoEditActivity.this.finish();
            }
        });
        // Cancel skips setResult, so the caller sees RESULT_CANCELED with a null data Intent.
        findViewById(R.id.bt_personal_info_edit_sex_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PJMyFragmentDetailsPersonInfoEditActivity.this.finish();
            }
        });
    }

    /**
     * Public and reusable for any prompt: it sets the panel label to the given text, keeps the
     * EditText for the submit handler, and wires submit and cancel.
     */
    public void editPersonInfo(String text) {
        findViewById(R.id.ll_personal_info_edit_nameoridcard).setVisibility(View.VISIBLE);
        TextView nameTextView = (TextView) findViewById(R.id.tv_personal_info_edit_name);
        nameTextView.setText(text);
        nameEditText = (EditText) findViewById(R.id.et_personal_info_edit_hint_nameorcard);
        findViewById(R.id.bt_personal_info_edit_nameorcard_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Concatenating with "" turns the Editable into a String, and trim drops
                // surrounding whitespace: "  Wang  " becomes "Wang", and blank input returns an
                // empty string rather than no result.
                nameString = ("" + nameEditText.getText()).trim();
                Intent intent = new Intent();
                intent.putExtra("changeAfterInfo", nameString);
                // RESULT_OK is sent even when the trimmed text is empty, so any checking of the
                // value is left to the caller.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        findViewById(R.id.bt_personal_info_edit_nameorcard_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

}
