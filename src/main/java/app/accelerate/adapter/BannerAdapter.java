/*
 * Feeds banner images to a RecyclerView, one page per BannerItem. When there is more than one item
 * the page count is two more than the item count, and each adapter position is mapped back to a
 * data index through BannerUtils.getRealPosition before the image is set. getItem and getDataCount
 * work on data indices, not adapter positions.
 */
package app.accelerate.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import lib.base.app.shared.banner.BannerUtils;
import app.accelerate.model.BannerItem;
import jo.zain.zfiberwifi.R;

public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder>
{
    /**
     * Starts as an empty list so the counts are zero before any items are given.
     */
    private List<BannerItem> items = new ArrayList<>();

    public BannerAdapter(List<BannerItem> items)
    {
        this.setItems(items);
    }

    @Override
    @NonNull
    public BannerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.banner_image_title, parent, false);
        return new BannerViewHolder(view);
    }

    @Override
    public int getItemCount()
    {
        // With more than one item, two extra positions are added for the looping pager, e.g. three
        // items give five pages; a single item gives one page and no extras.
        return getDataCount() > 1 ? getDataCount() + 2 : getDataCount();
    }

    @Override
    public void onBindViewHolder(@NonNull BannerViewHolder holder, int position)
    {
        // Converts the padded adapter position into an index within items.
        int realPosition = BannerUtils.getRealPosition(position, getDataCount());
        holder.imageView.setImageResource(items.get(realPosition).getImageResId());
    }

    /**
     * Stores the given list by reference and does not notify the adapter, so callers who change
     * items after display must refresh it themselves.
     */
    public void setItems(List<BannerItem> items)
    {
        if (items == null)
        {
            this.items = new ArrayList<>();
        }
        this.items = items;
    }

    static class BannerViewHolder extends RecyclerView.ViewHolder
    {
        ImageView imageView;

        BannerViewHolder(@NonNull View itemView)
        {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }

    /**
     * Takes a data index, not an adapter position; returns null when there are no items.
     */
    public BannerItem getItem(int position)
    {
        if (items == null || items.isEmpty())
        {
            return null;
        }
        else
        {
            return items.get(position);
        }
    }

    public int getDataCount()
    {
        return items == null ? 0 : items.size();
    }
}
