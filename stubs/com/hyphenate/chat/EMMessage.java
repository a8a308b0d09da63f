// Stand-in for the Hyphenate chat SDK's EMMessage: a text message from the logged-in user to another user.
package com.hyphenate.chat;

public class EMMessage {

    public enum Type {
        TXT
    }

    final String from;
    final String to;
    private final Type type;
    private final EMMessageBody body;

    private EMMessage(Type type, String from, String to, EMMessageBody body) {
        this.type = type;
        this.from = from;
        this.to = to;
        this.body = body;
    }

    /** 发送方为当前登录的用户 */
    public static EMMessage createTxtSendMessage(String content, String toChatUsername) {
        return new EMMessage(Type.TXT, EMClient.getInstance().getCurrentUser(), toChatUsername,
                new EMTextMessageBody(content));
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
    }
}
