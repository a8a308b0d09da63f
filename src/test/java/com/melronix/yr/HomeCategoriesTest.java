/*
 * Robolectric test of the home tab's category pages: the first page's grid holds the subscribed
 * categories and the second page's grid the others, both reached through the fragment's "viewlist"
 * field.
 */
package com.melronix.yr;

import android.view.View;
import android.widget.GridView;

import com.melronix.yr.activity.PJMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** A subscribed home category is dropped by its delete badge and subscribed again from the other page. */
@RunWith(RobolectricTestRunner.class)
public class HomeCategoriesTest {

    @Test
    public void dropAndSubscribeAgain() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        List<View> pages = ReflectionHelpers.getField(ScreenDriver.tab(main, R.id.liner_home), "viewlist");
        GridView subscribed = (GridView) pages.get(0).findViewById(R.id.ordersy_gridview1);
        GridView others = (GridView) pages.get(1).findViewById(R.id.nordersy_gridview);
        waitForTiles(subscribed, 10);
        // The long-click listener is called directly on the first tile, with 61 as the row id, to
        // bring up the delete badges; the settle lets the grid redraw.
        subscribed.getOnItemLongClickListener().onItemLongClick(subscribed, subscribed.getChildAt(0), 0, 61);
        ScreenDriver.settle(300);
        View badge = subscribed.getChildAt(0).findViewById(R.id.id_imv_dele);
        assertEquals(View.VISIBLE, badge.getVisibility());
        badge.performClick();
        waitForTiles(subscribed, 9);
        // Switching to the nearby tab and back is how the test gets the other grid to show the
        // dropped category as its single tile.
        ScreenDriver.tab(main, R.id.liner_near);
        ScreenDriver.tab(main, R.id.liner_home);
        waitForTiles(others, 1);
        others.getChildAt(0).findViewById(R.id.id_img_src).performClick();
        ScreenDriver.waitForToast("订阅添加成功");
        waitForTiles(others, 0);
    }

    private static void waitForTiles(final GridView grid, final int count) {
        ScreenDriver.waitUntil(count + " tiles", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Robolectric does not lay views out on its own, so each poll measures and lays
                // the grid out in a 1000 by 1000 box; only then does its child count follow the
                // adapter, and both counts must equal the target.
                grid.measure(0, 0);
                grid.layout(0, 0, 1000, 1000);
                return grid.getAdapter().getCount() == count && grid.getChildCount() == count;
            }
        });
    }
}
