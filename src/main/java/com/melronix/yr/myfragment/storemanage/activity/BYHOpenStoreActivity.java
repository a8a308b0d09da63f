/*
 * Drives a shop form that either creates a new shop or edits an existing one, chosen by the
 * boolean "isModify" intent extra. onCreate builds the views first, starts two asynchronous
 * requests for upload key prefixes, then fills the form from the intent (edit) or from app-wide
 * location and the stored phone number (create). Pictures come from the album or the camera
 * through onActivityResult; the isLogo flag, set just before the picker opens, decides whether a
 * picture becomes the logo or joins the gallery grid, whose first cell is always an add tile.
 * Submitting validates the fields, then chains uploads: logo, then gallery files, and finally
 * uploadTxt posts the JSON built by getJsonData. In edit mode the logo is uploaded only when it
 * was deleted and replaced.
 */
package com.melronix.yr.myfragment.storemanage.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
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
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.adapter.BYHMyChoosedShopTypeAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.authentication.BYHRealNameAuthenticationActivity;
import com.melronix.yr.bean.BYHImageViewIndexData;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsAboutActivity;
import com.melronix.yr.pickerview.PJTimePickerView;
import com.melronix.yr.pickerview.PJTimePickerView.OnTimeSelectListener;
import com.melronix.yr.pickerview.PJTimePickerView.Type;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.BYHShowCameraOrAlbum;
import com.melronix.yr.utils.ListViewForScrollView;
import com.melronix.yr.utils.NoScrollGridView;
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

