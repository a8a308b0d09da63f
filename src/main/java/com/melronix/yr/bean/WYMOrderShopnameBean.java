/*
 * Parsed list of subscribed service subtypes, each an int id with a name. The list is null if data
 * is missing, and an absent id reads as 0.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 我订阅的服务子类型（Gson 解析 /mobile/oauth/shopsubscription/type）
 */
public class WYMOrderShopnameBean {

    private List<DataBean> data;

    public WYMOrderShopnameBean() {
        super();
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int service_type_id;//子类型id
        private String service_type_name;

        public DataBean() {
            super();
        }

        public int getService_type_id() {
            return service_type_id;
        }

        public String getService_type_name() {
            return service_type_name;
        }
    }
}
