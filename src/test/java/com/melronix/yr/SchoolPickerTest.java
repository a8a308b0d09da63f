/*
 * Robolectric test of the school picker screen. It logs in first, then starts the picker with type
 * 1, waits for the Yunnan school and the 北京市 province row, taps the province and picks a Beijing
 * school. Finally it checks the result code and extras that the picker hands back.
 */
package com.melronix.yr;

import android.content.Intent;

import com.melronix.yr.resume.HXPresume_list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Picking a school: Yunnan's schools first, then those of the province tapped. */
@RunWith(RobolectricTestRunner.class)
public class SchoolPickerTest {

    @Test
    public void schoolsComeByProvinceAndThePickIsHandedBack() {
        ScreenDriver.logIn("13800000000", "abc123");
        // The type extra 1 selects the school list.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), HXPresume_list.class).putExtra("type", 1);
        HXPresume_list picker = Robolectric.buildActivity(HXPresume_list.class, intent).setup().get();
        ScreenDriver.waitForText(picker, "云南大学");
        ScreenDriver.waitForText(picker, "北京市");
        ScreenDriver.clickText(picker, "北京市");
        ScreenDriver.waitForText(picker, "清华大学");
        ScreenDriver.clickText(picker, "清华大学");
        // The picker finishes with result code 9.
        assertEquals(9, shadowOf(picker).getResultCode());
        assertEquals("清华大学", shadowOf(picker).getResultIntent().getStringExtra("result"));
        // The type is sent back; 0 would mean the extra was missing.
        assertEquals(1, shadowOf(picker).getResultIntent().getIntExtra("type", 0));
    }
}
