/*
 * Adapts Android's CountDownTimer to a listener interface, forwarding each tick's remaining
 * milliseconds and the final completion to the TickListener given at construction.
 */
package com.huawei.netopen.homenetwork.common.utils;

import android.os.CountDownTimer;

/**
 * CountDownTimer类的包装类，执行倒计时
 */
public class CountDownHelper extends CountDownTimer {
    private TickListener listener;

    /**
     * The listener must be non-null, since both callbacks call it without a check; counting begins
     * only when start() is invoked on the timer.
     */
    public CountDownHelper(long millisInFuture, long countDownInterval, TickListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onFinish() {
        listener.onCountdownFinish();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onCountdownTick(millisUntilFinished);
    }

    /**
     * 倒计时监听
     */
    public interface TickListener {

        /**
         * 倒计时结束
         */
        void onCountdownFinish();

        /**
         * 倒计时
         */
        void onCountdownTick(long remainTime);
    }
}
