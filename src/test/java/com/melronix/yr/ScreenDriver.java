package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import org.robolectric.shadows.ShadowAlertDialog;
import android.widget.ListView;
import android.widget.EditText;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.melronix.yr.application.MyApplication;

import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.myfragment.storemanage.activity.BYHChooseShopTypeActivity;
import com.melronix.yr.bean.BYHShopTypeData;
import com.melronix.yr.fragment.BYHMeActivity;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.login.PJRegisterActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;
import org.robolectric.shadows.ShadowActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the start: runs the backend stand-in in this process with the proxy setting
 * pointed at it, and moves the app on (main looper, real time) until it has answered.
 */
public final class ScreenDriver {
    private static BackendServer backend;

    private ScreenDriver() {
    }

    public static synchronized BackendServer backend() {
        if (backend == null) {
            backend = BackendServer.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(backend.getPort()));
        }
        return backend;
    }

    /** Runs the main looper (real time) until the condition holds or the time is up; tells which. */
    private static boolean runUntil(Callable<Boolean> condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    return false;
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            return true;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the steps with the proxy setting pointed at a closed port, so every request fails, and puts it back after. */
    public static void offline(Runnable steps) {
        String proxyPort = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            steps.run();
        } finally {
            System.setProperty("http.proxyPort", proxyPort);
        }
    }

    /** Runs the main looper until the condition holds; fails after 15 s. */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        if (!runUntil(condition, 15000)) {
            fail("timed out waiting for " + what);
        }
    }

    /** Lets the app run for the given real time: answers arrive and the main looper runs them. */
    public static void settle(long millis) {
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return false;
            }
        }, millis);
    }

    /**
     * The next screen the app starts, or null when none is started within the time given (permission
     * requests, which Robolectric records as started intents without a screen, are passed over).
     */
    public static Intent nextStarted(long millis) {
        final Intent[] started = new Intent[1];
        runUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                if (intent != null && intent.getComponent() != null) {
                    started[0] = intent;
                }
                return started[0] != null;
            }
        }, millis);
        return started[0];
    }

    /** Waits for the app to start the given screen and brings it up with the intent the app sent. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = nextStarted(15000);
        if (intent == null) {
            fail("no screen started, expected " + type.getSimpleName());
        }
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Logs in from the app's login screen and returns the main screen it opens. */
    public static PJMainActivity logIn(String phone, String password) {
        backend();
        PJLoginActivity login = Robolectric.buildActivity(PJLoginActivity.class).setup().get();
        type(login, R.id.lagin_phone, phone);
        type(login, R.id.lagin_pwd, password);
        click(login, R.id.lagin_finish_bth);
        return next(PJMainActivity.class);
    }

    /** Registers a new phone from the app's register screen, with the SMS code the stand-in sent, and returns the main screen. */
    public static PJMainActivity register(String phone, String password) {
        PJRegisterActivity register = Robolectric.buildActivity(PJRegisterActivity.class).setup().get();
        type(register, R.id.register_phone, phone);
        click(register, R.id.register_send_verification_code);
        waitForToast("发送验证码成功");
        type(register, R.id.register_verification_code, backend().lastSmsCode(phone));
        type(register, R.id.register_pwd, password);
        click(register, R.id.register_finish);
        waitForToast("登陆成功");
        return next(PJMainActivity.class);
    }

    /** Draws a pattern on a gesture pad: one touch from dot to dot (dots 0-8, row by row). */
    public static void draw(View pad, String key) {
        float size = Math.min(pad.getWidth(), pad.getHeight());
        long time = SystemClock.uptimeMillis();
        for (int i = 0; i < key.length(); i++) {
            int dot = key.charAt(i) - '0';
            float x = (pad.getWidth() - size) / 2 + size / 3 * (dot % 3) + size / 6;
            float y = (pad.getHeight() - size) / 2 + size / 3 * (dot / 3) + size / 6;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            pad.dispatchTouchEvent(MotionEvent.obtain(time, time, action, x, y, 0));
            if (i == key.length() - 1) {
                pad.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
            }
        }
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks the view with that id that the user sees (pages of a pager may repeat ids). */
    public static void click(Activity activity, int id) {
        View view = shown(activity.getWindow().getDecorView(), id);
        if (view == null || !view.performClick()) {
            fail("nothing handles a click on " + activity.getResources().getResourceEntryName(id));
        }
    }

    private static View shown(View view, int id) {
        if (!view.isShown()) {
            return null;
        }
        if (view.getId() == id) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shown(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static void waitForToast(final String text) {
        waitUntil("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Taps the row of a list or grid that shows the given position. */
    public static void clickItem(AdapterView<?> list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
    }

    /** Sends one call as the app of the logged-in user does (with its c=): what another user did before a test. */
    public static JSONObject send(String method, String url, String body) {
        try {
            HttpURLConnection http = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?") + "c="
                    + MyApplication.getInstance().getResult()).openConnection();
            http.setRequestMethod(method);
            if (body != null) {
                http.setDoOutput(true);
                http.setRequestProperty("Content-Type", "application/json");
                OutputStream out = http.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            InputStream in = http.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                answer.write(buf, 0, n);
            }
            in.close();
            return JSON.parseObject(answer.toString("UTF-8"));
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Publishes a requirement as the logged-in user (as the Publish tab sends it) and returns its id. */
    public static String publish(String title, int type, int parentType) {
        return publish(title, type, parentType, "昆明市五华区", 25.040609, 102.712251);
    }

    /** Publishes a requirement at that address as the logged-in user and returns its id. */
    public static String publish(String title, int type, int parentType, String address, double lat, double lng) {
        JSONObject entity = new JSONObject(true);
        entity.put("title", title);
        entity.put("price", "50");
        entity.put("service_type_id", String.valueOf(type));
        entity.put("service_type_pid", String.valueOf(parentType));
        entity.put("abstracts", title + "，今天下午");
        entity.put("description", "无");
        entity.put("lat", lat);
        entity.put("lng", lng);
        entity.put("address", address);
        entity.put("pay_method_id", 1);
        entity.put("tasktime", "2030-01-10 09:00");
        JSONObject body = new JSONObject(true);
        body.put("currentEntity", entity);
        body.put("imagelist", new String[0]);
        JSONObject answer = send("POST", "http://203.0.113.10/mobile/oauth/require/createwithimage", body.toJSONString());
        assertEquals("000000", answer.getString("flag"));
        return answer.getJSONObject("data").getString("id");
    }

    /**
     * Registers a new user (a phone no test has used) from the app's register screen and returns the main screen;
     * an earlier login's toast is cleared first, and the main screen's second start (register and login both start it)
     * is passed over.
     */
    public static PJMainActivity newUser() {
        backend();
        ShadowToast.reset();
        PJMainActivity main = register("139" + String.format("%08d", new Random().nextInt(100000000)), "abc123");
        while (nextStarted(500) != null) {
            continue;
        }
        return main;
    }

    /** Clicks the shown view with this text: a row by its list's item click, else its nearest clickable holder. */
    public static void clickText(Activity activity, String text) {
        View view = shownText(activity.getWindow().getDecorView(), text);
        while (view != null && view.getParent() instanceof View) {
            if (view.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) view.getParent();
                int position = list.getPositionForView(view);
                list.performItemClick(view, position, list.getItemIdAtPosition(position));
                return;
            }
            if (view.isClickable()) {
                view.performClick();
                return;
            }
            view = (View) view.getParent();
        }
        fail("nothing shown to click with the text " + text);
    }

    public static View shownText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Waits until the activity shows a view with this text. */
    public static void waitForText(final Activity activity, final String text) {
        waitUntil("text " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shownText(activity.getWindow().getDecorView(), text) != null;
            }
        });
    }

    /** Waits until the dialog shown last is up and shows this text; returns it. */
    public static Dialog waitForDialog(final String text) {
        waitUntil("dialog " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog dialog = ShadowDialog.getLatestDialog();
                return dialog != null && dialog.isShowing() && shownText(dialog.getWindow().getDecorView(), text) != null;
            }
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Opens the main screen's 我的 tab and returns it once its profile has loaded. */
    public static BYHMeActivity meTab(PJMainActivity main) {
        click(main, R.id.liner_my);
        settle(1000);
        return (BYHMeActivity) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Waits until the view with that id shows the text. */
    public static void waitForText(final Activity activity, final int id, final String text) {
        waitUntil(text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        });
    }

    /** Plays the gallery: answers the screen's request for a picture with a picture file written here. */
    public static void pickPicture(Activity activity) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        File file = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "picture" + System.nanoTime() + ".png");
        Bitmap bitmap = Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** Opens the Me tab of the main screen, clicks one of its rows and returns the screen that the row starts. */
    public static <T extends Activity> T fromMe(PJMainActivity main, int row, Class<T> type) {
        click(main, R.id.liner_my);
        settle(500);
        click(main.getLocalActivityManager().getCurrentActivity(), row);
        return next(type);
    }

    /** The texts that the user sees in the view and the views below it, each in brackets. */
    public static String shownTexts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.isShown() && view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append(']');
        }
        for (int i = 0; view.isShown() && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            out.append(shownTexts(((ViewGroup) view).getChildAt(i)));
        }
        return out.toString();
    }

    /** The screen of the main screen's current tab, once the tab bar button with that id is clicked. */
    public static Activity tab(PJMainActivity main, int button) {
        click(main, button);
        settle(1000);
        return main.getLocalActivityManager().getCurrentActivity();
    }

    /** Clicks the view with that id in the pop-up the app showed last. */
    public static void clickInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.getContentView().findViewById(id).performClick()) {
            fail("no pop-up handles a click on " + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id));
        }
    }

    /** Drags a finger up the view from its lower part and lets go (a pull-up past the end of a list). */
    public static void pullUp(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.8f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y - step * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, y - 600, 0));
    }

    /** Drags a finger down the view from its upper part and lets go (a pull-down at the top of a list). */
    public static void pullDown(View view) {
        long time = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() * 0.1f;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            view.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 20, MotionEvent.ACTION_MOVE, x, y + step * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 220, MotionEvent.ACTION_UP, x, y + 600, 0));
    }

    /**
     * Ticks the first type of 组队游玩 (price 45) and, after tapping the second parent, the first type of
     * 组队运动 (no price: 29), then confirms.
     */
    public static void chooseTypes(final BYHChooseShopTypeActivity choose) {
        final ListView children = (ListView) choose.findViewById(R.id.listview_chooseShopType_child);
        tickFirst(children, "61", "45");
        ListView parents = (ListView) choose.findViewById(R.id.listview_chooseShopType_parent);
        parents.performItemClick(null, 1, 1);
        tickFirst(children, "60", "");
        click(choose, R.id.top_right_bt);
    }

    private static void tickFirst(final ListView children, final String pid, String price) {
        waitUntil("the types of " + pid, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return children.getAdapter() != null && children.getAdapter().getCount() > 0
                        && pid.equals(((BYHShopTypeData) children.getAdapter().getItem(0)).getPid());
            }
        });
        children.getAdapter().getView(0, null, children).findViewById(R.id.item_shoptype_checkbox).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(price);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(100);
    }

    /** Plays a fix of the device's network location (the app holding the location permission), as a phone gives one. */
    public static void playFix(double lat, double lng) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(lat);
        fix.setLongitude(lng);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(fix);
    }
}
