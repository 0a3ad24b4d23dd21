/*
 * Holds a web interface password that fastjson reads and writes under the JSON key Password.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

import com.alibaba.fastjson.annotation.JSONField;

public class SetWebUserPasswordParam {
    /**
     * web界面用户密码值
     */
    @JSONField(name = "Password")
    private String password;

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
