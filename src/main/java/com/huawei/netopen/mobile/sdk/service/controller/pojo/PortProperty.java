/*
 * Describes gateway port roles: one IPTV upstream port name and a list of multi-service port
 * names. The list reference is stored and returned exactly as given.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import java.util.List;

/**
 * 网关端口属性：IPTV上行口和多业务口
 */
public class PortProperty {
    private String iptvUpPort;

    private List<String> mutiServicePort;

    public String getIptvUpPort() {
        return iptvUpPort;
    }

    public void setIptvUpPort(String iptvUpPort) {
        this.iptvUpPort = iptvUpPort;
    }

    public List<String> getMutiServicePort() {
        return mutiServicePort;
    }

    public void setMutiServicePort(List<String> mutiServicePort) {
        this.mutiServicePort = mutiServicePort;
    }
}
