/*
 * Immutable row holding a single id, set once through the constructor.
 */
package com.melronix.yr.bean;

/**
 * idlist / idlistshop 表的一行
 */
public class UserData {

    private String id;

    public UserData(String id) {
        super();
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
