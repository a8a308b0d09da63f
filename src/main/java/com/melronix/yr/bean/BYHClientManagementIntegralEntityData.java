/*
 * Has no fields, so a deserialized instance holds no data.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 积分记录（JSON integralEntity），没有字段被读取
 */
public class BYHClientManagementIntegralEntityData implements Serializable {

    public BYHClientManagementIntegralEntityData() {
        super();
    }
}
