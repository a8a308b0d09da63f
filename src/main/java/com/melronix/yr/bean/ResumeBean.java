package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 我的简历（Gson 解析 /mobile/oauth/resume/{uid}/resume）
 */
public class ResumeBean implements Serializable {

    private DataBean data;

    public ResumeBean() {
        super();
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ResumeBean{data=" + data + "}";
    }

    public static class DataBean implements Serializable {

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

        public void setName(String name) {
            this.name = name;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
        }

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMobile_number() {
            return mobile_number;
        }

        public void setMobile_number(String mobile_number) {
            this.mobile_number = mobile_number;
        }

        public String getSchool() {
            return school;
        }

        public void setSchool(String school) {
            this.school = school;
        }

        public String getMajor() {
            return major;
        }

        public void setMajor(String major) {
            this.major = major;
        }

        public String getSelf_introduction() {
            return self_introduction;
        }

        public void setSelf_introduction(String self_introduction) {
            this.self_introduction = self_introduction;
        }

        public String getEducational() {
            return educational;
        }

        public void setEducational(String educational) {
            this.educational = educational;
        }

        @Override
        public String toString() {
            return "{name=" + name + ", sex=" + sex + ", email=" + email + ", address=" + address
                    + ", birthday=" + birthday + ", mobile_number=" + mobile_number + ", school=" + school
                    + ", major=" + major + ", self_introduction=" + self_introduction
                    + ", educational=" + educational + "}";
        }
    }
}
