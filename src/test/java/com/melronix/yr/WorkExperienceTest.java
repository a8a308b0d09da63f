/*
 * Drives the work experience screen and, by hand, the occupation list it starts for a result. The
 * list is built from the started intent, its second row is clicked, and its result is handed back.
 * The chosen text must be 销售 and show on the work screen. Completing must then put the push
 * message among the backend's pushes for 96 before the wait ends.
 */
package com.melronix.yr;

import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.resume.HXPActivity_workexperience;
import com.melronix.yr.resume.HXPresume_list;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Work experience (orphan, started by intent): an occupation from the list, then its push reaches the stand-in's relay. */
@RunWith(RobolectricTestRunner.class)
public class WorkExperienceTest {

    @Test
    public void theOccupationIsChosenAndThePushGoesThroughTheRelay() {
        ScreenDriver.backend();
        HXPActivity_workexperience work = Robolectric.buildActivity(HXPActivity_workexperience.class).setup().get();
        ScreenDriver.click(work, R.id.linear_job);
        ShadowActivity.IntentForResult request = shadowOf(work).getNextStartedActivityForResult();
        // Built with the request's own intent, so the list gets the same extras the work screen
        // sent.
        HXPresume_list jobs = Robolectric.buildActivity(HXPresume_list.class, request.intent).setup().get();
        ListView list = (ListView) jobs.findViewById(R.id.list_resume);
        // Position 1 is the second row.
        shadowOf(list).performItemClick(1);
        String job = shadowOf(jobs).getResultIntent().getStringExtra("result");
        shadowOf(work).receiveResult(request.intent, shadowOf(jobs).getResultCode(), shadowOf(jobs).getResultIntent());
        assertEquals("销售", job);
        assertEquals(job, ((TextView) work.findViewById(R.id.text_work)).getText().toString());
        ScreenDriver.click(work, R.id.btn_complete);
        ScreenDriver.waitUntil("the push at the relay", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Called on each poll, so it reads the pushes recorded up to that moment.
                return ScreenDriver.backend().pushesTo("96").contains("您的订单有人报名啦！");
            }
        });
    }
}
