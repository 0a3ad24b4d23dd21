/*
 * Appends lines to the log file that LogConfig names and rolls the file over once it passes the
 * configured size. writeLog holds a class-wide lock and creates the folder if needed. When the
 * file is too big, writeLog copies it to a numbered backup, by byte streams before Android O and
 * by Files.copy from O on, then truncates it and writes the line. Failures are logged through
 * Logger2 and swallowed, so callers never see an IOException.
 */
package app.log;

import android.os.Build;

import androidx.annotation.RequiresApi;

import com.huawei.netopen.homenetwork.common.utils.FileUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public final class LogFileUtils {

    /**
     * Serializes writeLog calls, so two threads cannot interleave lines or roll the file over at
     * the same time.
     */
    private static Object lock = new Object();

    private LogFileUtils() {
    }

    /**
     * 备份日志
     *
     * @param oldFile 日志文件
     */
    public static void backupLogFile(File oldFile) {
        if (!FileUtil.isValidFile(oldFile, true)) {
            return;
        }
        FileInputStream fileInputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            if (!oldFile.exists()) {
                return;
            }
            File parentFile = oldFile.getParentFile();
            if (null == parentFile) {
                return;
            }
            // The backup suffix is the count of entries in the log file's folder, which includes
            // the live file. With app_log.log and app_log.log1 present the count is 2, and the
            // copy goes to app_log.log2 in the configured folder. A null listing counts as 0 and
            // skips the copy.
            File[] files = parentFile.listFiles();
            int oldLogFileCount = files == null ? 0 : files.length;
            if (oldLogFileCount > 0) {
                File backUpFile = new File(LogConfig.getInstance().getFolderPath()
                        , LogConfig.getInstance().getFileName() + oldLogFileCount);
                fileInputStream = new FileInputStream(oldFile);
                fileOutputStream = new FileOutputStream(backUpFile);
                // Copies 1 KB at a time until read returns -1 at end of file.
                byte[] buffer = new byte[1024];
                int byteSize;
                while ((byteSize = fileInputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, byteSize);
                }
                fileOutputStream.flush();
            }
        } catch (IOException e) {
            Logger2.info("", e.toString());
        } catch (Exception e) {
            Logger2.info("", e.toString());
        } finally {
            if (null != fileInputStream) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    Logger2.info("", "FileUtils error");
                }
            }
            if (null != fileOutputStream) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    Logger2.info("", "FileUtils error");
                }
            }
        }
    }

    public static void writeLog(String line) {
        synchronized (lock) {
            FileOutputStream fos = null;
            OutputStreamWriter out = null;
            BufferedWriter writer = null;
            try {
                File logFolderDir = new File(LogConfig.getInstance().getFolderPath());
                if (!FileUtil.isValidFile(logFolderDir, false)) {
                    return;
                }
                // The mkdirs result is only logged; a failure surfaces as FileNotFoundException
                // when the stream opens.
                if (!logFolderDir.exists()) {
                    Logger2.debug("", "create logFolder," + logFolderDir.mkdirs());
                }
                File logfile = new File(LogConfig.getInstance().getFolderPath()
                        , LogConfig.getInstance().getFileName());
                if (!FileUtil.isValidFile(logfile, false)) {
                    return;
                }
                // There are three cases. A missing file is created. A file longer than the limit
                // is backed up and then opened without append, which truncates it. Any other file
                // is appended to. With the 1,000,000-byte default, a file of 1,000,001 bytes rolls
                // over and one of exactly 1,000,000 is still appended.
                if (!logfile.exists()) {
                    fos = new FileOutputStream(logfile, false);
                } else {
                    if (logfile.length() > LogConfig.getInstance().getMaxFileSize()) {
                        // java.nio.file.Files is available from API 26 (O); older versions use the
                        // stream copy.
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                            backupLogFile(logfile);
                        } else {
                            backupLogFileNio(logfile);
                        }
                        fos = new FileOutputStream(logfile, false);
                    } else {
                        fos = new FileOutputStream(logfile, true);
                    }
                }

                // The line is encoded as UTF-8.
                out = new OutputStreamWriter(fos, StandardCharsets.UTF_8);
                writer = new BufferedWriter(out);
                // 写入日志到文件
                writer.write(line);
                // CARRIAGE RETURN
                writer.write(13);
                // \n LINE FEED
                writer.write(10);
                // 刷新日志
                writer.flush();
            } catch (FileNotFoundException e) {
                Logger2.info("", e.toString());
            } catch (IOException e) {
                Logger2.info("", e.toString());
            } finally {
                // Each stream in the chain is closed in its own try, so a failure closing one
                // still lets the others close.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        Logger2.info("", "FileUtils error");
                    }
                }
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger2.info("", "FileUtils error");
                    }
                }
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Logger2.info("", "FileUtils error");
                    }
                }
            }
        }
    }

    /**
     * 备份日志
     *
     * @param oldFile 日志文件
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private static void backupLogFileNio(File oldFile) {
        if (!FileUtil.isValidFile(oldFile, true)) {
            return;
        }
        if (!oldFile.exists()) {
            return;
        }
        File parentFile = oldFile.getParentFile();
        if (null == parentFile) {
            return;
        }
        // Uses the same folder-count suffix as backupLogFile.
        File[] files = parentFile.listFiles();
        int oldLogFileCount = files == null ? 0 : files.length;
        if (oldLogFileCount > 0) {
            File backUpFile = new File(LogConfig.getInstance().getFolderPath()
                    , LogConfig.getInstance().getFileName() + oldLogFileCount);
            try {
                // Without copy options Files.copy refuses an existing target with an IOException,
                // which is logged here; writeLog then truncates the file without a new backup.
                Files.copy(oldFile.toPath(), backUpFile.toPath());
            } catch (IOException e) {
                Logger2.info("", "FileUtils error");
            }
        }
    }
}
