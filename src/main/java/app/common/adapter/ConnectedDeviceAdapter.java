/*
 * Drives an expandable list of connected LAN devices grouped by DeviceGroup, each group header
 * showing the group MAC and its device count. Each child row shows one device's name, type icon,
 * status text, Wi-Fi icon, acceleration progress, speeds and a blacklist recover button, filled by
 * bindDevice through a view holder reused between rows. An empty first group still gets one child
 * row, which getChildView draws as an empty-state icon and text. Taps and long presses on a row go
 * to optional listeners, and the acceleration map marks which devices show the progress indicator.
 */
package app.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.log.Logger2;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.NetworkUtils2;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.utils.WifiDeviceUtils;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceGroup;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.BlackCauseType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import jo.zain.zfiberwifi.R;

public class ConnectedDeviceAdapter extends BaseExpandableListAdapter
{
    /**
     * Called when device tap it.
     */
    public interface OnDeviceClickListener
    {
        /**
         * When the recover btn is clicked.
         */
        void onRecoverClick(LanDevice device);

        /**
         * When the device panel is clicked.
         */
        void onPanelClick(String mac);
    }

    /**
     * Called when device long tap.
     */
    public interface OnDeviceLongClickListener
    {
        /**
         * Trigger when tapping the device for longer time.
         */
        void onDeviceLongClick(LanDevice device, int groupPosition, int childPosition);
    }

    private static final String TAG = "ConnectedDevAdapter";

    /**
     * Digit count of a seconds-based epoch time; such values get three zeros appended to become
     * milliseconds.
     */
    private static final int SECONDS_TIMESTAMP_LENGTH = 10;

    private final Context context;

    private final List<DeviceGroup> groups;

    /**
     * Keyed by upper-case MAC; only the presence of a key is checked, the list values are never
     * read.
     */
    private final Map<String, List<String>> accelerationMap;

    /**
     * Both listeners are optional; the click lambdas check for null and read the field at click
     * time, so a listener set after binding still takes effect.
     */
    private OnDeviceClickListener deviceClickListener;

    private OnDeviceLongClickListener longClickListener;

    public ConnectedDeviceAdapter(Context context, List<DeviceGroup> groups, Map<String, List<String>> accelerationMap)
    {
        this.context = context;
        this.groups = groups;
        this.accelerationMap = accelerationMap;
    }

