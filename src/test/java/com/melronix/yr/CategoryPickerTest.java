/*
 * Drives the one-level category grid after ScreenDriver.backend(). It builds the grid activity and
 * fires its enter-animation callback so the list gets its adapter. It then waits until ten
 * categories are loaded and at least three rows are laid out, taps the third row, and checks the
 * result code and both extras the grid hands back.
 */
package com.melronix.yr;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.melronix.yr.activity.HXPClassify;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The one-level category grid (orphan); the publish form's two-level picker is taken in PublishTest. */
@RunWith(RobolectricTestRunner.class)
public class CategoryPickerTest {

    @Test
    public void oneLevelGridReturnsTheTappedCategory() {
        ScreenDriver.backend();
        final HXPClassify grid = Robolectric.buildActivity(HXPClassify.class).setup().get();
        final RecyclerView list = (RecyclerView) grid.findViewById(R.id.listview_classify);
        // 进入动画结束时 Android 调用它，列表才接上适配器
        grid.onEnterAnimationComplete();
        ScreenDriver.waitUntil("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both checks are needed: the adapter count shows the data has arrived, but
                // getChildAt(2) below works only once at least three rows exist as child views.
                return list.getAdapter().getItemCount() == 10 && list.getChildCount() > 2;
            }
        });
        assertEquals("自由职业", ((TextView) list.getChildAt(2).findViewById(R.id.text_classify)).getText().toString());
        list.getChildAt(2).performClick();
        assertEquals(9, shadowOf(grid).getResultCode());
        assertEquals("自由职业", shadowOf(grid).getResultIntent().getStringExtra("result"));
        assertEquals("57", shadowOf(grid).getResultIntent().getStringExtra("service_type_id"));
    }
}
