/*
 * Shows AP ports with a checkbox each; tapping a row flips that port's enabled flag and redraws
 * the list. The enabled flag on each ApPortInfo is the only selection state. bindData reads it to
 * mark the checkbox and add the IPTV-in-use suffix to the name, and getSelectedPorts and
 * hasNoSelection scan it to report the chosen ports.
 */
package com.huawei.netopen.homenetwork.ontmanage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.ontmanage.model.ApPortInfo;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * AP端口列表适配器，点击条目切换端口的选中状态
 */
public class ApPortAdapter extends CommonAdapter<ApPortInfo> {
    private TextView nameText;

    private CheckBox checkBox;

    private LinearLayout itemLayout;

    public ApPortAdapter(Context context, List<ApPortInfo> items, int layoutId) {
        super(context, items, layoutId);
    }

    /**
     * Edits the shared item list in place, then notifyDataSetChanged rebinds the rows so checkbox
     * and label show the new flag. The captured position must still index the same item when
     * tapped.
     */
    private void bindClickListener(final int position) {
        itemLayout.setOnClickListener(v -> {
            items.get(position).setEnabled(!items.get(position).isEnabled());
            notifyDataSetChanged();
        });
    }

    private void bindViews(ItemHolder holder) {
        itemLayout = holder.findView(R.id.ll_item_ap_port);
        nameText = holder.findView(R.id.item_ap_port);
        checkBox = holder.findView(R.id.item_ap_port_selected);
        checkBox.setVisibility(View.VISIBLE);
    }

    private void bindData(final ApPortInfo item, final int position) {
        // An enabled port is marked through the checkbox's selected state and gets the
        // used-for-IPTV suffix after its name.
        if (item.isEnabled()) {
            checkBox.setSelected(true);
            nameText.setText(items.get(position).getName() + context.getString(R.string.used_iptv_service));
        } else {
            checkBox.setSelected(false);
            nameText.setText(items.get(position).getName());
        }
    }

    /**
     * Returns the names of enabled ports in list order, or an empty list when none is enabled.
     */
    public List<String> getSelectedPorts() {
        List<String> selectedPorts = new ArrayList<>();
        for (ApPortInfo item : items) {
            if (item.isEnabled()) {
                selectedPorts.add(item.getName());
            }
        }
        return selectedPorts;
    }

    @Override
    public void bindView(ItemHolder holder, final ApPortInfo item, final int position) {
        bindViews(holder);
        bindData(item, position);
        bindClickListener(position);
    }

    /**
     * True when no port is enabled, including when the list is empty.
     */
    public boolean hasNoSelection() {
        List<String> selectedPorts = new ArrayList<>();
        for (ApPortInfo item : items) {
            if (item.isEnabled()) {
                selectedPorts.add(item.getName());
            }
        }
        return selectedPorts.size() == 0;
    }
}
