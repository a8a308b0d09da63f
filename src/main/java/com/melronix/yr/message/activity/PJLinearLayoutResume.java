/*
 * Builds one card per applicant resume inside this vertical container. setView inflates a row
 * layout for each HXPresumData, fills in its text and photo, and wires taps that toggle a detail
 * section, open a chat, dial the applicant, or pick the applicant for the order. Dialing goes
 * through a CALL_PHONE permission check. When permission has to be requested, the framework
 * delivers the answer to the hosting activity, so this view only dials if that activity passes the
 * result on to onRequestPermissionsResult, which then uses the number kept in tel. agree sends the
 * choice through HXPHttpServer and, on success, sends a chat text to the applicant.
 */
package com.melronix.yr.message.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.HXPresumData;
import com.melronix.yr.server.AppliRequire;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.WYMhttp;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PJLinearLayoutResume extends LinearLayout {
	
	/**
	 * Cast to Activity in permissionForM and call, so dialing needs this view to be created with
	 * an Activity context.
	 */
	private Context mContext;
	/**
	 * Shared by all rows: the loop overwrites it for each card, so after setView it points at the
	 * last card's button until an agree click reassigns it.
	 */
	private Button agreeBtn;
	
	public PJLinearLayoutResume(Context context) {
		super(context);
		this.mContext = context;
	}
	
	public PJLinearLayoutResume(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}
	
	public PJLinearLayoutResume(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.mContext = context;
	}
	
	/**
	 * Appends one card per list entry and never removes existing children, so calling it again
	 * adds duplicates. position is the same for every card in one call, so they all get the same
	 * background; requireid is captured by each card's status check and agree click.
	 */
	public void setView(List<HXPresumData> list,final String requireid, int position){
		for (int i = 0; i < list.size(); i++) {
			
			final LinearLayout mLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.list_item_applicationresume, null);
			
			final HXPresumData data = list.get(i);
			if (data != null) {
				
				// Only an exact empty string selects the "未填写" placeholder text; any other value
				// is shown, with the label prefix where the field has one.
				if (!"".equals(data.getSchool())) {
					((TextView) mLayout.findViewById(R.id.tv_item_application_school)).setText("学校：" + data.getSchool());
				} else {
					((TextView) mLayout.findViewById(R.id.tv_item_application_school)).setText("学校：未填写");
				}
				if (!"".equals(data.getEducation())) {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_education)).setText(data.getEducation());
				} else {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_education)).setText("未填写");
				}
				if (!"".equals(data.getMajor())) {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_major)).setText(data.getMajor());
				} else {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_major)).setText("未填写");
				}
				if (!"".equals(data.getUsername())) {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_name)).setText(data.getUsername());
				} else {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_name)).setText("未填写");
				}
				if (!"".equals(data.getSex())) {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_sex)).setText(data.getSex());
				} else {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_sex)).setText("未填写");
				}
				// Parsing then formatting with yyyy-MM-dd normalises the text: a value with a time
				// after the date comes out as the date part only, because parse stops reading once
				// the pattern is matched. Text that fails to parse is shown unchanged.
				if (!"".equals(data.getBirthday()) && data.getBirthday() != null) {
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

					try {
						Date date = sdf.parse(data.getBirthday());
						((TextView) mLayout.findViewById(R.id.text_applicationresume_birthday)).setText(sdf.format(date));
					} catch (ParseException e) {
						e.printStackTrace();
						((TextView) mLayout.findViewById(R.id.text_applicationresume_birthday)).setText(data.getBirthday());
					}
				} else {
					((TextView) mLayout.findViewById(R.id.text_applicationresume_birthday)).setText("未填写");
				}
				if (!"".equals(data.getAddress())) {
					((TextView) mLayout.findViewById(R.id.tv_item_application_address)).setText("地址：" + data.getAddress());
				} else {
					((TextView) mLayout.findViewById(R.id.tv_item_application_address)).setText("地址：未填写");
				}
				if (!"".equals(data.getEmail())) {
					((TextView) mLayout.findViewById(R.id.tv_item_application_email)).setText("邮箱：" + data.getEmail());
				} else {
					((TextView) mLayout.findViewById(R.id.tv_item_application_email)).setText("邮箱：未填写");
				}
				if (!"".equals(data.getMobile_number())) {
					((TextView) mLayout.findViewById(R.id.tv_item_application_phone)).setText("电话：" + data.getMobile_number());
				} else {
					((TextView) mLayout.findViewById(R.id.tv_item_application_phone)).setText("电话：未填写");
				}
				if (!"".equals(data.getSelfIntroducation())) {
					((TextView) mLayout.findViewById(R.id.tv_item_application_work_experience)).setText("工作经历：" + data.getSelfIntroducation());
				} else {
					((TextView) mLayout.findViewById(R.id.tv_item_application_work_experience)).setText("工作经历：未填写");
				}
				// With a null or empty photo nothing is loaded and the layout's own image stays.
				// Otherwise Picasso scales the image to fit 200x200 and shows the touxiang
				// drawable both while loading and on error.
				if (!"".equals(data.getPhoto()) && data.getPhoto() != null) {
					Picasso.with(mContext).load(Uri.parse(data.getPhoto())).resize(200, 200).centerInside().placeholder(R.drawable.touxiang).error(R.drawable.touxiang).into((ImageView) mLayout.findViewById(R.id.img_application_img));
				}
			}
			
			//根据position设置背景颜色
			if (position % 2 == 0) {
				// An even position takes the outlined drawable and an odd one the solid drawable.
				mLayout.findViewById(R.id.layout_item_color).setBackgroundResource(R.drawable.layout_item_green_kuang);
			} else {
				mLayout.findViewById(R.id.layout_item_color).setBackgroundResource(R.drawable.layout_radius_green_slod);
			}
			
			// The two click listeners below swap visibility: tapping the card hides
			// rl_item_application_moreinfo and shows allInfo, and tapping allInfo reverses it.
			final LinearLayout allInfo = (LinearLayout) mLayout.findViewById(R.id.ll_item_application_allinfo);
			final ImageView view = (ImageView) mLayout.findViewById(R.id.iv_item_application_icon);
			
			//单条信息点击切换显示
			mLayout.findViewById(R.id.layout_item_color).setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mLayout.findViewById(R.id.rl_item_application_moreinfo).setVisibility(View.GONE);
					allInfo.setVisibility(View.VISIBLE);
				}
			});
			
			allInfo.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					mLayout.findViewById(R.id.rl_item_application_moreinfo).setVisibility(View.VISIBLE);
					allInfo.setVisibility(View.GONE);
				}
			});
			
			// The card's status check: the URL carries requireid, the current user's id and
			// MyApplication's getResult value, and the string WYMhttp returns decides the button's
			// look.
			agreeBtn = (Button) mLayout.findViewById(R.id.btn_item_application_agree);
			WYMhttp wymhttp = new WYMhttp();
			String ur = "http://203.0.113.10/mobile/oauth/requireorder/executoer/status?require_id="
					+requireid+"&executor_id="
					+MyApplication.getInstance().getUserId_2()+"&c="
					+MyApplication.getInstance().getResult();
			String key = wymhttp.getresult(ur);
			Log.d("WYMk", key);
			// Only an exact match with this reply text greys the button. Any other reply gets the
			// selector drawable, and the button stays clickable in both cases.
			if(key.equals("你已申请过该应用")){
				agreeBtn.setBackgroundColor(Color.DKGRAY);
			}else{
				agreeBtn.setBackgroundResource(R.drawable.btn_my_item_select);
			}
			     
			((LinearLayout) mLayout.findViewById(R.id.ll_item_application_chat)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 直接跳转到聊天的界面，开始聊天
					Intent intent = new Intent(mContext, HXPChatActivity.class);
					// data is the final copy captured for this iteration, so each card opens the
					// chat for its own applicant.
					intent.putExtra("id", data.getId());
					intent.putExtra("nickname", data.getUsername());
					mContext.startActivity(intent);
				}
			});
			
			((LinearLayout) mLayout.findViewById(R.id.ll_item_application_call)).setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// 拨打申请人的电话
					callPhone(data.getMobile_number());
				}
			});
			
			// Reassigning agreeBtn to the tapped view before calling agree makes the success
			// callback relabel this card's button rather than the last one built.
			agreeBtn.setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					// 这个方法是同意申请后调用的方法
					agreeBtn = (Button) v;
					agree(requireid, data.getId(), "无");
					
				}
				
			});
			
			// The reject button only shows a "not yet available" toast.
			mLayout.findViewById(R.id.btn_item_application_noAgree).setOnClickListener(new OnClickListener() {	
				@Override
				public void onClick(View v) {
					Toast.makeText(mContext, "此功能暂未开放", Toast.LENGTH_SHORT).show();
				}
			});
			this.addView(mLayout);
		}
	}
	
	/**
	 * Holds the number between the permission request and onRequestPermissionsResult, which has no
	 * other way to learn it.
	 */
	private String tel = "";
	/**
	 * 拨打电话
	 * @param phoneNum
	 *            要拨打的手机号
	 */
	public void callPhone( String phoneNum) {
		tel = phoneNum;
		permissionForM(phoneNum);
	}
	
	/**
	 * Request code that onRequestPermissionsResult matches to recognise the CALL_PHONE request.
	 */
	private static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;

	/**
	 * 检查拨打电话权限，没有权限时动态申请
	 */
	public void permissionForM(String phoneNum){
		if(ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
				!= PackageManager.PERMISSION_GRANTED){
			//进入到这里代表没有权限
			ActivityCompat.requestPermissions((Activity)mContext, new String[]{Manifest.permission.CALL_PHONE}, MY_PERMISSIONS_REQUEST_CALL_PHONE);
		} else {
			//说明已经获取到拨电话的权限了 这时候直接拨打电话
			call(phoneNum);
		}
	}

	/**
	 * 用于权限请求之后的回调
	 */
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
		switch(requestCode){
			case MY_PERMISSIONS_REQUEST_CALL_PHONE:
				// An empty grantResults array, as for a cancelled request, counts as denied and
				// shows the failure toast.
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					//用户同意了请求
					call(tel);
				} else {
					//用户拒绝了请求
					Toast.makeText(mContext, "请求权限失败！", Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	public void call(String phoneNum){
		// ACTION_CALL starts the call directly without the dialer's confirmation step, which is
		// why CALL_PHONE has to be granted first.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNum));
		((Activity)mContext).startActivity(intent);
	}
	
	/**
	 * Result codes from choose_exec_order: 0 means success (chat message, toast, button
	 * relabelled), 2 means an executor was already chosen, and any other value shows a failure
	 * toast. The click handler passes "无" as remark.
	 */
	private void agree(String require_id, String executor_id, String remark) {

		HXPHttpServer ser = new HXPHttpServer();	
		ser.choose_exec_order(require_id, executor_id, remark, new AppliRequire() {	
			@Override
			public void getResult(int order) {
				if (order == 0) {
					// executor_id is used as the chat recipient, so the applicant's id must also
					// be their chat account name.
					EMMessage message = EMMessage.createTxtSendMessage(
							"恭喜, 您报名的订单已经被我选中了, 赶紧执行任务吧！", executor_id);
					EMClient.getInstance().chatManager().sendMessage(message);
					Toast.makeText(mContext, "选择成功", Toast.LENGTH_SHORT).show();
					agreeBtn.setText("已经接受申请");
				} else if (order == 2) {
					Toast.makeText(mContext, "您已经选择过一次", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(mContext, "选择失败", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		
	}
	
}
