/*
 * Robolectric tests for the booking screen reached from a provider page. The first test waits for
 * two recommended shops and checks their names and order. It then clicks the first shop's
 * checkbox, asserts that neither that checkbox nor the screen's own checkbox ends up checked, and
 * submits a description. Finally it follows the payment screen to an unpaid result. The second
 * test submits without a description and expects a toast and no new activity.
 */
package com.melronix.yr;

import android.widget.CheckBox;
import android.widget.ListView;

import com.melronix.yr.activity.PJReservationServiceActivity;
import com.melronix.yr.activity.PJShopDetailsActivity;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.pay.PJPayActivity;
import com.melronix.yr.pulltorefresh.library.PullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Booking a provider with the shops recommended beside it, and paying for it (the payment stays unpaid). */
@RunWith(RobolectricTestRunner.class)
public class BookingTest {

    @Test
    public void bookWithARecommendedShopAndPay() {
        PJReservationServiceActivity booking = book("小蜜蜂家政");
        final ListView rows = ((PullToRefreshListView) booking.findViewById(R.id.ptr_reservation_service_listview)).getRefreshableView();
        ScreenDriver.waitUntil("two recommended shops", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter count includes the pull-to-refresh header and footer views, so they
                // are added to the expected two shops.
                return rows.getAdapter().getCount() == 2 + rows.getHeaderViewsCount() + rows.getFooterViewsCount();
            }
        });
        // The first shop row sits after the header views, in both adapter and child indexing.
        int first = rows.getHeaderViewsCount();
        assertEquals("翠湖家政", ((BYHShopInfoData) rows.getAdapter().getItem(first)).getName());
        assertEquals("阳光保洁", ((BYHShopInfoData) rows.getAdapter().getItem(first + 1)).getName());
        CheckBox tick = (CheckBox) rows.getChildAt(first).findViewById(R.id.cb_item_reservation_service_checkbox);
        tick.performClick();
        assertTrue(!tick.isChecked() && !((CheckBox) booking.findViewById(R.id.cb_reservation_service_checkbox)).isChecked());
        ScreenDriver.type(booking, R.id.et_scheduled_description, "打扫两居室");
        ScreenDriver.click(booking, R.id.btn_reservation_service_commit);
        PJPayActivity pay = ScreenDriver.next(PJPayActivity.class);
        // The price reaches the payment screen as the string extra "30".
        assertEquals("30", pay.getIntent().getStringExtra("price"));
        ScreenDriver.click(pay, R.id.pay_confirm);
        ScreenDriver.waitForToast("未支付");
        assertTrue(ScreenDriver.shownTexts(pay.getWindow().getDecorView()).contains("[未支付：支付未完成]"));
    }

    @Test
    public void aBookingWithoutADescriptionIsRefused() {
        PJReservationServiceActivity booking = book("昆明家教中心");
        ScreenDriver.click(booking, R.id.btn_reservation_service_commit);
        ScreenDriver.waitForToast("请输入需求描述");
        // Null means no activity was started after the refused submit.
        assertNull(ScreenDriver.nextStarted(1000));
    }

    /**
     * Opens the named provider page and taps its service button, which must lead to the booking
     * screen.
     */
    private static PJReservationServiceActivity book(String name) {
        PJShopDetailsActivity page = ProviderPageTest.openProvider(name);
        ScreenDriver.click(page, R.id.btn_shop_details_shop_service);
        return ScreenDriver.next(PJReservationServiceActivity.class);
    }
}
