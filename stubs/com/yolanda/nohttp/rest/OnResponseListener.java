// Stand-in for NoHttp's OnResponseListener: called on the main thread in order onStart, onSucceed or onFailed, onFinish.
package com.yolanda.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
