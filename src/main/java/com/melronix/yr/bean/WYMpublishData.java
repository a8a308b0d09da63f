/*
 * Holds a page type and a total count as ints, both 0 until set.
 */
package com.melronix.yr.bean;

/**
 * 我的发布/申请/收藏页的状态与总数
 */
public class WYMpublishData {

    private int status;//页面类型
    private int maxsize;//总条数

    public WYMpublishData() {
        super();
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setMaxsize(int maxsize) {
        this.maxsize = maxsize;
    }
}
