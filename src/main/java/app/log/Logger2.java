package app.log;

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

    /**
     * Produces lines such as "[INFO][<yyyy-MM-dd HH:mm:ss.SSS>][main] --> msg". The masking runs
     * on the whole line, thread name included.
     */
    public static String format2(String level, String msg) {

        String threadName = Thread.currentThread().getName();

        Date date = new Date();

        String format = String.format("[%s][%s][%s] --> %s", level, new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.ENGLISH)
            .format(date), threadName, msg);

        String pattern = "(\\d{1,3}\\.){3}\\d{1,3}";

        return format.replaceAll(pattern, "*******");

    }

    public static void debug(String msg) {

        log(levelDebug, msg);

    }

    private static void log(String level, String msg) {

        // The flag is checked before formatting, so disabled logging skips the formatting work.
        if (LogConfig.getInstance().isEnabled()) {

            msg = format2(level, msg);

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

}
