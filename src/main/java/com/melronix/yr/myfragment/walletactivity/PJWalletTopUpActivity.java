/*
 * Wallet top-up screen: the amount field takes the cashier input filter, and a confirm tap with a
 * non-empty amount posts a recharge record as JSON through a lazily built NoHttp queue. A success
 * response with flag 000000 and a data object opens PJPayActivity with the returned id and amount.
 * The queue is stopped in onDestroy.
 */
package com.melronix.yr.myfragment.walletactivity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;
import com.yolanda.nohttp.rest.Response;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.pay.PJPayActivity;
import com.melronix.yr.view.PJTopActivity;

/**
 * 钱包充值界面
 *
 */
public class PJWalletTopUpActivity extends PJTopActivity {

    /**
     * The what code given to queue.add and passed back to each listener callback; 1024 * 1024 + 4
     * is 1048580.
     */
    private static final int TOP_UP = 1024 * 1024 + 4;

    private RequestQueue queue;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_topup_withdrawal);
        initTopbar("充值");
        initView();
    }

    @Override
    protected void onDestroy() {
        // Stops and drops the queue built in getPayInfo. The null check covers a screen closed
        // before any submit.
        if (queue != null) {
            queue.stop();
            queue = null;
        }
        super.onDestroy();
    }

    /**
     * 充值记录提交请求回调，成功后跳转支付界面
     */
    OnResponseListener<String> onResponseListener = new OnResponseListener<String>() {
        @Override
        public void onStart(int what) {

        }

        @Override
        public void onSucceed(int what, Response<String> response) {
            // The body is parsed as a JSON object. Only flag "000000" with a non-null data object
            // leads anywhere; any other flag ends the callback with no action.
            String json = response.get();
            JSONObject jsonObject = JSON.parseObject(json);
            String flag = jsonObject.getString("flag");
            JSONObject dataObject = jsonObject.getJSONObject("data");
            if ("000000".equals(flag)) {
                if (dataObject != null) {
                    Intent i = new Intent(PJWalletTopUpActivity.this, PJPayActivity.class);
                    i.putExtra("id", dataObject.getString("id"));
                    i.putExtra("price", dataObject.getString("amount"));
                    // The two type extras are the fixed string "10", while id and price come from
                    // the server's data object rather than from the typed amount.
                    i.putExtra("bean_type", "10");
                    i.putExtra("payment_subject_type", "10");
                    startActivity(i);
                }
            }
        }

        @Override
        public void onFailed(int what, Response<String> response) {
        }

        @Override
        public void onFinish(int what) {
        }
    };



    /**
     * 获取支付信息
     *
     * @param price 充值金额
     */
    private void getPayInfo(String price) {
        // The queue is created on the first submit and reused for later taps until onDestroy stops
        // it.
        if (queue == null) {
            queue = NoHttp.newRequestQueue();
        }
        Request<String> informationRequest = NoHttp.createStringRequest("http://203.0.113.10/mobile/oauth/wallet/rechargerecord/submit?c="
                + MyApplication.getInstance().getResult(), RequestMethod.POST);
        JSONObject jsonObject = new JSONObject();
        // The amount is sent as the trimmed string from the field, not as a number, and
        // from_pay_type is fixed to "2".
        jsonObject.put("user_id", MyApplication.getInstance().getUserId_2());
        jsonObject.put("amount", price);
        jsonObject.put("from_pay_type", "2");
        informationRequest.addHeader("Content-Type", "application/json");
        informationRequest.setDefineRequestBodyForJson(jsonObject.toJSONString());
        queue.add(TOP_UP, informationRequest, onResponseListener);


    }

    /**
     * 初始化界面
     */
    private void initView() {
        final EditText priceEt = (EditText) findViewById(R.id.et_wallet_topup_price);
        InputFilter[] filter = {new PJCashierInputFilter()};
        priceEt.setFilters(filter);
        findViewById(R.id.btn_wallet_topup_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected here, because PJCashierInputFilter already
                // limited format and range while the user typed.
                String price = priceEt.getText().toString().trim();
                if (!"".equals(price)) {
                    getPayInfo(price);
                } else {
                    Toast.makeText(PJWalletTopUpActivity.this, "请输入充值金额", Toast.LENGTH_SHORT).show();
                }

            }
        });
    }
}
