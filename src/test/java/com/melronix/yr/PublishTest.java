/*
 * Drives the 发布 tab's requirement form from start to finish. fillForm types the text fields and
 * answers the map picker with the result of tapping its first nearby row. showTag and pickCategory
 * walk the category picker's server list and tag popup and feed its result back into the form.
 * openFromHomeList finds a published title on the home list and opens its details. The tests cover
 * the login prompt after logging out, forms refused for a missing title or category, tags that
 * fail to load offline, photo upload with online payment, and removing a photo.
 */
package com.melronix.yr;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.activity.BYHChooseLocationActivity;
import com.melronix.yr.activity.HXPHomeFragment;
import com.melronix.yr.activity.HXPMissionDetailsActivity;
import com.melronix.yr.activity.PJClassificationActivity;
import com.melronix.yr.activity.PJMainActivity;
import com.melronix.yr.bean.BYHSy_xuqiuliebiao_data;
import com.melronix.yr.fragment.HXPPublishFragment;
import com.melronix.yr.login.PJLoginActivity;
import com.melronix.yr.myfragment.activity.PJMyFragemntDetailsMyPublishActivity;
import com.melronix.yr.myfragment.activity.PJMyFragmentDetailsSettingActivity;
import com.melronix.yr.pay.PJPayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Publish a requirement from the 发布 tab, with the category picker for its category. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

    @Test
    public void loggedOutPublishAsksToLogIn() {
        // The publish tab is visited once while logged in, so the tap after logging out reaches a
        // tab that already exists.
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        publishTab(main);
        PJMyFragmentDetailsSettingActivity settings = ScreenDriver.fromMe(main, R.id.iv_me_setting, PJMyFragmentDetailsSettingActivity.class);
        ScreenDriver.click(settings, R.id.bt_myfragment_details_setting_linearlayout_exitlogin);
        ScreenDriver.click(publishTab(main), R.id.fb_qrfb);
        // Pressing the prompt's positive button must lead to the login screen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ScreenDriver.next(PJLoginActivity.class);
    }

    @Test
    public void publishedInPersonItShowsInTheListAndItsDetails() {
        HXPPublishFragment publish = publishTab(ScreenDriver.logIn("13800000000", "abc123"));
        // Publishing an empty form is refused first for the missing title, before anything is
        // filled in.
        ScreenDriver.click(publish, R.id.fb_qrfb);
        ScreenDriver.waitForToast("请输入任务标题！");
        fillForm(publish, "帮忙搬书架");
        // Row 2 with the tag 摄影 must give service type 5702 under parent 57 in the picker's
        // result, and the form's category label must then show the tag name.
        Intent category = pickCategory(publish, 2, "摄影");
        assertEquals("5702", category.getStringExtra("service_type_id"));
        assertEquals("57", category.getStringExtra("service_type_pid"));
        assertEquals("摄影", ((TextView) publish.findViewById(R.id.fb_qxzfl)).getText().toString());
        ScreenDriver.click(publish, R.id.fb_dmzf);
        ScreenDriver.click(publish, R.id.fb_qrfb);

        // Publishing is expected to open a new main screen, which the rest of the test navigates
        // from.
        PJMainActivity main = ScreenDriver.next(PJMainActivity.class);
        HXPMissionDetailsActivity details = openFromHomeList(main, "帮忙搬书架");
        assertEquals("帮忙搬书架", text(details, R.id.text_tasktitle));
        // The reward label is built from the price of 45 typed in fillForm.
        assertEquals("酬金45元", text(details, R.id.text_taskpayfor));
        // 地点前是逆地理编码给出的城市名
        assertEquals("昆明市翠湖南路67号翠湖公园", text(details, R.id.text_taskadress));
        // The same requirement must also appear under 我的 → 我的发布, and that list is waited for
        // because it fills in after the screen opens.
        final PJMyFragemntDetailsMyPublishActivity mine = ScreenDriver.fromMe(main, R.id.rl_me_published, PJMyFragemntDetailsMyPublishActivity.class);
        ScreenDriver.waitUntil("my published requirement", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(mine.getWindow().getDecorView(), "帮忙搬书架") != null;
            }
        });
    }

    @Test
    public void publishingWithNoCategoryIsRefused() {
        HXPPublishFragment publish = publishTab(ScreenDriver.logIn("13800000000", "abc123"));
        // The form is complete except for its category, so the refusal below can only be about the
        // category.
        fillForm(publish, "没有分类的需求");
        ScreenDriver.click(publish, R.id.fb_dmzf);
        ScreenDriver.click(publish, R.id.fb_qrfb);
        ScreenDriver.waitForToast("请选择任务分类！");
        // The refusal must not start any screen within 1000 ms.
        assertNull(ScreenDriver.nextStarted(1000));
    }

    @Test
    public void aCategoryWhoseTagsFailToLoadOffersNoneOfTheRowBefore() {
        // Row 0's tags, including 唱歌, are showing in the popup before the offline tap.
        PJClassificationActivity classify = showTag(publishTab(ScreenDriver.logIn("13800000000", "abc123")), 0, "唱歌");
        final ListView list = (ListView) classify.findViewById(R.id.lv_classificaton_listview);
        // The tag group is captured before the popup is dismissed, so the same view can still be
        // checked after the offline row tap.
        ViewGroup tags = tagGroup();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
        ScreenDriver.offline(new Runnable() {
            @Override
            public void run() {
                // getView builds a fresh row view for the click, and position and id are both 1.
                // With the network off, row 1's tags cannot load.
                list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
                ScreenDriver.settle(1000);
            }
        });
        // The captured group must no longer hold row 0's tag, rather than keep offering the
        // earlier row's tags.
        assertNull(withText(tags, "唱歌"));
    }

    @Test
    public void photosReachTheStandInAndComeBackInTheDetails() throws Exception {
        PJMainActivity main = ScreenDriver.logIn("13800000000", "abc123");
        HXPPublishFragment publish = publishTab(main);
        fillForm(publish, "拍几张照片");
        pickCategory(publish, 0, "唱歌");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Each round taps add-photo, picks the dialog's camera_phone option, checks that a
        // GET_CONTENT intent was started, and then hands a picture straight to the fragment.
        for (int i = 0; i < 2; i++) {
            ScreenDriver.click(publish, R.id.publish_addPhoto);
            ShadowDialog.getLatestDialog().findViewById(R.id.camera_phone).performClick();
            Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
            // The result goes directly to the fragment's onActivityResult with request code
            // 0xFF01, skipping the started intent.
            publish.onActivityResult(0xFF01, Activity.RESULT_OK, new Intent().setData(picture(i)));
        }
        // Each delivered picture adds one child to the photo row, so two rounds give two children.
        assertEquals(2, ((ViewGroup) publish.findViewById(R.id.publish_addPhoto_ll)).getChildCount());
        ScreenDriver.click(publish, R.id.tv_oline_pay);
        ScreenDriver.click(publish, R.id.fb_qrfb);
        // With online payment chosen, publishing starts the pay screen, and the test waits up to
        // 15000 ms for it. The price extra must be "45" and bean_type "1".
        Intent pay = ScreenDriver.nextStarted(15000);
        assertEquals(PJPayActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("45", pay.getStringExtra("price"));
        assertEquals("1", pay.getStringExtra("bean_type"));

        HXPMissionDetailsActivity details = openFromHomeList(main, "拍几张照片");
        // The cover path comes from the "data" extra that the home list passed to the details
        // screen.
        String cover = ((BYHSy_xuqiuliebiao_data) details.getIntent().getSerializableExtra("data")).getImagepath();
        assertTrue(cover, cover.startsWith("http://203.0.113.10/img/require/"));
        // 应用把照片缩到 80 像素宽再上传
        BufferedImage uploaded = ImageIO.read(new URL(cover));
        assertEquals(80, uploaded.getWidth());
        final ImageView image = (ImageView) details.findViewById(R.id.img_task);
        ScreenDriver.waitUntil("the cover from the stand-in", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only a drawable whose class is named PicassoDrawable counts, so any other
                // drawable left in the view keeps the wait going.
                return image.getDrawable() != null && image.getDrawable().getClass().getSimpleName().equals("PicassoDrawable");
            }
        });
    }

    @Test
    public void tappingAnEarlierPhotoRemovesThatPhoto() throws Exception {
        HXPPublishFragment publish = publishTab(ScreenDriver.logIn("13800000000", "abc123"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int i = 0; i < 2; i++) {
            // The pictures are delivered without the add-photo dialog, since only their removal is
            // under test.
            publish.onActivityResult(0xFF01, Activity.RESULT_OK, new Intent().setData(picture(i)));
        }
        ViewGroup photos = (ViewGroup) publish.findViewById(R.id.publish_addPhoto_ll);
        // The second photo's view is kept, so the test can show that the same view object moves to
        // index 0 after the first is removed.
        View second = photos.getChildAt(1);
        photos.getChildAt(0).performClick();
        assertEquals(1, photos.getChildCount());
        assertSame(second, photos.getChildAt(0));
    }

    static HXPPublishFragment publishTab(PJMainActivity main) {
        // The pause after the tab tap lets the tab's activity become current before it is read.
        ScreenDriver.click(main, R.id.liner_publish);
        ScreenDriver.settle(500);
        // The cast needs the publish tab to be the current activity in the main screen's
        // LocalActivityManager.
        return (HXPPublishFragment) main.getLocalActivityManager().getCurrentActivity();
    }

    /** Title, content, the address the map hands back (its first nearby row, from a fix by 翠湖公园), the time from the picker and the price. */
    private static void fillForm(HXPPublishFragment publish, String title) {
        ScreenDriver.type(publish, R.id.fb_title, title);
        ScreenDriver.type(publish, R.id.publish_missionContent, title + "，周六上午");
        ScreenDriver.type(publish, R.id.fb_remark, "自带工具");
        ScreenDriver.click(publish, R.id.publish_missaddress_ll);
        // The map screen is only captured as an intent, and MapTest.tapNearbyRow builds it and
        // taps its first nearby row.
        Intent map = ScreenDriver.nextStarted(5000);
        assertEquals(BYHChooseLocationActivity.class.getName(), map.getComponent().getClassName());
        ScreenDriver.playFix(25.0478, 102.7068);
        BYHChooseLocationActivity picker = MapTest.tapNearbyRow(map, 0);
        // The picker's result code and intent are handed back to the form as the answer to the
        // captured map intent.
        shadowOf(publish).receiveResult(map, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        ScreenDriver.click(publish, R.id.publish_chooseTime_ll);
        // Submits the time picker as it opens, without changing the time.
        ScreenDriver.click(publish, R.id.pickerview_btn_submit);
        ScreenDriver.type(publish, R.id.edit_paynum, "45");
    }

    /** The category picker from the form, with the row at that position of the server's list tapped and the tag shown. */
    static PJClassificationActivity showTag(HXPPublishFragment publish, int row, final String tag) {
        ScreenDriver.click(publish, R.id.publish_chooseType_ll);
        PJClassificationActivity classify = ScreenDriver.next(PJClassificationActivity.class);
        final ListView list = (ListView) classify.findViewById(R.id.lv_classificaton_listview);
        ScreenDriver.waitUntil("the categories", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The row tap waits until the server's category list has exactly 10 entries.
                return list.getAdapter().getCount() == 10;
            }
        });
        // getView builds a fresh view for that row so the click has one, and the position doubles
        // as the id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        ScreenDriver.waitUntil("the tag " + tag, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // tagGroup is looked up again on every check, so a newer popup is picked up.
                return withText(tagGroup(), tag) != null;
            }
        });
        return classify;
    }

    /** The tags in the category picker's popup. */
    private static ViewGroup tagGroup() {
        // The tags live in the application's most recent popup window, not in the picker's own
        // layout.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.tag_group);
    }

    /** The category picker from the form: the row at that position of the server's list, then the tag; returns the screen's result. */
    static Intent pickCategory(HXPPublishFragment publish, int row, String tag) {
        PJClassificationActivity classify = showTag(publish, row, tag);
        // Tapping the tag must finish the picker, and its result code and intent are passed to the
        // form with request code 9.
        withText(tagGroup(), tag).performClick();
        assertTrue(classify.isFinishing());
        Intent result = shadowOf(classify).getResultIntent();
        publish.onActivityResult(9, shadowOf(classify).getResultCode(), result);
        return result;
    }

    /** The home tab of this main screen, the row with that title, and the order details screen it opens. */
    static HXPMissionDetailsActivity openFromHomeList(PJMainActivity main, final String title) {
        ScreenDriver.click(main, R.id.liner_home);
        // The pause lets the home tab become current before it is cast.
        ScreenDriver.settle(1500);
        final HXPHomeFragment home = (HXPHomeFragment) main.getLocalActivityManager().getCurrentActivity();
        ScreenDriver.waitUntil("the row " + title, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return withText(home.getWindow().getDecorView(), title) != null;
            }
        });
        View row = withText(home.getWindow().getDecorView(), title);
        // Walks up from the matching TextView to the view that sits directly inside the
        // RecyclerView, which is the item view that is clicked.
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        return ScreenDriver.next(HXPMissionDetailsActivity.class);
    }

    private static Uri picture(int i) throws Exception {
        // The width 320 + i makes the two pictures differ, at 320 and 321 by 240 pixels, each with
        // a filled 100 by 100 square in the top-left corner.
        BufferedImage image = new BufferedImage(320 + i, 240, BufferedImage.TYPE_INT_RGB);
        image.getGraphics().fillRect(0, 0, 100, 100);
        // Each index writes its own file, gallery0.jpg or gallery1.jpg, in the cache directory.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gallery" + i + ".jpg");
        ImageIO.write(image, "jpg", file);
        return Uri.fromFile(file);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth first and returns the first TextView whose text equals the given string, or
     * null when none does; a null view also gives null.
     */
    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
