/*
 * Fills a list view with one row per device that is waiting to be installed. Each row shows a
 * localized sentence built from the device type and formatted MAC, plus an install button. The
 * device list is kept by reference as passed in. The listener is read when the button is tapped,
 * not when the row is drawn, so a listener set after rows are shown still receives the MAC, type
 * and row position.
 */
package com.huawei.netopen.homenetwork.message.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.OKCDevInfo;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class InstallMessageAdapter extends BaseAdapter {
    private final List<OKCDevInfo> devices;
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Optional; while it is null, tapping the install button does nothing.
     */
    private OnInstallClickListener listener;

    public InstallMessageAdapter(final Context context, final List<OKCDevInfo> devices) {
        this.devices = devices;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public void setListener(final OnInstallClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the view asks for no rows and getView is never
        // reached with a null list.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(final int position) {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            // Inflated with no parent, so layout parameters declared on the row's root view are
            // not applied.
            convertView = inflater.inflate(R.layout.item_install_message, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row carries its holder in the tag, so findViewById runs only once per
            // inflated view.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final OKCDevInfo device = devices.get(position);

        // The string resource is used as a format pattern: the device type fills the first
        // argument and the formatted MAC the second, so the pattern must take two string arguments
        // in that order.
        String describe = String.format(context.getString(R.string.okc_install_message), device.getType(), DeviceFormatter.formatMac(device.getMacAddr()));

        viewHolder.contentView.setText(describe);
        // The click handler is replaced on every bind. A recycled row therefore reports the device
        // and position it currently shows, not the ones it was first created for.
        viewHolder.installButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onInstallClick(device.getMacAddr(), device.getType(), position);
            }
        });

        return convertView;
    }

    private static class ViewHolder {
        TextView contentView;

        TextView installButton;

        public ViewHolder(final View convertView) {
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
            installButton = (TextView) convertView.findViewById(R.id.tv_install);
        }
    }

    public interface OnInstallClickListener {
        void onInstallClick(String mac, String type, int position);
    }
}
