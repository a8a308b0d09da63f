package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.AdapterView;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHChooseShopTypeActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;
import com.melronix.yr.myfragment.storemanage.activity.BYHShopManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J50 (with J51): open a shop from the 我的 tab; afterwards the shop row opens my shop. */
@RunWith(RobolectricTestRunner.class)
public class OpenShopTest {

    @Test
    public void openedShopIsMine() {
        ScreenDriver.backend();
        PJMainActivity main = ScreenDriver.register("13900000501", "abc123");
        ScreenDriver.click(ScreenDriver.tab(main, R.id.liner_my), R.id.rl_me_shopManagement);
        final BYHOpenStoreActivity4NewVer open = ScreenDriver.next(BYHOpenStoreActivity4NewVer.class);
        ScreenDriver.type(open, R.id.et_openstore_title, "小明跑腿");
        ScreenDriver.type(open, R.id.et_openstore_content, "代买代送");
        ScreenDriver.type(open, R.id.et_openstore_integrityManifesto, "准时送到");
        ScreenDriver.type(open, R.id.tv_openstore_time_start, "08:00:00");
        ScreenDriver.type(open, R.id.tv_openstore_time_end, "18:00:00");
        ScreenDriver.click(open, R.id.tv_openstore_address_turnToChooseLocation);
        shadowOf(open).receiveResult(shadowOf(open).getNextStartedActivityForResult().intent, 1, new Intent()
                .putExtra("currentLocation", "昆明市五华区翠湖公园").putExtra("lat", 25.05).putExtra("lng", 102.70));

        ((AdapterView<?>) open.findViewById(R.id.gv_openstore_classify)).performItemClick(null, 0, 0);
        Intent toTypes = shadowOf(open).getNextStartedActivityForResult().intent;
        BYHChooseShopTypeActivity choose = Robolectric.buildActivity(BYHChooseShopTypeActivity.class, toTypes).setup().get();
        ScreenDriver.chooseTypes(choose);
        shadowOf(open).receiveResult(toTypes, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ScreenDriver.click(open, R.id.civ_openstore_icon);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_camera).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(open).getNextStartedActivityForResult();
        shadowOf(open).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888)));
        ScreenDriver.click(open, R.id.bt_openstore_sure);
        ScreenDriver.waitUntil("the shop opened", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
                return done != null && shadowOf(done).getMessage().toString().startsWith("开店成功!");
            }
        });
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ScreenDriver.click(ScreenDriver.tab(main, R.id.liner_my), R.id.rl_me_shopManagement);
        Intent mine = ScreenDriver.nextStarted(5000);
        assertEquals(BYHShopManagementActivity.class.getName(), mine.getComponent().getClassName());
    }

    @Test
    public void aShopWithoutALogoIsRefused() {
        ScreenDriver.logIn("13800000000", "abc123");
        BYHOpenStoreActivity4NewVer open = Robolectric.buildActivity(BYHOpenStoreActivity4NewVer.class).setup().get();
        ScreenDriver.type(open, R.id.et_openstore_title, "没有头像的店");
        ScreenDriver.click(open, R.id.bt_openstore_sure);
        ScreenDriver.waitForToast("请上传店铺头像！");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
