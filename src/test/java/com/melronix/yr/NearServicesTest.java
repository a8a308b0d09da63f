package com.melronix.yr;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.melronix.yr.fragment.HXPNearServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

/** The nearby services pager (orphan fragment), hosted with the support fragment manager its code asks for, fills from the home services the server lists near me. */
@RunWith(RobolectricTestRunner.class)
public class NearServicesTest {

    @Test
    public void theServicesPagerFillsFromTheHomeServices() {
        ScreenDriver.backend();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HXPNearServices services = new HXPNearServices();
        services.setFm(host.getSupportFragmentManager());
        host.getFragmentManager().beginTransaction().add(android.R.id.content, services).commitNow();
        final View page = services.getView();
        ScreenDriver.waitUntil("a shop of the home services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ScreenDriver.shownTexts(page).contains("[小蜜蜂家政]");
            }
        });
    }
}
