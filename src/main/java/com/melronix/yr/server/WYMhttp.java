/*
 * Performs a blocking GET and turns the reply's flag into a message string. The request runs on a
 * new thread, and the caller waits on join until it ends, so the calling thread is blocked for the
 * full round trip.
 */
package com.melronix.yr.server;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.melronix.yr.application.MyApplication;

import java.io.IOException;

public class WYMhttp {
    String key="";
    public String getresult(final String ur) {
        Log.d("WYMR",ur);
        // Reset first so that a result from an earlier call cannot be returned when this request
        // fails.
        key="";
        //网络请求不能在主线程执行，放到子线程里同步请求并等它结束
        Thread request = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    ResponseStream responseStream = MyApplication.getInstance().getHttpUtils().sendSync(HttpRequest.HttpMethod.GET, ur);
                    String s=responseStream.readString();
                    // A flag of "000000" selects the fixed notice text; any other flag leaves key
                    // empty. If the reply has no flag, getString returns null and the equals call
                    // throws, which this catch list does not handle.
                    if(JSON.parseObject(s).getString("flag").equals("000000")){
                        key="你已申请过该应用";
                    }else{
                        key="";
                    }
                } catch (HttpException e) {
                    Log.d("WYERROR",e+"");
                } catch (IOException e) {
                    Log.d("WYERROR",e+"");
                }
            }
        });
        request.start();
        try {
            // join makes the worker's write to key visible here, so the value read below is the
            // one the worker set.
            request.join();
        } catch (InterruptedException e) {
            Log.d("WYERROR",e+"");
        }
        // Returns "" when the request failed, the thread was interrupted or the flag differed.
        return key;
    }
}
