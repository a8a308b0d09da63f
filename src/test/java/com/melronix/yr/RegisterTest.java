/*
 * Robolectric tests of phone registration. setUp starts the backend and builds a fresh register
 * screen before each test. Two tests register through ScreenDriver.register, which builds its own
 * screen and reads the SMS code the backend recorded. The other tests fill the setUp screen's
 * fields by hand and wait for, or read, the toast that refuses them.
 */
package com.melronix.yr;

import android.content.Context;
import android.content.SharedPreferences;

import com.melronix.yr.login.PJRegisterActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Register a new phone with the SMS code, then the app logs in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    private PJRegisterActivity register;

    @Before
    public void setUp() {
        ScreenDriver.backend();
        // setup() takes the screen through create, start and resume, so its views can be typed
        // into and clicked.
        register = Robolectric.buildActivity(PJRegisterActivity.class).setup().get();
    }

    @Test
    public void newPhoneRegistersAndLogsIn() {
        ScreenDriver.register("13700000001", "abc123");
        // After registering, the app is expected to keep the phone under userMobile in these
        // preferences.
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
        assertEquals("13700000001", prefs.getString("userMobile", null));
    }

    @Test
    public void strongPasswordRegisters() {
        ScreenDriver.register("13700000004", "abc123!");
    }

    @Test
    public void wrongSmsCodeIsRefused() {
        ScreenDriver.type(register, R.id.register_phone, "13700000002");
        ScreenDriver.click(register, R.id.register_send_verification_code);
        ScreenDriver.waitForToast("发送验证码成功");
        String code = ScreenDriver.backend().lastSmsCode("13700000002");
        // The typed code differs from the one sent: 111111 if the sent code is 000000, otherwise
        // 000000.
        ScreenDriver.type(register, R.id.register_verification_code, code.equals("000000") ? "111111" : "000000");
        ScreenDriver.type(register, R.id.register_pwd, "abc123");
        ScreenDriver.click(register, R.id.register_finish);
        ScreenDriver.waitForToast("您输入的验证码有误");
    }

    @Test
    public void registeredPhoneGetsNoCode() {
        ScreenDriver.type(register, R.id.register_phone, "13800000000");
        ScreenDriver.click(register, R.id.register_send_verification_code);
        // 13800000000 is a phone the other tests log in with, so asking for a code for it is
        // refused.
        ScreenDriver.waitForToast("您输入的手机号已经被注册");
    }

    @Test
    public void shortPasswordIsRefusedBeforeSending() {
        ScreenDriver.type(register, R.id.register_phone, "13900000003");
        ScreenDriver.type(register, R.id.register_verification_code, "123456");
        ScreenDriver.type(register, R.id.register_pwd, "ab12");
        ScreenDriver.click(register, R.id.register_finish);
        // The toast is read at once, without waiting, because ab12 (four characters) is refused
        // before any request is made.
        assertEquals("必须输入至少五位数字和字母组合", ShadowToast.getTextOfLatestToast());
    }
}
