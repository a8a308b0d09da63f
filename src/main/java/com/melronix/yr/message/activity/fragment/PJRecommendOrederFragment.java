/*
 * Shows the orders pushed to the current user as a pull-to-refresh list, filled from an HTTP GET
 * whose JSON reply is mapped into BYHSy_xuqiuliebiao_data items. onCreateView finds the views and
 * creates the adapter, fires the first request, then installs the refresh listener; a pull-down
 * empties the adapter and repeats the request. A successful reply refills the fragment's list and
 * appends it to the adapter, whose rows show title, abstract, price, cover image and the distance
 * from the app's stored position. Tapping a row opens HXPMissionDetailsActivity with that order.
 */
package com.melronix.yr.message.activity.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.mingle.widget.LoadingView;
import com.squareup.picasso.Picasso;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshListView;
import com.melronix.yr.utils.BYHMarqueeTextView;
import com.melronix.yr.utils.CircleImageView;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

//消息的推送订单
public class PJRecommendOrederFragment extends Fragment {
    /**
     * Root view inflated in onCreateView; initView looks up every child view through it, so it
     * must be set first.
     */
    private View mView;
    private PullToRefreshListView mListView;
    private ListViewAdapter adapter;
    private LoadingView mLoadinView;
    /**
     * Holds the items parsed by the most recent successful request; it is cleared and rebuilt on
     * each success, and row clicks read the item to open from it by position.
     */
    private List<BYHSy_xuqiuliebiao_data> list = new ArrayList<>();

