/*
 * Stand-in for the cloud platform's account, family and gateway-binding service (IUserService): it works on the
 * accounts, families, verification codes and OM messages of the stand-in model, and on the model's gateway.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.huawei.netopen.common.cache.MobileSDKInitalCache;
import com.huawei.netopen.common.entity.FamilyBean;
import com.huawei.netopen.common.entity.LoginBean;
import com.huawei.netopen.common.entity.ONTBean;
import com.huawei.netopen.homenetwork.common.entity.UpgradeMessage;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.BaseResult;
import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.service.smarthome.pojo.UnbindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.IUserService;
import com.huawei.netopen.mobile.sdk.service.user.pojo.AccountType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindType;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.BindUserInfoResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FamilyResigterInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPasswordResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GatewayInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.GetVerifyCodeParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.JoinFamilyResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.LoginParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.MemberInfo;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifyPasswordResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifySubAccountPwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ModifySubAccountPwdResult;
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
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayAccount;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayAccountResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.ShareGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.TransferAdminRightsParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.TransferAdminRightsResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UdpStatus;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UnshareGatewayParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UnshareGatewayResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.UserBindedGateway;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCode;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForBindParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForFindpwdParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeForTransferAdminParam;
import com.huawei.netopen.mobile.sdk.service.user.pojo.VerifyCodeInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static standin.ServiceSupport.ACCOUNT_EXISTS;
import static standin.ServiceSupport.ACCOUNT_NOT_FOUND;
import static standin.ServiceSupport.ALREADY_MEMBER;
import static standin.ServiceSupport.EMPTY_FAMILY_NAME;
import static standin.ServiceSupport.FAMILY_HAS_GATEWAY;
import static standin.ServiceSupport.GATEWAY_BOUND;
import static standin.ServiceSupport.INVALID_FAMILY;
import static standin.ServiceSupport.INVALID_PARAMETER;
import static standin.ServiceSupport.NOT_ADMIN;
import static standin.ServiceSupport.NO_FAMILY;
import static standin.ServiceSupport.TRANSFER_PARAMETER;
import static standin.ServiceSupport.UNKNOWN_MAC;
import static standin.ServiceSupport.WRONG_OLD_PASSWORD;
import static standin.ServiceSupport.WRONG_PASSWORD;
import static standin.ServiceSupport.WRONG_VERIFY_CODE;
import static standin.ServiceSupport.answer;
import static standin.ServiceSupport.currentAccount;
import static standin.ServiceSupport.fail;
import static standin.ServiceSupport.familyByMac;
import static standin.ServiceSupport.isAdmin;
import static standin.ServiceSupport.isEmpty;
import static standin.ServiceSupport.member;
import static standin.ServiceSupport.sameMac;
import static standin.ServiceSupport.signedIn;
import static standin.ServiceSupport.succeed;
import static standin.ServiceSupport.userAccount;

/**
 * Verification codes are made at random, kept in the model ("verifyCodes") and written to the log instead of
 * being sent by SMS or e-mail. A family's gateway is the model's gateway when the MACs match.
 */
final class UserServiceStandIn implements IUserService {

