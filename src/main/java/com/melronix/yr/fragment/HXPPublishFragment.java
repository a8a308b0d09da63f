/*
 * Collects a task posting (title, abstract, description, category, address, time, price, payment
 * option and up to three photos) and sends it to the server as JSON. onCreate builds the views,
 * queues two requests for upload keys, and then wires the listeners. Each gallery pick or camera
 * shot is shrunk, saved as a JPEG in one of three file slots tracked by boolean flags, and shown
 * as a removable thumbnail. On publish, a chain of checks runs first; with photos, a multipart
 * upload returns image names that go into a second JSON POST, otherwise the JSON is posted
 * directly. The server reply goes to toAlipay, which opens a payment screen or the main screen
 * depending on pay_method, while a chosen address starts reverse geocoding that fills in the city
 * prefix.
 */
package com.melronix.yr.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.GeocodeSearch.OnGeocodeSearchListener;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.PJClassificationActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsAboutActivity;
import com.melronix.yr.pay.PJPayActivity;
import com.melronix.yr.pickerview.PJTimePickerView;
import com.melronix.yr.thirdlibrary.circularprogressbutton;
import com.melronix.yr.utils.GetUserLoginInfo;
import com.melronix.yr.utils.PermissionUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.entity.StringEntity;
import org.apache.http.protocol.HTTP;

/**
 * Implements OnGeocodeSearchListener so the activity itself receives the reverse-geocode result
 * requested in onActivityResult after an address is picked.
 */
