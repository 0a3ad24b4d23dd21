/*
 * List adapter for area rows showing a letter header, name, id and radio button. bindView first
 * looks up the row's views into shared fields, then fills them, then attaches listeners, so the
 * fields only ever refer to the row bound last. Tapping a radio makes it the single selection and
 * redraws the list. Tapping the row hands its position to the registered listener. getSelectedArea
 * reports the first selected entry.
 */
package com.huawei.netopen.homenetwork.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.main.entity.AreaEntity;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class AreaAdapter extends CommonAdapter<AreaEntity> {
    /**
     * These view fields are overwritten on every bindView and are valid only while that row is
     * being bound.
     */
    private RadioButton radioButton;
    private TextView letterView;
    private TextView nameView;
    private TextView idView;
    private View itemView;
    private AreaAdapter.AreaItemClickListener itemClickListener;

    public AreaAdapter(Context context, List<AreaEntity> list, int layoutId) {
        super(context, list, layoutId);
    }

    /**
     * Each listener captures the position it was bound with; a recycled row gets new listeners on
     * its next bind.
     */
    private void bindListeners(int position) {
        this.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing every item first keeps at most one area selected.
                for(int index = 0; index < AreaAdapter.this.items.size(); ++index) {
                    AreaAdapter.this.items.get(index).setSelected(false);
                }

                AreaAdapter.this.items.get(position).setSelected(true);
                // Redraws the whole list so the previously checked row shows as unchecked.
                AreaAdapter.this.notifyDataSetChanged();
            }
        });
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a registered listener, row taps are ignored.
                if (AreaAdapter.this.itemClickListener != null) {
                    AreaAdapter.this.itemClickListener.onItemClick(position);
                }

            }
        });
    }

    private void bindViews(ItemHolder holder) {
        this.letterView = (TextView)holder.findView(R.id.item_area_txtLetter);
        this.nameView = (TextView)holder.findView(R.id.item_area_txtAreaName);
        this.idView = (TextView)holder.findView(R.id.item_area_txtAreaId);
        this.radioButton = (RadioButton)holder.findView(R.id.item_area_rtnSelect);
        this.itemView = holder.findView(R.id.item_area_lLArea);
    }

    /**
     * Texts and header visibility come from the item at position, while the checked state comes
     * from the entity passed in.
     */
    private void bindData(AreaEntity entity, int position) {
        this.nameView.setText(this.items.get(position).getAreaName());
        this.idView.setText(this.items.get(position).getAreaId());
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
     * Scans in list order and returns the first selected entry, or null if none is selected or the
     * list is empty.
     */
    public AreaEntity getSelectedArea() {
        for(int index = 0; index < this.items.size(); ++index) {
            if (this.items.get(index).isSelected()) {
                return this.items.get(index);
            }
        }

        return null;
    }

    @Override
    public void bindView(ItemHolder holder, AreaEntity entity, int position) {
        this.bindViews(holder);
        this.bindData(entity, position);
        this.bindListeners(position);
    }

    public void setOnItemClickListener(AreaAdapter.AreaItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * A null list is ignored and the current items stay. Otherwise the given list object itself is
     * kept and redrawn.
     */
    public void setItems(List<AreaEntity> list) {
        if (list != null) {
            this.items = list;
            this.notifyDataSetChanged();
        }

    }

    public interface AreaItemClickListener {
        void onItemClick(int position);
    }
}
