/*
 * Lists upgrade messages, one row per message, showing its content and its receive time. Content
 * equal to version_update_msg_key is replaced by two localized strings. The receive time, a string
 * of epoch milliseconds, is shown as HH:mm for today, as the localized yesterday label plus HH:mm
 * for yesterday, and as MM-dd HH:mm otherwise. The list is held by reference and also serves
 * getMessageContent lookups by position.
 */
package com.huawei.netopen.homenetwork.message.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.UpgradeMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class UpgradeMessageAdapter extends BaseAdapter {
    private final List<UpgradeMessage> messages;
    private final LayoutInflater inflater;
    private final Context context;

    public UpgradeMessageAdapter(final Context context, final List<UpgradeMessage> messages) {
        this.messages = messages;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Needs a non-null list and a position within it, since nothing is checked here.
     */
    public String getMessageContent(final int position) {
        return messages.get(position).getContent();
    }

    /**
     * Text that is not a number, including null, gives an empty time string.
     */
    public String formatTime(final String receiveTime) {
        long time;
        try {
            time = Long.parseLong(receiveTime);
        } catch (NumberFormatException e) {
            return "";
        }

        long now = System.currentTimeMillis();
        final Calendar calendar = Calendar.getInstance();
        // Seconds elapsed since local midnight; for example, 09:30:15 gives 34215.
        final long curTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 * 60 + calendar.get(Calendar.MINUTE) * 60 + calendar.get(
                Calendar.SECOND);

        String timeText;
        // Accepts times from the start of yesterday up to the current seconds-since-midnight ahead
        // of now. For example, at 09:30 a message from 20:00 yesterday is 13.5 h old: that is more
        // than the 9.5 h since midnight but within 33.5 h, so it shows as yesterday 20:00.
        if (now - time <= curTime * 1000L + 24 * 3600 * 1000 && now + curTime * 1000L >= time) {
            // today
            timeText = new SimpleDateFormat(("HH:mm"), Locale.ENGLISH).format(new Date(time));

            // 时分 补充说明是昨天
            if (now - time > curTime * 1000L) {
                // The label is read from the application instance's resources, not from the
                // adapter's context.
                timeText = BaseApplication.getInstance().getResources().getString(R.string.yesterday) + " " + timeText;
            }
        } else {
            // 非今天显示 月-日 时分
            timeText = new SimpleDateFormat(("MM-dd HH:mm"), Locale.ENGLISH).format(new Date(time));
        }
        return timeText;
    }

    @Override
    public int getCount() {
        return messages == null ? 0 : messages.size();
    }

    @Override
    public Object getItem(final int position) {
        return messages == null ? null : messages.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_upgrade_message, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        final UpgradeMessage message = messages.get(position);
        if (TextUtils.equals(message.getContent(), "version_update_msg_key")) {
            viewHolder.contentView.setText(
                    context.getResources().getString(R.string.version_update_version) + " " + context.getResources()
                            .getString(R.string.log_update_detail));
        } else {
            viewHolder.contentView.setText(message.getContent());
        }
        // Content and time are both rebound on every call, so a recycled row never keeps the
        // previous message's text.
        viewHolder.timeView.setText(formatTime(message.getReceiveTime()));

        return convertView;
    }

    private static class ViewHolder {
        TextView contentView;

        TextView timeView;

        public ViewHolder(final View convertView) {
            timeView = (TextView) convertView.findViewById(R.id.tv_time);
            contentView = (TextView) convertView.findViewById(R.id.tv_content);
        }
    }
}
