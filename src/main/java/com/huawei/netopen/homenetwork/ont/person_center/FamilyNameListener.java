/*
 * Takes the text entered in the family-name dialog and passes it to
 * PersonCenterActivity.updateFamilyName. An empty entry shows a toast instead. In the trial
 * version a non-empty entry is dropped and no message is shown.
 */
package com.huawei.netopen.homenetwork.ont.person_center;

import android.text.TextUtils;

import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.ToastUtils;
import com.huawei.netopen.homenetwork.common.view.BaseDialog;

import jo.zain.zfiberwifi.R;

class FamilyNameListener implements BaseDialog.StringCallback
{
    final PersonCenterActivity activity;
    
    FamilyNameListener(PersonCenterActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public void onInput(String familyName)
    {
        if (TextUtils.isEmpty(familyName))
        {
            ToastUtils.showToast(activity, activity.getString(R.string.family_name_cannot_be_empty));
        }
        else if (!HomeNetworkUtils.isTrialVersion(activity))
        {
            activity.updateFamilyName(familyName);
        }
    }
    
    @Override
    public void cancel()
    {
    
    }
}
