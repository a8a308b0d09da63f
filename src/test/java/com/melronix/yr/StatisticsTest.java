/*
 * One user publishes a requirement, and a second user views it twice through the hits endpoint and
 * signs up once through the applicant endpoint. The publisher then logs in again and opens data
 * statistics from the me tab. The screen must show 2 views today and in total, none yesterday, one
 * received sign-up today and none sent.
 */
package com.melronix.yr;

import android.widget.TextView;

import com.melronix.yr.application.MyApplication;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsDataStatistics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** My data statistics, counted from the views of and sign-ups for my requirements. */
@RunWith(RobolectricTestRunner.class)
public class StatisticsTest {

    private static String shown(PJMyFragmentDetailsDataStatistics screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void myCountsComeFromTheViewsAndSignUpsOfMyRequirements() {
        ScreenDriver.backend();
        String publisher = MyPublishedTest.newPhone();
        ScreenDriver.register(publisher, "abc123");
        String id = MyPublishedTest.publish("帮忙搬家", 5102, 51);
        // The hits path below carries getUserId_2(), which is read after this second registration.
        ScreenDriver.register(MyPublishedTest.newPhone(), "abc123");
        for (int i = 0; i < 2; i++) {
            ScreenDriver.send("GET", "http://203.0.113.10/mobile/require/vistics/" + MyApplication.getInstance().getUserId_2()
                    + "/hits?require_id=" + id, null);
        }
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireapplicant/create", "{\"require_id\":\"" + id + "\"}");

        PJMyFragmentDetailsDataStatistics statistics = ScreenDriver.fromMe(ScreenDriver.logIn(publisher, "abc123"),
                R.id.rl_me_dataStatistics, PJMyFragmentDetailsDataStatistics.class);
        // Waits on the total first because the counts arrive after the screen opens; once it shows
        // 2, the other fields are read directly.
        ScreenDriver.waitForText(statistics, R.id.tv_data_statistics_myPV_total, "2");
        assertEquals("2", shown(statistics, R.id.tv_data_statistics_myPV_today));
        assertEquals("0", shown(statistics, R.id.tv_data_statistics_myPV_yestoday));
        assertEquals("1", shown(statistics, R.id.tv_data_statistics_myReceivedResume_today));
        assertEquals("0", shown(statistics, R.id.tv_data_statistics_mySendedResume_total));
    }
}
