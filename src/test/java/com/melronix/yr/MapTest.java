package com.melronix.yr;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.BYHNavigationActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.fragment.HXPPublishFragment;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.resume.WYMPublish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Picking a place on the map and navigating to a place. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** Back from the map, opened by a screen that wants a place back, returns the current place with its coordinates. */
    @Test
    public void backReturnsTheCurrentPlace() {
        BYHChooseLocationActivity map = openMap();
        back(map);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(1, shadowOf(map).getResultCode());
        assertEquals("五华区翠湖南路67号翠湖公园", result.getStringExtra("currentLocation"));
        assertEquals(25.0478, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(102.7068, result.getDoubleExtra("lng", 0), 1e-9);
    }

    /** Back from the map that the publish tab opened, before the device has a position, leaves the tab with an empty address. */
    @Test
    public void backBeforeAnyFixLeavesTheAddressEmpty() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        HXPPublishFragment publish = PublishTest.publishTab(main);
        ScreenDriver.click(publish, R.id.publish_missaddress_ll);
        Intent request = ScreenDriver.nextStarted(5000);
        BYHChooseLocationActivity map = Robolectric.buildActivity(BYHChooseLocationActivity.class, request).setup().get();
        back(map);
        shadowOf(publish).receiveResult(request, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertSame(publish, main.getLocalActivityManager().getCurrentActivity());
        assertEquals("", ((TextView) publish.findViewById(R.id.fb_missionAddress)).getText().toString());
    }

    /** The map's navigation shows my position; the navigate button of an order I execute (in 曲靖市) shows its distance from me. */
    @Test
    public void navigation() {
        MyPublishedTest.ordered("13800300001", "13800300002");
        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.logIn("13800300002", "abc123"));
        ScreenDriver.waitForText(tab, "帮忙搬家");
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        BYHChooseLocationActivity map = openMap();
        ScreenDriver.click(map, R.id.chooseLocation_Map_Navigation);
        ScreenDriver.next(BYHNavigationActivity.class);
        ScreenDriver.click(tab, R.id.linear_appplicationitem);
        WYMPublish process = ScreenDriver.next(WYMPublish.class);
        ScreenDriver.waitForText(process, "执行中");
        ScreenDriver.click(process, R.id.button_navigation);
        BYHNavigationActivity navigation = ScreenDriver.next(BYHNavigationActivity.class);
        assertEquals("距任务地点约 120.8 公里", ((TextView) navigation.findViewById(R.id.navigation_distance)).getText().toString());
    }

    /** The map's nearby list fills from the fix; a tapped row (not the last) returns its own place and coordinates. */
    @Test
    public void aNearbyRowReturnsItsPlace() {
        ScreenDriver.backend();
        ScreenDriver.playFix(25.0478, 102.7068);
        BYHChooseLocationActivity map = tapNearbyRow(new Intent().putExtra("isNeedSave", false), 1);
        Intent result = shadowOf(map).getResultIntent();
        assertEquals("翠湖南路6号翠湖宾馆", result.getStringExtra("currentLocation"));
        assertEquals(25.0452, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(102.7079, result.getDoubleExtra("lng", 0), 1e-9);
    }

    /**
     * The map as a caller opened it, with a fix played by 翠湖公园: once its nearby list holds the 3 places within 1 km
     * (翠湖公园, 翠湖宾馆, 南屏步行街), taps the row at that position; returns the finished map.
     */
    static BYHChooseLocationActivity tapNearbyRow(Intent request, int row) {
        BYHChooseLocationActivity map = Robolectric.buildActivity(BYHChooseLocationActivity.class, request).setup().get();
        final ListView rows = (ListView) map.findViewById(R.id.chooseLocation_listview);
        ScreenDriver.waitUntil("the places within 1 km", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getAdapter().getCount() == 3;
            }
        });
        rows.performItemClick(null, row, row);
        return map;
    }

    /** Back pressed through the map's window, which finishes it. */
    private static void back(BYHChooseLocationActivity map) {
        map.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        map.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(map.isFinishing());
    }

    /** A fix played by 翠湖公园, then the map as the publish screen opens it, once the fix has its address. */
    private static BYHChooseLocationActivity openMap() {
        ScreenDriver.backend();
        ScreenDriver.playFix(25.0478, 102.7068);
        BYHChooseLocationActivity map = Robolectric.buildActivity(BYHChooseLocationActivity.class, new Intent().putExtra("isNeedSave", false)).setup().get();
        ScreenDriver.waitForText(map, R.id.chooseLocation_GeoLocation, "五华区翠湖南路67号翠湖公园");
        return map;
    }
}
