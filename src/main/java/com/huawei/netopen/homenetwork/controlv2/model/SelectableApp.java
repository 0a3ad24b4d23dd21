/*
 * Holds an app name and a selected flag. AppAdapter derives resource names from the name and binds
 * the flag to a checkbox.
 */
package com.huawei.netopen.homenetwork.controlv2.model;

public class SelectableApp
{
    private String appName;
    private boolean selected;

    public String getAppName()
    {
        return appName;
    }

    public void setAppName(String appName)
    {
        this.appName = appName;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public boolean getSelected()
    {
        return selected;
    }
}
