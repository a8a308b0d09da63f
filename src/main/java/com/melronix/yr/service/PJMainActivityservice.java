/*
 * Runs in the background and turns incoming chat messages into system notifications. On creation
 * it registers a listener with the EMClient chat manager. Each received message is checked for its
 * type, and text messages are also checked for a fixed sign-up phrase, before being passed to
 * creatNotification. That method builds a notification whose tap opens HXPChatActivity with the
 * sender's id. Binding returns null, so the service can only be started.
 */
package com.melronix.yr.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melronix.yr.R;
import com.melronix.yr.activity.HXPChatActivity;

import java.util.List;

public class PJMainActivityservice extends Service {
    Context context;
    private Intent messageIntent = null;
    private PendingIntent messagePendingIntent = null;
    private int messageNotificationID = 1000;
    private Notification messageNotification = null;
    private NotificationManager messageNotificatioManager = null;
    private EMMessageListener msgListener = null;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        addmsgListener();
    }

    private void addmsgListener() {
        msgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                for (EMMessage message : messages) {
                    if (message.getType().equals(EMMessage.Type.TXT)) {//是文字类型的
                        // Text containing the sign-up notice phrase raises no notification; any
                        // other text becomes the notification body word for word.
                        if (!message.getBody().toString().contains("你收到了一条报名信息")) {
                            Log.e("获取记录1", message.getBody().toString());
                            EMTextMessageBody body = (EMTextMessageBody) message.getBody();

                            creatNotification(message.getFrom(), body.getMessage());

                        }
                    } else {//非文字消息--显示固定提示

                        // Non-text messages get a fixed line saying a message arrived, since the
                        // cast to EMTextMessageBody applies only to text.
                        creatNotification(message.getFrom(), "收到了一条消息");
                    }
                    messageNotificationID++;
                }
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }


        };
        // The listener is registered once in onCreate, so it is added each time the service is
        // created.
        EMClient.getInstance().chatManager().addMessageListener(msgListener);
    }
    private void creatNotification(String messageFrom, String message) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent intent3= new Intent(this,HXPChatActivity.class);
        // The sender id travels as the id extra, so HXPChatActivity receives who sent the message.
        intent3.putExtra("id",messageFrom);
        PendingIntent pendingIntent3 =PendingIntent.getActivity(this, 0, intent3, PendingIntent.FLAG_UPDATE_CURRENT);
        // The title is fixed; only the content text varies, carrying either the message text or
        // the fallback line.
        Notification notify3 =
                new Notification.Builder(this)
                .setSmallIcon(R.drawable.icon_green) // 设置状态栏里面的图标（小图标）
                .setTicker("TickerText:" + "您有新短消息，请注意查收！") // 设置状态栏的显示的信息
                .setContentTitle("99用人")
                .setContentText(message)
                .setContentIntent(pendingIntent3)  //吧事件添加到notification之中
                .setNumber(1) // 设置通知集合的数量
                .build();
        notify3.flags |= Notification.FLAG_AUTO_CANCEL; // 设置这个标志当用户单击面板就可以让通知自动取消
        //id为0时会用来代替 上一次的notify
        manager.notify(0, notify3);


    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is driven only by start requests.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (msgListener != null) {
            EMClient.getInstance().chatManager().removeMessageListener(msgListener);
            msgListener = null;
        }
        super.onDestroy();
    }
}
