/*
 * Creates and migrates the app's SQLite database through SQLiteOpenHelper. onCreate builds each
 * table it defines, plus the message index, straight at the current layout. onUpgrade picks
 * numbered steps from the stored version and hands each to upgradeStep, which wraps that one step
 * in its own transaction. Several steps drop and recreate tables, so their rows are lost. The SQL
 * strings are the only state the methods share, and onCreate and the upgrade steps must stay in
 * step so that both paths end with the same layout.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.log.Logger2;

/**
 * DbHelper
 * 
 */
public class DbHelper extends SQLiteOpenHelper
{
    /**
     * Tag for the error log in upgradeStep; the info logs in onCreate and onUpgrade pass their own
     * literal tag.
     */
    private static final String LOG_TAG = "DbHelper";

    // DB_NAME
    private static final String DB_NAME = "linkhome.db";

    // DB_VERSION
    public static final int DB_VERSION = 9;

    /**
     * The sound column is also added by upgradeToV3 when an older table lacks it, so both places
     * must keep the same name and INTEGER type.
     */
    private static final String SQL_CREATE_MESSAGE_ACTION = " CREATE TABLE IF NOT EXISTS  "
        + DbSchema.TABLE_MESSAGE_ACTION + " (" + DbSchema.MessageActionColumns.idColumn
        + " INTEGER PRIMARY KEY autoincrement," + DbSchema.MessageActionColumns.accountColumn + " TEXT,"
        + DbSchema.MessageActionColumns.actionColumn + " INTEGER," + DbSchema.MessageActionColumns.eventTypeColumn
        + " TEXT, " + DbSchema.MessageActionColumns.soundColumn + " INTEGER); ";

    /**
     * Created by onCreate and by upgradeToV5 only, with no ALTER path, so adding a column here
     * also needs a step that alters or rebuilds the table.
     */
    private static final String SQL_CREATE_MESSAGE_CATEGORY = " CREATE TABLE IF NOT EXISTS  "
        + DbSchema.TABLE_MESSAGE_CATEGORY + " (" + DbSchema.MessageCategoryColumns.idColumn + " INTEGER PRIMARY KEY autoincrement, "
        + DbSchema.MessageCategoryColumns.familyIdColumn + " TEXT, " + DbSchema.MessageCategoryColumns.accountColumn + " TEXT,"
        + DbSchema.MessageCategoryColumns.actionColumn + " INTEGER," + DbSchema.MessageCategoryColumns.categoryTypeColumn
        + " TEXT," + DbSchema.MessageCategoryColumns.categoryNameIdColumn + " TEXT, "
        + DbSchema.MessageCategoryColumns.categoryNameColumn + " TEXT, " + DbSchema.MessageCategoryColumns.countColumn
        + " INTEGER, " + DbSchema.MessageCategoryColumns.soundColumn + " TEXT); ";

    /**
     * Uses msgType as a literal rather than a DbSchema constant and has no thumbPath column, so
     * upgradeToV3 and upgradeToV5, which rebuild the table from this string, leave it without
     * thumbPath.
     */
    private static final String SQL_CREATE_MESSAGE = "CREATE TABLE IF NOT EXISTS   " + DbSchema.TABLE_MESSAGE + " ("
        + DbSchema.IdColumns.idColumn + " INTEGER PRIMARY KEY autoincrement," + DbSchema.MessageColumns.familyIdColumn
        + " TEXT," + "msgType" + " TEXT, " + DbSchema.MessageColumns.familyMsgIdColumn + " TEXT, "
        + DbSchema.MessageColumns.msgIdColumn + " INTEGER, " + DbSchema.MessageColumns.categoryTypeColumn + " TEXT, "
        + DbSchema.MessageColumns.categoryNameIdColumn + " TEXT, " + DbSchema.MessageColumns.categoryNameColumn + " TEXT, "
        + DbSchema.MessageColumns.asyncFlagColumn + " TEXT, " + DbSchema.MessageColumns.msgSrcTypeColumn + " TEXT,"
        + DbSchema.MessageColumns.msgSrcColumn + " TEXT, " + DbSchema.MessageColumns.msgSrcNameColumn + " TEXT, "
        + DbSchema.MessageColumns.msgTimeColumn + " TEXT, " + DbSchema.MessageColumns.msgEventColumn + " TEXT, "
        + DbSchema.MessageColumns.titleColumn + " TEXT, " + DbSchema.MessageColumns.contentColumn + " TEXT, "
        + DbSchema.MessageColumns.symbolicNameColumn + " TEXT, " + DbSchema.MessageColumns.detailViewColumn + " TEXT, "
        + DbSchema.MessageColumns.appNameColumn + " TEXT, " + DbSchema.MessageColumns.paramsColumn + " TEXT, "
        + DbSchema.MessageColumns.msgStateColumn + " INTEGER, " + DbSchema.MessageColumns.sendStateColumn + " INTEGER);";

