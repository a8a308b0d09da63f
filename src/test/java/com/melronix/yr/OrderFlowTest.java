/*
 * Robolectric tests that carry orders between a publisher and the executor they choose, driving
 * both users' screens. The steps under test go through the screens, while the other steps are
 * posted straight to the backend with ScreenDriver.send, and the results are read back from the
 * same endpoints. The helpers depend on whichever user is logged in, since MyApplication holds
 * that user's id, so each register or logIn changes which orders the later calls see. Gallery sits
 * at the media store authority so the image picker lists only the pictures the test writes.
 */
package com.melronix.yr;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.melronix.yr.application.MyApplication;
import com.melronix.yr.bean.HXPapplicantionData;
import com.melronix.yr.bean.HXPresumData;
import com.melronix.yr.bean.hxpOrderRequireCollection;
import com.melronix.yr.filedatafragment.activity.WYMEvaluategeneral;
import com.melronix.yr.fragment.PJMessageFragmentCopy;
import com.melronix.yr.resume.HXPApplicationResumeList;
import com.melronix.yr.resume.HXPAppraisal_order;
import com.melronix.yr.resume.HXPChectMaterial;
import com.melronix.yr.resume.HXPPersonal_resume;
import com.melronix.yr.resume.HXPUpload_Material;
import com.melronix.yr.resume.WYMApplied;
import com.melronix.yr.resume.WYMPublish;
import com.melronix.yr.thirdlibrary.imgsel.ImgSelActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One order between a publisher and the executor they chose, run through both users' screens. */
@RunWith(RobolectricTestRunner.class)
public class OrderFlowTest {
    /**
     * Base of every endpoint the tests call directly; each send call appends a path to it.
     */
    private static final String H = "http://203.0.113.10/mobile/oauth/";

