/*
 * Plain BaseAdapter showing title and content pairs, each row inflated from item_ap_content.
 * getView follows the holder pattern. A fresh row is inflated once and its two text views cached
 * in its tag; a reused convertView takes the cached views from that tag, so only the texts are
 * reset. The item list is stored by reference, not copied.
 */
package com.huawei.netopen.homenetwork.ontmanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Adapter for title/content info items
 */
public class SimpleInfoAdapter extends BaseAdapter {
    private final List<InfoItem> items;

    private final Context context;

    public SimpleInfoAdapter(Context context, List<InfoItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // Row count follows the stored list directly, so changes to that list change the count.
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        InfoItem item = items.get(position);
        // A null convertView means no reusable row was offered, so one is inflated and its holder
        // attached as the tag that the else branch relies on.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_ap_content, null);
            viewHolder.titleText = convertView.findViewById(R.id.tv_title);
            viewHolder.contentText = convertView.findViewById(R.id.tv_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Both texts are set on every call, so a reused row never keeps the previous item's
        // strings.
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.contentText.setText(item.getContent());
        return convertView;
    }

    /**
     * Mutable title/content pair; changes through the setters appear the next time the row is
     * bound.
     */
    public static class InfoItem {
        private String title;

        private String content;

        public InfoItem(String title, String content) {
            this.title = title;
            this.content = content;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }

    /**
     * Caches the two text views so reused rows skip findViewById.
     */
    private static class ViewHolder {
        TextView titleText;

        TextView contentText;
    }
}
