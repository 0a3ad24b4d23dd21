/*
 * Covers the support centre and the ticket screens behind it. Each test signs in, then checks both
 * what the screens show and what the cloud model's feedback array holds. A ticket is created
 * either from the support centre, with text or with a photo whose camera output the test writes
 * itself, or from the older feedback form with its type picker. The tickets helper finds one
 * state's list among the ticket manager's fragments. The last two tests follow a ticket from the
 * support centre into the manager and detail screens, and the last one rates a ticket resolved and
 * deletes it.
 */
package com.huawei.netopen.homenetwork.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import androidx.fragment.app.Fragment;

import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.main.PushMessageTest;
import com.huawei.netopen.homenetwork.setting.fragment.QuestionTypeFragment;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import jo.zain.zfiberwifi.R;
import standin.HomeNetwork;
import testsupport.Await;
import testsupport.Cloud;
import testsupport.FirstRun;

/** The support centre of the main page's side menu: tickets by state and a new ticket. */
@RunWith(RobolectricTestRunner.class)
public class SupportCenterTest {

    /**
     * Reads a text view of the support centre; the overload taking a View below serves rows and
     * other screens.
     */
    private static String text(SupportCenterActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void aDescribedProblemReachesTheCloudAsATicket() {
        PushMessageTest.signInToFamily();
        SupportCenterActivity support = Robolectric.buildActivity(SupportCenterActivity.class).setup().get();
        // The counts load asynchronously. The signed-in family already has one ticket in
        // processing and none untreated.
        Await.until(() -> "1".equals(text(support, R.id.tv_in_processing_num)));
        assertEquals("0", text(support, R.id.tv_untreated_num));
        // The contact number and the default type are filled in before anything is typed.
        assertEquals("+962 791000001", text(support, R.id.phone_number));
        assertEquals("Device problem", text(support, R.id.question_type));

        // Submitting with no description only shows a toast; no ticket is sent.
        support.findViewById(R.id.btn_submit).performClick();
        assertEquals("Describe the problem.", ShadowToast.getTextOfLatestToast());

        ((EditText) support.findViewById(R.id.et_content)).setText("The gateway restarts every night.");
        // The counter shows typed length over the limit: the 33 characters of the sentence give
        // "33/512".
        assertEquals("33/512", text(support, R.id.tv_char_num));
        support.findViewById(R.id.btn_submit).performClick();

        Await.until(support::isFinishing);
        assertEquals("Feedback sent", ShadowToast.getTextOfLatestToast());
        // The newest ticket is the last element of the feedback array. "Device problem" is stored
        // as type DEVICE and a new ticket starts as PENDING_REPLY.
        JSONArray tickets = HomeNetwork.get().cloud().getJSONArray("feedback");
        JSONObject ticket = tickets.getJSONObject(tickets.size() - 1);
        assertEquals("The gateway restarts every night.", ticket.getString("content"));
        assertEquals("DEVICE", ticket.getString("type"));
        assertEquals("+962 791000001", ticket.getString("contact"));
        assertEquals("PENDING_REPLY", ticket.getString("state"));
    }

    @Test
    public void aPhotoTakenWithTheCameraGoesWithTheTicket() throws Exception {
        PushMessageTest.signInToFamily();
        // Camera and storage permissions and mounted external storage are set up before the
        // activity is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SupportCenterActivity support = Robolectric.buildActivity(SupportCenterActivity.class).setup().get();
        GridView photos = support.findViewById(R.id.img_gridview);
        // Clicking position 0 of the photo grid opens a choice dialog whose first row must read
        // Take a photo.
        photos.performItemClick(photos.getAdapter().getView(0, null, photos), 0, 0);
        TextView take = (TextView) ((LinearLayout) ShadowDialog.getLatestDialog().findViewById(R.id.lLayout_content))
                .getChildAt(0);
        assertEquals("Take a photo", take.getText().toString());
        take.performClick();

        // the camera app writes its photo where it is asked to
        ShadowActivity.IntentForResult camera = shadowOf(support).getNextStartedActivityForResult();
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream file = new FileOutputStream(output.getPath())) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, file);
        }
        // The result carries no data intent, so the activity has to take the photo from the file
        // it asked for; the grid count of 2 confirms that it did.
        shadowOf(support).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(2, photos.getAdapter().getCount());

        ((EditText) support.findViewById(R.id.et_content)).setText("The LED blinks red, see the photo.");
        support.findViewById(R.id.btn_submit).performClick();
        Await.until(support::isFinishing);
        JSONArray tickets = HomeNetwork.get().cloud().getJSONArray("feedback");
        // The newest ticket must have a pictures field.
        assertNotNull(tickets.getJSONObject(tickets.size() - 1).getString("pictures"));
    }

    /** The older form, reached from the plug-in update screen, with its type picker. */
    @Test
    public void theOlderFormSendsTheTicketWithThePickedType() {
        PushMessageTest.signInToFamily();
        FeedBackActivity form = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        assertEquals("Feedback", ((TextView) form.findViewById(R.id.topdefault_centertitle)).getText().toString());
        TextView type = form.findViewById(R.id.tv_feedback_type);
        assertEquals("Device problem", type.getText().toString());

        // The type picker is started for a result and built from that intent. Clicking row 1 sets
        // its result, which is then handed back to the form by hand.
        form.findViewById(R.id.rl_select_feedback_type).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        FeedbackTypeSelectActivity types = Robolectric.buildActivity(FeedbackTypeSelectActivity.class, pick.intent)
                .setup().get();
        ListView rows = types.findViewById(R.id.list_feedback_types);
        View network = rows.getAdapter().getView(1, null, rows);
        assertEquals("Network problem", ((TextView) network.findViewById(R.id.feedback_type_name)).getText().toString());
        rows.performItemClick(network, 1, 1);
        shadowOf(form).receiveResult(pick.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
        assertEquals("Network problem", type.getText().toString());

        ((EditText) form.findViewById(R.id.feedback)).setText("Videos stall every evening.");
        form.findViewById(R.id.btn_submit).performClick();
        Await.until(form::isFinishing);
        JSONArray tickets = HomeNetwork.get().cloud().getJSONArray("feedback");
        JSONObject ticket = tickets.getJSONObject(tickets.size() - 1);
        // The ticket keeps the text, stores "Network problem" as NETWORK, and is tied to the
        // gateway's MAC.
        assertEquals("Videos stall every evening.", ticket.getString("content"));
        assertEquals("NETWORK", ticket.getString("type"));
        assertEquals(Cloud.GATEWAY, ticket.getString("deviceMac"));
    }

    /** The list of one state's tickets in the ticket manager. */
    private static ListView tickets(QuestionManagementActivity manager, int type) {
        // Scans the manager's fragments for the one whose LIST_DATA_TYPE argument equals the
        // wanted type and returns its question list. It throws AssertionError when no fragment
        // matches.
        for (Fragment fragment : manager.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt(QuestionTypeFragment.LIST_DATA_TYPE) == type) {
                return fragment.getView().findViewById(R.id.question_list);
            }
        }
        throw new AssertionError("no tab " + type);
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** From a fresh install, a ticket's text shows whole, its own colon and spaces kept, in My tickets. */
    @Test
    public void aTicketsTextShowsWholeInMyTicketsAndItsDetail() {
        // Starts from a fresh install. The side menu's help entry starts the support centre, which
        // is built from that intent.
        MainActivity main = (MainActivity) FirstRun.signIn();
        main.findViewById(R.id.side_txt_help).performClick();
        SupportCenterActivity support = Robolectric.buildActivity(SupportCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // An empty submit is refused first, as in the other support centre test.
        support.findViewById(R.id.btn_submit).performClick();
        assertEquals("Describe the problem.", ShadowToast.getTextOfLatestToast());
        ((EditText) support.findViewById(R.id.et_content)).setText("Guest Wi-Fi drops: every 10 minutes");
        support.findViewById(R.id.btn_submit).performClick();
        Await.until(support::isFinishing);

        // A new support centre reloads the counts, and the submitted ticket shows as the one
        // untreated.
        main.findViewById(R.id.side_txt_help).performClick();
        SupportCenterActivity again = Robolectric.buildActivity(SupportCenterActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        Await.until(() -> "1".equals(text(again, R.id.tv_untreated_num)));
        again.findViewById(R.id.tab_untreated).performClick();
        QuestionManagementActivity manager = Robolectric.buildActivity(QuestionManagementActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get();
        // The submitted ticket is the first row of the TYPE_UNTREATED tab.
        ListView pending = tickets(manager, QuestionTypeFragment.TYPE_UNTREATED);
        View row = pending.getAdapter().getView(0, null, pending);
        assertEquals("Guest Wi-Fi drops: every 10 minutes", text(row, R.id.tv_description));
        row.findViewById(R.id.handle).performClick();
        // The detail is started for a result; its description fills in asynchronously.
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class,
                shadowOf(manager).getNextStartedActivityForResult().intent).setup().get();
        TextView description = detail.findViewById(R.id.tv_description);
        Await.until(() -> "Guest Wi-Fi drops: every 10 minutes".equals(description.getText().toString()));
    }

    @Test
    public void aRepliedTicketIsRatedResolvedAndThenDeleted() {
        // The signed-in family's data hold one ticket already replied to.
        PushMessageTest.signInToFamily();
        SupportCenterActivity support = Robolectric.buildActivity(SupportCenterActivity.class).setup().get();
        Await.until(() -> "1".equals(text(support, R.id.tv_in_processing_num)));
        support.findViewById(R.id.tab_in_processing).performClick();
        QuestionManagementActivity manager = Robolectric.buildActivity(QuestionManagementActivity.class,
                shadowOf(support).getNextStartedActivity()).setup().get();
        assertEquals("My tickets", ((TextView) manager.findViewById(R.id.topdefault_centertitle)).getText().toString());

        // The in-processing tab is the TYPE_RECOVERED list. Its row shows the type name in
        // tv_number and the state "Not resolved yet".
        ListView inProgress = tickets(manager, QuestionTypeFragment.TYPE_RECOVERED);
        View row = inProgress.getAdapter().getView(0, null, inProgress);
        assertEquals("Network problem", ((TextView) row.findViewById(R.id.tv_number)).getText().toString());
        assertEquals("Not resolved yet", ((TextView) row.findViewById(R.id.state)).getText().toString());
        assertEquals("Wi-Fi is slow in the bedroom.", text(row, R.id.tv_description));
        row.findViewById(R.id.handle).performClick();
        ShadowActivity.IntentForResult open = shadowOf(manager).getNextStartedActivityForResult();
        QuestionDetailActivity detail = Robolectric.buildActivity(QuestionDetailActivity.class, open.intent).setup().get();
        TextView reply = detail.findViewById(R.id.reply_content);
        Await.until(() -> "Please add an access point near the bedroom.".equals(reply.getText().toString()));
        assertEquals("Network problem", ((TextView) detail.findViewById(R.id.tv_type)).getText().toString());

        // Rating the ticket resolved changes its state in the cloud; index 0 is used because it is
        // the only ticket.
        detail.findViewById(R.id.btn_resolved).performClick();
        Await.until(detail::isFinishing);
        assertEquals("RESOLVED", HomeNetwork.get().cloud().getJSONArray("feedback").getJSONObject(0).getString("state"));
        // Handing the detail's result back to the manager makes it reload, and the resolved count
        // becomes 1.
        shadowOf(manager).receiveResult(open.intent, shadowOf(detail).getResultCode(), null);
        TextView resolvedCount = manager.findViewById(R.id.tv_resolved_num);
        Await.until(() -> "1".equals(resolvedCount.getText().toString()));

        ListView resolved = tickets(manager, QuestionTypeFragment.TYPE_RESOLVED);
        // The delete icon in the resolved row asks for confirmation. Only after the positive
        // button does the feedback array become empty.
        resolved.getAdapter().getView(0, null, resolved).findViewById(R.id.tv_question_type_item_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("Delete this ticket?", ((TextView) confirm.findViewById(R.id.tv_message)).getText().toString());
        confirm.findViewById(R.id.positive_btn).performClick();
        Await.until(() -> HomeNetwork.get().cloud().getJSONArray("feedback").isEmpty());
    }
}
