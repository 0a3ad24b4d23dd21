/*
 * Local file helpers for screenshots, thumbnail paths, recursive deletion and the preset plugin
 * ZIPs bundled in the app's assets. Screenshot and save paths sit under the app's external cache
 * directory, with fallbacks to shared external storage or a relative "linkhome/" path when that
 * directory is unavailable. For plugins, checkVersionUpgrade clears the per-ZIP SharedPreferences
 * flags when the version code rises. copyPresetPlugins then copies each asset ZIP whose flag is
 * false, unzips it beside the plugin disk directory and sets the flag, so each bundled ZIP is
 * unpacked once per app version. Written screenshots are first checked by isValidFile, which
 * rejects ".." path segments and existing files over 20 MB.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import app.log.Logger2;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 手机端本地文件读写操作类
 *
 */
public final class FileUtil {

    private static final String TAG = FileUtil.class.getName();

    private static final String JPEG_SUFFIX = ".JPEG";

    private static final String APINSTALL_KEY = "apinstall";

    private static final String TOPO_KEY = "topo";

    private static final String PLUGIN_KEY = "plugin";

    private static final int NO_VALUE = -1;

    /**
     * Quality 0 to 100 passed to Bitmap.compress in saveBitmap.
     */
    private static final int JPEG_QUALITY = 90;

    private static final String EMPTY = "";

    // 预置插件标记的SharedPreferences key，版本升级时重置
    private final static String LOCAL_ZIP_PRESET_FLAG_KEY = "presetPlugin";

    // key-assets目录下预置插件的一些目录 value-用于保存是否解压SharePreferce的key
    private static final Map<String, String> PRESET_ZIP_KEYS = new HashMap<String, String>() {

        {
            // Keys are asset folder names listed by copyPresetPlugins; values are the
            // SharedPreferences flags set to true after a successful unzip and cleared by
            // resetPresetFlagsOnUpgrade.
            put(APINSTALL_KEY, "local_zip_apinstall");
            put(TOPO_KEY, "local_zip_topo");
        }
    };

    private FileUtil() {
    }

    /**
     * 删除文件夹
     */
    public static void clearScreenshots() {
        // getScreenshotPath creates the folder when missing; the files are deleted directly,
        // subfolders go through the recursive deleteFile, and then the emptied folder itself is
        // removed.
        File folder = new File(getScreenshotPath());
        if (folder.exists() && folder.isDirectory()) {
            File deleteFile[] = folder.listFiles();
            if (deleteFile == null || deleteFile.length == 0) {
                return;
            }
            for (File file : deleteFile) {
                if (file.isFile()) {
                    boolean deleteResult = file.delete();
                    Logger2.warn(TAG, " delete,state:" + deleteResult);
                } else if (file.isDirectory()) {
                    deleteFile(file);
                }
            }
            // The folder delete fails if any child could not be removed; the result is only
            // logged, and the next getScreenshotPath call recreates the folder.
            boolean deleteResult = folder.delete();
            Logger2.warn(TAG, " delete,state:" + deleteResult);
        }
    }

    /**
     * 将图片保存到截图目录
     */
    public static void saveBitmap(Bitmap bitmap, String fileName) {
        FileOutputStream out = null;
        File file;
        try {
            // An empty suffix makes both helpers act on the screenshot directory itself;
            // ensureScreenshotDir only makes it when external storage is mounted.
            if (!isScreenshotExists(EMPTY)) {
                ensureScreenshotDir(EMPTY);
            }
            // getPicName strips the directory and extension and appends ".JPEG", e.g.
            // "a/b/shot.png" becomes "shot.JPEG" in the screenshot folder.
            file = new File(getScreenshotPath(), getPicName(fileName));
            // No existence check here. The file is rejected if its path has a ".." segment or
            // an existing copy exceeds 20 MB.
            if (!isValidFile(file, false)) {
                return;
            }

            // An existing file with the same name is deleted first, so the new JPEG replaces it.
            if (file.exists()) {
                boolean deleteState = file.delete();
                Logger2.debug(TAG, "f.delete()= %s", String.valueOf(deleteState));
            }

            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.flush();

        } catch (FileNotFoundException e) {
            Logger2.warn(TAG, "FileNotFoundException");
        } catch (IOException e) {
            Logger2.error(TAG, "IOException", e);
        } finally {
            // Runs even when compress or flush throws, so the stream is released on every path.
            closeQuietly(out);
        }

    }

