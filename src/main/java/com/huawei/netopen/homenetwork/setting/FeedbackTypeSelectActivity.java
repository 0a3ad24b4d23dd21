/*
 * Lists the feedback categories from FeedbackHelper. Each row shows a label and a checkbox that
 * reflects the item's selected flag. Tapping a row records the choice with
 * FeedbackHelper.selectType, returns the row id as a long under EXTRA_SELECT_TYPE_INDEX with
 * RESULT_OK, and closes. FeedBackActivity reads that id in its onActivityResult default branch and
 * uses it as an index into the same category array.
 */
package com.huawei.netopen.homenetwork.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.common.adapter.CommonAdapter;
import app.common.adapter.ItemHolder;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.setting.model.FeedbackCategoryItem;
import com.huawei.netopen.homenetwork.setting.signature.FeedbackHelper;

import java.util.Arrays;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * 意见与反馈-选择问题类型
 *
 */
public class FeedbackTypeSelectActivity extends UIActivity {
    /**
     * The value is put as a long (the row id), so readers must use getLongExtra.
     */
    public static final String EXTRA_SELECT_TYPE_INDEX = "select_type_index1";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_type_select;
    }

    @Override
    protected void applyStatusBarStyle(int colorResId, boolean statusFont, boolean hwDarkColorFont) {
        // Ignores the colour and font flag passed in, and uses the theme colour with statusFont
        // false, as the feedback form does.
        super.applyStatusBarStyle(R.color.theme_color, false, hwDarkColorFont);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        View includView = findViewById(R.id.feedback_type_select_title);
        ImageView leftButton = (ImageView) includView.findViewById(R.id.topdefault_leftbutton);

        TextView centerTitle = (TextView) includView.findViewById(R.id.topdefault_centertitle);
        centerTitle.setText(R.string.feedback_selected_problem_type);

        leftButton.setOnClickListener(v -> FeedbackTypeSelectActivity.this.finish());
        // Arrays.asList gives a fixed-size list view over the array that getFeedbackTypes returns,
        // in the same order that FeedBackActivity indexes.
        final TypeAdapter adapter = new TypeAdapter(this, Arrays.asList(FeedbackHelper.getFeedbackTypes()),
            R.layout.item_feedback_type);
        ListView list = (ListView) findViewById(R.id.list_feedback_types);
        list.setAdapter(adapter);

        list.setOnItemClickListener((parent, view, position, id) -> {
            // The choice is recorded before returning. FeedBackActivity's onDestroy resets it to
            // 0.
            FeedbackHelper.selectType(position);
            Intent intent = new Intent();
            // The row id, not the position, is sent. The receiver treats it as an array index, so
            // ids must match positions in the category array.
            intent.putExtra(EXTRA_SELECT_TYPE_INDEX, id);
            setResult(RESULT_OK, intent);
            finish();
        });
    }

    private static class TypeAdapter extends CommonAdapter<FeedbackCategoryItem> {

        TypeAdapter(Context context, List<FeedbackCategoryItem> dataSource, int layout) {
            super(context, dataSource, layout);
        }

        @Override
        public void bindView(ItemHolder holder, FeedbackCategoryItem item, int i) {
            // The label comes from the item's string resource, and the checkbox mirrors the item's
            // selected flag at bind time.
            holder.setTextRes(R.id.feedback_type_name, item.getLabelRes());
            CheckBox cb = (CheckBox) holder.findView(R.id.cb_select_feedback_type);
            cb.setChecked(item.isSelected());
        }
    }
}
