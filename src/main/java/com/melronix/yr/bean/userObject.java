/*
 * Mutable, serializable status pair. The code is a string here, so comparisons against the listed
 * values must use text such as "-1", not ints.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 订单状态：statusCode 0 执行中，1 已提交凭证，2 审核通过，-1 失败
 */
public class userObject implements Serializable {

    private String statusCode;
    private String statusName;//状态名

    public userObject() {
        super();
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
