/*
 * Extracts zip archives into a folder and builds zip archives either from log files or from
 * images. unzip checks the archive file, then sums its uncompressed bytes by reading every entry
 * once. It refuses archives whose total is zero or over 20 MiB, and otherwise makes a second pass
 * that writes each entry whose name passes isSafeEntryPath. zipFiles and zipBitmaps both get their
 * output stream from openZipOutputStream, which first creates missing parent folders, and both
 * report success as a boolean. zipFiles walks folders recursively through addToZip and keeps only
 * ".log" files, while zipBitmaps re-encodes each image as JPEG under a sanitized name.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.graphics.Bitmap;

import app.log.Logger2;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip and unzip helpers.
 */
public final class ZipUtil {
    /**
     * Chunk size for the size-measuring pass only; extraction and compression copy in 1024-byte
     * chunks.
     */
    private static final int BUFFER_SIZE = 512;

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes, computed in int and widened to long.
     */
    private static final long MAX_ZIP_SIZE = 20 * 1024 * 1024;

    private static final String TAG = "com.huawei.netopen.homenetwork.common.utils.f1";

    private ZipUtil() {
        // nothing to do currently
    }

    /**
     * strip every character except letters, digits and dots
     * @param name name
     * @return String
     */
    public static String sanitizeFileName(String name) {
        String regex = "[^a-zA-Z0-9.]";
        // E.g. "my photo(1).jpg" becomes "myphoto1.jpg"; separators are removed too, so the result
        // is always a flat name.
        return Pattern.compile(regex).matcher(name).replaceAll("").trim();
    }