    @Override
    public void getVerifyCodeForRegister(GetVerifyCodeParam param, Callback<VerifyCode> callback) {
        if (param == null || isEmpty(param.getAccount())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        VerifyCode verifyCode = new VerifyCode();
        synchronized (model) {
            if (model.account(param.getAccount()) != null) {
                fail(callback, ACCOUNT_EXISTS);
                return;
            }
            verifyCode.setSessionId(ServiceSupport.newVerifyCode(model, "register", param.getAccount(), null));
        }
        if (param.getAccountType() == AccountType.ACCOUNT) {
            // a user-name account gets its code as a picture: a plain placeholder, the code itself is in the log
            Bitmap picture = Bitmap.createBitmap(120, 40, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.LTGRAY);
            verifyCode.setImage(picture);
        }
        answer(callback, verifyCode);
    }

    /**
     * Creates the account and signs it in (through HwNetopenMobileSDK.login), so that the result's LoginInfo
     * belongs to a live session.
     */
    @Override
    public void register(RegisterParam param, final Callback<RegisterResult> callback) {
        if (param == null || isEmpty(param.getAccount()) || isEmpty(param.getPassword())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        final HomeNetwork model = HomeNetwork.get();
        final JSONObject account = new JSONObject();
        synchronized (model) {
            if (model.account(param.getAccount()) != null) {
                fail(callback, ACCOUNT_EXISTS);
                return;
            }
            if (!ServiceSupport.useVerifyCode(model, "register", param.getSessionId(), param.getAccount(),
                    param.getSecurityCode())) {
                fail(callback, WRONG_VERIFY_CODE);
                return;
            }
            account.put("accountId", ServiceSupport.nextId(model, model.cloud(), "accounts", "accountId", 10001));
            boolean byPhone = param.getAccountType() == AccountType.PHONE;
            account.put("userName", byPhone ? null : param.getAccount());
            account.put("phone", byPhone ? param.getAccount() : "");
            account.put("email", "");
            account.put("password", param.getPassword());
            account.put("nickname", param.getAccount());
            account.put("locked", false);
            account.put("lockedRemainMinutes", 0);
            account.put("defaultPassword", false);
            account.put("pwdOverdue", false);
            account.put("pwdRemainValidDays", 90);
            account.put("headImgUrl", "");
            account.put("domain", "");
            account.put("token", null);
            account.put("clientId", null);
            model.array(model.cloud(), "accounts").add(account);
        }
        LoginParam loginParam = new LoginParam();
        loginParam.setAccount(param.getAccount());
        loginParam.setPassword(param.getPassword());
        HwNetopenMobileSDK.login(loginParam, new Callback<LoginInfo>() {
            @Override
            public void handle(LoginInfo loginInfo) {
                answer(callback, registered(loginInfo));
            }

            @Override
            public void exception(ActionException exception) {
                // the account exists; only the session could not be opened
                LoginInfo loginInfo;
                synchronized (model) {
                    loginInfo = loginInfo(model, account);
                }
                answer(callback, registered(loginInfo));
            }
        });
    }

    private static RegisterResult registered(LoginInfo loginInfo) {
        RegisterResult result = new RegisterResult();
        result.setSuccess(true);
        result.setLoginInfo(loginInfo);
        return result;
    }

    @Override
    public void getVerifyCodeForFindpwd(VerifyCodeForFindpwdParam param, Callback<VerifyCodeInfo> callback) {
        if (param == null || isEmpty(param.getAccount())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        VerifyCodeInfo info = new VerifyCodeInfo();
        synchronized (model) {
            JSONObject account = model.account(param.getAccount());
            if (account == null) {
                fail(callback, ACCOUNT_NOT_FOUND);
                return;
            }
            info.setSessionId(ServiceSupport.newVerifyCode(model, "findpwd", param.getAccount(),
                    account.getString("accountId")));
        }
        answer(callback, info);
    }

    @Override
    public void findPassword(FindPwdParam param, Callback<FindPasswordResult> callback) {
        if (param == null || isEmpty(param.getAccount()) || isEmpty(param.getNewPassword())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = model.account(param.getAccount());
            if (account == null) {
                fail(callback, ACCOUNT_NOT_FOUND);
                return;
            }
            if (!ServiceSupport.useVerifyCode(model, "findpwd", param.getSessionId(), param.getAccount(),
                    param.getSecurityCode())) {
                fail(callback, WRONG_VERIFY_CODE);
                return;
            }
            account.put("password", param.getNewPassword());
            account.put("defaultPassword", false);
            account.put("pwdOverdue", false);
        }
        succeed(callback, new FindPasswordResult());
    }

    @Override
    public void modifyPassword(ModifyPasswordParam param, Callback<ModifyPasswordResult> callback) {
        if (param == null || isEmpty(param.getPassword())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            if (param.getOldPassword() == null || !param.getOldPassword().equals(account.getString("password"))) {
                int failures = account.getIntValue("oldPasswordFailures");
                account.put("oldPasswordFailures", failures + 1);
                fail(callback, WRONG_OLD_PASSWORD, "mistakeTimes::" + failures);
                return;
            }
            account.put("oldPasswordFailures", 0);
            account.put("password", param.getPassword());
            account.put("defaultPassword", false);
            account.put("pwdOverdue", false);
        }
        succeed(callback, new ModifyPasswordResult());
    }

    @Override
    public void getVerifyCodeForBind(VerifyCodeForBindParam param, Callback<VerifyCode> callback) {
        if (param == null || isEmpty(param.getAccount())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        VerifyCode verifyCode = new VerifyCode();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONObject holder = model.account(param.getAccount());
            if (holder != null && holder != account) {
                fail(callback, ACCOUNT_EXISTS);
                return;
            }
            verifyCode.setSessionId(ServiceSupport.newVerifyCode(model, "bind", param.getAccount(),
                    account.getString("accountId")));
        }
        answer(callback, verifyCode);
    }

    @Override
    public void bindUserInfo(BindUserInfoParam param, Callback<BindUserInfoResult> callback) {
        if (param == null || isEmpty(param.getAccount())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONObject holder = model.account(param.getAccount());
            if (holder != null && holder != account) {
                fail(callback, ACCOUNT_EXISTS);
                return;
            }
            if (!ServiceSupport.useVerifyCode(model, "bind", param.getSessionId(), param.getAccount(),
                    param.getSecurityCode())) {
                fail(callback, WRONG_VERIFY_CODE);
                return;
            }
            account.put(param.getBindType() == BindType.EMAIL ? "email" : "phone", param.getAccount());
        }
        succeed(callback, new BindUserInfoResult());
    }

    /**
     * The code of the second sign-in step goes to the phone (else the e-mail) of the account being signed in.
     */
    @Override
    public void getMultiFactorCode(Callback<BaseResult> callback) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            String sentTo = isEmpty(account.getString("phone")) ? account.getString("email") : account.getString("phone");
            ServiceSupport.newVerifyCode(model, "login", sentTo, account.getString("accountId"));
        }
        succeed(callback, new BaseResult());
    }

    @Override
    public void checkMultiFactorCode(String verifyCode, Callback<LoginInfo> callback) {
        HomeNetwork model = HomeNetwork.get();
        LoginInfo loginInfo;
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            String sentTo = isEmpty(account.getString("phone")) ? account.getString("email") : account.getString("phone");
            if (!ServiceSupport.useVerifyCode(model, "login", null, sentTo, verifyCode)) {
                fail(callback, WRONG_VERIFY_CODE);
                return;
            }
            loginInfo = loginInfo(model, account);
        }
        answer(callback, loginInfo);
    }

