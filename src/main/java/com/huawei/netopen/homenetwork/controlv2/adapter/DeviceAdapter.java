/*
 * Shows LAN devices in a single-choice list, where each row has a name, a formatted MAC, a
 * type-based icon and a radio button bound to the item's selected flag. selectItem keeps at most
 * one item selected by clearing all the others. getSelectedMac and getSelectedName read back the
 * first selected item found by scanning in order. deselectAndCheckOnline clears that selection and
 * reports whether the device was online. The list is held by reference, so selection flags live in
 * the caller's items.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.controlv2.model.SelectableLanDevice;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class DeviceAdapter extends BaseAdapter
{
    private final Context context;

    private final List<SelectableLanDevice> devices;

    public DeviceAdapter(Context context, List<SelectableLanDevice> devices)
    {
        this.devices = devices;
        this.context = context;
    }

    /**
     * Picks the icon by the resource name "sta_<type>_online" or "sta_<type>_offline", so type
     * "PC" on an offline device gives "sta_pc_offline". An empty type, or a name with no matching
     * drawable, falls back to the default online or offline icon. Rows without an icon view are
     * skipped.
     */
    private void bindIcon(SelectableLanDevice item, ViewHolder holder)
    {
        if (holder.iconView == null)
        {
            return;
        }
        
        String deviceType = item.getDevice().getApDeviceType();
        boolean online = item.getDevice().isOnline();
        if (TextUtils.isEmpty(deviceType))
        {
            holder.iconView.setImageResource(online ? R.drawable.sta_default_online : R.drawable.sta_default_offline);
        }
        else
        {
            StringBuffer nameBuffer = new StringBuffer();
            String name = nameBuffer.append(String.format(Locale.ROOT, "sta_%s_", deviceType.toLowerCase(Locale.ROOT)))
                .append(online ? "online" : "offline")
                .toString();
            int id = context.getResources().getIdentifier(name,
                "drawable",
                context.getPackageName());
            if (id != 0)
            {
                holder.iconView.setImageResource(id);
            }
            else
            {
                holder.iconView.setImageResource(online ? R.drawable.sta_default_online : R.drawable.sta_default_offline);
            }
        }
    }

    /**
     * Select a item and update the view
     * 
     * @param position index of the item to select
     */
    public void selectItem(int position)
    {
        // When the tapped item is already selected, the flags are left as they are, but the list
        // is still refreshed.
        if (!devices.get(position).getSelected())
        {
            devices.get(position).setSelected(true);
            for (int i = 0; i < devices.size(); i++)
            {
                if (i != position)
                {
                    devices.get(i).setSelected(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the first selected item found and returns that device's online state. It returns
     * false when nothing is selected, so a false result does not separate an offline selection
     * from no selection.
     */
    public boolean deselectAndCheckOnline()
    {
        for (int i = 0; i < devices.size(); i++)
        {
            if (devices.get(i).getSelected())
            {
                devices.get(i).setSelected(false);
                return devices.get(i).getDevice().isOnline();
            }
        }
        return false;
    }

    /**
     * Returns the MAC of the first selected device, or an empty string when none is selected.
     * getSelectedName follows the same rule for the name.
     */
    public String getSelectedMac()
    {
        for (int i = 0; i < devices.size(); i++)
        {
            if (devices.get(i).getSelected())
            {
                return devices.get(i).getDevice().getMac();
            }
        }
        return "";
    }

    public String getSelectedName()
    {
        for (int i = 0; i < devices.size(); i++)
        {
            if (devices.get(i).getSelected())
            {
                return devices.get(i).getDevice().getName();
            }
        }
        return "";
    }

    @Override
    public int getCount()
    {
        // A null list counts as empty, so the ListView asks getView for no rows.
        return devices == null ? 0 : devices.size();
    }

    @Override
    public Object getItem(int position)
    {
        return devices == null ? null : devices.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder = new ViewHolder();

        if (convertView == null)
        {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.layout_add_control_item, null);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_icon);
            viewHolder.macView = (TextView) convertView.findViewById(R.id.tv_mac);
            viewHolder.statusView = (RadioButton) convertView.findViewById(R.id.rb_status);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        SelectableLanDevice item = devices.get(position);

        String name = item.getDevice().getName();
        String macNoSplit = item.getDevice().getMac();

        // A device without a name is labelled by its raw MAC. The MAC line is blank when the MAC
        // is empty; otherwise it shows the mac_addr format filled with the output of
        // DeviceFormatter.formatMac.
        viewHolder.nameView.setText(TextUtils.isEmpty(name) ? macNoSplit : name);

        viewHolder.macView.setText(TextUtils.isEmpty(macNoSplit) ? ""
                : String.format(context.getResources().getString(R.string.mac_addr), DeviceFormatter.formatMac(macNoSplit)));
        bindIcon(item, viewHolder);

        SelectableLanDevice selectableLanDevice = (SelectableLanDevice) getItem(position);
        // The radio button is set from the item's flag on every bind, so recycled rows show the
        // current selection.
        viewHolder.statusView.setChecked(selectableLanDevice.getSelected());

        return convertView;
    }

    /**
     * Holds a row's child views, stored in the row's tag so recycled rows reuse them.
     */
    static class ViewHolder
    {
        TextView nameView;

        TextView macView;

        RadioButton statusView;

        ImageView iconView;
    }
}
