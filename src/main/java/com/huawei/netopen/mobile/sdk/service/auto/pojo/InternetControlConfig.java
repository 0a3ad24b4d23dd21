package com.huawei.netopen.mobile.sdk.service.auto.pojo;

/**
 * Internet control config of one device. fastjson binds the whole gateway answer by property
 * name ("mac", "policy", "blockAllParam", "customParam", "defaultParam"), and the set
 * packet is this object serialized the same way. fastjson leaves out null properties, so a
 * config holding only some parts changes only those parts.
 */
public class InternetControlConfig extends BaseInternetControlConfig {

    /**
     * Only meaningful for the BlockAll policy.
     */
    private BlockAllParam blockAllParam;

    /**
     * Only meaningful for the Custom policy.
     */
    private CustomParam customParam;

    /**
     * Only meaningful for the Default policy.
     */
    private DefaultParam defaultParam;

    public BlockAllParam getBlockAllParam() {
        return blockAllParam;
    }

    public CustomParam getCustomParam() {
        return customParam;
    }

    public DefaultParam getDefaultParam() {
        return defaultParam;
    }

    public void setBlockAllParam(BlockAllParam blockAllParam) {
        this.blockAllParam = blockAllParam;
    }

    public void setCustomParam(CustomParam customParam) {
        this.customParam = customParam;
    }

    public void setDefaultParam(DefaultParam defaultParam) {
        this.defaultParam = defaultParam;
    }
}
