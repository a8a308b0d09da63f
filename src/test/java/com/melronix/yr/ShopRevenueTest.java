/*
 * Builds the shop revenue screen alone with Robolectric. It checks that two clicks on the "more"
 * row show and then hide the accounts section.
 */
package com.melronix.yr;

import android.view.View;

import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsShopRevenueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The shop revenue page (orphan, started by intent); "more" shows and hides the accounts and the withdraw button. */
@RunWith(RobolectricTestRunner.class)
public class ShopRevenueTest {

    @Test
    public void moreTogglesTheAccounts() {
        // setup() runs the activity through create, start and resume, so the initial visibility is
        // the laid-out one.
        PJMyFragmentDetailsShopRevenueActivity revenue = Robolectric.buildActivity(PJMyFragmentDetailsShopRevenueActivity.class).setup().get();
        View accounts = revenue.findViewById(R.id.ll_shop_revenue_accounts);
        assertEquals(View.GONE, accounts.getVisibility());
        // The first click must show the accounts section and the withdraw button together.
        ScreenDriver.click(revenue, R.id.rl_shop_revenue_more);
        assertEquals(View.VISIBLE, accounts.getVisibility());
        assertEquals(View.VISIBLE, revenue.findViewById(R.id.myfragment_shop_button_withdraw).getVisibility());
        // A second click on the same row hides the accounts section again.
        ScreenDriver.click(revenue, R.id.rl_shop_revenue_more);
        assertEquals(View.GONE, accounts.getVisibility());
    }
}
