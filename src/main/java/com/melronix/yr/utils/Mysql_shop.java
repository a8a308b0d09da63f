/*
 * SQLiteOpenHelper whose database holds one shop table with a single text column.
 */
package com.melronix.yr.utils;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 商家ID数据库（idlistshop 表，由 Mysqlist_shop 读写）
 */
public class Mysql_shop extends SQLiteOpenHelper {

    public Mysql_shop(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No key or unique constraint, so duplicate ids can be stored.
        db.execSQL("create table idlistshop(_userid text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version upgrade drops the table, losing every stored id.
        db.execSQL("drop table if exists idlistshop");
        onCreate(db);
    }
}
