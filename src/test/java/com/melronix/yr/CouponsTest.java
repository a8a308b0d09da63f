/*
 * Opens the coupons screen from the wallet and checks each of its four status tabs. The page
 * helper clicks a tab and polls the fragment manager for the fragment whose INDEX argument
 * matches. It collects the texts that fragment shows until a validity line appears. The test then
 * checks which of three known coupons each page lists.
 */
package com.melronix.yr;

import android.support.v4.app.Fragment;

import com.melronix.yr.coupons.PJMessageDetailsCouponsActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsWalletActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

/** My coupons, split into all / to use / used / expired. */
@RunWith(RobolectricTestRunner.class)
public class CouponsTest {
    /**
     * Assigned by the test before page is called, and page reads its fragment manager.
     */
    private PJMessageDetailsCouponsActivity coupons;

    /** The texts of the page with that index once its coupons have arrived. */
    private String page(int tab, final int index) {
        coupons.findViewById(tab).performClick();
        final String[] texts = new String[1];
        ScreenDriver.waitUntil("coupons of page " + index, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (Fragment page : coupons.getSupportFragmentManager().getFragments()) {
                    // Pages are matched by their INDEX argument rather than by their position
                    // among the fragments. A page whose view has not been created yet is skipped.
                    if (page.getArguments().getInt("INDEX") == index && page.getView() != null) {
                        texts[0] = ScreenDriver.shownTexts(page.getView());
                    }
                }
                // The 有效期 text means at least one coupon row has been drawn, so an empty page
                // never satisfies this check.
                return texts[0] != null && texts[0].contains("有效期");
            }
        });
        return texts[0];
    }

    @Test
    public void eachTabShowsTheCouponsOfItsStatusAndAnExpiredOneOnlyInItsTab() {
        PJMyFragmentDetailsWalletActivity wallet = ScreenDriver.fromMe(ScreenDriver.logIn("13800000000", "abc123"),
                R.id.rl_me_wallet, PJMyFragmentDetailsWalletActivity.class);
        ScreenDriver.click(wallet, R.id.tv_wallet_vouchers);
        coupons = ScreenDriver.next(PJMessageDetailsCouponsActivity.class);

        String all = page(R.id.rb_coupons_all, 0);
        assertTrue(all.contains("[10元代金券]") && all.contains("[9折优惠券]") && all.contains("[5元代金券]"));
        assertTrue(all.contains("有效期：2026-12-01-2099-12-31"));
        String toUse = page(R.id.rb_coupons_tobeused, 1);
        assertTrue(toUse.contains("[10元代金券]") && !toUse.contains("[9折优惠券]") && !toUse.contains("[5元代金券]"));
        String used = page(R.id.rb_coupons_hasbeenused, 2);
        assertTrue(used.contains("[9折优惠券]") && !used.contains("[10元代金券]") && !used.contains("[5元代金券]"));
        String expired = page(R.id.rb_coupons_expired, 3);
        assertTrue(expired.contains("[5元代金券]") && !expired.contains("[10元代金券]") && !expired.contains("[9折优惠券]"));
    }
}
