/*
 * An activity that takes all of its behavior from Umeng's WXCallbackActivity.
 */
package com.melronix.yr.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity{
}
