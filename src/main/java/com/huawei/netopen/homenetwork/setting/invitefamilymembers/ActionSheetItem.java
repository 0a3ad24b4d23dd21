/*
 * Holds one entry of an action sheet: the text shown, an integer tag handed back when the entry is
 * tapped, and a text color that stays 0 when the two-argument constructor is used.
 */
package com.huawei.netopen.homenetwork.setting.invitefamilymembers;

public class ActionSheetItem {

    /**
     * 文字
     */
    private String text;

    /**
     * Value reported to the click listener; it need not match the item's position in the list.
     */
    private int tag;

    /**
     * 文字颜色
     */
    private int color;

    public ActionSheetItem(String text, int tag) {
        this.text = text;
        this.tag = tag;
    }

    public ActionSheetItem(String text, int tag, int color) {
        this.text = text;
        this.tag = tag;
        this.color = color;
    }

    public String getText() {
        return text;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getTag() {
        return tag;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }
}
