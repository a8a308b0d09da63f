/*
 * Shows a coupon page whose claim button depends on the integer "id" extra read in onCreate. That
 * value, held in mPid, picks the button image in getIntentInfo. In the claim button's click
 * handler it either closes the page or calls receiveEnvelope, which POSTs a claim and reports the
 * server's flag with a toast. getCouponInfo fires a GET at start-up whose reply is only logged.
 * The extra must be read before initView and getIntentInfo, since both branch on mPid.
 */
package com.melronix.yr.coupons;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJResponseBase;

public class PJGetACouponActivity extends Activity {
	private ImageView mReceiveIv;
	private RelativeLayout mBackGroudLayoutRl;// 背景
	/**
	 * Sent as the body's coupon_id; nothing in this class assigns it, so it stays 0.
	 */
	private int mCoupon_id = 0;
	private int mPid = 0;
	private TextView mPriceTv, mContentTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_a_coupon);

		// A missing extra gives 0, which matches no case, so the layout's own image stays and a
		// click on the button does nothing.
		mPid = getIntent().getIntExtra("id", 0);
		
		// initView must run before getIntentInfo because mReceiveIv is only looked up there; in
		// the other order getIntentInfo would call a method on a null view.
		initView();// 初始化控件

		getIntentInfo();// 获取意图用法

		getCouponInfo();// 获取优惠券信息
	}

	/**
	 * 根据意图传入的 id 设置领取按钮的图片
	 */
	private void getIntentInfo() {
		// 100005 has no case here, so its button keeps the layout image even though a click on it
		// still claims a coupon.
		switch (mPid) {
		case 100001:// 审核完成通知，分享邀请
			mReceiveIv.setImageResource(R.drawable.click_to_authentication);
			break;

		case 100003:
			mReceiveIv.setImageResource(R.drawable.click_to_fill_resume);
			break;

		case 100002:// 升级VIP成功
		case 100004:// 首次注册赠送优惠券（注册成功），首次发布需求赠送优惠券
			mReceiveIv.setImageResource(R.drawable.click_to_receive);
			break;
		}
	}

	// 初始化控件
	private void initView() {
		mReceiveIv = (ImageView) findViewById(R.id.iv_get_a_coupon_receive);// 按钮
		mBackGroudLayoutRl = (RelativeLayout) findViewById(R.id.rl_get_a_coupon_backgroud);// 背景
		mPriceTv = (TextView) findViewById(R.id.tv_get_a_coupon_price);// 优惠券价格
		mContentTv = (TextView) findViewById(R.id.tv_get_a_coupon_content);// 优惠券使用条件

		// 关闭按钮
		findViewById(R.id.civ_get_a_coupon_shut_down).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						PJGetACouponActivity.this.finish();
					}
				});

		// 领取按钮
		mReceiveIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (mPid) {
				case 100001:
					// 关闭页面
					finish();
					break;
				case 100002:
					// 领取升级VIP成功赠送的优惠券
					receiveEnvelope(0);
					break;
				case 100003:
					// 关闭页面
					finish();
					break;
				case 100004:
					// 领取 首次注册赠送优惠券（注册成功），首次发布需求赠送优惠券
					receiveEnvelope(0);
					break;
				case 100005:
					// 领取新版本升级赠送的优惠券
					receiveEnvelope(0);
					break;
				default:
					break;
				}
			}

		});
	}

	/**
	 * 领取优惠券
	 * 
	 * @param coupon_id
	 *            拼接到请求地址中的优惠券 id
	 */
	private void receiveEnvelope(int coupon_id) {
		// The user id goes into both the URL path and the body; the coupon_id argument goes only
		// into the query string, while the body carries the field mCoupon_id instead.
		String userId = MyApplication.getInstance().getUserId_2();
		RequestParams params = new RequestParams();
		params.addBodyParameter("user_id", userId);
		params.addBodyParameter("coupon_id", mCoupon_id + "");

		MyApplication.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.POST,
						"http://203.0.113.1/mobile/user/coupon/" + userId
								+ "/receive?coupon_id=" + coupon_id, params,
						new RequestCallBack<String>() {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								String str = responseInfo.result;
								Log.e("receiveEnvelope", str);
								PJResponseBase responseBase = JSON.parseObject(
										str, PJResponseBase.class);
								// Only the flag "000000" counts as success; any other flag shows
								// the server's desc text instead.
								if ("000000".equals(responseBase.getFlag())) {
									Toast.makeText(
											PJGetACouponActivity.this,
											"恭喜您已经获得10元代金券，赶快去发布需求吧！",
											Toast.LENGTH_SHORT).show();
								} else {
									Toast.makeText(PJGetACouponActivity.this,
											responseBase.getDesc(),
											Toast.LENGTH_SHORT).show();
								}
								// The page closes after any server reply, success or not, but
								// stays open on a network failure so the claim can be retried.
								finish();
							}

							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// Concatenating with an empty string logs the text "null" rather
								// than passing a null message on.
								Log.e("receiveEnvelope", "" + arg1);
								Toast.makeText(PJGetACouponActivity.this,
										"领取失败，请检查网络后重试",
										Toast.LENGTH_SHORT).show();
							}
						});
	}

	/**
	 * 获取优惠券的信息 eg: http://203.0.113.1/mobile/oauth/coupon/0
	 */
	private void getCouponInfo() {
		// The reply is only logged; no view or field is updated from it, so the price and content
		// texts keep their layout values.
		HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.GET,
				"http://203.0.113.1/mobile/oauth/coupon/search/0&status=1",
				new RequestCallBack<String>() {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {

						String str = responseInfo.result;
						Log.e("onSuccess", str);

					}

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Log.e("erro", arg1);
					}
				});
	}
}
