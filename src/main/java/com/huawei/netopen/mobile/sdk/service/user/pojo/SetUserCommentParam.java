/*
 * Pairs a member's account with the comment to store for that member; both are plain strings kept
 * as given, with no validation or trimming.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 设置家庭成员备注接口参数实体类
 */
public class SetUserCommentParam
{
    /**
     * 成员账号<br/>
     * 限制：无
     */
    private String account;

    /**
     * 备注<br/>
     * 限制：无
     */
    private String comment;

    public String getAccount()
    {
        return account;
    }

    public void setAccount(String account)
    {
        this.account = account;
    }

    public String getComment()
    {
        return comment;
    }

    public void setComment(String comment)
    {
        this.comment = comment;
    }
}
