package com.huawei.netopen.common.util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * URLs of the platform's REST paths, on the same base as the SDK requests.
 */
public final class XCRestUtil {

    private XCRestUtil() {
    }

    /**
     * Base URL, path and the parameters as a query string.
     */
    public static String getXconnectUrl(String urlPath, Map<String, String> parameters) {
        StringBuilder url = new StringBuilder(postXconnectUrl(urlPath));
        if (parameters == null || parameters.isEmpty()) {
            return url.toString();
        }
        url.append(url.indexOf("?") < 0 ? '?' : '&');
        boolean first = true;
        try {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                if (!first) {
                    url.append('&');
                }
                first = false;
                url.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            return url.toString();
        }
        return url.toString();
    }

    /**
     * Base URL and path.
     */
    public static String postXconnectUrl(String urlPath) {
        return RequestUrlUtil.getBaseUrl() + (urlPath == null ? "" : urlPath);
    }
}
