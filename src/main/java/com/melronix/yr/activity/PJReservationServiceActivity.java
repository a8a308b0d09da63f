/*
 * Lets the user send a reservation request to one shop and, optionally, to recommended nearby
 * shops. On creation it loads recommendations for the shop in the "id" extra into infoList, each
 * starting checked. It shows them in a pull-to-refresh list, each row with up to six service tags,
 * a distance and a checkbox. The row, item and select-all handlers keep the isAllChecked flag and
 * the select-all checkbox in step with each item's checked state. Submitting a non-blank
 * description posts a JSON request that lists the main shop first and each checked shop after it,
 * then opens the payment screen with the id and price the server returns.
 */
package com.melronix.yr.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.bean.PJReservationService;
import com.melronix.yr.bean.asEntity;
import com.melronix.yr.bean.requireEntity;
import com.melronix.yr.login.PJCustomDialog;
import com.melronix.yr.pay.PJPayActivity;
import com.melronix.yr.pulltorefresh.library.PullToRefreshListView;
import com.melronix.yr.utils.BYHCellLayout;
import com.melronix.yr.view.PJTopActivity;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.entity.StringEntity;

public class PJReservationServiceActivity extends PJTopActivity {

    private LoadingView mLoadingView;
    private CheckBox mCheckBoxAll;
    /**
     * Tracks whether every item is checked. It starts true because each loaded item is marked
     * checked. The select-all handlers read this flag, not the checkbox, to decide which way to
     * toggle.
     */
    private boolean isAllChecked = true;
    private EditText mAbstractsEt;
    private ReservationServiceAdapter mAdapter;
    /**
     * Backing data for the adapter. It grows only through addAll and empties through removeAll,
     * each followed by notifyDataSetChanged.
     */
    private List<BYHShopInfoData> infoList = new ArrayList<BYHShopInfoData>();
    private PullToRefreshListView mListView;

    /**
     * initView must run before listener, because the handlers attach to mCheckBoxAll and
     * mListView, which it looks up. It must also run before getData, whose callback notifies
     * mAdapter.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reservation_service);
        initTopbar("预定报名");
        initView();
        listener();
        getData();
    }

    /**
     * Recomputes the flag from the items: it stays true only if no item is unchecked, so an empty
     * list also counts as all checked, and the select-all checkbox is set to match.
     */
    private void isAllChceked() {
        boolean isChecked = true;
        for (int i = 0; i < infoList.size(); i++) {
            BYHShopInfoData infoData = infoList.get(i);
            if (infoData.isChecked() == false) {
                isChecked = false;
            }
        }
        if (isChecked == true) {
            isAllChecked = true;
            mCheckBoxAll.setChecked(true);
        } else {
            isAllChecked = false;
            mCheckBoxAll.setChecked(false);
        }
    }

