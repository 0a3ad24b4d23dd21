/*
 * ok() and fail() hand the SDK call a Callback that writes into a three-slot array. until() then
 * idles the main looper every 5 ms so the answer posted there can run. Slot 0 holds the result,
 * slot 1 the exception, and slot 2 marks that either arrived. ok() throws when an exception came,
 * and fail() throws when a result came.
 */
package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Runs an SDK call and lets the main looper turn until its callback has answered (requests run on a
 * background thread and answer on the main thread).
 */
public final class Await {
    private Await() {
    }

    /** Turns the main looper until the condition holds, for 20 s at most. */
    public static void until(BooleanSupplier condition) {
        // The deadline is wall-clock time, so the 20 s include the sleeps and the time the looper
        // tasks take.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Idling runs what is queued on the main looper, where the background requests deliver
            // their answers.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static <T> T ok(Consumer<Callback<T>> call) {
        Object[] outcome = run(call);
        if (outcome[1] != null) {
            ActionException e = (ActionException) outcome[1];
            throw new AssertionError("error " + e.getErrorCode() + " " + e.getErrorMessage());
        }
        @SuppressWarnings("unchecked")
        T value = (T) outcome[0];
        return value;
    }

    public static <T> ActionException fail(Consumer<Callback<T>> call) {
        Object[] outcome = run(call);
        if (outcome[1] == null) {
            throw new AssertionError("expected an error, got " + outcome[0]);
        }
        return (ActionException) outcome[1];
    }

    private static <T> Object[] run(Consumer<Callback<T>> call) {
        final Object[] outcome = new Object[3];
        call.accept(new Callback<T>() {
            @Override
            public void handle(T result) {
                outcome[0] = result;
                // Slot 2 is kept apart because null is a valid result: waiting on slot 0 would
                // never end after handle(null).
                outcome[2] = Boolean.TRUE;
            }

            @Override
            public void exception(ActionException exception) {
                outcome[1] = exception;
                outcome[2] = Boolean.TRUE;
            }
        });
        until(() -> outcome[2] != null);
        return outcome;
    }
}
