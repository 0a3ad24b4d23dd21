package com.huawei.netopen.homenetwork.common.utils;

import android.text.TextUtils;

/**
 * IP address checks.
 */
public final class IpUtils {
    private static final int IPV6_GROUPS = 8;

    private static final int IPV6_GROUP_MAX_LENGTH = 4;

    private IpUtils() {
    }

    /**
     * true for a textual IPv6 address: eight groups of one to four hex digits separated by ':',
     * where one "::" may stand for one or more groups of zeros, e.g. "fe80::1" or "2001:db8:0:0:0:0:0:1".
     */
    public static boolean isIpv6Address(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }
        int doubleColon = ip.indexOf("::");
        if (doubleColon >= 0 && ip.indexOf("::", doubleColon + 1) >= 0) {
            return false;
        }
        if (doubleColon < 0) {
            return countGroups(ip) == IPV6_GROUPS;
        }
        String head = ip.substring(0, doubleColon);
        String tail = ip.substring(doubleColon + 2);
        int headGroups = head.isEmpty() ? 0 : countGroups(head);
        int tailGroups = tail.isEmpty() ? 0 : countGroups(tail);
        return headGroups >= 0 && tailGroups >= 0 && headGroups + tailGroups < IPV6_GROUPS;
    }

    /**
     * Number of ':'-separated hex groups, or -1 when a group is empty, too long or not hex.
     */
    private static int countGroups(String part) {
        String[] groups = part.split(":", -1);
        for (String group : groups) {
            if (group.isEmpty() || group.length() > IPV6_GROUP_MAX_LENGTH) {
                return -1;
            }
            for (int i = 0; i < group.length(); i++) {
                if (Character.digit(group.charAt(i), 16) < 0) {
                    return -1;
                }
            }
        }
        return groups.length;
    }
}
