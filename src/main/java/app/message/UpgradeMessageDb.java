/*
 * Stores per-account notice messages in TABLE_UPGRADE_MESSAGE, each method pairing DatabaseManager
 * acquire() with release(). Saves and loads run inside ThreadUtils.execute: saves rebuild rows
 * from a server list, insert them in one transaction and report through OnSaveCallback on that
 * thread, while loaders filter rows in SQL and by version range, then post the result to the main
 * looper for OnMessagesLoadedListener. Rows are scoped by the accountID preference, but planId
 * version_update_info marks version rows that are cleared and saved apart from the rest and reach
 * the load queries through a separate OR branch on planId. Flags are stored as "0"/"1" text and
 * receiveTime as text of epoch milliseconds.
 */
package app.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;

import app.config2.AppPreferences;
import app.database.DatabaseManager;
import app.log.Logger2;

import com.huawei.netopen.common.util.BaseSharedPreferences;
import com.huawei.netopen.common.util.ThreadUtils;
import com.huawei.netopen.homenetwork.common.entity.UpgradeMessage;
import com.huawei.netopen.homenetwork.common.utils.HomeNetworkUtils;
import com.huawei.netopen.common.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 软件消息、版本升级消息DB操作类
 */
public final class UpgradeMessageDb {

    /**
     * Table read and written by every method here; rows carry planId, endTime, content,
     * min/maxAndroidSdk, deleted, hasRead, receiveTime and accountId.
     */
    public static final String UPGRADE_MESSAGE_TABLE = "TABLE_UPGRADE_MESSAGE";

    private UpgradeMessageDb() {
    }

    /**
     * Deletes the current account's rows except those whose planId is version_update_info;
     * saveUpgradeMessages calls it before re-inserting its merged list.
     */
    public static void clearNonVersionUpdateMessages() {
        DatabaseManager.getInstance()
                .acquire()
                .delete(UPGRADE_MESSAGE_TABLE, "accountId = ? AND planId != 'version_update_info'",
                        new String[]{BaseSharedPreferences.getString("accountID")});
        DatabaseManager.getInstance().release();
    }