    /** The device's gallery: the pictures the test wrote, as the media store lists them. */
    public static class Gallery extends ContentProvider {
        /**
         * A single cursor whose only column is the file path, shared by every query whatever
         * projection, selection or sort is asked for.
         */
        static final MatrixCursor PICTURES = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});

        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return PICTURES;
        }

        @Override
        public String getType(Uri uri) {
            // The picker only reads and scans, so type, insert, delete and update answer with null
            // or zero, meaning nothing found or changed.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }

        /** The media scan that Android asks for when a camera is handed a file to write: the file stays where it is. */
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            // Hands back the Uri of the file path passed as arg under EXTRA_STREAM, without moving
            // or copying the file.
            Bundle scanned = new Bundle();
            scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return scanned;
        }
    }

    @Before
    public void setUp() {
        ScreenDriver.backend();
    }

    /** A publishes, B signs up, A chooses B, as the stand-in took them; returns their user ids. */
    private static String[] chooseExecutor(String a, String b, String title) {
        // register leaves that user logged in, so getUserId_2 must be read straight after it to
        // get that user's id.
        ScreenDriver.register(a, "abc123");
        String publisher = MyApplication.getInstance().getUserId_2();
        String requireId = ScreenDriver.publish(title, 5101, 51);
        ScreenDriver.register(b, "abc123");
        String executor = MyApplication.getInstance().getUserId_2();
        // The sign-up is posted while b is logged in and carries the requirement, its publisher
        // and the applicant's ids.
        ScreenDriver.send("POST", H + "requireapplicant/create", "{\"require_id\":\"" + requireId
                + "\",\"require_user_id\":\"" + publisher + "\",\"applicant_id\":\"" + executor + "\"}");
        // Logs back in as a before submitting the choice, so the caller is left logged in as the
        // publisher; index 0 of the result is the publisher and index 1 is the executor.
        ScreenDriver.logIn(a, "abc123");
        ScreenDriver.send("POST", H + "requireorder/submit", "{\"require_id\":\"" + requireId
                + "\",\"executor_id\":\"" + executor + "\",\"remark\":\"通过申请\"}");
        return new String[]{publisher, executor};
    }

    /** The Message tab of a user who logs in, with the screens started on the way passed over. */
    private static PJMessageFragmentCopy messageTab(String phone) {
        PJMessageFragmentCopy tab = MessageTabTest.messageTab(ScreenDriver.logIn(phone, "abc123"));
        // Drops the intents queued during login so that a later ScreenDriver.next sees only
        // screens started from the tab.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        return tab;
    }

    /** The publisher's order process, opened from the Message tab's "published" list. */
    private static WYMApplied publishedOrder(String phone, String title) {
        PJMessageFragmentCopy tab = messageTab(phone);
        // The right-hand radio button switches the tab to the published list, and the title must
        // show before its row is tapped.
        tab.findViewById(R.id.rb_message_radiobutton_right).performClick();
        ScreenDriver.waitForText(tab, title);
        ScreenDriver.click(tab, R.id.linear_mypublish_item);
        return ScreenDriver.next(WYMApplied.class);
    }

    /** The order of the logged-in user as the Message tab's lists give it (side: publisher or executor). */
    private static JSONObject myOrder(String side) {
        // Asks for orders of every status (-1), first page of 5, and takes item 0; each test's
        // users have a single order, and an empty list makes getJSONObject(0) throw.
        return ScreenDriver.send("GET", H + "requireorder/" + side + "/" + MyApplication.getInstance().getUserId_2()
                + "/order?status=-1&start=0&size=5", null).getJSONObject("data").getJSONArray("items").getJSONObject(0);
    }

    private static int status(JSONObject order) {
        // The tests expect 1 once proof is uploaded and 2 once the publisher approves it.
        return order.getJSONObject("userObject").getIntValue("statusCode");
    }

    @Test
    public void executorUploadsProofFromTheOrderProcess() throws Exception {
        // Only the executor's side is used here, so the returned ids are not kept.
        chooseExecutor("13800200001", "13800200002", "搬家帮手");
        PJMessageFragmentCopy tab = messageTab("13800200002");
        ScreenDriver.waitForText(tab, "搬家帮手");
        ScreenDriver.click(tab, R.id.linear_appplicationitem);
        WYMPublish process = ScreenDriver.next(WYMPublish.class);
        ScreenDriver.waitForText(process, "执行中");

        ScreenDriver.click(process, R.id.button_execution_up);
        HXPUpload_Material upload = ScreenDriver.next(HXPUpload_Material.class);
        // Writes two 40x30 PNGs into the cache dir and lists each path, so the gallery offers two
        // pictures.
        for (int i = 0; i < 2; i++) {
            File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof" + i + ".png");
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", picture);
            Gallery.PICTURES.addRow(new Object[]{picture.getPath()});
        }
        // Registered after the rows are added, under MediaStore.AUTHORITY, so the picker's media
        // queries reach this provider.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // Granted before the picker opens, since it needs storage access to list pictures and
        // camera access for its capture cell.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        ScreenDriver.click(upload, R.id.nine_picture_image);
        // The pick intent is kept because the upload screen's result arrives with it below.
        Intent pick = ScreenDriver.nextStarted(3000);
        ActivityController<ImgSelActivity> controller = Robolectric.buildActivity(ImgSelActivity.class, pick).setup();
        GridView pictures = (GridView) controller.get().findViewById(R.id.imgsel_grid);
        // Grid position 0 starts the camera, as the click further down shows, so position 1 is the
        // first gallery picture.
        ScreenDriver.clickItem(pictures, 1);
        // the second is a photo, and the picker is made anew while the camera is in front
        ComponentName cameraApp = new ComponentName("com.example.camera", "com.example.camera.Capture");
        // A capture filter with CATEGORY_DEFAULT on a registered activity lets an implicit
        // ACTION_IMAGE_CAPTURE intent resolve, so the picker finds a camera to start.
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(cameraApp);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(cameraApp, capture);
        ScreenDriver.clickItem(pictures, 0);
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;
        // recreate destroys the picker and builds a new one, and the camera's result goes to that
        // new instance.
        ImgSelActivity picker = controller.recreate().get();
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Writes a JPEG to the EXTRA_OUTPUT path the picker gave the camera, as a camera would.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", new File(photo.getPath()));
        shadowOf(picker).receiveResult(camera, Activity.RESULT_OK, null);
        // Two results means the gallery picture chosen before recreation was kept along with the
        // photo.
        assertEquals(2, shadowOf(picker).getResultIntent().getStringArrayListExtra("result").size());
        // Passes the picker's result code and data on to the upload screen, paired with the intent
        // that started the picker.
        shadowOf(upload).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        ScreenDriver.type(upload, R.id.edit_uploadmessage, "已搬完，见照片");
        // offline, the upload ends and says it failed
        ScreenDriver.offline(new Runnable() {
            @Override
            public void run() {
                ScreenDriver.click(upload, R.id.btn_ensure_upload_material);
                ScreenDriver.waitForToast("上传失败");
            }
        });
        ScreenDriver.click(upload, R.id.btn_ensure_upload_material);
        ScreenDriver.waitForToast("上传成功");
        assertEquals(1, status(myOrder("executor")));
    }

    @Test
    @Config(qualifiers = "h1600dp")
    public void publisherApprovesTheProofOnceThenRatesTheExecutor() {
        String executor = chooseExecutor("13800200003", "13800200004", "代取快递")[1];
        WYMApplied follow = publishedOrder("13800200003", "代取快递");
        ScreenDriver.waitForText(follow, "执行中");
        // With CALL_PHONE granted the call button starts a dial straight to the executor's number,
        // which the tel: Uri checks.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ScreenDriver.click(follow, R.id.relative_call);
        assertEquals("tel:13800200004", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData().toString());
        ScreenDriver.click(follow, R.id.button_isok);
        ScreenDriver.waitForToast("催单成功");

        // The executor submits completion through the endpoint, with a remark and no images, using
        // the order id from requireOrderEntity.
        ScreenDriver.logIn("13800200004", "abc123");
        int orderId = myOrder("executor").getJSONObject("requireOrderEntity").getIntValue("id");
        ScreenDriver.send("POST", H + "requireorder/" + orderId + "/taskcomplete",
                "{\"currentEntity\":{\"remark\":\"快递已放门口\"},\"imagelist\":[]}");
        // publishedOrder logs the publisher back in and opens a new screen, so it shows the state
        // after completion.
        follow = publishedOrder("13800200003", "代取快递");
        ScreenDriver.waitForText(follow, "已提交完成凭证");
        ScreenDriver.click(follow, R.id.button_pendingr);
        HXPChectMaterial proof = ScreenDriver.next(HXPChectMaterial.class);
        ScreenDriver.waitForText(proof, "快递已放门口");
        ScreenDriver.click(proof, R.id.btn_order_commplete);
        ScreenDriver.waitForToast("您已审核确认订单通过");
        // A second approval must be refused with its own toast, and the status stays 2.
        ScreenDriver.click(proof, R.id.btn_order_commplete);
        ScreenDriver.waitForToast("已经审核确认订单通过，不能重复操作");
        assertEquals(2, status(myOrder("publisher")));

        follow = publishedOrder("13800200003", "代取快递");
        ScreenDriver.waitForText(follow, "已通过");
        ScreenDriver.click(follow, R.id.button_evaluater);
        HXPAppraisal_order rate = ScreenDriver.next(HXPAppraisal_order.class);
        // Gives the RecyclerView time to lay out its rows, because getChildAt only reaches rows
        // that are laid out, and the 1600dp height gives them room.
        ScreenDriver.settle(300);
        // Sets a 4 on children 1 to 4; child 0 is left as it is.
        for (int i = 1; i <= 4; i++) {
            ((RatingBar) ((RecyclerView) rate.findViewById(R.id.recyclerview_appraisal))
                    .getChildAt(i).findViewById(R.id.ratingbar_grade)).setRating(4);
        }
        ScreenDriver.type(rate, R.id.edit_appraisal_message, "准时");
        ScreenDriver.click(rate, R.id.btn_appraisal);
        ScreenDriver.waitForDialog("评价成功！");
        ScreenDriver.logIn("13800200004", "abc123");
        // Logged in as the executor, reads the comments addressed to them and checks the first
        // one's remark.
        JSONObject received = ScreenDriver.send("GET", H + "commenttoseller/comment/to/" + executor + "?start=0&size=5", null);
        assertEquals("准时", received.getJSONObject("data").getJSONArray("items").getJSONObject(0)
                .getJSONObject("commentToSellerEntity").getString("remark"));
    }

    @Test
    public void executorRatesTheEmployerOnce() {
        String employer = chooseExecutor("13800200005", "13800200006", "排队挂号")[0];
        ScreenDriver.logIn("13800200006", "abc123");
        // Completion and its approval (taskcompleteok) both go through the endpoints, so the order
        // reaches the passed state without the publisher's screens.
        int orderId = myOrder("executor").getJSONObject("requireOrderEntity").getIntValue("id");
        ScreenDriver.send("POST", H + "requireorder/" + orderId + "/taskcomplete", "{\"currentEntity\":{\"remark\":\"挂好了\"},\"imagelist\":[]}");
        ScreenDriver.logIn("13800200005", "abc123");
        ScreenDriver.send("POST", H + "requireorder/" + orderId + "/taskcompleteok", null);
        PJMessageFragmentCopy tab = messageTab("13800200006");
        ScreenDriver.waitForText(tab, "排队挂号");
        ScreenDriver.click(tab, R.id.linear_appplicationitem);
        WYMPublish process = ScreenDriver.next(WYMPublish.class);
        ScreenDriver.waitForText(process, "已通过");
        ScreenDriver.click(process, R.id.button_evaluate);
        WYMEvaluategeneral rate = ScreenDriver.next(WYMEvaluategeneral.class);
        // The header shows a label line, then the employer's id on the next line.
        assertEquals("雇主ID\n" + employer, ((TextView) rate.findViewById(R.id.text_appraisal_ordername_1)).getText().toString());
        // an order with a cover image shows it
        hxpOrderRequireCollection order = (hxpOrderRequireCollection) rate.getIntent().getSerializableExtra("order");
        order.getRequirevo().getRequireEntity().setCoverimagename("http://203.0.113.10/img/servicetype/51.png");
        final WYMEvaluategeneral covered = Robolectric.buildActivity(WYMEvaluategeneral.class,
                new Intent(rate.getIntent()).putExtra("order", order)).setup().get();
        ScreenDriver.waitUntil("the cover", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Picasso hands finished images over in batches, 200 ms apart on the device's clock
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
                Drawable cover = ((ImageView) covered.findViewById(R.id.img_appraisal_orderimg_1)).getDrawable();
                // The drawable is compared by simple class name, so only an image set by the
                // loader passes, not a placeholder or null.
                return cover != null && cover.getClass().getSimpleName().equals("PicassoDrawable");
            }
        });
        ((RatingBar) rate.findViewById(R.id.ratingBar_appraisal_orderRatingBarall_1)).setRating(5);
        ScreenDriver.type(rate, R.id.edit_appraisal_message_1, "雇主很和气");
        ScreenDriver.click(rate, R.id.button_e_up);
        ScreenDriver.waitForToast("评论提交成功");
        // A new process screen built from the same intent reloads the order, and its evaluate
        // button must become disabled once the comment is in.
        final WYMPublish again = Robolectric.buildActivity(WYMPublish.class, process.getIntent()).setup().get();
        ScreenDriver.waitUntil("evaluate no longer offered", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !again.findViewById(R.id.button_evaluate).isEnabled();
            }
        });

        ScreenDriver.logIn("13800200005", "abc123");
        // Logged in as the employer, reads the comments addressed to them; the remark sits under
        // commentToSellerEntity in this response too.
        JSONObject received = ScreenDriver.send("GET", H + "commenttobuyer/comment/to/" + employer + "?start=0&size=5", null);
        assertEquals("雇主很和气", received.getJSONObject("data").getJSONArray("items").getJSONObject(0)
                .getJSONObject("commentToSellerEntity").getString("remark"));
    }

    @Test
    public void applicantsOfARequirementShowTheirResumeAndOneIsAccepted() {
        // Sets up the requirement, the resume and the sign-up by hand, since the choice is what is
        // under test.
        ScreenDriver.register("13800200007", "abc123");
        String publisher = MyApplication.getInstance().getUserId_2();
        String requireId = ScreenDriver.publish("数学家教", 5501, 55);
        ScreenDriver.register("13800200008", "abc123");
        String applicant = MyApplication.getInstance().getUserId_2();
        ScreenDriver.send("POST", H + "resume/update/" + applicant + "/resume",
                "{\"name\":\"李四\",\"sex\":\"男\",\"school\":\"云南大学\",\"major\":\"数学\"}");
        ScreenDriver.send("POST", H + "requireapplicant/create", "{\"require_id\":\"" + requireId
                + "\",\"require_user_id\":\"" + publisher + "\",\"applicant_id\":\"" + applicant + "\"}");
        ScreenDriver.logIn("13800200007", "abc123");

        // The applicants screen is given a one-row list built in the test with only the id and
        // name, along with the requirement id.
        HXPresumData row = new HXPresumData();
        row.setId(applicant);
        row.setUsername("李四");
        HXPapplicantionData applicants = new HXPapplicantionData();
        applicants.setResumelist(Collections.singletonList(row));
        HXPApplicationResumeList list = Robolectric.buildActivity(HXPApplicationResumeList.class,
                new Intent(RuntimeEnvironment.getApplication(), HXPApplicationResumeList.class)
                        .putExtra("resume", applicants).putExtra("requireid", requireId)).setup().get();
        ScreenDriver.clickText(list, "李四");
        HXPPersonal_resume resume = ScreenDriver.next(HXPPersonal_resume.class);
        ScreenDriver.waitForText(resume, "云南大学");
        // offline, the choice fails and can be made again
        ScreenDriver.offline(new Runnable() {
            @Override
            public void run() {
                ScreenDriver.click(resume, R.id.btn_accept);
                ScreenDriver.waitForDialog("选择失败");
            }
        });
        assertEquals(View.VISIBLE, resume.findViewById(R.id.btn_accept).getVisibility());
        ScreenDriver.click(resume, R.id.btn_accept);
        ScreenDriver.waitForDialog("选择成功");
        assertTrue(ShadowLog.getLogsForTag("WYERROR").isEmpty()); // the page's "already chosen?" call was answered
        // The publisher's order now names the applicant as executor.
        assertEquals(applicant, myOrder("publisher").getJSONObject("requireOrderEntity").getString("executor_id"));
    }

    @Test
    public void theChosenApplicantsResumeOffersNoSecondAccept() {
        String executor = chooseExecutor("13800200009", "13800200010", "上门遛狗")[1];
        // Opens the resume of the applicant already chosen for this requirement, and its accept
        // button must be hidden.
        String requireId = myOrder("publisher").getJSONObject("requireOrderEntity").getString("require_id");
        HXPPersonal_resume resume = Robolectric.buildActivity(HXPPersonal_resume.class,
                new Intent(RuntimeEnvironment.getApplication(), HXPPersonal_resume.class)
                        .putExtra("userid", executor).putExtra("requireid", requireId)).setup().get();
        assertEquals(View.GONE, resume.findViewById(R.id.btn_accept).getVisibility());
    }
}
