/*
 * Takes an order or recharge id and an amount from the intent, and asks the server for an Alipay
 * order string. It then runs the Alipay SDK payment on a worker thread and returns resultStatus to
 * the caller through setResult. The pay button is disabled as soon as a request starts and enabled
 * again on each non-success path, which stops a second submit while one is in progress. A
 * successful payment closes the screen; any other outcome stays on screen with a retry button.
 */
package com.melronix.yr.pay;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.R;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.url.PostUrl;
import com.melronix.yr.view.PJTopActivity;

import org.apache.http.entity.StringEntity;

import java.util.Map;

/**
 * 支付界面：向服务器要支付宝订单串，交给支付宝支付，把 resultStatus 返回给调用方（"9000" 为支付成功）
 * extras：id 订单或充值记录id，price 金额，bean_type / payment_subject_type（"1" 订单，"10" 钱包充值）
 */
public class PJPayActivity extends PJTopActivity {

    // 支付方式：支付宝
    private static final String PAY_METHOD_ALIPAY = "1";
    // 支付宝支付成功
    private static final String ALIPAY_SUCCESS = "9000";

    private String id;
    private String price;
    private String beanType;
    private String paymentSubjectType;
    private Button payButton;
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        initTopbar("支付");
        Intent intent = getIntent();
        // Each extra is null if the caller did not pass it.
        id = intent.getStringExtra("id");
        price = intent.getStringExtra("price");
        beanType = intent.getStringExtra("bean_type");
        paymentSubjectType = intent.getStringExtra("payment_subject_type");

        TextView subject = (TextView) findViewById(R.id.pay_subject);
        TextView priceText = (TextView) findViewById(R.id.pay_price);
        statusText = (TextView) findViewById(R.id.pay_status);
        payButton = (Button) findViewById(R.id.pay_confirm);
        // Only "10" shows the recharge label; any other value, including null, shows order
        // payment.
        subject.setText("10".equals(paymentSubjectType) ? "钱包充值" : "订单支付");
        priceText.setText("￥" + price);
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPayOrder();
            }
        });
    }

    /**
     * 向服务器要支付宝订单串
     */
    private void getPayOrder() {
        // Re-enabled in onFailure, in the bad-response branch and in the non-success branch of
        // onPayResult; on success the activity finishes instead.
        payButton.setEnabled(false);
        // Hides the message from an earlier attempt.
        statusText.setVisibility(View.GONE);
        // fastjson serializes Product's properties into the JSON request body.
        Product product = new Product();
        product.setBean_id(id);
        product.setBean_type(beanType);
        product.setPayment_subject_type(paymentSubjectType);
        product.setPayment_method_type(PAY_METHOD_ALIPAY);
        RequestParams params = new RequestParams();
        params.addHeader("Content-Type", "application/json");
        try {
            params.setBodyEntity(new StringEntity(JSON.toJSONString(product), "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.POST,
                PostUrl.PAY_INFO + MyApplication.getInstance().getResult(), params, new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        Log.e("payorderstr", responseInfo.result);
                        JSONObject object = JSON.parseObject(responseInfo.result);
                        String orderInfo = object.getString("data");
                        // Example: {"flag":"000000","data":"..."} goes on to pay. Any other flag,
                        // or a missing or empty data string, shows the server's desc or a default
                        // text.
                        if ("000000".equals(object.getString("flag")) && orderInfo != null && orderInfo.length() > 0) {
                            pay(orderInfo);
                        } else {
                            payButton.setEnabled(true);
                            String desc = object.getString("desc");
                            showStatus(desc == null || desc.length() == 0 ? "获取支付信息失败" : desc);
                        }
                    }

                    @Override
                    public void onFailure(HttpException e, String s) {
                        payButton.setEnabled(true);
                        showStatus("网络不给力，请稍后再试");
                    }
                });
    }

    /**
     * 支付宝支付要在子线程里调用，结果回到主线程处理
     */
    private void pay(final String orderInfo) {
        // payV2 blocks until the Alipay flow ends, so it runs off the main thread. The result is
        // posted back with runOnUiThread because onPayResult touches views.
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(PJPayActivity.this);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(Map<String, String> result) {
        // resultStatus and memo are keys in the Alipay SDK result map.
        String resultStatus = result.get("resultStatus");
        Intent data = new Intent();
        data.putExtra("resultStatus", resultStatus);
        // RESULT_OK is set for every outcome, including cancel and failure, so callers must check
        // the resultStatus extra, not the result code. Leaving before any payment attempt sets no
        // result, so the default cancelled code applies.
        setResult(RESULT_OK, data);
        if (ALIPAY_SUCCESS.equals(resultStatus)) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String memo = result.get("memo");
            payButton.setEnabled(true);
            payButton.setText("重新支付");
            // Example: an empty memo shows "未支付"; memo "x" shows "未支付：x".
            showStatus("未支付" + (memo == null || memo.length() == 0 ? "" : "：" + memo));
            Toast.makeText(this, "未支付", Toast.LENGTH_SHORT).show();
        }
    }

    private void showStatus(String text) {
        statusText.setText(text);
        statusText.setVisibility(View.VISIBLE);
    }
}
