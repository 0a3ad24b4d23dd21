package testsupport;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.plugin.wifitest.WifiTestManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it (named in robolectric.properties). The app's thread pools and singletons outlive a
 * test, its application does not. So after each test the background work its screens started (SDK requests,
 * database reads) may finish while this application is still there: what that work posts to the main looper is
 * dropped with the test instead of running in the next one. And WifiTestManager, which keeps the application and
 * the WifiManager it was first made with, is made anew for the next test's phone.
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
        try {
            Field cached = ThreadPools.class.getDeclaredField("CACHED_POOL");
            cached.setAccessible(true);
            settle((ExecutorService) cached.get(null), end);
            settle(ThreadPools.getFixedPool(), end);
            settle(ThreadPools.getWorkPool(), end);
            ThreadPools.getSinglePool().submit(() -> { }).get(Math.max(1, end - System.currentTimeMillis()),
                    TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // work still running after the wait is left to the next test's reset of the main looper
        }
        try {
            Field instance = WifiTestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the pool runs and holds no task, or the time is up. */
    private static void settle(ExecutorService pool, long end) throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) pool;
        while ((executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()) && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }
}
