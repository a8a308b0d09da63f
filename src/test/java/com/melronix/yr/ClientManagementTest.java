/*
 * Builds its own data, then walks through the client management screens. A new user publishes a
 * requirement. Two more users register, and each applies through a direct request carrying the
 * requirement, publisher and applicant ids. The publisher then logs in, opens client management
 * from the My tab and opens the single requirement, which must list two applicants. The test opens
 * the first applicant's résumé, approves him through the confirm dialog, and checks that
 * contacting him starts a chat carrying his user id.
 */
package com.melronix.yr;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melronix.yr.application.MyApplication;
import com.melronix.yr.myfragment.clientmanagement.BYHClientManagementClientDetailsActivity;
import com.melronix.yr.myfragment.clientmanagement.BYHClientManagementResumeInfoDialogActivity;
import com.melronix.yr.myfragment.clientmanagement.BYHMyFragmentDetailsClientManagementActivity;
import com.melronix.yr.activity.HXPChatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** My requirement, published without photos, lists its two applicants; I read one's résumé and approve him. */
@RunWith(RobolectricTestRunner.class)
public class ClientManagementTest {

    @Test
    public void approveAnApplicantOfMyRequirement() throws Exception {
        ScreenDriver.backend();
        ScreenDriver.register("13900000531", "abc123");
        final String requireId = ScreenDriver.publish("帮我遛狗", 5101, 51, "北京市东城区王府井大街", 39.91, 116.41);
        // Read right after the publisher registers, before the applicants' registrations replace
        // the app's current user.
        final String publisherId = MyApplication.getInstance().getUserId_2();
        String firstApplicant = null;
        for (String phone : new String[]{"13900000532", "13900000533"}) {
            ScreenDriver.register(phone, "abc123");
            // Only the first applicant's id is kept, because the first row of the applicant list
            // is checked against it at the end.
            firstApplicant = firstApplicant == null ? MyApplication.getInstance().getUserId_2() : firstApplicant;
            ScreenDriver.send("POST", "http://203.0.113.10/mobile/oauth/requireapplicant/create", "{\"require_id\":\"" + requireId
                    + "\",\"require_user_id\":\"" + publisherId + "\",\"applicant_id\":\"" + MyApplication.getInstance().getUserId_2() + "\"}");
        }

        // Logging the publisher back in is needed because the loop left the last applicant as the
        // current user.
        ScreenDriver.click(ScreenDriver.tab(ScreenDriver.logIn("13900000531", "abc123"), R.id.liner_my), R.id.rl_me_clientManagement);
        BYHMyFragmentDetailsClientManagementActivity clients = ScreenDriver.next(BYHMyFragmentDetailsClientManagementActivity.class);
        final ListView orders = (ListView) clients.findViewById(R.id.frgment_sy_classify_no_listview);
        ScreenDriver.waitUntil("my requirement", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return orders.getAdapter() != null && orders.getAdapter().getCount() == 1;
            }
        });
        orders.performItemClick(null, 0, 0);
        BYHClientManagementClientDetailsActivity details = ScreenDriver.next(BYHClientManagementClientDetailsActivity.class);
        ListView applicants = (ListView) details.findViewById(R.id.fragment_client_management_client_listview);
        assertEquals(2, applicants.getAdapter().getCount());
        View first = applicants.getAdapter().getView(0, null, applicants);
        // The nickname ends in the same four digits as the first applicant's phone, so the rows
        // are expected in the order the applications were made.
        assertTrue(((TextView) first.findViewById(R.id.tv_item_client_management_server_nickAndCreateTime)).getText().toString().startsWith("用户0532"));

        first.findViewById(R.id.tv_item_client_management_server_turnToResumeDetails).performClick();
        BYHClientManagementResumeInfoDialogActivity resume = ScreenDriver.next(BYHClientManagementResumeInfoDialogActivity.class);
        assertEquals("用户0532", ((TextView) resume.findViewById(R.id.text_pernal_name)).getText().toString());

        first.findViewById(R.id.tv_item_client_management_server_pass).performClick();
        // Approval first asks for confirmation. The confirm button of the latest dialog sends it,
        // and the outcome appears in another dialog that is polled below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_confirm).performClick();
        ScreenDriver.waitUntil("选择成功", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                Dialog done = ShadowDialog.getLatestDialog();
                return "选择成功".equals(((TextView) done.findViewById(R.id.tv_dialog_message)).getText().toString());
            }
        });
        first.findViewById(R.id.tv_item_client_management_server_contact).performClick();
        // The chat is checked through the intent it was started with. Its id extra must be the
        // first applicant's user id saved in the loop.
        Intent chat = ScreenDriver.nextStarted(1000);
        assertEquals(HXPChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(firstApplicant, chat.getStringExtra("id"));
    }
}
