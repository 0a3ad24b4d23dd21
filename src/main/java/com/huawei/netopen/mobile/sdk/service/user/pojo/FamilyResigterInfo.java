/*
 * Output of IUserService.getFamilyRegisterInfoOnCloud, describing the family a gateway belongs to,
 * if any, and whether the current user is in it.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 网关在云端的家庭注册信息。
 * familyId is empty when no family is registered on the gateway yet.
 */
public class FamilyResigterInfo
{
    /**
     * 网关所属家庭ID，网关尚未注册家庭时为空<br/>
     * 限制：无
     */
    private String familyId;

    /**
     * 家庭名称<br/>
     * 限制：无
     */
    private String familyName;

    /**
     * 家庭创建者（管理员）账号<br/>
     * 限制：无
     */
    private String creatorAccount;

    /**
     * 当前用户是否已加入该家庭<br/>
     * 限制：无
     */
    private boolean joinFamily;

    /**
     * Only this value tells a gateway without a family from one with a family, since no other
     * field here marks that case.
     */
    public String getFamilyId()
    {
        return familyId;
    }

    public void setFamilyId(String familyId)
    {
        this.familyId = familyId;
    }

    public String getFamilyName()
    {
        return familyName;
    }

    public void setFamilyName(String familyName)
    {
        this.familyName = familyName;
    }

    public String getCreatorAccount()
    {
        return creatorAccount;
    }

    public void setCreatorAccount(String creatorAccount)
    {
        this.creatorAccount = creatorAccount;
    }

    /**
     * Defaults to false, so an unset flag reads as not joined.
     */
    public boolean isJoinFamily()
    {
        return joinFamily;
    }

    public void setJoinFamily(boolean joinFamily)
    {
        this.joinFamily = joinFamily;
    }
}
