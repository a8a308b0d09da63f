package com.melronix.yr;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.TextView;

import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.BYHNavigationActivity;
import com.melronix.yr.application.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J29 picking a place on the map and J30 navigating to a place. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** Back from the map, opened by a screen that wants a place back, returns the current place with its coordinates. */
    @Test
    public void backReturnsTheCurrentPlace() {
        BYHChooseLocationActivity map = openMap();
        map.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent result = shadowOf(map).getResultIntent();
        assertEquals(1, shadowOf(map).getResultCode());
        assertEquals("五华区翠湖南路", result.getStringExtra("currentLocation"));
        assertEquals(25.0478, result.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(102.7068, result.getDoubleExtra("lng", 0), 1e-9);
    }

    /** The map's navigation shows my position; an order's address (J41) is shown with its distance from me. */
    @Test
    public void navigation() {
        BYHChooseLocationActivity map = openMap();
        ScreenDriver.click(map, R.id.chooseLocation_Map_Navigation);
        ScreenDriver.next(BYHNavigationActivity.class);
        Intent toOrder = new Intent().putExtra("isHaveMissionAdd", true).putExtra("lat", 25.0166).putExtra("lng", 102.7216);
        BYHNavigationActivity navigation = Robolectric.buildActivity(BYHNavigationActivity.class, toOrder).setup().get();
        assertEquals("距任务地点约 3.8 公里", ((TextView) navigation.findViewById(R.id.navigation_distance)).getText().toString());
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
