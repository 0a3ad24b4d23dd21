/*
 * Binds the list of terminal devices, stations and APs alike. Each row gets a name, a
 * type-and-state icon, a Wi-Fi signal icon, a connection, blacklist or offline description, and
 * up/down speeds while online. bindView builds the row directly through the holder and delegates
 * the icon to bindDeviceIcon and the description to getConnectDescription. Tapping a row starts a
 * detail screen for result using the intent from createDetailIntent. The constructor's context is
 * cast to Activity on tap, so the adapter must be created with an Activity.
 */
package com.huawei.netopen.homenetwork.ontmanage.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.homenetwork.ontmanage.ApManageActivity;
import com.huawei.netopen.homenetwork.sta.StaDetailActivity;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.BlackCauseType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

/**
 * 终端设备列表适配器
 */
public class StaDeviceAdapter extends CommonAdapter<LanDevice> {
    private static final int MAX_VISIBLE = 10;

    private static final int COLUMN_COUNT = 2;

    /**
     * Used for strings, intents, and as the Activity that starts the detail screens.
     */
    private final Context activityContext;

    public StaDeviceAdapter(Context context, List<LanDevice> items, int layoutId) {
        super(context, items, layoutId);
        this.activityContext = context;
    }

    /**
     * APs open ApManageActivity carrying the whole LanDevice under "lanDevice"; every other device
     * opens StaDetailActivity carrying only its MAC under "translate_mac".
     */
    private Intent createDetailIntent(LanDevice lanDevice) {
        if (lanDevice.isAp()) {
            Intent intent = new Intent(activityContext, ApManageActivity.class);
            intent.putExtra("lanDevice", lanDevice);
            return intent;
        } else {
            Intent intent = new Intent(activityContext, StaDetailActivity.class);
            intent.putExtra("translate_mac", lanDevice.getMac());
            return intent;
        }
    }

    /**
     * Same seconds-to-milliseconds rule as elsewhere: a 10-digit value gets "000" appended, so
     * 1700000000 becomes 1700000000000. The output uses a slash between month and day.
     */
    private String formatTime(final long timeStamp) {
        String s = String.valueOf(timeStamp);
        if (s.length() == 10) {
            s += "000";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH);
        return sdf.format(new Date(Long.parseLong(s)));
    }

    /**
     * APs take their icon from DeviceFormatter whatever their online state. Others match the type
     * string exactly and case-sensitively to an online/offline drawable pair, and a null or
     * unknown type gets the default pair. For example, "PC" offline gives sta_pc_offline, while
     * "pc" falls through to sta_default_offline.
     */
    private void bindDeviceIcon(final LanDevice item, ItemHolder holder) {
        String deviceType = item.getApDeviceType();
        // 如果是AP设备
        if (item.isAp()) {
            holder.setImageResource(R.id.iv_dev_icon, DeviceFormatter.getApIcon(activityContext, deviceType));
            return;
        }
        boolean isOnline = item.isOnline();
        int iconRes;
        if (deviceType != null && deviceType.equals("PC")) {
            iconRes = isOnline ? R.drawable.sta_pc_online : R.drawable.sta_pc_offline;
        } else if (deviceType != null && deviceType.equals("SmartPhone")) {
            iconRes = isOnline ? R.drawable.sta_smartphone_online : R.drawable.sta_smartphone_offline;
        } else if (deviceType != null && deviceType.equals("PAD")) {
            iconRes = isOnline ? R.drawable.sta_pad_online : R.drawable.sta_pad_offline;
        } else if (deviceType != null && deviceType.equals("STB")) {
            iconRes = isOnline ? R.drawable.sta_stb_online : R.drawable.sta_stb_offline;
        } else if (deviceType != null && deviceType.equals("OTTTvBox")) {
            iconRes = isOnline ? R.drawable.sta_ottvbox_online : R.drawable.sta_ottvbox_offline;
        } else if (deviceType != null && deviceType.equals("SmartTV")) {
            iconRes = isOnline ? R.drawable.sta_smarttv_online : R.drawable.sta_smarttv_offline;
        } else if (deviceType != null && deviceType.equals("Router")) {
            iconRes = isOnline ? R.drawable.sta_router_online : R.drawable.sta_router_offline;
        } else if (deviceType != null && deviceType.equals("SmartDevice")) {
            iconRes = isOnline ? R.drawable.sta_smartdevice_online : R.drawable.sta_smartdevice_offline;
        } else if (deviceType != null && deviceType.equals("SmartSpeaker")) {
            iconRes = isOnline ? R.drawable.sta_smartspeaker_online : R.drawable.sta_smartspeaker_offline;
        } else if (deviceType != null && deviceType.equals("Camera")) {
            iconRes = isOnline ? R.drawable.sta_camera_online : R.drawable.sta_camera_offline;
        } else if (deviceType != null && deviceType.equals("Watch")) {
            iconRes = isOnline ? R.drawable.sta_watch_online : R.drawable.sta_watch_offline;
        } else if (deviceType != null && deviceType.equals("Games")) {
            iconRes = isOnline ? R.drawable.sta_games_online : R.drawable.sta_games_offline;
        } else if (deviceType != null && deviceType.equals("Other")) {
            iconRes = isOnline ? R.drawable.sta_other_online : R.drawable.sta_other_offline;
        } else {
            iconRes = isOnline ? R.drawable.sta_default_online : R.drawable.sta_default_offline;
        }
        holder.setImageResource(R.id.iv_dev_icon, iconRes);
    }

