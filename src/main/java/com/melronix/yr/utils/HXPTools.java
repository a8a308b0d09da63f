/*
 * Requests the upload keys from the server with an HTTP GET through the HttpUtils from
 * MyApplication and hands the outcome to a HXPGetresultinfo callback. The URL is the key endpoint
 * with the application's getResult value appended.
 */
package com.melronix.yr.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.server.HXPGetresultinfo;
import com.melronix.yr.url.PostUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * 工具类
 */
public class HXPTools {

    /**
     * 获取上传图片用的key，回调一个List<String>：[0] 图库key（imagekey），[1] 七牛前缀key（qiniuyunkey）；失败时回调null
     */
    public void getImageKey(final HXPGetresultinfo getresultinfo) {
        String url = PostUrl.GET_QINIUYUN_KEY + MyApplication.getInstance().getResult();
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, url,
                new RequestCallBack<String>() {
                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        // Expects a JSON object whose data object holds both keys; the list keeps
                        // their order, and a missing key adds null.
                        JSONObject data = JSON.parseObject(responseInfo.result).getJSONObject("data");
                        List<String> keys = new ArrayList<String>();
                        keys.add(data.getString("imagekey"));
                        keys.add(data.getString("qiniuyunkey"));
                        getresultinfo.getResultInfo(keys);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // msg + "" turns a null message into the text null before logging.
                        Log.e("获取图片key失败", msg + "");
                        getresultinfo.getResultInfo(null);
                    }
                });
    }
}
