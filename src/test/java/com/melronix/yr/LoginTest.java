/*
 * Robolectric tests of the login screen against the test backend: a good login, a refusal from the
 * server, and the local checks done before anything is sent. A fresh backend and login screen are
 * prepared before each test.
 */
package com.melronix.yr;

import android.content.Context;
import android.content.SharedPreferences;

import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Log in with phone and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private PJLoginActivity login;

    @Before
    public void setUp() {
        ScreenDriver.backend();
        login = Robolectric.buildActivity(PJLoginActivity.class).setup().get();
    }

    @Test
    public void loginOpensTheMainScreenAndKeepsTheSession() {
        // After logging in, the session is expected both in the "MobileRemoteMedical" preferences
        // and in MyApplication, where the backend's user id for this phone is 1001.
        ScreenDriver.logIn("13800000000", "abc123");
        SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("online", false));
        assertEquals("13800000000", prefs.getString("userMobile", null));
        assertEquals("abc123", prefs.getString("pwd", null));
        assertEquals("1001", MyApplication.getInstance().getUserId_2());
        assertTrue(MyApplication.getInstance().getResult().length() > 0);
    }

    @Test
    public void refusedLoginShowsTheServersReason() {
        ScreenDriver.type(login, R.id.lagin_phone, "13800000000");
        ScreenDriver.type(login, R.id.lagin_pwd, "abc999");
        ScreenDriver.click(login, R.id.lagin_finish_bth);
        ScreenDriver.waitForToast("密码错误");
        // nextStarted returns null here, so a refused login opens no other screen within the 300
        // it is given.
        assertNull(ScreenDriver.nextStarted(300));
    }

    @Test
    public void phoneAndPasswordAreCheckedBeforeSending() {
        // Each field is checked alone: first a number starting with 12 is refused while the
        // password is valid, then a valid number with the four-character abc1.
        ScreenDriver.type(login, R.id.lagin_phone, "12800000000");
        ScreenDriver.type(login, R.id.lagin_pwd, "abc123");
        ScreenDriver.click(login, R.id.lagin_finish_bth);
        ScreenDriver.waitForToast("手机号码格式不对");
        ScreenDriver.type(login, R.id.lagin_phone, "13800000000");
        ScreenDriver.type(login, R.id.lagin_pwd, "abc1");
        ScreenDriver.click(login, R.id.lagin_finish_bth);
        ScreenDriver.waitForToast("密码格式不对");
    }
}
