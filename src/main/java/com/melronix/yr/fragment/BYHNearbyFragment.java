/*
 * Shows one of three lists in a single container (nearby orders, nearby service providers, and
 * nearby results fetched from the web) under a header that displays the current address. onCreate
 * binds the views and click handlers, recovers any fragments already held by the fragment manager
 * by tag, starts repeating location updates, and then shows the orders list. Each tab click
 * recolours the three buttons and calls one initFragment method, which adds its fragment only the
 * first time, hides all of them and shows its own. Location fixes write the trimmed address and
 * the coordinates into the shared MyApplication state. onResume lets a non-empty chosen location
 * from that same state replace the address shown.
 */
package com.melronix.yr.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.melronix.yr.R;
import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.application.MyApplication;

/**
 * Registers itself as the location listener, so fixes from the client built in getLocation arrive
 * in onLocationChanged.
 */
public class BYHNearbyFragment extends FragmentActivity implements AMapLocationListener {

    private Button nearbyOrder, nearbyServicerA, nearbyServicerB;
    private TextView address;
    private ImageView arrowDown;

    /**
     * These three stay null until they are found by tag or created. hideFragment and the
     * initFragment methods treat null as meaning the fragment is not yet in the container.
     */
    HXPNearRequire require;
    BYHSYClassifyFjfwsFragment services;
    BYHWebCrawlingServicerFragment webCrawlingServicerFragment;
    private Context context;
    public AMapLocationClient gdLocationClient = null;// 高德地图客户端
    /**
     * Stays true only until the first successful fix, which seeds oldLat and oldLng.
     */
    private boolean isFirstGetLocation = true;
    private double oldLat, oldLng;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_nearby);
        context = this;

        initView();
        initListener();
        FragmentManager fm = getSupportFragmentManager();
        // Looking each fragment up by the same tag used in transaction.add means fragments the
        // manager still holds are reused, and no second copy is added to frame_container.
        require = (HXPNearRequire) fm.findFragmentByTag("require");
        services = (BYHSYClassifyFjfwsFragment) fm.findFragmentByTag("services");
        webCrawlingServicerFragment = (BYHWebCrawlingServicerFragment) fm.findFragmentByTag("webCrawling");
        if (require != null) {
            // initFragment1 calls setFm only on a newly created fragment, so a recovered one is
            // given the manager here.
            require.setFm(fm);
        }
        // This creates gdLocationClient, which onResume calls stopLocation on without a null
        // check. onCreate runs first, so the client exists by then.
        getLocation();  //定位
        initFragment1();
    }

    private void initFragment1() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The fragment is created and added once. Later tab clicks only hide and show it.
        if (require == null) {
            //附近的订单
            require = new HXPNearRequire();
            require.setFm(fm);
            transaction.add(R.id.frame_container, require, "require");
        }
        // All added fragments are hidden first. The show that follows in the same transaction is
        // applied after the hide, so only the chosen fragment ends up visible.
        hideFragment(transaction);
        transaction.show(require);
        transaction.commit();
    }

    private void initFragment2() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (services == null) {
            //附近的服务商
            services = BYHSYClassifyFjfwsFragment.newInstance("0");
            transaction.add(R.id.frame_container, services, "services");
        }
        hideFragment(transaction);
        transaction.show(services);
        transaction.commit();
    }

    private void initFragment3() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (webCrawlingServicerFragment == null) {
            //网络上抓取的附近
            webCrawlingServicerFragment = BYHWebCrawlingServicerFragment.newInstance("50");
            transaction.add(R.id.frame_container, webCrawlingServicerFragment, "webCrawling");
        }
        hideFragment(transaction);
        transaction.show(webCrawlingServicerFragment);
        transaction.commit();
    }

    @Override
    public void onResume() {
        // An empty string means no location has been chosen. Otherwise updates are stopped so that
        // later fixes do not overwrite the chosen address in the header.
        if (!MyApplication.getInstance().getChoosedLocation().equals("")) {
            gdLocationClient.stopLocation();
            address.setText(MyApplication.getInstance().getChoosedLocation());
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The client is stopped before onDestroy releases it.
        if (gdLocationClient != null) {
            gdLocationClient.stopLocation();
            gdLocationClient.onDestroy();
        }
        super.onDestroy();
    }

    private void initListener() {
        //附近的订单
        nearbyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three tab handlers gives the selected button green text and the
                // button_publish background, and gives the other two grey text and the grey
                // background, before switching fragments.
                nearbyOrder.setTextColor(Color.parseColor("#39b777"));
                nearbyOrder.setBackgroundResource(R.drawable.button_publish);
                nearbyServicerA.setTextColor(Color.parseColor("#cccccc"));
                nearbyServicerA.setBackgroundResource(R.drawable.button_publish_gray);
                nearbyServicerB.setTextColor(Color.parseColor("#cccccc"));
                nearbyServicerB.setBackgroundResource(R.drawable.button_publish_gray);

                initFragment1();
            }
        });
        //附近的服务商
        nearbyServicerA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nearbyOrder.setTextColor(Color.parseColor("#cccccc"));
                nearbyOrder.setBackgroundResource(R.drawable.button_publish_gray);
                nearbyServicerA.setTextColor(Color.parseColor("#39b777"));
                nearbyServicerA.setBackgroundResource(R.drawable.button_publish);
                nearbyServicerB.setTextColor(Color.parseColor("#cccccc"));
                nearbyServicerB.setBackgroundResource(R.drawable.button_publish_gray);

                initFragment2();
            }
        });

        //在网络上抓取
        nearbyServicerB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nearbyOrder.setTextColor(Color.parseColor("#cccccc"));
                nearbyOrder.setBackgroundResource(R.drawable.button_publish_gray);
                nearbyServicerA.setTextColor(Color.parseColor("#cccccc"));
                nearbyServicerA.setBackgroundResource(R.drawable.button_publish_gray);
                nearbyServicerB.setTextColor(Color.parseColor("#39b777"));
                nearbyServicerB.setBackgroundResource(R.drawable.button_publish);

                initFragment3();
            }
        });
        //修改地址
        address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The address text and the arrow both open the location chooser with isNeedSave
                // set to true. The header then picks up a chosen location in onResume.
                Intent intent = new Intent(context, BYHChooseLocationActivity.class);
                intent.putExtra("isNeedSave", true);
                startActivity(intent);
            }
        });
        //修改地址
        arrowDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BYHChooseLocationActivity.class);
                intent.putExtra("isNeedSave", true);
                startActivity(intent);
            }
        });
    }


    private void hideFragment(FragmentTransaction transaction) {
        // Null checks are needed because fragments are created only when their tab is first
        // selected, so a transaction may hide fewer than three.
        if (require != null) {
            transaction.hide(require);
        }
        if (services != null) {
            transaction.hide(services);
        }
        if (webCrawlingServicerFragment != null) {
            transaction.hide(webCrawlingServicerFragment);
        }
    }

    //定位
    private void getLocation() {
        gdLocationClient = new AMapLocationClient(MyApplication.getInstance().getApplicationContext());
        gdLocationClient.setLocationListener(this);
        AMapLocationClientOption option = new AMapLocationClientOption();
        // Uses battery-saving mode with continuous updates (setOnceLocation(false)) every 5000 ms,
        // until onResume or onDestroy stops them.
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        option.setOnceLocation(false);
        option.setInterval(5000);
        gdLocationClient.setLocationOption(option);

        gdLocationClient.startLocation();
    }


    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes that are null or carry a non-zero error code are ignored, which leaves the address
        // and coordinates unchanged.
        if (aMapLocation != null && aMapLocation.getErrorCode() == 0) {
            // Keeps only the text after the first "市". For example, "A市B路1号" becomes "B路1号". When
            // there is no "市", the full address is used. The same text is stored in MyApplication
            // and shown in the header.
            if (aMapLocation.getAddress().indexOf("市") != -1) {
                MyApplication.getInstance().setAddress(aMapLocation.getAddress().substring(aMapLocation.getAddress().indexOf("市") + 1));
                address.setText(aMapLocation.getAddress().substring(aMapLocation.getAddress().indexOf("市") + 1));
            } else {
                MyApplication.getInstance().setAddress(aMapLocation.getAddress());
                address.setText(aMapLocation.getAddress());
            }
            // The first fix copies its coordinates into oldLat and oldLng, so the distance
            // computed for it is 0. Later fixes only update the shared coordinates.
            if (isFirstGetLocation) {
                oldLat = aMapLocation.getLatitude();
                oldLng = aMapLocation.getLongitude();
                MyApplication.getInstance().setLat(aMapLocation.getLatitude());
                MyApplication.getInstance().setLng(aMapLocation.getLongitude());
                isFirstGetLocation = false;
            } else {
                MyApplication.getInstance().setLat(aMapLocation.getLatitude());
                MyApplication.getInstance().setLng(aMapLocation.getLongitude());
            }

            // Measures the straight-line distance in metres from the previous fix to this one,
            // with the cast dropping the fraction (12.7 becomes 12). The old coordinates then
            // advance, so the next call measures only the step since this fix.
            LatLng startLatlng = new LatLng(oldLat, oldLng);
            LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
            float dis = (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);
            oldLat = MyApplication.getInstance().getLat();
            oldLng = MyApplication.getInstance().getLng();
        }
    }

    private void initView() {
        // Called before initListener, which sets handlers on these fields.
        nearbyOrder = (Button) findViewById(R.id.fj_fjdd);
        nearbyServicerA = (Button) findViewById(R.id.fj_fjfwsA);
        nearbyServicerB = (Button) findViewById(R.id.fj_fjfwsB);
        address = (TextView) findViewById(R.id.fj_regionname);
        arrowDown = (ImageView) findViewById(R.id.nearby_arrowdown);
    }
}
