package com.huawei.netopen.mobile.sdk.service.user.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 修改密码结果
 */
public class ModifyPasswordResult extends BaseResult
{
}
