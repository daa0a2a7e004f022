/*
 * Stores the names of downloaded games in one SQLite table. Every public method opens the
 * database, runs one statement and closes it again. Callers therefore need no setup or teardown
 * and may call the methods in any order.
 */
package com.bradalin.gamebox.history;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载历史：保存下载过的游戏名称。每次操作后关闭数据库，调用方不用管理连接。
 */
public class HistoryDbDao extends SQLiteOpenHelper {
    private static final String DB_NAME = "history.db";
    /**
     * The version is 1 and onUpgrade is empty, so raising the version leaves the table unchanged.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "history";

    public HistoryDbDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids are never reused, so a larger id always means a later insert, and
        // queryData orders by that.
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 是否已有该名称
     */
    public boolean hasData(String name) {
        SQLiteDatabase db = getReadableDatabase();
        // The name is bound as a parameter, so quotes inside a game name need no escaping.
        Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE + " WHERE name = ?", new String[]{name});
        boolean has = cursor.moveToFirst();
        cursor.close();
        db.close();
        return has;
    }

    public void insertData(String name) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        SQLiteDatabase db = getWritableDatabase();
        // There is no duplicate check, so inserting a name again adds another row.
        db.insert(TABLE, null, values);
        db.close();
    }

    /**
     * 全部名称，最近下载的在前；同名只出现一次
     */
    public List<String> queryData() {
        List<String> names = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        // Inserting A (id 1), B (id 2), then A (id 3) returns [A, B]. The two A rows collapse into
        // one, and A's largest id, 3, sorts ahead of B's 2.
        Cursor cursor = db.rawQuery("SELECT name FROM " + TABLE + " GROUP BY name ORDER BY MAX(id) DESC", null);
        while (cursor.moveToNext()) {
            names.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return names;
    }

    public void deleteData(String name) {
        SQLiteDatabase db = getWritableDatabase();
        // Removes every row with this name, not only the latest one.
        db.delete(TABLE, "name = ?", new String[]{name});
        db.close();
    }
}
