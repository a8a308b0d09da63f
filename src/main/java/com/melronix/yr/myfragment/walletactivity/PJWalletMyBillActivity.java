/*
 * Shows the user's wallet bill entries and loads more as the list is scrolled to the end.
 * getData(start) asks for PAGE_SIZE entries from offset start. The first call uses 0 and clears
 * the list; later calls pass billList.size() and append. The scroll listener reads totalItemNum
 * from the server and the isLoading flag, so only one request runs at a time and paging stops once
 * every entry is loaded. BillAdapter is an inner class that reads billList directly.
 */
package com.melronix.yr.myfragment.walletactivity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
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
import com.melronix.yr.url.PostUrl;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的账单：钱包的收支明细，滑到底部加载下一页
 */
public class PJWalletMyBillActivity extends PJTopActivity {

    /**
     * Sent as the size parameter. The next offset advances by the number of entries actually
     * loaded, not by whole pages.
     */
    private static final int PAGE_SIZE = 20;

    private ListView listView;
    private TextView emptyView;
    private List<PJWalletBill> billList = new ArrayList<PJWalletBill>();
    private BillAdapter adapter;
    // 账单总条数，-1 表示还没查过
    private int totalItemNum = -1;
    /**
     * Set before each request and cleared in both callbacks, because onScroll fires repeatedly
     * while the last row is visible and would otherwise send duplicate requests.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_my_bill);
        initTopbar("我的账单");
        listView = (ListView) findViewById(R.id.wallet_bill_listview);
        emptyView = (TextView) findViewById(R.id.wallet_bill_empty);
        adapter = new BillAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // 滑到最后一条且还有没加载的账单时加载下一页
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && billList.size() < totalItemNum) {
                    // Example: 20 entries loaded, totalItemNum 45, last row visible, so
                    // getData(20) requests from offset 20. After 45 are loaded the size check
                    // fails and paging stops. totalItemCount > 0 keeps an empty list from
                    // triggering.
                    getData(billList.size());
                }
            }
        });
        getData(0);
    }

    private void getData(final int start) {
        // A call made during a request is dropped, not queued; the next onScroll event at the
        // bottom tries again.
        if (isLoading) {
            return;
        }
        isLoading = true;
        // start is appended straight after PostUrl.WALLET_MY_BILL as the offset value.
        String url = PostUrl.WALLET_MY_BILL + start + "&size=" + PAGE_SIZE
                + "&user_id=" + MyApplication.getInstance().getUserId_2()
                + "&c=" + MyApplication.getInstance().getResult();
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Cleared first so the error return just below also unblocks later requests.
                isLoading = false;
                JSONObject object = JSON.parseObject(responseInfo.result);
                JSONObject data = object.getJSONObject("data");
                // Success needs flag "000000" and a data object. Otherwise the server's desc, or a
                // default text, is shown, and both the list and totalItemNum stay as they were.
                if (!"000000".equals(object.getString("flag")) || data == null) {
                    String desc = object.getString("desc");
                    showEmpty(desc == null || desc.length() == 0 ? "账单获取失败" : desc);
                    return;
                }
                // fastjson's getIntValue gives 0 when the field is absent, which the size check
                // below then corrects.
                totalItemNum = data.getIntValue("totalItemNum");
                JSONArray items = data.getJSONArray("items");
                // Only a request from offset 0 replaces the list; every other page appends.
                if (start == 0) {
                    billList.clear();
                }
                if (items != null) {
                    // The items array is serialized again and parsed into PJWalletBill objects.
                    billList.addAll(JSON.parseArray(items.toJSONString(), PJWalletBill.class));
                }
                // 服务器没给总数时，以已加载的条数为准，不再翻页
                if (totalItemNum < billList.size()) {
                    // Example: the server omits the total, so it reads 0. With 20 entries loaded
                    // it becomes 20, and size < total is false from then on.
                    totalItemNum = billList.size();
                }
                adapter.notifyDataSetChanged();
                if (billList.isEmpty()) {
                    showEmpty("暂无账单");
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                isLoading = false;
                Log.e("walletBill", s + "");
                // A failed later page keeps the loaded rows and shows no message. totalItemNum is
                // unchanged, so scrolling to the end again retries the same offset.
                if (billList.isEmpty()) {
                    showEmpty("网络不给力，请稍后再试");
                }
            }
        });
    }

    private void showEmpty(String text) {
        emptyView.setText(text);
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * A non-static inner class, so getCount and getView read the activity's billList directly and
     * track it after each notifyDataSetChanged.
     */
    class BillAdapter extends BaseAdapter {
        private Context context;

        BillAdapter(Context context) {
            this.context = context;
        }

        @Override
        public int getCount() {
            return billList.size();
        }

        @Override
        public Object getItem(int position) {
            return billList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Holder pattern: the four views are looked up once per inflated row and then reused
            // from the tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_wallet_bill, parent, false);
                holder = new ViewHolder();
                holder.type = (TextView) convertView.findViewById(R.id.wallet_bill_type);
                holder.remark = (TextView) convertView.findViewById(R.id.wallet_bill_remark);
                holder.time = (TextView) convertView.findViewById(R.id.wallet_bill_time);
                holder.value = (TextView) convertView.findViewById(R.id.wallet_bill_value);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            PJWalletBill bill = billList.get(position);
            holder.type.setText(bill.getBill_type());
            holder.remark.setText(bill.getRemark());
            holder.time.setText(bill.getCreatetime());
            // in_outcome 1 收入，其它 支出
            if (bill.getIn_outcome() == 1) {
                holder.value.setText("+" + bill.getBill_value());
                holder.value.setTextColor(Color.parseColor("#11CD6E"));
            } else {
                holder.value.setText("-" + bill.getBill_value());
                holder.value.setTextColor(Color.parseColor("#FF6600"));
            }
            return convertView;
        }

        class ViewHolder {
            TextView type;
            TextView remark;
            TextView time;
            TextView value;
        }
    }
}
