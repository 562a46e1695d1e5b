/*
 * Stores favorited news rows in a local SQLite table and reads them back: add, delete by Art_Code
 * or all, existence check, count, oldest entry and paged listing. Every method opens its database
 * from the DBHelper obtained in the constructor, and every query closes its cursor in a finally
 * block.
 */
package com.norrono.zhongjinwang.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地收藏新闻的数据库操作（表 DBUtils.DBTable）
 */
public class DBDao 
{
	private DBHelper helper;

	public DBDao(Context context) 
	{
		helper = DBHelper.gethelper(context);
	}

	/**
	 * 添加一条收藏新闻
	 */
	public boolean addNews(News_List news_List) 
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("Art_Code", news_List.getArt_Code());
		values.put("Art_Title", news_List.getArt_Title());
		values.put("Art_Image", news_List.getArt_Image());
		values.put("Art_VisitCount", news_List.getArt_VisitCount());
		values.put("Art_ShowTime", news_List.getArt_ShowTime());
		// SQLiteDatabase.insert returns -1 on failure, so false means no row was written.
		return db.insert(DBUtils.DBTable, null, values) != -1;
	}

	/**
	 * 根据Art_Code删除收藏新闻
	 */
	public boolean deleteNews(String Art_Code) 
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		// True only when at least one row matched the code.
		return db.delete(DBUtils.DBTable, "Art_Code = ?", new String[] { Art_Code }) > 0;
	}

	/**
	 * 删除全部收藏新闻
	 */
	public boolean deleteAll() 
	{
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete(DBUtils.DBTable, null, null);
		// Success is judged by recounting the table afterwards, not by the number of rows deleted.
		return getCount() == 0;
	}

	/**
	 * 该新闻是否已收藏
	 */
	public boolean findNews(String Art_Code) 
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(DBUtils.Sql_News_Code, new String[] { Art_Code });
		try 
		{
			// True when the query returns at least one row. The finally block still closes the
			// cursor after the return value is computed.
			return cursor.moveToFirst();
		} 
		finally 
		{
			cursor.close();
		}
	}

	/**
	 * 收藏总条数
	 */
	public int getCount() 
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(DBUtils.Sql_AllCount, null);
		try 
		{
			// Reads the first column of the first row; no row gives 0.
			return cursor.moveToFirst() ? cursor.getInt(0) : 0;
		} 
		finally 
		{
			cursor.close();
		}
	}

	/**
	 * 最早收藏的一条的Art_Code
	 */
	public String getArtCode() 
	{
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery(DBUtils.Sql_OldNews, null);
		try 
		{
			// Returns null when the table is empty.
			return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndex("Art_Code")) : null;
		} 
		finally 
		{
			cursor.close();
		}
	}

	/**
	 * 分页查询，最新的在前：size 为起始行，pageSize 为条数
	 */
	public List<News_List> getNews_Lists(String size, String pageSize) 
	{
		List<News_List> news_Lists = new ArrayList<News_List>();
		SQLiteDatabase db = helper.getReadableDatabase();
		// Two placeholders are appended to Sql_fenye and bound in order, start row then count,
		// both as strings. "0","10" gives the first ten favorites, and "10","10" gives the next
		// ten.
		Cursor cursor = db.rawQuery(DBUtils.Sql_fenye + "?,?", new String[] { size, pageSize });
		try 
		{
			while (cursor.moveToNext()) 
			{
				News_List news_List = new News_List();
				news_List.setArt_Code(cursor.getString(cursor.getColumnIndex("Art_Code")));
				news_List.setArt_Title(cursor.getString(cursor.getColumnIndex("Art_Title")));
				news_List.setArt_Image(cursor.getString(cursor.getColumnIndex("Art_Image")));
				news_List.setArt_VisitCount(cursor.getString(cursor.getColumnIndex("Art_VisitCount")));
				news_List.setArt_ShowTime(cursor.getString(cursor.getColumnIndex("Art_ShowTime")));
				news_Lists.add(news_List);
			}
		} 
		finally 
		{
			cursor.close();
		}
		return news_Lists;
	}
}
