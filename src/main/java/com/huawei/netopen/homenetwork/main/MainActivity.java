/*
 * Runs the app's main screen: it shows the family-network fragment, builds a side menu for cloud
 * logins, and turns pushed messages into UI work. Cloud error notices, network-change broadcasts
 * and the delayed retry and sync requests are posted to uiHandler, and onMessage dispatches them.
 * Messages with the "WLAN_OKC_FOUND" event are screened on a worker thread by OkcMessageTask into
 * okcMessageQueue. showNextOkcDialog takes one queued entry per call and opens
 * GlobalDialogActivity when that access point is not online yet. The waitingForInstallation flag
 * and the notifier's update() callback pace those dialogs. onInitView must run first, because it
 * creates uiHandler, which the receiver and the callbacks all use.
 */
package com.huawei.netopen.homenetwork.main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.message.model.AppBadgeUtils;
import app.message.model.ValueHolder;
import app.log.Logger2;
import app.message.MessageManager;
import app.config2.AppPreferences;
import app.data.LanDeviceManager;
import app.data.SystemInfoCache;
import app.network.NetworkServiceFactory;
import network.remote.MessageHandler;

import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.activity.WeakHandler;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.RestUtil;
import com.huawei.netopen.homenetwork.common.utils.RootUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.TaskDbHelper;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.UiCallbacks;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.common.view.dsbridge.DWebView;
import com.huawei.netopen.homenetwork.common.view.slidingmenu.SlidingMenu;
import com.huawei.netopen.homenetwork.dataservice.bo.LanDeviceWrap;
import com.huawei.netopen.homenetwork.login.SwitchOntActivity;
import com.huawei.netopen.homenetwork.main.entity.OkcDeviceEntity;
import com.huawei.netopen.homenetwork.main.entity.SelectionCache;
import com.huawei.netopen.homenetwork.mainpage.MyFamilyNetworkFragmentNew;
import com.huawei.netopen.homenetwork.message.GlobalDialogActivity;
import com.huawei.netopen.homenetwork.message.MessageNotifier;
import com.huawei.netopen.homenetwork.ont.person_center.PersonCenterActivity;
import com.huawei.netopen.homenetwork.ont.systemsetting.SystemSettingActivity;
import com.huawei.netopen.homenetwork.setting.SupportCenterActivity;
import com.huawei.netopen.homenetwork.storage.service.UpDownLoadFileService;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.SystemInfo;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;
import com.huawei.netopen.mobile.sdk.service.message.pojo.NotificationMessage;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FamilyResigterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.LinkedBlockingQueue;

import jo.zain.zfiberwifi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * MainActivity主页面名中转界面
 */
