/*
 * Handles messaging for the remote mode. It registers for pushed messages and starts a background
 * sync, records a one-time version-upgrade notice built from string resources, fetches operator
 * messages from the user service and stores them, and counts unread upgrade messages. Storage goes
 * through UpgradeMessageDb and AppPreferences, and the Boolean and count callbacks run from
 * lambdas handed to UpgradeMessageDb. A lazily created singleton holds the SDK message service
 * fetched when the instance is built.
 */
package network.remote;

import android.content.Context;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.constants.AppConstants;
import app.log.Logger2;
import app.message.MessageManager;
import app.message.UpgradeMessageDb;

import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.message.IMessageService;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.UnregisterMessageResult;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.homenetwork.common.entity.UpgradeMessage;
import com.huawei.netopen.mobile.sdk.service.user.pojo.QueryOMMessageParam;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

public final class MessageHandler {
    private static final String tag = "i";

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile MessageHandler instance;

    /**
     * Message code posted to the caller's handler after a sync; RemoteStatusHandler posts the same
     * value.
     */
    private static final int MSG_REFRESH = 888;
    /**
     * Page size for the operator message query; only one page is ever requested.
     */
    private static final int PAGE_LIMIT = 100;

    /**
     * Fetched once when the singleton is built; unregisterMessage does nothing when it is null.
     */
    private final IMessageService messageService = HwNetopenMobileSDK.getService(IMessageService.class);


    public static MessageHandler getInstance() {
        // double-checked lock
        if (instance == null) {
            synchronized (MessageHandler.class) {
                if (instance == null) {
                    instance = new MessageHandler();
                }
            }
        }
        return instance;
    }

    private MessageHandler() {

    }

    public void unregisterMessage() {
        if (messageService != null) {
            // The result is only logged; callers get no feedback.
            messageService.unregisterMessageHandle(new UiCallbacks.DefaultCallback<UnregisterMessageResult>() {
                @Override
                public void handle(UnregisterMessageResult unregisterMessageResult) {
                    Logger2.debug(tag, "unregisterMessageHandle %b", unregisterMessageResult.isSuccess());
                }

                @Override
                public void exception(ActionException exception) {
                    Logger2.error(tag, exception.toString());
                }
            });
        }
    }

    /**
     * 固定版本升级消息
     */
    void addVersionUpdateMessage(Context context, UiCallbacks.DefaultCallback<Boolean> callback) {
        String versionUpdateInfo = context.getResources().getString(R.string.version_update_version);
        String versionUpdateDate = context.getResources().getString(R.string.version_update_date);
        String versionUpdateDetail = context.getResources().getString(R.string.version_update_detail);
        // If any of the three resources is empty, the method returns without calling the callback.
        if (TextUtils.isEmpty(versionUpdateInfo) || TextUtils.isEmpty(versionUpdateDate) ||
                TextUtils.isEmpty(versionUpdateDetail)) {
            return;
        }
        // When the stored version equals the resource version nothing is added and the callback is
        // not called, so the notice is created once per distinct version string.
        if (TextUtils.equals(AppPreferences.getString("version_update_info"), versionUpdateInfo)) {
            return;
        }
        // Stored before the database save, so a second call arriving during the save already
        // returns early above.
        AppPreferences.setString("version_update_info", versionUpdateInfo);
        long timeStamp = System.currentTimeMillis();
        String receiveTime = String.valueOf(timeStamp);
        // The end time is the receive time plus AppConstants.ONE_WEEK_MILLIS, and both are kept as
        // decimal strings of epoch milliseconds.
        long endTimeStamp = timeStamp + AppConstants.ONE_WEEK_MILLIS;
        String endTime = String.valueOf(endTimeStamp);
        AppPreferences.setString("version_update_receive_time", receiveTime);
        AppPreferences.setString("version_update_end_time", endTime);
        UpgradeMessage omMessage = new UpgradeMessage();
        omMessage.setContent("version_update_msg_key");
        // Read back from preferences, so it is the value written just above.
        omMessage.setEndTime(AppPreferences.getString("version_update_end_time"));
        omMessage.setPlanId("version_update_info");
        List<UpgradeMessage> omMessages = new ArrayList<>(Collections.singletonList(omMessage));
        // Resets the read flag in preferences for the new notice.
        AppPreferences.setBoolean("version_update_msg_has_read", false);
        // The callback reports true from the lambda passed to the save.
        UpgradeMessageDb.saveVersionUpgradeMessages(omMessages, () -> callback.handle(true));
    }

    /**
     * 本地升级消息未读条数
     */
    void countUnreadMessages(final UiCallbacks.DefaultCallback<Integer> callback) {
        // The count is the size of the list UpgradeMessageDb loads, reported from its lambda.
        UpgradeMessageDb.loadUnreadMessages(messages -> callback.handle(messages.size()));
    }


    /*
     * callback[MessageData] 消息列表回调
     */
    void registerMessageHandler(final UiCallbacks.DefaultCallback<MessageData> callback,
            WeakHandler<WeakHandler.MessageListener> handler) {
        Logger2.debug(tag, "registerMessageHandle");
        // Pushed messages go straight to the caller's callback.
        messageService.registerMessageHandle(callback::handle);
        // Runs off the calling thread. Categories are inserted only if absent, so repeated
        // registration adds no duplicates. The sync runs before the refresh message, which is
        // posted 2000 ms later.
        ThreadUtils.execute(() -> {
            MessageManager.getInstance().setUnreadCount(-1);
            MessageManager.insertCategoryIfAbsent("SERVICE_MESSAGE", "SERVICE_MESSAGE", "SERVICE_MESSAGE");
            MessageManager.insertCategoryIfAbsent("FAMILYMESSAGE", "", "");
            MessageManager.insertCategoryIfAbsent("MONITORING", "", "");
            MessageManager.getInstance().syncMessage();
            handler.sendEmptyMessageDelayed(MSG_REFRESH, 2000L);
            Logger2.info(tag, "sync message end");
        });
    }

    /**
     * 查询管理消息，若查询到则更新于本地存储
     */
    void queryOmMessages(UiCallbacks.DefaultCallback<Boolean> callback) {
        // The offset is always 0 and the limit is 100, so at most the first 100 messages are
        // fetched.
        QueryOMMessageParam param = new QueryOMMessageParam();
        param.setLimit(PAGE_LIMIT);
        param.setOffset(0);
        HwNetopenMobileSDK.getService(IUserService.class).queryOMMessage(param, new Callback<List<UpgradeMessage>>() {
            @Override
            public void handle(List<UpgradeMessage> omMessages) {
                // A null or empty answer is only logged: the callback is not called and local
                // storage is left as it was.
                if (omMessages == null || omMessages.isEmpty()) {
                    Logger2.error(tag, "omMessages == null or omMessages isEmpty");
                    return;
                }
                UpgradeMessageDb.saveUpgradeMessages(omMessages, () -> callback.handle(true));
            }

            @Override
            public void exception(ActionException exception) {
                // Failure is only logged and the callback is not called.
                Logger2.error(tag, "queryOMMessage," + exception.toString());
            }
        });
    }
}
