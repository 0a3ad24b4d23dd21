/*
 * Binds a list of ToolItems to AdapterView rows, each showing an icon, a title and a description.
 * Rows are recycled through a holder kept in the view tag, so view lookups happen only when a row
 * is first inflated. A null list counts as empty.
 */
package com.huawei.netopen.homenetwork.mainpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.entity.ToolItem;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToolItemUtil;

import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 插件信息适配器类.
 *
 */
public class PluginAppAdapter extends BaseAdapter {
    private final Context context;

    private final List<ToolItem> apps;

    /**
     * 构造方法.
     *
     * @param context 上下文信息
     * @param apps    工具项目信息列表
     */
    public PluginAppAdapter(Context context, List<ToolItem> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final ToolItem app = apps.get(position);
        PluginAppViewHolder holder;
        // A new row is inflated without a parent and its holder stored in the tag; a recycled row
        // gets its holder back from the tag.
        if (view == null) {
            view = LayoutInflater.from(BaseApplication.getInstance()).inflate(R.layout.lv_item_pluginapp, null);
            holder = new PluginAppViewHolder();
            holder.icon = view.findViewById(R.id.iv_icon);
            holder.title = view.findViewById(R.id.tv_title);
            holder.summary = view.findViewById(R.id.tv_summary);
            view.setTag(holder);
        } else {
            holder = (PluginAppViewHolder) view.getTag();
        }
        // A default icon is set first and then replaced; an icon file path takes precedence over
        // the item's resource id.
        holder.icon.setImageResource(R.drawable.my_apps_smartdevice);
        if (app.getPluginIconPath() != null) {
            // The file is decoded each time the row is bound, on the thread that calls getView.
            Bitmap bitmap = BitmapFactory.decodeFile(app.getPluginIconPath());
            holder.icon.setImageBitmap(bitmap);
        } else {
            holder.icon.setImageResource(app.getIconResourceId());
        }
        holder.title.setText(app.getTitle());
        // Same side effect as the tool list: the title is stored as the segment speed test title.
        if ("segmentTestSpeed".equals(app.getName())) {
            BaseApplication.getInstance().setSegmentSpeedTestTitle(app.getTitle());
            if (HomeNetworkUtils.isFeatureDisabled()) {
                holder.title.setText(R.string.segment_test_speed);
            }
        }
        // The description is built with the adapter's context, while inflation above uses the
        // application instance.
        holder.summary.setText(ToolItemUtil.getToolItemDescription(context, app));
        return view;
    }

    /**
     * 类PluginAppViewHolder说明.
     * <p>
     * 插件信息视图持有者类
     *
     */
    public static class PluginAppViewHolder {
        ImageView icon;

        TextView title;

        TextView summary;
    }

}
