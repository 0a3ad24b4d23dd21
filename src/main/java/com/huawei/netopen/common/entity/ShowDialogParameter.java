package com.huawei.netopen.common.entity;

/**
 * Texts of a dialog: title, message and the labels of the confirm (yes) and cancel (no) buttons.
 */
public class ShowDialogParameter {

    private String title;

    private String msg;

    private String strYes;

    private String strNo;

    public String getMsg() {
        return msg;
    }

    public String getStrNo() {
        return strNo;
    }

    public String getStrYes() {
        return strYes;
    }

    public String getTitle() {
        return title;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setStrNo(final String strNo) {
        this.strNo = strNo;
    }

    public void setStrYes(final String strYes) {
        this.strYes = strYes;
    }

    public void setTitle(final String title) {
        this.title = title;
    }
}
