package com.melronix.yr.server;

/**
 * 报名（抢单）结果回调：0 成功，1 已经报过名，2 被拒绝或网络失败，3 其他
 */
public interface AppliRequire {
    void getResult(int code);
}