public class MainActivity
    extends UIActivity
    implements WeakHandler.MessageListener, Observer
{
    /**
     * The action is prefixed with the application's package name, so each app build listens for
     * its own refresh action; receiving it only sets refreshSideMenu.
     */
    public static final String REFRESH_SIDEMENU_ACTION = (BaseApplication.getInstance().getPackageName() + ".com.huawei.netopen.service.REFRESH_SIDEMENU");

    protected static final String TAG;

    /**
     * Posted by update() and by onNewIntent; onMessage then refreshes the fragment's badge and the
     * launcher icon count.
     */
    protected static final int MSG_SYNC_MESSAGE = 888;

    private static final int MSG_SERVICE_RETRY = 3;

    /**
     * Carries the NotificationMessage in msg.obj, so that handleNotificationError runs through
     * onMessage rather than on the SDK's callback.
     */
    private static final int MSG_NOTIFICATION = 3;

    private static final int MSG_NEXT_OKC_DIALOG = 4;

    /**
     * Debounced: every connectivity broadcast removes the pending copy and posts a new one, so
     * only the last change in a burst is handled.
     */
    private static final int MSG_NETWORK_CHANGE = 5;

    /**
     * Passed to SlidingMenu.setMode; MODE_ALTERNATE is chosen only for an Arabic locale.
     */
    private static final int MODE_DEFAULT = 0;

    private static final int MODE_ALTERNATE = 1;

    private static final int NETWORK_CHANGE_DELAY_MS = 3000;

    /**
     * Static, so it is shared by every instance; it holds the time of the back press that opened
     * the current two-second exit window.
     */
    private static long lastBackPressTime;

    /**
     * Read from the "main_type" intent extra in onInitView; 0 when the extra is absent.
     */
    private int mainType;

    private List<Fragment> fragments;

    private MyFamilyNetworkFragmentNew myFamilyFragment;

    /**
     * Null until the first switchFragment; it then always names the fragment last shown.
     */
    private Fragment currentFragment;

    /**
     * Cached in onInitView and reused by onResume to decide whether an email address counts as a
     * binding.
     */
    private boolean emailSupported;

    private ImageView bindPhoneTagView;

    private boolean refreshSideMenu;

    private WeakHandler<WeakHandler.MessageListener> uiHandler;

    /**
     * False until the first onResume completes, so that first resume does not try an OKC dialog
     * before the page has shown.
     */
    private boolean hasResumed;

    /**
     * Set when the install dialog is launched; while true, showNextOkcDialog shows nothing.
     * update() clears it.
     */
    private boolean waitingForInstallation;

    private MessageNotifier messageCenter;

    /**
     * Guards fetchMessagesOnce, so the push fetch is registered at most once per activity even
     * when the family name is reloaded.
     */
    private boolean messagesFetched;

    private TextView familyNameView;

    private SlidingMenu slidingMenu;

    /**
     * Holds the latest task only; each new submission replaces it.
     */
    private OkcMessageTask okcMessageTask;

    /**
     * Lets at most one InvalidDialogActivity open per activity; onDestroy also sets it, so a late
     * notice opens nothing.
     */
    private boolean invalidDialogShown;

    /**
     * Registered with both the system and the LocalBroadcastManager, using the same filter, so
     * REFRESH_SIDEMENU_ACTION arrives however it is sent.
     */
    private final BroadcastReceiver networkReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if (action != null && action.equals(ConnectivityManager.CONNECTIVITY_ACTION))// 监听手机网络变化
            {
                // Example: broadcasts at 0 ms and 1000 ms leave a single MSG_NETWORK_CHANGE due at
                // 4000 ms.
                uiHandler.removeMessages(MSG_NETWORK_CHANGE);
                uiHandler.sendEmptyMessageDelayed(MSG_NETWORK_CHANGE, NETWORK_CHANGE_DELAY_MS);
            }
            else if (REFRESH_SIDEMENU_ACTION.equals(action))
            {
                Logger2.info(TAG, "received: " + REFRESH_SIDEMENU_ACTION);
                refreshSideMenu = true;
            }
        }
    };

    /**
     * Capacity 10: put() on the worker thread blocks while ten entries wait, until
     * showNextOkcDialog polls one out.
     */
    private final LinkedBlockingQueue<Map<String, Object>> okcMessageQueue = new LinkedBlockingQueue<>(10);

    static
    {
        TAG = MainActivity.class.getName();
    }

    /**
     * fragment初始化
     */
    private void initFragments()
    {
        // A later call, from onNewIntent, reuses the list but drops the old entry and builds a
        // fresh MyFamilyNetworkFragmentNew, which becomes myFamilyFragment.
        if (fragments == null)
        {
            fragments = new ArrayList<>();
        }
        else
        {
            fragments.clear();
        }

        myFamilyFragment = new MyFamilyNetworkFragmentNew();
        fragments.add(myFamilyFragment);

        // On the first call currentFragment is null; switchFragment then substitutes an empty
        // fragment to hide.
        switchFragment(currentFragment, fragments.get(0));
    }

    /**
     * Error notices are forwarded as MSG_NOTIFICATION, so that the dialog logic runs through
     * onMessage rather than on the SDK's callback.
     */
    private void registerMessageListeners()
    {
        NetworkServiceFactory.create()
            .registerErrorMessageHandler(new UiCallbacks.DefaultCallback<NotificationMessage>()
            {
                @Override
                public void handle(NotificationMessage message)
                {
                    Message msg = new Message();
                    msg.obj = message;
                    msg.what = MSG_NOTIFICATION;
                    uiHandler.sendMessage(msg);
                }
            });

        messageCenter = MessageNotifier.getInstance();
        // Registering as an observer is what makes update() run when the notifier changes.
        messageCenter.addObserver(this);

        // The notifier keeps a family's pushes only under the current "familyID": they are taken once
        // loadFamilyName has stored it, so that none is dropped for arriving first. A local login has no
        // cloud family.
        if (HomeNetworkUtils.isLocalLogin())
        {
            fetchMessages();
        }
        else
        {
            loadFamilyName();
        }
    }

    /**
     * Each fetched message is routed three ways: a found device starts an OkcMessageTask, the four
     * device events are broadcast locally, and the rest go to the notifier.
     */
    private void fetchMessages()
    {
        NetworkServiceFactory.create()
            .fetchMessages(new UiCallbacks.DefaultCallback<MessageData>()
            {
                @Override
                public void handle(MessageData message)
                {
                    if (messageCenter != null)
                    {
                        // A service message keeps its category, so that it reaches its conversation.
                        if (!"SERVICE_MESSAGE".equals(message.getCategoryType()))
                        {
                            // Every category other than "SERVICE_MESSAGE" is rewritten, so a
                            // "FAMILYMESSAGE" item becomes "system" and the category test below
                            // passes for all messages; only the event decides.
                            message.setCategoryType("system");
                        }
                        String category = message.getCategoryType();

                        // A new task object is made for each submission.
                        if ("WLAN_OKC_FOUND".equalsIgnoreCase(message.getMsgEvent()))
                        {
                            okcMessageTask = new OkcMessageTask(message.getData());
                            ThreadUtils.execute(okcMessageTask);
                        }

                        // "WLAN_OKC_FOUND" matches both this test and the one above, so a found
                        // device is queued for a dialog and is also broadcast.
                        if (TextUtils.equals("WLAN_OKC_FOUND", message.getMsgEvent())
                            || TextUtils.equals("WLAN_OKC_SUCCESS", message.getMsgEvent())
                            || TextUtils.equals("WLAN_OKC_FAILED", message.getMsgEvent())
                                || TextUtils.equals("EXTERNAP_ONLINE", message.getMsgEvent()))
                        {
                            handleOkcMessage(message);
                        }

                        // Found and offline events are kept out of the notifier; every other event
                        // is passed on.
                        if (("system".equals(category) || "SERVICE_MESSAGE".equals(category))
                            && !TextUtils.equals("WLAN_OKC_FOUND", message.getMsgEvent())
                            && !TextUtils.equals("WLAN_OKC_OFFLINE", message.getMsgEvent()))
                        {
                            messageCenter.processMessage(message);
                        }
                    }
                }
            }, uiHandler);
    }

    /**
     * With a local login the method returns at once, so slidingMenu, familyNameView and
     * bindPhoneTagView stay null; onResume checks isLocalLogin before it uses them.
     */
    private void initSlidingMenu()
    {
        if(HomeNetworkUtils.isLocalLogin())
        {
            return;
        }
        // 侧滑栏设置
        View menuViews;
        // The SlidingMenu is created and attached once; later calls rebuild its mode and menu.
        if (slidingMenu == null)
        {
            slidingMenu = new SlidingMenu(this);
            slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
        }
        if (LocaleUtils.isArabic())
        {
            slidingMenu.setMode(MODE_ALTERNATE);
        }
        else
        {
            slidingMenu.setMode(MODE_DEFAULT);
        }
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        // Example: on a 1080-pixel-wide screen the offset is 360 pixels, so the open menu covers
        // two thirds of the width.
        slidingMenu.setBehindOffset(width / 3);// 右边距
        slidingMenu.setMenu(R.layout.sliding_menu);
        // The task-database flag is persisted as true when the menu closes and as false when it
        // opens.
        slidingMenu.setOnClosedListener(
            () -> TaskDbHelper.persist("saveTaskDB", true));
        slidingMenu.setOnOpenedListener(
            () -> TaskDbHelper.persist("saveTaskDB", false));
        menuViews = slidingMenu.getMenu();
        initSlidingMenuViews(menuViews);
    }

    private void initMenuAndServices()
    {
        initSlidingMenu();
        // The file service is started here and restarted in onNewIntent.
        startService(new Intent(MainActivity.this, UpDownLoadFileService.class));
    }

    /**
     * Uses the gateway MAC stored under "mac". Success stores "familyName" and "familyID" before
     * messages are fetched, so OkcMessageTask can compare each push's family with the current one.
     * Failure is logged and messages are fetched anyway.
     */
    private void loadFamilyName()
    {
        String mac = AppPreferences.getString("mac");

        HwNetopenMobileSDK.getService(IUserService.class)
            .getFamilyRegisterInfoOnCloud(mac, new Callback<FamilyResigterInfo>()
            {
                @Override
                public void handle(FamilyResigterInfo info)
                {
                    String familyName = info.getFamilyName();
                    familyNameView.setText(familyName);
                    AppPreferences.setString("familyName", familyName);
                    AppPreferences.setString("familyID", info.getFamilyId());
                    fetchMessagesOnce();
                }

                @Override
                public void exception(ActionException e)
                {
                    Logger2.error(TAG, e.toString());
                    fetchMessagesOnce();
                }
            });
    }

    /** The side menu's refresh learns the family again; the pushes are registered for once. */
    private void fetchMessagesOnce()
    {
        if (!messagesFetched)
        {
            messagesFetched = true;
            fetchMessages();
        }
    }

    /**
     * Choice 0 opens the phone page and choice 1 the email page. Choice 3 stores "BIND_PHONE_TIPS"
     * plus the account name, and onInitView does not offer the dialog again for that account.
     */
    private void showBindPhoneEmailDialog()
    {
        DialogUtils.showBindPhoneDialog(this, getString(R.string.bind_phone_email_title),
            getString(R.string.bind_phone_email_message), new BaseDialog.IntCallback()
            {
                @Override
                public void onSelected(int which)
                {
                    if (which == 0)
                    {
                        ActivityNavigator.startActivityWithString(MainActivity.this, ModifyPhoneActivity.class, "skipType",
                            "main_activity");
                    }
                    if (which == 1)
                    {
                        ActivityNavigator.startActivityWithString(MainActivity.this, ModifyEmailActivity.class, "skipType",
                            "main_activity");
                    }
                    else if (which == 3)
                    {
                        AppPreferences.setBoolean("BIND_PHONE_TIPS"
                            + AppPreferences.getString("account"), true);
                    }
                }

                @Override
                public void cancel()
                {
                    // No operation required
                }
            });
    }

    /**
     * Choice 0 opens the phone page; choice 2 stores the same per-account flag that onInitView
     * checks.
     */
    private void showBindPhoneDialog()
    {
        DialogUtils.showBindPhoneNowDialog(this, getString(R.string.bind_phone),
            getString(R.string.bind_phone_notice_message), new BaseDialog.IntCallback()
            {
                @Override
                public void onSelected(int which)
                {
                    if (which == 0)
                    {
                        ActivityNavigator.startActivityWithString(MainActivity.this, ModifyPhoneActivity.class, "skipType",
                            "main_activity");
                    }
                    else if (which == 2)
                    {
                        AppPreferences.setBoolean("BIND_PHONE_TIPS"
                            + AppPreferences.getString("account"), true);
                    }
                }

                @Override
                public void cancel()
                {
                    // No operation required
                }
            });
    }

    /**
     * Confirming the root warning finishes this activity.
     */
    private void showRootWarningDialog()
    {
        DialogUtils.showYesDialog(this, getString(R.string.notice),
            getString(R.string.dialog_text_tip),
            getString(R.string.confirm), new BaseDialog.ActionCallback()
            {
                @Override
                public void onConfirm()
                {
                    MainActivity.this.finish();
                }

                @Override
                public void cancel()
                {
                    // No operation required
                }
            });
    }

    /**
     * A static setter, so the static back-press time is written from one place.
     */
    private static void setLastBackPressTime(long time)
    {
        lastBackPressTime = time;
    }

    /**
     * Hides from and shows to in a single transaction, adding to under its class name as tag the
     * first time it is shown.
     */
    private void switchFragment(Fragment from, Fragment to)
    {
        if (from == null)
        {
            from = new Fragment();
        }
        if (from != to)
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            boolean isTagged = getSupportFragmentManager().findFragmentByTag(to.getClass().getName()) != null;
            currentFragment = to;
            // Pending transactions are flushed first, so an add committed just before counts when
            // isAdded is checked.
            getSupportFragmentManager().executePendingTransactions();
            FragmentTransaction result;
            if (!to.isAdded())
            {
                FragmentTransaction hidden = transaction.hide(from);
                // A fragment already registered under its tag is replaced, otherwise added
                result = isTagged
                    ? hidden.replace(R.id.fl_fragment_container, to, to.getClass().getName())
                    : hidden.add(R.id.fl_fragment_container, to, to.getClass().getName());
            }
            else
            {
                result = transaction.hide(from).show(to);
            }
            // Allowing state loss lets the switch go through even after the state has been saved,
            // as can happen when onNewIntent rebuilds the fragments.
            result.commitAllowingStateLoss();
            // The visible hints are updated in step with the hide and show.
            from.setUserVisibleHint(false);
            to.setUserVisibleHint(true);
        }
    }

    /**
     * Reads "msgContent" as JSON and copies the MAC, type, band, RSSI and kind fields of its
     * "params" object into an OkcDeviceEntity. The event name goes into the entity's remark, so
     * receivers can tell found, success, failed and online apart. Malformed JSON is only logged
     * and nothing is broadcast.
     */
    private void handleOkcMessage(MessageData message)
    {
        String content = (String) message.getData().get("msgContent");
        Logger2.debug(TAG, "handleOkcMessage--->content= %s", content);
        try
        {
            JSONObject json = new JSONObject(content);
            String mac = json.optJSONObject("params").optString("MacAddr");
            OkcDeviceEntity entity = new OkcDeviceEntity();
            entity.setType(json.optJSONObject("params").optString("Type"));
            entity.setMac(mac);
            entity.setWifi(json.optJSONObject("params").optString("Band"));
            entity.setRssi(json.optJSONObject("params").optString("RSSI"));
            entity.setDeviceName(json.optJSONObject("params").optString("Kind"));
            entity.setRemark(message.getMsgEvent());
            Intent intent = new Intent();
            intent.setAction("intent.action.okc.news.Entity");
            intent.putExtra("intent_key_okc.Entity", entity);
            LocalBroadcastManager.getInstance(BaseApplication.getInstance()).sendBroadcast(intent);
        }
        catch (JSONException error)
        {
            Logger2.error(TAG, "handleOkcMessage:" + error.getMessage());
            Logger2.error(TAG, "handleOkcMessage:", error);
        }
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_main;
    }

    public int getMainType()
    {
        return mainType;
    }

    /**
     * Toggles the side menu and reloads the family name; fetchMessagesOnce keeps the reload from
     * fetching messages a second time.
     */
    public void refreshFamilyInfo()
    {
        slidingMenu.toggle();
        loadFamilyName();
    }

    /**
     * Runs on a ThreadUtils worker thread. It queues a found device's message once per MAC, then
     * asks the UI thread to show the next dialog.
     */
    private class OkcMessageTask implements Runnable
    {
        private Map<String, Object> data;

        OkcMessageTask(Map<String, Object> data)
        {
            this.data = data;
        }

        public void setData(Map<String, Object> data)
        {
            this.data = data;
        }

        @Override
        public void run()
        {
            String msgFamilyId = (String) data.get("familyID");
            String familyId = AppPreferences.getString("familyID");
            boolean isFamily = TextUtils.equals(familyId, msgFamilyId);
            Logger2.debug(TAG, "ProductRunnable:isFamily= %s", String.valueOf(isFamily));
            // Skips a message only when a family ID is stored and does not match. Example: stored
            // "A" and message "B" is dropped; with nothing stored, every message passes.
            if (!TextUtils.isEmpty(familyId) && !isFamily)
            {
                return;
            }
            String content = (String) data.get("msgContent");


            Logger2.debug(TAG, "ProductRunnable:content= %s", content);
            if (TextUtils.isEmpty(content))
            {
                return;
            }
            try
            {
                JSONObject json = new JSONObject(content);
                String mac = json.optJSONObject("params").optString("MacAddr");
                // SelectionCache removes duplicates: a MAC already cached is not queued again
                // until handleApOnlineCheck removes it or the cache is cleared at 30 entries.
                if (!SelectionCache.getInstance().containsItem(mac))
                {
                    Logger2.debug(TAG, "ProductRunnable:addMac type= %s", String.valueOf(mainType));
                    SelectionCache.getInstance().addItem(mac);
                    // put() blocks this worker thread while the queue already holds ten entries.
                    okcMessageQueue.put(data);
                }
                Logger2.debug(TAG, "ProductRunnable:mOkcMessageQueue.size= %s", String.valueOf(okcMessageQueue.size()));
                // A dialog is attempted even when this MAC was a duplicate, as long as older
                // entries are still waiting. It touches the main page's views, so it runs on the
                // UI thread.
                if (okcMessageQueue.size() > 0)
                {
                    runOnUiThread(MainActivity.this::showNextOkcDialog);
                }
            }
            catch (JSONException | InterruptedException error)
            {
                // A malformed body or an interrupted put is only logged; nothing is queued.
                Logger2.error(TAG, "ProductRunnable->error:" + error.getMessage());
                Logger2.error(TAG, "ProductRunnable->error:", error);
            }
        }
    }

    /**
     * Shows at most one OKC install dialog per call. It checks capability, the top activity and
     * any open dialog first, then polls one queued entry and checks whether that AP is already
     * online.
     */
    public void showNextOkcDialog()
    {
        SystemInfo systemInfo = myFamilyFragment.getSystemInfo();
        // When system info is not loaded yet the capability check is skipped; otherwise only an
        // okcCapability of "1" lets a dialog through.
        if (systemInfo != null)
        {
            String okcCapability = systemInfo.getOkcCapability();
            Logger2.debug(TAG, "updateMessage:okcCapability= %s", okcCapability);
            if (!TextUtils.equals("1", okcCapability))
            {
                return;
            }
        }
        Activity lastActivity = BaseApplication.getInstance().getTopActivity();
        // Nothing is shown while the installation page is on top or the waiting flag is set; the
        // entries stay queued.
        if (lastActivity instanceof WaitingInstallationActivity || waitingForInstallation)
        {
            return;
        }

        if (lastActivity instanceof GlobalDialogActivity)
        {
            GlobalDialogActivity activity = (GlobalDialogActivity) lastActivity;
            Logger2.debug(TAG, "updateMessage:GlobalDialogActivity isDestroyed= %s", String.valueOf(activity.isDestroyed()));
            if (!activity.isDestroyed())
            {
                // Retry once the current dialog is gone
                uiHandler.sendEmptyMessageDelayed(49, 2000L);
                return;
            }

        }

        if (okcMessageQueue.size() > 0)
        {
            // Only one entry is removed per call. Later entries wait for the next trigger:
            // update(), onResume, a new task or the retry message.
            Map<String, Object> data = okcMessageQueue.poll();
            String content = (String) data.get("msgContent");
            Logger2.debug(TAG, "updateMessage:msgContent= %s", content);
            if (TextUtils.isEmpty(content))
            {
                return;
            }

            Intent intent = new Intent(this, GlobalDialogActivity.class);
            // Once 30 or more MACs are cached the cache is emptied, so a device seen earlier can
            // be queued again.
            if (SelectionCache.getInstance().getItemCount() >= 30)
            {
                SelectionCache.getInstance().clearItems();
            }
            uiHandler.sendEmptyMessage(MSG_NEXT_OKC_DIALOG);
            myFamilyFragment.refreshOkcList();
            try
            {
                JSONObject json = new JSONObject(content);
                String mac = json.optJSONObject("params")
                    .optString("MacAddr");
                String type = json.optJSONObject("params")
                    .optString("Type");

                String rssi = json.optJSONObject("params").optString("RSSI");
                String band = json.optJSONObject("params").optString("Band");
                String kind = json.optJSONObject("params").optString("Kind");

                intent.putExtra("deviceType", type);
                intent.putExtra("mac", mac);
                intent.putExtra("rssi", rssi);
                intent.putExtra("Band", band);
                intent.putExtra("Kind", kind);
                // The device fields are also posted to the model-layer notifier as a map tagged
                // "device_install".
                ValueHolder holder = new ValueHolder();
                holder.setTag("device_install");

                Map map = new HashMap();
                map.put("mac", mac);
                map.put("type", type);
                map.put("rssi", rssi);
                map.put("band", band);
                map.put("kind", kind);

                holder.setValue(map);

                app.message.model.MessageNotifier.getInstance().postMessage(holder);

                // The dialog is opened only after the AP list shows the device is not online.
                handleApOnlineCheck(mac, type, intent, data);
            }
            catch (JSONException error)
            {
                Logger2.error(TAG, "updateMessage->error:" + error.getMessage());
                Logger2.error(TAG, "updateMessage->error:", error);
                messageCenter.notifyUpdate();
            }
        }
    }

    /**
     * Fetches the LAN devices without the cache and looks for an AP whose LAN MAC equals mac and
     * that is online. If one is found, the MAC leaves SelectionCache and no dialog opens.
     * Otherwise the waiting flag is set and the prepared intent is started.
     */
    private void handleApOnlineCheck(String mac, String type, Intent intent, Map<String, Object> data)
    {
        LanDeviceManager.getInstance().fetchLanDevicesNoCache(new Callback<LanDeviceWrap>()
        {
            @Override
            public void handle(LanDeviceWrap lanDevicesData)
            {
                if (lanDevicesData != null)
                {
                    List<LanDevice> allApDevice = lanDevicesData.getApDevices();
                    if (allApDevice != null)
                    {
                        Logger2.debug(TAG, "updateMessage->getApList:allApDevice size= %s", String.valueOf(allApDevice.size()));
                        boolean isApOffline = true;
                        for (LanDevice lanDevice : allApDevice)
                        {
                            String lanMac = lanDevice.getLanMac();
                            if (TextUtils.equals(lanMac, mac) && lanDevice.isOnline())
                            {
                                isApOffline = false;
                                Logger2.debug(TAG, "updateMessage : Ap has be online type= %s", String.valueOf(type));
                                SelectionCache.getInstance().removeItem(mac);
                                break;
                            }
                        }
                        /* 如果所有的AP设备中根据mac找不到已经上线的AP,链接waiting installation */
                        if (isApOffline)
                        {
                            // When the installation page is already on top, a new task runs with
                            // the same data. Its MAC is still cached, so the task does not queue
                            // it again and only prompts the next dialog if others are waiting.
                            if (!(BaseApplication.getInstance().getTopActivity() instanceof WaitingInstallationActivity))
                            {
                                Logger2.debug(TAG, "updateMessage : Ap is going to waiting installation " + "activity. type= %s", String.valueOf(type));
                                waitingForInstallation = true;
                                startActivity(intent);
                            }
                            else
                            {
                                Logger2.debug(TAG, "updateMessage : lastActivity instanceof WaitingInstallationActivity = true");
                                okcMessageTask = new OkcMessageTask(data);
                                ThreadUtils.execute(okcMessageTask);
                            }
                        }
                    }
                }
            }

            @Override
            public void exception(ActionException e)
            {
                Logger2.error(TAG, "updateMessage->getApList:error=" + e.getErrorCode());
                Logger2.error(TAG, "updateMessage->getApList:", e);

                // When the fetch fails, the application's cached LAN list is used instead. This
                // path does not check the top activity before starting the dialog.
                boolean isApOffline = true;
                List<LanDevice> cachedLanDevices = BaseApplication.getInstance().getLanDevices();
                for (LanDevice lanDevice : cachedLanDevices)
                {
                    String lanMac = lanDevice.getLanMac();
                    if (TextUtils.equals(lanMac, mac) && lanDevice.isOnline())
                    {
                        SelectionCache.getInstance().removeItem(mac);
                        isApOffline = false;
                        Logger2.debug(TAG, "updateMessage : Ap has be online type= %s", String.valueOf(type));
                        break;
                    }
                }
                if (isApOffline)
                {
                    waitingForInstallation = true;
                    Logger2.debug(TAG, "updateMessage : Ap is going to waiting installation activity. type= %s", String.valueOf(type));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Wires the side-menu entries: the family header opens the person center, and the family, help
     * and settings items first close the menu, then open their pages.
     */
    private void initSlidingMenuViews(View menuViews)
    {
        familyNameView = menuViews.findViewById(R.id.tv_cur_family);
        // Change to information page
        View layoutFamily = findViewById(R.id.layout_cur_family);
        layoutFamily.setOnClickListener(view ->
        {
            startActivity(new Intent(MainActivity.this, PersonCenterActivity.class));
        });
        // 切换家庭
        TextView txtFamily = menuViews.findViewById(R.id.side_txt_family);
        txtFamily.setOnClickListener(view ->
        {
            slidingMenu.showContent();
            // Replace mode is turned off before the family switch page opens.
            BaseApplication.getInstance().setReplaceMode(false);
            startActivity(new Intent(MainActivity.this, SwitchOntActivity.class));
        });

        // 帮助与反馈
        TextView txtFeedback = menuViews.findViewById(R.id.side_txt_help);
        txtFeedback.setText(getString(R.string.help_feedback));
        if (TextUtils.equals("com.example.homenet", "com.example.wifihelper"))
        {
            txtFeedback.setVisibility(View.GONE);
        }
        txtFeedback.setOnClickListener(view ->
        {
            slidingMenu.showContent();
            startActivity(new Intent(MainActivity.this, SupportCenterActivity.class));
        });

        // 设置
        TextView txtSetting = menuViews.findViewById(R.id.side_txt_setting);
        txtSetting.setText(getString(R.string.system_settings));
        // Kept in a field because onResume toggles this tag's visibility on every resume.
        bindPhoneTagView = menuViews.findViewById(R.id.iv_bind_phone_tag);
        txtSetting.setOnClickListener(view ->
        {
            slidingMenu.showContent();
            startActivity(new Intent(MainActivity.this, SystemSettingActivity.class));
        });
    }

    /**
     * The caller's color and light-bar flag are ignored: the theme color and a non-light status
     * bar are always applied, and only fullScreen passes through.
     */
    @Override
    protected void applyStatusBarStyle(int backgroundColor, boolean lightStatusBar, boolean fullScreen)
    {
        super.applyStatusBarStyle(R.color.theme_color_auto, false, fullScreen);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        super.fullScreen = false;
        // Clears any saved registration step on reaching the main screen.
        AppPreferences.setString(RestUtil.PreferenceKeys.REGISTER_STEP_KEY, "");
        // Created before the receivers, the SDK callbacks and the fragment are set up, since all
        // of them post to it.
        uiHandler = new WeakHandler<>(this);

        // 动态监听网络变化
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(REFRESH_SIDEMENU_ACTION);
        registerReceiver(networkReceiver, filter);
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(this);
        // onDestroy unregisters both registrations.
        lbm.registerReceiver(networkReceiver, filter);
        // WebView debugging
        DWebView.setWebContentsDebugEnabled();

        // Refresh locale
        LocaleUtils.refreshContext(AppPreferences.getString("LanguageType"));

        // The menu is built before the listeners, because loadFamilyName's callback writes
        // familyNameView, which initSlidingMenuViews creates.
        initMenuAndServices();
        registerMessageListeners();
        initFragments();

        Intent intent = getIntent();
        mainType = intent.getIntExtra("main_type", 0);// 确定是从哪跳转过来的

        if (RootUtil.isRooted(this))
        {
            showRootWarningDialog();
        }

        String phone = AppPreferences.getString("phone");
        String email = AppPreferences.getString("email");
        emailSupported = BaseApplication.getInstance().isEmailSupported();
        boolean hasTips = AppPreferences.getBoolean("BIND_PHONE_TIPS"
            + AppPreferences.getString("account"));
        // The binding prompt is offered only while the per-account "BIND_PHONE_TIPS" flag is
        // unset.
        boolean isBindPhone = !hasTips;
        /* Binding mailbox */
        if (!HomeNetworkUtils.isLocalLogin() && isBindPhone && TextUtils.isEmpty(phone))
        {
            if (emailSupported)
            {
                if (TextUtils.isEmpty(email))
                {
                    showBindPhoneEmailDialog();
                }
            }
            else
            {
                showBindPhoneDialog();
            }
        }
        // Refreshes the cached system info with a default callback; showNextOkcDialog reads the
        // capability from the fragment's system info.
        SystemInfoCache.getInstance().refreshSystemInfo(new UiCallbacks.DefaultCallback<>());
    }

    /**
     * Dispatches the codes posted to uiHandler: network change, dialog retry (49), error notice
     * and message sync. Any other code is ignored.
     */
    @Override
    public void onMessage(Message msg)
    {
        switch (msg.what)
        {
            case MSG_NETWORK_CHANGE:
                Logger2.debug(TAG, "onNetworkChange");
                // Hands the network change to the network service together with the family
                // fragment and uiHandler.
                NetworkServiceFactory.create()
                    .onNetworkChange(this, myFamilyFragment, uiHandler);
                break;

            case 49:
                showNextOkcDialog();
                break;
            case MSG_NOTIFICATION:
                handleNotificationError((NotificationMessage) msg.obj);
                break;
            case MSG_SYNC_MESSAGE:
                // The unread count from MessageManager sets the launcher icon badge, while the
                // fragment refreshes its own badge.
                int unreadCount = MessageManager.getInstance().getUnreadCount();
                myFamilyFragment.refreshMessageBadge();

                AppBadgeUtils.setBadgeCount(getApplicationContext(), unreadCount);
                break;
            default:
                break;
        }
    }

    /**
     * Code "189" is ignored while cloud use is disabled. Otherwise "403" or "189" opens
     * InvalidDialogActivity, at most once per activity; any other code is ignored.
     */
    private void handleNotificationError(NotificationMessage message)
    {
        if ("189".equals(message.getErrorCode())
            && !BaseApplication.getInstance().isCloudEnabled())
        {
            Logger2.info(TAG, "registerErrorMessageHandle isShowInvalidDialog = false");
            return;
        }
        if (("403".equals(message.getErrorCode())
            || "189".equals(message.getErrorCode())))
        {
            if (invalidDialogShown)
            {
                return;
            }
            invalidDialogShown = true;
            Intent intent = new Intent(MainActivity.this, InvalidDialogActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void setLanguageIndex(int index)
    {
        super.setLanguageIndex(index);
    }

    @Override
    protected void setLoginStatus(int loginStatus)
    {
        super.setLoginStatus(loginStatus);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // When the language follows the system, a configuration change reruns onNewIntent with an
        // empty intent, which rebuilds the fragments and the side menu.
        if ("system".equals(AppPreferences.getString("LanguageType")))
        {
            onNewIntent(new Intent());
        }
    }

    @Override
    protected void onDestroy()
    {
        // Set first, so no invalid-login dialog can start while the activity is being torn down.
        invalidDialogShown = true;
        Logger2.info(TAG, "onDestroy");
        super.onDestroy();
        unregisterReceiver(networkReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(networkReceiver);
        if (messageCenter != null)
        {
            messageCenter.deleteObserver(this);
        }

        // Unregisters the remote message handler and clears the local-login mode on destroy.
        MessageHandler.getInstance().unregisterMessage();
        HomeNetworkUtils.setLocalLoginType(false);
    }

    /**
     * Back never finishes the activity. Example: a press at 10,000 ms records the time and shows a
     * toast; a press at 11,500 ms (1,500 apart) moves the task to the background; one at 12,500 ms
     * (2,500 apart) starts a new window.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // 捕获back键
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // 提示退出
            long currentTime = System.currentTimeMillis();
            if ((currentTime - lastBackPressTime) > 2000L)
            {
                setLastBackPressTime(currentTime);
                ToastUtils.showToast(this, getString(R.string.exit_tip));
                return true;
            }
            else
            {
                moveTaskToBack(true);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Detaching and reattaching the current fragment rebuilds its view before the fragment
        // list is recreated.
        getSupportFragmentManager().beginTransaction()
            .detach(currentFragment)
            .attach(currentFragment)
            .commit();

        // The fragment list and the side menu are rebuilt each time a new intent arrives.
        initFragments();
        initSlidingMenu();

        ThreadUtils.execute(() ->
        {
            // sync message again
            MessageManager.getInstance()
                .setUnreadCount(-1);
            // The three message categories are inserted only when missing, so repeated intents
            // create no duplicates.
            MessageManager.insertCategoryIfAbsent("SERVICE_MESSAGE", "SERVICE_MESSAGE", "SERVICE_MESSAGE");
            MessageManager.insertCategoryIfAbsent("FAMILYMESSAGE", "", "");
            MessageManager.insertCategoryIfAbsent("MONITORING", "", "");
            MessageManager.getInstance()
                .syncMessage();
            uiHandler.sendEmptyMessageDelayed(MSG_SYNC_MESSAGE, 2000L);

            // The file service is stopped and started again on each new intent.
            stopService(new Intent(MainActivity.this, UpDownLoadFileService.class));
            startService(new Intent(MainActivity.this, UpDownLoadFileService.class));
            Logger2.info(TAG, "sync message onNewIntent end");
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults)
    {
        // Permission results are forwarded only to the family fragment.
        myFamilyFragment.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Skipped on the first resume, then tried on each return to this page, so dialogs held
        // back while another page was on top can appear.
        if (hasResumed)
        {
            showNextOkcDialog();
        }

        if (!HomeNetworkUtils.isLocalLogin())
        {
            // Bind phone number
            if ((emailSupported && TextUtils.isEmpty(AppPreferences.getString("phone"))
                && TextUtils.isEmpty(AppPreferences.getString("email")))
                || (!emailSupported && TextUtils.isEmpty(AppPreferences.getString("phone"))))
            {
                bindPhoneTagView.setVisibility(View.VISIBLE);
            }
            else
            {
                bindPhoneTagView.setVisibility(View.GONE);
            }

            if (refreshSideMenu)
            {
                refreshSideMenu = false;
            }

            // Display families and mailboxes
            String userAccount = AppPreferences.getString("userAccount");
            String familyName = AppPreferences.getString("familyName");
            // Falls back to the user account when no family name has been stored yet.
            if (StringUtils.isEmpty(familyName))
            {
                familyNameView.setText(userAccount);
            }
            else
            {
                familyNameView.setText(familyName);
            }
        }

        hasResumed = true;
        // Cloud use is enabled after each resume; handleNotificationError reads this before acting
        // on code "189".
        BaseApplication.getInstance()
            .setCloudEnabled(true);
    }

    /**
     * Observer callback from MessageNotifier: it requests a badge sync, clears the waiting flag
     * and tries the next install dialog.
     */
    @Override
    public void update(Observable observable, Object o)
    {
        uiHandler.sendEmptyMessage(MSG_SYNC_MESSAGE);

        // Show install Ap dialog
        waitingForInstallation = false;
        showNextOkcDialog();
    }
}
