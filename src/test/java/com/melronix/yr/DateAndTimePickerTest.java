/*
 * Starts the picker with a preset date-time text and a year and checks the result it sets at once.
 * It then changes both pickers, presses confirm, and checks the result code and the newly
 * formatted text.
 */
package com.melronix.yr;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.melronix.yr.activity.PJDateAndTimePickerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The date and time picker (orphan) returns the date and time picked. */
@RunWith(RobolectricTestRunner.class)
public class DateAndTimePickerTest {

    @Test
    public void returnsThePickedDateAndTime() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PJDateAndTimePickerActivity.class)
                .putExtra("systemTime", "1月1日    08:00").putExtra("year", 2027);
        PJDateAndTimePickerActivity picker = Robolectric.buildActivity(PJDateAndTimePickerActivity.class, intent).setup().get();
        // A result is already set on creation, built from the passed year and text, so it exists
        // before confirm is pressed.
        assertEquals("2027年1月1日    08:00", shadowOf(picker).getResultIntent().getStringExtra("dateAndTime"));
        ((DatePicker) picker.findViewById(R.id.publish_Picker_datePicker)).updateDate(2027, 2, 5);
        TimePicker time = (TimePicker) picker.findViewById(R.id.publish_Picker_timePicker);
        time.setHour(9);
        time.setMinute(7);
        ScreenDriver.click(picker, R.id.publish_Picker_sure);
        assertTrue(picker.isFinishing());
        assertEquals(0, shadowOf(picker).getResultCode());
        assertEquals("2027年3月5日    09:07", shadowOf(picker).getResultIntent().getStringExtra("dateAndTime"));
    }
}
