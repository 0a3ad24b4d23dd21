/*
 * Bridges a member-list view to MemberRepository: each onRefresh call asks the repository to load
 * members and, when its callback arrives, hands the view either the loaded list or an error.
 */
package com.huawei.netopen.homenetwork.setting.list;

import com.huawei.netopen.homenetwork.common.application.BaseApplication;
import com.huawei.netopen.homenetwork.setting.callback.MemberCallbacks;

import app.config2.MemberRepository;
import jo.zain.zfiberwifi.R;

/**
 * Presenter class for member list
 *
 */
public class LoadListPresenter implements MemberCallbacks.RefreshCallback {
    private static final String TAG = "com.huawei.netopen.homenetwork.setting.a0.b";

    private final MemberCallbacks.MemberListCallback view;

    public LoadListPresenter(MemberCallbacks.MemberListCallback view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        MemberRepository.getInstance().loadMembers((memberInfos, result) -> {
            if (result) {
                view.onMembersLoaded(memberInfos);
            } else {
                // A failed load reports an empty first argument plus the localized
                // operation-failed text, and any member data that came with the failure is
                // dropped.
                view.onError(""
                        , BaseApplication.getInstance().getString(R.string.operate_falied));
            }
        });
    }
}
