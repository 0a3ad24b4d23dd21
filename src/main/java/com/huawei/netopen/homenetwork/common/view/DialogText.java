package com.huawei.netopen.homenetwork.common.view;

/**
 * dialog的文本实体类
 *
 */
public class DialogText {
    /**
     * Applies to objects built without an explicit maxLength.
     */
    private static final int DEFAULT_MAX_LENGTH = 32;
    
    /**
     * Used unless a lines value is passed or set.
     */
    private static final int DEFAULT_LINES = -1;
    
    private String title;
    
    private String message;
    
    private int maxLength = DEFAULT_MAX_LENGTH;
    
    private int lines = DEFAULT_LINES;
    
    public DialogText() {
    }
    
    public DialogText(String title, String message) {
        this.title = title;
        this.message = message;
    }
    
    /**
     * maxLength and lines are stored as given, with no range check.
     */
    public DialogText(String title, String message, int maxLength, int lines) {
        this.title = title;
        this.message = message;
        this.maxLength = maxLength;
        this.lines = lines;
    }
    
    public String getTitle() {
        return title;
    }
    
    public void setLines(int lines) {
        this.lines = lines;
    }
    
    public void setTitle(String title) {
        this.title = title;
    }
    
    public int getLines() {
        return lines;
    }
    
    public void setMessage(String message) {
        this.message = message;
    }
    
    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }
    
    public String getMessage() {
        return message;
    }
    
    public int getMaxLength() {
        return maxLength;
    }
}