    /**
     * Has no IF NOT EXISTS, so running it on a database that already has the index fails; only
     * onCreate runs it.
     */
    private static final String SQL_CREATE_MESSAGE_INDEX = "CREATE INDEX TB_MESSAGE_INDEX  ON "
        + DbSchema.TABLE_MESSAGE + " (" + DbSchema.MessageColumns.msgIdColumn + ");";

    /**
     * All columns except id and account are plain literals rather than DbSchema constants, so any
     * code that reads them must match this exact spelling.
     */
    private static final String SQL_CREATE_NOT_READ_MESSAGE = " CREATE TABLE IF NOT EXISTS  "
        + DbSchema.TABLE_NOT_READ_MESSAGE + " (" + DbSchema.IdColumns.idColumn
        + " INTEGER PRIMARY KEY autoincrement," + DbSchema.MessageCategoryColumns.accountColumn + " TEXT," + "CHATMAXLOCAL"
        + " TEXT," + "CHATMAXREADED" + " TEXT, " + "ALARMMAXLOCAL" + " TEXT," + "ALARMMAXREADED" + " TEXT, "
        + "EVENTMAXLOCAL" + " TEXT," + "EVENTMAXREADED" + " TEXT); ";

    /**
     * Made by onCreate and remade by upgradeToV6 after a drop, so upload rows do not survive an
     * upgrade from a version below 6.
     */
    private static final String SQL_CREATE_UPLOAD_TASK = "CREATE TABLE IF NOT EXISTS "
        + DbSchema.TABLE_UPLOAD_TASK + " (" + DbSchema.IdColumns.idColumn + " INTEGER PRIMARY KEY autoincrement, "
        + "uuid" + " TEXT, " + "taskName" + " TEXT," + "createDate" + " TEXT, " + "pathOfFile" + " TEXT, " + "taskSize"
        + " TEXT, " + "taskCompleteSize" + " TEXT, " + "taskState" + " INTEGER, " + "completeSpeed" + " TEXT, "
        + "taskTypeFlag" + " INTEGER, " + "parentId" + " BIGINT, " + "taskTime" + " TEXT," + "remoteType" + " INTEGER, "
        + "fileName" + " TEXT, " + "isContinue" + " INTEGER, " + "downSaveFileName" + " TEXT, " + "fileId" + " TEXT, "
        + "completeSize" + " TEXT, " + "lastTimeForSeconds" + " TEXT, " + "remotePath" + " TEXT,"
        + "lastUploadTaskId" + " TEXT, " + "woFolderId" + " TEXT, " + "woFileType" + " TEXT, " + "woAtomFileId"
        + " TEXT, " + "familyId" + " TEXT, " + "diskType" + " INTEGER);";

