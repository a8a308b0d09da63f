/*
 * Robolectric test of the 我的 tab for a newly registered user: the nickname is read, then two rows
 * are clicked and the started intent's target class is checked.
 */
package com.melronix.yr;

import android.widget.TextView;

import com.melronix.yr.fragment.BYHMeActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsWalletActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** The 我的 tab shows my profile; its rows open their screens, or the login when I am logged out. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    @Test
    public void showsMyProfileAndOpensMyRows() {
        ScreenDriver.backend();
        final BYHMeActivity me = (BYHMeActivity) ScreenDriver.tab(ScreenDriver.register("13900000471", "abc123"), R.id.liner_my);
        // The expected nickname ends in 0471, the last four digits of the phone registered above.
        assertEquals("昵称:用户0471", ((TextView) me.findViewById(R.id.tv_me_nickName)).getText().toString());
        ScreenDriver.click(me, R.id.rl_me_shopManagement);
        // The started intent is checked by class name only; the screen itself is never built.
        assertEquals(BYHOpenStoreActivity4NewVer.class.getName(), ScreenDriver.nextStarted(5000).getComponent().getClassName());
        ScreenDriver.click(me, R.id.rl_me_wallet);
        assertEquals(PJMyFragmentDetailsWalletActivity.class.getName(), ScreenDriver.nextStarted(1000).getComponent().getClassName());
    }
}
