/*
 * Shows one of four fixed web pages in a full-screen WebView, picked by an integer extra, with a
 * matching top-bar title. The WebView is set up in initView before any page loads, and it follows
 * the activity's pause and destroy lifecycle.
 */
package com.melronix.yr.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

public class BYHViewPagerActivity extends PJTopActivity{

	private WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_viewpager_webview);
		initView();
		Intent intent = getIntent();
		// The extra defaults to 0, so a launch without it shows the first page; a value outside 0
		// to 3 loads nothing and sets no title.
		int i = intent.getIntExtra("webviewurl", 0);
		if (i == 0) {
			initTopbar("公司简介");
			webView.loadUrl("http://a1.rabbitpre.com/m/mMnAbiM?lc=1&sui=3VnSD4Qj&from=timeline&isappinstalled=0#from=share");
		} else if (i == 1) {
			initTopbar("情意中秋");
			webView.loadUrl("http://a3.rabbitpre.com/m/ziqUrqi?lc=5&sui=4uLWa3ad&from=timeline&isappinstalled=0#from=share");
		} else if (i == 2) {
			initTopbar("马云语录");
			webView.loadUrl("http://mp.weixin.qq.com/s?__biz=MzIxOTUyMjMwNw==&mid=2247483946&idx=2&sn=5966e241cbcba417a6c0f1ef9df78f09&scene=0#wechat_redirect");
		}else if (i == 3) {
			initTopbar("快递配送流程");
			webView.loadUrl("http://www.service-site.example:3000/declaration/detials?id=5");
		}
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the activity rather than stepping back through the WebView's page history.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void initView() {
		webView = (WebView) findViewById(R.id.viewpager_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// Returning true after loadUrl keeps every followed link inside this WebView instead of
		// handing it to another app.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
	}
	
	@Override
	protected void onPause() {
		webView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		webView.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the activity's own teardown, so no page keeps running
		// once the screen is gone.
		webView.destroy();
	}
	
	
	
}
