/*
 * Walks the open-shop form reached from the 我的 tab. It fills the text fields, takes a location
 * from the map screen and service types from the type chooser, adds photos through a faked camera
 * and a picked picture, submits, then checks the shop's dashboard and its edit flow. Child screens
 * are driven by hand: each is built from the form's pending request intent, and receiveResult
 * feeds its result code and intent back. takePhoto and waitForDialog both read the latest alert
 * dialog, so the dialog meant must be the last one shown.
 */
package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.authentication.BYHRealNameAuthenticationActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHChooseShopTypeActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;
import com.melronix.yr.myfragment.storemanage.activity.BYHShopManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Open a shop (with its service types) from the 我的 tab; afterwards the shop row opens its dashboard, where I edit it. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    @Test
    public void openedShopShowsOnItsDashboardAndIsEdited() {
        ScreenDriver.backend();
        // The fix is played before the map screen is built from the form's intent.
        ScreenDriver.playFix(25.0478, 102.7068);
        PJMainActivity main = ScreenDriver.register("13900000501", "abc123");
        ScreenDriver.click(ScreenDriver.tab(main, R.id.liner_my), R.id.rl_me_shopManagement);
        final BYHOpenStoreActivity4NewVer open = ScreenDriver.next(BYHOpenStoreActivity4NewVer.class);
        ScreenDriver.type(open, R.id.et_openstore_title, "小明跑腿");
        ScreenDriver.type(open, R.id.et_openstore_content, "代买代送");
        ScreenDriver.type(open, R.id.et_openstore_integrityManifesto, "准时送到");
        // Opening and closing times are typed straight into their fields, in hh:mm:ss form.
        ScreenDriver.type(open, R.id.tv_openstore_time_start, "08:00:00");
        ScreenDriver.type(open, R.id.tv_openstore_time_end, "18:00:00");
        ScreenDriver.click(open, R.id.tv_openstore_address_turnToChooseLocation);
        Intent toMap = shadowOf(open).getNextStartedActivityForResult().intent;
        // MapTest.tapNearbyRow builds the map from the form's intent and taps nearby row 1. Its
        // result intent carries the chosen place back to the form.
        BYHChooseLocationActivity map = MapTest.tapNearbyRow(toMap, 1);
        shadowOf(open).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

        ((AdapterView<?>) open.findViewById(R.id.gv_openstore_classify)).performItemClick(null, 0, 0);
        // Tapping the first cell of the classify grid starts the type chooser for a result.
        Intent toTypes = shadowOf(open).getNextStartedActivityForResult().intent;
        BYHChooseShopTypeActivity choose = Robolectric.buildActivity(BYHChooseShopTypeActivity.class, toTypes).setup().get();
        // The types chosen here are why the dashboard later shows exactly 2 entries in its grid.
        ScreenDriver.chooseTypes(choose);
        shadowOf(open).receiveResult(toTypes, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        // Camera permission comes before the first photo tap. Storage permission comes before the
        // second tap, which picks a picture instead.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ((AdapterView<?>) open.findViewById(R.id.gv_openstore_img)).performItemClick(null, 0, 0);
        takePhoto(open);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ((AdapterView<?>) open.findViewById(R.id.gv_openstore_img)).performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
        ScreenDriver.pickPicture(open);
        // The shop's icon goes through the same camera path as the first photo.
        ScreenDriver.click(open, R.id.civ_openstore_icon);
        takePhoto(open);
        ScreenDriver.click(open, R.id.bt_openstore_sure);
        // Waits for the success dialog; matching is by prefix, so extra text after 开店成功! is
        // allowed.
        waitForDialog("开店成功!");
        // Dismisses the success dialog through its negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // Clears the intents started so far, so nextStarted sees only the one the shop row starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ScreenDriver.click(ScreenDriver.tab(main, R.id.liner_my), R.id.rl_me_shopManagement);
        Intent mine = ScreenDriver.nextStarted(5000);
        // Now that a shop exists, the shop row leads to the dashboard and no longer to the
        // open-store form.
        assertEquals(BYHShopManagementActivity.class.getName(), mine.getComponent().getClassName());

        // My shop's dashboard shows it; 修改 opens the editor, and the change shows when I come back
        ActivityController<BYHShopManagementActivity> dashboard = Robolectric.buildActivity(BYHShopManagementActivity.class, mine).setup();
        // The dashboard comes from the row's own intent and is kept as a controller, so it can be
        // paused and resumed after the edit.
        final BYHShopManagementActivity shop = dashboard.get();
        ScreenDriver.waitForText(shop, R.id.tv_shop_management_shopName, "小明跑腿");
        assertEquals("诚信宣言:准时送到", ((TextView) shop.findViewById(R.id.tv_shop_management_manifesto)).getText().toString());
        // Two grid entries, one for each service type chosen above.
        assertEquals(2, ((AdapterView<?>) shop.findViewById(R.id.gv_shop_management)).getCount());
        ScreenDriver.waitUntil("the shop's photos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Two photos are expected, the one taken with the camera and the one picked.
                return ((RecyclerView) shop.findViewById(R.id.sRecycleView_shop_management)).getAdapter().getItemCount() == 2;
            }
        });
        ScreenDriver.waitUntil("the real-name state", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The certify view only gets a click listener once the real-name state has loaded,
                // so the click waits for it.
                return shop.findViewById(R.id.iv_shop_management_cretify).hasOnClickListeners();
            }
        });
        ScreenDriver.click(shop, R.id.iv_shop_management_cretify);
        assertEquals(BYHRealNameAuthenticationActivity.class.getName(), ScreenDriver.nextStarted(1000).getComponent().getClassName());

        ScreenDriver.click(shop, R.id.tv_shop_management_edit);
        // The editor is built from the dashboard's request intent; it opens with the saved shop,
        // as the manifesto field shows.
        BYHOpenStoreActivity4NewVer edit = Robolectric.buildActivity(BYHOpenStoreActivity4NewVer.class,
                shadowOf(shop).getNextStartedActivityForResult().intent).setup().get();
        assertEquals("准时送到", ((TextView) edit.findViewById(R.id.et_openstore_integrityManifesto)).getText().toString());
        ScreenDriver.type(edit, R.id.et_openstore_content, "代买代送，半小时到");
        ScreenDriver.click(edit, R.id.bt_openstore_sure);
        waitForDialog("恭喜您，修改店铺信息成功！");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Pausing and resuming the dashboard makes it show the edited intro, while the type grid
        // keeps its 2 entries.
        dashboard.pause().resume();
        ScreenDriver.waitForText(dashboard.get(), R.id.tv_shop_management_shopIntro, "代买代送，半小时到");
        assertEquals(2, ((AdapterView<?>) dashboard.get().findViewById(R.id.gv_shop_management)).getCount());
    }

    /** Plays the camera: the picture comes back in the result's "data". */
    private static void takePhoto(Activity activity) {
        // Picks the camera entry of the latest dialog, which starts the camera for a result.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // The faked result is RESULT_OK with a 60 by 60 bitmap under "data", the extra a camera
        // thumbnail result carries.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
    }

    private static void waitForDialog(final String message) {
        ScreenDriver.waitUntil(message, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
                // The null check covers polls made before any alert dialog exists. startsWith lets
                // a longer message still match.
                return done != null && shadowOf(done).getMessage().toString().startsWith(message);
            }
        });
    }

    @Test
    public void theHomeShopButtonSendsAUserWithoutAShopToOpenOne() {
        PJMainActivity main = ScreenDriver.newUser();
        // For a user without a shop, the home publish button first opens the dashboard, which then
        // starts the open-store form.
        ScreenDriver.click(ScreenDriver.tab(main, R.id.liner_home), R.id.ll_home_publish);
        ScreenDriver.next(BYHShopManagementActivity.class);
        ScreenDriver.next(BYHOpenStoreActivity4NewVer.class);
    }

    @Test
    public void aShopWithoutALogoIsRefused() {
        ScreenDriver.logIn("13800000000", "abc123");
        // The form is built on its own, after a login, with no photo or icon added.
        BYHOpenStoreActivity4NewVer open = Robolectric.buildActivity(BYHOpenStoreActivity4NewVer.class).setup().get();
        ScreenDriver.type(open, R.id.et_openstore_title, "没有头像的店");
        ScreenDriver.click(open, R.id.bt_openstore_sure);
        ScreenDriver.waitForToast("请上传店铺头像！");
        // The refusal is a toast only; no alert dialog is shown.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
