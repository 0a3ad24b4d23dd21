/*
 * Paging input to IUserService.queryOMMessage.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

/**
 * 用户模块 查询运维（升级）消息接口参数实体类
 */
public class QueryOMMessageParam
{
    /**
     * 每次查询的最大条数<br/>
     * 限制：无
     */
    private int limit;

    /**
     * 查询起始位置<br/>
     * 限制：无
     */
    private int offset;

    public int getLimit()
    {
        return limit;
    }

    public void setLimit(int limit)
    {
        this.limit = limit;
    }

    /**
     * Both values default to 0 and are sent as set; no check keeps them non-negative.
     */
    public int getOffset()
    {
        return offset;
    }

    public void setOffset(int offset)
    {
        this.offset = offset;
    }
}
