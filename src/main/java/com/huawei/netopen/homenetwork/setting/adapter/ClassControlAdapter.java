/*
 * Shows the classes of one device (game, video, social and others) as a three-column grid of
 * cells, each with an icon, a name, an allowed/prohibited status text and a switch, and sends
 * switch changes through the SDK controller service. getView works out each switch's state from
 * the policy given to setFilterPolicy, so that setter must run before the grid is drawn. A switch
 * change goes through ClassSwitchListener to updateClassState, which sends a config for that one
 * class. On success the status text and the shared classList entry are updated; on failure or
 * exception the switch is set back and a toast is shown. Tapping a cell only reports its position
 * to the OnClassClickListener.
 */
package com.huawei.netopen.homenetwork.setting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.BaseInternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.ClassCfg;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.DefaultParam;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.InternetControlConfig;
import com.huawei.netopen.mobile.sdk.service.auto.pojo.SetInternetControlConfigResult;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * adapter for class control
 */
public class ClassControlAdapter extends BaseAdapter {
    /**
     * Tag for the error log written when the control request throws.
     */
    private static final String TAG = "ControlClassAdapter";

    /**
     * String form of the enabled flag that ClassCfg carries; in getView only the exact value
     * "false" counts as disabled.
     */
    private static final String VALUE_TRUE = "true";

    private static final String VALUE_FALSE = "false";

    /**
     * Policy names compared with filterPolicy in getView; any other value leaves every switch on.
     */
    private static final String POLICY_DEFAULT = "Default";

    private static final String POLICY_BLOCK_ALL = "BlockAll";

    private final LayoutInflater inflater;

    private final Context context;

    private final UIActivity activity;

    /**
     * The caller's list, held by reference; a successful update writes the new enabled flag back
     * into its entries, so the caller sees the change.
     */
    private final List<ClassCfg> classList;

    /**
     * Device MAC put into each config that updateClassState sends.
     */
    private final String mac;

    private OnClassClickListener listener;

    private final IControllerService controllerService =
            HwNetopenMobileSDK.getService(IControllerService.class);

    /**
     * Must be non-null before getView runs, because getView calls equals on it.
     */
    private String filterPolicy;

