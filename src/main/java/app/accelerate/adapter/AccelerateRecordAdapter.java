/*
 * Shows a list of past acceleration records, one row per record, naming each row after the LAN
 * device whose MAC matches the record. The adapter holds the record and device lists it was built
 * with, and each row is laid out through a view holder stored in the row's tag. Tapping a row's
 * record view passes that record's MAC to the registered OnMacClickListener.
 */
package app.accelerate.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.dpi.pojo.HistoryAccelerateRecord;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class AccelerateRecordAdapter extends BaseAdapter
{

    private final List<HistoryAccelerateRecord> records;

    private final Context context;

    /**
     * Read inside each row's click lambda at tap time, so it must be set before any record view is
     * tapped.
     */
    private OnMacClickListener listener;

    /**
     * Used only to look up display names by MAC; rows are counted from records, not from devices.
     */
    private final List<LanDevice> devices;

    public void setListener(OnMacClickListener listener)
    {
        this.listener = listener;
    }

    public AccelerateRecordAdapter(Context context, List<HistoryAccelerateRecord> records, List<LanDevice> devices)
    {
        this.records = records;
        this.context = context;
        this.devices = devices;
    }

    /**
     * Returns the name of the first device whose MAC equals the given one, or the MAC itself when
     * nothing matches or the MAC is null. For example, a record MAC with no device in the list
     * shows that raw MAC as its row title.
     */
    private String getDeviceName(String mac)
    {
        String name = mac;
        for (LanDevice lanDevice : devices)
        {
            if (mac != null && mac.equals(lanDevice.getMac()))
            {
                name = lanDevice.getName();
                break;
            }
        }
        return name;
    }

    @Override
    public int getCount()
    {
        // A null record list counts as empty, so no rows are drawn.
        return records == null ? 0 : records.size();
    }

    @Override
    public Object getItem(int position)
    {
        // Returns the position itself; getView reads the record straight from the list.
        return position;
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override

    public View getView(int position, View convertView, ViewGroup parent)
    {
        AccelerateViewHolder holder;
        // A null convertView means a new row: it is inflated and its child views are cached once
        // in the holder kept in the tag; recycled rows reuse that holder.
        if (convertView == null)
        {
            convertView = View.inflate(context, R.layout.item_acceleration_network, null);
            holder = new AccelerateViewHolder();
            holder.nameView = convertView.findViewById(R.id.tv_sta_name);
            holder.delayView = convertView.findViewById(R.id.tv_delay);
            holder.accelerationView = convertView.findViewById(R.id.tv_acceleration);
            holder.iconView = convertView.findViewById(R.id.sta_icon);
            holder.recordView = convertView.findViewById(R.id.acceleration_record);
            convertView.setTag(holder);
        }
        else
        {
            holder = (AccelerateViewHolder) convertView.getTag();
        }
        final HistoryAccelerateRecord record = records.get(position);
        holder.nameView.setText(getDeviceName(record.getMac()));
        // The average delay is shown as a bare number plus "ms", e.g. 20 becomes "20ms".
        holder.delayView.setText( record.getAvgDelay() + "ms" );
        holder.accelerationView.setText( DeviceFormatter.formatTime( record.getDuration() ));
        // Every row gets the same icon, whatever the device type.
        holder.iconView.setImageResource( R.drawable.guest_phone);
        // A fresh listener is set on each bind so the click reports the record now shown in this
        // recycled row, not the one shown before.
        holder.recordView.setOnClickListener((View v) ->{
            listener.onMacClick(record.getMac());
        });
        return convertView;
    }

    /**
     * Receives the MAC of the tapped record, as stored in the record rather than the resolved
     * name.
     */
    public interface OnMacClickListener{
        void onMacClick(String mac);
    }

    static class AccelerateViewHolder
    {
        TextView nameView;

        TextView delayView;

        TextView accelerationView;

        ImageView iconView;

        TextView recordView;

    }
}
