/*
 * Serializable entry for one service type and its price, with a parent id for grouping and two
 * booleans held for callers.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 服务类型及价格
 */
public class BYHShopTypeData implements Serializable {

    private String id;//服务类型id
    /**
     * Child entries are found by comparing pid with another entry's id using String equals.
     */
    private String pid;//父类型id
    private String name;
    private String price;
    private boolean checked;//是否被选中
    /**
     * Like checked, flag starts false on a new instance.
     */
    private boolean flag;

    public BYHShopTypeData() {
        super();
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
