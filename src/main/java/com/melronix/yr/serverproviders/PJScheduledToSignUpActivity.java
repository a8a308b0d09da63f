/*
 * Drives the screen for describing a requested task: it shows a skill label, a deadline and an
 * address, and lets the user attach up to five photos. Tapping a row either starts another screen
 * for a result or opens the wheel time picker built in showDate. onActivityResult then routes each
 * result by request code into the matching view. Photos come from the camera or the gallery
 * through a bottom pop-up. They are kept in the static lists of PJBimp, which showPhoto reads to
 * rebuild the thumbnail strip and the count text. onCreate must run initView before showDate,
 * because the picker's listener formats dates with the sdf that initView creates.
 */
package com.melronix.yr.serverproviders;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melronix.yr.R;
import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.PJClassificationActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.pickerview.PJTimePickerView;
import com.melronix.yr.utils.BYHMarqueeTextView;
import com.melronix.yr.utils.PJBimp;
import com.melronix.yr.utils.PJImageItem;
import com.melronix.yr.utils.PJUtilsAssist;
import com.melronix.yr.view.PJCustomPopWindow;
import com.melronix.yr.view.PJTopActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 服务提供者文件--发需求--预约报名
 */
public class PJScheduledToSignUpActivity extends PJTopActivity {

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them, so each
     * value must stay distinct.
     */
    public static final int INTENT_SKILS_CLASSIFICATION = 1;
    public static final int INTENT_SELECT_ADRESS = 2;//意图--选择地址
    public static final int TAKE_PICTURE = 3;
    public static final int RESULT_PHOTO = 4;

    private TextView showSkilsTv, showDateTv;
    private BYHMarqueeTextView adressMtv;

    /**
     * File URI the camera was told to write to. It is set in the camera branch of
     * ConfirmBtnClickListener and read back when the TAKE_PICTURE result arrives, so it must hold
     * its value across the trip to the camera app.
     */
    private Uri mUri;

    /**
     * Wheel picker created once in showDate and reopened by the deadline row in tipClick.
     */
    private PJTimePickerView timePv;
    private int postion;

