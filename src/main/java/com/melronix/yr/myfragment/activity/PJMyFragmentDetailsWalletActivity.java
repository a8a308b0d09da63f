/*
 * Shows the signed-in user's wallet balance and opens other wallet screens from its menu entries.
 * onCreate sets the layout and title, creates a NoHttp request queue, binds the balance TextView
 * and then queues one GET request. The response listener parses the JSON reply and writes the
 * "sum" field into that view. The queue is shared between getData and onDestroy, which cancels and
 * stops it. walletClick is not registered anywhere in this class.
 */
package com.melronix.yr.myfragment.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.coupons.PJMessageDetailsCouponsActivity;
import com.melronix.yr.myfragment.walletactivity.PJWalletMyBillActivity;
import com.melronix.yr.myfragment.walletactivity.PJWalletTopUpActivity;
import com.melronix.yr.myfragment.walletactivity.PJWithdrawalActivity;
import com.melronix.yr.view.PJTopActivity;

/**
 * 金额收入，可提现
 */
public class PJMyFragmentDetailsWalletActivity extends PJTopActivity {

    /**
     * The "what" tag sent with the balance request, so onSucceed can tell which response it is
     * handling; it is the only request this screen sends.
     */
    private static final int NOHTTP_ASSETS_NUMBER = 1;

    private TextView assetsTv; //用户金额

    /**
     * Created in onCreate and shut down in onDestroy; every request from this screen goes through
     * it.
     */
    private RequestQueue mRequestQueue; //请求队列

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myfragment_details_wallet);

        //初始化头部
        initTopbar("我的钱包");

        mRequestQueue = NoHttp.newRequestQueue(); //获取请求队列
        // Views are bound before getData queues the request, so the listener's write to assetsTv
        // finds the view already set.
        initView(); //初始化

        getData(); //获取数据
    }

    @Override
    protected void onDestroy() {
        // Pending requests are cancelled before the queue stops, so a late reply does not reach
        // the listener after the screen is gone.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(); //取消所有请求
            mRequestQueue.stop(); //停止请求队列
        }
        super.onDestroy();
    }

    private void getData() {
        // The user id and the value from getResult are read from the application singleton each
        // time this runs and sent as query parameters.
        String url = "http://203.0.113.10/mobile/oauth/wallet/own/overview?user_id=" + MyApplication.getInstance().getUserId_2() + "&c=" + MyApplication.getInstance().getResult(); //创建url
        Request<String> mRequestTo = NoHttp.createStringRequest(url); //创建请求
        // Queuing with NOHTTP_ASSETS_NUMBER routes the reply to the matching case in onSucceed.
        mRequestQueue.add(NOHTTP_ASSETS_NUMBER, mRequestTo, onResponseListener); //添加到请求队列
    }

    /*
   创建请求接口
 */
    private OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // Replies with any other what value fall through the switch and are ignored.
            switch (what) {
                case NOHTTP_ASSETS_NUMBER: //用户金额
                    String resultMy = response.get();
                    JSONObject jsonObjectMy = JSON.parseObject(resultMy);
                    String flag_My = jsonObjectMy.getString("flag");
                    JSONObject object_My = jsonObjectMy.getJSONObject("data");
                    // The balance is shown only when flag is "000000" and a data object exists;
                    // otherwise the view keeps its current text and no message appears. Because
                    // the literal is on the left of equals, a missing flag cannot throw here.
                    // Example: {"flag":"000000","data":{"sum":"12.50"}} shows 12.50.
                    if ("000000".equals(flag_My) && object_My != null) {
                        String assets = object_My.getString("sum");
                        assetsTv.setText(assets);
                    }
                    break;
            }

        }

        @Override
        public void onFailed(int what, Response<String> response) {
            // Every failed request gets the same short toast, whatever its what tag.
            Toast.makeText(PJMyFragmentDetailsWalletActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onFinish(int what) {

        }
    }
            ;

    private void initView() {
        assetsTv = (TextView) findViewById(R.id.tv_wallet_assets);

    }

    /**
     * Shared click handler for four wallet entries. Each case only sets the target class on one
     * Intent, and a single startActivity then launches it without extras.
     */
    public void walletClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_wallet_my_bill: //我的账单
                intent.setClass(PJMyFragmentDetailsWalletActivity.this, PJWalletMyBillActivity.class);
                break;
            case R.id.tv_wallet_top_up: //网上充值
                intent.setClass(PJMyFragmentDetailsWalletActivity.this, PJWalletTopUpActivity.class);
                break;
            case R.id.tv_wallet_withdrawal: //提现
                intent.setClass(PJMyFragmentDetailsWalletActivity.this, PJWithdrawalActivity.class);
                break;
            case R.id.tv_wallet_vouchers: //卡券管理

                intent.setClass(PJMyFragmentDetailsWalletActivity.this, PJMessageDetailsCouponsActivity.class);
                break;
        }
        startActivity(intent);
    }
}
