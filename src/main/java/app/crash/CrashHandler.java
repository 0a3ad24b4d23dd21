/*
 * Installs itself as the process-wide handler for uncaught exceptions. On a crash it shows an
 * error toast, writes a file holding the app version and the stack traces, trims the crash folder
 * and ends the process. init must run first: it stores the Context that both the folder lookup and
 * the toast read, and keeps the handler it replaces. saveException runs the same record-and-trim
 * steps for an exception the caller caught, without ending the process.
 */
package app.crash;

import android.content.Context;
import android.os.Looper;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.AppVersion;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import jo.zain.zfiberwifi.R;

public final class CrashHandler

    implements Thread.UncaughtExceptionHandler {

    private static final String tag = CrashHandler.class.getName();

    private static final CrashHandler instance = new CrashHandler();

    private static final int maxFileCount = 10;

    /**
     * Set by init or saveException; getLogFolderPath and the crash toast both dereference it.
     */
    private Context context;

    /**
     * The handler installed before init; uncaughtException passes a crash on to it only when
     * handleException declines.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * Key=value lines written at the top of each crash file; only collectVersionInfo fills it,
     * with the same two keys each time, so it never grows past them.
     */
    private final Map<String, String> extraInfo = new HashMap<>();

    private CrashHandler() {

    }

    public static CrashHandler getInstance() {

        return instance;

    }

    /**
     * Builds the crash folder path, always ending in a separator because saveCrashLog appends the
     * file name directly. With an external cache dir of /storage/x/cache it returns
     * /storage/x/cache/crash/. With no external cache dir, or if resolving the canonical path
     * fails, it falls back to the relative path crash/.
     */
    private String getLogFolderPath() {

        String sLogFolderPath = "crash" + File.separator;

        String sdCardPath = null;

        try {

            File extCacheFolder = context.getExternalCacheDir();

            sdCardPath = extCacheFolder == null ? null : extCacheFolder.getCanonicalPath();

        } catch (IOException e) {

            Logger2.info(tag, "getLogFolderPath error");

        }

        if (null == sdCardPath) {

            return sLogFolderPath;

        }

        if (sdCardPath.endsWith(File.separator)) {

            return sdCardPath + sLogFolderPath;

        } else {

            return sdCardPath + File.separator + sLogFolderPath;

        }

    }

    /**
     * 保存错误日志
     */

    private void saveCrashLog(Throwable ex) {

        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : extraInfo.entrySet()) {

            String key = entry.getKey();

            String value = entry.getValue();

            sb.append(key).append("=").append(value).append("\r\n");

        }

        Writer writer = new StringWriter();

        PrintWriter printWriter = new PrintWriter(writer);

        // printStackTrace writes the full trace; the loop below then appends the trace of every
        // cause in the chain again, each on its own.
        ex.printStackTrace(printWriter);

        Throwable cause = ex.getCause();

        // 遍历异常原因链

        while (null != cause) {

            cause.printStackTrace(printWriter);

            cause = cause.getCause();

        }

        printWriter.close();

        String result = writer.toString();

        Logger2.info("CrashHandler", result);

        sb.append(result);

        FileOutputStream fos = null;

        try {

            long timeMillis = System.currentTimeMillis();

            String time = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.ENGLISH).format(new Date());

            // Names look like linkhome-<yyyy-MM-dd-HH-mm-ss>-<epoch millis>.log; the millisecond
            // part keeps two crashes in the same second from sharing a file.
            String fileName = "linkhome-" + time + "-" + timeMillis + ".log";

            String crashPath = getLogFolderPath();

            File crashFolder = new File(crashPath);

            // If FileUtil.isValidFile returns false for the folder or the file, the crash text
            // reaches the log only, not disk.
            if (!FileUtil.isValidFile(crashFolder, false)) {

                return;

            }

            // A failed mkdirs is only logged; opening the stream below then fails with
            // FileNotFoundException, which the catch reports.
            if (!crashFolder.exists() && !crashFolder.mkdirs()) {

                Logger2.debug(tag, "Create directory failed!!!!!!!!");

            }

            File crashFile = new File(crashPath + fileName);

            if (!FileUtil.isValidFile(crashFile, false)) {

                return;

            }

            fos = new FileOutputStream(crashFile);

            fos.write(sb.toString().getBytes(StandardCharsets.UTF_8));

            fos.flush();

        } catch (FileNotFoundException e) {

            Logger2.error(tag, "not found the file.", e);

        } catch (IOException e) {

            Logger2.error(tag, "an error occured while writing file...", e);

        } finally {

            if (fos != null) {

                try {

                    fos.close();

                } catch (IOException e) {

                    Logger2.error(tag, "", e);

                }

            }

        }

    }

    /**
     * 收集程序版本信息，并保存在map表中
     */

    public void collectVersionInfo() {

        String versionName = AppVersion.getVersionName();

        long versionCode = AppVersion.getVersionCode();

        extraInfo.put("versionName", versionName);

        extraInfo.put("versionCode", String.valueOf(versionCode));

    }

    private boolean handleException(Throwable ex) {

        if (ex == null) {

            return false;

        }

        // The toast runs on a pool thread that prepares its own Looper, because a Toast needs one
        // on the thread that shows it; Looper.loop keeps that thread serving it while this thread
        // writes the file.
        ThreadPools.execute(() -> {

            Looper.prepare();

            ToastUtils.showToast(context, context.getString(R.string.systemerror));

            Looper.loop();

        });

        Logger2.error(tag, ex.toString(), ex);

        // Version entries are collected before saving so they head the file, and the trim runs
        // after the save so the new file is counted.
        collectVersionInfo();

        saveCrashLog(ex);

        deleteOldFiles();

        // 退出程序

        BaseApplication.getInstance().exitApp();

        android.os.Process.killProcess(android.os.Process.myPid());

        return true;

    }

    /**
     * Keeps the newest maxFileCount entries in the crash folder by last-modified time. With 13
     * files it sorts oldest first and deletes the first 3, leaving 10. With 10 or fewer, or a null
     * listing, it deletes nothing.
     */
    private void deleteOldFiles() {

        Logger2.debug(tag, "start delete file");

        String logFolderPath = getLogFolderPath();

        File logFolder = new File(logFolderPath);

        if (!logFolder.exists()) {

            Logger2.debug(tag, "crash floder is no exist");

            return;

        }

        File[] files = logFolder.listFiles();

        int fileCount = files == null ? 0 : files.length;

        if (fileCount > maxFileCount) {

            Arrays.sort(files, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));

            int deleteCount = fileCount - maxFileCount;

            Logger2.debug(tag, "delete crash file size = " + deleteCount);

            // delete crash file
            for (int i = 0; i < deleteCount; i++) {

                String filePath = files[i].getPath();

                File deleteFile = new File(filePath);

                if (deleteFile.exists()) {

                    if (!deleteFile.delete()) {

                        Logger2.debug(tag, "file delete fail, path =" + filePath);

                    }

                }

            }

        } else {

            Logger2.debug(tag, "log file size is less then " + maxFileCount + ", cuttren size = " + fileCount);

        }

    }

    /**
     * Records the Context and installs this handler as the JVM default, keeping the previous one
     * for uncaughtException to fall back on.
     */
    public void init(Context context) {

        this.context = context;

        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);

    }

    /**
     * Logs and stores a caught exception the same way as a crash and replaces the stored Context
     * with the one given; the thread argument is not read.
     */
    public void saveException(Context context, Thread thread, Throwable ex) {

        this.context = context;

        Logger2.error(tag, ex.toString(), ex);

        collectVersionInfo();

        saveCrashLog(ex);

        deleteOldFiles();

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {

        // handleException returns false only for a null throwable, which then goes to the saved
        // handler. The else branch covers a handled crash and also a null throwable when no
        // handler was saved; it waits one second and ends the process.
        if (!handleException(ex) && defaultHandler != null) {

            defaultHandler.uncaughtException(thread, ex);

            Logger2.debug(tag, "THE END");

        } else {

            try {

                TimeUnit.MILLISECONDS.sleep(1000);

            } catch (InterruptedException e) {

                Logger2.error(tag, "error : ", e);

            }

            BaseApplication.getInstance().exitApp();

            android.os.Process.killProcess(android.os.Process.myPid());

        }

    }

}
