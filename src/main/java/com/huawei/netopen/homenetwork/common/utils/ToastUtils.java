/*
 * Shows short text messages while reusing one shared bottom toast and one shared centered toast,
 * so a new message replaces the text of the toast already made instead of creating another. Each
 * method returns early, silently or with a warning, when the context is null or the caller is off
 * the main thread, and all are synchronized on the class so each shared toast is created only
 * once. A toast's duration and gravity are fixed when it is first created; later calls only change
 * its text.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import app.log.Logger2;

/**
 * Toast提示框
 */
public final class ToastUtils {
    private static final String TAG = "z0";
    /**
     * Toast提示区域
     */
    private static Toast toast;
    /**
     * 中心Toast提示区域
     */
    private static Toast centerToast;

    /**
     * Private constructor; the class offers only static methods.
     */
    private ToastUtils() {
    }

    /**
     * 显示Toast
     * @param context 上下文
     * @param resId 资源id
     */
    public static synchronized void showToast(Context context, int resId) {
        // The resource-id overloads check context and thread together and log one warning for
        // either failure.
        if (context == null || !HomeNetworkUtils.isMainThread()) {
            Logger2.warn(TAG, "toast show context is null while showing toast or not mainThread");
            return;
        }
        Toast showToast;
        if (toast != null) {
            showToast = toast;
        } else if (TextUtils.equals("com.example.appalpha", "com.example.appbeta")) {
            // 按应用包名决定Toast显示时长
            toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
            showToast = toast;
        }else {
            toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            showToast = toast;
        }
        showToast.setText(resId);
        toast.show();
    }

    /**
     * 显示Toast
     * @param context 上下文
     * @param msg 提示消息
     */
    public static synchronized void showToast(Context context, String msg) {
        // Empty or null text returns before the thread check, and neither this return nor the
        // off-main-thread return logs a warning.
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!HomeNetworkUtils.isMainThread()) {
            return;
        }
        if (context == null) {
            Logger2.warn(TAG, "context is null while showing toast");
            return;
        }
        Toast showToast;
        if (toast != null) {
            showToast = toast;
        } else {
            if (TextUtils.equals("com.example.appalpha", "com.example.appbeta")) {
                toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
                showToast = toast;
            }else {
                toast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
                showToast = toast;
            }
        }
        showToast.setText(msg);
        toast.show();
    }

    /**
     * 在屏幕中央显示toast
     * @param context 上下文
     * @param resId 资源id
     */
    public static synchronized void showCenterToast(Context context, int resId) {
        // Only the context and thread are checked here; there is no empty-text check for a
        // resource id.
        if (context == null || !HomeNetworkUtils.isMainThread()) {
            Logger2.warn(TAG, "context is null while showing toast or not mainThread");
            return;
        }
        if (centerToast != null) {
            centerToast.setText(resId);
        } else {
            if (TextUtils.equals("com.example.appalpha", "com.example.appbeta")) {
                centerToast = Toast.makeText(context, null, Toast.LENGTH_LONG);
            }else {
                centerToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            }
            centerToast.setText(resId);
            // Gravity is set only at creation; later calls reuse the centered toast and just swap
            // its text.
            centerToast.setGravity(Gravity.CENTER, 0, 0);
        }
        centerToast.show();
    }

    /**
     * 在屏幕中央显示toast
     * @param context 上下文
     * @param msg 提示消息
     */
    public static synchronized void showCenterToast(Context context, String msg) {
        if (context == null || !HomeNetworkUtils.isMainThread()) {
            Logger2.warn(TAG, "context is null while showing toast or not mainThread");
            return;
        }
        if (centerToast != null) {
            centerToast.setText(msg);
        } else {
            if (TextUtils.equals("com.example.appalpha", "com.example.appbeta")) {
                centerToast = Toast.makeText(context, null, Toast.LENGTH_LONG);
            }else {
                centerToast = Toast.makeText(context, null, Toast.LENGTH_SHORT);
            }
            centerToast.setText(msg);
            centerToast.setGravity(Gravity.CENTER, 0, 0);
        }
        centerToast.show();
    }

    /**
     * 显示长时间Toast
     * @param context 上下文
     * @param msg 内容信息
     */
    public static synchronized void showSingleToast(Context context, String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        if (!HomeNetworkUtils.isMainThread()) {
            return;
        }
        if (context == null) {
            Logger2.warn(TAG, "context is null while showing toast");
            return;
        }
        Toast showToast;
        if (toast != null) {
            showToast = toast;
        } else {
            // LENGTH_LONG applies only when this call creates the shared toast; if showToast
            // created it first, that toast keeps its existing duration.
            toast = Toast.makeText(context, null, Toast.LENGTH_LONG);
            showToast = toast;
        }
        showToast.setText(msg);
        toast.show();
    }
}