    /**
     * Merges the server list omMessages with cached rows: a cached row with a matching planId
     * keeps its deleted, hasRead and accountId values but takes the server's content, endTime and
     * version bounds, while unmatched server messages become new unread rows. Non-version cached
     * rows with no server counterpart are lost when the old rows are cleared. omMessages must be
     * mutable, since matched entries are removed from the caller's list.
     */
    public static void saveUpgradeMessages(List<UpgradeMessage> omMessages, OnSaveCallback onSaveCallback) {
        ThreadUtils.execute(() -> {
            SQLiteDatabase db = DatabaseManager.getInstance().acquire();
            List<UpgradeMessage> cacheMessages = getAllUpgradeMessages();
            List<UpgradeMessage> upgradeMessages = new ArrayList<>();

            for (UpgradeMessage message : cacheMessages) {
                // size holds the list size. Removing an element shifts later ones left, so i and size
                // are both decremented to re-examine the same index. For example, with 3 items and
                // a match at i=1, the next pass has i=1 and size=2 and checks the former third item.
                for (int i = 0, size = omMessages.size(); i < size; i++) {
                    UpgradeMessage omMessage = omMessages.get(i);
                    // Each server message is consumed by the first cached row with the same
                    // planId, so a later cached duplicate finds nothing to merge; duplicates
                    // within omMessages all match that first row and each yields a merged entry.
                    if (StringUtils.isEqual(message.getPlanId(), omMessage.getPlanId())) {
                        UpgradeMessage upgradeMsg = new UpgradeMessage();
                        upgradeMsg.setPlanId(omMessage.getPlanId());
                        upgradeMsg.setContent(omMessage.getContent());
                        upgradeMsg.setEndTime(omMessage.getEndTime());
                        upgradeMsg.setMaxAndroidSdk(omMessage.getMaxAndroidSdk());
                        upgradeMsg.setMinAndroidSdk(omMessage.getMinAndroidSdk());
                        upgradeMsg.setDeleted(message.getDeleted());
                        upgradeMsg.setHasRead(message.getHasRead());
                        upgradeMsg.setAccountId(message.getAccountId());
                        // receiveTime is reset to now only when compared returns false; otherwise
                        // the cached time is kept, so the message keeps its place under
                        // receiveTime desc ordering.
                        upgradeMsg.setReceiveTime(!message.compared(omMessage) ? String.valueOf(System.currentTimeMillis())
                                : message.getReceiveTime());
                        omMessages.remove(omMessage);
                        i--;
                        size--;
                        upgradeMessages.add(upgradeMsg);
                    }
                }
            }

            // Whatever is left in omMessages matched no cached row; each becomes a new row with
            // receive time now, both flags "0" and the current account ID.
            for (UpgradeMessage omMessage : omMessages) {
                UpgradeMessage upgradeMsg = new UpgradeMessage();
                upgradeMsg.setPlanId(omMessage.getPlanId());
                upgradeMsg.setContent(omMessage.getContent());
                upgradeMsg.setEndTime(omMessage.getEndTime());
                upgradeMsg.setMaxAndroidSdk(omMessage.getMaxAndroidSdk());
                upgradeMsg.setMinAndroidSdk(omMessage.getMinAndroidSdk());
                upgradeMsg.setReceiveTime(String.valueOf(System.currentTimeMillis()));
                upgradeMsg.setDeleted("0");
                upgradeMsg.setHasRead("0");
                upgradeMsg.setAccountId(BaseSharedPreferences.getString("accountID"));
                upgradeMessages.add(upgradeMsg);
            }

            // Clears old non-version rows with its own acquire and release before the transaction
            // begins, so this delete is not rolled back if the inserts below end in an exception.
            clearNonVersionUpdateMessages();
            db.beginTransaction();
            try {
                for (UpgradeMessage upgradeMessage : upgradeMessages) {
                    ContentValues values = new ContentValues();
                    values.put("planId", upgradeMessage.getPlanId());
                    values.put("endTime", upgradeMessage.getEndTime());
                    values.put("content", upgradeMessage.getContent());
                    values.put("maxAndroidSdk", upgradeMessage.getMaxAndroidSdk());
                    values.put("minAndroidSdk", upgradeMessage.getMinAndroidSdk());
                    values.put("deleted", upgradeMessage.getDeleted());
                    values.put("hasRead", upgradeMessage.getHasRead());
                    values.put("receiveTime", upgradeMessage.getReceiveTime());
                    values.put("accountId", upgradeMessage.getAccountId());
                    db.insert(UPGRADE_MESSAGE_TABLE, null, values);
                }
                // Called inside the transaction on the worker thread, before
                // setTransactionSuccessful; if onSaved throws, or the callback is null, the catch
                // logs and endTransaction rolls back every insert of this call.
                onSaveCallback.onSaved();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.error("DatabaseUtils", "insertUpgradeMsg exception");
            } finally {
                // Runs on every path through the try, so the transaction is always ended and the
                // handle released even after an exception.
                db.endTransaction();
                DatabaseManager.getInstance().release();
            }
        });
    }

    /**
     * Deletes the current account's version_update_info rows; SQLite accepts == as equality, so
     * the condition mirrors the != used above.
     */
    private static void clearVersionUpdateMessages() {
        DatabaseManager.getInstance()
                .acquire()
                .delete(UPGRADE_MESSAGE_TABLE, "accountId = ? AND planId == 'version_update_info'",
                        new String[]{BaseSharedPreferences.getString("accountID")});
        DatabaseManager.getInstance().release();
    }

