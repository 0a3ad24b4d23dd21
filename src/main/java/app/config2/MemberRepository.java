/*
 * Loads the family member list of the last used gateway through the mobile SDK's user service and
 * passes it to a caller-supplied MembersCallback. A lazily created singleton fetches the service
 * once in its constructor; loadMembers reads the gateway id from AppPreferences under
 * "last_cloud_mac" and wraps the caller's callback in GatewayMembersCallback, which turns the
 * SDK's success or failure into a single onMembersLoaded call with a flag.
 */
package app.config2;

import app.log.Logger2;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;

import java.util.List;

/**
 * 获取家庭成员列表
 */
public class MemberRepository {
    private static final String TAG = "c.b.a.c.c.d.b";

    private final IUserService userService;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile MemberRepository instance;

    private MemberRepository() {
        userService = HwNetopenMobileSDK.getService(IUserService.class);
    }

    public static MemberRepository getInstance() {
        if (instance == null) {
            synchronized (MemberRepository.class) {
                if (instance == null) {
                    instance = new MemberRepository();
                }
            }
        }
        return instance;
    }

    public void loadMembers(MembersCallback callback) {
        final String lastGateWayId = AppPreferences.getString("last_cloud_mac");
        // The request is asynchronous; the result arrives later through the wrapper.
        userService.getUserInfoListByGateway(lastGateWayId, new GatewayMembersCallback(callback));
    }

    public interface MembersCallback {

        /**
         * 获取家庭成员回调
         *
         * @param memberInfos 家庭成员信息列表
         * @param isSuccess   请求是否成功
         */
        void onMembersLoaded(List<MemberInfo> memberInfos, boolean isSuccess);
    }

    static class GatewayMembersCallback implements Callback<List<MemberInfo>> {

        private MembersCallback callback;

        GatewayMembersCallback(MembersCallback callback) {
            this.callback = callback;
        }

        @Override
        public void handle(List<MemberInfo> memberInfos) {
            // A null callback is allowed; the result is then dropped.
            if (callback != null) {
                callback.onMembersLoaded(memberInfos, true);
            }
        }

        @Override
        public void exception(ActionException exception) {
            Logger2.error(TAG, "getUserInfoListByGateway ErrorCode:" + exception.getErrorCode() + ",ErrorMessage:"
                    + exception.getErrorMessage());
            if (callback != null) {
                // On failure the list is null, so consumers must check isSuccess before using it.
                callback.onMembersLoaded(null, false);
            }
        }
    }
}
