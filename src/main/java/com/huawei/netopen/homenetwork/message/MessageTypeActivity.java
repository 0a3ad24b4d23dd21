/*
 * Shows three message-category rows (device install, system notification, system bulletin) and
 * opens the matching detail screen when a row is tapped. Each row's description, time and unread
 * count come from its own source: the OKC device refresh, the message manager and the upgrade
 * message store. onInitView registers with both notifiers, builds the views and creates the rows.
 * The first onResume loads the system category on a pool thread and then starts the refresh chain
 * through the handler; later resumes start that chain directly. The chain runs notification, then
 * bulletin, then unread count, then adapter notify. The entries list is shared with the adapter
 * and changed in place by every callback and by update(), so each change must be followed by
 * notifyDataSetChanged.
 */
package com.huawei.netopen.homenetwork.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import app.config2.AppPreferences;
import app.message.model.MessageNotifier;
import app.message.model.ValueHolder;
import app.message.MessageManager;
import app.message.UpgradeMessageDb;
import app.data.NetStatManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.entity.MsgTypeEntity;
import com.huawei.netopen.homenetwork.common.entity.MsgTypeEntity.Type;
import com.huawei.netopen.homenetwork.common.entity.UpgradeMessage;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;
import com.huawei.netopen.homenetwork.message.adapter.MsgTypeAdapter;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import jo.zain.zfiberwifi.R;

/**
 * Message main activity, displays the message category list and opens the
 * messages of the selected category
 */
