/*
 * Holds an account's identity, password, contact details, status flags and three maps of bound
 * ONTs, families and PPPoE entries. LoginBean extends it and reads the maps to resolve device ids
 * to families and to serialize them.
 */
package com.huawei.netopen.common.entity;

import java.util.Map;

public class UserBean {

    private String accountId;

    private String account;

    private String password;

    private String phone;

    private String nickName;

    private String email;

    /**
     * Map fields are null until their setter runs, and LoginBean checks for that before each use;
     * setters keep the caller's map itself, so later changes through either reference are shared.
     */
    private Map<String, ONTBean> bindOntMap;

    /**
     * Read by LoginBean as keyed by family id: its lookups call get with a family id and its
     * serialized form keeps these keys.
     */
    private Map<String, FamilyBean> bindFamilyMap;

    /**
     * Each value's toString text is written under the same key in LoginBean's pppoeMap output.
     */
    private Map<String, PPPoEBean> bindPppoeMap;

    private boolean binding;

    private boolean developer;

    private boolean defaultAccount;

    private boolean defaultPassword;

    public String getAccount() {
        return account;
    }

    public String getAccountID() {
        return accountId;
    }

    public Map<String, FamilyBean> getBindFamilyMap() {
        return bindFamilyMap;
    }

    /**
     * Accessor names use ONT and PPPoE casing while the fields are bindOntMap and bindPppoeMap;
     * LoginBean reaches the maps only through these accessors.
     */
    public Map<String, ONTBean> getBindONTMap() {
        return bindOntMap;
    }

    public Map<String, PPPoEBean> getBindPPPoEMap() {
        return bindPppoeMap;
    }

    public String getEmail() {
        return email;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public boolean isBinding() {
        return binding;
    }

    public boolean isDefaultAccount() {
        return defaultAccount;
    }

    public boolean isDefaultPassword() {
        return defaultPassword;
    }

    public boolean isDeveloper() {
        return developer;
    }

    public void setAccount(final String account) {
        this.account = account;
    }

    public void setAccountID(final String accountId) {
        this.accountId = accountId;
    }

    public void setBindFamilyMap(final Map<String, FamilyBean> bindFamilyMap) {
        this.bindFamilyMap = bindFamilyMap;
    }

    public void setBindONTMap(final Map<String, ONTBean> bindONTMap) {
        this.bindOntMap = bindONTMap;
    }

    public void setBindPPPoEMap(final Map<String, PPPoEBean> bindPPPoEMap) {
        this.bindPppoeMap = bindPPPoEMap;
    }

    public void setBinding(final boolean binding) {
        this.binding = binding;
    }

    public void setDefaultAccount(final boolean defaultAccount) {
        this.defaultAccount = defaultAccount;
    }

    public void setDefaultPassword(final boolean defaultPassword) {
        this.defaultPassword = defaultPassword;
    }

    public void setDeveloper(final boolean developer) {
        this.developer = developer;
    }

    public void setEmail(final String email) {
        this.email = email;
    }

    public void setNickName(final String nickName) {
        this.nickName = nickName;
    }

    public void setPassword(final String password) {
        this.password = password;
    }

    public void setPhone(final String phone) {
        this.phone = phone;
    }
}
