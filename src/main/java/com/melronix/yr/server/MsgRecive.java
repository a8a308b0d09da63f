/*
 * Callback interface for server data, delivered either as a list of HXPResumeData or as a list of
 * BYHSy_xuqiuliebiao_data entries.
 */
package com.melronix.yr.server;

import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.bean.HXPResumeData;

import java.util.List;

/**
 * 获取服务器数据的回调接口
 */
public interface MsgRecive {
    public void getResume(List<HXPResumeData> Objectlist);
    public void getRsoponse(List<BYHSy_xuqiuliebiao_data> list);
}
