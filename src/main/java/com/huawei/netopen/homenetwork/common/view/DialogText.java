/*
 * Holds the initial text, hint, maximum length and input type used to set up a text-entry dialog.
 */
package com.huawei.netopen.homenetwork.common.view;

/**
 * dialog的文本实体类
 *
 */
public class DialogText {
    /**
     * Default maximum length when none is given.
     */
    private static final int DEFAULT_MAX_LENGTH = 32;
    
    /**
     * Used unless an input type is passed or set.
     */
    private static final int DEFAULT_INPUT_TYPE = -1;
    
    private String defaultText;
    
    private String hint;
    
    private int maxLength = DEFAULT_MAX_LENGTH;
    
    private int inputType = DEFAULT_INPUT_TYPE;
    
    public DialogText() {
    }
    
    /**
     * Keeps the default maximum length and input type.
     */
    public DialogText(String defaultText, String hint) {
        this.defaultText = defaultText;
        this.hint = hint;
    }
    
    /**
     * maxLength and inputType are stored as given, with no range check.
     */
    public DialogText(String defaultText, String hint, int maxLength, int inputType) {
        this.defaultText = defaultText;
        this.hint = hint;
        this.maxLength = maxLength;
        this.inputType = inputType;
    }
    
    public String getDefaultText() {
        return defaultText;
    }
    
    public void setInputType(int inputType) {
        this.inputType = inputType;
    }
    
    public void setDefaultText(String defaultText) {
        this.defaultText = defaultText;
    }
    
    public int getInputType() {
        return inputType;
    }
    
    public void setHint(String hint) {
        this.hint = hint;
    }
    
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
    
    public String getHint() {
        return hint;
    }
    
    public int getMaxLength() {
        return maxLength;
    }
}
