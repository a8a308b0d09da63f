package com.melronix.yr;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part: Robolectric's ActivityThread can't launch an activity inside another on SDK 35, so the
 * tabs of PJMainActivity (a TabActivity) would stay empty. This shadow runs each tab's activity
 * through Robolectric as Android's LocalActivityManager would: created and resumed when its tab is
 * chosen, the tab left paused, and its window handed to the TabHost. (With ShadowRealTabHost and
 * ShadowRealTabActivity, which let Android's own TabHost and TabActivity code run.)
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    private final Map<String, ActivityController<? extends Activity>> started =
            new HashMap<String, ActivityController<? extends Activity>>();
    private ActivityController<? extends Activity> current;

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = started.get(id);
        if (current != null && current != controller) {
            current.pause();
        }
        if (controller == null) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            controller = Robolectric.buildActivity(type, intent).create().start().postCreate(null).resume();
            started.put(id, controller);
        } else if (controller != current) {
            controller.resume();
        }
        current = controller;
        return controller.get().getWindow();
    }

    @Implementation
    protected Activity getCurrentActivity() {
        return current == null ? null : current.get();
    }

    @Implementation
    protected void dispatchResume() {
        if (current != null) {
            current.resume();
        }
    }

    @Implementation
    protected void dispatchPause(boolean finishing) {
        if (current != null) {
            current.pause();
        }
    }
}