    /**
     * Null is ignored and close failures are only logged, so this can be called from finally
     * blocks without throwing.
     */
    public static void closeQuietly(Closeable closeable) {
        if (null != closeable) {
            try {
                closeable.close();
            } catch (IOException e) {
                Logger2.warn(TAG, "close fail.");
            }
        }
    }


    /**
     * 删除父目录及子文件
     *
     * @param file data
     */
    public static void deleteFile(File file) {
        // Depth-first recursion: every child is handled before its parent directory is tried.
        if (file == null) {
            return;
        }
        if (file.exists() && file.isDirectory()) {
            File[] lists = file.listFiles();
            if (lists == null || lists.length == 0) {
                Logger2.debug(TAG, "blank directory file.delete()= %s", String.valueOf(file.delete()));
                return;
            }

            for (File f : lists) {
                deleteFile(f);
            }

            // The directory is listed again after the children are deleted, and it is removed only
            // if all of them went; otherwise it stays with the children that failed.
            String[] list = file.list();
            if (list == null || list.length == 0) {
                Logger2.debug(TAG, "a directory file.delete()= %s", String.valueOf(file.delete()));
            }
        }
        // Plain files are deleted here; a directory never reaches this branch because isFile is
        // false for it.
        if (file.exists() && file.isFile()) {
            if (!file.delete()) {
                Logger2.debug(TAG, "File delete failed!");
            }
        }
    }

    /**
     * Creates an empty file under "smartHome" on external storage only when the card is mounted; a
     * file that already exists is left untouched.
     */
    public static void createSmartHomeFile(String fileName) {
        if (!isSdCardMounted()) {
            return;
        }
        File dirFile = new File(Environment.getExternalStorageDirectory() + File.separator + "smartHome");
        String name = HomeNetworkUtils.filterAllowedChars(fileName);
        File updateFile = new File(dirFile + File.separator + name);
        if (!dirFile.exists()) {
            boolean isCreated = dirFile.mkdirs();
            Logger2.debug(TAG, "updateDir.mkdirs()= %s", String.valueOf(isCreated));
        }
        if (!updateFile.exists()) {
            try {
                boolean iscreate = updateFile.createNewFile();
                Logger2.debug(TAG, "updateFile.createNewFile()= %s", String.valueOf(iscreate));
            } catch (IOException e) {
                Logger2.warn(TAG, "Create file occur an IOException");
            }
        }
    }

    /**
     * Copies assetsPath/fileName to zipDirPath/fileName, unzips it into a folder named by the part
     * before the first "_", e.g. "topo_1.zip" unzips into "topo", then deletes the copied ZIP and
     * sets that asset folder's flag.
     */
    private static void copyAndUnzipAsset(String zipDirPath, String fileName, String assetsPath) {
        String zipPath = zipDirPath + File.separator + fileName;
        String sourcePath = assetsPath + File.separator + fileName;
        // zipPath and sourcePath were built from the full name before this trim; without a "_" the
        // target folder keeps the whole name, ".zip" included.
        if (!TextUtils.isEmpty(fileName) && fileName.contains("_")) {
            fileName = fileName.substring(0, fileName.indexOf("_"));
        }

        File zipFile = new File(zipPath);
        File zipFileDir = new File(zipDirPath + File.separator + fileName);
        // The previous unzipped folder is removed first, so files from an older plugin do not
        // remain next to the new ones.
        if (zipFileDir.exists()) {
            deleteFile(zipFileDir);
        }
        try (InputStream in = BaseApplication.getInstance().getAssets().open(sourcePath);
                FileOutputStream out = new FileOutputStream(zipFile)) {
            byte[] buffer = new byte[1024];
            int i;
            while ((i = in.read(buffer)) != -1) {
                out.write(buffer, 0, i);
            }
            ZipUtil.unzip(zipPath, zipDirPath + File.separator + fileName);
            deleteFileByPath(zipPath);
            // The flag is set only after the copy and unzip complete without an IOException; on
            // failure it stays false, so the next copyPresetPlugins call tries again.
            BaseSharedPreferences.setBoolean(PRESET_ZIP_KEYS.get(assetsPath), true);
            Logger2.info(TAG, "copyPresetPlugin is succeed!");
        } catch (IOException e) {
            Logger2.warn(TAG, "copyUnzipFile,Exception=" + e.toString());
        }
    }

