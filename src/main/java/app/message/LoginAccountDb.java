/*
 * Keeps recent login accounts in TB_LOGIN_ACCOUNT_INFO, one row per account with its last login
 * time in epoch milliseconds. recordLogin updates an existing row's time or, for a new account,
 * first lets trimOldAccounts drop the row at position MAX_SAVED_ACCOUNTS by recency and then
 * inserts, so a table of ten stays at ten. Each method pairs DatabaseManager acquire() with
 * release().
 */
package app.message;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import app.database.CursorUtils;
import app.database.DatabaseManager;

import java.util.Date;

/**
 * 登录账号DB操作类
 */
public final class LoginAccountDb {

    public static final int MAX_SAVED_ACCOUNTS = 10;

    private LoginAccountDb() {
    }

    /**
     * 根据账号删除账号记录
     */
    public static int deleteAccount(String account) {
        int count = DatabaseManager.getInstance()
                .acquire()
                .delete("TB_LOGIN_ACCOUNT_INFO", "account =?", new String[]{account});
        DatabaseManager.getInstance().release();
        return count;
    }

    private static void trimOldAccounts() {
        // Ordered newest first with LIMIT "9,1", meaning offset 9 and one row: with ten accounts
        // this returns the oldest, which is deleted; with nine or fewer it returns nothing.
        Cursor cursor = DatabaseManager.getInstance()
                .acquire()
                .query("TB_LOGIN_ACCOUNT_INFO", new String[]{"account"}, null, null, null, null, "loginTime desc",
                        (MAX_SAVED_ACCOUNTS - 1) + ",1");
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                deleteAccount(CursorUtils.getStringOrDefault(cursor, "account", ""));
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        DatabaseManager.getInstance().release();
    }

    /**
     * 保存登录的账号
     */
    public static void recordLogin(String account) {
        String[] columns = {"loginTime"};
        final String WHERE_CLAUSE_ACCOUNT = "account=?";
        String[] where = {account};
        SQLiteDatabase db = DatabaseManager.getInstance().acquire();
        Cursor cursor = db.query("TB_LOGIN_ACCOUNT_INFO", columns, WHERE_CLAUSE_ACCOUNT, where, null,
                null, null, "1");

        ContentValues values = new ContentValues();
        values.put("loginTime", new Date().getTime());

        // No row for this account yet, so trim first: 10 - 1 + 1 keeps the count at 10.
        if ((cursor == null) || (cursor.getCount() == 0)) {
            trimOldAccounts();
            values.put("account", account);
            db.insert("TB_LOGIN_ACCOUNT_INFO", null, values);
        } else {
            db.update("TB_LOGIN_ACCOUNT_INFO", values, WHERE_CLAUSE_ACCOUNT, where);
        }
        if (cursor != null) {
            cursor.close();
        }
        DatabaseManager.getInstance().release();
    }

}
