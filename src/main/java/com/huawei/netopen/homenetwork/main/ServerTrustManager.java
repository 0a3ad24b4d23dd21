package com.huawei.netopen.homenetwork.main;

import android.content.Intent;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.network.security.HwCertificate;
import com.huawei.netopen.mobile.sdk.network.security.UntrustServerNotifyCallback;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Eagerly created singleton that registers the SDK callback for untrusted and revoked server
 * certificates.
 */
public class ServerTrustManager {
    private static ServerTrustManager instance = new ServerTrustManager();
    /**
     * Shared by all callbacks; each revoked-certificate notice replaces it with a new timer.
     */
    private static Timer trustTimer;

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
     * Runs once on the timer thread. It opens `DialogActivity` with dialog type 9 from the current
     * top activity, then cancels the timer so its thread ends.
     */
    private static class DialogTimerTask extends TimerTask {
        private DialogTimerTask() {
        }

        @Override
        public void run() {
            BaseApplication application = BaseApplication.getInstance();
            Intent intent = new Intent(application, DialogActivity.class);
            intent.putExtra("showDialogType", 9);
            BaseApplication.getInstance().getTopActivity().startActivity(intent);
            ServerTrustManager.trustTimer.cancel();

        }
    }

    /**
     * Untrusted certificates are only logged. Revoked ones also schedule the dialog.
     */
    private static class UntrustServerCallback implements UntrustServerNotifyCallback {
        private long notifyTime;

        private UntrustServerCallback() {
        }

        @Override
        public void untrustServerNotify(HwCertificate certificate) {
            if (certificate != null) {
                Logger2.debug("registerUntrustServerNotifyCallback", "untrusted server certificate:" + certificate.getCommonName());
            } else {
                Logger2.debug("registerUntrustServerNotifyCallback", "hwCertificate is null");
            }
        }

        @Override
        public void registerRevokedServerCallback(HwCertificate certificate) {
            if (certificate != null) {
                Logger2.debug("registerUntrustServerNotifyCallback", "hwCertificate:" + certificate.getCommonName() + "is not null");
                ServerTrustManager.trustTimer = new Timer();
                // The dialog is started 3000 ms (3 s) after the notice.
                ServerTrustManager.trustTimer.schedule(new DialogTimerTask(), 3000L);
            } else {
                Logger2.debug("registerUntrustServerNotifyCallback", "hwCertificate is null");
            }

        }
    }
}
