/*
 * Drives the skill verification screen under Robolectric for a freshly registered user: it types a
 * bank card number and a payment account, adds certificate photos through the camera choice of a
 * dialog, and submits. The first test checks that the photo strip grows by one per picture and
 * that a fourth add is refused with a toast. It then confirms the success dialog, expects the main
 * screen, and asks the login endpoint directly, which must report auth_skill as true. The second
 * test shows that a card number of the wrong length is refused at submit.
 */
package com.melronix.yr;

import android.app.Dialog;
import android.widget.LinearLayout;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.authentication.BYHSkillAuthenticationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Skill and payout-account verification (orphan, started by intent): card, account, certificates, then the login answer says auth_skill. */
@RunWith(RobolectricTestRunner.class)
public class SkillAuthenticationTest {

    /**
     * Registration comes before the activity is built, so the screen's setup runs after it; each
     * caller passes its own phone number.
     */
    private static BYHSkillAuthenticationActivity open(String phone) {
        ScreenDriver.backend();
        ScreenDriver.register(phone, "abc123");
        BYHSkillAuthenticationActivity skill = Robolectric.buildActivity(BYHSkillAuthenticationActivity.class).setup().get();
        ScreenDriver.settle(1000);
        return skill;
    }

    @Test
    public void threeCertificatesAndTheAccountsAreVerified() throws Exception {
        BYHSkillAuthenticationActivity skill = open("13900000082");
        ScreenDriver.type(skill, R.id.skill_bankCardID, "6222021234567890123");
        ScreenDriver.type(skill, R.id.skill_zhifubaoAccount, "pay@example.com");
        LinearLayout photos = (LinearLayout) skill.findViewById(R.id.skill_addPhoto_ll);
        // The count is taken before any photo, so the check below adds 3 to whatever the strip
        // starts with.
        int before = photos.getChildCount();
        for (int i = 0; i < 3; i++) {
            ScreenDriver.click(skill, R.id.skill_addPhoto);
            // Each add opens an alert dialog; camera_phone inside it is the choice that leads to
            // picking a picture.
            ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.camera_phone).performClick();
            ScreenDriver.pickPicture(skill);
        }
        assertEquals(before + 3, photos.getChildCount());
        ScreenDriver.click(skill, R.id.skill_addPhoto);
        ScreenDriver.waitForToast("最多上传三张技能证书！");
        ScreenDriver.click(skill, R.id.skill_sureToUpload);
        Dialog done = ScreenDriver.waitForDialog("您的技能审核提交成功！工作人员会在两个工作日内返回审核结果，去首页接接订单吧！");
        done.findViewById(R.id.btn_dialog_confirm).performClick();
        ScreenDriver.next(PJMainActivity.class);
        // Reads the whole response as one string: the \A delimiter matches only at the start of
        // the input, so next() returns everything.
        String login = new Scanner(new URL("http://203.0.113.10/mobile/login?username=13900000082&password=abc123")
                .openStream(), "UTF-8").useDelimiter("\\A").next();
        assertTrue(login, login.contains("\"auth_skill\":true"));
    }

    @Test
    public void aBankCardOfTheWrongLengthIsRefused() {
        BYHSkillAuthenticationActivity skill = open("13900000083");
        // 15 digits, four short of the 19 the toast asks for.
        ScreenDriver.type(skill, R.id.skill_bankCardID, "622202123456789");
        ScreenDriver.type(skill, R.id.skill_zhifubaoAccount, "pay@example.com");
        ScreenDriver.click(skill, R.id.skill_sureToUpload);
        ScreenDriver.waitForToast("请输入正确的19位银行卡号！");
    }
}
