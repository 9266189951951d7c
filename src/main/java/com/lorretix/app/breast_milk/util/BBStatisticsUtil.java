/*
 * Stores statistics events in a local SQLite table and hands them out for upload in batches.
 * setEvent adds one row with a timestamp in seconds. getUploadData joins all rows into one string
 * and reports the largest id read, and clearUploadData deletes rows up to that id, so events
 * recorded during an upload survive. All three methods are synchronized on the class and open and
 * close the database on every call.
 */
package com.lorretix.app.breast_milk.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lorretix.app.breast_milk.config.BreastMilkConstants;
import com.lorretix.app.breast_milk.model.ClickInfo;

/**
 * 统计事件: 先存入数据库, 再批量上传
 */
public class BBStatisticsUtil {
	private static final String TABLE = BreastMilkConstants.CLICK_INFO;

	private static class DbHelper extends SQLiteOpenHelper {
		DbHelper(Context context) {
			// The application context is used so the helper does not hold a reference to an
			// activity.
			super(context.getApplicationContext(), "statistics.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// AUTOINCREMENT ids only grow, which is what makes the "delete up to the last id read"
			// scheme keep newer rows.
			db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, event TEXT, ts INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}

	public static synchronized void setEvent(Context context, String event) {
		ContentValues values = new ContentValues();
		values.put("event", event);
		// Milliseconds are truncated to whole seconds, so 5999 ms becomes 5.
		values.put("ts", System.currentTimeMillis() / 1000);
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		db.insert(TABLE, null, values);
		db.close();
	}

	/**
	 * 全部事件, 每条为 "事件,秒", 以 ";" 分隔; id 为读到的最后一条
	 */
	public static synchronized ClickInfo getUploadData(Context context) {
		SQLiteDatabase db = new DbHelper(context).getReadableDatabase();
		// Rows are ordered by ascending _id, so the last id read is the largest.
		Cursor cursor = db.query(TABLE, new String[] { "_id", "event", "ts" }, null, null, null, null, "_id");
		StringBuilder value = new StringBuilder();
		// With no rows the result is an empty string with id 0, and clearUploadData(0) then
		// deletes nothing, because ids start at 1.
		long id = 0;
		while (cursor.moveToNext()) {
			if (value.length() > 0) {
				value.append(';');
			}
			id = cursor.getLong(0);
			// Example: rows (3,"tap",10) and (5,"open",12) give "tap,10;open,12" with id 5.
			value.append(cursor.getString(1)).append(',').append(cursor.getLong(2));
		}
		cursor.close();
		db.close();
		return new ClickInfo(id, value.toString());
	}

	/**
	 * 删除已上传的记录, 即id不大于 id 的记录
	 */
	public static synchronized void clearUploadData(Context context, long id) {
		SQLiteDatabase db = new DbHelper(context).getWritableDatabase();
		// SQLite applies the column's integer affinity to the bound text, so "5" compares
		// numerically.
		db.delete(TABLE, "_id <= ?", new String[] { String.valueOf(id) });
		db.close();
	}
}
