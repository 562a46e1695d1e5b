/*
 * Static helpers that open a DBDao for the given Context on each call and pass saved-news
 * operations to it: add, delete one by Art_Code, delete all, check whether a code is saved, and
 * list one page. addNewsCollect rejects null items and items already saved, and at 100 rows it
 * deletes one row before inserting.
 */
package com.norrono.zhongjinwang.controller;

import android.content.Context;

import com.norrono.zhongjinwang.dao.DBDao;
import com.norrono.zhongjinwang.entitiy.news.News_List;

import java.util.List;

public class NewsCollectController 
{
	/**
	 * 添加收藏新闻，超过100条时先删除最早的一条
	 * @param context
	 * @param news_List
	 * @return
	 */
	public static boolean addNewsCollect(Context context,News_List news_List)
	{
		DBDao dao = new DBDao(context);
		if (news_List!=null) 
		{
			// An Art_Code that is already stored returns false and leaves the table unchanged.
			if (!dao.findNews(news_List.getArt_Code())) 
			{
				if (dao.getCount()<100) 
				{
					return dao.addNews(news_List);
				}
				else
				{
					// With the count at 100 or more, the row whose code getArtCode returns is
					// deleted first, so an insert at 100 rows leaves the count at 100.
					String Art_Code = dao.getArtCode();
					dao.deleteNews(Art_Code);
					return dao.addNews(news_List);
				}
			} 
			else 
			{
				return false;
			}
		} 
		else 
		{
			return false;
		}
	}
	
	/**
	 * 删除收藏新闻
	 * @param context
	 * @param Art_Code
	 * @return
	 */
	public static boolean deleteNewsCollect(Context context,String Art_Code)
	{
		DBDao dao = new DBDao(context);
		return dao.deleteNews(Art_Code);
	}
	
	/**
	 * 删除全部收藏
	 * @param context
	 * @return
	 */
	public static boolean deletaAllNewsCollect(Context context)
	{
		DBDao dao = new DBDao(context);
		return dao.deleteAll();
	}
	
	/**
	 * 判断该新闻是否已经收藏
	 * @param context
	 * @return
	 */
	public static boolean findNewsCollect(Context context,String Art_Code)
	{
		DBDao dao = new DBDao(context);
		return dao.findNews(Art_Code);
	}
	
	public static List<News_List> findFenYeNewsCollect(Context context,String size,String pageSize)
	{
		DBDao dao = new DBDao(context);
		return dao.getNews_Lists(size, pageSize);
	}
}
