/*
 * Tests the old my screen and the profile, résumé and field-editor screens reached from it. oldMy
 * registers a fresh user and builds the screen, writeResume stores a résumé for the current user
 * through the API, and profile opens the profile screen. edit plays a start-for-result round trip
 * by hand: it builds the editor from the caller's pending intent, acts on it and feeds its result
 * back to the caller. Each test registers its own fixed phone, so tests do not share a user.
 */
package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import com.melronix.yr.application.MyApplication;
import com.melronix.yr.filedatafragment.activity.WYMmodify;
import com.melronix.yr.fragment.PJMyFragment;
import com.melronix.yr.myfragment.activity.BYHMyFragmentDetailsServiceManageActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsPersonInfoActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsPersonInfoEditActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSettingActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsWalletActivity;
import com.melronix.yr.myfragment.clientmanagement.BYHMyFragmentDetailsClientManagementActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;
import com.melronix.yr.myfragment.storemanage.activity.BYHShopManagementActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old my screen (orphan, started by intent) and, from it, my profile, my résumé and the field editor. */
@RunWith(RobolectricTestRunner.class)
public class OldMyScreenTest {

    /** A new user (with an '&' in the password) on the old my screen, once it shows the user's nickname. */
    private static PJMyFragment oldMy(String phone) {
        ScreenDriver.backend();
        ScreenDriver.register(phone, "abc&123");
        // Drains every started intent, waiting up to 300 ms for each, until none is left. Later
        // nextStarted calls then see only intents started by this screen.
        while (ScreenDriver.nextStarted(300) != null) {
            // the register screen opens the main screen a second time
        }
        PJMyFragment my = Robolectric.buildActivity(PJMyFragment.class).setup().get();
        // A new user's nickname is 用户 plus the phone from index 7, the last four of its eleven
        // digits. For example, a number ending in 0069 gives 用户0069.
        ScreenDriver.waitForText(my, R.id.my_myfragment_shopName, "用户" + phone.substring(7));
        return my;
    }

