package ui.util;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.gg.app.qd.ev.Global;

public final class SqlDatabase
{
    public SQLiteDatabase db;
        
    public SqlDatabase(final String path, final int flags) {
        this.db = null;
        this.openDatabase(path, false);
    }
    
    public SqlDatabase(final String path) {
        this.db = null;
        this.openDatabase(path, true);
    }
    
    public final int deleteWhereIn(final String table, final String column, final String[] values) {
        if (table == null || values == null) {
            return -1;
        }
        if (this.db == null) {
            return -1;
        }
        Log.i("dc delete multi no words", "" + values.length);
        for (int i = 0; i < ((values.length > 3) ? 3 : values.length); ++i) {
            Log.i("dc delete multi", values[i]);
        }
        try {
            // one "?" placeholder per value
            final String where = column + " in (" + new String(new char[values.length - 1]).replace("\u0000", "?,") + "?)";
            Log.i("dc delete where", where);
            return this.db.delete(table, where, values);
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Global.reportCrash();
            return 0;
        }
    }

    public final boolean isDatabaseOpen() {
        return this.db != null && this.db.isOpen();
    }
    
    public final void openDatabase(final String path, final boolean readOnly) {
        try {
            int openFlags;
            if (!readOnly) {
                openFlags = SQLiteDatabase.CREATE_IF_NECESSARY | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
            }
            else {
                openFlags = SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS;
            }
            this.db = SQLiteDatabase.openDatabase(path, null, openFlags);
        }
        catch (SQLiteException ex) {
            if (this.db != null) {
                this.db.close();
            }
            ex.printStackTrace();
            Global.reportCrash();
        }
    }

    public final Cursor rawQuery(final String sql) {
        Cursor cursor = null;
        try {
            cursor = this.db.rawQuery(sql, null);
            if (cursor == null) {
                return null;
            }
            if (cursor.getCount() <= 0) {
                cursor.close();
                return null;
            }
            return cursor;
        }
        catch (Exception ex) {
            ex.printStackTrace();
            Global.reportCrash();
            if (cursor != null) {
                cursor.close();
            }
            return null;
        }
    }
}
