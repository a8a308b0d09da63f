/*
 * Static helpers over the default SharedPreferences: pattern strings under a key the caller gives,
 * and a login flag under loginKey. Writes use commit, which saves before returning.
 */
package com.melronix.yr.gesturelock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * 手势SharedPreferences保存/取出工具
 * 
 */
public class PJLockPatternUtils {
	// 存取key
	public static String loginKey = "login_key";

	/**
	 * 保存手势密码
	 */
	public static void saveLockPattern(Context context, String key, String locks) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();// 获取编辑器
		edit.putString(key, locks);
		edit.commit();
	}

	/**
	 * 取得保存的手势密码
	 */
	public static String getLockPattern(Context context, String key) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// 取得保存的手势密码，没有默认为null
		return sp.getString(key, null);
	}

	/**
	 * 记录是否登陆
	 */
	public static void setLogin(Context context, boolean isLogin) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		SharedPreferences.Editor edit = sp.edit();
		edit.putBoolean(loginKey, isLogin);
		edit.commit();
	}

	/**
	 * 是否登陆
	 */
	public static boolean isLogin(Context context) {
		SharedPreferences sp = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Gives false when the flag was never written.
		return sp.getBoolean(loginKey, false);
	}
}
