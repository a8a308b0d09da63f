/*
 * Robolectric tests of the message tab against the test backend. messageTab clicks the bottom-bar
 * item and takes the current hosted activity; openShortcut drains already started intents and
 * clicks a grid shortcut, so ScreenDriver.next sees only the screen that shortcut opens. Data is
 * built through ScreenDriver register, publish and raw send calls, using separate phone numbers so
 * that publisher, executor, reader and writer are distinct accounts.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.activity.PJMessageDetailsActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.message.activity.PJMessageDetailsEvaluateActivity;
import com.melronix.yr.message.activity.PJMessageDetailsOnPayProcessListenerActivity;
import com.melronix.yr.message.activity.PJMessageDetailsRecommendActivity;
import com.melronix.yr.message.activity.PJMessageDetailsResumeInformationActivity;
import com.melronix.yr.pay.PJPayActivity;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;
import com.melronix.yr.resume.WYMApplied;
import com.melronix.yr.resume.WYMPublish;
import com.melronix.yr.utils.NoScrollListView;
import com.melronix.yr.view.PJMyGridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Message tab's shortcuts and order lists, payment notifications, chat records. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    static PJMessageFragmentCopy messageTab(PJMainActivity main) {
        // The tab is an activity hosted by the main screen, so after a settle the current one in
        // its LocalActivityManager is taken as the tab.
        ScreenDriver.click(main, R.id.liner_message);
        ScreenDriver.settle(1000);
        return (PJMessageFragmentCopy) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Taps a shortcut of the tab's grid and brings up the screen it opens. */
    static <T extends Activity> T openShortcut(PJMessageFragmentCopy tab, int position, Class<T> screen) {
        // Intents are drained until the queue is empty; without this ScreenDriver.next could pick
        // up an older screen.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before are passed over
        }
        ScreenDriver.clickItem((PJMyGridView) tab.findViewById(R.id.gv_message_gridviews), position);
        return ScreenDriver.next(screen);
    }

    @Test
    public void shortcutsOpenTheirScreensAndAskALoggedOutUserToLogIn() {
        ScreenDriver.backend();
        // Built directly with no login, so the first shortcut must send the user to the login
        // screen.
        PJMessageFragmentCopy loggedOut = Robolectric.buildActivity(PJMessageFragmentCopy.class).setup().get();
        openShortcut(loggedOut, 0, PJLoginActivity.class);

        PJMessageFragmentCopy tab = messageTab(ScreenDriver.register("13800190001", "abc123"));
        // Grid positions 0 to 5 map to these screens in order.
        Class<?>[] screens = {PJMessageDetailsResumeInformationActivity.class, PJMessageDetailsEvaluateActivity.class,
                PJMessageDetailsOnPayProcessListenerActivity.class, PJMessageDetailsActivity.class, HXPChatActivity.class,
                PJMessageDetailsRecommendActivity.class};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = openShortcut(tab, i, screens[i].asSubclass(Activity.class));
            assertTrue(screen.getWindow().getDecorView().isShown());
            // Position 4, the chat shortcut, carries the id 514 in its intent.
            if (i == 4) {
                assertEquals("514", screen.getIntent().getStringExtra("id"));
            }
        }
    }

    @Test
    public void aShortcutTappedBeforeLoggingInOpensItsScreenAfterwards() {
        ScreenDriver.backend();
        PJMessageFragmentCopy tab = Robolectric.buildActivity(PJMessageFragmentCopy.class).setup().get();
        openShortcut(tab, 0, PJLoginActivity.class);
        // After the refused tap, register logs in, and the same shortcut on the same tab instance
        // must then open its real screen.
        ScreenDriver.register("13800190007", "abc123");
        openShortcut(tab, 0, PJMessageDetailsResumeInformationActivity.class);
    }

    @Test
    public void chatRecordsListMyConversationsWithUnreadCounts() {
        ScreenDriver.backend();
        ScreenDriver.register("13800190002", "abc123");
        // The ids are taken from MyApplication after each registration; the second one leaves the
        // writer logged in for the sends below.
        String reader = MyApplication.getInstance().getUserId_2();
        ScreenDriver.register("13800190003", "abc123");
        String writer = MyApplication.getInstance().getUserId_2();
        // Two messages go from the writer to the reader's id through the chat client, giving one
        // conversation with two unread.
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("明天几点到？", reader));
        EMClient.getInstance().chatManager().sendMessage(EMMessage.createTxtSendMessage("我在楼下", reader));

        // Logged back in as the reader, the records list should hold one row for the writer,
        // showing the later message and 2 unread.
        PJMessageFragmentCopy tab = messageTab(ScreenDriver.logIn("13800190002", "abc123"));
        PJMessageDetailsActivity records = openShortcut(tab, 3, PJMessageDetailsActivity.class);
        ListView list = (ListView) records.findViewById(R.id.chat_records_listview);
        ScreenDriver.settle(200);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals(writer, ((TextView) row.findViewById(R.id.chat_record_name)).getText().toString());
        assertEquals("我在楼下", ((TextView) row.findViewById(R.id.chat_record_last_message)).getText().toString());
        assertEquals("2", ((TextView) row.findViewById(R.id.chat_record_unread)).getText().toString());

        ScreenDriver.clickItem(list, 0);
        Intent chat = ScreenDriver.nextStarted(3000);
        assertEquals(HXPChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(writer, chat.getStringExtra("id"));
    }

    @Test
    public void appliedAndPublishedListsShowMyOrdersFiveAtATime() {
        ScreenDriver.backend();
        ScreenDriver.register("13800190004", "abc123");
        // Six requirements are published so that a page of five leaves one for the pull-up to
        // load.
        String[] requirements = new String[6];
        for (int i = 0; i < requirements.length; i++) {
            requirements[i] = ScreenDriver.publish("跑腿" + i, 5101, 51);
        }
        ScreenDriver.register("13800190005", "abc123");
        String executor = MyApplication.getInstance().getUserId_2();
        ScreenDriver.logIn("13800190004", "abc123");
        for (String id : requirements) {
            // Each requirement is submitted straight to the backend by the logged-in publisher,
            // with the second account as its executor.
            ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireorder/submit",
                    "{\"require_id\":\"" + id + "\",\"executor_id\":\"" + executor + "\",\"remark\":\"无\"}");
        }

        PJMessageFragmentCopy tab = messageTab(ScreenDriver.logIn("13800190004", "abc123"));
        // The right-hand radio button switches the list; the publishing account sees five rows
        // first and a row opens WYMApplied.
        tab.findViewById(R.id.rb_message_radiobutton_right).performClick();
        rowsShown(tab, 5).getChildAt(0).performClick();
        ScreenDriver.next(WYMApplied.class);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) tab.findViewById(R.id.ptrsv_message_pulltorefresh);
        // The scroll view is moved down by the height of its content before the pull-up, so the
        // pull happens at the bottom as a user's would.
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        ScreenDriver.pullUp(pull);
        rowsShown(tab, 6);

        // The executor's list of the same orders shows its first five, and a row opens WYMPublish
        // instead.
        tab = messageTab(ScreenDriver.logIn("13800190005", "abc123"));
        rowsShown(tab, 5).getChildAt(0).performClick();
        ScreenDriver.next(WYMPublish.class);
    }

    @Test
    public void paymentNotificationsListMyRequirementsAwaitingPaymentAndOpenThePayment() {
        ScreenDriver.backend();
        PJMessageFragmentCopy tab = messageTab(ScreenDriver.register("13800190006", "abc123"));
        // Two requirements are published; only the second's id is kept, to check that its row
        // leads to a payment for it.
        ScreenDriver.publish("代买早餐", 5002, 50);
        String id = ScreenDriver.publish("代缴水费", 5602, 56);
        final PJMessageDetailsOnPayProcessListenerActivity notices = openShortcut(tab, 2, PJMessageDetailsOnPayProcessListenerActivity.class);
        ScreenDriver.waitForText(notices, "代缴水费");
        ScreenDriver.waitForText(notices, "代买早餐");
        ScreenDriver.clickText(notices, "代缴水费");
        Intent pay = ScreenDriver.nextStarted(3000);
        assertEquals(PJPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals(id, pay.getStringExtra("id"));
        // The payment intent carries the requirement id and the price as strings.
        assertEquals("50", pay.getStringExtra("price"));
    }

    /** Waits until the tab's order list holds this many rows. */
    private static NoScrollListView rowsShown(PJMessageFragmentCopy tab, final int count) {
        final NoScrollListView list = (NoScrollListView) tab.findViewById(R.id.nslv_message_noscrolllistview);
        ScreenDriver.waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == count;
            }
        });
        // A short settle after the count is reached lets the rows be laid out before a caller
        // clicks one.
        ScreenDriver.settle(100);
        return list;
    }
}
