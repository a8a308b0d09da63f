package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.melronix.yr.resume.HXPActivity_personal;
import com.melronix.yr.resume.HXPresume_list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The résumé screen refuses a résumé without a name; SignUpTest's sign-up fills and sends one with these helpers. */
@RunWith(RobolectricTestRunner.class)
public class ResumeTest {

    /** The résumé screen, started as the sign-up starts it when the user has no résumé. */
    static HXPActivity_personal open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXPActivity_personal.class);
        intent.putExtra("id", "2");
        intent.putExtra("userid", "1003");
        return Robolectric.buildActivity(HXPActivity_personal.class, intent).setup().get();
    }

    /** Takes a picture from the gallery: the gallery answers with a picture file. */
    static void pickPhoto(HXPActivity_personal personal) throws IOException {
        ScreenDriver.click(personal, R.id.img_personal);
        ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(personal).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        File picture = File.createTempFile("gallery", ".jpg");
        Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(17, 205, 110));
        FileOutputStream out = new FileOutputStream(picture);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(personal).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Opens the list picker from that row, picks the choice and hands the picker's result back. */
    static void pick(HXPActivity_personal personal, int row, String choice) {
        ScreenDriver.click(personal, row);
        Intent intent = ScreenDriver.nextStarted(15000);
        HXPresume_list picker = Robolectric.buildActivity(HXPresume_list.class, intent).setup().get();
        ScreenDriver.waitForText(picker, choice);
        ScreenDriver.clickText(picker, choice);
        shadowOf(personal).receiveResult(intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** Fills every field as a new user would and sends the résumé. */
    static void fillAndSend(HXPActivity_personal personal, String name, String address) throws IOException {
        pickPhoto(personal);
        ScreenDriver.type(personal, R.id.edit_name, name);
        ScreenDriver.click(personal, R.id.linear_birthday);
        ScreenDriver.click(personal, R.id.pickerview_btn_submit);
        pick(personal, R.id.linear_sex, "男");
        pick(personal, R.id.linear_school, "昆明理工大学");
        pick(personal, R.id.linear_major, "市场营销");
        pick(personal, R.id.linear_bachelor, "本科");
        ScreenDriver.type(personal, R.id.edit_address, address);
        ScreenDriver.type(personal, R.id.edit_describle, "认真负责，周末有空");
        ScreenDriver.click(personal, R.id.btn_nextstep);
    }

    @Test
    public void aResumeWithoutANameIsRefused() throws IOException {
        ScreenDriver.newUser();
        HXPActivity_personal personal = open();
        pickPhoto(personal);
        ScreenDriver.click(personal, R.id.btn_nextstep);
        ScreenDriver.waitForToast("请添加姓名");
        assertFalse(personal.isFinishing());
    }
}
