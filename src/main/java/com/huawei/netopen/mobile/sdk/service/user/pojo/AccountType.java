package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 帐号类型：手机号帐号或用户名帐号
 */
public enum AccountType
{
    PHONE("phone"), ACCOUNT("account");

    private final String value;

    private AccountType(String value)
    {
        this.value = value;
    }

    /**
     * Compares value against each constant's value ignoring case, so "PHONE" and "phone" both give
     * PHONE. Returns null for a null or empty value and for any value that matches no constant.
     */
    public static AccountType createAccountType(String value)
    {
        if (value != null && !value.isEmpty())
        {
            for (AccountType e : AccountType.values())
            {
                if (e.getValue().equalsIgnoreCase(value))
                {
                    return e;
                }
            }
        }

        return null;
    }

    public final String getValue()
    {
        return value;
    }
}
