/*
 * Fetches the current user's coupons from a paged HTTP endpoint, splits them by status into four
 * lists and shows one of those lists inside a pull-to-refresh scroll view. onCreateView inflates
 * the layout and calls getData, and getData's success or failure callback calls initView. initView
 * reads the INDEX argument to pick a list, builds a fresh CouponsAdapter and registers the refresh
 * listeners. Those listeners call getData again: pull-down resets the size to five and pull-up
 * grows it by five. Because the start index is never changed here, each request reloads the first
 * mSize items and rebuilds all four lists. initView reads children of view, so it depends on
 * onCreateView having run first.
 */
package com.melronix.yr.coupons;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.pulltorefresh.library.BYHPullToRefreshBase;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.utils.NoScrollListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class PJMyCouponsFragment extends Fragment {
    private View view;
    private PullToRefreshScrollView mPullToRefreshScrollView;
    /**
     * The four public lists are rebuilt together on each successful response. mAllCouponList gets
     * every parsed item, and the other three get only the items whose status is "0", "1" or "2"
     * respectively.
     */
    public List<PJCoupon> mAllCouponList=new ArrayList<>();
    public List<PJCoupon> mTobeusedList=new ArrayList<>();
    public List<PJCoupon> mHasbeenusedList=new ArrayList<>();
    public List<PJCoupon> mExpiredList=new ArrayList<>();
    /**
     * Nothing here changes this value, so every request asks for items from the first one onward.
     */
    private int mStartIndex=0;
    /**
     * Number of items sent as size. It starts at 5 and grows by 5 on each pull-up, giving 5, 10,
     * 15 and so on.
     */
    private int mSize=5;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            // Kept in a field because initView later looks up its children from the network
            // callbacks.
            view = inflater.inflate(R.layout.fragment_my_conpons, null);
        // Only the request starts here; the list and refresh listeners are wired once a response
        // or failure arrives.
        getData(mSize);
        return view;
    }
    private void getData(int size){
            String mUserId = MyApplication.getInstance().getUserId_2();
            // The query carries the start index and the requested size, for example
            // start=0&size=10 after one pull-up.
            MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/mobile/oauth/user/coupon/" + mUserId + "/own"+"?start="+mStartIndex+"&size="+size, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    JSONObject jsonObjectBig = JSON.parseObject(result);
                    String flag = jsonObjectBig.getString("flag");
                    // Parsing and initView run only for the flag "000000". Any other flag, empty
                    // or not, leaves the lists and screen as they were.
                    if (!"".equals(flag)) {
                        if ("000000".equals(flag)) {
                            JSONObject jsonObjectSomll = jsonObjectBig.getJSONObject("data");
                            String totalItemNum = jsonObjectSomll.getString("totalItemNum");
                            JSONArray jsonArray = jsonObjectSomll.getJSONArray("items");
                            PJCoupon pjCoupon=null;
                            // The lists are cleared before adding because each response carries
                            // the whole first mSize items again; without this, items would be
                            // duplicated.
                            mAllCouponList.clear();
                            mTobeusedList.clear();
                            mHasbeenusedList.clear();
                            mExpiredList.clear();
                            // With a total of "0" or an empty items array the lists stay cleared
                            // and initView still runs, so the adapter shows them empty.
                            if (!"0".equals(totalItemNum)) {
                                if (jsonArray.size() > 0) {
                                    for (int i = 0; i < jsonArray.size(); i++) {
                                        pjCoupon = new PJCoupon();
                                        JSONObject json = jsonArray.getJSONObject(i);
                                        pjCoupon.setId(json.getString("id"));
                                        pjCoupon.setDelflag(json.getString("delflag"));
                                        pjCoupon.setCreatetime(json.getDate("createtime"));
                                        pjCoupon.setUpdatetime(json.getDate("updatetime"));
                                        pjCoupon.setName(json.getString("name"));
                                        pjCoupon.setPrice(json.getDouble("price"));
                                        pjCoupon.setCount(json.getString("count"));
                                        pjCoupon.setExpiredate(json.getDate("expiredate"));
                                        pjCoupon.setStatus(json.getString("status"));
                                        pjCoupon.setType(json.getString("type"));
                                        pjCoupon.setShop_id(json.getString("shop_id"));
                                        pjCoupon.setDescription(json.getString("description"));
                                        mAllCouponList.add(pjCoupon);
                                        Log.e("mAllCouponList", "" + mAllCouponList.size());
                                        // The status is read again from the JSON. A value other
                                        // than "0", "1" or "2" leaves the coupon only in
                                        // mAllCouponList.
                                        if ("0".equals(json.getString("status"))) {
                                            mTobeusedList.add(pjCoupon);
                                            Log.e("mAllCouponList", "" + mTobeusedList.size());
                                        } else if ("1".equals(json.getString("status"))) {
                                            mHasbeenusedList.add(pjCoupon);
                                            Log.e("mAllCouponList", "" + mHasbeenusedList.size());
                                        } else if ("2".equals(json.getString("status"))) {
                                            mExpiredList.add(pjCoupon);
                                            Log.e("mAllCouponList", "" + mExpiredList.size());
                                        }
                                    }
                                    Log.e("eeeeeeeeeeeeeeeeeee", pjCoupon.toString());
                                }
                            }
                            initView();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // A failed request still builds the list and listeners, showing whatever the
                    // four lists already hold, so the user can pull to retry.
                    initView();
                }
            });
    }

    /**
     * Each call creates a new adapter and sets a new refresh listener, replacing the ones from
     * earlier calls.
     */
    private void initView(){
        Bundle bundle = getArguments();
        int index=0;
        if(bundle != null)
        {
            // 0 selects mAllCouponList, 1 mTobeusedList, 2 mHasbeenusedList and 3 mExpiredList.
            // Without arguments the index stays 0, and any other value leaves the adapter empty.
            index = bundle.getInt("INDEX");
        }
        NoScrollListView nsl_coupons_listview= (NoScrollListView) view.findViewById(R.id.nslv_my_coupons_listview);
        mPullToRefreshScrollView= (PullToRefreshScrollView) view.findViewById(R.id.ptfs_my_coupons_refresh);
        CouponsAdapter couponsAdapter = new CouponsAdapter(getActivity());
        switch (index) {
            case 0:
                couponsAdapter.removeAll();
                couponsAdapter.addAll(mAllCouponList);
                break;
            case 1:
                couponsAdapter.removeAll();
                couponsAdapter.addAll(mTobeusedList);
                break;
            case 2:
                couponsAdapter.removeAll();
                couponsAdapter.addAll(mHasbeenusedList);
                break;
            case 3:
                couponsAdapter.removeAll();
                couponsAdapter.addAll(mExpiredList);
                break;
        }
        nsl_coupons_listview.setAdapter(couponsAdapter);
        // BOTH turns on the pull-down gesture and the pull-up gesture.
        mPullToRefreshScrollView.setMode(BYHPullToRefreshBase.Mode.BOTH);
        mPullToRefreshScrollView.setOnRefreshListener(new BYHPullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                // The (true, false) proxy applies these labels to the pull-down header only.
                mPullToRefreshScrollView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新...");
                mPullToRefreshScrollView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新...");
                mPullToRefreshScrollView.getLoadingLayoutProxy(true, false).setReleaseLabel("松开即可刷新...");
                // Resets mSize to 5 items, so a later pull-up grows from five again.
                mSize = 5;
                getData(mSize);
                mPullToRefreshScrollView.onRefreshComplete();
            }

            @Override
            public void onPullUpToRefresh(BYHPullToRefreshBase<ScrollView> refreshView) {
                // The (false, true) proxy applies these labels to the pull-up footer only.
                mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setPullLabel("上拉加载更多...");
                mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
                mPullToRefreshScrollView.getLoadingLayoutProxy(false, true).setReleaseLabel("松开即可加载...");
                // The compound assignment raises mSize before the call, so the first pull-up
                // requests 10 items and stores 10.
                getData(mSize+=5);
                mPullToRefreshScrollView.onRefreshComplete();
            }
        });
    }

    /**
     * The adapter keeps its own list. addAll copies the element references into it, so clearing a
     * fragment list afterwards does not empty the adapter.
     */
    class CouponsAdapter extends BaseAdapter{
        private Context context;
        private List<PJCoupon> mList=new ArrayList<>();
        public CouponsAdapter(Context context){
            this.context=context;
        }
        /**
         * Appends the items and notifies the list view so it redraws.
         */
        public void addAll (List<PJCoupon> list){
            mList.addAll(list);
            notifyDataSetChanged();
        }
        public void add (PJCoupon pjCoupon){
            mList.add(pjCoupon);
            notifyDataSetChanged();
        }
        public void removeAll(){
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
            // The position doubles as the id, so an id names a row slot, not a particular coupon,
            // across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated and its child views are cached in a holder stored as the tag.
            // Recycled rows fetch the holder back instead of searching for the views again.
            if (convertView==null){
                viewHolder=new ViewHolder();
                convertView=LayoutInflater.from(context).inflate(R.layout.item_mycoupons,null);
                viewHolder.backgroudLl= (LinearLayout) convertView.findViewById(R.id.ll_item_mycoupons_backgrouds);
                viewHolder.nameTv= (TextView) convertView.findViewById(R.id.tv_item_mycoupons_name);
                viewHolder.priceTv= (TextView) convertView.findViewById(R.id.tv_item_mycoupons_price);
                viewHolder.vaidityTv= (TextView) convertView.findViewById(R.id.tv_item_mycoupons_vaidity);
                viewHolder.describeTv= (TextView) convertView.findViewById(R.id.tv_item_mycoupons_describe);
                convertView.setTag(viewHolder);
            }else {
                viewHolder= (ViewHolder) convertView.getTag();
            }
            PJCoupon pjCoupon = mList.get(position);
            // The background is chosen by the pair of status and type. Any other pair leaves the
            // background the row already had, which for a recycled row is the one from its
            // previous coupon.
            if ("0".equals(pjCoupon.getStatus()) && "0".equals(pjCoupon.getType())) {
                viewHolder.backgroudLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.daijin_color_dsy));
            } else if ("1".equals(pjCoupon.getStatus()) && "0".equals(pjCoupon.getType())) {
                viewHolder.backgroudLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.daijin_gray_sy));
            } else if ("2".equals(pjCoupon.getStatus()) && "0".equals(pjCoupon.getType())) {
                viewHolder.backgroudLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.daijin_gray_gq));
            } else if ("0".equals(pjCoupon.getStatus()) && "1".equals(pjCoupon.getType())) {
                viewHolder.backgroudLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.youhui_color_dsy));
            } else if ("1".equals(pjCoupon.getStatus()) && "1".equals(pjCoupon.getType())) {
                viewHolder.backgroudLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.youhui_gray_sy));
            } else if ("2".equals(pjCoupon.getStatus()) && "1".equals(pjCoupon.getType())) {
                viewHolder.backgroudLl.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.youhui_gray_gq));
            }
            viewHolder.nameTv.setText(pjCoupon.getName());
            // The currency sign is joined with the double's string form, so a price of 12 shows as
            // 12.0.
            viewHolder.priceTv.setText("￥"+pjCoupon.getPrice());
            viewHolder.describeTv.setText(pjCoupon.getDescription());
            // A new formatter is made per row. The validity text shows createtime and expiredate
            // as year-month-day, joined by a hyphen.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            viewHolder.vaidityTv.setText("有效期："+simpleDateFormat.format(pjCoupon.getCreatetime())+"-"+simpleDateFormat.format(pjCoupon.getExpiredate()));

            return convertView;
        }
        /**
         * Holds the row's views so getView can skip repeated findViewById calls.
         */
        class ViewHolder{
            private LinearLayout backgroudLl;
            private TextView nameTv;
            private TextView priceTv;
            private TextView describeTv;
            private TextView vaidityTv;
        }
    }
}
