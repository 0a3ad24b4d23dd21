/*
 * List adapter for region rows showing a letter header, name, id and radio button. bindView looks
 * up the row's views into shared fields, fills them, and attaches a row click listener. The radio
 * button is made visible on every bind but gets no listener. Selection changes only through
 * selectItem, typically called by the row-click listener's owner with the tapped position, and
 * getSelectedRegion reads it back.
 */
package com.huawei.netopen.homenetwork.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.main.entity.RegionEntiry;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class RegionAdapter extends CommonAdapter<RegionEntiry> {
    /**
     * View fields refer to the row bound last and are replaced on each bindView.
     */
    private RadioButton radioButton;
    private TextView letterView;
    private TextView nameView;
    private TextView idView;
    private View itemView;
    private RegionAdapter.RegionItemClickListener itemClickListener;

    public RegionAdapter(Context context, List<RegionEntiry> list, int layoutId) {
        super(context, list, layoutId);
    }

    private void bindViews(ItemHolder holder) {
        this.letterView = (TextView)holder.findView(R.id.item_area_txtLetter);
        this.nameView = (TextView)holder.findView(R.id.item_area_txtAreaName);
        this.idView = (TextView)holder.findView(R.id.item_area_txtAreaId);
        this.radioButton = (RadioButton)holder.findView(R.id.item_area_rtnSelect);
        this.itemView = holder.findView(R.id.item_area_lLArea);
        // Visibility is reset on each bind, so a recycled row always shows its radio.
        this.radioButton.setVisibility(View.VISIBLE);
    }

    /**
     * Texts and header visibility come from the item at position, while the checked state comes
     * from the entity passed in.
     */
    private void bindData(RegionEntiry entity, int position) {
        this.nameView.setText(this.items.get(position).getRegionName());
        this.idView.setText(this.items.get(position).getRegionId());
        this.letterView.setText(this.items.get(position).getLetter());
        if (this.items.get(position).isShowLetter()) {
            this.letterView.setVisibility(View.VISIBLE);
        } else {
            this.letterView.setVisibility(View.GONE);
        }

        if (entity.isSelected()) {
            this.radioButton.setChecked(true);
        } else {
            this.radioButton.setChecked(false);
        }

    }

    /**
     * Only the whole row is clickable here; the captured position is passed to the listener, and
     * taps are ignored if no listener is set.
     */
    private void bindClick(int position) {
        this.itemView.setOnClickListener((view) -> {
            if (this.itemClickListener != null) {
                this.itemClickListener.onItemClick(position);
            }

        });
    }

    /**
     * Returns the first selected region in list order, or null when nothing is selected.
     */
    public RegionEntiry getSelectedRegion() {
        for(int index = 0; index < this.items.size(); ++index) {
            if (this.items.get(index).isSelected()) {
                return this.items.get(index);
            }
        }

        return null;
    }

    /**
     * Clears all selections, then selects position only if it is in range. For example, with 5
     * items, selectItem(2) selects the third and selectItem(-1) or selectItem(5) leaves none
     * selected. The list is redrawn either way.
     */
    public void selectItem(int position) {
        for(int index = 0; index < this.items.size(); ++index) {
            this.items.get(index).setSelected(false);
        }

        if (position >= 0 && position < this.items.size()) {
            this.items.get(position).setSelected(true);
        }

        this.notifyDataSetChanged();
    }

    @Override
    public void bindView(ItemHolder holder, RegionEntiry entity, int position) {
        this.bindViews(holder);
        this.bindData(entity, position);
        this.bindClick(position);
    }

    public void setOnItemClickListener(RegionAdapter.RegionItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null list keeps the current items. Otherwise the given list object itself is stored and
     * redrawn.
     */
    public void setItems(List<RegionEntiry> list) {
        if (list != null) {
            this.items = list;
            this.notifyDataSetChanged();
        }

    }

    public interface RegionItemClickListener {
        void onItemClick(int position);
    }
}
