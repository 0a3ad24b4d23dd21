/*
 * Feeds a list view of blacklisted LAN devices, one row per LanDevice, showing a display name, a
 * cause label and an icon picked from the device type and online state. Rows are recycled through
 * a ViewHolder stored as the row's tag, so the findViewById lookups happen once per inflated row.
 * setDevices swaps the list, and a tap on a row's action text reaches the registered
 * RecoverClickListener as the row position only, so the caller resolves the device in the list it
 * supplied.
 */
package com.huawei.netopen.homenetwork.ont.blacklist;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class BlacklistAdapter extends BaseAdapter {
    private final Context context;

    /**
     * Not copied: the adapter reads the caller's list in place, and setDevices does not refresh
     * the view by itself, so the caller must call notifyDataSetChanged after either. A null list
     * shows as empty.
     */
    private List<LanDevice> lanDevices;

    /**
     * May stay null; the click handler reads this field at click time, so a listener set after
     * rows are bound still receives taps.
     */
    private RecoverClickListener listener;

    public BlacklistAdapter(List<LanDevice> lanDevices, Context context) {
        this.lanDevices = lanDevices;
        this.context = context;
    }

    public void setRecoverClickListener(RecoverClickListener listener) {
        this.listener = listener;
    }

    public void setDevices(List<LanDevice> devices) {
        this.lanDevices = devices;
    }

    @Override
    public int getCount() {
        return lanDevices == null ? 0 : lanDevices.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns no item; rows are resolved by the position passed to RecoverClickListener.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // A row is inflated and its views looked up only when there is no recycled view to
            // reuse.
            convertView = View.inflate(context, R.layout.item_blacklist_main, null);
            holder = new ViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_item_blacklist_main_name);
            holder.macView = convertView.findViewById(R.id.tv_item_blacklist_mac);
            holder.recoverView = convertView.findViewById(R.id.tv_item_blacklist_main_recover);
            holder.iconView = convertView.findViewById(R.id.iv_dev_icon);
            // Right alignment for Arabic is applied once, when the row is created; a recycled row
            // keeps the gravity it got then.
            if (LocaleUtils.isArabic()){
                holder.nameView.setGravity(Gravity.RIGHT);
                holder.macView.setGravity(Gravity.RIGHT);
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Requires the list to still hold at least getCount entries; otherwise get throws
        // IndexOutOfBoundsException.
        LanDevice device = lanDevices.get(position);
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the MAC address.
        String name = TextUtils.isEmpty(device.getName()) ? device.getMac() : device.getName();
        // A "ParentControl" cause
        // gets the parental-control text; a null or any other cause gets the generic blacklist
        // text.
        String causeLabel = (device.getBlackCause() != null && device.getBlackCause().getValue().equals("ParentControl"))
                ? context.getString(R.string.parent_control) : context.getString(R.string.enter_blacklist);

        // Uses the same cause test as the label: a "ParentControl" entry gets R.string.look, every
        // other entry R.string.black_list_cover.
        holder.recoverView
                .setText((device.getBlackCause() != null && device.getBlackCause().getValue().equals("ParentControl"))
                        ? context.getString(R.string.look) : context.getString(R.string.black_list_cover));
        // The listener is set again on every bind so a recycled row reports its current position,
        // not the one it was built for.
        holder.recoverView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRecoverClick(position);
            }
        });
        // The macView slot carries the cause label here, not the MAC.
        holder.macView.setText(causeLabel);
        holder.nameView.setText(name);

        updateDeviceIcon(device, holder);

        return convertView;
    }

    /**
     * Picks the icon by exact, case-sensitive match of the AP device type against a fixed set of
     * type strings, each with an online and offline drawable; a null or unmatched type gets the
     * default pair. For example "PC" with isOnline false shows sta_pc_offline, while "pc" falls
     * through to sta_default_offline.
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
     * Implemented by the host to act on the tapped row's position.
     */
    public interface RecoverClickListener {
        void onRecoverClick(int position);
    }

    /**
     * Caches the four row views so rebinding a recycled row skips findViewById.
     */
    static class ViewHolder {
        TextView nameView;

        TextView macView;

        TextView recoverView;

        ImageView iconView;
    }
}