    /**
     * The model's gateway is the one on the phone's local network, unless the model says the phone has left it
     * (gateway "phoneOnLan" false): then none is found.
     */
    @Override
    public void searchGateway(Callback<List<SearchedUserGateway>> callback) {
        HomeNetwork model = HomeNetwork.get();
        List<SearchedUserGateway> gateways = new ArrayList<>();
        synchronized (model) {
            JSONObject gateway = model.gateway();
            if (gateway != null && !isEmpty(gateway.getString("mac"))
                    && !Boolean.FALSE.equals(gateway.getBoolean("phoneOnLan"))) {
                SearchedUserGateway searched = new SearchedUserGateway();
                searched.setDeviceMac(gateway.getString("mac"));
                searched.setModel(gateway.getString("model"));
                searched.setInitConfigStatus(Boolean.FALSE.equals(gateway.getBoolean("configured")) ? "Pending" : "Done");
                searched.setPlatConnStatus("Connected");
                searched.setMultiPack(false);
                searched.setOnlyPwdAuth(!Boolean.FALSE.equals(gateway.getBoolean("onlyPwdAuth")));
                searched.setSupportNoVerifyBindOnt(Boolean.TRUE.equals(gateway.getBoolean("supportNoVerifyBindOnt")));
                gateways.add(searched);
            }
        }
        answer(callback, gateways);
    }

    @Override
    public void getONTRegisterStatus(String deviceId, Callback<ONTRegisterStatus> callback) {
        HomeNetwork model = HomeNetwork.get();
        ONTRegisterStatus status = new ONTRegisterStatus();
        status.setMac(deviceId == null ? "" : deviceId);
        synchronized (model) {
            status.setUdpStatus(sameMac(deviceId, model.gatewayMac()) ? UdpStatus.NORMAL : UdpStatus.NOT_EXIST);
        }
        answer(callback, status);
    }

    @Override
    public void getFamilyRegisterInfoOnCloud(String deviceId, Callback<FamilyResigterInfo> callback) {
        HomeNetwork model = HomeNetwork.get();
        FamilyResigterInfo info = new FamilyResigterInfo();
        synchronized (model) {
            JSONObject family = familyByMac(model, deviceId);
            if (family == null) {
                fail(callback, NO_FAMILY);
                return;
            }
            JSONObject admin = model.accountById(family.getString("adminAccountId"));
            JSONObject account = currentAccount(model);
            info.setFamilyId(family.getString("familyId"));
            info.setFamilyName(family.getString("name"));
            info.setCreatorAccount(admin == null ? "" : userAccount(admin));
            info.setJoinFamily(account != null
                    && (isAdmin(family, account) || member(model, family, account.getString("accountId")) != null));
        }
        answer(callback, info);
    }

