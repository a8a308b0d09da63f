/*
 * Collects a shop's details in one form and submits them, either creating a new shop or updating
 * an existing one, depending on the boolean intent extra "isModify". onCreate builds the views and
 * lists, starts two image-key requests, then fills the form from the intent (modify) or from
 * application-wide location and saved phone data (create). Logo and gallery photos come from the
 * album or camera through onActivityResult, are saved to files and shown in the grid; the shared
 * flag isLogo, set just before the picker opens, decides which of the two a picked image becomes.
 * On submit, onClick checks the fields and then chains callbacks: logo upload, gallery upload, and
 * finally uploadTxt posting the JSON built by getJsonData. imgList and shopTypeList both keep a
 * fixed "add" entry at index 0, which the grid handlers and the JSON builder skip by position.
 */
package com.melronix.yr.myfragment.storemanage.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.authentication.BYHRealNameAuthenticationActivity;
import com.melronix.yr.bean.BYHImageViewIndexData;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsAboutActivity;
import com.melronix.yr.pickerview.PJTimePickerView;
import com.melronix.yr.utils.BYHShowCameraOrAlbum;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.NoScrollGridView;
import com.melronix.yr.utils.NoScrollListView;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.PJTopActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;

/**
 * 开店信息填写
 */
public class BYHOpenStoreActivity4NewVer extends PJTopActivity implements View.OnClickListener {

    /**
     * chooseTime1 and timeStart both open timePickerView1, and chooseTime2 and timeEnd both open
     * timePickerView2 (see onClick); timeStart and timeEnd hold the chosen times as text and are
     * sent as-is in the request body.
     */
    private TextView chooseTime1, chooseTime2, address;
    private TextView agreement_user, agreement_shop, timeStart, timeEnd;
    /**
     * Each iv_servicedaysN shows the state of the matching bl_servicedaysN flag: the green choice
     * image when the flag is true and the gray one when it is false. The handlers keep image and
     * flag in step.
     */
    private ImageView iv_agreement, iv_servicedays1, iv_servicedays2,
            iv_servicedays3, iv_servicedays4, iv_servicedays5, iv_servicedays6,
            iv_servicedays7;
    /**
     * Row containers for the seven service days; a tap on row N flips bl_servicedaysN and swaps
     * the icon of iv_servicedaysN.
     */
    private RelativeLayout rl_servicedays1, rl_servicedays2, rl_servicedays3, rl_servicedays4,
            rl_servicedays5, rl_servicedays6, rl_servicedays7;
    /**
     * bl_agreement mirrors the agreement tick and decides whether the submit button is clickable.
     * The day flags start with days 1 to 5 selected and 6 and 7 not; in modify mode setData
     * overwrites all seven from the "serviceDay" extra, and getJsonData joins the true ones into
     * service_day.
     */
    private boolean bl_agreement = true, bl_servicedays1 = true,
            bl_servicedays2 = true, bl_servicedays3 = true,
            bl_servicedays4 = true, bl_servicedays5 = true,
            bl_servicedays6 = false, bl_servicedays7 = false;

    /**
     * timePickerView1 writes its result into timeStart and timePickerView2 into timeEnd, both
     * formatted by getTime as HH:mm:ss.
     */
    private PJTimePickerView timePickerView1, timePickerView2;
    /**
     * Submit button. It is hidden while an upload chain runs, to stop repeat submits, and made
     * visible again in the failure callbacks.
     */
    private Button upLoadTxt;
    private EditText title, phone, content, integrityManifesto;

    /**
     * Last image decoded from the album in onActivityResult; the camera path in cameraCamera uses
     * its own local Bitmap instead.
     */
    private Bitmap bitmap;
    /**
     * Each request code is used both for startActivityForResult and for the runtime permission
     * request. onRequestPermissionsResult and onActivityResult can therefore switch on the same
     * value to resume the album or camera flow.
     */
    private final int SYS_INTENT_REQUEST = 0XFF01;
    private final int CAMERA_INTENT_REQUEST = 0XFF02;
    /**
     * Time format HH:mm:ss, created in initView. getTime uses it for picker results, and initView
     * uses it to parse timeStart when seeding the end picker.
     */
    private SimpleDateFormat sdf;
    private CircleImageView userIcon;// 店铺logo
    /**
     * Starts as the Image_YongRen directory under external storage; after a logo is picked it is
     * replaced by the saved logo file. That file is uploaded as the "attachment" body part and
     * deleted when the logo is removed.
     */
    private File file_icon;// 店铺logo File
    /**
     * Coordinates as strings. In create mode they come from MyApplication; in modify mode from the
     * intent; and after a location pick from the chooser's double extras. getJsonData sends them
     * only when lat is non-empty.
     */
    private String lat, lng;// 店铺坐标
    /**
     * Receives the logo URL returned by each successful single-image upload; it is sent as
     * "imagelist" inside shopImageEntity.
     */
    private List<String> imageUrlList = null;
    /**
     * Logo URL sent as "logo". In modify mode it starts as the "imgUrl" extra and is replaced only
     * when a new logo is uploaded; in create mode it is set by the logo upload callback before
     * uploadTxt runs.
     */
    private String imgUrl;

    //七牛云商店简介或折扣图库图片key
    private String qiniuyun_key_prefix_imagekey = "";
    /**
     * Gallery key prefix used in modify mode only. It is set solely from the "qiniuimglibkey"
     * extra and used both in the multi-image upload URL and in the JSON body, so the two agree.
     */
    private String qiniuyun_key_prefix_imagelibrarykey = "";
    /**
     * Gallery key prefix used in create mode. It is filled asynchronously by getImageLibraryKey
     * and stays empty if that request fails or has not finished.
     */
    private String qiniuyun_key_prefix_imagelibrarykey1 = "";
    private int num = 300;

    /**
     * Service types shown in gv_classify. Index 0 is always the "＋添加服务类型" entry added in initView,
     * which opens the type chooser; real types follow it, and getJsonData starts at index 1.
     */
    private List<BYHShopTypeData> shopTypeList;// 店铺类型列表
    /**
     * Rebuilt on every getJsonData call from shopTypeList (minus the "+" entry) as JSON objects,
     * then sent as "ssEntityList".
     */
    private ArrayList<Object> shoptypeEntityList;// 店铺类型列表
    private ServicePriceAndTypeAdapter shopTypeAdapter;
    /**
     * isHaveLogo: a logo is currently shown, and submit requires it. isModify: edit mode, read
     * from the intent. isLogo: routes the next picked image to the logo (true) or the gallery
     * (false). isDeleteIcon: set when the logo is deleted in modify mode, so submit uploads the
     * replacement logo first.
     */
    private boolean isHaveLogo = false, isModify = false, isLogo = false, isDeleteIcon = false;
    private NoScrollGridView gv_img;
    private NoScrollGridView gv_classify;
    private BYHImageViewOnlyAdapter imageAdapter;
    /**
     * Grid entries by index code: 0 is the add tile, 1 is a locally picked bitmap, 2 is a remote
     * URL from the intent. imgFileList holds only the files of index-1 entries, in the same order
     * they appear after the remote entries.
     */
    private List<BYHImageViewIndexData> imgList;
    private List<File> imgFileList;
    private String shopid;

    /**
     * Remote gallery image URLs passed in modify mode. It stays null in create mode, which the
     * delete handler in initListener accounts for.
     */
    ArrayList<String> fileNameList;

