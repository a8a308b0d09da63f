/*
 * Serializable holder for one demand record in client management, with a plain getter and setter
 * per field and no checks or conversion.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 客户管理中的需求对象（JSON requireEntity）
 */
public class BYHClientManagementRequireEntityData implements Serializable {

    /**
     * id and user_id are primitive ints, so an unset value reads as 0 rather than null.
     */
    private int id;
    private int user_id;//发布者id
    /**
     * Kept as raw text; nothing here parses or checks the pattern.
     */
    private String createtime;//yyyy-MM-dd HH:mm:ss
    private String title;
    private String address;
    private String abstracts;//需求内容
    /**
     * A String, so arithmetic or ordering needs parsing by the caller, since "10" sorts before "9"
     * as text.
     */
    private String price;
    private String coverimagename;//封面
    private String mobile_number;
    /**
     * Free text with no format enforced here.
     */
    private String tasktime;
    /**
     * A String, so compare it with "1" or "2" using equals, not as a number.
     */
    private String originate_type;//来源：1 发布，2 预约

    public BYHClientManagementRequireEntityData() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getCoverimagename() {
        return coverimagename;
    }

    public void setCoverimagename(String coverimagename) {
        this.coverimagename = coverimagename;
    }

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getTasktime() {
        return tasktime;
    }

    public void setTasktime(String tasktime) {
        this.tasktime = tasktime;
    }

    public String getOriginate_type() {
        return originate_type;
    }

    public void setOriginate_type(String originate_type) {
        this.originate_type = originate_type;
    }
}
