/*
 * Serializable holder for an applicant's resume with a getter and setter per field. Every field is
 * a String that is never checked, converted or defaulted, so any of them may be null.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 申请者的简历（JSON resumeEntity）
 */
public class BYHClientManagementResumeEntityData implements Serializable {

    private String name;
    /**
     * Stored as given; no set of allowed values is defined here.
     */
    private String sex;
    /**
     * Text with no enforced format, so age or date comparisons need parsing by the caller.
     */
    private String birthday;
    private String educational;//学历
    private String email;
    private String address;
    private String school;
    private String major;
    private String mobile_number;
    private String self_introduction;//自我介绍
    /**
     * Holds whatever string is supplied; the class neither loads nor validates it.
     */
    private String photo;//头像

    /**
     * Lets an instance be created empty and filled through the setters.
     */
    public BYHClientManagementResumeEntityData() {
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

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEducational() {
        return educational;
    }

    public void setEducational(String educational) {
        this.educational = educational;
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

    public String getMobile_number() {
        return mobile_number;
    }

    public void setMobile_number(String mobile_number) {
        this.mobile_number = mobile_number;
    }

    public String getSelf_introduction() {
        return self_introduction;
    }

    public void setSelf_introduction(String self_introduction) {
        this.self_introduction = self_introduction;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
