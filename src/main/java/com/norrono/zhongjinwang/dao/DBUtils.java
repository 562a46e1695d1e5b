/*
 * Constants for the saved-news SQLite database: its name, version and News table, plus the SQL
 * strings used to create the table and to count, list, look up and page its rows.
 */
package com.norrono.zhongjinwang.dao;

import android.database.sqlite.SQLiteDatabase;

public class DBUtils 
{
	public static final int Version = 1;//数据库版本
	public static final String DBName = "NewsInfo.db";//数据库名称
	public static final String DBTable = "News";//数据库表名
	public static final SQLiteDatabase.CursorFactory Factory = null;
	
	public static final String DropTable = "drop table" + DBTable;//删除表
	/**
	 * Only news_id is given a type, so SQLite keeps whatever value type is inserted into the other
	 * five columns.
	 */
	public static final String CreateTable = "create table " + DBTable + "" +
			"(" +
			"news_id Integer primary key autoincrement," +
			"Art_Code," +
			"Art_Title," +
			"Art_Image," +
			"Art_VisitCount," +
			"Art_ShowTime"+
			")";//创建名为DBTable的表，
	public static final String Sql_AllCount = "select COUNT(1) from " + DBTable;//查询所有条数
	public static final String Sql_FindAll = "select * from " + DBTable;// 查询全部
	public static final String Sql_News_Code = "select * from " + DBTable+" where Art_Code = ?";// 根据Art_Code查询单个
	/**
	 * The string ends at limit, so a caller must append the offset and row count, such as 0,20 for
	 * the first 20 rows by descending news_id.
	 */
	public static final String Sql_fenye = "select * from " + DBTable + " order by news_id desc limit ";// 分页查询
	public static final String Sql_OldNews = "select  * from " + DBTable + " order by news_id asc LIMIT 1;";//获取最早的一条数据
}
