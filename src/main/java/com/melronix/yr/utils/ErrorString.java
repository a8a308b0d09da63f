/*
 * Holds a shared Chinese message telling the user the network is poor and to refresh.
 */
package com.melronix.yr.utils;

public class ErrorString {
	public static String Error = "网络不给力，请刷新试试";
}
