/*
 * Exercises one-to-one chat with customer service. The first test logs in and waits until the chat
 * client reports user 1001. It opens the conversation from the message tab and sends a text. It
 * then switches the shared chat client to user 514 to read that text and reply, switches back to
 * 1001, and waits for the reply on the chat screen that is still open. The second test recreates
 * the chat screen and checks the conversation container.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.PJMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** Chatting one-to-one with customer service (chat id 514) from the message tab. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Depth-first search that checks the view itself before its children, in child order, and
     * returns the first EditText found. It returns null when there is none, and for a view that is
     * not a ViewGroup the loop ends at once.
     */
    private static EditText input(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = input(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Logs the chat stand-in in as that user, as another phone would. */
    private static void chatAs(String user) {
        EMClient.getInstance().login(user, "", new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
    }

    @Test
    public void aMessageReachesCustomerServiceAndTheReplyShows() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        // Polls the shared chat client until its current user is 1001, the id the question is sent
        // from and the reply is addressed to.
        ScreenDriver.waitUntil("chat login", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "1001".equals(EMClient.getInstance().getCurrentUser());
            }
        });
        ScreenDriver.click(main, R.id.liner_message);
        ScreenDriver.settle(1500);
        // The message tab is an activity hosted inside the main screen through its
        // LocalActivityManager, so the row text is looked up in that inner activity, not in main.
        Activity messages = main.getLocalActivityManager().getCurrentActivity();
        ScreenDriver.clickText(messages, "99客服");
        HXPChatActivity chat = ScreenDriver.next(HXPChatActivity.class);
        assertEquals("99客服", OrderDetailsTest.text(chat, R.id.top_center));
        input(chat.getWindow().getDecorView()).setText("订单的钱什么时候到账？");
        ScreenDriver.clickText(chat, "发送");

        chatAs("514");
        List<EMMessage> received = EMClient.getInstance().chatManager().getConversation("1001").getAllMessages();
        // Seen from 514, the newest message in the conversation with 1001 must be the text just
        // typed and sent.
        EMMessage last = received.get(received.size() - 1);
        assertEquals("订单的钱什么时候到账？", ((EMTextMessageBody) last.getBody()).getMessage());
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("任务完成后一天内到账", "1001"));
        // Switching the client back to 1001 lets the reply reach the chat screen that is still
        // open.
        chatAs("1001");
        ScreenDriver.waitForText(chat, "任务完成后一天内到账");
    }

    /** Turning the screen recreates the chat, which keeps one conversation view. */
    @Test
    public void turningTheScreenKeepsOneChat() {
        ActivityController<HXPChatActivity> chat = Robolectric.buildActivity(HXPChatActivity.class,
                new Intent().putExtra("id", "514")).setup();
        // recreate() runs a full destroy-and-create cycle. A conversation view added again beside
        // a restored one would make the child count below 2 instead of 1.
        chat.recreate();
        assertEquals(1, ((ViewGroup) chat.get().findViewById(R.id.fragment_conversation)).getChildCount());
    }
}
