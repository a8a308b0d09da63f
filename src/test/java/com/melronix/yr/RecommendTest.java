package com.melronix.yr;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;

import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.message.activity.PJMessageDetailsRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** J39 requirements recommended to me, J40 bookings sent to my shop. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void recommendedOrdersAreOthersInMyCategoriesAndOpenTheirDetails() {
        ScreenDriver.backend();
        ScreenDriver.register("13800193001", "abc123");
        ScreenDriver.publish("代取快递两件", 5101, 51);
        ScreenDriver.publish("周末打篮球", 6001, 60);
        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.register("13800193002", "abc123"));
        ScreenDriver.publish("我自己的需求", 5101, 51);
        PJMessageDetailsRecommendActivity screen = MessageTabTest.openShortcut(tab, 5, PJMessageDetailsRecommendActivity.class);
        ScreenDriver.waitForText(screen, "代取快递两件");
        ScreenDriver.waitForText(screen, "周末打篮球");
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.recommend_viewpager)).getCurrentItem());
        assertNull(ScreenDriver.shownText(screen.getWindow().getDecorView(), "我自己的需求"));
        View row = ScreenDriver.shownText(screen.getWindow().getDecorView(), "代取快递两件");
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        HXPMissionDetailsActivity details = ScreenDriver.next(HXPMissionDetailsActivity.class);
        ScreenDriver.waitForText(details, "代取快递两件");
    }
}
