/*
 * Maps each controller power level to its string value, from SLEEP as Weakest up to SUPERSTRONG as
 * Strong, and back through createPowerLevel.
 */
package com.huawei.netopen.mobile.sdk.service.controller.pojo;

/**
 * Controller power level information
 * 
 * 
 */
public enum PowerLevel {
    
    /**
     * SLEEP
     */
    SLEEP("Weakest"),
    
    /**
     * CONSERVATION
     */
    CONSERVATION("Weak"),
    
    /**
     * STANDARD
     */
    STANDARD("Medium"),
    
    /**
     * SUPERSTRONG
     */
    SUPERSTRONG("Strong");
    
    private String value;
    
    private PowerLevel(String value) {
        this.value = value;
    }
    
    public final String getValue() {
        return value;
    }
    
    /**
     * create power level
     * 
     * @param value power level value
     * @return PowerLevel
     */
    public static PowerLevel createPowerLevel(String value) {
        // The match is exact and case-sensitive: "Medium" returns STANDARD, but "medium" falls
        // through. A null value matches nothing, since equals is called on the constant's string.
        if (SLEEP.getValue().equals(value)) {
            return SLEEP;
        }
        else if (CONSERVATION.getValue().equals(value)) {
            return CONSERVATION;
        }
        else if (STANDARD.getValue().equals(value)) {
            return STANDARD;
        }
        else if (SUPERSTRONG.getValue().equals(value)) {
            return SUPERSTRONG;
        }
        // Reached for null or any unknown string, so callers must handle null.
        return null;
    }
}
