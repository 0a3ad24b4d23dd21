/*
 * Shows a list of WifiConfig entries, one row each with an icon, a title, a description and a
 * radio button, and reuses recycled rows through a cached holder.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting.adapter;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.RequiresApi;

import com.huawei.netopen.homenetwork.ont.wifisetting.model.WifiConfig;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class SignalModeAdapter extends BaseAdapter {
    private final List<WifiConfig> items;

    private final Context context;

    public SignalModeAdapter(Context context, List<WifiConfig> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WifiConfig getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Marked as requiring API level 21 (Lollipop).
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SignalModeViewHolder holder;
        if (null == view) {
            LayoutInflater inflater = LayoutInflater.from(context);
            view = inflater.inflate(R.layout.layout_wifi_singnal_mode, parent, false);
            holder = new SignalModeViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (SignalModeViewHolder) view.getTag();
        }

        // Maps the config onto the row: getChannel is used as the icon's background resource id,
        // the ssid goes to the title, the password to the description text, and isHidden sets the
        // radio button. All four are set on every bind, so a recycled row shows nothing left over
        // from its previous position.
        final WifiConfig config = getItem(position);
        holder.iconView.setBackgroundResource(config.getChannel());
        holder.titleText.setText(config.getSsid());
        holder.descText.setText(config.getPassword());
        holder.checkBox.setChecked(config.isHidden());

        return view;
    }

    /**
     * Caches the row's four views; the radio button is found by the id rd_is_checked.
     */
    static class SignalModeViewHolder {
        TextView titleText;

        TextView descText;

        ImageView iconView;

        RadioButton checkBox;

        SignalModeViewHolder(View view) {
            checkBox = view.findViewById(R.id.rd_is_checked);
            titleText = view.findViewById(R.id.tv_signal_mode_des);
            descText = view.findViewById(R.id.tv_signal_mode);
            iconView = view.findViewById(R.id.iv_icon_mode);
        }
    }
}
