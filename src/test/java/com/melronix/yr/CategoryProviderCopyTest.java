package com.melronix.yr;

import android.support.v4.app.FragmentActivity;

import com.melronix.yr.activity.BYHShopDetailsActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.homefragment.classify.activity.ddFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** J92: the copy of the category provider list (orphan fragment, made by its newInstance) lists the city's shops of a category; a row opens J23. */
@RunWith(RobolectricTestRunner.class)
public class CategoryProviderCopyTest {

    @Test
    public void theCategorysShopsAreListedAndOneOpens() {
        ScreenDriver.logIn("13800000000", "abc123");
        MyApplication.getInstance().setCityCode("0871");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, ddFragment.newInstance("52")).commitNow();
        ScreenDriver.waitForText(host, "小蜜蜂家政");
        ScreenDriver.clickText(host, "小蜜蜂家政");
        ScreenDriver.next(BYHShopDetailsActivity.class);
    }
}
