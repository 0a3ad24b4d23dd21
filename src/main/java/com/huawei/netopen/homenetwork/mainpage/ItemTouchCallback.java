/*
 * Turns drag gestures on the tools list into ItemMoveListener calls. While a row is dragged, each
 * step is reported to onItemMove as a pair of adapter positions, and its boolean result tells
 * ItemTouchHelper whether the step was accepted. When the state returns to idle, onDragFinished
 * lets the listener refresh its rows. Only rows of the tool view type can be picked up. A dragged
 * row is painted white until clearView makes it transparent again.
 */
package com.huawei.netopen.homenetwork.mainpage;

import android.graphics.Color;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchCallback extends ItemTouchHelper.Callback {
    private final ItemMoveListener callback;

    public ItemTouchCallback(ItemMoveListener callback) {
        this.callback = callback;
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        int fromPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        return callback.onItemMove(fromPosition, toPosition);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Header and divider rows get zero flags, so they can be neither dragged nor swiped;
        // ToolsAdapter.onItemMove also refuses them as targets.
        if (viewHolder.getItemViewType() != ToolsAdapter.VIEW_TYPE_TOOL) {
            return makeMovementFlags(0, 0);
        }
        int dragFlags;
        int swipeFlags;
        // A grid allows drags in all four directions and no swipe; any other layout manager allows
        // vertical drags and an upward swipe.
        if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
            swipeFlags = 0;
        } else {
            dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            swipeFlags = ItemTouchHelper.UP;
        }
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        // 拖拽item的背景色样式设置
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            viewHolder.itemView.setBackgroundColor(Color.WHITE);
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            callback.onDragFinished();
        }
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // 结束拖拽时的背景色样式恢复
        viewHolder.itemView.setBackgroundColor(Color.TRANSPARENT);
    }

    public interface ItemMoveListener {
        boolean onItemMove(int fromPosition, int toPosition);

        void onDragFinished();
    }

}
