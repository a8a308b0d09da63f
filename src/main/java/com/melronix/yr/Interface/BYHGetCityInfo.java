/*
 * Callback contract that gives an implementer a city name paired with its city code.
 */
package com.melronix.yr.Interface;

public interface BYHGetCityInfo {
    void getCityInfo(String cityName, String cityCode);
}
