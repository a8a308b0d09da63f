/*
 * Serializable holder for one demand or order entry in lists. It carries text, price, place,
 * publisher, times, image keys, type and payment ids, status, distance and a count. Every field
 * passes through plain accessors with no conversion, so numbers and dates that arrive as text stay
 * text. The boxed Integer fields can be null, while the primitive int fields fall back to 0, which
 * matters when telling an absent value from a real one.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 需求列表（订单）中的一条数据
 */
public class BYHSy_xuqiuliebiao_data implements Serializable {

    private String id;
    private String title;
    private String abstracts;//需求内容
    /**
     * Price is kept as text, so parse it before comparing; as Strings, "100" sorts before "20".
     */
    private String price;
    private String address;
    /**
     * lat and lng are Strings here but doubles in MyApplication, so a distance calculation must
     * parse them and handle null.
     */
    private String lat;
    private String lng;
    private String userid;//发布者id
    private String phone;//发布者手机号
    /**
     * createtime, updatetime and tasktime are raw strings with no enforced format.
     */
    private String createtime;
    private String updatetime;
    private String tasktime;
    private String regionName;//所属地区名
    private String name;//服务类型名
    private String imagepath;//图片
    private String pathimg;
    private String time;//收藏时间
    /**
     * statusCode is a String while status below is an Integer; the two are stored separately, and
     * nothing here keeps them consistent.
     */
    private String statusCode;
    /**
     * Origin type kept as text, so compare it with equals.
     */
    private String originate;//来源类型
    private String expiredate;
    private String docno;
    private String description;//备注
    private String coverimagename;
    /**
     * The keys and their prefix variants are separate strings; nothing here joins a prefix to a
     * key.
     */
    private String imagekey;
    private String imagelibrarykey;
    private String qiniuyun_key_prefix_imagekey;
    private String qiniuyun_key_prefix_imagelibrarykey;
    /**
     * Integer rather than int, so an absent type id stays null, and unboxing it into an int throws
     * NullPointerException.
     */
    private Integer service_type_id;
    private Integer service_type_pid;
    private Integer pay_method_id;
    /**
     * Same boxing rule: status may be null, so check for null before unboxing or comparing.
     */
    private Integer status;
    /**
     * A primitive int, so an unset distance reads as 0, the same as a real 0 m.
     */
    private int distance;//距离（米）
    /**
     * Also a primitive, so it reads 0 until setTotalItemNum is called.
     */
    private int totalItemNum;

    public BYHSy_xuqiuliebiao_data() {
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

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(String updatetime) {
        this.updatetime = updatetime;
    }

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public void setRegionName(String regionName) {
        this.regionName = regionName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }

    public String getPathimg() {
        return pathimg;
    }

    public void setPathimg(String pathimg) {
        this.pathimg = pathimg;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getOriginate() {
        return originate;
    }

    public void setOriginate(String originate) {
        this.originate = originate;
    }

    public void setExpiredate(String expiredate) {
        this.expiredate = expiredate;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverimagename(String coverimagename) {
        this.coverimagename = coverimagename;
    }

    public void setImagekey(String imagekey) {
        this.imagekey = imagekey;
    }

    public void setImagelibrarykey(String imagelibrarykey) {
        this.imagelibrarykey = imagelibrarykey;
    }

    public void setQiniuyun_key_prefix_imagekey(String qiniuyun_key_prefix_imagekey) {
        this.qiniuyun_key_prefix_imagekey = qiniuyun_key_prefix_imagekey;
    }

    public void setQiniuyun_key_prefix_imagelibrarykey(String qiniuyun_key_prefix_imagelibrarykey) {
        this.qiniuyun_key_prefix_imagelibrarykey = qiniuyun_key_prefix_imagelibrarykey;
    }

    public void setService_type_id(Integer service_type_id) {
        this.service_type_id = service_type_id;
    }

    public void setService_type_pid(Integer service_type_pid) {
        this.service_type_pid = service_type_pid;
    }

    public void setPay_method_id(Integer pay_method_id) {
        this.pay_method_id = pay_method_id;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public void setTotalItemNum(int totalItemNum) {
        this.totalItemNum = totalItemNum;
    }
}
