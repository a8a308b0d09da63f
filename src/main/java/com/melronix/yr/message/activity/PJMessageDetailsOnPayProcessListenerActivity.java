/*
 * Lists the current user's wallet orders that are still waiting for payment, and opens
 * PJPayActivity for the one tapped. onCreate ties a WymWalletAdapter to the same list object that
 * getData later refills. onResume calls getData each time the screen shows. getData replaces the
 * list contents from the server response, then notifies the adapter and switches the empty message
 * on or off.
 */
package com.melronix.yr.message.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.adapter.WymWalletAdapter;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.WymJson;
import com.melronix.yr.bean.Wymhttpdata;
import com.melronix.yr.pay.PJPayActivity;
import com.melronix.yr.url.PostUrl;
import com.melronix.yr.view.PJTopActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 支付通知：我发布的、还在等待支付的订单（钱包待支付订单接口），点一条去支付
 */
public class PJMessageDetailsOnPayProcessListenerActivity extends PJTopActivity {

    // 预支付的状态，与钱包页“预支付”一致
    private static final String PENDING_STATUS = "0,1,2,5";

    private ListView listView;
    private TextView emptyView;
    /**
     * The adapter is built over this exact list object, so getData must change it in place (clear,
     * then addAll); assigning a new list would leave the adapter drawing the old rows.
     */
    private List<Wymhttpdata.DataBean> list = new ArrayList<Wymhttpdata.DataBean>();
    private WymWalletAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_notice);
        initTopbar("支付通知");
        listView = (ListView) findViewById(R.id.pay_notice_listview);
        emptyView = (TextView) findViewById(R.id.pay_notice_empty);
        adapter = new WymWalletAdapter(list, this, R.layout.myfragment_wallet_add_view_one);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click position indexes the list directly, which matches the adapter rows
                // because the ListView has no header views.
                Wymhttpdata.DataBean bean = list.get(position);
                Intent intent = new Intent(PJMessageDetailsOnPayProcessListenerActivity.this, PJPayActivity.class);
                intent.putExtra("id", bean.getId());
                intent.putExtra("price", bean.getPrice());
                // In PJPayActivity, any subject type other than "10" is labelled as an order
                // payment, so these "1" values take the order path there.
                intent.putExtra("bean_type", "1");
                intent.putExtra("payment_subject_type", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        // The fetch lives here, not in onCreate, so the same call covers the first load and every
        // return from the pay screen, whether or not payment went through.
        super.onResume();
        // 从支付页回来时重新查询
        getData();
    }

    private void getData() {
        // The user id is appended straight after PostUrl.WALLET_PAY_PENDING, status carries the
        // comma-separated PENDING_STATUS, and c carries the application's getResult value.
        String url = PostUrl.WALLET_PAY_PENDING + MyApplication.getInstance().getUserId_2()
                + "&status=" + PENDING_STATUS + "&c=" + MyApplication.getInstance().getResult();
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                list.clear();
                list.addAll(WymJson.WymWallet(responseInfo.result));
                adapter.notifyDataSetChanged();
                // The empty check runs after the refill, so a successful response with no rows
                // shows the no-orders text instead of a blank list.
                if (list.isEmpty()) {
                    emptyView.setText("暂无待支付的订单");
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                // A failed request leaves the list untouched, so rows from an earlier load stay in
                // the adapter while the network message is shown.
                Log.e("payNotice", s + "");
                emptyView.setText("网络不给力，请稍后再试");
                emptyView.setVisibility(View.VISIBLE);
            }
        });
    }
}