    /**
     * Replaces the version rows: the old ones are deleted first, outside the transaction, then
     * each server message is inserted unread and undeleted with the receive time stored in the
     * version_update_receive_time preference rather than the current time.
     */
    public static void saveVersionUpgradeMessages(List<UpgradeMessage> omMessages, OnSaveCallback onSaveCallback) {
        ThreadUtils.execute(() -> {
            clearVersionUpdateMessages();
            SQLiteDatabase db = DatabaseManager.getInstance().acquire();
            List<UpgradeMessage> upgradeMessages = new ArrayList<>();
            for (UpgradeMessage omMessage : omMessages) {
                UpgradeMessage upgradeMsg = new UpgradeMessage();
                upgradeMsg.setPlanId(omMessage.getPlanId());
                upgradeMsg.setContent(omMessage.getContent());
                upgradeMsg.setEndTime(omMessage.getEndTime());
                upgradeMsg.setMaxAndroidSdk(omMessage.getMaxAndroidSdk());
                upgradeMsg.setMinAndroidSdk(omMessage.getMinAndroidSdk());
                upgradeMsg.setReceiveTime(AppPreferences.getString("version_update_receive_time"));
                upgradeMsg.setDeleted("0");
                upgradeMsg.setHasRead("0");
                upgradeMsg.setAccountId(BaseSharedPreferences.getString("accountID"));
                upgradeMessages.add(upgradeMsg);
            }
            db.beginTransaction();
            try {
                for (UpgradeMessage upgradeMessage : upgradeMessages) {
                    ContentValues values = new ContentValues();
                    values.put("planId", upgradeMessage.getPlanId());
                    values.put("endTime", upgradeMessage.getEndTime());
                    values.put("content", upgradeMessage.getContent());
                    values.put("maxAndroidSdk", upgradeMessage.getMaxAndroidSdk());
                    values.put("minAndroidSdk", upgradeMessage.getMinAndroidSdk());
                    values.put("deleted", upgradeMessage.getDeleted());
                    values.put("hasRead", upgradeMessage.getHasRead());
                    values.put("receiveTime", upgradeMessage.getReceiveTime());
                    values.put("accountId", upgradeMessage.getAccountId());
                    db.insert(UPGRADE_MESSAGE_TABLE, null, values);
                }
                onSaveCallback.onSaved();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger2.error("DatabaseUtils", "insertVersionUpgradeMsg exception");
            } finally {
                db.endTransaction();
                DatabaseManager.getInstance().release();
            }
        });
    }

