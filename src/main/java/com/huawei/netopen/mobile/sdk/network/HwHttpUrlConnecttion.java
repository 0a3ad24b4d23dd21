/*
 * Sends SDK REST requests over HttpURLConnection and returns the response body as a UTF-8 string.
 * performRequest(Request) opens a configured connection, applies the request headers, sets the
 * method and writes a JSON body for POST and PUT. It then maps non-2xx responses to
 * ActionException and normalizes successful JSON bodies, triggering message-service notifications
 * for 403 token failures and errCode 189. The overload that takes a header map is a plainer fetch
 * with no body and no error interpretation. Successful bodies are read through getResponse and
 * error bodies through readStream, and both inflate gzip when Content-Encoding says so.
 */
package com.huawei.netopen.mobile.sdk.network;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.IOUtils;
import com.huawei.netopen.common.util.LocalTokenManager;
import app.log.Logger2;
import com.huawei.netopen.common.util.RequestUrlUtil;
import com.huawei.netopen.common.util.RestUtil;
import com.huawei.netopen.common.util.StringUtils;
import com.huawei.netopen.mobile.sdk.ActionException;
import com.huawei.netopen.mobile.sdk.HwNetopenMobileSDK;
import com.huawei.netopen.mobile.sdk.impl.service.message.BaseMessageService;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public class HwHttpUrlConnecttion {

    private static final String jsonContentType = String.format("application/json; charset=%s",
            "utf-8");

    private static final String className = HwHttpUrlConnecttion.class.getName();

    private static final String headerGzip = "gzip";
    private static final String headerContentEncoding = "Content-Encoding";

    /**
     * Reads the whole stream with no size limit, inflating it when the response declared gzip, and
     * closes the stream in every case. A null stream, which getErrorStream gives when there is no
     * error body, yields an empty string.
     */
    private static String readStream(HttpURLConnection conn, InputStream is) throws IOException {
        if (is == null) {
            return "";
        }
        GZIPInputStream gzipStream = null;
        ByteArrayOutputStream byteArrOut = null;
        boolean isGzipEncoded = headerGzip.equalsIgnoreCase(conn.getHeaderField(headerContentEncoding));
        byteArrOut = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        try {
            if (isGzipEncoded) {
                gzipStream = new GZIPInputStream(is);
                for (int n; (n = gzipStream.read(data)) != -1; ) {
                    byteArrOut.write(data, 0, n);
                }
            } else {
                for (int n; (n = is.read(data)) != -1; ) {
                    byteArrOut.write(data, 0, n);
                }
            }
        } finally {
            if (gzipStream != null) {
                gzipStream.close();
            }
            is.close();
            byteArrOut.close();
        }
        return new String(byteArrOut.toByteArray(), "utf-8");
    }

    /**
     * The connect timeout is 5 s and the read timeout 20 s. Accept-Encoding gzip is always
     * requested, which is why both readers check Content-Encoding.
     */
    private static HttpURLConnection openConnection(URL url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(20000);
        conn.setUseCaches(false);
        conn.setDoInput(true);
        conn.addRequestProperty("Accept-Encoding", "gzip");
        if ("https".equals(url.getProtocol())) {
            // For HTTPS, the socket factory comes from SSLCertificateManager and is wrapped to
            // allow TLSv1.2 only. If no context is available, the connection keeps the platform
            // default factory. The HwHostnameVerifier is set either way.
            SSLContext sslContext = SSLCertificateManager.getSslContext();
            if (null != sslContext) {
                ((HttpsURLConnection) conn).setSSLSocketFactory(new CustomSslSocketFactory(sslContext.getSocketFactory()));
            } else {
                Logger2.error(className,"openConnection sslContext is null");
            }
            ((HttpsURLConnection) conn).setHostnameVerifier(new HwHostnameVerifier());
        }
        return conn;
    }

    /**
     * Encodes the body as UTF-8 and writes it with a JSON content type. setDoOutput must precede
     * getOutputStream. A write failure is only logged, so performRequest still goes on to read a
     * response.
     */
    private static void writeRequestBody(HttpURLConnection conn, Request<?> request) {
        byte[] sendBytes = null;
        DataOutputStream out = null;
        try {
            sendBytes = (request.getBody().getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {
            Logger2.error(className, "", e);
        }
        if (sendBytes != null) {
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", jsonContentType);
            try {
                out = new DataOutputStream(conn.getOutputStream());
                out.write(sendBytes);
                out.flush();
                out.close();
            } catch (IOException e) {
                Logger2.error(className, "", e);
            } finally {
                IOUtils.close(out);
            }
        }
    }

    private static void applyHeaders(HttpURLConnection conn, Request<?> request) {
        Map<String, String> headers = request.getHeader();
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                // addRequestProperty appends, so a key already set, such as Accept-Encoding, gains
                // a second value rather than being replaced.
                conn.addRequestProperty(entry.getKey(), entry.getValue());
            }
        }
    }

    /**
     * Unlike readStream, this stops after a fixed count of reads. Because i is checked before it
     * is incremented, up to 13313 reads of at most 1024 bytes each are kept (about 13 MB), and the
     * read that trips the check is dropped. The limit counts reads, not bytes, so short reads
     * lower the byte total.
     */
    public String getResponse(InputStream is, boolean isGzipEncoded) throws IOException {

        ByteArrayOutputStream byteArrOut = null;
        GZIPInputStream gzipin = null;
        int n = 0;
        int i = 0;
        byteArrOut = new ByteArrayOutputStream();
        byte[] data = new byte[1024];
        if (isGzipEncoded) {
            gzipin = new GZIPInputStream(is);
            while ((n = gzipin.read(data)) != -1) {
                // bound the number of buffers read
                if (i > 13312) {
                    break;
                }
                i++;
                byteArrOut.write(data, 0, n);
            }
            gzipin.close();
        } else {
            while ((n = is.read(data)) != -1) {
                // bound the number of buffers read
                if (i > 13312) {
                    break;
                }
                i++;
                byteArrOut.write(data, 0, n);
            }
        }
        is.close();
        byteArrOut.close();
        return new String(byteArrOut.toByteArray(), "utf-8");
    }

    public String performRequest(Request<?> request) throws ActionException, IOException {

        // For GET, the URL and header returned by RequestUrlUtil.putParamToHeader replace the
        // request's own before the connection is built from its URL.
        if (Request.Method.GET.equals(request.getMethod())) {
            RequestUrlUtil.RequestUrlParam requestUrl = RequestUrlUtil.putParamToHeader(request.getUrl(), request.getHeader());
            request.setUrl(requestUrl.getUrl());
            request.setHeader(requestUrl.getHeader());
        }
        HttpURLConnection conn = openConnection(new URL(request.getUrl()));

        applyHeaders(conn, request);

        // Methods other than POST, GET and PUT leave the connection's default method, which
        // HttpURLConnection sets to GET.
        if (Request.Method.POST == request.getMethod()) {
            conn.setRequestMethod("POST");
            writeRequestBody(conn, request);
        } else if (Request.Method.GET == request.getMethod()) {
            conn.setRequestMethod("GET");
        } else if (Request.Method.PUT == request.getMethod()) {
            conn.setRequestMethod("PUT");
            writeRequestBody(conn, request);
        }
        conn.connect();
        int responseCode = conn.getResponseCode();
        // Integer division treats only 200 to 299 as success. For example, 204 gives 2 and passes,
        // while 304 gives 3 and fails.
        if (responseCode / 100 != 2) {
            String errorMessage = readStream(conn, conn.getErrorStream());
            Logger2.error(className, "ResponseCode=" + responseCode + "   :  " + errorMessage
                    + ", request:" + request.getServiceNumber());

            try {
                // A body that is not JSON, including the empty string from a missing error stream,
                // ends in the catch below as error -3.
                JSONObject errorJson = new JSONObject(errorMessage);
                String errorCode = RestUtil.getExceptionInfo(errorJson);
                if (HttpURLConnection.HTTP_FORBIDDEN == responseCode) {
                    BaseMessageService messageService = HwNetopenMobileSDK.getService(BaseMessageService.class);
                    // A 403 with a token or access error becomes a 403 notification only when
                    // error messages are registered and the login is not local. Otherwise it is
                    // thrown as an ActionException with the server's code.
                    if ((errorCode.equals("HomeGatewayService.token.invalid")) || errorCode.equals("access_denied")) {
                        if (messageService.isErrorMessageRegistered() && !LocalTokenManager.isLocalLogin()) {
                            Map<String, String> header = request.getHeader();
                            // The notification is sent only if the token and clientId the request
                            // carried still match the stored ones. If the stored credentials have
                            // changed since the request was built, it just fails, and a missing
                            // header value never matches.
                            if (!BaseSharedPreferences.getString("token").equalsIgnoreCase(header.get("token")) ||
                                    !BaseSharedPreferences.getString("clientId").equalsIgnoreCase(header.get("clientId"))) {
                                throw new ActionException(errorCode, errorMessage);
                            }
                            messageService.callbackHandleNotificationMessage("403");
                            // A sentinel string is returned in place of a body after the
                            // notification is sent.
                            return "terminateCallback";
                        }
                    }
                    throw new ActionException(errorCode, errorMessage);
                }
                // Server errors of 500 and above carry only the numeric status as the code, for
                // example "503". Other failures use -3.
                if (responseCode >= HttpURLConnection.HTTP_INTERNAL_ERROR) {
                    throw new ActionException(String.valueOf(responseCode));
                }

                throw new ActionException("-3",
                        "Http ResponseCode=" + responseCode);
            } catch (JSONException e) {
                throw new ActionException("-3",
                        "Http ResponseCode=" + responseCode, e);
            }
        }
        InputStream inputStream = conn.getInputStream();
        try {
            String response = getResponse(inputStream, headerGzip.equalsIgnoreCase(conn.getHeaderField(headerContentEncoding)));
            // consistent data format
            if (RequestUrlUtil.isSafeteyVersion()) {
                if (StringUtils.isEmpty(response)) {
                    response = new JSONObject().put("errCode", "0").toString();
                }
                JSONObject jsonObject = new JSONObject(response);
                if (!jsonObject.has("errCode")) {
                    response = jsonObject.put("errCode", "0").toString();
                }
            }
            JSONObject jsonObject = new JSONObject(response);
            // errCode 189 in any successful body triggers a 189 notification, and the body is
            // still returned to the caller.
            String errCode = jsonObject.optString("errCode");
            if (errCode.equalsIgnoreCase("189")) {
                BaseMessageService messageService = HwNetopenMobileSDK.getService(BaseMessageService.class);
                messageService.callbackHandleNotificationMessage("189");
            }
            return response;
        } catch (JSONException e) {
            // A body that is not a JSON object is logged and turns into an empty-string result.
            // Outside the safety version, this includes an empty body.
            Logger2.error(className, "", e);
        } finally {
            IOUtils.close(inputStream);
            conn.disconnect();
        }
        return "";
    }

    /**
     * Fetches with the given headers set by setRequestProperty, which replaces rather than adds.
     * The request's own headers, method and body are not used, so the connection's default GET
     * applies. Any non-2xx status becomes error -3 without the error body being read.
     */
    public String performRequest(Request<?> request, Map<String, String> header) throws ActionException, IOException {
        HttpURLConnection conn = openConnection(new URL(request.getUrl()));

        if (header != null) {
            for (Map.Entry<String, String> entry : header.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }

        conn.connect();
        int responseCode = conn.getResponseCode();
        if (responseCode / 100 != 2) {
            throw new ActionException("-3", "Http ResponseCode=" + responseCode);
        }

        InputStream inputStream = conn.getInputStream();
        try {
            return getResponse(inputStream, headerGzip.equalsIgnoreCase(conn.getHeaderField(headerContentEncoding)));
        } finally {
            IOUtils.close(inputStream);
            conn.disconnect();
        }
    }
}
