/*
 * Robolectric test that logs in and clicks each bottom-bar item of the main screen, checking which
 * screen becomes current. The tabs are activities hosted by the main screen's
 * LocalActivityManager, so the current one is read from it after each click.
 */
package com.melronix.yr;

import android.app.Activity;

import com.melronix.yr.activity.HXPHomeFragment;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.fragment.BYHMeActivity;
import com.melronix.yr.fragment.BYHNearbyFragment;
import com.melronix.yr.fragment.HXPPublishFragment;
import com.melronix.yr.fragment.PJMessageFragmentCopy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** After logging in, each of the main screen's five tabs opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void theFiveTabsOpen() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        // The two arrays pair up by index: the item at bar[i] must bring up screens[i].
        int[] bar = {R.id.liner_home, R.id.liner_near, R.id.liner_publish, R.id.liner_message, R.id.liner_my};
        Class<?>[] screens = {HXPHomeFragment.class, BYHNearbyFragment.class, HXPPublishFragment.class,
                PJMessageFragmentCopy.class, BYHMeActivity.class};
        for (int i = 0; i < bar.length; i++) {
            ScreenDriver.click(main, bar[i]);
            // The 1500 settle gives the tab time to be created and shown before it is checked.
            ScreenDriver.settle(1500);
            Activity tab = main.getLocalActivityManager().getCurrentActivity();
            assertEquals(screens[i], tab.getClass());
            assertTrue(tab.getWindow().getDecorView().isShown());
        }
    }
}
