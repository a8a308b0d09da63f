/*
 * End-to-end Robolectric test of a home category page. It logs in, waits for the home grid's ten
 * categories and opens the ninth, waits for its ten orders, then follows the second sub-type
 * through the follow pop-up. It then finishes and reopens the page, so the second visit must read
 * what the first saved. Finally it checks that the followed sub-type is highlighted and that the
 * provider tab for sub-type "51" lists five shops.
 */
package com.melronix.yr;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.fragment.BYHSYClassifyFjfwsFragment;
import com.melronix.yr.homefragment.classify.activity.Sy_wympt_activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A home category's page lists its orders, saves the followed sub-types and shows providers per followed tab. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPageTest {

    @Test
    public void ordersFollowedSubTypesAndProviderTabs() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        // Reads the home tab's pages from the field named viewlist by reflection; renaming that
        // field breaks the test.
        List<View> pages = ReflectionHelpers.getField(ScreenDriver.tab(main, R.id.liner_home), "viewlist");
        final GridView categories = (GridView) pages.get(0).findViewById(R.id.ordersy_gridview1);
        ScreenDriver.waitUntil("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return categories.getAdapter().getCount() == 10;
            }
        });
        // 跑腿服务 (51) is the ninth tile
        Sy_wympt_activity page = open(categories);
        // Waits for ten orders before opening the follow pop-up.
        waitForRows(page, 10);
        ScreenDriver.click(page, R.id.top_right_bt);
        typeView(1).performClick();
        // The pop-up's confirm button saves the choice, and settling gives the save time to finish
        // before the page closes.
        ScreenDriver.clickInPopup(R.id.bt_pop_view_sure);
        ScreenDriver.settle(1000);
        page.finish();

        page = open(categories);
        ScreenDriver.click(page, R.id.top_right_bt);
        // After reopening, the followed sub-type at position 1 shows the light text colour, while
        // position 0 keeps #333333. Both are parsed as opaque.
        assertEquals(Color.parseColor("#FFF7F9F9"), typeView(1).getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), typeView(0).getCurrentTextColor());
        ScreenDriver.click(page, R.id.sy_classify_fuwushangA);
        ScreenDriver.settle(2000);
        for (Fragment tab : page.getSupportFragmentManager().getFragments()) {
            // The provider tab is found by its "51" ARGS argument, and the method returns at the
            // first match.
            if (tab instanceof BYHSYClassifyFjfwsFragment && "51".equals(tab.getArguments().getString("ARGS"))) {
                ListView shops = (ListView) tab.getView().findViewById(R.id.frgment_sy_classify_no_listview);
                assertEquals(5, shops.getAdapter().getCount());
                return;
            }
        }
        throw new AssertionError("no 全部 tab");
    }

    private static Sy_wympt_activity open(GridView categories) {
        // Position 8 is zero-based, so this opens the ninth tile.
        ScreenDriver.clickItem(categories, 8);
        Sy_wympt_activity page = ScreenDriver.next(Sy_wympt_activity.class);
        ScreenDriver.settle(1500);
        return page;
    }

    /** The sub-type at that position in the follow pop-up's grid. */
    private static TextView typeView(int position) {
        // Takes the most recently shown popup from the Robolectric shadow, so it only works while
        // the follow pop-up is the latest one.
        GridView types = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridview_layout);
        // Builds a fresh item view with no convertView instead of reading an on-screen child, so
        // the colour reflects the adapter's current state.
        return (TextView) types.getAdapter().getView(position, null, types).findViewById(R.id.item_text_only);
    }

    private static void waitForRows(final Sy_wympt_activity page, final int count) {
        ScreenDriver.waitUntil(count + " orders", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView rows = (ListView) page.findViewById(R.id.frgment_sy_classify_no_listview);
                return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() == count;
            }
        });
    }
}