    /**
     * Extracts the zip file into the folder.
     *
     * @param zipFile zipFile
     * @param folderPath folderPath
     */
    public static void unzip(String zipFile, String folderPath) {
        if (!(FileUtil.isValidFile(new File(zipFile), true))) {
            return;
        }
        // The size comes from actually decompressing every entry, not from the sizes the entry
        // headers claim.
        long size = getUncompressedSize(zipFile);
        // Zero also covers an archive that could not be opened, since getUncompressedSize returns
        // 0 in that case.
        if ((size > MAX_ZIP_SIZE) || (size <= 0)) {
            return;
        }
        ZipInputStream zis = null;
        FileOutputStream output = null;
        // Entry names are resolved against this relative base for the canonical-path check,
        // independent of folderPath.
        String destDir = "."; // base directory for the entry path check

        ZipEntry ze;
        try {
            zis = new ZipInputStream(new FileInputStream(zipFile));
            while ((ze = zis.getNextEntry()) != null) {
                // Normalized before both the directory test and the path check, so the checks see
                // the same name that is later joined onto folderPath.
                String fileName = PathUtil.normalizePath(ze.getName());
                if (ze.isDirectory()) {
                    if (!isSafeEntryPath(fileName, destDir, true)) {
                        continue;
                    }
                    // Drops the last character, the trailing separator of a directory entry; e.g.
                    // "img/" gives "img".
                    String dirName = fileName.substring(0, fileName.length() - 1);
                    boolean flag = new File(folderPath + File.separator + dirName).mkdirs();
                    Logger2.debug(TAG, "folder->,state:" + flag);
                    continue;
                }
                if (!isSafeEntryPath(fileName, destDir, false)) {
                    continue;
                }
                Logger2.debug(TAG, folderPath + File.separator + fileName);
                File outFile = new File(folderPath + File.separator + fileName);
                // Unlike an unsafe name, which only skips that entry, an invalid target stops
                // extraction of all remaining entries.
                if (!(FileUtil.isValidFile(outFile, false))) {
                    break;
                }
                if (!outFile.exists()) {
                    Logger2.debug(TAG, "Create the file:" + folderPath + File.separator + fileName);
                    // Parent folders are made here because an entry can arrive before its
                    // directory entry, or with none at all.
                    if (outFile.getParentFile() != null) {
                        boolean flag = outFile.getParentFile().mkdirs();
                        Logger2.debug(TAG, "file.getParentFile()->,state:" + flag);
                    }

                    boolean flag = outFile.createNewFile();
                    Logger2.debug(TAG, "Create the file:,state:" + flag);
                }
                // Opening the stream truncates an existing file, so a repeated entry name
                // overwrites the earlier content.
                output = new FileOutputStream(outFile);
                int count;
                byte[] buf = new byte[1024];

                while ((count = zis.read(buf)) != -1) {
                    output.write(buf, 0, count);
                    output.flush();
                }
                output.close();
            }

        } catch (IOException e) {
            Logger2.warn(TAG, "IOException");
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    Logger2.warn(TAG, "IOException");
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    Logger2.warn(TAG, "IOException");
                }
            }
        }
    }

    /**
     * Adds a ".log" file, or the files of a folder recursively, to the zip stream.
     *
     * @param folderPath folderPath
     * @param relativePath relativePath
     * @param zipStream zipStream
     * @throws IOException IOException
     */
    private static void addToZip(String folderPath, String relativePath, ZipOutputStream zipStream)
            throws IOException {
        // relativePath becomes the entry name, so entries keep the folder layout starting from the
        // source's own name; e.g. "/data/logs" with "a.log" inside is stored as "logs/a.log".
        File file = new File(folderPath + File.separator + relativePath);
        if (!(FileUtil.isValidFile(file, true))) {
            return;
        }
        if (!file.isFile()) {
            // list returns null when the path is not a readable directory, and that branch adds
            // nothing.
            String[] filelist = file.list();
            if (filelist == null) {
                Logger2.warn(TAG, "zip failed.");
                return;
            }
            // An empty folder produces no entry, so empty directories do not appear in the
            // archive.
            if (filelist.length > 0) {
                for (String fileName : filelist) {
                    addToZip(folderPath, relativePath + File.separator + fileName, zipStream);
                }
            } else {
                Logger2.warn(TAG, "zip Empty.");
                return;
            }

        } else {
            if (!(relativePath.endsWith(".log"))) {
                return;
            }
            FileInputStream streamInput = null;
            try {
                streamInput = new FileInputStream(file);
                ZipEntry zipEntry = new ZipEntry(relativePath);
                // An IOException here or while copying propagates to zipFiles, which stops
                // processing the remaining paths; the input stream is still closed by the finally.
                zipStream.putNextEntry(zipEntry);
                int length;
                byte[] buffer = new byte[1024];
                while ((length = streamInput.read(buffer)) != -1) {
                    zipStream.write(buffer, 0, length);
                }
                zipStream.closeEntry();
            } finally {
                FileUtil.closeQuietly(streamInput);
            }
        }
    }

    /**
     * Checks that an entry name stays inside the target directory.
     *
     * @param entryName entryName
     * @param targetDir targetDir
     * @param isDir isDir
     * @return boolean
     */
    private static boolean isSafeEntryPath(String entryName, String targetDir, boolean isDir) {
        // Any name containing "../" is refused outright; for example "a/../../x" never reaches the
        // canonical check.
        if (entryName.contains("../")) {
            return false;
        }
        // Directory entries are accepted once they pass the "../" test, without resolving a
        // canonical path.
        if (isDir) {
            return true;
        }
        try {
            File entry = new File(targetDir, entryName);
            String canonicalEntry = entry.getCanonicalPath();
            String canonicalBase = new File(targetDir).getCanonicalPath();
            // A plain prefix test on the canonical strings.
            return canonicalEntry.startsWith(canonicalBase);
        } catch (IOException e) {
            Logger2.warn(TAG, "File is outside extraction target directory.");
            return false;
        }

    }

    /**
     * Sums the uncompressed sizes of all entries.
     *
     * @param zipFile zipFile
     * @return long
     */
    private static long getUncompressedSize(String zipFile) {
        // Returns the bytes counted up to the first error, so a partly readable archive gives a
        // partial total.
        long size = 0;
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            while (zipInputStream.getNextEntry() != null) {
                byte[] data = new byte[BUFFER_SIZE];
                int count = zipInputStream.read(data, 0, BUFFER_SIZE);
                while (count != -1) {
                    size = size + count;
                    count = zipInputStream.read(data, 0, BUFFER_SIZE);
                }
            }
        } catch (FileNotFoundException e) {
            Logger2.warn(TAG, "getZipFileNormalSize FileNotFoundException");
        } catch (IOException e) {
            Logger2.warn(TAG, "getZipFileNormalSize IOException");
        }
        return size;
    }

    /**
     * Zips the ".log" files found under the given paths.
     *
     * @param origPaths origPaths
     * @param outputPath outputPath
     * @return boolean
     */
    public static boolean zipFiles(List<String> origPaths, String outputPath) {
        ZipOutputStream zos = openZipOutputStream(outputPath);
        if (zos == null) {
            return false;
        }
        boolean zipResult = false;

        try {
            // Missing sources are skipped, and the result is still true when nothing was added.
            for (String src : origPaths) {
                File srcFile = new File(src);
                if (!srcFile.exists()) {
                    continue;
                }
                String rootPath = srcFile.getParent();
                String fileName = srcFile.getName();
                addToZip(rootPath, fileName, zos);
            }
            zipResult = true;
        } catch (IOException e) {
            Logger2.warn(TAG, e.getMessage());
        } finally {
            FileUtil.closeQuietly(zos);
        }
        return zipResult;
    }

    /**
     * Zips the images at the given paths as JPEG entries.
     *
     * @param origPaths origPaths
     * @param outputPath outputPath
     * @return boolean
     */
    public static boolean zipBitmaps(List<String> origPaths, String outputPath) {
        boolean zipResult = false;
        ZipOutputStream zos = openZipOutputStream(outputPath);
        if (zos == null) {
            return zipResult;
        }

        try {
            for (String src : origPaths) {
                File srcFile = new File(src);
                // Images that yield no bitmap are skipped without an entry.
                Bitmap bitmap = ImageLoader.getInstance().getBitmap(src);
                if (bitmap == null) {
                    continue;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // Quality 100 re-encodes every source as JPEG, whatever its original format.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
                try {
                    // Two sources that sanitize to the same name make putNextEntry throw a
                    // ZipException, which ends the loop and returns false.
                    ZipEntry entry = new ZipEntry(ZipUtil.sanitizeFileName(srcFile.getName()));
                    zos.putNextEntry(entry);
                    zos.write(byteArrayOutputStream.toByteArray());
                    zos.closeEntry();
                } finally {
                    FileUtil.closeQuietly(byteArrayOutputStream);
                }

            }
            zipResult = true;
        } catch (IOException e) {
            Logger2.warn(TAG, e.toString());
        } finally {

            FileUtil.closeQuietly(zos);
        }
        return zipResult;
    }

    private static ZipOutputStream openZipOutputStream(String filePath) {
        File file = new File(filePath);
        // A failed mkdirs is only logged; the isValidFile check below decides whether to continue.
        if ((file.getParentFile() != null) && (!file.getParentFile().exists())) {
            if (!file.getParentFile().mkdirs()) {
                Logger2.warn(TAG, "zipFile mkdirs failure");
            }
        }
        if (!(FileUtil.isValidFile(file, false))) {
            return null;
        }

        ZipOutputStream zipOutputStream = null;
        try {
            // Returns null when the file cannot be opened, and both callers then report false.
            zipOutputStream = new ZipOutputStream(new FileOutputStream(file));
        } catch (FileNotFoundException e) {
            Logger2.warn(TAG, "zip file not found");
        }
        return zipOutputStream;
    }

}
