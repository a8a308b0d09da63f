/*
 * Callback contract that hands its implementer one string result, named as JSON data.
 */
package com.melronix.yr.Interface;

public interface BYHCurrentLocationInterface {
    void callBack(String jsondata);
}
