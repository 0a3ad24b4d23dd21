/*
 * Serializable holder for WAN port status.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.io.Serializable;

/**
 * WAN口状态信息。UpLinkInfo 用 writeList/readArrayList 传递，所以可序列化
 */
public class WANInfo implements Serializable {
    /**
     * A fixed UID keeps the serialized form readable across builds; changing it makes earlier
     * serialized data fail to load.
     */
    private static final long serialVersionUID = 1L;
}
