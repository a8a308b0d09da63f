/*
 * Shows the user's profile screen (name, id, description, avatar) and a set of rows that each open
 * another screen. Profile values come either from a local cache or from a GET request whose
 * response fills the views and writes the cache under the keys "name", "shopDes" and "shopImg",
 * which getData reads back. onResume reads the "online" preference, switches between the profile
 * block and the not-logged-in row, and reloads data. Row clicks go through onClick, which sends
 * most rows to the login screen while offline in that sense. The store and service rows first
 * queue a login request, and the shared listener tells them apart by the what code 0 or 1.
 */
package com.melronix.yr.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.squareup.picasso.Picasso;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.myfragment.activity.BYHMyFragmentDetailsServiceManageActivity;
import com.melronix.yr.myfragment.activity.PJMyFragemntDetailsMyPublishActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsAboutActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsApplyForActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsDataStatistics;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsMyCollectActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsPersonInfoActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSettingActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsShopRevenueActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsWalletActivity;
import com.melronix.yr.myfragment.clientmanagement.BYHMyFragmentDetailsClientManagementActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;
import com.melronix.yr.myfragment.storemanage.activity.BYHShopManagementActivity;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.ACache;
import com.melronix.yr.utils.CircleImageView;
import com.melronix.yr.utils.GetUserLoginInfo;
import com.melronix.yr.utils.IsNetworkAvailable;

import java.text.SimpleDateFormat;
import java.util.Date;

public class PJMyFragment extends Activity implements View.OnClickListener {

