/*
 * Declares an empty public class with no fields or methods.
 */
package com.melronix.yr.activity;

public class data {
}
