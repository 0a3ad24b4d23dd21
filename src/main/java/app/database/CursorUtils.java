/*
 * Reads one int or String column from the cursor's current row, without moving the cursor, and
 * returns the caller's default only when the cursor is null; an unknown column name makes
 * getColumnIndexOrThrow throw instead.
 */
package app.database;

import android.database.Cursor;

public final class CursorUtils
{
    private CursorUtils()
    {
        
    }
    
    public static int getIntOrDefault(Cursor c, String columnName, int defaultValue)
    {
        if (c != null)
        {
            int index = c.getColumnIndexOrThrow(columnName);
            if(index > -1)
            {
                return c.getInt(index);
            }
        }
        
        return defaultValue;
    }
    
    public static String getStringOrDefault(Cursor c, String columnName, String defaultValue)
    {
        if (c != null)
        {
            int index = c.getColumnIndexOrThrow(columnName);
            if(index > -1)
            {
                return c.getString(index);
            }
        }
        
        return defaultValue;
    }
}
