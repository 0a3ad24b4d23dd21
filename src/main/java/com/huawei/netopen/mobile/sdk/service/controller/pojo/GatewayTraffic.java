package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 网关实时速率（字节/秒）和累计流量（字节）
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
