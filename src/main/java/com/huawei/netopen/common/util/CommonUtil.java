package com.huawei.netopen.common.util;

import java.util.Collection;

/**
 * Argument checks of the SDK calls, and IPv6 display.
 */
public final class CommonUtil {

    private static final int IPV6_GROUPS = 8;

    private CommonUtil() {
    }

    /**
     * True when any argument is null, an empty string or an empty collection; the SDK then
     * answers "-5".
     */
    public static boolean isParamsEmpty(Object... params) {
        if (params == null) {
            return true;
        }
        for (Object param : params) {
            if (param == null) {
                return true;
            }
            if (param instanceof String && ((String) param).isEmpty()) {
                return true;
            }
            if (param instanceof Collection && ((Collection<?>) param).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * A full IPv6 address (eight groups) loses the leading zeros of each group, e.g.
     * "2001:0db8:0000:0000:0000:0000:0000:0001" gives "2001:db8:0:0:0:0:0:1". Anything else, IPv4
     * included, comes back unchanged.
     */
    public static String checkAndParseFullIpv6WithoutZero(String ip) {
        if (ip == null || ip.indexOf(':') < 0) {
            return ip;
        }
        String[] groups = ip.split(":", -1);
        if (groups.length != IPV6_GROUPS) {
            return ip;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < groups.length; i++) {
            String group = groups[i];
            if (group.isEmpty() || group.length() > 4 || !group.matches("[0-9a-fA-F]+")) {
                return ip;
            }
            if (i > 0) {
                builder.append(':');
            }
            builder.append(Integer.toHexString(Integer.parseInt(group, 16)));
        }
        return builder.toString();
    }
}
