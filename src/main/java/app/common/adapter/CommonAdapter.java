/*
 * Base for single-type list adapters that inflate every row from one layout and leave filling the
 * row to subclasses. getView asks ItemHolder.from for a holder built from the recycled view and
 * the layout id, hands it to bindView with the item and its position, and returns the holder's
 * root view.
 */
package app.common.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class CommonAdapter<T> extends BaseAdapter
{
    /**
     * Fixed at construction; every row uses this one layout.
     */
    private final int layoutResId;

    /**
     * A null list gives a count of zero, so the list never asks getItem or getView for a row.
     */
    protected List<T> items;

    protected Context context;

    public CommonAdapter(Context context, List<T> items, int layoutResId)
    {
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    @Override
    public int getCount()
    {
        return items == null ? 0 : items.size();
    }

    @Override
    public T getItem(int position)
    {
        return items.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // The recycled view is handed over so ItemHolder can decide whether a new row must be
        // inflated.
        ItemHolder holder = ItemHolder.from(context, convertView, layoutResId);
        bindView(holder, items.get(position), position);
        return holder.getRootView();
    }

    /**
     * Called on every getView, for new and recycled rows, so it must set every view state the row
     * relies on.
     */
    public abstract void bindView(ItemHolder holder, T data, int position);
}
