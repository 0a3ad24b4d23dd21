/*
 * Mutable holder for the body of a message: sender, subject, title, icon, tag, text content and a
 * map of extra values. Every field stays null until set, and the extras map is kept and returned
 * by reference.
 */
package app.message.model;

import java.util.Map;

public class MessageContent {
    private String sender;

    private String subject;

    private Map<String, Object> extras;

    private String tag;

    private String title;

    private String icon;

    private String content;

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag(){
        return tag;
    }

    /**
     * The caller's map is kept as is, so entries added to it afterwards are visible through
     * getExtras.
     */
    public void setExtras(Map<String, Object> extras) {
        this.extras = extras;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    /**
     * Returns the same map that was set, or null if none was.
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getSubject() {
        return subject;
    }
}
