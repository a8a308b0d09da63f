// Part of the stand-in for AMap's location SDK (see AMapLocationClient): one result, a fix of Android's
// LocationManager (latitude, longitude, provider) with the address that AMap's web service gave for it, or an error.
package com.amap.api.location;

import android.location.Location;
import android.location.LocationManager;

public class AMapLocation extends Location {

    int errorCode;
    String errorInfo = "success";
    String address = "";
    String city = "";
    String cityCode = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    /** 0 成功; 4 逆地理编码请求失败; 12 没有定位权限 */
    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    /** 定位来源: 1 GPS, 2 网络 */
    public int getLocationType() {
        return LocationManager.GPS_PROVIDER.equals(getProvider()) ? 1 : 2;
    }

    /** 完整地址: 省、市、区、街道门牌 */
    public String getAddress() {
        return address;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }
}
