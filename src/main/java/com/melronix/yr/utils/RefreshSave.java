/*
 * Declares an empty final class with no fields or methods.
 */
package com.melronix.yr.utils;

public final class RefreshSave {

}
