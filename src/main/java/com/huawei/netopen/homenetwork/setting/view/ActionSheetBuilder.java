/*
 * Builds a bottom-anchored dialog listing tappable text rows above a cancel button. Calls need an
 * order: createDialog inflates the layout and creates the Dialog, the setters configure it, and
 * show clears the content area, builds one row per stored item and displays the dialog.
 * setCancelable, setCanceledOnTouchOutside and setCancelTextColor do nothing before createDialog,
 * while setItems and setOnItemClickListener only store values that show and the row click handlers
 * read later.
 */
package com.huawei.netopen.homenetwork.setting.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.setting.invitefamilymembers.ActionSheetItem;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class ActionSheetBuilder {

    private final Context context;

    /**
     * Created by createDialog; while it is null, show builds no rows and displays nothing.
     */
    private Dialog dialog;

    private TextView cancelButton;

    private ScrollView scrollView;

    private LinearLayout contentLayout;

    private List<ActionSheetItem> items;

    /**
     * Default display of the window manager, read for the half-screen scroll height and the
     * dialog's minimum width.
     */
    private final Display display;

    private OnItemClickListener itemClickListener;

    /**
     * Item count from which the scroll area is capped at half the screen height; with 6 items the
     * scroll view keeps its layout height.
     */
    private static final int scrollThreshold = 7;

    public ActionSheetBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        display = windowManager.getDefaultDisplay();
    }

    @SuppressWarnings("deprecation")
    private void addItemViews() {
        // An unset or empty list leaves the content area blank, while the dialog with its cancel
        // button still shows.
        if (items == null || items.isEmpty()) {
            return;
        }
        final int size = items.size();

        if (size >= scrollThreshold && null != this.scrollView) {
            // The scroll view's parent in the layout must be a LinearLayout, or this cast fails.
            LinearLayout.LayoutParams scrollViewLayoutParams = (LinearLayout.LayoutParams) this.scrollView.getLayoutParams();
            // Example: with 7 or more items on a 1920-pixel-high display the scroll view becomes
            // 960 pixels high and the remaining rows scroll.
            scrollViewLayoutParams.height = display.getHeight() / 2;
            this.scrollView.setLayoutParams(scrollViewLayoutParams);
        }

        for (int i = 0; i < size; i++) {
            // Index captured per row so the click handler can look up the item at that position
            // and report its tag rather than the index.
            final int tag = i;
            ActionSheetItem sheetItem = items.get(i);
            String strText = sheetItem.getText();
            int color = sheetItem.getColor();
            TextView textview = new TextView(context);
            textview.setText(strText);
            textview.setTextSize(18f);
            textview.setGravity(Gravity.CENTER);
            // A color of 0, which the two-argument ActionSheetItem constructor leaves, falls back
            // to black, so 0 itself can't be chosen as a text color.
            if (color == 0) {
                color = Color.BLACK;
            }
            textview.setTextColor(color);

            final float scale = context.getResources().getDisplayMetrics().density;
            // Converts 45 dp to pixels with rounding; at density 2.0 this gives (int) 90.5 = 90
            // pixels per row.
            int height = (int) (45 * scale + 0.5f);

            textview.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
            // The listener and list are read at tap time, so the values current then are used; the
            // dialog is dismissed after the listener runs.
            textview.setOnClickListener(view -> {
                if (itemClickListener != null && items != null) {
                    itemClickListener.onItemClick(items.get(tag).getTag());
                }
                if (dialog != null) {
                    dialog.dismiss();
                }
            });

            if (contentLayout != null) {
                contentLayout.addView(textview);
            }

            // 添加分割线
            if (i != size - 1) {
                LinearLayout.LayoutParams lineParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
                lineParams.setMargins(10, 0, 10, 0);
                View lineView = new View(context);
                lineView.setLayoutParams(lineParams);
                lineView.setBackgroundColor(Color.parseColor("#EEEEEE"));
                contentLayout.addView(lineView);
            }
        }
    }

    @SuppressWarnings("deprecation")
    public ActionSheetBuilder createDialog() {
        // Inflated with a null parent, so the root's own layout params are ignored; the minimum
        // width set next makes the sheet span the display width.
        final View view = LayoutInflater.from(context).inflate(R.layout.layout_actionsheet, null);

        view.setMinimumWidth(display.getWidth());

        scrollView = (ScrollView) view.findViewById(R.id.sLayout_content);
        contentLayout = (LinearLayout) view.findViewById(R.id.lLayout_content);
        cancelButton = (TextView) view.findViewById(R.id.txt_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the dialog field when tapped, so it dismisses the dialog created just
                // below.
                dialog.dismiss();
            }
        });

        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // Bottom-left gravity with zero x and y offsets keeps the sheet flush against the bottom
        // edge.
        dialogWindow.setGravity(Gravity.BOTTOM | Gravity.LEFT);
        final float x = 0f;
        final float y = 0f;
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = (int) x;
        lp.y = (int) y;
        dialogWindow.setAttributes(lp);

        return this;
    }

    public ActionSheetBuilder setCancelTextColor(int cancelColor) {
        // A color of 0 is ignored, leaving the cancel text color from the layout.
        if (cancelButton != null && cancelColor != 0x00000000) {
            cancelButton.setTextColor(cancelColor);
        }
        return this;
    }

    public ActionSheetBuilder setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
        return this;
    }

    public ActionSheetBuilder setItems(List<ActionSheetItem> list) {
        // The entries are copied into a list the builder owns, so later changes to the caller's
        // list don't reach the sheet; a null argument makes addAll throw.
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();
        items.addAll(list);
        return this;
    }

    public ActionSheetBuilder setCancelable(boolean cancel) {
        if (dialog != null) {
            dialog.setCancelable(cancel);
        }
        return this;
    }

    public ActionSheetBuilder setCanceledOnTouchOutside(boolean isOutside) {
        if (dialog != null) {
            dialog.setCanceledOnTouchOutside(isOutside);
        }
        return this;
    }

    public void show() {
        if (contentLayout != null) {
            // Old rows are removed first so repeated show calls don't duplicate them.
            contentLayout.removeAllViews();
        }
        addItemViews();
        if (dialog != null) {
            dialog.show();
        }
    }

    /**
     * Receives the tapped item's tag as returned by ActionSheetItem.getTag.
     */
    public interface OnItemClickListener {
        void onItemClick(int tag);
    }
}
