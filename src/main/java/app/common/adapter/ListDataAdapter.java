/*
 * Base for list adapters that keep their own item list and let subclasses build the rows. clear
 * and addAll both leave a non-null list behind, and neither tells the list that the data changed.
 * Counting and lookup treat a null list as empty.
 */
package app.common.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListDataAdapter<T> extends BaseAdapter
{

    protected List<T> data;

    /**
     * Remove all content from the data list.
     */
    public void clear()
    {
        // A null list is replaced with an empty one, so later calls can use data without a null
        // check.
        if (data == null)
        {
            data = new ArrayList<>();
        }
        else
        {
            data.clear();
        }
    }

    /**
     * Replace the list content with the given data.
     */
    public void addAll(List<T> data)
    {
        if (this.data == null)
        {
            this.data = new ArrayList<>();
        }
        else
        {
            this.data.clear();
        }
        // Copies the given items into the adapter's own list, so later changes to the caller's
        // list do not show here.
        this.data.addAll(data);
    }

    @Override
    public int getCount()
    {
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position)
    {
        // Returns null only when no list exists yet; a position outside the list still throws.
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

}
