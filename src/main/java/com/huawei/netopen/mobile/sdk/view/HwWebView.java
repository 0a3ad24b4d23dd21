package com.huawei.netopen.mobile.sdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that shows a plug-in page; ISmarthomeEngineService.createUrlWebView returns one.
 */
public class HwWebView extends WebView {

    public HwWebView(Context context) {
        super(context);
    }

    public HwWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
