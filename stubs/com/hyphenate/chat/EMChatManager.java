// Stand-in for the Hyphenate chat SDK's EMChatManager: an in-process message store. Each message is kept in
// the conversation of both ends and handed, on the main thread, to the listeners when its receiver is logged in
// (at once, or at the receiver's next login).
package com.hyphenate.chat;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations are keyed by owner, then by peer. sendMessage files a message under both ends,
 * then either posts it to the listeners at once, when the receiver is EMClient's current user, or
 * queues it until deliverOfflineMessages runs for that receiver. Listeners run outside the lock.
 */
public class EMChatManager {

    private static final String TAG = "EMChatManager";

    // 用户 -> 对方 -> 会话
    private final Map<String, Map<String, EMConversation>> conversations = new HashMap<String, Map<String, EMConversation>>();
    // 接收方还没登录时发出的消息, 等其登录后送达
    private final List<EMMessage> undelivered = new ArrayList<EMMessage>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<EMMessageListener>();

    EMChatManager() {
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    public void sendMessage(EMMessage message) {
        if (message.from == null || message.to == null) {
            // 没登录聊天服务器或没有接收方时消息发不出去
            Log.w(TAG, "message not sent: " + message);
            return;
        }
        synchronized (this) {
            conversation(message.from, message.to).add(message, false);
            if (!message.to.equals(message.from)) {
                conversation(message.to, message.from).add(message, true);
            }
            if (!message.to.equals(EMClient.getInstance().getCurrentUser())) {
                undelivered.add(message);
                return;
            }
        }
        List<EMMessage> received = new ArrayList<EMMessage>();
        received.add(message);
        deliver(received);
    }

    /** 会话都在内存里, 无需从本地数据库加载 */
    public void loadAllConversations() {
    }

    /** 当前登录用户与 username 的会话 */
    public synchronized EMConversation getConversation(String username) {
        // A missing conversation is created empty, whereas Hyphenate's getConversation(username)
        // returns null when none exists.
        String owner = EMClient.getInstance().getCurrentUser();
        return conversation(owner == null ? "" : owner, username);
    }

    /** 当前登录用户的全部会话（按对方 id），返回副本 */
    public synchronized Map<String, EMConversation> getAllConversations() {
        String owner = EMClient.getInstance().getCurrentUser();
        Map<String, EMConversation> byPeer = owner == null ? null : conversations.get(owner);
        return byPeer == null ? new HashMap<String, EMConversation>() : new HashMap<String, EMConversation>(byPeer);
    }

    /** 登录后把发给该用户的离线消息送达 */
    void deliverOfflineMessages(String user) {
        List<EMMessage> received = new ArrayList<EMMessage>();
        synchronized (this) {
            Iterator<EMMessage> it = undelivered.iterator();
            while (it.hasNext()) {
                EMMessage message = it.next();
                if (message.to.equals(user)) {
                    received.add(message);
                    it.remove();
                }
            }
        }
        if (!received.isEmpty()) {
            deliver(received);
        }
    }

    private EMConversation conversation(String owner, String peer) {
        Map<String, EMConversation> byPeer = conversations.get(owner);
        if (byPeer == null) {
            byPeer = new HashMap<String, EMConversation>();
            conversations.put(owner, byPeer);
        }
        EMConversation conversation = byPeer.get(peer);
        if (conversation == null) {
            conversation = new EMConversation();
            byPeer.put(peer, conversation);
        }
        return conversation;
    }

    private void deliver(final List<EMMessage> messages) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (EMMessageListener listener : listeners) {
                    listener.onMessageReceived(new ArrayList<EMMessage>(messages));
                }
            }
        });
    }
}
