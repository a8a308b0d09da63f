/*
 * Plain mutable holder for one service provider record gathered by crawling, serializable so it
 * can be passed as a whole. Every field is a string, coordinates included, and each stays null
 * until its setter is called.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 网络抓取的服务商
 */
public class BYHWebCrawlingServicerData implements Serializable {

    private String name;
    private String address;
    private String description;//标签，以"|"分隔
    /**
     * Latitude is kept as text, so callers must parse it before any numeric use.
     */
    private String lat;
    private String lng;
    private String mobile_number;
    /**
     * Service days stay raw text, and no format is checked here.
     */
    private String service_day;

    public BYHWebCrawlingServicerData() {
        super();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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
}
