/*
 * Callback that receives the applicant list as HXPapplicantionData items.
 */
package com.melronix.yr.server;

import com.melronix.yr.bean.HXPapplicantionData;

import java.util.List;

/**
 * 报名人列表回调
 */
public interface ApplicationRequiremsg {
    void getapplcationmsg(List<HXPapplicantionData> data);
}
