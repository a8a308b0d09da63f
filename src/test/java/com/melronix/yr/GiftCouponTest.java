package com.melronix.yr;

import android.content.Intent;

import com.melronix.yr.coupons.PJGetACouponActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** J80: claim a gift coupon (orphan, started by intent); a second claim is refused with the server's reason. */
@RunWith(RobolectricTestRunner.class)
public class GiftCouponTest {

    @Test
    public void theCouponIsClaimedOnce() {
        ScreenDriver.backend();
        ScreenDriver.register("13900000080", "abc123");
        Intent gift = new Intent().putExtra("id", 100004);
        PJGetACouponActivity coupon = Robolectric.buildActivity(PJGetACouponActivity.class, gift).setup().get();
        ScreenDriver.click(coupon, R.id.iv_get_a_coupon_receive);
        ScreenDriver.waitForToast("恭喜您已经获得10元代金券，赶快去发布需求吧！");
        assertTrue(coupon.isFinishing());
        PJGetACouponActivity again = Robolectric.buildActivity(PJGetACouponActivity.class, gift).setup().get();
        ScreenDriver.click(again, R.id.iv_get_a_coupon_receive);
        ScreenDriver.waitForToast("您已经领取过这张优惠券了");
    }
}
