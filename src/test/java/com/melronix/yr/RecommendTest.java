package com.melronix.yr;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;

import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSettingActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSharedActivity;
import com.melronix.yr.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** J67: recommend the app from the settings; J68: the WeChat callback screen is declared, exported, and opens. */
@RunWith(RobolectricTestRunner.class)
public class RecommendTest {

    @Test
    public void theAppIsSharedToTheChosenPlatform() {
        ScreenDriver.click(ScreenDriver.meTab(ScreenDriver.logIn("13800000000", "abc123")), R.id.iv_me_setting);
        PJMyFragmentDetailsSettingActivity settings = ScreenDriver.next(PJMyFragmentDetailsSettingActivity.class);
        ScreenDriver.click(settings, R.id.tv_setting_shared);
        PJMyFragmentDetailsSharedActivity shared = ScreenDriver.next(PJMyFragmentDetailsSharedActivity.class);
        ScreenDriver.click(shared, R.id.ll_shared_wechat);
        ScreenDriver.waitForToast("WEIXIN 分享成功啦");
        ScreenDriver.click(shared, R.id.ll_shared_qq);
        ScreenDriver.waitForToast("QQ 分享成功啦");
    }

    @Test
    public void theWeChatCallbackIsExportedAndOpens() throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(
                new ComponentName("com.melronix.yr", "com.melronix.yr.wxapi.WXEntryActivity"), PackageManager.GET_META_DATA);
        assertTrue(info.exported);
        assertFalse(Robolectric.buildActivity(WXEntryActivity.class).setup().get().isFinishing());
    }
}
