/*
 * Maps the hardware-type text reported for a device to a drawable resource id. getHardwareIndex
 * matches the text, ignoring case, against the HardwareType labels to get an index from 1 to 16,
 * or 0 when the text is empty or unmatched. getDeviceIconResId then picks the blue icon table for
 * online devices and the gray table for offline ones. Only indexes 1 to 9 have their own icons, so
 * 0 and 10 to 16 all show the unknown icon. The two lookup methods are instance methods, while the
 * blue icon lookup is static and public.
 */
package com.huawei.netopen.homenetwork.common.utils;

import com.huawei.netopen.common.util.StringUtils;

import jo.zain.zfiberwifi.R;

public class DeviceHardwareTypeUtil {

    /**
     * Indexes 1 to 9 select a gray icon; every other value, including 0 for unmatched text and 10
     * to 16, falls through to the unknown gray icon.
     */
    private static int getGrayIconResId(int hardwareTypeIndex) {
        int iconId;
        switch (hardwareTypeIndex) {
            case 1:
                iconId = R.drawable.img_compture;
                break;
            case 2:
                iconId = R.drawable.phone_gray;
                break;
            case 3:
                iconId = R.drawable.device_tablet_gray;
                break;
            case 4:
                iconId = R.drawable.device_settopbox_gray;
                break;
            case 5:
                iconId = R.drawable.device_tv_gray;
                break;
            case 6:
                iconId = R.drawable.device_ap_gray;
                break;
            case 7:
                iconId = R.drawable.device_camera_gray;
                break;
            case 8:
                iconId = R.drawable.device_ereader_gray;
                break;
            case 9:
                iconId = R.drawable.device_media_player_gray;
                break;
            default:
                iconId = R.drawable.device_unknown_gray;
                break;
        }
        return iconId;
    }

    /**
     * Uses the same index table as getGrayIconResId but returns the online variants, so the two
     * switches must be kept in step when a type is added.
     */
    public static int getBlueIconResId(int hardwareTypeIndex) {
        int iconId;
        switch (hardwareTypeIndex) {
            case 1:
                iconId = R.drawable.blue_pc;
                break;
            case 2:
                iconId = R.drawable.blue_phone;
                break;
            case 3:
                iconId = R.drawable.device_tablet;
                break;
            case 4:
                iconId = R.drawable.device_settopbox;
                break;
            case 5:
                iconId = R.drawable.device_tv;
                break;
            case 6:
                iconId = R.drawable.device_ap;
                break;
            case 7:
                iconId = R.drawable.device_camera;
                break;
            case 8:
                iconId = R.drawable.device_ereader;
                break;
            case 9:
                iconId = R.drawable.device_media_player;
                break;
            default:
                iconId = R.drawable.device_unknown;
                break;
        }
        return iconId;
    }

    /**
     * 获取硬件类型序号
     */
    public int getHardwareIndex(String hardwareType) {
        // 0 is the result for empty or unmatched input; no HardwareType uses 0, so it always lands
        // in the default icon branch.
        int hardwareIndex = 0;
        if (StringUtils.isEmpty(hardwareType)) {
            return hardwareIndex;
        }

        HardwareType[] types = HardwareType.values();
        for (HardwareType type : types) {
            // Labels are compared ignoring case and the first match wins, e.g. "mobile phone"
            // gives 2.
            if (hardwareType.equalsIgnoreCase(type.getType())) {
                hardwareIndex = type.getIndex();
                break;
            }
        }
        return hardwareIndex;
    }

    /**
     * 获取设备的图标
     */
    public int getDeviceIconResId(String hardwareType, boolean isOnline) {
        int resId;
        if (StringUtils.isEmpty(hardwareType)) {
            // 未知类型：在线用蓝色图，否则用灰度图
            resId = isOnline ? R.drawable.device_unknown : R.drawable.device_unknown_gray;
        } else {
            // Example: "TV" gives 5, which yields device_tv online and device_tv_gray offline;
            // "Wristwatch" gives 11, which has no case and so gets the unknown icon.
            int hardwareIdx = getHardwareIndex(hardwareType);
            resId = isOnline ? getBlueIconResId(hardwareIdx) : getGrayIconResId(hardwareIdx);
        }
        return resId;
    }

    /**
     * Each constant pairs the label compared in getHardwareIndex with the index used by both icon
     * switches; the indexes are unique and run from 1 to 16.
     */
    public enum HardwareType {
        DESKTOP("Desktop", 1),
        MOBILE_PHONE("Mobile Phone", 2),
        TABLET("Tablet", 3),
        SET_TOP_BOX("Set Top Box", 4),
        TV("TV", 5),
        AP("AP", 6),
        CAMERA("Camera", 7),
        EREADER("eReader", 8),
        MEDIA_PLAYER("Media Player", 9),
        PLUG_IN_MODEM("Plug-in Modem", 10),
        WRIST_WATCH("Wristwatch", 11),
        GAMES_CONSOLE("Games Console", 12),
        GLASSES("Glasses", 13),
        WIRELESS_HOTSPOT("Wireless Hotspot", 14),
        EMBEDDED_NETWORK_MODULE("Embedded Network Module", 15),
        OTHER("Other", 16);

        private final String type;

        private final int index;

        HardwareType(String type, int index) {
            this.type = type;
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        public String getType() {
            return type;
        }
    }
}
