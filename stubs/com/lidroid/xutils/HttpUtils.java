// Stand-in for xUtils 2's HttpUtils: real HTTP through Apache HttpClient built from the system properties
// (http.proxyHost/http.proxyPort apply), run on a worker thread, with the callback posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.util.EntityUtils;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class HttpUtils {

    // 所有 HttpUtils 共用的后台线程
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xutils-http");
            thread.setDaemon(true);
            return thread;
        }
    });

    private CloseableHttpClient httpClient;

    public HttpUtils() {
    }

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                int statusCode = 0;
                String body = null;
                String reason = null;
                HttpException error = null;
                try {
                    HttpRequestBase request;
                    if (method == HttpRequest.HttpMethod.POST) {
                        HttpPost post = new HttpPost(url);
                        HttpEntity entity = params == null ? null : params.getEntity();
                        if (entity != null) {
                            post.setEntity(entity);
                        }
                        request = post;
                    } else {
                        request = new HttpGet(url);
                    }
                    if (params != null) {
                        for (NameValuePair header : params.getHeaders()) {
                            request.addHeader(header.getName(), header.getValue());
                        }
                    }
                    CloseableHttpResponse response = client().execute(request);
                    try {
                        statusCode = response.getStatusLine().getStatusCode();
                        reason = response.getStatusLine().getReasonPhrase();
                        body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    } finally {
                        response.close();
                    }
                    if (statusCode < 200 || statusCode >= 300) {
                        error = new HttpException(statusCode, reason);
                    }
                } catch (IOException e) {
                    reason = e.getMessage();
                    error = new HttpException(e);
                } catch (RuntimeException e) {
                    // 如 URL 格式错误
                    reason = e.getMessage();
                    error = new HttpException(e);
                }
                final int code = statusCode;
                final String result = body;
                final String msg = reason;
                final HttpException exception = error;
                mainHandler.post(new Runnable() {
                    @SuppressWarnings("unchecked")
                    @Override
                    public void run() {
                        if (exception != null) {
                            callBack.onFailure(exception, msg);
                        } else {
                            callBack.onSuccess(new ResponseInfo<T>(code, (T) result));
                        }
                    }
                });
            }
        });
    }

    /**
     * 与 HttpClients.createSystem() 相同, 用系统属性 (http.proxyHost/http.proxyPort 等), 只是连接管理器只注册 http:
     * android-all 自带旧版 org.apache.http.conn.ssl 类, HttpClient 的 SSLConnectionSocketFactory 在其中无法初始化
     */
    private synchronized CloseableHttpClient client() {
        if (httpClient == null) {
            Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
                    .register("http", PlainConnectionSocketFactory.getSocketFactory())
                    .build();
            httpClient = HttpClientBuilder.create()
                    .useSystemProperties()
                    .setConnectionManager(new PoolingHttpClientConnectionManager(registry))
                    .build();
        }
        return httpClient;
    }
}
