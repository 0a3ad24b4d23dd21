package app.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import app.config2.AppPreferences;
import app.database.CursorUtils;
import app.database.DatabaseManager;
import app.database.DbSchema;
import app.log.Logger2;
import app.message.model.MessageBean;
import app.message.model.MessageContent;

import com.huawei.netopen.homenetwork.common.entity.MessageCategoryModel;
import com.huawei.netopen.homenetwork.common.entity.MessageModel;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.mobile.sdk.service.message.pojo.MessageData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The stored push messages and the user's own (TB_MESSAGE) and their categories
 * (TB_MESSAGECATEGORY) of the current family and account, and the unread count shown on the
 * badges. Rows are keyed by familyID + accountID, the same key MessageNotifier writes.
 */
public final class MessageManager {
    /**
     * Broadcast (local) after a message conversation closes; extra "model" is its category.
     */
    public static final String REFRESH_ACTION = "com.huawei.netopen.homenetwork.message.REFRESH";

    private static final String TAG = MessageManager.class.getName();

    private static final String SYSTEM_CATEGORY = "system";

    private static final String SERVICE_MESSAGE = "SERVICE_MESSAGE";

    private static volatile MessageManager instance;

    /**
     * Cached count of unread messages; -1 means it is read from the store on the next call.
     */
    private volatile int unreadCount = -1;

    private MessageManager() {
    }

    public static MessageManager getInstance() {
        if (instance == null) {
            synchronized (MessageManager.class) {
                if (instance == null) {
                    instance = new MessageManager();
                }
            }
        }
        return instance;
    }

    private static String familyKey() {
        return AppPreferences.getString("familyID") + AppPreferences.getString("accountID");
    }

