/*
 * Lists OKC devices awaiting installation. Each row shows a type-based icon, the type as its name,
 * the formatted MAC, a fixed install status and an install button. bindView looks up the row's
 * views into shared fields, then bindData fills them. The button forwards its row's entity to the
 * InstallListener registered through setInstallListener and does nothing while none is set.
 */
package com.huawei.netopen.homenetwork.ontmanage.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.main.entity.OkcDeviceEntity;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Adapter for OKC device list
 */
public class OkcDeviceAdapter extends CommonAdapter<OkcDeviceEntity> {

    private ImageView iconImage;

    private TextView nameText;

    private TextView macText;

    private TextView statusText;

    private TextView installButton;

    private InstallListener installListener;

    public OkcDeviceAdapter(Context context, List<OkcDeviceEntity> items, int layoutId) {
        super(context, items, layoutId);
    }

    private void bindViews(ItemHolder holder, final OkcDeviceEntity item) {
        iconImage = holder.findView(R.id.im_OkcIcon);
        nameText = holder.findView(R.id.tv_OkcName);
        macText = holder.findView(R.id.tv_OkcMac);
        statusText = holder.findView(R.id.tv_OkcStatus);
        installButton = holder.findView(R.id.btn_OkcInstall);
    }

    private void bindData(final OkcDeviceEntity item, final int position) {
        // The type string drives both the icon lookup and the displayed name.
        String type = item.getType();
        iconImage.setImageResource(DeviceFormatter.getApIcon(context, type));
        nameText.setText(type);
        // The mac_addr resource serves as a format string whose argument is the MAC after
        // DeviceFormatter formatting.
        macText.setText(String.format(context.getString(R.string.mac_addr), DeviceFormatter.formatMac(item.getMac())));
        statusText.setText(context.getString(R.string.status_install));
        installButton.setText(context.getString(R.string.install));
        // The listener field is read at tap time, so a listener registered after binding still
        // receives installs.
        installButton.setOnClickListener(v -> {
            if (installListener != null) {
                installListener.onInstall(item);
            }
        });
    }

    @Override
    public void bindView(ItemHolder holder, final OkcDeviceEntity item, final int position) {
        bindViews(holder, item);
        bindData(item, position);
    }

    public interface InstallListener {
        void onInstall(OkcDeviceEntity okcDevice);
    }

    public void setInstallListener(InstallListener listener) {
        this.installListener = listener;
    }
}
