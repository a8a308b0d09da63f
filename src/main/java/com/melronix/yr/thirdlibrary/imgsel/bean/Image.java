/*
 * Holds one image's path, set in the constructor and public for direct access.
 */
package com.melronix.yr.thirdlibrary.imgsel.bean;

/**
 * 图片实体类
 */
public class Image {

    public String path;

    public Image(String path) {
        this.path = path;
    }
}
