/*
 * Binds DeviceTraffic entries into ranked rows through the CommonAdapter and ItemHolder pattern,
 * and shows at most ten of them. Each row shows the name, falling back to the MAC, plus the online
 * time, total traffic and rank. The top three ranks use medal icons; the rest use a one-based
 * number.
 */
package app.common.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.dataservice.bo.DeviceTraffic;
import com.huawei.netopen.homenetwork.ont.device.display.DeviceFormatter;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class HomepageDeviceAdapter extends CommonAdapter<DeviceTraffic> {
    /**
     * Indexed by position, so positions 0 to 2 get the first, second and third icon.
     */
    private static final int[] rankIcons = {R.drawable.homepage_no1, R.drawable.homepage_no2,
            R.drawable.homepage_no3};

    private static final int MAX_ITEMS = 10;

    public HomepageDeviceAdapter(Context context, List<DeviceTraffic> items, int layoutResId) {
        super(context, items, layoutResId);
    }

    @Override
    public void bindView(ItemHolder holder, DeviceTraffic item, int position) {
        String name = TextUtils.isEmpty(item.getName()) ? item.getMac() : item.getName();
        // The extra-bytes value is cast to int and formatted as a running time.
        String time = context.getString(R.string.online_time) + ":" + DeviceFormatter
                .formatRunningTime(context, (int) item.getExtraBytes());
        // Prefixes the "this device" label when the MAC equals the application's local device MAC.
        // The contains check stops the label being added twice when the same item is bound again.
        if (TextUtils.equals(BaseApplication.getInstance().getLocalDeviceMac(), item.getMac())
                && !name.contains(context.getString(R.string.this_device_))) {
            name = context.getString(R.string.this_device_) + name;
        }
        holder.setText(R.id.tv_name, name).setText(R.id.tv_online_time, time);
        holder.setText(R.id.tv_total_flow, DeviceFormatter.formatSize(item.getTotalBytes()));
        // ItemHolder's setters make their view visible, so each branch only has to hide the other
        // view. Position 0 shows homepage_no1; position 3 shows the text "4".
        if (rankIcons.length > position) {
            holder.setImageResource(R.id.iv_item_homepage, rankIcons[position]);
            holder.findView(R.id.tv_index).setVisibility(View.GONE);
        } else {
            holder.findView(R.id.iv_item_homepage).setVisibility(View.GONE);
            holder.setText(R.id.tv_index, String.valueOf(position + 1));
        }
    }

    @Override
    public int getCount() {
        // With 15 items the count is 10; with 7 it falls through to the superclass count.
        if (null != items && items.size() > MAX_ITEMS) {
            return MAX_ITEMS;
        }
        return super.getCount();
    }
}
