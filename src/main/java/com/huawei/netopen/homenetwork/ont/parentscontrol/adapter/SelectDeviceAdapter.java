/*
 * Shows LAN devices as checkable rows and records the selection as MAC addresses rather than
 * positions, so each check mark follows its device if the list order changes. toggleSelection adds
 * or removes a row's MAC, allows at most eight, and redraws. getView sets each checkbox from that
 * MAC list, and getSelectedDevices maps the MACs back to LanDevice objects. Each row also shows
 * the name with a MAC fallback, a this_device_ prefix for the phone's own device, the MAC text and
 * a type icon.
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

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class SelectDeviceAdapter extends BaseAdapter {
    private final List<LanDevice> devices;
    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Null until setSelectedMacs receives a list or toggleSelection first runs. getSelectedCount
     * handles null, but getSelectedDevices and countSelected need it to be set.
     */
    private List<String> selectedMacs;

    public SelectDeviceAdapter(final Context context, final List<LanDevice> devices) {
        this.context = context;
        this.devices = devices;
        inflater = LayoutInflater.from(context);
    }

    public int getSelectedCount() {
        return null == selectedMacs ? 0 : selectedMacs.size();
    }

    /**
     * Keeps the given list itself, so later toggles change the caller's list in place. A null
     * argument leaves the current selection unchanged, and no redraw happens here.
     */
    public void setSelectedMacs(final List<String> macs) {
        if (macs != null) {
            selectedMacs = macs;
        }
    }

    /**
     * Returns false only when a device would go past the limit. With eight MACs selected, toggling
     * an unselected row leaves the list at eight and returns false, while toggling a selected row
     * removes its MAC and returns true.
     */
    public boolean toggleSelection(final int position) {
        boolean selectResult = true;
        final String selectedMac = devices.get(position).getMac();
        if (null == selectedMacs) {
            selectedMacs = new ArrayList<>();
        }

        // at most 8 devices can be selected
        if (selectedMacs.contains(selectedMac)) {
            selectedMacs.remove(selectedMac);
        } else if (selectedMacs.size() < 8) {
            selectedMacs.add(selectedMac);
        } else {
            selectResult = false;
        }

        // Redraws in all three cases, including a refused selection.
        notifyDataSetChanged();
        return selectResult;
    }

    public List<String> getSelectedMacs() {
        return selectedMacs;
    }

    /**
     * Walks the device list rather than the selected MACs, so the result follows display order and
     * leaves out any selected MAC that matches no device.
     */
    public List<LanDevice> getSelectedDevices(){
        List<LanDevice> lanDevices = new ArrayList<>();
        for (LanDevice device : devices){
            if (selectedMacs.contains(device.getMac())){
                lanDevices.add(device);
            }
        }
        return lanDevices;
    }

    /**
     * Gives the same count as getSelectedCount, except that it needs selectedMacs to be non-null.
     */
    public int countSelected(){
        return selectedMacs.size();
    }

    @Override
    public int getCount() {
        return null == devices ? 0 : devices.size();
    }

    @Override
    public Object getItem(final int position) {
        return null == devices ? null : devices.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        SelectDeviceViewHolder viewHolder;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.layout_device_item, null);
            viewHolder = new SelectDeviceViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SelectDeviceViewHolder) convertView.getTag();
        }

        final LanDevice device = devices.get(position);
        String name;
        if (TextUtils.isEmpty(device.getName())) {
            name = device.getMac();
        } else {
            name = device.getName();
        }
        // The phone's own device is recognised by comparing the local device MAC held by
        // BaseApplication with this row's MAC.
        if (TextUtils.equals(BaseApplication.getInstance().getLocalDeviceMac(), device.getMac())) {
            name = context.getString(R.string.this_device_) + name;
        }
        viewHolder.nameText.setText(name);
        String mac = device.getMac();
        viewHolder.macText.setText(TextUtils.isEmpty(mac) ? "" : mac);

        // A null selection shows every row unchecked. Both branches set the image so that a
        // recycled row never keeps an old check mark.
        if (selectedMacs != null && selectedMacs.contains(device.getMac())) {
            viewHolder.selectView.setImageResource(R.drawable.checkbox_bg_checked);
        } else {
            viewHolder.selectView.setImageResource(R.drawable.checkbox_bg_unchecked);
        }
        bindDeviceIcon(device, viewHolder);
        return convertView;
    }



    static class SelectDeviceViewHolder {
        TextView nameText;
        ImageView selectView;
        ImageView iconView;
        TextView macText;

        public SelectDeviceViewHolder(View view) {
            nameText = view.findViewById(R.id.tv_name);
            selectView = view.findViewById(R.id.iv_select);
            iconView = view.findViewById(R.id.img_device);
            macText = view.findViewById(R.id.tv_mac);
        }
    }

    /**
     * Uses the same exact, case-sensitive type matching as the LAN device list. A null or unlisted
     * type falls through to the default pair, and the online flag picks the variant.
     */
    private void bindDeviceIcon(LanDevice device, final SelectDeviceViewHolder viewHolder) {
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
