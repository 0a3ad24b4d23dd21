/*
 * Shows a grid of images that can each be ticked, allowing at most five selections. The limit
 * counts both the paths already held by BitmapLoader and the selections made through this adapter.
 * A tick updates the item's isSelected flag, the path entry in selectedMap and selectedCount
 * together, then reports the new count to the optional listener. Tapping an unticked image at the
 * limit sends message 0 to the supplied handler instead.
 */
package app.common.adapter;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.huawei.netopen.homenetwork.common.entity.ImageItem;
import com.huawei.netopen.homenetwork.common.utils.BitmapLoader;
import com.huawei.netopen.homenetwork.common.utils.ImageLoader;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class ImageGridAdapter extends BaseAdapter
{
	private List<ImageItem> images;

	/**
	 * Maps each path to itself, used as a set of selected paths. It can be swapped out with
	 * setSelectedMap.
	 */
	private Map<String, String> selectedMap = new HashMap<>();

	/**
	 * Changes only through clicks in this adapter; neither setImages nor setSelectedMap resets it.
	 */
	private int selectedCount;

	private OnSelectionCountListener selectionListener;

	private final Handler handler;

	public ImageGridAdapter(List<ImageItem> images, Handler handler)
	{
		this.images = images;
		this.handler = handler;
	}

	public Map<String, String> getSelectedMap()
	{
		return selectedMap;
	}

	public void setSelectionListener(OnSelectionCountListener selectionListener)
	{
		this.selectionListener = selectionListener;
	}

	public void setImages(List<ImageItem> images)
	{
		this.images = images;
	}

	public void setSelectedMap(Map<String, String> selectedMap)
	{
		this.selectedMap = selectedMap;
	}

	@Override
	public int getCount()
	{
		return null == images ? 0 : images.size();
	}

	@Override
	public Object getItem(int position)
	{
		return images.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ImageViewHolder holder;
		if (null == convertView)
		{
			holder = new ImageViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_image_grid, null);
			holder.image = convertView.findViewById(R.id.image);
			holder.selectIcon = convertView.findViewById(R.id.isselected);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ImageViewHolder) convertView.getTag();
		}

		final ImageItem item = images.get(position);
		ViewGroup.LayoutParams params = holder.image.getLayoutParams();
		holder.image.setTag(item.imagePath);
		holder.image.setVisibility(View.INVISIBLE);
		ImageLoader.getInstance().loadScaledImage(holder.image, item.imagePath, params.width, params.height);
		holder.selectIcon.setImageResource(
				item.isSelected ? R.drawable.checkbox_bg_checked : R.drawable.checkbox_bg_unchecked);
		holder.image.setOnClickListener(v -> {
			String path = images.get(position).imagePath;
			// Example: 2 loader paths plus 2 ticks gives 4, below 5, so the tap toggles. With 3
			// paths plus 2 ticks it is 5, and the next branch runs.
			if (BitmapLoader.getInstance().getPaths().size() + selectedCount < 5)
			{
				item.isSelected = !item.isSelected;
				if (item.isSelected)
				{
					holder.selectIcon.setImageResource(R.drawable.checkbox_bg_checked);
					selectedCount++;
					getSelectedMap().put(path, path);
				}
				else
				{
					holder.selectIcon.setImageResource(R.drawable.checkbox_bg_unchecked);
					selectedCount--;
					getSelectedMap().remove(path);
				}

				if (null != selectionListener)
				{
					selectionListener.onSelectionCountChanged(selectedCount);
				}

			}
			else if (BitmapLoader.getInstance().getPaths().size() + selectedCount >= 5)
			{
				// At the limit, an already ticked image can still be unticked, which keeps the
				// three records in step.
				if (item.isSelected)
				{
					item.isSelected = false;
					holder.selectIcon.setImageResource(R.drawable.checkbox_bg_unchecked);
					selectedCount--;
					getSelectedMap().remove(path);
					if (null != selectionListener)
					{
						selectionListener.onSelectionCountChanged(selectedCount);
					}
				}
				else
				{
					// Message 0 goes to the handler's owner, which decides how to respond to the
					// limit.
					Message.obtain(handler, 0).sendToTarget();
				}
			}
		});
		return convertView;
	}

	public interface OnSelectionCountListener
	{
		void onSelectionCountChanged(int count);
	}

	private static class ImageViewHolder
	{
		ImageView image;

		ImageView selectIcon;
	}
}
