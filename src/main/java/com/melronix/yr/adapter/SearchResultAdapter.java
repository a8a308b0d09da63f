package com.melronix.yr.adapter;

import android.content.Context;

import com.melronix.yr.bean.GDCityData;

import java.util.List;

/**
 * 城市搜索结果：一行一个城市名，与热门城市格子显示相同
 */
public class SearchResultAdapter extends BYHRecentVisitCityAdapter {

    public SearchResultAdapter(Context context, List<GDCityData> list) {
        super(context, list);
    }
}
