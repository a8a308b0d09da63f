/*
 * Serializable record of one service-provider shop: identity, contact, service days and hours,
 * position, description, and the shop's service types and services, plus a checked flag and a
 * distance. Fields pass through plain accessors with no validation. service_day, lat and lng are
 * text that callers must parse.
 */
package com.melronix.yr.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 服务商（店铺）信息
 */
public class BYHShopInfoData implements Serializable {

    private String id;//店铺id
    private String user_id;//店主用户id
    private String name;
    private String logo;
    private String address;
    private String mobile_number;
    /**
     * Testing whether a day is included means splitting the text; for example, "1,2,3,4,5" splits
     * into five entries.
     */
    private String service_day;//服务日，如"1,2,3,4,5"
    /**
     * starttime and endtime are raw strings; nothing here checks that start comes before end.
     */
    private String starttime;
    private String endtime;
    private String description;
    /**
     * lat and lng are Strings here but doubles in MyApplication. Converting them throws on null or
     * non-numeric text.
     */
    private String lat;
    private String lng;
    private String skil;//技能
    /**
     * An int that reads 0 when never set, which cannot be told apart from a real zero distance.
     */
    private int distance;//距离（米）
    /**
     * Not transient, so the selection state travels with the object when it is serialized.
     */
    private boolean checked;//是否被选中
    /**
     * idList, pidList and nameList are separate lists; nothing here keeps their sizes or orders in
     * step.
     */
    private ArrayList<String> idList;
    private ArrayList<String> pidList;
    private ArrayList<String> nameList;
    private List<BYHShopTypeData> ssEntityList;//店铺服务类型
    private List<PJSkilsService> skilsList;//店铺所有服务

    public BYHShopInfoData() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getService_day() {
        return service_day;
    }

    public void setService_day(String service_day) {
        this.service_day = service_day;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setSkil(String skil) {
        this.skil = skil;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setIdList(ArrayList<String> idList) {
        this.idList = idList;
    }

    public void setPidList(ArrayList<String> pidList) {
        this.pidList = pidList;
    }

    /**
     * Returns the stored list itself, so the caller's changes alter this object.
     */
    public List<String> getNameList() {
        return nameList;
    }

    public void setNameList(ArrayList<String> nameList) {
        this.nameList = nameList;
    }

    public List<BYHShopTypeData> getSsEntityList() {
        return ssEntityList;
    }

    public void setSsEntityList(List<BYHShopTypeData> ssEntityList) {
        this.ssEntityList = ssEntityList;
    }

    public List<PJSkilsService> getSkilsList() {
        return skilsList;
    }

    public void setSkilsList(List<PJSkilsService> skilsList) {
        this.skilsList = skilsList;
    }
}