    /**
     * Order matters. initView must run first because setData writes into its views, lists and
     * adapters. setData sets isModify, which both the title choice and the address fallback below
     * read.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openstore_cardview_ver);
        initView();
        // Both key requests are asynchronous. In modify mode a successful getImageKey reply
        // arrives after setData has run, so it can replace the image key that setData read from
        // the "qiniuimgkey" extra.
        getImageKey();
        getImageLibraryKey();
        setData();
        if (isModify) {
            initTopbar("修改店铺信息");
        } else {
            initTopbar("开店信息填写");
        }
        initListener();
        // Create mode only: a location chosen earlier elsewhere in the app takes precedence;
        // otherwise the app's current address is used. In modify mode the address from the intent
        // stays.
        if (!isModify && !MyApplication.getInstance().getChoosedLocation().equals("")) {
            address.setText(MyApplication.getInstance().getChoosedLocation());
            address.setTextColor(Color.parseColor("#333333"));
        } else if (!isModify) {
            // 详细地址
            address.setText(MyApplication.getInstance().getAddress());
            address.setTextColor(Color.parseColor("#333333"));
        }
    }

    /**
     * Reads the "isModify" extra and, in modify mode, fills every field, the day flags, the
     * coordinates, the remote gallery entries and the service types from intent extras. In create
     * mode it only sets the coordinates and the phone number.
     */
    private void setData() {
        Intent intent = getIntent();
        isModify = intent.getBooleanExtra("isModify", false);
        if (isModify) {
            // 修改
            shopid = intent.getStringExtra("shopid");
            phone.setText(intent.getStringExtra("phone"));
            title.setText(intent.getStringExtra("name"));
            address.setText(intent.getStringExtra("address"));
            content.setText(intent.getStringExtra("details"));


            // Key prefixes are taken only when present, so missing extras leave the empty-string
            // defaults in place.
            if (intent.getStringExtra("qiniuimgkey") != null) {
                qiniuyun_key_prefix_imagekey = intent.getStringExtra("qiniuimgkey");
            }
            if (intent.getStringExtra("qiniuimglibkey") != null) {
                qiniuyun_key_prefix_imagelibrarykey = intent.getStringExtra("qiniuimglibkey");
            }
            if (intent.getStringExtra("integrityManifesto") != null) {
                integrityManifesto.setText(intent.getStringExtra("integrityManifesto"));
            }

            // An existing shop is assumed to have a logo, so the first tap on the icon offers
            // deletion rather than the picker.
            isHaveLogo = true;
            // Replaces the listener set in initView with the same logic: isLogo is set first so a
            // later pick goes to the logo, then the delete dialog or the picker dialog opens
            // depending on isHaveLogo.
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isLogo = true;
                    if (isHaveLogo) {
                        showDeleteImgDialog();
                    } else {
                        showCustomAlertDialog();
                    }
                }
            });
            if (intent.getStringExtra("imgUrl") != null) {
                imgUrl = intent.getStringExtra("imgUrl");
            }
            // Loads the logo from the "imgUrl" extra at 200x200 centered inside, showing a
            // placeholder while loading and a fallback image on error.
            Picasso.with(this).load(intent.getStringExtra("imgUrl"))
                    .resize(200, 200).centerInside().placeholder(R.drawable.icon_green)
                    .error(R.drawable.noimage_square_h).into(userIcon);

            timeStart.setText(intent.getStringExtra("startTime"));
            timeEnd.setText(intent.getStringExtra("endTime"));

            // The "serviceDay" extra is required here, since contains is called on it directly.
            // Each digit is tested as a substring: for example "1,3,5" turns days 1, 3 and 5 on
            // and the other four off.
            String serviceDay = intent.getStringExtra("serviceDay");
            if (serviceDay.contains("1")) {
                iv_servicedays1.setImageResource(R.drawable.choice_green_64);
                bl_servicedays1 = true;
            } else {
                iv_servicedays1.setImageResource(R.drawable.choice_gray_64);
                bl_servicedays1 = false;
            }
            if (serviceDay.contains("2")) {
                iv_servicedays2.setImageResource(R.drawable.choice_green_64);
                bl_servicedays2 =  true;
            } else {
                iv_servicedays2.setImageResource(R.drawable.choice_gray_64);
                bl_servicedays2 =false;
            }
            if (serviceDay.contains("3")) {
                iv_servicedays3.setImageResource(R.drawable.choice_green_64);
                bl_servicedays3 =  true;
            } else {
                iv_servicedays3.setImageResource(R.drawable.choice_gray_64);
                bl_servicedays3= false;
            }
            if (serviceDay.contains("4")) {
                iv_servicedays4.setImageResource(R.drawable.choice_green_64);
                bl_servicedays4 =  true;
            } else {
                iv_servicedays4.setImageResource(R.drawable.choice_gray_64);
                bl_servicedays4 =false;
            }
            if (serviceDay.contains("5")) {
                iv_servicedays5.setImageResource(R.drawable.choice_green_64);
                bl_servicedays5 =  true;
            } else {
                iv_servicedays5.setImageResource(R.drawable.choice_gray_64);
                bl_servicedays5 =false;
            }
            if (serviceDay.contains("6")) {
                iv_servicedays6.setImageResource(R.drawable.choice_green_64);
                bl_servicedays6 =  true;
            } else {
                iv_servicedays6.setImageResource(R.drawable.choice_gray_64);
                bl_servicedays6 =false;
            }
            if (serviceDay.contains("7")) {
                iv_servicedays7.setImageResource(R.drawable.choice_green_64);
                bl_servicedays7 =  true;
            } else {
                iv_servicedays7.setImageResource(R.drawable.choice_gray_64);
                bl_servicedays7 =false;
            }
            // Coordinates are copied only when a non-empty lat is passed. Otherwise lat and lng
            // stay null and getJsonData leaves both out of the body.
            if (intent.getStringExtra("lat") != null && !intent.getStringExtra("lat").equals("")) {
                // 获取到坐标
                lat = intent.getStringExtra("lat");
                lng = intent.getStringExtra("lng");
            }
            // In modify mode the "fileNameList" extra must be present, because size is called on
            // it. Each URL becomes an index-2 entry after the add tile; the grid handler does not
            // let these be deleted.
            fileNameList = intent.getStringArrayListExtra("fileNameList");
            if(fileNameList.size()!=0){
                for(int i=0;i<fileNameList.size();i++){
                    BYHImageViewIndexData bYHImageViewIndexData = new BYHImageViewIndexData();
                    bYHImageViewIndexData.setUrl(fileNameList.get(i));
                    bYHImageViewIndexData.setIndex(2);
                    imgList.add(bYHImageViewIndexData);
                }

                imageAdapter.notifyDataSetChanged();
            }

            // Types from the intent are appended after the "+" entry, and a new adapter over the
            // same list is set on the grid.
            shopTypeList.addAll((List<BYHShopTypeData>) intent.getSerializableExtra("shoptypelist"));
            shopTypeAdapter = new ServicePriceAndTypeAdapter(shopTypeList, this);
            gv_classify.setAdapter(shopTypeAdapter);
            shopTypeAdapter.notifyDataSetChanged();
        } else {
            // 新增
            lat = MyApplication.getInstance().getLat() + "";
            lng = MyApplication.getInstance().getLng() + "";
            String phoneStr = getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE).getString("userMobile", "");
            phone.setText(phoneStr);
        }
    }

    /**
     * 获取图片key
     */
    private void getImageKey() {
        // 只是调用生成七牛云图片key的接口

        HttpUtils mHttpUtils = new HttpUtils();
        // The c parameter carries the value from MyApplication.getResult(). The reply is read as
        // {"data":{"qiniuyunkey":...}}, and the key becomes the logo upload prefix and the
        // "qiniuyun_key_prefix_imagekey" value in the body.
        String url = "http://203.0.113.10/file/app/upload/image/key?"
                + "c=" + MyApplication.getInstance().getResult();

        mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(BYHOpenStoreActivity4NewVer.this, "图片key获取失败，请检查网络后重新进入", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String data = arg0.result;
                // A reply without a "data" object makes getJSONObject return null, so the next
                // line would throw inside the callback.
                JSONObject json = JSON.parseObject(data).getJSONObject("data");
                qiniuyun_key_prefix_imagekey = json.getString("qiniuyunkey");
            }
        });
    }

    private void getImageLibraryKey() {
        // 只是调用生成七牛云图片key的接口

        HttpUtils mHttpUtils = new HttpUtils();
        // Same endpoint as getImageKey, requested a second time so the gallery gets its own key;
        // it is stored in the "...1" field used only in create mode. Failures are ignored without
        // a message.
        String url = "http://203.0.113.10/file/app/upload/image/key?"
                + "c=" + MyApplication.getInstance().getResult();

        mHttpUtils.send(HttpMethod.GET, url, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String data = arg0.result;
                JSONObject json = JSON.parseObject(data).getJSONObject("data");
                qiniuyun_key_prefix_imagelibrarykey1 = json.getString("qiniuyunkey");
            }
        });
    }

    /**
     * Registers the grid and toggle handlers. All of them change shared fields that onClick and
     * getJsonData later read at submit time.
     */
    private void initListener() {
        gv_classify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the "+" entry. It opens the type chooser with request code 2,
                // whose result arrives in onActivityResult under resultCode 2.
                if (position == 0) {
                    Intent intent2 = new Intent(BYHOpenStoreActivity4NewVer.this, BYHChooseShopTypeActivity.class);
                    startActivityForResult(intent2, 2);
                } else {
                    // For a real type, a two-item list in a dialog offers "edit price" (item 0) or
                    // "delete this type" (item 1). The outer position is captured as final so the
                    // inner handlers act on the tapped type.
                    final NoScrollListView listView = new NoScrollListView(BYHOpenStoreActivity4NewVer.this, null);
                    List<String> itemList = new ArrayList<>();
                    itemList.add("修改价格");
                    itemList.add("删除此类型");
                    ArrayAdapter<String> myAdapter = new ArrayAdapter<>(BYHOpenStoreActivity4NewVer.this, android.R.layout.simple_list_item_1, itemList);
                    listView.setAdapter(myAdapter);
                    final AlertDialog dialog = new AlertDialog.Builder(BYHOpenStoreActivity4NewVer.this).
                            setTitle("您要对\"" + shopTypeList.get(position).getName() + "\"服务类型进行什么操作？").setView(listView).show();
                    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                            dialog.dismiss();
                            if (position1 == 0) {
                                final EditText et = new EditText(BYHOpenStoreActivity4NewVer.this);
                                // Digits only. An empty entry falls back to a price of "29", as
                                // the handler below shows.
                                et.setInputType(InputType.TYPE_CLASS_NUMBER);//只能输入数字
                                new AlertDialog.Builder(BYHOpenStoreActivity4NewVer.this).setTitle("输入价格").setView(et).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        String input1 = et.getText().toString();
                                        if (input1.equals("")) {
                                            shopTypeList.get(position).setPrice("29");
                                        } else {
                                            shopTypeList.get(position).setPrice(input1);
                                        }
                                        shopTypeAdapter.notifyDataSetChanged();
                                    }

                                }).show();
                            } else {
                                // Removes the type at the captured position. That position is
                                // always at least 1 here, so the "+" entry at index 0 is never
                                // removed.
                                shopTypeList.remove(position);
                                shopTypeAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                }
            }
        });
        gv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                isLogo = false;
                // The limit is measured by the grid's laid-out children: the add tile plus ten
                // images gives 11, after which the add tile only shows a toast.
                if (position == 0 && gv_img.getChildCount() == 11) {
                    Toast.makeText(BYHOpenStoreActivity4NewVer.this, "达到最大限制", Toast.LENGTH_SHORT).show();
                } else {
                    if (position == 0) {
                        showCustomAlertDialog();
                    } else {
                        // 已上传的网络图片不能删除
                        if (imgList.get(position).getIndex() != 2) {
                            final PJCustomDialog dialog = new PJCustomDialog(
                                    BYHOpenStoreActivity4NewVer.this, R.style.MyDialog,
                                    R.layout.tip_delete_dialog);
                            dialog.setText("是否确认删除该图片？");
                            dialog.setTitle("温馨提示");
                            dialog.setConfirmBtnClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            // Maps the grid position to imgFileList by subtracting
                                            // the add tile and all remote entries, which always
                                            // come first. For example, with 2 remote URLs, tapping
                                            // position 4 removes imgFileList index 4 - 1 - 2 = 1.
                                            // The order of removal keeps both lists aligned.
                                            imgFileList.remove(position - 1 - (fileNameList == null ? 0 : fileNameList.size()));
                                            imgList.remove(position);

                                            imageAdapter.notifyDataSetChanged();
                                            dialog.dismiss();
                                        }
                                    }, "确定删除");
                            dialog.setCancelBtnClickListener(
                                    new View.OnClickListener() {

                                        @Override
                                        public void onClick(View v) {
                                            dialog.dismiss();
                                        }
                                    }, "取消");
                            dialog.show();
                        }
                    }
                }
            }
        });
        // 选中服务协议
        iv_agreement.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {
                // Unticking the agreement grays the submit button and makes it unclickable, which
                // is how submit is blocked without an agreement check in onClick. Ticking it
                // restores the green colour and clickability.
                if (bl_agreement == true) {
                    bl_agreement = false;
                    iv_agreement.setImageResource(R.drawable.choice_gray_64);
                    upLoadTxt.setBackgroundResource(R.drawable.button_shape_green);
                    upLoadTxt.setBackgroundColor(getResources().getColor(R.color.gray));
                    upLoadTxt.setClickable(false);
                } else {
                    bl_agreement = true;
                    iv_agreement.setImageResource(R.drawable.choice_green_64);
                    upLoadTxt.setBackgroundColor(Color.parseColor("#11cd6e"));
                    upLoadTxt.setClickable(true);
                }

            }
        });
        // 服务日标签单击事件
        rl_servicedays1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bl_servicedays1 == true) {
                    bl_servicedays1 = false;
                    iv_servicedays1.setImageResource(R.drawable.choice_gray_64);
                } else {
                    bl_servicedays1 = true;
                    iv_servicedays1.setImageResource(R.drawable.choice_green_64);
                }

            }
        });
        // 服务日标签单击事件
        rl_servicedays2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bl_servicedays2 == true) {
                    bl_servicedays2 = false;
                    iv_servicedays2.setImageResource(R.drawable.choice_gray_64);
                } else {
                    bl_servicedays2 = true;
                    iv_servicedays2.setImageResource(R.drawable.choice_green_64);
                }

            }
        });
        // 服务日标签单击事件
        rl_servicedays3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bl_servicedays3 == true) {
                    bl_servicedays3 = false;
                    iv_servicedays3.setImageResource(R.drawable.choice_gray_64);
                } else {
                    bl_servicedays3 = true;
                    iv_servicedays3.setImageResource(R.drawable.choice_green_64);
                }

            }
        });
        // 服务日标签单击事件
        rl_servicedays4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bl_servicedays4 == true) {
                    bl_servicedays4 = false;
                    iv_servicedays4.setImageResource(R.drawable.choice_gray_64);
                } else {
                    bl_servicedays4 = true;
                    iv_servicedays4.setImageResource(R.drawable.choice_green_64);
                }

            }
        });
        // 服务日标签单击事件
        rl_servicedays5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bl_servicedays5 == true) {
                    bl_servicedays5 = false;
                    iv_servicedays5.setImageResource(R.drawable.choice_gray_64);
                } else {
                    bl_servicedays5 = true;
                    iv_servicedays5.setImageResource(R.drawable.choice_green_64);
                }

            }
        });
        // 服务日标签单击事件
        rl_servicedays6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bl_servicedays6 == true) {
                    bl_servicedays6 = false;
                    iv_servicedays6.setImageResource(R.drawable.choice_gray_64);
                } else {
                    bl_servicedays6 = true;
                    iv_servicedays6.setImageResource(R.drawable.choice_green_64);
                }

            }
        });
        // 服务日标签单击事件
        rl_servicedays7.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (bl_servicedays7 == true) {
                    bl_servicedays7 = false;
                    iv_servicedays7.setImageResource(R.drawable.choice_gray_64);
                } else {
                    bl_servicedays7 = true;
                    iv_servicedays7.setImageResource(R.drawable.choice_green_64);
                }

            }
        });
    }

    /**
     * Fills an empty address with the app's current address each time the screen resumes, for
     * example when the modify intent carried an empty address.
     */
    @Override
    protected void onResume() {
        if (address.length() == 0) {
            // 详细地址
            address.setText(MyApplication.getInstance().getAddress());
        }
        super.onResume();
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SimpleDateFormat")
    private void initView() {

        // Lists and adapters are created before the views are looked up, because setData and
        // createAddPhotoImg add to them right after.
        shopTypeList = new ArrayList<>();
        shoptypeEntityList = new ArrayList<>();
        imgFileList = new ArrayList<>();
        imgList = new ArrayList<>();
        imageAdapter = new BYHImageViewOnlyAdapter(imgList);
        shopTypeAdapter = new ServicePriceAndTypeAdapter(shopTypeList, this);

        // Most clickable views use the activity as their listener; onClick dispatches by view id.
        upLoadTxt = (Button) findViewById(R.id.bt_openstore_sure);
        upLoadTxt.setOnClickListener(this);

        title = (EditText) findViewById(R.id.et_openstore_title);// 商店标题
        phone = (EditText) findViewById(R.id.et_openstore_phone);// 联系方式
        integrityManifesto = (EditText) findViewById(R.id.et_openstore_integrityManifesto);// 诚信宣言
        content = (EditText) findViewById(R.id.et_openstore_content);// 店铺内容

        // Loads the icon font from assets for the two time-picker icons.
        Typeface iconfont = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        chooseTime1 = (TextView) findViewById(R.id.tv_openstore_chooseTime1);
        chooseTime2 = (TextView) findViewById(R.id.tv_openstore_chooseTime2);
        chooseTime1.setTypeface(iconfont);
        chooseTime2.setTypeface(iconfont);
        chooseTime1.setOnClickListener(this);
        chooseTime2.setOnClickListener(this);

        address = (TextView) findViewById(R.id.tv_openstore_address_turnToChooseLocation);
        address.setOnClickListener(this);

        iv_agreement = (ImageView) findViewById(R.id.iv_openstore_servicedays_agreement);
        rl_servicedays1 = (RelativeLayout) findViewById(R.id.rl_openstore_servicedays_01);
        rl_servicedays2 = (RelativeLayout) findViewById(R.id.rl_openstore_servicedays_02);
        rl_servicedays3 = (RelativeLayout) findViewById(R.id.rl_openstore_servicedays_03);
        rl_servicedays4 = (RelativeLayout) findViewById(R.id.rl_openstore_servicedays_04);
        rl_servicedays5 = (RelativeLayout) findViewById(R.id.rl_openstore_servicedays_05);
        rl_servicedays6 = (RelativeLayout) findViewById(R.id.rl_openstore_servicedays_06);
        rl_servicedays7 = (RelativeLayout) findViewById(R.id.rl_openstore_servicedays_07);
        iv_servicedays1 = (ImageView) findViewById(R.id.iv_openstore_servicedays_01);
        iv_servicedays2 = (ImageView) findViewById(R.id.iv_openstore_servicedays_02);
        iv_servicedays3 = (ImageView) findViewById(R.id.iv_openstore_servicedays_03);
        iv_servicedays4 = (ImageView) findViewById(R.id.iv_openstore_servicedays_04);
        iv_servicedays5 = (ImageView) findViewById(R.id.iv_openstore_servicedays_05);
        iv_servicedays6 = (ImageView) findViewById(R.id.iv_openstore_servicedays_06);
        iv_servicedays7 = (ImageView) findViewById(R.id.iv_openstore_servicedays_07);

        timeStart = (TextView) findViewById(R.id.tv_openstore_time_start);
        timeStart.setOnClickListener(this);
        timeEnd = (TextView) findViewById(R.id.tv_openstore_time_end);
        timeEnd.setOnClickListener(this);

        agreement_user = (TextView) findViewById(R.id.tv_openstore_agreement_user);
        agreement_shop = (TextView) findViewById(R.id.tv_openstore_agreement_openshop);
        agreement_user.setOnClickListener(this);
        agreement_shop.setOnClickListener(this);

        userIcon = (CircleImageView) findViewById(R.id.civ_openstore_icon);
        userIcon.setOnClickListener(this);

        imageUrlList = new ArrayList<>();
        sdf = new SimpleDateFormat("HH:mm:ss");
        timePickerView1 = new PJTimePickerView(this, PJTimePickerView.Type.HOURS_MINS);
        timePickerView2 = new PJTimePickerView(this,
                PJTimePickerView.Type.HOURS_MINS);

        // The start picker opens at the current time.
        timePickerView1.setTime(new Date());
        timePickerView1.setCyclic(false);
        timePickerView1.setCancelable(true);
        timePickerView1.setOnTimeSelectListener(new PJTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                timeStart.setText(getTime(date));
            }
        });
        // This runs before setData, so it parses whatever initial text the layout gives timeStart.
        // If that text is not HH:mm:ss, the ParseException is caught and the end picker keeps its
        // default time.
        try {
            timePickerView2.setTime(sdf.parse(timeStart.getText().toString()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        timePickerView2.setCyclic(false);
        timePickerView2.setCancelable(true);
        timePickerView2.setOnTimeSelectListener(new PJTimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                timeEnd.setText(getTime(date));
            }
        });
        gv_img = (NoScrollGridView) findViewById(R.id.gv_openstore_img);
        // A transparent selector removes the pressed highlight on grid tiles.
        gv_img.setSelector(new ColorDrawable(Color.TRANSPARENT));//去掉点击时背景色
        gv_img.setAdapter(imageAdapter);
        gv_classify = (NoScrollGridView) findViewById(R.id.gv_openstore_classify);
        gv_classify.setAdapter(shopTypeAdapter);
        // The "+" entry has id "0" and price "0". Because it always occupies index 0, onClick
        // needs more than one entry before submit, and getJsonData starts at index 1.
        BYHShopTypeData shopTypeData = new BYHShopTypeData();
        shopTypeData.setPrice("0");
        shopTypeData.setName("＋添加服务类型");
        shopTypeData.setId("0");
        shopTypeList.add(shopTypeData);
        shopTypeAdapter.notifyDataSetChanged();


        // Puts the add tile at imgList index 0 before any remote or local images are added.
        createAddPhotoImg();
        // Initially the image directory path. onActivityResult creates the directory on it, then
        // replaces it with the saved logo file.
        file_icon = new File(Environment.getExternalStorageDirectory().getPath()
                + "/Image_YongRen");

    }

    /**
     * Formats with the shared HH:mm:ss pattern; for example, 9:05 AM becomes "09:05:00".
     */
    public String getTime(Date date) {
        return sdf.format(date);
    }

    /**
     * String.valueOf turns a null Editable into the text "null", so the result is never null.
     * Every read is also logged under the tag WYMSTR.
     */
    private String getString(Editable editable) {
        String str = String.valueOf(editable);
        Log.d("WYMSTR", str);
        return str;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Sets isLogo before either dialog so a picked image becomes the logo. When a logo is
            // already shown, it must be deleted before another can be picked.
            case R.id.civ_openstore_icon:
                isLogo = true;
                if (!isHaveLogo) {
                    showCustomAlertDialog();
                } else {
                    showDeleteImgDialog();
                }
                break;

            // Location chooser with request code 1. onActivityResult handles its result when the
            // result code is 1.
            case R.id.tv_openstore_address_turnToChooseLocation:
                Intent intentLocation = new Intent(this, BYHChooseLocationActivity.class);
                intentLocation.putExtra("isNeedSave", false);
                startActivityForResult(intentLocation, 1);
                break;
            case R.id.tv_openstore_time_start:
                timePickerView1.show();
                break;
            case R.id.tv_openstore_chooseTime1:
                timePickerView1.show();
                break;
            case R.id.tv_openstore_time_end:
                timePickerView2.show();
                break;
            case R.id.tv_openstore_chooseTime2:
                timePickerView2.show();
                break;
            // Both agreement links open the same web-page screen, with a title in "TEXT" and a
            // page address in "URL".
            case R.id.tv_openstore_agreement_user:
                Intent intentXieyi = new Intent(this, PJMyFragmentDetailsAboutActivity.class);
                intentXieyi.putExtra("TEXT", "用户协议");
                intentXieyi.putExtra("URL", "http://www.shop.example:3000/declaration/detials?id=1");
                startActivity(intentXieyi);
                break;
            case R.id.tv_openstore_agreement_openshop:
                Intent intentBaozhang = new Intent(this, PJMyFragmentDetailsAboutActivity.class);
                intentBaozhang.putExtra("TEXT", "开店保障协议");
                intentBaozhang.putExtra("URL", "http://www.shop.example:3000/declaration/detials?id=2");
                startActivity(intentBaozhang);
                break;
            // The checks run in this fixed order: name, logo, phone, description, address, start
            // time, end time, at least one real service type, and at least one day. The first
            // failing check shows a toast and breaks out without uploading.
            case R.id.bt_openstore_sure:
                if (getString(title.getText()).equals("")) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请输入店铺名称！", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!isHaveLogo) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请上传店铺头像！", Toast.LENGTH_LONG).show();
                    break;
                }
                if (getString(phone.getText()).equals("")) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请输入联系方式！", Toast.LENGTH_LONG).show();
                    break;
                }
                if (getString(content.getText()).equals("")) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请输入店铺描述！", Toast.LENGTH_LONG).show();
                    break;
                }
                if (address.getText().toString().equals("")) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "店铺无地址信息，请开启定位后再试一次!", Toast.LENGTH_LONG).show();
                    break;
                }
                if (timeStart.getText().toString().equals("")) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请选择店铺开始时间！", Toast.LENGTH_LONG).show();
                    break;
                }
                if (timeEnd.getText().toString().equals("")) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请选择店铺结束时间！", Toast.LENGTH_LONG).show();
                    break;
                }
                // Count 1 means only the "+" entry is present.
                if (gv_classify.getCount() <= 1) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请至少选择一种店铺类型！", Toast.LENGTH_LONG).show();
                    break;
                }
                if (!bl_servicedays1 && !bl_servicedays2 && !bl_servicedays3
                        && !bl_servicedays4 && !bl_servicedays5 && !bl_servicedays6
                        && !bl_servicedays7) {
                    Toast.makeText(MyApplication.getInstance().getApplicationContext(), "请至少选择一天作为店铺营业日！", Toast.LENGTH_LONG).show();
                    break;
                }
                Toast.makeText(this, "正在上传，请稍候...", Toast.LENGTH_LONG).show();
                // 修改店铺信息
                if (isModify) {
                    // The shop id goes in the path. Only the part before "?" is logged, so the c
                    // parameter stays out of the log.
                    final String urlString = "http://203.0.113.10/mobile/oauth/shop/updatewithimage/" + shopid + "?c=" + MyApplication.getInstance().getResult();
                    Log.i("token", urlString.split("\\?")[0]);
                    upLoadTxt.setVisibility(View.INVISIBLE);
                    // isDeleteIcon is true only after the old logo was deleted in modify mode; the
                    // isHaveLogo check above guarantees a new one was picked. The new logo is
                    // uploaded first, and its URL replaces imgUrl.
                    if (isDeleteIcon) {
                        RequestParams params_img = new RequestParams();
                        params_img.addBodyParameter("attachment", file_icon);
                        MyApplication.getInstance().getHttpUtils().send(HttpMethod.POST, "http://203.0.113.10/file/app/upload/image/single/shop?qiniuyunkey=" + qiniuyun_key_prefix_imagekey + "&platform=1&c=" + MyApplication.getInstance().getResult(), params_img, new RequestCallBack<String>() {
                            @Override
                            public void onFailure(HttpException arg0, String arg1) {
                                System.out.println(arg1);
                                upLoadTxt.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onSuccess(ResponseInfo<String> arg0) {
                                String result = arg0.result;
                                JSONObject object_img = JSON.parseObject(result);
                                imgUrl = object_img.getString("url");
                                imageUrlList.add(imgUrl);
                                Toast.makeText(BYHOpenStoreActivity4NewVer.this, "店铺logo上传成功，正在修改店铺其他信息，请稍等……", Toast.LENGTH_LONG).show();

                                // Chain step 2: all locally picked gallery files go in one
                                // multi-part request named attachment0, attachment1, and so on,
                                // under the modify-mode library key. Its success callback triggers
                                // uploadTxt.
                                if (imgFileList.size() != 0) {
                                    RequestParams params_img = new RequestParams();
                                    for (int i = 0; i < imgFileList.size(); i++) {
                                        params_img.addBodyParameter("attachment" + i, imgFileList.get(i));
                                    }
                                    MyApplication.getInstance().getHttpUtils().send(HttpMethod.POST, "http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey + "&platform=1&c=" + MyApplication.getInstance().getResult(), params_img, new RequestCallBack<String>() {
                                        @Override
                                        public void onFailure(HttpException arg0, String arg1) {
                                            Log.i("tenphoto", "" + arg0);
                                            Toast.makeText(BYHOpenStoreActivity4NewVer.this, "网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
                                            upLoadTxt.setVisibility(View.VISIBLE);
                                        }

                                        @Override
                                        public void onSuccess(ResponseInfo<String> arg0) {
                                            Log.i("url", "修改成功http://203.0.113.10/file/app/upload/image/multi/1qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey + arg0.result);
                                            uploadTxt(urlString, "恭喜您，修改店铺信息成功！");
                                        }
                                    });
                                } else {
                                    uploadTxt(urlString, "恭喜您，修改店铺信息成功！");
                                }
                            }
                        });
                    } else {
                        // Logo unchanged: imgUrl keeps the intent value, and only new gallery
                        // files, if any, are uploaded before the text.
                        Log.i("size", "" + imgFileList.size());
                        if (imgFileList.size() != 0) {
                            RequestParams params_img = new RequestParams();
                            for (int i = 0; i < imgFileList.size(); i++) {
                                params_img.addBodyParameter("attachment" + i, imgFileList.get(i));
                            }
                            MyApplication.getInstance().getHttpUtils().send(HttpMethod.POST, "http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey + "&platform=1&c=" + MyApplication.getInstance().getResult(), params_img, new RequestCallBack<String>() {
                                @Override
                                public void onFailure(HttpException arg0, String arg1) {
                                    Log.i("tenphoto", "" + arg0);
                                    Toast.makeText(BYHOpenStoreActivity4NewVer.this, "网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
                                    upLoadTxt.setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onSuccess(ResponseInfo<String> arg0) {
                                    Log.i("url", "修改成功" + arg0.result + "++++++++" + "http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey + "&platform=1");

                                    uploadTxt(urlString, "恭喜您，修改店铺信息成功！");
                                }
                            });
                        } else {
                            uploadTxt(urlString, "恭喜您，修改店铺信息成功！");
                        }
                    }
                } else {
                    // Create path: the logo is always uploaded first. Its success callback uploads
                    // the gallery files, if any, under the create-mode library key, and then calls
                    // uploadTxt with the create URL.
                    final String urlString = "http://203.0.113.10/mobile/oauth/shop/createwithimage?c=" + MyApplication.getInstance().getResult();
                    upLoadTxt.setVisibility(View.INVISIBLE);
                    // 1上传userIcon截图并获取url
                    RequestParams params_img = new RequestParams();
                    params_img.addBodyParameter("attachment", file_icon);
                    MyApplication.getInstance().getHttpUtils().send(HttpMethod.POST, "http://203.0.113.10/file/app/upload/image/single/shop?qiniuyunkey=" + qiniuyun_key_prefix_imagekey + "&platform=1&c=" + MyApplication.getInstance().getResult(), params_img, new RequestCallBack<String>() {
                        @Override
                        public void onFailure(HttpException arg0, String arg1) {
                            System.out.println(arg1);
                            Toast.makeText(BYHOpenStoreActivity4NewVer.this, "网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
                            upLoadTxt.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> arg0) {
                            String result = arg0.result;
                            JSONObject object_img = JSON.parseObject(result);
                            imgUrl = object_img.getString("url");
                            imageUrlList.add(imgUrl);
                            Toast.makeText(BYHOpenStoreActivity4NewVer.this, "店铺logo上传成功，正在上传其他店铺信息，请稍等……", Toast.LENGTH_LONG).show();
                            // 2上传多图
                            if (imgFileList.size() != 0) {
                                RequestParams params_img = new RequestParams();
                                for (int i = 0; i < imgFileList.size(); i++) {
                                    params_img.addBodyParameter("attachment" + i, imgFileList.get(i));
                                }
                                // Uses the key fetched by getImageLibraryKey; it is empty if that
                                // request never succeeded.
                                final String url = "http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey=" + qiniuyun_key_prefix_imagelibrarykey1 + "&platform=1&c=" + MyApplication.getInstance().getResult();
                                MyApplication.getInstance().getHttpUtils().send(HttpMethod.POST, url, params_img, new RequestCallBack<String>() {
                                    @Override
                                    public void onFailure(HttpException arg0, String arg1) {
                                        Log.i("tenphoto", "" + arg0);

                                        Log.i("url", url.split("\\?")[0]);
                                        Toast.makeText(BYHOpenStoreActivity4NewVer.this, "网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
                                        upLoadTxt.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onSuccess(ResponseInfo<String> arg0) {
                                        Log.i("url", "成功" + arg0.result);
                                        uploadTxt(urlString, "开店成功!");
                                    }
                                });


                            } else {
                                uploadTxt(urlString, "开店成功!");
                            }
                        }
                    });

                }
                break;
            default:
                break;
        }
    }

    /**
     * 开店和修改店铺信息上传文本信息
     *
     * @param url 上传路径
     * @param txt 成功提示
     */
    private void uploadTxt(String url, final String txt) {
        // Posts the JSON body to the create or update URL. On success it shows a dialog, and every
        // button in it finishes the activity.
        RequestParams params_txt = getJsonData();
        MyApplication.getInstance().getHttpUtils().send(HttpMethod.POST, url, params_txt, new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
                Toast.makeText(BYHOpenStoreActivity4NewVer.this, "网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
                upLoadTxt.setVisibility(View.VISIBLE);
                Log.i("why", "" + arg0);
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result = arg0.result;
                JSONObject obj = JSON.parseObject(result);
                Log.i("desc", obj.toJSONString());
                AlertDialog.Builder builder = new AlertDialog.Builder(BYHOpenStoreActivity4NewVer.this);
                // The text "开店成功!" is only passed from the create path, so the real-name prompt
                // appears only for a new shop whose user is not yet authenticated.
                if (txt.equals("开店成功!") && !MyApplication.getInstance().isAuthRealname()) {
                    builder.setMessage(txt + "实名认证后即可在首页展示您的店铺了!是否开始实名认证?");
                    builder.setPositiveButton("去实名认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(BYHOpenStoreActivity4NewVer.this, BYHRealNameAuthenticationActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    builder.setNegativeButton("稍候再说", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                } else {
                    builder.setMessage(txt);
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    });
                }
                builder.show();
            }
        });
    }

    /**
     * 获取请求参数
     */
    private RequestParams getJsonData() {
        // Builds
        // {"shopImageEntity":{"currentEntity":shop,"imagelist":urls},"ssEntityList":[types]}.
        // Name, address, signature, coordinates, mobile number and description are put only when
        // non-blank, while id, logo, user_id, times, days and keys are always put. id is shopid,
        // which stays null in create mode.
        JSONObject shopEntity = new JSONObject();
        if (getString(title.getText()) == null
                || getString(title.getText()).equals("")) {

        } else {
            shopEntity.put("name", getString(title.getText()).trim());
        }
        shopEntity.put("id", shopid);
        if (address.getText() == null
                || address.getText().toString().trim().equals("")) {

        } else {
            shopEntity.put("address", address.getText().toString().trim());
        }
        shopEntity.put("logo", imgUrl);
        if (getString(integrityManifesto.getText()) == null
                || getString(integrityManifesto.getText()).trim().equals("")) {

        } else {
            shopEntity.put("signature", getString(integrityManifesto.getText()).trim());
        }
        shopEntity.put("user_id", MyApplication.getInstance().getUserId_2());

        if (lat == null || lat.equals("")) {

        } else {
            shopEntity.put("lat", lat);
            shopEntity.put("lng", lng);
        }
        // The blank check uses trimmed text, so a phone of only spaces is left out of the body.
        if (getString(phone.getText()).trim().equals("")
                || getString(phone.getText()) == null) {

        } else {
            shopEntity.put("mobile_number", getString(phone.getText()).trim());
        }
        // The TextView contents are put as they are, in the HH:mm:ss form getTime produced.
        shopEntity.put("starttime", timeStart.getText());
        shopEntity.put("endtime", timeEnd.getText());
        if (getString(content.getText()) == null
                || getString(content.getText()).trim().equals("")) {

        } else {
            shopEntity.put("description", getString(content.getText()).trim());
        }
        // Joins the selected days in ascending order, putting a comma only after the first day.
        // For example, days 1 to 5 give "1,2,3,4,5", and only day 6 gives "6".
        StringBuilder sb = new StringBuilder();
        if (bl_servicedays1 == true) {
            sb.append("1");
        }
        if (bl_servicedays2 == true) {
            if (sb.length() >= 1) {
                sb.append(",2");
            } else {
                sb.append("2");
            }
        }
        if (bl_servicedays3 == true) {
            if (sb.length() >= 1) {
                sb.append(",3");
            } else {
                sb.append("3");
            }
        }
        if (bl_servicedays4 == true) {
            if (sb.length() >= 1) {
                sb.append(",4");
            } else {
                sb.append("4");
            }
        }
        if (bl_servicedays5 == true) {
            if (sb.length() >= 1) {
                sb.append(",5");
            } else {
                sb.append("5");
            }
        }
        if (bl_servicedays6 == true) {
            if (sb.length() >= 1) {
                sb.append(",6");
            } else {
                sb.append("6");
            }
        }
        if (bl_servicedays7 == true) {
            if (sb.length() >= 1) {
                sb.append(",7");
            } else {
                sb.append("7");
            }
        }
        shopEntity.put("service_day", sb);
        shopEntity.put("qiniuyun_key_prefix_imagekey", qiniuyun_key_prefix_imagekey);

        // Create mode sends the key fetched at startup; modify mode sends the key from the intent.
        // In each case this matches the key used in the multi-image upload URL.
        if (!isModify) {
            shopEntity.put("qiniuyun_key_prefix_imagelibrarykey", qiniuyun_key_prefix_imagelibrarykey1);
        } else {
            shopEntity.put("qiniuyun_key_prefix_imagelibrarykey", qiniuyun_key_prefix_imagelibrarykey);
        }
        JSONObject shopImageEntity = new JSONObject();
        shopImageEntity.put("currentEntity", shopEntity);
        shopImageEntity.put("imagelist", imageUrlList);
        // 发布
        if (shopTypeList.size() > 0) {
            shoptypeEntityList.clear();
            // Each real type is sent as service_type_id, service_type_pid and price; the "+" entry
            // at index 0 is left out.
            for (int i = 1; i < shopTypeList.size(); i++) {//从1开始跳过+号 因为加号也添加到了adapter中
                Log.i("发布：shoptypelist" + i, shopTypeList.get(i).getId() + "---" + shopTypeList.get(i).getPid() + "---" + shopTypeList.get(i).getName() + "---" + shopTypeList.get(i).getPrice());
                JSONObject object = new JSONObject();
                object.put("service_type_id", shopTypeList.get(i).getId());
                object.put("service_type_pid", shopTypeList.get(i).getPid());
                object.put("price", shopTypeList.get(i).getPrice());
                shoptypeEntityList.add(object);
            }
        }

        JSONObject postObject = new JSONObject();
        postObject.put("shopImageEntity", shopImageEntity);
        postObject.put("ssEntityList", shoptypeEntityList);
        Log.i("postObject", "" + postObject);
        RequestParams params_txt = new RequestParams();
        // The body is sent as a UTF-8 JSON string entity. If encoding fails, the params go out
        // without a body.
        params_txt.addHeader("Content-Type", "application/json");
        try {
            params_txt.setBodyEntity(new StringEntity(postObject.toString(),
                    "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return params_txt;
    }

    /**
     * 相机对话框
     */
    private void showCustomAlertDialog() {
        // The dialog is shown before its window is configured. The custom layout is then set on
        // the window at the bottom-left with 0.9 alpha.
        final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.show();
        Window win = alertDialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        lp.alpha = 0.9f;
        win.setAttributes(lp);
        win.setContentView(R.layout.dialog_camera);
        Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
        Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
        camera_phone.setOnClickListener(new View.OnClickListener() {

            // The album path checks storage write permission. If it is missing, the request uses
            // SYS_INTENT_REQUEST, so onRequestPermissionsResult opens the album once permission is
            // granted.
            @Override
            public void onClick(View v) {
                // 检查是否有SD卡读写权限(Android 6.0权限控制)
                if (ContextCompat.checkSelfPermission(
                        BYHOpenStoreActivity4NewVer.this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有授权，就发起申请
                    PermissionUtils.getPermission().getCamera(BYHOpenStoreActivity4NewVer.this,
                            SYS_INTENT_REQUEST);
                } else {
                    // 已有权限
                    Intent intent = new BYHShowCameraOrAlbum().systemPhoto();
                    startActivityForResult(intent, SYS_INTENT_REQUEST);
                }
                alertDialog.cancel();
            }
        });
        Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
        camera_camera.setOnClickListener(new View.OnClickListener() {

            // The camera path checks CAMERA permission. If it is missing, the request uses
            // CAMERA_INTENT_REQUEST, so the camera opens from onRequestPermissionsResult once
            // permission is granted.
            @Override
            public void onClick(View v) {
                // 检查是否有相机权限(Android 6.0权限控制)
                if (ContextCompat.checkSelfPermission(
                        BYHOpenStoreActivity4NewVer.this,
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                    // 如果没有授权，就发起申请
                    PermissionUtils.getPermission().getCamera(BYHOpenStoreActivity4NewVer.this,
                            CAMERA_INTENT_REQUEST);
                } else {
                    // 已有权限
                    Intent intent = new BYHShowCameraOrAlbum()
                            .cameraPhoto(BYHOpenStoreActivity4NewVer.this);
                    startActivityForResult(intent, CAMERA_INTENT_REQUEST);
                }
                alertDialog.cancel();
            }

        });
    }

    /**
     * Removes duplicate ids in place, keeping the later copy. For example, ids [0, A, B, A] become
     * [0, B, A]: the first A is removed, and i-- followed by the loop's i++ rechecks the element
     * that moved into its slot. Every getId must be non-null, since equals is called on it.
     */
    public void delRepeatElements(List<BYHShopTypeData> list) {
        for (int i = 0; i < list.size(); i++) {
            for (int j = i + 1; j < list.size(); j++) {
                if (list.get(i).getId().equals(list.get(j).getId())) {

                    // 保留后出现的元素，并重新检查当前位置
                    list.remove(i);
                    i--;
                    break;

                }

            }
        }
    }

    // 权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only the first grant result is checked. On grant it opens the same album or camera
        // intent the original tap would have; on denial it shows a toast.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case SYS_INTENT_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 允许权限，拉起相册界面
                    Intent intent = new BYHShowCameraOrAlbum().systemPhoto();
                    startActivityForResult(intent, SYS_INTENT_REQUEST);
                } else {
                    // permission denied
                    Toast.makeText(BYHOpenStoreActivity4NewVer.this, "授权后才能正常使用相册功能，请授权后重试",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case CAMERA_INTENT_REQUEST:
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 允许权限，拉起相机界面
                    Intent intent = new BYHShowCameraOrAlbum()
                            .cameraPhoto(BYHOpenStoreActivity4NewVer.this);
                    startActivityForResult(intent, CAMERA_INTENT_REQUEST);
                } else {
                    // permission denied
                    Toast.makeText(BYHOpenStoreActivity4NewVer.this, "授权后才能正常使用拍照功能，请授权后重试",
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Child screens are told apart by result code (1 is a location, 2 is service types), while
     * image picks are matched by request code plus RESULT_OK.
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 地址选择返回
        if (resultCode == 1 && data != null) {
            address.setText(data.getStringExtra("currentLocation"));
            address.setTextColor(Color.parseColor("#333333"));
            // Missing coordinates default to 0.0, so lat and lng become "0.0" rather than empty,
            // and getJsonData then sends them.
            lat = data.getDoubleExtra("lat", 0.0) + "";
            lng = data.getDoubleExtra("lng", 0.0) + "";

        }
        if (resultCode == 2 && data != null) {
            // Chosen types are appended after the existing list, and duplicates by id are then
            // dropped, keeping the newly added copy.
            shopTypeList.addAll((List<BYHShopTypeData>) data.getSerializableExtra("shoptypelist"));
            delRepeatElements(shopTypeList);//删除集合中的重复元素
            shopTypeAdapter.notifyDataSetChanged();
        }

        // Album result: the image is decoded from the content URI, and the stream is closed even
        // if decoding throws. The image is saved under a name made of the time to the millisecond
        // (17 digits) plus ".png".
        if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK
                && data != null) {
            try {
                Uri uri = data.getData();
                //读取选择的图片
                InputStream fis = getContentResolver().openInputStream(uri);
                //创建Bitmap
                try {
                    bitmap = BitmapFactory.decodeStream(fis);
                } finally {
                    fis.close();
                }

                //SimpleDateFormat构建时间格式yyyyMMddHHmmssSSS+.png(表示时间的图片名称)
                SimpleDateFormat formatter = new SimpleDateFormat(
                        "yyyyMMddHHmmssSSS");
                String name = formatter.format(System.currentTimeMillis())
                        + ".png";

                // Before the first logo pick, file_icon is still the directory path and gets
                // created here; afterwards it points at the previous logo file. Either way it is
                // then replaced by the newly saved file.
                if (isLogo) {
                    if (!file_icon.exists() && !file_icon.isDirectory()) {
                        file_icon.mkdirs();
                    }
                    file_icon = new BYHShowCameraOrAlbum().saveFile(bitmap, name, "");
                    showImgs(bitmap, false);
                } else {
                    // A gallery file is appended to imgFileList, and showImgs appends the matching
                    // bitmap to imgList, so both lists grow together, as the delete index mapping
                    // requires.
                    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
                    //如果这个文件不存在 并且 不是目录
                    if (!file.exists() && !file.isDirectory()) {
                        file.mkdirs();
                    }
                    //并且创建文件图片名称
                    file = new BYHShowCameraOrAlbum().saveFile(bitmap, name, "");
                    //将图片文件putList
                    imgFileList.add(file);
                    //UI页面显示
                    showImgs(bitmap, false);
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK
                && data != null) {
            try {
                cameraCamera(data);
            } catch (IOException e) {

                e.printStackTrace();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Camera result: reads the Bitmap from the result's "data" extra and follows the same
     * logo-or-gallery split, and the same timestamp naming, as the album path.
     */
    @SuppressLint("SimpleDateFormat")
    private void cameraCamera(Intent data) throws IOException {

        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String name = formatter.format(System.currentTimeMillis()) + ".png";

        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        if (isLogo) {
            if (!file_icon.exists() && !file_icon.isDirectory()) {
                file_icon.mkdirs();
            }
            file_icon = new BYHShowCameraOrAlbum().saveFile(bitmap, name, "");
            showImgs(bitmap, true);
        } else {
            File file = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/Image_YongRen");
            if (!file.exists() && !file.isDirectory()) {
                file.mkdirs();
            }
            file = new BYHShowCameraOrAlbum().saveFile(bitmap, name, "");
            imgFileList.add(file);
            showImgs(bitmap, true);
        }
    }

    /**
     * Re-encodes the bitmap as JPEG at quality 100 and decodes it again through getBitmapByBytes
     * before display. For the logo it shows the image and sets isHaveLogo; otherwise it appends an
     * index-1 entry to the grid.
     */
    private void showImgs(Bitmap bitmap, boolean isSysUp) {
        // 压缩后显示图片
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        Bitmap _bitmap = new BYHShowCameraOrAlbum().getBitmapByBytes(baos
                .toByteArray());
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (isLogo) {
            isHaveLogo = true;
            userIcon.setImageBitmap(_bitmap);
        } else {
            BYHImageViewIndexData fileData = new BYHImageViewIndexData();
            fileData.setIndex(1);
            fileData.setBitmap(_bitmap);
            imgList.add(fileData);
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * On confirm, the current logo bitmap is recycled, file_icon is deleted, isHaveLogo is cleared
     * and the add picture is shown. This happens only when a drawable is present and not yet
     * recycled. In modify mode it also sets isDeleteIcon, so submit uploads the replacement logo.
     */
    public void showDeleteImgDialog() {
        final PJCustomDialog dialog = new PJCustomDialog(this,
                R.style.MyDialog, R.layout.tip_delete_dialog);
        dialog.setText("是否确认删除该图片？");
        dialog.setTitle("温馨提示");
        dialog.setConfirmBtnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BitmapDrawable bitmapDrawable = (BitmapDrawable) userIcon
                                .getDrawable();
                        if (bitmapDrawable != null
                                && !bitmapDrawable.getBitmap().isRecycled()) {
                            bitmapDrawable.getBitmap().recycle();
                            file_icon.delete();
                            isHaveLogo = false;
                            userIcon.setImageResource(R.drawable.addpicture);
                            // 修改店铺则删除原来logo
                            if (isModify) {
                                isDeleteIcon = true;
                            }

                        }
                        dialog.dismiss();
                    }
                }, "确定删除");
        dialog.setCancelBtnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        }, "取消");
        dialog.show();
    }

    /**
     * Adds the index-0 add tile that the grid and delete handlers expect at position 0.
     */
    private void createAddPhotoImg() {
        BYHImageViewIndexData add = new BYHImageViewIndexData();
        add.setIndex(0);
        imgList.add(add);
        Log.i("imgsize", "" + imgList.size());
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * Renders imgList entries by their index code: 0 is the add picture, 1 is a local bitmap, 2 is
     * a remote URL loaded through Picasso.
     */
    public class BYHImageViewOnlyAdapter extends BaseAdapter {
        private List<BYHImageViewIndexData> list;
        /**
         * One holder field shared across calls; getItem ignores its position argument and returns
         * the image of whichever holder getView bound last.
         */
        ViewHolder viewHolder = null;

        class ViewHolder {
            ImageView img;
        }

        public BYHImageViewOnlyAdapter(List<BYHImageViewIndexData> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public ImageView getItem(int position) {
            return viewHolder.img;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Reuses the recycled row through its tagged holder, so findViewById runs only when a
            // new row is inflated.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(
                        BYHOpenStoreActivity4NewVer.this).inflate(
                        R.layout.item_imageview_only, null);
                viewHolder.img = (ImageView) convertView
                        .findViewById(R.id.item_imageview_only_img);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            // The add tile and remote images load at 180x180, center-cropped, in RGB_565. Remote
            // images also show a placeholder while loading and a fallback image on error.
            if (list.get(position).getIndex() == 0) {
                Picasso.with(BYHOpenStoreActivity4NewVer.this)
                        .load(R.drawable.addpicture).resize(180, 180)
                        .centerCrop().config(Bitmap.Config.RGB_565)
                        .into(viewHolder.img);
            } else if (list.get(position).getIndex() == 1) {
                viewHolder.img.setImageBitmap(list.get(position).getBitmap());
            } else if (list.get(position).getIndex() == 2) {

                Picasso.with(BYHOpenStoreActivity4NewVer.this)
                        .load(list.get(position).getUrl())
                        .resize(180, 180)
                        .centerCrop().placeholder(R.drawable.icon_green)
                        .config(Bitmap.Config.RGB_565)
                        .error(R.drawable.noimage_square_h).into(viewHolder.img);


            }

            return convertView;
        }
    }
}
