/*
 * Robolectric tests of the password screens, one resetting a forgotten password and one changing a
 * known password. Each test registers a fresh number, asks for an SMS code and types the code the
 * backend recorded for that number. Each then finishes by logging in with the new password, so the
 * change has to reach the backend as well as the screen.
 */
package com.melronix.yr;

import android.content.Context;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.login.PJChangeLoginPasswordActivity;
import com.melronix.yr.login.PJForgetLoginPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Reset a forgotten password by SMS, change the password; then the new one is stored and logs in. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    @Before
    public void setUp() {
        ScreenDriver.backend();
    }

    @Test
    public void forgottenPasswordIsResetBySms() {
        ScreenDriver.register("13900000011", "abc123");
        PJForgetLoginPasswordActivity reset = Robolectric.buildActivity(PJForgetLoginPasswordActivity.class).setup().get();
        ScreenDriver.type(reset, R.id.et_forget_login_password_phone, "13900000011");
        ScreenDriver.click(reset, R.id.bt_forget_login_password_send_verification_code);
        ScreenDriver.waitForToast("发送验证码成功");
        // The code is read from the backend's record for that number, which holds it only after
        // the send succeeded.
        ScreenDriver.type(reset, R.id.et_forget_login_password_verification_code, ScreenDriver.backend().lastSmsCode("13900000011"));
        ScreenDriver.type(reset, R.id.et_forget_after_login_password_pwd, "xyz789");
        ScreenDriver.type(reset, R.id.et_forget_after_again_login_password_pwd, "xyz789");
        ScreenDriver.click(reset, R.id.bt_forget_login_password_confirm);
        // A successful reset also logs the user in and opens the main screen, which next asserts.
        ScreenDriver.waitForToast("登陆成功");
        ScreenDriver.next(PJMainActivity.class);
        ScreenDriver.logIn("13900000011", "xyz789");
    }

    @Test
    public void passwordIsChangedWithSmsAndOldPassword() {
        ScreenDriver.register("13900000012", "abc123");
        PJChangeLoginPasswordActivity change = Robolectric.buildActivity(PJChangeLoginPasswordActivity.class).setup().get();
        ScreenDriver.type(change, R.id.et_change_login_password_phone, "13900000012");
        ScreenDriver.click(change, R.id.bt_change_login_password_send_verification_code);
        ScreenDriver.waitForToast("发送验证码成功");
        ScreenDriver.type(change, R.id.et_change_login_password_verification_code, ScreenDriver.backend().lastSmsCode("13900000012"));
        ScreenDriver.type(change, R.id.et_change_old_login_password_pwd, "abc123");
        ScreenDriver.type(change, R.id.et_change_after_login_password_pwd, "xyz456");
        ScreenDriver.type(change, R.id.et_change_after_again_login_password_pwd, "xyz456");
        ScreenDriver.click(change, R.id.bt_change_login_password_confirm);
        ScreenDriver.waitForToast("修改成功");
        // The new password must be stored in the app's private preferences under "pwd", replacing
        // the one kept at registration.
        assertEquals("xyz456", change.getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE).getString("pwd", null));
        ScreenDriver.logIn("13900000012", "xyz456");
    }
}
