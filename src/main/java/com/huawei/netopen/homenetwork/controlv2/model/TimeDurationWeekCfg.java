/*
 * Wraps one day's time-duration configuration together with a selected flag for the week list in
 * DurationWeekAdapter. The class also extends SingleDayTimeDurationConfig, but the adapter reads
 * the day only from the wrapped durationCfg, so that field decides the label shown.
 */
package com.huawei.netopen.homenetwork.controlv2.model;

import com.huawei.netopen.mobile.sdk.service.auto.pojo.SingleDayTimeDurationConfig;

/**
 * 周一到周日的配置
 * 
 */
public class TimeDurationWeekCfg extends SingleDayTimeDurationConfig
{
    private static final long serialVersionUID = 463840624453326789L;

    /**
     * 配置对象
     */
    private SingleDayTimeDurationConfig durationCfg;

    /**
     * 是否选中
     */
    private boolean isSelected;

    /**
     * 构造方法
     * 
     * @param durationCfg 周一到周日的上网时长配置对象
     * @param isSelected 是否选中
     */
    public TimeDurationWeekCfg(SingleDayTimeDurationConfig durationCfg, boolean isSelected)
    {
        this.durationCfg = durationCfg;
        this.isSelected = isSelected;
    }

    public SingleDayTimeDurationConfig getDurationCfg()
    {
        return durationCfg;
    }

    public boolean getSelected()
    {
        return isSelected;
    }

    public void setDurationCfg(SingleDayTimeDurationConfig durationCfg)
    {
        this.durationCfg = durationCfg;
    }

    public void setSelected(boolean isSelected)
    {
        this.isSelected = isSelected;
    }
}
