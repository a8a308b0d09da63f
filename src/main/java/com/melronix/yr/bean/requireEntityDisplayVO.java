/*
 * Serializable pairing of a requirement with its service type for order display. Both children are
 * assigned only in the constructor and no setter replaces them, so getters on a new instance
 * return non-null objects. Filling them changes the held child rather than swapping it. The nested
 * RequireEntityBean is mutable, with mostly string fields but double coordinates.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 订单中的需求展示对象：需求及其服务类型。
 * 构造时即建好两个子对象，解析时直接经 getter 填充。
 */
public class requireEntityDisplayVO implements Serializable {

    private RequireEntityBean requireEntity;//需求
    private BYHServiceTypeEntity serviceTypeEntity;//服务类型

    public requireEntityDisplayVO() {
        super();
        // Without these allocations the first write made through a getter would throw
        // NullPointerException.
        requireEntity = new RequireEntityBean();
        // Code that keeps a returned child sees any later writes made through it.
        serviceTypeEntity = new BYHServiceTypeEntity();
    }

    public RequireEntityBean getRequireEntity() {
        return requireEntity;
    }

    public BYHServiceTypeEntity getServiceTypeEntity() {
        return serviceTypeEntity;
    }

    /**
     * 展示用的需求，经纬度为 double（与提交用的 requireEntity 不同）
     */
    public static class RequireEntityBean implements Serializable {

        /**
         * Id stays a string, unlike the int ids in WYMOrderSteationBean's order records.
         */
        private String id;
        private String createtime;
        private String coverimagename;//封面
        private String title;
        private String abstracts;//需求内容
        private String address;
        /**
         * Task time is raw text, and no format is checked.
         */
        private String tasktime;
        private String mobile_number;//发布者手机号
        private String user_id;//发布者id
        /**
         * Price stays a string and is stored as given.
         */
        private String price;
        /**
         * Source type is kept as a string, while WYMOrderSteationBean stores originate_type as an
         * int.
         */
        private String orininate;//来源类型
        /**
         * Primitive doubles default to 0.0, so an unset position reads as 0,0 rather than null.
         */
        private double lat;
        private double lng;

        public RequireEntityBean() {
            super();
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCreatetime() {
            return createtime;
        }

        public void setCreatetime(String createtime) {
            this.createtime = createtime;
        }

        public String getCoverimagename() {
            return coverimagename;
        }

        public void setCoverimagename(String coverimagename) {
            this.coverimagename = coverimagename;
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

        public void setAddress(String address) {
            this.address = address;
        }

        public void setTasktime(String tasktime) {
            this.tasktime = tasktime;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrininate() {
            return orininate;
        }

        public void setOrininate(String orininate) {
            this.orininate = orininate;
        }

        public double getLat() {
            return lat;
        }

        /**
         * Takes a double, so text coordinates such as those in requireEntity need parsing first;
         * for example, Double.parseDouble("31.2") gives 31.2.
         */
        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }
    }
}
