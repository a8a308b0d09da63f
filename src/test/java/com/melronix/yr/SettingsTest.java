/*
 * Covers the settings screen reached from the me tab, in two tests. The first clicks each settings
 * row in turn. The update and network rows must each toast, and clearing the cache must empty an
 * ACache entry put there beforehand. Three rows must each start a given screen, with the feedback
 * row passing id "514". The share row leads to the share screen, whose WeChat cell must log a
 * ShareAction line with the app's title and link. The second test logs out and checks the state
 * that logging out clears. It then checks that the me tab's guarded rows each start the login
 * screen, with no other screen started afterwards.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.chat.EMClient;
import com.melronix.yr.activity.HXPChatActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.filedatafragment.activity.ZHBPayInformationaActivity;
import com.melronix.yr.login.PJForgetLoginPasswordActivity;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSettingActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSharedActivity;
import com.melronix.yr.utils.ACache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The settings screen, reached from the me tab, and logging out there; recommending the app from it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    public void eachSettingDoesItsPart() {
        Activity me = ScreenDriver.meTab(ScreenDriver.logIn("13800000000", "abc123"));
        ScreenDriver.click(me, R.id.iv_me_setting);
        PJMyFragmentDetailsSettingActivity settings = ScreenDriver.next(PJMyFragmentDetailsSettingActivity.class);
        ScreenDriver.click(settings, R.id.tv_setting_checkUpdate);
        ScreenDriver.waitForToast("您已经是最新版本！");
        ScreenDriver.click(settings, R.id.tv_setting_checkNetwork);
        ScreenDriver.waitForToast("您的网络状况良好！");
        // A value is stored first so that clearing the cache has something to remove. The
        // assertion afterwards reads null only if clearing worked.
        ACache.getInstance(RuntimeEnvironment.getApplication()).put("name", "旧昵称");
        ScreenDriver.click(settings, R.id.tv_setting_clear_chache);
        ScreenDriver.waitForToast("缓存清除完成！");
        assertNull(ACache.getInstance(RuntimeEnvironment.getApplication()).getAsString("name"));
        // rows and screens are parallel: clicking rows[i] must start an intent for screens[i].
        int[] rows = {R.id.tv_setting_change_login_password, R.id.tv_setting_change_alipay_number,
                R.id.tv_setting_clear_feedback};
        Class<?>[] screens = {PJForgetLoginPasswordActivity.class, ZHBPayInformationaActivity.class,
                HXPChatActivity.class};
        for (int i = 0; i < rows.length; i++) {
            ScreenDriver.click(settings, rows[i]);
            Intent started = ScreenDriver.nextStarted(2000);
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the feedback row is checked for an extra. It must pass the id "514" to the chat
            // screen.
            if (rows[i] == R.id.tv_setting_clear_feedback) {
                assertEquals("514", started.getStringExtra("id"));
            }
        }
        // Recommending the app: 推荐给好友, then the WeChat cell
        ScreenDriver.click(settings, R.id.tv_setting_shared);
        ScreenDriver.click(ScreenDriver.next(PJMyFragmentDetailsSharedActivity.class), R.id.ll_shared_wechat);
        ScreenDriver.waitForToast("WEIXIN 分享成功啦");
        // Reads the first ShareAction log line. It is passed to assertTrue as the failure message,
        // so a mismatch shows what was logged.
        String shared = ShadowLog.getLogsForTag("ShareAction").get(0).msg;
        // The trailing comma after each value makes the check fail if the title or link runs on
        // past the expected text.
        assertTrue(shared, shared.contains("title=99用人,") && shared.contains("url=http://www.servicehub.example:3000/user/download,"));
    }

    @Test
    public void afterLoggingOutTheMeTabLeadsToTheLoginScreen() {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        ScreenDriver.click(ScreenDriver.meTab(main), R.id.iv_me_setting);
        PJMyFragmentDetailsSettingActivity settings = ScreenDriver.next(PJMyFragmentDetailsSettingActivity.class);
        ScreenDriver.click(settings, R.id.bt_myfragment_details_setting_linearlayout_exitlogin);
        assertTrue(settings.isFinishing());
        // The default is true, so a missing "online" key fails just as a stored true would.
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE)
                .getBoolean("online", true));
        assertNull(EMClient.getInstance().getCurrentUser());
        Activity me = ScreenDriver.meTab(main);
        // Each of the three rows must start the login screen once the user is logged out.
        for (int row : new int[]{R.id.rl_activity_me_changeInfo, R.id.civ_me_icon, R.id.rl_me_shopManagement}) {
            ScreenDriver.click(me, row);
            assertEquals(PJLoginActivity.class.getName(), ScreenDriver.nextStarted(2000).getComponent().getClassName());
        }
        // After the loop, no further intent may be started. So no click started a second screen
        // besides the login screen.
        assertNull(ScreenDriver.nextStarted(3000));
    }
}
