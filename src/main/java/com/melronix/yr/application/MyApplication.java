/*
 * Holds app-wide state in memory for the whole process: one shared HttpUtils, the encrypted login
 * result and profile flags, location and city choices, and the gesture-lock state. onCreate stores
 * the instance in a static field and builds the HttpUtils, so getInstance and getHttpUtils return
 * null if called before it runs. Login and location values live only in fields and are lost when
 * the process ends. Only the trajectory switch goes to default SharedPreferences, and the lock
 * pattern is read through PJLockPatternUtils.
 */
package com.melronix.yr.application;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.lidroid.xutils.HttpUtils;
import com.melronix.yr.gesturelock.PJLockPatternUtils;
import com.melronix.yr.login.PJConstants;

/**
 * 全局Application：共用的网络请求、登录信息、定位与城市、手势锁状态
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    // 共用的网络请求
    private HttpUtils httpUtils;

    // 登录信息（登录成功后写入，只在内存中）
    private String result = "";// 加密后的 "userid:token"，作为参数 c 拼进URL
    private String userId = "";
    private String statusCode;
    private boolean openShop;
    private boolean authRealname;
    private boolean authSkill;
    private String shopId;

    // 定位信息
    private double lat;
    private double lng;
    private String address = "";
    private String choosedLocation = "";
    private String cityCode;
    private String cityName;
    private String cityCodeLocal;
    private String cityNameLocal;
    private boolean changedCity;

    // 手势锁：启动时处于锁定状态，校验通过后解除
    private boolean locked = true;
    /**
     * Preference key shared by the trajectory getter and setter.
     */
    private static final String GESTURE_TRAJECTORY = "gesture_trajectory";

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        httpUtils = new HttpUtils();
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public HttpUtils getHttpUtils() {
        return httpUtils;
    }

    /*
     * 登录信息
     */
    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        // Null becomes "" so callers can append the result to a URL without a null check;
        // setUserId, by contrast, stores null as given.
        this.result = result == null ? "" : result;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId_2() {
        return userId;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public boolean isOpenShop() {
        return openShop;
    }

    public void setOpenShop(boolean openShop) {
        this.openShop = openShop;
    }

    public boolean isAuthRealname() {
        return authRealname;
    }

    public void setAuthRealname(boolean authRealname) {
        this.authRealname = authRealname;
    }

    public void setAuthSkill(boolean authSkill) {
        this.authSkill = authSkill;
    }

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /*
     * 定位与城市
     */
    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getChoosedLocation() {
        return choosedLocation;
    }

    public void setChoosedLocation(String choosedLocation) {
        // Same null-to-empty rule as setResult.
        this.choosedLocation = choosedLocation == null ? "" : choosedLocation;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCodeLocal() {
        return cityCodeLocal;
    }

    public void setCityCodeLocal(String cityCodeLocal) {
        this.cityCodeLocal = cityCodeLocal;
    }

    public String getCityNameLocal() {
        return cityNameLocal;
    }

    public void setCityNameLocal(String cityNameLocal) {
        this.cityNameLocal = cityNameLocal;
    }

    public boolean isChangedCity() {
        return changedCity;
    }

    public void setChangedCity(boolean changedCity) {
        this.changedCity = changedCity;
    }

    /*
     * 手势锁
     */
    // 设置了手势密码且还没有解锁时为true
    public boolean getGestureLock() {
        // Both conditions must hold. After unlock() this stays false for the rest of the process,
        // and with no stored pattern (null or empty) it is false even while locked. Example: a
        // fresh start with a saved pattern gives true, and the same start with none gives false.
        return locked && !TextUtils.isEmpty(PJLockPatternUtils.getLockPattern(this, PJConstants.GESTURE_KEY));
    }

    // 解除锁定状态
    public void unlock() {
        // Nothing in this class sets locked back to true, so once cleared it stays cleared until
        // the process restarts.
        locked = false;
    }

    // 是否显示手势路径
    public boolean getGesturesTrajectory() {
        // Reads false when the key was never written.
        return PreferenceManager.getDefaultSharedPreferences(this)
                .getBoolean(GESTURE_TRAJECTORY, false);
    }

    public void setGesturesTrajectory(boolean show) {
        SharedPreferences.Editor edit = PreferenceManager
                .getDefaultSharedPreferences(this).edit();
        edit.putBoolean(GESTURE_TRAJECTORY, show);
        // commit() writes synchronously on the calling thread.
        edit.commit();
    }
}