    /**
     * constructor .
     *
     * @param context   Context
     * @param activity  UIActivity
     * @param classList List<ClassCfg>
     * @param mac       mac
     */
    public ClassControlAdapter(Context context, UIActivity activity,
                               List<ClassCfg> classList, String mac) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.activity = activity;
        this.classList = classList;
        this.mac = mac;
    }

    /**
     * setup listener
     *
     * @param listener OnClassClickListener
     */
    public void setOnClassClickListener(OnClassClickListener listener) {
        this.listener = listener;
    }

    public void setFilterPolicy(String filterPolicy) {
        this.filterPolicy = filterPolicy;
    }

    @Override
    public int getCount() {
        // A null list gives an empty grid.
        return classList == null ? 0 : classList.size();
    }

    @Override
    public ClassCfg getItem(int position) {
        return classList == null ? null : classList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ClassViewHolder viewHolder;
        View view = convertView;
        // Views are looked up once per inflated cell and kept in the holder; recycled cells reuse
        // that holder through the tag.
        if (view == null) {
            view = inflater.inflate(R.layout.class_control_single, parent, false);
            viewHolder = new ClassViewHolder();
            viewHolder.verticalLine = view.findViewById(R.id.v_line_v);
            viewHolder.divider = view.findViewById(R.id.v_line_h);
            viewHolder.classNameText = (TextView) view.findViewById(R.id.tv_class_name);
            viewHolder.statusText = (TextView) view.findViewById(R.id.tv_class_status);
            viewHolder.switchButton = (SwitchButton) view.findViewById(R.id.sv_class_control);
            viewHolder.iconView = (ImageView) view.findViewById(R.id.iv_class_icon);
            viewHolder.rowLayout = (RelativeLayout) view.findViewById(R.id.rl_class);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ClassViewHolder) view.getTag();
        }
        // Positions 2, 5, 8 and so on end a row, so their vertical line is hidden. Every other
        // position shows this line.
        viewHolder.verticalLine.setVisibility(View.VISIBLE);
        if (position % 3 == 2) {
            viewHolder.verticalLine.setVisibility(View.GONE);
        }
        // The horizontal divider is hidden on the last row: with 6 items, 6 % 3 == 0, so positions
        // 3 to 5 hide it; with 7 items the full rows end at (7 / 3) * 3 = 6, so only position 6
        // hides it.
        viewHolder.divider.setVisibility(View.VISIBLE);
        if (classList.size() % 3 == 0) {
            if (position >= classList.size() - 3) {
                viewHolder.divider.setVisibility(View.GONE);
            }
        } else {
            if (position >= (classList.size() / 3) * 3) {
                viewHolder.divider.setVisibility(View.GONE);
            }
        }

        ClassCfg classCfg = classList.get(position);
        setClassIcon(classCfg.getClassName(), viewHolder.classNameText, viewHolder.iconView);
        // Under Default each class follows its own flag, so a missing or non-"false" value shows
        // as allowed; BlockAll turns every switch off; any other policy leaves every switch on.
        boolean checked = true;
        if (filterPolicy.equals(POLICY_DEFAULT)) {
            checked = !VALUE_FALSE.equals(classCfg.getEnabled());
        } else if (filterPolicy.equals(POLICY_BLOCK_ALL)) {
            checked = false;
        }
        viewHolder.switchButton.setChecked(checked);
        updateStatusText(viewHolder.statusText, checked);
        // A new listener is attached on each bind, so a recycled switch reports the position and
        // status text of the cell it now shows.
        viewHolder.switchButton.setOnCheckedChangeListener(new ClassSwitchListener(position,
                viewHolder.statusText));
        // The position is captured per bind for the same reason, so a recycled cell reports its
        // current index.
        viewHolder.rowLayout.setOnClickListener(v -> {
            if (listener != null) {
                listener.onClassClick(position);
            }
        });

        return view;
    }

    /**
     * Sends only the toggled class under the Default policy and shows the loading dialog until a
     * callback runs. The classList entry changes only after the result reports success, so the
     * stored flags match what the service accepted.
     */
    private void updateClassState(int position, boolean checked,
                                  TextView tvStatus, SwitchButton switchButton) {
        activity.showLoadingDialog();
        String state = checked ? VALUE_TRUE : VALUE_FALSE;
        InternetControlConfig config = new InternetControlConfig();
        config.setPolicy(BaseInternetControlConfig.InternetControlPolicy.Default);
        ClassCfg classCfg = new ClassCfg();
        classCfg.setClassName(classList.get(position).getClassName());
        classCfg.setEnabled(state);
        List<ClassCfg> classCfgList = new ArrayList<>();
        classCfgList.add(classCfg);
        DefaultParam defaultParam = new DefaultParam();
        defaultParam.setClassCfg(classCfgList);
        config.setDefaultParam(defaultParam);
        // The config carries the MAC from the adapter field, but the request below is addressed by
        // the MAC stored under "last_cloud_mac" in AppPreferences; from this point the local
        // variable hides the field.
        config.setMac(mac);
        String mac = AppPreferences.getString("last_cloud_mac");
        controllerService.setInternetControlConfig(mac, config,
                new Callback<SetInternetControlConfigResult>() {
            @Override
            public void handle(SetInternetControlConfigResult internetControlConfigResult) {
                // The dialog is dismissed on both the result path and the exception path, so it
                // does not stay open.
                activity.dismissLoadingDialog();
                if (internetControlConfigResult.isSuccess()) {
                    updateStatusText(tvStatus, checked);
                    String state = checked ? VALUE_TRUE : VALUE_FALSE;
                    classList.get(position).setEnabled(state);
                } else {
                    // The switch already shows the new state, so failure sets it to !checked, its
                    // old state; the status text was not changed yet, so it needs no revert.
                    revertSwitch(checked, switchButton);
                    ToastUtils.showToast(context, R.string.setting_fail);
                }
            }

            @Override
            public void exception(ActionException actionException) {
                activity.dismissLoadingDialog();
                revertSwitch(checked, switchButton);
                Logger2.error(TAG, "setControlConfigClass，ActionException=" + actionException.toString());
                // The SDK error code is mapped to a readable message for the toast.
                ToastUtils.showToast(context, ErrorCodes.getErrorMessage(
                        actionException.getErrorCode()));
            }
        });
    }

    /**
     * Allowed is shown in the normal font colour and prohibited in grey, matching the switch state
     * that is passed in.
     */
    private void updateStatusText(TextView tvStatus, boolean checked) {
        if (checked) {
            tvStatus.setText(context.getString(R.string.app_class_state_allowed));
            tvStatus.setTextColor(context.getResources().getColor(R.color.font_color));
        } else {
            tvStatus.setText(context.getString(R.string.app_class_state_prohibited));
            tvStatus.setTextColor(context.getResources().getColor(R.color.slide_tv_color_gray));
        }
    }

    /**
     * Maps a known class name to a localized label and icon in two steps, first from name to index
     * and then from index to resources; an unknown name shows the raw name and sets no icon.
     */
    private void setClassIcon(String className, TextView classNameText, ImageView iconView) {
        int position;
        switch (className) {
            case "game":
                position = 0;
                break;
            case "video":
                position = 1;
                break;
            case "social":
                position = 2;
                break;
            case "payment":
                position = 3;
                break;
            case "office":
                position = 4;
                break;
            case "education":
                position = 5;
                break;
            default:
                position = -1;
                break;
        }
        switch (position) {
            case 0:
                classNameText.setText(context.getString(R.string.control_game));
                iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_ctr_game));
                break;
            case 1:
                classNameText.setText(context.getString(R.string.control_video));
                iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_ctr_video));
                break;
            case 2:
                classNameText.setText(context.getString(R.string.control_socializing));
                iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_ctr_social));
                break;
            case 3:
                classNameText.setText(context.getString(R.string.control_pay));
                iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_ctr_payment));
                break;
            case 4:
                classNameText.setText(context.getString(R.string.control_office));
                iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_ctr_office));
                break;
            case 5:
                classNameText.setText(context.getString(R.string.control_education));
                iconView.setImageDrawable(context.getResources()
                        .getDrawable(R.drawable.icon_ctr_edu));
                break;
            default:
                classNameText.setText(className);
                break;
        }
    }

    /**
     * Sets the switch to the opposite of the state that was requested.
     */
    private void revertSwitch(boolean checked, SwitchButton switchButton) {
        switchButton.setChecked(!checked);
    }

    /**
     * listener for clicks on a class item
     */
    public interface OnClassClickListener {
        /**
         * callback function
         *
         * @param position index
         */
        void onClassClick(int position);
    }

    private static class ClassViewHolder {
        TextView classNameText;

        TextView statusText;

        SwitchButton switchButton;

        ImageView iconView;

        View verticalLine;

        View divider;

        RelativeLayout rowLayout;
    }

    /**
     * Ties a switch to the position and status text of its cell, so a change knows which class to
     * send and which label to update.
     */
    class ClassSwitchListener implements SwitchButton.OnCheckedChangeListener {
        private final int position;

        private final TextView tvStatus;

        ClassSwitchListener(int pos, TextView textView) {
            position = pos;
            tvStatus = textView;
        }

        @Override
        public void onCheckedChanged(SwitchButton view, boolean isChecked) {
            updateClassState(position, isChecked, tvStatus, view);
        }
    }
}
