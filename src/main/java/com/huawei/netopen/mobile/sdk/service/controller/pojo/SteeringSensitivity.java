/*
 * Holds one steering-sensitivity level as a nested enum whose constants each carry an int, and
 * turns an int read back from the gateway into a constant.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * 频段切换灵敏度。ControllerService 以 Sensitivity.getValue() 的十进制串发出，并用 optInt 读回
 */
public class SteeringSensitivity {
    private Sensitivity sensitivity;

    public Sensitivity getSensitivity() {
        return sensitivity;
    }

    public void setSensitivity(Sensitivity sensitivity) {
        this.sensitivity = sensitivity;
    }

    /**
     * 灵敏度档位
     */
    public enum Sensitivity {
        ;

        private int value;

        Sensitivity(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Match on the value. An unknown value gives null.
         */
        public static Sensitivity createSensitivityByValue(int value) {
            // Scans values() in declaration order and returns the first constant whose int equals
            // the argument, so a value such as 7 that no constant carries falls through to null
            // and callers must null-check the result.
            for (Sensitivity item : values()) {
                if (item.getValue() == value) {
                    return item;
                }
            }
            return null;
        }
    }
}