    /**
     * Shares most columns with the upload table but carries download-only columns such as
     * taskAllSize, lastTimeForDown and woFileId; upgradeToV6 rebuilds both tables together.
     */
    private static final String SQL_CREATE_DOWNLOAD_TASK = "CREATE TABLE IF NOT EXISTS " + DbSchema.TABLE_DOWNLOAD_TASK
        + " (" + DbSchema.IdColumns.idColumn + " INTEGER PRIMARY KEY autoincrement, " + "uuid" + " TEXT, " + "taskName"
        + " TEXT," + "createDate" + " TEXT, " + "pathOfFile" + " TEXT, " + "taskSize" + " TEXT, " + "taskCompleteSize"
        + " TEXT, " + "taskState" + " INTEGER, " + "completeSpeed" + " TEXT, " + "taskTypeFlag" + " INTEGER, "
        + "parentId" + " BIGINT, " + "taskTime" + " TEXT," + "remoteType" + " INTEGER, " + "fileName" + " TEXT, "
        + "isContinue" + " INTEGER, " + "downSaveFileName" + " TEXT, " + "taskAllSize" + " TEXT, " + "lastTimeForDown"
        + " TEXT," + "woFileId" + " TEXT, " + "woFileType" + " TEXT, " + "familyId" + " TEXT, " + "diskType"
        + " INTEGER);";

    /**
     * Created only in onCreate; no upgrade step refers to this table.
     */
    private static final String SQL_CREATE_ONT_FILE_INFO = "CREATE TABLE IF NOT EXISTS "
        + DbSchema.TABLE_ONT_FILE_INFO + " (" + DbSchema.IdColumns.idColumn + " INTEGER PRIMARY KEY autoincrement, "
        + "uuid" + " TEXT, " + "imgId" + " TEXT," + "info" + " TEXT, " + "createtime" + " TEXT, "
        + "folderId" + " TEXT, " + "fileId" + " TEXT, " + "parentFolderId" + " TEXT, " + "filepath" + " TEXT, " 
        + "folderpath" + " TEXT, " + "folderName" + " TEXT, " + "fileName" + " TEXT, " + "selectfiled" + " TEXT," 
        + "fileSize" + " TEXT, " + "newesttime" + " TEXT, " + "edition" + " TEXT, " + "imgUrl"
        + " TEXT, " + "isFolder" + " TEXT);";
    
    /**
     * Declares its key as the literal "id" instead of IdColumns.idColumn; both spell the same
     * name.
     */
    private static final String SQL_CREATE_OMUSER = " CREATE TABLE IF NOT EXISTS  " + DbSchema.TABLE_OMUSER + " ("
    		+ "id"
            + " INTEGER PRIMARY KEY autoincrement, "
            + "accountId" + " TEXT," + "sessionId" + " TEXT," + "destAccount" + " TEXT," + "phone" + " TEXT,"
            + "count" + " INTEGER); ";

    private static final String SQL_CREATE_LOGIN_ACCOUNT_INFO = "CREATE TABLE IF NOT EXISTS "
        + DbSchema.TABLE_LOGIN_ACCOUNT_INFO + " (" + DbSchema.IdColumns.idColumn
        + " INTEGER PRIMARY KEY autoincrement," + DbSchema.LoginAccountColumns.accountColumn + " TEXT,"
        + DbSchema.LoginAccountColumns.loginTimeColumn + " TEXT); ";
        
        /**
         * Has no primary key and already includes accountId. Step 8 creates it in that form, and
         * step 9 adds accountId by ALTER only for databases that were at version 8.
         */
        private static final String SQL_CREATE_UPGRADE_MESSAGE = "CREATE TABLE IF NOT EXISTS "
                + "TABLE_UPGRADE_MESSAGE" + " ("
                + "planId"+" TEXT,"
                + "name"+" TEXT,"
                + "startTime"+" TEXT,"
                + "endTime"+" TEXT,"
                + "receiveTime"+" TEXT,"
                + "minAndroidSdk"+" TEXT,"
                + "maxAndroidSdk"+" TEXT,"
                + "content"+" TEXT,"
                + "deleted"+" TEXT,"
                + "hasRead"+" TEXT,"
                + "accountId"+" TEXT); ";

