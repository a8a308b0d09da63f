/*
 * Callback through which photoUpload reports the upload outcome as a single flag.
 */
package com.melronix.yr.server;

//上传简历回调接口
public interface ResumeMsg {
    public void getResume(Boolean flag);
}
