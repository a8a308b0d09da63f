/*
 * Opens a web page inside the app, titled by the "TEXT" extra and loading the "URL" extra. Links
 * tapped in the page open in the same WebView. The back key steps back through WebView history
 * before leaving the screen. The WebView is paused, resumed and destroyed along with the activity.
 */
package com.melronix.yr.myfragment.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melronix.yr.R;
import com.melronix.yr.view.PJTopActivity;

/**
 * 网页界面（关于我们、帮助、用户协议、开店必知、订单日程…）：标题取 "TEXT"，网页取 "URL"
 */
public class PJMyFragmentDetailsAboutActivity extends PJTopActivity {

    private WebView webView;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_webview);
        Intent intent = getIntent();
        initTopbar(intent.getStringExtra("TEXT"));
        webView = (WebView) findViewById(R.id.about_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // 页面里的链接也在本界面打开
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the url here and returning true keeps navigation inside this WebView
                // instead of handing it to an outside browser, and each new page joins the history
                // that onKeyDown walks back through.
                view.loadUrl(url);
                return true;
            }
        });
        String url = intent.getStringExtra("URL");
        // Without a URL extra, the screen still opens with an empty WebView.
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先退回上一页网页
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Once the WebView has no earlier page, back falls through to the superclass handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // The WebView is paused before the activity's own pause, and resumed after it in onResume,
        // mirroring the lifecycle order.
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
        // The WebView is destroyed last, after the superclass teardown, and is not used again.
        webView.destroy();
    }
}
