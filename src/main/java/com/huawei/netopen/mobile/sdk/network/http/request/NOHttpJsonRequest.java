/*
 * Turns failed JSON HTTP requests into SDK errors. deliverError tries to read the failure message
 * as a JSON object. When it has a non-empty exceptionId, it builds a new ActionException from that
 * id and the first descArgs entry and posts it to the builder's listener on the main thread. Any
 * other message is posted unchanged. The base URL is the parent's.
 */
package com.huawei.netopen.mobile.sdk.network.http.request;

import app.log.Logger2;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.network.http.HttpJsonRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NOHttpJsonRequest extends HttpJsonRequest {

    private static final String LOG_TAG = XCHttpJsonRequest.class.getName();

    public NOHttpJsonRequest(HttpJsonRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected void deliverError(ActionException error) {
        String errorInfo = error.getMessage();
        try {
            // A message that is not JSON throws here; the catch logs it, and control falls through
            // to posting the original error.
            JSONObject errorObj = new JSONObject(errorInfo);
            if (errorObj.has("exceptionId")) {
                String exceptionId = errorObj.optString("exceptionId");
                if (!StringUtils.isEmpty(exceptionId)) {
                    JSONArray descArgs = errorObj.optJSONArray("descArgs");
                    String descArg = "";
                    if (descArgs != null && descArgs.length() > 0) {
                        descArg = descArgs.optString(0);
                    }
                    ActionException actionException = new ActionException(exceptionId, descArg);
                    super.postMainThreadError(builder.getListener(), actionException);
                    return;
                }
            }
        } catch (JSONException e) {
            Logger2.error(LOG_TAG, "deliverError info = " + errorInfo);
        }
        super.postMainThreadError(builder.getListener(), error);
    }

    @Override
    protected String getBaseUrl() {
        return super.getBaseUrl();
    }
}
