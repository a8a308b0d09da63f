/*
 * Collects a personal resume (photo, name, birthday, address, sex and self-introduction, plus
 * optional email, school, major and degree) and uploads it. The photo comes from the gallery or
 * the camera through showCustomAlertDialog, is written under the external image folder by
 * saveFile, and that saved file, held in file1, is what gets uploaded; ischooseimg records that a
 * save succeeded. School, major, degree and sex are picked on HXPresume_list screens, launched
 * with a type extra and answered with result code 9, which onActivityResult routes to the matching
 * text view. uploadResume validates the form, fetches an upload key by GET and then hands the file
 * and fields to HXPHttpServer.
 */
package com.melronix.yr.resume;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.pickerview.PJTimePickerView;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.ResumeMsg;
import com.melronix.yr.thirdlibrary.ObservableScrollView;
import com.melronix.yr.thirdlibrary.RoundImageView;
import com.melronix.yr.thirdlibrary.circularprogressbutton;
import com.melronix.yr.view.PJTopActivity;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * @description  上传个人简历
 *
 */
public class HXPActivity_personal extends PJTopActivity implements View.OnClickListener{
	private LinearLayout linear_school,linear_img,linear_major,linear_bachelor,linnear_birthday,linnear_sex;
	String phone;private ObservableScrollView observableScrollView;
	private TextView text_school,text_major,text_bachelor,textview_sex,textview_birthday;
	private RoundImageView img_personal;
	private EditText edit_describle,edit_name,edit_email,edit_address;
	private circularprogressbutton btn_nextstep;
	private String requireid,userid;
	/**
	 * Request codes tell camera and gallery results apart in onActivityResult; picker screens use
	 * request code 9 instead and are recognised by their result code.
	 */
	private final int CAMERA_INTENT_REQUEST = 0xff02;// 拍照请求码
	/**
	 * Starts as the image directory itself; each successful save replaces it with the saved image
	 * file, which is the file uploadResume sends.
	 */
	private File file1 = new File(Environment.getExternalStorageDirectory().getPath() +"/Image_YongRen");;
	private Bitmap bitmap;
	private final int SYS_INTENT_REQUEST = 0xff01;// 相册请求码
	private static final String IMAGEPATH = Environment
			.getExternalStorageDirectory().getPath() + "/Image_YongRen";
	private PJTimePickerView timePickerView;
	private SimpleDateFormat sdf;
	/**
	 * Set only after a picked or captured image has been saved; uploadResume refuses to go on
	 * while it is false.
	 */
	private Boolean ischooseimg=false;
	/**
	 * scale is the header shrink fraction from the previous scroll event (0 to 1); first is the
	 * scale the photo was last animated to, so each animation starts where the last one ended.
	 */
	float scale=0;
	float first=1;
	 /**
	  * Optional fields sent with the upload; they stay empty strings unless the matching input has
	  * text when uploadResume runs.
	  */
	 String email="",school="",major="",bachelor="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Adjust-pan shifts the window when the keyboard opens instead of resizing the form.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		setContentView(R.layout.hxpactivity_resume_personal);
		Intent result=getIntent();
		requireid=result.getStringExtra("id");
		userid=result.getStringExtra("userid");
		initTopbar("上传简历");
		// The phone number comes from saved preferences, empty if none was stored, and is sent as
		// part of the resume.
		phone=getSharedPreferences("MobileRemoteMedical", MODE_PRIVATE).getString("userMobile", "");
		initView();
	}
	private void initView(){
	    observableScrollView=(ObservableScrollView) findViewById(R.id.scroll_resume);
		linear_school=(LinearLayout) findViewById(R.id.linear_school);
		linear_major=(LinearLayout) findViewById(R.id.linear_major);
		linear_bachelor=(LinearLayout)findViewById(R.id.linear_bachelor);
		linear_img=(LinearLayout) findViewById(R.id.linear_img);
		linnear_birthday=(LinearLayout)findViewById(R.id.linear_birthday);
		linnear_sex=(LinearLayout)findViewById(R.id.linear_sex);
		img_personal=(RoundImageView) findViewById(R.id.img_personal);
		edit_describle=(EditText) findViewById(R.id.edit_describle);
		text_school=(TextView) findViewById(R.id.text_school);
		text_major=(TextView) findViewById(R.id.text_major);
		text_bachelor=(TextView) findViewById(R.id.text_bachelor);
		textview_sex=(TextView) findViewById(R.id.text_sex);
		textview_birthday=(TextView) findViewById(R.id.edit_birthday);
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_email=(EditText) findViewById(R.id.edit_email);
		edit_address=(EditText) findViewById(R.id.edit_address);
		btn_nextstep=(circularprogressbutton) findViewById(R.id.btn_nextstep);
		// Progress 0 shows the button idle with the text set below; uploadResume raises it to 50
		// while the request runs and sets it back to 0 when the request ends.
		btn_nextstep.setProgress(0);
		btn_nextstep.mIdleText="上传简历";
		linnear_sex.setOnClickListener(this);
		linear_school.setOnClickListener(this);
		linear_major.setOnClickListener(this);
		linear_bachelor.setOnClickListener(this);
		linnear_birthday.setOnClickListener(this);
		img_personal.setOnClickListener(this);
		btn_nextstep.setOnClickListener(this);
		initlistener();
	}
	/**
	 * 动态监听顶部图片的变化
	 */
	private void initlistener(){
		// The scroll listener is attached from a global layout callback so the photo has been
		// measured before getHeight is read; each layout pass sets the listener again.
		ViewTreeObserver vto=img_personal.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				observableScrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener(){
					@Override
					public void onScrollChanged(ObservableScrollView scrollView,
							int x, int y, int oldx, int oldy) {
						int h=img_personal.getHeight();
						int w=img_personal.getWidth();
						// Each scroll event works one step behind: the animation and the tint use
						// scale from the previous event, and scale is recomputed only at the end.
						// Example: with the photo 200 px high, scrolling to y=50 sets scale to
						// 0.25; the next event animates from 1 to 0.75 and tints the header with
						// alpha 63.
						float alpha=(float)255*scale;
						AnimatorSet animatorSet=new AnimatorSet();
						ObjectAnimator animator_x=ObjectAnimator.ofFloat(img_personal, "scaleX", first,1f-scale);
						ObjectAnimator animator_y=ObjectAnimator.ofFloat(img_personal, "scaleY", first,1f-scale);
						animatorSet.setDuration(100);
						animatorSet.setInterpolator(new DecelerateInterpolator());
						animatorSet.play(animator_x).with(animator_y);
						animatorSet.start();
						first=1f-scale;
						linear_img.setBackgroundColor(Color.argb((int)alpha, 17, 205, 110));
						// Clamped to 1, so once the view is scrolled past the photo's height the
						// target scale stays at 0 and alpha stays at 255.
						scale=Math.min(1f, (float)y/h);

					}
					
				});
			}
		});
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery result: the returned content Uri is decoded, shown and saved by bitmapFactory.
		if (requestCode == SYS_INTENT_REQUEST) {
			if (resultCode == RESULT_OK && data != null) {
				Uri selectedImage = data.getData();
				bitmapFactory(selectedImage);
			}
		} else if (requestCode == CAMERA_INTENT_REQUEST) {
			if (resultCode == RESULT_OK && data != null) {
				try {
					SimpleDateFormat formatter = new SimpleDateFormat(
							"yyyyMMddHHmmssSSS");
					String time = formatter.format(System.currentTimeMillis());// 获取当前系统时间戳;
					// A millisecond timestamp keeps each saved file name distinct.
					String fileName = time + ".png";
					// The capture intent is started without an output location, so the camera
					// returns a small bitmap in the data extra; that bitmap is saved at full size
					// and shown at most 80 px wide.
					Bitmap bitmap = (Bitmap) data.getExtras().get("data");
					file1 = saveFile(bitmap, fileName, "");
					Bitmap bitmapto = compressionBigBitmap(bitmap, true);
					img_personal.setImageBitmap(bitmapto);
					ischooseimg=true;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Picker screens answer with result code 9 whatever request started them; the type extra
		// says which field the text belongs to, and a missing extra defaults to 10, which matches
		// no case.
		if ((resultCode==9)&&(data!=null)) {
			String text=data.getStringExtra("result");
			int ty=data.getIntExtra("type", 10);
			switch (ty) {
			case 1:
				text_school.setText(text);
				break;
			case 2:
				text_major.setText(text);
				break;
			case 3:
				text_bachelor.setText(text);
				break;
			case 7:
				textview_sex.setText(text);
			default:
				break;
			}
		}
	}
	
	@Override
	protected void initTopbar(String text) {
		super.initTopbar(text);
	}

	/**
	 * 调用系统相册后的处理函数
	 * 
	 * @param uri
	 *            //照片对应的Uri
	 */
	private void bitmapFactory(Uri uri) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the image size, so the sample size can be chosen before any
		// pixels are allocated.
		options.inJustDecodeBounds = true;
		try {
			InputStream boundsStream = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(boundsStream, null, options);
			boundsStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		// The sample size is the larger of the two ceiling ratios of image to screen size, and it
		// is applied only when both sides exceed the screen. Example: a 3000x4000 image on a
		// 1080x1920 screen gives ratios 3 and 3 and is decoded at sample size 3; a 4000x1000 image
		// gives 4 and 1 and is decoded at full size.
		int heightRadio = (int) Math.ceil(options.outHeight / (float) height);
		int widthRadio = (int) Math.ceil(options.outWidth / (float) width);

		if (heightRadio > 1 && widthRadio > 1) {
			if (heightRadio > widthRadio) {
				options.inSampleSize = heightRadio;
			} else {
				options.inSampleSize = widthRadio;
			}
		}
		// The second pass decodes the pixels from a new stream, because the first stream was read
		// and closed.
		options.inJustDecodeBounds = false;

		try {
			InputStream in = getContentResolver().openInputStream(uri);
			Bitmap b = BitmapFactory
					.decodeStream(
							in, null, options);
			in.close();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyyMMddHHmmssSSS");
			String time = formatter.format(System.currentTimeMillis());// 获取当前系统时间戳;
			String fileName = time+".png";
			img_personal.setImageBitmap(b);
			if (!file1.exists() && !file1.isDirectory()) {//不存在时创建目录
				 file1.mkdirs();
				}
			// ischooseimg is set only after the save returns; a failed read or write leaves the
			// previous choice in place.
			file1=saveFile(b, fileName, "");
			
			ischooseimg=true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void showCustomAlertDialog() {
		// show() comes first because the dialog builds its own layout when it is shown; setting
		// the content afterwards replaces that layout with the camera/gallery choice, placed at
		// the bottom at 90% opacity.
		final AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.show();
		Window win = alertDialog.getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		lp.alpha = 0.9f;
		win.setAttributes(lp);
		win.setContentView(R.layout.dialog_camera);
		Button cancelBtn = (Button) win.findViewById(R.id.camera_cancel);
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alertDialog.cancel();
			}
		});
		Button camera_phone = (Button) win.findViewById(R.id.camera_phone);
		camera_phone.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 启动系统相册
				openPhotoray();
				alertDialog.cancel();
			}
		});
		Button camera_camera = (Button) win.findViewById(R.id.camera_camera);
		camera_camera.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cameraPhoto();
				alertDialog.cancel();
			}
		});
	}

	/**
	 * 选择拍照
	 */
	private void cameraPhoto() {
		// The captured image is saved under external storage, so the camera is started only when
		// that storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			startActivityForResult(intent, CAMERA_INTENT_REQUEST);
		} else {
			Toast.makeText(HXPActivity_personal.this, "SD卡不可用！", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 宽度超过80时按比例缩小图片
	 * 
	 * @param bitmap
	 * @param isSysUp
	 * @return
	 */
	private static Bitmap compressionBigBitmap(Bitmap bitmap, boolean isSysUp) {
		int maxWidth = 80;
		// Images 80 px wide or narrower are returned as they are; wider ones are scaled evenly so
		// the width becomes 80. Example: a 160x120 bitmap gives scale 0.5 and an 80x60 result.
		if (bitmap.getWidth() > maxWidth) {
			// 计算缩放比例
			float scaleValue = (float) maxWidth / bitmap.getWidth();
			// 取得想要缩放的matrix参数
			Matrix matrix = new Matrix();
			matrix.postScale(scaleValue, scaleValue);
			// 得到新的图片
			Bitmap destBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					bitmap.getWidth(), bitmap.getHeight(), matrix, true);
			int newWidth = destBitmap.getWidth();
			int newHeight = destBitmap.getHeight();
			return destBitmap;
		} else {
			return bitmap;
		}
	}
	/**
	 * Writes the bitmap into IMAGEPATH plus path (the base folder when path is empty), creating
	 * the folder and the file as needed, and returns that file. The bytes are JPEG at quality 80
	 * whatever extension fileName has; IO errors pass to the caller.
	 */
	public static File saveFile(Bitmap bm, String fileName, String path)
			throws IOException {
		String subForder = IMAGEPATH + path;
		File foder = new File(subForder);
		if (!foder.exists()) {
			foder.mkdirs();
		}
		File myCaptureFile = new File(subForder, fileName);
		if (!myCaptureFile.exists()) {
			myCaptureFile.createNewFile();
		}
		BufferedOutputStream bos = new BufferedOutputStream(
				new FileOutputStream(myCaptureFile));
		bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
		bos.flush();
		bos.close();
		return myCaptureFile;
	}
	/**
	 * Shows a one-button dialog whose confirm button both dismisses it and finishes the activity.
	 */
	private void alertDialog(String text){
		// 自定义Dialog
		final PJCustomDialog dialog=new PJCustomDialog(this, R.style.MyDialog, R.layout.hxp_custom_dialog);
		dialog.setText(text);
		dialog.setConfirmBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();

			}
		}, "确定");
			dialog.show();

		
	}
	/**
	 * Checks run in order and stop at the first missing required item (image, name, birthday,
	 * address, sex, then self-introduction), each with its own toast. Email, school, major and
	 * degree are copied into their fields only when non-empty.
	 */
	protected void uploadResume(){
		if (!ischooseimg) {
			Toast.makeText(HXPActivity_personal.this, "请添加图片", Toast.LENGTH_SHORT).show();
		}else if(edit_name.getText().toString().equals("")){
			Toast.makeText(HXPActivity_personal.this, "请添加姓名", Toast.LENGTH_SHORT).show();
		}else {
			if (!edit_email.getText().toString().equals("")) {
				email=edit_email.getText().toString();
			}
			if (textview_birthday.getText().toString().equals("")) {
				Toast.makeText(HXPActivity_personal.this, "请添加生日", Toast.LENGTH_SHORT).show();
			}
			else if (edit_address.getText().toString().equals("")) {
				Toast.makeText(HXPActivity_personal.this, "请添加地址", Toast.LENGTH_SHORT).show();
			}
			else {
				if (!text_school.getText().equals("") && text_school.getText() != null) {
					school=text_school.getText().toString();
				}
				if (textview_sex.getText().equals("") || textview_sex.getText() == null) {
					Toast.makeText(HXPActivity_personal.this, "请选择性别", Toast.LENGTH_SHORT).show();
				} else {
					if (!text_major.getText().equals("") && text_major.getText() != null) {
						major=text_major.getText().toString();
					}
					if (!text_bachelor.getText().equals("") && text_bachelor.getText() != null) {
						bachelor=text_bachelor.getText().toString();
					}
					if (!edit_describle.getText().toString().equals("") && edit_describle.getText() != null) {
						Log.e("describle", edit_describle.getText().toString());
						// From here the upload takes two requests: a GET that returns a key, then
						// HXPHttpServer.uploadResume with that key, the saved file and every
						// field.
						btn_nextstep.setProgress(50);
						btn_nextstep.mIdleText="上传简历";
						HttpUtils httpUtils=new HttpUtils();
						httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/file/app/upload/image/key?c="+MyApplication.getInstance().getResult(), new RequestCallBack<String>() {

							@Override
							public void onFailure(HttpException arg0, String arg1) {
								btn_nextstep.setProgress(0);
								Toast.makeText(HXPActivity_personal.this, "上传失败", Toast.LENGTH_SHORT).show();
							}
							@Override
							public void onSuccess(ResponseInfo<String> ret) {
								String data = ret.result;
								// The key is read from the data object of the response and passed
								// straight to the file upload.
								JSONObject jsonObject=JSON.parseObject(data);
								JSONObject data1=jsonObject.getJSONObject("data");
								String qiniuyun_key_prefix_imagekey=data1.getString("qiniuyunkey");
								HXPHttpServer server=new HXPHttpServer();
								server.uploadResume(qiniuyun_key_prefix_imagekey, file1,edit_name.getText().toString(),
										email,textview_birthday.getText().toString(),textview_sex.getText().toString(),phone, school, major, bachelor, edit_describle.getText().toString(), edit_address.getText().toString(), 
										new ResumeMsg() {
											
											@Override
											public void getResume(Boolean issuccess) {
												// Both outcomes set the button back to idle; only
												// success closes the screen.
												if (issuccess) {
													btn_nextstep.setProgress(0);
													Toast.makeText(HXPActivity_personal.this, "上传成功", Toast.LENGTH_SHORT).show();
													finish();
												} else {
													btn_nextstep.setProgress(0);
													Toast.makeText(HXPActivity_personal.this, "上传失败", Toast.LENGTH_SHORT).show();
												}
											}
										});
							}
						});
					} else {
						Toast.makeText(HXPActivity_personal.this, "请添加自我介绍", Toast.LENGTH_SHORT).show();
					}
				}
			}
		}

	}
	/**
	 * 启动系统图库
	 */
	private void openPhotoray() {
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, SYS_INTENT_REQUEST);
	}
	@Override
	public void onClick(View v) {
		// The photo opens the source chooser and the birthday row opens a date picker. The four
		// list rows launch HXPresume_list with types 7, 1, 2 and 3, which onActivityResult maps
		// back, and the button starts the upload.
		switch (v.getId()) {
		case R.id.img_personal:
			showCustomAlertDialog();
			break;
		case R.id.linear_birthday:
			sdf = new SimpleDateFormat("yyyy-MM-dd");
			timePickerView = new PJTimePickerView(this,PJTimePickerView.Type.YEAR_MONTH_DAY);
			Calendar calendar = Calendar.getInstance();
			// Years run from 100 years ago to the current year, the picker starts at today and
			// does not wrap, and the chosen date is shown as yyyy-MM-dd.
			timePickerView.setRange(calendar.get(Calendar.YEAR)-100, calendar.get(Calendar.YEAR));
			timePickerView.setTime(new Date());
			timePickerView.setCyclic(false);
			timePickerView.setCancelable(true);
			timePickerView.setOnTimeSelectListener(new PJTimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					textview_birthday.setText(sdf.format(date));
				}
			});
			timePickerView.show();
			
			break;
		case R.id.linear_sex:
			Intent sex=new Intent(this,HXPresume_list.class);
			sex.putExtra("type", 7);
			startActivityForResult(sex, 9);
			break;
		case R.id.linear_school:
			Intent school=new Intent(this,HXPresume_list.class);
			school.putExtra("type", 1);
			startActivityForResult(school, 9);
			break;
		case R.id.linear_major:
			Intent major=new Intent(this,HXPresume_list.class);
			major.putExtra("type", 2);
			startActivityForResult(major, 9);
			break;
		case R.id.linear_bachelor:
			Intent bachelor=new Intent(this,HXPresume_list.class);
			bachelor.putExtra("type", 3);
			startActivityForResult(bachelor, 9);
			break;
		case R.id.btn_nextstep:
			uploadResume();
			break;

		default:
			break;
		}
	}
}