    /**
     * Shared minute-precision format for the deadline text: year-month-day, then hours and
     * minutes, with no seconds.
     */
    private SimpleDateFormat sdf;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mUri = savedInstanceState.getParcelable("mUri");
        }
        setContentView(R.layout.activity_scheduled_to_sign_up);
        //topbar
        initTopbar("任务描述");
        //view
        initView();
        //date
        showDate();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("mUri", mUri);
    }

    private String getImagePath(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            Cursor cursor = getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (cursor.moveToFirst() && index >= 0 && cursor.getString(index) != null) {
                        return cursor.getString(index);
                    }
                } finally {
                    cursor.close();
                }
            }
        }
        return uri.getPath();
    }

    /**
     * activity开始的时候判断是否登录
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Login state is read on every resume, so coming back to this screen checks it again.
        // While online is false or missing, the login screen is started each time.
        SharedPreferences sp = this.getSharedPreferences("MobileRemoteMedical", MODE_PRIVATE);
        boolean online = sp.getBoolean("online", false);
        if (!online) { //没有登录
            startActivity(new Intent(this,PJLoginActivity.class));
        }
    }

    /**
     * view
     */
    private void initView() {
        sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        showSkilsTv = (TextView) findViewById(R.id.tv_scheduled_skills_description);
        adressMtv = (BYHMarqueeTextView) findViewById(R.id.mtv_scheduled_adress);
        showDateTv = (TextView) findViewById(R.id.tv_scheduled_date);

        // The deadline defaults to the current time until the picker reports a choice.
        showDateTv.setText(getTime(new Date()));
        // An empty chosen location means none has been picked, so the application's own address is
        // shown instead.
        if(MyApplication.getInstance().getChoosedLocation().equals("")){
            adressMtv.setText(MyApplication.getInstance().getAddress());
        }else {
            adressMtv.setText(MyApplication.getInstance().getChoosedLocation());
        }

        findViewById(R.id.iv_scheduled_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cap of five matches the count text in showPhoto; at five images the chooser
                // is not opened and only a toast appears.
                if (PJBimp.selectBitmap.size() < 5) {//选择了小于五张
                    showDialog(v);
                } else {
                    Toast.makeText(PJScheduledToSignUpActivity.this, "您已经选择了五张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Depends on sdf, which is created in initView; calling this before initView would use a null
     * formatter.
     */
    private String getTime(Date data){

        return sdf.format(data);
    }

    /**
     * 点击事件
     *
     * @param v
     */
    public void tipClick(View v) {
        // One Intent serves every branch; only the skill and address rows give it a target and
        // start it for a result.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_scheduled_skils://技能分类

                intent.setClass(PJScheduledToSignUpActivity.this, PJClassificationActivity.class);
                startActivityForResult(intent, INTENT_SKILS_CLASSIFICATION);
                Toast.makeText(PJScheduledToSignUpActivity.this, "选择技能", Toast.LENGTH_SHORT).show();
                break;
            case R.id.rl_scheduled_date://截止日期
                timePv.show();
                break;
            case R.id.rl_scheduled_adress://地址

                intent.setClass(PJScheduledToSignUpActivity.this, BYHChooseLocationActivity.class);
                // Passes isNeedSave as false to the location screen; the picked address is read
                // back in onActivityResult under INTENT_SELECT_ADRESS.
                intent.putExtra("isNeedSave",false);
                startActivityForResult(intent, INTENT_SELECT_ADRESS);
                break;
            case R.id.bt_schedule_next://下一步
                Toast.makeText(PJScheduledToSignUpActivity.this, "下一步", Toast.LENGTH_SHORT).show();
                break;

        }
    }

    /**
     * Dialog--圆角
     */
    public void showDialog(View v) {
        // The pop-up is tied to body_bg_view. Group one holds the camera and album buttons, each
        // with a ConfirmBtnClickListener tagged by its type. Group two holds cancel, which gets no
        // listener.
        PJCustomPopWindow popWindow = new PJCustomPopWindow(PJScheduledToSignUpActivity.this, R.id.body_bg_view, true,
                R.style.PopWindowAnimationFade, -1);
        popWindow.addText("请选择上传的图片", 0xff999999);
        popWindow.addButtonForGroup1("拍照", 0, new ConfirmBtnClickListener("camera",
                popWindow));
        popWindow.addButtonForGroup1("从手机相册选择", 0, new ConfirmBtnClickListener("album",
                popWindow));
        //取消按钮
        popWindow.addButtonForGroup2("取 消", 0xff777777, null);
        popWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 显示时间--滚轮picker
     */
    private void showDate() {
        timePv = new PJTimePickerView(this, PJTimePickerView.Type.ALL);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Selectable years run from the current year to fifty years later, so a current year Y
        // gives the range Y to Y+50.
        timePv.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 50);
        timePv.setTime(new Date());
        timePv.setCyclic(false);
        timePv.setCancelable(true);
        //监听
        timePv.setOnTimeSelectListener(new PJTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Each confirmed choice overwrites the deadline text in the same format as the
                // initial value.
                showDateTv.setText(getTime(date));
            }
        });
    }

    /**
     * 点击按钮添加图片
     */
    class ConfirmBtnClickListener implements View.OnClickListener {
        /**
         * The constructor always overwrites this. Only the exact string "camera" selects the
         * camera path; any other value opens the album.
         */
        private String mType = "camera";
        private PJCustomPopWindow mPopWindow;

        public ConfirmBtnClickListener(String type, PJCustomPopWindow popWindow) {
            mType = type;
            mPopWindow = popWindow;
        }

        @Override
        public void onClick(View v) {
            // The pop-up is dismissed first so it is not left showing once the camera or gallery
            // returns.
            mPopWindow.dismiss();
            if ("camera".equals(mType)) {
                Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 定义Uri指向外存
                File f = new File(Environment.getExternalStorageDirectory() + "/Images");
                // The Images folder is created on demand so the output file below has an existing
                // parent directory.
                if (!f.exists()) {
                    f.mkdirs();
                }
                // The file name is cameraImg, then the current time in milliseconds, then .jpg.
                // Successive shots therefore get different names and don't overwrite each other.
                mUri = Uri
                        .fromFile(new File(Environment.getExternalStorageDirectory()
                                + "/Images/", (new StringBuilder("cameraImg")
                                .append(String.valueOf(System.currentTimeMillis()))
                                .append(".jpg")).toString()));
                // With EXTRA_OUTPUT set, the camera writes the image to mUri; the TAKE_PICTURE
                // branch later decodes that file by its path.
                cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mUri);
                cameraIntent.putExtra("return-data", true);
                startActivityForResult(cameraIntent, TAKE_PICTURE);
            } else {
                //从相册
                Intent intent = new Intent();
                // Requests any image type through ACTION_GET_CONTENT; the choice comes back under
                // RESULT_PHOTO.
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                startActivityForResult(intent, RESULT_PHOTO);
            }
        }
    }

    /**
     * 显示图片
     */
    private void showPhoto() {
        HorizontalScrollView photoSv =
                (HorizontalScrollView) findViewById(R.id.hsv_scheduled_scrollview);
        photoSv.setVisibility(View.VISIBLE);
        LinearLayout addImageLL = (LinearLayout) findViewById(R.id.ll_scheduled_layout);
        // The strip is rebuilt from scratch on each call, so the thumbnails mirror
        // PJBimp.selectBitmap in order without duplicates.
        addImageLL.removeAllViews();
        ImageView itemImage;
        if (PJBimp.selectBitmap != null && PJBimp.selectBitmap.size() > 0) {
            for (int i = 0; i < PJBimp.selectBitmap.size(); i++) {
                postion = i - 1;
                //添加imageview
                LinearLayout surplusLL = (LinearLayout) getLayoutInflater().inflate(R.layout.item_schedulet_imageview, null);
                itemImage = (ImageView) surplusLL.findViewById(R.id.iv_item_schedulet_imageview);
                itemImage.setImageBitmap(PJBimp.selectBitmap.get(i));
                addImageLL.addView(surplusLL);
            }
            //添加加号
            final LinearLayout surplusLL = (LinearLayout) getLayoutInflater().inflate(R.layout.item_schedulet_text_addview, null);
            addImageLL.addView(surplusLL);
            surplusLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PJBimp.selectBitmap.size() < 5) {//选择了小于五张
                        showDialog(v);
                    } else {
                        Toast.makeText(PJScheduledToSignUpActivity.this, "您已经选择了五张图片", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {
            // With no images the strip is hidden, but the count text below is still updated.
            photoSv.setVisibility(View.GONE);
        }

        // The count comes from the same list the tiles are built from. With three images the text
        // reports three added and two more allowed.
        String surplusTxt = "已添加了" + PJBimp.selectBitmap.size()
                + "张，还可以添加" + (5 - PJBimp.selectBitmap.size()) + "张。";
        TextView surplusTv = (TextView) findViewById(R.id.tv_scheduled_image_textview);
        surplusTv.setText(surplusTxt);
    }

    /**
     * 选择技能、地址和图片的回调函数
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //技能分类
            case INTENT_SKILS_CLASSIFICATION:
                if (resultCode == RESULT_OK) {
                    // The classification screen returns its label in the result extra.
                    showSkilsTv.setText(data.getStringExtra("result"));//技能选择
                }
                break;
            //地址
            case INTENT_SELECT_ADRESS:
                // 返回键退出时没有数据
                if (data != null && data.getStringExtra("currentLocation") != null) {
                    adressMtv.setText(data.getStringExtra("currentLocation").toString().trim());//地址
                }
                break;
            case TAKE_PICTURE://拍照
                // Decodes the file the camera wrote at mUri. A null bitmap leaves both lists and
                // the strip unchanged.
                Bitmap bm = PJUtilsAssist.revitionImageSize(mUri.getPath());
                if (bm != null) {
                    PJImageItem contentItem = new PJImageItem();
                    contentItem.setBitmap(bm);
                    contentItem.setImagePath(mUri.getPath());
                    // Both static lists grow together. tempSelectBitmap keeps each bitmap with its
                    // path, while selectBitmap keeps only the bitmaps that showPhoto and the
                    // five-image checks use.
                    PJBimp.tempSelectBitmap.add(contentItem);
                    PJBimp.selectBitmap.add(bm);
                    //展示
                    showPhoto();

                }
                break;
            case RESULT_PHOTO:
                //相册
                if (resultCode != RESULT_OK || data == null || data.getData() == null) {
                    break;
                }
                mUri = data.getData();
                String photoPath = getImagePath(mUri);
                Bitmap bitmap = PJUtilsAssist
                        .revitionImageSize(photoPath);
                if (bitmap != null) {
                    PJImageItem takePhoto = new PJImageItem();

                    takePhoto.setBitmap(bitmap);
                    takePhoto.setImagePath(photoPath);
                    PJBimp.tempSelectBitmap.add(takePhoto);
                    PJBimp.selectBitmap.add(bitmap);
                    // 将选中结果展示
                    showPhoto();
                }
                break;

        }
    }

}
