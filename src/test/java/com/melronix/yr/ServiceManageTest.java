/*
 * Registers a fresh user and posts a shop with two service types straight to the server. It then
 * starts the service-manage screen with Robolectric and works its list: it changes the first row's
 * price in an alert dialog and deletes the second row. It then checks that the single remaining
 * row can't be deleted, and adds a type through the chooser screen. The list is reloaded only on
 * resume, so the screen is paused and resumed before the added row is counted. Rows are always
 * read through text(), which builds a fresh row view from the adapter.
 */
package com.melronix.yr;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.melronix.yr.myfragment.activity.BYHMyFragmentDetailsServiceManageActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHChooseShopTypeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** My shop's service types (orphan, started by intent): change a price, delete one (not the last), add through the service type chooser. */
@RunWith(RobolectricTestRunner.class)
public class ServiceManageTest {

    @Test
    public void priceDeleteAndAddServiceTypes() throws Exception {
        ScreenDriver.backend();
        ScreenDriver.register("13900000731", "abc123");
        // The shop must exist before the activity is built, because its list is filled from the
        // server for the logged-in user.
        openShop();
        ActivityController<BYHMyFragmentDetailsServiceManageActivity> controller =
                Robolectric.buildActivity(BYHMyFragmentDetailsServiceManageActivity.class).setup();
        BYHMyFragmentDetailsServiceManageActivity manage = controller.get();
        final ListView list = (ListView) manage.findViewById(R.id.servicemanage_listview);
        waitForRows(list, 2);
        // Row 0 is the type posted with price 45 in openShop().
        assertEquals("￥45", text(list, 0, R.id.item_servicemanage_servicePrice));

        // Clicks the edit control on a freshly built view of row 0. Its listener opens an
        // AlertDialog whose content view is an EditText.
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_service_management_right_modification).performClick();
        AlertDialog price = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(price).getView()).setText("60");
        price.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ScreenDriver.waitForToast("修改技能价格成功！");
        // The change goes to the server before the list shows it, so the new price is polled for
        // rather than asserted at once.
        ScreenDriver.waitUntil("the new price", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "￥60".equals(text(list, 0, R.id.item_servicemanage_servicePrice));
            }
        });
        ScreenDriver.settle(1500);

        // Deletes row 1 and confirms through the app's own dialog button. After that, the list is
        // expected to shrink to exactly one row.
        list.getAdapter().getView(1, null, list).findViewById(R.id.item_service_management_right_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        waitForRows(list, 1);
        list.getAdapter().getView(0, null, list).findViewById(R.id.item_service_management_right_delete).performClick();
        // With one row left, the delete control shows an alert with a refusal message instead of a
        // confirm dialog.
        assertEquals("删除失败，至少有一项服务类型！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        ScreenDriver.click(manage, R.id.top_right_bt);
        BYHChooseShopTypeActivity choose = ScreenDriver.next(BYHChooseShopTypeActivity.class);
        // ScreenDriver makes the type choice on the chooser screen, and the add result arrives as
        // the latest alert's message.
        ScreenDriver.chooseTypes(choose);
        ScreenDriver.waitUntil("添加服务类型成功！", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return "添加服务类型成功！".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
            }
        });
        // The added type shows only after the screen reloads its list, which pause and resume
        // bring about.
        controller.pause().resume();
        waitForRows(list, 2);
        // The new row lands at position 1, after the remaining row.
        assertEquals("组队运动(篮球)", text(list, 1, R.id.item_servicemanage_serviceName));
    }

    /**
     * Builds a new row view for the position with no recycled view. So it reads the adapter's data
     * even for rows not laid out on screen.
     */
    private static String text(ListView list, int row, int id) {
        View view = list.getAdapter().getView(row, null, list);
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Waits for an exact count, so both too few and too many rows keep it polling.
     */
    private static void waitForRows(final ListView list, final int rows) {
        ScreenDriver.waitUntil(rows + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getCount() == rows;
            }
        });
    }

    /** Opens a shop with two types (组队游玩(旅游) 45, 组队运动(篮球) 29) as the logged-in user, as the open-shop screen does. */
    static void openShop() throws Exception {
        // The body nests the shop under shopImageEntity.currentEntity and the types under
        // ssEntityList. Each type carries its id, parent id and price as strings.
        JSONObject shop = new JSONObject();
        shop.put("name", "小红陪玩");
        shop.put("logo", "http://203.0.113.10/img/servicetype/61.png");
        shop.put("address", "昆明市五华区翠湖公园");
        shop.put("lat", "25.05");
        shop.put("lng", "102.70");
        shop.put("starttime", "09:00:00");
        shop.put("endtime", "21:00:00");
        shop.put("service_day", "1,2,3,4,5,6,7");
        JSONArray types = new JSONArray();
        types.add(JSONObject.parseObject("{\"service_type_id\":\"6101\",\"service_type_pid\":\"61\",\"price\":\"45\"}"));
        types.add(JSONObject.parseObject("{\"service_type_id\":\"6001\",\"service_type_pid\":\"60\",\"price\":\"29\"}"));
        JSONObject imageEntity = new JSONObject();
        imageEntity.put("currentEntity", shop);
        JSONObject body = new JSONObject();
        body.put("shopImageEntity", imageEntity);
        body.put("ssEntityList", types);
        // The server's reply must carry flag "000000". Any other flag fails the test before the
        // screen is opened.
        assertEquals("000000", ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/shop/createwithimage",
                body.toJSONString()).getString("flag"));
    }
}
