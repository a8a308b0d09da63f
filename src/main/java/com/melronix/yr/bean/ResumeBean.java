/*
 * Serializable wrapper for the user's resume: the outer object holds a single data node, and
 * DataBean carries the resume fields with getters only. Values arrive through reflection-based
 * parsing, so any absent key leaves its field null. toString renders the nested values on one
 * line.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 我的简历（Gson 解析 /mobile/oauth/resume/{uid}/resume）
 */
public class ResumeBean implements Serializable {

    /**
     * Null when the response has no data node, so callers must check it before reading fields.
     */
    private DataBean data;

    public ResumeBean() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    @Override
    public String toString() {
        // String concatenation prints null for an absent data node instead of throwing.
        return "ResumeBean{data=" + data + "}";
    }

    public static class DataBean implements Serializable {

        /**
         * All fields are strings, birthday included, so any numeric use needs parsing by the
         * caller.
         */
        private String name;
        private String sex;
        private String email;
        private String address;
        private String birthday;//毫秒数
        private String mobile_number;
        private String school;
        private String major;
        private String self_introduction;//自我介绍
        private String educational;//学历

        public DataBean() {
            super();
        }

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public String getEmail() {
            return email;
        }

        public String getAddress() {
            return address;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public String getSchool() {
            return school;
        }

        public String getMajor() {
            return major;
        }

        public String getSelf_introduction() {
            return self_introduction;
        }

        public String getEducational() {
            return educational;
        }

        @Override
        public String toString() {
            // Concatenation tolerates null fields and prints "null" for each missing one.
            return "{name=" + name + ", sex=" + sex + ", email=" + email + ", address=" + address
                    + ", birthday=" + birthday + ", mobile_number=" + mobile_number + ", school=" + school
                    + ", major=" + major + ", self_introduction=" + self_introduction
                    + ", educational=" + educational + "}";
        }
    }
}
