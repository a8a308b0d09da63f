/*
 * Reports connectivity for the application context by delegating to BYHJudgeNetworkConnect.isConn.
 */
package com.melronix.yr.utils;

import com.melronix.yr.application.MyApplication;

/**
 * 判断当前是否联网
 */
public class IsNetworkAvailable {

    public boolean isNetworkAvailable() {
        return new BYHJudgeNetworkConnect().isConn(MyApplication.getInstance().getApplicationContext());
    }
}
