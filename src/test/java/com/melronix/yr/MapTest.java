package com.melronix.yr;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.BYHNavigationActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.resume.WYMPublish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J29 picking a place on the map and J30 navigating to a place. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** Back from the map, opened by a screen that wants a place back, returns the current place with its coordinates. */
    @Test
    public void backReturnsTheCurrentPlace() {
        BYHChooseLocationActivity map = openMap();
        map.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        map.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(map.isFinishing());
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(1, shadowOf(map).getResultCode());
        assertEquals("五华区翠湖南路", result.getStringExtra("currentLocation"));
        assertEquals(25.0478, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(102.7068, result.getDoubleExtra("lng", 0), 1e-9);
    }

    /** The map's navigation shows my position; the navigate button of an order I execute (J41, in 曲靖市) shows its distance from me. */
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

    /** My position as a fix would leave it (the AMap location SDK takes no fix under Robolectric), then the map as the publish screen opens it. */
    private static BYHChooseLocationActivity openMap() {
        ScreenDriver.backend();
        MyApplication.getInstance().setLat(25.0478);
        MyApplication.getInstance().setLng(102.7068);
        MyApplication.getInstance().setAddress("五华区翠湖南路");
        return Robolectric.buildActivity(BYHChooseLocationActivity.class, new Intent().putExtra("isNeedSave", false)).setup().get();
    }
}
