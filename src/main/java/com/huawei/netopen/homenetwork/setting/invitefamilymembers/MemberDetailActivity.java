/*
 * Shows one family member's account, nickname, remark, phone and, when supported, email, all taken
 * from Intent extras, and offers the actions the signed-in user's role allows. Those actions are
 * dissolving the family, removing a member, transferring ownership, quitting, renaming, setting a
 * remark and opening the password screen. Two flags decide which controls and actions appear:
 * HomeNetworkUtils.isSuperUser() and isCurrentAccount, which is true when the member shown is the
 * signed-in user. Every server request goes through the SDK's IUserService: a loading dialog is
 * shown before the call and dismissed in both the result and the exception callback. Most write
 * paths first let isTrialVersion veto the request. onResume re-checks login state through a static
 * callback that refreshes the stored manager flag and the cached LoginBean's family id.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.common.enums.user.UserManagerType;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.homenetwork.common.utils.AreaUtils;
import com.huawei.netopen.homenetwork.common.utils.SessionManager;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.StringValidator;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;
import com.huawei.netopen.homenetwork.login.LoginActivity;
import com.huawei.netopen.homenetwork.main.MainActivity;
import com.huawei.netopen.homenetwork.setting.family.DissolveFamilyActivity;
import com.huawei.netopen.homenetwork.setting.family.NewFamilyMembersActivity;
import com.huawei.netopen.homenetwork.setting.view.ActionSheetBuilder;
import com.huawei.netopen.homenetwork.versiontwo.ModifyMemberPasswordActivity;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.IsLoginedResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.QuitShareGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetUserCommentParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetUserCommentResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetUserNicknameResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UnshareGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UnshareGatewayResult;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * The activity is the click listener for all of its own views, and onClick dispatches by view id.
 */
public class MemberDetailActivity extends UIActivity implements View.OnClickListener {

    /**
     * unshare member
     */
    private static final int ACTION_REMOVE_MEMBER = 0x01;

    /**
     * These ACTION_ values are the ids given to each ActionSheetItem and come back as `which` in
     * the item listener. They only need to be distinct; the order of items in the sheet follows
     * the order they are added to the list.
     */
    private static final int ACTION_DISSOLVE_FAMILY = 0x00;

    private static final int ACTION_TRANSFER_OWNERSHIP = 0x02;

    private static final int ACTION_RESERVED = 0x04;

    private static final int ACTION_QUIT_FAMILY = 0x03;

    /**
     * Index of the email entry in the items array built in showTransferChoiceDialog, where phone
     * is 0 and email is 1. Reordering that array requires changing this value.
     */
    private static final int CHOICE_EMAIL = 1;

    private static final String TAG = MemberDetailActivity.class.getName();
    
    /**
     * Static, so it holds no activity reference and is shared by every instance that calls
     * isLogined in onResume. On success it finds the gateway whose device id matches the stored
     * "last_cloud_mac", or the first gateway with any device id when no mac is stored. It then
     * records whether the logged-in account is that gateway's manager.
     */
    private static Callback<IsLoginedResult> loginCheckCallback = new Callback<IsLoginedResult>() {

        @Override
        public void handle(IsLoginedResult result) {
            if (result.isSuccess()) {
                LoginInfo loginInfo = result.getLoginInfo();
                List<GatewayInfo> gatewayInfoList = loginInfo.getGatewayInfoList();
                String mac = AppPreferences.getString("last_cloud_mac");
                String accountName = loginInfo.getUserAccount();
                // Example: with no stored mac and gateways whose device ids are "" and "A", the
                // first is skipped for its empty id and "A" decides the flag. The break stops at
                // the first match, so later gateways are ignored. If no gateway matches, the
                // previous flag value stays.
                for (GatewayInfo gatewayInfo : gatewayInfoList) {
                    if (!StringUtils.isEmpty(gatewayInfo.getDeviceId())) {
                        if (StringUtils.isEmpty(mac) || mac.equals(gatewayInfo.getDeviceId())) {
                            String managerId = gatewayInfo.getManagerAccount();
                            Logger2.debug(TAG, "IS_USER_MANAGER=" + accountName.equals(managerId));
                            // The empty check stops an empty account from counting as manager when
                            // managerId is also empty, since "".equals("") would be true.
                            boolean isUserManager = !StringUtils.isEmpty(accountName) && accountName.equals(managerId);
                            // The flag is stored under "isUserManger" as either the IS_SUPER or
                            // the IS_COMMON value.
                            AppPreferences.setString("isUserManger", isUserManager ? UserManagerType.IS_SUPER.getValue() : UserManagerType.IS_COMMON.getValue());
                            break;
                        }
                    }
                }
            }
            // Runs whether or not the login check succeeded, copying the stored "familyID" into
            // the cached LoginBean and putting the bean back into the cache.
            LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
            loginBean.setFamilyId(AppPreferences.getString("familyID"));
            MobileSDKInitalCache.getInstance().setLoginBean(loginBean);
        }

        @Override
        public void exception(ActionException e) {
            Logger2.error(TAG, "login exception, please check the network......" + e.getErrorCode());
        }

    };
    
