/*
 * Declares the cloud account calls (registration, passwords, verification codes, multi-factor
 * sign-in, nicknames), family membership calls, and gateway binding, sharing and administration
 * calls. It extends IBaseUserService, so findPassword is reached through the same object. Every
 * method returns void and delivers its typed result through the Callback parameter. A String
 * deviceId parameter selects one gateway, such as the id returned by bindGateway.
 */
package com.huawei.netopen.mobile.sdk.service.user;

import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FamilyResigterInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GetVerifyCodeParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifySubAccountPwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifySubAccountPwdResult;
import com.huawei.netopen.homenetwork.common.entity.UpgradeMessage;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ONTRegisterStatus;
import com.huawei.netopen.mobile.sdk.service.user.pojo.QueryOMMessageParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.QuitShareGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.RegisterResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ReplaceGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ReplaceGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SearchedUserGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetGatewayNicknameResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetUserCommentParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetUserCommentResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.SetUserNicknameResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.TransferAdminRightsParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.TransferAdminRightsResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UnshareGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UnshareGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForBindParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForFindpwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForTransferAdminParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeInfo;

import java.util.List;

/**
 * Account, family and gateway-binding service of the cloud platform. Calls that take a String
 * before the parameter object address one gateway by its device id.
 */
public interface IUserService extends IBaseUserService {
    /**
     * Creates a family around the gateway whose MAC is in param; the result carries the bound
     * gateway's id.
     */
    void bindGateway(BindGatewayParam param, Callback<BindGatewayResult> callback);

    /**
     * Replaces the account's phone number or email with the one in param, backed by the code and
     * session id in param.
     */
    void bindUserInfo(BindUserInfoParam param, Callback<BindUserInfoResult> callback);

    /**
     * Checks a multi-factor code entered by the user; the callback receives login information.
     */
    void checkMultiFactorCode(String verifyCode, Callback<LoginInfo> callback);

    /**
     * Tells whether the gateway already has a family, who created it, and whether the current user
     * has joined it.
     */
    void getFamilyRegisterInfoOnCloud(String deviceId, Callback<FamilyResigterInfo> callback);

    /**
     * Requests a multi-factor code; only a BaseResult comes back, so the code itself is not
     * returned here.
     */
    void getMultiFactorCode(Callback<BaseResult> callback);

    /**
     * The gateway's registration and connection state on the platform.
     */
    void getONTRegisterStatus(String deviceId, Callback<ONTRegisterStatus> callback);

    /**
     * Members of the family bound to this gateway.
     */
    void getUserInfoListByGateway(String deviceId, Callback<List<MemberInfo>> callback);

    /**
     * Code for binding a new phone number or email through bindUserInfo.
     */
    void getVerifyCodeForBind(VerifyCodeForBindParam param, Callback<VerifyCode> callback);

    /**
     * Code for resetting a forgotten password through findPassword.
     */
    void getVerifyCodeForFindpwd(VerifyCodeForFindpwdParam param, Callback<VerifyCodeInfo> callback);

    /**
     * Registration code, sent by SMS or returned as an image, depending on param's AccountType.
     */
    void getVerifyCodeForRegister(GetVerifyCodeParam param, Callback<VerifyCode> callback);

    /**
     * Code for handing this gateway's administrator rights to another member.
     */
    void getVerifyCodeForTransferAdminRights(String deviceId, VerifyCodeForTransferAdminParam param,
            Callback<VerifyCode> callback);

    /**
     * Adds the current user to an existing family.
     */
    void joinFamily(JoinFamilyParam param, Callback<JoinFamilyResult> callback);

    /**
     * Changes the signed-in user's own password.
     */
    void modifyPassword(ModifyPasswordParam param, Callback<ModifyPasswordResult> callback);

    /**
     * Changes the password of a sub-account under this gateway.
     */
    void modifySubAccountPwd(String deviceId, ModifySubAccountPwdParam param,
            Callback<ModifySubAccountPwdResult> callback);

    /**
     * Pages through operation messages using param's limit and offset.
     */
    void queryOMMessage(QueryOMMessageParam param, Callback<List<UpgradeMessage>> callback);

    /**
     * Gateways bound to the current user.
     */
    void queryUserBindGateway(Callback<List<UserBindedGateway>> callback);

    /**
     * Takes the current user out of the family of a gateway shared with them.
     */
    void quitShareGateway(String deviceId, Callback<QuitShareGatewayResult> callback);

    /**
     * Creates a new account.
     */
    void register(RegisterParam param, Callback<RegisterResult> callback);

    /**
     * Replaces this gateway with the one described in param.
     */
    void replaceGateway(String deviceId, ReplaceGatewayParam param, Callback<ReplaceGatewayResult> callback);

    /**
     * Gateways found on the local network the phone is connected to.
     */
    void searchGateway(Callback<List<SearchedUserGateway>> callback);

    /**
     * Sets the gateway's display name.
     */
    void setGatewayNickname(String deviceId, String nickname, Callback<SetGatewayNicknameResult> callback);

    /**
     * Sets a comment on a family member of this gateway, as described in param.
     */
    void setUserComment(String deviceId, SetUserCommentParam param, Callback<SetUserCommentResult> callback);

    /**
     * Sets the signed-in user's display name.
     */
    void setUserNickname(String nickname, Callback<SetUserNicknameResult> callback);

    /**
     * Shares this gateway with the user described in param.
     */
    void shareGateway(String deviceId, ShareGatewayParam param, Callback<ShareGatewayResult> callback);

    /**
     * Hands this gateway's administrator rights to the member described in param.
     */
    void transferAdminRights(String deviceId, TransferAdminRightsParam param,
            Callback<TransferAdminRightsResult> callback);

    /**
     * Unbinds the gateway, which dissolves its family.
     */
    void unbindGateway(String deviceId, Callback<UnbindGatewayResult> callback);

    /**
     * Withdraws sharing of this gateway from the user described in param.
     */
    void unshareGateway(String deviceId, UnshareGatewayParam param, Callback<UnshareGatewayResult> callback);
}
