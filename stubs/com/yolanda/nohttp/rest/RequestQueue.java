// Stand-in for NoHttp's RequestQueue: runs its requests one by one on its own worker thread through
// HttpURLConnection (system proxy settings apply) and calls the listener on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.RequestMethod;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RequestQueue {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ThreadPoolExecutor worker;
    // 还没结束的请求, cancelAll 用
    private final List<Task<?>> tasks = new ArrayList<Task<?>>();

    public RequestQueue() {
        // One daemon worker thread runs the requests strictly one after another and ends after 30
        // idle seconds. NoHttp's own queue instead dispatches requests on several threads at once,
        // so here a slow request holds up every later one.
        worker = new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable r) {
                        Thread thread = new Thread(r, "nohttp-queue");
                        thread.setDaemon(true);
                        return thread;
                    }
                });
        worker.allowCoreThreadTimeOut(true);
    }

    public <T> void add(int what, Request<T> request, OnResponseListener<T> listener) {
        Task<T> task = new Task<T>(what, request, listener);
        synchronized (tasks) {
            tasks.add(task);
        }
        if (!worker.isShutdown()) {
            worker.execute(task);
        }
    }

    /** 取消所有未结束的请求: 之后不再回调它们的 listener */
    public void cancelAll() {
        synchronized (tasks) {
            for (Task<?> task : tasks) {
                task.canceled = true;
            }
            tasks.clear();
        }
    }

    /** 停止队列: 取消未结束的请求, 之后加入的请求不再执行 */
    public void stop() {
        cancelAll();
        worker.shutdown();
    }

    private class Task<T> implements Runnable {
        final int what;
        final Request<T> request;
        final OnResponseListener<T> listener;
        volatile boolean canceled;

        Task(int what, Request<T> request, OnResponseListener<T> listener) {
            this.what = what;
            this.request = request;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (canceled) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    listener.onStart(what);
                }
            });
            T result = null;
            Exception exception = null;
            try {
                HttpURLConnection connection = open(request);
                try {
                    int code = connection.getResponseCode();
                    InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                    byte[] body = in == null ? new byte[0] : readAll(in);
                    result = request.parseResponse(body, charsetOf(connection.getContentType()));
                    if (code < 200 || code >= 300) {
                        exception = new IOException("HTTP " + code + " " + connection.getResponseMessage()
                                + ": " + request.url);
                    }
                } finally {
                    connection.disconnect();
                }
            } catch (Exception e) {
                exception = e;
            }
            final Response<T> response = new Response<T>(result, exception);
            post(new Runnable() {
                @Override
                public void run() {
                    if (response.getException() == null) {
                        listener.onSucceed(what, response);
                    } else {
                        listener.onFailed(what, response);
                    }
                }
            });
            post(new Runnable() {
                @Override
                public void run() {
                    synchronized (tasks) {
                        tasks.remove(Task.this);
                    }
                    listener.onFinish(what);
                }
            });
        }

        // 取消了的请求不再回调
        private void post(final Runnable call) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!canceled) {
                        call.run();
                    }
                }
            });
        }
    }

    private static HttpURLConnection open(Request<?> request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(asciiUrl(request.url)).openConnection();
        connection.setRequestMethod(request.method.name());
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        boolean hasContentType = false;
        for (Map.Entry<String, String> header : request.headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
            if ("Content-Type".equalsIgnoreCase(header.getKey())) {
                hasContentType = true;
            }
        }
        if (request.method != RequestMethod.POST) {
            return connection;
        }
        byte[] body;
        String contentType;
        if (!request.binaries.isEmpty()) {
            String boundary = "----nohttp" + UUID.randomUUID().toString().replace("-", "");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (Map.Entry<String, Binary> part : request.binaries.entrySet()) {
                Binary binary = part.getValue();
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + part.getKey()
                        + "\"; filename=\"" + binary.getFileName() + "\"\r\n"
                        + "Content-Type: " + binary.getMimeType() + "\r\n\r\n").getBytes(UTF_8));
                binary.writeTo(out);
                out.write("\r\n".getBytes(UTF_8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
            body = out.toByteArray();
            contentType = "multipart/form-data; boundary=" + boundary;
            // multipart 的 boundary 必须和正文一致
            hasContentType = false;
        } else if (request.jsonBody != null) {
            body = request.jsonBody.getBytes(UTF_8);
            contentType = "application/json; charset=UTF-8";
        } else {
            body = new byte[0];
            contentType = "application/x-www-form-urlencoded; charset=UTF-8";
        }
        if (!hasContentType) {
            connection.setRequestProperty("Content-Type", contentType);
        }
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return connection;
    }

    /**
     * 像安卓的 HttpURLConnection 那样，把 URL 里没有编码的非 ASCII 字符按 UTF-8 转成 %XX
     */
    private static String asciiUrl(String url) {
        StringBuilder sb = new StringBuilder();
        for (byte b : url.getBytes(UTF_8)) {
            sb.append(b >= 0 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        return sb.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    private static String charsetOf(String contentType) {
        if (contentType != null) {
            for (String part : contentType.split(";")) {
                part = part.trim();
                if (part.toLowerCase().startsWith("charset=")) {
                    return part.substring("charset=".length()).replace("\"", "");
                }
            }
        }
        return "UTF-8";
    }
}
