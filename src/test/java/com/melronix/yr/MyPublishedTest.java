/*
 * Covers the publisher's side of requirements and orders. The static helpers create users,
 * requirements, applications and orders through ScreenDriver and the HTTP API, find tab pages and
 * list rows by their visible text, and open details screens; MyAppliedTest reuses them. ordered
 * leaves the publisher's main screen in the static main field, which the tests then pass to
 * ScreenDriver.fromMe, so main is only meaningful after ordered has run. Lists fill after network
 * calls, so the helpers poll through ScreenDriver.waitUntil instead of asserting at once.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.AdapterView;
import android.widget.Button;

import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.filedatafragment.WYMFinishActivityFragment;
import com.melronix.yr.filedatafragment.WYMOffActivityFragment;
import com.melronix.yr.filedatafragment.WYMProgressActivityFragment;
import com.melronix.yr.filedatafragment.WYMPublishedFragment;
import com.melronix.yr.myfragment.activity.PJMyFragemntDetailsMyPublishActivity;
import com.melronix.yr.resume.HXPAppraisal_order;
import com.melronix.yr.resume.WYMPublish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My published requirements in four tabs; acting on one of them from its details, rating a finished one. */
@RunWith(RobolectricTestRunner.class)
public class MyPublishedTest {
    /** A phone that no test has used. */
    static String newPhone() {
        // String.format zero-pads the random number to eight digits, so the result is always 139
        // followed by eight digits, eleven in all. For example, nextInt returning 4521 gives
        // 13900004521. Uniqueness is only likely, not checked.
        return "139" + String.format("%08d", new Random().nextInt(100000000));
    }

    /** Publishes as the logged-in user in 曲靖市, so that the lists of Kunming, where the demo orders are, stay as they were. */
    static String publish(String title, int type, int parentType) {
        // Returns whatever id ScreenDriver.publish gives back; ordered sends these ids as
        // require_id.
        return ScreenDriver.publish(title, type, parentType, "曲靖市麒麟区", 25.501557, 103.797851);
    }

    /** The main screen of the user logged in last by ordered. */
    static PJMainActivity main;

