package com.huawei.netopen.mobile.sdk.service.message.pojo;

import com.huawei.netopen.mobile.sdk.BaseResult;

/**
 * 取消消息注册的结果
 */
public class UnregisterMessageResult extends BaseResult
{
}