    /**
     * Accepts seconds or milliseconds: a 10-digit value such as 1234567890 becomes 1234567890000
     * before being passed to Date, while longer values are used as milliseconds. Output is
     * month/day and 24-hour time in the default time zone.
     */
    private String formatTime(long time)
    {
        String timeText = String.valueOf(time);
        if (timeText.length() == SECONDS_TIMESTAMP_LENGTH)
        {
            timeText += "000";
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm", Locale.ENGLISH);
        Date date = new Date(Long.parseLong(timeText));
        return sdf.format(date);
    }

    /**
     * Blacklisting is checked first, so a blacklisted device shows its blacklist reason even when
     * offline; an offline device shows its last online time followed by the offline text; only an
     * online device shows its connection type.
     */
    private String describeStatus(LanDevice device)
    {
        boolean isOnline = device.isOnline();
        String connectInterface = device.getConnectInterface();
        if (device.isBlackList())
        {
            BlackCauseType cause = device.getBlackCause();
            // A blacklist cause of ParentControl is reported as parental control; any other cause,
            // or none, as an ordinary blacklist entry.
            int resId = (cause != null && cause.getValue().equals("ParentControl")) ? R.string.parent_control
                    : R.string.enter_blacklist;
            return context.getString(resId);
        }
        else if (!isOnline)
        {
            return formatTime(device.getLastOnlineTime()) + context.getString(R.string.offline);
        }
        else
        {
            return WifiDeviceUtils.getConnectTypeText(context, connectInterface, device.getApMac());
        }
    }

    /**
     * Matches the device type by exact, case-sensitive string and picks the online or offline
     * image for it; a null or unlisted type falls back to the default pair.
     */
    private void bindDeviceIcon(LanDevice device, DeviceViewHolder holder)
    {
        String deviceType = device.getApDeviceType();
        boolean isOnline = device.isOnline();
        if (deviceType != null && deviceType.equals("PC"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_pc_online : R.drawable.sta_pc_offline);
        }
        else if (deviceType != null && deviceType.equals("SmartPhone"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_smartphone_online : R.drawable.sta_smartphone_offline);
        }
        else if (deviceType != null && deviceType.equals("PAD"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_pad_online : R.drawable.sta_pad_offline);
        }
        else if (deviceType != null && deviceType.equals("STB"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_stb_online : R.drawable.sta_stb_offline);
        }
        else if (deviceType != null && deviceType.equals("OTTTvBox"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_ottvbox_online : R.drawable.sta_ottvbox_offline);
        }
        else if (deviceType != null && deviceType.equals("SmartTV"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_smarttv_online : R.drawable.sta_smarttv_offline);
        }
        else if (deviceType != null && deviceType.equals("Router"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_router_online : R.drawable.sta_router_offline);
        }
        else if (deviceType != null && deviceType.equals("SmartDevice"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_smartdevice_online : R.drawable.sta_smartdevice_offline);
        }
        else if (deviceType != null && deviceType.equals("SmartSpeaker"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_smartspeaker_online : R.drawable.sta_smartspeaker_offline);
        }
        else if (deviceType != null && deviceType.equals("Camera"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_camera_online : R.drawable.sta_camera_offline);
        }
        else if (deviceType != null && deviceType.equals("Watch"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_watch_online : R.drawable.sta_watch_offline);
        }
        else if (deviceType != null && deviceType.equals("Games"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_games_online : R.drawable.sta_games_offline);
        }
        else if (deviceType != null && deviceType.equals("Other"))
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_other_online : R.drawable.sta_other_offline);
        }
        else
        {
            holder.icon.setImageResource(isOnline ? R.drawable.sta_default_online : R.drawable.sta_default_offline);
        }
    }

    private void bindAccelerationState(LanDevice device, DeviceViewHolder holder)
    {
        // Hidden first so a recycled row that showed progress for another device does not keep
        // showing it.
        holder.accelerationProgress.setVisibility(View.GONE);
        // The MAC is upper-cased to match the map's keys, using the default locale.
        if (accelerationMap.containsKey(device.getMac().toUpperCase(Locale.getDefault())))
        {
            holder.accelerationProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rebound on every bind so each lambda captures the device and positions now shown in this
     * recycled row.
     */
    private void bindClickListeners(final LanDevice device, DeviceViewHolder holder, final int groupPosition, final int childPosition)
    {
        holder.recoverView.setOnClickListener(v ->
        {
            if (deviceClickListener != null)
            {
                deviceClickListener.onRecoverClick(device);
            }
        });
        holder.panel.setOnClickListener(v ->
        {
            if (deviceClickListener != null)
            {
                deviceClickListener.onPanelClick(device.getMac());
            }
        });
        holder.panel.setOnLongClickListener(v ->
        {
            if (longClickListener != null)
            {
                longClickListener.onDeviceLongClick(device, groupPosition, childPosition);
            }
            // The long press is reported as not consumed.
            return false;
        });
    }

    /**
     * Sets every view the row holds on each call, since the holder may carry state from another
     * device.
     */
    private void bindDevice(LanDevice deviceItem, DeviceViewHolder holder, int groupPosition, int childPosition)
    {
        // An empty or null name falls back to the MAC.
        String name = TextUtils.isEmpty(deviceItem.getName()) ? deviceItem.getMac() : deviceItem.getName();
        if (NetworkUtils2.isCurrentIp(context, deviceItem.getIp()))
        {
            // The device whose IP matches this phone's gets a prefix marking it as the current
            // device.
            name = context.getString(R.string.this_device_) + name;
        }

        // Display unmanageable device 不可管理设备
        if (HomeNetworkUtils.isRouterType(deviceItem.isAp(), deviceItem.getApDeviceType()))
        {
            name += context.getString(R.string.device_unmanageable);
        }
        holder.nameView.setText(name);
        bindDeviceIcon(deviceItem, holder);

        // Only an online, non-blacklisted device gets a Wi-Fi icon and the acceleration check;
        // otherwise both are cleared so recycled rows show neither.
        if (!deviceItem.isBlackList() && deviceItem.isOnline())
        {
            holder.wifiIcon.setImageResource(WifiDeviceUtils.getDeviceIconRes(deviceItem, true));
            bindAccelerationState(deviceItem, holder);
        }
        else
        {
            holder.wifiIcon.setImageDrawable(null);
            holder.accelerationProgress.setVisibility(View.GONE);
        }
        // Status text comes from describeStatus, which also covers the blacklisted and offline
        // cases.
        holder.connTypeView.setText(describeStatus(deviceItem));

        // Blacklisted devices hide the speed area. With a local login, a parental-control entry
        // hides the button and other entries show the restore text; otherwise, parental control
        // shows a view label and other causes the restore text.
        if (deviceItem.isBlackList())
        {
            holder.recoverView.setVisibility(View.VISIBLE);
            holder.speedLayout.setVisibility(View.GONE);
            if (HomeNetworkUtils.isLocalLogin())
            {
                if (deviceItem.getBlackCause() == null || !deviceItem.getBlackCause().getValue().equals("ParentControl"))
                {
                    holder.recoverView.setText(context.getString(R.string.black_list_cover));
                }
                else
                {
                    holder.recoverView.setVisibility(View.GONE);
                }
            }
            else
            {
                holder.recoverView.setText(deviceItem.getBlackCause() != null && deviceItem.getBlackCause().getValue().equals("ParentControl")
                        ? context.getString(R.string.look) : context.getString(R.string.black_list_cover));
            }
        }
        else
        {
            holder.recoverView.setVisibility(View.GONE);
            // For devices not blacklisted the button is always hidden and speeds show only while
            // online.
            if (!deviceItem.isOnline())
            {
                holder.speedLayout.setVisibility(View.GONE);
            }
            else
            {
                holder.speedLayout.setVisibility(View.VISIBLE);
                // Both speeds go through the same unit formatter with the same second argument.
                holder.upSpeedView.setText(NetworkUtils2.generateSpeedWithUnit(deviceItem.getUpSpeed(), 2));
                holder.downSpeedView.setText(NetworkUtils2.generateSpeedWithUnit(deviceItem.getDownSpeed(), 2));
            }
        }
        // Listeners are attached last, with the row's own group and child positions.
        bindClickListeners(deviceItem, holder, groupPosition, childPosition);
    }

    public void setDeviceClickListener(OnDeviceClickListener deviceClickListener)
    {
        this.deviceClickListener = deviceClickListener;
    }

    public void setDeviceLongClickListener(OnDeviceLongClickListener longClickListener)
    {
        this.longClickListener = longClickListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        return groups.get(groupPosition).getDevices().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        return childPosition;
    }

    /**
     * Builds or reuses a child row, then either shows the empty state or binds one device. The
     * empty branch is reached for the placeholder child that getChildrenCount adds to an empty
     * first group.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
    {
        DeviceViewHolder holder;
        if (convertView == null)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_conn_device_list_child, parent, false);
            holder = new DeviceViewHolder();
            holder.panel = convertView.findViewById(R.id.ll_device_list_child_panel);
            holder.icon = convertView.findViewById(R.id.iv_dev_icon);
            holder.nameView = convertView.findViewById(R.id.tv_dev_name);
            holder.connTypeView = convertView.findViewById(R.id.tv_conn_type);
            holder.wifiIcon = convertView.findViewById(R.id.iv_wifi);
            holder.accelerationProgress = convertView.findViewById(R.id.acc_icon_progressbar);
            holder.downSpeedView = convertView.findViewById(R.id.tv_speed_down);
            holder.upSpeedView = convertView.findViewById(R.id.tv_speed_up);
            holder.recoverView = convertView.findViewById(R.id.tv_item_blacklist_recover);
            holder.speedLayout = convertView.findViewById(R.id.ll_speed);
            holder.emptyIcon = convertView.findViewById(R.id.iv_empty);
            holder.emptyText = convertView.findViewById(R.id.tv_empty);
            convertView.setTag(holder);
        }
        else
        {
            holder = (DeviceViewHolder) convertView.getTag();
        }

        DeviceGroup group = (DeviceGroup) getGroup(groupPosition);
        // Hides the device panel and shows the empty icon and text; the else branch restores them
        // for recycled rows.
        if (group.getDevices() == null || group.getDevices().size() == 0)
        {
            holder.emptyIcon.setVisibility(View.VISIBLE);
            holder.emptyText.setVisibility(View.VISIBLE);
            holder.panel.setVisibility(View.GONE);
        }
        else
        {
            holder.emptyIcon.setVisibility(View.GONE);
            holder.emptyText.setVisibility(View.GONE);
            holder.panel.setVisibility(View.VISIBLE);

            LanDevice deviceItem;
            int deviceSize = group.getDevices().size();
            // Guards against a position past the list: with childPosition 5 and 3 devices, the row
            // shows the device at index 2, a data error toast is shown and the mismatch is logged.
            if (childPosition >= deviceSize)
            {
                deviceItem = (LanDevice) getChild(groupPosition, deviceSize - 1);
                ToastUtils.showToast(context, context.getString(R.string.data_exception));
                Logger2.error(TAG, "Data exception:childPosition=" + childPosition + ",deviceSize=" + deviceSize);
            }
            else
            {
                deviceItem = (LanDevice) getChild(groupPosition, childPosition);
            }
            bindDevice(deviceItem, holder, groupPosition, childPosition);
        }

        return convertView;
    }

    /**
     * Group 0 with a null or empty list reports one child so the empty-state row is drawn; any
     * other empty group reports zero and shows no children.
     */
    @Override
    public int getChildrenCount(int groupPosition)
    {
        List<LanDevice> devices = groups.get(groupPosition).getDevices();
        if (groupPosition == 0 && (devices == null || devices.isEmpty()))
        {
            return 1;
        }
        else
        {
            return devices == null ? 0 : devices.size();
        }
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * Header text is the group MAC followed by its device count in parentheses, e.g. a group with
     * three devices ends in "(3)" and a null list in "(0)".
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
    {
        ConnectedGroupViewHolder holder;
        if (null == convertView)
        {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_device_list_group, parent, false);
            holder = new ConnectedGroupViewHolder();
            holder.macView = convertView.findViewById(R.id.tv_device_mac);
            holder.arrowView = convertView.findViewById(R.id.iv_list_connected_device_arrow);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ConnectedGroupViewHolder) convertView.getTag();
        }

        DeviceGroup deviceGroup = (DeviceGroup) getGroup(groupPosition);
        List<LanDevice> groupDevices = groups.get(groupPosition).getDevices();
        String text = deviceGroup.getMac() + "(" + (groupDevices == null ? 0 : groupDevices.size()) + ")";
        holder.macView.setText(text);
        // The arrow points up while the group is expanded and down while collapsed.
        holder.arrowView.setImageResource(isExpanded ? R.drawable.arrow_connected_device_up : R.drawable.arrow_connected_device_down);
        return convertView;
    }

    /**
     * Ids are plain positions, so they change whenever devices move between positions.
     */
    @Override
    public boolean hasStableIds()
    {
        return false;
    }

    /**
     * Child rows are not selectable; taps are handled by the listeners set on each row's panel.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        return false;
    }

    /**
     * Holds the views of one child row; emptyIcon and emptyText are used only for the empty-group
     * placeholder, the rest for a device.
     */
    static class DeviceViewHolder
    {
        LinearLayout panel;
        ImageView icon;
        TextView nameView;
        TextView connTypeView;
        ImageView wifiIcon;
        ProgressBar accelerationProgress;
        ImageView emptyIcon;
        TextView emptyText;
        TextView downSpeedView;
        TextView upSpeedView;
        TextView recoverView;
        LinearLayout speedLayout;
    }

    static class ConnectedGroupViewHolder
    {
        TextView macView;
        ImageView arrowView;
    }
}