    @Override
    public void queryUserBindGateway(Callback<List<UserBindedGateway>> callback) {
        HomeNetwork model = HomeNetwork.get();
        List<UserBindedGateway> gateways = new ArrayList<>();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            for (JSONObject family : familiesOf(model, account)) {
                if (!isEmpty(family.getString("gatewayMac"))) {
                    gateways.add(new UserBindedGateway());
                }
            }
        }
        answer(callback, gateways);
    }

    /**
     * Binds the gateway to the signed-in account's family (made now when the account has none), with the
     * account as its administrator.
     */
    @Override
    public void bindGateway(BindGatewayParam param, Callback<BindGatewayResult> callback) {
        if (param == null || isEmpty(param.getDeviceMac())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        BindGatewayResult result = new BindGatewayResult();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            String error = checkGateway(model, param.getDeviceMac(), param.getGatewayAdminAccount(),
                    param.getGatewayAdminPassword());
            if (error != null) {
                fail(callback, error);
                return;
            }
            if (familyByMac(model, param.getDeviceMac()) != null) {
                fail(callback, GATEWAY_BOUND);
                return;
            }
            JSONObject family = adminFamily(model, account);
            if (family != null && !isEmpty(family.getString("gatewayMac"))) {
                fail(callback, FAMILY_HAS_GATEWAY);
                return;
            }
            String name = isEmpty(param.getGatewayNickName()) ? null : param.getGatewayNickName().trim();
            if (family == null) {
                if (name == null) {
                    fail(callback, EMPTY_FAMILY_NAME);
                    return;
                }
                family = new JSONObject();
                family.put("familyId", ServiceSupport.nextId(model, model.cloud(), "families", "familyId", 20001));
                family.put("name", name);
                family.put("adminAccountId", account.getString("accountId"));
                JSONArray members = new JSONArray();
                JSONObject admin = new JSONObject();
                admin.put("accountId", account.getString("accountId"));
                admin.put("role", "ADMIN");
                admin.put("nickname", account.getString("nickname"));
                members.add(admin);
                family.put("members", members);
                model.array(model.cloud(), "families").add(family);
            }
            family.put("gatewayMac", model.gatewayMac());
            family.put("gatewayNickname", name != null ? name : family.getString("name"));
            result.setDeviceId(model.gatewayMac());
            result.setSuccess(true);
            refreshLogin(model, account, family);
        }
        answer(callback, result);
    }

    @Override
    public void joinFamily(JoinFamilyParam param, Callback<JoinFamilyResult> callback) {
        if (param == null || isEmpty(param.getFamilyId())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONObject family = model.family(param.getFamilyId());
            if (family == null) {
                fail(callback, INVALID_FAMILY);
                return;
            }
            String mac = isEmpty(param.getDeviceMac()) ? family.getString("gatewayMac") : param.getDeviceMac();
            if (!sameMac(mac, family.getString("gatewayMac"))) {
                fail(callback, UNKNOWN_MAC);
                return;
            }
            String error = checkGateway(model, mac, param.getGatewayAdminAccount(), param.getGatewayAdminPassword());
            if (error != null) {
                fail(callback, error);
                return;
            }
            if (member(model, family, account.getString("accountId")) == null) {
                JSONObject member = new JSONObject();
                member.put("accountId", account.getString("accountId"));
                member.put("role", "MEMBER");
                member.put("nickname", isEmpty(param.getNickName()) ? account.getString("nickname") : param.getNickName());
                model.array(family, "members").add(member);
            }
            refreshLogin(model, account, family);
        }
        succeed(callback, new JoinFamilyResult());
    }

    /**
     * Moves the family of the old gateway (deviceId) to the new one (param's MAC).
     */
    @Override
    public void replaceGateway(String deviceId, ReplaceGatewayParam param, Callback<ReplaceGatewayResult> callback) {
        if (isEmpty(deviceId) || param == null) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        ReplaceGatewayResult result = new ReplaceGatewayResult();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            String error = checkGateway(model, param.getDeviceMac(), param.getGatewayAdminAccount(),
                    param.getGatewayAdminPassword());
            if (error != null) {
                fail(callback, error);
                return;
            }
            JSONObject family = familyByMac(model, deviceId);
            if (family == null) {
                family = adminFamily(model, account);
            }
            if (family == null) {
                fail(callback, INVALID_FAMILY);
                return;
            }
            if (!isAdmin(family, account)) {
                fail(callback, NOT_ADMIN);
                return;
            }
            JSONObject other = familyByMac(model, param.getDeviceMac());
            if (other != null && other != family) {
                fail(callback, GATEWAY_BOUND);
                return;
            }
            family.put("gatewayMac", model.gatewayMac());
            result.setNewDeviceId(model.gatewayMac());
            result.setSuccess(true);
            refreshLogin(model, account, family);
        }
        answer(callback, result);
    }

    /**
     * The administrator dissolves the family: the gateway is unbound and every member leaves.
     */
    @Override
    public void unbindGateway(String deviceId, Callback<UnbindGatewayResult> callback) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            JSONObject family = familyByMac(model, deviceId);
            if (family == null) {
                fail(callback, NO_FAMILY);
                return;
            }
            if (!isAdmin(family, account)) {
                fail(callback, NOT_ADMIN);
                return;
            }
            model.array(model.cloud(), "families").remove(family);
            refreshLogin(model, account, null);
        }
        succeed(callback, new UnbindGatewayResult());
    }

    @Override
    public void getUserInfoListByGateway(String deviceId, Callback<List<MemberInfo>> callback) {
        HomeNetwork model = HomeNetwork.get();
        List<MemberInfo> members = new ArrayList<>();
        synchronized (model) {
            JSONObject family = memberFamily(model, deviceId, callback);
            if (family == null) {
                return;
            }
            for (JSONObject member : model.list(family, "members")) {
                JSONObject account = model.accountById(member.getString("accountId"));
                if (account == null) {
                    continue;
                }
                MemberInfo info = new MemberInfo();
                info.setUserAccount(userAccount(account));
                info.setAccountId(account.getString("accountId"));
                info.setNickname(isEmpty(member.getString("nickname")) ? account.getString("nickname")
                        : member.getString("nickname"));
                info.setComment(member.getString("comment") == null ? "" : member.getString("comment"));
                // the member's number as dialled, without the space of the account form ("+962791000002")
                info.setPhone(account.getString("phone") == null ? "" : account.getString("phone").replace(" ", ""));
                info.setEmail(account.getString("email") == null ? "" : account.getString("email"));
                info.setIfAdmin(isAdmin(family, account));
                info.setAccountType(isEmpty(account.getString("userName")) ? AccountType.PHONE : AccountType.ACCOUNT);
                Date lastLogin = ServiceSupport.parseTime(account.getString("lastLoginTime"));
                info.setLastLoginDate(lastLogin);
                members.add(info);
            }
        }
        answer(callback, members);
    }

    /**
     * Adds each named account (that has signed up) to the family of the gateway; the administrator only.
     */
    @Override
    public void shareGateway(String deviceId, ShareGatewayParam param, Callback<ShareGatewayResult> callback) {
        if (param == null || param.getAccountInfoList() == null || param.getAccountInfoList().isEmpty()) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        List<ShareGatewayAccountResult> succeeded = new ArrayList<>();
        List<ShareGatewayAccountResult> failed = new ArrayList<>();
        synchronized (model) {
            JSONObject family = adminFamilyOfGateway(model, deviceId, callback);
            if (family == null) {
                return;
            }
            for (ShareGatewayAccount shared : param.getAccountInfoList()) {
                ShareGatewayAccountResult entry = new ShareGatewayAccountResult();
                entry.setAddtionalInfo(shared.getAccount());
                JSONObject invited = model.account(shared.getAccount());
                if (invited == null) {
                    entry.setFailedReason(ACCOUNT_NOT_FOUND);
                    failed.add(entry);
                } else if (member(model, family, invited.getString("accountId")) != null) {
                    entry.setFailedReason(ALREADY_MEMBER);
                    failed.add(entry);
                } else {
                    JSONObject member = new JSONObject();
                    member.put("accountId", invited.getString("accountId"));
                    member.put("role", "MEMBER");
                    member.put("nickname", invited.getString("nickname"));
                    member.put("comment", shared.getComment());
                    model.array(family, "members").add(member);
                    succeeded.add(entry);
                }
            }
        }
        ShareGatewayResult result = new ShareGatewayResult();
        result.setSuccess(true);
        result.setSuccessList(succeeded);
        result.setFailList(failed);
        answer(callback, result);
    }

    /**
     * The administrator removes members (not himself) from the family of the gateway.
     */
    @Override
    public void unshareGateway(String deviceId, UnshareGatewayParam param, Callback<UnshareGatewayResult> callback) {
        if (param == null || param.getAccountList() == null || param.getAccountList().isEmpty()) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject family = adminFamilyOfGateway(model, deviceId, callback);
            if (family == null) {
                return;
            }
            List<JSONObject> leaving = new ArrayList<>();
            for (String name : param.getAccountList()) {
                JSONObject member = memberNamed(model, family, name);
                if (member == null) {
                    fail(callback, ACCOUNT_NOT_FOUND);
                    return;
                }
                if (member.getString("accountId").equals(family.getString("adminAccountId"))) {
                    fail(callback, NOT_ADMIN);
                    return;
                }
                leaving.add(member);
            }
            model.array(family, "members").removeAll(leaving);
        }
        succeed(callback, new UnshareGatewayResult());
    }

    /**
     * The signed-in member leaves the family of the gateway; the administrator can't (he transfers or
     * dissolves).
     */
    @Override
    public void quitShareGateway(String deviceId, Callback<QuitShareGatewayResult> callback) {
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject family = memberFamily(model, deviceId, callback);
            if (family == null) {
                return;
            }
            JSONObject account = currentAccount(model);
            if (isAdmin(family, account)) {
                fail(callback, NOT_ADMIN);
                return;
            }
            model.array(family, "members").remove(member(model, family, account.getString("accountId")));
            refreshLogin(model, account, null);
        }
        succeed(callback, new QuitShareGatewayResult());
    }

    @Override
    public void getVerifyCodeForTransferAdminRights(String deviceId, VerifyCodeForTransferAdminParam param,
            Callback<VerifyCode> callback) {
        if (param == null || isEmpty(param.getNewAccount())
                || (isEmpty(param.getReceivePhone()) && isEmpty(param.getReceiveEmail()))) {
            fail(callback, TRANSFER_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        VerifyCode verifyCode = new VerifyCode();
        synchronized (model) {
            JSONObject family = adminFamilyOfGateway(model, deviceId, callback);
            if (family == null) {
                return;
            }
            if (memberNamed(model, family, param.getNewAccount()) == null) {
                fail(callback, ACCOUNT_NOT_FOUND);
                return;
            }
            String sentTo = isEmpty(param.getReceivePhone()) ? param.getReceiveEmail() : param.getReceivePhone();
            verifyCode.setSessionId(ServiceSupport.newVerifyCode(model, "transfer", sentTo,
                    family.getString("adminAccountId")));
        }
        answer(callback, verifyCode);
    }

    @Override
    public void transferAdminRights(String deviceId, TransferAdminRightsParam param,
            Callback<TransferAdminRightsResult> callback) {
        if (param == null || isEmpty(param.getAccountId())) {
            fail(callback, TRANSFER_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject family = adminFamilyOfGateway(model, deviceId, callback);
            if (family == null) {
                return;
            }
            JSONObject newAdmin = memberNamed(model, family, param.getAccountId());
            if (newAdmin == null) {
                fail(callback, ACCOUNT_NOT_FOUND);
                return;
            }
            if (!ServiceSupport.useVerifyCode(model, "transfer", param.getSessionId(), null, param.getVerifyCode())) {
                fail(callback, WRONG_VERIFY_CODE);
                return;
            }
            JSONObject oldAdmin = member(model, family, family.getString("adminAccountId"));
            if (oldAdmin != null) {
                oldAdmin.put("role", "MEMBER");
            }
            newAdmin.put("role", "ADMIN");
            family.put("adminAccountId", newAdmin.getString("accountId"));
        }
        succeed(callback, new TransferAdminRightsResult());
    }

    @Override
    public void modifySubAccountPwd(String deviceId, ModifySubAccountPwdParam param,
            Callback<ModifySubAccountPwdResult> callback) {
        if (param == null || isEmpty(param.getAccount()) || isEmpty(param.getPassword())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject family = adminFamilyOfGateway(model, deviceId, callback);
            if (family == null) {
                return;
            }
            JSONObject member = memberNamed(model, family, param.getAccount());
            if (member == null) {
                fail(callback, ACCOUNT_NOT_FOUND);
                return;
            }
            model.accountById(member.getString("accountId")).put("password", param.getPassword());
        }
        succeed(callback, new ModifySubAccountPwdResult());
    }

    @Override
    public void setGatewayNickname(String deviceId, String nickname, Callback<SetGatewayNicknameResult> callback) {
        if (isEmpty(nickname)) {
            fail(callback, EMPTY_FAMILY_NAME);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject family = adminFamilyOfGateway(model, deviceId, callback);
            if (family == null) {
                return;
            }
            family.put("name", nickname);
            family.put("gatewayNickname", nickname);
            refreshLogin(model, currentAccount(model), family);
        }
        succeed(callback, new SetGatewayNicknameResult());
    }

    /**
     * The remark a member of the gateway's family sees next to another member.
     */
    @Override
    public void setUserComment(String deviceId, SetUserCommentParam param, Callback<SetUserCommentResult> callback) {
        if (param == null || isEmpty(param.getAccount())) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject family = memberFamily(model, deviceId, callback);
            if (family == null) {
                return;
            }
            JSONObject member = memberNamed(model, family, param.getAccount());
            if (member == null) {
                fail(callback, ACCOUNT_NOT_FOUND);
                return;
            }
            member.put("comment", param.getComment());
        }
        succeed(callback, new SetUserCommentResult());
    }

    /**
     * The signed-in account's own nickname, also in each family it belongs to.
     */
    @Override
    public void setUserNickname(String nickname, Callback<SetUserNicknameResult> callback) {
        if (isEmpty(nickname)) {
            fail(callback, INVALID_PARAMETER);
            return;
        }
        HomeNetwork model = HomeNetwork.get();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            account.put("nickname", nickname);
            for (JSONObject family : familiesOf(model, account)) {
                JSONObject member = member(model, family, account.getString("accountId"));
                if (member != null) {
                    member.put("nickname", nickname);
                }
            }
        }
        succeed(callback, new SetUserNicknameResult());
    }

    /**
     * The operator's notices ("omMessages"): a page of them, their times as epoch milliseconds.
     */
    @Override
    public void queryOMMessage(QueryOMMessageParam param, Callback<List<UpgradeMessage>> callback) {
        HomeNetwork model = HomeNetwork.get();
        List<UpgradeMessage> messages = new ArrayList<>();
        synchronized (model) {
            JSONObject account = signedIn(model, callback);
            if (account == null) {
                return;
            }
            List<JSONObject> notices = model.list(model.cloud(), "omMessages");
            int offset = param == null ? 0 : Math.max(param.getOffset(), 0);
            int limit = param == null || param.getLimit() <= 0 ? notices.size() : param.getLimit();
            for (int i = offset; i < notices.size() && messages.size() < limit; i++) {
                JSONObject notice = notices.get(i);
                UpgradeMessage message = new UpgradeMessage();
                message.setPlanId(notice.getString("planId"));
                message.setName(notice.getString("name"));
                message.setContent(notice.getString("content"));
                message.setStartTime(millis(notice.getString("startTime")));
                message.setEndTime(millis(notice.getString("endTime")));
                message.setMinAndroidSdk(notice.getString("minAndroidSdk"));
                message.setMaxAndroidSdk(notice.getString("maxAndroidSdk"));
                message.setAccountId(account.getString("accountId"));
                message.setHasRead("0");
                message.setDeleted("0");
                messages.add(message);
            }
        }
        answer(callback, messages);
    }

    private static String millis(String time) {
        Date date = ServiceSupport.parseTime(time);
        return date == null ? time : String.valueOf(date.getTime());
    }

    /**
     * Null when the gateway is the model's and the password (and the account, when the model's gateway names one)
     * is right, or when the gateway binds without them; else the error code.
     */
    private static String checkGateway(HomeNetwork model, String mac, String adminAccount, String adminPassword) {
        JSONObject gateway = model.gateway();
        if (!sameMac(mac, gateway.getString("mac"))) {
            return UNKNOWN_MAC;
        }
        if (Boolean.TRUE.equals(gateway.getBoolean("supportNoVerifyBindOnt")) && isEmpty(adminPassword)) {
            return null;
        }
        if (isEmpty(adminPassword) || !adminPassword.equals(gateway.getString("webPassword"))) {
            return WRONG_PASSWORD;
        }
        String webUser = gateway.getString("webUser");
        if (!isEmpty(adminAccount) && !isEmpty(webUser) && !adminAccount.equals(webUser)) {
            return ACCOUNT_NOT_FOUND;
        }
        return null;
    }

    private static List<JSONObject> familiesOf(HomeNetwork model, JSONObject account) {
        List<JSONObject> families = new ArrayList<>();
        for (JSONObject family : model.list(model.cloud(), "families")) {
            if (isAdmin(family, account) || member(model, family, account.getString("accountId")) != null) {
                families.add(family);
            }
        }
        return families;
    }

    private static JSONObject adminFamily(HomeNetwork model, JSONObject account) {
        for (JSONObject family : model.list(model.cloud(), "families")) {
            if (isAdmin(family, account)) {
                return family;
            }
        }
        return null;
    }

    /**
     * The family of the gateway when the signed-in account belongs to it; else the error is answered and null
     * returned.
     */
    private static JSONObject memberFamily(HomeNetwork model, String deviceId, Callback<?> callback) {
        JSONObject account = signedIn(model, callback);
        if (account == null) {
            return null;
        }
        JSONObject family = familyByMac(model, deviceId);
        if (family == null) {
            fail(callback, NO_FAMILY);
            return null;
        }
        if (!isAdmin(family, account) && member(model, family, account.getString("accountId")) == null) {
            fail(callback, INVALID_FAMILY);
            return null;
        }
        return family;
    }

    /**
     * The family of the gateway when the signed-in account is its administrator; else the error is answered and
     * null returned.
     */
    private static JSONObject adminFamilyOfGateway(HomeNetwork model, String deviceId, Callback<?> callback) {
        JSONObject family = memberFamily(model, deviceId, callback);
        if (family != null && !isAdmin(family, currentAccount(model))) {
            fail(callback, NOT_ADMIN);
            return null;
        }
        return family;
    }

    /** The member entry of the family whose account has the given name, phone, e-mail or id. */
    private static JSONObject memberNamed(HomeNetwork model, JSONObject family, String name) {
        for (JSONObject member : model.list(family, "members")) {
            JSONObject account = model.accountById(member.getString("accountId"));
            if (account != null && ServiceSupport.isAccount(account, name)) {
                return member;
            }
        }
        return null;
    }

    /**
     * The account's session info as the platform reports it: the account and the gateways of its families.
     */
    static LoginInfo loginInfo(HomeNetwork model, JSONObject account) {
        LoginInfo info = new LoginInfo();
        info.setUserAccount(userAccount(account));
        info.setAccountId(account.getString("accountId"));
        info.setNickname(account.getString("nickname"));
        info.setPhone(account.getString("phone"));
        info.setEmail(account.getString("email"));
        info.setDefaultPassword(account.getBooleanValue("defaultPassword"));
        info.setPwdOverdue(account.getBooleanValue("pwdOverdue"));
        info.setPwdRemainValidDays(account.getIntValue("pwdRemainValidDays"));
        info.setDomain(account.getString("domain"));
        info.setHeadImgUrl(account.getString("headImgUrl"));
        List<GatewayInfo> gateways = new ArrayList<>();
        for (JSONObject family : familiesOf(model, account)) {
            if (isEmpty(family.getString("gatewayMac"))) {
                continue;
            }
            JSONObject admin = model.accountById(family.getString("adminAccountId"));
            GatewayInfo gateway = new GatewayInfo();
            gateway.setDeviceId(family.getString("gatewayMac"));
            gateway.setGatewayNickname(family.getString("gatewayNickname"));
            gateway.setManagerAccount(admin == null ? "" : userAccount(admin));
            gateway.setServiceState(GatewayInfo.ServiceState.ACTIVE);
            gateways.add(gateway);
        }
        info.setGatewayInfoList(gateways);
        return info;
    }

    /**
     * Brings the SDK's cached login (the families the screens read after a bind or join) in line with the model;
     * current is the family the account works in now (null: keep the first one left).
     */
    private static void refreshLogin(HomeNetwork model, JSONObject account, JSONObject current) {
        LoginBean loginBean = MobileSDKInitalCache.getInstance().getLoginBean();
        if (loginBean == null || account == null) {
            return;
        }
        Map<String, FamilyBean> families = new HashMap<>();
        Map<String, ONTBean> gateways = new HashMap<>();
        JSONObject gateway = model.gateway();
        for (JSONObject family : familiesOf(model, account)) {
            JSONObject admin = model.accountById(family.getString("adminAccountId"));
            String mac = family.getString("gatewayMac");
            FamilyBean bean = new FamilyBean();
            bean.setFamilyId(family.getString("familyId"));
            bean.setFamilyName(family.getString("name"));
            bean.setAdminAccountId(family.getString("adminAccountId"));
            bean.setAdminAccount(admin == null ? "" : userAccount(admin));
            bean.setMac(mac == null ? "" : mac);
            bean.setState(GatewayInfo.ServiceState.ACTIVE);
            families.put(bean.getFamilyId(), bean);
            if (isEmpty(mac)) {
                continue;
            }
            // as the login reply has it: the family's gateway, by MAC
            boolean modelGateway = sameMac(mac, gateway.getString("mac"));
            ONTBean ont = new ONTBean();
            ont.setMac(mac);
            ont.setFamilyId(bean.getFamilyId());
            ont.setOntName(family.getString("gatewayNickname"));
            ont.setModel(modelGateway ? gateway.getString("model") : "");
            ont.setSn(modelGateway ? gateway.getString("sn") : "");
            ont.setVendor(modelGateway ? gateway.getString("vendor") : "");
            ont.setDeviceType("HomeGateway");
            ont.setOnline(modelGateway ? "1" : "0");
            ont.setInitialConfig(modelGateway && !gateway.getBooleanValue("configured") ? "Pending" : "Done");
            gateways.put(mac, ont);
        }
        loginBean.setBindFamilyMap(families);
        loginBean.setBindONTMap(gateways);
        loginBean.setBinding(!gateways.isEmpty());
        if (current != null && families.containsKey(current.getString("familyId"))) {
            loginBean.setFamilyId(current.getString("familyId"));
        } else if (!families.containsKey(loginBean.getFamilyId())) {
            loginBean.setFamilyId(families.isEmpty() ? "" : families.keySet().iterator().next());
        }
    }
}
