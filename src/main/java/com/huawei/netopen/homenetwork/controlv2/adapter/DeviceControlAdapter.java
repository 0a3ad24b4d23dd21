/*
 * Lists devices with their internet control configuration. Each row shows a display name, a
 * formatted MAC, a type-based icon and a colored policy label. getView first resolves the name and
 * MAC, then bindPolicy sets the policy text and color, and bindIcon picks the icon. The list is
 * held by reference from the constructor, so changes to it show only after notifyDataSetChanged.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.controlv2.model.DeviceControlConfig;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;

import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class DeviceControlAdapter extends BaseAdapter
{
    private final Context context;

    private final List<DeviceControlConfig> configs;

    public DeviceControlAdapter(Context context, List<DeviceControlConfig> configs)
    {
        this.configs = configs;
        this.context = context;
    }

    /**
     * Maps the configuration's policy to a label. AllowAll, Custom and any other value are shown
     * in green. BlockAll shows the one-click disconnection text in red.
     */
    private void bindPolicy(DeviceControlConfig item, ViewHolder holder)
    {
        Resources resources = context.getResources();
        BaseInternetControlConfig.InternetControlPolicy policy = item.getConfig().getPolicy();

        switch (policy)
        {
        case AllowAll:
            holder.statusView.setText(resources.getString(R.string.contol_policy_all_allow));
            holder.statusView.setTextColor(resources.getColor(R.color.green_5C));
            break;
        case BlockAll:
            holder.statusView.setText(resources.getString(R.string.one_click_network_disconnection));
            holder.statusView.setTextColor(resources.getColor(R.color.red));
            break;
        case Custom:
            holder.statusView.setText(resources.getString(R.string.contol_policy_custom));
            holder.statusView.setTextColor(resources.getColor(R.color.green_5C));
            break;
        default:
            holder.statusView.setText(resources.getString(R.string.contol_policy_default));
            holder.statusView.setTextColor(resources.getColor(R.color.green_5C));
            break;
        }
    }

    /**
     * Uses the same naming rule as the device list: type "TV" on an online device looks up
     * "sta_tv_online". An empty type or a missing drawable falls back to the default online or
     * offline icon.
     */
    private void bindIcon(DeviceControlConfig item, ViewHolder holder)
    {
        if (holder.iconView == null)
        {
            return;
        }
        
        String deviceType = item.getDevice().getApDeviceType();
        boolean online = item.getDevice().isOnline();
        if (TextUtils.isEmpty(deviceType))
        {
            holder.iconView.setImageResource(online ? R.drawable.sta_default_online : R.drawable.sta_default_offline);
        }
        else
        {
            StringBuffer nameBuffer = new StringBuffer();
            String name = nameBuffer.append(String.format(Locale.ROOT, "sta_%s_", deviceType.toLowerCase(Locale.ROOT)))
                .append(online ? "online" : "offline")
                .toString();
            int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
            if (id != 0)
            {
                holder.iconView.setImageResource(id);
            }
            else
            {
                holder.iconView.setImageResource(online ? R.drawable.sta_default_online : R.drawable.sta_default_offline);
            }
        }
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so no rows are requested.
        return configs == null ? 0 : configs.size();
    }

    @Override
    public Object getItem(int position)
    {
        return configs == null ? null : configs.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.layout_control_list_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.macView = (TextView) convertView.findViewById(R.id.tv_mac);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_status);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        DeviceControlConfig item = configs.get(position);

        String displayName;
        // 设备名称，可能为空，可能无法在列表中显示
        if (TextUtils.isEmpty(item.getDevice().getName()))
        {
            displayName = item.getDevice().getMac();
        }
        else
        {
            displayName = item.getDevice().getName();
        }
        // When NetworkUtils2.isCurrentIp matches the device's IP, the this-device prefix is added in
        // front of the name.
        if (NetworkUtils2.isCurrentIp(context, item.getDevice().getIp()))
        {
            // The prefix is joined directly to the name, so any separator between them has to be
            // part of the this_device_ string resource.
            displayName = context.getString(R.string.this_device_) + displayName;
        }
        viewHolder.nameView.setText(displayName);
        String macNoSplit = item.getDevice().getMac();
        
        // An empty MAC leaves the line blank; otherwise the MAC is formatted by
        // DeviceFormatter.formatMac inside the mac_addr pattern.
        viewHolder.macView.setText(
                TextUtils.isEmpty(macNoSplit) ? "" : 
                    String.format(context.getResources().getString(R.string.mac_addr), DeviceFormatter.formatMac(macNoSplit))
                );
        
        // Policy and icon are set on every bind because the row view may be reused from a
        // different device.
        bindPolicy(item, viewHolder);

        bindIcon(item, viewHolder);
        return convertView;
    }

    /**
     * Holds a row's child views, stored in the row's tag so recycled rows skip the lookups.
     */
    static class ViewHolder
    {
        TextView nameView;

        TextView macView;

        TextView statusView;

        ImageView iconView;
    }

}
