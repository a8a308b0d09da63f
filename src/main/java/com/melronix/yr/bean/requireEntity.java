/*
 * Mutable request body for a booked service requirement: callers fill it through setters, and the
 * JSON serializer reads it back through the getters. Every value is a string, coordinates and
 * price included, so numbers are sent as JSON strings, and unset fields stay null.
 */
package com.melronix.yr.bean;

/**
 * 服务预约时提交的需求对象（以 fastjson 序列化，属性名即 JSON 键）
 */
public class requireEntity {

    private String abstracts;//需求内容
    private String address;
    /**
     * Kept as text, unlike the double coordinates of requireEntityDisplayVO.RequireEntityBean.
     */
    private String lat;
    private String lng;
    /**
     * Price goes out exactly as set, with no rounding or validation here.
     */
    private String price;
    private String pay_method_id;//支付方式
    private String user_id;//发布者id

    public requireEntity() {
        super();
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getPay_method_id() {
        return pay_method_id;
    }

    public void setPay_method_id(String pay_method_id) {
        this.pay_method_id = pay_method_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
