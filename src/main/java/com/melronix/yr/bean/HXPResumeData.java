/*
 * Carries no fields, so instances hold no data beyond their identity.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 简历列表的元素类型，没有字段被读取
 */
public class HXPResumeData implements Serializable {

    public HXPResumeData() {
        super();
    }
}
