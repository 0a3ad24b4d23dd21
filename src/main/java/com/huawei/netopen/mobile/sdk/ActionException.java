package com.huawei.netopen.mobile.sdk;

import org.json.JSONException;

/**
 * Failure of an SDK call. The error code is the key callers switch on ("-5" empty argument, "-9"
 * SDK not initialised, "-3" HTTP error, or a code sent by the server); the message is "" when
 * none was given.
 */
public class ActionException extends Exception {

    private static final long serialVersionUID = 1L;

    private final String errorCode;

    private final String errorMessage;

    private final String detailArgs;

    public ActionException(String errorCode) {
        this(errorCode, "");
    }

    public ActionException(String errorCode, String errorMessage) {
        this(errorCode, errorMessage, "");
    }

    public ActionException(String errorCode, String errorMessage, JSONException cause) {
        super(errorMessage, cause);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage == null ? "" : errorMessage;
        this.detailArgs = "";
    }

    public ActionException(String errorCode, String errorMessage, String detailArgs) {
        super(errorMessage);
        this.errorCode = errorCode;
        this.errorMessage = errorMessage == null ? "" : errorMessage;
        this.detailArgs = detailArgs == null ? "" : detailArgs;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getDetailArgs() {
        return detailArgs;
    }

    @Override
    public String toString() {
        return "ActionException{errorCode=" + errorCode + ", errorMessage=" + errorMessage + "}";
    }
}
