/*
 * Mutable, serializable resume of an applicant whose fields all start as empty strings rather than
 * null. Readers can show or join them without null checks until a setter stores null. Setters
 * replace values as given, and no field is validated or trimmed.
 */
package com.melronix.yr.bean;

import java.io.Serializable;

/**
 * 申请者的简历，字段默认为空字符串
 */
public class HXPresumData implements Serializable {

    private String id = "";//用户id
    private String username = "";//姓名
    private String sex = "";
    private String education = "";//学历
    private String address = "";
    /**
     * Birthday is free text, and no date format is enforced here.
     */
    private String birthday = "";
    private String email = "";
    /**
     * Field and accessors keep the spelling selfIntroducation, so any reflection-based mapping
     * depends on that exact name.
     */
    private String selfIntroducation = "";//自我介绍
    private String major = "";
    private String mobile_number = "";
    private String school = "";
    private String institude = "";//院系
    /**
     * Stays an empty string until setPhoto stores a value.
     */
    private String photo = "";//头像

    public HXPresumData() {
        super();
    }

    public String getId() {
        return id;
    }

    /**
     * Passing null replaces the empty-string default, so getters can return null afterwards. The
     * same holds for every setter in this class.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSelfIntroducation() {
        return selfIntroducation;
    }

    public void setSelfIntroducation(String selfIntroducation) {
        this.selfIntroducation = selfIntroducation;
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

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setInstitude(String institude) {
        this.institude = institude;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }
}
