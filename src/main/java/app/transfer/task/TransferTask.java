/*
 * Models one upload or download transfer: its id, byte counters, progress value, state code and
 * pause and completion flags, which other code writes through setters or updateProgress and reads
 * through getters. Each constructor builds the task id from the type string plus the current time
 * in milliseconds. Initial values are set only for recognised types: a type starting with
 * "download", or exactly "upload". Upload construction runs under a class-wide lock and seeds the
 * uploaded counter from measureFileSize of the given path. Counters, progress and state are
 * volatile, so reads on other threads see the latest write.
 */
package app.transfer.task;

import android.content.Context;
import android.graphics.Bitmap;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TransferConstants;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class TransferTask {
    private static final String TAG = "c.b.a.c.f.a.a";

    // 上传任务构造时使用的同步锁
    private static final Object LOCK = new Object();
    public boolean enabled;
    public String filePath;
    public String name;

    private Bitmap thumbnail;
    private boolean completed;
    private volatile float progress;
    private volatile long downloaded;
    /**
     * Status code compared against TransferConstants values such as STATUS_IDLE and
     * STATUS_RUNNING; TaskManager.hasActiveTask reads it through getState.
     */
    private volatile int state;
    private String requestId;
    private String taskId;
    private volatile long uploaded;
    /**
     * transfer-task type
     * 0 - download
     * 1 - upload
     */
    private int type;
    private long fileSize;
    private boolean paused;
    /**
     * This initializer parses the DEVICE_WOY string resource with parseIntOrDefault before any
     * constructor body runs, including the no-argument one, so platform has a value even when the
     * caller gives none.
     */
    private int platform = HomeNetworkUtils
            .parseIntOrDefault(BaseApplication.getInstance().getResources().getString(R.string.DEVICE_WOY));
    private Context context;

    /*默认构造函数*/
    public TransferTask() {

    }

    /**
     * transfer-task constructor
     *
     * @param taskType [upload download]
     */
    public TransferTask(Context context, String taskType) {
        // Passes the same resource-derived platform as the field initializer, so the two- and
        // three-argument forms differ only in whether the caller chooses the platform.
        this(context, taskType, HomeNetworkUtils
                .parseIntOrDefault(BaseApplication.getInstance().getResources().getString(R.string.DEVICE_WOY)));
    }

    /**
     * transfer-task constructor
     *
     * @param context
     * @param taskType
     * @param platform
     */
    public TransferTask(Context context, String taskType, int platform) {
        this.context = context;
        // Example: taskType "download" at 12345 ms gives taskId "download12345", so two tasks of
        // the same type made in the same millisecond get the same id.
        this.taskId = taskType + System.currentTimeMillis();
        this.platform = platform;
        // Only a prefix is matched, so "downloadAll" also counts as a download. Any other type
        // leaves type and the counters at 0, requestId null, and state at 0 rather than
        // STATUS_IDLE.
        if (taskType.startsWith("download")) {
            this.type = 0;
            this.downloaded = 0;//初始化 下载传输文件大小
            this.progress = 0.0f;
            this.uploaded = 0;//初始化 上传传输文件大小
            this.state = TransferConstants.STATUS_IDLE;
            // The request id starts as the string from getCurrentDate; updateProgress replaces it
            // when it is given a non-null reqId.
            this.requestId = HomeNetworkUtils.getCurrentDate();
        }
    }

    /**
     * transfer-task constructor
     *
     * @param backupAddress
     * @param context
     * @param type          [upload download]
     */
    public TransferTask(String backupAddress, Context context, long fileSize, String type) {
        this(backupAddress, context, fileSize, type, HomeNetworkUtils
                .parseIntOrDefault(BaseApplication.getInstance().getResources().getString(R.string.DEVICE_WOY)));
    }

    /**
     * transfer-task constructor
     *
     * @param filePath
     * @param context
     * @param fileSize
     * @param taskType
     * @param platform
     */
    public TransferTask(String filePath, Context context, long fileSize, String taskType, int platform) {
        this.context = context;
        this.taskId = taskType + System.currentTimeMillis();
        this.platform = platform;
        // Because the lock is class-wide, upload constructions on different threads run this
        // block, including the file measurement, one at a time.
        synchronized (LOCK) {
            // A switch on a string compares with equals, so only the exact value "upload" stores
            // filePath and fileSize; a null taskType throws NullPointerException here.
            switch (taskType) {
                case "upload":
                    this.filePath = filePath;
                    this.fileSize = fileSize;
                    this.type = 1;
                    this.progress = 0.0f;
                    this.downloaded = 0;
                    this.state = TransferConstants.STATUS_IDLE;
                    this.requestId = HomeNetworkUtils.getCurrentDate();
                    // uploaded is still 0 at this point, so it becomes the size on disk, or 0 if
                    // the file is invalid or unreadable. This can differ from the fileSize
                    // argument.
                    this.uploaded = this.uploaded + measureFileSize(new File(filePath));
                    Logger2.debug("single task storage", this.taskId);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 测量文件大小，无"file not found"异常
     *
     * @param file
     * @return long size
     */
    public static long measureFileSize(File file) {
        // An invalid file returns 0 without being opened, so a result of 0 can mean empty, invalid
        // or unreadable.
        if (!FileUtil.isValidFile(file, true)) {
            return 0;
        }

        long size = 0;
        RandomAccessFile randomAccessFile = null;
        FileChannel channel = null;
        try {
            randomAccessFile = new RandomAccessFile(file, "r");
            channel = randomAccessFile.getChannel();
            // The size comes from a channel opened read-only. If opening or reading throws, size
            // stays 0 and 0 is returned after logging.
            size = channel.size();
            randomAccessFile.close();
            channel.close();
        } catch (FileNotFoundException e) {
            Logger2.warn(TAG, "FileNotFoundException.");
        } catch (IOException e) {
            Logger2.error(TAG, "", e);
        } finally {
            // The finally block closes both handles however the try ends and only logs close
            // failures, so this method never throws IOException.
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "", e);
                }
            }
            if (randomAccessFile != null) {
                try {
                    randomAccessFile.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "Random access file close failed.", e);
                }
            }
        }
        return size;
    }

    public static Map<String, Bitmap> getThumbnailCache() {
        return null;
    }

    public static String getSavePath() {
        return null;
    }

    public static String getDeviceName() {
        return null;
    }


    public void run() {
        Logger2.debug("singleTask", "do task");
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setThumbnail(Bitmap thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 重要：任务执行进度
     */
    public void updateProgress(String taskId
            , long transferedSize
            , float maxProgress
            , int state
            , String reqId) {
        // Overwrites progress, the downloaded counter and state in one call. requestId changes
        // only when reqId is non-null, so passing null keeps the earlier id.
        this.progress = maxProgress;
        this.downloaded = transferedSize;
        this.state = state;
        if (reqId != null) {
            this.requestId = reqId;
        }
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public Bitmap getThumbnail() {
        return this.thumbnail;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public float getProgress() {
        return this.progress;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUploaded(long uploaded) {
        this.uploaded = uploaded;
    }

    public void reset() {
    }

    public Context getContext() {
        return this.context;
    }

    public String getName() {
        return this.name;
    }

    public long getFileSize() {
        return this.fileSize;
    }

    public int getPlatform() {
        return this.platform;
    }

    public long getDownloaded() {
        return this.downloaded;
    }

    public String getTaskId() {
        return this.taskId;
    }

    public long getUploaded() {
        return this.uploaded;
    }

    public int getState() {
        return this.state;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public int getType() {
        return this.type;
    }

    public boolean isPaused() {
        return this.paused;
    }

    public boolean isCompleted() {
        return this.completed;
    }
}
