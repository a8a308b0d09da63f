/*
 * Fetches an image upload key pair with an HTTP GET and, on success, stores data.imagekey and
 * data.qiniuyunkey from the JSON response in key01 and key02, which start as the caller's two
 * arguments. The result arrives through a callback, and a failure leaves the fields unchanged.
 */
package com.melronix.yr.utils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * 获取图片上传的key
 */
public class BYHGetImageKey {
    String key01 = "";
    String key02 = "";

    public void getImageKey(String image, String imagekey) {
        key01 = image;
        key02 = imagekey;
        HttpUtils httpUtils = new HttpUtils();
        // The current time is appended as a query value so every request URL differs.
        httpUtils.send(HttpRequest.HttpMethod.GET, "http://203.0.113.10/file/android/upload/image/key?_=" + System.currentTimeMillis()
                , new RequestCallBack<String>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String result = responseInfo.result;
                JSONObject jsonObject = JSON.parseObject(result);
                jsonObject = jsonObject.getJSONObject("data");
                key01 = jsonObject.getString("imagekey");
                key02 = jsonObject.getString("qiniuyunkey");
            }
        });
        image = key01;
        imagekey = key02;
    }
}
