/*
 * Main tab screen. It hosts five tab activities (home, nearby, publish, message, me) in a TabHost,
 * driven by a custom bottom bar whose five tagged layouts switch tabs and recolour themselves
 * through setColor. On creation it also binds a background service and rebinds it if the link
 * drops, registers a receiver for push messages, and adds a chat message listener. That listener
 * hands sign-up text messages to a handler, which posts a notification. Each resume registers an
 * update broadcast receiver and, once storage permission is granted, checks the server for an
 * update; pause and destroy undo those registrations, and destroy also logs out of the chat
 * client.
 */
package com.melronix.yr.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.HXPUpdateInformation;
import com.melronix.yr.fragment.BYHMeActivity;
import com.melronix.yr.fragment.BYHNearbyFragment;
import com.melronix.yr.fragment.HXPPublishFragment;
import com.melronix.yr.fragment.PJMessageFragment;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.gesturelock.PJCheckoutGestureLockActivity;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.server.HXPHttpServer;
import com.melronix.yr.server.HXPUpdateManager;
import com.melronix.yr.server.HXPUpdateReceiver;
import com.melronix.yr.service.PJMainActivityservice;
import com.melronix.yr.utils.PermissionUtils;
import com.melronix.yr.view.StatusBarUtil;
import com.melronix.yr.view.SystemBarTintManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PJMainActivity extends TabActivity {
	/**
	 * Static flag that is true only between onResume and onPause, so other classes can tell
	 * whether this screen is showing.
	 */
	public static boolean isForeground = false;
	HXPUpdateReceiver mUpdateReceiver;
	IntentFilter mIntentFilter;

	public static final String ACTION = "com.android.broadcast.RECEIVER_ACTION";
	public MessageReceiver myReceiver;

	/**
	 * Service intent kept from onCreate; the same connection con is later unbound in onDestroy.
	 */
	Intent intents;

	private TabHost tabHost;

	// 定义5个底部tab选项卡
	private LinearLayout linear_home;// 首页
	private LinearLayout linear_near;// 附近
	private LinearLayout linear_publish; // 发布
	private LinearLayout linear_message; // 消息
	private LinearLayout linear_my;// 我的

	/** 点击两次退出程序 */
	private long mExitTime;

	private SharedPreferences sharedPreferences;

	private SharedPreferences.Editor editor11;

	/**
	 * Back presses counted by dispatchKeyEvent; a timer resets it to 0 three seconds after the
	 * first press.
	 */
	int keyBackClickCount = 0;

	/**
	 * 底部文本集合
	 */
	private int[] tabbarText = { R.id.text_home, R.id.text_near,
			R.id.text_publish, R.id.text_message, R.id.text_my };

	/**
	 * 底部图片ID集合
	 */
	private int[] tabbarImage = { R.id.img_home, R.id.img_near,
			R.id.img_publish, R.id.img_message, R.id.img_my };

	/**
	 * 未点击的图片
	 */

	private int[] Image = { R.drawable.icon_home_off, R.drawable.icon_nearby_off,
			R.drawable.icon_publish_off, R.drawable.icon_message_off,
			R.drawable.icon_my_off };

	/**
	 * 点击的图片
	 */
	private int[] ImageSelect = { R.drawable.icon_home_on,
			R.drawable.icon_nearby_on, R.drawable.icon_publish_on,
			R.drawable.icon_message_on, R.drawable.icon_my_on };

	// 主页消息通知处理器
	Handler myhandler = new Handler() {
		// Runs on the main thread, where the activity created this Handler, so a what 4 message
		// sent from the chat callback is handled here safely on the UI thread.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 4:
					/*
					 * 初始化一堆用于通知栏的变量
					 */
					if (messageList.size() > 0) {
						Log.e("报名", "收到报名信息");
						Intent intent = new Intent(PJMainActivity.this,
								PJMessageFragment.class);
						PendingIntent pendingIntent = PendingIntent
								.getActivity(PJMainActivity.this, 0, intent,
										0);
						NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
								PJMainActivity.this);
						mBuilder.setContentIntent(pendingIntent);
						mBuilder.setAutoCancel(true);
						mBuilder.setLargeIcon(BitmapFactory.decodeResource(
								getResources(), R.drawable.icon_green));
						mBuilder.setContentTitle("报名信息");
						mBuilder.setContentText("您的订单有人报名了！");
						NotificationManager myNotifyManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
						// A fixed id of 1 makes each new sign-up notification replace the previous
						// one instead of stacking up.
						myNotifyManager.notify(1, mBuilder.build());

					}
					break;

				default:
					break;
			}
		}
	};
	// 有关于绑定服务的代码
	private ServiceConnection con = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// When the service connection is lost, the service is bound again with the same
			// connection object, so this callback can fire again for the new binding.
			Log.e("绑定服务", "绑定服务");
			Intent intents = new Intent(PJMainActivity.this,
					PJMainActivityservice.class);
			bindService(intents, con, BIND_AUTO_CREATE);
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {

		}
	};

	/**
	 * 设置状态栏透明
	 */
	@TargetApi(19)
	private void setTranslucentStatus(boolean on) {
		// OR sets the translucent-status bit and AND with its complement clears it, leaving the
		// other window flags unchanged.
		Window win = getWindow();
		WindowManager.LayoutParams winParams = win.getAttributes();
		final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		if (on) {
			winParams.flags |= bits;
		} else {
			winParams.flags &= ~bits;
		}
		win.setAttributes(winParams);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//透明状态栏
		initWindow();
		setContentView(R.layout.activity_main);
		//状态栏设置成无色
		StatusBarUtil.setTranslucent(this);
		initview();
		// 注册定位
		PermissionUtils.getPermission().getPosition(PJMainActivity.this,
				56789);

		// The location request started just above uses request code 56789, which
		// onRequestPermissionsResult handles.
		registerMessageReceiver(); // used for receive msg
		addmsgListener();

		intents = new Intent(PJMainActivity.this, PJMainActivityservice.class);
		bindService(intents, con, BIND_AUTO_CREATE);

		// The "isOk?" flag in this file records whether storage permission was granted; it is
		// written in onResume and in the permission callback.
		sharedPreferences = getSharedPreferences("MobileRemoteMedical",
				Context.MODE_PRIVATE);
		editor11 = sharedPreferences.edit();


		// 极光
		JPushInterface.resumePush(getApplicationContext());

		Resources res = getResources(); // Resource object to get Drawables
		// Tabs are added in index order 0 to 4. Their tags are the Chinese labels that
		// linearListener passes to setCurrentTabByTag, so those strings must match.
		tabHost = getTabHost(); // The activity TabHost
		TabHost.TabSpec spec; // Resusable TabSpec for each tab
		Intent intent; // Reusable Intent for each tab

		// 首页选项卡
		intent = new Intent().setClass(PJMainActivity.this,
				HXPHomeFragment.class);
		spec = tabHost
				.newTabSpec("首页")
				.setIndicator("首页",
						res.getDrawable(R.drawable.icon_home_on))
				.setContent(intent);
		tabHost.addTab(spec);

		// 附近选项卡
		intent = new Intent().setClass(PJMainActivity.this,
				BYHNearbyFragment.class);
		spec = tabHost
				.newTabSpec("附近")
				.setIndicator("附近",
						res.getDrawable(R.drawable.icon_nearby_off))
				.setContent(intent);
		tabHost.addTab(spec);

		// 发布选项卡
		intent = new Intent().setClass(PJMainActivity.this,
				HXPPublishFragment.class);
		spec = tabHost
				.newTabSpec("发布")
				.setIndicator("发布",
						res.getDrawable(R.drawable.icon_publish_off))
				.setContent(intent);
		tabHost.addTab(spec);

		// 消息选项卡
		intent = new Intent().setClass(PJMainActivity.this,
				PJMessageFragmentCopy.class);
		spec = tabHost
				.newTabSpec("消息")
				.setIndicator("消息",
						res.getDrawable(R.drawable.icon_message_off))
				.setContent(intent);
		tabHost.addTab(spec);

		// 我的选项卡
		intent = new Intent().setClass(PJMainActivity.this,
				BYHMeActivity.class);
		spec = tabHost
				.newTabSpec("我的")
				.setIndicator("我的", res.getDrawable(R.drawable.icon_my_off))
				.setContent(intent);
		tabHost.addTab(spec);

		// 获取实例
		linear_home = (LinearLayout) findViewById(R.id.liner_home);
		linear_near = (LinearLayout) findViewById(R.id.liner_near);
		linear_publish = (LinearLayout) findViewById(R.id.liner_publish);
		linear_message = (LinearLayout) findViewById(R.id.liner_message);
		linear_my = (LinearLayout) findViewById(R.id.liner_my);

		// Start on the home tab and highlight its bar item, since setColor is the only thing that
		// changes the bar's look.
		tabHost.setCurrentTab(0);
		setColor(0);
		// 添加标签，并设置标签响应事件
		linear_home.setTag(1);
		// View tags run from 1 to 5, one higher than the tab index; linearListener converts them
		// back.
		linear_near.setTag(2);
		linear_publish.setTag(3);
		linear_message.setTag(4);
		linear_my.setTag(5);

		// Each layout gets its own listener instance, but they behave the same because the action
		// is chosen from the clicked view's tag.
		linear_home.setOnClickListener(new linearListener());
		linear_near.setOnClickListener(new linearListener());
		linear_publish.setOnClickListener(new linearListener());
		linear_message.setOnClickListener(new linearListener());
		linear_my.setOnClickListener(new linearListener());
	}

	public void initWindow() {
		//适配android 4.4及以上
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			SystemBarTintManager tintManager = new SystemBarTintManager(this);
			// 设置一个颜色给系统栏
			tintManager.setStatusBarTintColor(0xff0D9D54);
			// 激活状态栏
			tintManager.setStatusBarTintEnabled(true);
		}
		//如果需要内容紧贴着StatusBar
		//应该在对应的xml布局文件中，设置根布局fitsSystemWindows=true。
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	// 监测收到消息的监听器
	private void addmsgListener() {
		// For each batch, a new list keeps only text messages whose body contains the sign-up
		// phrase. Message 4 is sent even when nothing matched; the handler checks the size. For
		// example, a batch of three text messages with one match gives a list of size 1 and one
		// notification.
		msgListener = new EMMessageListener() {

			@Override
			public void onMessageReceived(List<EMMessage> messages) {
				// 收到消息
				messageList = new ArrayList<EMMessage>();
				for (EMMessage msg : messages) {
					if (msg.getType().equals(EMMessage.Type.TXT)) {
						Log.e("获取记录", msg.getBody().toString());
						if (msg.getBody().toString().contains("你收到了一条报名信息")) {
							// 有报名信息
							messageList.add(msg);
						}
					}

				}
				myhandler.sendEmptyMessage(4);
			}

			@Override
			public void onCmdMessageReceived(List<EMMessage> messages) {
				// 收到透传消息
			}

			@Override
			public void onMessageReadAckReceived(List<EMMessage> messages) {
				// 收到已读回执
			}

			@Override
			public void onMessageDeliveryAckReceived(List<EMMessage> message) {
				// 收到已送达回执
			}

			@Override
			public void onMessageChanged(EMMessage message, Object change) {
				// 消息状态变动
			}
		};

		// The same listener instance is removed in onDestroy through the msgListener field.
		EMClient.getInstance().chatManager().addMessageListener(msgListener);
	}

	private void initview() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;
		// A new update receiver is registered on every resume and unregistered in onPause, so
		// registrations stay paired.
		registerBroadcast();
		// Without storage permission it asks for it with code 56785 and skips the update check
		// this time. Otherwise it records the grant, fetches update info, and passes the result,
		// cast to HXPUpdateInformation, to checkUpdate.
		if (ActivityCompat.checkSelfPermission(PJMainActivity.this,
				Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			PermissionUtils.getPermission().getSD(PJMainActivity.this,
					56785);
		} else {
			editor11.putBoolean("isOk?", true);
			editor11.commit();
			HXPHttpServer server = new HXPHttpServer();
			server.getUpdateinfo(new HXPGetresultinfo() {
				@Override
				public void getResultInfo(Object result) {
					HXPUpdateManager hxpUpdateManager = new HXPUpdateManager(
							PJMainActivity.this);
					hxpUpdateManager.checkUpdate((HXPUpdateInformation) result);
				}
			});
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// 56785 is the storage request from onResume, and 56789 is the location request from
		// onCreate. An empty grantResults array, as when the request is cancelled, counts as a
		// denial.
		switch (requestCode) {
			case 56785:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
					editor11.putBoolean("isOk?", true);
					editor11.commit();
				} else {
					editor11.putBoolean("isOk?", false);
					editor11.commit();
					Toast.makeText(this, "需要授权相关功能，请授权后重试", Toast.LENGTH_SHORT).show();
				}
				break;
			case 56789:
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					// A grant here is stored as "isok?", with a lowercase k, in the separate
					// "wymcode_1" preferences, and then the update check runs the same way as in
					// onResume.
					SharedPreferences sharedPreferencess = getSharedPreferences(
							"wymcode_1", Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = sharedPreferencess.edit();
					editor.putBoolean("isok?", true);
					editor.commit();
					HXPHttpServer server = new HXPHttpServer();
					server.getUpdateinfo(new HXPGetresultinfo() {
						@Override
						public void getResultInfo(Object result) {
							HXPUpdateManager hxpUpdateManager = new HXPUpdateManager(
									PJMainActivity.this);
							hxpUpdateManager
									.checkUpdate((HXPUpdateInformation) result);
						}
					});
				} else {
					Toast.makeText(this, "拒绝授权会导致部分功能不能使用，请开启权限",
							Toast.LENGTH_SHORT).show();
				}
				break;
		}
	}

	/**
	 * 监听返回键的按下事件
	 *
	 * @param event
	 * @return
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the back key's down events are consumed here. The first press moves the count from
		// 0 to 1 and shows a toast; a second press within 3000 ms moves it from 1 to 2 and
		// finishes the activity. The back key's up events and all other keys go to the superclass.
		boolean returnValue = false;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				switch (keyBackClickCount++) {
					case 0:
						Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								keyBackClickCount = 0;
							}
						}, 3000);
						break;
					case 1:
						finish();
						break;
				}
				returnValue = true;
			} else {
				returnValue = super.dispatchKeyEvent(event);
			}
		} else {
			returnValue = super.dispatchKeyEvent(event);
		}
		return returnValue;
	}

	// 注册 接收升级广播
	private void registerBroadcast() {
		// Each call creates a new receiver for the "hexiangpeng" action and replaces the field, so
		// unRegisterBroadcast always targets the most recent one.
		mUpdateReceiver = new HXPUpdateReceiver(false);
		mIntentFilter = new IntentFilter("hexiangpeng");
		registerReceiver(mUpdateReceiver, mIntentFilter);
	}

	// 取消注册
	private void unRegisterBroadcast() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; the exception is printed and not rethrown, so pause and destroy can both
		// call this.
		try {
			unregisterReceiver(mUpdateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		unRegisterBroadcast();
		// 极光
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
	}

	@Override
	protected void onDestroy() {

		// Pairs with the bindService call in onCreate.
		unbindService(con);

		// The push message receiver registered in onCreate is released here.
		if (mMessageReceiver != null) {
			unregisterReceiver(mMessageReceiver);
		}
		super.onDestroy();
		unRegisterBroadcast();

		// 极光
		if (myReceiver != null) {
			unregisterReceiver(myReceiver);
		}
		// Removes the chat listener added in addmsgListener, then logs out of the chat client.
		EMClient.getInstance().chatManager().removeMessageListener(msgListener);
		// 将环信退出了再说吧
		EMClient.getInstance().logout(true);

	}

	private void goGuestureUnlock() {

		// Opens the gesture-lock check only when the application reports that the gesture lock is
		// turned on.
		if (MyApplication.getInstance().getGestureLock()) {
			Intent intent = new Intent(this, PJCheckoutGestureLockActivity.class);
			startActivity(intent);
		}
	}

	/**
	 * 点击两次 退出程序
	 */

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// mExitTime starts at 0, so the first press always shows the toast and stores the
			// time. A second press within 2000 ms logs out of chat and finishes.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {
				Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();
			} else {
				EMClient.getInstance().logout(true);
				finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void setColor(int id) {
		// Walks the four bar arrays in parallel by tab position. Position id gets the tab_color
		// text and its "on" image; every other position gets the default colour and its "off"
		// image. setColor(2) highlights only the publish item, and an id outside 0 to 4 leaves
		// every item off.
		Resources resource = this.getBaseContext().getResources();
		for (int i = 0; i < tabbarText.length; i++) {

			TextView text = (TextView) findViewById(tabbarText[i]);
			ImageView img = (ImageView) findViewById(tabbarImage[i]);
			// The stream and drawable created here are never used.
			InputStream is = resource.openRawResource(Image[i]);
			@SuppressWarnings("deprecation")
			BitmapDrawable bmpDraw = new BitmapDrawable(is);
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			if (i == id) {
				ColorStateList csl = resource.getColorStateList(R.color.tab_color);
				text.setTextColor(csl);
				img.setImageResource(ImageSelect[i]);
			} else {
				ColorStateList csl = resource
						.getColorStateList(R.color.tabbar_defaultcolor);
				text.setTextColor(csl);
				img.setImageResource(Image[i]);
			}

		}
	}

	private final class linearListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {// 重写onClick事件
			// The tag is an Integer set in onCreate and unboxed here. Tags 1 to 5 select tabs 0 to
			// 4 both by index and by tag, and any other value does nothing.
			final int i = (Integer) v.getTag();
			switch (i) {

				case 1:// 首页
					tabHost.setCurrentTab(0);
					tabHost.setCurrentTabByTag("首页");
					setColor(0);
					break;
				case 2:// 附近
					setColor(1);
					tabHost.setCurrentTab(1);
					tabHost.setCurrentTabByTag("附近");
					break;
				case 3:// 发布
					setColor(2);
					tabHost.setCurrentTab(2);
					tabHost.setCurrentTabByTag("发布");
					break;
				case 4:// 消息
					setColor(3);
					tabHost.setCurrentTab(3);
					tabHost.setCurrentTabByTag("消息");
					break;
				case 5://我的
					setColor(4);
					tabHost.setCurrentTab(4);
					tabHost.setCurrentTabByTag("我的");
					break;

			}
		}
	}

	// for receive customer msg from jpush server
	private MessageReceiver mMessageReceiver;
	/**
	 * Action string matched by the filter in registerMessageReceiver; the KEY constants below name
	 * the intent extras read in onReceive.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.melronix.yr.server.MESSAGE_RECEIVED_ACTION";
	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";

	public void registerMessageReceiver() {
		mMessageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		// The receiver is registered at the highest priority for this action only and kept in
		// mMessageReceiver so onDestroy can unregister it.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);

		registerReceiver(mMessageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			Log.e("recive intent", intent.getAction());
			// Intents with any other action are only logged.
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String messge = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
			}
		}

	}

	// 有关于环信的
	List<EMMessage> messageList;
	/**
	 * Kept so that onDestroy removes the same listener instance it registered.
	 */
	private EMMessageListener msgListener;
}