    /**
     * constructor.
     * 
     * @param context ctx
     */
    public DbHelper(Context context)
    {
        // Uses the default cursor factory (null) and the current DB_VERSION.
        this(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * constructor.
     * 
     * @param context ctx
     * @param name db_name
     * @param factory sqlite open factory
     * @param version version
     */
    public DbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version)
    {
        // SQLiteOpenHelper opens the file lazily, so onCreate or onUpgrade runs on the first
        // getReadableDatabase or getWritableDatabase call, not here.
        super(context, name, factory, version);
    }

    /**
     * 
     * @see SQLiteOpenHelper#onCreate
     * 
     */
    @Override
    public void onCreate(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_MESSAGE_ACTION);
        db.execSQL(SQL_CREATE_MESSAGE);
        // Must come after the message table is created, because an index needs its table to exist.
        db.execSQL(SQL_CREATE_MESSAGE_INDEX);
        db.execSQL(SQL_CREATE_UPLOAD_TASK);
        db.execSQL(SQL_CREATE_DOWNLOAD_TASK);
        db.execSQL(SQL_CREATE_ONT_FILE_INFO);
        db.execSQL(SQL_CREATE_NOT_READ_MESSAGE);
        db.execSQL(SQL_CREATE_LOGIN_ACCOUNT_INFO);
        db.execSQL(SQL_CREATE_MESSAGE_CATEGORY);
        db.execSQL(SQL_CREATE_OMUSER);
        db.execSQL(SQL_CREATE_UPGRADE_MESSAGE);
        Logger2.info("DBHelper", "db onCreate");
    }

    /**
     * 
     * @see SQLiteOpenHelper#onUpgrade
     * 
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    	Logger2.info("DBHelper", "db onUpgrade newVersion = %s, oldVersion = %s", newVersion, oldVersion);

        // Step 2 runs from version 1 when the target is 2 or thumbPath is missing. Step 3 runs
        // for any database older than version 3 when the target is 3 or later.
        if(oldVersion == 1)
        {
            // Example: from 1 to 9, step 2 runs only if TB_MESSAGE's stored CREATE text lacks
            // thumbPath, and step 3 then drops and rebuilds TB_MESSAGE anyway.
            if(newVersion == 2 || !columnExists(db, DbSchema.TABLE_MESSAGE, "thumbPath"))
            {
                upgradeStep(db, 2);
            }
        }
        if(oldVersion < 3 && newVersion >= 3)
            upgradeStep(db, 3);
        
        // Steps 4 to 8 each run for any old version below their number, in rising order and each
        // in its own transaction; an upgrade from 3 to 9 runs 4, 5, 6, 7 and 8.
        if(oldVersion < 4)
        {
            upgradeStep(db, 4);
        }

        if(oldVersion < 5)
        {
            upgradeStep(db, 5);
        }

        if(oldVersion < 6)
        {
            upgradeStep(db, 6);
        }

        if(oldVersion < 7)
        {
            upgradeStep(db, 7);
        }
        
        if(oldVersion < 8)
        {
            upgradeStep(db, 8);
        }
        // Step 9 runs only from version 8: from any lower version, step 8 already creates the
        // table with accountId, and adding the column again would raise an SQL error on the
        // duplicate name.
        if(oldVersion == 8){
        	upgradeStep(db, 9);
        }
    }

    private static void addThumbPathColumn(SQLiteDatabase db)
    {
        // ALTER TABLE ADD COLUMN fails if thumbPath already exists; when newVersion is 2,
        // onUpgrade calls this without first checking columnExists.
        String AddThumbPathSql = "ALTER TABLE " + DbSchema.TABLE_MESSAGE + " ADD COLUMN thumbPath TEXT";
        db.execSQL(AddThumbPathSql);
    }
    
    /**
     * Each call gets its own begin/end pair, and the step is marked successful only when it
     * finishes without throwing. Step numbers outside 2 to 9 run nothing but still mark the empty
     * transaction successful.
     */
    private static void upgradeStep(SQLiteDatabase db, int step)
    {
        db.beginTransaction();
        try
        {
            switch (step)
            {
                case 2:
                    addThumbPathColumn(db);
                   break;
                
                case 3:
                    upgradeToV3(db);
                    break;

                case 4:
                    upgradeToV4(db);
                    break;

                case 5:
                    upgradeToV5(db);
                    break;
	                    
                case 6:
                    upgradeToV6(db);
                    break;
                case 7:
                    upgradeToV7(db);
                    break;
                case 8:
                    upgradeToV8(db);
                    break;
                case 9:
                	upgradeToV9(db);
                	break;
                	
                default:
                    break;
            }
            db.setTransactionSuccessful();
        }
        catch (IllegalStateException e)
        {
            Logger2.error(LOG_TAG, "onUpgrade", e);
        }
        finally
        {
            db.endTransaction();
        }
    }
    
