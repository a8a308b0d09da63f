// Part of the stand-in for AMap's location SDK (see AMapLocationClient): the listener of a client's results.
package com.amap.api.location;

public interface AMapLocationListener {

    void onLocationChanged(AMapLocation location);
}
