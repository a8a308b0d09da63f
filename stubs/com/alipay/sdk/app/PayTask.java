// Stand-in for the Alipay SDK's PayTask: no payment service can be reached here, so every payment answers unpaid (resultStatus "6001"), never "9000".
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /**
     * 用订单串发起支付，返回 resultStatus / memo；这里没有支付服务，订单不会被支付
     */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<String, String>();
        result.put("resultStatus", "6001");
        result.put("memo", "支付未完成");
        return result;
    }
}
