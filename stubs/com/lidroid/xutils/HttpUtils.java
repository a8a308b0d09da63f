// Stand-in for xUtils 2's HttpUtils: real HTTP through Apache HttpClient routed by the system proxy settings
// (http.proxyHost/http.proxyPort apply), run on a worker thread, with the callback posted to the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.util.EntityUtils;

import java.net.ProxySelector;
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

    private DefaultHttpClient httpClient;

    public <T> void send(HttpRequest.HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = null;
                String reason = null;
                HttpException error = null;
                try {
                    HttpResponse response = execute(method, url, params);
                    int statusCode = response.getStatusLine().getStatusCode();
                    reason = response.getStatusLine().getReasonPhrase();
                    body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
                    if (statusCode < 200 || statusCode >= 300) {
                        error = new HttpException(statusCode, reason);
                    }
                } catch (Exception e) {
                    // 网络错误, 或如 URL 格式错误
                    reason = e.getMessage();
                    error = new HttpException(e);
                }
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
                            callBack.onSuccess(new ResponseInfo<T>((T) result));
                        }
                    }
                });
            }
        });
    }

    /** 同步请求, 在调用它的线程上执行 (只能在子线程调用) */
    public ResponseStream sendSync(HttpRequest.HttpMethod method, String url) throws HttpException {
        try {
            HttpResponse response = execute(method, url, null);
            int statusCode = response.getStatusLine().getStatusCode();
            String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), "UTF-8");
            if (statusCode < 200 || statusCode >= 300) {
                throw new HttpException(statusCode, response.getStatusLine().getReasonPhrase());
            }
            return new ResponseStream(body);
        } catch (HttpException e) {
            throw e;
        } catch (Exception e) {
            throw new HttpException(e);
        }
    }

    private HttpResponse execute(HttpRequest.HttpMethod method, String url, RequestParams params) throws Exception {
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
        return client().execute(request);
    }

    /**
     * 按系统代理设置 (http.proxyHost/http.proxyPort) 选路的 HttpClient; 只注册 http: 应用的地址都是 http
     */
    private synchronized HttpClient client() {
        if (httpClient == null) {
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            BasicHttpParams httpParams = new BasicHttpParams();
            httpClient = new DefaultHttpClient(new ThreadSafeClientConnManager(httpParams, registry), httpParams);
            httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()));
        }
        return httpClient;
    }
}
