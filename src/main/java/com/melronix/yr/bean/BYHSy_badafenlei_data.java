/*
 * Serializable holder for one top-level service category on the home page: its id, display name
 * and icon path, all Strings with no checks.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 首页服务大分类
 */
public class BYHSy_badafenlei_data implements Serializable {

    private String id;
    private String name;
    private String imagepath;//分类图标

    public BYHSy_badafenlei_data() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImagepath() {
        return imagepath;
    }

    public void setImagepath(String imagepath) {
        this.imagepath = imagepath;
    }
}
