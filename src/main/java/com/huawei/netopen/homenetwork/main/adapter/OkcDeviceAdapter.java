/*
 * List adapter for nearby devices, showing type, MAC, Wi-Fi band, signal strength and a
 * connected-time stamp. bindView calls bindViews, which looks up the row's views into shared
 * fields and picks the online or offline Wi-Fi image, and then bindData, which fills those fields.
 * The order matters: bindData works only on views bindViews has just set. Empty values hide their
 * views, and a present RSSI is graded by bindSignalLevel into good, mid or low with a matching
 * colour.
 */
package com.huawei.netopen.homenetwork.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.main.entity.OkcDeviceEntity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class OkcDeviceAdapter extends CommonAdapter<OkcDeviceEntity> {
    private static final String TAG;

    static {
        TAG = OkcDeviceAdapter.class.getName();
    }

    /**
     * Shared view fields hold the row bound last and are replaced on each bindView.
     */
    private TextView macView;
    private TextView levelView;
    private TextView wifiView;
    private ImageView wifiIcon;
    private ImageView iconView;
    private TextView typeView;
    private TextView timeView;
    private TextView rssiValueView;
    private View container;

    public OkcDeviceAdapter(Context context, List<OkcDeviceEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    private void bindViews(ItemHolder holder, OkcDeviceEntity entity) {
        this.iconView = (ImageView)holder.findView(R.id.item_imgOkcIcon);
        this.typeView = (TextView)holder.findView(R.id.item_txtOkcType);
        this.macView = (TextView)holder.findView(R.id.item_txtOkcMac);
        this.levelView = (TextView)holder.findView(R.id.item_txtOkcWifiLevel);
        this.rssiValueView = (TextView)holder.findView(R.id.item_txtOkcWifiLevelValue);
        this.wifiView = (TextView)holder.findView(R.id.item_txtOkcWifi);
        this.wifiIcon = (ImageView)holder.findView(R.id.item_imgOkcWifi);
        this.container = holder.findView(R.id.item_llOkcView);
        this.timeView = (TextView)holder.findView(R.id.item_txtOkcConnectedTime);
        // The image is chosen here, while bindData also sets the icon's selected state from the
        // same online flag.
        if (entity.isOnline()) {
            this.wifiIcon.setImageResource(R.drawable.icon_wifi_online);
        } else {
            this.wifiIcon.setImageResource(R.drawable.icon_wifi_offline);
        }

    }

    private void bindData(OkcDeviceEntity entity, int position) {
        // INVISIBLE keeps the row's layout space when the type or MAC is missing. The Wi-Fi band
        // below uses GONE and collapses instead.
        if (TextUtils.isEmpty(entity.getType())) {
            this.typeView.setVisibility(View.INVISIBLE);
        } else {
            this.typeView.setVisibility(View.VISIBLE);
            this.typeView.setText(entity.getType());
        }

        if (TextUtils.isEmpty(entity.getMac())) {
            this.macView.setVisibility(View.INVISIBLE);
        } else {
            this.macView.setVisibility(View.VISIBLE);
            // The MAC is normalised by DeviceFormatter and inserted into the mac_addr resource
            // string.
            this.macView.setText(String.format(this.context.getResources().getString(R.string.mac_addr), DeviceFormatter.formatMac(entity.getMac())));
        }

        if (TextUtils.isEmpty(entity.getWifi())) {
            this.wifiView.setVisibility(View.GONE);
            this.wifiIcon.setVisibility(View.GONE);
        } else {
            this.wifiView.setVisibility(View.VISIBLE);
            this.wifiView.setText(entity.getWifi());
            // The band icon shows only for exactly "2.4G" or "5G"; any other non-empty band shows
            // as text without an icon.
            if (TextUtils.equals(entity.getWifi(), "2.4G") || TextUtils.equals(entity.getWifi(), "5G")) {
                this.wifiIcon.setVisibility(View.VISIBLE);
            } else {
                this.wifiIcon.setVisibility(View.GONE);
            }
        }

        if (entity.isOnline()) {
            this.wifiIcon.setSelected(true);
        } else {
            this.wifiIcon.setSelected(false);
        }

        // With no RSSI, the grade label, the numeric value and their container are all hidden.
        if (TextUtils.isEmpty(entity.getRssi())) {
            this.levelView.setVisibility(View.INVISIBLE);
            this.rssiValueView.setVisibility(View.INVISIBLE);
            this.container.setVisibility(View.INVISIBLE);
        } else {
            this.levelView.setVisibility(View.VISIBLE);
            this.rssiValueView.setVisibility(View.VISIBLE);
            this.container.setVisibility(View.VISIBLE);
            // Shows the raw value followed by the dBm unit string, e.g. "-70" plus the unit.
            this.rssiValueView.setText(entity.getRssi() + this.context.getString(R.string.unit_dBm));
            this.bindSignalLevel(entity.getRssi());
        }

        // connectedTime is subtracted from the current time in milliseconds, and the resulting
        // instant is shown as month/day hour:minute in the default time zone. For example, a
        // connectedTime of 3600000 shows the clock time one hour ago.
        String connectedText = (new SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH)).format(new Date(System.currentTimeMillis() - entity.getConnectedTime()));
        this.timeView.setText(connectedText);
        // The device icon is chosen from the type, even when the type text is hidden because it is
        // empty.
        this.iconView.setImageResource(DeviceFormatter.getApIcon(this.context, entity.getType()));
    }

    /**
     * Grades the signal. A value at or above -65 is good (e.g. -60), at or below -74 is low (e.g.
     * -80), and anything from -73 to -66 is mid (e.g. -70).
     */
    private void bindSignalLevel(String rssi) {
        int level = HomeNetworkUtils.parseIntOrDefault(rssi);
        if (level >= -65) {
            this.levelView.setText(R.string.powerlevel_good);
            this.levelView.setTextColor(this.context.getResources().getColor(R.color.ap_install_good_rssi));
        } else if (level <= -74) {
            this.levelView.setText(R.string.powerlevel_low);
            this.levelView.setTextColor(this.context.getResources().getColor(R.color.ap_install_low_rssi));
        } else {
            this.levelView.setText(R.string.powerlevel_Mid);
            this.levelView.setTextColor(this.context.getResources().getColor(R.color.ap_install_mid_rssi));
        }

    }

    @Override
    public void bindView(ItemHolder holder, OkcDeviceEntity entity, int position) {
        this.bindViews(holder, entity);
        this.bindData(entity, position);
    }
}
