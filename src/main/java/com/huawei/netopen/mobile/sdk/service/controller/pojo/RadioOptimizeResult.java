/*
 * Holds the result of a radio optimization as strings read and written by fastjson. It covers an
 * overall status, radio, success and failure counts for the 2G and 5G bands, and a list of
 * DeviceOptimizeResult entries. It has no parcel support, so data enters and leaves only through
 * the getters and setters.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Radio optimize result
 */
public class RadioOptimizeResult {

    private String optimizeStatus;

    private String radioNum2GP4;

    private String radioSucc2GP4;

    private String radioFail2GP4;

    private String radioNum5G;

    private String radioSucc5G;

    private String radioFail5G;

    private List<DeviceOptimizeResult> list;

    public String getOptimizeStatus() {
        return optimizeStatus;
    }

    public List<DeviceOptimizeResult> getList() {
        return list;
    }

    public void setOptimizeStatus(String optimizeStatus) {
        this.optimizeStatus = optimizeStatus;
    }

    public void setList(List<DeviceOptimizeResult> list) {
        this.list = list;
    }

    @JSONField(name = "2GRadioNum")
    public String getRadioNum2GP4() {
        return radioNum2GP4;
    }

    @JSONField(name = "2GRadioNum")
    public void setRadioNum2GP4(String radioNum2GP4) {
        this.radioNum2GP4 = radioNum2GP4;
    }

    @JSONField(name = "2GRadioSucc")
    public String getRadioSucc2GP4() {
        return radioSucc2GP4;
    }

    @JSONField(name = "2GRadioSucc")
    public void setRadioSucc2GP4(String radioSucc2GP4) {
        this.radioSucc2GP4 = radioSucc2GP4;
    }

    @JSONField(name = "2GRadioFail")
    public String getRadioFail2GP4() {
        return radioFail2GP4;
    }

    @JSONField(name = "2GRadioFail")
    public void setRadioFail2GP4(String radioFail2GP4) {
        this.radioFail2GP4 = radioFail2GP4;
    }

    @JSONField(name = "5GRadioNum")
    public String getRadioNum5G() {
        return radioNum5G;
    }

    @JSONField(name = "5GRadioNum")
    public void setRadioNum5G(String radioNum5G) {
        this.radioNum5G = radioNum5G;
    }

    @JSONField(name = "5GRadioSucc")
    public String getRadioSucc5G() {
        return radioSucc5G;
    }

    @JSONField(name = "5GRadioSucc")
    public void setRadioSucc5G(String radioSucc5G) {
        this.radioSucc5G = radioSucc5G;
    }

   @JSONField(name = "5GRadioFail")
   public  String getRadioFail5G() {
       return radioFail5G;
   }

   @JSONField(name = "5GRadioFail")
   public void  setRadioFail5G(String radioFail5G) { this.radioFail5G = radioFail5G;
   }
}