    private void listener() {

        // Tapping the select-all row sets every item to the opposite of isAllChecked, updates the
        // flag and redraws the list.
        findViewById(R.id.ll_reservation_servic_linearlayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllChecked == true) {
                    isAllChecked = false;
                    for (int i = 0; i < infoList.size(); i++) {
                        BYHShopInfoData infoData = infoList.get(i);
                        infoData.setChecked(false);
                    }
                } else {
                    isAllChecked = true;
                    for (int i = 0; i < infoList.size(); i++) {
                        BYHShopInfoData infoData = infoList.get(i);
                        infoData.setChecked(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        // Same toggle as the row above. The checkbox's own click has already flipped its visual
        // state, so with the flag starting true the first click unchecks both the box and every
        // item.
        mCheckBoxAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllChecked == true) {
                    isAllChecked = false;
                    for (int i = 0; i < infoList.size(); i++) {
                        BYHShopInfoData infoData = infoList.get(i);
                        infoData.setChecked(false);
                    }
                } else {
                    isAllChecked = true;
                    for (int i = 0; i < infoList.size(); i++) {
                        BYHShopInfoData infoData = infoList.get(i);
                        infoData.setChecked(true);
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position is reduced by one before indexing infoList, so list position 1 maps
                // to infoList index 0 and position 0 is not treated as a data row.
                BYHShopInfoData infoData = infoList.get(position - 1);
                // Unchecking one item can only break the all-checked state, so the flag and box
                // are cleared directly. Checking one needs the full recount in isAllChceked.
                if (infoData.isChecked() == true) {
                    infoData.setChecked(false);
                    isAllChecked = false;
                    mCheckBoxAll.setChecked(false);
                } else {
                    infoData.setChecked(true);
                    isAllChceked();
                }
                mAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btn_reservation_service_commit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a description that is non-empty after trimming is submitted. Input of only
                // whitespace shows the prompt toast instead.
                String string = mAbstractsEt.getText().toString().trim();

                if (!"".equals(string)) {
                    commit(string);
                } else {
                    Toast.makeText(PJReservationServiceActivity.this, "请输入需求描述", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    //提交数据
    private void commit(String text) {
        // The wait dialog stays up until the POST finishes; the success and failure callbacks both
        // dismiss it.
        final PJCustomDialog dialog = new PJCustomDialog(this, R.style.WaitDialog, R.layout.tip_wait_dialog);
        dialog.setText("需求提交中，请稍等...");
        dialog.show();
        RequestParams params = new RequestParams();
        // Declares JSON to match the serialized string body set below.
        params.addHeader("Content-Type", "application/json");
        PJReservationService pjReservationService = new PJReservationService();
        requireEntity pjRequireEntity = new requireEntity();
        // The requirement carries the description, the app's current address and coordinates, a
        // fixed price of "30", pay method "2" and the user id.
        pjRequireEntity.setAbstracts(text);
        pjRequireEntity.setAddress(MyApplication.getInstance().getAddress());
        pjRequireEntity.setLat(MyApplication.getInstance().getLat() + "");
        pjRequireEntity.setLng(MyApplication.getInstance().getLng() + "");
        pjRequireEntity.setPrice("30");
        pjRequireEntity.setPay_method_id("2");
        pjRequireEntity.setUser_id(MyApplication.getInstance().getUserId_2());
        pjReservationService.setRequireEntity(pjRequireEntity);
        List<BYHShopInfoData> list = getIsCheckData();
        // Holds one slot more than the checked shops. Index 0 is always the shop this screen was
        // opened for, at priority "1", and checked recommendations fill index 1 onward at priority
        // "2". With three checked shops the array has four entries; with none it holds only the
        // main shop.
        asEntity[] asEntityArray = new asEntity[list.size() + 1];
        asEntity entity = new asEntity();
        entity.setPriority_level("1");
        // The "id" extra is sent as shop_id and the "shop_id" extra as shop_user_id.
        entity.setShop_id(getIntent().getStringExtra("id"));
        entity.setShop_user_id(getIntent().getStringExtra("shop_id"));
        asEntityArray[0] = entity;
        for (int i = 0; i < list.size(); i++) {
            BYHShopInfoData info = list.get(i);
            asEntity pjAsEntity = new asEntity();
            pjAsEntity.setPriority_level("2");
            pjAsEntity.setShop_id(info.getId());
            pjAsEntity.setShop_user_id(info.getUser_id());
            asEntityArray[i + 1] = pjAsEntity;
        }
        pjReservationService.setAsEntity(asEntityArray);
        try {
            // The requirement and the shop array are serialized together with fastjson and sent as
            // a UTF-8 string body.
            String string = JSON.toJSONString(pjReservationService);
            Log.e("string", string);
            params.setBodyEntity(new StringEntity(string, "UTF-8"));
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.1/mobile/oauth/shopapplicant/create/shop/applicant?c=" + MyApplication.getInstance().getResult(), params, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                dialog.dismiss();
                String string = responseInfo.result;
                Log.e("str", string);
                JSONObject parseObject = JSON.parseObject(string);
                JSONObject data = parseObject.getJSONObject("data");
                String flag = parseObject.getString("flag");
                // Payment starts only when the response has a data object and flag "000000";
                // otherwise the dialog closes with no message. The payment screen gets the id and
                // price from the response, plus fixed type values of "1".
                if (data != null && "000000".equals(flag)) {
                    Intent intent = new Intent(PJReservationServiceActivity.this, PJPayActivity.class);
                    intent.putExtra("id", data.getString("id"));
                    intent.putExtra("price", data.getString("price"));
                    intent.putExtra("bean_type", "1");
                    intent.putExtra("payment_subject_type", "1");
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                dialog.dismiss();
            }
        });
    }

    //获得选中的数据
    private List<BYHShopInfoData> getIsCheckData() {
        // Returns a new list of checked items in infoList order, so the shops in the request
        // follow the list order.
        List<BYHShopInfoData> list = new ArrayList<BYHShopInfoData>();
        for (int i = 0; i < infoList.size(); i++) {
            BYHShopInfoData info = infoList.get(i);
            if (info.isChecked() == true) {
                list.add(info);
            }
        }
        return list;
    }

    private void initView() {
        mListView = (PullToRefreshListView) findViewById(R.id.ptr_reservation_service_listview);
        mLoadingView = (LoadingView) findViewById(R.id.lv_reservation_service_loadview);
        mCheckBoxAll = (CheckBox) findViewById(R.id.cb_reservation_service_checkbox);
        TextView mShopServiceName = (TextView) findViewById(R.id.tv_reservation_service_name);
        // Shows the "name" extra inside quotation marks in the greeting.
        mShopServiceName.setText("尊敬的”" + getIntent().getStringExtra("name") + "“服务商：");
        mAbstractsEt = (EditText) findViewById(R.id.et_scheduled_description);
        // The adapter reads infoList directly, so it is attached while the list is empty and
        // refreshed as data arrives.
        mAdapter = new ReservationServiceAdapter();
        mListView.setAdapter(mAdapter);
    }

    private void getData() {
        String id = getIntent().getStringExtra("id");

        // Requests recommendations for the shop in the "id" extra near the app's current
        // coordinates. The loading view is hidden whether the call succeeds or fails.
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.1/mobile/oauth/shop/recommend?shopId=" + id + "&lng=" + MyApplication.getInstance().getLng() + "&lat=" + MyApplication.getInstance().getLat() + "&c=" + MyApplication.getInstance().getResult(), new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                mLoadingView.setVisibility(View.GONE);
                String str = responseInfo.result;
                JSONArray data = JSON.parseObject(str).getJSONArray("data");
                // A missing or empty data array leaves the list unchanged.
                if (data != null && data.size() > 0) {
                    List<BYHShopInfoData> shopInfoList = new ArrayList<BYHShopInfoData>();
                    for (int i = 0; i < data.size(); i++) {
                        BYHShopInfoData shopInfo = new BYHShopInfoData();
                        JSONObject jsonObject = data.getJSONObject(i);
                        // Shop fields come from each element's currentEntity object and are stored
                        // as strings.
                        JSONObject currentEntity = jsonObject.getJSONObject("currentEntity");
                        shopInfo.setId(currentEntity.getString("id"));
                        shopInfo.setUser_id(currentEntity.getString("user_id"));
                        shopInfo.setAddress(currentEntity.getString("address"));
                        shopInfo.setLng(currentEntity.getString("lng"));
                        shopInfo.setLat(currentEntity.getString("lat"));
                        shopInfo.setName(currentEntity.getString("name"));
                        shopInfo.setLogo(currentEntity.getString("logo"));
                        shopInfo.setDescription(currentEntity.getString("description"));
                        shopInfo.setMobile_number(currentEntity.getString("mobile_number"));
                        shopInfo.setStarttime(currentEntity.getString("starttime"));
                        shopInfo.setEndtime(currentEntity.getString("endtime"));
                        shopInfo.setService_day(currentEntity.getString("service_day"));
                        // Every loaded shop starts checked, matching the initial isAllChecked
                        // value of true.
                        shopInfo.setChecked(true);
                        JSONArray ssEntityList = jsonObject.getJSONArray("ssEntityList");
                        // Service tags come from ssEntityList; when it is absent or empty,
                        // setNameList is not called for that shop.
                        if (ssEntityList != null && ssEntityList.size() > 0) {
                            ArrayList<String> nameList = new ArrayList<String>();
                            for (int j = 0; j < ssEntityList.size(); j++) {
                                JSONObject jsonObject1 = ssEntityList.getJSONObject(j);
                                String service_type_name = jsonObject1.getString("service_type_name");
                                // Keeps the characters from index 5 up to, but not including, the
                                // last one, so each name needs at least six characters. A
                                // 10-character name keeps indexes 5 to 8, four characters.
                                nameList.add(service_type_name.substring(5, service_type_name.length() - 1));
                            }
                            shopInfo.setNameList(nameList);
                        }
                        shopInfoList.add(shopInfo);
                    }
                    // All parsed shops are added in one step, giving a single list refresh.
                    addAll(shopInfoList);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mLoadingView.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Appends without clearing, so a second call adds rows after the existing ones; call removeAll
     * first to replace the data.
     */
    public void addAll(List<BYHShopInfoData> list) {
        infoList.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    public void removeAll() {
        infoList.clear();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Adapter over infoList that reads the activity's fields directly, including the checked state
     * it shares with the select-all handlers.
     */
    class ReservationServiceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return infoList.size();
        }

        @Override
        public Object getItem(int position) {
            return infoList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Rows are recycled: a new row is inflated and its views cached in a ViewHolder tag,
            // otherwise the cached holder is reused.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = getLayoutInflater().inflate(R.layout.item_reservation_service, null);
                viewHolder.imageIv = (ImageView) convertView.findViewById(R.id.iv_item_reservation_service_img);
                viewHolder.titleTv = (TextView) convertView.findViewById(R.id.tv_item_reservation_service_name);
                viewHolder.rangeTv = (TextView) convertView.findViewById(R.id.tv_item_reservation_service_range);
                viewHolder.adressTv = (TextView) convertView.findViewById(R.id.tv_item_reservation_service_adress);
                viewHolder.mLayout = (BYHCellLayout) convertView.findViewById(R.id.cl_reservation_service_layout);
                viewHolder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_item_reservation_service_checkbox);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            final BYHShopInfoData infoData = infoList.get(position);

            List<String> strList = infoData.getNameList();
            List<String> skilsList = new ArrayList<String>();
            // Shows at most the first six tag names: seven names yield six tags, four names yield
            // four.
            if (strList.size() < 6) {
                for (int i = 0; i < strList.size(); i++) {
                    String s = strList.get(i);
                    skilsList.add(s);
                }
            } else {
                for (int i = 0; i < 6; i++) {
                    String s = strList.get(i);
                    skilsList.add(s);
                }
            }
            // Cleared first because a recycled row still holds the tags of the item it showed
            // before.
            viewHolder.mLayout.removeAllViews();
            if (skilsList != null && skilsList.size() > 0) {
                for (int i = 0; i < skilsList.size(); i++) {
                    // Each tag becomes a small green text chip added to BYHCellLayout, with a
                    // 10-pixel right and bottom margin.
                    TextView textView = new TextView(PJReservationServiceActivity.this);
                    textView.setText(skilsList.get(i));
                    textView.setTextSize(12f);
                    textView.setPadding(15, 2, 15, 2);
                    textView.setTextColor(Color.parseColor("#39b777"));
                    textView.setBackgroundResource(R.drawable.button_publish);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.setMargins(0, 0, 10, 10);
                    textView.setLayoutParams(lp);
                    viewHolder.mLayout.addViewToCellLayout(textView);
                }
            }

            // The listener is removed before restoring the checkbox. Otherwise, setting a recycled
            // row's state would fire the previous item's listener and change that item's checked
            // value.
            viewHolder.mCheckBox.setOnCheckedChangeListener(null);
            if (infoData.isChecked() == true) {
                viewHolder.mCheckBox.setChecked(true);
            } else {
                viewHolder.mCheckBox.setChecked(false);
            }

            // Follows the same rules as tapping a row: checking recounts all items, and unchecking
            // clears the flag and the select-all box directly. The listener captures this row's
            // infoData, which is why it is replaced on every bind.
            viewHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        infoData.setChecked(true);
                        isAllChceked();
                    } else {
                        infoData.setChecked(false);
                        isAllChecked = false;
                        mCheckBoxAll.setChecked(false);
                    }
                }
            });

            viewHolder.titleTv.setText(infoData.getName());
            viewHolder.adressTv.setText("地址：" + infoData.getAddress());

            // Loads the logo into a 200 by 200 box, keeping its aspect ratio, with the same
            // placeholder while loading and on error.
            Picasso.with(PJReservationServiceActivity.this).load(Uri.parse(infoData.getLogo()))
                    .resize(200, 200)
                    .centerInside()
                    .placeholder(R.drawable.noimage_square_h)
                    .error(R.drawable.noimage_square_h)
                    .into(viewHolder.imageIv);

            // Distance is shown only when the shop has a non-empty latitude; otherwise the row
            // asks the user to relocate.
            if (infoData.getLat() != null && !"".equals(infoData.getLat())) {
                LatLng startLatlng = new LatLng(Double.parseDouble(infoData.getLat()), Double.parseDouble(infoData.getLng()));
                LatLng endLatlng = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
                // The straight-line distance to the app's current position is truncated to whole
                // meters by the int cast, then stored as a float.
                float distence = (int) AMapUtils.calculateLineDistance(startLatlng, endLatlng);
                // A shop at "0","0" shows the relocate prompt even though a distance was computed.
                if ((infoData.getLat()).equals("0") && (infoData.getLng()).equals("0")) {
                    viewHolder.rangeTv.setText("请重新定位");
                } else if (distence >= 1000) {
                    BigDecimal b = new BigDecimal(distence / 1000);
                    float distenceKm = b.setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    viewHolder.rangeTv.setText(distenceKm + "km");
                } else {
                    viewHolder.rangeTv.setText(distence + "m");
                }
            } else {
                viewHolder.rangeTv.setText("请重新定位");
            }
            return convertView;
        }

        /**
         * Caches a row's views so findViewById runs only when the row is first inflated.
         */
        class ViewHolder {
            ImageView imageIv;
            TextView titleTv;
            TextView rangeTv;
            TextView adressTv;
            BYHCellLayout mLayout;
            CheckBox mCheckBox;
        }
    }
}
