// Stand-in for NoHttp's Request: URL, method, headers and body (JSON, or multipart file parts) of one request.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.RequestMethod;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Request<T> {

    final String url;
    final RequestMethod method;
    final Map<String, String> headers = new LinkedHashMap<String, String>();
    final Map<String, Binary> binaries = new LinkedHashMap<String, Binary>();
    String jsonBody;

    protected Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    public void addHeader(String key, String value) {
        // A repeated key overwrites the earlier value here, whereas NoHttp's addHeader keeps both
        // values.
        headers.put(key, value);
    }

    public void add(String key, Binary binary) {
        binaries.put(key, binary);
    }

    public void setDefineRequestBodyForJson(String jsonBody) {
        this.jsonBody = jsonBody;
    }

    public void setDefineRequestBodyForJson(org.json.JSONObject jsonBody) {
        this.jsonBody = jsonBody.toString();
    }

    /** 把响应正文转成结果 */
    protected abstract T parseResponse(byte[] body, String charset) throws Exception;
}
