/*
 * Uses the same error-unwrapping path as the other JSON request type, with two differences. For
 * four specific exception ids, the first detailArgs entry replaces the descArgs one, and the raw
 * detailArgs text is also passed into the ActionException. getBaseUrl prefers an explicitly set
 * baseUrl. Otherwise it asks XCRestUtil for a URL, putting parameters into the URL only for GET
 * and DELETE.
 */
package com.huawei.netopen.mobile.sdk.network.http.request;

import android.text.TextUtils;

import app.log.Logger2;
import com.huawei.netopen.common.util.XCRestUtil;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.network.http.HttpJsonRequest;
import com.huawei.netopen.mobile.sdk.network.http.HttpMethod;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XCHttpJsonRequest extends HttpJsonRequest {

    private static final String LOG_TAG = XCHttpJsonRequest.class.getName();

    public XCHttpJsonRequest(HttpJsonRequestBuilder builder) {
        super(builder);
    }

    @Override
    protected void deliverError(ActionException error) {
        String errorInfo = error.getMessage();
        try {
            JSONObject errorObj = new JSONObject(errorInfo);
            if (errorObj.has("exceptionId")) {
                String exceptionId = errorObj.optString("exceptionId");
                if (!TextUtils.isEmpty(exceptionId)) {
                    String descArg = "";
                    JSONArray descArgs = errorObj.optJSONArray("descArgs");
                    if (descArgs != null && descArgs.length() > 0) {
                        descArg = descArgs.optString(0);
                    }
                    // Example: {"exceptionId":"105","descArgs":["a"],"detailArgs":["b"]} yields
                    // descArg "b", while the same body with id "999" keeps "a". A failure reading
                    // detailArgs is logged and keeps the descArgs value instead of dropping the
                    // error.
                    if (("116".equals(exceptionId) || "105".equals(exceptionId)
                            || "256".equals(exceptionId) || "013".equals(exceptionId))
                            && errorObj.has("detailArgs")) {
                        try {
                            if (errorObj.getJSONArray("detailArgs").length() > 0) {
                                descArg = errorObj.getJSONArray("detailArgs").getString(0);
                            }
                        } catch (JSONException e) {
                            Logger2.error(LOG_TAG, "deliverError, parse detailArgs error", e);
                        }
                    }
                    // optString gives the whole detailArgs value as text, so ["b"] arrives as the
                    // string of that array, or as an empty string when the key is absent.
                    String detailArgs = errorObj.optString("detailArgs");
                    ActionException actionException = new ActionException(exceptionId, descArg, detailArgs);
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
        if (baseUrl != null) {
            return baseUrl.trim();
        }
        HttpMethod method = builder.getMethod();
        // GET and DELETE get the parameters encoded into the URL; every other method gets only the
        // path-based URL, and no parameters are added to it here.
        if (HttpMethod.GET == method || HttpMethod.DELETE == method) {
            return XCRestUtil.getXconnectUrl(builder.getUrlPath(), builder.getParameters());
        } else {
            return XCRestUtil.postXconnectUrl(builder.getUrlPath());
        }
    }
}
