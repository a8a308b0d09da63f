/*
 * Shows an AMap map centred on the location that MyApplication currently holds, with a marker
 * titled with its address. When the launching intent sets isHaveMissionAdd, it also shows a red
 * mission marker, the straight-line distance, and a camera fitted to both points. Every lifecycle
 * callback is forwarded to the MapView so the map keeps pace with the activity.
 */
package com.melronix.yr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.PJTopActivity;

/**
 * 导航地图：以我的当前位置为中心；有任务地址（isHaveMissionAdd，lat/lng）时再标出任务地点和直线距离
 */
public class BYHNavigationActivity extends PJTopActivity {

    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        initTopbar("导航");
        mapView = (MapView) findViewById(R.id.navigation_mapview);
        // The MapView has to get its onCreate call, with the saved state, before getMap is used on
        // the next line.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.getUiSettings().setCompassEnabled(true); //显示指南针
        aMap.getUiSettings().setScaleControlsEnabled(true);

        final LatLng myLatLng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
        aMap.addMarker(new MarkerOptions().position(myLatLng)
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.location))
                .title("我的位置").snippet(MyApplication.getInstance().getAddress()));
        // This first camera sits on my position at zoom 16; with a mission address, the loaded
        // callback below replaces it.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(myLatLng, 16));

        Intent intent = getIntent();
        if (intent.getBooleanExtra("isHaveMissionAdd", false)) {
            // A missing lat or lng extra defaults to 0, so the target marker would then sit at
            // 0,0.
            final LatLng targetLatLng = new LatLng(intent.getDoubleExtra("lat", 0), intent.getDoubleExtra("lng", 0));
            aMap.addMarker(new MarkerOptions().position(targetLatLng)
                    .icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_RED))
                    .title("任务地点"));
            // This is the straight-line distance between the two points, not a route length.
            float meters = AMapUtils.calculateLineDistance(myLatLng, targetLatLng);
            TextView distance = (TextView) findViewById(R.id.navigation_distance);
            // For example, 1260 m becomes 1.26 and shows as "约 1.3 公里". 987.6 m is below the
            // branch and the int cast truncates it to "987 米".
            if (meters >= 1000) {
                distance.setText(String.format("距任务地点约 %.1f 公里", meters / 1000));
            } else {
                distance.setText("距任务地点约 " + (int) meters + " 米");
            }
            distance.setVisibility(View.VISIBLE);
            // 地图加载好后把我的位置和任务地点都放进视野
            aMap.setOnMapLoadedListener(new AMap.OnMapLoadedListener() {
                @Override
                public void onMapLoaded() {
                    LatLngBounds bounds = new LatLngBounds.Builder().include(myLatLng).include(targetLatLng).build();
                    // The 100 px padding keeps both markers away from the map edges after the
                    // camera fits the bounds.
                    aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                }
            });
        }
    }

    /**
     * The resume, pause, save and destroy overrides each call super first and then the same method
     * on mapView.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
