/*
 * Collects a person's name, an 18-character ID number and a hand-held ID photo, then submits them
 * in two chained requests. The photo comes from the gallery or the camera, possibly after a
 * runtime permission prompt. It is scaled down, written to external storage, shown as a preview,
 * and the saved file becomes the upload source. Submission first posts the image file as multipart
 * data. It then posts a JSON entity holding the returned URL. The upload key fetched in onCreate,
 * the reassigned file field and the isHavePhoto flag are the state these steps share.
 */
package com.melronix.yr.authentication;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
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
import com.melronix.yr.R;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.utils.SmoothImageView;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.apache.http.entity.StringEntity;

/**
 * 实名认证
 */
public class BYHRealNameAuthenticationActivity extends PJTopActivity implements
		OnClickListener {
	/**
	 * Upload key filled in asynchronously by getImageKey's success callback; it is sent both in
	 * the image upload URL and in the JSON body, and being static it is shared by every instance
	 * of this activity.
	 */
	private static String qiniuyun_key_prefix_imagekey = "";
	/**
	 * Each request code is used both for a permission request and for startActivityForResult, so
	 * onRequestPermissionsResult and onActivityResult dispatch on the same value.
	 */
	private final int SYS_INTENT_REQUEST = 0xff01;
	private final int CAMERA_INTENT_REQUEST = 0xff02;
	private EditText ET_name;// 姓名
	private EditText ET_number;// 身份证号码
	private TextView addPhoto = null;// 添加照片按钮
	private TextView deletePhoto = null;// 删除照片按钮
	private FrameLayout photofl;// 照片选择框
	private SmoothImageView photo = null;// 照片预览
	private Button sureToUpload = null;// 确认上传按钮
	private Bitmap bitmap;
	/**
	 * Holds at most one URL, because each successful image upload clears it before adding; it is
	 * posted as "imagelist".
	 */
	private List<String> imageUrlList = null;
	private ProgressBar uploadtxtPro = null;
	/**
	 * Starts out pointing at the image folder; saveFile's return value replaces it with the saved
	 * photo, which the upload sends and the delete button removes.
	 */
	private File file = new File(IMAGEPATH);
	/**
	 * Set true by showImgs and false by the delete button; submission is refused while it is
	 * false.
	 */
	private boolean isHavePhoto = false;
	/**
	 * Root folder for saved photos; saveFile appends its path argument to it.
	 */
	private static final String IMAGEPATH = Environment
			.getExternalStorageDirectory().getPath() + "/Image_YongRen";
	/**
	 * Read from the "online" preference in initView, defaulting to false when the key is absent.
	 */
	private boolean isOnline = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_realname_authentication);
		// The key request starts before the views exist; its callback only writes the static
		// field, so it does not depend on initView.
		getImageKey();
		initView();

		initTopbar("实名认证");
		// Must run after initView, because the watcher is attached to ET_number, which initView
		// looks up.
		initListener();
	}

	private void initListener() {
		// Rewrites the ID field with the filtered text as the user types.
		ET_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String editable = ET_number.getText().toString();
				String str = stringFilter(editable.toString());
				// setText fires onTextChanged again, so writing only when the filtered text
				// differs stops the recursion. Moving the selection keeps the cursor at the end.
				if (!editable.equals(str)) {
					ET_number.setText(str);
					ET_number.setSelection(str.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	/**
	 * 删除与正则匹配的内容并去掉首尾空白
	 */
	public static String stringFilter(String str)
			throws PatternSyntaxException {
		String regEx = "/^[1-9]{1}[0-9]{16}([0-9]|[xX])$/";
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// replaceAll removes every match of the pattern and trim strips leading and trailing
		// whitespace; input with no match comes back only trimmed.
		return m.replaceAll("").trim();
	}

	// 获取七牛云的imagekey
	private void getImageKey() {
		HttpUtils http = new HttpUtils();
		// GET request carrying the application's getResult value as "c"; failures are ignored, so
		// the key keeps whatever value it held before.
		http.send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/file/app/upload/image/key?c="
				+ MyApplication.getInstance().getResult(),
				new RequestCallBack<String>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<String> arg0) {
						String data = arg0.result;
						// Reads data.qiniuyunkey from the response JSON.
						qiniuyun_key_prefix_imagekey = JSON.parseObject(data)
								.getJSONObject("data")
								.getString("qiniuyunkey");
					}
				});
	}

	// 初始化界面
	private void initView() {
		// Reads from the "MobileRemoteMedical" preferences file through the application context.
		SharedPreferences sp = MyApplication.getInstance()
				.getApplicationContext()
				.getSharedPreferences("MobileRemoteMedical", MODE_PRIVATE);
		isOnline = sp.getBoolean("online", false);
		imageUrlList = new ArrayList<String>();
		// The icon font is applied to the add and delete TextViews so their glyph text renders as
		// icons.
		Typeface typeface = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");// 创建字体
		addPhoto = (TextView) findViewById(R.id.realname_addPhoto);
		addPhoto.setTypeface(typeface);
		addPhoto.setOnClickListener(this);
		deletePhoto = (TextView) findViewById(R.id.realname_deletePhoto);
		deletePhoto.setTypeface(typeface);
		deletePhoto.setOnClickListener(this);
		photo = (SmoothImageView) findViewById(R.id.realname_photo);
		sureToUpload = (Button) findViewById(R.id.realname_sureToUpload);
		sureToUpload.setOnClickListener(this);
		ET_name = (EditText) findViewById(R.id.realname_name);
		ET_number = (EditText) findViewById(R.id.realname_number);
		photofl = (FrameLayout) findViewById(R.id.realname_photo_fl);
		uploadtxtPro = (ProgressBar) findViewById(R.id.realname_uploadTxtPro);
	}

	// 监听事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.realname_addPhoto:// 添加照片
			// Adding a photo first shows a sample dialog; its confirm button opens the
			// gallery/camera chooser and closes the sample.
			View dialogView = LayoutInflater.from(MyApplication.getInstance()
					.getApplicationContext())
					.inflate(R.layout.dialog_realname_hint, null);
			Button sure = (Button) dialogView
					.findViewById(R.id.realname_hint_sure);// 确定按钮
			final Dialog alertDialog = new AlertDialog.Builder(
					BYHRealNameAuthenticationActivity.this)
					.setTitle("上传示例").setView(dialogView).create();
			alertDialog.show();
			sure.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					showCustomAlertDialog();// 弹出拍照、相册对话框
					alertDialog.dismiss();
				}
			});
			break;
		case R.id.realname_deletePhoto:// 删除照片
			// Only acts when the preview has a drawable whose bitmap is not yet recycled; it frees
			// the bitmap, deletes the saved file, clears the flag and restores the add button.
			BitmapDrawable bitmapDrawable = (BitmapDrawable) photo
					.getDrawable();
			if (bitmapDrawable != null)
			{
				if (!bitmapDrawable.getBitmap().isRecycled()) // 如果图片还没有回收
				{
					bitmapDrawable.getBitmap().recycle(); // 回收图片所占的内存
					file.delete();
					isHavePhoto = false;
					photo.setVisibility(View.GONE);
					addPhoto.setVisibility(View.VISIBLE);
					deletePhoto.setVisibility(View.GONE);
				}
			}
			break;
		case R.id.realname_sureToUpload:// 确定提交
			// Checks run in order (name not empty, ID exactly 18 characters, photo present); the
			// first failure shows a toast and nothing is sent.
			if (ET_name.length() == 0) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请输入您的姓名！",
						Toast.LENGTH_LONG).show();
			} else if (ET_number.length() != 18) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请输入正确的18位身份证号！",
						Toast.LENGTH_LONG).show();
			} else if (!isHavePhoto) {
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "请上传您的手持身份证正面照片！",
						Toast.LENGTH_LONG).show();
			} else {
				// The progress bar stays visible until one of the chained requests fails or the
				// second one succeeds.
				uploadtxtPro.setVisibility(View.VISIBLE);
				RequestParams params_img = new RequestParams();
				// The saved photo is sent as the multipart field "attachment"; the URL also
				// carries the upload key, platform=1 and the "c" value.
				params_img.addBodyParameter("attachment", file);
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/file/app/upload/"
						+ "image/single/"
						+ "auth_realname?qiniuyunkey="
						+ qiniuyun_key_prefix_imagekey
						+ "&platform=1"
						+ "&c="
						+ MyApplication.getInstance().getResult(), params_img,
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								System.out.println(arg1);
								// An image upload failure hides the progress bar and skips the
								// text request entirely.
								uploadtxtPro.setVisibility(View.GONE);
								Toast.makeText(MyApplication.getInstance()
										.getApplicationContext(), "网络不给力，请再试一次",
										Toast.LENGTH_LONG).show();
							}

							@Override
							public void onSuccess(ResponseInfo<String> arg0) {
								String result = arg0.result;
								// Reads the stored image's URL from the top-level "url" field of
								// the response.
								String url = JSON.parseObject(result).getString(
										"url");
								// Clearing first keeps exactly one URL in the list on each retry.
								imageUrlList.clear();
								imageUrlList.add(url);
								Toast.makeText(MyApplication.getInstance()
										.getApplicationContext(),
										"图片上传成功,正在上传文字，请稍候……", Toast.LENGTH_LONG)
										.show();

								// Builds the entity: trimmed name and ID, the uploaded URL as
								// cardfrontwithbody, the user id, empty front and back card fields
								// and the upload key; it is wrapped as currentEntity alongside
								// imagelist.
								JSONObject object = new JSONObject();
								object.put("realname", ET_name.getText()
										.toString().trim());
								object.put("idcode", ET_number.getText()
										.toString().trim());
								object.put("cardfrontwithbody", url);
								object.put("user_id", MyApplication
										.getInstance().getUserId_2());
								object.put("cardfront", "");
								object.put("cardback", "");
								object.put("qiniuyun_key_prefix_imagekey",
										qiniuyun_key_prefix_imagekey);
								JSONObject postObject = new JSONObject();
								postObject.put("currentEntity", object);
								postObject.put("imagelist", imageUrlList);

								RequestParams params_text = new RequestParams();
								params_text.addHeader("Content-Type",
										"application/json");
								try {
									// The JSON is sent as a UTF-8 string body with a JSON content
									// type header.
									params_text.setBodyEntity(new StringEntity(
											postObject.toString(), "UTF-8"));
									Log.i("postObject", "" + postObject);
								} catch (UnsupportedEncodingException e1) {
									e1.printStackTrace();
								}
								// The second request goes through the application's shared
								// HttpUtils rather than a new instance.
								MyApplication
										.getInstance()
										.getHttpUtils()
										.send(HttpRequest.HttpMethod.POST,
												"http://203.0.113.1/mobile/oauth/authentication/"
														+ "auth_realname/createwithimage"
														+ "?"
														+ "c="
														+ MyApplication
																.getInstance()
																.getResult(),
												params_text,
												new RequestCallBack<String>() {

													@Override
													public void onFailure(
															HttpException arg0,
															String arg1) {
														// A text submission failure hides the progress bar;
														// the image has already been uploaded by then.
														uploadtxtPro
																.setVisibility(View.GONE);
														Toast.makeText(
																MyApplication
																		.getInstance()
																		.getApplicationContext(),
																"网络不给力，请再试一次",
																Toast.LENGTH_SHORT)
																.show();
													}

													@Override
													public void onSuccess(
															ResponseInfo<String> arg0) {
														// On success the main screen is started; this
														// activity is not finished here.
														uploadtxtPro
																.setVisibility(View.GONE);
														Toast.makeText(
																MyApplication
																		.getInstance()
																		.getApplicationContext(),
																"上传成功！工作人员会在两个工作日内返回审核结果，请耐心等候！",
																Toast.LENGTH_SHORT)
																.show();
														Intent intent = new Intent(
																BYHRealNameAuthenticationActivity.this,
																PJMainActivity.class);
														startActivity(intent);
													}
												});
							}
						});
			}
			break;
		}
	}

	/**
	 * Chooser dialog anchored to the bottom-left at 0.9 opacity; the window is configured after
	 * show(), and its content is replaced with the dialog_camera layout.
	 */
	private void showCustomAlertDialog() {
		final AlertDialog alertDialog = new AlertDialog.Builder(
				BYHRealNameAuthenticationActivity.this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.LEFT);
		lp.alpha = 0.9f; // 透明度
		win.setAttributes(lp);
		win.setContentView(R.layout.dialog_camera);
		final Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		final Button camera_phone = (Button) win
				.findViewById(R.id.camera_phone);
		// The gallery button checks WRITE_EXTERNAL_STORAGE. If it is missing, it requests
		// permission with SYS_INTENT_REQUEST so the grant callback can open the gallery; otherwise
		// it opens the gallery directly. The dialog closes either way.
		camera_phone.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				// 动态申请权限
				if (ContextCompat.checkSelfPermission(
						BYHRealNameAuthenticationActivity.this,
						Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					PermissionUtils.getPermission().getCamera(
							BYHRealNameAuthenticationActivity.this,
							SYS_INTENT_REQUEST);
				} else {
					systemPhoto();
				}

				alertDialog.cancel();
			}
		});
		final Button camera_camera = (Button) win
				.findViewById(R.id.camera_camera);
		// Same pattern for the camera, gated on the CAMERA permission and using
		// CAMERA_INTENT_REQUEST.
		camera_camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 动态申请权限
				if (ContextCompat
						.checkSelfPermission(
								BYHRealNameAuthenticationActivity.this,
								Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
					PermissionUtils.getPermission().getCamera(
							BYHRealNameAuthenticationActivity.this,
							CAMERA_INTENT_REQUEST);
				} else {
					cameraPhoto();
				}
				alertDialog.cancel();
			}
		});

	}

	// 处理授权回调
	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Only the first grant result is checked; an empty array counts as a denial and shows a
		// toast instead of continuing.
		switch (requestCode) {
		case SYS_INTENT_REQUEST: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				systemPhoto();
			} else {
				Toast.makeText(this, "授权后才能正常使用相册功能，请授权后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		case CAMERA_INTENT_REQUEST: {
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				cameraPhoto();
			} else {
				Toast.makeText(this, "授权后才能正常使用拍照功能，请授权后重试",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}
		}
	}

	/**
	 * 通过拍照获取照片
	 */
	private void cameraPhoto() {
		// The camera is only launched when external storage is mounted, since the photo is saved
		// there afterwards.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Toast.makeText(MyApplication.getInstance()
					.getApplicationContext(), "SD卡不可用！",
					Toast.LENGTH_SHORT).show();
		} else {
			// No output Uri is supplied, so the camera returns a small bitmap in the "data" extra,
			// which cameraCamera reads.
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(i, CAMERA_INTENT_REQUEST);
		}
	}

	/**
	 * 通过系统相册获取照片
	 */
	private void systemPhoto() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SYS_INTENT_REQUEST);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Both branches require RESULT_OK and a non-null intent; a cancelled pick or capture does
		// nothing.
		if (requestCode == SYS_INTENT_REQUEST && resultCode == RESULT_OK
				&& null != intent) {
			try {
				Uri selectedImage = intent.getData();

				// bitmapFactory returns null when decoding fails; throwing here routes that case
				// to the same failure toast.
				bitmap = bitmapFactory(selectedImage);
				if (bitmap == null) {
					throw new FileNotFoundException();
				}

				// 根据图片大小压缩图片

				bitmap = compressionBigBitmap(bitmap, true);
				// The name is the time down to milliseconds (17 digits) plus ".png", so picks made
				// in different milliseconds never share a file name.
				SimpleDateFormat formatter = new SimpleDateFormat(
						"yyyyMMddHHmmssSSS");
				String name = formatter.format((Long) System
						.currentTimeMillis())
						+ ".png";
				// 创建文件夹
				if (!file.exists() && !file.isDirectory()) {
					file.mkdirs();
				}
				// 保存图片
				file = saveFile(bitmap, name, "");

				bitmap.getWidth();
				bitmap.getHeight();

				// Shows the preview and marks a photo as present; the path is passed on to the
				// full-screen viewer.
				showImgs(bitmap, false, file.getPath());

			} catch (FileNotFoundException e) {

				e.printStackTrace();
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "图片保存失败，请重试",
						Toast.LENGTH_SHORT).show();
			} catch (IOException e) {
				e.printStackTrace();
				Toast.makeText(MyApplication.getInstance()
						.getApplicationContext(), "图片保存失败，请重试",
						Toast.LENGTH_SHORT).show();
			}

		} else if (requestCode == CAMERA_INTENT_REQUEST && resultCode == RESULT_OK
				&& null != intent) {
			try {
				// An IOException here is only printed; the user gets no toast and isHavePhoto
				// stays unchanged.
				cameraCamera(intent);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		super.onActivityResult(requestCode, resultCode, intent);
	}

	@SuppressLint("SimpleDateFormat")
	private void cameraCamera(Intent intent) throws IOException {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		String filename = formatter.format((Long) System.currentTimeMillis())
				+ ".png";

		// The camera's thumbnail bitmap taken from the "data" extra.
		Bitmap bitmap = (Bitmap) intent.getExtras().get("data");
		// 创建文件夹
		if (!file.exists() && !file.isDirectory()) {
			file.mkdirs();
		}
		// 保存图片
		file = saveFile(bitmap, filename, "");

		showImgs(bitmap, true, file.getPath());

	}

	private void showImgs(Bitmap bitmap, boolean isSysUp,
			final String path) {
		// A bitmap already 80 pixels wide or narrower comes back as the same instance.
		Bitmap _bitmap = compressionBigBitmap(bitmap, isSysUp);

		addPhoto.setVisibility(View.GONE);
		photo.setVisibility(View.VISIBLE);
		photofl.setVisibility(View.VISIBLE);
		deletePhoto.setVisibility(View.VISIBLE);

		// Looks up the same preview view again, inside the photo frame, as a final local so the
		// click listener can read its screen position.
		final SmoothImageView photo = (SmoothImageView) photofl
				.findViewById(R.id.realname_photo);
		photo.setImageBitmap(_bitmap);
		// Tapping the preview opens the detail screen with the file path under "position", the
		// view's screen position and the display size, with the transition animation disabled.
		photo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyApplication.getInstance()
						.getApplicationContext(),
						BYHSpaceImageDetailActivity.class);
				intent.putExtra("position", path);
				int[] location = new int[2];
				photo.getLocationOnScreen(location);
				intent.putExtra("locationX", location[0]);// 必须
				intent.putExtra("locationY", location[1]);// 必须

				WindowManager wm = (WindowManager) getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				intent.putExtra("width", wm.getDefaultDisplay().getWidth());// 必须
				intent.putExtra("height", wm.getDefaultDisplay().getHeight());// 必须
				startActivity(intent);
				overridePendingTransition(0, 0);
			}
		});

		// Set last, after the preview is fully shown, so submission is allowed only once a photo
		// is displayed.
		isHavePhoto = true;
	}

	/**
	 * 宽度超过80时重新生成位图
	 */
	private Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
		// Scales to a fixed width of 80. For example, 400x300 gives scale 0.2 and a result of
		// 80x60. Bitmaps 80 wide or narrower are returned unchanged.
		int w = 80;
		int widthOrg = bitmap.getWidth();

		if (widthOrg > w) {
			float scaleValue = ((float) w) / widthOrg;

			System.out.println("缩放比例---->" + scaleValue);

			Matrix m = new Matrix();
			m.postScale(scaleValue, scaleValue);

			// createBitmap applies the matrix with filtering and returns a new bitmap; the source
			// bitmap is not recycled here.
			Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), m, true);

			int widthTemp = destBitmap.getWidth();
			int heightTemp = destBitmap.getHeight();

			Log.i("dev.user", "压缩后的宽高----> " + "width: " + heightTemp
					+ " height:" + widthTemp);
			return destBitmap;
		} else {
			return bitmap;
		}
	}

	/*
	 * 保存文件
	 */
	public File saveFile(Bitmap bm, String fileName, String path)
			throws IOException {
		// Scales again (a no-op for input already 80 wide or narrower), ensures the folder exists,
		// then writes the bitmap as JPEG at quality 80.
		Bitmap bitmap = compressionBigBitmap(bm, true);

		String subForder = IMAGEPATH + path;
		File foder = new File(subForder);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		// An existing file with the same name is reused, and FileOutputStream truncates it before
		// writing.
		File myCaptureFile = new File(subForder, fileName);
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}

	/**
	 * 生成不超过屏幕宽高的Bitmap
	 */
	private Bitmap bitmapFactory(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// Two passes over the Uri: the first decodes only the dimensions into options, the second
		// decodes pixels with a sample size chosen from them.
		options.inJustDecodeBounds = true;
		// 先只读取图片尺寸
		InputStream boundsIn = null;
		try {
			boundsIn = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(boundsIn, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(boundsIn);
		}
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Example: a 4000x3000 image on a 1080x1920 screen gives widthRatio ceil(3.70)=4 and
		// heightRatio ceil(1.56)=2, so inSampleSize becomes 4.
		int heightRatio = (int) Math.ceil(options.outHeight / (float) h);
		int widthRatio = (int) Math.ceil(options.outWidth / (float) w);
		// Sampling is applied only when both dimensions exceed the screen; if either fits, the
		// image is decoded at full size.
		if (heightRatio > 1 && widthRatio > 1) {
			if (heightRatio > widthRatio) {
				options.inSampleSize = heightRatio;
			} else {
				options.inSampleSize = widthRatio;
			}
		}
		options.inJustDecodeBounds = false;
		Bitmap b = null;
		InputStream in = null;
		// The stream is reopened because the bounds pass already consumed and closed the first
		// one.
		try {
			in = getContentResolver().openInputStream(uri);
			b = BitmapFactory.decodeStream(in, null, options);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			closeQuietly(in);
		}

		// Null when the Uri cannot be opened or its data cannot be decoded.
		return b;
	}

	private void closeQuietly(InputStream in) {
		// A null stream (the open failed) is skipped; a close failure is only printed.
		if (in != null) {
			try {
				in.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