    /**
     * A new user publishes 帮忙搬家 and 周末家教; the executor signs up for both and the publisher, logged in
     * again, chooses the executor for the first. Returns the two ids; the publisher's main screen is in main.
     */
    static String[] ordered(String publisher, String executor) {
        // Called first, before any register or send in this setup.
        ScreenDriver.backend();
        ScreenDriver.register(publisher, "abc123");
        // Both requirements are published as the publisher, who is the current user right after
        // register. The numeric type arguments are passed through as given.
        String[] ids = {publish("帮忙搬家", 5102, 51), publish("周末家教", 5501, 55)};
        ScreenDriver.register(executor, "abc123");
        // Read right after the executor's register, so the current user id is the executor's. It
        // is kept because the submit below runs after the publisher logs back in.
        String executorId = MyApplication.getInstance().getUserId_2();
        // One application per requirement, sent while the executor is the current user. This is
        // why both titles show on the executor's applied tab, while only the first gets an order.
        for (String id : ids) {
            ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireapplicant/create", "{\"require_id\":\"" + id + "\"}");
        }
        // The publisher must be logged in again before the submit call. The submit creates an
        // order for ids[0] only, naming the executor read earlier. The returned main screen is
        // kept for the tests.
        main = ScreenDriver.logIn(publisher, "abc123");
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireorder/submit",
                "{\"require_id\":\"" + ids[0] + "\",\"executor_id\":\"" + executorId + "\",\"remark\":\"通过申请\"}");
        // Index 0 is 帮忙搬家 (the ordered one) and index 1 is 周末家教.
        return ids;
    }

    /** Waits until the page of that class shows the title, and returns the page. */
    static Fragment page(final FragmentActivity screen, final Class<?> type, final String title) {
        // A one-element array lets the anonymous Callable store the match, since the locals it
        // captures must be final.
        final Fragment[] found = new Fragment[1];
        ScreenDriver.waitUntil(title + " on " + type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll scans every fragment of the screen. A page counts only if its class is
                // exactly type (subclasses do not match), its view exists, and the bracketed title
                // is among its shown texts.
                for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
                    if (page.getClass() == type && page.getView() != null
                            && ScreenDriver.shownTexts(page.getView()).contains("[" + title + "]")) {
                        found[0] = page;
                    }
                }
                // If several pages match, the last one scanned is kept. waitUntil keeps polling
                // until this returns true.
                return found[0] != null;
            }
        });
        return found[0];
    }

    /** Taps the row with that title on the page and returns the details screen it opens. */
    static HXPMissionDetailsActivity open(Fragment page, String title) {
        return open(page, title, HXPMissionDetailsActivity.class);
    }

    /** Taps the row with that title on the page and returns the screen it opens. */
    static <T extends Activity> T open(Fragment page, String title, Class<T> type) {
        // Rows are searched among the list's child views, so only rows that currently have a view
        // can be found and clicked.
        AdapterView<?> list = (AdapterView<?>) page.getView().findViewById(R.id.my_published_listview);
        for (int i = 0; i < list.getCount(); i++) {
            if (ScreenDriver.shownTexts(list.getChildAt(i)).contains("[" + title + "]")) {
                // Clicks the item at the row's index, then waits for ScreenDriver.next to yield an
                // activity of the requested class.
                ScreenDriver.clickItem(list, i);
                return ScreenDriver.next(type);
            }
        }
        // Reached when no child row shows the title; the test fails with the title in the message.
        throw new AssertionError("no row " + title);
    }

    @Test
    public void theTabsListMyRequirementsAndThoseWithAnOrder() {
        // The returned ids are not needed here; the test only uses the main screen that ordered
        // leaves behind.
        ordered(newPhone(), newPhone());
        PJMyFragemntDetailsMyPublishActivity mine = ScreenDriver.fromMe(main, R.id.rl_me_published,
                PJMyFragemntDetailsMyPublishActivity.class);
        Fragment published = page(mine, WYMPublishedFragment.class, "帮忙搬家");
        assertTrue(ScreenDriver.shownTexts(published.getView()).contains("[周末家教]"));
        // Switches the screen to the processing tab. page then waits until its list shows the
        // ordered requirement.
        ScreenDriver.click(mine, R.id.my_Published_processing_button);
        Fragment processing = page(mine, WYMProgressActivityFragment.class, "帮忙搬家");
        // Only 帮忙搬家 has an order, so 周末家教 must not appear on this tab.
        assertTrue(!ScreenDriver.shownTexts(processing.getView()).contains("[周末家教]"));
        HXPMissionDetailsActivity details = open(processing, "帮忙搬家");
        // "10" is the publisher-side code, against "11" on the executor side in MyAppliedTest, and
        // the left button reads 订单进程 here.
        assertEquals("10", details.getIntent().getStringExtra("code"));
        assertEquals("订单进程", ((Button) details.findViewById(R.id.bt_left)).getText().toString());
    }

    @Test
    public void orderProgressOpensTheOrderAndAnOffShelfRequirementIsListedAgain() {
        // Index 0 is the ordered requirement. Its id is compared with the order's requirement id
        // and is later taken off the shelf.
        String id = ordered(newPhone(), newPhone())[0];
        PJMyFragemntDetailsMyPublishActivity mine = ScreenDriver.fromMe(main, R.id.rl_me_published,
                PJMyFragemntDetailsMyPublishActivity.class);
        ScreenDriver.click(mine, R.id.my_Published_processing_button);
        HXPMissionDetailsActivity details = open(page(mine, WYMProgressActivityFragment.class, "帮忙搬家"), "帮忙搬家");
        // Gives the details screen time to finish its loads before the left button is tapped.
        ScreenDriver.settle(1500);
        ScreenDriver.click(details, R.id.bt_left);
        // Only the started intent is inspected; its component must be WYMPublish and its "order"
        // extra must refer to the same requirement id.
        Intent progress = ScreenDriver.nextStarted(5000);
        assertEquals(WYMPublish.class.getName(), progress.getComponent().getClassName());
        hxpOrderRequireCollection order = (hxpOrderRequireCollection) progress.getSerializableExtra("order");
        assertEquals(id, order.getRequirevo().getRequireEntity().getId());

        // Takes the requirement off the shelf through the API, with no body, so that it shows on
        // the off-shelf tab.
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/require/undercarriage?id=" + id, null);
        ScreenDriver.click(mine, R.id.my_Published_shelves_button);
        details = open(page(mine, WYMOffActivityFragment.class, "帮忙搬家"), "帮忙搬家");
        assertEquals("重新上架", ((Button) details.findViewById(R.id.bt_left)).getText().toString());
        ScreenDriver.click(details, R.id.bt_left);
        // The toast confirms the relisting. The GET below then checks that the server's city list
        // contains the requirement again.
        ScreenDriver.waitForToast("该需求已经重新上架");
        // The pattern "id":<id>, matches only an unquoted numeric id followed by a comma in the
        // JSON text.
        assertTrue(ScreenDriver.send("GET", "http://203.0.113.10/mobile/oauth/require/switchcity/require?citycode=0874&start=0&size=100",
                null).toJSONString().contains("\"id\":" + id + ","));
    }

    @Test
    public void aFinishedOrderIsRatedFromItsDetails() {
        String publisher = newPhone();
        String executor = newPhone();
        ordered(publisher, executor);
        // The executor must be the current user, so that getUserId_2 supplies the executor's id
        // for the orders URL.
        ScreenDriver.logIn(executor, "abc123");
        String orders = "http://203.0.113.10/mobile/oauth/requireorder/executor/" + MyApplication.getInstance().getUserId_2() + "/order?status=-1";
        // Takes item 0 of the executor's orders; a newly registered executor has just this one
        // order.
        int orderId = ScreenDriver.send("GET", orders, null).getJSONObject("data").getJSONArray("items").getJSONObject(0)
                .getJSONObject("requireOrderEntity").getIntValue("id");
        // The executor reports the task done first. Then the publisher logs in and confirms it,
        // since the confirmation must be sent as the publisher.
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireorder/" + orderId + "/taskcomplete", "{\"currentEntity\":{\"remark\":\"搬完了\"}}");
        main = ScreenDriver.logIn(publisher, "abc123");
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireorder/" + orderId + "/taskcompleteok", null);

        PJMyFragemntDetailsMyPublishActivity mine = ScreenDriver.fromMe(main, R.id.rl_me_published,
                PJMyFragemntDetailsMyPublishActivity.class);
        // The complete tab should now list the finished order.
        ScreenDriver.click(mine, R.id.my_Published_complete_button);
        HXPMissionDetailsActivity details = open(page(mine, WYMFinishActivityFragment.class, "帮忙搬家"), "帮忙搬家");
        ScreenDriver.settle(1500);
        // For a finished order the left button reads 评价. Tapping it opens the rating screen, which
        // must show the requirement's title.
        assertEquals("评价", ((Button) details.findViewById(R.id.bt_left)).getText().toString());
        ScreenDriver.click(details, R.id.bt_left);
        HXPAppraisal_order rate = ScreenDriver.next(HXPAppraisal_order.class);
        ScreenDriver.waitForText(rate, "帮忙搬家");
    }
}
