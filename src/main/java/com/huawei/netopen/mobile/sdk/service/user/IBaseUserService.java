package com.huawei.netopen.mobile.sdk.service.user;

import com.huawei.netopen.mobile.sdk.Callback;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPasswordResult;
import com.huawei.netopen.mobile.sdk.service.user.pojo.FindPwdParam;

/**
 * Account calls that screens also reach through an IBaseUserService reference; the instance
 * behind it is the one registered for IUserService.
 */
public interface IBaseUserService {
    void findPassword(FindPwdParam param, Callback<FindPasswordResult> callback);
}
