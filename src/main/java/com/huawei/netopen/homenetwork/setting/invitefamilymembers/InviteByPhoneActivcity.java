/*
 * Invites one phone number, typed in or passed from the contact picker, to share the gateway.
 * onInitView calls initViews and then prefillFromIntent. prefillFromIntent takes the area id from
 * the "area_id" preference, or from a Contact passed under "contact" whose note holds the area
 * code and whose number holds the bare phone. Next runs validateAndInvite, which calls
 * inviteByPhone to send one share request through IUserService.shareGateway; failures are turned
 * into messages by getErrorMessage. Choosing an area opens an area list, and a result with request
 * code 49 updates areaId and the label.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import app.config2.AppPreferences;
import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ActivityNavigator;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.EditTextWithClear;
import com.huawei.netopen.homenetwork.main.entity.AreaEntity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AccountType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SendType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayAccount;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayAccountResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayResult;

import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 手机邀请家庭成员
 *
**/

public class InviteByPhoneActivcity extends UIActivity implements View.OnClickListener {

    public static final String TAG = InviteByPhoneActivcity.class.getName();

    /*
     * 返回按钮
     **/
    private ImageView backButton;

    /*
     * 手机号输入框
     **/
    private EditTextWithClear phoneInput;

    /*
     * 备注信息输入框
     **/
    private EditTextWithClear remarkInput;

    /*
     * 国家区号的图标
     **/
    private View countryCodeLayout;

    /*
     * 国家区号文本
     **/
    private TextView areaText;

    /*
     * 通知他加入的按钮
     **/
    private Button nextButton;

    /**
     * Area code in use. It starts from the "area_id" preference and is replaced by a passed
     * contact's note or by an area picked from the list. It is read by validation and when
     * building the account.
     */
    private String areaId;

    private TextView titleText;

    /**
     * Contact from the "contact" extra, or null when the screen opens without one.
     */
    private Contact contact;

    private void prefillFromIntent() {
        areaId = AppPreferences.getString("area_id");
        Intent intent = getIntent();
        if (intent != null) {
            contact = intent.getParcelableExtra("contact");
            if (contact != null) {
                titleText.setText(R.string.phone_invite);
                String areaNum = contact.getNote();
                String number = contact.getNumber();
                Logger2.debug(TAG, "mContact:areaId=" + areaNum + " number=" + number);
                areaId = areaNum;
                phoneInput.setText(number);
            } else {
                titleText.setText(R.string.phone_invite);
            }
        }
        // The area label is set only when an area id is known, with its name taken from
        // AreaUtils.getAreaName.
        if (!TextUtils.isEmpty(areaId)) {
            areaText.setText(areaId + " " + AreaUtils.getAreaName(areaId));
        }
    }

    /**
     * Binds the views and click listeners. This must run before prefillFromIntent, which
     * writes to titleText, phoneInput and areaText.
     */
    private void initViews() {
        backButton = ((ImageView) findViewById(R.id.iv_top_leftbutton));
        phoneInput = (EditTextWithClear) findViewById(R.id.phone_number);
        remarkInput = (EditTextWithClear) findViewById(R.id.remark);
        countryCodeLayout = findViewById(R.id.ll_country_code);
        areaText = (TextView) findViewById(R.id.invite_txtAreaNum);
        nextButton = (Button) findViewById(R.id.btn_next);
        titleText = (TextView) findViewById(R.id.tv_topwhite_centertitle);
        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        countryCodeLayout.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_family_by_phone;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();
        prefillFromIntent();
    }