public class MessageTypeActivity extends UIActivity implements
        View.OnClickListener,Observer
{
    
    /**
     * Request code for InstallMessageActivity; only this result makes onActivityResult reload the
     * install devices.
     */
    public static final int REQUEST_INSTALL = 3;
    
    private static final int REQUEST_HISTORY = 1;
    
    private static final int REQUEST_BULLETIN = 4;
    
    //UI messages
    private static final int MSG_REFRESH_NOTIFICATION = 1;

    //Notify adapter changed
    private static final int MSG_NOTIFY_ADAPTER = 2;
    
    /**
     * Looked up in initViews and required by initMessageTypes, which attaches the adapter to it.
     */
    private ListView listView;
    
    /**
     * Category whose id equals "system", assigned on a pool thread in loadSystemCategory. While
     * null, refreshSystemNotification skips to the bulletin and update() ignores message payloads;
     * it is also the "message" extra for HistoryMessageActivity.
     */
    private MessageCategoryModel systemCategory;
    
    private MsgTypeAdapter adapter;
    
    /**
     * Always exactly three rows built in initMessageTypes; the adapter holds this same list, so
     * changes here show after notifyDataSetChanged.
     */
    private List<MsgTypeEntity> entries;
    
    private com.huawei.netopen.homenetwork.message.MessageNotifier observable;
    
    /**
     * Makes only the first onResume load the category; every later resume just refreshes.
     */
    private boolean categoryLoaded;
    
    /**
     * Newest device first: a refresh clears and refills it, and update() inserts at index 0, so
     * element 0 always feeds the install row's description.
     */
    private List<OKCDevInfo> installDevices = new ArrayList<OKCDevInfo>();
    
    /**
     * Created with no looper argument while the activity is built on the main thread, so
     * handleMessage runs on the UI thread and background work can hand results back through it.
     */
    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler()
    {
        
        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case MSG_REFRESH_NOTIFICATION:
                    // Sent once the category lookup finishes, starting the notification, bulletin
                    // and unread-count chain.
                    refreshSystemNotification();
                    break;
                case MSG_NOTIFY_ADAPTER:
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
        
    };

    /**
     * Scans the category list off the UI thread and keeps the first entry with id "system". The
     * refresh message is sent even when nothing matches, so the bulletin row still refreshes.
     */
    private void loadSystemCategory() {
        ThreadPools.execute(() -> {
            final List<MessageCategoryModel> categories =
                    MessageManager.getCategories();
            for (MessageCategoryModel model : categories)
            {
                if (model.getCategoryId().equals("system"))
                {
                    systemCategory = model;
                    break;
                }
            }
            handler.sendEmptyMessage(MSG_REFRESH_NOTIFICATION);
        });
    }
    
    private void loadInstallDevices()
    {
        showLoadingDialog();
        // The callback hides the loading dialog, then rebuilds the install row from the new device
        // list.
        NetStatManager.getInstance().refreshOkcDevices(devList -> {
                dismissLoadingDialog();
                installDevices.clear();
                if (!devList.isEmpty())
                {
                    installDevices.addAll(devList);
                }
                for (MsgTypeEntity entry : entries)
                {
                    if (entry.getType() == Type.DEVICE_INSTALL)
                    {
                        entry.setUnreadCount(installDevices.size());
                        // Time is the current clock as a string, not a device time; with no
                        // devices both time and description are set to null so the row shows
                        // nothing stale.
                        entry.setTime((installDevices.size() > 0)
                                ? System.currentTimeMillis() + ""
                                : null);
                        // The description fills okc_install_message with the type and formatted
                        // MAC of device 0.
                        entry.setDescription(installDevices.size() > 0
                                ? String.format(
                                        getString(
                                                R.string.okc_install_message),
                                        installDevices.get(0).getType(),
                                        DeviceFormatter
                                                .formatMac(installDevices.get(0)
                                                        .getMacAddr()))
                                : null);
                    }
                }
                adapter.notifyDataSetChanged();
        });
    }
    
    /**
     * Row order is fixed here: install, then notification, then bulletin; the click listener goes
     * by row type, not by position.
     */
    private void initMessageTypes()
    {
        entries = new ArrayList<MsgTypeEntity>();
        MsgTypeEntity install = new MsgTypeEntity();
        install.setType(Type.DEVICE_INSTALL);
        entries.add(install);
        MsgTypeEntity notification = new MsgTypeEntity();
        notification.setType(Type.SYSTEM_NOTIFICATION);
        MsgTypeEntity bulletin = new MsgTypeEntity();
        bulletin.setType(Type.SYSTEM_BULLETIN);
        entries.add(notification);
        entries.add(bulletin);
        adapter = new MsgTypeAdapter(this, entries);
        listView.setAdapter(adapter);
        // Runs after the adapter is attached, because its callback calls
        // adapter.notifyDataSetChanged.
        loadInstallDevices();
    }
    
    private void initViews()
    {
        ImageView ivBack =
                (ImageView) findViewById(R.id.iv_top_leftbutton);
        ivBack.setOnClickListener(v -> finish());
        listView = (ListView) findViewById(R.id.lv_message_type);
        MessageManager.getInstance().getUnreadCount();
    }
    
    /**
     * With no system category it jumps straight to the bulletin step. Otherwise it fetches
     * messages on a pool thread and applies them on the UI thread before moving to the bulletin
     * step.
     */
    private void refreshSystemNotification()
    {
        if (systemCategory == null)
        {
            refreshBulletin();
            return;
        }
        ThreadPools.execute(() -> {
            List<MessageModel> messages =
                    MessageManager.getMessages();
            runOnUiThread(() -> {
            if (messages != null && !messages.isEmpty())
            {
                // Element 0 supplies the row's text, model and time; the unread count comes from
                // the manager, not from this list.
                MessageModel model = messages.get(0);
                for (MsgTypeEntity entity : entries)
                {
                    if (entity.getType() == Type.SYSTEM_NOTIFICATION)
                    {
                        entity.setDescription(model.getContent());
                        entity.setModel(model);
                        entity.setTime(model.getMsgTime());
                        entity.setUnreadCount(
                                MessageManager.getInstance().getUnreadCount());
                    }
                }
            }
            else
            {
                // With no messages the row is fully cleared, so content from an earlier refresh
                // does not stay visible.
                for (MsgTypeEntity entity : entries)
                {
                    if (entity.getType() == Type.SYSTEM_NOTIFICATION)
                    {
                        entity.setDescription(null);
                        entity.setModel(null);
                        entity.setTime(null);
                        entity.setUnreadCount(0);
                    }
                }
            }
            // Called inside the UI-thread block so the bulletin step starts only after the
            // notification row is updated.
            refreshBulletin();
            });
        });
    }
    
    // refresh bulletin
    private void refreshBulletin()
    {
        // The row changes only when unread version messages exist; an empty list leaves the
        // previous description and time in place.
        UpgradeMessageDb.loadUnreadVersionMessages(list -> {
            if (!list.isEmpty())
            {
                UpgradeMessage msg = list.get(0);
                for (MsgTypeEntity entity : entries)
                {
                    if (entity.getType() == Type.SYSTEM_BULLETIN)
                    {
                        entity.setDescription(msg.getContent());
                        entity.setTime(msg.getReceiveTime());
                    }
                }
            }
            // The chain goes on whether or not a bulletin was found.
            refreshUnreadCount();
        });
    }
    
    private void refreshUnreadCount()
    {
        UpgradeMessageDb.loadUnreadMessages(list -> {
            for (MsgTypeEntity entity : entries)
            {
                if (entity.getType() == Type.SYSTEM_BULLETIN)
                {
                    // One is subtracted only when the list is non-empty and the preference is
                    // true, so the count never goes below zero. For example 3 unread with the flag
                    // set gives 2, and 0 unread gives 0.
                    entity.setUnreadCount(list.size() > 0 && AppPreferences
                            .getBoolean("version_update_msg_has_read")
                                    ? list.size() - 1
                                    : list.size());
                }
            }
            // Goes through the handler so the adapter is notified on the UI thread at the end of
            // the chain.
            handler.sendEmptyMessage(MSG_NOTIFY_ADAPTER);
        });
    }
    
    /**
     * Bulletin rows open BulletinMessageActivity and install rows open InstallMessageActivity. Any
     * other type opens HistoryMessageActivity with systemCategory as the "message" extra, and each
     * gets its own request code.
     */
    private void setItemClickListener()
    {
        listView.setOnItemClickListener(
                (AdapterView<?> parent, View view, int position, long id) -> {
                    Intent intent;
                    int requestCode;
                    if (entries.get(position).getType() == Type.SYSTEM_BULLETIN)
                    {
                        intent = new Intent(MessageTypeActivity.this,
                                BulletinMessageActivity.class);
                        requestCode = REQUEST_BULLETIN;
                    }
                    else if (entries.get(position)
                            .getType() == Type.DEVICE_INSTALL)
                    {
                        intent = new Intent(MessageTypeActivity.this,
                                InstallMessageActivity.class);
                        requestCode = REQUEST_INSTALL;
                    }
                    else
                    {
                        intent = new Intent(MessageTypeActivity.this,
                                HistoryMessageActivity.class);
                        intent.putExtra("message",
                                systemCategory);
                        requestCode = REQUEST_HISTORY;
                    }
                    startActivityForResult(intent, requestCode);
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_message_type;
    }

    @Override
    protected void onInitView(Bundle bundle) {
        // Two notifiers are registered, this one and the one in app.message.model; onDestroy
        // removes this activity from both.
        this.observable = com.huawei.netopen.homenetwork.message.MessageNotifier.getInstance();
        this.observable.addObserver(this);
        MessageNotifier.getInstance().addObserver(this);
        // initViews must come before initMessageTypes, which uses listView.
        initViews();
        setItemClickListener();
        initMessageTypes();
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the install screen's result reloads the devices; all other results just redraw the
        // current rows.
        if (requestCode == REQUEST_INSTALL)
        {
            loadInstallDevices();
        }
        else
            adapter.notifyDataSetChanged();
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.topdefault_leftbutton)
        {
            finish();
        }
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (handler != null)
        {
            // A null token removes every pending refresh and notify message, so none reaches the
            // activity after destruction.
            handler.removeCallbacksAndMessages(null);
        }
        MessageNotifier.getInstance().deleteObserver(this);
        observable.deleteObserver(this);
    }
    
    @Override
    public void onResume()
    {
        super.onResume();
        // The first resume loads the category, which then starts the refresh itself; later resumes
        // refresh directly.
        if (!categoryLoaded)
        {
            loadSystemCategory();
            categoryLoaded = true;
        }
        else
        {
            refreshSystemNotification();
        }
    }
    
    /**
     * Either notifier may call this, so all work is posted to the UI thread. A Map payload with a
     * non-blank "msgId" updates the notification row when the message matches the system category.
     * A ValueHolder tagged "device_install" adds a new device to the install row.
     */
    @Override
    public void update(Observable observable, final Object data)
    {
        runOnUiThread(() -> {
                @SuppressWarnings("unchecked")
                Map<String, Object> payload = data instanceof Map
                        ? (Map<String, Object>) data
                        : null;
                if (payload != null)
                {
                    // "familyId" may be absent; it is passed through to getMessage as is.
                    String msgId = (String) payload
                            .get("msgId");
                    String familyId = (String) payload
                            .get("familyId");
                    if (!StringUtils.isBlank(msgId))
                    {
                        MessageModel message = MessageManager
                                .getMessage(msgId, familyId);
                        // the system category is loaded asynchronously and may still be missing
                        if (systemCategory != null
                                && message.getCategoryType()
                                .equals(systemCategory.getCategoryId())
                                && message.getCategoryNameId().equals(
                                        systemCategory.getName()))
                        {
                            // The message must match both the category id and the category name
                            // before the notification row takes its content and the manager's
                            // unread count.
                            for (MsgTypeEntity entry : entries)
                            {
                                if (entry
                                        .getType() == Type.SYSTEM_NOTIFICATION)
                                {
                                    entry.setDescription(message.getContent());
                                    entry.setModel(message);
                                    entry.setTime(message.getMsgTime());
                                    entry.setUnreadCount(
                                            MessageManager.getInstance()
                                                    .getUnreadCount());
                                }
                            }
                        }
                    }
                }
                else if (data instanceof ValueHolder)
                {
                    ValueHolder holder = (ValueHolder) data;
                    if ("device_install"
                            .equals(holder.getTag()))
                    {
                        @SuppressWarnings("unchecked")
                        Map<String, Object> map =
                                (Map<String, Object>) holder.getValue();
                        // The device is built from the "type", "mac", "bind", "kind" and "rssi"
                        // string entries of the holder's map.
                        OKCDevInfo device = new OKCDevInfo();
                        device.setType((String) map.get("type"));
                        device.setMacAddr((String) map.get("mac"));
                        device.setBind((String) map.get("bind"));
                        device.setKind((String) map.get("kind"));
                        device.setRssi((String) map.get("rssi"));
                        if (installDevices == null)
                        {
                            installDevices = new ArrayList<OKCDevInfo>();
                        }
                        // Inserted at the front so the newest device is element 0, matching the
                        // description built in loadInstallDevices.
                        installDevices.add(0, device);
                        for (MsgTypeEntity entry : entries)
                        {
                            if (entry.getType() == Type.DEVICE_INSTALL)
                            {
                                entry.setUnreadCount(installDevices.size());
                                entry.setTime(System.currentTimeMillis() + "");
                                entry.setDescription(
                                        String.format(
                                                getString(
                                                        R.string.okc_install_message),
                                                device.getType(),
                                                DeviceFormatter.formatMac(
                                                        device.getMacAddr())));
                            }
                        }
                    }
                }
                // Runs for every payload, including ones that changed nothing.
                adapter.notifyDataSetChanged();
        });
    }
}
