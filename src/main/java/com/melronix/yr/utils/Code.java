/*
 * Holds five distinct int code constants, named for photo, camera, SD card, call and position.
 */
package com.melronix.yr.utils;

public class Code {

	public static final int Photo = 0xff01;

	public static final int Camera = 0xff02;
	
	public static final int SDcard =0xddd1;
	
	public static final int Call =0xddd2;
	
	public static final int Position =0xddd5; 
	
}
