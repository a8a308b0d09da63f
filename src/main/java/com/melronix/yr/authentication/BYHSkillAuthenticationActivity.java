/*
 * Collects a bank card number, a bank name looked up from the card's first six digits, a payment
 * account and up to three certificate photos, and submits them as a skill authentication request.
 * onCreate fetches upload keys asynchronously, binds the views, then wires the listeners. Photos
 * taken with the camera or picked from the gallery are shrunk, saved into one of three slots, and
 * shown as removable thumbnails. On submit without photos the JSON request is posted at once. With
 * photos, the files are uploaded first, and the returned URL list goes into the same JSON request.
 */
package com.melronix.yr.authentication;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.utils.BYHBankInfo;
import com.melronix.yr.utils.BYHShowCameraOrAlbum;
import com.melronix.yr.view.PJTopActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 开店技能认证
 */
public class BYHSkillAuthenticationActivity extends PJTopActivity {
    /**
     * Slot flags: true while the matching fileN holds a saved picture that should be uploaded
     * under attachmentN.
     */
    private boolean flag_file1 = false;  //判断该File对象是否存在
    private boolean flag_file2 = false;  //判断该File对象是否存在
    private boolean flag_file3 = false;  //判断该File对象是否存在
    /**
     * Chooses the submit path: set by showImgs, and recomputed from the three slot flags when a
     * thumbnail is removed.
     */
    private boolean isHavePhoto = false;  //判断是是否上传了照片，默认为false
    /**
     * Directory that saveFile writes pictures into; callers pass an empty sub-path, so every
     * picture lands directly here.
     */
    private final static String IMAGEPATH = Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen";
    /**
     * Request codes that let onActivityResult tell a gallery result from a camera result.
     */
    private final int SYS_INTENT_REQUEST = 0xff01;
    private final int CAMERA_INTENT_REQUEST = 0xff02;
    /**
     * Static, so the values are shared by every instance of this activity; getImageKey fills them
     * when its GET responses arrive, and they stay empty until then.
     */
    private static String imageLibraryKey = "";
    private static String imagekey = "";
    private static String qiniuyun_key_prefix_imagekey = "";
    private static String qiniuyun_key_prefix_imagelibrarykey = "";
    /**
     * Created empty in initView; the photo upload's response refills it, and it is sent as
     * "imagelist".
     */
    private List<String> imageUrlList = null;
    /**
     * Count of stored pictures, kept between 0 and 3: the add button refuses at 3, saves increment
     * only while it is 2 or less, and removals and failed saves decrement it.
     */
    private int picNum = 0;
    /**
     * Slot (1 to 3) of the picture saved most recently; showImgs reads it to bind the new
     * thumbnail to that slot.
     */
    private int lastSlot = 0;  // 最近保存的图片所在的位置

    /******************** 页面上的布局 ****************************/
    private TextView addPhoto;   // 添加图片的字体图标
    private LinearLayout addphotoLayout;  // 添加图片的总体布局
    private Bitmap bitmap;  // 压缩后的bitmap
    /**
     * Each starts as the image directory's path, so the mkdirs checks before the first save create
     * that directory; after a save it holds the saved picture.
     */
    private File file1 = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
    private File file2 = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
    private File file3 = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
    private EditText bankCardID;  // 银行卡号
    private TextView bankName;   // 银行名称
    private EditText zfbAccount;   // 支付宝账号
    private Button sureToUpload; // 确认提交

