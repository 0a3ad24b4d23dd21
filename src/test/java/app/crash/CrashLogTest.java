/*
 * Checks the app's crash and log files under the external cache folder. An exception left uncaught
 * on a thread must produce one crash file and an ERROR line in log/linkhome.log, the crash folder
 * is cut back to its ten newest files, and a log over 5,000,000 bytes is moved to linkhome.log1
 * before a fresh log starts. Each test seeds files first, then crashes or logs, then inspects. The
 * count of exactly one crash file assumes the folder starts empty.
 */
package app.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.log.Logger2;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.IntUnaryOperator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A crash is written to the crash folder and the app log to log/linkhome.log, both under the
 * external cache folder.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {
    private static File cache() {
        return RuntimeEnvironment.getApplication().getExternalCacheDir();
    }

    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * The exception escapes the thread, so it reaches the default uncaught-exception handler,
     * which Java runs on that same thread; join therefore returns only after the handler has run.
     */
    private static void crashOnAThread(String message) throws InterruptedException {
        Thread worker = new Thread(() -> {
            throw new IllegalStateException(message);
        }, "worker");
        worker.start();
        worker.join();
    }

    @Test
    public void uncaughtExceptionIsSavedAndLogged() throws Exception {
        crashOnAThread("disk full");

        File[] crashes = new File(cache(), "crash").listFiles();
        // listFiles gives null if the crash folder was never made, and that fails here with a
        // NullPointerException.
        assertEquals(1, crashes.length);
        // The name must be linkhome-, four digits, five more dash-and-two-digit groups, a dash and
        // a number, then .log; the name itself is the failure message.
        assertTrue(crashes[0].getName(),
                crashes[0].getName().matches("linkhome-\\d{4}(-\\d{2}){5}-\\d+\\.log"));
        String crash = read(crashes[0]);
        assertTrue(crash, crash.contains("versionCode="));
        assertTrue(crash, crash.contains("java.lang.IllegalStateException: disk full"));
        assertTrue(crash, crash.contains("at app.crash.CrashLogTest"));
        String log = read(new File(cache(), "log/linkhome.log"));
        assertTrue(log, log.contains("[ERROR]") && log.contains("disk full"));
    }

    /** Eleven old files in the crash folder, file i changed daysAgo(i) days ago. */
    private static File oldCrashFiles(IntUnaryOperator daysAgo) throws IOException {
        File folder = new File(cache(), "crash");
        folder.mkdirs();
        long now = System.currentTimeMillis();
        for (int i = 0; i < 11; i++) {
            File old = new File(folder, "linkhome-old-" + i + ".log");
            Files.write(old.toPath(), new byte[] {'x'});
            // The long literal makes the product long, so larger day counts cannot overflow int;
            // 20 days gives 1,728,000,000 ms.
            old.setLastModified(now - daysAgo.applyAsInt(i) * 86_400_000L);
        }
        return folder;
    }

    @Test
    public void crashFolderKeepsTheTenNewestFiles() throws Exception {
        // File 0 is 20 days old and file 10 is 10 days old; with the new crash there are twelve
        // files, so the two oldest, 0 and 1, must go.
        File folder = oldCrashFiles(i -> 20 - i);

        crashOnAThread("again");

        assertEquals(10, folder.list().length);
        assertFalse(new File(folder, "linkhome-old-0.log").exists());
        assertFalse(new File(folder, "linkhome-old-1.log").exists());
        assertTrue(new File(folder, "linkhome-old-2.log").exists());
    }

    @Test
    public void oldCrashFilesOfTheSameTimeAreBothDeleted() throws Exception {
        // Files 0 and 1 are both 19 days old and file 2 is 18, so trimming to ten must remove both
        // tied files, not just one.
        File folder = oldCrashFiles(i -> 20 - Math.max(i, 1)); // the two oldest share a time

        crashOnAThread("again");

        assertEquals(10, folder.list().length);
        assertFalse(new File(folder, "linkhome-old-0.log").exists());
        assertFalse(new File(folder, "linkhome-old-1.log").exists());
    }

    @Test
    public void logOverTheLimitIsBackedUpAndStartedAgain() throws Exception {
        File log = new File(cache(), "log/linkhome.log");
        log.getParentFile().mkdirs();
        Files.write(log.toPath(), new byte[5_000_001]);

        // The first write finds the file over the limit, moves it to linkhome.log1 and starts
        // again; the second must append to the new file, which stays under 5,000 bytes because it
        // holds only the new lines.
        Logger2.info("Test", "first line after the limit");
        Logger2.info("Test", "next line");

        assertTrue(new File(log.getParentFile(), "linkhome.log1").length() > 5_000_000);
        String text = read(log);
        assertTrue(text, text.contains("[INFO]") && text.contains("[Test] --> first line after the limit"));
        assertTrue(text, text.contains("next line"));
        assertTrue(log.length() < 5_000);
    }
}
