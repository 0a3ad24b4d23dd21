package com.huawei.netopen.homenetwork.plugin.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.log.Logger2;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Scanner;

import org.json.JSONObject;

/**
 * FileUtils Class
 */
public final class FileUtils {
    public static final String WIFI_TEST_DATA_FILE = "wifiTestData.json";

    public static final String WIFI_ROAM_TEST_DATA_FILE = "wifiRoamTestData.json";

    private static final String TAG = "FileUtils";

    private static final String PLUGIN_DATA_DIR = "files" + File.separator + "pluginsData";

    private static final String SHARE_PREF_KEY = "BaseSharePreferenceKey";

    private static final String PLUGIN_DATA_KEY = "plugin_data";

    private FileUtils() {}

    /**
     * Ensures the plugin data directory exists and returns its path without a trailing separator.
     * A failed mkdirs is only logged, so the path is returned either way. Without an external cache
     * directory the internal one is used in the same way.
     */
    private static String getPluginDataDir(Context context){
        final File cacheFolder = context.getExternalCacheDir();
        String rootPath = (cacheFolder != null ? cacheFolder : context.getCacheDir()).getPath();
        // context.getExternalCacheDir().getPath()获取到的路径为/data/sdcard/Android/0/data/<应用包名>相关内容，
        // 使用的路径为/data/sdcard/Android/0/files/pluginsData相关内容，因此需要截取
        if (rootPath.contains(File.separator) && rootPath.length() > rootPath.lastIndexOf(File.separator)) {
            // Drops the last path segment, so ".../<pkg>/cache" becomes ".../<pkg>" and the final
            // path is ".../<pkg>/files/pluginsData".
            rootPath = rootPath.substring(0, rootPath.lastIndexOf(File.separator));
        }
        rootPath += File.separator;
        rootPath = rootPath + PLUGIN_DATA_DIR;
        final File file = new File(rootPath);
        if (!file.exists()) {
            boolean mkdirsResult = file.mkdirs();
            Logger2.debug(TAG, "file.getParentFile()->,state:" + mkdirsResult);
        }
        return rootPath;
    }

    /**
     * 根据 URI返回文件绝对路径
     * @param context 上下文
     * @param uri uri
     * @return String
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String selectedPath = null;
        // From KITKAT on, only content: URIs are resolved and any other scheme yields null. Older
        // releases query every URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            selectedPath = getFilePathFromContentUri(context, uri);
        } else {
            selectedPath = queryDataColumn(context, uri);
        }
        return selectedPath;
    }

    /**
     * 读取插件数据，文件存在时读取后删除文件，否则从SharePreferences中获取
     *
     * @param context 上下文
     * @param fileName 文件名
     * @return 插件数据
     */
    public static String loadPluginData(final Context context, String fileName) {
        // A file in the plugin data directory takes priority and is consumed. It is deleted after
        // a read, even when it was empty and the value came from preferences instead.
        String filePath = getPluginDataFilePath(context, fileName);
        File file = new File(filePath);
        String pluginData = null;
        if(file.exists()) {
            StringBuilder info = new StringBuilder();
            FileInputStream is = null;
            try {
                is = new FileInputStream(file);
                // The \\A delimiter makes the whole stream a single token, so one next() returns
                // the entire file.
                Scanner scanner = new Scanner(is, "UTF-8").useDelimiter("\\A");
                if (scanner.hasNext())
                    info.append(scanner.next());
                if (TextUtils.isEmpty(info.toString())) {
                    pluginData = AppPreferences.getStringOrDefault(PLUGIN_DATA_KEY, fileName);
                } else {
                    pluginData = info.toString();
                }
                Logger2.debug(TAG, "fileName delete " + file.delete());
            } catch (IOException e) {
                Logger2.debug(TAG, "IOException = " + e.toString());
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger2.debug(TAG, "is.close IOException = " + e.toString());
                    }
                }
            }
        } else {
            // 获取参数从SharePreferences中获取
            pluginData = AppPreferences.getStringOrDefault(PLUGIN_DATA_KEY, fileName);
        }
        return pluginData;
    }

    /**
     * 将插件数据保存到SharePreferences
     *
     * @param context 上下文
     * @param fileName 名称
     * @param json 数据
     * @return 保存结果
     */
    public static boolean savePluginData(final Context context, String fileName, JSONObject json) {
        // 将保存的数据存放到SharePreferences文件中去
        AppPreferences.setStringByName(PLUGIN_DATA_KEY, fileName, json.toString());
        // Always reports success. The value is stored under plugin_data, keyed by fileName.
        return true;
    }

    private static String getFilePathFromContentUri(Context context, Uri uri) {
        String filePath;
        if ("content".equals(uri.getScheme())) {
            filePath = queryDataColumn(context, uri);
        } else {
            filePath = null;
        }
        return filePath;
    }

    /**
     * 创建文件
     * @param context 上下文
     * @param fileName 文件名
     * @return String
     */
    public static String createPluginDataFile(final Context context, String fileName) {
        String filePath = getPluginDataDir(context) + File.separator + fileName;
        File file = new File(filePath);
        // An existing file is left untouched, and the path is returned even if creation failed.
        if(!file.exists()) {
            try {
                boolean createSuc = file.createNewFile();
                Logger2.debug(TAG, "Create the file:,state:" + createSuc);
            } catch (IOException e) {
                Logger2.error(TAG, "IOException");
            }
        }
        return filePath;
    }

    private static String queryDataColumn(Context context, Uri uri) {
        String filePath;
        String[] filePathColumn = { MediaStore.MediaColumns.DATA };
        // Returns the DATA column of the first row, or null when the provider returns no cursor or no rows.
        // getColumnIndexOrThrow throws if that column is absent.
        Cursor cursor = context.getContentResolver().query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                filePath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
            } finally {
                cursor.close();
            }
        } else {
            filePath = null;
        }
        return filePath;
    }

    /**
     * 获取文件路径
     * @param context 上下文
     * @return String
     */
    public static String getPluginDataFilePath(final Context context, String fileName) {
        // Same directory as createPluginDataFile. Calling this also creates the directory if it is
        // absent.
        return getPluginDataDir(context) + File.separator + fileName;
    }
}