    /*
     * 邀请输入的号码
     **/
    public void inviteByPhone(final String phoneNum, final String remark) { // NOSONAR

        showLoadingDialog();
        String gwSN = AppPreferences.getString("mac");
        List<ShareGatewayAccount> list = new ArrayList<ShareGatewayAccount>();
        ShareGatewayAccount addtionalInfo = new ShareGatewayAccount();
        // The remark is sent as the account's comment.
        addtionalInfo.setComment(remark);
        // The area code is prepended only when AreaUtils.isAreaCodeEnabled() is true. Otherwise
        // the number is sent as typed.
        if (AreaUtils.isAreaCodeEnabled()) {
            addtionalInfo.setAccount(AreaUtils.buildAccount(areaId, phoneNum));
        } else {
            addtionalInfo.setAccount(phoneNum);
        }
        list.add(addtionalInfo);

        ShareGatewayParam sgParam = new ShareGatewayParam();
        sgParam.setAccountType(AccountType.PHONE);
        sgParam.setSendType(SendType.PHONE);
        sgParam.setAccountInfoList(list);

        HwNetopenMobileSDK.getService(IUserService.class).shareGateway(gwSN, sgParam, new Callback<ShareGatewayResult>() {

            @Override
            public void handle(ShareGatewayResult rst) {
                dismissLoadingDialog();
                // A failed call shows a generic message. A successful call is still treated as a
                // failure when no account succeeded and at least one failed.
                if (!rst.isSuccess()) {
                    ToastUtils.showToast(InviteByPhoneActivcity.this, R.string.operate_falied);
                    return;
                }

                List<ShareGatewayAccountResult> successlist = rst.getSuccessList();
                List<ShareGatewayAccountResult> faillist = rst.getFailList();
                if (successlist.isEmpty() && !faillist.isEmpty()) {
                    String errorCode = faillist.get(0).getFailedReason();
                    Logger2.warn(TAG, "shareGateway,FailedReason：" + errorCode);
                    String errorAddtional = faillist.get(0).getAddtionalInfo();
                    Logger2.warn(TAG, "shareGateway,addtionalInfo：" + errorAddtional);
                    // Both the code and the additional info are treated as missing when empty or
                    // equal to the text "null". With no code, the additional info is shown if
                    // present; otherwise nothing is shown and the screen stays open.
                    if (TextUtils.isEmpty(errorCode) || TextUtils.equals(errorCode, "null")) {
                        if (TextUtils.isEmpty(errorAddtional) || TextUtils.equals(errorAddtional, "null")) {
                            return;
                        } else {
                            ToastUtils.showToast(InviteByPhoneActivcity.this, errorAddtional);
                            return;
                        }
                    } else {
                        // A message that differs from the code is shown directly. When it equals
                        // the code itself, the additional info is shown if present, otherwise the
                        // raw code.
                        String errorMessage = getErrorMessage(errorCode);
                        if (!TextUtils.equals(errorMessage, errorCode)) {
                            ToastUtils.showToast(InviteByPhoneActivcity.this, errorMessage);
                            return;
                        } else {
                            if (TextUtils.isEmpty(errorAddtional) || TextUtils.equals(errorAddtional, "null")) {
                                ToastUtils.showToast(InviteByPhoneActivcity.this, errorCode);
                                return;
                            } else {
                                ToastUtils.showToast(InviteByPhoneActivcity.this, errorAddtional);
                                return;
                            }
                        }
                    }
                }

                // If the typed number equals the stored "phone" preference, a joined message is
                // shown and the screen stays open. Otherwise success is shown and the screen
                // closes. The comparison uses the number as typed, not the account built with the
                // area code.
                String inviteNum = AppPreferences.getString("phone");
                if (!TextUtils.isEmpty(inviteNum) && inviteNum.equals(phoneNum)) {
                    ToastUtils.showToast(InviteByPhoneActivcity.this, R.string.welcome_family_joined);
                    return;
                } else {
                    ToastUtils.showToast(InviteByPhoneActivcity.this, R.string.invite_success);
                    finish();
                }

            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.warn(TAG, e.toString());
                // Every exception is shown through ErrorCodes, keyed by its error code.
                ToastUtils.showToast(InviteByPhoneActivcity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }

        });

    }

    /**
     * 映射错误码
     *
     * @param code
     * @return String
     */
    private String getErrorMessage(final String code) {
        // Known codes and two text reasons map to local strings. "Don't advice again." is compared
        // ignoring case and "across tenant" exactly. Anything else goes through
        // ErrorCodes.getErrorMessage with this context.
        String errorMessage = "";
        if ("165".equals(code)) {
            errorMessage = getResources().getString(R.string.error_165);
        } else if ("166".equals(code)) {
            errorMessage = getResources().getString(R.string.error_166);
        } else if ("101".equals(code)) {
            errorMessage = ErrorCodes.getErrorMessage(code);
        } else if ("Don't advice again.".equalsIgnoreCase(code)) {
            errorMessage = getString(R.string.welcome_family_joined);
        } else if ("006".equals(code)) {
            errorMessage = getString(R.string.error_006);
        } else if ("163".equals(code)) {
            errorMessage = getString(R.string.error_163);
        } else if ("across tenant".equals(code)) {
            errorMessage = getString(R.string.error_across_tenant);
        } else if ("276".equals(code)) {
            errorMessage = getString(R.string.error_276);
        } else {
            errorMessage = ErrorCodes.getErrorMessage(this, code);
        }
        return errorMessage;

    }

    /**
     * 输入合法验证
     *
     * @param phoneNum
     * @param remark
     */
    private void validateAndInvite(final String phoneNum, final String remark) {
        // Checks run in this order: empty input, then region-specific rules only where
        // isBahrainCode(areaId) is true, then a length of 2 to 11 characters for every
        // region.
        if (phoneNum.isEmpty()) {
            ToastUtils.showToast(this, R.string.phone_input_tip);
            return;
        }
        if (HomeNetworkUtils.isBahrainCode(areaId)) {
            if (!HomeNetworkUtils.isMobileNumber(phoneNum)) {
                ToastUtils.showToast(this, R.string.phone_check_invalid);
                return;
            }
        }
        // For example, "5" fails because its length is 1, "36123456" passes, and a 12-digit number
        // fails.
        boolean isPhoneFormatOK = phoneNum.length() > 1 && phoneNum.length() <= 11;
        if (!isPhoneFormatOK) {
            ToastUtils.showToast(this, R.string.phone_check_invalid);
            return;
        }
        inviteByPhone(phoneNum, remark);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_leftbutton:
                finish();
                break;
            case R.id.btn_next:
                // Both fields are read at tap time, so the current text is what gets validated and
                // sent.
                String phoneNum = phoneInput.getInputText();
                String remark = remarkInput.getInputText();
                validateAndInvite(phoneNum, remark);
                break;
            case R.id.ll_country_code:
                // 选择国家区号
                ActivityNavigator.navigateToAreaList(this, areaText.getText().toString());
                break;
            default:
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The chosen AreaEntity arrives under "selected_area_result". Both the label and areaId
        // are updated, so the next invite uses the new code.
        if (resultCode == RESULT_OK && requestCode == 49) {
            if (data != null) {
                AreaEntity area = data.getParcelableExtra("selected_area_result");
                if (area != null) {
                    areaText.setText(area.getAreaId() + " " + area.getAreaName());
                    areaId = area.getAreaId();
                }
            }
        }
    }
}
