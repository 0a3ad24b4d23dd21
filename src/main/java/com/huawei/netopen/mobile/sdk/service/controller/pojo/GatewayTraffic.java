/*
 * Read-only snapshot of the gateway's upstream and downstream speed and its accumulated traffic.
 * With no setters, all four longs read as zero unless their fields are written directly.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 网关实时速率和累计流量（KB）
 */
public class GatewayTraffic {
    private long upSpeed;

    private long downSpeed;

    private long usTraffic;

    private long dsTraffic;

    public long getUpSpeed() {
        return upSpeed;
    }

    public long getDownSpeed() {
        return downSpeed;
    }

    public long getUsTraffic() {
        return usTraffic;
    }

    public long getDsTraffic() {
        return dsTraffic;
    }
}