public class HXPPublishFragment extends FragmentActivity
		implements OnGeocodeSearchListener {
	/**
	 * Both keys are static and start empty; onResponseListener overwrites them each time a key
	 * response succeeds. The publish handler copies whatever value is held at that moment into the
	 * request, so the key request it fires just before does not affect the current body.
	 */
	private static String qiniuyun_key_prefix_imagekey = "";
	private static String qiniuyun_key_prefix_imagelibrarykey = "";
	/**
	 * Base folder for saved photos; saveFile appends its path argument, and every caller here
	 * passes an empty string.
	 */
	private static final String IMAGEPATH = Environment
			.getExternalStorageDirectory().getPath()
			+ "/Image_YongRen";
	private SimpleDateFormat sdf;
	/**
	 * Limit used only to compute the "remaining characters" text for the abstract field; the field
	 * length itself is not capped here.
	 */
	private int num = 300;// 任务简述字数
	/**
	 * Incremented on each saved photo while it is at most 2, so it tops out at 3, and decremented
	 * when a thumbnail is removed; the three-photo limit is enforced through the container's child
	 * count instead.
	 */
	private int picNum = 0;// 已选择的图片数量
	public circularprogressbutton sureToPublish;
	ImageView im;
	private Context context;
	private EditText editText_title, editText_desc, editText_details, pay_num;
	private TextView hasnum, chooseTimetxt, type, missionAddress,
			pay_persent, missionTime_end, pay_online;
	private ImageButton addphoto;
	private LinearLayout addPhoto_ll, chooseTimell, choosetypell;
	private SeekBar pay;
	private Bitmap bitmap;
	/**
	 * 3 means no payment option chosen and blocks publishing; the online option sets 0 and the
	 * other option sets 1, and toAlipay branches on 0 and 1.
	 */
	private int pay_method = 3;
	/**
	 * Each request code is used for both a permission request and the matching activity result, so
	 * onRequestPermissionsResult and onActivityResult both switch on it.
	 */
	private final int SYS_INTENT_REQUEST = 0XFF01;
	private final int CAMERA_INTENT_REQUEST = 0XFF02;
	private RequestParams params_text;
	private RequestParams params_img;
	/**
	 * Decides the publish path: true sends the multipart upload first, false posts the JSON
	 * directly. Thumbnail removal recomputes it from the three slot flags.
	 */
	private boolean isHavePhoto = false;// 是否选择了照片，默认未选择
	/**
	 * Refreshed from shared preferences in onResume, so coming back from the login screen updates
	 * it before the next publish click.
	 */
	private boolean isOnline = false;// 是否登录，默认未登录
	private RequestQueue requestQueue;
	/**
	 * These "what" codes tell onResponseListener which static key field a response fills.
	 */
	private final int GET_IMAGE_KEY_01 = 1;
	private final int GET_IMAGE_KEY_02 = 2;
	/**
	 * Image names returned by the multipart upload; the first entry becomes the cover image.
	 * cleanEditText and each new upload response clear it.
	 */
	private List<String> imageUrlList = null;// 图片链接
	private String choosedDateAndTime, currentCity;
	private PJTimePickerView timePickerView;
	/**
	 * Three photo slots. Each File starts as the image folder path, and saveFile's returned file
	 * replaces it once a photo is stored. The flag beside each slot records whether it holds a
	 * saved photo.
	 */
	private File file1 =new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
	private File file2 =new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
	private File file3 =new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
	private boolean flag_file1 =false;
	private boolean flag_file2 =false;
	private boolean flag_file3 =false;
	/**
	 * Slot number (1 to 3) most recently written, read by showImgs so each thumbnail remembers
	 * which file it owns.
	 */
	private int lastSavedSlot = 0;
	/* get qiniuyun key */
	OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			String obj = response.get();
			switch (what) {
			case GET_IMAGE_KEY_01:
				JSONObject jsonObject = JSON.parseObject(obj);
				JSONObject data = jsonObject.getJSONObject("data");
				qiniuyun_key_prefix_imagekey = data.getString("qiniuyunkey");
				break;
			case GET_IMAGE_KEY_02:
				JSONObject jsonObject_multi = JSON.parseObject(obj);
				JSONObject data_muti = jsonObject_multi.getJSONObject("data");
				qiniuyun_key_prefix_imagelibrarykey = data_muti
						.getString("qiniuyunkey");
				break;
			default:
				break;
			}

		}

		@Override
		public void onFailed(int what, Response<String> response) {
		}

		@Override
		public void onFinish(int what) {
		}

	};
	/**
	 * Category ids returned by the category screen (request code 9), sent unchanged in the task
	 * body.
	 */
	private String service_type_id;
	private String service_type_pid;
	private boolean paysuccess=false;
	/**
	 * Coordinates from the address picker. Both at 0 means no address was picked, and publishing
	 * then falls back to the location held in MyApplication.
	 */
	private double mLat=0;
	private double mLng=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initView must run before getImageKey and initListener, because it creates the request
		// queue and looks up every view those two use.
		setContentView(R.layout.fragment_publish);
		context = HXPPublishFragment.this;
		initView();
		getImageKey();
		initListener();
		// Prefers the location already chosen and stored in MyApplication, and shows the current
		// address when that value is an empty string.
		if (MyApplication.getInstance().getChoosedLocation().equals("")) {
			missionAddress.setText(MyApplication.getInstance()
					.getAddress());
		} else {
			missionAddress.setText(MyApplication.getInstance()
					.getChoosedLocation());
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Login state is kept in the "MobileRemoteMedical" preferences under "online", defaulting
		// to false.
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MobileRemoteMedical", MODE_PRIVATE);
		isOnline = sharedPreferences.getBoolean("online", false);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the NoHttp queue created in initView so pending key requests do not deliver to a
		// destroyed activity.
		requestQueue.stop();
	}

	/**
	 * Queues two key requests with what codes 1 and 2 on the same endpoint. Both complete
	 * asynchronously, and their results land in the two static key fields through
	 * onResponseListener.
	 */
	private void getImageKey() {

		Request<String> request = NoHttp
				.createStringRequest(
						"http://203.0.113.10/file/app/upload/image/key?c="
								+ MyApplication.getInstance().getResult());
		requestQueue.add(GET_IMAGE_KEY_01, request, onResponseListener);

		Request<String> request1 = NoHttp
				.createStringRequest(
						"http://203.0.113.10/file/app/upload/image/key?c="
								+ MyApplication.getInstance().getResult());
		requestQueue.add(GET_IMAGE_KEY_02, request1, onResponseListener);
	}

	/**
	 * Resets the form to its initial texts. The validation in the publish handler detects an unset
	 * category or time by these exact hint strings ("点我选择分类", "选择时间"), so resetting them forces
	 * the user to pick again.
	 */
	public void cleanEditText() {
		editText_details.setText("");
		editText_desc.setText("");
		editText_title.setText("");
		type.setText("点我选择分类");
		pay_method = 3;
		pay_online.setTextColor(Color.parseColor("#11cd6e"));
		pay_persent.setTextColor(Color.parseColor("#11cd6e"));
		pay_num.setText("0");
		chooseTimetxt.setText("选择时间");
		paysuccess=false;
		// Handles only the thumbnail held in im, which is the most recently added one. Its bitmap
		// is recycled, one slot file is deleted and reset to the folder path, and the view is
		// removed.
		if (im != null) {
			imageUrlList.clear();
			//回收bitmap 清除图片
			BitmapDrawable bd=(BitmapDrawable) im.getDrawable();
			if (bd!=null) {
				if (!bd.getBitmap().isRecycled()) {
					bd.getBitmap().recycle();
					// Clears the highest occupied slot, checking 3, then 2, then 1; for example,
					// with slots 1 and 2 filled, slot 2's file is deleted.
					if (flag_file3) {
						flag_file3=false;
						file3.delete();
						file3 =new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
					}else if (flag_file2) {
						flag_file2=false;
						file2.delete();
						file2 =new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
					}else if (flag_file1) {
						flag_file1=false;
						file1.delete();
						file1 =new File(Environment.getExternalStorageDirectory().getPath() + "/Image_YongRen");
					}
					picNum--;
				}
			}
			addPhoto_ll.removeView(im);
		}
	}

	// 动态设置Textview的左侧图标
	private void setDrableLfeft(int drawableid, TextView tv) {
		Drawable drawable = getResources().getDrawable(drawableid);
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		tv.setCompoundDrawables(drawable, null, null, null);
	}

	private void initListener() {
		//用户协议
		TextView consumeprotcol=(TextView) findViewById(R.id.text_consumeprotcol);
		// Opens the agreement screen, passing the page title and page address as the "TEXT" and
		// "URL" extras.
		consumeprotcol.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				Intent consume=new Intent(HXPPublishFragment.this,PJMyFragmentDetailsAboutActivity.class);
				consume.putExtra("TEXT","用户协议");
				consume.putExtra("URL","http://www.agreement-host.example:3000/declaration/detials?id=1");
				startActivity(consume);
			}
		});
		//标题
		editText_title.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a field puts the publish button back to idle with the normal label,
				// undoing the "重新发布" state left by a failed publish.
				sureToPublish.setProgress(0);
				sureToPublish.mIdleText = "确认发布";
				sureToPublish.setText("确认发布");
			}
		});
		//任务详情
		editText_desc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sureToPublish.setProgress(0);
				sureToPublish.mIdleText = "确认发布";
				sureToPublish.setText("确认发布");
			}
		});
		//任务简述
		editText_details.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sureToPublish.setProgress(0);
				sureToPublish.mIdleText = "确认发布";
				sureToPublish.setText("确认发布");
			}
		});
		// 实施框计数
		editText_details.addTextChangedListener(new TextWatcher() {
			private int selectionEnd;
			private int selectionStart;
			private CharSequence temp;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Remaining count is 300 minus the current length. For example, 12 characters
				// shows "288字剩余", and text over 300 characters gives a negative number.
				int number = num - s.length();

				hasnum.setText(number + "字剩余");

			}

		});
		// 选择地址
		LinearLayout chooseaddress = (LinearLayout) findViewById(R.id.publish_missaddress_ll);
		chooseaddress.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						BYHChooseLocationActivity.class);
				// 是否需要保存地址到发布页面
				intent.putExtra("isNeedSave", false);
				// Stores the current address text in MyApplication before opening the picker; the
				// picked result comes back under request code 1 in onActivityResult.
				MyApplication.getInstance().setChoosedLocation(missionAddress
						.getText().toString().trim());
				startActivityForResult(intent, 1);
			}
		});
		chooseTimell.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				timePickerView.show();
			}
		});

		addphoto.setOnClickListener(new OnClickListener() {

			//导入照片

			@Override
			public void onClick(View v) {
				// Once the photo container holds more than two child views, the add-photo dialog
				// is not shown and a toast explains the three-photo limit.
				if (addPhoto_ll.getChildCount() > 2) {
					Toast.makeText(context, "最多上传三张图片，可点击删除已选择的图片！",
							Toast.LENGTH_SHORT).show();
				} else {
					showCustomAlertDialog();
				}

			}
		});

		pay_online.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, PJPayActivity.class);
				// The online option is accepted only when the price text is not "0"; on acceptance
				// it highlights itself, dims the other option, and sets pay_method to 0.
				String pay = pay_num.getText().toString().trim();
				String abstracts = editText_details.getText().toString()
						.trim();
				String title = editText_title.getText().toString().trim();
				if (abstracts == null || pay.equals("0")) {
					Toast.makeText(context, "请填写内容和设置价格",
							Toast.LENGTH_SHORT).show();
				} else {
					pay_online.setTextColor(Color.parseColor("#ea8010"));
					setDrableLfeft(R.drawable.ovalselect, pay_online);
					pay_persent.setTextColor(Color.parseColor("#b3b3b3"));
					setDrableLfeft(R.drawable.oval, pay_persent);
					pay_method = 0;

				}

			}
		});

		pay_persent.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The second payment option is always accepted with no price check; it sets
				// pay_method to 1 and swaps the highlight.
				pay_persent.setTextColor(Color.parseColor("#ea8010"));
				setDrableLfeft(R.drawable.ovalselect, pay_persent);
				pay_online.setTextColor(Color.parseColor("#b3b3b3"));
				setDrableLfeft(R.drawable.oval, pay_online);
				pay_method = 1;
			}
		});
		//确认发布
		sureToPublish.setIndeterminateProgressMode(true);
		sureToPublish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in order, and the first failing one shows its toast and stops: login,
				// title, abstract, address, time, price not "0", price at least 1, category,
				// payment option. Address and time count as unset while they still contain their
				// hint text.
				if (!isOnline) {
					showDialog();
				} else {
					if (editText_title.getText().toString().trim() == null
							|| editText_title.getText().toString().trim()
							.equals("")) {
						Toast.makeText(context, "请输入任务标题！",
								Toast.LENGTH_LONG).show();
					} else if (editText_details.getText().toString()
							.trim() == null
							|| editText_details.getText()
							.toString().trim().equals("")) {
						Toast.makeText(context, "请输入任务内容！",
								Toast.LENGTH_LONG).show();
					} else if (missionAddress.getText() == null
							|| missionAddress.getText().toString()
							.contains("选取位置")) {
						Toast.makeText(context, "请选择任务地点！",
								Toast.LENGTH_LONG).show();
					} else if (chooseTimetxt.getText() == null
							|| chooseTimetxt.getText().toString()
							.contains("选择时间")) {
						Toast.makeText(context, "请选择任务时间！",
								Toast.LENGTH_LONG).show();
					} else if (pay_num.getText().toString().trim() == null
							|| pay_num.getText().toString().trim()
							.equals("0")) {
						Toast.makeText(context, "请输入价格！",
								Toast.LENGTH_LONG).show();
					} else if (pay_num.getText() == null
							|| pay_num.getText().toString().equals("") || Double.parseDouble(pay_num.getText().toString().trim())<1) {
						Toast.makeText(context, "出价必须大于一元！",Toast.LENGTH_LONG).show();
					} else if (type.getText().toString()
							.contains("点我选择分类")) {
						Toast.makeText(context, "请选择任务分类！",
								Toast.LENGTH_LONG).show();
					} else if (pay_method == 3) {
						Toast.makeText(context, "请选择支付方式！",
								Toast.LENGTH_LONG).show();
					} else {
						SharedPreferences sharedPreferences = getSharedPreferences(
								"MobileRemoteMedical", MODE_PRIVATE);
						String phoneStr = sharedPreferences.getString(
								"userMobile", "");
						String pwd = sharedPreferences.getString("pwd", "");

						// Refreshes the stored login info from the saved mobile number and
						// password before the request is built.
						GetUserLoginInfo getUserLoginInfo = new GetUserLoginInfo();
						getUserLoginInfo.getUserLoginInfo(phoneStr, pwd,
								MyApplication.getInstance()
										.getApplicationContext());

						// Requests fresh keys asynchronously; the body below reads the static key
						// fields immediately, so it uses the values from earlier responses.
						getImageKey();
						final JSONObject currentEntity = new JSONObject();
						currentEntity.put("title", editText_title.getText()
								.toString().trim());
						currentEntity.put("price", pay_num.getText()
								.toString());
						String dd = pay_num.getText().toString();
						currentEntity.put("service_type_id", service_type_id);
						currentEntity.put("service_type_pid", service_type_pid);
						currentEntity.put("abstracts", editText_details
								.getText().toString().trim());
						currentEntity.put("description", editText_desc.getText()
								.toString().trim());
						currentEntity.put("qiniuyun_key_prefix_imagekey",
								qiniuyun_key_prefix_imagekey);
						currentEntity
								.put("qiniuyun_key_prefix_imagelibrarykey",
										qiniuyun_key_prefix_imagelibrarykey);

						// Uses the picked coordinates when either is non-zero, prefixing the
						// address with currentCity from reverse geocoding (empty if that result
						// has not arrived); otherwise it uses MyApplication's coordinates and city
						// name.
						if (mLat!=0||mLng!=0) {
							//地图lat，lng
							currentEntity
									.put("lat", mLat);
							currentEntity
									.put("lng", mLng);
							currentEntity.put("address", (currentCity == null ? "" : currentCity)+missionAddress.getText().toString());
						}else{
							//地图lat，lng
							currentEntity
									.put("lat", MyApplication.getInstance()
											.getLat());
							currentEntity
									.put("lng", MyApplication.getInstance()
											.getLng());
							currentEntity.put("address", MyApplication.getInstance()
									.getCityName()+missionAddress.getText().toString());
						}

						currentEntity.put("pay_method_id", pay_method);
						currentEntity.put("tasktime", chooseTimetxt.getText()
								.toString());
						// The request body has two members: "currentEntity" with the task fields,
						// and "imagelist" with the uploaded image names.
						final JSONObject postObject = new JSONObject();
						params_text = new RequestParams();
						if (!isOnline) {
							showDialog();
						} else {
							final String posturl = "http://203.0.113.10/mobile/oauth/require/createwithimage?c="
									+ MyApplication.getInstance()
									.getResult();

							// Without a selected photo, any names already in imageUrlList are
							// still sent, with the first one as the cover image.
							if (isHavePhoto == false) {
								if (imageUrlList.size() > 0) {
									currentEntity.put("coverimagename",
											imageUrlList.get(0));
								}

								postObject.put("currentEntity",
										currentEntity);
								postObject.put("imagelist", imageUrlList);
								System.out.println(postObject);
								Log.e("postObject", postObject.toString());
								// The body is the JSON text encoded as UTF-8 with a JSON content
								// type.
								params_text.addHeader("Content-Type",
										"application/json");
								try {
									params_text
											.setBodyEntity(new StringEntity(
													postObject.toString(),
													HTTP.UTF_8));
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}

								// Shows the button spinner until a callback resets it or toAlipay
								// handles the reply.
								sureToPublish.setProgress(50);
								HttpUtils http = new HttpUtils();
								http.send(HttpRequest.HttpMethod.POST,
										posturl, params_text,
										new RequestCallBack<String>() {

											@Override
											public void onFailure(
													HttpException exception,
													String msg) {
												// On network failure the button returns to idle with
												// the retry label, and the toast suggests removing
												// emoji or special characters.
												sureToPublish.setProgress(0);
												sureToPublish.mIdleText = "重新发布";
												sureToPublish.setText("重新发布");
												Toast.makeText(
														context,
														"请检查是否含有表情或特殊字符，或刷新后重试",
														Toast.LENGTH_LONG)
														.show();
												sureToPublish
														.setVisibility(View.VISIBLE);
												String my_msg = exception + "";
												Log.i("failure",
														exception + "");
												Log.i("posturl", posturl);
											}

											@Override
											public void onSuccess(
													ResponseInfo<String> arg0) {
												Log.i("posturl", posturl);
												// 返回数据 直接跳转支付
												String result = arg0.result;
												// Reply handling, including the server's success
												// flag, is done by toAlipay.
												toAlipay(result);
											}

										});

							} else {

								// Only occupied slots are attached, each under its own name; for
								// example, with slots 1 and 3 filled, the upload carries
								// attachment1 and attachment3 and no attachment2.
								params_img = new RequestParams();
								if (flag_file1) {
									params_img.addBodyParameter("attachment1",
											file1);
								Log.i(file1.length()+"", "file1");
								}
								if (flag_file2) {
									params_img.addBodyParameter("attachment2",
											file2);
								}
								if (flag_file3) {
									params_img.addBodyParameter("attachment3",
											file3);
								}
								sureToPublish.setProgress(50);
								HttpUtils http_img = new HttpUtils();
								// The upload address carries the image-library key, a platform
								// value of 1, and MyApplication's result value.
								http_img.send(
										HttpRequest.HttpMethod.POST,
										"http://203.0.113.10/file/app/upload/image/multi/require?qiniuyunkey="
												+ qiniuyun_key_prefix_imagelibrarykey
												+ "&platform" + "=" + "1"
												+ "&c="
												+ MyApplication.getInstance()
														.getResult(),
										params_img,
										new RequestCallBack<String>() {

											@Override
											public void onFailure(
													HttpException exception,
													String msg) {
												// A failed upload stops the whole publish; the task
												// JSON is sent only after a successful upload.
												sureToPublish.setProgress(0);
												sureToPublish.mIdleText = "重新发布";
												sureToPublish.setText("重新发布");
												Toast.makeText(context, "网络不给力，请更换图片或再试一次", Toast.LENGTH_LONG).show();
												Log.i("url",
														"http://203.0.113.10/file/app/upload/image/multi/"
																+ "1"
																+ "?qiniuyunkey="
																+ qiniuyun_key_prefix_imagelibrarykey
																+ "&platform"
																+ "=" + "require"
																+ "&c="
																+ MyApplication
																		.getInstance()
																		.getResult()
																+ msg);
											}

											@Override
											public void onSuccess(
													ResponseInfo<String> arg0) {
												String result = arg0.result;
												Log.i("url",
														"http://203.0.113.10/file/app/upload/image/multi/require?qiniuyunkey="
																+ qiniuyun_key_prefix_imagelibrarykey
																+ "&platform"
																+ "=" + "1"
																+ "&c="
																+ MyApplication
																		.getInstance()
																		.getResult());
												Log.i("result", result);
												// 将图片url存入list
												JSONArray jsonArray = JSON
														.parseArray(result);
												imageUrlList.clear();
												for (int i = 0; i < jsonArray
														.size(); i++) {
													imageUrlList.add(jsonArray
															.getString(i));
												}

												if (imageUrlList.size() > 0) {
													try {
														currentEntity
																.put("coverimagename",
																		imageUrlList
																				.get(0));
													} catch (Exception e) {
													}

												}

												postObject.put("currentEntity",
														currentEntity);
												postObject.put("imagelist",
														imageUrlList);
												// Reuses params_text created in the click handler;
												// the header and body are added only now, once the
												// image names are known.
												params_text
														.addHeader(
																"Content-Type",
																"application/json");
												try {
													params_text
															.setBodyEntity(new StringEntity(
																	postObject
																			.toString(),
																	HTTP.UTF_8));
												} catch (UnsupportedEncodingException e) {
													e.printStackTrace();
												}
												Log.i("postobject",
														postObject.toString());

												// Second request of the photo path, sent to the same
												// create address as the no-photo path; its reply
												// also goes to toAlipay.
												HttpUtils httpUtils = new HttpUtils();
												httpUtils
														.send(HttpRequest.HttpMethod.POST,
																posturl,
																params_text,
																new RequestCallBack<String>() {

																	@Override
																	public void onFailure(
																			HttpException exception,
																			String msg) {
																		sureToPublish
																				.setProgress(0);
																		sureToPublish.mIdleText = "重新发布";
																		sureToPublish
																				.setText("重新发布");
																		Toast.makeText(
																				context,
																				"请检查是否含有表情或特殊字符，或刷新后重试",
																				Toast.LENGTH_LONG)
																				.show();
																		sureToPublish
																				.setVisibility(View.VISIBLE);
																		Log.i("why",
																				exception
																						+ "");

																	}

																	@Override
																	public void onSuccess(
																			ResponseInfo<String> arg0) {

																		// 调到支付接口
																		String result = arg0.result;
																		toAlipay(result);

																	}
																});

													}
												});
									}

						}

					}

				}
			}
		});

		//选择分类
		type.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
		//选择分类
		choosetypell.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});
	}

	//处理发布结果，成功后按支付方式跳转
	public void toAlipay(String result) {
		// 返回数据 直接跳转支付
		JSONObject jsobj = JSON.parseObject(result);
		String flag = jsobj.getString("flag");
		if (!"".equals(flag) && "000000".equals(flag)) {
			sureToPublish.setProgress(0);
			sureToPublish.mIdleText = "确认发布";
			sureToPublish.setVisibility(View.VISIBLE);
			JSONObject data = jsobj.getJSONObject("data");
			String id = data.getString("id");
			String price = data.getString("price");
			Log.e("id--------------------", id);
			Log.e("price", price);

			Intent intent = new Intent();
			// pay_method 0 opens the payment screen with the new order's id and price plus two
			// fixed extras set to "1"; pay_method 1 opens the main screen.
			if (pay_method == 0) {
				intent.setClass(HXPPublishFragment.this,
						PJPayActivity.class);

				// 将刚才生成订单的id和订单金额传到订单提交界面
				intent.putExtra("id", id);
				intent.putExtra("price", price);
				intent.putExtra("bean_type", "1");
				intent.putExtra("payment_subject_type", "1");
			} else if (pay_method == 1) {
				intent.setClass(HXPPublishFragment.this,
						PJMainActivity.class);
			}
			startActivity(intent);
		} else {
			sureToPublish.setProgress(0);
			sureToPublish.mIdleText = "重新发布";
			sureToPublish.setText("重新发布");
			Toast.makeText(context, jsobj.getString("desc"), Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Opens the category screen with request code 9; onActivityResult reads the chosen label and
	 * ids from that result.
	 */
	private void showPopupWindow(View v) {
		// 进入分类页面
		Intent classify_list = new Intent(context,
				PJClassificationActivity.class);
		startActivityForResult(classify_list, 9);

		overridePendingTransition(R.anim.slide_in_from_right,
				R.anim.slide_in_left);
	}

	/**
	 * The dialog is shown before its window is configured: the content view is set on the window
	 * after show(), so it replaces the layout AlertDialog installs when shown. The window sits at
	 * the bottom center with 0.9 alpha.
	 */
	private void showCustomAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(HXPPublishFragment.this)
				.create();
		alertDialog.show();

		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.9f; // 透明度

		win.setAttributes(lp);
		win.setContentView(R.layout.dialog_camera);

		// 取消按钮，关闭对话框
		Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				alertDialog.cancel();
			}
		});
		// 相册按钮
		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		// Without storage permission, the request goes through PermissionUtils with
		// SYS_INTENT_REQUEST, and onRequestPermissionsResult opens the gallery if it is granted.
		// The dialog closes in both cases.
		camera_phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 动态申请权限
				if (ContextCompat.checkSelfPermission(HXPPublishFragment.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					PermissionUtils.getPermission().getCamera(
							HXPPublishFragment.this, SYS_INTENT_REQUEST);
				} else {
					systemPhoto();
				}
				alertDialog.cancel();
			}
		});

		Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
		// Same pattern for the camera: it checks CAMERA, requests it with CAMERA_INTENT_REQUEST if
		// missing, and otherwise starts the camera at once.
		camera_camera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// 动态申请权限
				if (ContextCompat.checkSelfPermission(HXPPublishFragment.this,
						Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					PermissionUtils.getPermission().getCamera(
							HXPPublishFragment.this, CAMERA_INTENT_REQUEST);
				} else {
					cameraPhoto();
				}
				alertDialog.cancel();
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Maps each request code back to its action: on a grant it opens the gallery or camera,
		// and on a denial or empty result it shows a toast.
		switch (requestCode) {
		case SYS_INTENT_REQUEST:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				systemPhoto();
			} else {
				Toast.makeText(HXPPublishFragment.this, "授权后才能正常使用相册功能，请授权后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case CAMERA_INTENT_REQUEST:
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cameraPhoto();
			} else {
				Toast.makeText(HXPPublishFragment.this, "授权后才能正常使用拍照功能，请授权后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Any image type is accepted, and the picked image comes back as a content URI in
	 * onActivityResult under SYS_INTENT_REQUEST.
	 */
	private void systemPhoto() {
		Intent intent = new Intent();
		/* 开启Pictures画面Type设定为image */
		intent.setType("image/*");
		/* 使用Intent.ACTION_GET_CONTENT这个Action */
		intent.setAction(Intent.ACTION_GET_CONTENT);
		/* 取得相片后返回本画面 */
		startActivityForResult(intent, SYS_INTENT_REQUEST);
	}

	private void cameraPhoto() {
		// 判断储存卡是否可以用，可用进行存储
		String state = Environment.getExternalStorageState();
		// No output URI is given, so the camera returns only a small bitmap in the "data" extra,
		// which cameraCamera reads.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAMERA_INTENT_REQUEST);
		} else {
			Toast.makeText(HXPPublishFragment.this, "SD卡不可用！",
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Login prompt used when isOnline is false; the positive button opens the login screen, which
	 * updates isOnline through onResume on return.
	 */
	private void showDialog() {
		Builder builder = new Builder(context);
		builder.setMessage("您还没有登录，请先登录再来发布");
		builder.setPositiveButton("去登录",
				new DialogInterface.OnClickListener() {
			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(HXPPublishFragment.this, PJLoginActivity.class);
						startActivity(intent);
					}
				});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.show();
	}

	@SuppressLint("SimpleDateFormat")
	private void initView() {
		// 获得请求队列
		requestQueue = NoHttp.newRequestQueue();
		imageUrlList = new ArrayList<String>();
		// 获取sharedPreferences对象
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				"MobileRemoteMedical", MODE_PRIVATE);
		// 添加图片按钮
		addphoto = (ImageButton) findViewById(R.id.publish_addPhoto);
		pay_num = (EditText) findViewById(R.id.edit_paynum);
		pay_num.setText("0");
		addPhoto_ll = (LinearLayout) findViewById(R.id.publish_addPhoto_ll);

		editText_details = (EditText) findViewById(R.id.publish_missionContent);
		hasnum = (TextView) findViewById(R.id.fb_hasnum);
		pay_online = (TextView) findViewById(R.id.tv_oline_pay);

		pay_persent = (TextView) findViewById(R.id.fb_dmzf);

		sureToPublish = (com.melronix.yr.thirdlibrary.circularprogressbutton) findViewById(R.id.fb_qrfb);

		editText_title = (EditText) findViewById(R.id.fb_title);
		editText_desc = (EditText) findViewById(R.id.fb_remark);

		missionAddress = (TextView) findViewById(R.id.fb_missionAddress);
		// 选择地址传入/第一次进入的地址
		if (MyApplication.getInstance().getChoosedLocation().equals("")) {
			missionAddress.setText(MyApplication.getInstance()
					.getAddress());
		} else {
			missionAddress.setText(MyApplication.getInstance()
					.getChoosedLocation());
		}
		chooseTimetxt = (TextView) findViewById(R.id.publish_chooseTimeTxt);
		pay = (SeekBar) findViewById(R.id.progress_paynum);
		// The seek bar covers 0 to 100 and writes whole numbers into the price field, moving the
		// cursor to the end; for example, dragging to 25 writes "25". Typed prices are still
		// allowed.
		pay.setMax(100);
		pay.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				pay_num.setText("" + progress);
				pay_num.setSelection(("" + progress).length());
			}
		});
		type = (TextView) findViewById(R.id.fb_qxzfl);

		sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		// 时间选择器
		timePickerView = new PJTimePickerView(context,
				PJTimePickerView.Type.ALL);
		Calendar calendar = Calendar.getInstance();
		// Picker years run from the current year to 50 years later; the initial value is now, and
		// wheels do not wrap.
		timePickerView.setRange(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.YEAR) + 50);
		timePickerView.setTime(new Date());
		timePickerView.setCyclic(false);
		timePickerView.setCancelable(true);
		timePickerView
				.setOnTimeSelectListener(new PJTimePickerView.OnTimeSelectListener() {
					@Override
					public void onTimeSelect(Date date) {
						chooseTimetxt.setText(getTime(date));
					}
				});
		chooseTimell = (LinearLayout) findViewById(R.id.publish_chooseTime_ll);
		choosetypell = (LinearLayout) findViewById(R.id.publish_chooseType_ll);
	}

	/**
	 * Formats with "yyyy-MM-dd HH:mm"; this text becomes the time label and is sent as "tasktime".
	 */
	public String getTime(Date date) {// 可根据需要自行截取数据显示
		return sdf.format(date);
	}

	/**
	 * The checks below are independent ifs, not an else chain, so one result can pass more than
	 * one of them.
	 */
	@Override
	public void onActivityResult(int reqCode, int resultCode, Intent data) {
		super.onActivityResult(reqCode, resultCode, data);
		// Sets paysuccess only when a successful result carries a "resultStatus" extra equal to
		// "9000".
		if (resultCode == RESULT_OK && data != null && data.getStringExtra("resultStatus")!=null) {
			if (data.getStringExtra("resultStatus").equals("9000")) {
				//支付状态返回设为true
				paysuccess=true;
			}
		}

		if (resultCode == 0 && data != null) {
			choosedDateAndTime = data.getStringExtra("dateAndTime");
			missionTime_end.setText(choosedDateAndTime);
		}

		// Category result: stores the label in classify_str, shows it, and keeps both ids for the
		// task body.
		if (reqCode == 9) {
			if (resultCode == RESULT_OK && data != null) {
				classify_str = data.getStringExtra("result");
				type.setText(classify_str);
				service_type_id = data.getStringExtra("service_type_id");
				service_type_pid = data.getStringExtra("service_type_pid");
			}
		}

		// 选择地址
		if (reqCode == 1 && data != null) {
			missionAddress.setText(data.getStringExtra("currentLocation")
					.toString().trim());
			 mLat=data.getDoubleExtra("lat", 0);
			 mLng=data.getDoubleExtra("lng", 0);
			GeocodeSearch geocoderSearch=new GeocodeSearch(this);
			geocoderSearch.setOnGeocodeSearchListener(this);
			RegeocodeQuery query=new RegeocodeQuery(new LatLonPoint(mLat, mLng), 200, GeocodeSearch.AMAP);
			geocoderSearch.getFromLocationAsyn(query);

		}

		// Gallery result: decodes a sampled bitmap from the URI, shrinks it to at most 80 pixels
		// wide, saves it under a millisecond timestamp name, and shows it. A null decode shows a
		// toast and stops before any slot changes.
		if (reqCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK
				&& data != null) {
			try {
				Uri mImageCaptureUri = data.getData();
				bitmap = bitmapFactory(mImageCaptureUri);
				if (bitmap == null) {
					Toast.makeText(context, "图片读取失败，请重新选择", Toast.LENGTH_SHORT).show();
					return;
				}
				bitmap = compressionBigBitmap(bitmap, true);
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS");

				String myCaptureFile = formatter.format(System
						.currentTimeMillis()) + ".png";
				if(picNum <= 2){
					picNum ++;
				}
				// Fills the first free slot in order 1, 2, 3; when all three are taken, the else
				// branch writes into slot 3 again. The mkdirs call targets the folder path the
				// slot still holds before saveFile replaces it.
				if (!flag_file1) {
					if (!file1.exists() && !file1.isDirectory()) {
						file1.mkdirs();
					}
					file1 = saveFile(bitmap, myCaptureFile, "");
					flag_file1 = true;
					lastSavedSlot = 1;
				}else if(!flag_file2){

					if (!file2.exists() && !file2.isDirectory()) {
						file2.mkdirs();
					}
					file2 = saveFile(bitmap, myCaptureFile, "");
					flag_file2 = true;
					lastSavedSlot = 2;
				}else{
					if (!file3.exists() && !file3.isDirectory()) {
						file3.mkdirs();
					}
					file3 = saveFile(bitmap, myCaptureFile, "");
					flag_file3 = true;
					lastSavedSlot = 3;
				}

				showImgs(bitmap, false);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		} else if (reqCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK
				&& data != null) {
			try {
				cameraCamera(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Two-pass decode. The first pass reads only the dimensions. Then the image height is divided
	 * by the screen height and the image width by the screen width, each rounded up; only when
	 * both ratios exceed 1 does the larger one become inSampleSize. For example, a 4000x3000 image
	 * on a 1080x1920 screen gives 2 and 4, so inSampleSize is 4; a 1200x800 image gives 1 and 2,
	 * so no sampling is done.
	 */
	private Bitmap bitmapFactory(Uri mImageCaptureUri) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		try {
			InputStream boundsStream = getContentResolver().openInputStream(mImageCaptureUri);
			try {
				BitmapFactory.decodeStream(boundsStream, null, opts);
			} finally {
				boundsStream.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int screenWidth = displayMetrics.widthPixels;
		int screenHeight = displayMetrics.heightPixels;
		int widthRadio = (int) Math.ceil(opts.outHeight
				/ (float) screenHeight);
		int heightRadio = (int) Math.ceil(opts.outWidth / (float) screenWidth);
		if (widthRadio > 1 && heightRadio > 1) {
			if (widthRadio > heightRadio) {
				opts.inSampleSize = widthRadio;
			} else {
				opts.inSampleSize = heightRadio;
			}
		}
		opts.inJustDecodeBounds = false;
		ContentResolver cr = getContentResolver();
		try {
			InputStream in = cr.openInputStream(mImageCaptureUri);
			try {
				// Also assigns the bitmap field, which the caller overwrites with the same result.
				bitmap = BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}

		} catch (IOException e) {
			// A read failure returns null, and the caller shows the "reselect" toast.
			bitmap = null;
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * Scales uniformly so the width becomes 80 pixels; for example, 1080x1920 becomes 80x142 with
	 * ratio about 0.074. A bitmap 80 pixels wide or narrower is returned as is.
	 */
	private static Bitmap compressionBigBitmap(Bitmap bitmap,boolean isSysUp) {
		// 压缩图片：宽度超过80像素时按比例缩小到80像素宽
		if (bitmap.getWidth() > 80) {
			float ratio = 80f / bitmap.getWidth();
			// 对bitmap进行压缩
			Matrix mat = new Matrix();
			mat.postScale(ratio, ratio); // 长和宽放大缩小的比例
			bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), mat, true);
		}
		return bitmap;
	}

	@SuppressLint("SimpleDateFormat")
	private void cameraCamera(Intent data) throws IOException {
		if(picNum <= 2){
			picNum ++;
		}
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyyMMddHHmmssSSS");

		String myCaptureFile = formatter.format(System
				.currentTimeMillis()) + ".png";
		Bitmap bm = (Bitmap) data.getExtras().get("data");
		if(!flag_file1){
			if (!file1.exists() && !file1.isDirectory()) {
				file1.mkdirs();
			}
			file1 = saveFile(bm, myCaptureFile,"");
			flag_file1 = true;
			lastSavedSlot = 1;
		}else if(!flag_file2){
			if (!file2.exists() && !file2.isDirectory()) {
				file2.mkdirs();
			}
			file2 = saveFile(bm, myCaptureFile,"");
			flag_file2 = true;
			lastSavedSlot = 2;
		}else{
			if (!file3.exists() && !file3.isDirectory()) {
				file3.mkdirs();
			}
			file3 = saveFile(bm, myCaptureFile,"");
			flag_file3 = true;
			lastSavedSlot = 3;
		}
		showImgs(bm, true);
	}

	/**
	 * Adds a 200x200 FIT_XY thumbnail and marks a photo as selected. The click listener keeps the
	 * slot number from when the thumbnail was created, so removing it deletes that slot's file
	 * even after other photos are added.
	 */
	private void showImgs(Bitmap bitmap, boolean isSysUp) {
		isHavePhoto = true;
		Bitmap im2 = compressionBigBitmap(bitmap, isSysUp);

		im = new ImageView(context);
		im.setScaleType(ScaleType.FIT_XY);
		LayoutParams parm = new LayoutParams(200, 200);
		parm.setMargins(10, 0, 0, 0);

		im.setLayoutParams(parm);
		im.setPadding(10, 0, 0, 0);
		im.setImageBitmap(im2);

		addPhoto_ll.addView(im);

		final int slot = lastSavedSlot;
		im.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				//回收bitmap 清除图片
				BitmapDrawable bd=(BitmapDrawable) ((ImageView) v).getDrawable();
				if (bd!=null) {
					// The file and flag are cleared only while the bitmap is not yet recycled; the
					// view is removed in every case, and isHavePhoto is recomputed from the three
					// flags.
					if (!bd.getBitmap().isRecycled()) {
						bd.getBitmap().recycle();
						if (slot == 3) {
							flag_file3=false;
							file3.delete();
						}else if (slot == 2) {
							flag_file2=false;
							file2.delete();
						}else if (slot == 1) {
							flag_file1=false;
							file1.delete();
						}
						picNum--;
					}
				}
				addPhoto_ll.removeView(v);
				isHavePhoto = flag_file1 || flag_file2 || flag_file3;
			}
		});
	}
	/**
	 * Divides each original dimension by the requested one, rounds each ratio, and keeps the
	 * smaller; for example, 3000 wide and 4000 high against 480x800 gives 6 and 5, so the result
	 * is 5. It returns 1 when neither dimension exceeds the request.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// 原始图片的宽高
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) {

			// 计算出宽高的压缩率
			final int heightRatio = Math.round((float) height / (float) reqHeight);
			final int widthRatio = Math.round((float) width / (float) reqWidth);

			// 选择最小的一个作为压缩率
			inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
		}
		return inSampleSize;
	}

	// 显示缩小图片
	public static Bitmap getSmallBitmap(String filePath) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		//   调用上面定义的方法计算inSampleSize值
		//   使用获取到的inSampleSize值再次解析图片
		options.inSampleSize = calculateInSampleSize(options, 480, 800);
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(filePath, options);
	}

	/**
	 * Shrinks the bitmap to at most 80 pixels wide, ensures the folder IMAGEPATH plus path exists,
	 * then writes it as JPEG at quality 100 under the given name and returns that file, which
	 * callers keep as a slot.
	 */
	public static File saveFile(Bitmap bm, String fileName ,String path) throws IOException {
		//压缩图片
		bm = compressionBigBitmap(bm, true);


		String subForder = IMAGEPATH+path;
		File foder = new File(subForder);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		File myCaptureFile = new File(subForder,fileName);
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}
	/**
	 * Left empty because only reverse geocoding is started here.
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult arg0, int arg1) {
		
	}
	//逆地理编码结果，按城市代码确定城市名
	@Override
	public void onRegeocodeSearched(RegeocodeResult arg0, int arg1) {
		// Sets currentCity only when a formatted address exists. Four city codes map to fixed city
		// names, and any other code takes the city name from the address; publish reads
		// currentCity as the address prefix.
		if (arg0!=null) {
			if (arg0.getRegeocodeAddress()!=null&&arg0.getRegeocodeAddress().getFormatAddress()!=null) {
				RegeocodeAddress address=arg0.getRegeocodeAddress();
				String citycode=address.getCityCode();
				if (citycode.equals("010")) {
					currentCity="北京市";
				}else if (citycode.equals("022")) {
					currentCity="天津市";
				}else if (citycode.equals("021")) {
					currentCity="上海市";
				}else if (citycode.equals("023")) {
					currentCity="重庆市";
				}else{
					currentCity=address.getCity();
				}
			}
		}
		
	}

	/**
	 * Last category label from the category screen, set in onActivityResult under request code 9.
	 */
	private String classify_str = "";
	
	

}
