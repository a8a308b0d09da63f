// Stand-in for AMap's location SDK (com.amap.api:location), which positions the device from its Wi-Fi and cell scans
// through AMap's own positioning service in a private protocol: neither that service nor the device's radios can be had.
// The client listens to Android's LocationManager instead, on the providers that its mode implies (network for
// Battery_Saving, gps for Device_Sensors, both for Hight_Accuracy), starting with the newest position the device already
// knows. Each fix gets its address, city and city code from one reverse-geocode call to AMap's web service
// (POST http://restapi.amap.com/v3/geocode/regeo, through the proxy setting) on a worker thread; the listener is called
// on the main thread.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

/**
 * startLocation first stops any earlier run and captures the option set at that moment, so
 * setLocationOption only affects the next start. Each accepted fix, including the newest
 * last-known one fed in directly, goes to geocode, which always reports through deliver. onDestroy
 * clears the listener, so any results still in flight are dropped.
 */
public class AMapLocationClient {

    private static final String REGEO = "http://restapi.amap.com/v3/geocode/regeo";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    // 正在听 LocationManager 时的监听器
    private LocationListener updates;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** 开始定位: 没有定位权限 (gps 要精确定位权限) 时给出错误 12 */
    public void startLocation() {
        stopLocation();
        final AMapLocationClientOption started = option;
        List<String> providers = Arrays.asList(started.mode.providers);
        if (!granted(Manifest.permission.ACCESS_FINE_LOCATION) && (providers.contains(LocationManager.GPS_PROVIDER)
                || !granted(Manifest.permission.ACCESS_COARSE_LOCATION))) {
            AMapLocation error = new AMapLocation(new Location(""));
            error.errorCode = 12;
            error.errorInfo = "缺少定位权限";
            deliver(error);
            return;
        }
        updates = new LocationListener() {
            @Override
            public void onLocationChanged(Location fix) {
                if (fix.isFromMockProvider() && !started.mockEnable) {
                    return;
                }
                if (started.onceLocation) {
                    stopLocation();
                }
                geocode(fix, (int) started.httpTimeOut);
            }
        };
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location known = null;
        for (String provider : providers) {
            manager.requestLocationUpdates(provider, started.interval, 0, updates, Looper.getMainLooper());
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (known == null || last.getTime() > known.getTime())) {
                known = last;
            }
        }
        if (known != null) {
            updates.onLocationChanged(known);
        }
    }

    public void stopLocation() {
        if (updates != null) {
            ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(updates);
            updates = null;
        }
    }

    /** 停止定位, 之后不再回调 */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private boolean granted(String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** 在工作线程上为这个位置做一次逆地理编码; 请求失败时给出错误 4 */
    private void geocode(final Location fix, final int timeout) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Latitude and longitude come from LocationManager unchanged, whereas AMap's SDK
                // reports GCJ-02 coordinates inside mainland China.
                AMapLocation location = new AMapLocation(fix);
                try {
                    HttpURLConnection http = (HttpURLConnection) new URL(REGEO).openConnection();
                    http.setConnectTimeout(timeout);
                    http.setReadTimeout(timeout);
                    http.setRequestMethod("POST");
                    http.setDoOutput(true);
                    http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    OutputStream out = http.getOutputStream();
                    out.write(("location=" + fix.getLongitude() + "," + fix.getLatitude()).getBytes("UTF-8"));
                    out.close();
                    InputStream in = http.getInputStream();
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                    in.close();
                    JSONObject regeocode = JSON.parseObject(body.toString("UTF-8")).getJSONObject("regeocode");
                    JSONObject component = regeocode.getJSONObject("addressComponent");
                    location.address = regeocode.getString("formatted_address");
                    location.city = component.getString("city");
                    location.cityCode = component.getString("citycode");
                } catch (Exception e) {
                    location.errorCode = 4;
                    location.errorInfo = "逆地理编码失败: " + e;
                }
                deliver(location);
            }
        }, "amap-location");
        thread.setDaemon(true);
        thread.start();
    }

    private void deliver(final AMapLocation location) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }
}
