package com.huawei.netopen.homenetwork.common.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import app.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture over HTTP(S). Call it off the main thread.
 */
public final class BitmapDownloader {
    private static final String TAG = BitmapDownloader.class.getSimpleName();

    private static final int TIMEOUT_MS = 10000;

    private BitmapDownloader() {
    }

    /**
     * @return the decoded picture, or null when the url cannot be read or is not a picture
     */
    public static Bitmap download(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            try (InputStream inputStream = connection.getInputStream()) {
                return BitmapFactory.decodeStream(inputStream);
            }
        } catch (IOException | ClassCastException e) {
            Logger2.error(TAG, "download failed");
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
