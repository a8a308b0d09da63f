/*
 * Builds JSON payloads for a push request without sending them. A single shared base object holds
 * the platform set through setplatform. Each pushToDevice call copies that base and adds an
 * audience of registration IDs, a message block and an Android notification block. Because
 * setplatform changes the shared base, it must run before pushToDevice for the platform to appear,
 * and it affects every payload built afterwards.
 */
package com.melronix.yr.server;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;

public class HxpJpush {

    /**
     * Shared base for every payload; only setplatform writes to it, and each push works on a copy.
     */
    private JSONObject jpushObject;    //推送所有内容 写成json

    private String platform;           //将要推送的平台

    private HxpJpush() {
        jpushObject = new JSONObject();

    }


    /**
     * The JVM initialises this holder class on the first getInstance call, so the one instance is
     * created lazily and only once, even across threads.
     */
    private static class SingletonHolder {
        private static final HxpJpush sInstance = new HxpJpush();
    }

    public static HxpJpush getInstance() {
        return SingletonHolder.sInstance;
    }


    //设置推送平台
    public HxpJpush setplatform(String platform) {
        jpushObject.put("platform", platform);
        // The constructor is private and only the holder calls it, so this returns the same object
        // as this, which lets calls be chained.
        return getInstance();
    }

    //推送到设备
    public JSONObject pushToDevice(String msg_content, String msgtitle, List<String> registerId, HashMap<String, String> extras) {
        // Copying the base map keeps the audience, message and notification keys of one push out
        // of the shared object, so later pushes start from the platform alone.
        JSONObject pushObject = new JSONObject(new HashMap<String, Object>(jpushObject));
        JSONObject regiserid = new JSONObject();
        // The list is sent as is; an empty or null list yields an audience with no usable
        // registration IDs.
        regiserid.put("registration_id", registerId);
        pushObject.put("audience", regiserid);
        pushObject.put("message", buildMessage(msg_content, msgtitle, extras));
        JSONObject js = new JSONObject();

        JSONObject androidObject = new JSONObject();
        // With extras, the Android block starts as {"extras": extras} and alert and title are
        // added to it; without extras it holds only alert and title.
        if (extras != null) {
            androidObject = noticeIosAndAndroid(extras);
            noticeIosAndAndroid(extras);
        }
        androidObject.put("alert", msg_content);
        androidObject.put("title", msgtitle);
        // Only an "android" key is placed under notification, so the payload carries no iOS
        // notification block.
        js.put("android", androidObject);
        pushObject.put("notification", js);
        return pushObject;
    }

    //构建消息
    private JSONObject buildMessage(String msg_content, String msgtitle, HashMap<String, String> extras) {
        JSONObject messageObject = new JSONObject();
        messageObject.put("msg_content", msg_content);
        messageObject.put("content_type", "text");
        messageObject.put("title", msgtitle);
        // The extras key is left out entirely when extras is null, not written as null.
        if (extras != null) {
            messageObject.put("extras", extras);
        }
        return messageObject;
    }


    private JSONObject noticeIosAndAndroid(HashMap<String, String> extras) {
        JSONObject object = new JSONObject();
        object.put("extras", extras);
        return object;
    }
}
