/*
 * Robolectric tests of the home tab's order list with a fixed device position. The first page
 * holds 20 rows and scrolling to the end loads more; after choosing a category and the distance
 * sort, every loaded row must still belong to that category. Rows are counted through the
 * RecyclerView adapter, and the loaded data is read from the fragment's "totallist_listview"
 * field.
 */
package com.melronix.yr;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melronix.yr.activity.HXPHomeFragment;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab lists the city's orders by page, by category and sort; a row opens its details. */
@RunWith(RobolectricTestRunner.class)
public class HomeListTest {

    @Test
    public void listsPagesAndOpensARow() {
        HXPHomeFragment home = home();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.sy_XRecyclerview);
        // The first page is exactly 20 rows, so waitForMoreRows then only needs any count above 20
        // to prove the next page came in.
        waitForRows(list, 20);
        // 代取快递1 (五华区翠湖) is 3.6 km from the fix
        ScreenDriver.waitForText(home, "距我3.6km");
        scrollToEnd(list);
        waitForMoreRows(list, 20);
        list.getChildAt(0).performClick();
        ScreenDriver.next(HXPMissionDetailsActivity.class);
    }

    @Test
    public void distanceSortedPagesStayInTheirCategory() {
        HXPHomeFragment home = home();
        RecyclerView list = (RecyclerView) home.findViewById(R.id.sy_XRecyclerview);
        waitForRows(list, 20);
        ScreenDriver.click(home, R.id.sy_fenlei);
        // The category popup is found as the latest popup window Robolectric recorded, and its
        // first option is checked by its label before it is clicked.
        TextView category = (TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.popwindow_sy_fl_ptfw);
        assertEquals("跑腿服务", category.getText().toString());
        ScreenDriver.clickInPopup(R.id.popwindow_sy_fl_ptfw);
        ScreenDriver.click(home, R.id.sy_paixu);
        ScreenDriver.clickInPopup(R.id.popwindow_sy_px_jl);
        // A long settle lets the category and sort choices reload the first page before the scroll
        // asks for the next one.
        ScreenDriver.settle(1500);
        scrollToEnd(list);
        waitForMoreRows(list, 20);
        List<BYHSy_xuqiuliebiao_data> rows = ReflectionHelpers.getField(home, "totallist_listview");
        for (BYHSy_xuqiuliebiao_data row : rows) {
            // The row name is the failure message, so a stray category shows which order broke the
            // rule.
            assertTrue(row.getName(), row.getName().equals("代取快递") || row.getName().equals("排队代办"));
        }
    }

    private static HXPHomeFragment home() {
        // The fix is played before logging in so the home list is fetched with this position.
        ScreenDriver.playFix(25.0478, 102.7068);
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        return (HXPHomeFragment) ScreenDriver.tab(main, R.id.liner_home);
    }

    static void waitForRows(final RecyclerView list, final int count) {
        ScreenDriver.waitUntil(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == count;
            }
        });
    }

    static void waitForMoreRows(final RecyclerView list, final int count) {
        ScreenDriver.waitUntil("more than " + count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() > count;
            }
        });
    }

    /** Scrolls the list to its last row and lets it come to rest, as a finger would. */
    static void scrollToEnd(RecyclerView list) {
        // Jumping to index count-1, e.g. 39 for 40 rows, involves no drag, so after a short settle
        // the idle scroll state a released finger would report is dispatched by reflection; the
        // waits that follow rely on that state to bring in the next page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        ScreenDriver.settle(200);
        ReflectionHelpers.callInstanceMethod(list, "dispatchOnScrollStateChanged",
                ReflectionHelpers.ClassParameter.from(int.class, RecyclerView.SCROLL_STATE_IDLE));
    }
}
