/*
 * Describes one port-forwarding rule (WAN connection name, external and internal ports, protocol
 * and internal client) and passes it between Android components as a Parcelable. The CREATOR
 * rebuilds an instance through the public setters and reads values in exactly the order
 * writeToParcel wrote them.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class SinglePortMapping implements Parcelable {
    private String wanName;
    private int externalPort;
    private int internalPort;
    private String portMappingProtocol;
    private String internalClient;

    public SinglePortMapping() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * 序列化以便Android Parcel传递对象
     */
    public static final Creator<SinglePortMapping> CREATOR = new Creator<SinglePortMapping>() {
        @Override
        public SinglePortMapping createFromParcel(Parcel source) {
            SinglePortMapping portMapping = new SinglePortMapping();
            portMapping.setWanName(source.readString());
            // The two port ints sit next to each other in the parcel. Reading them in swapped
            // order would still run but would exchange the values: a rule of 8080 outside to 80
            // inside would come back as 80 outside to 8080 inside.
            portMapping.setExternalPort(source.readInt());
            portMapping.setInternalPort(source.readInt());
            portMapping.setPortMappingProtocol(source.readString());
            portMapping.setInternalClient(source.readString());
            return portMapping;
        }

        @Override
        public SinglePortMapping[] newArray(int size) {
            return new SinglePortMapping[size];
        }
    };

    public int getExternalPort() {
        return externalPort;
    }

    public String getInternalClient() {
        return internalClient;
    }

    public int getInternalPort() {
        return internalPort;
    }

    public String getPortMappingProtocol() {
        return portMappingProtocol;
    }

    public String getWanName() {
        return wanName;
    }

    public void setExternalPort(int externalPort) {
        this.externalPort = externalPort;
    }

    public void setInternalClient(String internalClient) {
        this.internalClient = internalClient;
    }

    public void setInternalPort(int internalPort) {
        this.internalPort = internalPort;
    }

    public void setPortMappingProtocol(String portMappingProtocol) {
        this.portMappingProtocol = portMappingProtocol;
    }

    public void setWanName(String wanName) {
        this.wanName = wanName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with createFromParcel: string, int, int, string, string.
        dest.writeString(this.wanName);
        dest.writeInt(this.externalPort);
        dest.writeInt(this.internalPort);
        dest.writeString(this.portMappingProtocol);
        dest.writeString(this.internalClient);
    }
}
