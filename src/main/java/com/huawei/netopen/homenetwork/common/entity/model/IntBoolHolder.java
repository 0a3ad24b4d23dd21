/*
 * Holds two ints and one boolean as a mutable value group, with a getter and a setter for each one
 * and no checks.
 */
package com.huawei.netopen.homenetwork.common.entity.model;

public class IntBoolHolder {
    private int first;
    private int second;
    private boolean flag;

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public boolean isFlag() {
        return flag;
    }
}
