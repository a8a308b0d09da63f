package com.melronix.yr.thirdlibrary.imgsel.bean;

/**
 * 图片实体类
 */
public class Image {

    public String path;
    public String name;
    public long time;

    public Image(String path, String name, long time) {
        this.path = path;
        this.name = name;
        this.time = time;
    }
}
