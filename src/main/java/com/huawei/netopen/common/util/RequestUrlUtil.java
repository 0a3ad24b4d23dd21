package com.huawei.netopen.common.util;

import com.huawei.netopen.common.cache.MobileSDKInitalCache;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the platform URL from the address given to initWithHwAuth, and moves the credentials of
 * a GET from its query string into headers.
 */
public final class RequestUrlUtil {

    private static final String[] HEADER_PARAMS = {"clientId", "token"};

    private RequestUrlUtil() {
    }

    /**
     * "https://" + server + ":" + port + "/", the same form as the app's RestUtil.getServerUrl.
     */
    public static String getBaseUrl() {
        MobileSDKInitalCache cache = MobileSDKInitalCache.getInstance();
        return "https://" + cache.getServer() + ":" + cache.getPort() + "/";
    }

    /**
     * This build sends credentials as headers and always reads replies in the errCode format.
     */
    public static boolean isSafeteyVersion() {
        return true;
    }

    /**
     * Takes clientId and token out of the query string and puts them into a copy of the header
     * map. Other parameters stay in the URL in their order.
     */
    public static RequestUrlParam putParamToHeader(String url, Map<String, String> header) {
        Map<String, String> newHeader = header == null ? new HashMap<>() : new HashMap<>(header);
        int queryStart = url.indexOf('?');
        if (queryStart < 0) {
            return new RequestUrlParam(url, newHeader);
        }
        StringBuilder query = new StringBuilder();
        for (String pair : url.substring(queryStart + 1).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            if (isHeaderParam(name)) {
                newHeader.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                continue;
            }
            if (query.length() > 0) {
                query.append('&');
            }
            query.append(pair);
        }
        return new RequestUrlParam(url.substring(0, queryStart + 1) + query, newHeader);
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    private static boolean isHeaderParam(String name) {
        for (String param : HEADER_PARAMS) {
            if (param.equals(name)) {
                return true;
            }
        }
        return false;
    }

    /**
     * URL and headers of a GET after putParamToHeader.
     */
    public static final class RequestUrlParam {
        private final String url;

        private final Map<String, String> header;

        public RequestUrlParam(String url, Map<String, String> header) {
            this.url = url;
            this.header = header;
        }

        public String getUrl() {
            return url;
        }

        public Map<String, String> getHeader() {
            return header;
        }
    }
}
