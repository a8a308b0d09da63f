/*
 * Wraps a caller-supplied SQLiteDatabase to insert, list and delete shop ids in the _userid column
 * of the idlistshop table.
 */
package com.melronix.yr.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melronix.yr.bean.UserData;

import java.util.ArrayList;
import java.util.List;

//管理商家ID表中的数据
public class Mysqlist_shop {
	/**
	 * Supplied by the caller; this class never opens or closes it.
	 */
	private SQLiteDatabase database;

	public Mysqlist_shop(SQLiteDatabase database) {
		super();
		this.database = database;
	}

	// 增
	public void addData(UserData data) {
		// The id is bound as a parameter, and each call inserts a new row unless the table's
		// schema forbids duplicates.
		database.execSQL("insert into idlistshop(_userid)values(?)",
				new Object[] { data.getId() });

	}

	// 查===>返回list集合
	public List<UserData> query() {
		List<UserData> list = new ArrayList<UserData>();

		// The cursor is closed after reading; each row gives one UserData built from _userid.
		Cursor cursor = database.rawQuery("select *from idlistshop", null);

		while (cursor.moveToNext()) {
			String id = cursor.getString(cursor.getColumnIndex("_userid"));
			UserData data = new UserData(id);

			list.add(data);
		}
		cursor.close();
		return list;
	}

	public void delete(UserData data) {
		// Removes every row whose _userid equals the id, so duplicate rows all go at once.
		database.execSQL("delete from idlistshop where _userid=?",
				new Object[] { data.getId() });
	}
}
