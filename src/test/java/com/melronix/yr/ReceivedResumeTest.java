/*
 * Robolectric tests that check the publisher's received-résumé screen against the backend that
 * ScreenDriver starts in this process. applicantCards builds the data over HTTP as different
 * users. It registers a publisher who publishes two requirements, then registers two applicants
 * and posts each one's sign-up. It then logs the publisher back in, opens shortcut 0 of the
 * message tab, expands the signed-up requirement's row and returns its card holder. The applicants
 * field is state shared with the tests: it holds the applicant ids in sign-up order, and the tests
 * compare the chat intent's id against it.
 */
package com.melronix.yr;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.message.activity.PJLinearLayoutResume;
import com.melronix.yr.message.activity.PJMessageDetailsResumeInformationActivity;
import com.melronix.yr.pulltorefresh.library.PullToRefreshListView;
import com.melronix.yr.utils.NoScrollListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/** Received résumés: my requirement with those who signed up for it; chat, call, and agree, which makes an order. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedResumeTest {
    /**
     * Its length fixes how many applicants applicantCards registers, so callers must pass at least
     * two phones. Index 0 is the first to sign up, and its card is the holder's child 0.
     */
    private final String[] applicants = new String[2];

    /** A new publisher's requirement that two new users sign up for; returns its cards on the publisher's 收到简历 screen. */
    private PJLinearLayoutResume applicantCards(String publisherPhone, String... applicantPhones) {
        // Must come first: backend() points the proxy properties at the server that every later
        // request goes through, and later calls return the same server.
        ScreenDriver.backend();
        ScreenDriver.register(publisherPhone, "abc123");
        // register leaves the new user logged in, so this reads the publisher's id.
        String publisher = MyApplication.getInstance().getUserId_2();
        String requirement = ScreenDriver.publish("代取快递", 5101, 51);
        // Nobody signs up for this one; the checks below expect a list count of 2, with the
        // signed-up requirement at child 1.
        ScreenDriver.publish("没人报名的需求", 5101, 51);
        // Each register logs in the new applicant, so send appends that applicant's c= token to
        // the sign-up.
        for (int i = 0; i < applicants.length; i++) {
            ScreenDriver.register(applicantPhones[i], "abc123");
            applicants[i] = MyApplication.getInstance().getUserId_2();
            ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireapplicant/create", "{\"require_id\":\""
                    + requirement + "\",\"require_user_id\":\"" + publisher + "\",\"applicant_id\":\"" + applicants[i] + "\"}");
        }
        // Logging in as the publisher again makes the publisher's session the current one before
        // the screen loads.
        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.logIn(publisherPhone, "abc123"));
        PJMessageDetailsResumeInformationActivity screen = MessageTabTest.openShortcut(tab, 0, PJMessageDetailsResumeInformationActivity.class);
        final ListView list = ((PullToRefreshListView) screen.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Polls the main looper for up to 15 s and fails the test if the count never reaches 2.
        ScreenDriver.waitUntil("the requirement's row", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getCount() == 2;
            }
        });
        // Gives queued main-looper work 100 ms more before the child views are read.
        ScreenDriver.settle(100);
        View row = list.getChildAt(1);
        assertEquals("代取快递", ((TextView) row.findViewById(R.id.text_resume_title)).getText().toString());
        // "2" counts the two sign-ups posted in the loop.
        assertEquals("2", ((TextView) row.findViewById(R.id.text_resume_num)).getText().toString());
        // Tapping the row shows its cards; the test checks that the returned holder is VISIBLE.
        row.performClick();
        return (PJLinearLayoutResume) row.findViewById(R.id.PJLLR_item_resume_info);
    }

    private static Button agree(View card) {
        return (Button) card.findViewById(R.id.btn_item_application_agree);
    }

    @Test
    public void applicantsCanBeChattedWithAndCalled() {
        PJLinearLayoutResume cards = applicantCards("13800191001", "13800191002", "13800191003");
        View card = cards.getChildAt(0);
        assertEquals(View.VISIBLE, cards.getVisibility());
        assertEquals("用户1002", ((TextView) card.findViewById(R.id.text_applicationresume_name)).getText().toString());

        // nextStarted waits up to 3 s and skips intents without a component; a null result fails
        // the next line.
        card.findViewById(R.id.ll_item_application_chat).performClick();
        Intent chat = ScreenDriver.nextStarted(3000);
        assertEquals(HXPChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the first applicant's user id, for example the user registered
        // with phone ...1002.
        assertEquals(applicants[0], chat.getStringExtra("id"));

        // The grant comes before the tap. The call intent is then read straight from the shadow
        // application, because nextStarted passes over intents with no component.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        card.findViewById(R.id.ll_item_application_call).performClick();
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800191002", call.getDataString());
    }

    /** Agree marks the card that was tapped (the first of two), makes the order of that executor, and a second choice is refused. */
    @Test
    public void agreeingToOneOfTwoApplicantsMarksThatOneAndASecondChoiceIsRefused() {
        PJLinearLayoutResume cards = applicantCards("13800191004", "13800191005", "13800191006");
        // Only card 0 is accepted. Its button text changes, and card 1's must not.
        agree(cards.getChildAt(0)).performClick();
        ScreenDriver.waitForToast("选择成功");
        assertEquals("已经接受申请", agree(cards.getChildAt(0)).getText().toString());
        assertNotEquals("已经接受申请", agree(cards.getChildAt(1)).getText().toString());

        // A second choice on the same requirement only brings the refusal toast and leaves card 1
        // unchanged.
        agree(cards.getChildAt(1)).performClick();
        ScreenDriver.waitForToast("您已经选择过一次");
        assertNotEquals("已经接受申请", agree(cards.getChildAt(1)).getText().toString());

        // 13800191005 is the first applicant, the one chosen. Its message tab should list exactly
        // one entry, the order made by the acceptance.
        PJMessageFragmentCopy executorsTab = MessageTabTest.messageTab(ScreenDriver.logIn("13800191005", "abc123"));
        final NoScrollListView applied = (NoScrollListView) executorsTab.findViewById(R.id.nslv_message_noscrolllistview);
        ScreenDriver.waitUntil("the executor's order", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return applied.getAdapter().getCount() == 1;
            }
        });
    }
}
