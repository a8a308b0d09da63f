/*
 * Tests signing up for an order. A new user opens a published order and clicks the sign-up button
 * three times. The first click leads to binding a payment account. The second shows that account
 * and leads to writing a résumé. The third signs up. The first test checks that the publisher's
 * device gets exactly one new push and that the order's sign-up count grows by one. The second
 * checks that a repeat sign-up is refused with a dialog.
 */
package com.melronix.yr;

import android.app.Dialog;

import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.filedatafragment.activity.ZHBPayInformationaActivity;
import com.melronix.yr.resume.HXPActivity_personal;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Signing up for an order: an Alipay account and a résumé first, then the publisher gets a push. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class SignUpTest {
    /**
     * The exact text the newest push must carry after a sign-up.
     */
    private static final String PUSHED = "你的订单有人报名了，打开消息界面查看简历！";

    /**
     * Logs in the publisher account before each test; the tests then switch to a new user.
     */
    @Before
    public void thePublisherHasUsedTheApp() {
        ScreenDriver.logIn("13900000001", "abc123");
    }

    /** Clicks 报名 and confirms the account the dialog shows. */
    static void book(HXPMissionDetailsActivity details, String account) {
        // After the click, the dialog found by the account text is confirmed with its confirm
        // button.
        ScreenDriver.click(details, R.id.btn_book);
        ScreenDriver.waitForDialog("支付宝账号：" + account).findViewById(R.id.btn_dialog_confirm).performClick();
    }

    /** A new user opens the order and signs up: binds an account, writes a résumé, signs up. */
    static HXPMissionDetailsActivity signUp(String title) throws IOException {
        PJMainActivity main = ScreenDriver.newUser();
        HXPMissionDetailsActivity details = OrderDetailsTest.openOrder(main, title).get();
        ScreenDriver.click(details, R.id.btn_book);
        // A user without a bound account gets this dialog first; confirming it opens the account
        // screen.
        ScreenDriver.waitForDialog("您还没有绑定支付宝帐号").findViewById(R.id.btn_dialog_confirm).performClick();
        ZHBPayInformationaActivity account = ScreenDriver.next(ZHBPayInformationaActivity.class);
        ScreenDriver.type(account, R.id.ed_personinfo_name, "张三");
        ScreenDriver.type(account, R.id.ed_personinfo_account, "zs@example.com");
        ScreenDriver.click(account, R.id.top_right_bt);
        ScreenDriver.waitForToast("绑定成功");
        // With the account bound, the dialog shows it. Confirming leads to the résumé screen,
        // since none has been written yet.
        book(details, "zs@example.com");
        HXPActivity_personal resume = ScreenDriver.next(HXPActivity_personal.class);
        ResumeTest.fillAndSend(resume, "张三", "昆明市官渡区");
        assertEquals("男", OrderDetailsTest.text(resume, R.id.text_sex));
        assertEquals("昆明理工大学", OrderDetailsTest.text(resume, R.id.text_school));
        ScreenDriver.waitForToast("上传成功");
        // The résumé screen finishes itself after a successful upload.
        assertTrue(resume.isFinishing());
        // The third click, with both account and résumé in place, completes the sign-up.
        book(details, "zs@example.com");
        ScreenDriver.waitForToast("报名成功！");
        return details;
    }

    @Test
    public void signingUpTellsThePublisherAndCountsTheSignUp() throws IOException {
        // Pushes to this app's registration id are captured before the sign-up. The later check
        // can then demand exactly one more.
        final List<String> before = ScreenDriver.backend().pushesTo(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
        HXPMissionDetailsActivity details = signUp("排队代办2");
        ScreenDriver.waitUntil("the push to the publisher", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> pushes = ScreenDriver.backend().pushesTo(JPushInterface.getRegistrationID(RuntimeEnvironment.getApplication()));
                // Passes only when exactly one push was added and the newest one has the expected
                // text.
                return pushes.size() == before.size() + 1 && PUSHED.equals(pushes.get(pushes.size() - 1));
            }
        });
        // The count is read from the new user's details screen. The publisher's view must then
        // show that count plus one.
        int signUps = OrderDetailsTest.number(details, R.id.text_taskhassignup);
        PJMainActivity main = ScreenDriver.logIn("13900000001", "abc123");
        assertEquals(signUps + 1, OrderDetailsTest.number(OrderDetailsTest.openOrder(main, "排队代办2").get(), R.id.text_taskhassignup));
    }

    @Test
    public void signingUpTwiceIsToldAlready() throws IOException {
        HXPMissionDetailsActivity details = signUp("排队代办2");
        book(details, "zs@example.com");
        // A second sign-up by the same user must be refused with a dialog, which is then closed.
        Dialog already = ScreenDriver.waitForDialog("你已经报名过一次");
        already.findViewById(R.id.btn_dialog_confirm).performClick();
    }
}
