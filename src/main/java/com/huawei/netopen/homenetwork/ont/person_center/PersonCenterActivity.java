/*
 * Shows the family's name and member count, and lets an admin rename the family. At start the name
 * comes from the stored "familyName" preference, and LoadListPresenter loads the member list,
 * whose outcome lands in onMembersLoaded or onError; both close the loading dialog. Renaming goes
 * through a dialog whose FamilyNameListener calls updateFamilyName. That method asks the SDK to
 * set the gateway nickname for the stored "mac" and, on success, rewrites both the preference and
 * the label so they stay in step.
 */
package com.huawei.netopen.homenetwork.ont.person_center;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.DialogUtils;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.setting.family.NewFamilyMembersActivity;
import com.huawei.netopen.homenetwork.setting.list.LoadListPresenter;
import com.huawei.netopen.homenetwork.setting.callback.MemberCallbacks;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetGatewayNicknameResult;

import java.util.List;

import jo.zain.zfiberwifi.R;

public class PersonCenterActivity extends UIActivity implements MemberCallbacks.MemberListCallback
{

    private TextView familyNumberText;
    
    private TextView familyNameText;
    
    private LinearLayout familyNameLayout;
    
    private LinearLayout familyNumberLayout;
    
    private ImageView familyNameArrow;
    
    /**
     * Created in onInitView with this activity passed in; its onRefresh starts the member load.
     */
    private MemberCallbacks.RefreshCallback presenter;
    
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_person_center;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState)
    {
        initViews();
        
        
        // The label starts from the cached preference; nothing in this class reloads the name from
        // the gateway.
        String familyName = AppPreferences.getString("familyName");
        familyNameText.setText(familyName);
        presenter = new LoadListPresenter(this);
        // The loading dialog is dismissed in onMembersLoaded or onError once the presenter reports.
        showLoadingDialog();
        presenter.onRefresh();
    }

    private void initViews()
    {
        familyNameLayout = (LinearLayout) findViewById(R.id.ll_person_center_family_name);
        familyNameText = (TextView) findViewById(R.id.tv_person_center_family_name);
        familyNumberLayout = (LinearLayout) findViewById(R.id.ll_person_center_family_number);
        familyNumberText = (TextView) findViewById(R.id.tv_person_center_family_number);
        familyNameArrow = (ImageView)findViewById(R.id.family_name_arrow);
        
        findViewById(R.id.iv_top_white_leftbutton).setOnClickListener(v -> finish());
        findViewById(R.id.iv_top_white_rightfirstbutton).setVisibility(View.GONE);
        
        // The arrow and the rename tap handler are set only when the admin check reports isAdmin
        // true. Non-admins get an INVISIBLE arrow, which keeps its space, and no click listener,
        // so tapping the row does nothing; memberCount is not used here.
        HomeNetworkUtils.checkAdminAccount((isAdmin, memberCount) -> {
            if (isAdmin)
            {
                familyNameArrow.setVisibility(View.VISIBLE);
                // The dialog is prefilled with the label's current text, trimmed.
                familyNameLayout.setOnClickListener(v -> DialogUtils.showTitledConfirmDialog(PersonCenterActivity.this,
                    getString(R.string.set_familyname),
                    familyNameText.getText().toString().trim(),
                    getString(R.string.please_input_familyname),
                    new FamilyNameListener(PersonCenterActivity.this)));
            }
            else
            {
                familyNameArrow.setVisibility(View.INVISIBLE);
            }
        });
        
        
        // The member row opens the member list screen whether or not the user is an admin.
        familyNumberLayout.setOnClickListener(v -> {
            Intent intent = new Intent(PersonCenterActivity.this, NewFamilyMembersActivity.class);
            startActivity(intent);
        });
    }
    
    void updateFamilyName(String modifyName)
    {
        // The gateway is identified by the value stored under the "mac" preference.
        String gatewayId = AppPreferences.getString("mac");
        HwNetopenMobileSDK.getService(IUserService.class).setGatewayNickname(gatewayId,
            modifyName,
            new Callback<SetGatewayNicknameResult>()
            {
                @Override
                public void handle(SetGatewayNicknameResult result)
                {
                    // Both callbacks close the loading dialog before reporting the outcome.
                    dismissLoadingDialog();
                    // Only a successful result updates the stored name and the label; a failed
                    // result leaves both as they were.
                    if (result.isSuccess())
                    {
                        AppPreferences.setString("familyName", modifyName);
                        familyNameText.setText(modifyName);
                        ToastUtils.showToast(getApplicationContext(), R.string.modification_family_success);
                    }
                    else
                    {
                        ToastUtils.showToast(getApplicationContext(), R.string.operate_falied);
                    }
                }
                
                @Override
                public void exception(ActionException e)
                {
                    dismissLoadingDialog();
                    // The SDK's own message is preferred; only when it is empty is the text looked
                    // up from the error code.
                    String errorMsg = e.getErrorMessage().isEmpty() ? ErrorCodes.getErrorMessage(e.getErrorCode())
                        : e.getErrorMessage();
                    ToastUtils.showToast(getApplicationContext(), errorMsg);
                }
            });
    }



    /**
     * Adds nothing beyond the superclass behaviour.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onError(String code, String description)
    {
        dismissLoadingDialog();
        // Only the description is shown; the code is not used.
        ToastUtils.showToast(getApplicationContext(), description);
    }

    @Override
    public void onMembersLoaded(List<MemberInfo> members)
    {
        dismissLoadingDialog();
        // The count is shown as plain text, so three members display as "3".
        int number = members.size();
        familyNumberText.setText(number+"");
    }
}
