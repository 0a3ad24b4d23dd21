package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 查询无线射频信息参数。CmdWrapper用fastjson按属性序列化
 */
public class GetWlanRadioInfoParam {
}
