/*
 * Holds one port's name and on/off flag as a mutable value; the constructor sets both, and the
 * setters can change either later without any checks.
 */
package com.huawei.netopen.homenetwork.ontmanage.model;

public class ApPortInfo {
    private String name;

    private boolean enabled;

    public ApPortInfo(String name, boolean enabled) {
        this.name = name;
        this.enabled = enabled;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
