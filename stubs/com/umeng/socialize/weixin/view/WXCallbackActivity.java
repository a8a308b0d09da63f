// Stand-in for Umeng share's WXCallbackActivity: the WeChat callback screen; no WeChat client calls it here.
package com.umeng.socialize.weixin.view;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
