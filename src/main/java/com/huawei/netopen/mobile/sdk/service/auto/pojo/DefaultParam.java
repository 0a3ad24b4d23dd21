/*
 * Groups the four parts of the Default policy: per-class app settings, daily allowance, allowed
 * periods and blocked URLs. Every field starts as null, and by InternetControlConfig's note a null
 * part is left out of the packet, so only the parts that are set get changed.
 */
package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Default policy parameters ("classCfg", "timeDurationCfg", "timePeriodCfg", "urlCfg").
 */
public class DefaultParam {

    /**
     * One ClassCfg per app class, each with its own enabled flag and app lists.
     */
    private List<ClassCfg> classCfg;

    private TimeDurationCfg timeDurationCfg;

    /**
     * Several periods may be listed, and each one carries its own repeat days and enabled flag.
     */
    private List<TimePeriodCfg> timePeriodCfg;

    private UrlCfg urlCfg;

    public List<ClassCfg> getClassCfg() {
        return classCfg;
    }

    public TimeDurationCfg getTimeDurationCfg() {
        return timeDurationCfg;
    }

    public List<TimePeriodCfg> getTimePeriodCfg() {
        return timePeriodCfg;
    }

    public UrlCfg getUrlCfg() {
        return urlCfg;
    }

    public void setClassCfg(List<ClassCfg> classCfg) {
        this.classCfg = classCfg;
    }

    public void setTimeDurationCfg(TimeDurationCfg timeDurationCfg) {
        this.timeDurationCfg = timeDurationCfg;
    }

    public void setTimePeriodCfg(List<TimePeriodCfg> timePeriodCfg) {
        this.timePeriodCfg = timePeriodCfg;
    }

    public void setUrlCfg(UrlCfg urlCfg) {
        this.urlCfg = urlCfg;
    }
}
