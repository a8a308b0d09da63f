/*
 * Declares private name, id and pid strings and no methods.
 */
package com.melronix.yr.myfragment.storemanage.activity;

/**
 * 店铺服务类型数据的javabean
 */

public class BYHStoreTypeData {
    private String name;
    private String id;
    private String pid;
}
