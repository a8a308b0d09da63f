package com.melronix.yr.server;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.application.MyApplication;

public class WYMhttp {
    String key="";
    public String getresult(String ur) {
        Log.d("WYMR",ur);
        MyApplication.getInstance().getHttpUtils().send(HttpRequest.HttpMethod.GET, ur, new RequestCallBack<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                String s=responseInfo.result;
               if(JSON.parseObject(s).getString("flag").equals("000000")){
                   key="你已申请过该应用";
                }else{
                    key="";
               }
            }

            @Override
            public void onFailure(HttpException e, String s) {
                Log.d("WYERROR",e+"");
            }
        });
        return key;
    }
}
