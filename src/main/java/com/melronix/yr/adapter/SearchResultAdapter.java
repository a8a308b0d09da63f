package com.melronix.yr.adapter;

/**
 * 城市搜索结果列表的适配器类型（BYHCityListActivity 的字段，没有调用方创建它）
 */
public class SearchResultAdapter {
}
