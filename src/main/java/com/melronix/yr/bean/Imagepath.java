/*
 * Wraps one image path string, given at construction and replaceable through the setter.
 */
package com.melronix.yr.bean;

public class Imagepath {
    private String iamgepath;

    public String getIamgepath() {
        return iamgepath;
    }

    public void setIamgepath(String iamgepath) {
        this.iamgepath = iamgepath;
    }

    public Imagepath(String iamgepath) {
        this.iamgepath = iamgepath;
    }
}
