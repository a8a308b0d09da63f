/*
 * Builds favourites through direct requests and checks where they show up. The favourites helper
 * registers a publisher with two requirements and a second user who favourites both of them and
 * one shop. The first test opens the collection screen from the My tab, finds the orders page and
 * the providers page, and opens one entry from each. The second test hosts two
 * collected-requirement fragments on plain activities and waits for both titles in each. It then
 * checks the failure toast offline for a fragment removed right after it was added.
 */
package com.melronix.yr;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.melronix.yr.activity.BYHShopDetailsActivity;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.BYHShopInfoData;
import com.melronix.yr.filedatafragment.WYMCollect;
import com.melronix.yr.filedatafragment.WYMCollectorderfragmnet;
import com.melronix.yr.filedatafragment.WYMCollectserverfragment;
import com.melronix.yr.filedatafragment.WYMProgressActivityFragment;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsMyCollectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My favourite orders and providers; the collected-requirement fragments (orphans, hosted by a plain screen). */
@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

    /** A new user publishes 帮忙搬家 and 周末家教; another new user favourites both and the demo shop 快跑跑腿, and is left logged in. */
    private static PJMainActivity favourites() {
        ScreenDriver.backend();
        ScreenDriver.register(MyPublishedTest.newPhone(), "abc123");
        // Saved before the second registration switches the current user. Each favourite request
        // names this id as the requirement's owner.
        String publisher = MyApplication.getInstance().getUserId_2();
        String[] ids = {MyPublishedTest.publish("帮忙搬家", 5102, 51), MyPublishedTest.publish("周末家教", 5501, 55)};
        PJMainActivity main = ScreenDriver.register(MyPublishedTest.newPhone(), "abc123");
        for (String id : ids) {
            ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requirefavorite/create", "{\"favorite_user_id\":\""
                    + MyApplication.getInstance().getUserId_2() + "\",\"require_user_id\":\"" + publisher + "\",\"require_id\":\"" + id + "\"}");
        }
        // Unlike the requirement favourites, this request names no user, so it depends on the
        // second user still being logged in.
        ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/shopfavorite/create", "{\"shop_id\":\"1\"}");
        return main;
    }

    @Test
    public void myFavouriteOrdersAndProvidersAreListedAndOpenTheirPages() {
        PJMyFragmentDetailsMyCollectActivity collected = ScreenDriver.fromMe(favourites(), R.id.rl_me_collected,
                PJMyFragmentDetailsMyCollectActivity.class);
        Fragment orders = MyPublishedTest.page(collected, WYMProgressActivityFragment.class, "帮忙搬家");
        assertTrue(ScreenDriver.shownTexts(orders.getView()).contains("[周末家教]"));
        HXPMissionDetailsActivity details = MyPublishedTest.open(orders, "周末家教");
        assertEquals("12", details.getIntent().getStringExtra("code"));

        ScreenDriver.click(collected, R.id.button_server_collect);
        BYHShopDetailsActivity shop = MyPublishedTest.open(MyPublishedTest.page(collected, WYMCollect.class, "快跑跑腿"), "快跑跑腿",
                BYHShopDetailsActivity.class);
        // The shop screen's serialized data extra must be the shop whose row was tapped.
        assertEquals("快跑跑腿", ((BYHShopInfoData) shop.getIntent().getSerializableExtra("data")).getName());
    }

    @Test
    public void theCollectedRequirementFragmentsListTheFavourites() {
        favourites();
        // The same wait runs for both fragment types, each on its own freshly built host. Both go
        // through the platform FragmentManager, not the support one.
        for (android.app.Fragment fragment : new android.app.Fragment[]{new WYMCollectorderfragmnet(), new WYMCollectserverfragment()}) {
            final Activity host = Robolectric.buildActivity(Activity.class).setup().get();
            host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
            ScreenDriver.waitUntil("favourites on " + fragment.getClass().getSimpleName(), new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    String texts = ScreenDriver.shownTexts(host.getWindow().getDecorView());
                    return texts.contains("[帮忙搬家]") && texts.contains("[周末家教]");
                }
            });
        }

        // offline, a load that fails after the fragment is gone still tells so
        ScreenDriver.offline(new Runnable() {
            @Override
            public void run() {
                Activity host = Robolectric.buildActivity(Activity.class).setup().get();
                android.app.Fragment fragment = new WYMCollectserverfragment();
                host.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
                // Removing the fragment at once leaves its load to finish after it is gone, and
                // the failure toast is still expected then.
                host.getFragmentManager().beginTransaction().remove(fragment).commitNow();
                ScreenDriver.waitForToast("数据获取失败！");
            }
        });
    }
}
