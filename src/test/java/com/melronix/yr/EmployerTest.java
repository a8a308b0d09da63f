/*
 * Uploads a résumé for the logged-in user, then opens an order by its title and taps the order's
 * employer row. It checks the name, address, nickname and points on the employer details screen.
 * The h1600dp qualifier makes the emulated screen 1600 dp tall.
 */
package com.melronix.yr;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.myfragment.activity.WYMEmployerDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static org.junit.Assert.assertEquals;

/** The publisher's profile from an order's employer row: profile, résumé and credit points. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class EmployerTest {

    @Test
    public void theEmployerRowShowsThePublishersProfile() throws IOException {
        PJMainActivity main = ScreenDriver.logIn("13900000001", "abc123");
        ResumeTest.fillAndSend(ResumeTest.open(), "陈七", "昆明市盘龙区");
        ScreenDriver.waitForToast("上传成功");
        ScreenDriver.click(OrderDetailsTest.openOrder(main, "排队代办2").get(), R.id.linear_employerdetail);
        WYMEmployerDetailsActivity employer = ScreenDriver.next(WYMEmployerDetailsActivity.class);
        // The address is awaited first. The other fields are read once after it appears.
        ScreenDriver.waitForText(employer, "昆明市盘龙区");
        assertEquals("陈七", OrderDetailsTest.text(employer, R.id.tv_wymemployer_name));
        assertEquals("用户0001", OrderDetailsTest.text(employer, R.id.tv_wymemployer_nickname));
        assertEquals("500", OrderDetailsTest.text(employer, R.id.tv_wymemployer_integral));
    }
}
