// Stand-in for NoHttp's Binary: a file part of a multipart request.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {

    String getFileName();

    String getMimeType();

    /** 把内容写入请求正文 */
    void writeTo(OutputStream out) throws IOException;
}
