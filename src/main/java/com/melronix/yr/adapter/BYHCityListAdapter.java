/*
 * Builds the city picker list: three fixed header rows (current location, a hot cities grid and an
 * all-cities label), then one row per city from mAllCityList. The constructor records where each
 * pinyin initial first appears in alphaIndexer, offset by the three headers, so the list can jump
 * to a letter. Binding row 0 starts a one-shot AMap location request, and its callback writes into
 * that row's views, which is why those views are kept as fields. Every selection stores the city
 * in MyApplication and finishes the hosting Activity, so the Context passed in must be that
 * Activity.
 */
package com.melronix.yr.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.melronix.yr.Interface.BYHGetCityInfo;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.GDCityData;
import com.melronix.yr.utils.NoScrollGridView;
import com.melronix.yr.utils.PermissionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

public class BYHCityListAdapter extends BaseAdapter {

    public BYHGetCityInfo getCityInfo;
    /**
     * There are five view types: 0, 1 and 2 for the headers, and 3 and 4 for city rows.
     * getItemViewType maps positions onto them.
     */
    private static final int VIEW_TYPE = 5;
    private Context mContext;
    private List<GDCityData> mAllCityList;
    private List<GDCityData> mHotCityList;
    private List<String> mRecentCityList;
    private String cityName;
    private String cityCode;


    private TextView tvLocate;
    /*Button*/
    private Button tvCurrentLocateCity;
    /**
     * Maps an initial such as "B" to the list position of the first city with that initial,
     * already shifted by the three header rows.
     */
    public HashMap<String, Integer> alphaIndexer;
    /**
     * Has the same length as mAllCityList; only the indexes where a new initial begins get a
     * value, and the rest stay null.
     */
    private String[] sections;
    private NoScrollGridView gvRecentVisitCity;

    //高德地图定位
    private AMapLocationClient gdLocationClient;

    public BYHCityListAdapter() {
    }

    /**
     * Each city's letter is compared only with the previous city's letter, so if a letter comes
     * back after a different one, its later run overwrites the earlier position in alphaIndexer.
     */
    public BYHCityListAdapter(Context context, List<GDCityData> mAllCityList, List<GDCityData> mHotCityList, String cityName, String cityCode) {
        super();
        this.mContext = context;
        this.mAllCityList = mAllCityList;
        this.mHotCityList = mHotCityList;
        this.cityName = cityName;
        this.cityCode = cityCode;
        alphaIndexer = new HashMap<String, Integer>();
        sections = new String[mAllCityList.size()];

        //将每个首字母首次出现的位置加入map中
        for (int i = 0; i < mAllCityList.size(); i++) {

            //当前汉语拼音首字母
            String currentStr = getAlpha(mAllCityList.get(i).getPinyin());
            //上个汉语拼音首字母
            String previewStr = (i - 1) >= 0 ? getAlpha(mAllCityList.get(i - 1).getPinyin()) : " ";
            if (!previewStr.equals(currentStr)) {
                String name = getAlpha(mAllCityList.get(i).getPinyin());
                // Example: pinyin beijing, baoding, chengdu give B at 3 and C at 5, because city
                // index i appears at list position i + 3.
                alphaIndexer.put(name, i + 3);
                sections[i] = name;
            }
        }

    }

    public void setGetCityInfo(BYHGetCityInfo getCityInfo) {
        this.getCityInfo = getCityInfo;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 3 keep their own type and every later position shares type 4. Types 3 and
        // 4 both fall to the default branch, so city rows are recycled among themselves and never
        // with header rows.
        return position >= 4 ? 4 : position;//当item中的  position>4的时候，3、4的convertview是相同的
    }

    @Override
    public int getCount() {
        // Three header rows come before the cities, so an empty city list still shows 3 rows.
        return mAllCityList.size() + 3;
    }

