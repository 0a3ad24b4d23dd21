/*
 * Lets the user build the list of time segments for a parental-control template. Each segment is
 * added or edited through PickTimeDialog, filled by fillSegment and shown by ControlTimeAdapter,
 * and a long press asks to delete it through SettingsTimeDeleteCallback. The segments list is
 * shared state that the dialog listeners, the adapter and the delete callback all change. With the
 * "is_edit" extra, the list goes back to the caller as a result. Otherwise it is written into the
 * template and ForbidWebActivity is started, and that screen's OK result is passed back before
 * this one finishes.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.ont.parentscontrol.adapter.ControlTimeAdapter;
import com.huawei.netopen.homenetwork.ont.parentscontrol.schedule.WeekRepeatUtil;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.PickTimeDialog;
import com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity.ControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.ControlSegment;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RepeatMode;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

public class SettingsTimeActivity extends UIActivity {
    /**
     * Intent extra key used both to read the starting segments in initViews and to return the
     * edited list in edit mode.
     */
    public static final String TIME_LIST_KEY = "time_list";

    private ListView segmentListView;

    private ImageView addTimeButton;

    private TextView nextButton;

    private List<ControlSegment> initialSegments;

    /**
     * Package-visible so SettingsTimeDeleteCallback can refresh the list after removing a row.
     */
    ControlTimeAdapter segmentAdapter;

    private boolean isEdit;

    private ControlTemplate template;

    /**
     * Working list behind the adapter, package-visible so SettingsTimeDeleteCallback can remove
     * entries by position.
     */
    List<ControlSegment> segments;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_time;
    }

    /**
     * <p>
     * Fill a segment with start time, end time, and (maybe) weeks for repeating.
     * </p>
     * <p>
     * If there is no week available, a segment will be treated as one-time segment so the weeks would be none, otherwise, weekly repeating.
     * </p>
     *
     * @param segment       a data class for one segment
     * @param startTime     start time
     * @param endTime       end time
     * @param weeks         selected days of week
     */
    private void fillSegment(ControlSegment segment, String startTime, String endTime, List<Integer> weeks) {
        segment.setStartTime(startTime);
        segment.setEndTime(endTime);
        // For example, weeks [1, 3] gives WEEKLY with DAY_OF_WEEK_1 and DAY_OF_WEEK_3, and the
        // empty list PickTimeDialog sends when once is checked gives NO_REPEAT with an empty day
        // set.
        segment.setRepeatMode(weeks.size() == 0 ? RepeatMode.NO_REPEAT : RepeatMode.WEEKLY);
        segment.setDayOfWeeks(WeekRepeatUtil.parseWeekList(weeks));
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // Order matters here. initViews binds the views and reads the extras, and
        // the steps after it use those fields.
        setSwipeBackEnable(false);

        initViews();

        bindListeners();

        this.segments = new ArrayList<>();

        // The extra's items go into this activity's own ArrayList, so adds and removes act on that
        // list; a missing or empty extra leaves it empty.
        if (initialSegments != null && !initialSegments.isEmpty()) {
            this.segments.addAll(initialSegments);
        }

        initSegmentList();
    }

    private void initSegmentList() {
        this.segmentAdapter = new ControlTimeAdapter(this, this.segments, true);
        segmentAdapter.setTimeClickListener((startTime, endTime, weeks, position) -> {
            PickTimeDialog dialog = PickTimeDialog.newInstance(startTime, endTime, weeks);
            dialog.setOnTimePickListener((pickedStart, pickedEnd, pickedWeeks) -> {
                // The row position captured at click time is used when the pick arrives, and that
                // segment is changed in place rather than replaced.
                final ControlSegment selectedSegment = segments.get(position);
                fillSegment(selectedSegment, pickedStart, pickedEnd, pickedWeeks);
                segmentAdapter.notifyDataSetChanged();
            });
            dialog.show(getSupportFragmentManager(), "show");
        });
        segmentListView.setAdapter(segmentAdapter);
        // Returning true consumes the long press, so a normal item click does not also fire.
        final ListView.OnItemLongClickListener onLongClick = (parent, view, position, id) -> {
            DialogUtils.showDialogByResIds(SettingsTimeActivity.this, R.string.notice, R.string.delete_time,
                    new SettingsTimeDeleteCallback(SettingsTimeActivity.this, position));
            return true;
        };
        this.segmentListView.setOnItemLongClickListener(onLongClick);
    }

    private void bindListeners() {
        // set add time
        addTimeButton.setOnClickListener(view -> {
            // A new period opens at 07:00 to 23:00 with no days, so the dialog starts with once
            // checked.
            PickTimeDialog newDialog = PickTimeDialog.newInstance("07:00", "23:00", new ArrayList<>());
            newDialog.setOnTimePickListener((startTime, endTime, selectedWeeks) -> {
                ControlSegment segment = new ControlSegment();
                fillSegment(segment, startTime, endTime, selectedWeeks);
                segments.add(segment);
                segmentAdapter.notifyDataSetChanged();
            });
            newDialog.show(getSupportFragmentManager(), "show");
        });

        // go to next page
        nextButton.setOnClickListener(view -> {
            // At least one segment is required before either saving or moving on.
            if (segments == null || segments.isEmpty()) {
                ToastUtils.showToast(SettingsTimeActivity.this, getString(R.string.parent_control_set_internet_access_period));
                return;
            }

            if (isEdit) {
                // 回传时间段列表
                Intent intent = new Intent();
                // Returned under TIME_LIST_KEY, the same key initViews reads, as a new ArrayList
                // separate from the working list.
                intent.putExtra(TIME_LIST_KEY, new ArrayList<>(segments));
                setResult(RESULT_OK, intent);
                finish();
            } else {
                // Template mode: the segments become the template's control list, and the template
                // is enabled before it is passed to ForbidWebActivity.
                template.getTemplate().setControlList(segments);
                Intent intent = new Intent(SettingsTimeActivity.this, ForbidWebActivity.class);
                template.getTemplate().setEnable(true);
                intent.putExtra("template", template);
                startActivityForResult(intent, DevicesControlActitivty.REQUEST_CODE);
            }
        });
    }

    private void initViews() {
        segmentListView = findViewById(R.id.devices_list);
        (findViewById(R.id.rl_back)).setOnClickListener(v -> finish());
        addTimeButton = findViewById(R.id.add_time);
        nextButton = findViewById(R.id.tv_next);
        // Null when the extra is absent; onInitView checks for that before copying.
        initialSegments = getIntent().getParcelableArrayListExtra(TIME_LIST_KEY);
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        template = getIntent().getParcelableExtra("template");
        // The label follows the same isEdit flag that picks the branch in the next button's
        // listener.
        nextButton.setText(getString(isEdit ? R.string.save : R.string.next));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When ForbidWebActivity returns OK, this screen also reports OK and closes, so the flow
        // unwinds to the screen that started it.
        if (resultCode == RESULT_OK && requestCode == DevicesControlActitivty.REQUEST_CODE) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
