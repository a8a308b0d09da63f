package com.melronix.yr.bean;

import java.util.List;

/**
 * 钱包按状态查询的需求列表（Gson 解析 /mobile/oauth/require/query/byuseridandstatus）
 */
public class Wymhttpdata {

    private List<DataBean> data;

    public Wymhttpdata() {
        super();
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * 一条需求记录（JSON 键同 requireEntity）
     */
    public static class DataBean {

        private String id;
        private String title;
        private String abstracts;//需求内容
        private String price;
        private String createtime;
        private String status;//需求状态
        private String coverimagename;//封面

        public DataBean() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getAbstracts() {
            return abstracts;
        }

        public void setAbstracts(String abstracts) {
            this.abstracts = abstracts;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getCoverimagename() {
            return coverimagename;
        }

        public void setCoverimagename(String coverimagename) {
            this.coverimagename = coverimagename;
        }
    }
}
