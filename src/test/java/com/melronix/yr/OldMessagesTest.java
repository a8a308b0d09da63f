/*
 * Starts the old message screen directly as an activity and taps each of its six rows, checking
 * which activity each tap starts. rows and screens are parallel arrays: index i pairs a row with
 * its expected screen, so both must keep the same order and length.
 */
package com.melronix.yr;

import android.content.Intent;

import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.PJMessageDetailsActivity;
import com.melronix.yr.fragment.PJMessageFragment;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.message.activity.PJMessageDetailsOnPayProcessListenerActivity;
import com.melronix.yr.message.activity.PJMessageDetailsResumeInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The old messages screen (orphan, started by intent): its rows open their screens. */
@RunWith(RobolectricTestRunner.class)
public class OldMessagesTest {

    @Test
    public void theRowsOpenTheirScreens() {
        // The login happens before the screen is built, so the screen starts with a current user.
        ScreenDriver.logIn("13800000000", "abc123");
        PJMessageFragment messages = Robolectric.buildActivity(PJMessageFragment.class).setup().get();
        int[] rows = {R.id.rl_message_resume_information, R.id.rl_message_evaluate, R.id.rl_message_the_order_process,
                R.id.rl_message_onpay_process_listener, R.id.rl_message_chat_log, R.id.rl_message_customer_service};
        Class<?>[] screens = {PJMessageDetailsResumeInformationActivity.class, PJMessageFragmentCopy.class,
                PJMessageFragmentCopy.class, PJMessageDetailsOnPayProcessListenerActivity.class,
                PJMessageDetailsActivity.class, HXPChatActivity.class};
        Intent started = null;
        for (int i = 0; i < rows.length; i++) {
            ScreenDriver.click(messages, rows[i]);
            // Waits up to 2000 ms for each tap's intent. started keeps the last one after the
            // loop.
            started = ScreenDriver.nextStarted(2000);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
        }
        // Only the last intent, started by the customer service row, is checked for its "id"
        // extra.
        assertEquals("514", started.getStringExtra("id"));
    }
}
