/*
 * Callback for an asynchronous request's result, delivered as an untyped Object.
 */
package com.melronix.yr.server;

/**
 * 异步请求的结果回调，result 由调用者按请求转成具体类型
 */
public interface HXPGetresultinfo {
    void getResultInfo(Object result);
}