    /**
     * Loads messages to display, newest receiveTime first, and posts them to the main thread. SQL
     * AND binds tighter than OR, so the condition reads (not expired AND not deleted AND current
     * account) OR planId = version_update_info: version rows come back whatever their endTime,
     * deleted flag or account.
     */
    public static void loadValidMessages(OnMessagesLoadedListener onMessagesLoadedListener) {
        ThreadUtils.execute(() -> {
            Cursor cursor = DatabaseManager.getInstance()
                    .acquire()
                    .query(UPGRADE_MESSAGE_TABLE, null,
                            "endTime > ? AND deleted = ? AND accountId = ?  OR planId = ?",
                            new String[]{String.valueOf(System.currentTimeMillis()), "0", BaseSharedPreferences.getString("accountID"), "version_update_info"}, null,
                            null, "receiveTime desc");
            List<UpgradeMessage> upgradeMessages = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String minAndroidSdk = cursor.getString(cursor.getColumnIndex("minAndroidSdk"));
                    String maxAndroidSdk = cursor.getString(cursor.getColumnIndex("maxAndroidSdk"));
                    // Rows whose bounds (version names, despite the columns' names) leave out the
                    // app's version name are dropped here in Java, after the query, so they are
                    // never handed to the listener.
                    if (!HomeNetworkUtils.isVersionInRange(minAndroidSdk, maxAndroidSdk)) {
                        continue;
                    }
                    UpgradeMessage upgradeMessage = new UpgradeMessage();
                    upgradeMessage.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                    upgradeMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    upgradeMessage.setMaxAndroidSdk(maxAndroidSdk);
                    upgradeMessage.setMinAndroidSdk(minAndroidSdk);
                    upgradeMessage.setPlanId(cursor.getString(cursor.getColumnIndex("planId")));
                    upgradeMessage.setDeleted(cursor.getString(cursor.getColumnIndex("deleted")));
                    upgradeMessage.setHasRead(cursor.getString(cursor.getColumnIndex("hasRead")));
                    upgradeMessage.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                    upgradeMessage.setReceiveTime(cursor.getString(cursor.getColumnIndex("receiveTime")));
                    upgradeMessages.add(upgradeMessage);
                }
                // The listener runs later on the main looper and is skipped when null; the list it
                // receives was fully built before posting, so closing the cursor afterwards does
                // not affect it. With a null cursor no callback is posted at all.
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (onMessagesLoadedListener != null) {
                        onMessagesLoadedListener.onMessagesLoaded(upgradeMessages);
                    }
                });
                cursor.close();
            }
            DatabaseManager.getInstance().release();
        });
    }

    /**
     * Synchronous: runs the query on the caller's thread and returns every row of the current
     * account, including version rows, with no expiry or version-range filtering; it returns an
     * empty list when the cursor is null.
     */
    public static List<UpgradeMessage> getAllUpgradeMessages() {
        Cursor cursor = DatabaseManager.getInstance()
                .acquire()
                .query(UPGRADE_MESSAGE_TABLE, null, "accountId = ?",
                        new String[]{BaseSharedPreferences.getString("accountID")}, null, null, "receiveTime desc");
        List<UpgradeMessage> upgradeMessages = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                UpgradeMessage upgradeMessage = new UpgradeMessage();
                upgradeMessage.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                upgradeMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                upgradeMessage.setMaxAndroidSdk(cursor.getString(cursor.getColumnIndex("maxAndroidSdk")));
                upgradeMessage.setMinAndroidSdk(cursor.getString(cursor.getColumnIndex("minAndroidSdk")));
                upgradeMessage.setPlanId(cursor.getString(cursor.getColumnIndex("planId")));
                upgradeMessage.setDeleted(cursor.getString(cursor.getColumnIndex("deleted")));
                upgradeMessage.setHasRead(cursor.getString(cursor.getColumnIndex("hasRead")));
                upgradeMessage.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                upgradeMessage.setReceiveTime(cursor.getString(cursor.getColumnIndex("receiveTime")));
                upgradeMessages.add(upgradeMessage);
            }
            cursor.close();
        }
        DatabaseManager.getInstance().release();
        return upgradeMessages;
    }

    /**
     * Loads unread, undeleted, unexpired rows for the current account plus unread, undeleted,
     * unexpired version rows of any account; unlike loadUnreadMessages both OR branches test
     * endTime, deleted and hasRead. deleted and hasRead are not copied into the returned objects.
     */
    public static void loadUnreadVersionMessages(OnMessagesLoadedListener onMessagesLoadedListener) {
        ThreadUtils.execute(() -> {
            SQLiteDatabase db = DatabaseManager.getInstance().acquire();
            String accountId = BaseSharedPreferences.getString("accountID");
            // One timestamp, as decimal text of epoch milliseconds, is bound to both endTime tests
            // so the two branches compare against the same instant.
            String now = String.valueOf(System.currentTimeMillis());
            Cursor cursor = db.query(UPGRADE_MESSAGE_TABLE, null,
                    "endTime > ? AND deleted = ? AND hasRead = ? AND accountId = ? OR endTime > ? AND deleted = ? AND hasRead = ? AND planId = ?",
                    new String[]{now, "0", "0", accountId, now, "0", "0", "version_update_info"}, null, null, "receiveTime desc");
            List<UpgradeMessage> upgradeMessages = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String minAndroidSdk = cursor.getString(cursor.getColumnIndex("minAndroidSdk"));
                    String maxAndroidSdk = cursor.getString(cursor.getColumnIndex("maxAndroidSdk"));
                    if (!HomeNetworkUtils.isVersionInRange(minAndroidSdk, maxAndroidSdk)) {
                        continue;
                    }
                    UpgradeMessage upgradeMessage = new UpgradeMessage();
                    upgradeMessage.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                    upgradeMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    upgradeMessage.setMaxAndroidSdk(maxAndroidSdk);
                    upgradeMessage.setMinAndroidSdk(minAndroidSdk);
                    upgradeMessage.setPlanId(cursor.getString(cursor.getColumnIndex("planId")));
                    upgradeMessage.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                    upgradeMessage.setReceiveTime(cursor.getString(cursor.getColumnIndex("receiveTime")));
                    upgradeMessages.add(upgradeMessage);
                }
                // Here the cursor is closed before the listener is posted, the reverse of the
                // other loaders; the posted list does not depend on it either way.
                cursor.close();
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (onMessagesLoadedListener != null) {
                        onMessagesLoadedListener.onMessagesLoaded(upgradeMessages);
                    }
                });
            }
            DatabaseManager.getInstance().release();
        });
    }

    /**
     * Soft delete: flips deleted from "0" to "1" for the current account's rows, its version rows
     * included, without removing them; no callback reports completion.
     */
    public static void markAllAsDeleted() {
        ThreadUtils.execute(() -> {
            SQLiteDatabase db = DatabaseManager.getInstance().acquire();
            ContentValues values = new ContentValues();
            values.put("deleted", "1");
            db.update(UPGRADE_MESSAGE_TABLE, values, "deleted = ? AND accountId = ?",
                    new String[]{"0", BaseSharedPreferences.getString("accountID")});
            DatabaseManager.getInstance().release();
        });
    }

    /**
     * Like loadValidMessages but the first OR branch also requires hasRead = "0";
     * version_update_info rows still come back regardless of expiry, deleted or read state, then
     * pass the version-range filter. deleted and hasRead are not copied into the results.
     */
    public static void loadUnreadMessages(OnMessagesLoadedListener onMessagesLoadedListener) {
        ThreadUtils.execute(() -> {
            Cursor cursor = DatabaseManager.getInstance()
                    .acquire()
                    .query(UPGRADE_MESSAGE_TABLE, null,
                            "endTime > ? AND deleted = ? AND hasRead = ? AND accountId = ? OR planId = ?",
                            new String[]{String.valueOf(System.currentTimeMillis()), "0", "0", BaseSharedPreferences.getString("accountID"), "version_update_info"}, null,
                            null, "receiveTime desc");
            List<UpgradeMessage> upgradeMessages = new ArrayList<>();
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    String minAndroidSdk = cursor.getString(cursor.getColumnIndex("minAndroidSdk"));
                    String maxAndroidSdk = cursor.getString(cursor.getColumnIndex("maxAndroidSdk"));
                    if (!HomeNetworkUtils.isVersionInRange(minAndroidSdk, maxAndroidSdk)) {
                        continue;
                    }
                    UpgradeMessage upgradeMessage = new UpgradeMessage();
                    upgradeMessage.setEndTime(cursor.getString(cursor.getColumnIndex("endTime")));
                    upgradeMessage.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    upgradeMessage.setMaxAndroidSdk(maxAndroidSdk);
                    upgradeMessage.setMinAndroidSdk(minAndroidSdk);
                    upgradeMessage.setPlanId(cursor.getString(cursor.getColumnIndex("planId")));
                    upgradeMessage.setAccountId(cursor.getString(cursor.getColumnIndex("accountId")));
                    upgradeMessage.setReceiveTime(cursor.getString(cursor.getColumnIndex("receiveTime")));
                    upgradeMessages.add(upgradeMessage);
                }
                new Handler(Looper.getMainLooper()).post(() -> {
                    if (onMessagesLoadedListener != null) {
                        onMessagesLoadedListener.onMessagesLoaded(upgradeMessages);
                    }
                });
                cursor.close();
            }
            DatabaseManager.getInstance().release();
        });
    }

    /**
     * Marks every unread row of the current account as read by setting hasRead to "1",
     * asynchronously and without a callback.
     */
    public static void markAllAsRead() {
        ThreadUtils.execute(() -> {
            SQLiteDatabase db = DatabaseManager.getInstance().acquire();
            ContentValues values = new ContentValues();
            values.put("hasRead", "1");
            db.update(UPGRADE_MESSAGE_TABLE, values, "hasRead = ? AND accountId = ?",
                    new String[]{"0", BaseSharedPreferences.getString("accountID")});
            DatabaseManager.getInstance().release();
        });
    }

    /**
     * Receives loaded messages; each of the three loaders invokes it through a Handler on the main
     * looper.
     */
    public interface OnMessagesLoadedListener {
        void onMessagesLoaded(List<UpgradeMessage> messages);
    }

    /**
     * Invoked on the worker thread inside the save transaction, after all inserts and before
     * commit; UI work here needs its own switch to the main thread.
     */
    public interface OnSaveCallback {
        void onSaved();
    }
}
