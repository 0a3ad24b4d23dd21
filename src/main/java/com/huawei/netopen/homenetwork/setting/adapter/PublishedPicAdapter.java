/*
 * Shows the pictures picked for publishing as a grid with one extra trailing cell for the
 * add-picture icon; the paths come from the shared BitmapLoader singleton, not from a list of its
 * own. loadImagesAsync works through the paths from BitmapLoader's sample shift onward on a pool
 * thread, saves each loaded bitmap through FileUtil and posts refresh messages, which the handler
 * turns into notifyDataSetChanged. Each picture's delete button removes its file and path and
 * resets the shift. Cells are made square at about a fifth of the grid width.
 */
package com.huawei.netopen.homenetwork.setting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.huawei.netopen.homenetwork.common.utils.BitmapLoader;
import com.huawei.netopen.homenetwork.common.utils.FileUtil;
import com.huawei.netopen.homenetwork.common.utils.ThreadPools;

import jo.zain.zfiberwifi.R;

/**
 * The adapter for show pictures
 */
public class PublishedPicAdapter extends BaseAdapter {
    /**
     * At most five pictures: when five paths are held, the trailing add cell's image is hidden.
     */
    private static final int MAX_PICS = 5;

    private final LayoutInflater inflater;

    private final Context context;

    private final GridView gridView;

    /**
     * Bound to the looper of the thread that builds the adapter; message what == 1 means refresh,
     * which is how progress from the pool thread reaches the grid.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    /**
     * constructor .
     *
     * @param gridView GridView
     * @param context  Context
     */
    public PublishedPicAdapter(GridView gridView, Context context) {
        this.context = context;
        this.gridView = gridView;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Example: a 1000 px grid at density 3 gives 1000 / 5 - dpToPx(2) = 200 - 6 = 194 px per side.
     */
    private ViewGroup.LayoutParams computeItemLayoutParams(View view) {
        int width = gridView.getWidth() / MAX_PICS - dpToPx(2);
        ViewGroup.LayoutParams itemLayoutParams = view.getLayoutParams();
        itemLayoutParams.width = width;
        itemLayoutParams.height = width;

        return itemLayoutParams;
    }

    /**
     * Rounds to the nearest pixel: 2 dp at density 3 is (int)(6 + 0.5) = 6 px.
     */
    public int dpToPx(float dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    /**
     * load pictures
     */
    public void loadImagesAsync() {
        // Runs off the UI thread; the grid is updated only through handler messages.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                // The loop ends once the shift reaches or passes the path count. The delete
                // handler keeps them equal by resetting the shift to the new size.
                while (BitmapLoader.getInstance().getSampleShift() < BitmapLoader.getInstance()
                        .getPaths().size()) {
                    String path = BitmapLoader.getInstance().getPaths()
                            .get(BitmapLoader.getInstance().getSampleShift());
                    // The loaded bitmap is saved back under the same path; a null bitmap is
                    // skipped, but the shift still moves on, so one bad path does not stall the
                    // loop.
                    Bitmap bitmap = BitmapLoader.loadBitmap(path);
                    if (bitmap != null) {
                        FileUtil.saveBitmap(bitmap, path);
                    }
                    BitmapLoader.getInstance().setSampleShift(
                            BitmapLoader.getInstance().getSampleShift() + 1);
                    // One refresh is sent per processed picture, so the grid fills in step by
                    // step.
                    Message msg = new Message();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
                // A final refresh is sent even when nothing was pending, so a call with nothing to
                // load still redraws.
                Message msg = new Message();
                msg.what = 1;
                handler.sendMessage(msg);
            }
        });
    }

    /**
     * Same as loadImagesAsync; which paths load depends only on the current sample shift.
     */
    public void reload() {
        loadImagesAsync();
    }

    @Override
    public int getCount() {
        // The extra cell is the add-picture cell after the last path.
        return BitmapLoader.getInstance().getPaths().size() + 1;
    }

    @Override
    public Object getItem(int position) {
        // The cells have no item objects; the paths are read from BitmapLoader.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PicViewHolder viewHolder;
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.item_published_grida, parent, false);
            viewHolder = new PicViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.item_grida_image);
            viewHolder.deleteButton = (ImageView) view.findViewById(R.id.iv_deleteItem);

            view.setTag(viewHolder);
        } else {
            viewHolder = (PicViewHolder) view.getTag();
        }

        // Size is set again on each bind, so recycled cells follow the grid's current width.
        view.setLayoutParams(computeItemLayoutParams(view));
        // Made visible again because a recycled view may come from the add cell, which hides it at
        // the limit.
        viewHolder.image.setVisibility(View.VISIBLE);
        // The position equal to the path count is the trailing add cell; it has no delete button.
        if (position == BitmapLoader.getInstance().getPaths().size()) {
            viewHolder.image.setImageBitmap(BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_addpic_focused));
            viewHolder.deleteButton.setVisibility(View.GONE);
            if (position == MAX_PICS) {
                viewHolder.image.setVisibility(View.GONE);
            }
        } else {
            viewHolder.image.setImageBitmap(BitmapLoader.loadBitmap(BitmapLoader.getInstance().
                    getPaths().get(position)));
            viewHolder.deleteButton.setVisibility(View.VISIBLE);
            // The position is captured at bind time; notifyDataSetChanged then rebinds, so later
            // cells pick up their shifted positions.
            viewHolder.deleteButton.setOnClickListener(v -> {
                //delete picture
                FileUtil.deleteFileByPath(FileUtil.getPicPath(BitmapLoader.getInstance().
                        getPaths().get(position)));
                BitmapLoader.getInstance().getPaths().remove(position);
                BitmapLoader.getInstance().setSampleShift(BitmapLoader.getInstance().
                        getPaths().size());
                notifyDataSetChanged();
            });
        }
        return view;
    }

    public static class PicViewHolder {
        ImageView image;

        ImageView deleteButton;
    }
}
