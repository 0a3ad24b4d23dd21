/*
 * Shows guest-network devices as list rows. getView inflates a row or reuses a recycled one,
 * caches its child views in a ViewHolder stored as the row's tag, and fills in the name, the up
 * and down speeds, a Wi-Fi signal icon and an access line from each GuestDevice. The access line
 * appears only once setRadioType has been given a non-null value, and describeAccess supplies its
 * text, using formatTime for offline devices. The adapter reads the caller's list on every
 * getCount and getView, so edits to that list show up on the next redraw.
 */
package com.huawei.netopen.homenetwork.ont.guestnetwork;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.ont.guestnetwork.GuestNetworkInfo.GuestDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class GuestDeviceAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied. It may be null: getCount then reports 0 and getDeviceNames
     * returns an empty list.
     */
    private final List<GuestDevice> devices;
    private final Context context;
    /**
     * getView only tests whether this is null; the value itself is never read.
     */
    private RadioType radioType;

    /**
     * GuestDeviceAdapter constructor
     *
     * @param devices List<GuestDevice>
     */
    public GuestDeviceAdapter(List<GuestDevice> devices, Activity context) {
        this.devices = devices;
        this.context = context;
    }

    /**
     * 时间戳转换
     */
    private String formatTime(long timeStamp) {
        // A value of exactly 10 decimal digits is taken as seconds and turned into milliseconds by
        // appending three zeros, e.g. 1234567890 becomes 1234567890000. Any other length,
        // including a 13-digit millisecond value, is used as is.
        if (String.valueOf(timeStamp).length() == 10) {
            timeStamp = Long.parseLong(String.valueOf(timeStamp) + "000");
        }
        // A new formatter is built on each call, so no formatter state is shared between calls.
        // The English locale keeps the output the same whatever the device language.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH);
        return format.format(new Date(timeStamp));
    }

    /**
     * 接入状态
     *
     * @param device GuestDevice
     * @return string
     */
    private String describeAccess(GuestDevice device) {
        // An offline device shows its last-online time followed by the offline label, whatever its
        // access type.
        if (!device.isOnline()) {
            return formatTime(device.getLastOnlineTime()) + BaseApplication.getInstance().getString(R.string.offline);
        }
        if (TextUtils.isEmpty(device.getAccessType())) {
            return "";
        }
        // These are substring checks run in order, so a type containing both LAN and PON is
        // reported as ethernet. A non-empty type matching neither falls through to the 2.4G label.
        if (device.getAccessType().contains("LAN")) {
            return BaseApplication.getInstance().getString(R.string.ethernet_cable);
        }
        if (device.getAccessType().contains("PON")) {
            return BaseApplication.getInstance().getString(R.string.optical_fiber_access);
        }
        return BaseApplication.getInstance().getString(R.string.access_24g);
    }

    private void updateSignalIcon(long rssi, ViewHolder viewHolder) {
        ImageView signalIconIV = viewHolder.signalView;
        if (signalIconIV == null) {
            return;
        }
        // Together the two tests pick the weak icon for any rssi at or below -66: -70 and -66 get
        // the weak icon, -65 gets the good one.
        if (-72L > rssi || -66L >= rssi) {
            signalIconIV.setImageResource(R.drawable.sta_wifi_bed);
        } else {
            signalIconIV.setImageResource(R.drawable.sta_wifi_good);
        }
    }

    /**
     * 获取设备昵称列表
     *
     * @return list
     */
    public List<String> getDeviceNames() {
        // Collects the raw names, not the aliases, in list order, and keeps duplicates.
        List<String> list = new ArrayList<>();
        if (devices == null || devices.isEmpty()) {
            return list;
        }
        for (GuestDevice device : devices) {
            list.add(device.getName());
        }
        return list;
    }

    /**
     * 设置射频类型，非空时显示接入方式
     *
     * @param radioType RadioType
     */
    public void setRadioType(RadioType radioType) {
        this.radioType = radioType;
    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the GuestDevice, so a caller that needs the device must
        // index the list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // Child views are looked up once for each inflated row; recycled rows get them back from
        // the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_visitor_network_show, null);
            viewHolder = new ViewHolder();
            viewHolder.nameView = convertView.findViewById(R.id.item_network_visitor_devicelist_phone_name);
            viewHolder.upStreamView = convertView.findViewById(R.id.item_network_visitor_devicelist_upStream);
            viewHolder.downStreamView = convertView.findViewById(R.id.item_network_visitor_devicelist_downStream);
            viewHolder.typeView = convertView.findViewById(R.id.item_network_visitor_txtType);
            viewHolder.signalView = convertView.findViewById(R.id.iv_wifi);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // A null list never reaches this call, because getCount then returns 0 and no position is
        // requested.
        GuestDevice device = devices.get(position);
        // The alias is shown when non-empty; otherwise the name is shown, even if it is null.
        String name = !TextUtils.isEmpty(device.getAlias())
                ? device.getAlias()
                : device.getName();

        // The device's MAC address is what gets passed to isCurrentIp. When that call returns
        // true, the row gets the this-device label in front of its name.
        if (NetworkUtils2.isCurrentIp(context, device.getMacAddress())) {
            name = context.getString(R.string.this_device_) + name;
        }
        viewHolder.nameView.setText(name);
        viewHolder.upStreamView
                .setText(NetworkUtils2.generateSpeedWithUnit(device.getUpStream(), 2));
        viewHolder.downStreamView.setText(NetworkUtils2.


                generateSpeedWithUnit(device.getDownStream(), 2));

        updateSignalIcon(device.getRssi(), viewHolder);
        // Both branches set the visibility because a recycled row keeps its previous state. GONE
        // lets the row collapse instead of leaving a blank gap.
        if (radioType != null) {
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setText(describeAccess(device));
        } else {
            viewHolder.typeView.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Per-row cache of child views, kept as the row's tag.
     */
    static class ViewHolder {
        TextView nameView;
        TextView upStreamView;
        TextView downStreamView;
        TextView typeView;
        ImageView signalView;
    }
}
