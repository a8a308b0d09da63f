/*
 * Builds several standalone activities directly with Robolectric and checks the title each shows
 * in the top_center view. It also checks that the deposit agreement's accept button opens a dialog
 * and that the hello screen shows its greeting.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.melronix.yr.activity.PJHelloActivity;
import com.melronix.yr.activity.PJMyFragmentDetailsActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsClientManagementActivity;
import com.melronix.yr.myfragment.activity.PJMy_myprofile_activity;
import com.melronix.yr.resume.HXPpayprotcol;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The stub pages, started by intent as Android would, open with their layouts and titles. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

    private static String title(Activity activity) {
        // The title is read from the TextView with id top_center, so each screen checked here
        // needs one in its layout.
        return ((TextView) activity.findViewById(R.id.top_center)).getText().toString();
    }

    @Test
    public void theDepositAgreementButtonOpensThePayDialog() {
        HXPpayprotcol agreement = Robolectric.buildActivity(HXPpayprotcol.class).setup().get();
        assertEquals("签约协议", title(agreement));
        ScreenDriver.click(agreement, R.id.btn_accept_invite);
        // getLatestDialog returns the most recently shown dialog, which must still be showing
        // after the accept tap.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theStubPagesOpenWithTheirTitles() {
        // The detail screen chooses its page from the "id" extra. Here that extra is a row's
        // resource id, which must give the 开店必知 title.
        Intent detail = new Intent().putExtra("id", R.id.my_mustKnow_ll);
        assertEquals("开店必知", title(Robolectric.buildActivity(PJMyFragmentDetailsActivity.class, detail).setup().get()));
        assertEquals("客户管理", title(Robolectric.buildActivity(PJMyFragmentDetailsClientManagementActivity.class).setup().get()));
        PJMy_myprofile_activity profile = Robolectric.buildActivity(PJMy_myprofile_activity.class).setup().get();
        assertEquals("我的资料", title(profile));
        PJHelloActivity hello = Robolectric.buildActivity(PJHelloActivity.class).setup().get();
        // shownText searches the window's whole decor view; a non-null result means the greeting
        // is on screen.
        assertNotNull(ScreenDriver.shownText(hello.getWindow().getDecorView(), "你好"));
    }
}
