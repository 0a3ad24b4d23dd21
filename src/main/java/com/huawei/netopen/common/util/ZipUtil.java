/*
 * Extracts a ZIP archive into a target directory and deletes the archive file afterwards, whether
 * extraction succeeded or not. unzip reads entries in order from one ZipInputStream and creates
 * missing folders through checkDir. It stops at the first entry whose path contains ".." or
 * resolves outside the target directory, and copies each file entry in 1024-byte chunks. An
 * IOException, including the size limit being exceeded, logs the error and deletes the target
 * directory through FileUtil.
 */
package com.huawei.netopen.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;

public final class ZipUtil {
    /**
     * Tag for every Logger2 call in this class: the fully qualified class name.
     */
    private static final String logTag = ZipUtil.class.getName();

    /**
     * The private constructor keeps callers to the static helpers.
     */
    private ZipUtil() {
    }

    /**
     * 检测路径是否创建
     *
     * @param dirPath 路径
     */
    public static void checkDir(String dirPath) {
        // A null or empty path only logs and returns, so a null File.getParent() passed in from
        // unzip raises no error.
        if (StringUtils.isEmpty(dirPath)) {
            Logger2.debug(logTag, "dirPath is null");
            return;
        }
        File dir = new File(dirPath);
        //判断目录是否存在
        if (!dir.exists()) {
            //目录不存在则新建
            boolean created = dir.mkdirs();
            // A failed mkdirs is only logged; a later FileOutputStream into the missing folder
            // then throws FileNotFoundException in the caller.
            if (!created) {
                Logger2.debug(logTag, "create dir failed.");
            }
        }
    }

    /**
     * ZIP解压工具
     *
     * @param zipFilePath zip路径
     * @param targetDirPath 待解压存放目录
     * @param covered       未使用
     */
    public static void unzip(String zipFilePath,
                             String targetDirPath, boolean covered) {
        File zipFile = null;
        ZipInputStream zin = null;
        try {
            // 解压文件路径压缩文件路径参数为空直接返回
            if (targetDirPath == null || "".equals(targetDirPath) || zipFilePath == null
                    || "".equals(zipFilePath)) {
                // On bad parameters zipFile is still null, so the finally block leaves the archive
                // in place.
                Logger2.debug(logTag, "unzip parameter error");
                return;
            }
            boolean canWrite = true;
            zipFile = new File(zipFilePath);
            checkDir(targetDirPath);
            FileInputStream fin = new FileInputStream(zipFilePath);
            zin = new ZipInputStream(fin);
            // Entries are read strictly in archive order, and each getNextEntry call moves the
            // stream past the previous entry.
            ZipEntry zipEntry = zin.getNextEntry();
            int unzipNum = 0;
            while (zipEntry != null) {
                // For example, target "/data/out" with entry "a/b.txt" gives "/data/out/a/b.txt".
                String tempFileName = targetDirPath + File.separator + zipEntry.getName();
                tempFileName = SafeText.safePath(tempFileName);
                File temp = new File(tempFileName);
                // Any ".." ends the whole extraction, not just this entry, and files already
                // written stay on disk.
                if (temp.getPath().contains("..")) {
                    Logger2.error(logTag, "Illegal file path:" + tempFileName);
                    break;
                }
                File destFile = new File(targetDirPath, tempFileName);
                // Canonical paths resolve relative segments and links before comparing; a false
                // result sends control to the else branch, which breaks the loop.
                if (!destFile.getCanonicalPath().startsWith(new File(targetDirPath).getCanonicalPath())) {
                    Logger2.error(logTag, "File is outside extraction target directory");
                    canWrite = false;
                }
                if (canWrite) {
                    File newFile;
                    // 判断文件名为文件夹还是文件,文件夹则创建
                    if (zipEntry.isDirectory()) {
                        // A directory entry has no bytes to copy, so the loop creates the folder
                        // and skips straight to the next entry.
                        checkDir(tempFileName);
                        zipEntry = zin.getNextEntry();
                        continue;
                    }
                    // 代码运行到这里说明zipEntry是文件
                    byte[] buffer = new byte[1024];
                    int len;
                    newFile = new File(tempFileName);
                    // The parent is created here because an archive can list a file before its
                    // directory entry, or leave that entry out.
                    checkDir(newFile.getParent());

                    // This wrapper is never closed, since closing it would close zin; read returns
                    // -1 at the end of the current entry only.
                    BufferedInputStream bis = new BufferedInputStream(zin);
                    // 使用一个输入输出流将zipEntry写到本地文件中
                    try (OutputStream fos = new FileOutputStream(newFile);
                         BufferedOutputStream bos = new BufferedOutputStream(fos)) {
                        while ((len = bis.read(buffer)) != -1) {
                            bos.write(buffer, 0, len);
                            // 判断zip解压缩大小不能大于50M
                            unzipNum += len;
                            // The counter is shared by all entries and grows by the bytes read,
                            // so the 52,428,800-byte limit caps the
                            // whole archive, not one file.
                            if (unzipNum > 50 * 1024 * 1024) {
                                throw new IOException("file too large");
                            }
                        }
                        bos.flush();
                    } catch (ArrayIndexOutOfBoundsException e) {
                        Logger2.error(logTag, "Array Index Out Of Bounds", e);
                    }
                } else {
                    break;
                }
                // 读取下一个ZipEntry
                zipEntry = zin.getNextEntry();
            }
        } catch (ArrayIndexOutOfBoundsException e) {
            Logger2.error(logTag, "Array Index Out Of Bounds", e);
            // The cleanup removes the whole target directory, including anything it held before
            // the call.
            FileUtil.deleteFile(new File(targetDirPath));
        } catch (FileNotFoundException e) {
            Logger2.error(logTag, "file not found error", e);
            FileUtil.deleteFile(new File(targetDirPath));
        } catch (IOException e) {
            Logger2.error(logTag, "unzip error", e);
            FileUtil.deleteFile(new File(targetDirPath));
        } finally {
            if (zin != null) {
                try {
                    // Closing zin also closes the wrapped FileInputStream.
                    zin.close();
                } catch (IOException e) {
                    Logger2.error(logTag, "close zip stream error", e);
                }
            }
            // 无论解压是否成功都删除压缩包
            if (zipFile != null) {
                boolean isSuccess = zipFile.delete();
                Logger2.debug(logTag, "unzipFilePath = " + zipFilePath + ",zipFile.delete() = " + isSuccess);
            }
        }
    }
}
