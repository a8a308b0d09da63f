/*
 * Drives the executor's side of an order under Robolectric. MyPublishedTest.ordered creates two
 * requirements, signs the executor up for both and turns the first into an order. The executor's
 * applied screen is then checked tab by tab, and the order's details screen is used to start a
 * phone call. ordered must run before the executor logs in, because it submits the order while the
 * publisher is the logged-in user.
 */
package com.melronix.yr;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.Button;

import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.filedatafragment.WYMProgressActivityFragment;
import com.melronix.yr.filedatafragment.WYMPublishedFragment;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsApplyForActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The requirements I applied to and the orders I execute; calling the publisher from such an order. */
@RunWith(RobolectricTestRunner.class)
public class MyAppliedTest {

    @Test
    public void theTabsListWhatIAppliedToAndTheOrderIExecuteWhosePublisherICall() {
        // Two fresh random phones per run, so the registrations inside ordered do not collide with
        // users left by earlier runs or by other tests.
        String publisher = MyPublishedTest.newPhone();
        String executor = MyPublishedTest.newPhone();
        MyPublishedTest.ordered(publisher, executor);
        PJMyFragmentDetailsApplyForActivity mine = ScreenDriver.fromMe(ScreenDriver.logIn(executor, "abc123"),
                R.id.rl_me_applied, PJMyFragmentDetailsApplyForActivity.class);
        // The applied tab must list both requirements the executor signed up for. The processing
        // tab checked below lists only 帮忙搬家, the one the publisher turned into an order.
        Fragment applied = MyPublishedTest.page(mine, WYMPublishedFragment.class, "帮忙搬家");
        assertTrue(ScreenDriver.shownTexts(applied.getView()).contains("[周末家教]"));
        ScreenDriver.click(mine, R.id.bt_apply_processing);
        Fragment processing = MyPublishedTest.page(mine, WYMProgressActivityFragment.class, "帮忙搬家");
        assertTrue(!ScreenDriver.shownTexts(processing.getView()).contains("[周末家教]"));

        HXPMissionDetailsActivity details = MyPublishedTest.open(processing, "帮忙搬家");
        // The details screen receives a "code" extra. For the executor's view of an ordered
        // requirement it is "11", where the publisher's view in MyPublishedTest gets "10", and the
        // left button's label differs with it.
        assertEquals("11", details.getIntent().getStringExtra("code"));
        assertEquals("拨号交流", ((Button) details.findViewById(R.id.bt_left)).getText().toString());
        // The permission is granted before the tap, because the button's handler runs during the
        // click and starts the call intent then.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ScreenDriver.click(details, R.id.bt_left);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other screens may be started before the call, so the queue of started intents is drained
        // until an ACTION_CALL intent turns up. The loop stops at null if the queue empties first.
        while (call != null && !Intent.ACTION_CALL.equals(call.getAction())) {
            call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        // The dialed number must be the publisher's phone, the first one registered in ordered.
        assertEquals("tel:" + publisher, call.getDataString());
    }
}
