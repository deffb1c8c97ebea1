/*
 * Runs SQLite reads and writes on a handle given at construction. Read methods join the column
 * list, table name and where clause into a select string and pass it to rawQuery with no bound
 * arguments, so callers must quote literal values themselves. Every public method is synchronized
 * on the instance.
 */
package com.evlator.datamanagerhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DataManager {

    @SuppressWarnings("unused")
    private Context context;

    private SQLiteDatabase db;



    public DataManager() {
    }

    public DataManager(Context context, SQLiteDatabase db) {
        this.context = context;
        this.db = db;
    }

    /**
     * Returns the first column of the first matching row, boxed by its stored type, or null when
     * no row matches, the value is SQL NULL or any exception occurs; str "count(*)" over 3
     * matching rows yields Integer 3.
     */
    public synchronized Object getdata(String tablename, String str, String strwhere) {
        Cursor datacursor;
        Object retob = null;
        try {
            //Select Query
            String query = "select ";
            query += str + " from " + tablename + " where " + strwhere;
            datacursor = db.rawQuery(query, null);
            if (datacursor.moveToNext()) {
                datacursor.moveToFirst();
                /*
                 FIELD_TYPE_INTEGER = 1;  returns int
                 FIELD_TYPE_FLOAT = 2;   returns float
                 FIELD_TYPE_STRING = 3; returns string
                 FIELD_TYPE_BLOB = 4;   returns blob
                 FIELD_TYPE_NULL = 0; returns null
                 */
                int toDo = datacursor.getType(0);
                // The result is a Float, Integer, byte[] or String; unknown type codes fall back
                // to reading a string.
                switch (toDo) {
                    case Cursor.FIELD_TYPE_FLOAT:
                        retob = datacursor.getFloat(0);
                        break;
                    case Cursor.FIELD_TYPE_INTEGER:
                        retob = datacursor.getInt(0);
                        break;
                    case Cursor.FIELD_TYPE_BLOB:
                        retob = datacursor.getBlob(0);
                        break;
                    case Cursor.FIELD_TYPE_STRING:
                        retob = datacursor.getString(0);
                        break;
                    case Cursor.FIELD_TYPE_NULL:
                        retob = null;
                        break;
                    default:
                        retob = datacursor.getString(0);
                        break;
                }
            }
            datacursor.close();
        } catch (Exception e) {
            return null;
        }
        return retob;
    }
    /**
     * Always appends ORDER BY orderstr DESC, so orderstr is a column expression only; returns null
     * on SQLException, and the caller must close the cursor.
     */
    public synchronized Cursor getdatawithCursorwithorder(String tablename, String str, String strwhere, String orderstr) {
        Cursor datacursor;
         try {
            //Select Query
            String query = "select ";
            query += str + " from " + tablename + " where " + strwhere+" ORDER BY "+orderstr+" DESC ";

            datacursor = db.rawQuery(query, null);
            return datacursor;
        } catch (SQLException e) {
            return null;
        }

    }
    /**
     * orderstr is appended directly after the where clause, so it must carry its own leading space
     * and ORDER BY, e.g. " ORDER BY ID", or be empty.
     */
    public synchronized Cursor getdatawithCursor(String tablename, String str, String strwhere, String orderstr) {
        Cursor datacursor;
        try {
            //Select Query
            String query = "select ";
            query += str + " from " + tablename + " where " + strwhere+orderstr;
            datacursor = db.rawQuery(query, null);
            return datacursor;
        } catch (SQLException e) {
            return null;
        }

    }
    /**
     * Returns the row id from SQLiteDatabase.insert, which is -1 on failure; an exception is
     * swallowed and 0 returned.
     */
    public synchronized long insertMember(String tableName, ContentValues contentValues){
        long status = 0;
        try {
            status = db.insert(tableName, null, contentValues);
        } catch (Exception e) {
        }
        return status;
    }

    public synchronized String insertdata(String tablename, ContentValues cv) {
        try {
            // A returned -1 fails this check and gives the failure message.
            if (db.insert(tablename, null, cv) > 0) {

                return "Inserted Successfully";
            } else {

                return "Insertion failed";
            }
        } catch (SQLException e) {
            return "Exception : " + e.getMessage();
        }
    }

    public synchronized boolean DataExist(String tablename, String str, String strwhere) {
        Cursor datacursor;
        try {
            //Select Query
            String query = "select ";
            query += str + " from " + tablename + " where " + strwhere;
            datacursor = db.rawQuery(query, null);
            // The count of rows the full select returns; any count above zero means true.
            int count = datacursor.getCount();
            datacursor.close();
            if (count > 0) {
                return true;
            } else {
                return false;
            }
        } catch (SQLException e) {
            return false;
        }

    }

    public synchronized void executeDML(String str) {
        // Runs the statement as given with no catch, so SQL errors reach the caller.
        db.execSQL(str);
    }

}
