package com.melronix.yr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app: the backend stand-in in this process, the proxy setting pointed at it, then the
 * manifest's launcher screen; follows each screen the app starts and prints it (class and visible
 * texts) until the app waits for the user. Run it with {@code mvn -q test -Dtest=Start}; with
 * {@code -Dphone=... -Dpwd=...} those are stored first, as after an earlier login.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ScreenDriver.backend();
        // the phone's position: by 翠湖公园, Kunming
        ScreenDriver.playFix(25.0478, 102.7068);
        if (System.getProperty("phone") != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences("MobileRemoteMedical", Context.MODE_PRIVATE).edit()
                    .putBoolean("userIsFirstRun", false)
                    .putString("userMobile", System.getProperty("phone"))
                    .putString("pwd", System.getProperty("pwd", ""))
                    .commit();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        while (intent != null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            Activity screen = Robolectric.buildActivity(type, intent).setup().get();
            ScreenDriver.settle(300);
            StringBuilder texts = new StringBuilder();
            visibleTexts(screen.getWindow().getDecorView(), texts);
            System.out.println("== " + type.getName() + "\n  " + texts);
            intent = ScreenDriver.nextStarted(5000);
        }
        System.out.println("== waiting for the user");
    }

    private static void visibleTexts(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                visibleTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
