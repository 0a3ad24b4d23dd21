/*
 * A compound view that inflates one band's Wi-Fi controls and reports user actions on them to a
 * single WifiInfoChangeListener. Each constructor calls initViews, which looks up the children and
 * wires the enable switch, the hide switch and the password row to forward events to the listener.
 * The listener is called only when one is registered. setWifiInfo fills the controls from a
 * WifiInfo and stores that info and its band, so later callbacks can pass them back. setHideWiFi
 * and setSwitchWiFi update one control each and are also called from setWifiInfo.
 */
package com.huawei.netopen.homenetwork.ont.wifisetting.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.view.SwitchButton;
import com.huawei.netopen.homenetwork.ont.wifisetting.WifiType;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.WifiInfo;

import jo.zain.zfiberwifi.R;

public class WiFiInfoView extends LinearLayout {

    private final Context context;

    private LinearLayout infoLayout;

    private RelativeLayout bandwidthLayout;

    private RelativeLayout pwdSettingLayout;

    private TextView hideText;
    private TextView bandwidthValue;
    private TextView switchText;
    private TextView switchTitle;
    private View divider;

    private SwitchButton hideSwitch;
    private SwitchButton wifiSwitch;

    /**
     * Both stay null until setWifiInfo runs; every callback passes them as they are at the time of
     * the event.
     */
    private WifiInfo wifiInfo;
    private WifiType wifiType;
    private WifiInfoChangeListener listener;

    public WiFiInfoView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.context = context;
        initViews();
    }

    public WiFiInfoView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    public WiFiInfoView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    /**
     * Receivers get the stored WifiInfo, plus the switch that changed and its new state where one
     * applies. For the hide switch, the state passed is "advertised", the inverse of what the
     * switch shows.
     */
    public interface WifiInfoChangeListener {
        void onWifiSwitchChanged(WifiInfo wifiInfo, SwitchButton switchButton, boolean isChecked);

        void onPasswordSettingClicked(WifiInfo wifiInfo, WifiType wifiType);

        void onHideSwitchChanged(WifiInfo wifiInfo, SwitchButton switchButton, boolean isAdvertised);
    }

    /**
     * Only the two known bands get a label. Any other value, including null, fails both checks and
     * returns an empty string, which leaves the title blank.
     */
    private String getWifiTypeText(WifiType wifiType) {
        int textResId;
        if (wifiType == WifiType.TWO_fOUR_G) {
            textResId = R.string.wifi_24g_enable;
        } else if (wifiType != WifiType.FIVE_G) {
            return "";
        } else {
            textResId = R.string.wifi_5g_enable;
        }
        return this.context.getString(textResId);
    }

    private void initViews() {
        // Inflating with this as the root attaches the layout to this view, so findViewById and
        // rootView.findViewById reach the same children.
        View rootView = LayoutInflater.from(this.context).inflate(R.layout.item_wifi_info_new, this);
        this.switchTitle = (TextView) findViewById(R.id.tv_switch_title);
        this.divider = findViewById(R.id.view_line);
        this.wifiSwitch = (SwitchButton) rootView.findViewById(R.id.ssv_switch);
        this.switchText = (TextView) rootView.findViewById(R.id.tv_switch);
        this.infoLayout = (LinearLayout) rootView.findViewById(R.id.info_layout);
        this.wifiSwitch.setOnCheckedChangeListener((switchButton, isChecked) -> {
            if (this.listener != null) {
                this.listener.onWifiSwitchChanged(this.wifiInfo, switchButton, isChecked);
            }
        });
        this.pwdSettingLayout = (RelativeLayout) findViewById(R.id.rl_pwd_setting);
        // Reads the listener once into a local, so the same reference is checked and then called.
        this.pwdSettingLayout.setOnClickListener(view -> {
            WifiInfoChangeListener wifiInfoChangeListener = this.listener;
            if (wifiInfoChangeListener != null) {
                // In the trial version the click is swallowed and the listener is never told.
                if (HomeNetworkUtils.isTrialVersion(this.context)) {
                    return;
                }
                wifiInfoChangeListener.onPasswordSettingClicked(this.wifiInfo, this.wifiType);
            }
        });
        this.hideSwitch = (SwitchButton) findViewById(R.id.ssv_hide);
        this.hideText = (TextView) findViewById(R.id.tv_hide);
        // The switch shows "hidden", the listener receives the inverse (broadcast enabled)
        this.hideSwitch.setOnCheckedChangeListener((switchButton, isChecked) -> {
            if (this.listener != null) {
                this.listener.onHideSwitchChanged(this.wifiInfo, switchButton, !isChecked);
            }
        });
        this.bandwidthLayout = (RelativeLayout) findViewById(R.id.rl_bandwidth);
        this.bandwidthValue = (TextView) findViewById(R.id.tv_bandwidth_val);
    }

    /**
     * Switch and text always agree: hidden=true turns the switch on and shows str_yes, and
     * hidden=false turns it off and shows str_no.
     */
    public void setHideWiFi(boolean hidden) {
        this.hideSwitch.setChecked(hidden);
        this.hideText.setText(getResources().getString(hidden ? R.string.str_yes : R.string.str_no));
    }

    /**
     * Only one listener is kept; a new call replaces the old one, and passing null stops all
     * callbacks.
     */
    public void setOnWifiInfoChangeListener(WifiInfoChangeListener wifiInfoChangeListener) {
        this.listener = wifiInfoChangeListener;
    }

    /**
     * setWifiInfo calls this with wifiInfo.isEnable(), so a disabled network shows its switch off
     * and its details collapsed.
     */
    public void setSwitchWiFi(boolean enabled) {
        this.wifiSwitch.setChecked(enabled);
        // The details collapse while Wi-Fi is off.
        this.infoLayout.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    /**
     * hidePasswordRow hides the password row and showDivider shows the divider. wifiInfo must not be null. Until this
     * runs, listener callbacks receive a null wifiInfo and wifiType.
     */
    public void setWifiInfo(WifiInfo wifiInfo, WifiType wifiType, boolean bandSupported, boolean hidePasswordRow, boolean showDivider) {
        // The info and band are stored before the switches are updated below, so any callback
        // fired from here on sees the new values.
        this.wifiType = wifiType;
        this.wifiInfo = wifiInfo;
        this.switchTitle.setText(getWifiTypeText(wifiType));
        // Tagging both switches with the band lets code that holds only the SwitchButton from a
        // callback read the band with getTag().
        this.hideSwitch.setTag(wifiType);
        this.wifiSwitch.setTag(wifiType);
        // Advertisement is the opposite of hidden: an advertised SSID gives hidden=false, so the
        // switch is off and the text shows str_no.
        setHideWiFi(!wifiInfo.isSsidAdvertisementEnabled());
        setSwitchWiFi(wifiInfo.isEnable());
        this.pwdSettingLayout.setVisibility(hidePasswordRow ? View.GONE : View.VISIBLE);
        this.divider.setVisibility(showDivider ? View.VISIBLE : View.GONE);
    }
}