    /**
     * Replaced with an empty MemberInfo in onInitView when the extra is missing. setRemark updates
     * its comment after a successful request, so the password screen later receives the new
     * remark.
     */
    private MemberInfo memberInfo;

    /**
     * May be null. Both transfer checks treat null as an admin with no phone and no email and stop
     * with an info dialog.
     */
    private MemberInfo adminAccountInfo;

    private TextView remarkView;
    
    private TextView nicknameView;
    
    private TextView emailView;

    private View lineView;

    private boolean isCurrentAccount;
    
    private boolean emailSupported;
    
    private LinearLayout modifyPasswordLayout;
    
    private LinearLayout emailLayout;
    
    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_detail;
    }

    @Override
    protected void applyStatusBarStyle(int type, boolean isStatusBarInvert, boolean isNoteBarInvert) {
        // Ignores the passed type and status-bar inversion, always applying theme_color with no
        // inversion, but keeps the caller's isNoteBarInvert.
        super.applyStatusBarStyle(R.color.theme_color, false, isNoteBarInvert);
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        // emailSupported holds whatever isEmailSupported reports. It decides whether the email row is shown and
        // whether transfer may go by email as well as phone.
        emailSupported = BaseApplication.getInstance().isEmailSupported();
        // The extras are read under "membersInfo", "AdminAccountInfo" and "isCurAccount". A
        // missing boolean means the shown member is not the current account.
        Intent intent = getIntent();
        memberInfo = intent.getParcelableExtra("membersInfo");
        adminAccountInfo = intent.getParcelableExtra("AdminAccountInfo");
        isCurrentAccount = intent.getBooleanExtra("isCurAccount", false);

        ImageView leftImgView = findViewById(R.id.topdefault_leftbutton);
        ImageView rightImgView = findViewById(R.id.topdefault_rightbutton);
        remarkView = findViewById(R.id.set_familyinfo_remarkname);
        ImageView ivModifyName = findViewById(R.id.iv_modify_name);
        modifyPasswordLayout = findViewById(R.id.ll_modify_password);
        emailLayout = findViewById(R.id.ll_email);

        // The "more" button appears for super users or on the user's own page. The check that
        // follows hides it in trial mode regardless.
        if (HomeNetworkUtils.isSuperUser() || isCurrentAccount) {
            rightImgView.setVisibility(View.VISIBLE);
        } else {
            rightImgView.setVisibility(View.GONE);
        }
        if(AppPreferences.getBoolean("isFromTrial")){
        	rightImgView.setVisibility(View.GONE);
        }

        LinearLayout remarkLayout = findViewById(R.id.layout_remark);
        // The password row appears only when a super user views another member. For example, a
        // super user on their own page or a common user on any page sees no password row.
        if (!HomeNetworkUtils.isSuperUser() || isCurrentAccount) {
            modifyPasswordLayout.setVisibility(View.GONE);
        } else {
            modifyPasswordLayout.setVisibility(View.VISIBLE);
        }

        // On their own page a user can edit their nickname but sees no remark row. On another
        // member's page the remark row is editable and the nickname is not.
        if (isCurrentAccount) {
            ivModifyName.setVisibility(View.VISIBLE);
            remarkLayout.setVisibility(View.GONE);
        } else {
            ivModifyName.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.VISIBLE);
        }

        TextView accountView = findViewById(R.id.set_familyinfo_account);
        TextView phoneView = findViewById(R.id.set_familyinfo_phoneNum);
        emailView = findViewById(R.id.set_familyinfo_email);
        lineView = findViewById(R.id.view_line);
        nicknameView = findViewById(R.id.user_name);

        rightImgView.setImageResource(R.drawable.more);
        leftImgView.setOnClickListener(this);
        ivModifyName.setOnClickListener(this);
        rightImgView.setOnClickListener(this);
        remarkLayout.setOnClickListener(this);
        modifyPasswordLayout.setOnClickListener(this);

        // Guards the getters below against a missing extra; the page then shows empty fields.
        if (null == memberInfo) {
            memberInfo = new MemberInfo();
        }
        accountView.setText(memberInfo.getUserAccount());
        remarkView.setText(memberInfo.getComment());
        // The phone text is aligned to the start in an Arabic locale and to the end otherwise.
        phoneView.setGravity(LocaleUtils.isArabic() ? Gravity.START | Gravity.CENTER_VERTICAL
                : Gravity.END | Gravity.CENTER_VERTICAL);
        phoneView.setText(AreaUtils.formatPhoneNumber(memberInfo.getPhone()));

        // The email row and its separator line are shown or hidden together.
        if (emailSupported) {
            emailView.setText(memberInfo.getEmail());
            emailLayout.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        } else {
            emailLayout.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }

        // Falls back to the account name when the member has no nickname.
        nicknameView.setText(StringUtils.isEmpty(memberInfo.getNickname()) ? memberInfo.getUserAccount() : memberInfo.getNickname());
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.topdefault_leftbutton:
                finish();
                break;
            case R.id.topdefault_rightbutton:

                int themeColor = getResources().getColor(R.color.emui_accent);
                List<ActionSheetItem> actionSheetItems = new ArrayList<>();
                // Sheet contents by role: a super user on their own page gets dissolve; a super
                // user on another member's page gets remove and transfer; a common user on their
                // own page gets quit. A common user on another member's page gets an empty list,
                // but onInitView hides the button in that case.
                if (HomeNetworkUtils.isSuperUser() && isCurrentAccount) {
                    ActionSheetItem item = new ActionSheetItem(getString(R.string.dismiss_family), ACTION_DISSOLVE_FAMILY,
                            themeColor);
                    actionSheetItems.add(item);
                } else if (HomeNetworkUtils.isSuperUser() && !isCurrentAccount) {
                    ActionSheetItem item = new ActionSheetItem(getString(R.string.family_remove_member), ACTION_REMOVE_MEMBER, themeColor);
                    actionSheetItems.add(item);
                    ActionSheetItem item2 = new ActionSheetItem(getString(R.string.transfer_permission),
                            ACTION_TRANSFER_OWNERSHIP, themeColor);
                    actionSheetItems.add(item2);
                } else if (!HomeNetworkUtils.isSuperUser() && isCurrentAccount) {
                    ActionSheetItem item2 = new ActionSheetItem(getString(R.string.quit_family),
                            ACTION_QUIT_FAMILY, themeColor);
                    actionSheetItems.add(item2);
                }

                // The sheet can be dismissed with Back or its cancel button but not by touching
                // outside it.
                new ActionSheetBuilder(this).createDialog()
                        .setCancelable(true)
                        .setCancelTextColor(themeColor)
                        .setCanceledOnTouchOutside(false)
                        .setItems(actionSheetItems)
                        .setOnItemClickListener(which -> {
                            switch (which) {
                                case ACTION_DISSOLVE_FAMILY:
                                    confirmDissolveFamily();
                                    break;
                                case ACTION_REMOVE_MEMBER:
                                    showRemoveMemberDialog();
                                    break;
                                case ACTION_TRANSFER_OWNERSHIP:
                                    // transfer up the ownership
                                    checkTransferEligibility();
                                    break;
                                case ACTION_RESERVED:
                                    break;
                                case ACTION_QUIT_FAMILY:
                                    // normal user asks to leave the family
                                    confirmQuitFamily();
                                    break;
                                default:
                                    break;
                            }
                        })
                        .show();
                break;

            case R.id.iv_modify_name:
                // The dialog is prefilled with the nickname currently on screen, trimmed.
                DialogUtils.showTitledConfirmDialog(this,
                        getString(R.string.set_nickname),
                        nicknameView.getText().toString().trim(),
                        getString(R.string.input_new_name),
                        new BaseDialog.StringCallback() {

                            @Override
                            public void onInput(String newName) {
                                // Checks run in order: an empty name gets a toast, then special
                                // characters are rejected, and only then does the trial check
                                // decide whether setNickname is sent.
                                if (TextUtils.isEmpty(newName)) {
                                    ToastUtils.showToast(MemberDetailActivity.this,
                                            R.string.family_member_name_cannot_be_empty);
                                } else if (!StringValidator.containsSpecialChars(newName)) {
                                    // isTrialVersion can veto the request. Nothing is sent then,
                                    // and isTrialVersion shows its own toast.
                                    if (!HomeNetworkUtils.isTrialVersion(MemberDetailActivity.this)) {
                                        setNickname(newName);
                                    }
                                } else {
                                    ToastUtils.showToast(MemberDetailActivity.this,
                                            R.string.feedback_problem_desc_invalid);
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case R.id.layout_remark:
                // Prefilled with the displayed remark. Validation follows the same order as for
                // the nickname, but setRemark applies the result to the shown member's account
                // rather than the signed-in user.
                String shownRemark = remarkView.getText().toString().trim();
                DialogUtils.showTitledConfirmDialog(this,
                        getString(R.string.family_remark_set),
                        shownRemark,
                        getString(R.string.family_remark_input_tip),
                        new BaseDialog.StringCallback() {
                            @Override
                            public void onInput(String newName) {
                                if (TextUtils.isEmpty(newName)) {
                                    ToastUtils.showToast(MemberDetailActivity.this, getString(R.string.input_not_blank));
                                } else if (StringValidator.containsSpecialChars(newName)) {
                                    ToastUtils.showToast(MemberDetailActivity.this, R.string.feedback_problem_desc_invalid);
                                } else {
                                    if (!HomeNetworkUtils.isTrialVersion(MemberDetailActivity.this)) {
                                        setRemark(newName);
                                    }
                                }
                            }

                            @Override
                            public void cancel() {
                            }
                        });
                break;
            case R.id.ll_modify_password:
                // Hands the member's account and remark to the password screen; the remark travels
                // under the key "NIKE_NAME".
                String userAccount = memberInfo.getUserAccount();
                String remark = memberInfo.getComment();
                Intent intent = new Intent(this, ModifyMemberPasswordActivity.class);
                intent.putExtra("userAccount", userAccount);
                intent.putExtra("NIKE_NAME", remark);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Only asks for confirmation; the trial check and the request itself happen in dissolveFamily.
     */
    private void confirmDissolveFamily() {
        DialogUtils.showDialogByResIds(this, R.string.dismiss_family, R.string.family_dissolve_tip, new BaseDialog.ActionCallback() {

            @Override
            public void onConfirm() {
                dissolveFamily();
            }

            @Override
            public void cancel() {
            }
        });
    }

    private void confirmQuitFamily() {
        DialogUtils.showQuitFamilyDialog(this, new BaseDialog.ActionCallback() {

            @Override
            public void onConfirm() {
                // The trial check comes before the loading dialog, so nothing is shown when the
                // request is vetoed.
                if (HomeNetworkUtils.isTrialVersion(MemberDetailActivity.this)) {
                    return;
                }
                showLoadingDialog();
                // The gateway to leave is the one stored under "last_cloud_mac".
                String mac = AppPreferences.getString("last_cloud_mac");
                HwNetopenMobileSDK.getService(IUserService.class).quitShareGateway(mac, new Callback<QuitShareGatewayResult>() {

                    @Override
                    public void handle(QuitShareGatewayResult result) {
                        dismissLoadingDialog();
                        if (result.isSuccess()) {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.operate_sucess));
                            // After a successful quit the session is logged out, with this
                            // activity as the context.
                            SessionManager.getInstance().logout(MemberDetailActivity.this);
                        } else {
                            ToastUtils.showToast(getApplicationContext(), getString(R.string.operate_falied));
                        }
                    }

                    @Override
                    public void exception(ActionException e) {
                        dismissLoadingDialog();
                        Logger2.error(TAG, "quitShareGateway exception", e);
                        ToastUtils.showToast(getApplicationContext(), getString(R.string.operate_falied));

                    }

                });
            }

            @Override
            public void cancel() {

            }
        });
    }

    private void showRemoveMemberDialog() {

        // Picks the message by comparing the member's account with the stored "account": the leave
        // tip when they match, the removal tip otherwise.
        DialogUtils.showDialogByResIds(this, R.string.family_remove_member,
                StringUtils.isEqual(memberInfo.getUserAccount(), AppPreferences.getString("account"))?
                        R.string.family_leave_tip: R.string.family_remove_member_tip,
                new BaseDialog.ActionCallback() {

            @Override
            public void onConfirm() {
                if(HomeNetworkUtils.isTrialVersion(MemberDetailActivity.this)){
                    return;
                }
                removeMember(memberInfo.getUserAccount());
            }

            @Override
            public void cancel() {
            }
        });
    }

    /**
     * Unbinds the gateway stored under "mac". The trial check runs before the loading dialog so a
     * vetoed request shows nothing.
     */
    private void dissolveFamily() {
        if(HomeNetworkUtils.isTrialVersion(this)){
            return;
        }
        showLoadingDialog();
        String mac = AppPreferences.getString("mac");
        HwNetopenMobileSDK.getService(IUserService.class).unbindGateway(mac, new Callback<UnbindGatewayResult>() {

            @Override
            public void handle(UnbindGatewayResult result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    // On success it clears several individual keys, reading "familyID" before
                    // clearAllData erases it, and then wipes all preferences. It then broadcasts a
                    // side-menu refresh and opens the login screen.
                    AppPreferences.setString("beforeFamilyID", "");
                    AppPreferences.setString("last_cloud_mac", "");
                    AppPreferences.setStringByKey(AppPreferences.getString("familyID"), "IsInstallMarketPlugins", "");
                    ToastUtils.showToast(getApplicationContext(), R.string.family_dissolved);
                    AppPreferences.setString("isUserManger", UserManagerType.IS_COMMON.getValue());

                    AppPreferences.clearAllData();
                    LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(BaseApplication.getInstance());
                    Intent getFamilyIntent = new Intent();
                    getFamilyIntent.setAction(MainActivity.REFRESH_SIDEMENU_ACTION);
                    localBroadcastManager.sendBroadcast(getFamilyIntent);

                    Intent loginActivity = new Intent(MemberDetailActivity.this, LoginActivity.class);
                    // NEW_TASK with CLEAR_TASK replaces the whole task with the login screen, so
                    // Back cannot return to family screens.
                    loginActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginActivity);
                    finish();

                    Logger2.info(TAG, String.valueOf(result.isSuccess()));
                } else {
                    ToastUtils.showToast(getApplicationContext(), R.string.operate_falied);
                    Logger2.error(TAG, "dissovleFamily failed");
                }
                Logger2.info(TAG, String.valueOf(result.isSuccess()));
            }

            @Override
            public void exception(ActionException e) {
                // The exception path only logs; the user gets no toast here, unlike the failure
                // branch.
                dismissLoadingDialog();
                Logger2.error(TAG, e.toString());
            }
        });
    }

    /**
     * Reached when the admin has exactly one of phone or email bound. "SupportEmail" is set to
     * true only when that one is an email; with only a phone the extra is absent.
     */
    private void showTransferToEmailDialog() {

        DialogUtils.showConfirmMessageDialog(this,
                getString(R.string.transfer_permission),
                getString(R.string.family_transfer_tip),
                new BaseDialog.ActionCallback() {

                    @Override
                    public void onConfirm() {
                        if(HomeNetworkUtils.isTrialVersion(MemberDetailActivity.this)){
                            return;
                        }
                        Intent intent = new Intent(MemberDetailActivity.this, DissolveFamilyActivity.class);
                        intent.putExtra("From", "editDamilyMember");
                        intent.putExtra("accountId", memberInfo.getAccountId());
                        if (!TextUtils.isEmpty (adminAccountInfo.getEmail())) {
                            intent.putExtra("SupportEmail", true);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });
    }

    /**
     * Reached when the admin has both phone and email. Choosing position CHOICE_EMAIL adds
     * "SupportEmail" true, while position 0, the phone entry, leaves it absent.
     */
    private void showTransferChoiceDialog() {

        String[] items = {getString(R.string.phone_number), getString(R.string.email)};
        DialogUtils.showOptionsDialog(this,
                getString(R.string.transfer_permission),
                getString(R.string.family_transfer_tip),
                items, new BaseDialog.IntCallback() {

                    @Override
                    public void onSelected(int selectedPos) {

                        // The trial check runs after the user has already picked a method, so a
                        // vetoed choice simply does nothing.
                        if(HomeNetworkUtils.isTrialVersion(MemberDetailActivity.this)){
                            return;
                        }
                        Intent intent = new Intent(MemberDetailActivity.this, DissolveFamilyActivity.class);
                        intent.putExtra("From", "editDamilyMember");
                        intent.putExtra("accountId", memberInfo.getAccountId());
                        if (selectedPos == CHOICE_EMAIL) {
                            intent.putExtra("SupportEmail", true);
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void cancel() {
                    }
                });

    }

    /**
     * check transfer eligibility
     */
    private void checkTransferEligibility() {
        // With emailSupported the transfer may go by phone or email. Otherwise a bound phone is required.
        if (emailSupported) {
            checkTransferByPhoneOrEmail();
        } else {
            checkTransferByPhone();
        }
    }

    /**
     * The admin must have a phone and the target member must have a phone; each failure shows an
     * info dialog with its own message. Only when both have phones does a confirmation open
     * DissolveFamilyActivity, without the "SupportEmail" extra.
     */
    private void checkTransferByPhone() {
        String title;
        String errorTips;
        String yesBtn = getString(R.string.tip_knowit);
        if (adminAccountInfo == null || TextUtils.isEmpty(adminAccountInfo.getPhone())) {
            title = getString(R.string.transfer_permission);
            errorTips = getString(R.string.error_132);
            DialogUtils.showYesDialog(this, title, errorTips, yesBtn, null);
        } else if (memberInfo != null && (memberInfo.getPhone() == null || memberInfo.getPhone().isEmpty())) {
            title = getString(R.string.transfer_permission);
            errorTips = getString(R.string.transfer_targetnotbindphone);
            DialogUtils.showYesDialog(this, title, errorTips, yesBtn, null);
        } else {
            String dialogTitle = getString(R.string.transfer_permission);
            String remindTip = getString(R.string.family_transfer_tip);
            DialogUtils.showConfirmMessageDialog(this,
                    dialogTitle,
                    remindTip,
                    new BaseDialog.ActionCallback() {

                        @Override
                        public void onConfirm() {
                            if (HomeNetworkUtils.isTrialVersion(MemberDetailActivity.this)) {
                                return;
                            }
                            Intent intent = new Intent(MemberDetailActivity.this, DissolveFamilyActivity.class);
                            intent.putExtra("From", "editDamilyMember");
                            intent.putExtra("accountId", memberInfo.getAccountId());
                            startActivity(intent);
                        }

                        @Override
                        public void cancel() {
                        }
                    });
        }
    }

    /**
     * Passes when the admin and the member each have at least one of phone or email. Example: an
     * admin with only a phone and a member with only an email pass both checks and reach
     * showTransferToEmailDialog. There no "SupportEmail" extra is added, because the admin's email
     * is empty.
     */
    private void checkTransferByPhoneOrEmail() {
        String title;
        String errorTips;
        String yesBtn = getString(R.string.tip_knowit);
        if (adminAccountInfo == null ||
                (TextUtils.isEmpty(adminAccountInfo.getPhone()) && TextUtils.isEmpty(adminAccountInfo.getEmail()))) {
            title = getString(R.string.transfer_permission);
            errorTips = getString(R.string.error_not_bound_phone_and_email);
            DialogUtils.showYesDialog(this, title, errorTips, yesBtn, null);
        } else if (TextUtils.isEmpty(memberInfo.getPhone()) && TextUtils.isEmpty(memberInfo.getEmail())) {
            title = getString(R.string.transfer_permission);
            errorTips = getString(R.string.transfer_targetnotbindphone_and_email);
            DialogUtils.showYesDialog(this, title, errorTips, yesBtn, null);
        } else {
            // An admin with only one bound method gets a single confirmation; an admin with both
            // gets a choice between them.
            if (TextUtils.isEmpty(adminAccountInfo.getPhone()) || TextUtils.isEmpty(adminAccountInfo.getEmail())) {
                showTransferToEmailDialog();
            } else {
                showTransferChoiceDialog();
            }
        }
    }

    /**
     * Removes the given account from the members sharing the gateway.
     *
     * @param accountName account to remove
     */
    private void removeMember(String accountName) {
        // The request carries a one-element account list for the gateway stored under "mac".
        String mac = AppPreferences.getString("mac");
        List<String> accountList = new ArrayList<>();
        accountList.add(accountName);
        UnshareGatewayParam unshareGatewayParam = new UnshareGatewayParam();
        unshareGatewayParam.setAccountList(accountList);
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).unshareGateway(mac, unshareGatewayParam, new Callback<UnshareGatewayResult>() {

            @Override
            public void handle(UnshareGatewayResult result) {
                dismissLoadingDialog();
                // On success it returns to NewFamilyMembersActivity with CLEAR_TOP, which closes
                // any activities above an existing instance of it, and then finishes this screen.
                if (result.isSuccess()) {
                    ToastUtils.showToast(MemberDetailActivity.this, R.string.family_remove_member_success);
                    Intent familyMembersIntent = new Intent(MemberDetailActivity.this.getApplicationContext(), NewFamilyMembersActivity.class);
                    familyMembersIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(familyMembersIntent);
                    finish();
                } else {
                    ToastUtils.showToast(getApplicationContext(), R.string.operate_falied);
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.error(TAG, "unshareGateway exception==>", e);
                // Shows the server's message when it is non-empty, otherwise a message looked up
                // from the error code.
                ToastUtils.showToast(getApplicationContext(), e.getErrorMessage().isEmpty() ?
                        ErrorCodes.getErrorMessage(e.getErrorCode()) : e.getErrorMessage());
            }

        });
    }

    /**
     * Sets the remark for the shown member's account on the gateway stored under "mac".
     */
    private void setRemark(final String remark) {
        showLoadingDialog();
        String mac = AppPreferences.getString("mac");
        SetUserCommentParam setUserCommentParam = new SetUserCommentParam();
        setUserCommentParam.setAccount(memberInfo.getUserAccount());
        setUserCommentParam.setComment(remark);
        HwNetopenMobileSDK.getService(IUserService.class).setUserComment(mac, setUserCommentParam, new Callback<SetUserCommentResult>() {

            @Override
            public void handle(SetUserCommentResult result) {
                dismissLoadingDialog();
                Context context;
                int resID;
                // remarkView and memberInfo change only on success, so a failed request leaves the
                // old remark on screen.
                if (result.isSuccess()) {
                    remarkView.setText(remark);
                    memberInfo.setComment(remark);
                    // The success toast uses the activity as context, while the failure toast uses
                    // the application context.
                    context = MemberDetailActivity.this;
                    resID = R.string.operate_sucess;
                } else {
                    context = getApplicationContext();
                    resID = R.string.operate_falied;
                }
                ToastUtils.showToast(context, resID);
            }

            @Override
            public void exception(ActionException e) {
                Logger2.error(TAG, "unshareGateway exception==>", e);
                // Unlike the success path, this dismisses the loading dialog only after the toast
                // is shown.
                ToastUtils.showToast(getApplicationContext(), e.getErrorMessage().isEmpty() ?
                        ErrorCodes.getErrorMessage(e.getErrorCode()) : e.getErrorMessage());
                dismissLoadingDialog();
            }

        });
    }

    /**
     * The request carries no account argument. The control that triggers it is visible only on the
     * current account's page.
     */
    private void setNickname(final String nickname) {
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IUserService.class).setUserNickname(nickname, new Callback<SetUserNicknameResult>() {
            @Override
            public void handle(SetUserNicknameResult result) {
                dismissLoadingDialog();
                if (result.isSuccess()) {
                    ToastUtils.showToast(MemberDetailActivity.this, R.string.set_userinfo_success);
                    // Only the on-screen nickname changes on success; memberInfo is not updated.
                    nicknameView.setText(nickname);
                } else {
                    ToastUtils.showToast(MemberDetailActivity.this, R.string.set_userinfo_faild);
                }
            }

            @Override
            public void exception(ActionException e) {
                dismissLoadingDialog();
                Logger2.debug(TAG, "Set user nickname : " + e.getErrorCode());
                // Shows only the message looked up from the error code, without the server's own
                // message.
                ToastUtils.showToast(MemberDetailActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from other screens re-runs the login check. That
        // refreshes the stored manager flag and the cached family id, but the visibility set in
        // onInitView is not recomputed.
        HwNetopenMobileSDK.isLogined(loginCheckCallback);
    }
}
