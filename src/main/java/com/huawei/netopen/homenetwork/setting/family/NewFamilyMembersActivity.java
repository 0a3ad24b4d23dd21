/*
 * Lists the family members of the signed-in account, with that account's own entry shown in a
 * header row instead of the list. Each onResume shows a loading dialog and asks the presenter to
 * refresh. The result comes back through onMembersLoaded or onError, and either one dismisses the
 * dialog. onMembersLoaded picks out the signed-in member by comparing account ids with the stored
 * "accountID" preference, refills the shared list without that member and redraws the header.
 * Tapping a list row or the header opens MemberDetailActivity with request code 1; a returned
 * remark is written into the list entry.
 */
package com.huawei.netopen.homenetwork.setting.family;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.common.adapter.MemberAdapter;
import app.config2.AppPreferences;

import com.huawei.netopen.homenetwork.common.activity.UIActivity;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.homenetwork.common.utils.LocaleUtils;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.homenetwork.setting.callback.MemberCallbacks;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.InviteFamilyMemberActivcity;
import com.huawei.netopen.homenetwork.setting.invitefamilymembers.MemberDetailActivity;
import com.huawei.netopen.homenetwork.setting.list.LoadListPresenter;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;

import java.util.ArrayList;
import java.util.List;

import jo.zain.zfiberwifi.R;

/**
 * Filename NewFamilyMembersActivity.java
 * Content Used for displaying the Family members
 */
public class NewFamilyMembersActivity extends UIActivity implements View.OnClickListener, MemberCallbacks.MemberListCallback {
    private TextView usernameView;

    private MemberAdapter memberAdapter;
    private ListView memberListView;
    /**
     * This list is handed to the adapter once, so it is always cleared and refilled in place,
     * never replaced; after a load it no longer holds the signed-in member.
     */
    private List<MemberInfo> members;
    private MemberCallbacks.RefreshCallback presenter;
    /**
     * Null until the first load matches the stored account id, and a later load with no match
     * keeps the earlier value.
     */
    private MemberInfo currentMember;
    private ImageView inviteButton;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_family_new;
    }

    @Override
    protected void onInitView(Bundle savedInstanceState) {
        initViews();

        members = new ArrayList<>();

        memberAdapter = new MemberAdapter(getApplicationContext(), members);
        memberListView.setAdapter(memberAdapter);
    }

    private void initViews() {
        memberListView = findViewById(R.id.family_mem_list);
        memberListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        usernameView = findViewById(R.id.set_username);
        // Arabic text reads right to left, so the header text is aligned to the end side.
        usernameView.setGravity(LocaleUtils.isArabic() ? Gravity.END : Gravity.START);

        ImageView backButton = findViewById(R.id.iv_leftbutton);
        backButton.setOnClickListener(this);
        inviteButton = findViewById(R.id.iv_rightbutton);
        inviteButton.setOnClickListener(this);
        LinearLayout currentUserLayout = findViewById(R.id.layout_cur_user);
        currentUserLayout.setOnClickListener(this);
        // Rows do nothing in the trial version; otherwise the detail screen gets both the tapped
        // member and the account that manages the family.
        memberListView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            if (!HomeNetworkUtils.isTrialVersion(this)) {
                Intent intent = new Intent(this, MemberDetailActivity.class);

                // The signed-in member was taken out of the list, so when that member is the admin
                // the loop finds nobody and this fallback supplies it.
                MemberInfo adminAccount = currentMember;
                for (int index = 0; index < members.size(); index++) {
                    MemberInfo item = members.get(index);

                    if (item.isAdminAccount()) {
                        adminAccount = item;
                        break;
                    }
                }

                intent.putExtra("AdminAccountInfo", adminAccount);
                // Row index i matches the adapter's view of the same list, which excludes the
                // signed-in member.
                intent.putExtra("membersInfo", members.get(i));

                startActivityForResult(intent, 1);
            }
        });

        // refreshMembers does nothing until this presenter exists.
        presenter = new LoadListPresenter(this);
    }

    /**
     * The dialog shown here is closed by onMembersLoaded or onError.
     */
    private void refreshMembers() {
        if (presenter != null) {
            showLoadingDialog();
            presenter.onRefresh();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made in the detail or invite screens.
        refreshMembers();
    }

    private void showCurrentMember() {
        StringBuilder stringBuilder = new StringBuilder();

        // Only an admin account sees the invite button.
        inviteButton.setVisibility(currentMember.isAdminAccount() ? View.VISIBLE : View.GONE);

        // For Arabic the manager tag goes before the name; otherwise after it, giving
        // "nickname(manager)". A blank nickname falls back to the user account.
        if (LocaleUtils.isArabic()) {

            stringBuilder.append(currentMember.isAdminAccount() ? "(" + getResources().getString(R.string.family_manager) + ")" : "");
            stringBuilder.append(StringUtils.isBlank(currentMember.getNickname()) ? currentMember.getUserAccount() : currentMember.getNickname());

        } else {
            stringBuilder.append(StringUtils.isBlank(currentMember.getNickname()) ? currentMember.getUserAccount() : currentMember.getNickname());
            stringBuilder.append(currentMember.isAdminAccount() ? "(" + getResources().getString(R.string.family_manager) + ")" : "");
        }

        usernameView.setText(stringBuilder.toString());

    }

    @Override
    public void onMembersLoaded(List<MemberInfo> membersInfo) {
        dismissLoadingDialog();
        // A null or empty result leaves the previous list and header as they were.
        if (membersInfo != null && !membersInfo.isEmpty()) {
            for (MemberInfo member : membersInfo) {
                String memberId = member.getAccountId();
                String accountId = AppPreferences.getString("accountID");
                if (accountId.equals(memberId)) {
                    currentMember = member;
                }
            }
            members.clear();
            members.addAll(membersInfo);

            // Removed so that the signed-in member appears only in the header row.
            members.remove(currentMember);
            memberAdapter.notifyDataSetChanged();

            showCurrentMember();
        }
    }

    @Override
    public void onError(String resultCode, String failMsg) {
        // Failures only hide the dialog; the list keeps its previous contents.
        dismissLoadingDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // Both the row tap and the header tap use request code 1, so both results arrive here.
        if (1 == requestCode
                && Activity.RESULT_OK == resultCode) {
            // A result without "position" updates the first list entry.
            int position = data.getIntExtra("position", 0);
            String remark = data.getStringExtra("remark");
            members.get(position).setComment(remark);
            MemberAdapter adapter = (MemberAdapter) memberListView.getAdapter();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_leftbutton:
                finish();
                break;
            case R.id.iv_rightbutton:
                if (!HomeNetworkUtils.isTrialVersion(this)) {
                    Intent invite = new Intent(this, InviteFamilyMemberActivcity.class);
                    startActivity(invite);
                }
                break;
            // Unlike the other two buttons, this one has no trial-version check.
            case R.id.layout_cur_user:
                Intent intent = new Intent(this, MemberDetailActivity.class);
                intent.putExtra("membersInfo", currentMember);
                intent.putExtra("isCurAccount", true);

                startActivityForResult(intent, 1);

                break;
            default:
        }
    }
}
