/*
 * Ends the user's session through a shared singleton. Both entry points mark the app as logged
 * out, start an SDK logout whose result is only logged, clear stored preferences, stop the
 * websocket service and unregister the SDK message handler. They then open LoginActivity and, 300
 * ms later, finish every activity except the login one. logout resets the trial flag and skips
 * opening the login screen when already called from it. logoutWithExtra always opens it and passes
 * one string extra. The handler only carries these delayed tasks, since onMessage ignores
 * messages.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import app.log.Logger2;
import app.network2.ServiceUtils;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.message.IBaseMessageService;
import com.huawei.netopen.mobile.sdk.service.message.IMessageService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LogoutResult;

public final class SessionManager implements WeakHandler.MessageListener {

    private static final String logTag = "com.huawei.netopen.homenetwork.common.utils.p0";

    /**
     * Created eagerly when the class loads; getInstance always returns this one object.
     */
    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * Used only for postDelayed of DelayedTask; no messages are sent to it.
     */
    private final WeakHandler<WeakHandler.MessageListener> handler = new WeakHandler<>(this);

    private SessionManager() {
    }

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    /**
     * Stops the websocket service by its action string.
     */
    private static void stopWebSocketService(final Context context) {
        ServiceUtils.stopServiceByAction(context, "com.huawei.netopen.homenetwork.common.service.WEBSOCKETSERVICE");
    }



    /**
     * Asynchronous; neither callback affects the rest of the logout, which continues whether or
     * not the server call succeeds.
     */
    private static void logoutFromSdk() {
        HwNetopenMobileSDK.logout(new Callback<LogoutResult>() {

            @Override
            public void handle(final LogoutResult response) {
                Logger2.info(logTag, "response =" + response.isSuccess());
            }

            @Override
            public void exception(final ActionException exception) {
                Logger2.error(logTag, exception.toString());
            }

        });
    }

    public void logout(Context context) {
        // 设置登录状态：未登录
        BaseApplication.getInstance().setLoginStatus(UIActivity.LOGIN_FLAG_EXIT);
        logoutFromSdk();

        // The clear must come before the isFromTrial write, otherwise the clear would wipe the
        // false value just stored.
        AppPreferences.clearAllData();
        // 退出登录后，设置isFromTrial为false
        AppPreferences.setBoolean("isFromTrial", false);
        stopWebSocketService(context);

        IBaseMessageService messageService = HwNetopenMobileSDK.getService(IMessageService.class);
        // When the SDK has no message service, unregistering is skipped.
        if (messageService != null) {
            messageService.unregisterMessageHandle(new UiCallbacks.DefaultCallback<>());
        }

        // Avoids stacking a second login screen when logout is triggered from LoginActivity
        // itself.
        if (!(context instanceof LoginActivity)) {
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }

        // Finishing is deferred 300 ms, after the LoginActivity start request above, rather than
        // done immediately.
        handler.postDelayed(new DelayedTask(), 300);
    }

    /**
     * Handling direct logout
     *
     * @param fromActivity fromactivity
     * @param extraName extraname
     * @param extraData extradata
     */
    public void logoutWithExtra(Context fromActivity, String extraName, String extraData) {
        // 退出登录
        logoutFromSdk();

        // Unlike logout, isFromTrial is not reset here and the login status is set after cleanup
        // instead of first.
        AppPreferences.clearAllData();
        stopWebSocketService(fromActivity);

        IBaseMessageService messageService = HwNetopenMobileSDK.getService(IMessageService.class);
        if (messageService != null) {
            messageService.unregisterMessageHandle(new UiCallbacks.DefaultCallback<>());
        }

        // 设置登录状态：未登录
        BaseApplication.getInstance().setLoginStatus(UIActivity.LOGIN_FLAG_EXIT);

        // Started unconditionally, even when fromActivity is already a LoginActivity, carrying
        // extraData under extraName.
        Intent loginIntent = new Intent(fromActivity, LoginActivity.class);
        loginIntent.putExtra(extraName, extraData);
        fromActivity.startActivity(loginIntent);

        handler.postDelayed(new DelayedTask(), 300);
    }

    /**
     * Required by WeakHandler.MessageListener; nothing is handled because the handler only runs
     * posted runnables.
     */
    @Override
    public void onMessage(final Message msg) {
    }

    /**
     * Static so the posted task holds no reference to the SessionManager.
     */
    private static class DelayedTask implements Runnable {
        @Override
        public void run() {
            // 关闭所有Activity
            BaseApplication.getInstance().finishActivitiesExceptLogin();
        }
    }
}