    //初始化界面布局
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order here matters: initView creates the views and adapter that getData's callbacks
        // and the refresh listener use, so it must run before both.
        mView = inflater.inflate(R.layout.fragment_message_recommend_order, null);
        initView();
        getData();
        listener();
        return mView;
    }

    private void listener() {
        mListView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(BYHPullToRefreshBase<ListView> refreshView) {
                // Acts only on the header (pull-down) refresh, so any other refresh the widget
                // reports neither clears the list nor sends a request.
                if (mListView.isShownHeader()) {
                    mListView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
                    mListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
                    mListView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");
                    // Formats the current time with both date and time, abbreviated, for the "last
                    // updated" label shown in the header.
                    String label = DateUtils.formatDateTime(getActivity(), System.currentTimeMillis(),
                            DateUtils.FORMAT_SHOW_TIME
                                    | DateUtils.FORMAT_SHOW_DATE
                                    | DateUtils.FORMAT_ABBREV_ALL);
                    mListView.getLoadingLayoutProxy().setLastUpdatedLabel("最后更新时间：" + label);
                    // Empties the rows before the new request, so nothing is shown twice when the
                    // reply appends its items; if the request fails, the list stays empty until
                    // the next pull.
                    adapter.removeAll();
                    getData();
                }
            }
        });

    }

    //listView的适配器
    class ListViewAdapter extends BaseAdapter {
        /**
         * Rows the list view shows; addAll appends without clearing, so callers clear with
         * removeAll first when they need a full replacement.
         */
        public List<BYHSy_xuqiuliebiao_data> mList = new ArrayList<>();


        public void addAll(List<BYHSy_xuqiuliebiao_data> list) {
            mList.addAll(list);
            notifyDataSetChanged();
        }

        public void removeAll() {
            mList.clear();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            return mList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position is used as the id, since the items carry no numeric key here.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Recycles row views: a new row is inflated and its child views are cached in a
            // ViewHolder tag once, and reused rows read the holder back instead of calling
            // findViewById again.
            if (convertView == null) {

                convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_sy_listview, null);
                viewHolder = new ViewHolder();

                viewHolder.imageIv = (CircleImageView) convertView.findViewById(R.id.sy_listview_img);
                viewHolder.nameMtv = (BYHMarqueeTextView) convertView.findViewById(R.id.sy_listview_name);
                viewHolder.abstractsTv = (TextView) convertView.findViewById(R.id.sy_listview_requireAbstract);
                viewHolder.priceTv = (TextView) convertView.findViewById(R.id.sy_listview_price);
                viewHolder.distenceTv = (TextView) convertView.findViewById(R.id.sy_listview_distence);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            viewHolder.nameMtv.setText(mList.get(position).getTitle());
            viewHolder.abstractsTv.setText(mList.get(position).getAbstracts());
            viewHolder.priceTv.setText(mList.get(position).getPrice());
            // A missing or empty latitude, or latitude and longitude that are both "0", counts as
            // no location and shows a prompt to relocate instead of a distance.
            if (mList.get(position).getLat() == null || "".equals(mList.get(position).getLat()) ||
                    (mList.get(position).getLat().equals("0") && mList.get(position).getLng().equals("0"))) {
                viewHolder.distenceTv.setText("请重新定位");
            } else {
                // Longitude is parsed only when latitude passed the checks above, so it must hold
                // a number whenever latitude does.
                LatLng start = new LatLng(Double.parseDouble(mList.get(position).getLat()),
                        Double.parseDouble(mList.get(position).getLng()));
                LatLng end = new LatLng(MyApplication.getInstance().getLat(), MyApplication.getInstance().getLng());
                //根据经纬度,获得两点之间的距离
                float distance = (int) AMapUtils.calculateLineDistance(start, end);
                // The straight-line distance is cut to whole metres before the check. For 1234.7
                // m: 1234 is at least 1000, 1234/1000 = 1.234, rounded half up to one decimal
                // gives 1.2, shown as "距我1.2km"; 532.9 m stays in metres as 532.
                if (distance >= 1000) {
                    float distenceKm = new BigDecimal(distance / 1000).
                            setScale(1, BigDecimal.ROUND_HALF_UP).floatValue();
                    viewHolder.distenceTv.setText("距我" + distenceKm + "km");
                } else {
                    viewHolder.distenceTv.setText("距我" + distance + "m");
                }
            }
            // Loads the cover image scaled to fit 200 by 200, with the same placeholder both while
            // it loads and when it fails.
            Picasso.with(getActivity()).load(Uri.parse(mList.get(position).getImagepath()))
                    .resize(200, 200).centerInside().placeholder(R.drawable.noimage_round_h)
                    .error(R.drawable.noimage_round_h).into(viewHolder.imageIv);
            //ListView的item点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes fixed code and status extras plus the item itself as a Serializable,
                    // which requires the data class to be serializable.
                    Intent intent = new Intent(getActivity(), HXPMissionDetailsActivity.class);
                    intent.putExtra("code", 30);
                    intent.putExtra("status", 1);
                    intent.putExtra("data", (Serializable) list.get(position));
                    startActivity(intent);
                }
            });

            return convertView;
        }

        /**
         * One holder per inflated row, stored as the row's tag so a recycled row keeps its
         * looked-up child views.
         */
        class ViewHolder {
            CircleImageView imageIv;//封面图
            BYHMarqueeTextView nameMtv;//任务
            TextView abstractsTv;//详情
            TextView priceTv;//价格
            TextView distenceTv;//距离
            TextView tiemTv;//时间
        }
    }

    //联网请求获取数据
    private void getData() {
        // Uses the shared HttpUtils instance from the application; the URL carries the user id and
        // a second value, both read from the application object.
        HttpUtils httpUtils = MyApplication.getInstance().getHttpUtils();
        HttpRequest.HttpMethod method = HttpRequest.HttpMethod.GET;
        String url = "http://203.0.113.10/mobile/oauth/pushed/own?user_id="+
                MyApplication.getInstance().getUserId_2()+"&c="+ MyApplication.getInstance().getResult();
        httpUtils.send(method, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both callbacks hide the loading view and end the refresh animation first, so the
                // list never stays stuck refreshing, whatever the reply holds.
                mLoadinView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                String str = responseInfo.result;
                com.alibaba.fastjson.JSONObject object = JSON.parseObject(str);
                String flag = object.getString("flag");
                // Items are parsed only when the flag field matches the value checked here; any
                // other flag leaves the list and adapter unchanged, with no message to the user.
                if ("000000".equals(flag)) {
                    com.alibaba.fastjson.JSONArray array = object.getJSONArray("data");
                    // Clearing first keeps list equal to this reply alone, so repeated refreshes
                    // do not add old entries again.
                    list.clear();
                    for (int i = 0; i < array.size(); i++) {
                        com.alibaba.fastjson.JSONObject jsonObj = array.getJSONObject(i);

                        // Most fields come from the nested requireEntity object; the service type
                        // name and the fallback image come from serviceTypeEntity.
                        com.alibaba.fastjson.JSONObject requireEntity = jsonObj.getJSONObject("requireEntity");
                        BYHSy_xuqiuliebiao_data data = new BYHSy_xuqiuliebiao_data();

                        data.setId(requireEntity.getString("id"));
                        data.setCreatetime(requireEntity.getString("createtime"));
                        data.setUpdatetime(requireEntity.getString("updatetime"));
                        data.setImagekey(requireEntity.getString("imagekey"));
                        data.setImagelibrarykey(requireEntity.getString("imagelibrarykey"));
                        data.setQiniuyun_key_prefix_imagekey(requireEntity.getString("qiniuyun_key_prefix_imagekey"));
                        data.setQiniuyun_key_prefix_imagelibrarykey(requireEntity.getString("qiniuyun_key_prefix_imagelibrarykey"));
                        data.setCoverimagename(requireEntity.getString("coverimagename"));
                        data.setTitle(requireEntity.getString("title"));
                        data.setPrice(requireEntity.getString("price"));
                        data.setService_type_id(requireEntity.getInteger("service_type_id"));
                        data.setService_type_pid(requireEntity.getInteger("service_type_pid"));
                        data.setPay_method_id(requireEntity.getInteger("pay_method_id"));
                        data.setAbstracts(requireEntity.getString("abstracts"));
                        data.setDescription(requireEntity.getString("description"));
                        data.setUserid(requireEntity.getString("user_id"));
                        data.setRegionName(requireEntity.getString("region_id"));
                        data.setAddress(requireEntity.getString("address"));
                        data.setLng(requireEntity.getString("lng"));
                        data.setLat(requireEntity.getString("lat"));
                        data.setStatus(requireEntity.getInteger("status"));
                        data.setExpiredate(requireEntity.getString("expiredate"));
                        data.setTasktime(requireEntity.getString("tasktime"));
                        data.setPhone(requireEntity.getString("mobile_number"));
                        data.setDocno(requireEntity.getString("docno"));
                        // The cover image name is used when present; only when it is null does the
                        // service type's image path stand in for it.
                        data.setImagepath(requireEntity.getString("coverimagename") != null ? requireEntity.getString("coverimagename")
                                : jsonObj.getJSONObject("serviceTypeEntity").getString("imagepath"));
                        //订单类型
                        com.alibaba.fastjson.JSONObject serviceTypeEntity = jsonObj.getJSONObject("serviceTypeEntity");
                        data.setName(serviceTypeEntity.getString("name"));
                        list.add(data);
                    }
                    // Appends the whole new list to the adapter; the refresh listener cleared the
                    // adapter before the request, so rows are not duplicated.
                    adapter.addAll(list);
                }

            }

            @Override
            public void onFailure(HttpException e, String s) {
                mLoadinView.setVisibility(View.GONE);
                mListView.onRefreshComplete();
                // The toast is shown only while the fragment is attached, because getActivity()
                // gives null after it has been detached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "网络请求失败，请下拉刷新重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Binds the list view and loading view from mView and attaches a new empty adapter, which
     * getData later fills.
     */
    private void initView() {
        mListView = (PullToRefreshListView) mView.findViewById(R.id.ptrlv_recommend_order_listview);
        mLoadinView = (LoadingView) mView.findViewById(R.id.lv_recommend_order_loadingView);
        adapter = new ListViewAdapter();
        mListView.setAdapter(adapter);
    }


}
