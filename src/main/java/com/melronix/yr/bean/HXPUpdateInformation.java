/*
 * One shared copy of these values serves the whole process, so instances add nothing and any write
 * is seen everywhere.
 */
package com.melronix.yr.bean;

/**
 * 版本更新信息（:5000/download/json），存在静态字段中
 */
public class HXPUpdateInformation {

    public static String appname;//应用名
    public static int serverVersion;//服务器版本号
    public static int serverFlag;
    public static int lastForce;//是否强制更新
    public static String updateurl;//下载地址
    public static String upgradeinfo;//更新说明

    public HXPUpdateInformation() {
        super();
    }
}
