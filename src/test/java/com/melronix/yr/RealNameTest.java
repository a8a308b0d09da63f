/*
 * Covers the real-name verification screen. The first test registers a new user and checks that
 * submitting without a photo is refused. It then picks an ID photo through the album by answering
 * the pick with a small JPEG from the cache directory, checks that tapping the photo opens a
 * preview given that file's path, submits, and logs in again to see MyApplication report real-name
 * authentication. The second test checks that an ID number one digit short is refused with a toast
 * and starts no screen.
 */
package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.authentication.BYHRealNameAuthenticationActivity;
import com.melronix.yr.authentication.BYHSpaceImageDetailActivity;
import com.melronix.yr.application.MyApplication;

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
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Verify my real name with an ID photo from the album; the next login carries the new status. */
@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    @Test
    public void verificationIsUnderReviewAfterwards() throws Exception {
        ScreenDriver.backend();
        ScreenDriver.register("13900000521", "abc123");
        BYHRealNameAuthenticationActivity auth = Robolectric.buildActivity(BYHRealNameAuthenticationActivity.class).setup().get();
        // Gives the new screen a moment before the fields are typed into.
        ScreenDriver.settle(500);
        ScreenDriver.type(auth, R.id.realname_name, "张三");
        ScreenDriver.type(auth, R.id.realname_number, "530102199001011234");
        ScreenDriver.click(auth, R.id.realname_sureToUpload);
        // Name and a full-length ID number are filled in, so the refusal is for the missing photo
        // alone.
        ScreenDriver.waitForToast("请上传您的手持身份证正面照片！");

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenDriver.click(auth, R.id.realname_addPhoto);
        // Two dialogs follow each other, the hint's confirm and then the source chooser's
        // camera_phone option, and each time the latest dialog is the one just shown.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.realname_hint_sure).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(auth).getNextStartedActivityForResult();
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        FileOutputStream out = new FileOutputStream(picture);
        // A 40 by 40 bitmap, compressed to JPEG at quality 90, gives the pick result a real image
        // file.
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // The result is delivered against the started pick intent, so the screen receives it under
        // its own request.
        shadowOf(auth).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ScreenDriver.click(auth, R.id.realname_photo);
        Intent preview = ScreenDriver.nextStarted(1000);
        assertEquals(BYHSpaceImageDetailActivity.class.getName(), preview.getComponent().getClassName());
        // The preview's "position" extra must be the path of an existing file.
        assertTrue(new File(preview.getStringExtra("position")).isFile());

        ScreenDriver.click(auth, R.id.realname_sureToUpload);
        // A successful submit is expected to open the main screen.
        ScreenDriver.next(PJMainActivity.class);
        // Logging in again makes the status read below come from the new login.
        ScreenDriver.logIn("13900000521", "abc123");
        assertTrue(MyApplication.getInstance().isAuthRealname());
    }

    @Test
    public void aShortIdNumberIsRefused() {
        ScreenDriver.logIn("13800000000", "abc123");
        BYHRealNameAuthenticationActivity auth = Robolectric.buildActivity(BYHRealNameAuthenticationActivity.class).setup().get();
        ScreenDriver.type(auth, R.id.realname_name, "张三");
        // Seventeen digits, one short of the 18 the refusal toast asks for.
        ScreenDriver.type(auth, R.id.realname_number, "53010219900101123");
        ScreenDriver.click(auth, R.id.realname_sureToUpload);
        ScreenDriver.waitForToast("请输入正确的18位身份证号！");
        // The refusal must not start any screen within 300 ms.
        assertNull(ScreenDriver.nextStarted(300));
    }
}
