// Part of the stand-in for AMap's location SDK (see AMapLocationClient): the settings a client starts with.
package com.amap.api.location;

import android.location.LocationManager;

public class AMapLocationClientOption {

    /** 定位模式, 各自听 Android 的哪些定位来源 */
    public enum AMapLocationMode {
        Battery_Saving(LocationManager.NETWORK_PROVIDER),
        Device_Sensors(LocationManager.GPS_PROVIDER),
        Hight_Accuracy(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);

        final String[] providers;

        AMapLocationMode(String... providers) {
            this.providers = providers;
        }
    }

    AMapLocationMode mode = AMapLocationMode.Hight_Accuracy;
    boolean onceLocation;
    boolean mockEnable;
    long interval = 2000;
    long httpTimeOut = 30000;

    public void setLocationMode(AMapLocationMode mode) {
        this.mode = mode;
    }

    /** 只要一次定位: 第一个位置到了就停止 */
    public void setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
    }

    /** 两次定位之间至少隔多少毫秒 */
    public void setInterval(long interval) {
        this.interval = interval;
    }

    /** 没有 Wi-Fi 扫描可做: 不起作用 */
    public void setWifiActiveScan(boolean wifiActiveScan) {
    }

    /** 是否接受模拟定位来源给的位置, 默认不接受 */
    public void setMockEnable(boolean mockEnable) {
        this.mockEnable = mockEnable;
    }

    /** 逆地理编码一次请求的联网超时, 毫秒 */
    public void setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
    }
}
