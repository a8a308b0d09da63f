/*
 * Parsed list of bound third-party payment accounts, each carrying account identity, contact
 * details and an int pay type.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 绑定的第三方支付账户（Gson 解析 /mobile/oauth/bind/thirdpay/query）
 */
public class ZHBpayData {

    /**
     * Null rather than empty when no accounts node is sent.
     */
    private List<DataBean> data;

    public ZHBpayData() {
        super();
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String account;//支付宝账号
        private String realname;
        private String email;
        private String mobile_number;
        /**
         * A missing key reads as 0, so 0 is ambiguous if it is also a real type.
         */
        private int pay_type;//支付方式

        public DataBean() {
            super();
        }

        public String getAccount() {
            return account;
        }

        public String getRealname() {
            return realname;
        }

        public String getEmail() {
            return email;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public int getPay_type() {
            return pay_type;
        }
    }
}
