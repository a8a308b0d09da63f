/*
 * Holds one city for the letter-index list. getItemForIndex returns the pinyin, which decides the
 * city's section letter and where it sorts. getDisplayInfo returns the Chinese name shown in the
 * row. The city code is stored only so callers can read it back.
 */
package com.melronix.yr.citylist.model;

import com.melronix.yr.citylist.widget.BYHContactItemInterface;

/**
 * 城市条目：中文名、拼音与高德城市编码。索引按拼音排序与分组。
 */
public class BYHCityItem implements BYHContactItemInterface
{
    private String nickName;// 中文名，如 北京市
    private String fullName;// 拼音，如 beijing
    private String citycode;// 高德城市编码，如 010

    public BYHCityItem(String nickName, String fullName, String citycode)
    {
        this.nickName = nickName;
        this.fullName = fullName;
        this.citycode = citycode;
    }

    @Override
    public String getItemForIndex()
    {
        return fullName;
    }

    @Override
    public String getDisplayInfo()
    {
        return nickName;
    }

    public String getNickName()
    {
        return nickName;
    }

    public String getFullName()
    {
        return fullName;
    }

    public String getCitycode()
    {
        return citycode;
    }
}
