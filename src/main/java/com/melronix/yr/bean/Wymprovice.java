/*
 * Parsed province list: each entry pairs a name with an int code, and a missing code reads as 0.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 省份列表（Gson 解析 /mobile/oauth/resume/area）
 */
public class Wymprovice {

    /**
     * Null if the response has no data array.
     */
    private List<DataBean> data;

    public Wymprovice() {
        super();
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String area;//省份名
        private int areacode;//省份代码

        public DataBean() {
            super();
        }

        public String getArea() {
            return area;
        }

        public int getAreacode() {
            return areacode;
        }
    }
}
