/*
 * Input to ISystemService.getUserFeedbacks: a query scope plus a page number and a page size.
 */
package com.huawei.netopen.mobile.sdk.service.system.pojo;

/**
 * 系统模块 分页查询用户反馈接口参数实体类
 */
public class GetFeedbackParam
{
    /**
     * 查询范围<br/>
     * 限制：无
     */
    private FeedbackQueryType queryType;

    /**
     * 页码<br/>
     * 限制：无
     */
    private int pageNo;

    /**
     * 每页条数<br/>
     * 限制：无
     */
    private int pageSize;

    public FeedbackQueryType getQueryType()
    {
        return queryType;
    }

    public void setQueryType(FeedbackQueryType queryType)
    {
        this.queryType = queryType;
    }

    /**
     * Reads 0 until set, as does pageSize; no range is checked here, so callers decide the first
     * page number.
     */
    public int getPageNo()
    {
        return pageNo;
    }

    public void setPageNo(int pageNo)
    {
        this.pageNo = pageNo;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }
}
