/*
 * Feeds a ListView with one row per LanDevice, showing name, MAC, connection text, signal icon,
 * level and access-point icon. The list is kept by reference, so a caller that changes it must
 * call notifyDataSetChanged itself. Rows reuse recycled views through a ViewHolder stored as the
 * view tag.
 */
package com.huawei.netopen.homenetwork.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 设备列表适配器
 */
public class LanDeviceAdapter extends BaseAdapter {
    private final Context context;

    private final List<LanDevice> devices;

    public LanDeviceAdapter(final Context context, final List<LanDevice> devices) {
        this.context = context;
        this.devices = devices;
    }

    /**
     * An offline device always reads as the offline string, and connectInterface and apMac are
     * ignored. An online device gets the connect-type text from WifiDeviceUtils.
     */
    private String getConnectStatus(String connectInterface, boolean online, String apMac) {
        String msg;
        if (!online) {
            msg = context.getString(R.string.offline);
        } else {
            msg = WifiDeviceUtils.getConnectTypeText(context, connectInterface, apMac);
        }

        return msg;
    }

    @Override
    public int getCount() {
        return devices.size();
    }

    @Override
    public Object getItem(int i) {
        return devices.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row position doubles as the id, so an id does not follow its device when the list
        // changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        View itemView = view;
        // A new view gets a new holder stored as its tag, while a recycled view brings back the
        // holder that was set on it when it was inflated.
        if (view == null) {
            holder = new ViewHolder();
            itemView = LayoutInflater.from(context).inflate(R.layout.item_family_network_status, viewGroup, false);
            itemView.setTag(holder);
        } else {
            holder = (ViewHolder) itemView.getTag();
        }

        // The child views are looked up again on every call, recycled or not.
        holder.apTypeIcon = itemView.findViewById(R.id.iv_ap_type);
        holder.nameView = itemView.findViewById(R.id.tv_ap_name);
        holder.macView = itemView.findViewById(R.id.tv_ap_mac);
        holder.connectTypeView = itemView.findViewById(R.id.tv_ap_connect_type);
        holder.signalIcon = itemView.findViewById(R.id.iv_powerlevel);
        holder.levelView = itemView.findViewById(R.id.tv_level);

        LanDevice device = devices.get(position);
        holder.nameView.setText(device.getName());
        holder.macView.setText(device.getMac());
        holder.connectTypeView.setText(getConnectStatus(device.getConnectInterface(), device.isOnline(), device.getApMac()));
        // Visibility is set in both branches because a recycled row may have shown a device in the
        // other state. For example, an offline row reused from an online one would otherwise keep
        // its signal icon.
        if (device.isOnline()) {
            holder.signalIcon.setVisibility(View.VISIBLE);
            holder.levelView.setVisibility(View.VISIBLE);
            holder.signalIcon.setImageResource(WifiDeviceUtils.getDeviceIconRes(device, true));
            holder.levelView.setText(WifiDeviceUtils.getPowerLevelStringRes(device));
        } else {
            holder.signalIcon.setVisibility(View.GONE);
            holder.levelView.setVisibility(View.GONE);
        }

        holder.apTypeIcon.setImageResource(DeviceFormatter.getApIcon(context, device.getApDeviceType()));
        return itemView;
    }

    static class ViewHolder {
        TextView nameView;

        TextView macView;

        TextView levelView;

        TextView connectTypeView;

        ImageView signalIcon;

        ImageView apTypeIcon;
    }
}
