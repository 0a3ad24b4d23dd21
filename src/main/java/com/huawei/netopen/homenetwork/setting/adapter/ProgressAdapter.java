/*
 * Adapts a list of feedback progress entries into rows of a vertical timeline, one row per entry
 * with its progress text and date-time text. Each row carries connector lines above and below an
 * icon; getView hides the top line on the first row and the bottom line on the last, so the lines
 * join rows into one track with open ends. Rows are recycled through a ViewHolder kept in the
 * view's tag.
 */
package com.huawei.netopen.homenetwork.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.setting.model.FeedbackProgressItem;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 反馈进度阶段Adapter
 * 
 */
public class ProgressAdapter extends BaseAdapter {
	private final List<FeedbackProgressItem> items;
	private final Context context;
	/**
	 * When true the first row gets the same filled circle as every other row; when false it gets a
	 * ring instead.
	 */
	private final boolean useCircleFirst;

	public ProgressAdapter(Context context, boolean useCircleFirst, List<FeedbackProgressItem> items) {
		this.context = context;
		this.items = items;
		this.useCircleFirst = useCircleFirst;
	}

	@Override
	public int getCount() {
		// A null list counts as zero rows, so the list never asks getView for a position.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items == null ? null : items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View oldView, ViewGroup parent) {
		final ViewHolder holder;
		View view = oldView;
		if (null == view) {
			view = LayoutInflater.from(context).inflate(R.layout.layout_question_progress_item, null);
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		else {
			holder = (ViewHolder) view.getTag();
		}
		// Both visibilities are set in every branch because a recycled view may still carry the
		// state of another position; with a single item, both lines end up hidden.
		if (position == 0) {
			holder.lineTop.setVisibility(View.INVISIBLE);
			if (useCircleFirst) {
				holder.image.setImageResource(R.drawable.blue_circle);
			}
			else {
				holder.image.setImageResource(R.drawable.blue_ring);
			}
		}
		else {
			holder.image.setImageResource(R.drawable.blue_circle);
			holder.lineTop.setVisibility(View.VISIBLE);
		}
		if (position == getCount() - 1) {
			holder.lineBottom.setVisibility(View.INVISIBLE);
		}
		else {
			holder.lineBottom.setVisibility(View.VISIBLE);
		}
		FeedbackProgressItem item = items.get(position);
		holder.progressText.setText(item.getProgress());
		holder.dateTimeText.setText(item.getDateTime());
		return view;
	}

	private static class ViewHolder {
		View lineTop;
		View lineBottom;
		ImageView image;
		TextView progressText;
		TextView dateTimeText;

		/**
		 * Looks up each child once per inflated view, so recycled rows skip the findViewById
		 * calls.
		 */
		ViewHolder(View view) {
			lineTop = view.findViewById(R.id.v_line);
			lineBottom = view.findViewById(R.id.v_line1);
			image = (ImageView) view.findViewById(R.id.image);
			progressText = (TextView) view.findViewById(R.id.txt_progress);
			dateTimeText = (TextView) view.findViewById(R.id.txt_date_time);
		}
	}
}
