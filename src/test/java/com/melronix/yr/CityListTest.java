/*
 * Drives the city picker opened from the home tab's location row. The first test jumps the main
 * list through the letter bar's listener, then searches for a city and picks the single hit. It
 * checks that the picker closes, that the home list holds one order after switching tabs and back,
 * and that the stored city code has changed. The second test builds the last row of the main list
 * directly and clicks it. The open helper waits until rows beyond the headers are present.
 */
package com.melronix.yr;

import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.activity.BYHCityListActivity;
import com.melronix.yr.activity.HXPHomeFragment;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.view.BYHLetterView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The city list jumps by letter, finds a city by search, and a chosen city reloads the home list. */
@RunWith(RobolectricTestRunner.class)
public class CityListTest {

    @Test
    public void letterBarSearchAndChoice() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        HXPHomeFragment home = (HXPHomeFragment) ScreenDriver.tab(main, R.id.liner_home);
        BYHCityListActivity cities = open(home);
        ListView list = (ListView) cities.findViewById(R.id.listview_city_list_main);
        // The letter view's listener field is read by reflection and called directly, in place of
        // a finger sliding over the letter bar.
        BYHLetterView.OnSlidingListener letters = ReflectionHelpers.getField(
                cities.findViewById(R.id.letterView_city_list), "onSlidingListener");
        letters.sliding("C");
        ScreenDriver.settle(300);
        // rows 0-2 are the headers; 成都市 is the second city by pinyin
        assertEquals(4, list.getFirstVisiblePosition());
        ScreenDriver.type(cities, R.id.et_city_list_search, "上海");
        final ListView found = (ListView) cities.findViewById(R.id.lv_city_list_result);
        ScreenDriver.waitUntil("the search result", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return found.getAdapter() != null && found.getAdapter().getCount() == 1;
            }
        });
        // Passing a null view and id 0 still runs the list's item-click listener for position 0,
        // which is the only search result.
        found.performItemClick(null, 0, 0);
        assertTrue(cities.isFinishing());
        // The order list is awaited only after a trip to another tab and back, and the test
        // expects it to have reloaded for the new city by then.
        ScreenDriver.tab(main, R.id.liner_near);
        ScreenDriver.tab(main, R.id.liner_home);
        final RecyclerView orders = (RecyclerView) home.findViewById(R.id.sy_XRecyclerview);
        ScreenDriver.waitUntil("the one order in 上海市", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.getAdapter().getItemCount() == 1;
            }
        });
        assertEquals("021", MyApplication.getInstance().getCityCodeLocal());
    }

    @Test
    public void theLastCityCanBePicked() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        BYHCityListActivity cities = open((HXPHomeFragment) ScreenDriver.tab(main, R.id.liner_home));
        ListView list = (ListView) cities.findViewById(R.id.listview_city_list_main);
        int last = list.getAdapter().getCount() - 1;
        // getView builds the last row without scrolling, so it exists even when it is off screen.
        // The click goes to its ll_main child, not through the list's item-click path.
        android.view.View row = list.getAdapter().getView(last, null, list);
        assertEquals("武汉市", ((TextView) row.findViewById(R.id.tv_city_name)).getText().toString());
        row.findViewById(R.id.ll_main).performClick();
        assertEquals("027", MyApplication.getInstance().getCityCodeLocal());
    }

    private static BYHCityListActivity open(HXPHomeFragment home) {
        ScreenDriver.click(home, R.id.ll_home_location);
        final BYHCityListActivity cities = ScreenDriver.next(BYHCityListActivity.class);
        ScreenDriver.waitUntil("the cities", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ListView list = (ListView) cities.findViewById(R.id.listview_city_list_main);
                // A count above three means cities have loaded past the header rows at positions 0
                // to 2.
                return list.getAdapter() != null && list.getAdapter().getCount() > 3;
            }
        });
        return cities;
    }
}
