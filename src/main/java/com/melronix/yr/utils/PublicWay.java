/*
 * Holds shared static state: an Activity list and an integer flag starting at 1.
 */
package com.melronix.yr.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class PublicWay
{
	public static List<Activity> activityList = new ArrayList<Activity>();//实例化一个对象的集合
	public static int num=1; //全局变量标记，默认是1

}
