/*
 * Lists selectable apps for a ListView, with each row showing a checkbox bound to the app's
 * selected flag, a localized name and an icon found by resource name. The adapter works directly
 * on the list given to the constructor and returns that same list from getItems, so selection
 * changes made on the items are visible to the caller. Each call to notifyDataSetChanged first
 * rewrites that list in place, keeping only apps that have a matching drawable, and then refreshes
 * the rows.
 */
package com.huawei.netopen.homenetwork.controlv2.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.controlv2.model.SelectableApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class AppAdapter extends BaseAdapter
{
    private final Context context;
    private final LayoutInflater inflater;

    /**
     * Shared with the caller, since filterApps clears and refills this same list, any outside
     * reference to it sees the filtered contents.
     */
    private final List<SelectableApp> apps;
    /**
     * Scratch list reused across filter passes: it is created on the first pass and cleared on
     * later ones.
     */
    private List<SelectableApp> filtered;

    public AppAdapter(Context context, List<SelectableApp> apps)
    {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.apps = apps;
    }

    /**
     * Builds the resource name the same way getView does, so an app named "Video" becomes
     * "app_video". It keeps the app only if getIdentifier finds a drawable with that name, where a
     * result of 0 means none. Kept apps are copied back in their original order, so positions can
     * shift after filtering.
     */
    private void filterApps()
    {
        if (filtered == null)
        {
            filtered = new ArrayList<>();
        }
        else
        {
            filtered.clear();
        }
        for (SelectableApp app : apps)
        {
            // Locale.ENGLISH makes the lowercasing independent of the device locale, so the
            // derived names match the resource names.
            String name = "app_" + app.getAppName().toLowerCase(Locale.ENGLISH);
            int id = context.getResources().getIdentifier(name,
                    "drawable",
                    context.getPackageName());
            if (id != 0)
            {
                filtered.add(app);
            }
        }
        // Copying back only after the loop means apps is not changed while it is being iterated.
        apps.clear();
        apps.addAll(filtered);
    }

    public List<SelectableApp> getItems()
    {
        return apps;
    }

    @Override
    public int getCount()
    {
        return apps.size();
    }

    @Override
    public SelectableApp getItem(int position)
    {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        ViewHolder viewHolder;
        if (convertView == null)
        {
            convertView = inflater.inflate(R.layout.adpater_app_config, null, false);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        }
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        SelectableApp app = getItem(position);

        viewHolder.checkBox.setChecked(app.getSelected());
        // 先使用本地字符串资源，如果找不到，有可能服务器和app没版本就没法使用字符串资源
        String name = "app_" + app.getAppName().toLowerCase(Locale.ENGLISH);

        // A string resource with the derived name takes priority, and the raw app name is the
        // fallback.
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        if (id != 0)
        {
            viewHolder.nameView.setText(id);
        }
        else
        {
            viewHolder.nameView.setText(app.getAppName());
        }
        id = context.getResources().getIdentifier(name,
                "drawable",
                context.getPackageName());
        // After filtering, every listed app has this drawable. Before the first
        // notifyDataSetChanged, the list is unfiltered, so a row without a drawable shows no
        // icon.
        if (id != 0)
        {
            viewHolder.iconView.setImageResource(id);
        }
        else
        {
            // Clearing the image matters because the row view may be recycled and would otherwise
            // keep the previous app's icon.
            viewHolder.iconView.setImageDrawable(null);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged()
    {
        // Filtering runs before the base class notifies observers, so the ListView reads the count
        // and rows of the already filtered list.
        filterApps();
        super.notifyDataSetChanged();
    }

    /**
     * Caches the three child views of a row in its tag, so recycled rows skip findViewById.
     */
    static class ViewHolder
    {
        TextView nameView;

        ImageView iconView;

        CheckBox checkBox;

        ViewHolder(View view)
        {
            nameView = (TextView) view.findViewById(R.id.tv_app_name);
            iconView = (ImageView) view.findViewById(R.id.iv_app_icon);
            checkBox = (CheckBox) view.findViewById(R.id.ch_checked);
        }
    }
}
