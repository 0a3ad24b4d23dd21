/*
 * Bottom-sheet dialog for entering one speed value and choosing Mbps or Kbps. Callers set the
 * subtitle, starting limit and listeners through the chained setters, then call build(), which
 * copies those values into the views, and then show(). Setters called after build() no longer
 * change the views. On confirm, the trimmed text and the unit reach the confirm listener as tags
 * on the clicked view, and that listener decides whether to dismiss.
 */
package com.huawei.netopen.homenetwork.ont.devicedetail;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;

import jo.zain.zfiberwifi.R;

/**
 * 限速提示信息弹窗
 *
 */
class SpeedLimitDialog {

    private final Context context;

    private ImageView deleteView;

    private TextView subTitleView;

    private EditText limitEditText;

    private String subTitle;

    private int limit;

    private TextView confirmView;

    private TextView cancelView;

    private Dialog dialog;

    private View.OnClickListener confirmListener;

    private View.OnClickListener cancelListener;

    private RadioGroup unitGroup;

    /**
     * Kept in step with unitGroup by onUnitChecked and read when confirm is tapped.
     */
    private String unit;

    public SpeedLimitDialog(Context context) {
        this.context = context;
    }

    /**
     * Any other id leaves unit as it was.
     */
    private void onUnitChecked(int checkedId) {
        switch (checkedId) {
            case R.id.rb_unit_mbps:
                this.unit = "Mbps";
                break;
            case R.id.rb_unit_kbps:
                this.unit = "Kbps";
                break;
            default:
                return;
        }
    }

    public SpeedLimitDialog build() {
        View rootView = LayoutInflater.from(context).inflate(R.layout.popup_limit_speed, null);
        dialog = new Dialog(context, R.style.ActionSheetDialogStyle);

        //初始化控件
        subTitleView = rootView.findViewById(R.id.tv_sub_title);
        limitEditText = rootView.findViewById(R.id.et_limit_value);
        deleteView = rootView.findViewById(R.id.iv_delete);
        confirmView = rootView.findViewById(R.id.tv_limit_speed_confim);
        cancelView = rootView.findViewById(R.id.tv_limit_speed_cancle);

        unitGroup = rootView.findViewById(R.id.rg_unit);
        // Attached before the initial check below, so that check already sets unit; otherwise unit
        // would stay null until the user changed it.
        unitGroup.setOnCheckedChangeListener((group, checkedId) -> onUnitChecked(checkedId));

        RadioButton mbpsButton = rootView.findViewById(R.id.rb_unit_mbps);
        RadioButton kbpsButton = rootView.findViewById(R.id.rb_unit_kbps);

        // 填充控件数据
        if (!TextUtils.isEmpty(subTitle)) {
            subTitleView.setText(subTitle);
        }
        // A limit of 0 leaves the field empty but checks Mbps, because 0 % 1024 is 0. A multiple
        // of 1024 is shown divided by 1024 with Mbps checked, so 3072 shows 3; 1500 shows 1500
        // with Kbps checked.
        if (limit != 0) {
            StringBuilder strLimit = new StringBuilder();
            int showLimit = limit % 1024 == 0 ? limit / 1024 : limit;
            strLimit.append(showLimit);
            limitEditText.setText(strLimit);
        }
        if (limit % 1024 == 0) {
            mbpsButton.setChecked(true);
        } else {
            kbpsButton.setChecked(true);
        }

        limitEditText.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // The clear button is visible only while the field has text.
                deleteView.setVisibility(TextUtils.isEmpty(editable) ? View.GONE : View.VISIBLE);
            }
        });

        deleteView.setOnClickListener(v -> {
            if (limitEditText != null) {
                limitEditText.setText("");
            }
            if (deleteView != null) {
                deleteView.setVisibility(View.GONE);
            }
        });

        // 监听事件
        cancelView.setOnClickListener(v -> {
            // Cancel dismisses before calling the listener; closing by back or by touching outside
            // skips cancelListener.
            if (dialog != null) {
                dialog.dismiss();
            }
            if (null != cancelListener) {
                cancelListener.onClick(v);
            }
            // 隐藏软键盘
            HomeNetworkUtils.hideSoftInput(limitEditText);
        });

        confirmView.setOnClickListener(v -> {
            // Confirm does not dismiss the dialog itself; the confirm listener must call
            // dismiss().
            v.setTag(null == limitEditText ? "" : limitEditText.getText().toString().trim());
            v.setTag(R.id.limit_speed_unit, this.unit);
            if (null != confirmListener) {
                confirmListener.onClick(v);
            }
            // 隐藏软键盘
            HomeNetworkUtils.hideSoftInput(limitEditText);
        });

        // 定义Dialog布局和参数
        dialog.setContentView(rootView);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();

        // Full screen width, anchored to the bottom edge.
        lp.width = context.getResources().getDisplayMetrics().widthPixels;
        dialogWindow.setAttributes(lp);
        return this;
    }

    public SpeedLimitDialog setLimit(int limit) {
        this.limit = limit;
        return this;
    }

    public SpeedLimitDialog setCancelListener(View.OnClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public SpeedLimitDialog setSubTitle(String subTitle) {
        this.subTitle = subTitle;
        return this;
    }

    public SpeedLimitDialog setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    /**
     * Does nothing before build() has created the dialog.
     */
    public void dismiss() {
        if (null != dialog) {
            dialog.dismiss();
        }
    }

    public void show() {
        // Skips the call before build() and while the dialog is already showing.
        if (null != dialog && !dialog.isShowing()) {
            dialog.show();
        }
    }
}
