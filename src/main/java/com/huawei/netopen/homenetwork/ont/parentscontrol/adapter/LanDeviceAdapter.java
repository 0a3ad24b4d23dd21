/*
 * Shows LAN devices as read-only rows with a name, a MAC address and a type icon. The name falls
 * back to the MAC when the device has none, and it gets the this_device_ prefix when
 * NetworkUtils2.isCurrentIp returns true for the device's IP. bindDeviceIcon picks the icon from
 * the device's AP type string, and each type has an online and an offline variant. The list is
 * final and has no setter, so updates go through the same list followed by notifyDataSetChanged.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class LanDeviceAdapter extends BaseAdapter {
    private final List<LanDevice> devices;

    private final Context context;

    public LanDeviceAdapter(Context context, List<LanDevice> devices) {
        this.devices = devices;
        this.context = context;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class DeviceViewHolder {
        TextView nameText;
        TextView macText;
        ImageView iconView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new holder is built on every call but is kept only when a row is inflated. For a
        // recycled row it is replaced by the holder already stored in the tag.
        DeviceViewHolder holder = new DeviceViewHolder();
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_control_device_item, null);
            holder.nameText = convertView.findViewById(R.id.tv_device_name);
            holder.iconView = convertView.findViewById(R.id.iv_device_icon);
            holder.macText = convertView.findViewById(R.id.tv_mac);
            convertView.setTag(holder);
        } else {
            holder = (DeviceViewHolder) convertView.getTag();
        }
        LanDevice device = devices.get(position);
        String name;
        // TextUtils.isEmpty treats null and empty names the same, and both fall back to the MAC,
        // which may itself be empty.
        if (TextUtils.isEmpty(device.getName())) {
            name = device.getMac();
        } else {
            name = device.getName();
        }
        if (NetworkUtils2.isCurrentIp(context, device.getIp())) {
            // The resource string is prepended directly, so any separator between the prefix and
            // the name must be part of that string.
            name = context.getString(R.string.this_device_) + name;
        }
        holder.nameText.setText(name);
        String mac = device.getMac();
        // A null MAC is written as an empty string, which clears any text left over from a
        // recycled row.
        holder.macText.setText(TextUtils.isEmpty(mac) ? "" : mac);
        bindDeviceIcon(device, holder);
        return convertView;
    }

    /**
     * The type string is compared in order with exact, case-sensitive matches. For example,
     * SmartTV on an offline device gives sta_smarttv_offline, while a null, unlisted or
     * differently cased type such as smarttv falls through to the default icons.
     */
    private void bindDeviceIcon(LanDevice device, final DeviceViewHolder viewHolder) {
        String deviceType = device.getApDeviceType();
        boolean online = device.isOnline();
        if (deviceType != null && (deviceType.equals("PC"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_pc_online : R.drawable.sta_pc_offline);
        } else if (deviceType != null && (deviceType.equals("SmartPhone"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_smartphone_online : R.drawable.sta_smartphone_offline);
        } else if (deviceType != null && (deviceType.equals("PAD"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_pad_online : R.drawable.sta_pad_offline);
        } else if (deviceType != null && (deviceType.equals("STB"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_stb_online : R.drawable.sta_stb_offline);
        } else if (deviceType != null && (deviceType.equals("OTTTvBox"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_ottvbox_online : R.drawable.sta_ottvbox_offline);
        } else if (deviceType != null && (deviceType.equals("SmartTV"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_smarttv_online : R.drawable.sta_smarttv_offline);
        } else if (deviceType != null && (deviceType.equals("Router"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_router_online : R.drawable.sta_router_offline);
        } else if (deviceType != null && (deviceType.equals("SmartDevice"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_smartdevice_online : R.drawable.sta_smartdevice_offline);
        } else if (deviceType != null && (deviceType.equals("SmartSpeaker"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_smartspeaker_online : R.drawable.sta_smartspeaker_offline);
        } else if (deviceType != null && (deviceType.equals("Camera"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_camera_online : R.drawable.sta_camera_offline);
        } else if (deviceType != null && (deviceType.equals("Watch"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_watch_online : R.drawable.sta_watch_offline);
        } else if (deviceType != null && (deviceType.equals("Games"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_games_online : R.drawable.sta_games_offline);
        } else if (deviceType != null && (deviceType.equals("Other"))) {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_other_online : R.drawable.sta_other_offline);
        } else {
            viewHolder.iconView.setImageResource(online ? R.drawable.sta_default_online : R.drawable.sta_default_offline);
        }
    }
}
