/*
 * Fills each list row for a device attached to an AP with its icon, name, an optional MAC, and
 * either live connection details or its last offline time. bindView, the CommonAdapter override
 * that receives each row's holder and item, runs three steps in order. bindViews looks up the
 * row's views into shared fields, bindData fills them from the LanDevice, and bindListeners
 * attaches the tap handlers. The later steps dereference those fields, so bindViews must run
 * first. The owning screen supplies the click and long-click callbacks through the two setters;
 * while they are null, taps do nothing.
 */
package com.huawei.netopen.homenetwork.ontmanage.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

/**
 * AP下挂设备列表适配器
 *
 */
public class ApDeviceAdapter extends CommonAdapter<LanDevice> {

    /**
     * The view fields hold the views of the row currently being bound; each bindView call
     * overwrites them.
     */
    private ImageView apIcon;

    private TextView apNameText;

    private TextView macText;

    private TextView connectTypeText;

    private TextView offlineTimeText;

    private ImageView signalImage;

    private TextView speedUpText;

    private TextView speedDownText;

    private LinearLayout areaLayout;

    /**
     * Read when the tap happens, not at bind time, so a listener set after rows are bound still
     * takes effect.
     */
    private ItemClickListener itemClickListener;

    private ItemLongClickListener itemLongClickListener;

    private TextView statusText;

    public ApDeviceAdapter(Context context, List<LanDevice> items, int itemViewId) {
        super(context, items, itemViewId);
    }

    /**
     * Treats a 10-digit value as seconds and appends "000" to turn it into milliseconds, so
     * 1700000000 becomes 1700000000000. Values of any other length are used as milliseconds
     * unchanged and formatted as month-day hour:minute in the default time zone.
     */
    private String formatTime(final long timeStamp) {
        String s = String.valueOf(timeStamp);
        if (s.length() == 10) {
            s += "000";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm", Locale.ENGLISH);
        return sdf.format(new Date(Long.parseLong(s)));
    }

    /**
     * Looks up every view the later steps use; bindData and bindListeners fail if this has not run
     * for the row.
     */
    private void bindViews(ItemHolder holder, final LanDevice item) {
        apIcon = holder.findView(R.id.ap_icon);
        apNameText = holder.findView(R.id.ap_name);
        macText = holder.findView(R.id.tv_mac);
        connectTypeText = holder.findView(R.id.ap_connect_type);
        offlineTimeText = holder.findView(R.id.ap_offline_time);
        signalImage = holder.findView(R.id.ap_signal);
        speedUpText = holder.findView(R.id.ap_speed_up);
        speedDownText = holder.findView(R.id.ap_speed_down);
        statusText = holder.findView(R.id.ap_status);
        areaLayout = holder.findView(R.id.rL_area);
    }

    private void bindData(final LanDevice item, final int position) {
        // Sets the type-based icon first; the router branch below replaces it.
        apIcon.setImageResource(DeviceFormatter.getApIcon(context, item.getApDeviceType()));
        String name;
        // For router types the name falls back to the MAC when empty. It gets the "this device"
        // prefix when its IP matches the phone's current IP, always gets the unmanageable suffix,
        // and uses the generic sta_ap icon. Other types fall back to the device type string
        // instead of the MAC.
        if (HomeNetworkUtils.isRouterType(item.isAp(), item.getApDeviceType())) {
            String displayName = TextUtils.isEmpty(item.getName()) ? item.getMac() : item.getName();
            if (NetworkUtils2.isCurrentIp(context, item.getIp())) {
                displayName = context.getString(R.string.this_device_) + displayName;
            }
            name = displayName + context.getString(R.string.device_unmanageable);
            apIcon.setImageResource(R.drawable.sta_ap);
        } else {
            name = TextUtils.isEmpty(item.getName()) ? item.getApDeviceType() : item.getName();
        }
        apNameText.setText(name);
        // The formatted MAC line appears only while isLegacyFeatureDisabled returns true;
        // otherwise it is removed from layout.
        if (HomeNetworkUtils.isLegacyFeatureDisabled()) {
            macText.setText(DeviceFormatter.formatMac(item.getMac()));
            macText.setVisibility(View.VISIBLE);
        } else {
            macText.setVisibility(View.GONE);
        }
        // Both branches set the visibility of every view they toggle, so the row ends up
        // consistent whichever state its views were last shown in.
        if (item.isOnline()) {
            signalImage.setImageResource(WifiDeviceUtils.getDeviceIconRes(item, false));
            signalImage.setVisibility(View.VISIBLE);
            connectTypeText.setText(WifiDeviceUtils.getConnectTypeText(context, item.getConnectInterface(), item.getApMac()));
            connectTypeText.setVisibility(View.VISIBLE);
            speedUpText.setText(NetworkUtils2.generateSpeedWithUnit(item.getUpSpeed(), 2));
            speedDownText.setText(NetworkUtils2.generateSpeedWithUnit(item.getDownSpeed(), 2));
            speedUpText.setVisibility(View.VISIBLE);
            speedDownText.setVisibility(View.VISIBLE);
            offlineTimeText.setVisibility(View.GONE);
            statusText.setVisibility(View.GONE);
        } else {
            // Offline rows show the last offline time followed by the offline label, and the
            // status text repeats that label.
            offlineTimeText.setText(
                    formatTime(item.getLastOfflineTime()) + String.format(context.getResources().getString(R.string.offline)));
            offlineTimeText.setVisibility(View.VISIBLE);
            connectTypeText.setVisibility(View.GONE);
            signalImage.setVisibility(View.GONE);
            speedUpText.setVisibility(View.GONE);
            speedDownText.setVisibility(View.GONE);
            statusText.setVisibility(View.VISIBLE);
            statusText.setText(R.string.offline);
        }
    }

    private void bindListeners(final LanDevice item, final int position) {
        // The click passes only the item, while the long click also passes its list position.
        areaLayout.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onClick(item);
            }
        });
        areaLayout.setOnLongClickListener(v -> {
            if (itemLongClickListener != null) {
                itemLongClickListener.onLongClick(item, position);
            }

            // Returning false leaves the long click unconsumed by this handler.
            return false;
        });
    }

    @Override
    public void bindView(ItemHolder holder, final LanDevice item, final int position) {
        bindViews(holder, item);
        bindData(item, position);
        bindListeners(item, position);
    }

    public interface ItemClickListener {
        void onClick(LanDevice lanDevice);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface ItemLongClickListener {
        void onLongClick(LanDevice lanDevice, int position);
    }

    public void setItemLongClickListener(ItemLongClickListener longClickListener) {
        this.itemLongClickListener = longClickListener;
    }
}
