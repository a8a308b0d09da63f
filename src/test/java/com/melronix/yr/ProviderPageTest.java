/*
 * Exercises provider pages reached from the Nearby tab's provider list. openProvider logs in, sets
 * the position near the shops, opens 附近的服务商, scans the list adapter for the row whose
 * BYHShopInfoData name matches, and clicks it. shown turns a text into a wait condition that
 * rereads the screen's texts on each check. The first test toggles the favourite, rebuilds the
 * page to see the state read back, and checks the call, chat, share and booking intents. The
 * second reaches the older page through 我的收藏 and checks that contact and booking carry the shop
 * owner's user id and that the store page lists that shop's skills.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.melronix.yr.activity.BYHShopDetailsActivity;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.activity.PJReservationServiceActivity;
import com.melronix.yr.activity.PJShopDetailsActivity;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.filedatafragment.WYMCollect;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsMyCollectActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHMyStoreManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A provider's page (both screens) and a provider's store page. */
@RunWith(RobolectricTestRunner.class)
public class ProviderPageTest {

    /** From Nearby → 附近的服务商: favourite and un-favourite, call, chat, share, book. */
    @Test
    public void providerPage() {
        PJShopDetailsActivity page = openProvider("小蜜蜂家政");
        // Waiting for the 收藏 label means the page has loaded its favourite state, so the first tap
        // starts from a known, unfavourited provider.
        ScreenDriver.waitUntil("the favourite state", shown(page, "[收藏]"));
        assertTrue(ScreenDriver.shownTexts(page.getWindow().getDecorView()).contains("[小蜜蜂家政]"));
        // Three taps give favourite, unfavourite, favourite, each confirmed by its toast before
        // the next tap, which leaves the provider favourited for the reload below.
        ScreenDriver.click(page, R.id.tv_shop_details_shop_collection);
        ScreenDriver.waitForToast("收藏成功");
        ScreenDriver.click(page, R.id.tv_shop_details_shop_collection);
        ScreenDriver.waitForToast("取消收藏成功");
        ScreenDriver.click(page, R.id.tv_shop_details_shop_collection);
        ScreenDriver.waitForToast("收藏成功");
        // 再打开一次：收藏状态从服务器读回
        PJShopDetailsActivity again = Robolectric.buildActivity(PJShopDetailsActivity.class, page.getIntent()).setup().get();
        // The rebuilt page uses the first page's intent, so a 已收藏 label can only come from the
        // state read from the server.
        ScreenDriver.waitUntil("the kept favourite", shown(again, "[已收藏]"));

        // CALL_PHONE is granted before the call tap, and the started intent must be ACTION_CALL
        // with the provider's tel: number.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CALL_PHONE");
        ScreenDriver.click(page, R.id.ll_shop_details_shop_call);
        Intent call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13900000102", call.getDataString());
        ScreenDriver.click(page, R.id.tv_shop_details_shop_chat);
        // The chat tap only has to start HXPChatActivity; the intent's extras are not checked.
        assertEquals(HXPChatActivity.class.getName(), ScreenDriver.nextStarted(1000).getComponent().getClassName());
        ScreenDriver.click(page, R.id.tv_shop_details_shop_share);
        // Choosing the first item of the share dialog is expected to end with the WEIXIN success
        // toast.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ScreenDriver.waitForToast("WEIXIN 分享成功啦");
        ScreenDriver.click(page, R.id.btn_shop_details_shop_service);
        PJReservationServiceActivity booking = ScreenDriver.next(PJReservationServiceActivity.class);
        // The booking screen receives the provider's id as the string extra "id", which is "2" for
        // this provider.
        assertEquals("2", booking.getIntent().getStringExtra("id"));
    }

