/*
 * Empty type with no fields and no behaviour beyond construction.
 */
package com.melronix.yr.bean;

/**
 * WYMusHttpSever 持有的数据对象，没有字段被读取
 */
public class WYM_BYHSY_data {

    public WYM_BYHSY_data() {
        super();
    }
}
