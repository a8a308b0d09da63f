/*
 * Holds the fields of one executor-side order record as plain String properties, with getters and
 * setters and no logic of its own.
 */
package com.melronix.yr.resume;

import java.io.Serializable;

/**
 * Serializable so an instance can be put into an Intent or Bundle extra and read back on another
 * screen.
 */
public class HXPExectorOrder implements Serializable{

    /**
     * Each field is a String, so numbers such as price and ids keep whatever text form they were
     * given.
     */
    private String mobile_number;
    private String statucName;
    private String requireid;
    private String title;
    /**
     * Name of the order's cover image, as used by the accessors below.
     */
    private String converimagename;
    private String order_id;
    /**
     *业务状态码
     */
    private String statusCode;
    /**
     * Creation time kept as text; no parsing or formatting happens in this class.
     */
    private String createtime;
    private String require_price;
    private String abstracts;
    private String executor_id;
    


    /**
     * An empty instance can be created and then filled field by field through the setters.
     */
    public HXPExectorOrder() {

    }


    public String getExecutor_id() {
        return executor_id;
    }

    public void setExecutor_id(String executor_id) {
        this.executor_id = executor_id;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getStatucName() {
        return statucName;
    }

    public void setStatucName(String statucName) {
        this.statucName = statucName;
    }

    public String getRequireid() {
        return requireid;
    }

    public void setRequireid(String requireid) {
        this.requireid = requireid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getConverimagename() {
        return converimagename;
    }

    public void setConverimagename(String converimagename) {
        this.converimagename = converimagename;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getRequire_price() {
        return require_price;
    }

    public void setRequire_price(String require_price) {
        this.require_price = require_price;
    }

    public String getAbstracts() {
        return abstracts;
    }

    public void setAbstracts(String abstracts) {
        this.abstracts = abstracts;
    }
}
