package com.huawei.netopen.mobile.sdk;

import android.os.Handler;
import android.os.Looper;

import com.huawei.netopen.common.util.Base64Util;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.mobile.sdk.network.HwHttpUrlConnecttion;
import com.huawei.netopen.mobile.sdk.network.Request;
import com.huawei.netopen.mobile.sdk.network.http.Response;

import java.io.IOException;
import java.security.cert.CertificateException;

import org.json.JSONException;
import org.json.JSONObject;

import app.log.Logger2;

/**
 * Sends Requests to the platform. The HTTP exchange runs on a background thread
 * (ThreadUtils.execute) through HwHttpUrlConnecttion; the outcome comes back on the main thread
 * through the request's Response.Listener, or, for a request without one, through processResult
 * and the request's callback.
 *
 * A reply is a JSON object. An "errCode" other than "0" is an error: ActionException(errCode,
 * errMsg). Otherwise the listener gets the reply, or, when it carries "return_Parameter" (a gateway
 * command's answer), the JSON object Base64-encoded in that field.
 */
public abstract class BaseService {

    private static final String TAG = BaseService.class.getName();

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * Error code of a request that could not reach the server (no connection, timeout).
     */
    private static final String CODE_NETWORK = "-2";

    /**
     * Error code of a reply that is not the expected JSON.
     */
    private static final String CODE_PARSE = "-7";

    /**
     * Answer of a request sent without its own listener, by its service number. Here the reply is
     * handed to the callback as it is.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public void processResult(Request request, JSONObject jsonObject, Callback callback) {
        callback.handle(jsonObject);
    }

    protected void sendRequest(final Request<?> request) {
        if (request.getResponseListener() == null) {
            request.setResponseListener(new Response.Listener<Object>() {
                @Override
                public void onSuccess(Object result) {
                    processResult(request, (JSONObject) result, request.getCallback());
                }

                @Override
                public void onError(ActionException error) {
                    request.getCallback().exception(error);
                }
            });
        }
        ThreadUtils.execute(() -> {
            final Response.Listener<Object> listener = request.getResponseListener();
            try {
                final JSONObject result = perform(request);
                if (result != null) {
                    MAIN_HANDLER.post(() -> listener.onSuccess(result));
                }
            } catch (final ActionException e) {
                MAIN_HANDLER.post(() -> listener.onError(e));
            }
        });
    }

    /**
     * Runs the exchange on the calling thread. Null means the transport has already handed the
     * reply elsewhere ("terminateCallback", a token rejected while an error handler is
     * registered), and nothing is delivered.
     */
    private static JSONObject perform(Request<?> request) throws ActionException {
        String response;
        try {
            response = new HwHttpUrlConnecttion().performRequest(request);
        } catch (IOException e) {
            Logger2.error(TAG, "request failed: " + request.getServiceNumber(), e);
            throw new ActionException(getIoErrorCode(e), String.valueOf(e.getMessage()));
        }
        if ("terminateCallback".equals(response)) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            String errCode = json.optString("errCode", "0");
            if (!"0".equals(errCode)) {
                throw new ActionException(errCode, json.optString("errMsg", ""));
            }
            if (json.has("return_Parameter")) {
                return new JSONObject(Base64Util.decodeToString(json.optString("return_Parameter")));
            }
            return json;
        } catch (JSONException e) {
            throw new ActionException(CODE_PARSE, "unreadable reply", e);
        }
    }

    /**
     * A TLS failure because the server certificate is not trusted gives the trust manager's
     * message ("Untrusted Certificates", "Certificates invalid") as the code; any other I/O
     * failure gives "-2".
     */
    private static String getIoErrorCode(IOException e) {
        for (Throwable cause = e; cause != null; cause = cause.getCause()) {
            if (cause instanceof CertificateException && cause.getMessage() != null) {
                return cause.getMessage();
            }
        }
        return CODE_NETWORK;
    }
}
