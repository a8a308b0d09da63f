/*
 * Sets up an order and ratings from both sides through direct requests, then checks the evaluation
 * screen from each user's message tab. The employer registers and publishes, and the employee
 * registers. The employer submits the order to the employee and sends a comment with 4 on every
 * score; the employee then sends one with a score of 2. For the employer, pages 0 and 1 show four
 * and two stars. For the employee, after picking the second role in the popup, they show two and
 * four.
 */
package com.melronix.yr;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.melronix.yr.application.MyApplication;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.message.activity.PJMessageDetailsEvaluateActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Evaluations I wrote and received, for the role chosen: from the ratings of an order's two sides. */
@RunWith(RobolectricTestRunner.class)
public class EvaluationTest {

    /** Waits until page `page` of the evaluation screen shows the text. */
    private static void pageShows(final PJMessageDetailsEvaluateActivity screen, final int page, final String text) {
        ScreenDriver.waitUntil(text + " on page " + page, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_messageevaluate_pager);
                // The pager's page is looked up again on every poll, and a null view only means it
                // is not ready yet.
                View view = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
                return view != null && ScreenDriver.shownText(view, text) != null;
            }
        });
    }

    @Test
    public void evaluationsWrittenAndReceivedFollowTheChosenRole() {
        ScreenDriver.backend();
        ScreenDriver.register("13800192001", "abc123");
        String employer = MyApplication.getInstance().getUserId_2();
        String requirement = ScreenDriver.publish("修水管", 5602, 56);
        ScreenDriver.register("13800192002", "abc123");
        String employee = MyApplication.getInstance().getUserId_2();
        // The employer logs back in before the submit and comment requests, since the employee's
        // registration made the employee the current user.
        ScreenDriver.logIn("13800192001", "abc123");
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireorder/submit",
                "{\"require_id\":\"" + requirement + "\",\"executor_id\":\"" + employee + "\",\"remark\":\"无\"}");
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/commenttoseller/" + requirement + "/comment",
                "{\"currentEntity\":{\"from_user_id\":\"" + employer + "\",\"from_subject_id\":" + requirement + ",\"to_user_id\":"
                        + employee + ",\"service_attitude_score\":\"4\",\"credit_score\":\"4\",\"service_quality_score\":\"4\","
                        + "\"skill_level_score\":\"4\",\"remark\":\"准时\"},\"imagelist\":[]}");
        ScreenDriver.logIn("13800192002", "abc123");
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/commenttobuyer/" + requirement + "/comment",
                "{\"from_user_id\":\"" + employee + "\",\"from_subject_id\":\"" + requirement + "\",\"to_user_id\":\"" + employee
                        + "\",\"score\":2,\"remark\":\"说明不清\"}");

        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.logIn("13800192001", "abc123"));
        PJMessageDetailsEvaluateActivity screen = MessageTabTest.openShortcut(tab, 1, PJMessageDetailsEvaluateActivity.class);
        pageShows(screen, 0, "四星");
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_messageevaluate_pager);
        View page = ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RatingBar stars = (RatingBar) page.findViewById(R.id.ratingBar);
        // Four of five stars matches the 4 sent for every score in the employer's comment.
        assertEquals("4.0 of 5", stars.getRating() + " of " + stars.getNumStars());
        pageShows(screen, 1, "二星");

        tab = MessageTabTest.messageTab(ScreenDriver.logIn("13800192002", "abc123"));
        screen = MessageTabTest.openShortcut(tab, 1, PJMessageDetailsEvaluateActivity.class);
        // Tapping the role row opens a popup list. Picking item 1 switches the screen's role,
        // after which the two pages swap their star texts.
        screen.findViewById(R.id.linear_evaluate).performClick();
        PopupWindow roles = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ScreenDriver.clickItem((ListView) roles.getContentView().findViewById(R.id.item_listview_only_listview), 1);
        pageShows(screen, 0, "二星");
        pageShows(screen, 1, "四星");
    }
}
