/*
 * Integer codes from 1000 to 1007 that mark operation or thread outcomes, such as success,
 * timeout, error, network error and login success.
 */
package com.melronix.yr.login;

/**
 * 重要的常量表,用于线程状态标识
 */
public class PJThreadState {
	 public static final int SUCCESS = 1000; // 操作成功
	 public static final int TIME_OUT = 1001; // 超时
	 public static final int ERROR = 1002; // 操作失败
	 public static final int START = 1003;
	 public static final int CAR_SUCCESS = 1004;
	 public static final int PHOTO_SUCCESS = 1005;
	 public static final int NET_ERROR = 1006; // 网络错误
	 public static final int LOGIN_SUCCESS = 1007; // 登录成功
	 
}
