/*
 * Models a parental-control template: its name, alias, on/off flag, controlled device MACs, time
 * segments and URL filter settings. It implements Parcelable so it can pass between Android
 * components, and writeToParcel and CREATOR must handle the same fields in the same order, or
 * every later field is misread. ControlSegment entries are nested through their own CREATOR, and
 * the URL filter policy is written as a generic value.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 家长控制模板及其关联的设备
 */
public class AttachParentControlTemplate implements Parcelable {
    /**
     * Reads in writeToParcel order. The string lists come back as ArrayList, which
     * DeviceControlDetailActitivty relies on when it casts the URL list.
     */
    public static final Parcelable.Creator<AttachParentControlTemplate> CREATOR =
            new Parcelable.Creator<AttachParentControlTemplate>() {
        // Rebuilds a template by calling each setter in the exact order writeToParcel wrote the
        // fields; nothing is validated, so a mismatched parcel yields wrong values rather than an
        // error.
        @Override
        public AttachParentControlTemplate createFromParcel(Parcel in) {
            AttachParentControlTemplate template = new AttachParentControlTemplate();
            template.setTemplateName(in.readString());
            template.setAliasName(in.readString());
            // The writer stores true as byte 1, and any nonzero byte reads back as true.
            template.setEnable(in.readByte() != 0);
            template.setMacList(in.createStringArrayList());
            // Each segment is rebuilt by ControlSegment.CREATOR, matching writeTypedList on the
            // write side.
            template.setControlList(in.createTypedArrayList(ControlSegment.CREATOR));
            template.setUrlFilterEnable(in.readByte() != 0);
            template.setUrlFilterList(in.createStringArrayList());
            // readValue needs a class loader that can see UrlFilterPolicy; the cast holds because
            // writeValue stored that enum at this position.
            template.setUrlFilterPolicy((UrlFilterPolicy) in.readValue(UrlFilterPolicy.class.getClassLoader()));
            return template;
        }

        @Override
        public AttachParentControlTemplate[] newArray(int size) {
            return new AttachParentControlTemplate[size];
        }
    };

    /**
     * 模板名，在网关上唯一
     */
    private String templateName;

    /**
     * 用户起的分组名
     */
    private String aliasName;

    /**
     * Defaults to false for a new template.
     */
    private boolean enable;

    /**
     * 受控设备的MAC
     */
    private List<String> macList;

    /**
     * 上网时间段
     */
    private List<ControlSegment> controlList;

    private boolean urlFilterEnable;

    private List<String> urlFilterList;

    private UrlFilterPolicy urlFilterPolicy;

    public String getTemplateName() {
        return templateName;
    }

    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    public String getAliasName() {
        return aliasName;
    }

    public void setAliasName(String aliasName) {
        this.aliasName = aliasName;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public List<String> getMacList() {
        return macList;
    }

    public void setMacList(List<String> macList) {
        this.macList = macList;
    }

    public List<ControlSegment> getControlList() {
        return controlList;
    }

    public void setControlList(List<ControlSegment> controlList) {
        this.controlList = controlList;
    }

    public boolean isUrlFilterEnable() {
        return urlFilterEnable;
    }

    public void setUrlFilterEnable(boolean urlFilterEnable) {
        this.urlFilterEnable = urlFilterEnable;
    }

    public List<String> getUrlFilterList() {
        return urlFilterList;
    }

    public void setUrlFilterList(List<String> urlFilterList) {
        this.urlFilterList = urlFilterList;
    }

    public UrlFilterPolicy getUrlFilterPolicy() {
        return urlFilterPolicy;
    }

    public void setUrlFilterPolicy(UrlFilterPolicy urlFilterPolicy) {
        this.urlFilterPolicy = urlFilterPolicy;
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors or other special objects are flattened into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract CREATOR reads back; a new field must be added at the
        // same position in both.
        dest.writeString(templateName);
        dest.writeString(aliasName);
        // Booleans go out as one byte, 1 or 0, because the reader compares the byte with 0.
        dest.writeByte((byte) (enable ? 1 : 0));
        dest.writeStringList(macList);
        // Each ControlSegment is written by its own writeToParcel, so its layout rules apply
        // inside this parcel too.
        dest.writeTypedList(controlList);
        dest.writeByte((byte) (urlFilterEnable ? 1 : 0));
        dest.writeStringList(urlFilterList);
        // writeValue stores the enum as Serializable, so a null policy comes back as null.
        dest.writeValue(urlFilterPolicy);
    }
}
