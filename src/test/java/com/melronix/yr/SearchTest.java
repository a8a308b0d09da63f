/*
 * Drives the home tab's search screen under Robolectric, step by step through ScreenDriver. One
 * search screen is reused for three searches. In the first, a typed keyword in the default kind
 * finds rows, and the first row opens shop details. In the second, the kind popup switches to its
 * second entry, so the same kind of search yields orders, and the first row opens order details.
 * In the third, an empty keyword leaves the hint showing the no-results text. find() does the
 * clicking and the polling for the first two, and the rows are re-read after each search.
 */
package com.melronix.yr;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.activity.BYHSearchActivity;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.activity.PJShopDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Search services and orders from the home tab; rows open the provider or the order; an empty keyword is refused. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void servicesThenOrders() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        // The search entry sits on the home tab, so the tab is picked first. The screen it opens
        // is then taken as the search activity.
        ScreenDriver.click(ScreenDriver.tab(main, R.id.liner_home), R.id.ll_home_search);
        BYHSearchActivity search = ScreenDriver.next(BYHSearchActivity.class);

        ScreenDriver.type(search, R.id.SearchService_edittext, "跑腿");
        ListView rows = find(search);
        // Clicks the first result with no row view, position 0 and id 0.
        rows.performItemClick(null, 0, 0);
        ScreenDriver.next(PJShopDetailsActivity.class);

        // This click opens the kind popup, which is read as the application's latest popup window.
        // So the lookup must come right after the click.
        ScreenDriver.click(search, R.id.relat_serch);
        ListView kinds = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.item_listview_only_listview);
        // Position 1 is the popup's second entry. After it, the same search path lands on order
        // details instead of shop details.
        kinds.performItemClick(null, 1, 1);
        ScreenDriver.type(search, R.id.SearchService_edittext, "排队代办");
        // find() returns the list view it polled, so the variable is refreshed after each search.
        rows = find(search);
        rows.performItemClick(null, 0, 0);
        ScreenDriver.next(HXPMissionDetailsActivity.class);

        ScreenDriver.type(search, R.id.SearchService_edittext, "");
        // The button is clicked directly and not through find(), because find() would wait forever
        // for a count hint that never comes.
        ScreenDriver.click(search, R.id.SearchService_Search);
        TextView hint = (TextView) search.findViewById(R.id.SearchService_Search_hint);
        assertEquals(View.VISIBLE, hint.getVisibility());
        assertEquals("没有搜索到内容，请换个关键字看看？", hint.getText().toString());
    }

    /** Starts the search and waits for the count it shows; returns the result rows. */
    private static ListView find(final BYHSearchActivity search) {
        ScreenDriver.click(search, R.id.SearchService_Search);
        // A one-element array lets the anonymous Callable hand the list it found back to find(),
        // since captured locals must be final.
        final ListView[] rows = new ListView[1];
        ScreenDriver.waitUntil("the search result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows[0] = (ListView) search.findViewById(R.id.frgment_sy_classify_no_listview);
                TextView hint = (TextView) search.findViewById(R.id.SearchService_Search_hint);
                String shown = hint.getText().toString();
                // Polls until the hint is visible and its text has the count form, such as
                // "共为您搜索到12条数据". The list and its adapter must also exist with at least one row.
                // The null checks come first so getAdapter() is never called on a missing list.
                return hint.getVisibility() == View.VISIBLE && shown.matches("共为您搜索到\\d+条数据") && rows[0] != null && rows[0].getAdapter() != null
                        && rows[0].getAdapter().getCount() > 0;
            }
        });
        return rows[0];
    }
}
