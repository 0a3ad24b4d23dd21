/*
 * Names the tools a download test can use, each paired with a string that lookup compares
 * case-insensitively, so pktgen and PKTGEN both match, and also looks tools up by position.
 */
package com.huawei.netopen.mobile.sdk.service.segment.pojo;

public enum DownLoadTool
{
    IPERF("IPERF"),
    PKTGEN("pktgen"),
    HTTP("HTTP");

    private String value;
    
    private DownLoadTool(String value)
    {
        this.value = value;
    }
    
    /**
     * Returns null when nothing matches, including for a null value.
     */
    public static DownLoadTool createDownLoadTool(String value)
    {
        for (DownLoadTool e : DownLoadTool.values())
        {
            if (e.getValue().equalsIgnoreCase(value))
            {
                return e;
            }
        }
        return null;
    }
    
    /**
     * Maps positions in declaration order, so 0 gives IPERF, 1 PKTGEN and 2 HTTP, while 3 or more
     * returns null.
     */
    public static DownLoadTool createDownLoadToolByindex(int index)
    {
        DownLoadTool[] values = DownLoadTool.values();
        if (index < values.length)
        {
            return values[index];
        }
        return null;
    }
    
    /**
     * @return 返回 value
     */
    public final String getValue()
    {
        return value;
    }
}
