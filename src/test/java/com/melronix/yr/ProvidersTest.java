/*
 * Logs in, opens the Nearby tab and checks its two provider lists by the adapter count of the list
 * view they share. The near-me list must reach 10 rows, grow to 12 after scrolling to the bottom
 * and pulling up, and open the provider screen from its first row. The web-crawled list must reach
 * 3 rows. waitForRows waits for an exact count, so a list that skips past the expected number
 * never matches.
 */
package com.melronix.yr;

import android.app.Activity;
import android.widget.ListView;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.activity.PJShopDetailsActivity;
import com.melronix.yr.pulltorefresh.library.PullToRefreshScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The Nearby tab's providers, paged by 10, a row opening the provider; the web-crawled providers. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    @Test
    public void providersNearMePageAndOpen() {
        Activity nearby = nearby();
        ScreenDriver.click(nearby, R.id.fj_fjfwsA);
        ListView rows = waitForRows(nearby, 10);
        PullToRefreshScrollView pull = (PullToRefreshScrollView) nearby.findViewById(R.id.frgment_sy_classify_pulltorefresh_scrollview);
        // Scrolling by the full height of the scroll view's only child brings the content to its
        // bottom before the pull-up gesture is sent.
        pull.getRefreshableView().scrollTo(0, pull.getRefreshableView().getChildAt(0).getHeight());
        ScreenDriver.pullUp(pull);
        // Twelve is the first page of 10 plus 2 more rows from the next page.
        waitForRows(nearby, 12);
        // Clicks the first row with its own child view, and the opened screen must be
        // PJShopDetailsActivity.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ScreenDriver.next(PJShopDetailsActivity.class);
    }

    @Test
    public void webCrawledProviders() {
        Activity nearby = nearby();
        ScreenDriver.click(nearby, R.id.fj_fjfwsB);
        waitForRows(nearby, 3);
    }

    private static Activity nearby() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        return ScreenDriver.tab(main, R.id.liner_near);
    }

    private static ListView waitForRows(final Activity screen, final int count) {
        // The array carries the list view found inside the Callable back to the caller.
        final ListView[] rows = new ListView[1];
        ScreenDriver.waitUntil(count + " providers", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows[0] = (ListView) screen.findViewById(R.id.frgment_sy_classify_no_listview);
                // A count above the expected one also fails the check, which is why the caller's
                // numbers must be exact.
                return rows[0] != null && rows[0].getAdapter() != null && rows[0].getAdapter().getCount() == count;
            }
        });
        return rows[0];
    }
}
