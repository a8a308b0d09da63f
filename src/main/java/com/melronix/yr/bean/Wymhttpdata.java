/*
 * Parsed wallet query result: a top-level list of requirement records whose fields are all
 * strings, status included, so any comparison must be textual.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 钱包按状态查询的需求列表（Gson 解析 /mobile/oauth/require/query/byuseridandstatus）
 */
public class Wymhttpdata {

    /**
     * Null if the response omits data.
     */
    private List<DataBean> data;

    public Wymhttpdata() {
        super();
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * 一条需求记录（JSON 键同 requireEntity）
     */
    public static class DataBean {

        private String id;
        private String title;
        private String price;
        private String createtime;
        /**
         * Compared as text, so a value such as "1" must be matched as a string, not an int.
         */
        private String status;//需求状态

        public DataBean() {
            super();
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getStatus() {
            return status;
        }
    }
}
