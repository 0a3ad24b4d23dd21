/*
 * Parcelable holder that pairs a parental-control template with its bound LAN devices.
 * writeToParcel writes the template and then the device list, and CREATOR reads them back in that
 * same order.
 */
package com.huawei.netopen.homenetwork.ont.parentscontrol.view.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.mobile.sdk.service.controller.pojo.AttachParentControlTemplate;
import com.huawei.netopen.mobile.sdk.service.controller.pojo.LanDevice;

import java.util.List;

/**
 * A parental-control template together with the LAN devices it is bound to, passed between the
 * parental-control screens as the "template" extra.
 */
public class ControlTemplate implements Parcelable {
    public static final Parcelable.Creator<ControlTemplate> CREATOR = new Parcelable.Creator<ControlTemplate>() {
        @Override
        public ControlTemplate createFromParcel(Parcel in) {
            ControlTemplate controlTemplate = new ControlTemplate();
            // The reads must follow the order of writeToParcel. The class loader of the template
            // type is passed so the parcel can create that class.
            controlTemplate.setTemplate(in.readParcelable(AttachParentControlTemplate.class.getClassLoader()));
            // A list that was written as null comes back as null rather than as an empty list.
            controlTemplate.setLanDevices(in.createTypedArrayList(LanDevice.CREATOR));
            return controlTemplate;
        }

        @Override
        public ControlTemplate[] newArray(int size) {
            return new ControlTemplate[size];
        }
    };

    private AttachParentControlTemplate template;

    private List<LanDevice> lanDevices;

    public AttachParentControlTemplate getTemplate() {
        return template;
    }

    public void setTemplate(AttachParentControlTemplate template) {
        this.template = template;
    }

    public List<LanDevice> getLanDevices() {
        return lanDevices;
    }

    public void setLanDevices(List<LanDevice> lanDevices) {
        this.lanDevices = lanDevices;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(template, flags);
        // Each device is written with its own writeToParcel, which LanDevice.CREATOR reads back in
        // createFromParcel.
        dest.writeTypedList(lanDevices);
    }
}
