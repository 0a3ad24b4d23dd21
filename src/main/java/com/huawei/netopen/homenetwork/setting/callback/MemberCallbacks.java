/*
 * Callback contracts for member screens: delivering a loaded member list or an error code, and
 * asking a caller to refresh.
 */
package com.huawei.netopen.homenetwork.setting.callback;

import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;

import java.util.List;

public interface MemberCallbacks {
    interface MemberListCallback {
        void onMembersLoaded(List<MemberInfo> members);

        void onError(String code, String description);
    }

    interface RefreshCallback {
        void onRefresh();
    }
}
