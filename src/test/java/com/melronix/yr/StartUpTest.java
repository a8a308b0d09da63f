/*
 * Checks where the welcome screen sends the app, based on the MobileRemoteMedical preferences.
 * With nothing stored, it shows the guide, then login once the guide's start button on the third
 * page is pressed, and userIsFirstRun ends up false. With a stored mobile and password, it opens
 * the main screen and sets the user id, or opens login when the password is refused.
 */
package com.melronix.yr;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;

import com.melronix.yr.activity.PJFlashActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.activity.PJWelcomeActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.login.PJLoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** The welcome screen routes a first run through the guide, and logs stored users in. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        ScreenDriver.backend();
        // Same preferences file that Start seeds; the tests write to it before building the
        // welcome screen.
        prefs = RuntimeEnvironment.getApplication().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
    }

    @Test
    public void firstRunShowsTheGuideThenLogin() {
        Robolectric.buildActivity(PJWelcomeActivity.class).setup();
        PJFlashActivity guide = ScreenDriver.next(PJFlashActivity.class);
        ((ViewPager) guide.findViewById(R.id.flash_viewpager)).setCurrentItem(2, false);
        // The settle after the jump to page index 2 lets that page come up before its start button
        // is clicked.
        ScreenDriver.settle(100);
        ScreenDriver.click(guide, R.id.flash_page_start);
        ScreenDriver.next(PJLoginActivity.class);
        // The default true only comes back when the key is missing, so false shows the flag was
        // written during the guide.
        assertFalse(prefs.getBoolean("userIsFirstRun", true));
    }

    @Test
    public void storedUserIsLoggedInSilently() {
        prefs.edit().putBoolean("userIsFirstRun", false).putString("userMobile", "13800000000")
                .putString("pwd", "abc123").commit();
        Robolectric.buildActivity(PJWelcomeActivity.class).setup();
        ScreenDriver.next(PJMainActivity.class);
        // Proves the silent login stored the user's id in the application object, not only that
        // the main screen opened.
        assertEquals("1001", MyApplication.getInstance().getUserId_2());
    }

    @Test
    public void refusedStoredPasswordOpensLogin() {
        // Same stored user as the test above, but with a password the backend refuses.
        prefs.edit().putBoolean("userIsFirstRun", false).putString("userMobile", "13800000000")
                .putString("pwd", "wrong99").commit();
        Robolectric.buildActivity(PJWelcomeActivity.class).setup();
        ScreenDriver.next(PJLoginActivity.class);
    }
}
