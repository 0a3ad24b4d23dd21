/*
 * Lets the user switch the gateway's 2.4G and 5G radios through OntStatusPresenter. Both rows
 * start hidden, and showWlanSwitches reveals each row whose band the gateway reports and sets its
 * switch. A user toggle shows the loading dialog and asks the presenter to change that band;
 * showWifiSwitch then puts the reported state back on the matching switch. The applyingState flag
 * separates these programmatic updates from user toggles. Of the OntView callbacks, only the two
 * switch methods do anything here.
 */
package com.huawei.netopen.homenetwork.ontmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.entity.DayAndWeekFlow;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.ontmanage.contract.OntManageContract;
import com.huawei.netopen.homenetwork.ontmanage.model.Ont;
import com.huawei.netopen.homenetwork.ontmanage.presenter.OntStatusPresenter;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.GatewayTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDeviceTraffic;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.RadioType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WlanHardwareSwitchInfo;

import java.util.List;
import java.util.Map;

import jo.zain.zfiberwifi.R;

/**
 * Turns the gateway's 2.4G and 5G radios on and off, opened from the gateway page. A band row is
 * shown only when the gateway reports a switch for that band.
 */
public class FrequencySwitchActivity extends UIActivity implements OntManageContract.OntView {
    private OntManageContract.OntPresenter ontPresenter;

    private View switch24gLayout;

    private View switch5gLayout;

    private SwitchButton switch24g;

    private SwitchButton switch5g;

    /**
     * True while a state reported by the gateway is put on the switches, so that doing so is not
     * taken for a user's change.
     */
    private boolean applyingState;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_frequency_switch;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ImageView backImage = (ImageView) findViewById(R.id.iv_back);
        backImage.setOnClickListener(view -> finish());
        switch24gLayout = findViewById(R.id.rl_switch_24g);
        switch5gLayout = findViewById(R.id.rl_switch_5g);
        switch24g = (SwitchButton) findViewById(R.id.sb_switch_24g);
        switch5g = (SwitchButton) findViewById(R.id.sb_switch_5g);
        // Hidden until the gateway's switch list arrives, so a band the gateway does not report
        // never shows a row.
        switch24gLayout.setVisibility(View.GONE);
        switch5gLayout.setVisibility(View.GONE);
        // Each switch is bound to its band here, so the listener carries the radio type and does
        // not have to look it up.
        switch24g.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(RadioType.G2P4, isChecked));
        switch5g.setOnCheckedChangeListener((buttonView, isChecked) -> onSwitchChanged(RadioType.G5, isChecked));

        ontPresenter = new OntStatusPresenter();
        ontPresenter.init(this, this);
        showLoadingDialog();
        // OntStatusPresenter answers loadWlanSwitches with showWlanSwitches.
        ontPresenter.loadWlanSwitches();
    }

    private void onSwitchChanged(RadioType radioType, boolean isChecked) {
        // Skips the request when the change comes from applyState, which would otherwise send the
        // gateway's own state back to it.
        if (applyingState) {
            return;
        }
        showLoadingDialog();
        // The band is sent by its RadioType value, which is the same id that showWifiSwitch later
        // compares against.
        ontPresenter.setWifiSwitch(radioType.getValue(), isChecked);
    }

    private void applyState(SwitchButton switchButton, boolean enabled) {
        // The flag is set only around setChecked and reset right after, so a later user toggle is
        // handled normally.
        applyingState = true;
        switchButton.setChecked(enabled);
        applyingState = false;
    }

    @Override
    public void showWlanSwitches(List<WlanHardwareSwitchInfo> switches) {
        dismissLoadingDialog();
        // With no list, both rows stay hidden.
        if (switches == null) {
            return;
        }
        // Entries of other radio types are ignored, and if a band appears twice, the last entry
        // sets the switch.
        for (WlanHardwareSwitchInfo switchInfo : switches) {
            if (switchInfo.getRadioType() == RadioType.G2P4) {
                switch24gLayout.setVisibility(View.VISIBLE);
                applyState(switch24g, switchInfo.isEnable());
            } else if (switchInfo.getRadioType() == RadioType.G5) {
                switch5gLayout.setVisibility(View.VISIBLE);
                applyState(switch5g, switchInfo.isEnable());
            }
        }
    }

    @Override
    public void showWifiSwitch(String id, boolean enabled) {
        dismissLoadingDialog();
        // An id that matches neither band only dismisses the dialog.
        if (RadioType.G2P4.getValue().equals(id)) {
            applyState(switch24g, enabled);
        } else if (RadioType.G5.getValue().equals(id)) {
            applyState(switch5g, enabled);
        }
    }

    /**
     * Left empty because this screen uses only the switch callbacks of OntView.
     */
    @Override
    public void showOnt(Ont ont) {
    }

    @Override
    public void showLedSwitch(boolean enabled) {
    }

    @Override
    public void showLanDevices(List<LanDevice> devices) {
    }

    @Override
    public void showDeviceTraffics(Map<String, LanDeviceTraffic> stats) {
    }

    @Override
    public void showGatewayTraffic(GatewayTraffic gatewayTraffic) {
    }

    @Override
    public void showDayWeekFlow(DayAndWeekFlow flows) {
    }
}