    /**
     * Turns a pushed message into a bean. The data fields are read as text, a missing one as "".
     * "msgContent" (a JSON text) gives the content: event, title, content, params, symbolicName,
     * detailView and appName; a content without an event takes the message's event.
     */
    public static MessageBean convertMessageData(MessageData data) {
        if (data == null || data.getData() == null) {
            return null;
        }
        Map<String, Object> fields = data.getData();
        MessageBean bean = new MessageBean();
        String familyId = textOf(fields, "familyID");
        if (familyId.isEmpty()) {
            familyId = textOf(fields, "familyId");
        }
        bean.setFamilyId(familyId + AppPreferences.getString("accountID"));
        bean.setMsgId(textOf(fields, "msgId"));
        String familyMsgId = textOf(fields, "familyMsgId");
        bean.setFamilyMsgId(familyMsgId.isEmpty() ? bean.getMsgId() : familyMsgId);
        bean.setCategoryType(data.getCategoryType() == null ? "" : data.getCategoryType());
        bean.setCategoryNameID(textOf(fields, "categoryNameID"));
        bean.setCategoryName(textOf(fields, "categoryName"));
        bean.setAysncFlag(textOf(fields, "aysncFlag"));
        bean.setMsgSrcType(textOf(fields, "msgSrcType"));
        bean.setMsgSrc(textOf(fields, "msgSrc"));
        bean.setMsgSrcName(textOf(fields, "msgSrcName"));
        bean.setMsgTime(textOf(fields, "msgTime"));
        bean.setKickOutClientId(textOf(fields, "kickOutClientId"));
        bean.setMsgEvent(data.getMsgEvent());
        Object rawContent = fields.get("msgContent");
        if (rawContent == null) {
            return bean;
        }
        try {
            JSONObject json = rawContent instanceof Map
                    ? new JSONObject((Map) rawContent)
                    : new JSONObject(rawContent.toString());
            MessageContent content = new MessageContent();
            content.setTag(json.optString("event", data.getMsgEvent()));
            content.setTitle(json.optString("title"));
            content.setContent(json.optString("content"));
            content.setIcon(json.optString("symbolicName"));
            content.setSubject(json.optString("detailView"));
            content.setSender(json.optString("appName"));
            Map<String, Object> params = new HashMap<>();
            JSONObject jsonParams = json.optJSONObject("params");
            if (jsonParams != null) {
                Iterator<String> keys = jsonParams.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    params.put(key, jsonParams.opt(key));
                }
            }
            content.setExtras(params);
            bean.setMsgContent(content);
        } catch (JSONException e) {
            Logger2.error(TAG, "msgContent is not JSON", e);
        }
        return bean;
    }

    private static String textOf(Map<String, Object> fields, String key) {
        Object value = fields.get(key);
        return value == null ? "" : value.toString();
    }

    /**
     * 0: no stored message with this family message id, so insert it; 1: the stored one is as new
     * or newer, so drop the message; 2: the message is newer, so update the stored one.
     */
    public static int checkMessageTime(String familyId, String familyMsgId, String msgTime) {
        return checkTime("familyId = ? and familyMsgId = ?", new String[] {familyId, familyMsgId}, msgTime);
    }

    /**
     * Same as checkMessageTime, matching the message id as well (service messages).
     */
    public static int checkMessageTimeWithId(String familyId, String msgId, String familyMsgId, String msgTime) {
        return checkTime("familyId = ? and msgId = ? and familyMsgId = ?",
                new String[] {familyId, msgId, familyMsgId}, msgTime);
    }

    private static int checkTime(String selection, String[] args, String msgTime) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        Cursor cursor = db.query(DbSchema.TABLE_MESSAGE, new String[] {"msgTime"}, selection, args, null, null,
                null, "1");
        int result = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String storedTime = CursorUtils.getStringOrDefault(cursor, "msgTime", "");
                result = (msgTime != null && msgTime.compareTo(storedTime) > 0) ? 2 : 1;
            }
            cursor.close();
        }
        DatabaseManager.getInstance().release();
        return result;
    }

    public static boolean isAlarmEvent(String msgEvent) {
        return msgEvent != null && msgEvent.toUpperCase(Locale.ENGLISH).contains("ALARM");
    }

    /**
     * Epoch milliseconds are shown as "yyyy-MM-dd HH:mm"; any other text is shown as stored.
     */
    public static String formatMsgTime(String msgTime) {
        if (TextUtils.isEmpty(msgTime)) {
            return "";
        }
        if (TextUtils.isDigitsOnly(msgTime)) {
            return HomeNetworkUtils.formatTimestamp("yyyy-MM-dd HH:mm", msgTime);
        }
        return msgTime;
    }

    /**
     * Adds the category row of the current family unless it exists. A new row notifies (action
     * 1), has no tone and a count of 0.
     */
    public static void insertCategoryIfAbsent(String categoryType, String categoryNameId, String categoryName) {
        if (getCategory(categoryType, categoryNameId) != null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put(DbSchema.MessageCategoryColumns.familyIdColumn, familyKey());
        values.put(DbSchema.MessageCategoryColumns.accountColumn, AppPreferences.getString("accountID"));
        values.put(DbSchema.MessageCategoryColumns.actionColumn, 1);
        values.put(DbSchema.MessageCategoryColumns.categoryTypeColumn, categoryType);
        values.put(DbSchema.MessageCategoryColumns.categoryNameIdColumn, categoryNameId);
        values.put(DbSchema.MessageCategoryColumns.categoryNameColumn, categoryName);
        values.put(DbSchema.MessageCategoryColumns.countColumn, 0);
        values.put(DbSchema.MessageCategoryColumns.soundColumn, "");
        DatabaseManager.getInstance().acquire().insert(DbSchema.TABLE_MESSAGE_CATEGORY, null, values);
        DatabaseManager.getInstance().release();
    }

    public static List<MessageCategoryModel> getCategories() {
        return queryCategories("familyId = ?", new String[] {familyKey()}, null);
    }

    /**
     * Returns null when the current family has no such category.
     */
    public static MessageCategoryModel getCategory(String categoryType, String categoryNameId) {
        List<MessageCategoryModel> categories = queryCategories("familyId = ? and categoryType = ? and categoryNameID = ?",
                new String[] {familyKey(), categoryType, categoryNameId}, "1");
        return categories.isEmpty() ? null : categories.get(0);
    }

    /**
     * categoryId is the category type and name its name id, as the message queries take them;
     * status is the row's action (0: no notification) and extra its tone.
     */
    private static List<MessageCategoryModel> queryCategories(String selection, String[] args, String limit) {
        List<MessageCategoryModel> categories = new ArrayList<>();
        Cursor cursor = DatabaseManager.getInstance().acquire().query(DbSchema.TABLE_MESSAGE_CATEGORY, null,
                selection, args, null, null, "id", limit);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MessageCategoryModel model = new MessageCategoryModel();
                model.setCategoryId(CursorUtils.getStringOrDefault(cursor, "categoryType", ""));
                model.setName(CursorUtils.getStringOrDefault(cursor, "categoryNameID", ""));
                model.setNameId(CursorUtils.getStringOrDefault(cursor, "categoryNameID", ""));
                model.setTypeName(CursorUtils.getStringOrDefault(cursor, "categoryName", ""));
                model.setCount(CursorUtils.getIntOrDefault(cursor, "count", 0));
                model.setStatus(CursorUtils.getIntOrDefault(cursor, "action", 1));
                model.setExtra(CursorUtils.getStringOrDefault(cursor, "sound", ""));
                categories.add(model);
            }
            cursor.close();
        }
        DatabaseManager.getInstance().release();
        return categories;
    }

    /**
     * Returns null when no such message is stored.
     */
    public static MessageModel getMessage(String msgId, String familyId) {
        List<MessageModel> messages = queryMessageRows("msgId = ? and familyId = ?", new String[] {msgId, familyId},
                null, "1");
        return messages.isEmpty() ? null : messages.get(0);
    }

    /**
     * The system notifications of the current family, newest first.
     */
    public static List<MessageModel> getMessages() {
        return queryMessageRows("familyId = ? and categoryType = ?", new String[] {familyKey(), SYSTEM_CATEGORY},
                "msgTime desc, msgId desc", null);
    }

    /**
     * Up to limit messages of a category, newest id first: with older true those with an id below
     * lastId, otherwise those above it.
     */
    public static List<MessageModel> queryMessages(String categoryType, String categoryNameId, String lastId,
            boolean older, int limit) {
        return queryMessageRows("familyId = ? and categoryType = ? and categoryNameID = ? and msgId "
                        + (older ? "<" : ">") + " ?",
                new String[] {familyKey(), categoryType, categoryNameId, lastId}, "msgId desc",
                String.valueOf(limit));
    }

    /**
     * As queryMessages, for the messages whose source type ends with msgSrcType.
     */
    public static List<MessageModel> queryMessages(String categoryType, String categoryNameId, String msgSrcType,
            String lastId, boolean older, int limit) {
        return queryMessageRows("familyId = ? and categoryType = ? and categoryNameID = ? and msgSrcType like ? and msgId "
                        + (older ? "<" : ">") + " ?",
                new String[] {familyKey(), categoryType, categoryNameId, "%" + msgSrcType, lastId}, "msgId desc",
                String.valueOf(limit));
    }

    private static List<MessageModel> queryMessageRows(String selection, String[] args, String orderBy,
            String limit) {
        List<MessageModel> messages = new ArrayList<>();
        Cursor cursor = DatabaseManager.getInstance().acquire().query(DbSchema.TABLE_MESSAGE, null, selection, args,
                null, null, orderBy, limit);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                MessageModel model = new MessageModel();
                model.setId(CursorUtils.getIntOrDefault(cursor, "id", 0));
                model.setFamilyId(CursorUtils.getStringOrDefault(cursor, "familyId", ""));
                model.setFamilyMsgId(CursorUtils.getStringOrDefault(cursor, "familyMsgId", ""));
                model.setMsgId(CursorUtils.getStringOrDefault(cursor, "msgId", ""));
                model.setCategoryType(CursorUtils.getStringOrDefault(cursor, "categoryType", ""));
                model.setCategoryNameId(CursorUtils.getStringOrDefault(cursor, "categoryNameID", ""));
                model.setCategoryName(CursorUtils.getStringOrDefault(cursor, "categoryName", ""));
                model.setMsgSrcType(CursorUtils.getStringOrDefault(cursor, "msgSrcType", ""));
                model.setMsgSrc(CursorUtils.getStringOrDefault(cursor, "msgSrc", ""));
                model.setMsgSrcName(CursorUtils.getStringOrDefault(cursor, "msgSrcName", ""));
                model.setMsgTime(CursorUtils.getStringOrDefault(cursor, "msgTime", ""));
                model.setMsgEvent(CursorUtils.getStringOrDefault(cursor, "msgEvent", ""));
                model.setTitle(CursorUtils.getStringOrDefault(cursor, "title", ""));
                model.setContent(CursorUtils.getStringOrDefault(cursor, "content", ""));
                model.setSymbolicName(CursorUtils.getStringOrDefault(cursor, "symbolicName", ""));
                model.setDetailView(CursorUtils.getStringOrDefault(cursor, "detailView", ""));
                model.setAppName(CursorUtils.getStringOrDefault(cursor, "appName", ""));
                model.setParams(CursorUtils.getStringOrDefault(cursor, "params", "{}"));
                int msgState = CursorUtils.getIntOrDefault(cursor, "msgState", 0);
                model.setMsgState(msgState);
                model.setMsgCount(CursorUtils.getIntOrDefault(cursor, "sendState", 0));
                model.setRead(msgState != 0);
                messages.add(model);
            }
            cursor.close();
        }
        DatabaseManager.getInstance().release();
        return messages;
    }

    /**
     * Stores the user's own message (read, its send state from msgCount) in the current family, with
     * the family's next message id; the model takes that id and its row id.
     */
    public static void insertOwnMessage(MessageModel message) {
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        long msgId = 1;
        Cursor cursor = db.rawQuery("SELECT MAX(msgId) FROM " + DbSchema.TABLE_MESSAGE + " WHERE familyId = ?",
                new String[] {familyKey()});
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                msgId = cursor.getLong(0) + 1;
            }
            cursor.close();
        }
        message.setFamilyId(familyKey());
        message.setMsgId(String.valueOf(msgId));
        ContentValues values = new ContentValues();
        values.put("familyId", message.getFamilyId());
        values.put("msgId", msgId);
        values.put("categoryType", message.getCategoryType());
        values.put("categoryNameID", message.getCategoryNameId());
        values.put("msgSrcType", message.getMsgSrcType());
        values.put("msgSrc", message.getMsgSrc());
        values.put("msgTime", message.getMsgTime());
        values.put("content", message.getContent());
        values.put("msgState", 1);
        values.put("sendState", message.getMsgCount());
        message.setId((int) db.insert(DbSchema.TABLE_MESSAGE, null, values));
        DatabaseManager.getInstance().release();
    }

    /**
     * Stores the send state (msgCount) of the user's own message.
     */
    public static void updateSendState(MessageModel message) {
        ContentValues values = new ContentValues();
        values.put("sendState", message.getMsgCount());
        DatabaseManager.getInstance().acquire().update(DbSchema.TABLE_MESSAGE, values, "id = ?",
                new String[] {String.valueOf(message.getId())});
        DatabaseManager.getInstance().release();
    }

    /**
     * Marks the messages of a category read, up to and including the id lastId.
     */
    public static void markMessagesRead(String categoryType, String lastId) {
        ContentValues values = new ContentValues();
        values.put("msgState", 1);
        DatabaseManager.getInstance().acquire().update(DbSchema.TABLE_MESSAGE, values,
                "familyId = ? and categoryType = ? and msgId <= ?", new String[] {familyKey(), categoryType, lastId});
        DatabaseManager.getInstance().release();
    }

    /**
     * Marks every message of the current family read and clears all its category counts.
     */
    public static void markAllMessagesRead() {
        ContentValues values = new ContentValues();
        values.put("msgState", 1);
        ContentValues counts = new ContentValues();
        counts.put(DbSchema.MessageCategoryColumns.countColumn, 0);
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        db.update(DbSchema.TABLE_MESSAGE, values, "familyId = ?", new String[] {familyKey()});
        db.update(DbSchema.TABLE_MESSAGE_CATEGORY, counts, "familyId = ?", new String[] {familyKey()});
        DatabaseManager.getInstance().release();
        getInstance().resetUnreadCount();
    }

    public void addCategoryCount(String categoryType, String categoryNameId) {
        DatabaseManager.getInstance().acquire().execSQL("UPDATE " + DbSchema.TABLE_MESSAGE_CATEGORY
                        + " SET count = count + 1 WHERE familyId = ? and categoryType = ? and categoryNameID = ?",
                new Object[] {familyKey(), categoryType, categoryNameId});
        DatabaseManager.getInstance().release();
        unreadCount = -1;
    }

    public void clearCategoryCount(String categoryType, String categoryNameId) {
        ContentValues counts = new ContentValues();
        counts.put(DbSchema.MessageCategoryColumns.countColumn, 0);
        DatabaseManager.getInstance().acquire().update(DbSchema.TABLE_MESSAGE_CATEGORY, counts,
                "familyId = ? and categoryType = ? and categoryNameID = ?",
                new String[] {familyKey(), categoryType, categoryNameId});
        DatabaseManager.getInstance().release();
    }

    /**
     * Marks read the service messages of the conversation whose source is the category's type.
     */
    public void updateUnreadCount(MessageCategoryModel categoryModel) {
        ContentValues values = new ContentValues();
        values.put("msgState", 1);
        DatabaseManager.getInstance().acquire().update(DbSchema.TABLE_MESSAGE, values,
                "familyId = ? and categoryType = ? and msgSrc = ?",
                new String[] {familyKey(), SERVICE_MESSAGE, categoryModel.getType()});
        DatabaseManager.getInstance().release();
        syncMessage();
    }

    public int getUnreadCount() {
        if (unreadCount < 0) {
            syncMessage();
        }
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * The count is read from the store again on the next getUnreadCount.
     */
    public void resetUnreadCount() {
        unreadCount = -1;
    }

    /**
     * Reads the number of unread messages of the current family from the store into the count.
     */
    public void syncMessage() {
        Cursor cursor = DatabaseManager.getInstance().acquire().rawQuery(
                "SELECT COUNT(*) FROM " + DbSchema.TABLE_MESSAGE + " WHERE familyId = ? and msgState = 0",
                new String[] {familyKey()});
        int count = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }
        DatabaseManager.getInstance().release();
        unreadCount = count;
    }
}