public class BYHOpenStoreActivity extends PJTopActivity implements
		OnClickListener {

	private static final String IMAGEPATH = Environment
			.getExternalStorageDirectory().getPath() + "/Image_YongRen";
	private NoScrollGridView gridView;
	private TextView classify, hasnum, address;
	private CheckBox cb_monday, cb_tuesday, cb_wednesday, cb_thursday,
			cb_friday, cb_saturday, cb_sunday;
	private TextView timeStart, timeEnd;
	private TextView agreement_user, agreement_shop;
	private TextView chooseTime1, chooseTime2, chooseType;
	private EditText title, phone, content, integrityManifesto;
	private ImageView icon;
	private BYHMyChoosedShopTypeAdapter adapter;
	private ListViewForScrollView shoptype_listView;
	private List<BYHShopTypeData> shopTypeList;
	private ArrayList<Object> shoptypeEntityList;
	private String lat, lng;
	// 以下为使用上传图片的接口
	private final int SYS_INTENT_REQUEST = 0xff01;// 相册
	/**
	 * Each of these two codes is used both for startActivityForResult and as a permission request
	 * code, so onRequestPermissionsResult and onActivityResult branch on the same values.
	 */
	private final int CAMERA_INTENT_REQUEST = 0xff02;// 相机
	/**
	 * Filled only by a successful logo upload, so it holds at most the logo URLs added in this
	 * screen; getJsonData sends it as "imagelist". Gallery upload responses are logged, not added
	 * here.
	 */
	private List<String> imageUrlList = null;// 图片URL集合(存放上传成功的logo图片)
	/**
	 * Starts in initView as the image directory path and is replaced by the saved picture file
	 * once a logo is picked; it is posted as the "attachment" field of the single-image upload.
	 */
	private File file_icon;// logo图片
	/**
	 * Local gallery files in the order they were picked; their positions in the grid are shifted
	 * by the add tile and any remote images, which the delete handler corrects for.
	 */
	private List<File> imgFileList;// 店铺图集文件
	private Bitmap bitmap;
	private BYHImageViewOnlyAdapter imageAdapter;
	/**
	 * Grid data: an entry with index 0 is the add tile, 1 a local bitmap, 2 a remote URL; getView
	 * renders each kind differently.
	 */
	private List<BYHImageViewIndexData> imgList;// viewholder的data集合
	private PJTimePickerView timePickerView1, timePickerView2;
	private SimpleDateFormat sdf;
	private Button upLoadTxt;
	private String imgUrl;// 店铺logo
	/**
	 * Used for the logo upload in both modes; in edit mode setData may first take it from the
	 * intent, and getImageKey writes it whenever its response arrives.
	 */
	private String qiniuyun_key_prefix_imagekey = "";// 七牛key1
	/**
	 * Gallery key prefix read from the intent; used only in edit mode, for both the gallery upload
	 * and the "qiniuyun_key_prefix_imagelibrarykey" JSON field.
	 */
	private String qiniuyun_key_prefix_imagelibrarykey = "";// 七牛key2
	/**
	 * Filled by getImageLibraryKey; used only in create mode, for the gallery upload and the JSON
	 * field.
	 */
	private String qiniuyun_key_prefix_imagelibrarykey1 = "";
	/**
	 * Character limit of the description; the watcher shows num minus the current length and trims
	 * input above it.
	 */
	private int num = 300;// 字数限制
	/**
	 * Submit refuses to proceed while false; showImgs sets it when a logo is picked and the delete
	 * dialog clears it.
	 */
	private boolean isHaveLogo = false;// 判断是否有logo图
	private boolean isModify = false;// 判断是开店还是修改店铺信息
	private String shopid;// 修改时需要店铺的id(仅仅住修改中起作用)
	/**
	 * Set true by clicks on the logo and false by clicks on the grid, then read when the picture
	 * returns to route it to the logo or the gallery.
	 */
	private boolean isLogo = false;// 判断是否是Logo图片
	/**
	 * Set only in edit mode when the existing logo is deleted; on submit it makes the edit path
	 * upload a new logo before the other data.
	 */
	private boolean isDeleteIcon = false;// 判断是否更改了logo图(仅仅在修改中起作用)

	// 结束

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before setData, since setData writes into the views and into imgList
		// and imageAdapter; setData must run before the isModify checks below because it reads
		// that flag from the intent.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_openstore);
		initView();
		getImageKey();
		getImageLibraryKey();
		setData();
		if (isModify) {
			initTopbar("修改店铺信息");
		} else {
			initTopbar("开店信息填写");
			// 选择服务天数默认全选
			cb_monday.setChecked(true);
			cb_tuesday.setChecked(true);
			cb_wednesday.setChecked(true);
			cb_thursday.setChecked(true);
			cb_friday.setChecked(true);
		}
		initListener();
		// Edit mode keeps the address from the intent; create mode prefers a location chosen
		// elsewhere in the app and falls back to the app's current address when that is empty.
		if (isModify) {
			// 修改时保留店铺原有地址
		} else if (!MyApplication.getInstance().getChoosedLocation().equals("")) {
			address.setText(MyApplication.getInstance().getChoosedLocation());
		} else {
			address.setText(MyApplication.getInstance().getAddress());
		}

	}

	@SuppressWarnings("unchecked")
	private void setData() {
		// Edit mode copies the shop's stored values from intent extras into the form and the
		// shared fields; create mode only fills coordinates from the application and the phone
		// number from shared preferences.
		final Intent intent = getIntent();
		isModify = intent.getBooleanExtra("isModify", false);
		// 判断是修改还是填写开店信息(true是修改)
		if (isModify) {
			// 修改店铺获取的数据
			shopid = intent.getStringExtra("shopid");
			phone.setText(intent.getStringExtra("phone"));
			title.setText(intent.getStringExtra("name"));
			address.setText(intent.getStringExtra("address"));
			content.setText(intent.getStringExtra("details"));
			if (intent.getStringExtra("qiniuimgkey") != null) {
				qiniuyun_key_prefix_imagekey = intent
						.getStringExtra("qiniuimgkey");
			}
			if (intent.getStringExtra("qiniuimglibkey") != null) {
				qiniuyun_key_prefix_imagelibrarykey = intent
						.getStringExtra("qiniuimglibkey");
			}
			if (intent.getStringExtra("integrityManifesto") != null) {
				integrityManifesto
						.setText(intent.getStringExtra("integrityManifesto"));
			}
			// An existing shop is assumed to have a logo, so submit passes without a new one and a
			// click on the logo offers deletion before any new pick.
			isHaveLogo = true;
			// The logo click listener is registered here, in the edit branch only.
			icon.setOnClickListener(new OnClickListener() {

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
			// The existing logo is loaded by URL at 200x200, shown with a placeholder while
			// loading and an error image if loading fails.
			Picasso.with(this).load(intent.getStringExtra("imgUrl"))
					.resize(200, 200).centerInside()
					.placeholder(R.drawable.icon_green)
					.error(R.drawable.noimage_square_h).into(icon);
			timeStart.setText(intent.getStringExtra("startTime"));
			timeEnd.setText(intent.getStringExtra("endTime"));

			// The service days arrive as a string of day digits 1 to 7; each digit found checks
			// its box, so "1,3,5" checks Monday, Wednesday and Friday. The boxes start unchecked
			// in edit mode.
			String serviceDay = intent.getStringExtra("serviceDay");
			if (serviceDay.contains("1")) {
				cb_monday.setChecked(true);
			}
			if (serviceDay.contains("2")) {
				cb_tuesday.setChecked(true);
			}
			if (serviceDay.contains("3")) {
				cb_wednesday.setChecked(true);
			}
			if (serviceDay.contains("4")) {
				cb_thursday.setChecked(true);
			}
			if (serviceDay.contains("5")) {
				cb_friday.setChecked(true);
			}
			if (serviceDay.contains("6")) {
				cb_saturday.setChecked(true);
			}
			if (serviceDay.contains("7")) {
				cb_sunday.setChecked(true);
			}
			// Coordinates are taken only when lat is present and non-empty; otherwise lat and lng
			// stay null and getJsonData leaves them out of the request.
			if (intent.getStringExtra("lat") != null
					&& !intent.getStringExtra("lat").equals("")) {
				lat = intent.getStringExtra("lat");
				lng = intent.getStringExtra("lng");
			}
			// 设置店铺展示图
			fileNameList = intent.getStringArrayListExtra("fileNameList");
			// Remote gallery images are appended after the add tile with index 2, and fileNameList
			// keeps their count for the index arithmetic in the grid's delete handler.
			if (fileNameList.size() != 0) {
				for (int i = 0; i < fileNameList.size(); i++) {
					BYHImageViewIndexData data = new BYHImageViewIndexData();
					data.setUrl(fileNameList.get(i));
					data.setIndex(2);
					imgList.add(data);

				}
				imageAdapter.notifyDataSetChanged();
			}

			// 展示服务类型
			shopTypeList.addAll((List<BYHShopTypeData>) intent
					.getSerializableExtra("shoptypelist"));
			// The adapter gets mode 0 here and 1 after types are picked in onActivityResult.
			adapter = new BYHMyChoosedShopTypeAdapter(BYHOpenStoreActivity.this,
					shopTypeList, 0);
			shoptype_listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			chooseType.setVisibility(View.VISIBLE);
		} else {
			// 非修改信息获取内置数据

			lat = MyApplication.getInstance().getLat() + "";
			// Coordinates become strings by concatenation, so a value of 30.5 becomes "30.5".
			lng = MyApplication.getInstance().getLng() + "";

			// Reads the user's phone from the "MobileRemoteMedical" preferences; an empty string
			// leaves the field blank.
			String phoneStr = getSharedPreferences("MobileRemoteMedical",
					MODE_PRIVATE).getString("userMobile", ""); // 读取用户电话号码
			phone.setText(phoneStr);
		}
	}

	/**
	 * Requests a key prefix with a GET carrying the app's "c" value and stores data.qiniuyunkey
	 * from the JSON reply; a failure is ignored and leaves the field as it was.
	 */
	private void getImageKey() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET,
				"http://203.0.113.10/file/app/upload/image/key?c="
						+ MyApplication.getInstance().getResult(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						JSONObject object = JSON.parseObject(data);
						JSONObject dataObject = object.getJSONObject("data");
						qiniuyun_key_prefix_imagekey = dataObject
								.getString("qiniuyunkey");
					}
				});
	}

	/**
	 * Same request as getImageKey, but the reply goes to the create-mode gallery prefix.
	 */
	private void getImageLibraryKey() {
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.GET,
				"http://203.0.113.10/file/app/upload/image/key?c="
						+ MyApplication.getInstance().getResult(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception, String message) {

					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						String data = responseInfo.result;
						JSONObject object = JSON.parseObject(data);
						JSONObject dataObject = object.getJSONObject("data");
						qiniuyun_key_prefix_imagelibrarykey1 = dataObject
								.getString("qiniuyunkey");
					}
				});
	}

	private void initListener() {
		/* 为EditText设置输入字数限制和提示 */
		content.addTextChangedListener(new TextWatcher() {

			// temp holds the text as seen in onTextChanged, which afterTextChanged compares with
			// the limit.
			private CharSequence temp;
			private int selectionStart;
			private int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				temp = s;// 监听前的文本
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 限制输入的字符的长度(不能超过num个字符)
				int number = num - s.length();
				// Shows how many characters remain; with 280 typed and num 300 it shows 20.
				hasnum.setText(number + "字剩余");// 实时动态更新字数

				/*
				 * 更新光标，使其处于最终的位置
				 */
				selectionStart = content.getSelectionStart();
				selectionEnd = content.getSelectionEnd();
				// When the text exceeds num, one character ending at the cursor is removed and the
				// text is set back; setText triggers this watcher again, but then the length no
				// longer exceeds the limit.
				if (temp.length() > num) {
					s.delete(selectionStart - 1, selectionEnd);// 删除字数多与规定的字数部分
					int tempSelection = selectionEnd;
					content.setText(s);
					content.setSelection(tempSelection);// 设置光标位置
				}
			}
		});

		shoptype_listView
				.setOnItemLongClickListener(new OnItemLongClickListener() {

					// A long press removes the service type at that row and refreshes the list;
					// returning false leaves the event unconsumed.
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						if (shopTypeList.size() > 0) {
							shopTypeList.remove(position);
						}
						adapter.notifyDataSetChanged();
						return false;
					}
				});

		gridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {
				// Pictures picked from the grid go to the gallery, not the logo.
				isLogo = false;
				// Eleven cells mean the add tile plus ten images; at that count every click,
				// including one on an image, only shows the limit toast.
				if (gridView.getChildCount() == 11) {
					Toast.makeText(BYHOpenStoreActivity.this, "达到最大限制",
							Toast.LENGTH_SHORT).show();
				} else if (position == 0) {// 点击选择
					showCustomAlertDialog();

				} else {// imageView中的点击事件
					// Only local pictures (index 1) can be deleted here; remote images (index 2)
					// ignore clicks, and position 0 was handled above.
					if (imgList.get(position).getIndex() != 2) {
						final PJCustomDialog dialog = new PJCustomDialog(
								BYHOpenStoreActivity.this,
								R.style.MyDialog,
								R.layout.tip_delete_dialog);
						dialog.setText("是否确认删除该图片？");
						dialog.setTitle("温馨提示");
						dialog.setConfirmBtnClickListener(new OnClickListener() {

							// Grid order is add tile, remote images, then local files, so the file
							// index is position minus one minus the remote count; with 3 remote
							// images, position 5 maps to imgFileList index 1.
							@Override
							public void onClick(View v) {
								// 本地图片排在加号和网络图片之后
								imgFileList.remove(position - 1
										- (fileNameList == null ? 0
												: fileNameList.size()));
								imgList.remove(position);
								imageAdapter.notifyDataSetChanged();
								dialog.dismiss();
							}
						}, "确定删除");
						dialog.setCancelBtnClickListener(
								new OnClickListener() {

									@Override
									public void onClick(View v) {
										dialog.dismiss();

									}
								}, "取消");
						dialog.show();
					}
				}

			}

		});

	}

	@Override
	protected void onResume() {
		// Refills an empty address on every resume, so returning to the screen never leaves the
		// address blank when the app has one.
		if (address.length() == 0) {// 涵盖了第一次没点击定位与第二次点击定位的情况
			address.setText(MyApplication.getInstance().getAddress());
		}
		super.onResume();
	}

	@SuppressLint("SimpleDateFormat")
	private void initView() {

		// The lists are created before the adapter so the adapter and the activity share the same
		// imgList object; later adds show after notifyDataSetChanged.
		shopTypeList = new ArrayList<BYHShopTypeData>();
		shoptypeEntityList = new ArrayList<Object>();

		imgFileList = new ArrayList<File>();
		imgList = new ArrayList<BYHImageViewIndexData>();
		imageAdapter = new BYHImageViewOnlyAdapter(imgList);

		upLoadTxt = (Button) findViewById(R.id.openstore_sure);
		upLoadTxt.setOnClickListener(this);
		title = (EditText) findViewById(R.id.openstore_title);
		phone = (EditText) findViewById(R.id.openstore_phone);
		integrityManifesto = (EditText) findViewById(R.id.openstore_integrityManifesto);
		content = (EditText) findViewById(R.id.openstore_content);
		// 字体图标
		Typeface iconfont = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");

		chooseType = (TextView) findViewById(R.id.openstore_choosedshoptype);
		chooseTime1 = (TextView) findViewById(R.id.openstore_chooseTime1);
		chooseTime2 = (TextView) findViewById(R.id.openstore_chooseTime2);
		chooseTime1.setTypeface(iconfont);
		chooseTime2.setTypeface(iconfont);
		chooseTime1.setOnClickListener(this);
		chooseTime2.setOnClickListener(this);

		address = (TextView) findViewById(R.id.openstore_address);
		address.setOnClickListener(this);

		classify = (TextView) findViewById(R.id.openstore_classify);
		shoptype_listView = (ListViewForScrollView) findViewById(R.id.openstore_choosedshoptype_listview);

		classify.setOnClickListener(this);

		timeStart = (TextView) findViewById(R.id.openstore_time_start);
		timeStart.setOnClickListener(this);
		timeEnd = (TextView) findViewById(R.id.openstore_time_end);
		timeEnd.setOnClickListener(this);

		agreement_user = (TextView) findViewById(R.id.openstore_agreement_user);
		agreement_shop = (TextView) findViewById(R.id.openstore_agreement_openshop);
		agreement_user.setOnClickListener(this);
		agreement_shop.setOnClickListener(this);

		hasnum = (TextView) findViewById(R.id.openstore_hasnum);
		icon = (ImageView) findViewById(R.id.openstore_icon);

		cb_monday = (CheckBox) findViewById(R.id.openstore_checkbox_monday);
		cb_tuesday = (CheckBox) findViewById(R.id.openstore_checkbox_tuesday);
		cb_wednesday = (CheckBox) findViewById(R.id.openstore_checkbox_wednesday);
		cb_thursday = (CheckBox) findViewById(R.id.openstore_checkbox_thursday);
		cb_friday = (CheckBox) findViewById(R.id.openstore_checkbox_friday);
		cb_saturday = (CheckBox) findViewById(R.id.openstore_checkbox_saturday);
		cb_sunday = (CheckBox) findViewById(R.id.openstore_checkbox_sunday);

		// 以下为为图片上传定义属性
		imageUrlList = new ArrayList<String>();

		// Both pickers format through this pattern, so a chosen time shows as, for example,
		// "09:30:00"; submit sends that text unchanged.
		sdf = new SimpleDateFormat("HH:mm:ss");
		timePickerView1 = new PJTimePickerView(this, Type.HOURS_MINS);
		timePickerView2 = new PJTimePickerView(this, Type.HOURS_MINS);
		// 控制时间范围(只显示时分在开始和结束时间上)
		timePickerView1.setTime(new Date());
		// 是否循环滚动
		timePickerView1.setCyclic(false);
		// 是否点击外部取消选择时间
		timePickerView1.setCancelable(true);
		// 时间选择后回调
		timePickerView1.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				timeStart.setText(getTime(date));// 调用getTime(date)获得String类型时间
			}
		});
		// 传入想要设置的时间(filter对话框)
		try {
			// Parses whatever the start view holds when the screen is built; if it is not in
			// HH:mm:ss form the ParseException is only printed and the end picker keeps its own
			// default.
			timePickerView2
					.setTime(sdf.parse(timeStart.getText().toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		// 是否循环滚动
		timePickerView2.setCyclic(false);
		// 是否点击外部取消选择时间
		timePickerView2.setCancelable(true);
		// 时间选择后回调
		timePickerView2.setOnTimeSelectListener(new OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				timeEnd.setText(getTime(date));// 调用getTime(date)获得String类型时间

			}
		});
		// The grid gets its adapter before the add tile is created, which keeps the add tile at
		// position 0 for the click handler and the delete offset.
		gridView = (NoScrollGridView) findViewById(R.id.openstore_noScrollGridView);
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gridView.setAdapter(imageAdapter);
		createAddPhotoImg();
		// Starts as the image directory, so the first logo pick creates that directory through
		// file_icon.mkdirs() before saveFile replaces file_icon with the saved picture.
		file_icon = new File(Environment.getExternalStorageDirectory()
				.getPath() + "/Image_YongRen");
	}

	public String getTime(Date date) {// 可根据需要自行截取数据显示
		return sdf.format(date);
	}

	/**
	 * String.valueOf never returns null, and every value read is logged under the "WYMSTR" tag.
	 */
	private String getString(Editable editable) {
		String string = String.valueOf(editable);
		Log.d("WYMSTR", string);
		return string;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Logo clicks open the picker when there is no logo and the delete dialog when there is
		// one; either way the next picture is routed to the logo.
		case R.id.openstore_icon:
			isLogo = true;
			if (!isHaveLogo) {
				showCustomAlertDialog();
			} else {
				showDeleteImgDialog();
			}
			break;
		// 跳转到选择位置地点
		case R.id.openstore_address_turnToChooseLocation:
			// Request code 1; the result is recognised in onActivityResult by resultCode 1, which
			// carries the location text and coordinates.
			Intent intent = new Intent(this, BYHChooseLocationActivity.class);
			intent.putExtra("isNeedSave", false);
			startActivityForResult(intent, 1);
			break;
		// 选择所属分类
		case R.id.openstore_classify:
			// Request code 2; the chosen types come back with resultCode 2.
			Intent intent2 = new Intent(this, BYHChooseShopTypeActivity.class);
			startActivityForResult(intent2, 2);
			break;

		// 选择店铺开始时间
		case R.id.openstore_time_start:
			timePickerView1.show();
			break;
		case R.id.openstore_chooseTime1:
			timePickerView1.show();
			break;
		// 选择店铺结束时间

		case R.id.openstore_time_end:
			timePickerView2.show();
			break;
		case R.id.openstore_chooseTime2:
			timePickerView2.show();
			break;
		// 用户协议
		case R.id.openstore_agreement_user:
			// Both agreement screens reuse one detail activity, passing the title in "TEXT" and
			// the page to show in "URL".
			Intent intentXieyi = new Intent(this,
					PJMyFragmentDetailsAboutActivity.class);
			intentXieyi.putExtra("TEXT", "用户协议");
			intentXieyi
					.putExtra("URL", "http://www.storefront.example:3000/declaration/detials?id=1");
			startActivity(intentXieyi);
			break;
		// 开店保障协议
		case R.id.openstore_agreement_openshop:

			Intent intentBaozhang = new Intent(this,
					PJMyFragmentDetailsAboutActivity.class);
			intentBaozhang.putExtra("TEXT", "开店保障协议");
			intentBaozhang
					.putExtra("URL", "http://www.storefront.example:3000/declaration/detials?id=2");
			startActivity(intentBaozhang);
			break;

		// 确定按钮
		case R.id.openstore_sure:
			// Checks run in order and the first failing one shows its toast and stops the submit,
			// so nothing is uploaded until every check passes.
			if (getString(title.getText()).equals("")) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请输入店铺名称！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (!isHaveLogo) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请上传店铺头像！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (getString(phone.getText()).equals("")) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请输入联系方式！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (getString(content.getText()).equals("")) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请输入店铺描述！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (address.getText().toString().equals("")) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "店铺无地址信息，请开启定位后再试一次!",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (timeStart.getText().equals("")) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请选择店铺开始时间！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			if (timeEnd.getText().toString().equals("")) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请选择店铺结束时间！", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// The list's count comes from its adapter; in create mode no adapter exists until
			// types are picked, so the count is 0 and submit stops here.
			if (shoptype_listView.getCount() == 0) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请至少选择一种店铺类型！",
						Toast.LENGTH_LONG).show();
				return;
			}
			if (!cb_monday.isChecked() && !cb_tuesday.isChecked()
					&& !cb_wednesday.isChecked() && !cb_thursday.isChecked()
					&& !cb_friday.isChecked() && !cb_saturday.isChecked()
					&& !cb_sunday.isChecked()) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请至少选择一天作为店铺营业日！",
						Toast.LENGTH_LONG).show();
				return;
			}

			Toast.makeText(this, "正在上传，请稍候...", Toast.LENGTH_LONG).show();

			// Create path: logo upload, then the gallery upload if any local files exist, then
			// uploadTxt with the create URL.
			if (!isModify) {
				final String urlString = "http://203.0.113.10/mobile/oauth/shop/createwithimage?c="
						+ MyApplication.getInstance().getResult();
				// The button is hidden while uploads run so it cannot be pressed again; each
				// failure callback shows it again.
				upLoadTxt.setVisibility(View.INVISIBLE);
				RequestParams params_img = new RequestParams();
				params_img.addBodyParameter("attachment", file_icon);

				MyApplication
						.getInstance()
						.getHttpUtils()
						.send(HttpRequest.HttpMethod.POST,
								"http://203.0.113.10/file/app/upload/image/single/shop?qiniuyunkey="
										+ qiniuyun_key_prefix_imagekey
										+ "&platform=1&c="
										+ MyApplication.getInstance()
												.getResult(), params_img,
								new RequestCallBack<String>() {

									@Override
									public void onFailure(HttpException e,
											String s) {
										System.out.println(s);
										Toast.makeText(BYHOpenStoreActivity.this,
												"网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
										upLoadTxt.setVisibility(View.VISIBLE);
									}

									@Override
									public void onSuccess(
											ResponseInfo<String> responseInfo) {
										String result = responseInfo.result;
										JSONObject object_img = JSON
												.parseObject(result);
										// The reply's "url" becomes the logo sent in the JSON and
										// is also added to imageUrlList.
										imgUrl = object_img.getString("url");
										imageUrlList.add(imgUrl);
										Toast.makeText(
												BYHOpenStoreActivity.this,
												"店铺logo上传成功，正在上传其他店铺信息，请稍等……",
												Toast.LENGTH_LONG).show();
										if (imgFileList.size() != 0) {
											RequestParams params_img = new RequestParams();
											// Each gallery file gets its own field, "attachment0",
											// "attachment1" and so on, in imgFileList order.
											for (int i = 0; i < imgFileList
													.size(); i++) {
												params_img.addBodyParameter(
														"attachment" + i,
														imgFileList.get(i));
											}
											final String url = "http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey="
													+ qiniuyun_key_prefix_imagelibrarykey1
													+ "&platform=1&c="
													+ MyApplication
															.getInstance()
															.getResult();
											MyApplication
													.getInstance()
													.getHttpUtils()
													.send(HttpRequest.HttpMethod.POST,
															url,
															params_img,
															new RequestCallBack<String>() {

																@Override
																public void onFailure(
																		HttpException e,
																		String s) {
																	Log.i("tenphoto",
																			"" + e);
																	Toast.makeText(BYHOpenStoreActivity.this,
																			"网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
																	upLoadTxt.setVisibility(View.VISIBLE);
																}

																@Override
																public void onSuccess(
																		ResponseInfo<String> responseInfo) {
																	Log.i("url",
																			"成功"
																					+ responseInfo.result);
																	// The gallery reply is only logged; the text upload
																	// starts only after the gallery upload succeeds.
																	uploadTxt(
																			urlString,
																			"开店成功!");
																}
															});
										} else {
											uploadTxt(urlString, "开店成功!");
										}
									}
								});
			} else {
				// Edit path: the update URL carries shopid, and the logo is re-uploaded only when
				// it was deleted and replaced.
				final String urlString = "http://203.0.113.10/mobile/oauth/shop/updatewithimage/"
						+ shopid + "?c="
						+ MyApplication.getInstance().getResult();
				upLoadTxt.setVisibility(View.INVISIBLE);
				if (isDeleteIcon) {
					RequestParams params_img = new RequestParams();
					params_img.addBodyParameter("attachment", file_icon);
					MyApplication
							.getInstance()
							.getHttpUtils()
							.send(HttpRequest.HttpMethod.POST,
									"http://203.0.113.10/file/app/upload/image/single/shop?qiniuyunkey="
											+ qiniuyun_key_prefix_imagekey
											+ "&platform=1&c="
											+ MyApplication.getInstance()
													.getResult(), params_img,
									new RequestCallBack<String>() {

										@Override
										public void onFailure(HttpException e,
												String s) {
											// A failed logo upload in edit mode restores the
											// button without a toast.
											System.out.println(s);
											upLoadTxt
													.setVisibility(View.VISIBLE);
										}

										@Override
										public void onSuccess(
												ResponseInfo<String> responseInfo) {
											String result = responseInfo.result;
											JSONObject object_img = JSON
													.parseObject(result);
											imgUrl = object_img
													.getString("url");
											imageUrlList.add(imgUrl);
											Toast.makeText(
													BYHOpenStoreActivity.this,
													"店铺logo上传成功，正在修改店铺其他信息，请稍等……",
													Toast.LENGTH_LONG).show();
											if (imgFileList.size() != 0) {
												// Same per-file field names as the create path, but
												// with the edit-mode gallery key prefix.
												RequestParams params_img = new RequestParams();
												for (int i = 0; i < imgFileList
														.size(); i++) {
													params_img
															.addBodyParameter(
																	"attachment"
																			+ i,
																	imgFileList
																			.get(i));
												}

												MyApplication
														.getInstance()
														.getHttpUtils()
														.send(HttpRequest.HttpMethod.POST,
																"http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey="
																		+ qiniuyun_key_prefix_imagelibrarykey
																		+ "&platform=1&c="
																		+ MyApplication
																				.getInstance()
																				.getResult(),
																params_img,
																new RequestCallBack<String>() {

																	@Override
																	public void onFailure(
																			HttpException e,
																			String s) {
																		Log.i("tenphoto",
																				e
																						+ "");
																		Toast.makeText(BYHOpenStoreActivity.this,
																				"网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
																		upLoadTxt.setVisibility(View.VISIBLE);
																	}

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> responseInfo) {
																		Log.i("url",
																				"修改成功http://203.0.113.10/file/app/upload/image/multi/1qiniuyunkey="
																						+ qiniuyun_key_prefix_imagelibrarykey
																						+ responseInfo.result);
																		uploadTxt(
																				urlString,
																				"恭喜您，修改店铺信息成功！");
																	}
																});
											} else {
												uploadTxt(urlString,
														"恭喜您，修改店铺信息成功！");
											}
										}
									});

				} else {
					// Logo unchanged: imgUrl still holds the URL from the intent, so only new
					// gallery files are uploaded before the text.
					Log.i("size", "" + imgFileList.size());
					if (imgFileList.size() != 0) {
						RequestParams params_img = new RequestParams();
						for (int i = 0; i < imgFileList.size(); i++) {
							params_img.addBodyParameter("attachment" + i,
									imgFileList.get(i));
						}

						MyApplication
								.getInstance()
								.getHttpUtils()
								.send(HttpRequest.HttpMethod.POST,
										"http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey="
												+ qiniuyun_key_prefix_imagelibrarykey
												+ "&platform=1&c="
												+ MyApplication
														.getInstance()
														.getResult(),
										params_img,
										new RequestCallBack<String>() {

											@Override
											public void onFailure(
													HttpException e, String s) {
												Log.i("tenphoto", e + "");
												Toast.makeText(BYHOpenStoreActivity.this,
														"网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
												upLoadTxt.setVisibility(View.VISIBLE);
											}

											@Override
											public void onSuccess(
													ResponseInfo<String> responseInfo) {
												Log.i("url",

														"修改成功"
																+ responseInfo.result

																+ "++++++++"
																+ "http://203.0.113.10/file/app/upload/image/multi/shop?qiniuyunkey="
																+ qiniuyun_key_prefix_imagelibrarykey
																+ "&platform=1");
												uploadTxt(urlString,
														"恭喜您，修改店铺信息成功！");
											}
										});
					} else {
						uploadTxt(urlString, "恭喜您，修改店铺信息成功！");
					}
				}
			}
			break;
		}
	}

	// 上传文本信息的统一接口
	private void uploadTxt(String url, final String txt) {
		// Posts the JSON body to the create or update URL; on success a dialog is shown and its
		// buttons close this screen.
		RequestParams params_txt = getJsonData();
		MyApplication.getInstance().getHttpUtils()
				.send(HttpMethod.POST, url, params_txt, new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException exception,
										  String message) {
						Toast.makeText(BYHOpenStoreActivity.this,
								"网络不给力，请再试一次", Toast.LENGTH_SHORT).show();
						upLoadTxt.setVisibility(View.VISIBLE);
						Log.i("why", exception + "");
					}

					@Override
					public void onSuccess(
							ResponseInfo<String> responseInfo) {
						String result = responseInfo.result;
						Log.i("desc", JSON.parseObject(result).toJSONString());
						AlertDialog.Builder builder = new AlertDialog.Builder(
								BYHOpenStoreActivity.this);
						// The real-name prompt is chosen by matching txt exactly against the
						// create message and only when the user is not yet authenticated, so
						// callers must pass that exact string.
						if (txt.equals("开店成功!")
								&& !MyApplication.getInstance()
										.isAuthRealname()) {
							builder.setMessage(txt + "实名认证后即可在首页展示您的店铺了!是否开始实名认证?");
							builder.setPositiveButton(
									"去实名认证",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											Intent intent = new Intent();
											intent.setClass(
													BYHOpenStoreActivity.this,
													BYHRealNameAuthenticationActivity.class);
											startActivity(intent);
											// The activity closes after opening authentication, so
											// returning does not land back on the filled form.
											finish();
										}
									});
							builder.setNegativeButton(
									"稍候再说",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									});
						} else {
							builder.setMessage(txt);
							builder.setPositiveButton(
									"确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											finish();
										}
									});
						}
						builder.show();
					}
				});
	}

	/**
	 * 组装上传的店铺信息参数
	 */
	private RequestParams getJsonData() {
		// Builds {"shopImageEntity":{"currentEntity":shop,"imagelist":logo
		// URLs},"ssEntityList":types} and returns it as a UTF-8 JSON request body.
		JSONObject shopEntity = new JSONObject();
		// 设置店铺名称
		if (getString(title.getText()) != null
				&& !getString(title.getText()).equals("")) {
			shopEntity.put("name", getString(title.getText()).trim());
		}
		// shopid is null in create mode, so the id carries a value only when editing.
		shopEntity.put("id", shopid);

		// 设置地址
		if (address.getText() != null
				&& !address.getText().toString().trim().equals("")) {

			// A new shop's address is prefixed with the "cityName" cached in ACache; an edited
			// shop keeps its address text as it is.
			if (!isModify) {
				shopEntity.put("address", ACache.getInstance(MyApplication.getInstance().getApplicationContext()).getAsString("cityName")+ 
						address.getText().toString().trim());
				
			} else {
				shopEntity.put("address", address.getText().toString().trim());
			}
		}
		// imgUrl is the uploaded logo, or in edit mode the intent's URL when the logo was not
		// changed.
		shopEntity.put("logo", imgUrl);

		// 设置诚信宣言
		if (getString(integrityManifesto.getText()) != null
				&& !getString(integrityManifesto.getText()).trim().equals("")) {
			shopEntity.put("signature",
					getString(integrityManifesto.getText()).trim());
		}
		// 设置用户ID
		shopEntity.put("user_id", MyApplication.getInstance().getUserId_2());
		// 设置经度纬度
		if (lat != null && !lat.equals("")) {
			shopEntity.put("lat", lat);
			shopEntity.put("lng", lng);
		}
		// 设置联系方式
		if (!getString(phone.getText()).trim().equals("")
				&& getString(phone.getText()) != null) {
			shopEntity.put("mobile_number", getString(phone.getText()).trim());
		}
		// 设置开始时间
		shopEntity.put("starttime", timeStart.getText());
		// 设置结束时间
		shopEntity.put("endtime", timeEnd.getText());
		// 设置店铺描述
		if (getString(content.getText()) != null
				&& !getString(content.getText()).trim().equals("")) {
			shopEntity.put("description", getString(content.getText()).trim());
		}
		// 设置营业天数
		StringBuilder sb = new StringBuilder();
		// Days are joined with commas in Monday-to-Sunday order, the comma added only after the
		// first day; Monday, Wednesday and Sunday give "1,3,7".
		if (cb_monday.isChecked()) {
			sb.append("1");
		}
		if (cb_tuesday.isChecked()) {
			if (sb.length() >= 1) {
				sb.append(",2");
			} else {
				sb.append("2");
			}
		}
		if (cb_wednesday.isChecked()) {
			if (sb.length() >= 1) {
				sb.append(",3");
			} else {
				sb.append("3");
			}
		}
		if (cb_thursday.isChecked()) {
			if (sb.length() >= 1) {
				sb.append(",4");
			} else {
				sb.append("4");
			}
		}
		if (cb_friday.isChecked()) {
			if (sb.length() >= 1) {
				sb.append(",5");
			} else {
				sb.append("5");
			}
		}
		if (cb_saturday.isChecked()) {
			if (sb.length() >= 1) {
				sb.append(",6");
			} else {
				sb.append("6");
			}
		}
		if (cb_sunday.isChecked()) {
			if (sb.length() >= 1) {
				sb.append(",7");
			} else {
				sb.append("7");
			}
		}
		shopEntity.put("service_day", sb);
		// 设置七牛key
		shopEntity.put("qiniuyun_key_prefix_imagekey",
				qiniuyun_key_prefix_imagekey);
		// Create and edit use different gallery key prefixes, matching the prefix each path used
		// for its gallery upload.
		if (!isModify) {
			shopEntity.put("qiniuyun_key_prefix_imagelibrarykey",
					qiniuyun_key_prefix_imagelibrarykey1);
		} else {
			shopEntity.put("qiniuyun_key_prefix_imagelibrarykey",
					qiniuyun_key_prefix_imagelibrarykey);
		}
		JSONObject shopImageEntity = new JSONObject();
		shopImageEntity.put("currentEntity", shopEntity);
		shopImageEntity.put("imagelist", imageUrlList);
		// Cleared first so that a repeated submit after a failure does not send the service types
		// twice.
		shoptypeEntityList.clear();
		if (shopTypeList.size() > 0) {

			// 设置shopTypeList
			for (int i = 0; i < shopTypeList.size(); i++) {

				Log.i("发布：shoptypelist" + i, shopTypeList.get(i).getId() + "---"
						+ shopTypeList.get(i).getPid() + "---"
						+ shopTypeList.get(i).getName() + "---"
						+ shopTypeList.get(i).getPrice());
				// Each chosen type is sent as its id, parent id and price.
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
		// The JSON body replaces form parameters; if the encoding fails the error is only printed
		// and the body is left unset.
		params_txt.addHeader("Content-Type", "application/json");
		try {

			params_txt.setBodyEntity(new StringEntity(postObject.toString(),
					"UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return params_txt;
	}

	// 弹出自定义dialog(底部弹出)
	private void showCustomAlertDialog() {
		// The dialog is shown first and its window content is then replaced with the camera
		// layout, so the buttons are found through the window; the window sits at the bottom left
		// with 0.9 opacity.
		final AlertDialog alertDialog;
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.alpha = 0.9f;
		win.setAttributes(lp);
		win.setContentView(R.layout.dialog_camera);

		Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The album button checks storage write permission; without it the request code
				// goes to PermissionUtils and onRequestPermissionsResult reopens the album once
				// permission is granted.
				if (ContextCompat.checkSelfPermission(
						BYHOpenStoreActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					PermissionUtils
							.getPermission()
							.getCamera(BYHOpenStoreActivity.this,
									SYS_INTENT_REQUEST);

				} else {
					Intent intent = new BYHShowCameraOrAlbum().systemPhoto();
					startActivityForResult(intent, SYS_INTENT_REQUEST);
				}
				// The dialog closes whether the picker opened or a permission was requested.
				alertDialog.cancel();
			}
		});
		Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
		camera_camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The camera button does the same with the camera permission and the camera
				// request code.
				if (ContextCompat.checkSelfPermission(
						BYHOpenStoreActivity.this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					PermissionUtils.getPermission().getCamera(
							BYHOpenStoreActivity.this, CAMERA_INTENT_REQUEST);
				} else {
					Intent intent = new BYHShowCameraOrAlbum()
							.cameraPhoto(BYHOpenStoreActivity.this);
					startActivityForResult(intent, CAMERA_INTENT_REQUEST);
				}
				alertDialog.cancel();
			}
		});
	}

	// 申请系统权限结果回调
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case SYS_INTENT_REQUEST:
			// Only the first grant result is checked; an empty result array counts as a refusal
			// and shows the toast.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 已授权,启动程序
				Intent intent = new BYHShowCameraOrAlbum().systemPhoto();
				startActivityForResult(intent, SYS_INTENT_REQUEST);
			} else {
				Toast.makeText(this, "授权后才能正常使用相册功能，请授权后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case CAMERA_INTENT_REQUEST:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 已授权,启动程序
				Intent intent = new BYHShowCameraOrAlbum()
						.cameraPhoto(BYHOpenStoreActivity.this);
				startActivityForResult(intent, CAMERA_INTENT_REQUEST);
			} else {
				Toast.makeText(this, "授权后才能正常使用拍照功能，请授权后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	// 回调函数
	@SuppressLint("SimpleDateFormat")
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Location and type results are recognised by resultCode, not requestCode; a missing
		// coordinate defaults to 0, giving "0.0".
		if (resultCode == 1 && data != null) {
			address.setText(data.getStringExtra("currentLocation"));
			lat = data.getDoubleExtra("lat", 0) + "";
			lng = data.getDoubleExtra("lng", 0) + "";
		}
		if (resultCode == 2 && data != null) {
			// New types are merged into the current list, duplicates by id are dropped, and a
			// fresh adapter is set so the list shows the merged result.
			shopTypeList.addAll((List<BYHShopTypeData>) data
					.getSerializableExtra("shoptypelist"));
			delRepeatElements(shopTypeList);

			adapter = new BYHMyChoosedShopTypeAdapter(
					BYHOpenStoreActivity.this, shopTypeList, 1);
			shoptype_listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			chooseType.setVisibility(View.VISIBLE);
		}

		// Album result: the picture is decoded at full size from the content URI and saved under a
		// name built from the current time in yyyyMMddHHmmssSSS form plus ".png".
		if (requestCode == SYS_INTENT_REQUEST
				&& resultCode == Activity.RESULT_OK && data != null) {
			try {
				Uri uri = data.getData();
				InputStream fis = getContentResolver().openInputStream(uri);
				bitmap = BitmapFactory.decodeStream(fis);

				// 保存图片到内存卡中
				@SuppressWarnings("static-access")
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS");
				String name = formatter.format(System.currentTimeMillis())
						+ ".png";
				// isLogo, set by the last click, decides whether the picture replaces the logo
				// file or is appended to the gallery files.
				if (isLogo) {// 判断是logo头像还是店铺图集
					if (!file_icon.exists() && !file_icon.isDirectory()) {
						file_icon.mkdirs();
					}
					file_icon = new BYHShowCameraOrAlbum().saveFile(bitmap, name,
							"");
					showImgs(bitmap, false);
				} else {
					File file = new File(Environment
							.getExternalStorageDirectory().getPath()
							+ "/Image_YongRen");
					if (!file.exists() && !file.isDirectory()) {
						file.mkdirs();
					}
					file = new BYHShowCameraOrAlbum().saveFile(bitmap, name, "");
					imgFileList.add(file);
					showImgs(bitmap, false);
				}
				// The stream is closed only when nothing before it throws; file errors are printed
				// and the picture is dropped.
				fis.close();

			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (requestCode == CAMERA_INTENT_REQUEST
				&& resultCode == Activity.RESULT_OK && data != null) {
			// Camera results are handled by cameraCamera; its IOException is only printed.
			try {
				cameraCamera(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	// 拍照回调
	@SuppressLint("SimpleDateFormat")
	private void cameraCamera(Intent data) throws IOException {
		// 保存图片到内存卡中
		@SuppressWarnings("static-access")
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String name = formatter.format(System.currentTimeMillis()) + ".png";
		// The picture is the bitmap returned in the "data" extra of the camera result, not a file
		// from the camera app.
		Bitmap bitmap = (Bitmap) data.getExtras().get("data");
		// The logo and gallery routing and the file naming are the same as for album pictures.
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

	// 展示图片的公共方法
	private void showImgs(Bitmap bitmap, boolean isSysUp) {
		// 采样率压缩
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The picture is re-encoded as JPEG at quality 100 and decoded again through
		// getBitmapByBytes, and only that decoded copy is displayed.
		bitmap.compress(CompressFormat.JPEG, 100, baos);
		Bitmap displayBitmap = new BYHShowCameraOrAlbum().getBitmapByBytes(baos
				.toByteArray());
		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// A logo sets isHaveLogo and shows in the icon; a gallery picture is appended as index 1,
		// after all earlier entries, matching the order of imgFileList.
		if (isLogo) {
			isHaveLogo = true;// 标记已经有logo图
			icon.setImageBitmap(displayBitmap);
		} else {
			BYHImageViewIndexData data = new BYHImageViewIndexData();
			data.setIndex(1);
			data.setBitmap(displayBitmap);
			imgList.add(data);
			imageAdapter.notifyDataSetChanged();
		}

	}

	// 所选服务类型按id去重复
	public void delRepeatElements(List<BYHShopTypeData> list) {
		// 外循环是循环的次数
		for (int i = 0; i < list.size(); i++) {
			// 内循环是 外循环一次比较的次数
			for (int j = i + 1; j < list.size(); j++) {
				// On a match the earlier entry is removed and i steps back so the shifted list is
				// scanned again; [A(id 1), B(id 2), A'(id 1)] becomes [B, A'], keeping the last
				// occurrence.
				if (list.get(i).getId().equals(list.get(j).getId())) {
					list.remove(i);
					i--;
					break;
				}
			}
		}
	}

	// 是否确定删除图片的dialog
	public void showDeleteImgDialog() {
		// Confirming recycles the shown bitmap, deletes the logo file and puts the add picture
		// back; cancelling only closes the dialog.
		final PJCustomDialog dialog = new PJCustomDialog(this, R.style.MyDialog,
				R.layout.tip_delete_dialog);
		dialog.setText("是否确认删除该图片？");
		dialog.setTitle("温馨提示");
		dialog.setConfirmBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 回收图片，设置加号图片,把图片文件清除
				BitmapDrawable bitmapDrawable = (BitmapDrawable) icon
						.getDrawable();
				// If the icon has no drawable or its bitmap is already recycled, nothing changes
				// and isHaveLogo stays as it was.
				if (bitmapDrawable != null
						&& !bitmapDrawable.getBitmap().isRecycled()) {
					bitmapDrawable.getBitmap().recycle();
					file_icon.delete();// 删除logo图片文件
					isHaveLogo = false;
					icon.setImageResource(R.drawable.addpicture);
					// Only edit mode records the deletion, which makes submit upload a replacement
					// logo.
					if (isModify) {
						isDeleteIcon = true;
					}
				}
				dialog.dismiss();
			}
		}, "确定删除");
		dialog.setCancelBtnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();

			}
		}, "取消");
		dialog.show();
	}

	// 创建加号图标（效果图）
	private void createAddPhotoImg() {
		// The add tile is the first entry of imgList; the grid click handler and the delete offset
		// depend on it staying at position 0.
		BYHImageViewIndexData data = new BYHImageViewIndexData();
		data.setIndex(0);
		imgList.add(data);
		Log.i("imgsize", "" + imgList.size());
		imageAdapter.notifyDataSetChanged();
	}

	/**
	 * Remote gallery images from the intent in edit mode; null in create mode, which the delete
	 * offset treats as zero.
	 */
	ArrayList<String> fileNameList;

	// 自定义gridView适配器（仅仅展示图片,没有删除按钮）
	public class BYHImageViewOnlyAdapter extends BaseAdapter {
		/**
		 * Holds the same list object as imgList, so changes made by the activity show after
		 * notifyDataSetChanged.
		 */
		private List<BYHImageViewIndexData> list;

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

		/**
		 * Reused across getView calls; each call points it at the holder of the view being bound.
		 */
		ViewHolder viewHolder = null;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// New rows are inflated once and keep their holder as a tag; recycled rows reuse that
			// holder.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(BYHOpenStoreActivity.this)
						.inflate(R.layout.item_imageview_only, null);
				viewHolder.img = (ImageView) convertView
						.findViewById(R.id.item_imageview_only_img);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			// The entry's index picks how the cell is drawn: the add picture, the local bitmap, or
			// a remote image by URL.
			if (list.get(position).getIndex() == 0) {
				viewHolder.img.setImageResource(R.drawable.addpicture_with_txt);
			} else if (list.get(position).getIndex() == 1) {
				viewHolder.img.setImageBitmap(list.get(position).getBitmap());
			} else if (list.get(position).getIndex() == 2) {
				// Remote images load at 200x200, cropped to fill, in RGB_565, with a placeholder
				// while loading and an error image if loading fails.
				Picasso.with(BYHOpenStoreActivity.this)
						.load(list.get(position).getUrl()).resize(200, 200)
						.centerCrop().placeholder(R.drawable.icon_green)
						.config(Config.RGB_565)
						.error(R.drawable.noimage_square_h).into(viewHolder.img);
			}
			return convertView;
		}

		class ViewHolder {
			ImageView img;
		}
	}

}
