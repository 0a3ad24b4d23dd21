/*
 * Process-wide singleton that reacts to server-certificate problems reported by the SDK, after
 * registerCallback has hooked a callback into it. An untrusted certificate opens
 * TrustServerCertificationDialogActivity at once, throttled by NOTIFY_INTERVAL. A revoked
 * certificate starts a one-shot Timer whose task, 3000 ms later, opens DialogActivity from the top
 * activity and then cancels that Timer. Each registerCallback call registers a fresh callback
 * object, and each one keeps its own throttle time.
 */
package com.huawei.netopen.homenetwork.main;

import android.app.Activity;
import android.content.Intent;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.network.security.UntrustServerNotifyCallback;

import java.util.Timer;
import java.util.TimerTask;

public class ServerTrustManager {
    private static ServerTrustManager instance = new ServerTrustManager();
    /**
     * Replaced by each revoked-certificate notice with the Timer it just scheduled, so it refers
     * only to the latest one.
     */
    private static Timer trustTimer;

    /**
     * Minimum gap in milliseconds between two untrusted-certificate dialogs. For example, a notice
     * at 1000 ms followed by one at 3500 ms gives a gap of 2500 < 3000, so the second is dropped.
     */
    private static final long NOTIFY_INTERVAL = 3000L;

    private ServerTrustManager() {
    }

    public static ServerTrustManager getInstance() {
        return instance;
    }

    public void registerCallback() {
        Logger2.debug("registerHwServerTrust", "registerServerTrust begin:");
        HwNetopenMobileSDK.registerUntrustServerNotifyCallback(new UntrustServerCallback());
    }

    /**
     * Runs once on the timer thread. It opens `DialogActivity` with dialog type TYPE_CERT_TIP from the current
     * top activity, then cancels the timer so its thread ends.
     */
    private static class DialogTimerTask extends TimerTask {
        /**
         * Must be set before the task fires, because run cancels it unconditionally.
         */
        private Timer timer;

        private DialogTimerTask() {
        }

        @Override
        public void run() {
            BaseApplication application = BaseApplication.getInstance();
            Intent intent = new Intent(application, DialogActivity.class);
            intent.putExtra("showDialogType", DialogActivity.TYPE_CERT_TIP);
            // Starting from an Activity needs no NEW_TASK flag. If no activity is on top, no
            // dialog appears, but the timer is still cancelled.
            Activity topActivity = BaseApplication.getInstance().getTopActivity();
            if (topActivity != null) {
                topActivity.startActivity(intent);
            }
            timer.cancel();

        }
    }

    /**
     * An untrusted certificate opens TrustServerCertificationDialogActivity with it, where the
     * user may trust it; notices within NOTIFY_INTERVAL of the last one open no second dialog.
     * Revoked ones schedule DialogActivity type TYPE_CERT_TIP.
     */
    private static class UntrustServerCallback implements UntrustServerNotifyCallback {
        /**
         * Starts at 0, so the first notice always passes the interval check.
         */
        private long notifyTime;

        private UntrustServerCallback() {
        }

        @Override
        public void untrustServerNotify(HwCertificate certificate) {
            if (certificate != null) {
                Logger2.debug("registerUntrustServerNotifyCallback", "untrusted server certificate:" + certificate.getCommonName());
                long now = System.currentTimeMillis();
                // Suppressed notices return without touching notifyTime, so they do not extend the
                // quiet window.
                if (now - notifyTime < NOTIFY_INTERVAL) {
                    return;
                }
                notifyTime = now;
                BaseApplication application = BaseApplication.getInstance();
                Intent intent = new Intent(application, TrustServerCertificationDialogActivity.class);
                intent.putExtra("trust_cert", certificate);
                // The activity is started from the application context rather than an Activity,
                // which requires FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                application.startActivity(intent);
            } else {
                Logger2.debug("registerUntrustServerNotifyCallback", "hwCertificate is null");
            }
        }

        @Override
        public void registerRevokedServerCallback(HwCertificate certificate) {
            if (certificate != null) {
                Logger2.debug("registerUntrustServerNotifyCallback", "hwCertificate:" + certificate.getCommonName() + "is not null");
                // A new Timer, with its own thread, is made per revocation notice; several notices
                // within 3 s each schedule their own dialog.
                Timer timer = new Timer();
                ServerTrustManager.trustTimer = timer;
                DialogTimerTask task = new DialogTimerTask();
                // The task gets its timer before scheduling so that run can cancel it.
                task.timer = timer;
                timer.schedule(task, 3000L);
            } else {
                Logger2.debug("registerUntrustServerNotifyCallback", "hwCertificate is null");
            }

        }
    }
}
