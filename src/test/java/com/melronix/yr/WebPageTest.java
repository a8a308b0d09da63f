/*
 * Every caller of the about screen must open it with its own title and URL, and the schedule URLs
 * carry the user id and the current month. shows() takes the next started screen each time and
 * reads the URL the shadow WebView was last asked to load. The banner page instead takes an
 * integer extra that selects its title and URL.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.melronix.yr.activity.BYHViewPagerActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.fragment.PJMyFragment;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsAboutActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSettingActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHOpenStoreActivity4NewVer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The web page screen, opened from each of its callers; the banner's web page (orphan). */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    @Test
    public void eachCallerOpensItsTitleAndPage() {
        // Id 1001 in the schedule URLs below belongs to the user logged in here.
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        ScreenDriver.click(PublishTest.publishTab(main), R.id.text_consumeprotcol);
        shows("用户协议", "http://www.agreement-host.example:3000/declaration/detials?id=1");

        Activity me = ScreenDriver.meTab(main);
        // The schedule URL carries the current month as yyyy-MM, so the expected value is built
        // the same way at run time.
        String month = new SimpleDateFormat("yyyy-MM").format(new Date());
        ScreenDriver.click(me, R.id.rl_me_orderSchedule);
        shows("订单日程", "http://www.app-host.example:3000/schedule?userid=1001&dateTime=" + month);
        ScreenDriver.click(me, R.id.rl_me_mustKnow);
        shows("开店必知", "http://www.app-host.example:3000/declaration");

        ScreenDriver.click(me, R.id.iv_me_setting);
        PJMyFragmentDetailsSettingActivity settings = ScreenDriver.next(PJMyFragmentDetailsSettingActivity.class);
        // Settings stays open after shows() consumes the page it started, so its next row can be
        // clicked directly.
        ScreenDriver.click(settings, R.id.tv_setting_clear_statement);
        shows("关于我们", "http://www.servicehub.example:3000/user/gywm");
        ScreenDriver.click(settings, R.id.tv_setting_clear_help);
        shows("帮助", "http://www.servicehub.example:3000/user/help");

        ScreenDriver.click(me, R.id.rl_me_shopManagement);
        BYHOpenStoreActivity4NewVer store = ScreenDriver.next(BYHOpenStoreActivity4NewVer.class);
        ScreenDriver.click(store, R.id.tv_openstore_agreement_openshop);
        shows("开店保障协议", "http://www.shop.example:3000/declaration/detials?id=2");

        // PJMyFragment is built on its own as an activity, and its schedule row uses a different
        // host from the me tab's.
        PJMyFragment orphanMe = Robolectric.buildActivity(PJMyFragment.class).setup().get();
        ScreenDriver.click(orphanMe, R.id.rl_myfragment_schedule_orders);
        shows("订单日程", "http://www.shop-host.example:3000/schedule?userid=1001&dateTime=" + month);
    }

    @Test
    public void bannerPageShowsItsTitleAndPage() {
        // Index 3 selects which banner page opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYHViewPagerActivity.class).putExtra("webviewurl", 3);
        BYHViewPagerActivity page = Robolectric.buildActivity(BYHViewPagerActivity.class, intent).setup().get();
        assertEquals("快递配送流程", ((TextView) page.findViewById(R.id.top_center)).getText().toString());
        assertEquals("http://www.service-site.example:3000/declaration/detials?id=5",
                shadowOf((WebView) page.findViewById(R.id.viewpager_webview)).getLastLoadedUrl());
    }

    /**
     * Each call consumes one started screen, so the clicks and calls must come in the same order.
     */
    private static void shows(String title, String url) {
        PJMyFragmentDetailsAboutActivity page = ScreenDriver.next(PJMyFragmentDetailsAboutActivity.class);
        assertEquals(title, ((TextView) page.findViewById(R.id.top_center)).getText().toString());
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.about_webview)).getLastLoadedUrl());
    }
}
