/*
 * Holds a tenant's ID and name and exports them in two ways. toJSONObject builds an org.json
 * object with the keys tenantId and tenantName. The Parcelable methods write the two strings and
 * read them back in the same order, so the object can be passed between Android components.
 */
package com.huawei.netopen.mobile.sdk.service.user.pojo;

import android.os.Parcel;
import android.os.Parcelable;

import app.log.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文件名：TenantInfo.java
 * 描述：网关所在租户（运营商）的信息
 */
public class TenantInfo implements Parcelable
{
    /**
     * 租户ID<br/>
     * 限制：无
     */
    private String tenantId;

    /**
     * 租户名称<br/>
     * 限制：无
     */
    private String tenantName;

    public String getTenantId()
    {
        return tenantId;
    }

    public void setTenantId(String tenantId)
    {
        this.tenantId = tenantId;
    }

    public String getTenantName()
    {
        return tenantName;
    }

    public void setTenantName(String tenantName)
    {
        this.tenantName = tenantName;
    }

    /**
     * org.json omits a key whose value is null, so unset fields are absent from the output.
     */
    public JSONObject toJSONObject()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put("tenantId", tenantId);
            json.put("tenantName", tenantName);
        }
        catch (JSONException e)
        {
            // put only throws for a null key or a non-finite number, and neither applies to these
            // string values; even after this log line, the object built so far is returned.
            Logger2.error("TenantInfo", "TenantInfo toJSONObject error");
        }
        return json;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(tenantId);
        dest.writeString(tenantName);
    }

    public static final Parcelable.Creator<TenantInfo> CREATOR = new Parcelable.Creator<TenantInfo>()
    {
        public TenantInfo createFromParcel(Parcel in)
        {
            // The reads take tenantId before tenantName to match writeToParcel; swapping either
            // side would silently exchange the two values.
            TenantInfo tenantInfo = new TenantInfo();
            tenantInfo.setTenantId(in.readString());
            tenantInfo.setTenantName(in.readString());
            return tenantInfo;
        }

        public TenantInfo[] newArray(int size)
        {
            return new TenantInfo[size];
        }
    };

}
