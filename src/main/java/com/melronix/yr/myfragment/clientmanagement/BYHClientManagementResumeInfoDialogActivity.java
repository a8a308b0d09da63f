/*
 * Displays a resume and closes when the confirm button is tapped. The resume is read from a Bundle
 * inside the Intent, with both the Bundle and the resume stored under the key "data". onCreate
 * binds every view first, then setData fills each TextView from the matching getter. Every text
 * field follows the same rule: a null or empty value is replaced with "未填写", so no field is left
 * blank.
 */
package com.melronix.yr.myfragment.clientmanagement;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.bean.BYHClientManagementResumeEntityData;

/**
 * Extends the plain Activity rather than PJTopActivity, so this screen has no top bar.
 */
public class BYHClientManagementResumeInfoDialogActivity extends Activity {
    private ImageView img;
    private TextView name;
    private TextView sex;
    private TextView educational;
    private TextView birthday;
    private TextView mobile_number;
    private TextView email;
    private TextView address;
    private TextView school;
    private TextView major;
    private TextView self_introduction;
    private Button sure;
    /**
     * The resume passed in. It is read once in setData and not changed afterwards.
     */
    private BYHClientManagementResumeEntityData data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialogactivity_resume_info);
        initView();
        setData();
    }

    private void setData() {
        // Both keys must be present: the Bundle extra "data", and the serializable "data" inside
        // it.
        data = (BYHClientManagementResumeEntityData) getIntent().getBundleExtra("data").getSerializable("data");
        // The photo is loaded only when non-null. It is resized to 200x200 and scaled to fit
        // inside, with icon_green shown while loading and noimage_round_h if loading fails.
        if (data.getPhoto() != null) {
            Picasso.with(this).load(Uri.parse(data.getPhoto())).resize(200, 200).centerInside().placeholder(R.drawable.icon_green).error(R.drawable.noimage_round_h).into(img);
        }
        // Example: a name of null or "" shows "未填写", while "abc" shows "abc". The nine checks
        // below apply the same rule to each of their fields.
        if (data.getName() != null && !data.getName().equals("")) {
            name.setText("" + data.getName());
        } else {
            name.setText("未填写");
        }
        if (data.getSex() != null && !data.getSex().equals("")) {
            sex.setText(data.getSex());
        } else {
            sex.setText("未填写");
        }
        if (data.getEducational() != null && !data.getEducational().equals("")) {
            educational.setText(data.getEducational());
        } else {
            educational.setText("未填写");
        }
        if (data.getBirthday() != null && !data.getBirthday().equals("")) {
            birthday.setText(data.getBirthday());
        } else {
            birthday.setText("未填写");
        }
        if (data.getMobile_number() != null && !data.getMobile_number().equals("")) {
            mobile_number.setText(data.getMobile_number());
        } else {
            mobile_number.setText("未填写");
        }
        if (data.getEmail() != null && !data.getEmail().equals("")) {
            email.setText(data.getEmail());
        } else {
            email.setText("未填写");
        }
        if (data.getAddress() != null && !data.getAddress().equals("")) {
            address.setText(data.getAddress());
        } else {
            address.setText("未填写");
        }
        if (data.getSchool() != null && !data.getSchool().equals("")) {
            school.setText(data.getSchool());
        } else {
            school.setText("未填写");
        }
        if (data.getMajor() != null && !data.getMajor().equals("")) {
            major.setText(data.getMajor());
        } else {
            major.setText("未填写");
        }
        if (data.getSelf_introduction() != null && !data.getSelf_introduction().equals("")) {
            self_introduction.setText(data.getSelf_introduction());
        } else {
            self_introduction.setText("未填写");
        }
        // The listener is attached after all the fields are filled. Tapping the button only calls
        // finish, which returns to the caller without a result.
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initView() {
        img = (ImageView) findViewById(R.id.img_personal_img);
        name = (TextView) findViewById(R.id.text_pernal_name);
        sex = (TextView) findViewById(R.id.text_pernal_sex);
        educational = (TextView) findViewById(R.id.text_pernal_education);
        birthday = (TextView) findViewById(R.id.text_birthday);
        mobile_number = (TextView) findViewById(R.id.text_mobilephone);
        email = (TextView) findViewById(R.id.text_email);
        address = (TextView) findViewById(R.id.text_address);
        school = (TextView) findViewById(R.id.text_school);
        major = (TextView) findViewById(R.id.text_pernal_major);
        self_introduction = (TextView) findViewById(R.id.text_introduce);
        sure = (Button) findViewById(R.id.bt_dialog_resume_info);
    }

}
