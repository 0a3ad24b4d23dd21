/*
 * Shares one SQLiteDatabase among callers by reference counting: acquire opens it from the static
 * SQLiteOpenHelper when the count goes from 0 to 1, and release closes it when the count falls
 * back to 0. The helper must be set through setOpenHelper or setOpenHelperWithContext before the
 * first acquire, and each acquire needs one matching release.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 数据库管理
 */
public class DatabaseManager {
    /**
     * 单例模式，数据库管理类
     **/
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private static SQLiteOpenHelper openHelper;

    private SQLiteDatabase database;

    private final AtomicInteger refCount = new AtomicInteger();

    public static void setOpenHelper(SQLiteOpenHelper openHelper) {
        DatabaseManager.openHelper = openHelper;
    }

    public static void setOpenHelperWithContext(SQLiteOpenHelper openHelper, Context context) {
        DatabaseManager.openHelper = openHelper;
    }

    /**
     * 关闭数据库帮助类
     */
    public static void closeOpenHelper() {
        if (openHelper != null) {
            openHelper.close();
        }
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    /**
     * 释放资源，引用计数归零时关闭数据库
     */
    public synchronized void release() {
        // After closing, the field still holds the closed database; the next acquire raises the
        // count to 1 and reopens it.
        if (refCount.decrementAndGet() == 0) {
            if (database != null) {
                database.close();
            }
        }
    }

    /**
     * 获取SQLiteDatabase，首次引用时打开数据库
     *
     * @return SQLiteDatabase SQLiteDatabase实例对象
     */
    public synchronized SQLiteDatabase acquire() {
        if (refCount.incrementAndGet() == 1) {
            database = openHelper.getWritableDatabase();
        }
        return database;
    }
}
