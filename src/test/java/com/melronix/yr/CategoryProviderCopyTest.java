package com.melronix.yr;

import android.support.v4.app.FragmentActivity;

import com.melronix.yr.activity.BYHShopDetailsActivity;
import com.melronix.yr.homefragment.classify.activity.ddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The copy of the category provider list (orphan fragment, made by its newInstance) lists the shops of a category in the city of the fix; a row opens the provider's page. */
@RunWith(RobolectricTestRunner.class)
public class CategoryProviderCopyTest {

    @Test
    public void theCategorysShopsAreListedAndOneOpens() {
        ScreenDriver.playFix(25.0478, 102.7068);
        ScreenDriver.waitForText(ScreenDriver.tab(ScreenDriver.logIn("13800000000", "abc123"), R.id.liner_home), R.id.sy_regionname, "昆明市");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ddFragment.newInstance("52")).commitNow();
        ScreenDriver.waitForText(host, "小蜜蜂家政");
        ScreenDriver.clickText(host, "小蜜蜂家政");
        ScreenDriver.next(BYHShopDetailsActivity.class);
    }
}
