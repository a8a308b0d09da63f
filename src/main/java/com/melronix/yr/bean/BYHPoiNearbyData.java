/*
 * Plain holder for one nearby-place row. It is not Serializable, so it cannot be passed as a
 * Serializable Intent extra.
 */
package com.melronix.yr.bean;

import com.amap.api.services.core.LatLonPoint;

/**
 * 附近的一个POI（选择位置列表的一行）
 */
public class BYHPoiNearbyData {

    private String title;
    private String snippet;//地址
    private String typeDes;//类型描述
    /**
     * An int, so only whole meters can be stored.
     */
    private int distence;//距离（米）
    /**
     * setLatLonPoint keeps the given object by reference, with no copy.
     */
    private LatLonPoint latLonPoint;//坐标

    public BYHPoiNearbyData() {
        super();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public String getTypeDes() {
        return typeDes;
    }

    public void setTypeDes(String typeDes) {
        this.typeDes = typeDes;
    }

    public int getDistence() {
        return distence;
    }

    public void setDistence(int distence) {
        this.distence = distence;
    }

    public LatLonPoint getLatLonPoint() {
        return latLonPoint;
    }

    public void setLatLonPoint(LatLonPoint latLonPoint) {
        this.latLonPoint = latLonPoint;
    }
}
