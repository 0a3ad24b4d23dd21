package com.huawei.netopen.common.entity;

/**
 * A file a plug-in page asks the host to choose. The host screens only log the request and never
 * deliver one, so it carries no fields.
 */
public class StorageFile {
}
