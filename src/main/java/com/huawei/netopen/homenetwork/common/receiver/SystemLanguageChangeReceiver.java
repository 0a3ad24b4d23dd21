/*
 * Reacts to the system locale-changed broadcast: it clears the plugin manager's cached plugins,
 * reapplies the app locale through LocaleUtils and then visits the application's tracked
 * activities. A null intent, or one with any other action, is ignored.
 */
package com.huawei.netopen.homenetwork.common.receiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.mobile.sdk.plugin.PluginManager;

import java.util.List;

/**
 * Monitor system language changes
 */

public class SystemLanguageChangeReceiver extends BroadcastReceiver {

    /**
     * Same value as the platform's locale-changed broadcast action; it is compared with the intent
     * action so that any other broadcast delivered here does nothing.
     */
    private static final String LOCALE_CHANGED_ACTION = "android.intent.action.LOCALE_CHANGED";

    /**
     * 刷新当前页面
     */
    private void refreshLanguage() {
        PluginManager.getInstance().clearCatchedPlugin();
        LocaleUtils.applyCurrentLocale();

        List<Activity> list = BaseApplication.getInstance().getActivities();
        // A null or empty list skips the loop. Each entry is touched only if it is non-null, not
        // destroyed, and a UIActivity.
        if (null != list && !list.isEmpty()) {
            for (Activity activity : list) {
                if (null != activity && !activity.isDestroyed() && activity instanceof UIActivity) {
                    activity.getResources();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // do nothing if not locale changed
        if (null == intent || !LOCALE_CHANGED_ACTION.equals(intent.getAction())) {
            return;
        }

        // locale changed
        refreshLanguage();
    }

}
