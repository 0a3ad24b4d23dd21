package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.WindowManagerGlobal;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.plugin.wifitest.WifiTestManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (named in robolectric.properties). The app's thread pools and singletons outlive a
 * test, its application does not. So after each test the background work its screens started (SDK requests,
 * database reads) may finish while this application is still there: what that work posts to the main looper is
 * dropped with the test instead of running in the next one. And the phone's state kept in statics (WifiPhone's
 * network, WifiTestManager with the application, WifiManager and last reading it was first made with) is made anew
 * for the next test.
 */
public class TestApp extends BaseApplication implements TestLifecycleApplication {
    private static final long SETTLE_MILLIS = 3000;

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        long end = System.currentTimeMillis() + SETTLE_MILLIS;
        while (busy() && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                break;
            }
        }
        // the windows the test left open are closed, so that a stray thread's update of their views can no longer
        // ask the main looper for a layout frame that would run while the next test starts
        WindowManagerGlobal.getInstance().closeAll(null, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        WifiPhone.leave();
        try {
            Field instance = WifiTestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Whether a pool thread runs a task, not counting one that serves its own looper (the crash handler's toast
     * keeps its thread in Looper.loop() for good), or an OkHttp thread runs a call (named after its URL meanwhile:
     * the privacy statement's download stores its page when it ends).
     */
    private static boolean busy() {
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            String name = thread.getKey().getName();
            if ((name.startsWith("pool-") || name.startsWith("OkHttp http")) && running(thread.getValue())) {
                return true;
            }
        }
        return false;
    }

    private static boolean running(StackTraceElement[] stack) {
        for (StackTraceElement frame : stack) {
            String at = frame.getClassName() + "." + frame.getMethodName();
            if ("java.util.concurrent.ThreadPoolExecutor.getTask".equals(at) || "android.os.MessageQueue.nativePollOnce".equals(at)) {
                return false;
            }
        }
        return true;
    }
}
