/*
 * Lists OntItem devices, each row showing the display name, a status line and a switch button. The
 * status line shows a "without gateway" message in a warning color when the item has no name, and
 * is blank otherwise. A switch click is forwarded to the optional OnSwitchClickListener unless the
 * app is a trial version.
 */
package app.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.entity.OntItem;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class DeviceInfoAdapter extends BaseAdapter
{
	/**
	 * Held by reference, not copied.
	 */
	private final List<OntItem> items;

	private final Context context;

	private OnSwitchClickListener switchListener;

	public DeviceInfoAdapter(Context context, List<OntItem> items)
	{
		this.context = context;
		this.items = items;
	}

	public void setOnSwitchClickListener(OnSwitchClickListener switchListener)
	{
		this.switchListener = switchListener;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public OntItem getItem(int position)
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
		DeviceViewHolder holder;
		if (convertView == null)
		{
			holder = new DeviceViewHolder();
			// Inflating against the parent without attaching lets the parent's layout params apply
			// to the row.
			convertView = LayoutInflater.from(context).inflate(R.layout.item_show_device_info, parent, false);

			holder.deviceNameText = convertView.findViewById(R.id.tv_show_device);
			holder.statusText = convertView.findViewById(R.id.item_accountList_txtStatus);
			holder.switchButton = convertView.findViewById(R.id.tv_switch_family);
			convertView.setTag(holder);
		}
		else
		{
			holder = (DeviceViewHolder) convertView.getTag();
		}

		OntItem item = getItem(position);
		holder.deviceNameText.setText(item.getDisplayName());
		// Both branches set text and color, so a recycled row never keeps the previous item's
		// warning.
		if (TextUtils.isEmpty(item.getName()))
		{
			holder.statusText.setText(R.string.family_withOut_gateway);
			holder.statusText.setTextColor(context.getResources().getColor(R.color.storage_progress_median));
		}
		else
		{
			holder.statusText.setTextColor(context.getResources().getColor(R.color.content_small));
			holder.statusText.setText("");
		}

		// The listener is set on each bind and captures this row's item. With no listener set, or
		// in a trial version, the click does nothing.
		holder.switchButton.setOnClickListener(v -> {
			if (null != switchListener && !HomeNetworkUtils.isTrialVersion(context))
			{
				switchListener.onSwitchClick(item);
			}
		});

		return convertView;
	}

	private static class DeviceViewHolder
	{
		TextView deviceNameText;
		TextView statusText;
		TextView switchButton;
	}

	/**
	 * Receives the item whose switch button was tapped.
	 */
	public interface OnSwitchClickListener
	{
		void onSwitchClick(OntItem item);
	}
}
