/*
 * Robolectric tests that drive the gesture-lock screens through ScreenDriver and judge the result
 * by what is stored. The pattern lives under "gesture_key" in the default shared preferences,
 * where a key never written reads as null through storedPattern and a turned-off lock as an empty
 * string. The logout case also reads the "online" flag from the "MobileRemoteMedical" preferences
 * file. Tests that need an existing pattern write it with commit() before building any screen.
 */
package com.melronix.yr;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;

import com.melronix.yr.gesturelock.PJCheckoutGestureLockActivity;
import com.melronix.yr.gesturelock.PJGestureLockActivity;
import com.melronix.yr.gesturelock.PJSetGestureLockActivity;
import com.melronix.yr.login.PJChangeLoginPasswordActivity;
import com.melronix.yr.login.PJLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Set a gesture pattern, verify it, turn the lock off; five wrong patterns log out; a new start asks for it. */
@RunWith(RobolectricTestRunner.class)
public class GestureLockTest {

    @Test
    public void patternIsSetVerifiedAndTurnedOff() {
        ActivityController<PJGestureLockActivity> settings = Robolectric.buildActivity(PJGestureLockActivity.class).setup();
        ScreenDriver.click(settings.get(), R.id.check_gesture_lock_password);
        PJSetGestureLockActivity set = ScreenDriver.next(PJSetGestureLockActivity.class);
        ScreenDriver.draw(set.findViewById(R.id.gestureLockView), "0125");
        // The same four-point pattern is drawn twice because the set screen keeps it only after a
        // matching second draw.
        ScreenDriver.draw(set.findViewById(R.id.gestureLockView), "0125");
        assertEquals("0125", storedPattern());
        assertTrue(set.isFinishing());

        // A pause and resume brings the settings screen back to the front after the set screen
        // finished; the selected state asserted next is read after that cycle.
        settings.pause().resume();
        assertTrue(settings.get().findViewById(R.id.check_gesture_lock_password).isSelected());
        ScreenDriver.click(settings.get(), R.id.check_gesture_lock_password);
        PJCheckoutGestureLockActivity check = ScreenDriver.next(PJCheckoutGestureLockActivity.class);
        ScreenDriver.draw(check.findViewById(R.id.gestureLockView), "0125");
        // Turning the lock off leaves the key in place with an empty value, unlike the null of a
        // key never written.
        assertEquals("", storedPattern());
        settings.pause().resume();
        assertFalse(settings.get().findViewById(R.id.check_gesture_lock_password).isSelected());
    }

    @Test
    public void secondDrawMustMatchTheFirst() {
        PJSetGestureLockActivity set = Robolectric.buildActivity(PJSetGestureLockActivity.class).setup().get();
        View pad = set.findViewById(R.id.gestureLockView);
        ScreenDriver.draw(pad, "012");
        // A three-point draw is refused for having fewer than four points and does not count as a
        // first draw, since 0125 then 0124 below is reported as a mismatch.
        assertEquals("绘制的个数不能低于4个", text(set));
        ScreenDriver.draw(pad, "0125");
        ScreenDriver.draw(pad, "0124");
        assertEquals("绘制的密码与上次不一致！", text(set));
        assertEquals(null, storedPattern());
    }

    @Test
    public void fiveWrongPatternsLeadToLogin() {
        // commit() writes synchronously, so the check screen built below already finds the pattern
        // when it is created.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gesture_key", "0125").commit();
        SharedPreferences account = RuntimeEnvironment.getApplication().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE);
        account.edit().putBoolean("online", true).commit();
        PJCheckoutGestureLockActivity check = Robolectric.buildActivity(PJCheckoutGestureLockActivity.class).setup().get();
        // Four wrong draws on this screen, plus the one on a fresh screen below, make five in all.
        for (int i = 0; i < 4; i++) {
            ScreenDriver.draw(check.findViewById(R.id.gestureLockView), "3456");
        }
        // the lock screen opened again goes on counting
        check = Robolectric.buildActivity(PJCheckoutGestureLockActivity.class).setup().get();
        ScreenDriver.draw(check.findViewById(R.id.gestureLockView), "3456");
        ScreenDriver.next(PJLoginActivity.class);
        assertEquals("", storedPattern());
        // The default here is true, so this passes only if the flag was written as false, not
        // merely removed.
        assertFalse(account.getBoolean("online", true));
    }

    @Test
    public void aNewStartAsksForThePatternFirst() {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("gesture_key", "0125").commit();
        // With a pattern stored, creating this screen is what starts the check screen in this
        // test.
        Robolectric.buildActivity(PJChangeLoginPasswordActivity.class).setup();
        PJCheckoutGestureLockActivity check = ScreenDriver.next(PJCheckoutGestureLockActivity.class);
        ScreenDriver.draw(check.findViewById(R.id.gestureLockView), "0125");
        assertTrue(check.isFinishing());
        Robolectric.buildActivity(PJChangeLoginPasswordActivity.class).setup();
        // A second creation after the correct draw starts nothing within the 300 given to
        // nextStarted, so the pattern is asked for once.
        assertNull(ScreenDriver.nextStarted(300));
    }

    /**
     * Returns null when no pattern was ever stored and the empty string once the lock was turned
     * off.
     */
    private static String storedPattern() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("gesture_key", null);
    }

    private static String text(PJSetGestureLockActivity set) {
        return ((android.widget.TextView) set.findViewById(R.id.gv_textview)).getText().toString();
    }
}
