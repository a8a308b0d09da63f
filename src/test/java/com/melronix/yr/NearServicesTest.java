package com.melronix.yr;

import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;

import com.melronix.yr.fragment.HXPNearServices;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;

/** J91: the nearby services pager (orphan fragment), hosted with the support fragment manager its code asks for, fills from the home services the server lists near me. */
@RunWith(RobolectricTestRunner.class)
public class NearServicesTest {

    @Test
    public void theServicesPagerFillsFromTheHomeServices() {
        ScreenDriver.backend();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        HXPNearServices services = new HXPNearServices();
        services.setFm(host.getSupportFragmentManager());
        host.getFragmentManager().beginTransaction().add(android.R.id.content, services).commitNow();
        final ViewPager pager = (ViewPager) services.getView().findViewById(R.id.service_viewPager);
        ScreenDriver.waitUntil("the home services", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return pager.getAdapter() != null;
            }
        });
        assertEquals("全部", pager.getAdapter().getPageTitle(0));
    }
}
