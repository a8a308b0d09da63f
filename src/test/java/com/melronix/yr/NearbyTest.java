/*
 * Exercises the Nearby tab. With a played location fix, it checks the address shown and the
 * switching between three list views. It then drives the nearby orders list through pull-down
 * reload, pull-up append and a row tap. Lists load asynchronously, so counts are awaited through
 * waitForRows instead of asserted at once.
 */
package com.melronix.yr;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Nearby tab's address of the fix (after the city) and its three lists, and nearby orders: pull down reloads, pull up appends, a row opens the order. */
@RunWith(RobolectricTestRunner.class)
public class NearbyTest {

    @Test
    public void theFixsAddressShowsAndTheThreeListButtonsSwapTheLists() {
        // The fix is played before logging in, so the tab has it from the moment it is built.
        ScreenDriver.playFix(25.0478, 102.7068);
        Activity nearby = ScreenDriver.tab(ScreenDriver.logIn("13800000000", "abc123"), R.id.liner_near);
        // The address is awaited in fj_regionname, since it only appears once the address for the
        // fix has been looked up.
        ScreenDriver.waitForText(nearby, R.id.fj_regionname, "五华区翠湖南路67号翠湖公园");
        assertTrue(nearby.findViewById(R.id.list_basic_fragment).isShown());
        ScreenDriver.click(nearby, R.id.fj_fjfwsA);
        ScreenDriver.settle(500);
        // Each list button shows its own list and hides the orders list; the 500 ms settle lets
        // the switch finish.
        assertTrue(nearby.findViewById(R.id.frgment_sy_classify_no_listview).isShown());
        assertFalse(nearby.findViewById(R.id.list_basic_fragment).isShown());
        ScreenDriver.click(nearby, R.id.fj_fjfwsB);
        ScreenDriver.settle(500);
        assertFalse(nearby.findViewById(R.id.frgment_sy_classify_no_listview).isShown());
        ScreenDriver.click(nearby, R.id.fj_fjdd);
        ScreenDriver.settle(500);
        assertTrue(nearby.findViewById(R.id.list_basic_fragment).isShown());
    }

    @Test
    public void nearbyOrdersReloadAppendAndOpen() {
        Activity nearby = ScreenDriver.tab(ScreenDriver.logIn("13800000000", "abc123"), R.id.liner_near);
        ListView rows = (ListView) nearby.findViewById(R.id.list_basic_fragment);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) nearby.findViewById(R.id.pulltorefresh_baseic);
        // the first page is fetched 100 ms after the list is built
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The first page holds 10 orders.
        waitForRows(rows, 10);
        ScreenDriver.pullDown(pull);
        ScreenDriver.settle(1500);
        // A pull down reloads instead of appending, so the count is back to exactly 10.
        waitForRows(rows, 10);
        // Scrolls the refreshable view down by its content's height, to the bottom, so that the
        // pull up that follows counts as loading more.
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        ScreenDriver.pullUp(pull);
        // The second page is appended: 10 plus 10 gives 20.
        waitForRows(rows, 20);
        // Clicking position 0 must open that order's details screen.
        rows.performItemClick(null, 0, 0);
        ScreenDriver.next(HXPMissionDetailsActivity.class);
    }

    private static void waitForRows(final ListView rows, final int count) {
        ScreenDriver.waitUntil(count + " orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Equality is exact, so a count that overshoots, for example 30, keeps the wait
                // going until waitUntil gives up.
                return rows.getAdapter() != null && rows.getAdapter().getCount() == count;
            }
        });
    }
}
