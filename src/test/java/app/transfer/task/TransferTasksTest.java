/*
 * Checks that the main page, opened after sign-in, starts UpDownLoadFileService, and how
 * TaskManager decides whether a transfer is active. The task test fills the shared TaskManager
 * queues by hand after clearing them. In that test, hasActiveTask turns true only when a task in
 * the RUNNING state also sits in runningTasks.
 */
package app.transfer.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.utils.TransferConstants;
import com.huawei.netopen.homenetwork.login.v1.LoginHelper;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.storage.service.UpDownLoadFileService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.Cloud;

/** File upload and download tasks: the service the main page starts, and the task queues. */
@RunWith(RobolectricTestRunner.class)
public class TransferTasksTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theMainPageStartsTheTransferService() {
        // The main page is built only after the sign-in details, the account and the gateway MAC
        // are stored.
        LoginHelper.saveLoginInfo(Cloud.signIn());
        AppPreferences.setString("account", "alice");
        AppPreferences.setString("mac", Cloud.GATEWAY);
        AppPreferences.setString("last_cloud_mac", Cloud.GATEWAY);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedService returns the first service the activity started and takes it off
        // the shadow's queue.
        assertEquals(UpDownLoadFileService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void onlyARunningQueuedTaskIsActive() throws Exception {
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[5000]);
        TransferTask upload = new TransferTask(photo.getPath(), context, 5000, TransferConstants.UPLOAD_TYPE);
        assertEquals(1, upload.getType());
        // An upload built from a path with a length of 5000 reports 5000 as uploaded; type 1 is
        // upload and 0 is download.
        assertEquals(5000, upload.getUploaded());
        TransferTask download = new TransferTask(context, TransferConstants.DOWNLOAD_TYPE);
        assertEquals(0, download.getType());
        assertNotNull(download.getRequestId());

        TaskManager tasks = TaskManager.getInstance();
        // TaskManager is a singleton, so its queues keep tasks from earlier tests unless they are
        // cleared.
        tasks.pendingTasks.clear();
        tasks.runningTasks.clear();
        tasks.finishedTasks.clear();
        tasks.pendingTasks.add(upload);
        tasks.finishedTasks.add(download);
        // A RUNNING task held only in finishedTasks, plus a task that is only pending, does not
        // count as active.
        download.setState(TransferConstants.STATUS_RUNNING);
        assertFalse(tasks.hasActiveTask());
        // updateProgress records 2048 bytes as downloaded; adding the task to runningTasks is the
        // step that makes hasActiveTask true.
        download.updateProgress(download.getTaskId(), 2048, 0.5f, TransferConstants.STATUS_RUNNING, null);
        tasks.runningTasks.add(download);
        assertTrue(tasks.hasActiveTask());
        assertEquals(2048, download.getDownloaded());
    }
}
