/*
 * Backs a list of parental-control templates in which each row shows the template's display name,
 * how many LAN devices it covers, and an on/off switch. getView uses the alias name when it is
 * non-empty and otherwise the template name, and shows the stop label only while the template is
 * disabled. Switch changes are not applied here. They are passed with the row position to the
 * TemplateSwitchListener, which must map that position back into the list it gave the adapter.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;

import java.util.List;
import java.util.Locale;

import jo.zain.zfiberwifi.R;

public class ControlTemplateAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Replaced by setTemplates without a redraw, so callers follow that call with
     * notifyDataSetChanged. A null list is allowed and shows as no rows.
     */
    private List<ControlTemplate> templates;

    private TemplateSwitchListener listener;


    public ControlTemplateAdapter(Context context, List<ControlTemplate> templates) {
        this.context = context;
        this.templates = templates;
    }

    public void setTemplateSwitchListener(TemplateSwitchListener listener) {
        this.listener = listener;
    }

    public void setTemplates(List<ControlTemplate> templates) {
        this.templates = templates;
    }

    @Override
    public int getCount() {
        return templates == null ? 0 : templates.size();
    }

    @Override
    public Object getItem(int position) {
        return templates == null ? null : templates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateViewHolder viewHolder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_devices_control_item, null);
            viewHolder = new TemplateViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (TemplateViewHolder) convertView.getTag();
        }
        // The list can be read without a null check here because getCount reports zero rows when
        // it is null, so no row is built.
        ControlTemplate template = templates.get(position);
        String name = TextUtils.isEmpty(template.getTemplate().getAliasName()) ?
                template.getTemplate().getTemplateName() : template.getTemplate().getAliasName();
        viewHolder.nameText.setText(name);
        // The device_ctrl_counts resource is used as a format pattern whose only argument is the
        // device count. Locale.US keeps the number formatted the same whatever the phone's locale.
        viewHolder.countText.setText(String.format(
                Locale.US, context.getString(R.string.device_ctrl_counts), template.getLanDevices().size()));

        viewHolder.enableSwitch.setChecked(template.getTemplate().isEnable());
        viewHolder.stopText.setVisibility(template.getTemplate().isEnable() ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind so that a recycled row reports its current
        // position, not the one it was first created for.
        viewHolder.enableSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (listener != null) {
                listener.onSwitchChanged(isChecked, position);
            }
        });
        return convertView;
    }

    /**
     * Receives the new switch state and the adapter position of the template whose switch changed.
     */
    public interface TemplateSwitchListener {
        void onSwitchChanged(boolean isChecked, int position);
    }

    /**
     * Caches the four child views once per inflated row and is stored in the row's tag, so
     * recycled rows skip the findViewById lookups.
     */
    private static class TemplateViewHolder {
        TextView nameText;
        TextView countText;
        SwitchButton enableSwitch;
        TextView stopText;

        public TemplateViewHolder(View view) {
            nameText = view.findViewById(R.id.tv_control_name);
            countText = view.findViewById(R.id.tv_control_count);
            enableSwitch = view.findViewById(R.id.sv_button);
            stopText = view.findViewById(R.id.tv_control_stop);
        }
    }

}
