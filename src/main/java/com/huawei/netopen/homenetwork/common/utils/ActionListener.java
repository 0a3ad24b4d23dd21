/*
 * Callback that receives an integer error code with a message and can be cancelled.
 */
package com.huawei.netopen.homenetwork.common.utils;

public interface ActionListener {
   void onResult(int error,String message);

    public void cancel();
}
