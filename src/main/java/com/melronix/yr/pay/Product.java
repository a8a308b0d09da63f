/*
 * Bundle of six string parameters for a payment: item id and type, payment subject type, discount
 * id and type, and payment method type. They are filled through the six-argument constructor or
 * the setters.
 */
package com.melronix.yr.pay;

/**
 * 支付界面参数
 */

public class Product {
    private String bean_id;
    /**
     * The top-up screen sends intent extras with the same names, bean_type and
     * payment_subject_type, both set to "10".
     */
    private String bean_type;
    private String payment_subject_type;
    private String reduce_id; //优惠类型ID
    private String reduce_type;//优惠类型
    private String payment_method_type;//支付类型

    /**
     * The empty constructor leaves all six fields null until setters fill them.
     */
    public Product() {
    }

    /**
     * Arguments map to fields in the listed order, so swapping two adjacent strings compiles
     * without error but stores the wrong values.
     */
    public Product(String bean_id, String bean_type, String payment_subject_type, String reduce_id, String reduce_type, String payment_method_type) {
        this.bean_id = bean_id;
        this.bean_type = bean_type;
        this.payment_subject_type = payment_subject_type;
        this.reduce_id = reduce_id;
        this.reduce_type = reduce_type;
        this.payment_method_type = payment_method_type;
    }

    public String getBean_id() {
        return bean_id;
    }

    public void setBean_id(String bean_id) {
        this.bean_id = bean_id;
    }

    public String getBean_type() {
        return bean_type;
    }

    public void setBean_type(String bean_type) {
        this.bean_type = bean_type;
    }

    public String getPayment_subject_type() {
        return payment_subject_type;
    }

    public void setPayment_subject_type(String payment_subject_type) {
        this.payment_subject_type = payment_subject_type;
    }

    public String getReduce_id() {
        return reduce_id;
    }

    public void setReduce_id(String reduce_id) {
        this.reduce_id = reduce_id;
    }

    public String getReduce_type() {
        return reduce_type;
    }

    public void setReduce_type(String reduce_type) {
        this.reduce_type = reduce_type;
    }

    public String getPayment_method_type() {
        return payment_method_type;
    }

    public void setPayment_method_type(String payment_method_type) {
        this.payment_method_type = payment_method_type;
    }
}
