/*
 * Parsed school list: a top-level array of entries that each carry only a school name. The list is
 * null if the response omits data.
 */
package com.melronix.yr.bean;

import java.util.List;

/**
 * 学校列表（Gson 解析 /mobile/oauth/resume/area/school）
 */
public class Schoolbean {

    private List<DataBean> data;

    public Schoolbean() {
        super();
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private String school_name;//学校名

        public DataBean() {
            super();
        }

        public String getSchool_name() {
            return school_name;
        }
    }
}