    /**
     * Blacklisting takes priority over online state. A ParentControl cause shows the
     * parent-control text, and any other or null cause shows the blacklist text. Only then does an
     * offline device show its last online time plus the offline label; an online one shows its
     * connection type.
     */
    private String getConnectDescription(final LanDevice item) {
        boolean isOnline = item.isOnline();
        String connectType = item.getConnectInterface();
        String connectDescription;
        if (item.isBlackList()) {
            BlackCauseType blackCause = item.getBlackCause();
            if (blackCause != null && blackCause.getValue().equals("ParentControl")) {
                connectDescription = activityContext.getString(R.string.parent_control);
            } else {
                connectDescription = activityContext.getString(R.string.enter_blacklist);
            }
        } else if (!isOnline) {
            connectDescription = formatTime(item.getLastOnlineTime()) + activityContext.getString(R.string.offline);
        } else {
            connectDescription = WifiDeviceUtils.getConnectTypeText(activityContext, connectType, item.getApMac());
        }
        return connectDescription;
    }

    @Override
    public void bindView(ItemHolder holder, final LanDevice item, final int position) {
        // The name falls back to the MAC, takes the "this device" prefix on an IP match, and takes
        // the unmanageable suffix for router types. For an AP the later assignment replaces all of
        // that with its name, or its device type when the name is empty.
        String name = TextUtils.isEmpty(item.getName()) ? item.getMac() : item.getName();
        if (NetworkUtils2.isCurrentIp(activityContext, item.getIp())) {
            name = activityContext.getString(R.string.this_device_) + name;
        }
        if (HomeNetworkUtils.isRouterType(item.isAp(), item.getApDeviceType())) {
            name += activityContext.getString(R.string.device_unmanageable);
        }
        if (item.isAp()) {
            name = TextUtils.isEmpty(item.getName()) ? item.getApDeviceType() : item.getName();
        }

        holder.setText(R.id.tv_dev_name, name);
        bindDeviceIcon(item, holder);
        // WiFi信号标识
        holder.findView(R.id.iv_wifi).setVisibility(View.INVISIBLE);
        if (!item.isBlackList()) {
            if (item.isOnline()) {
                holder.findView(R.id.iv_wifi).setVisibility(View.VISIBLE);
                holder.setImageResource(R.id.iv_wifi, WifiDeviceUtils.getDeviceIconRes(item, true));
            }
        }
        holder.setText(R.id.tv_conn_type, getConnectDescription(item));
        // The speed panel depends only on online state, so a blacklisted device that is online
        // still shows speeds.
        if (item.isOnline()) {
            holder.findView(R.id.ll_speed).setVisibility(View.VISIBLE);
            holder.setText(R.id.tv_speed_up, NetworkUtils2.generateSpeedWithUnit(item.getUpSpeed(), 2));
            holder.setText(R.id.tv_speed_down, NetworkUtils2.generateSpeedWithUnit(item.getDownSpeed(), 2));
        } else {
            holder.findView(R.id.ll_speed).setVisibility(View.GONE);
        }

        // The click handler starts the detail screen for result with the fixed request code 49.
        holder.findView(R.id.ll_device_list_child_panel)
                .setOnClickListener(v -> ((Activity) activityContext).startActivityForResult(createDetailIntent(item), 49));
    }
}
