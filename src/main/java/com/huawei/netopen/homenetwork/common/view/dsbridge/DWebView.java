package com.huawei.netopen.homenetwork.common.view.dsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import app.config.AppConfig;
import app.log.Logger2;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebView with a JavaScript bridge. A page calls window._dsbridge.call("namespace.method", args),
 * args being JSON text {"data": ..., "_dscbstub": "callbackName"}. The method of that name of the
 * object added under the namespace (public, marked {@link JavascriptInterface}, taking an Object
 * and a {@link CompletionHandler}) runs with data; its handler answers the page by calling
 * callbackName with {"code": 0, "data": value, "complete": true or false}.
 */
public class DWebView extends WebView {
    private static final String TAG = DWebView.class.getSimpleName();

    private static final String BRIDGE_NAME = "_dsbridge";

    private static final String CALLBACK_KEY = "_dscbstub";

    private final Map<String, Object> javascriptObjects = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DWebView(Context context) {
        super(context);
        super.addJavascriptInterface(new BridgeEntry(), BRIDGE_NAME);
    }

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.addJavascriptInterface(new BridgeEntry(), BRIDGE_NAME);
    }

    /**
     * Lets page content be inspected from a desktop browser in debug builds only.
     */
    public static void setWebContentsDebugEnabled() {
        WebView.setWebContentsDebuggingEnabled(AppConfig.DEBUG);
    }

    /**
     * Adds an object whose bridge methods pages call as "namespace.method"; a null namespace means
     * plain "method".
     */
    public void addJavascriptObject(Object object, String namespace) {
        javascriptObjects.put(namespace == null ? "" : namespace, object);
    }

    /**
     * This view never blocks the page's alert, confirm or prompt dialogs, so there is nothing to
     * switch off; the WebChromeClient set by the screen shows them.
     */
    public void disableJavascriptDialogBlock(boolean disable) {
    }

    private void answer(String callbackName, Object value, boolean complete) {
        JSONObject result = new JSONObject();
        try {
            result.put("code", 0);
            result.put("data", value == null ? JSONObject.NULL : value);
            result.put("complete", complete);
        } catch (JSONException e) {
            Logger2.error(TAG, "answer", e);
            return;
        }
        final String script = callbackName + "(" + result + ")";
        mainHandler.post(() -> evaluateJavascript(script, null));
    }

    /**
     * The single object the page sees; it hands each call to the added objects.
     */
    private final class BridgeEntry {
        @JavascriptInterface
        public String call(String methodName, String argStr) {
            String namespace = "";
            String name = methodName;
            int dot = methodName.lastIndexOf('.');
            if (dot >= 0) {
                namespace = methodName.substring(0, dot);
                name = methodName.substring(dot + 1);
            }
            Object target = javascriptObjects.get(namespace);
            try {
                JSONObject args = new JSONObject(argStr == null ? "{}" : argStr);
                Object data = args.opt("data");
                final String callbackName = args.optString(CALLBACK_KEY);
                if (target == null) {
                    return error("no object for namespace " + namespace);
                }
                Method method = target.getClass().getMethod(name, Object.class, CompletionHandler.class);
                if (!method.isAnnotationPresent(JavascriptInterface.class)) {
                    return error("method is not a bridge method: " + methodName);
                }
                method.invoke(target, data == JSONObject.NULL ? null : data, new CompletionHandler<Object>() {
                    @Override
                    public void complete(Object retValue) {
                        if (!callbackName.isEmpty()) {
                            answer(callbackName, retValue, true);
                        }
                    }

                    @Override
                    public void setProgressData(Object value) {
                        if (!callbackName.isEmpty()) {
                            answer(callbackName, value, false);
                        }
                    }
                });
                return "{\"code\":0}";
            } catch (JSONException | NoSuchMethodException | IllegalAccessException e) {
                Logger2.error(TAG, "call " + methodName, e);
                return error(e.getMessage());
            } catch (InvocationTargetException e) {
                Logger2.error(TAG, "call " + methodName, e.getCause());
                return error(String.valueOf(e.getCause()));
            }
        }

        private String error(String message) {
            return "{\"code\":-1,\"data\":" + JSONObject.quote(message) + "}";
        }
    }
}
