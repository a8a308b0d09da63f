/*
 * Serializable holder for one service a shop offers, keyed by id, with a parent_id for its
 * category plus price, shop id and description.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 服务类型（店铺所设的服务及价格）
 */
public class BYHServiceTypeEntity implements Serializable {

    private String id;
    private String name;
    /**
     * Links this type to its parent's id; both are Strings, so matching needs equals.
     */
    private String parent_id;
    /**
     * Price stays a String, so callers parse it before any arithmetic.
     */
    private String price;
    private String shopId;
    private String description;

    public BYHServiceTypeEntity() {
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

    public String getParent_id() {
        return parent_id;
    }

    public void setParent_id(String parent_id) {
        this.parent_id = parent_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
