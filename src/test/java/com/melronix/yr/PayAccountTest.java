/*
 * Drives the Alipay payout account screen under Robolectric. The open helper builds the screen
 * with a title extra and waits until the name and account labels read exactly the expected values.
 * The test calls it three times: for a new user with nothing bound, to confirm the bind before
 * changing only the account, and to confirm the change was kept. Toasts are reset between the two
 * saves, so the second wait looks at a cleared toast record.
 */
package com.melronix.yr;

import android.content.Intent;

import com.melronix.yr.filedatafragment.activity.ZHBPayInformationaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

/** Binding the Alipay payout account, then changing only the account number. */
@RunWith(RobolectricTestRunner.class)
public class PayAccountTest {

    /** The screen as the sign-up starts it (绑定账号 or, from 其他帐号, 修改账号), once it shows the bound account. */
    static ZHBPayInformationaActivity open(String title, final String name, final String account) {
        // The "zfb" extra carries the title string the screen is opened with, and the caller
        // chooses between binding and changing.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZHBPayInformationaActivity.class).putExtra("zfb", title);
        final ZHBPayInformationaActivity screen = Robolectric.buildActivity(ZHBPayInformationaActivity.class, intent).setup().get();
        ScreenDriver.waitUntil("the bound account", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both labels must match at the same check, so a screen that has loaded only one
                // of them keeps the wait going.
                return OrderDetailsTest.text(screen, R.id.tv_personinfo_name_1).equals(name)
                        && OrderDetailsTest.text(screen, R.id.tv_personinfo_account).equals(account);
            }
        });
        return screen;
    }

    @Test
    public void changingOnlyTheAccountKeepsTheName() {
        ScreenDriver.newUser();
        // A fresh user has nothing bound, so the bind screen is expected to show nothing in either
        // label.
        ZHBPayInformationaActivity bind = open("绑定账号", "", "");
        ScreenDriver.type(bind, R.id.ed_personinfo_name, "赵六");
        ScreenDriver.type(bind, R.id.ed_personinfo_account, "zl@example.com");
        ScreenDriver.click(bind, R.id.top_right_bt);
        ScreenDriver.waitForToast("绑定成功");
        // Clearing the toast record here keeps the first "绑定成功" from answering the wait after the
        // change.
        ShadowToast.reset();
        // This open doubles as a check that the bound name and account came back from the save
        // above before anything is edited.
        ZHBPayInformationaActivity change = open("修改账号", "赵六", "zl@example.com");
        // Only the account field is retyped, and the name is left as loaded, so the last open
        // proves that the name survived the change.
        ScreenDriver.type(change, R.id.ed_personinfo_account, "zl2@example.com");
        ScreenDriver.click(change, R.id.top_right_bt);
        ScreenDriver.waitForToast("绑定成功");
        // The returned screen is not used; the wait inside open is the assertion that the new
        // account was stored.
        open("修改账号", "赵六", "zl2@example.com");
    }
}
