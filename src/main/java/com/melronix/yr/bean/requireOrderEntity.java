/*
 * Mutable, serializable order record whose ids, order number and time are all strings set one by
 * one through setters. This contrasts with the int ids of the parsed order list.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 订单对象
 */
public class requireOrderEntity implements Serializable {

    /**
     * Null until setId is called; nothing here generates an id.
     */
    private String id;
    /**
     * Deletion flag kept as text, and its values are not interpreted here.
     */
    private String delflag;
    /**
     * Creation time stored as raw text with no format check.
     */
    private String createtime;
    private String docno;//订单号
    private String require_user_id;//发布者id
    private String executor_id;//执行者id
    private String require_id;//需求id

    public requireOrderEntity() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getDocno() {
        return docno;
    }

    public void setDocno(String docno) {
        this.docno = docno;
    }

    public String getRequire_user_id() {
        return require_user_id;
    }

    public void setRequire_user_id(String require_user_id) {
        this.require_user_id = require_user_id;
    }

    public String getExecutor_id() {
        return executor_id;
    }

    public void setExecutor_id(String executor_id) {
        this.executor_id = executor_id;
    }

    public String getRequire_id() {
        return require_id;
    }

    public void setRequire_id(String require_id) {
        this.require_id = require_id;
    }
}