    /** The older page, as 我的 → 我的收藏 → 服务商 opens it: chat and book with the owner, 服务商详情 → the store page from the owner's shop. */
    @Test
    public void olderPageAndStorePage() {
        PJShopDetailsActivity page = openProvider("同城帮办");
        // The owner's user id is read from the page's "data" extra up front, so the older page's
        // intents can be compared with it.
        String owner = ((BYHShopInfoData) page.getIntent().getSerializableExtra("data")).getUser_id();
        ScreenDriver.waitUntil("the favourite state", shown(page, "[收藏]"));
        ScreenDriver.click(page, R.id.tv_shop_details_shop_collection);
        ScreenDriver.waitForToast("收藏成功");
        // A fresh main activity is built to reach 我的 → 我的收藏, which lists this provider only
        // because it was favourited just above.
        PJMyFragmentDetailsMyCollectActivity collected = ScreenDriver.fromMe(Robolectric.buildActivity(PJMainActivity.class).setup().get(),
                R.id.rl_me_collected, PJMyFragmentDetailsMyCollectActivity.class);
        // Switches the collection screen to its provider list before the entry is looked up.
        ScreenDriver.click(collected, R.id.button_server_collect);
        BYHShopDetailsActivity older = MyPublishedTest.open(MyPublishedTest.page(collected, WYMCollect.class, "同城帮办"), "同城帮办",
                BYHShopDetailsActivity.class);
        older.findViewById(R.id.shopDetails_btn_contact).performClick();
        // The contact intent puts the owner in "id", and the booking intent below uses "shop_id"
        // for the same value.
        assertEquals(owner, ScreenDriver.nextStarted(1000).getStringExtra("id"));
        older.findViewById(R.id.shopDetails_btn_book).performClick();
        assertEquals(owner, ScreenDriver.nextStarted(1000).getStringExtra("shop_id"));
        older.findViewById(R.id.shopDetails_Serverdetail_ll).performClick();
        BYHMyStoreManageActivity store = ScreenDriver.next(BYHMyStoreManageActivity.class);
        // The store page fills in later, so the test waits for one skill row and then reads all
        // texts once.
        ScreenDriver.waitUntil("the store's skills", shown(store, "[排队代办￥30]"));
        String texts = ScreenDriver.shownTexts(store.getWindow().getDecorView());
        // The collected texts are the failure message, so a missing name, address or skill shows
        // everything the page did display.
        assertTrue(texts, texts.contains("[同城帮办]") && texts.contains("[昆明市官渡区世纪城12号]") && texts.contains("[证件代办￥50]"));
    }

    /** Logs in, stands near the shops, opens Nearby → 附近的服务商 and the row of that provider. */
    static PJShopDetailsActivity openProvider(final String name) {
        // The position is set before logging in and opening Nearby, so the provider list is loaded
        // around it.
        ScreenDriver.playFix(25.045, 102.712);
        final Activity nearby = ScreenDriver.tab(ScreenDriver.logIn("13800000000", "abc123"), R.id.liner_near);
        ScreenDriver.click(nearby, R.id.fj_fjfwsA);
        // Single-element arrays let the anonymous Callable pass the list view and the matched
        // index back out, since captured locals must be final.
        final ListView[] rows = new ListView[1];
        final int[] row = {-1};
        ScreenDriver.waitUntil("the row of " + name, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                rows[0] = (ListView) nearby.findViewById(R.id.frgment_sy_classify_no_listview);
                // The loop checks for a missing list or adapter on every pass, so the condition
                // stays false until both exist. If names repeat, the last match wins: rows named
                // A, B, A searched for A give index 2.
                for (int i = 0; rows[0] != null && rows[0].getAdapter() != null && i < rows[0].getAdapter().getCount(); i++) {
                    if (name.equals(((BYHShopInfoData) rows[0].getAdapter().getItem(i)).getName())) {
                        row[0] = i;
                    }
                }
                // The index starts at -1, so any non-negative value means a row with that name was
                // found.
                return row[0] >= 0;
            }
        });
        // The click passes no view and uses the position as the id too; the provider screen is
        // taken from the next started activity.
        rows[0].performItemClick(null, row[0], row[0]);
        return ScreenDriver.next(PJShopDetailsActivity.class);
    }

    /**
     * The condition rereads the decor view's texts on every call, so text that appears after
     * creation still satisfies it.
     */
    static Callable<Boolean> shown(final Activity screen, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.shownTexts(screen.getWindow().getDecorView()).contains(text);
            }
        };
    }
}
