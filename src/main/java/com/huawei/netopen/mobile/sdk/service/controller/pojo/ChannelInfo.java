/*
 * Empty Serializable channel record; the fixed serialVersionUID keeps serialized forms stable.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.io.Serializable;

/**
 * 信道信息。RFBandInfo 用 writeList/readArrayList 传递，所以可序列化
 */
public class ChannelInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