    /** The résumé this user wrote earlier (as the résumé screens send it). */
    private static void writeResume() {
        // Posts for the current user's id, so it must run after oldMy has registered that user.
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/resume/update/" + MyApplication.getInstance().getUserId_2() + "/resume",
                "{\"name\":\"张三\",\"sex\":\"男\",\"birthday\":\"1998-05-04\",\"school\":\"云南大学\",\"educational\":\"本科\","
                + "\"major\":\"数学\",\"email\":\"z@example.com\",\"mobile_number\":\"13900000000\",\"address\":\"昆明\","
                + "\"self_introduction\":\"送过外卖\"}");
    }

    private static PJMyFragmentDetailsPersonInfoActivity profile(PJMyFragment my) {
        ScreenDriver.click(my, R.id.myfragment_myprofile);
        PJMyFragmentDetailsPersonInfoActivity info = ScreenDriver.next(PJMyFragmentDetailsPersonInfoActivity.class);
        // The integral of 500 showing means the profile has loaded, so callers can then wait on
        // its other fields.
        ScreenDriver.waitForText(info, R.id.tv_personinfo_integral, "500");
        return info;
    }

    /** Opens the field editor the caller started for a result, fills it in and hands its result back. */
    private static void edit(Activity caller, int row, String text, int choice) {
        ScreenDriver.click(caller, row);
        // The click must start the editor for a result. The request's intent is used to build the
        // editor and again to match the result delivered back.
        ShadowActivity.IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
        PJMyFragmentDetailsPersonInfoEditActivity editor =
                Robolectric.buildActivity(PJMyFragmentDetailsPersonInfoEditActivity.class, request.intent).setup().get();
        // A non-null text types and submits it. With null text, choice is a radio button id to
        // check instead; callers pass 0 when it is unused.
        if (text != null) {
            ScreenDriver.type(editor, R.id.et_personal_info_edit_hint_nameorcard, text);
            ScreenDriver.click(editor, R.id.bt_personal_info_edit_nameorcard_submit);
        } else {
            // The radio button must use the same typeface as the editor's title before it is
            // checked.
            assertSame(((TextView) editor.findViewById(R.id.tv_personal_info_edit)).getTypeface(),
                    ((RadioButton) editor.findViewById(choice)).getTypeface());
            ((RadioButton) editor.findViewById(choice)).setChecked(true);
        }
        // Either path must finish the editor. Its result code and intent are then delivered to the
        // caller, as the platform would on return.
        assertTrue(editor.isFinishing());
        shadowOf(caller).receiveResult(request.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void theRowsOpenTheirScreens() throws Exception {
        PJMyFragment my = oldMy("13900000069");
        int[] rows = {R.id.my_storeManagerment_ll, R.id.my_serviceManagerment_ll, R.id.my_clientManagerment_ll,
                R.id.rl_myfragment_my_wallet, R.id.rl_myfragment_setting};
        Class<?>[] screens = {BYHOpenStoreActivity4NewVer.class, BYHOpenStoreActivity4NewVer.class,
                BYHMyFragmentDetailsClientManagementActivity.class, PJMyFragmentDetailsWalletActivity.class,
                PJMyFragmentDetailsSettingActivity.class};
        // Before a shop exists, the store row and the service row both lead to the open-store
        // screen.
        for (int i = 0; i < rows.length; i++) {
            ScreenDriver.click(my, rows[i]);
            assertEquals(screens[i].getName(), ScreenDriver.nextStarted(5000).getComponent().getClassName());
        }

        // once the shop is open, both rows lead to it
        ServiceManageTest.openShop();
        ScreenDriver.click(my, R.id.my_storeManagerment_ll);
        assertEquals(BYHShopManagementActivity.class.getName(), ScreenDriver.nextStarted(5000).getComponent().getClassName());
        ScreenDriver.click(my, R.id.my_serviceManagerment_ll);
        assertEquals(BYHMyFragmentDetailsServiceManageActivity.class.getName(),
                ScreenDriver.nextStarted(5000).getComponent().getClassName());
    }

    @Test
    public void myProfileChangesNicknameSignatureAndAvatar() throws Exception {
        PJMyFragment my = oldMy("13900000070");
        writeResume();
        PJMyFragmentDetailsPersonInfoActivity info = profile(my);
        ScreenDriver.waitForText(info, R.id.tv_personinfo_name1, "姓名：张三");
        edit(info, R.id.rl_personinfo_nickname1, "小红", 0);
        ScreenDriver.waitForToast("修改成功");
        // Clears the toasts shown so far, so that the next waitForToast cannot match the earlier
        // 修改成功.
        ShadowToast.reset();
        edit(info, R.id.rl_personinfo_manifesto1, "爱跑步", 0);
        ScreenDriver.waitForToast("修改成功");
        ShadowToast.reset();
        // Storage permission is granted before the avatar tap. The dialog's camera_phone entry is
        // chosen, and ScreenDriver.pickPicture then supplies the picture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ScreenDriver.click(info, R.id.iv_personinfo_img);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
        ScreenDriver.pickPicture(info);
        ScreenDriver.waitForToast("修改成功");

        // A newly built screen loads the user again, so these checks show the changes were saved
        // and not just displayed.
        PJMyFragment again = Robolectric.buildActivity(PJMyFragment.class).setup().get();
        ScreenDriver.waitForText(again, R.id.my_myfragment_shopName, "小红");
        ScreenDriver.waitForText(again, R.id.my_myfragment_shopDes, "爱跑步");
        ScreenDriver.click(again, R.id.myfragment_myprofile);
        Intent opened = ScreenDriver.nextStarted(1000);
        // The avatar's address is passed in the "img" extra and must lie under the server's
        // userextend image path.
        assertTrue(opened.getStringExtra("img").startsWith("http://203.0.113.10/img/userextend/"));
    }

    @Test
    public void myResumeIsEditedAndSaved() throws Exception {
        PJMyFragment my = oldMy("13900000071");
        writeResume();
        PJMyFragmentDetailsPersonInfoActivity info = profile(my);
        ScreenDriver.waitForText(info, R.id.tv_personinfo_name1, "姓名：张三");
        ScreenDriver.click(info, R.id.ll_jump);
        WYMmodify resume = ScreenDriver.next(WYMmodify.class);
        ScreenDriver.waitForText(resume, R.id.tv_personinfo_name, "张三");
        // The spaces around the typed name must be dropped, since the reopened résumé shows just
        // 李四.
        edit(resume, R.id.rl_personinfo_name, " 李四 ", 0);
        // The date picker is opened and submitted unchanged; the check at the end expects today's
        // date, formatted yyyy-MM-dd.
        ScreenDriver.click(resume, R.id.rl_personinfo_data);
        ScreenDriver.click(resume, R.id.pickerview_btn_submit);
        ScreenDriver.click(resume, R.id.myfragment_button_sure);
        ScreenDriver.waitForToast("修改成功");
        // Saving finishes the résumé screen.
        assertTrue(resume.isFinishing());
        WYMmodify reopened = Robolectric.buildActivity(WYMmodify.class).setup().get();
        ScreenDriver.waitForText(reopened, R.id.tv_personinfo_name, "李四");
        // The school comes from writeResume and must survive the edit of other fields.
        ScreenDriver.waitForText(reopened, R.id.tv_personinfo_school, "云南大学");
        ScreenDriver.waitForText(reopened, R.id.tv_personinfo_data, new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()));
    }

    @Test
    public void theFieldEditorReturnsTheChosenSex() throws Exception {
        PJMyFragment my = oldMy("13900000072");
        writeResume();
        PJMyFragmentDetailsPersonInfoActivity info = profile(my);
        ScreenDriver.waitForText(info, R.id.tv_personinfo_name1, "姓名：张三");
        ScreenDriver.click(info, R.id.ll_jump);
        WYMmodify resume = ScreenDriver.next(WYMmodify.class);
        ScreenDriver.waitForText(resume, R.id.tv_personinfo_sex, "男");
        // A null text takes edit's radio path, choosing women.
        edit(resume, R.id.rl_personinfo_sex, null, R.id.rb_personal_info_edit_women);
        // The returned result updates the sex field at once, without reopening the screen.
        assertEquals("女", ((TextView) resume.findViewById(R.id.tv_personinfo_sex)).getText().toString());
    }
}
