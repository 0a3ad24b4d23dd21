/*
 * Screen offering two ways to invite a family member: the back icon closes it, the contacts row
 * asks for the contacts permission and opens InviteByContactsActivcity once it is granted, and the
 * phone row opens InviteByPhoneActivcity directly. The permission flow spans two calls:
 * openContactsWithPermission registers a callback with the PermissionManager singleton, and
 * onRequestPermissionsResult hands the system answer back so that callback can run.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import permission.PermissionManager;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;

import jo.zain.zfiberwifi.R;

/**
 * @see InviteByContactsActivcity
 * @see InviteByPhoneActivcity
 *
 */
public class InviteFamilyMemberActivcity extends UIActivity implements View.OnClickListener {

    /**
     * The layout must contain the three ids looked up in onInitView; if one were missing,
     * findViewById would return null and the setOnClickListener call on it would throw.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_invite_family;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        ImageView iv_left_btn = (ImageView) findViewById(R.id.iv_top_leftbutton);
        LinearLayout contactsLayout = (LinearLayout) findViewById(R.id.layout_invite_by_contacts);
        LinearLayout phoneLayout = (LinearLayout) findViewById(R.id.layout_invite_by_phone);
        iv_left_btn.setOnClickListener(this);
        contactsLayout.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id; each of the three handled ids is registered in
        // onInitView.
        switch (v.getId()) {
        // 点击标题左侧图标
            case R.id.iv_top_leftbutton:
                finish();
                break;

            // 点击通讯录导入跳转
            case R.id.layout_invite_by_contacts:
                openContactsWithPermission();
                break;

            // 点击输入手机号导入跳转
            case R.id.layout_invite_by_phone:
                Intent intent = new Intent(InviteFamilyMemberActivcity.this, InviteByPhoneActivcity.class);
                startActivity(intent);
                break;

            default:
                break;
        }

    }

    /**
     * Only onGranted is overridden, so the contacts screen opens solely from that callback after
     * the permission is granted, never directly from the click.
     */
    private void openContactsWithPermission() {
        PermissionManager.getInstance().requestPermissions(InviteFamilyMemberActivcity.this,
                new int[] { PermissionManager.CONTACTS }, new PermissionManager.PermissionCallbackAdapter() {
                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(InviteFamilyMemberActivcity.this, InviteByContactsActivcity.class);
                        InviteFamilyMemberActivcity.this.startActivity(intent);
                    }
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // Passes the system result to PermissionManager, which holds the callback given in
        // openContactsWithPermission.
        PermissionManager.getInstance().handleResult(requestCode, permissions, this);
    }

}
