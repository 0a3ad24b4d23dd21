/*
 * Gives string-bodied requests the same error handling as the JSON request types. A JSON failure
 * message with a non-empty exceptionId becomes a new ActionException of that id plus the first
 * descArgs entry, posted to the listener on the main thread. Anything else, including text that is
 * not JSON, is posted as received.
 */
package com.huawei.netopen.mobile.sdk.network.http.request;

import android.text.TextUtils;

import app.log.Logger2;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.network.http.HttpStringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XCHttpStringRequest extends HttpStringRequest {

    private static final String LOG_TAG = XCHttpJsonRequest.class.getName();

    public XCHttpStringRequest(HttpStringRequestBuilder builder) {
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
                    JSONArray descArgs = errorObj.optJSONArray("descArgs");
                    String descArg = "";
                    // A missing, empty or non-array descArgs leaves descArg as an empty string;
                    // for example {"exceptionId":"7"} gives ActionException("7", "").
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
}