    @Override
    public Object getItem(int position) {
        // Header positions return null; position 3 is city index 0.
        return position >= 3 ? mAllCityList.get(position - 3) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                // Header rows are inflated fresh on every bind instead of reusing convertView.
                convertView = View.inflate(mContext, R.layout.item_current_location_city, null);
                //当前定位
                tvLocate = (TextView) convertView.findViewById(R.id.tv_locate);
                tvCurrentLocateCity = (Button) convertView.findViewById(R.id.bt_current_locate_city);
                tvLocate.setText("当前定位城市");
                //给Textview赋值为当前定位的城市，或者当前无法定位
                getGDLocation();

                tvCurrentLocateCity.setVisibility(View.VISIBLE);
                tvCurrentLocateCity.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keeping the located city is signalled with changedCity false, whereas
                        // picking a hot or listed city sets it to true.
                        MyApplication.getInstance().setChangedCity(false);
                        ((Activity) mContext).finish();
                    }
                });
                break;
            case 1:
                convertView = View.inflate(mContext, R.layout.item_recent_visit_city, null);
                TextView gv_title = (TextView) convertView.findViewById(R.id.tv_recent_visit_city);
                gv_title.setText("热门城市");
                gvRecentVisitCity = (NoScrollGridView) convertView.findViewById(R.id.gv_recent_visit_city);
                // 设置GridView的点击事件
                gvRecentVisitCity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // The grid position indexes mHotCityList directly because
                        // BYHRecentVisitCityAdapter is built from that same list.
                        MyApplication.getInstance().setCityNameLocal(mHotCityList.get(position).getName());
                        MyApplication.getInstance().setCityCodeLocal(mHotCityList.get(position).getCitycode());
                        MyApplication.getInstance().setChangedCity(true);

                        ((Activity) mContext).finish();
                    }
                });
                BYHRecentVisitCityAdapter adapter = new BYHRecentVisitCityAdapter(mContext, mHotCityList);
                gvRecentVisitCity.setAdapter(adapter);
                break;
            case 2:
                convertView = View.inflate(mContext, R.layout.item_all_city_textview, null);
                break;
            default:
                // City rows reuse convertView and its tagged ViewHolder; types 3 and 4 share the
                // item_city_list layout, so the tag cast holds.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = View.inflate(mContext, R.layout.item_city_list, null);
                    viewHolder.tvAlpha = (TextView) convertView.findViewById(R.id.tv_alpha);
                    viewHolder.tvCityName = (TextView) convertView.findViewById(R.id.tv_city_name);
                    viewHolder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }

                if (position >= 1) {
                    // position - 3 turns the list position back into a city index.
                    viewHolder.tvCityName.setText(mAllCityList.get(position - 3).getName());
                    viewHolder.llMain.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // position is final and captured, so the handler picks the city of the
                            // row as it was last bound.
                            MyApplication.getInstance().setCityNameLocal(mAllCityList.get(position - 3).getName());
                            MyApplication.getInstance().setCityCodeLocal(mAllCityList.get(position - 3).getCitycode());
                            MyApplication.getInstance().setChangedCity(true);

                            ((Activity) mContext).finish();
                        }
                    });
                    //当前汉语拼音首字母
                    String currentStr = getAlpha(mAllCityList.get(position - 3).getPinyin());
                    //上个汉语拼音首字母
                    String previewStr = (position - 4) >= 0 ? getAlpha(mAllCityList.get(position - 4).getPinyin()) : " ";
                    if (!previewStr.equals(currentStr)) {
                        viewHolder.tvAlpha.setVisibility(View.VISIBLE);
                        viewHolder.tvAlpha.setText(currentStr);
                    } else {
                        viewHolder.tvAlpha.setVisibility(View.GONE);

                    }
                }
        }

        return convertView;
    }

    /**
     * 获取汉语首字母
     */
    private String getAlpha(String str) {
        // Null and blank input both give "#", so cities without pinyin are grouped under one
        // heading.
        if (str == null) {
            return "#";
        }

        if (str.trim().length() == 0) {
            return "#";
        }

        // Only the first non-blank character is tested, and a leading letter is returned
        // upper-cased, so "beijing" gives "B".
        char c = str.trim().substring(0, 1).charAt(0);
        //正则表达式，判断是否为字母
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c + "").matches()) {
            return (c + "").toUpperCase();
        } else if (str.equals("0")) {
            return "定位";
        } else if (str.equals("1")) {
            return "最近";
        } else if (str.equals("2")) {
            return "热门";
        } else if (str.equals("3")) {
            return "全部";
        }
        return "#";
    }

    class ViewHolder {
        TextView tvAlpha;
        TextView tvCityName;
        LinearLayout llMain;
    }


    public void getGDLocation() {
        // Releases the client from a previous call before creating a new one.
        if (gdLocationClient != null) {
            gdLocationClient.onDestroy();
        }
        gdLocationClient = new AMapLocationClient(MyApplication.getInstance().getApplicationContext());

        PermissionUtils permissionUtils = PermissionUtils.getPermission();
        permissionUtils.getPosition(mContext, 56789);
        gdLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Error code 0 marks a successful fix. The city is shown on the row 0 button
                    // and saved in MyApplication as the current city.
                    if (aMapLocation.getErrorCode() == 0) {
                        //解析定位结果

                        tvCurrentLocateCity.setText(aMapLocation.getCity());
                        MyApplication.getInstance().setCityNameLocal(aMapLocation.getCity());
                        MyApplication.getInstance().setCityCodeLocal(aMapLocation.getCityCode());
                        // Stops the client after the first successful result.
                        gdLocationClient.stopLocation();//停止定位
                    } else {
                        //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息
                        Log.e("AmapError", "location Error, ErrCode:"
                                + aMapLocation.getErrorCode() + ", errInfo:"
                                + aMapLocation.getErrorInfo());
                    }
                } else {
                    Toast.makeText(mContext, "没有定位数据！", Toast.LENGTH_SHORT).show();
                    // When there is no location object, the label above the button is changed
                    // instead of the button text.
                    tvLocate.setText("中国");
                }
            }
        });


        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode makes the client report a single result rather than keep updating.
        locationOption.setOnceLocation(true);
        locationOption.setWifiActiveScan(true);//设置是否强制刷新WIFI
        locationOption.setMockEnable(false);//不允许模拟位置
        locationOption.setInterval(2000);//设置定位间隔,单位毫秒
        // The timeout is in milliseconds, so 30000 is 30 seconds.
        locationOption.setHttpTimeOut(30000);//设置网络请求超时时间
        gdLocationClient.setLocationOption(locationOption);
        // Location starts only after the listener and options are set, so the first result reaches
        // the callback with these settings.
        gdLocationClient.startLocation();
    }

}
