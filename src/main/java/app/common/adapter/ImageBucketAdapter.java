/*
 * Lists image buckets (albums), each row showing a cover taken from the bucket's first image, the
 * bucket name and the image count. A select icon marks the row at selectedPosition. In Arabic
 * locales the row is laid out right to left.
 */
package app.common.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.entity.ImageBucket;
import com.huawei.netopen.homenetwork.common.entity.ImageItem;
import com.huawei.netopen.homenetwork.common.utils.ImageLoader;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class ImageBucketAdapter extends BaseAdapter
{
	private List<ImageBucket> buckets;

	/**
	 * Starts at 0, so the first bucket shows as selected until a position is set.
	 */
	private int selectedPosition;

	public ImageBucketAdapter(List<ImageBucket> buckets)
	{
		this.buckets = buckets;
	}

	/**
	 * Neither setter here calls notifyDataSetChanged.
	 */
	public void setSelectedPosition(int selectedPosition)
	{
		this.selectedPosition = selectedPosition;
	}

	public void setBuckets(List<ImageBucket> buckets)
	{
		this.buckets = buckets;
	}

	@Override
	public int getCount()
	{
		// A null list yields zero rows.
		return null == buckets ? 0 : buckets.size();
	}

	@Override
	public Object getItem(int position)
	{
		return buckets.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		BucketViewHolder holder;
		if (null == convertView)
		{
			holder = new BucketViewHolder();
			convertView = View.inflate(parent.getContext(), R.layout.item_image_bucket, null);
			holder.coverImage = convertView.findViewById(R.id.image);
			holder.nameText = convertView.findViewById(R.id.name);
			holder.countText = convertView.findViewById(R.id.count);
			holder.selectIcon = convertView.findViewById(R.id.bucket_isselected);
			convertView.setTag(holder);
		}
		else
		{
			holder = (BucketViewHolder) convertView.getTag();
		}

		ImageBucket bucket = buckets.get(position);
		List<ImageItem> imageList = bucket.getImageList();
		if (null != imageList && !imageList.isEmpty())
		{
			ImageItem cover = imageList.get(0);
			ViewGroup.LayoutParams params = holder.coverImage.getLayoutParams();
			// The tag records which path this possibly recycled view is bound to now, and the view
			// is hidden before the loader is asked for an image scaled to the view's layout size.
			holder.coverImage.setTag(cover.imagePath);
			holder.coverImage.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().loadScaledImage(holder.coverImage, cover.imagePath, params.width, params.height);
		}
		else
		{
			// Clearing the tag and the drawable keeps a recycled view from showing the previous
			// bucket's cover.
			holder.coverImage.setTag(null);
			holder.coverImage.setImageDrawable(null);
		}

		holder.nameText.setText(bucket.getBucketName());
		holder.countText.setText(String.valueOf(bucket.getImageList().size()));
		holder.selectIcon.setImageResource(
				selectedPosition == position ? R.drawable.bucket_select : R.drawable.bucket_un_select);
		if (LocaleUtils.isArabic())
		{
			convertView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		}
		return convertView;
	}

	private static class BucketViewHolder
	{
		ImageView coverImage;

		TextView nameText;

		TextView countText;

		ImageView selectIcon;
	}
}
