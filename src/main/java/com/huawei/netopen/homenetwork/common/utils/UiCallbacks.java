/*
 * Groups callback types used by UI code: a no-op SDK Callback that callers can subclass to
 * override only the method they need, plus interfaces for a plain action, a gateway state change
 * with completion, and a bare callback.
 */
package com.huawei.netopen.homenetwork.common.utils;

import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.Callback;

/**
 * 回调接口集合
 */
public class UiCallbacks {
    /**
     * 空实现的默认回调
     */
    public static class DefaultCallback<T> implements Callback<T> {

        /**
         * Errors are ignored unless a subclass overrides this.
         */
        @Override
        public void exception(ActionException e) {
        }

        @Override
        public void handle(T t) {
        }
    }

    /**
     * 动作回调接口
     */
    public interface ActionCallback {
        /**
         * 动作执行
         */
        void execute();
    }

    /**
     * 状态回调
     */
    public interface StateCallback {
        /**
         * 状态改变回调
         *
         * @param isOnlyPwdAuth 网关是否仅用密码认证
         * @param isPending 网关初始配置状态是否为 Pending
         */
        void onChanged(boolean isOnlyPwdAuth, boolean isPending);

        /**
         * 操作完成回调
         */
        void onDone();
    }

    /**
     * 简单回调
     */
    public interface SimpleCallback {
        /**
         * 动作回调
         */
        void callback();
    }

}
