package com.huawei.netopen.homenetwork.plugin;

/**
 * 回调接口
 */
public interface ResultCallback<T> {

    /**
     * 异步回调方法
     *
     * @param t t
     * @param errorMsg errorMsg
     */
    void onResult(T t, String errorMsg);
}
