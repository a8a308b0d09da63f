/*
 * Plain holder for a server reply's three string fields, filled through setters and read back
 * through getters; nothing is checked or converted, so each field stays null until set.
 */
package com.melronix.yr.login;

/**
 * 服务器返回的通用结构：flag、desc、data
 */
public class PJResponseBase {

    private String flag;//"000000" 为成功
    private String desc;//说明
    private String data;//数据（原文）

    public PJResponseBase() {
        super();
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
