/*
 * Lists candidate LAN devices, each with a checkbox, and tracks which ones the user picks, with
 * toggleSelection capping the picks at eight minus reservedSlots. toggleSelection adds or removes
 * the device at a position and then refreshes, while getView draws each row's check state from the
 * selected list, so the two stay in step only through notifyDataSetChanged. The picks are read
 * back through getSelectedDevices; the device list is the caller's and is never copied or changed.
 */
package com.huawei.netopen.homenetwork.ont.blacklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Adapter to display selectable devices which are suitable for black list
 */
public class SelectableDeviceAdapter extends BaseAdapter {

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Caller's list, read in place; a null list shows as empty and makes toggleSelection do
     * nothing.
     */
    private final List<LanDevice> devices;
    /**
     * Starts empty; membership decides each row's checkbox image and is tested with List.contains,
     * so matching follows LanDevice.equals.
     */
    private final List<LanDevice> selectedDevices;
    /**
     * Subtracted from MAX_SELECTED to give the pick limit: 3 leaves room for 5 picks, 0 for all 8.
     */
    private final int reservedSlots;

    private static final int MAX_SELECTED = 8;

    public SelectableDeviceAdapter(Context context, List<LanDevice> devices, int reservedSlots) {
        this.context = context;
        this.devices = devices;
        selectedDevices = new ArrayList<>();
        inflater = LayoutInflater.from(context);
        this.reservedSlots = reservedSlots;
    }

    /**
     * Same type-to-icon mapping as the blacklist row: exact match on the AP device type, online or
     * offline drawable, and the default pair for a null or unknown type.
     */
    private void updateDeviceIcon(LanDevice lanDevice, ViewHolder holder) {
        String deviceType = lanDevice.getApDeviceType();
        boolean deviceIsOnline = lanDevice.isOnline();

        if (deviceType != null && deviceType.equals("PC")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_pc_online : R.drawable.sta_pc_offline);
        } else if (deviceType != null && deviceType.equals("SmartPhone")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_smartphone_online : R.drawable.sta_smartphone_offline);
        } else if (deviceType != null && deviceType.equals("PAD")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_pad_online : R.drawable.sta_pad_offline);
        } else if (deviceType != null && deviceType.equals("STB")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_stb_online : R.drawable.sta_stb_offline);
        } else if (deviceType != null && deviceType.equals("OTTTvBox")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_ottvbox_online : R.drawable.sta_ottvbox_offline);
        } else if (deviceType != null && deviceType.equals("SmartTV")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_smarttv_online : R.drawable.sta_smarttv_offline);
        } else if (deviceType != null && deviceType.equals("Router")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_router_online : R.drawable.sta_router_offline);
        } else if (deviceType != null && deviceType.equals("SmartDevice")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_smartdevice_online : R.drawable.sta_smartdevice_offline);
        } else if (deviceType != null && deviceType.equals("SmartSpeaker")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_smartspeaker_online : R.drawable.sta_smartspeaker_offline);
        } else if (deviceType != null && deviceType.equals("Camera")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_camera_online : R.drawable.sta_camera_offline);
        } else if (deviceType != null && deviceType.equals("Watch")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_watch_online : R.drawable.sta_watch_offline);
        } else if (deviceType != null && deviceType.equals("Games")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_games_online : R.drawable.sta_games_offline);
        } else if (deviceType != null && deviceType.equals("Other")) {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_other_online : R.drawable.sta_other_offline);
        } else {
            holder.iconView.setImageResource(deviceIsOnline ? R.drawable.sta_default_online : R.drawable.sta_default_offline);
        }
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's edits change which rows are drawn
     * checked and what the cap in toggleSelection counts.
     */
    public List<LanDevice> getSelectedDevices() {
        return selectedDevices;
    }

    public void toggleSelection(int position) {
        if (this.devices == null || this.selectedDevices == null) {
            return;
        }

        // A position outside the list makes get throw IndexOutOfBoundsException.
        LanDevice device = devices.get(position);

        // Tapping an already picked device removes it, so removal never reaches the cap check.
        if (selectedDevices.contains(device)) {
            selectedDevices.remove(device);
        } else {
            // The cap applies only to additions. With reservedSlots 3 the limit is 5: at 5 picks a
            // sixth is refused with a toast and the return skips the refresh, leaving the
            // selection unchanged.
            if (selectedDevices.size() >= (MAX_SELECTED - reservedSlots)) {
                ToastUtils.showToast(context, R.string.maximum_of_8_blacklist);
                return;
            }

            selectedDevices.add(device);
        }

        // Redraws the visible rows so their checkbox images match the new selection.
        notifyDataSetChanged();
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
        // Ids are plain positions, so they change whenever the list order or contents change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.layout_blacklist_device_item, null);

            // The holder finds its views once in its constructor and rides on the row as its tag.
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LanDevice device = devices.get(position);
        String name = TextUtils.isEmpty(device.getName()) ? device.getMac() : device.getName();

        // When NetworkUtils2.isCurrentIp matches the device's IP, the this_device_ string is
        // prefixed to the shown name, e.g. that prefix followed by "Laptop".
        if (NetworkUtils2.isCurrentIp(context, device.getIp())) {
            name = context.getString(R.string.this_device_) + name;
        }

        holder.nameView.setText(name);
        holder.macView.setText(device.getMac());

        // Applied on every bind here, unlike the blacklist adapter, which sets gravity only when a
        // row is inflated.
        if (LocaleUtils.isArabic()){
            holder.nameView.setGravity(Gravity.RIGHT);
            holder.macView.setGravity(Gravity.RIGHT);
        }

        // Both branches set an image, so a recycled row never keeps the previous device's check
        // state.
        if (selectedDevices.contains(device)) {
            holder.checkView.setImageResource(R.drawable.checkbox_bg_checked);
        } else {
            holder.checkView.setImageResource(R.drawable.checkbox_bg_unchecked);
        }

        updateDeviceIcon(device, holder);

        return convertView;
    }

    /**
     * Holds the row's four views, found once per inflated row.
     */
    static class ViewHolder {

        TextView nameView;

        TextView macView;

        ImageView checkView;

        ImageView iconView;

        ViewHolder(View convertView) {
            nameView = convertView.findViewById(R.id.tv_name);
            macView = convertView.findViewById(R.id.tv_mac);
            checkView = convertView.findViewById(R.id.iv_select);
            iconView = convertView.findViewById(R.id.img_device);
        }
    }
}