    /**
     * Always applies the 20 MB limit.
     */
    public static boolean isValidFile(File file, boolean isCheckIsExsits) {
        return isValidFileWithSizeLimit(file, isCheckIsExsits, true);
    }

    public static boolean isValidFileWithSizeLimit(File file, boolean isCheckIsExsits, boolean isCheckTotalFileSize) {
        // Existence is checked only when requested; a missing file otherwise goes on to the other
        // checks.
        if (isCheckIsExsits && !file.exists()) {
            return false;
        }

        try {
            // Wrapping the path in separators matches ".." only as a whole segment at the start,
            // middle or end: "../x" and "a/.." are rejected, "a..b" passes.
            if ((File.separator + file.getPath() + File.separator).contains(File.separator + ".." + File.separator)) {
                return false;
            }

            // 20 * 1024 * 1024 = 20,971,520 bytes; a missing file reports length 0 and so passes.
            if (isCheckTotalFileSize && (file.getCanonicalFile().length() > 20 * 1024 * 1024)) {
                Logger2.debug(TAG, "file.length() > 20M");
                return false;
            }
        } catch (IOException exception) {
            // An IOException from canonicalization is logged, and control falls through to return
            // true.
            Logger2.warn(TAG, exception.toString());
        }

        return true;
    }

    /**
     * Returns true at the first path that exists; an empty list gives false.
     */
    public static boolean anyFileExists(List<String> paths) {
        for (String path : paths) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * mkdir creates only the last level, and only when external storage is mounted; the File is
     * returned either way.
     */
    private static File ensureScreenshotDir(String path) {
        File file = new File(getScreenshotPath() + path);
        String status = Environment.getExternalStorageState();
        if (StringUtils.isEqual(status, Environment.MEDIA_MOUNTED)) {
            boolean mkdir = file.mkdir();
            Logger2.info(TAG, "createSdDir:" + mkdir);
        }
        return file;
    }

    /**
     * Returns the canonical external cache path ending in a separator, or the relative "linkhome/"
     * when the cache directory is null or canonicalization fails.
     */
    public static String getAppSavePath() {
        final String defaultPath = "linkhome" + File.separator;
        String savePath;
        try {
            File cacheDir = BaseApplication.getInstance().getApplicationContext().getExternalCacheDir();
            savePath = cacheDir == null ? null : cacheDir.getCanonicalPath();
        } catch (IOException e) {
            Logger2.warn(TAG, "getAppSavePath IOException");
            savePath = null;
        }

        if (savePath != null) {
            if (!savePath.endsWith(File.separator)) {
                savePath = savePath + File.separator;
            }
        } else {
            savePath = defaultPath;
        }
        return savePath;
    }


    /**
     * 生成缩略图的文件路径.
     *
     * @param type 文件名前缀
     * @param fontTemplateFileName 文件名
     * @param thumbnailPath 缩略图目录
     * @return String
     */
    public static String buildThumbnailPath(String type, String fontTemplateFileName, String thumbnailPath) {

        // Each failed check returns an empty string rather than null.
        if (fontTemplateFileName == null || fontTemplateFileName.isEmpty()) {
            Logger2.debug(TAG + "--490", "ontFileName is null");
            return EMPTY;
        }

        //不允许目录路径结尾
        if (fontTemplateFileName.endsWith(File.separator)) {
            return EMPTY;
        }

        if (thumbnailPath == null || thumbnailPath.isEmpty()) {
            Logger2.debug(TAG + "--502", "thumbnail path is null");
            return EMPTY;
        }

        File file = new File(thumbnailPath);
        // The thumbnail directory is created as a side effect; a missing directory that cannot be
        // made yields an empty string.
        if (!file.exists() && !file.mkdirs()) {
            Logger2.debug(TAG + "--513", "Create directory failed!!!!!!!!");
            return EMPTY;
        }

        // Example: type "font", name "a.png" and path "/x/thumb" give "/x/thumb/font-a.png"; a
        // path already ending in a separator gets no extra one.
        if (thumbnailPath.endsWith(File.separator)) {
            thumbnailPath += type + "-" + fontTemplateFileName;
        } else {
            thumbnailPath += File.separator + type + "-" + fontTemplateFileName;
        }

        return thumbnailPath;
    }

    /**
     * 获取截图保存路径
     */
    public static String getScreenshotPath() {
        // Normal result is "<external cache>/screenshot/"; when the cache directory is null or
        // cannot be canonicalized, it falls back to "linkHome/screenshot/" under shared external
        // storage.
        String appSavePath;
        try {
            File cacheDir = BaseApplication.getInstance().getExternalCacheDir();
            if (cacheDir == null) {
                throw new IOException("external cache dir is null");
            }
            appSavePath = cacheDir.getCanonicalPath() + File.separator
                    + "screenshot" + File.separator;
        } catch (IOException e) {
            Logger2.error(TAG, "getScreenshotPath:", e);
            appSavePath = Environment.getExternalStorageDirectory() + File.separator + "linkHome"
                    + File.separator + "screenshot" + File.separator;
        }

        // The directory is created on every call where it is missing, which is why callers such as
        // saveBitmap can write straight into the returned path.
        File thumbnail = new File(appSavePath);
        if (!thumbnail.exists()) {
            boolean state = thumbnail.mkdirs();
            Logger2.warn(TAG, "getScreenshotPath:state" + state);
        }
        return appSavePath;
    }

    /**
     * 删除指定文件
     *
     * @param src the source file
     */
    public static boolean deleteFileByPath(String src) {
        // Returns false for an empty path, or when File.delete fails, e.g. for a missing file or a
        // non-empty directory.
        if (StringUtils.isEmpty(src)) {
            Logger2.debug(TAG + "--892", "src is null");
            return false;
        }
        File file = new File(src);
        return file.delete();
    }

    /**
     * Creates the directory, with any missing parents, when it does not exist yet.
     *
     * @param dir the directory
     */
    public static void ensureDir(File dir) {
        if (!dir.exists()) {
            Logger2.debug(TAG, "ensureDir mkdirs= %s", String.valueOf(dir.mkdirs()));
        }
    }

    public static String getThumbnailPath() {
        // Built on getAppSavePath, so it inherits that method's relative "linkhome/" fallback;
        // nothing here creates the directory.
        return getAppSavePath() + "cache" + File.separator + "thumbnail" + File.separator;
    }

    /**
     * 获取指定目录下的所有文件路径.
     *
     * @param thumbnailPath thumbnailPath
     * @return List文件路径集合
     */
    public static List<String> listFilePaths(String thumbnailPath) {
        // Lists only regular files directly inside the directory, not recursively, as canonical
        // paths; a missing or unreadable directory gives an empty list, and entries that fail
        // canonicalization are skipped.
        File root = new File(thumbnailPath);
        List<String> paths = new ArrayList<>();
        if (!root.exists()) {
            return paths;
        }
        File[] files = root.listFiles();
        if (files == null) {
            return paths;
        }
        for (File file : files) {
            if (file.isFile()) {
                try {
                    paths.add(file.getCanonicalPath());
                } catch (IOException e) {
                    Logger2.warn(TAG, "IOException");
                }
            }
        }
        return paths;
    }

    /**
     * 去掉目录和后缀，以.JPEG作为后缀的文件名 .
     *
     * @param name 文件名称
     * @return String 后缀为.JPEG的文件名
     */
    public static String getPicName(String name) {
        try {
            // Example: "/a/b/photo.png" becomes "photo.JPEG"; a name with no "." (end index -1),
            // or with its last "." before the last "/", makes substring throw, so the original
            // name is returned.
            return name.substring(name.lastIndexOf("/") + 1, name.lastIndexOf(".")) + JPEG_SUFFIX;
        } catch (IndexOutOfBoundsException exception) {
            Logger2.warn(TAG, "getPicName IndexOutOfBoundsException");
            return name;
        }
    }

    /**
     * 版本升级时重置预置插件标记
     */
    public static void checkVersionUpgrade() {
        // Must run before copyPresetPlugins, so that a raised version code clears the flags and
        // the bundled ZIPs are unpacked again.
        resetPresetFlagsOnUpgrade();
    }

    /**
     * 获取截图目录下的图片路径
     */
    public static String getPicPath(String picName) {
        // Uses the same getPicName normalisation as saveBitmap, so for the same input it points at
        // the file saveBitmap wrote.
        String localPath = getPicName(picName);
        return getScreenshotPath() + localPath;
    }

    /**
     * 如果是版本升级， 则清空标记位，下次重新预加载assets包
     */
    private static void resetPresetFlagsOnUpgrade() {
        long currentVersionCode = AppVersion.getVersionCode();
        // The stored value starts at 0, so any positive version code triggers a reset on first
        // run; an equal or lower code keeps the flags.
        long oldVersionCode = BaseSharedPreferences.getInt("versionCode", 0);
        if (currentVersionCode > oldVersionCode) {

            // The current code is narrowed to int for storage, matching the getInt read above.
            BaseSharedPreferences.setInt("versionCode", (int) currentVersionCode);
            BaseSharedPreferences.setBoolean(LOCAL_ZIP_PRESET_FLAG_KEY, false);
            for (Map.Entry<String, String> zipKey : PRESET_ZIP_KEYS.entrySet()) {
                BaseSharedPreferences.setBoolean(zipKey.getValue(), false);
            }
        }
    }

    private static boolean isSdCardMounted() {
        String sdStatus = Environment.getExternalStorageState();
        return StringUtils.isEqual(Environment.MEDIA_MOUNTED, sdStatus);
    }

    /**
     * With an empty suffix this tests the screenshot directory itself, which getScreenshotPath has
     * just tried to create.
     */
    private static boolean isScreenshotExists(String path) {
        File file = new File(getScreenshotPath() + path);
        Logger2.debug(TAG, "A file : %s", String.valueOf(file.isFile()));
        return file.exists();
    }

    /**
     * 解压预置的插件ZIP包：apinstall 、topo插件
     */
    public static void copyPresetPlugins() {
        // For each asset folder only the first listed entry is used, and only when its name
        // contains ".zip".
        for (Map.Entry<String, String> zipKey : PRESET_ZIP_KEYS.entrySet()) {
            // Starts as an empty array, so a failed listing skips this folder.
            String[] zipPaths = new String[0];
            try {
                zipPaths = BaseApplication.getInstance().getAssets().list(zipKey.getKey());
            } catch (IOException e) {
                Logger2.warn(TAG, "copyPresetPlugin,Exception=" + e.toString());
            }

            if (zipPaths != null && zipPaths.length > 0 && zipPaths[0].contains(".zip")) {
                // 如果当前需要预置插件未被复制解压，则复制解压插件
                if (!BaseSharedPreferences.getBoolean(zipKey.getValue(), false)) {

                    // 创建解压目录
                    String zipDirPath = PluginManager.getDiskDir()
                            .substring(0, PluginManager.getDiskDir().lastIndexOf(File.separator));
                    // zipDirPath is getDiskDir() cut at its last separator, i.e. its parent; if it
                    // cannot be created this ZIP is skipped and its flag stays false.
                    File file = new File(zipDirPath);
                    if (!file.exists() && !file.mkdirs()) {
                        Logger2.warn(TAG, "copyPresetPlugin mkdirs filed!");
                        continue;
                    }

                    copyAndUnzipAsset(zipDirPath, zipPaths[0], zipKey.getKey());
                }
            }
        }
    }
}
