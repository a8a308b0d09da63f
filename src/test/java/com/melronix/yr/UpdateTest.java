/*
 * Checks the update flow after login. Setting the installed package's versionCode to 0 makes this
 * build the older one, so an alert with the release text must appear. Accepting it must lead to an
 * ACTION_VIEW intent typed as an Android package, whose file is not empty. Left at its own
 * version, no alert appears within two seconds. Storage write permission is granted before each
 * test.
 */
package com.melronix.yr;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen offers a newer version with its text, downloads it and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void grantStorage() {
        // Granted up front, so no permission request stands between accepting the offer and the
        // download.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void anOlderBuildIsOfferedTheUpdateAndInstallsIt() {
        // Changed in the shadow package manager before login, so the version seen after login is
        // 0.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 0;
        ScreenDriver.logIn("13800000000", "abc123");
        ScreenDriver.waitUntil("the update offer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("修复已知问题，提升稳定性", shadowOf(offer).getMessage().toString());
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A one-element array, because the anonymous Callable can only use final locals; it keeps
        // the intent once seen.
        final Intent[] install = new Intent[1];
        ScreenDriver.waitUntil("the installer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll takes the next started activity off the queue, so other starts, such
                // as the main screen, are dropped until the view intent shows up.
                Intent started = shadowOf(app).getNextStartedActivity();
                if (started != null && Intent.ACTION_VIEW.equals(started.getAction())) {
                    install[0] = started;
                }
                return install[0] != null;
            }
        });
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        // A non-zero length shows that the package was actually written at the path the installer
        // is given.
        assertTrue(new File(install[0].getData().getPath()).length() > 0);
    }

    @Test
    public void theSameBuildIsOfferedNone() {
        ScreenDriver.logIn("13800000000", "abc123");
        // Two seconds for an offer to arrive; getLatestAlertDialog stays null only if no alert was
        // shown in this test.
        ScreenDriver.settle(2000);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }
}
