/*
 * Checks the notifications raised for incoming chat messages while the user is logged in. Each
 * test logs other users into the shared chat client to send messages to user 1001, then logs 1001
 * back in so the messages arrive. It then polls the shadow NotificationManager for a notification
 * with the expected id and text. The first test also fires that notification's content intent and
 * checks that the chat screen opens for the sender of the latest message.
 */
package com.melronix.yr;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.service.PJMainActivityservice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** While the main screen runs, a chat message shows a notification; its tap opens the chat with the sender. */
@RunWith(RobolectricTestRunner.class)
public class ChatNotificationTest {

    @Test
    public void theTapOpensTheChatWithTheLastSender() throws Exception {
        ScreenDriver.logIn("13800000000", "abc123");
        // Android creates the service that the main screen binds
        Robolectric.buildService(PJMainActivityservice.class).create();
        send("2001", "明天几点？");
        send("2002", "在吗");
        // Logging 1001 back in comes after both sends, so both messages are waiting for it. The
        // callback ignores success and failure, so only the polling below shows whether the login
        // worked.
        EMClient.getInstance().login("1001", "", callback());
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ScreenDriver.waitUntil("the notification of the second message", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Id 0 is polled rather than read once because the messages arrive asynchronously.
                // The test expects the second message to end up in that slot.
                Notification shown = shadowOf(manager).getNotification(0);
                return shown != null && "在吗".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));
            }
        });
        PendingIntent tap = shadowOf(manager).getNotification(0).contentIntent;
        // Sending the PendingIntent starts the activity it wraps, and next(...) must return a chat
        // screen whose id extra is the second sender, 2002.
        tap.send();
        HXPChatActivity chat = ScreenDriver.next(HXPChatActivity.class);
        assertEquals("2002", chat.getIntent().getStringExtra("id"));
    }

    /** A sign-up message to the logged-in user shows the sign-up notification. */
    @Test
    public void aSignUpMessageShowsTheSignUpNotification() {
        ScreenDriver.logIn("13800000000", "abc123");
        send("2001", "你收到了一条报名信息");
        EMClient.getInstance().login("1001", "", callback());
        final NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        ScreenDriver.waitUntil("the sign-up notification", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // This test reads notification id 1, not 0, and recognises the sign-up
                // notification by its title rather than by its text.
                Notification shown = shadowOf(manager).getNotification(1);
                return shown != null && "报名信息".equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
            }
        });
    }

    /** Another user logs in to chat and sends the logged-in user a message. */
    private static void send(String from, String text) {
        // Every call to this method leaves the shared client logged in as the sender, so the
        // caller must log 1001 back in before anything can arrive.
        EMClient.getInstance().login(from, "", callback());
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage(text, "1001"));
    }

    private static EMCallBack callback() {
        // All three methods are empty, so this callback checks no login results.
        return new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        };
    }
}
