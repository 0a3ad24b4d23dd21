/*
 * One row of the flow detail list, either a day heading that holds only a label or an hour row
 * that holds a traffic detail; the adapter tells them apart by whether the detail is null.
 */
package com.huawei.netopen.homenetwork.ont.flowdetail;

import com.huawei.netopen.homenetwork.dataservice.bo.STATrafficHourDetail;

/**
 * 
 * FlowDetailItem.java
 * 流量明细列表项
 *
 */
public class FlowDetailItem
{
    private String label;
    
    private STATrafficHourDetail detail;
    
    public String getLabel()
    {
        return label;
    }
    
    public void setDetail(STATrafficHourDetail detail)
    {
        this.detail = detail;
    }
    
    public void setLabel(String label)
    {
        this.label = label;
    }
    
    public STATrafficHourDetail getDetail()
    {
        return detail;
    }
    
}
