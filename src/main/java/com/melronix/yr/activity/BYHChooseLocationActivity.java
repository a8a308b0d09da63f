/*
 * Lets the user pick a place on an AMap map and either hands it back to the calling screen as a
 * result (code 1, with "currentLocation", "lat" and "lng" extras) or stores it in the
 * MyApplication singleton when the "isNeedSave" extra is true. onCreate builds the map and a
 * marker at the stored coordinates, then starts a single location fix. Each fix updates the
 * singleton's lat, lng and address, redraws the marker and runs a nearby POI search that fills the
 * list. A keyword search instead puts result markers on the map. Whenever the camera stops, the
 * target is reverse geocoded and redrawn through a Handler. A list item, an info window or the
 * geo-location text ends the screen with a choice.
 */
package com.melronix.yr.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.melronix.yr.R;
import com.melronix.yr.adapter.BYHChooseLocationAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHPoiNearbyData;
import com.melronix.yr.utils.NoScrollListView;

import java.util.ArrayList;

//选择地点页面 包括的功能：1 地图功能（定位 路况  地图样式 等）
public class BYHChooseLocationActivity extends FragmentActivity implements View.OnClickListener, LocationSource, CompoundButton.OnCheckedChangeListener, PoiSearch.OnPoiSearchListener, AMap.OnMarkerClickListener, AMap.OnMarkerDragListener, AMap.OnInfoWindowClickListener, AMap.OnPOIClickListener, GeocodeSearch.OnGeocodeSearchListener, AMap.OnCameraChangeListener {
    /**
     * Backs the nearby-POI list; the adapter holds this same instance, so a position from the list
     * click indexes straight into it. Only the nearby-search branch of onPoiSearched clears and
     * refills it.
     */
    private ArrayList<BYHPoiNearbyData> poiListStrings = new ArrayList<>();
    /**
     * Built in initView over poiListStrings, so notifyDataSetChanged after the list changes is
     * enough to refresh the rows.
     */
    private BYHChooseLocationAdapter adapter = null;
    private EditText searchET = null;               //搜索区域
    private AMap aMap = null;
    private MapView mapView = null;

    public AMapLocationClient gdLocationClient = null;                //定位控制器
    private TextView searchImg, reLocation, geoLocation, currentChoosedLocation;      //搜索图标  重定位  geo位置
    private Button map_normal, map_satellite, map_night, bt_navigation;          //地图样式  导航
    private NoScrollListView listView;                 //附近poi列表

