/*
 * SQLiteOpenHelper whose database holds one table with a single text column.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 用户ID数据库（idlist 表，由 Mysqlist 读写）
 */
public class MySql extends SQLiteOpenHelper {

    public MySql(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so duplicate ids can be stored.
        db.execSQL("create table idlist(_userid text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version upgrade drops the table, losing every stored id.
        db.execSQL("drop table if exists idlist");
        onCreate(db);
    }
}
