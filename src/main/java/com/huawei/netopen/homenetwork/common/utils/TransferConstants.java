/*
 * Integer status and type codes and the "upload" and "download" type strings, grouped as shared
 * constants.
 */
package com.huawei.netopen.homenetwork.common.utils;

/**
 * 传输常量类
 *
 */
public class TransferConstants {
    public static final int STATUS_IDLE = 0;

    public static final int STATUS_RUNNING = 1;

    public static final int TYPE_DEFAULT = 0;

    public static final String UPLOAD_TYPE = "upload";

    public static final String DOWNLOAD_TYPE = "download";
}
