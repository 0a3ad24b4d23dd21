/*
 * Defines what each device backend must provide: upgrade messages, network-change handling,
 * parental-control support checks, message and unread-count queries, device type and LAN device
 * lookups, and device config merging. Nearly all of these are abstract methods that report results
 * through callbacks. The one concrete method hooks an error handler into the mobile SDK's message
 * service. It logs each error message and forwards it only while the login status is not the exit
 * flag.
 */
package app.network;

import android.content.Context;
import android.util.Log;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler.MessageListener;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks.DefaultCallback;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.mainpage.MyFamilyNetworkFragmentNew;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.DeviceTypeInfo;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.message.IMessageService;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.NotificationMessage;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public abstract class DeviceService {
  /**
   * Log tag passed to every Logger2 call in this class.
   */
  private static final String TAG = "c";

  public abstract String getName();

  public abstract void addUpgradeMessage(
      Context context, DefaultCallback<Boolean> resultCallback);

  public abstract void onNetworkChange(
      Context context,
      MyFamilyNetworkFragmentNew myFamilyNetworkFragmentNew,
      WeakHandler<MessageListener> handler);

  public abstract void isNewParentControlSupported(
      Context context, boolean showError, DefaultCallback<Boolean> callback);

  public abstract void queryPlatformMessage(final DefaultCallback<Boolean> callback);

  public abstract void fetchMessages(
      final DefaultCallback<MessageData> callback,
      WeakHandler<MessageListener> handler);

  public abstract void queryDeviceTypes(List<String> deviceMacs, Callback<List<DeviceTypeInfo>> callback);

  public abstract void fillDeviceInfo(
      Map<String, JSONObject> apCfgMap,
      Map<String, JSONObject> staCfgMap,
      JSONObject onCfgMap,
      DefaultCallback<JSONObject> callback);

  public abstract void getUnreadCount(DefaultCallback<Integer> callback);

  public abstract void queryLanDevices(
      List<LanDevice> wholeLanDevices, Callback<LanDeviceWrap> callback);

  /**
   * Registers the lambda below once with the SDK's IMessageService; the lambda then runs for each
   * error message delivered, so callback can be invoked many times.
   */
  public void registerErrorMessageHandler(
      DefaultCallback<NotificationMessage> callback) {
    HwNetopenMobileSDK.getService(IMessageService.class).registerErrorMessageHandle(
          message -> {
            Logger2.info(TAG, "registerErrorMessageHandle errorCode:%1$s errorMsg:%2$s",
                message.getErrorCode(), message.getErrorMessage());
            // The Throwable is created only to capture the current call stack, so the log shows
            // how delivery reached this handler, not an error.
            Logger2.info(TAG, "registerErrorMessageHandle %s",
                Log.getStackTraceString(new Throwable()));
            // With LOGIN_FLAG_EXIT the message is only logged and never reaches callback.
            if (UIActivity.LOGIN_FLAG_EXIT == BaseApplication.getInstance().getLoginStatus()) {
              return;
            }
            // Reached for every status other than the exit flag; a null callback would throw
            // NullPointerException here, at message time rather than at registration.
            callback.handle(message);
          });
  }
}
