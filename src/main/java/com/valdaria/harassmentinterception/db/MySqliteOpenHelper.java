package com.valdaria.harassmentinterception.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 数据库的工具类
 * 
 * 
 */
public class MySqliteOpenHelper extends SQLiteOpenHelper {
	/** phone表的语句 */
	private String CREATE_TABLE_PHONE = "create table phone("
			+ "id integer primary key autoincrement , " + "time  datetime not null , " + "number char(30) not null , "
			+ "place char(30) not null)";
	/** sms表的语句 */
	private String CREATE_TABLE_SMS = "create table sms(" + "id integer primary key autoincrement , "
			+ "time  datetime not null , " + "number char(30) not null , " + "content char(100) not null ,"
			+ "place char(30) not null)";
	/** no表的语句 */
	private String CREATE_TABLE_NO = "create table no(" + "id integer primary key autoincrement , "
			+ "number char(30) not null)";
	/** noplace表的语句 */
	private String CREATE_TABLE_NOPLACE = "create table noplace(" + "id integer primary key autoincrement , "
			+ "place char(30) not null)";

	/**
	 * 构造方法
	 * 
	 * @param context 上下文环境
	 * @param name 数据库的名称
	 * @param version 版本号
	 */
	public MySqliteOpenHelper(Context context, String name, int version) {
		// Passes a null CursorFactory so the default cursors are used.
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file does not exist yet. The four tables are independent,
		// so their order does not matter.
		db.execSQL(CREATE_TABLE_PHONE);
		db.execSQL(CREATE_TABLE_SMS);
		db.execSQL(CREATE_TABLE_NO);
		db.execSQL(CREATE_TABLE_NOPLACE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only logs the version change. Existing tables are left as they are, so schema changes in
		// a new version never reach installed databases.
		Log.e("onUpgrade", oldVersion + "--->" + newVersion);
	}
}
