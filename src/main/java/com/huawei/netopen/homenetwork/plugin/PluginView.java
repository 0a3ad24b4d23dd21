package com.huawei.netopen.homenetwork.plugin;

import com.huawei.netopen.homenetwork.common.view.dsbridge.CompletionHandler;

import org.json.JSONObject;

public interface PluginView {

    /**
     * 打开相册选择图片
     */
    void requestPickImage(CompletionHandler<JSONObject> handler);

    /**
     * 打开本地页面
     *
     * @param path 文件路径
     */
    void openLocalPage(String path);

    /**
     * 返回上一个页面
     */
    void goBack();

    /**
     * 关闭插件页面
     */
    void closePage();

    /**
     * 沉浸式状态栏设置
     *
     * @param statusBarColor 颜色值
     * @param isBlack 是否是黑色字体
     */
    void setBarStyle(String statusBarColor, boolean isBlack);

}
