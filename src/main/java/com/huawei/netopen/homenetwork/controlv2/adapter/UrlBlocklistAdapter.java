/*
 * A list adapter that shows the URL of each SingleUrlConfig in a one-line row, recycling rows
 * through a ViewHolder. It keeps the caller's list by reference, so changes the caller makes show
 * up after notifyDataSetChanged.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleUrlConfig;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class UrlBlocklistAdapter extends BaseAdapter {
    private final Context context;

    private final LayoutInflater inflater;

    private final List<SingleUrlConfig> urls;

    public UrlBlocklistAdapter(Context context, List<SingleUrlConfig> urls) {
        this.context = context;
        this.urls = urls;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // The list is not null-checked, so the constructor must receive a non-null list.
        return urls.size();
    }

    @Override
    public SingleUrlConfig getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adpater_url_blocklist, null, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getItem is used here, so the row text comes from the same list that getCount measures.
        holder.urlText.setText(getItem(position).getUrl());
        return convertView;
    }

    static class ViewHolder {
        TextView urlText;

        ViewHolder(View convertView) {
            urlText = (TextView) convertView.findViewById(R.id.tv_website);
        }
    }
}
