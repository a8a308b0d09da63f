/*
 * Walks the booking task screen through each of its pickers without opening the picker screens
 * themselves. Results for starts made for a result are fed back by hand through Robolectric's
 * shadow, the map screen is driven by MapTest, and photos come from the popup's album choice.
 * After each pick the screen's own text is checked: the skill, a date in yyyy-MM-dd HH:mm form,
 * the address of the chosen nearby row, and the photo counter.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.PJClassificationActivity;
import com.melronix.yr.serverproviders.PJScheduledToSignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Describe a task for booking (orphan, started by intent): skill, date, address and gallery photos. */
@RunWith(RobolectricTestRunner.class)
public class TaskDescriptionTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a TextView whose text matches exactly. A match returns performClick's
     * result, which is true only when a listener ran, so a match without a listener lets the loop
     * go on to later siblings.
     */
    private static boolean clickText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Answers the screen the task screen started for a result with what that screen sends back. */
    private static void answer(Activity activity, Class<?> expected, Intent result) {
        // Takes the next pending start made for a result, checks that it targets the expected
        // class, and delivers RESULT_OK with the given data as if that screen had finished.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(expected.getName(), request.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    @Test
    public void theTaskIsDescribed() {
        // The location is set first; the address expected later comes from a row near this point.
        ScreenDriver.playFix(25.0478, 102.7068);
        ScreenDriver.logIn("13800000000", "abc123");
        PJScheduledToSignUpActivity task = Robolectric.buildActivity(PJScheduledToSignUpActivity.class).setup().get();
        ScreenDriver.click(task, R.id.rl_scheduled_skils);
        answer(task, PJClassificationActivity.class, new Intent().putExtra("result", "家庭用人"));
        assertEquals("家庭用人", text(task, R.id.tv_scheduled_skills_description));
        ScreenDriver.click(task, R.id.rl_scheduled_date);
        // Submitting the picker without moving it accepts its initial value, so only the format is
        // checked, not a particular date.
        ScreenDriver.click(task, R.id.pickerview_btn_submit);
        assertTrue(text(task, R.id.tv_scheduled_date).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
        ScreenDriver.click(task, R.id.rl_scheduled_adress);
        Intent toMap = shadowOf(task).getNextStartedActivityForResult().intent;
        // Row 1 is the second nearby row; the map screen's result code and data are handed back as
        // it left them.
        BYHChooseLocationActivity map = MapTest.tapNearbyRow(toMap, 1);
        shadowOf(task).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        assertEquals("翠湖南路6号翠湖宾馆", text(task, R.id.mtv_scheduled_adress));
        for (int i = 1; i <= 2; i++) {
            ScreenDriver.click(task, R.id.iv_scheduled_image);
            assertTrue(clickText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "从手机相册选择"));
            ScreenDriver.pickPicture(task);
            // The counter allows five photos: after the first pick it reads 1 added and 4 left,
            // after the second 2 and 3.
            assertEquals("已添加了" + i + "张，还可以添加" + (5 - i) + "张。", text(task, R.id.tv_scheduled_image_textview));
        }
    }
}
