/*
 * Collects a group name for a parental-control template, either for a new group or to rename an
 * existing one. On start it asks the controller service for the gateway's template list and keeps
 * it in templates, which is then used to reject names already used as another group's alias. The
 * Next/Save button fetches the list first if it has not arrived, then submits. In edit mode a
 * valid name goes back to the caller as the result. In create mode the name is forwarded to device
 * selection, and this screen closes once that screen reports success.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.log.Logger2;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.ErrorCodes;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.common.utils.TextWatchers;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.controller.IControllerService;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;

import jo.zain.zfiberwifi.R;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupNameActivity extends UIActivity {

    /**
     * Intent extra key used three ways: to receive the current name in edit mode, to return the
     * new name, and to forward the name to device selection.
     */
    public static final String groupNameExtra = "group_name";

    private TextView nextView;

    private EditText groupNameInput;

    /**
     * Name received through the intent; null when the caller passed none, as in create mode.
     */
    private String originalName;

    private boolean isEdit;

    /**
     * Stays null until the template list request succeeds; isNameTaken iterates it, so submission
     * only runs from the click listener after a null check or from the fetch callback.
     */
    private List<AttachParentControlTemplate> templates;

    private RelativeLayout backLayout;

    /**
     * Input is trimmed first, so "  Kids  " is checked and sent as "Kids" and an all-space entry
     * counts as blank. Every path that neither finishes nor navigates falls through to one toast,
     * whose message depends on whether the name was blank or already taken.
     */
    private void submitGroupName() {
        String groupName = groupNameInput.getText().toString().trim();
        int errorId;
        if (!TextUtils.isEmpty(groupName)) {
            if (isEdit) {
                // An unchanged name closes without setting a result, so the caller's RESULT_OK
                // check leaves its displayed name as it was.
                if (StringUtils.isEqual(originalName, groupName)) {
                    finish();
                    return;
                }
                // A changed name that matches any existing alias, including another group's, falls
                // through to the "name exists" toast.
                if (!isNameTaken(groupName)) {
                    Intent intent = new Intent();
                    intent.putExtra(groupNameExtra, groupName);
                    setResult(RESULT_OK, intent);
                    finish();
                    return;
                }
            } else {
                if (!isNameTaken(groupName)) {
                    Intent intent = new Intent(this, SelectDevicesActivity.class);
                    intent.putExtra(groupNameExtra, groupName);
                    // Reuses the devices screen's request code so that onActivityResult can
                    // recognise a successful selection and close this screen too.
                    startActivityForResult(intent, DevicesControlActitivty.REQUEST_CODE);

                    return;
                }
            }

            errorId = R.string.group_name_exist;
        } else {
            errorId = R.string.input_not_blank;
        }

        ToastUtils.showToast(this, getString(errorId));
    }

    private void initViews() {
        backLayout = findViewById(R.id.rl_back);
        groupNameInput = findViewById(R.id.ed_group_name);
        originalName = getIntent().getStringExtra(groupNameExtra);
        // The edit flag comes from a literal "is_edit" extra, which callers must set to true for
        // rename mode; when it is absent the screen defaults to create mode.
        isEdit = getIntent().getBooleanExtra("is_edit", false);
        backLayout.setOnClickListener(v -> finish());
        nextView = findViewById(R.id.tv_next);

    }

    private void setNextClickListener() {
        // If templates is still null because the initial fetch is pending or failed, the click
        // starts a new fetch, and submission continues in its callback instead.
        nextView.setOnClickListener(v -> {
            if (templates == null) {
                fetchTemplateList(true);
                return;
            }
            submitGroupName();
        });
    }

    // Loads the existing templates so that a new name can be checked for duplicates.
    private void fetchTemplateList(final boolean exeNext) {
        String ontMac = AppPreferences.getString("mac");
        showLoadingDialog();
        HwNetopenMobileSDK.getService(IControllerService.class)
                .getParentControlTemplateDetailList(ontMac, new ArrayList<String>(),
                        new Callback<List<AttachParentControlTemplate>>() {
                            @Override
                            public void handle(List<AttachParentControlTemplate> controlTemplateList) {
                                // The list is stored before submitting, so isNameTaken never sees
                                // null here; submission only runs when a button click started this
                                // fetch.
                                templates = controlTemplateList;
                                dismissLoadingDialog();
                                if (exeNext) {
                                    submitGroupName();
                                }
                            }

                            @Override
                            public void exception(ActionException e) {
                                dismissLoadingDialog();
                                // On failure templates stays null, so the next click retries the
                                // fetch.
                                ToastUtils.showToast(CreateGroupNameActivity.this, ErrorCodes.getErrorMessage(e.getErrorCode()));
                                Logger2.error(TAG, "getParentControlTemplateDetailList,exception: " + e.toString());
                            }
                        });
    }

    private boolean isNameTaken(String name) {
        // Match is exact and case-sensitive against alias names only, so "kids" is accepted when a
        // group is aliased "Kids".
        for (AttachParentControlTemplate template : templates) {
            if (name.equals(template.getAliasName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_group_name;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        setSwipeBackEnable(false);
        initViews();
        groupNameInput.addTextChangedListener(new TextWatchers.SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an empty field disables the button; whitespace-only input enables it and is
                // then rejected as blank by submitGroupName.
                nextView.setEnabled(!TextUtils.isEmpty(s));
            }
        });

        if (isEdit) {
            groupNameInput.setText(originalName);
            // Puts the cursor after the prefilled name.
            groupNameInput.setSelection(groupNameInput.getText().length());
            nextView.setText(getString(R.string.save));
        } else {
            nextView.setText(getString(R.string.next));
        }
        setNextClickListener();

        // Prefetches without submitting, so the list is usually ready by the time the user taps
        // the button.
        fetchTemplateList(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2000: device selection started for a new group
        if (RESULT_OK == resultCode && DevicesControlActitivty.REQUEST_CODE == requestCode) {
            finish();
        }
    }

}
