// Stand-in for xUtils 2's ResponseInfo: the answer handed to RequestCallBack.onSuccess.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

    // 响应正文
    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
