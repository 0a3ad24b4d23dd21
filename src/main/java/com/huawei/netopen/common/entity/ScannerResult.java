package com.huawei.netopen.common.entity;

/**
 * Result of a code scan that a plug-in page asks the host for. The host screens only log the
 * request and never deliver one, so it carries no fields.
 */
public class ScannerResult {
}