	private TextView shopName;
	private TextView shopId;
	private TextView shopDes;
	private CircleImageView touxiang;
	private LinearLayout storeManagementll;
	private LinearLayout serviceManagementll;
	private LinearLayout clientManagementll;
	private LinearLayout mustKnowll;
	private LinearLayout earningll;
	private LinearLayout statisticsll;
	private LinearLayout schedule_orders;
	private LinearLayout setting;
	private LinearLayout my_publish;
	private LinearLayout my_apply_for;
	private LinearLayout my_collect;
	private LinearLayout my_wallet;
	/**
	 * Login state read from the "online" preference in onResume; onClick checks it to choose
	 * between the login screen and each row's target.
	 */
	private boolean online;
	private Context context;
	/**
	 * Created in initView and stopped in onDestroy; it carries only the login requests sent from
	 * the store and service management rows.
	 */
	private RequestQueue requestQueue;
	/**
	 * A new wait dialog is built on each store or service click; onSucceed and onFailed dismiss
	 * it.
	 */
	private PJCustomDialog dialog;
	RelativeLayout my_profile;
	RelativeLayout unloginRl;
	private PullToRefreshScrollView scrollView;
	/**
	 * Stays "" until a profile response carries an avatar; onClick passes it as the "img" extra to
	 * the person-info screen.
	 */
	private String shopImg = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_my);
		// initView must run first, because initListener and getData use scrollView and the text
		// views that it looks up.
		context = PJMyFragment.this;
		initView();
		initListener();
		getData();
	}

	/**
	 * Pull-to-refresh sets the header labels and a last-updated time, then reruns both loaders.
	 */
	private void initListener() {
		// 下拉刷新
		scrollView
				.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							BYHPullToRefreshBase<ScrollView> refreshView) {
						// 下拉
						scrollView.getLoadingLayoutProxy(true, false)
								.setPullLabel("下拉刷新...");
						scrollView.getLoadingLayoutProxy(true, false)
								.setRefreshingLabel("正在刷新...");
						scrollView.getLoadingLayoutProxy(true, false)
								.setReleaseLabel("松开即可刷新...");

						// The label shows the current time with date and time, in abbreviated
						// form, in the device's locale.
						String label = DateUtils.formatDateTime(
								PJMyFragment.this,
								System.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 设置最后刷新时间
						scrollView.getLoadingLayoutProxy().setLastUpdatedLabel(
								"最后更新时间：" + label);
						// The refresh indicator is cleared only in getpersonaldata's callbacks, so
						// this call is what ends the pull; getData alone does not clear it.
						getpersonaldata();
						getData();
					}
				});
	}

	/**
	 * Fills the profile views without a network request when it can, and falls back to
	 * getpersonaldata only when online and no name is cached.
	 */
	private void getData() {

		// Offline: show whatever the cache holds, with no request.
		if (!new IsNetworkAvailable().isNetworkAvailable()) {
			// Only the cache object is checked for null here, not each stored value.
			if (ACache.get(
					MyApplication.getInstance().getApplicationContext()) != null) {
				shopName.setText(ACache.get(
						MyApplication.getInstance().getApplicationContext())
						.getAsString("name"));
				// The id always comes from the application object, not from the cache.
				shopId.setText(MyApplication.getInstance().getUserId_2());
				shopDes.setText(ACache.get(
						MyApplication.getInstance().getApplicationContext())
						.getAsString("shopDes"));
				// The avatar is loaded only when a non-empty URL was cached; otherwise the image
				// view keeps its current picture.
				if (ACache.get(
						MyApplication.getInstance().getApplicationContext())
						.getAsString("shopImg") != null
						&& !ACache
								.get(MyApplication.getInstance()
										.getApplicationContext())
								.getAsString("shopImg").equals("")) {
					// The image is resized to 200 by 200 and fitted inside. The placeholder shows
					// while it loads, and the touxiang drawable shows on error.
					Picasso.with(context)
							.load(Uri.parse(ACache
											.get(MyApplication.getInstance()
													.getApplicationContext())
											.getAsString("shopImg"))).resize(200, 200)
							.centerInside()
							.placeholder(R.drawable.noimage_round_h)
							.error(R.drawable.touxiang).into(touxiang);
				}
			}
		} else {
			// Online with a cached name: the views are filled from the cache and no request is
			// sent.
			if (ACache.get(
					MyApplication.getInstance().getApplicationContext())
					.getAsString("name") != null) {
				// A cached empty string counts as present, so this branch then updates nothing and
				// sends no request.
				if (!ACache.get(
						MyApplication.getInstance().getApplicationContext())
						.getAsString("name").equals("")) {
					shopName.setText(ACache.get(
							MyApplication.getInstance().getApplicationContext())
							.getAsString("name"));
					shopId.setText(MyApplication.getInstance().getUserId_2());
					shopDes.setText(ACache.get(
							MyApplication.getInstance().getApplicationContext())
							.getAsString("shopDes"));
					// In this branch the avatar is always the fixed icon_green drawable, not the
					// cached URL.
					Picasso.with(context).load(R.drawable.icon_green)
							.resize(200, 200).centerInside()
							.placeholder(R.drawable.icon_green)
							.error(R.drawable.noimage_round_h)
							.into(touxiang);
				}
			} else {
				// No cached name: show the id at once and fetch the rest from the server.
				shopId.setText(MyApplication.getInstance().getUserId_2());
				getpersonaldata();
			}
		}
	}

	/**
	 * Requests the user's extended info with the user id and the application's getResult value,
	 * then writes each returned field to its view and to the cache.
	 */
	private void getpersonaldata() {
		MyApplication
				.getInstance()
				.getHttpUtils()
				.send(HttpRequest.HttpMethod.GET,
						"http://203.0.113.10/mobile/oauth"
								+ "/userextend/"
								+ MyApplication.getInstance().getUserId_2()
								+ "/extendinfo?c="
								+ MyApplication.getInstance().getResult(),
						new RequestCallBack<String>() {
							@Override
							public void onFailure(HttpException arg0,
									String arg1) {
								// On failure the views keep their old values; only the refresh
								// indicator is cleared.
								Log.d("myfragment", arg0 + arg1);
								// 下拉刷新完成
								scrollView.onRefreshComplete();
							}

							@Override
							public void onSuccess(
									ResponseInfo<String> arg0) {
								// 下拉刷新完成
								scrollView.onRefreshComplete();
								// The refresh is completed before parsing, so it ends even when
								// the body yields nothing usable.
								String result = arg0.result;
								JSONObject object = JSON
										.parseObject(result);
								// fastjson returns null for an empty body, so nothing is updated
								// in that case.
								if (object == null) {
									return;
								}
								// flag and desc are only logged; the data below is applied
								// whatever the flag says.
								String flag = object.getString("flag");
								String desc = object.getString("desc");
								Log.d("personaflag", flag + desc);
								JSONObject currentEntity = object
										.getJSONObject("data");
								// Each of nickname, signature and avatar is handled on its own. A
								// missing field leaves its view and cache entry unchanged.
								if (currentEntity != null) {
									if (currentEntity
											.getString("nickname") != null) {
										shopName.setText(currentEntity
												.getString("nickname"));
										Log.d("nickname", currentEntity
												.getString("nickname"));
										// 60 * 60 * 48 = 172800 is passed as the cache lifetime;
										// the same value is used for all three keys.
										ACache.get(
												MyApplication
														.getInstance()
														.getApplicationContext())
												.put("name",
														currentEntity
																.getString("nickname"),
														60 * 60 * 48);

									}
									if (currentEntity
											.getString("signature") != null) {
										shopDes.setText(currentEntity
												.getString("signature"));
										ACache.get(
												MyApplication
														.getInstance()
														.getApplicationContext())
												.put("shopDes",
														currentEntity
																.getString("signature"),
														60 * 60 * 48);
									}
									if (currentEntity
											.getString("avatar") != null) {
										// Kept in the field so the person-info screen receives the
										// latest avatar URL.
										shopImg = currentEntity
												.getString("avatar");
										Picasso.with(context)
												.load(Uri.parse(currentEntity
														.getString("avatar")))
												.resize(200, 200)
												.centerInside()
												.placeholder(R.drawable.touxiang)
												.error(R.drawable.touxiang)
												.into(touxiang);
										ACache.get(
												MyApplication
														.getInstance()
														.getApplicationContext())
												.put("shopImg",
														currentEntity
																.getString("avatar"),
														60 * 60 * 48);
									}

								}
							}
						});
		// xUtils sends asynchronously, so this log line runs before either callback.
		Log.d("personalurl", "http://203.0.113.10/mobile/oauth" + "/userextend/"
				+ MyApplication.getInstance().getUserId_2() + "/extendinfo?c="
				+ MyApplication.getInstance().getResult());
	}

	private void initView() {
		// The queue is created here so that it exists before any click can add a request to it.
		requestQueue = NoHttp.newRequestQueue();
		scrollView = (PullToRefreshScrollView) findViewById(R.id.scrollView_my);
		shopName = (TextView) findViewById(R.id.my_myfragment_shopName);
		shopId = (TextView) findViewById(R.id.my_myfragment_shopId);
		shopDes = (TextView) findViewById(R.id.my_myfragment_shopDes);
		touxiang = (CircleImageView) findViewById(R.id.my_touxiang);

		// The icon font from assets is applied only to the not-logged-in icon.
		Typeface iconfont = Typeface.createFromAsset(getAssets(),
				"iconfont/iconfont.ttf");
		my_profile = (RelativeLayout) this
				.findViewById(R.id.myfragment_myprofile);
		TextView un = (TextView) this
				.findViewById(R.id.myfragment_unLogin_icon);
		un.setTypeface(iconfont);
		storeManagementll = (LinearLayout) findViewById(R.id.my_storeManagerment_ll);
		serviceManagementll = (LinearLayout) findViewById(R.id.my_serviceManagerment_ll);
		clientManagementll = (LinearLayout) findViewById(R.id.my_clientManagerment_ll);
		mustKnowll = (LinearLayout) findViewById(R.id.my_mustKnow_ll);
		earningll = (LinearLayout) findViewById(R.id.my_earning_ll);
		statisticsll = (LinearLayout) findViewById(R.id.my_dataStatitics_ll);
		my_publish = (LinearLayout) this
				.findViewById(R.id.rl_myfragment_my_publish);
		my_apply_for = (LinearLayout) this
				.findViewById(R.id.rl_myfragment_my_apply_for);
		my_collect = (LinearLayout) this
				.findViewById(R.id.rl_myfragment_my_collect);
		my_wallet = (LinearLayout) this
				.findViewById(R.id.rl_myfragment_my_wallet);
		schedule_orders = (LinearLayout) this
				.findViewById(R.id.rl_myfragment_schedule_orders);
		setting = (LinearLayout) this.findViewById(R.id.rl_myfragment_setting);

		// Every clickable row shares this activity as its listener, and onClick dispatches by view
		// id.
		my_profile.setOnClickListener(this);
		storeManagementll.setOnClickListener(this);
		serviceManagementll.setOnClickListener(this);
		clientManagementll.setOnClickListener(this);
		mustKnowll.setOnClickListener(this);
		earningll.setOnClickListener(this);
		statisticsll.setOnClickListener(this);
		my_publish.setOnClickListener(this);
		my_apply_for.setOnClickListener(this);
		my_collect.setOnClickListener(this);
		my_wallet.setOnClickListener(this);
		schedule_orders.setOnClickListener(this);
		setting.setOnClickListener(this);

		unloginRl = (RelativeLayout) this
				.findViewById(R.id.myfragment_unLogin_rl);
		unloginRl.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		super.onResume();
		// Offline: warn the user and stop any running pull. The views keep what getData showed
		// from the cache.
		if (!new IsNetworkAvailable().isNetworkAvailable()) {
			Toast.makeText(
					MyApplication.getInstance().getApplicationContext(),
					"您没有连接网络，请检查网络后重试~", Toast.LENGTH_LONG).show();
			scrollView.onRefreshComplete();
		} else {
			SharedPreferences sharess = getSharedPreferences(
					"MobileRemoteMedical", MODE_PRIVATE);
			// Both values default to "" when they were never stored.
			String phoneStr = sharess.getString("userMobile", "");
			String pwds = sharess.getString("pwd", "");
			Log.e("phoneStr", phoneStr);
			new GetUserLoginInfo().getUserLoginInfo(phoneStr, pwds, MyApplication
					.getInstance().getApplicationContext());
			SharedPreferences share = context.getSharedPreferences(
					"MobileRemoteMedical", Context.MODE_PRIVATE);
			// The default is false, so with no stored flag the not-logged-in row is shown and most
			// rows lead to login.
			online = share.getBoolean("online", false);
			if (!online) {
				unloginRl.setVisibility(View.VISIBLE);
				my_profile.setVisibility(View.GONE);
			} else {
				unloginRl.setVisibility(View.GONE);
				my_profile.setVisibility(View.VISIBLE);
				// getpersonaldata always sends a request. getData may show cached values first,
				// and sends a second request only when no name is cached.
				getpersonaldata();
				getData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the queue that carries the store and service login requests.
		if (requestQueue != null) {
			requestQueue.stop();
		}
	}

	@Override
	public void onClick(View v) {
		// One intent is shared, and each case sets its target class before starting it.
		Intent intent = new Intent();
		switch (v.getId()) {
		// This row always opens the login screen, whatever the online flag says.
		case R.id.myfragment_unLogin_rl:
			Intent intent3 = new Intent(context, PJLoginActivity.class);
			startActivity(intent3);
			break;
		case R.id.myfragment_myprofile:
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				// The extras are copied from what the views show at click time, so they reflect
				// the last cache or server update.
				intent.putExtra("name", shopName.getText().toString());
				intent.putExtra("id", shopId.getText().toString());
				intent.putExtra("desc", shopDes.getText().toString());
				intent.putExtra("img", shopImg.toString());
				intent.setClass(context, PJMyFragmentDetailsPersonInfoActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.my_storeManagerment_ll:// 店铺管理
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
				startActivity(intent);
			} else {
				// The dialog stays up until the login response arrives at onSucceed or onFailed.
				dialog = new PJCustomDialog(PJMyFragment.this,
						R.style.WaitDialog, R.layout.tip_wait_dialog);
				dialog.setText("请稍候...");
				dialog.show();

				SharedPreferences pre = getSharedPreferences(
						"MobileRemoteMedical", MODE_PRIVATE);
				String phoneStr = pre.getString("userMobile", "");
				String pwd = pre.getString("pwd", "");
				// The stored credentials are URL-encoded so that characters such as & or spaces
				// don't break the query string.
				Request<String> request_cretify = NoHttp
						.createStringRequest("http://203.0.113.10/mobile" + "/login?username="
								+ Uri.encode(phoneStr) + "&password=" + Uri.encode(pwd));
				// what = 0 marks this response as the store-management case in onSucceed.
				requestQueue.add(0, request_cretify, onResponseListener);
			}
			break;
		case R.id.my_serviceManagerment_ll:// 服务管理
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
				startActivity(intent);
			} else {
				dialog = new PJCustomDialog(PJMyFragment.this,
						R.style.WaitDialog, R.layout.tip_wait_dialog);
				dialog.setText("请稍候...");
				dialog.show();

				SharedPreferences pre = getSharedPreferences(
						"MobileRemoteMedical", MODE_PRIVATE);
				String phoneStr = pre.getString("userMobile", "");
				String pwd = pre.getString("pwd", "");
				Request<String> request_cretify = NoHttp
						.createStringRequest("http://203.0.113.10/mobile" + "/login?username="
								+ Uri.encode(phoneStr) + "&password=" + Uri.encode(pwd));
				// what = 1 marks this response as the service-management case in onSucceed.
				requestQueue.add(1, request_cretify, onResponseListener);
			}
			break;
		case R.id.my_clientManagerment_ll:// 客户管理
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context,
						BYHMyFragmentDetailsClientManagementActivity.class);
			}
			startActivity(intent);
			break;

		case R.id.my_mustKnow_ll:// 开店必知
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context, PJMyFragmentDetailsAboutActivity.class);
				// The about screen takes its title from "TEXT" and the page to load from "URL".
				intent.putExtra("TEXT", "开店必知");
				intent.putExtra("URL", "http://www.shop-host.example:3000" + "/declaration");
			}
			startActivity(intent);
			break;

		case R.id.my_earning_ll:// 店铺收益
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context,
						PJMyFragmentDetailsShopRevenueActivity.class);
			}
			startActivity(intent);
			break;

		case R.id.my_dataStatitics_ll:// 数据统计
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context,
						PJMyFragmentDetailsDataStatistics.class);
			}
			startActivity(intent);
			break;

		case R.id.rl_myfragment_my_publish:
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context,
						PJMyFragemntDetailsMyPublishActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_myfragment_my_apply_for:
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context,
						PJMyFragmentDetailsApplyForActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_myfragment_my_collect:
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context,
						PJMyFragmentDetailsMyCollectActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_myfragment_my_wallet:
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context,
						PJMyFragmentDetailsWalletActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rl_myfragment_schedule_orders:
			if (!online) {
				intent.setClass(context, PJLoginActivity.class);
			} else {
				intent.setClass(context, PJMyFragmentDetailsAboutActivity.class);
				String userId = MyApplication.getInstance().getUserId_2();
				// The date is formatted as a four-digit year, a hyphen and a two-digit month, so
				// the schedule page opens on the current month.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM");

				intent.putExtra("TEXT", "订单日程");
				intent.putExtra("URL", "http://www.shop-host.example:3000"
						+ "/schedule?userid=" + userId + "&dateTime="
						+ sdf.format(new Date()));
			}
			startActivity(intent);
			break;
		case R.id.rl_myfragment_setting:
			// Settings open without a login check, unlike the other profile rows.
			intent.setClass(context, PJMyFragmentDetailsSettingActivity.class);
			startActivity(intent);
			break;
		}
	}

	/**
	 * Shared by both login requests. The what code passed to requestQueue.add picks which screen
	 * opens.
	 */
	private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {

		@Override
		public void onStart(int what) {
		}

		@Override
		public void onSucceed(int what, Response<String> response) {
			String result = response.get();
			// The dialog is dismissed first, so it closes even when none of the checks below pass.
			dialog.dismiss();
			if (what == 0) {
				// An empty body, null, or "NONE" opens nothing.
				if (!"".equals(result) && result != null
						&& !"NONE".equals(result)) {
					String flag = JSON.parseObject(result).getString("flag");
					// Only the flag "000000" proceeds; any other flag does nothing and shows no
					// message.
					if (!"".equals(flag) && "000000".equals(flag)) {
						JSONObject data = JSON.parseObject(result)
								.getJSONObject("data");
						data.getJSONObject("authStatus")
								.getString("code");
						// getBooleanValue yields false when the key is missing, so such a response
						// leads to the open-store screen.
						boolean openShop = data.getBooleanValue("openShop");
						Intent intent = new Intent();
						if (openShop) {
							intent.setClass(context,
									BYHShopManagementActivity.class);
							// The shop screen receives "0" as its userId extra.
							intent.putExtra("userId", "0");
							startActivity(intent);
						} else {
							intent.setClass(context,
									BYHOpenStoreActivity4NewVer.class);
							startActivity(intent);
						}
					}
				}
			} else if (what == 1) {
				// The checks are the same as for what 0; only the target screen for an open shop
				// differs.
				if (!"".equals(result) && result != null
						&& !"NONE".equals(result)) {
					String flag = JSON.parseObject(result).getString("flag");
					if (!"".equals(flag) && "000000".equals(flag)) {
						JSONObject data = JSON.parseObject(result)
								.getJSONObject("data");
						data.getJSONObject("authStatus")
								.getString("code");
						boolean openShop = data.getBooleanValue("openShop");
						Intent intent = new Intent();
						// 判断用户是否注册过店铺
						if (openShop) {
							intent.setClass(context,
									BYHMyFragmentDetailsServiceManageActivity.class);
							startActivity(intent);
						} else {
							intent.setClass(context,
									BYHOpenStoreActivity4NewVer.class);
							startActivity(intent);
						}
					}
				}
			}
		}

		@Override
		public void onFailed(int what, Response<String> response) {
			// Any failed login request closes the dialog and shows a network message, whichever
			// row sent it.
			dialog.dismiss();
			Toast.makeText(MyApplication.getInstance().getApplicationContext(),
					"网络不给力，请刷新试试！", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onFinish(int what) {
		}
	};
}
