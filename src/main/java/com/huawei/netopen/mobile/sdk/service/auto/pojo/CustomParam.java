package com.huawei.netopen.mobile.sdk.service.auto.pojo;

import java.util.List;

/**
 * Custom policy parameters: the app lists of every class ("classList").
 */
public class CustomParam {

    private List<ClassCfg> classList;

    public List<ClassCfg> getClassList() {
        return classList;
    }

    public void setClassList(List<ClassCfg> classList) {
        this.classList = classList;
    }
}
