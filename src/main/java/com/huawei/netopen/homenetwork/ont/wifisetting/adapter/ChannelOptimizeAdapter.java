/*
 * Lists channels, each with a bar whose width shrinks as the channel's traffic grows. Each bar is
 * coloured poor, fair or good by width thresholds worked out once in the constructor. The channel
 * equal to the first entry of channelNames is highlighted. getView reuses recycled rows through a
 * cached holder.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.TrafficInfo;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 信道优化adapter
 *
 */
public class ChannelOptimizeAdapter extends BaseAdapter {
    private static final float FAIR_RATIO = 0.8F;
    private static final float POOR_RATIO = 0.6F;
    private static final float MAX_PERCENT = 100F;

    private final Context context;
    private final int maxWidth;
    private final int poorWidth;
    private final int fairWidth;

    private final List<TrafficInfo> trafficList;
    private final List<String> channelNames;

    public ChannelOptimizeAdapter(Context context, List<TrafficInfo> trafficList, int scWidth, float weight,
            List<String> channelNames) {
        this.context = context;
        this.trafficList = trafficList;
        this.channelNames = channelNames;
        // Worked example: scWidth 1000 and weight 2.5 give maxWidth 1000 − 250 = 750. The
        // thresholds are then poorWidth 450 and fairWidth 600, with the decimals cut off by the
        // int cast.
        maxWidth = scWidth - (int) (weight * MAX_PERCENT);
        poorWidth = (int) (POOR_RATIO * maxWidth);
        fairWidth = (int) (FAIR_RATIO * maxWidth);
    }

    @Override
    public int getCount() {
        return trafficList.size();
    }

    @Override
    public TrafficInfo getItem(int position) {
        return trafficList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelViewHolder holder;
        if (null == convertView) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.item_channel_optimize, parent, false);
            holder = new ChannelViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChannelViewHolder) convertView.getTag();
        }

        // The traffic is treated as a percentage: scale = (100 − traffic) / 100. With traffic 30,
        // scale is 0.7, which gives width 525 for a maxWidth of 750 and falls in the fair band.
        // Traffic above 100 makes scale negative, which is clamped to 0 and gives a zero-width
        // poor bar.
        float traffic = HomeNetworkUtils.parseIntOrDefault(trafficList.get(position).getTraffic());
        float scale = (MAX_PERCENT - traffic) / MAX_PERCENT;
        if (scale < 0) {
            scale = 0;
        } else if (scale > MAX_PERCENT) {
            scale = MAX_PERCENT;
        }

        // The bar's existing layout params are changed in place and set again so the new width
        // takes effect.
        ViewGroup.LayoutParams layoutParams = holder.trafficBar.getLayoutParams();
        layoutParams.width = (int) (scale * maxWidth);
        holder.trafficBar.setLayoutParams(layoutParams);
        if (layoutParams.width < poorWidth) {
            holder.trafficBar.setBackground(context.getResources().getDrawable(R.drawable.channel_optimize_poor));
        } else if (layoutParams.width < fairWidth) {
            holder.trafficBar.setBackground(context.getResources().getDrawable(R.drawable.channel_optimize_fair));
        } else {
            holder.trafficBar.setBackground(context.getResources().getDrawable(R.drawable.channel_optimize_good));
        }

        holder.channelText.setText(trafficList.get(position).getChannel());
        // channelNames must have at least one entry. The matching channel gets blue bold text and
        // a visible status icon; the others get gray normal text with the icon INVISIBLE, which
        // keeps its space. Both branches set all three properties, so a recycled row never keeps
        // an old highlight.
        if (channelNames.get(0).equals(trafficList.get(position).getChannel())) {
            holder.channelText.setTextColor(context.getResources().getColor(R.color.bg_blue));
            holder.channelText.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            holder.statusIcon.setVisibility(View.VISIBLE);
        } else {
            holder.channelText.setTextColor(context.getResources().getColor(R.color.gray));
            holder.channelText.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            holder.statusIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Holds the row's views so getView does not repeat findViewById; the traffic bar is the view
     * with id iv_two.
     */
    private static class ChannelViewHolder {
        TextView channelText;
        ImageView trafficBar;
        ImageView statusIcon;

        ChannelViewHolder(View view) {
            channelText = view.findViewById(R.id.tv_channel);
            trafficBar = view.findViewById(R.id.iv_two);
            statusIcon = view.findViewById(R.id.iv_status);
        }
    }
}
