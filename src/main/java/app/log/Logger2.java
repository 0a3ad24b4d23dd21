/*
 * Offers two logging paths. The untagged methods format a line and write it only to the log file,
 * and only while LogConfig is enabled. The tagged overloads all go through print, which hands the
 * line to a registered ISdkRecorder or else writes it to logcat and, while enabled, to the file.
 * Groups of four dot-separated numbers are masked in every file line, and in logcat once
 * initIsFiltLog marks the build as not debuggable. Two ThreadLocal flags keep the recorder and
 * LogFileUtils from re-entering their own path.
 */
package app.log;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class Logger2 {

    private Logger2() {

    }

    public static final String levelDebug = "DEBUG";

    public static final String levelInfo = "INFO";

    public static final String levelWarn = "WARN";

    public static final String levelError = "ERROR";

    public static String format(String level, String msg) {

        String threadName = Thread.currentThread().getName();

        String format = String.format("[%s][%s][%s] --> %s", level, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            .format(new Date()), threadName, msg);

        return format.replaceAll(maskPattern, "*******");

    }

    public static void debug(String msg) {

        log(levelDebug, msg);

    }

    /**
     * The untagged path skips the debug switch, the recorder and logcat.
     */
    private static void log(String level, String msg) {

        if (LogConfig.getInstance().isEnabled()) {

            msg = format(level, msg);

            LogFileUtils.writeLog(msg);

        }

    }

    public static void info(String msg) {

        log(levelInfo, msg);

    }

    public static void warn(String msg) {

        log(levelWarn, msg);

    }

    public static void error(String msg) {

        log(levelError, msg);

    }

    /**
     * Takes the tagged lines once set through setSdkRecorder. What the recorder logs back through
     * Logger2 while it handles a line is printed, not passed to it again.
     */
    public interface ISdkRecorder {

        void debug(String tag, String msg);

        void error(String tag, String msg);

        void info(String tag, String msg);

        void verbose(String tag, String msg);

        void warn(String tag, String msg);

    }

    /**
     * Four groups of one to three digits joined by dots; used by both format methods and by print.
     */
    private static final String maskPattern = "(\\d{1,3}\\.){3}\\d{1,3}";

    /**
     * Set on a thread while the recorder handles a line; a nested Logger2 call on that thread then
     * falls through to logcat and the file.
     */
    private static final ThreadLocal<Boolean> recording = new ThreadLocal<>();

    /**
     * Set while a tagged line is written to the file, so that what LogFileUtils logs about its own
     * failures goes to logcat only.
     */
    private static final ThreadLocal<Boolean> writing = new ThreadLocal<>();

    private static volatile ISdkRecorder sdkRecorder;

    /**
     * Starts true, so tagged debug lines print until setToDebug(false).
     */
    private static volatile boolean toDebug = true;

    /**
     * Stays false, leaving logcat unmasked, until initIsFiltLog runs.
     */
    private static volatile boolean isFiltLog;

    /**
     * A build that is not debuggable masks addresses in its logcat output as well.
     */
    public static void initIsFiltLog(Context context) {

        isFiltLog = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0;

    }

    public static void setSdkRecorder(ISdkRecorder recorder) {

        sdkRecorder = recorder;

    }

    /**
     * false drops every tagged debug line.
     */
    public static void setToDebug(boolean debug) {

        toDebug = debug;

    }

    /**
     * Produces lines such as "[INFO][<yyyy-MM-dd HH:mm:ss.SSS>][main][tag] --> msg", masked as in
     * format(String, String).
     */
    public static String format(String level, String tag, String msg) {

        String threadName = Thread.currentThread().getName();

        String format = String.format("[%s][%s][%s][%s] --> %s", level, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            .format(new Date()), threadName, tag, msg);

        return format.replaceAll(maskPattern, "*******");

    }

    public static void debug(String tag, String msg) {

        print(Log.DEBUG, levelDebug, tag, msg);

    }

    public static void debug(String tag, String msg, Throwable t) {

        print(Log.DEBUG, levelDebug, tag, withCause(msg, t));

    }

    /**
     * Locale.ENGLISH keeps numbers rendered the same on every device locale; a pattern and
     * argument mismatch throws from String.format here, before anything is logged.
     */
    public static void debug(String tag, String fmt, Object... args) {

        print(Log.DEBUG, levelDebug, tag, String.format(Locale.ENGLISH, fmt, args));

    }

    public static void debug(String tag, String fmt, Throwable t, Object... args) {

        print(Log.DEBUG, levelDebug, tag, withCause(String.format(Locale.ENGLISH, fmt, args), t));

    }

    public static void info(String tag, String msg) {

        print(Log.INFO, levelInfo, tag, msg);

    }

    public static void info(String tag, String msg, Throwable t) {

        print(Log.INFO, levelInfo, tag, withCause(msg, t));

    }

    public static void info(String tag, String fmt, Object... args) {

        print(Log.INFO, levelInfo, tag, String.format(Locale.ENGLISH, fmt, args));

    }

    public static void info(String tag, String fmt, Throwable t, Object... args) {

        print(Log.INFO, levelInfo, tag, withCause(String.format(Locale.ENGLISH, fmt, args), t));

    }

    public static void warn(String tag, String msg) {

        print(Log.WARN, levelWarn, tag, msg);

    }

    public static void warn(String tag, String msg, Throwable t) {

        print(Log.WARN, levelWarn, tag, withCause(msg, t));

    }

    public static void warn(String tag, String fmt, Object... args) {

        print(Log.WARN, levelWarn, tag, String.format(Locale.ENGLISH, fmt, args));

    }

    public static void error(String tag, String msg) {

        print(Log.ERROR, levelError, tag, msg);

    }

    public static void error(String tag, String msg, Throwable t) {

        print(Log.ERROR, levelError, tag, withCause(msg, t));

    }

    public static void error(String tag, String fmt, Object... args) {

        print(Log.ERROR, levelError, tag, String.format(Locale.ENGLISH, fmt, args));

    }

    /**
     * Puts the stack trace on the lines after the message.
     */
    private static String withCause(String msg, Throwable t) {

        return msg + '\n' + Log.getStackTraceString(t);

    }

    /**
     * A set recorder gets the line; otherwise, and for the recorder's own calls, it goes to
     * android.util.Log and, while LogConfig is enabled, to the log file.
     */
    private static void print(int priority, String level, String tag, String msg) {

        if (priority == Log.DEBUG && !toDebug) {
            return;
        }
        // Read once into a local so a concurrent setSdkRecorder cannot switch recorders between
        // the null check and the call.
        ISdkRecorder recorder = sdkRecorder;
        if (recorder != null && recording.get() == null) {
            recording.set(Boolean.TRUE);
            try {
                // Any priority other than DEBUG, INFO or WARN is passed to recorder.error; the
                // recorder's verbose method is not called from here.
                switch (priority) {
                    case Log.DEBUG:
                        recorder.debug(tag, msg);
                        break;
                    case Log.INFO:
                        recorder.info(tag, msg);
                        break;
                    case Log.WARN:
                        recorder.warn(tag, msg);
                        break;
                    default:
                        recorder.error(tag, msg);
                        break;
                }
            } finally {
                // Cleared in finally so an exception from the recorder does not leave the thread
                // marked and bypassing it from then on.
                recording.remove();
            }
            return;
        }
        // String.valueOf turns a null message into "null" before masking and printing.
        String text = String.valueOf(msg);
        Log.println(priority, tag, isFiltLog ? text.replaceAll(maskPattern, "*******") : text);
        // The file copy is always masked through format, whatever isFiltLog says.
        if (LogConfig.getInstance().isEnabled() && writing.get() == null) {
            writing.set(Boolean.TRUE);
            try {
                LogFileUtils.writeLog(format(level, tag, text));
            } finally {
                writing.remove();
            }
        }

    }

}
