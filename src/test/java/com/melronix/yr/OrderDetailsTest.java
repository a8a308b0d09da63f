/*
 * Robolectric tests that drive an order's details screen, reached by tapping a row in the main
 * screen's home tab. They check the fields the order shows and that reopening it raises its view
 * count by one. They also check that a favourite holds across reopenings until it is cancelled,
 * that sharing ends in a toast, and that a user cannot favourite their own order. Each test starts
 * from ScreenDriver.backend() and the fixed location set in the @Before method. openOrder, text
 * and number are static so that other tests can reuse them, and all tests run on a screen 1600dp
 * tall.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.activity.PJMainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** An order's details, opened from a row of the home list; favourite, un-favourite, share. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class OrderDetailsTest {

    /** The device's fix: Kunming's centre, 1.2 km east of the order 排队代办2. */
    @Before
    public void standAtTheCityCentre() {
        ScreenDriver.backend();
        // The 1.2km distance asserted in the first test is worked out from these coordinates, so
        // moving the fix changes that expected text.
        ScreenDriver.playFix(25.040609, 102.712251);
    }

    /** Opens the order with this title from a row of the main screen's home tab, once its list has loaded. */
    static ActivityController<HXPMissionDetailsActivity> openOrder(PJMainActivity main, String title) {
        // The main screen hosts its tabs through a LocalActivityManager, and its current activity
        // is the home tab that holds the order rows, so the title is searched for there and not in
        // main itself.
        Activity home = main.getLocalActivityManager().getCurrentActivity();
        ScreenDriver.settle(1000);
        ScreenDriver.waitForText(home, title);
        ScreenDriver.clickText(home, title);
        // Tapping a row starts the details screen by intent, and Robolectric does not launch it,
        // so the test catches the next started intent, allowing up to 15000 to wait for it.
        Intent intent = ScreenDriver.nextStarted(15000);
        // Checks the target class so that a row opening some other screen fails here and not later
        // on a missing view.
        assertEquals(HXPMissionDetailsActivity.class.getName(), intent.getComponent().getClassName());
        // Builds the details activity from the caught intent and runs setup, which takes it
        // through create, start and resume as a launch would.
        return Robolectric.buildActivity(HXPMissionDetailsActivity.class, intent).setup();
    }

    static String text(Activity activity, int id) {
        // The id must belong to a TextView in the activity's layout; any other view type fails the
        // cast.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the view with that id shows a number, and returns it. */
    static int number(final Activity activity, final int id) {
        // The view's resource entry name labels the wait, and "\\d+" only accepts a non-empty run
        // of digits, so blank or placeholder text keeps it waiting and parseInt below gets digits
        // only.
        ScreenDriver.waitUntil(activity.getResources().getResourceEntryName(id), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(activity, id).matches("\\d+");
            }
        });
        return Integer.parseInt(text(activity, id));
    }

    @Test
    public void theOrderShowsItsDetailsCountsViewsAndIsFavouritedAndShared() {
        PJMainActivity main = ScreenDriver.newUser();
        ActivityController<HXPMissionDetailsActivity> first = openOrder(main, "排队代办2");
        HXPMissionDetailsActivity details = first.get();
        assertEquals("排队代办2", text(details, R.id.text_tasktitle));
        assertEquals("酬金17元", text(details, R.id.text_taskpayfor));
        assertEquals("已付保证金17元", text(details, R.id.text_moneytag));
        assertEquals("昆明市盘龙区北京路", text(details, R.id.text_taskadress));
        assertEquals("2027-01-02 10:00", text(details, R.id.text_tasktime));
        assertEquals("1.2km", text(details, R.id.text_taskdistance));
        assertEquals("139xxxxxx01", text(details, R.id.text_phonenumber));
        // The signed-up count is only waited on until it turns numeric; its value is not asserted.
        number(details, R.id.text_taskhassignup);
        int views = number(details, R.id.text_havelook);
        // The first screen is taken down completely so that the next openOrder creates a new
        // instance that loads the order again and counts as a new view.
        first.pause().stop().destroy();
        ScreenDriver.settle(500);

        final HXPMissionDetailsActivity again = openOrder(main, "排队代办2").get();
        // Waits for any text first; number then waits for digits, and the count must have grown by
        // exactly one, for example 7 before and 8 now.
        ScreenDriver.waitUntil("one more view", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again, R.id.text_havelook).length() > 0;
            }
        });
        assertEquals(views + 1, number(again, R.id.text_havelook));
        ScreenDriver.click(again, R.id.activity_meission_collection_sure);
        ScreenDriver.waitForToast("收藏成功");
        assertEquals("已收藏", text(again, R.id.collection_sure_text));
        ScreenDriver.click(again, R.id.ll_mission_deails_shared);
        // The share button shows a chooser dialog, and clicking item 0 picks its first target.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ScreenDriver.waitForToast("WEIXIN 分享成功啦");
    }

    @Test
    public void aFavouriteIsKeptUntilItIsCancelled() {
        PJMainActivity main = ScreenDriver.newUser();
        // A new user favourites the order; each later openOrder builds a new details screen, so
        // the favourite label it shows comes from the stored state.
        ScreenDriver.click(openOrder(main, "代取快递1").get(), R.id.activity_meission_collection_sure);
        ScreenDriver.waitForToast("收藏成功");
        final HXPMissionDetailsActivity again = openOrder(main, "代取快递1").get();
        ScreenDriver.waitUntil("已收藏", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text(again, R.id.collection_sure_text).equals("已收藏");
            }
        });
        ScreenDriver.click(again, R.id.activity_meission_collection_sure);
        ScreenDriver.waitForToast("收藏已取消");
        HXPMissionDetailsActivity third = openOrder(main, "代取快递1").get();
        // A fixed settle is used rather than a wait, because the expected plain label may already
        // show before the favourite state has loaded.
        ScreenDriver.settle(1500);
        assertEquals("收藏", text(third, R.id.collection_sure_text));
    }

    @Test
    public void onesOwnOrderCannotBeFavourited() {
        // Logs in as the account the expected toast treats as owner of this order, so the
        // favourite request is refused.
        PJMainActivity main = ScreenDriver.logIn("13900000002", "abc123");
        ScreenDriver.click(openOrder(main, "代取快递1").get(), R.id.activity_meission_collection_sure);
        ScreenDriver.waitForToast("对不起，本人不能操作自己的订单");
    }
}
