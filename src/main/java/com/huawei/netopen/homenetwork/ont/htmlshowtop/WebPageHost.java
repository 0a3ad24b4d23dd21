/*
 * Callbacks that a page's JS bridge needs from the screen hosting it.
 */
package com.huawei.netopen.homenetwork.ont.htmlshowtop;

public interface WebPageHost {

    void openManagePage(String mac, String type);

    void reload();

    String getAppStyle();

    void goBack();

    void setBarStyle(String barBgColor, boolean isBarFontBlack);
}