    /**
     * Checks the table's CREATE text, not its real column list. It takes the table's row in
     * sqlite_master and matches its sql with LIKE '%columnName%'. LIKE ignores ASCII case, and a
     * column whose name merely contains columnName also counts as a match.
     */
    private static boolean columnExists(SQLiteDatabase db, String tableName, String columnName)
    {
        String sqlCheck = "name = ? and sql like ?";
        String likePattern = "%" + columnName + "%";
        Cursor cursor = db.query("sqlite_master", null, sqlCheck, new String[]{tableName, likePattern}, null, null, null);
        // A missing table and a missing column both give an empty result, so moveToFirst returns
        // false and the method answers false in both cases.
        boolean haveColumn = (cursor != null && cursor.moveToFirst());
        
        if (cursor != null)
        {
        	cursor.close();
        }
        
        return haveColumn;
    }
    
    private static void upgradeToV3(SQLiteDatabase db)
    {
    	// DROP TABLE has no IF EXISTS, so this throws if TB_MESSAGE is absent; any existing
    	// message rows are discarded.
    	db.execSQL("DROP TABLE " + DbSchema.TABLE_MESSAGE);
    	db.execSQL(SQL_CREATE_MESSAGE);
    	
    	// Guarded because ALTER ADD COLUMN fails when sound already exists, for example when the
    	// action table was first created from the current string.
    	if(!columnExists(db, DbSchema.TABLE_MESSAGE_ACTION, DbSchema.MessageActionColumns.soundColumn))
    	{
	    	final String sql = "ALTER TABLE " + DbSchema.TABLE_MESSAGE_ACTION + 
	    			" ADD COLUMN " + DbSchema.MessageActionColumns.soundColumn + " INTEGER";
	    	db.execSQL(sql);
    	}

        // IF NOT EXISTS keeps an existing not-read table and its rows untouched.
        db.execSQL(SQL_CREATE_NOT_READ_MESSAGE);
    }

    private static void upgradeToV4(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_LOGIN_ACCOUNT_INFO);
    }

    /**
     * Coming from below version 3, TB_MESSAGE is rebuilt twice, once in step 3 and again here, and
     * ends with the same current layout.
     */
    private static void upgradeToV5(SQLiteDatabase db)
    {
        db.execSQL("DROP TABLE " + DbSchema.TABLE_MESSAGE);
        db.execSQL(SQL_CREATE_MESSAGE);
        db.execSQL(SQL_CREATE_MESSAGE_CATEGORY);
    }

    private static void upgradeToV6(SQLiteDatabase db)
    {
        // Dropping first matters: CREATE TABLE IF NOT EXISTS on its own would keep the old column
        // layout.
        db.execSQL("DROP TABLE " + DbSchema.TABLE_UPLOAD_TASK);
        db.execSQL("DROP TABLE " + DbSchema.TABLE_DOWNLOAD_TASK);
        db.execSQL(SQL_CREATE_UPLOAD_TASK);
        db.execSQL(SQL_CREATE_DOWNLOAD_TASK);
    }

    private static void upgradeToV7(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_OMUSER);
    }

    private static void upgradeToV8(SQLiteDatabase db)
    {
        db.execSQL(SQL_CREATE_UPGRADE_MESSAGE);
    }
    
    /**
     * 为升级信息表增加accountId字段
     * @param db
     */
    private static void upgradeToV9(SQLiteDatabase db)
    {
        // SQLite accepts ADD without the COLUMN keyword, and rows already in the table read the
        // new TEXT column as NULL.
        db.execSQL("alter table "+"TABLE_UPGRADE_MESSAGE"+" ADD "+"accountId"+" TEXT");
    }
}
