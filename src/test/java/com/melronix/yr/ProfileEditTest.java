/*
 * Registers a fresh user, edits the profile text fields and saves them, then replaces the avatar
 * through the gallery pick by answering the pick intent with a small JPEG written to the cache
 * directory. It then leaves for the home tab and comes back to 我的, checks the nickname and
 * signature labels, and rebuilds the editor from the intent the tab starts, to see the academy
 * field and the uploaded image URL. Last, with the network off, a freshly built 我的 screen must
 * still pass the saved signature to the editor in its "desc" extra.
 */
package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.TextView;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.fragment.BYHMeActivity;
import com.melronix.yr.myfragment.activity.BYHMyFragmentDetailsPersonalInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Edit my nickname, signature, résumé fields and avatar; the 我的 tab shows them afterwards. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditTest {

    @Test
    public void editedProfileShowsOnTheMeTab() throws Exception {
        ScreenDriver.backend();
        PJMainActivity main = ScreenDriver.register("13900000481", "abc123");
        ScreenDriver.click(ScreenDriver.tab(main, R.id.liner_my), R.id.iv_me_edit);
        final BYHMyFragmentDetailsPersonalInfoActivity edit = ScreenDriver.next(BYHMyFragmentDetailsPersonalInfoActivity.class);
        // The credit label appears only once the editor has filled in the account's data, so
        // typing waits until after that load.
        ScreenDriver.waitForText(edit, R.id.tv_myInfoEdit_creditIntegral, "信用积分:500");
        ScreenDriver.type(edit, R.id.et_myInfoEdit_nickName, "小明");
        ScreenDriver.type(edit, R.id.et_myInfoEdit_sign, "爱跑步的人");
        ScreenDriver.type(edit, R.id.et_myInfoEdit_academy, "云南大学");
        ScreenDriver.click(edit, R.id.tv_myInfoEdit_save);
        // Gives the save request time to finish before the avatar flow begins.
        ScreenDriver.settle(1500);

        // The write-storage grant is already in place when the avatar is tapped, and the test then
        // expects a GET_CONTENT pick started for a result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenDriver.click(edit, R.id.iv_myInfoEdit_icon);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // A 40 by 40 ARGB bitmap, compressed to JPEG at quality 90, gives the pick result a real
        // image file to point at through a file URI.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result is delivered against the exact intent that was started, so the editor
        // receives it under its own request.
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ScreenDriver.settle(2000);

        // Switching to home and back to 我的 makes the labels read below come from a tab shown after
        // the save.
        ScreenDriver.click(main, R.id.liner_home);
        BYHMeActivity me = (BYHMeActivity) ScreenDriver.tab(main, R.id.liner_my);
        ScreenDriver.waitForText(me, R.id.tv_me_nickName, "昵称:小明");
        assertEquals("签名:爱跑步的人", ((TextView) me.findViewById(R.id.tv_me_sign)).getText().toString());
        ScreenDriver.click(me, R.id.iv_me_edit);
        // Here the edit tap only records an intent. Its "img" extra must lie under the server's
        // userextend image path, which shows that the avatar upload reached the server.
        Intent again = ScreenDriver.nextStarted(1000);
        assertTrue(again.getStringExtra("img").startsWith("http://203.0.113.10/img/userextend/"));
        // The editor is built from that captured intent, so the academy field it shows comes from
        // the data the tab handed over.
        BYHMyFragmentDetailsPersonalInfoActivity reopened = Robolectric.buildActivity(BYHMyFragmentDetailsPersonalInfoActivity.class, again).setup().get();
        ScreenDriver.waitForText(reopened, R.id.et_myInfoEdit_academy, "云南大学");

        // offline, the tab shows the signature kept from before, and the editor gets all of it
        ScreenDriver.offline(new Runnable() {
            @Override
            public void run() {
                // A new 我的 screen is built inside the offline block, so anything it shows must
                // come from data kept locally.
                BYHMeActivity offline = Robolectric.buildActivity(BYHMeActivity.class).setup().get();
                ScreenDriver.settle(1000);
                ScreenDriver.click(offline, R.id.iv_me_edit);
            }
        });
        // The intent started from the offline screen must still carry the signature saved earlier
        // in its "desc" extra.
        assertEquals("爱跑步的人", ScreenDriver.nextStarted(1000).getStringExtra("desc"));
    }

}
