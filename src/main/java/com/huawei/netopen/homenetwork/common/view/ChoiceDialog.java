/*
 * Shows a single-choice list of radio rows under the shared title, message and buttons.
 * ChoiceBuilder stores the items and the starting index, and bindContent hands them to
 * ChoiceAdapter, which draws each row with an optional subtitle. Tapping a row or its radio button
 * updates both the adapter's index and the builder's selectedIndex. The positive button reports
 * that index through IntCallback.onSelected, while cancel paths from the base builder call
 * IntCallback.cancel.
 */
package com.huawei.netopen.homenetwork.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.huawei.netopen.common.entity.ShowDialogParameter;

import jo.zain.zfiberwifi.R;

public class ChoiceDialog extends MessageDialog {
    protected ChoiceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Single-choice row adapter. selectedIndex is the row whose radio button is checked, and subTitles
     * holds per-row subtitles.
     */
    protected static class ChoiceAdapter extends ArrayAdapter<CharSequence> {
        /**
         * Called with a null dialog and the row position when a radio button is tapped;
         * ChoiceBuilder uses it to copy the index back into its own field.
         */
        private final DialogInterface.OnClickListener clickListener;

        /**
         * Separate from the builder's selectedIndex; starts at 0 until setSelectedIndex runs, and
         * no row is checked when it matches no position, such as -1.
         */
        private int selectedIndex;

        private CharSequence[] subTitles;

        public ChoiceAdapter(Context context, int resource, int textViewResourceId, CharSequence[] objects,
            DialogInterface.OnClickListener listener) {
            super(context, resource, textViewResourceId, objects);
            clickListener = listener;
        }

        public void setSelectedIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
        }

        public void setSubTitles(CharSequence[] subTitles) {
            // A null argument leaves the previous subtitles in place; the array is cloned so the
            // caller's later edits do not reach the rows.
            if (subTitles != null) {
                this.subTitles = subTitles.clone();
            }
        }

        /**
         * Positions double as ids, which hasStableIds below declares stable.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_listview_item, null);
                vh = new ViewHolder();
                vh.titleView = (TextView) convertView.findViewById(R.id.tv_select_text);
                vh.radioButton = (RadioButton) convertView.findViewById(R.id.id_radio);
                vh.subTitleView = (TextView) convertView.findViewById(R.id.tv_dialog_sub_title);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // A subtitle shows only when the array covers this position and the entry is
            // non-empty; with three items and two subtitles the third row hides its subtitle.
            if (subTitles != null && position >= 0 && position < subTitles.length && !TextUtils.isEmpty(subTitles[position])) {
                vh.subTitleView.setVisibility(View.VISIBLE);
                vh.subTitleView.setText(subTitles[position]);
            } else {
                // Clearing the text stops a recycled row from keeping another row's subtitle.
                vh.subTitleView.setText(null);
                vh.subTitleView.setVisibility(View.GONE);
            }

            vh.titleView.setText(getItem(position).toString());

            // Set again on every bind so the lambda captures this row's position;
            // notifyDataSetChanged redraws the list so the earlier radio unchecks.
            vh.radioButton.setOnClickListener(v -> {
                selectedIndex = position;
                clickListener.onClick(null, position);
                notifyDataSetChanged();
            });

            // Both branches are needed because a recycled row keeps its last checked state.
            if (selectedIndex == position) {
                vh.radioButton.setChecked(true);
            } else {
                vh.radioButton.setChecked(false);
            }

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        static class ViewHolder {
            TextView titleView;

            RadioButton radioButton;

            TextView subTitleView;
        }
    }

    public static class ChoiceBuilder extends MessageBuilder {
        private CharSequence[] items;

        private CharSequence[] subTitles;

        private ListView listView;

        /**
         * Set once items are given; without it bindContent hides the list entirely.
         */
        private boolean hasSelection;

        public ChoiceBuilder(Context context) {
            super(context);
        }

        public ChoiceBuilder(Context context, int theme) {
            super(context, theme);
        }

        /**
         * checkedItem is stored as given: -1 or an index past the end leaves every radio
         * unchecked, and the positive button then reports that same value unless the user picks a
         * row.
         */
        public ChoiceBuilder setItemsRes(int items, int checkedItem) {
            this.items = context.getResources().getTextArray(items);
            this.selectedIndex = checkedItem;
            hasSelection = true;
            return this;
        }

        public ChoiceBuilder setOnChoiceListener(BaseDialog.IntCallback callback) {
            this.intCallback = callback;
            return this;
        }

        public ChoiceBuilder setItems(CharSequence[] items, int checkedItem) {
            this.items = items.clone();
            this.selectedIndex = checkedItem;
            hasSelection = true;
            return this;
        }

        public ChoiceBuilder setSubTitles(CharSequence[] subTitles) {
            this.subTitles = subTitles.clone();
            return this;
        }

        @Override
        protected void bindContent() {
            super.bindContent();

            this.listView = contentView.findViewById(R.id.lv_select_items);

            // 没设置 ListView 数据项的时候隐藏 ListView
            if (hasSelection) {
                listView.setVisibility(View.VISIBLE);
                // Single-choice mode suits the one-row selection rule, while ChoiceAdapter draws
                // the checked radio itself.
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

                ChoiceAdapter adapter = new ChoiceAdapter(context, R.layout.dialog_listview_item, R.id.tv_select_text,
                    items,
                    (dialog, which) -> selectedIndex = which);
                adapter.setSubTitles(subTitles);
                adapter.setSelectedIndex(selectedIndex);

                // The adapter keeps its own index, so a row tap must update both it and the
                // builder before redrawing.
                listView.setOnItemClickListener((parent, view, position, id) -> {
                    this.selectedIndex = position;
                    adapter.setSelectedIndex(position);
                    adapter.notifyDataSetChanged();
                });

                listView.setAdapter(adapter);
            } else {
                listView.setVisibility(View.GONE);
            }
        }

        @Override
        protected void createView() {
            // super builds the MessageDialog; contentView is then replaced by a fresh
            // common_dialog inflation.
            super.createView();

            contentView = LayoutInflater.from(context).inflate(R.layout.common_dialog, null);
        }

        @Override
        protected void bindListeners() {
            super.bindListeners();

            // Replaces the base listener, so a confirm here calls onSelected with the current
            // index and no longer reaches ActionCallback.
            positiveButton.setOnClickListener(view -> {
                dialog.dismiss();

                if (intCallback != null) {
                    intCallback.onSelected(selectedIndex);
                }
            });
        }
    }

    /**
     * Reads message, title and button texts from info; the result arrives through
     * listener.onSelected or listener.cancel.
     */
    public static void showChoiceDialog(Context context, ShowDialogParameter info, int checkedItem,
        CharSequence[] items, BaseDialog.IntCallback listener) {
        new ChoiceBuilder(context)
            .setOnChoiceListener(listener)
            .setItems(items, checkedItem)
            .setMessage(info.getMsg())
            .setTitle(info.getTitle())
            .setPositiveButton(info.getStrYes())
            .setNegativeButton(info.getStrNo())
            .create()
            .show();
    }
}
