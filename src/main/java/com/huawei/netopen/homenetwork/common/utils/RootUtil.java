/*
 * Reads named settings from the bundled assets file config.properties and uses two of them, the
 * bin and xbin directory paths, to decide whether the device looks rooted. isRooted checks the
 * first path and falls back to the second only when the first is missing or not executable.
 * Executability is judged by running ls -l on the path and reading the permission string it
 * prints.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;

import app.log.Logger2;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class RootUtil {

    private static final String TAG = RootUtil.class.getName();

    private RootUtil() {

    }

    public static String getApiKey(Context context) {
        return readConfigProperty(context, "apiKey");
    }

    public static String readConfigProperty(Context context, String propertyCode) {
        // Each call opens and parses the asset again; the result is "" when the file cannot be
        // read and null, from Properties.getProperty, when the key is absent.
        String value = "";
        try (InputStream input = context.getAssets().open("config.properties");
             BufferedReader bf = new BufferedReader(new InputStreamReader(input, Charset.defaultCharset()))) {
            Properties prop = new Properties();
            prop.load(bf);
            value = prop.getProperty(propertyCode);
        } catch (IOException ex) {
            Logger2.debug(TAG, "getProperties value");
        }
        return value;
    }

    public static String getDefaultIp(Context context) {
        return readConfigProperty(context, "default.ip");
    }

    public static boolean isRooted(Context context) {
        boolean isRooted = false;
        String rootPath = readConfigProperty(context, "path.dir.bin");
        File root = new File(rootPath);
        // Needs both existence and an executable permission bit; the xbin path is read and checked
        // only if this test fails.
        if (root.exists() && isExecutable(rootPath)) {
            isRooted = true;
        } else {
            rootPath = readConfigProperty(context, "path.dir.xbin");
            root = new File(rootPath);
            if (root.exists() && isExecutable(rootPath)) {
                isRooted = true;
            }

        }
        return isRooted;
    }

    private static boolean isExecutable(String filePath) {
        Process p = null;
        InputStreamReader ir = null;
        BufferedReader input = null;
        boolean flag = false;
        try {
            p = Runtime.getRuntime().exec("ls -l " + filePath);
            // 获取返回结果
            ir = new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8);
            input = new BufferedReader(ir);
            StringBuffer stringBuffer = new StringBuffer();
            int content;
            // Only the first four characters of the listing are read, enough for the type letter
            // and the owner's read, write and execute slots.
            while ((content = input.read()) != -1) {
                stringBuffer.append((char) content);
                if (stringBuffer.length() >= 4) {
                    break;
                }
            }
            Logger2.debug(TAG, "root result :" + stringBuffer.toString());
            if (stringBuffer.length() >= 4) {
                // Index 3 is the owner execute slot: -rwxr-xr-x gives x and the setuid form
                // -rwsr-xr-x gives s, both counted as executable; shorter output, such as an empty
                // stdout when ls fails, gives false.
                char flagChar = stringBuffer.charAt(3);
                if (flagChar == 's' || flagChar == 'x') {
                    flag = true;
                }
            }
        } catch (IOException ex) {
            Logger2.error(TAG, "isExecutable", ex);
            flag = false;
        } finally {
            // The process is destroyed and both readers are closed whether or not reading
            // succeeded, so no child process or stream is left open.
            if (p != null) {
                p.destroy();
            }
            if (ir != null) {
                try {
                    ir.close();
                } catch (IOException e) {
                    Logger2.error(TAG, "isExecutable", e);
                }
            }

            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    Logger2.warn(TAG, "IOException");
                }
            }
        }
        return flag;
    }

}
