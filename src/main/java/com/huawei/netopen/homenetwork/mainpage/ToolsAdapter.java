/*
 * Presents home-page tools and further tools as one flat RecyclerView list and keeps both sublists
 * in step with it. Row types come only from the position and the size of mainTools. Drag steps
 * arrive from ItemTouchCallback through onItemMove. Operator-icon and row taps go to an
 * OnToolItemListener, which edits mainTools and moreTools and passes them back through
 * updateTools.
 */
package com.huawei.netopen.homenetwork.mainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToolItemUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class ToolsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchCallback.ItemMoveListener {
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_MORE = 2;
    /**
     * Package-visible because ItemTouchCallback only lets rows of this type be dragged.
     */
    static final int VIEW_TYPE_TOOL = 3;

    /**
     * Holds the header placeholder at 0, then the home-page tools, then a divider placeholder and
     * the further tools, if any exist. Example: 3 home-page and 2 further tools give 7 rows:
     * header 0, home-page 1 to 3, divider 4, further 5 and 6.
     */
    private final List<ToolItem> items = new ArrayList<>();

    private final Context context;
    private boolean editMode;
    private OnToolItemListener listener;
    private List<ToolItem> mainTools = new ArrayList<>();
    private List<ToolItem> moreTools;

    ToolsAdapter(Context context, List<ToolItem> mainTools, List<ToolItem> moreTools) {
        this.context = context;
        setTools(mainTools, moreTools);
    }

    /**
     * mainTools and moreTools are replaced only by non-empty lists; an empty list leaves the
     * earlier reference. The header is inserted last at index 0, which shifts every row behind it
     * by one.
     */
    private void setTools(List<ToolItem> mainTools, List<ToolItem> moreTools) {
        items.clear();
        if (null != mainTools && mainTools.size() > 0) {
            items.addAll(mainTools);
            this.mainTools = mainTools;
        }
        if (null != moreTools && moreTools.size() > 0) {
            ToolItem moreTool = new ToolItem();
            moreTool.setName("更所网络工具");
            items.add(moreTool);
            items.addAll(moreTools);
            this.moreTools = moreTools;
        }
        ToolItem headTool = new ToolItem();
        headTool.setName("首页网络工具");
        items.add(0, headTool);
    }

    void setOnToolItemListener(OnToolItemListener listener) {
        this.listener = listener;
    }

    void updateTools(boolean editMode, List<ToolItem> mainTools, List<ToolItem> moreTools) {
        this.editMode = editMode;
        setTools(mainTools, moreTools);
        notifyDataSetChanged();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // Steps that start or end on the header or the divider are refused, so neither placeholder
        // can be dragged or dropped onto.
        if (fromPosition == 0 || toPosition == 0 || fromPosition == (mainTools.size() + 1) || toPosition == (mainTools.size() + 1)) {
            return false;
        }
        // Collections.swap exchanges just these two rows; notifyItemMoved describes the same
        // change when the two positions are neighbours.
        notifyItemMoved(fromPosition, toPosition);
        Collections.swap(items, fromPosition, toPosition);
        // The sublists are refilled from the swapped rows because getItemViewType, the operator
        // icons and the listener all read them. The bounds are taken before mainTools is cleared,
        // since they depend on its size.
        List<ToolItem> newMainTools = getMainTools();
        List<ToolItem> newMoreTools = getMoreTools();
        mainTools.clear();
        mainTools.addAll(newMainTools);
        if (newMoreTools != null) {
            moreTools.clear();
            moreTools.addAll(newMoreTools);
        }
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        }
        // This position is the divider only when further tools exist; otherwise it equals
        // getItemCount and is never asked for.
        if (position == (mainTools.size() + 1)) {
            return VIEW_TYPE_MORE;
        }
        return VIEW_TYPE_TOOL;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View headerView = View.inflate(context, R.layout.recycler_header, null);
            return new HeaderViewHolder(headerView);
        } else if (viewType == VIEW_TYPE_MORE) {
            View moreView = View.inflate(context, R.layout.recycler_more, null);
            return new MoreViewHolder(moreView);
        }
        View itemView = View.inflate(context, R.layout.lv_item_pluginapp, null);
        return new ToolViewHolder(itemView);
    }

    @Override
    public void onDragFinished() {
        // Rebinds every row once a drag ends, so icons and click handlers are recomputed from the
        // final positions.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        // Placeholder rows use fixed layouts and have nothing to bind.
        if (viewType != VIEW_TYPE_TOOL) {
            return;
        }
        ToolViewHolder toolHolder = (ToolViewHolder) holder;
        final ToolItem item = items.get(position);
        if (item.getPluginIconPath() != null) {
            Bitmap bitmap = BitmapFactory.decodeFile(item.getPluginIconPath());
            toolHolder.icon.setImageBitmap(bitmap);
        } else {
            toolHolder.icon.setImageResource(item.getIconResourceId());
        }
        toolHolder.title.setText(item.getTitle());
        // Binding this tool also stores its title as the segment speed test title. The shown title may then
        // be replaced by a string resource.
        if ("segmentTestSpeed".equals(item.getName())) {
            BaseApplication.getInstance().setSegmentSpeedTestTitle(item.getTitle());
            if (HomeNetworkUtils.isFeatureDisabled()) {
                toolHolder.title.setText(R.string.segment_test_speed);
            }
        }
        toolHolder.summary.setText(ToolItemUtil.getToolItemDescription(context, item));
        toolHolder.operatorIcon.setVisibility(editMode ? View.VISIBLE : View.GONE);

        toolHolder.moreText.setVisibility(editMode ? View.GONE : View.VISIBLE);

        // Rows below the divider show the add icon and home-page rows the subtract icon. With 3
        // home-page tools, position 5 is above 4 and shows add, while position 2 shows subtract.
        int operatorIcon = position > mainTools.size() + 1 ? R.drawable.add_apps : R.drawable.subtrac_apps;
        toolHolder.operatorIcon.setImageResource(operatorIcon);
        toolHolder.operatorIcon.setOnClickListener(v -> {
            if (null != listener) {
                // The listener receives the live lists, not copies, and moreTools may be null.
                listener.onToolEdited(item, mainTools, moreTools);
            }
        });
        toolHolder.itemLayout.setOnClickListener(v -> {
            if (null != listener) {
                listener.onToolClicked(item);
            }
        });
    }

    void setEditMode(boolean editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    List<ToolItem> getMainTools() {
        // Returns a view into items, not a copy. It reflects later swaps and must not be used
        // after setTools clears items.
        return items.subList(1, mainTools.size() + 1);

    }

    List<ToolItem> getMoreTools() {
        // Starts at mainTools.size() + 2 to skip the header and the divider; returns null when
        // there are no further tools.
        return null != moreTools && !moreTools.isEmpty() ? items.subList(mainTools.size() + 2, items
                .size()) : null;
    }

    interface OnToolItemListener {
        /**
         * 处理主页面ui列表编辑动作维护主页面数据.
         *
         * @param toolItem   当前操作的item
         * @param primary    主要list
         * @param secondary  次要list
         */
        void onToolEdited(ToolItem toolItem, List<ToolItem> primary, List<ToolItem> secondary);

        /**
         * 处理主页面ui列表点击动作维护主页面监听器.
         *
         * @param toolItem   当前操作的item
         */
        void onToolClicked(ToolItem toolItem);
    }

    class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    class MoreViewHolder extends RecyclerView.ViewHolder {

        public MoreViewHolder(View itemView) {
            super(itemView);
        }

    }

    static class ToolViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;

        TextView title;

        TextView summary;

        ImageView operatorIcon;

        TextView moreText;

        LinearLayout itemLayout;

        ToolViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_icon);
            title = itemView.findViewById(R.id.tv_title);
            summary = itemView.findViewById(R.id.tv_summary);
            operatorIcon = itemView.findViewById(R.id.img_operator);
            moreText = itemView.findViewById(R.id.tv_more);
            itemLayout = itemView.findViewById(R.id.ll_plugin_item);
        }

    }
}
