/*
 * City entry that pairs a display name with a city code, plus a pinyin spelling filled in lazily
 * from the name the first time it is read.
 */
package com.melronix.yr.bean;

import com.melronix.yr.utils.BYHPinYin;

/**
 * 高德城市
 */
public class GDCityData {

    private String name;
    private String citycode;
    private String pinyin;

    public GDCityData() {
        super();
    }

    public GDCityData(String name, String citycode) {
        super();
        this.name = name;
        this.citycode = citycode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    /**
     * 没有拼音时由城市名算出
     */
    public String getPinyin() {
        // Converts only when pinyin is null or empty and a name exists. The result is cached in
        // the field so later calls skip the conversion, and a null name leaves pinyin as it was.
        if ((pinyin == null || pinyin.length() == 0) && name != null) {
            pinyin = BYHPinYin.getPinYin(name);
        }
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }
}