    /**
     * initView must run before initListener, because the listeners are attached to the views that
     * initView looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_skill_authentication);
        getImageKey();
        initTopbar("开店技能认证");
        initView();
        initListener();
    }

    // 获取图片上传的必要的Key值
    private void getImageKey() {
        // Both GETs hit the same key endpoint and run asynchronously; their callbacks fill the
        // static key fields later, in whatever order the responses arrive.
        HttpUtils sharedHttpUtils = new HttpUtils();
        sharedHttpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/file/android/upload/image/key?_=" + System.currentTimeMillis(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "获取上传信息失败，请检查网络后重新进入！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                // Expects a response object whose "data" member carries "imagekey" and
                // "qiniuyunkey".
                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                imagekey = data.getString("imagekey");
                qiniuyun_key_prefix_imagekey = data.getString("qiniuyunkey");
            }
        });
        // Only this second pair (imageLibraryKey and its prefix) is read by the submit logic, both
        // in the upload query and in currentEntity.
        HttpUtils sharedHttpUtils_1 = new HttpUtils();
        sharedHttpUtils_1.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/file/android/upload/image/key?_=" + System.currentTimeMillis(), new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "获取上传信息失败，请检查网络后重新进入！", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                JSONObject jsonObject = JSON.parseObject(result);
                JSONObject data = jsonObject.getJSONObject("data");
                imageLibraryKey = data.getString("imagekey");
                qiniuyun_key_prefix_imagelibrarykey = data.getString("qiniuyunkey");
            }
        });
        Log.i("imageKey", imagekey);
    }

    private void initListener() {
        bankCardID.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                    int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The lookup runs on every edit once more than six characters are typed; at six or
                // fewer, bankName keeps whatever it showed before.
                if (bankCardID.length() > 6) {  // 当前银行卡号输入框的长度大于6
                    String str = bankCardID.getText().toString();
                    // For example, input "1234567890" gives "123456", which becomes the char array
                    // passed to the lookup.
                    String substr = str.substring(0, 6);
                    Log.i("substr", substr);
                    char[] bin = substr.toCharArray();  // 截取前六位数字，转化为字符数组
                    // Whatever text the lookup returns is shown; an empty result later makes the
                    // submit check reject the form.
                    bankName.setText(BYHBankInfo.getNameOfBank(bin, 0));
                }
            }
        });
        // 添加图片
        addPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // picNum of 3 means all slots are used; for 0 to 2 the camera/gallery chooser
                // opens.
                if (picNum > 2) {
                    Toast.makeText(MyApplication.getInstance(), "最多上传三张技能证书！", Toast.LENGTH_SHORT).show();
                } else {
                    showCustomAlertDialog();
                }
            }
        });
        // 确认提交
        sureToUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in this order and stop at the first failure: exactly 19 card
                // characters, a non-empty bank name, then a non-empty account.
                if (bankCardID.length() != 19) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请输入正确的19位银行卡号！", Toast.LENGTH_LONG).show();
                } else if (bankName.length() == 0) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "抱歉，没有查到您的银行卡所属银行信息，请联系客服反馈！", Toast.LENGTH_LONG).show();
                } else if (zfbAccount.length() == 0) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请输入支付宝账号！", Toast.LENGTH_LONG).show();
                } else {
                    // The query value comes from MyApplication.getResult().
                    final String urlString = "http://203.0.113.10/mobile/oauth/authentication/auth_skill/createwithimage?c="
                            + MyApplication.getInstance().getResult();
                    // Declared final because the nested upload callback fills postObject and
                    // params_txt after the photo URLs come back.
                    final JSONObject postObject = new JSONObject();
                    final RequestParams params_txt = new RequestParams();
                    // Hiding the button blocks repeat taps while a request is running; each
                    // failure callback makes it visible again.
                    sureToUpload.setVisibility(View.INVISIBLE);
                    // 没有照片，直接提交
                    if (!isHavePhoto) {
                        JSONObject object = new JSONObject();
                        object.put("user_id", MyApplication.getInstance().getUserId_2());
                        object.put("bankno", bankCardID.getText().toString().trim());
                        object.put("bankname", bankName.getText().toString().trim());
                        object.put("alipay", zfbAccount.getText().toString().trim());
                        // Sends the library key pair fetched in getImageKey; if that request has
                        // not answered yet, these are still the empty initial strings.
                        object.put("imagelibrarykey", imageLibraryKey);
                        object.put("qiniuyun_key_prefix_imagelibrarykey", qiniuyun_key_prefix_imagelibrarykey);
                        // With no photos there is no cover image, so the name is sent empty.
                        object.put("coverimagename", "");
                        postObject.put("currentEntity", object);
                        // Here imageUrlList holds whatever the list currently contains, which is
                        // empty unless an earlier photo upload filled it.
                        postObject.put("imagelist", imageUrlList);
                        System.out.println(postObject);
                        // The body is the JSON text encoded as UTF-8, so the matching content type
                        // is set.
                        params_txt.addHeader("Content-Type", "application/json");
                        try {
                            params_txt.setBodyEntity(new StringEntity(postObject.toString(), "UTF-8"));
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        HttpUtils httpUtils = new HttpUtils();
                        httpUtils.send(HttpRequest.HttpMethod.POST, urlString, params_txt, new RequestCallBack<String>() {
                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                // On success a dialog reports the submission; its confirm button
                                // opens PJMainActivity.
                                PJCustomDialog dialog = new PJCustomDialog(BYHSkillAuthenticationActivity.this, R.style.MyDialog, R.layout.tip_delete_dialog);
                                dialog.setText("您的技能审核提交成功！工作人员会在两个工作日内返回审核结果，去首页接接订单吧！");
                                dialog.setTitle("温馨提示！");
                                dialog.setConfirmBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent();
                                        intent.setClass(MyApplication.getInstance().getApplicationContext(), PJMainActivity.class);
                                        startActivity(intent);
                                    }
                                }, "确定");
                                // The cancel button only closes the dialog and leaves this screen
                                // in place.
                                dialog.setCancelBtnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                }, "");
                                dialog.show();

                            }

                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                Log.i("httpException", "" + arg0);
                                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "服务器开小差了，请重新提交一次吧！", Toast.LENGTH_LONG).show();
                                sureToUpload.setVisibility(View.VISIBLE);
                            }
                        });
                        // 有照片
                    } else {
                        // 上传文件
                        JSONObject object = new JSONObject();
                        // Same fields as the no-photo path; coverimagename is added only after the
                        // upload returns URLs.
                        object.put("user_id", MyApplication.getInstance().getUserId_2());
                        object.put("bankno", bankCardID.getText().toString().trim());
                        object.put("bankname", bankName.getText().toString().trim());
                        object.put("alipay", zfbAccount.getText().toString().trim());
                        object.put("imagelibrarykey", imageLibraryKey);
                        object.put("qiniuyun_key_prefix_imagelibrarykey", qiniuyun_key_prefix_imagelibrarykey);
                        // Only occupied slots are attached, so a removed middle picture leaves a
                        // gap, for example attachment1 and attachment3 only.
                        final RequestParams params_img = new RequestParams();
                        if (flag_file1) {
                            params_img.addBodyParameter("attachment1", file1);
                        }
                        if (flag_file2) {
                            params_img.addBodyParameter("attachment2", file2);
                        }
                        if (flag_file3) {
                            params_img.addBodyParameter("attachment3", file3);
                        }
                        // The multipart upload uses the application's shared HttpUtils and passes
                        // the library key pair plus a fixed module type in the query.
                        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
                                "http://203.0.113.10/file/android/upload/image/upload/require?imagekey=" + imageLibraryKey + "&qiniuyunkey="
                                        + qiniuyun_key_prefix_imagelibrarykey + "&moduletype=require", params_img, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException arg0, String arg1) {
                                        // An upload failure only restores the button; nothing is
                                        // posted, so the user can tap submit again.
                                        sureToUpload.setVisibility(View.VISIBLE); // 提交按钮可见
                                        System.out.println(arg1);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        String result = arg0.result;
                                        // The response is parsed as a JSON array of strings, each
                                        // stored as an image URL in server order.
                                        JSONArray jsonArray = JSON.parseArray(result);
                                        // Cleared first so a repeated submit does not keep URLs
                                        // from an earlier upload.
                                        imageUrlList.clear();
                                        for (int i = 0; i < jsonArray.size(); i++) {
                                            imageUrlList.add(jsonArray.getString(i));
                                        }
                                        // The first returned URL becomes the cover; an empty array
                                        // leaves coverimagename unset.
                                        if (imageUrlList.size() > 0) {
                                            object.put("coverimagename", imageUrlList.get(0));
                                        }
                                        postObject.put("currentEntity", object);
                                        postObject.put("imagelist", imageUrlList);
                                        params_txt.addHeader("Content-Type", "application/json");
                                        try {
                                            params_txt.setBodyEntity(new StringEntity(postObject.toString(), "UTF-8"));
                                        } catch (UnsupportedEncodingException e) {
                                            e.printStackTrace();
                                        }
                                        // The JSON post is started only inside the upload's
                                        // success callback, so the request always carries the URLs
                                        // of the pictures just uploaded.
                                        HttpUtils httpUtils = new HttpUtils();
                                        httpUtils.send(HttpRequest.HttpMethod.POST, urlString, params_txt, new RequestCallBack<String>() {
                                            @Override
                                            public void onFailure(HttpException arg0, String arg1) {
                                                Log.i("httpException", "" + arg0);
                                                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "服务器开小差了，请重新提交一次吧！", Toast.LENGTH_LONG).show();
                                                sureToUpload.setVisibility(View.VISIBLE);
                                            }

                                            @Override
                                            public void onSuccess(ResponseInfo<String> arg0) {
                                                PJCustomDialog dialog = new PJCustomDialog(BYHSkillAuthenticationActivity.this, R.style.MyDialog, R.layout.tip_delete_dialog);
                                                dialog.setText("您的技能审核提交成功！工作人员会在两个工作日内返回审核结果，去首页接接订单吧！");
                                                dialog.setTitle("温馨提示！");
                                                dialog.setConfirmBtnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        Intent intent = new Intent();
                                                        intent.setClass(MyApplication.getInstance().getApplicationContext(), PJMainActivity.class);
                                                        startActivity(intent);
                                                    }
                                                }, "确定");
                                                dialog.setCancelBtnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                }, "");
                                                dialog.show();
                                            }
                                        });
                                    }
                                });
                    }
                }
            }
        });
    }


    private void initView() {
        // The list is created here, before any listener can use it.
        imageUrlList = new ArrayList<String>();
        // The add button is a text glyph drawn with an icon font loaded from the assets.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        addPhoto = (TextView) findViewById(R.id.skill_addPhoto);
        addPhoto.setTypeface(iconfont);
        addphotoLayout = (LinearLayout) findViewById(R.id.skill_addPhoto_ll);
        bankCardID = (EditText) findViewById(R.id.skill_bankCardID);
        zfbAccount = (EditText) findViewById(R.id.skill_zhifubaoAccount);
        bankName = (TextView) findViewById(R.id.skill_bankName);
        sureToUpload = (Button) findViewById(R.id.skill_sureToUpload);
    }

    /**
     * 系统对话框：调用相机或访问本地相册
     */
    private void showCustomAlertDialog() {
        // 获取Dialog对象   
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        // 将Dialog显示出来
        alertDialog.show();
        // 获取Dialog的窗口（Window)
        Window win = alertDialog.getWindow();
        // The dialog is shown first, and the custom layout is installed on its window afterwards,
        // so it replaces the content the dialog sets up when it is shown.
        WindowManager.LayoutParams lp = win.getAttributes();

        // Anchors the chooser to the bottom-left of the screen and makes it slightly transparent.
        win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.alpha = 0.9f;
        win.setAttributes(lp);
        // 设置窗口的内容
        win.setContentView(R.layout.dialog_camera);
        Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        // Despite the id, this button opens the gallery picker through systemPhoto.
        Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser closes right after the external activity is launched; the result
                // comes back in onActivityResult.
                systemPhoto();
                alertDialog.cancel();
            }
        });
        Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cameraPhoto();
                alertDialog.cancel();
            }
        });
    }

    /**
     * 进入系统相机拍照
     */
    private void cameraPhoto() {
        //判断SDCard
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // Without mounted external storage the picture could not be saved under IMAGEPATH, so
            // the camera is not opened.
            Toast.makeText(MyApplication.getInstance().getApplicationContext(), "SD卡不可用！", Toast.LENGTH_SHORT).show();
            return;
        }
        // No output URI is supplied, so the camera app returns only a small thumbnail bitmap in
        // the result extras under "data", which cameraCamera reads.
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 调用系统相机
        startActivityForResult(intentCamera, CAMERA_INTENT_REQUEST);
    }

    /**
     * 进入系统相册
     */
    private void systemPhoto() {
        Intent intentSystem = new Intent();
        // Any image type may be picked; the chosen item comes back as a content Uri in the result.
        intentSystem.setType("image/*");
        intentSystem.setAction(Intent.ACTION_GET_CONTENT);
        // 调用系统相册
        startActivityForResult(intentSystem, SYS_INTENT_REQUEST);
    }

    // 重写OnActivityResult根据requestCode 是相机调用还是相册调用，
    // 获取bitmap对象后保存为文件并显示。
    // 记得添加相册和相机权限！！！
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored in both branches.
        if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK && null != data) {
            try {
                // The picture is decoded downsampled to about screen size, then scaled to at most
                // 80 pixels wide before saving.
                Uri selectedImage = data.getData();
                // 获取bitmap对象的代码
                bitmap = bitmapFactory(selectedImage);
                // bitmap压缩的代码
                bitmap = compressionBigBitmap(bitmap, true);
                // Millisecond timestamps keep file names distinct across pictures saved in
                // separate results.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                // imagename表示图片名，由当前时间生成
                String imagename = formatter.format(System.currentTimeMillis()) + ".png";
                // The cap keeps picNum at 3 even if a result arrives when all slots are full.
                if (picNum <= 2) {
                    picNum++;
                }
                // Takes the first free slot in order 1, 2, 3; when slots 1 and 2 are both used,
                // slot 3 is written whether or not it is free.
                if (!flag_file1) {
                    if (!file1.exists() && !file1.isDirectory()) {
                        file1.mkdirs();
                    }
                    file1 = saveFile(bitmap, imagename, "");
                    flag_file1 = true;
                    // Set before showImgs so the thumbnail it builds removes this slot's file when
                    // tapped.
                    lastSlot = 1;
                } else if (!flag_file2) {
                    if (!file2.exists() && !file2.isDirectory()) {
                        file2.mkdirs();
                    }
                    file2 = saveFile(bitmap, imagename, "");
                    flag_file2 = true;
                    lastSlot = 2;
                } else {
                    if (!file3.exists() && !file3.isDirectory()) {
                        file3.mkdirs();
                    }
                    file3 = saveFile(bitmap, imagename, "");
                    flag_file3 = true;
                    lastSlot = 3;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                // 显示逻辑，先压缩后显示
                showImgs(bitmap, false);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failed save undoes the count increment so the add button still allows another
                // picture.
                picNum--;
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "图片保存失败，请检查存储空间！", Toast.LENGTH_SHORT).show();
            } catch (IOException e) {
                e.printStackTrace();
                picNum--;
                Toast.makeText(MyApplication.getInstance().getApplicationContext(), "图片保存失败，请检查存储空间！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK && null != data) {
            try {
                // Camera save failures are only printed; picNum and the slot flags are left as
                // they are.
                cameraCamera(data);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 压缩后显示图片
     */
    private void showImgs(Bitmap bitmap, boolean isSysUp) {
        // Any shown thumbnail switches submit to the upload path.
        isHavePhoto = true; // 标记有图片
        // Copied into a final local so the click handler keeps this thumbnail's slot even after
        // later saves change lastSlot.
        final int slot = lastSlot;
        // 压缩图片显示
        Bitmap _bitmap = compressionBigBitmap(bitmap, isSysUp);
        // 构建ImageView
        final ImageView im = new ImageView(this);
        im.setScaleType(ImageView.ScaleType.FIT_XY);
        // 200 by 200 pixels with FIT_XY, so the thumbnail is stretched to a square whatever its
        // shape.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(200, 200);
        layoutParams.setMargins(10, 0, 0, 0);
        im.setLayoutParams(layoutParams);
        im.setPadding(10, 0, 0, 0);
        // bitmap传入ImageView
        im.setImageBitmap(_bitmap);
        // 把ImageView添加到对应的LinearLayout中去
        addphotoLayout.addView(im);
        // 图片ImageView的单击监听,点击可删除图片
        im.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping a thumbnail removes that picture: the bitmap is recycled, the slot is
                // freed and its file deleted.
                BitmapDrawable bitmapDrawable = (BitmapDrawable) im.getDrawable();
                // 回收图片
                if (bitmapDrawable != null && !bitmapDrawable.getBitmap().isRecycled()) {
                    bitmapDrawable.getBitmap().recycle();
                    // The slot flag check keeps a second tap on the same thumbnail from
                    // decrementing picNum twice. For example, with slots 1 to 3 filled, tapping
                    // the second thumbnail frees slot 2, and the next picture is saved there.
                    if (slot == 3 && flag_file3) {
                        flag_file3 = false;
                        file3.delete();
                        picNum--;
                    } else if (slot == 2 && flag_file2) {
                        flag_file2 = false;
                        file2.delete();
                        picNum--;
                    } else if (slot == 1 && flag_file1) {
                        flag_file1 = false;
                        file1.delete();
                        picNum--;
                    }
                    // Stays true while any other slot still holds a picture.
                    isHavePhoto = flag_file1 || flag_file2 || flag_file3;
                }
                // The view is removed even when its bitmap was already recycled.
                addphotoLayout.removeView(im);
            }
        });
    }

    /**
     * 宽度大于80时重新生成bitmap
     */
    private Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
        int width = bitmap.getWidth();
        // Only bitmaps wider than 80 pixels are rescaled; narrower ones are returned as they are.
        if (width > 80) {
            int widthTemp = 0;
            float destWidth = 80f;
            // 缩放比例计算
            float scale = destWidth / width;
            System.out.println("缩放比例---->" + scale);
            Matrix matrix = new Matrix();
            matrix.postScale(scale, scale);
            // createBitmap with the scale matrix returns a new bitmap; filtering is on for
            // smoother downscaling.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            widthTemp = bitmap.getWidth();
            int heightTemp = bitmap.getHeight();
            Log.i("lan.chen", "压缩后的宽高----> width: " + heightTemp + " height:" + widthTemp);
        }
        return bitmap;
    }

    /**
     * 保存拍照得到的图像，并显示图像
     */
    @SuppressLint("SimpleDateFormat")
    private void cameraCamera(Intent data) throws IOException {
        // Same capped increment as the gallery path.
        if (picNum <= 2) {
            picNum++;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        //获取当前时间
        String imagename = formatter.format(System.currentTimeMillis()) + ".png";
        // Reads the thumbnail the camera returned in the result extras.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        // Same slot selection as the gallery branch, but the saving is done by
        // BYHShowCameraOrAlbum.saveFile.
        if (!flag_file1) {
            if (!file1.exists() && !file1.isDirectory()) {
                file1.mkdirs();
            }
            file1 = new BYHShowCameraOrAlbum().saveFile(bitmap, imagename, "");
            flag_file1 = true;
            lastSlot = 1;
        } else if (!flag_file2) {
            if (!file2.exists() && !file2.isDirectory()) {
                file2.mkdirs();
            }
            file2 = new BYHShowCameraOrAlbum().saveFile(bitmap, imagename, "");
            flag_file2 = true;
            lastSlot = 2;
        } else {
            if (!file3.exists() && !file3.isDirectory()) {
                file3.mkdirs();
            }
            file3 = new BYHShowCameraOrAlbum().saveFile(bitmap, imagename, "");
            flag_file3 = true;
            lastSlot = 3;
        }
        // The unsaved thumbnail bitmap is shown; showImgs scales it if it is wider than 80 pixels.
        showImgs(bitmap, true);
    }

    /**
     * 解析bitmap对象
     */
    private Bitmap bitmapFactory(Uri selectedImage) {
        // Two passes: the first reads only the image size, the second decodes with a sample size
        // chosen from it.
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        //这个isjustdecodebounds很重要    
        bitmapFactoryOptions.inJustDecodeBounds = true;
        //获取到这个图片的原始宽度和高度
        try {
            InputStream boundsStream = getContentResolver().openInputStream(selectedImage);
            // With inJustDecodeBounds set, no pixels are allocated; only outWidth and outHeight
            // are filled.
            BitmapFactory.decodeStream(boundsStream, null, bitmapFactoryOptions);
            if (boundsStream != null) {
                boundsStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The screen size in pixels is the target the sample size is computed against.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        // 得到目标宽度和高度
        int displayWidth = dm.widthPixels;
        int displayHeight = dm.heightPixels;
        //生成缩略图
        int heightRatio = (int) Math.ceil((float) bitmapFactoryOptions.outHeight / (float) displayHeight);
        int widthRatio = (int) Math.ceil((float) bitmapFactoryOptions.outWidth / (float) displayWidth);
        // A sample size is set only when both ratios exceed 1, and the larger one wins (4 above,
        // decoding about 1000 by 750). Otherwise the image is decoded at full size.
        if (heightRatio > 1 && widthRatio > 1) {
            if (heightRatio > widthRatio) {
                bitmapFactoryOptions.inSampleSize = heightRatio;
            } else {
                bitmapFactoryOptions.inSampleSize = widthRatio;
            }
        }
        // Reset so the second pass decodes pixels; a new stream is opened because the first one
        // was consumed and closed.
        bitmapFactoryOptions.inJustDecodeBounds = false;
        Bitmap b = null;
        try {
            InputStream imageStream = getContentResolver().openInputStream(selectedImage);
            b = BitmapFactory.decodeStream(imageStream, null, bitmapFactoryOptions);
            if (imageStream != null) {
                imageStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Null when decoding fails or the stream cannot be opened.
        return b;
    }

    // 创建保存的路径

    /**
     * @param fileName 图片名称
     * @param path     路径
     */
    public File saveFile(Bitmap bm, String fileName, String path) throws IOException {
        // Scaled to at most 80 pixels wide before writing, so the stored file is a small copy of
        // the picture.
        bm = compressionBigBitmap(bm, true);
        // The subfolder and the file are created when missing.
        String subForder = IMAGEPATH + path;
        File foder = new File(subForder);
        if (!foder.exists()) {
            foder.mkdirs();
        }
        File myCaptureFile = new File(subForder, fileName); // 创建文件
        if (!myCaptureFile.exists()) {
            myCaptureFile.createNewFile();
        }

        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        //compress到指定的路径
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos); // 保存图片质量80
        // Flushing and closing before returning leaves the file complete for the multipart upload.
        // An IOException propagates to the caller, which undoes its count increment.
        bos.flush();
        bos.close();
        // The returned File replaces the slot's fileN field and is what the upload sends.
        return myCaptureFile;
    }

}
