/*
 * Provides a lazily created, process-wide singleton for speed-test operations. getInstance uses
 * double-checked locking on the class. Each operation here only writes a debug log entry; none of
 * them reads its arguments or calls the supplied CompletionHandler, and no state is kept between
 * calls.
 */
package com.huawei.netopen.homenetwork.plugin;

import android.content.Context;

import app.log.Logger2;

import com.huawei.netopen.homenetwork.common.view.dsbridge.CompletionHandler;

import org.json.JSONObject;

/**
 * 测速服务管理
 */
public class SpeedTestManager {
    private static final String TAG = "m";

    /**
     * Volatile is required for double-checked locking, so a thread that skips the lock never sees
     * a partly built object.
     */
    private static volatile SpeedTestManager instance;

    /**
     * The outer check avoids locking once the instance exists; the inner check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static SpeedTestManager getInstance() {
        if (instance == null) {
            synchronized (SpeedTestManager.class) {
                if (instance == null) {
                    instance = new SpeedTestManager();
                }
            }
        }
        return instance;
    }

    /**
     * 析构函数
     */
    void shutdown() {
        Logger2.debug(TAG, "common shutdown");

    }

    /**
     * 初始化测速服务
     *
     * @param context Context
     */
    public void initSpeedTestService(Context context) {
        Logger2.debug(TAG, "common initSpeedTestService");
    }

    /**
     * 获取测速服务器
     *
     * @param handler 回调函数
     */
    void getSpeedTestHost(CompletionHandler<JSONObject> handler) {
        Logger2.debug(TAG, "common getSpeedTestHost");
    }

    /**
     * 设置完成并开始测速
     *
     * @param params 测速配置
     */
    void startSpeedTestService(JSONObject params) {
        Logger2.debug(TAG, "common startSpeedTestService");
    }

    /**
     * 获取最优服务器列表
     *
     * @param handler 回调函数
     */
    void getSpeedTestHostList(CompletionHandler<JSONObject> handler) {
        Logger2.debug(TAG, "common getSpeedTestHostList");
    }

    /**
     * 测速线程池初始化
     */
    void initExecutorService(CompletionHandler<JSONObject> handler) {
        Logger2.debug(TAG, "common initExecutorService");
    }

    /**
     * 取消测速任务
     */
    void stopSpeedTestService(CompletionHandler<JSONObject> handler) {
        Logger2.debug(TAG, "common stopSpeedTestService");
    }

}
