/*
 * Robolectric test of claiming a gift coupon against the test backend. The coupon page is built
 * straight from an intent carrying the coupon id, claimed once, built again to see a second claim
 * refused, and the coupon is then looked for in the wallet's coupon list. Each wait polls its
 * condition through ScreenDriver.waitUntil until it holds.
 */
package com.melronix.yr;

import android.content.Intent;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.coupons.PJGetACouponActivity;
import com.melronix.yr.coupons.PJMessageDetailsCouponsActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/**
 * A gift coupon's page (orphan, started by intent) fetches its info; claim it, then my coupons list it;
 * a second claim is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftCouponTest {

    @Test
    public void theCouponIsClaimedOnceAndListed() {
        ScreenDriver.backend();
        PJMainActivity main = ScreenDriver.register("13900000080", "abc123");
        // The same intent is reused for the second page below, so both pages ask about coupon
        // 100004.
        Intent gift = new Intent().putExtra("id", 100004);
        PJGetACouponActivity coupon = Robolectric.buildActivity(PJGetACouponActivity.class, gift).setup().get();
        ScreenDriver.waitUntil("the coupon's info, which the page only logs", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The page shows nothing of the fetched info, so the wait reads Robolectric's
                // captured log under the "onSuccess" tag; exactly one entry must be there and it
                // must carry the coupon name as JSON.
                List<ShadowLog.LogItem> answers = ShadowLog.getLogsForTag("onSuccess");
                return answers.size() == 1 && answers.get(0).msg.contains("\"name\":\"10元代金券\"");
            }
        });
        ScreenDriver.click(coupon, R.id.iv_get_a_coupon_receive);
        ScreenDriver.waitForToast("恭喜您已经获得10元代金券，赶快去发布需求吧！");
        assertTrue(coupon.isFinishing());
        // A fresh page for the same coupon and the same user, whose claim the server must turn
        // down.
        PJGetACouponActivity again = Robolectric.buildActivity(PJGetACouponActivity.class, gift).setup().get();
        ScreenDriver.click(again, R.id.iv_get_a_coupon_receive);
        ScreenDriver.waitForToast("您已经领取过这张优惠券了");

        PJMyFragmentDetailsWalletActivity wallet = ScreenDriver.fromMe(main, R.id.rl_me_wallet, PJMyFragmentDetailsWalletActivity.class);
        ScreenDriver.click(wallet, R.id.tv_wallet_vouchers);
        final PJMessageDetailsCouponsActivity coupons = ScreenDriver.next(PJMessageDetailsCouponsActivity.class);
        ScreenDriver.waitUntil("the claimed coupon in my coupons", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check runs on the texts ScreenDriver.shownTexts returns for the whole
                // window, matching the bracketed name and the discount line anywhere in them.
                String shown = ScreenDriver.shownTexts(coupons.getWindow().getDecorView());
                return shown.contains("[10元代金券]") && shown.contains("发布需求时抵扣10元");
            }
        });
    }
}
