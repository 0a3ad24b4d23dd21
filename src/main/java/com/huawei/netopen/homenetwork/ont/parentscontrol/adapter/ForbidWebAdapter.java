/*
 * Shows a list of website strings, one text row per entry, and passes row taps and long presses to
 * two separate listeners by position. setWebs swaps the list without redrawing, so the caller
 * follows it with notifyDataSetChanged. getItem returns null and getItemId returns 0 for every
 * row, so callers read the entry from their own list using the position.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class ForbidWebAdapter extends BaseAdapter {
    private final Context context;
    /**
     * A null list is allowed and shows as no rows, because getCount returns zero for it.
     */
    private List<String> webs;

    private ItemClickListener clickListener;
    private ItemLongClickListener longClickListener;

    public ForbidWebAdapter(Context context, List<String> webs) {
        this.context = context;
        this.webs = webs;
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.clickListener = listener;
    }
    public void setItemLongClickListener(ItemLongClickListener listener) {
        this.longClickListener = listener;
    }

    public void setWebs(List<String> webs) {
        this.webs = webs;
    }

    @Override
    public int getCount() {
        return webs == null ? 0 : webs.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WebViewHolder viewHolder;
        if (convertView == null) {
            // Only the text view is looked up, once per inflated row, and kept in the holder
            // stored as the row's tag.
            convertView = View.inflate(context, R.layout.item_edit_forbid_webs, null);
            viewHolder = new WebViewHolder();
            viewHolder.textView = convertView.findViewById(R.id.tv_item_edit_forbid_web);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WebViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(webs.get(position));
        // Both listeners are set again on every bind because recycled rows change position.
        // Returning false leaves the long press unconsumed, so the click listener can also fire
        // when the finger lifts.
        convertView.setOnLongClickListener(v -> {
            if (longClickListener != null) {
                longClickListener.onItemLongClick(position);
            }
            return false;
        });
        convertView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(position);
            }
        });
        return convertView;
    }

    static class WebViewHolder {
        TextView textView;
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public interface ItemLongClickListener {
        void onItemLongClick(int position);
    }
}
