/*
 * Robolectric tests for the 推荐订单 screen, which is shortcut 5 of the message tab. Its first page
 * lists other users' requirements. The recommend_tab_apply button switches it to the bookings sent
 * to a shop owner's shop. The data comes over HTTP through ScreenDriver.send and publish, and each
 * request carries the c= token of whoever is logged in at that moment, so the order of logIn and
 * register calls decides who each request is from. bookShops10And11 posts one booking to two demo
 * shops. Accepting a booking needs a bound Alipay account: one test binds it through the app's
 * account screen, and the other binds it first with bindAlipay.
 */
package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.filedatafragment.activity.ZHBPayInformationaActivity;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.message.activity.PJMessageDetailsRecommendActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Requirements recommended to me (others', still without an executor), bookings sent to my shop. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void recommendedOrdersAreOthersInMyCategoriesAndOpenTheirDetails() {
        ScreenDriver.backend();
        ScreenDriver.register("13800193001", "abc123");
        // The first user publishes in two types, 5101/51 and 6001/60, and both must later show to
        // the second user.
        ScreenDriver.publish("代取快递两件", 5101, 51);
        ScreenDriver.publish("周末打篮球", 6001, 60);
        // The test later gives this requirement an executor, so it must not be recommended.
        String taken = ScreenDriver.publish("已选定执行人的需求", 5101, 51);
        ScreenDriver.register("13800193002", "abc123");
        // The second user's own requirement, in the same type 5101, must not be recommended to
        // them.
        ScreenDriver.publish("我自己的需求", 5101, 51);
        String me = MyApplication.getInstance().getUserId_2();
        // Back as the publisher, so the order submit that makes the second user the executor of
        // taken carries the publisher's token.
        ScreenDriver.logIn("13800193001", "abc123");
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireorder/submit",
                "{\"require_id\":\"" + taken + "\",\"executor_id\":\"" + me + "\",\"remark\":\"无\"}");
        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.logIn("13800193002", "abc123"));
        PJMessageDetailsRecommendActivity screen = MessageTabTest.openShortcut(tab, 5, PJMessageDetailsRecommendActivity.class);
        ScreenDriver.waitForText(screen, "代取快递两件");
        ScreenDriver.waitForText(screen, "周末打篮球");
        assertEquals(0, ((ViewPager) screen.findViewById(R.id.recommend_viewpager)).getCurrentItem());
        // A null from shownText means no shown view anywhere on the screen has that exact text.
        assertNull(ScreenDriver.shownText(screen.getWindow().getDecorView(), "我自己的需求"));
        assertNull(ScreenDriver.shownText(screen.getWindow().getDecorView(), "已选定执行人的需求"));
        row(screen, "代取快递两件").performClick();
        HXPMissionDetailsActivity details = ScreenDriver.next(HXPMissionDetailsActivity.class);
        ScreenDriver.waitForText(details, "代取快递两件");
    }

    /** The list row that shows the text. */
    private static View row(Activity screen, String text) {
        // The text must be shown inside a list row. The loop climbs from the TextView to the child
        // of the AdapterView, which is the row.
        View row = ScreenDriver.shownText(screen.getWindow().getDecorView(), text);
        while (!(row.getParent() instanceof AdapterView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    /** A new customer books demo shops 10 and 11 (as the booking screen sends it) and returns the customer's id. */
    private static String bookShops10And11(String customerPhone, String task) {
        ScreenDriver.backend();
        // Owner phones are built by string concatenation: "139000001" + 10 gives 13900000110 (shop
        // 10) and + 11 gives 13900000111 (shop 11). Logging in as each owner reads that owner's
        // id.
        String[] owners = new String[2];
        for (int i = 0; i < 2; i++) {
            ScreenDriver.logIn("139000001" + (10 + i), "abc123");
            owners[i] = MyApplication.getInstance().getUserId_2();
        }
        ScreenDriver.register(customerPhone, "abc123");
        String customer = MyApplication.getInstance().getUserId_2();
        // Sent while the newly registered customer is logged in. asEntity lists both shops, shop
        // 10 with priority 1 and shop 11 with priority 2. requireEntity carries the task as
        // abstracts and the customer as user_id.
        ScreenDriver.send("POST", "http://203.0.113.1/mobile/oauth/shopapplicant/create/shop/applicant",
                "{\"asEntity\":[{\"priority_level\":\"1\",\"shop_id\":10,\"shop_user_id\":" + owners[0] + "},"
                        + "{\"priority_level\":\"2\",\"shop_id\":11,\"shop_user_id\":" + owners[1] + "}],"
                        + "\"requireEntity\":{\"abstracts\":\"" + task + "\",\"address\":\"昆明市五华区翠湖\",\"lat\":\"25.04\","
                        + "\"lng\":\"102.71\",\"price\":\"30\",\"pay_method_id\":\"2\",\"user_id\":\"" + customer + "\"}}");
        return customer;
    }

    /** The shop owner's booking requests: 推荐订单, second page. */
    private static PJMessageDetailsRecommendActivity bookingsOf(String ownerPhone, String task) {
        // Logs in as the owner, opens shortcut 5 and switches to the booking page. Each row there
        // begins with 内容描述： followed by the task.
        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.logIn(ownerPhone, "abc123"));
        PJMessageDetailsRecommendActivity screen = MessageTabTest.openShortcut(tab, 5, PJMessageDetailsRecommendActivity.class);
        screen.findViewById(R.id.recommend_tab_apply).performClick();
        ScreenDriver.waitForText(screen, "内容描述：" + task);
        return screen;
    }

    /**
     * Binds the account for whoever is logged in: both user_id and the c= token come from the
     * current session, so logIn must come first.
     */
    private static void bindAlipay() {
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/bind/thirdpay/create/and/modify",
                "{\"account\":\"shop@example.com\",\"email\":\"shop@example.com\",\"mobile_number\":\"13900000110\","
                        + "\"pay_type\":1,\"realname\":\"店主\",\"user_id\":\"" + MyApplication.getInstance().getUserId_2() + "\"}");
    }

    private static void clickInDialog(Dialog dialog, String text) {
        // Clicks the dialog's shown view whose text equals the given text exactly.
        ScreenDriver.shownText(dialog.getWindow().getDecorView(), text).performClick();
    }

    @Test
    public void aBookingCanBeChattedCalledAndAcceptedOnceAnAlipayAccountIsBound() {
        String customer = bookShops10And11("13800193003", "下午代取快递一件");
        // 13900000110 is the owner of shop 10, one of the two booked shops.
        PJMessageDetailsRecommendActivity screen = bookingsOf("13900000110", "下午代取快递一件");
        View row = row(screen, "内容描述：下午代取快递一件");
        row.findViewById(R.id.ll_item_recommend_apply_chatting).performClick();
        Intent chat = ScreenDriver.nextStarted(3000);
        assertEquals(HXPChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat is opened with the booking customer's user id.
        assertEquals(customer, chat.getStringExtra("id"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        row.findViewById(R.id.ll_item_recommend_apply_call).performClick();
        assertEquals("tel:13800193003", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

        Button accept = (Button) row.findViewById(R.id.btn_item_recommend_apply_acceptance_request);
        accept.performClick();
        // With no account bound, the first tap only brings a dialog asking to bind. 绑定 opens the
        // account screen.
        clickInDialog(ScreenDriver.waitForDialog("您还没有绑定支付宝帐号"), "绑定");
        ZHBPayInformationaActivity account = ScreenDriver.next(ZHBPayInformationaActivity.class);
        ScreenDriver.type(account, R.id.ed_personinfo_name, "店主");
        ScreenDriver.type(account, R.id.ed_personinfo_account, "shop@example.com");
        // Submitting with the top-right button binds the account; the toast confirms it before the
        // tap is retried.
        ScreenDriver.click(account, R.id.top_right_bt);
        ScreenDriver.waitForToast("绑定成功");
        // Now that an account is bound, the same button brings the transfer confirmation instead.
        accept.performClick();
        clickInDialog(ScreenDriver.waitForDialog("任务完成将转账到此帐号"), "确定");
        ScreenDriver.waitForToast("接单成功，可以去执行任务了");
        assertEquals("接单成功", accept.getText().toString());

        // a deposit order's row writes its abstract into its own block: the owner's "applied", the customer's "published"
        rowShows(MessageTabTest.messageTab(ScreenDriver.logIn("13900000110", "abc123")), R.id.text_order_abstract1, "下午代取快递一件");
        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.logIn("13800193003", "abc123"));
        // The right radio button switches the customer's tab to the requirements they published.
        tab.findViewById(R.id.rb_message_radiobutton_right).performClick();
        rowShows(tab, R.id.text_mypublishorder_abstract1, "下午代取快递一件");
    }

    private static void rowShows(final Activity tab, final int id, final String text) {
        ScreenDriver.waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The view is looked up again on each poll, and must be shown and hold the exact
                // text before the wait ends.
                TextView view = (TextView) tab.findViewById(id);
                return view != null && view.isShown() && text.equals(view.getText().toString());
            }
        });
    }

    @Test
    public void anAcceptedBookingIsNotOfferedAgain() {
        bookShops10And11("13800193004", "晚上排队买票");
        // The shop 11 owner binds Alipay over HTTP first, so the accept tap goes straight to the
        // confirmation dialog.
        ScreenDriver.logIn("13900000111", "abc123");
        bindAlipay();
        PJMessageDetailsRecommendActivity screen = bookingsOf("13900000111", "晚上排队买票");
        ((Button) row(screen, "内容描述：晚上排队买票").findViewById(R.id.btn_item_recommend_apply_acceptance_request)).performClick();
        clickInDialog(ScreenDriver.waitForDialog("任务完成将转账到此帐号"), "确定");
        ScreenDriver.waitForToast("接单成功，可以去执行任务了");

        // Reopening the booking page reloads it, so the checks below read what the server now
        // returns.
        screen = bookingsOf("13900000111", "晚上排队买票");
        Button accept = (Button) row(screen, "内容描述：晚上排队买票").findViewById(R.id.btn_item_recommend_apply_acceptance_request);
        assertEquals("接单成功", accept.getText().toString());
        assertFalse(accept.isEnabled());
        // After shop 11 accepts, shop 10's owner still sees the booking, but its
        // ll_item_recommend_apply_show block is INVISIBLE.
        screen = bookingsOf("13900000110", "晚上排队买票");
        assertEquals(View.INVISIBLE, row(screen, "内容描述：晚上排队买票").findViewById(R.id.ll_item_recommend_apply_show).getVisibility());
    }
}
