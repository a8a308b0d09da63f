/*
 * Mutable holder for one coupon, filled through its setters and read through its getters and
 * toString. status and type are string codes, so callers must compare them as strings such as "0",
 * not as numbers.
 */
package com.melronix.yr.coupons;

import java.util.Date;

/**
 * 用户的一张优惠券
 */
public class PJCoupon {

    /**
     * id, delflag, updatetime, count and shop_id have setters but no getters, so their values can
     * be read only through toString.
     */
    private String id;
    private String delflag;
    private Date createtime;
    private Date updatetime;
    private String name;
    /**
     * Boxed Double, so an unset price is null. Callers must check for null before unboxing it for
     * arithmetic.
     */
    private Double price;//面额
    /**
     * Stored as text, not a number.
     */
    private String count;
    private Date expiredate;//过期时间
    private String status;//0 待使用，1 已使用，2 已过期
    private String type;//0 代金券，1 优惠券
    private String shop_id;
    private String description;

    public PJCoupon() {
        super();
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDelflag(String delflag) {
        this.delflag = delflag;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
    }

    public void setUpdatetime(Date updatetime) {
        this.updatetime = updatetime;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public Date getExpiredate() {
        return expiredate;
    }

    public void setExpiredate(Date expiredate) {
        this.expiredate = expiredate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setShop_id(String shop_id) {
        this.shop_id = shop_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Prints every field in declaration order, including those without getters. String fields are
     * wrapped in single quotes, and any unset field prints as null.
     */
    @Override
    public String toString() {
        return "PJCoupon{" +
                "id='" + id + '\'' +
                ", delflag='" + delflag + '\'' +
                ", createtime=" + createtime +
                ", updatetime=" + updatetime +
                ", name='" + name + '\'' +
                ", price=" + price +
                ", count='" + count + '\'' +
                ", expiredate=" + expiredate +
                ", status='" + status + '\'' +
                ", type='" + type + '\'' +
                ", shop_id='" + shop_id + '\'' +
                ", description='" + description + '\'' +
                '}';
    }
}
