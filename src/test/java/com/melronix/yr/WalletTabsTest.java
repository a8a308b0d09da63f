/*
 * A new user publishes one requirement, then the wallet screen is built directly. The income tab
 * must list the requirement marked 预支付, and after switching to the refund tab its name must no
 * longer be visible anywhere on screen.
 */
package com.melronix.yr;

import com.melronix.yr.filedatafragment.WYMFragment_income;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsMyWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The wallet's income and expense tabs (orphan, started by intent) list my requirements by status. */
@RunWith(RobolectricTestRunner.class)
public class WalletTabsTest {

    @Test
    public void thePrepaidTabListsMyOpenRequirement() {
        ScreenDriver.backend();
        ScreenDriver.register(MyPublishedTest.newPhone(), "abc123");
        MyPublishedTest.publish("帮忙搬家", 5102, 51);
        PJMyFragmentDetailsMyWalletActivity wallet = Robolectric.buildActivity(PJMyFragmentDetailsMyWalletActivity.class).setup().get();
        String income = ScreenDriver.shownTexts(MyPublishedTest.page(wallet, WYMFragment_income.class, "帮忙搬家").getView());
        assertTrue(income, income.contains("[预支付]"));
        wallet.findViewById(R.id.my_wallet_fragment_tv_refund).performClick();
        ScreenDriver.settle(1000);
        assertFalse(ScreenDriver.shownTexts(wallet.getWindow().getDecorView()).contains("[帮忙搬家]"));
    }
}
