/*
 * Maps each user-name type to the lowercase string it carries, which getValue returns.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 加入家庭时用户名的类型：手机号、邮箱或帐号名
 */
public enum UserNameTpye
{
    PHONE_NUMBER("phone"), EMAIl("email"), ACOUNT_NAME("account");

    private final String value;

    private UserNameTpye(String value)
    {
        this.value = value;
    }

    public final String getValue()
    {
        return value;
    }
}
