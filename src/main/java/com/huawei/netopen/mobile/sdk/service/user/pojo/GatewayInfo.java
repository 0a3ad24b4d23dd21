/*
 * Holds one gateway device as seen by a user account (its id, nickname, manager account, tenant
 * and home-service state) and parcels it for transfer between Android components. ServiceState
 * turns service-state strings into enum constants through a case-insensitive lookup. writeToParcel
 * and CREATOR agree on a fixed slot order: three strings, then the service state, then the tenant
 * info, the last two as tagged values.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import com.huawei.netopen.common.util.StringUtils;

/**
 * 文件名：GatewayInfo.java
 * 描述：设备信息的实体类
 */
public class GatewayInfo implements Parcelable
{
    /**
     * 设备的唯一标识<br/>
     * 限制：无
     */
    private String deviceId;

    /**
     * 设备的别名<br/>
     * 限制：无
     */
    private String gatewayNickname;

    /**
     * 设备的管理员账号<br/>
     * 限制：无
     */
    private String managerAccount;

    /**
     * 设备所在租户的信息<br/>
     * 限制：无
     */
    private TenantInfo tenantInfo;

    /**
     * 家庭服务状态<br/>
     * 限制：无
     */
    private ServiceState serviceState;

    public String getDeviceId()
    {
        return deviceId;
    }

    public void setDeviceId(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getGatewayNickname()
    {
        return gatewayNickname;
    }

    public void setGatewayNickname(String gatewayNickname)
    {
        this.gatewayNickname = gatewayNickname;
    }

    public String getManagerAccount()
    {
        return managerAccount;
    }

    public void setManagerAccount(String managerAccount)
    {
        this.managerAccount = managerAccount;
    }

    public TenantInfo getTenantInfo()
    {
        return tenantInfo;
    }

    public void setTenantInfo(TenantInfo tenantInfo)
    {
        this.tenantInfo = tenantInfo;
    }

    public ServiceState getServiceState()
    {
        return serviceState;
    }

    public void setServiceState(ServiceState serviceState)
    {
        this.serviceState = serviceState;
    }

    /**
     * 家庭服务状态的枚举类型
     */
    public enum ServiceState
    {
        ACTIVE("active"), DEACTIVE("deactive"), OVERDUE("Overdue") ;

        private String name;

        private ServiceState(String name)
        {
            this.name = name;
        }

        /**
         * Scans every constant and returns the first whose name matches ignoring case; for example
         * "overdue" and "OVERDUE" both give OVERDUE, and "Active" gives ACTIVE. When
         * StringUtils.isEmpty reports the input empty, or nothing matches, the result is null, so
         * callers must handle null.
         */
        public static ServiceState createServiceState(String name)
        {
            if (!StringUtils.isEmpty(name))
            {
                for (ServiceState e : ServiceState.values())
                {
                    if (e.getName().equalsIgnoreCase(name))
                    {
                        return e;
                    }
                }
            }

            return null;
        }

        public final String getName()
        {
            return name;
        }
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(deviceId);
        dest.writeString(gatewayNickname);
        dest.writeString(managerAccount);
        // serviceState is written before tenantInfo, the reverse of the field declarations;
        // createFromParcel reads them in this same order, and any change here must be mirrored
        // there.
        dest.writeValue(serviceState);
        dest.writeValue(tenantInfo);
    }

    public static final Parcelable.Creator<GatewayInfo> CREATOR = new Parcelable.Creator<GatewayInfo>()
    {
        @SuppressWarnings("unchecked")
        public GatewayInfo createFromParcel(Parcel in)
        {
            GatewayInfo gatewayInfo = new GatewayInfo();
            gatewayInfo.setDeviceId(in.readString());
            gatewayInfo.setGatewayNickname(in.readString());
            gatewayInfo.setManagerAccount(in.readString());

            // Each tagged value is read with the class loader of its expected type, so that
            // readValue can resolve the enum and TenantInfo.
            gatewayInfo.setServiceState((ServiceState) in.readValue(ServiceState.class.getClassLoader()));
            gatewayInfo.setTenantInfo((TenantInfo) in.readValue(TenantInfo.class.getClassLoader()));

            return gatewayInfo;
        }

        public GatewayInfo[] newArray(int size)
        {
            return new GatewayInfo[size];
        }
    };

}
