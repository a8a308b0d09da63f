package com.melronix.yr.bean;

/**
 * 我收到的评价（Gson 解析 comment/to 列表），结构与 WYMEvaluateData 相同
 */
public class WYMEvaluate_data extends WYMEvaluateData {

    public WYMEvaluate_data() {
        super();
    }
}
