/*
 * Callback that receives a single HXPresumData value.
 */
package com.melronix.yr.server;

import com.melronix.yr.bean.HXPresumData;

/**
 * 下载简历的回调
 */
public interface getApplicatResume {
    public void getapplicatresume(HXPresumData o);
}
