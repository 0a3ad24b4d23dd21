/*
 * Plain mutable holder for one message record: a nested content object plus string fields for the
 * message and family identifiers, category, source, time, event and the kick-out client id. No
 * field is validated or defaulted, so each stays null until its setter runs. toString prints every
 * field for logging.
 */
package app.message.model;

public class MessageBean {

    /**
     * The only non-string field; it holds the nested content and is returned by reference from its
     * getter.
     */
    private MessageContent msgContent;

    private String familyId;

    private String familyMsgId;

    private String msgId;

    private String categoryType;

    private String categoryNameID;

    private String categoryName;

    /**
     * Keep this spelling when renaming, because the getter and setter below use the same name.
     */
    private String aysncFlag;

    private String msgSrcType;

    private String msgSrc;

    private String msgSrcName;

    private String msgTime;

    private String kickOutClientId;

    private String msgEvent;



    /**
     * Getters and setters are not grouped in field order; each simply reads or writes its own
     * field.
     */
    public String getAysncFlag() {
        return aysncFlag;
    }

    /**
     * The object is stored by reference, so later changes made through the caller's copy show up
     * in this bean.
     */
    public void setMsgContent(MessageContent msgContent) {
        this.msgContent = msgContent;
    }

    public void setAysncFlag(String aysncFlag){
        this.aysncFlag = aysncFlag;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryNameID() {
        return categoryNameID;
    }

    public void setCategoryNameID(String categoryNameID) {
        this.categoryNameID = categoryNameID;
    }

    public String getCategoryType() {
        return categoryType;
    }

    public void setCategoryType(String categoryType) {
        this.categoryType = categoryType;
    }

    public String getFamilyId() {
        return familyId;
    }

    public void setFamilyId(String familyId) {
        this.familyId = familyId;
    }

    public String getFamilyMsgId() {
        return familyMsgId;
    }

    public void setFamilyMsgId(String familyMsgId) {
        this.familyMsgId = familyMsgId;
    }

    public String getKickOutClientId() {
        return kickOutClientId;
    }

    public void setKickOutClientId(String kickOutClientId) {
        this.kickOutClientId = kickOutClientId;
    }

    /**
     * Returns the stored object itself, so edits through it change this bean's content.
     */
    public MessageContent getMsgContent() {
        return msgContent;
    }

    public void setMsgEvent(String msgEvent) {
        this.msgEvent = msgEvent;
    }

    public String getMsgEvent() {
        return msgEvent;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgSrc(String msgSrc) {
        this.msgSrc = msgSrc;
    }

    public String getMsgSrc() {
        return msgSrc;
    }

    public void setMsgSrcName(String msgSrcName) {
        this.msgSrcName = msgSrcName;
    }

    public String getMsgSrcName() {
        return msgSrcName;
    }

    public void setMsgSrcType(String msgSrcType) {
        this.msgSrcType = msgSrcType;
    }

    public String getMsgSrcType() {
        return msgSrcType;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getMsgTime() {
        return msgTime;
    }

    @Override
    public String toString() {
        // Null string fields print as 'null' inside quotes, which looks the same as the literal
        // text "null"; msgContent prints through MessageContent.toString, which that class does
        // not override, so it shows only the class name and hash.
        return "MessageBean{" +
                "msgContent=" + msgContent +
                ", familyId='" + familyId + '\'' +
                ", familyMsgId='" + familyMsgId + '\'' +
                ", msgId='" + msgId + '\'' +
                ", categoryType='" + categoryType + '\'' +
                ", categoryNameID='" + categoryNameID + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", aysncFlag='" + aysncFlag + '\'' +
                ", msgSrcType='" + msgSrcType + '\'' +
                ", msgSrc='" + msgSrc + '\'' +
                ", msgSrcName='" + msgSrcName + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", kickOutClientId='" + kickOutClientId + '\'' +
                ", msgEvent='" + msgEvent + '\'' +
                '}';
    }
}
