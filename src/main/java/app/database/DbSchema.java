/*
 * Holds the table and column name strings that DbHelper joins into its CREATE, ALTER and DROP
 * statements, with column names grouped per table in nested constant classes. Changing a value
 * changes the SQL DbHelper runs for new databases and in later upgrade steps, but a database
 * already on the device keeps its old table and column names until some upgrade step rebuilds or
 * alters them.
 */
package app.database;

/**
 * 
 * 数据库表定义类
 * 
 */
public class DbSchema
{

    // TB_MESSAGEACTION
    public static final String TABLE_MESSAGE_ACTION = "TB_MESSAGEACTION";

    // TB_MESSAGECATEGORY
    public static final String TABLE_MESSAGE_CATEGORY = "TB_MESSAGECATEGORY";

    // TB_MESSAGE
    public static final String TABLE_MESSAGE = "TB_MESSAGE";
    
    // TB_OMUSER
    public static final String TABLE_OMUSER = "TB_OMUSER";
    
    // TB_NOTREADMESSAGE
    public static final String TABLE_NOT_READ_MESSAGE = "TB_NOTREADMESSAGE";

    // TB_UPLOAD_TASK
    public static final String TABLE_UPLOAD_TASK = "TB_UPLOAD_TASK";

    // TB_DOWNLOAD_TASK
    public static final String TABLE_DOWNLOAD_TASK = "TB_DOWNLOAD_TASK";

    // TB_ONT_FILE_INFO
    public static final String TABLE_ONT_FILE_INFO = "TB_ONT_FILE_INFO";

    // TB_LOGIN_ACCOUNT_INFO
    public static final String TABLE_LOGIN_ACCOUNT_INFO = "TB_LOGIN_ACCOUNT_INFO";

    public static final String TABLE_LOGIN_ACCOUNT_INFO_V2 = "TB_LOGIN_ACCOUNT_INFO_V2";
    
    /**
     * LoginAccountColumns
     * 
     */
    public static final class LoginAccountColumns
    {
        // account
        public static final String accountColumn = "account";

        // loginTime
        public static final String loginTimeColumn = "loginTime";
    }

    /**
     * IdColumns
     * 
     */
    public static final class IdColumns
    {
        /**
         * DbHelper uses this key name for the message, not-read, upload, download, file-info and
         * login tables, each as INTEGER PRIMARY KEY autoincrement, so SQLite never reuses the id
         * of a deleted row in those tables.
         */
        public static final String idColumn = "id";
    }

    /**
     * 
     * MessageColumns
     * 
     */
    public static final class MessageColumns
    {
        // 家庭id
        public static final String familyIdColumn = "familyId";

        // 家庭消息ID
        public static final String familyMsgIdColumn = "familyMsgId";

        // 消息编号
        public static final String msgIdColumn = "msgId";

        // 消息种类
        public static final String categoryTypeColumn = "categoryType";

        // 消息种类（群组）ID
        public static final String categoryNameIdColumn = "categoryNameID";

        // 消息种类（群组）名称
        public static final String categoryNameColumn = "categoryName";

        // 异步或同步标识
        public static final String asyncFlagColumn = "aysncFlag";

        // 消息来源者类型
        public static final String msgSrcTypeColumn = "msgSrcType";

        // 消息来源者
        public static final String msgSrcColumn = "msgSrc";

        // 消息来源者名称
        public static final String msgSrcNameColumn = "msgSrcName";

        // 消息时间
        public static final String msgTimeColumn = "msgTime";

        // 消息事件
        public static final String msgEventColumn = "msgEvent";

        // 消息标题
        public static final String titleColumn = "title";

        // 消息内容
        public static final String contentColumn = "content";

        // 标识名称
        public static final String symbolicNameColumn = "symbolicName";

        // 页面标识
        public static final String detailViewColumn = "detailView";

        // APP名称
        public static final String appNameColumn = "appName";

        // 参数
        public static final String paramsColumn = "params";

        // 消息状态
        public static final String msgStateColumn = "msgState";

        // 发送状态
        public static final String sendStateColumn = "sendState";
    }
    
    /**
     * MessageCategoryColumns
     * 
     */
    public static final class MessageCategoryColumns
    {
        /**
         * Spelled the same as IdColumns.idColumn; DbHelper uses this constant for the
         * autoincrement key of TB_MESSAGECATEGORY, where sound is declared TEXT.
         */
        public static final String idColumn = "id";
        
        // 家庭id
        public static final String familyIdColumn = "familyId";

        //账户
        public static final String accountColumn = "account";

        //动作
        public static final String actionColumn = "action";

        // 消息种类
        public static final String categoryTypeColumn = "categoryType";

        // 消息种类（群组）ID
        public static final String categoryNameIdColumn = "categoryNameID";

        // 消息种类（群组）名称
        public static final String categoryNameColumn = "categoryName";

        // 数量
        public static final String countColumn = "count";

        // 消息种类（群组）对应的声音
        public static final String soundColumn = "sound";
    }

    /**
     * MessageActionColumns
     * 
     */
    public static final class MessageActionColumns
    {
        /**
         * DbHelper uses this constant for TB_MESSAGEACTION's autoincrement key. soundColumn below
         * is the name that upgradeToV3 passes to columnExists and then adds as INTEGER when the
         * check comes back false.
         */
        public static final String idColumn = "id";

        // 账户
        public static final String accountColumn = "account";

        // 动作
        public static final String actionColumn = "action";

        // 事件类型
        public static final String eventTypeColumn = "eventType";

        // 声音
        public static final String soundColumn = "sound";
    }
}
