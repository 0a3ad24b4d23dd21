/*
 * Shows feedback picture URLs in a read-only grid; each cell calls BitmapLoader.loadBitmap
 * directly in getView and hides the delete button that the shared item layout carries.
 * FeedbackAdapter creates one of these for each ticket that has pictures.
 */
package com.huawei.netopen.homenetwork.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.netopen.homenetwork.common.utils.BitmapLoader;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * PicUrlAdapter
 */
public class PicUrlAdapter extends BaseAdapter {
    private final LayoutInflater inflater;

    private final List<String> urls;

    /**
     * constructor .
     *
     * @param context Context
     * @param urls    List<String>
     */
    public PicUrlAdapter(Context context, List<String> urls) {
        inflater = LayoutInflater.from(context);
        this.urls = urls;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return urls == null ? 0 : urls.size();
    }

    @Override
    public Object getItem(int position) {
        return urls == null ? null : urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicUrlViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            // Uses the same item layout as PublishedPicAdapter, so the layout's delete button has
            // to be hidden below.
            view = inflater.inflate(R.layout.item_published_grida, parent, false);
            viewHolder = new PicUrlViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.item_grida_image);
            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.iv_deleteItem);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PicUrlViewHolder) view.getTag();
        }

        viewHolder.image.setImageBitmap(
                BitmapLoader.loadBitmap(urls.get(position)));
        // Hidden on each bind, so no cell in this grid offers deletion.
        viewHolder.deleteButton.setVisibility(View.GONE);
        return view;
    }

    private static class PicUrlViewHolder {
        ImageView image;

        ImageView deleteButton;
    }
}
