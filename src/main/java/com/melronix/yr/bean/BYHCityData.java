/*
 * Builds the city search list from a fixed in-memory table. Each row becomes a BYHCityItem, and
 * the list is sorted with BYHContactItemComparator before it is returned. Nothing is read from
 * disk or network, so adding a city means adding a row here.
 */
package com.melronix.yr.bean;

import com.melronix.yr.citylist.model.BYHCityItem;
import com.melronix.yr.citylist.widget.BYHContactItemComparator;
import com.melronix.yr.citylist.widget.BYHContactItemInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 本地城市列表（城市搜索用）：中文名、拼音、高德城市编码。
 */
public class BYHCityData {

    /**
     * Each row is {Chinese name, pinyin, code} in the order the BYHCityItem constructor takes
     * them. Rows may appear in any order because the result is sorted. Codes stay strings so
     * leading zeros such as in "0755" are kept.
     */
    private static final String[][] CITIES = {
            {"北京市", "beijing", "010"},
            {"上海市", "shanghai", "021"},
            {"天津市", "tianjin", "022"},
            {"重庆市", "chongqing", "023"},
            {"广州市", "guangzhou", "020"},
            {"深圳市", "shenzhen", "0755"},
            {"昆明市", "kunming", "0871"},
            {"杭州市", "hangzhou", "0571"},
            {"成都市", "chengdu", "028"},
            {"武汉市", "wuhan", "027"},
            {"西安市", "xian", "029"},
            {"南京市", "nanjing", "025"},
            {"长沙市", "changsha", "0731"},
            {"郑州市", "zhengzhou", "0371"},
            {"济南市", "jinan", "0531"},
            {"青岛市", "qingdao", "0532"},
            {"沈阳市", "shenyang", "024"},
            {"大连市", "dalian", "0411"},
            {"哈尔滨市", "haerbin", "0451"},
            {"长春市", "changchun", "0431"},
            {"石家庄市", "shijiazhuang", "0311"},
            {"太原市", "taiyuan", "0351"},
            {"合肥市", "hefei", "0551"},
            {"福州市", "fuzhou", "0591"},
            {"厦门市", "xiamen", "0592"},
            {"南昌市", "nanchang", "0791"},
            {"南宁市", "nanning", "0771"},
            {"贵阳市", "guiyang", "0851"},
            {"兰州市", "lanzhou", "0931"},
            {"苏州市", "suzhou", "0512"},
            {"宁波市", "ningbo", "0574"},
            {"曲靖市", "qujing", "0874"},
            {"丽江市", "lijiang", "0888"},
            {"海口市", "haikou", "0898"},
            {"呼和浩特市", "huhehaote", "0471"},
            {"乌鲁木齐市", "wulumuqi", "0991"},
            {"拉萨市", "lasa", "0891"},
            {"西宁市", "xining", "0971"},
            {"银川市", "yinchuan", "0951"}
    };

    /**
     * 全部本地城市，按拼音排序。
     */
    public static List<BYHContactItemInterface> getGDContactList() {
        // A new list is built on every call, so a caller may modify or re-sort it without
        // affecting other callers.
        List<BYHContactItemInterface> list = new ArrayList<BYHContactItemInterface>();
        for (String[] city : CITIES) {
            list.add(new BYHCityItem(city[0], city[1], city[2]));
        }
        Collections.sort(list, new BYHContactItemComparator());
        return list;
    }
}
