package com.melronix.yr.url;

/**
 * 统一管理主机地址
 */

public class HostUrl {

//    主机地址
    public static final String ALiYun_Server_HostUrl = "http://203.0.113.10";

//    H5主机地址
    public static final String H5_HostUrl = "http://www.h5host.example:3000" ;
}