    private PoiSearch poiSearch;//周边搜索类
    private int poiType = 0;//搜索poi类型，用来区分是周边搜还是关键字搜索。0是周边搜   1是关键字搜索
    /**
     * The single "current" marker that the location callback, onPOIClick and the geocode handler
     * replace. aMap.clear() also takes it off the map, while this field still refers to it.
     */
    private Marker marker = null;//位置标记
    /**
     * Set to true only when a keyword result arrives, and nothing in this class resets it. From
     * then on onCameraChangeFinish stops reverse geocoding, so camera moves no longer clear the
     * search markers.
     */
    private boolean isSearchMode;
    /**
     * Filled from the clicked marker in onInfoWindowClick and joined as snippet + title to form
     * the chosen address.
     */
    private String titleLocation, snippetLocation;
    /**
     * True means a pick is written to MyApplication's chosen location; false means it is returned
     * through setResult(1, ...) to the caller.
     */
    private boolean isNeedSave;
    @SuppressLint("HandlerLeak")
    private Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Bundle b = msg.getData();
            String provice = b.getString("province");
            String city = b.getString("city");
            String add = b.getString("add");
            // Drops as many leading characters as the province name is long, then does the same
            // for the city. For example, "P省C市Road 8" with province "P省" and city "C市" becomes
            // "C市Road 8" and then "Road 8". The cut is only correct when the address begins with
            // that name.
            if (add.contains(provice)) {
                add = add.substring(provice.length());
            }
            if (add.contains(city)) {
                add = add.substring(city.length());
            }
            // Removes every marker, including keyword search markers, before one draggable marker
            // is drawn. Its title "当前位置" is one that onInfoWindowClick blanks, so only the trimmed
            // address is used.
            aMap.clear();
            marker = aMap.addMarker(new MarkerOptions().position(new LatLng(b.getDouble("lat"), b.getDouble("lng"))).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location))).title("当前位置").snippet(add).draggable(true));
            marker.showInfoWindow();
        }
    };
    /**
     * lat/lng are written here when the camera stops. The reverse geocode callback sends its own
     * Bundle, carrying the coordinates of the query it answers.
     */
    private Bundle b = new Bundle();
    /**
     * Written by the nearby-POI loop and by onInfoWindowClick; onInfoWindowClick reads them back
     * into the result extras.
     */
    private double mLat = 0.0, mLng = 0.0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chooselocation);
        isNeedSave = getIntent().getBooleanExtra("isNeedSave", false);
        // initView must come before getGDLocation, because the location callback uses marker, aMap
        // and geoLocation, which initView sets up.
        initView();
        initListener();
        getGDLocation();
        // 此方法必须调用
        mapView.onCreate(savedInstanceState);
        // Reads the chosen location only after initView has found currentChoosedLocation.
        setdata();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Forwards to the map view so that its state goes into the same Bundle.
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回时把当前位置作为结果返回给上一界面
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            Intent intent = new Intent();
            intent.putExtra("currentLocation", MyApplication.getInstance().getAddress());
            intent.putExtra("lat", MyApplication.getInstance().getLat());
            intent.putExtra("lng", MyApplication.getInstance().getLng());
            setResult(1, intent);
            return super.onKeyDown(keyCode, event);
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initListener() {
        // In both modes the screen closes after a tap.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //需要保存时记录选择的地址，否则把选择的地址返回到上一界面
                if (isNeedSave) {
                    // Only the POI title is stored here. The returned text below is snippet +
                    // title, for example snippet "Road 5" and title "Cafe" give "Road 5Cafe".
                    MyApplication.getInstance().setChoosedLocation(poiListStrings.get(position).getTitle());
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("currentLocation", poiListStrings.get(position).getSnippet() + poiListStrings.get(position).getTitle());
                    intent.putExtra("lat", poiListStrings.get(position).getLatLonPoint().getLatitude());
                    intent.putExtra("lng", poiListStrings.get(position).getLatLonPoint().getLongitude());
                    setResult(1, intent);
                }
                finish();
            }
        });
    }

    private void setdata() {
        //设置用户选择显示的位置
        if (MyApplication.getInstance().getChoosedLocation().equals("")) {
            currentChoosedLocation.setText(MyApplication.getInstance().getAddress());
        } else {
            currentChoosedLocation.setText(MyApplication.getInstance().getChoosedLocation());
        }
    }

    private void initView() {
        isNeedSave = getIntent().getBooleanExtra("isNeedSave", false);
        mapView = (MapView) findViewById(R.id.chooseLocation_GDmap);
        aMap = mapView.getMap();
        aMap.clear();
        aMap.setMapType(AMap.MAP_TYPE_NORMAL);//设置显示普通地图
        aMap.setTrafficEnabled(true); //显示实时交通状况
        aMap.getUiSettings().setCompassEnabled(true); //显示指南针
        aMap.setOnMarkerClickListener(this);
        aMap.setOnMarkerDragListener(this);
        aMap.setOnPOIClickListener(this);
        aMap.setOnCameraChangeListener(this);
        aMap.setOnInfoWindowClickListener(this);
        aMap.showBuildings(true);//打开3d 楼栋效果
        aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_ROTATE);
        // Before any fix arrives, the view opens at zoom 19 on whatever coordinates the singleton
        // already holds.
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng()), 19));
        // The title "我的位置" is one of the three default titles that onInfoWindowClick replaces with
        // an empty string.
        marker = aMap.addMarker(new MarkerOptions().position(new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location))).title("我的位置").snippet(MyApplication.getInstance().getAddress()).draggable(true));
        marker.showInfoWindow();//设置默认信息框显示
        // The icon font supplies the glyphs drawn by the search and relocate TextViews.
        Typeface face = Typeface.createFromAsset(getAssets(), "iconfont/iconfont.ttf");
        searchImg = (TextView) findViewById(R.id.chooseLocation_SearchImg);
        searchImg.setTypeface(face);

        reLocation = (TextView) findViewById(R.id.chooseLocation_relocation);
        reLocation.setTypeface(face);
        reLocation.setOnClickListener(this);
        map_normal = (Button) findViewById(R.id.chooseLocation_Map_Normal);
        map_satellite = (Button) findViewById(R.id.chooseLocation_Map_Satellite);
        map_night = (Button) findViewById(R.id.chooseLocation_Map_Night);
        map_normal.setOnClickListener(this);
        map_night.setOnClickListener(this);
        map_satellite.setOnClickListener(this);
        bt_navigation = (Button) findViewById(R.id.chooseLocation_Map_Navigation);
        bt_navigation.setOnClickListener(this);
        searchET = (EditText) findViewById(R.id.chooseLocation_SearchET);
        searchImg.setOnClickListener(this);
        geoLocation = (TextView) findViewById(R.id.chooseLocation_GeoLocation);
        geoLocation.setOnClickListener(this);
        currentChoosedLocation = (TextView) findViewById(R.id.chooseLocation_CurrentChoosedLocation);
        listView = (NoScrollListView) findViewById(R.id.chooseLocation_listview);
        // The adapter gets the application context rather than the activity.
        adapter = new BYHChooseLocationAdapter(MyApplication.getInstance().getApplicationContext(), poiListStrings);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        // gdLocationClient is assigned in getGDLocation, which onCreate calls, so it is set by the
        // time this runs.
        gdLocationClient.onDestroy();// 销毁定位客户端，同时销毁本地定位服务。
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Location is stopped here, and onStart and onResume do not restart it; only getGDLocation
        // starts a client.
        gdLocationClient.stopLocation();// 停止定位
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Search, map style, navigation, relocate and geo-pick are the
        // handled views.
        switch (v.getId()) {
            case R.id.chooseLocation_SearchImg://搜索按钮
                // Searches by the EditText keyword within the singleton's city code; results
                // arrive in onPoiSearched.
                doSearchQuery_key();    //根据关键字在末尾城市编码范围内搜索
                break;
            case R.id.chooseLocation_Map_Normal:
                aMap.setMapType(AMap.MAP_TYPE_NORMAL); // 矢量地图模式
                break;
            case R.id.chooseLocation_Map_Satellite:
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE); // 卫星地图模式
                break;
            case R.id.chooseLocation_Map_Night:
                aMap.setMapType(AMap.MAP_TYPE_NIGHT); // 夜景地图模式
                break;
            case R.id.chooseLocation_Map_Navigation:
                // Opens navigation with "isHaveMissionAdd" set to false.
                Intent intent = new Intent(this, BYHNavigationActivity.class);
                intent.putExtra("isHaveMissionAdd", false);
                startActivity(intent);
                break;

            case R.id.chooseLocation_relocation:
                //把视角移回当前定位位置
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng()), 19));
                break;
            case R.id.chooseLocation_GeoLocation:
                //选择当前GEO位置，关闭当前Activity
                MyApplication.getInstance().setChoosedLocation(MyApplication.getInstance().getAddress());
                if (!isNeedSave) {
                    Intent current = new Intent();
                    current.putExtra("currentLocation", MyApplication.getInstance().getAddress());
                    current.putExtra("lat", MyApplication.getInstance().getLat());
                    current.putExtra("lng", MyApplication.getInstance().getLng());
                    setResult(1, current);
                }
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

    }

    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {

    }

    @Override
    public void deactivate() {

    }


    public void getGDLocation() {
        // A new client is created on every call, including the one made after permission is
        // granted; the previous one is released first.
        if (gdLocationClient != null) {
            gdLocationClient.onDestroy();
        }
        gdLocationClient = new AMapLocationClient(getApplicationContext());
        //动态申请定位权限

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {  //没有权限
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        //设置定位回调监听器
        gdLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    // An error code of 0 marks a successful fix. Any other code is only logged,
                    // and nothing on screen changes.
                    if (amapLocation.getErrorCode() == 0) {
                        //定位成功回调信息，设置相关消息
                        amapLocation.getLocationType();//获取当前定位结果来源，如网络定位结果，详见定位类型表
                        // These coordinates are written before the marker and the nearby search
                        // read them back from the singleton.
                        MyApplication.getInstance().setLat(amapLocation.getLatitude());
                        MyApplication.getInstance().setLng(amapLocation.getLongitude());
                        if (amapLocation.getProvider().equals(LocationManager.GPS_PROVIDER)) {
                            //GPS定位结果
                        }
                        // The old marker is removed and a new one is placed at the fix. Its
                        // snippet is the address the singleton held before this fix, because
                        // setAddress runs only further down.
                        marker.destroy();
                        marker = aMap.addMarker(new MarkerOptions().position(new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location))).title("我的位置").snippet(MyApplication.getInstance().getAddress()).draggable(true));
                        //设置默认信息框显示
                        marker.showInfoWindow();
                        amapLocation.getAddress();
                        // Keeps the text after the first "市". For example "A省B市C路1号" has "市" at
                        // index 3, and substring(4) gives "C路1号". Addresses without "市" are stored
                        // whole.
                        if (amapLocation.getAddress().indexOf("市") != -1) {
                            MyApplication.getInstance().setAddress(amapLocation.getAddress().substring(amapLocation.getAddress().indexOf("市") + 1));
                            geoLocation.setText(MyApplication.getInstance().getAddress());
                        } else {
                            MyApplication.getInstance().setAddress(amapLocation.getAddress());
                            geoLocation.setText(MyApplication.getInstance().getAddress());
                        }
                        // 每当定位到位置更改时及搜索一次附近的poi信息
                        doSearchQuery_nearby();
                    } else {
                        // 显示错误信息ErrCode是错误码，errInfo是错误信息，详见错误码表。
                        Log.e("AmapError", "location Error, ErrCode:" + amapLocation.getErrorCode() + ", errInfo:" + amapLocation.getErrorInfo());
                    }
                } else {
                    Toast.makeText(BYHChooseLocationActivity.this, "网络不给力,请重新定位", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // A single fix is taken in high-accuracy mode with active Wi-Fi scanning and mock
        // locations turned off. Network requests time out after 30000 ms.
        AMapLocationClientOption gdLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        gdLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 只定位一次
        gdLocationOption.setOnceLocation(true);
        // 主动刷新wifi扫描
        gdLocationOption.setWifiActiveScan(true);
        // 不允许模拟位置
        gdLocationOption.setMockEnable(false);
        // 定位间隔 单位毫秒
        gdLocationOption.setInterval(3000);
        // 设置网络请求超时时间 单位毫秒
        gdLocationOption.setHttpTimeOut(30000);
        gdLocationClient.setLocationOption(gdLocationOption);
        // 启动定位  发送结果回调
        gdLocationClient.startLocation();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, which happens when the request is interrupted, is
                // treated as a refusal and shows the toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getGDLocation();
                    //用户同意权限,执行我们的操作
                } else {
                    //用户不同意,向用户展示该权限作用
                    Toast.makeText(BYHChooseLocationActivity.this, "授权定位后才能正常使用地图相关功能，请授权后重试", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    //根据周边搜索附近的服务地址
    protected void doSearchQuery_nearby() {
        // Only the first page, page 0, of up to 20 results is requested.
        int currentPage = 0;
        //poi搜索信息
        PoiSearch.Query query = new PoiSearch.Query("", "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", MyApplication.getInstance().getCityCodeLocal());
        query.setPageSize(20);// 设置每页返回多少条数据
        query.setPageNum(currentPage);// 设置查第一页
        LatLonPoint lp = new LatLonPoint(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
        if (lp != null) {
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);//设置poi搜索监听
            // A radius of 1000 m around the stored position, sorted by distance. Setting this
            // bound is what makes the result show up in the nearby branch of onPoiSearched.
            poiSearch.setBound(new PoiSearch.SearchBound(lp, 1000, true));//参数1:中心点坐标; 参数2:搜索范围，单位为米; 参数3：设置是否按照距离排序,true表示按照附近的距离排序，false表示不按远近距离排序。
            poiSearch.searchPOIAsyn();    // 异步搜索
        }
        poiType = 0;
    }

    // 根据关键字在末尾城市编码范围内搜索
    protected void doSearchQuery_key() {
        // The text is trimmed before searching. The same type list and city code are used, but no
        // bound is set.
        String searchName = searchET.getText().toString().trim();
        PoiSearch.Query query = new PoiSearch.Query(searchName, "汽车服务|汽车销售|汽车维修|摩托车服务|餐饮服务|购物服务|生活服务|体育休闲服务|医疗保健服务|住宿服务|风景名胜|商务住宅|政府机构及社会团体|科教文化服务|交通设施服务|金融保险服务|公司企业|道路附属设施|地名地址信息|公共设施", MyApplication.getInstance().getCityCodeLocal());
        query.setPageNum(10);
        int currentPage = 0;
        query.setPageNum(currentPage);// 设置查第一页
        // This local variable hides the poiSearch field, so the field still holds the last nearby
        // search.
        PoiSearch poiSearch = new PoiSearch(this, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
        // poiType is set after the async call is started; onPoiSearched tells the searches apart
        // by the result's bound instead.
        poiType = 1;
    }

    @Override
    public void onPoiItemSearched(PoiItem arg0, int arg1) {
    }

    @SuppressWarnings({"static-access", "null"})
    @Override
    public void onPoiSearched(PoiResult poiResult, int rCode) {//rCode =1000  表示返回结果OK
        // Failed or null results are dropped without any message, and the list and markers stay as
        // they were.
        if (rCode != AMapException.CODE_AMAP_SUCCESS || poiResult == null) {
            return;
        }
        // Only the nearby search sets a bound, so the bound tells which search this result
        // belongs to.
        if (poiResult.getBound() != null) {
            // The list is cleared first, so each new fix replaces the rows instead of adding to
            // them.
            poiListStrings.clear();
            ArrayList<PoiItem> array = poiResult.getPois();    // 获取搜索到的poi列表

            for (int i = 0; i < array.size(); i++) {
                PoiItem item = array.get(i);
                if ("true".equals(isNeedSave)) {
                    LatLonPoint latLonPoint = item.getLatLonPoint();
                    MyApplication.getInstance().setLat(latLonPoint.getLatitude());
                    MyApplication.getInstance().setLat(latLonPoint.getLongitude());
                } else {
                    LatLonPoint latLonPoint = item.getLatLonPoint();
                    mLat = latLonPoint.getLatitude();
                    mLng = latLonPoint.getLongitude();
                }
                //把poi信息保存到list里
                BYHPoiNearbyData poiNearbyData = new BYHPoiNearbyData();
                poiNearbyData.setDistence(item.getDistance());
                poiNearbyData.setSnippet(item.getSnippet());
                poiNearbyData.setTitle(item.getTitle());
                poiNearbyData.setLatLonPoint(item.getLatLonPoint());
                // Takes the third ";"-separated part of the type description, so "A;B;C" becomes
                // "C". A description with fewer than three parts throws
                // ArrayIndexOutOfBoundsException.
                poiNearbyData.setTypeDes(item.getTypeDes().split("\\;")[2]);
                poiListStrings.add(poiNearbyData);
            }
            //更新数据
            adapter.notifyDataSetChanged();
        } else {//如果是关键字搜索
            // Set before the map is cleared and the camera moved, so from now on
            // onCameraChangeFinish skips reverse geocoding, which would otherwise clear these
            // markers.
            isSearchMode = true;
            ArrayList<PoiItem> array = poiResult.getPois();
            aMap.clear();
            // The "我的位置" marker is redrawn at the stored position, because the clear above removed
            // it.
            Marker currentMarker = aMap.addMarker(new MarkerOptions().position(new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location))).title("我的位置").snippet(MyApplication.getInstance().getAddress()).draggable(true));
            currentMarker.showInfoWindow();
            for (int i = 0; i < array.size(); i++) {
                PoiItem item = array.get(i);
                // The search hits use the location_search icon, which sets them apart from the
                // position marker.
                Marker marker1 = aMap.addMarker(new MarkerOptions().position(new LatLng(item.getLatLonPoint().getLatitude(), item.getLatLonPoint().getLongitude())).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_search))).title(item.getTitle()).snippet(item.getSnippet()).draggable(true));
                marker1.showInfoWindow();
            }
            // 没有搜索结果时不移动视角
            if (!array.isEmpty()) {
                // The camera moves to the last result in the list, at zoom 12.
                aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(array.get(array.size() - 1).getLatLonPoint().getLatitude(), array.get(array.size() - 1).getLatLonPoint().getLongitude()), 12));
            }
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        marker.showInfoWindow();
        // Returning false does not consume the event, so the map's own click handling still runs.
        return false;
    }

    //拖拽标记中的监听
    @Override
    public void onMarkerDrag(Marker arg0) {
    }

    //结束拖拽标记的监听
    @Override
    public void onMarkerDragEnd(Marker arg0) {
        // Shows the dropped marker's snippet and new position.
        Toast.makeText(BYHChooseLocationActivity.this, arg0.getSnippet() + arg0.getPosition(), Toast.LENGTH_LONG).show();
        // Clears the map, recentres at zoom 19 on the drop point and redraws a marker with the
        // same title and snippet. The new marker is not stored in the marker field.
        aMap.clear();
        aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(arg0.getPosition(), 19));
        Marker moveMarker = aMap.addMarker(new MarkerOptions().position(arg0.getPosition()).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location))).title(arg0.getTitle()).snippet(arg0.getSnippet()).draggable(true));
        moveMarker.showInfoWindow();
    }

    @Override
    public void onMarkerDragStart(Marker arg0) {
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        titleLocation = marker.getTitle();
        snippetLocation = marker.getSnippet();
        // The default titles are replaced with "", so the chosen text is the snippet alone. For
        // example, title "切换到该位置" with snippet "Station" gives "Station".
        if (titleLocation.equals("我的位置") || titleLocation.equals("切换到该位置") || titleLocation.equals("当前位置")) {
            titleLocation = "";
        }
        LatLng latLng = marker.getPosition();
        mLat = latLng.latitude;
        mLng = latLng.longitude;
        // In save mode only the text is stored, and the coordinates are not returned. Otherwise
        // text, lat and lng go back with result code 1.
        if (isNeedSave) {//需要保存时记录选择的地址，否则把选择的地址返回到上一界面
            MyApplication.getInstance().setChoosedLocation(snippetLocation + titleLocation);
        } else {
            Intent intent = new Intent();
            intent.putExtra("currentLocation", snippetLocation + titleLocation);
            intent.putExtra("lat", mLat);
            intent.putExtra("lng", mLng);
            setResult(1, intent);
        }
        finish();
    }

    @Override
    public void onPOIClick(Poi poi) {
        marker.destroy();
        // The POI marker is not made draggable. Its title is a default one, so clicking its info
        // window returns just the POI name held in the snippet.
        marker = aMap.addMarker(new MarkerOptions().position(poi.getCoordinate()).icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location))).title("切换到该位置").snippet(poi.getName()));
        marker.showInfoWindow();
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {

    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        // Each time the camera stops outside search mode, the target is reverse geocoded within a
        // 100 m radius using the AMAP coordinate system. The answer arrives in
        // onRegeocodeSearched.
        if (!isSearchMode) {
            LatLng latLng = cameraPosition.target;
            // onRegeocodeSearched takes the coordinates from the query it answers, not from
            // these values.
            b.putDouble("lat", latLng.latitude);
            b.putDouble("lng", latLng.longitude);
            GeocodeSearch geocodeSearch = new GeocodeSearch(this);
            geocodeSearch.setOnGeocodeSearchListener(this);
            // 设置异步逆地理编码请求
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude), 100, GeocodeSearch.AMAP);
            geocodeSearch.getFromLocationAsyn(query);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int i) {
        // On failure only a toast is shown, and the marker stays where it was.
        if (i == AMapException.CODE_AMAP_SUCCESS) {
            String building = regeocodeResult.getRegeocodeAddress().getBuilding();
            Message message = myHandler.obtainMessage();

            Bundle data = new Bundle();
            LatLonPoint point = regeocodeResult.getRegeocodeQuery().getPoint();
            data.putDouble("lat", point.getLatitude());
            data.putDouble("lng", point.getLongitude());
            data.putString("province", regeocodeResult.getRegeocodeAddress().getProvince());
            data.putString("city", regeocodeResult.getRegeocodeAddress().getCity());
            data.putString("add", regeocodeResult.getRegeocodeAddress().getFormatAddress());
            message.setData(data);
            // The result is handed to myHandler, which trims the address and redraws the marker on
            // the main thread.
            myHandler.sendMessage(message);
        } else {
            Toast.makeText(this, "没有位置信息，请更换位置", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }
}
