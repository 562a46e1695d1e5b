/*
 * Shows up to the first three news items as list rows. Each row gets a thumbnail from
 * AsyncBitmapLoader, a cleaned-up title, a source name and a publish time. getView first calls
 * initView2, which inflates a new row, applies the base night or day colours and stores a Tag2
 * holder as the row's tag. getView then fills that holder, recolouring the title by read state.
 * The list reference is shared by every method and can be replaced through setNews_Lists.
 */
package com.norrono.zhongjinwang.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;

import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MyNewsAdapter extends BaseAdapter{
	private LayoutInflater inflater;	
	private Context context;	
	private AsyncBitmapLoader asyn;
	private List<News_List> news_Lists;

	/**
	 * Only swaps the reference and does not call notifyDataSetChanged, so visible rows keep their
	 * old content until the caller triggers a refresh.
	 */
	public void setNews_Lists(List<News_List> news_Lists) {
		this.news_Lists = news_Lists;
	}
	
	public MyNewsAdapter(Context context, List<News_List> news_Lists) {
		this.context = context;
		this.news_Lists = news_Lists;
		inflater = LayoutInflater.from(context);
		// One loader is created per adapter, so every row's image request goes through the same
		// instance.
		asyn = new AsyncBitmapLoader(context);
	}
	
	@Override
	public int getCount() {
		// Caps the row count at three: a null list gives 0, a two-item list gives 2, and a
		// ten-item list gives 3.
		int count =3 ;
		if(news_Lists==null){
			count=0 ;
		}else{
			if(news_Lists.size()<=3){
				count = news_Lists.size() ;
			}
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index itself rather than the News_List at that position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public android.view.View getView(int position, android.view.View convertView, ViewGroup parent) {
		News_List news_List = news_Lists.get(position) ;
		// Returns a stored article code or null; a row counts as read only when this equals its
		// own code.
		String getNewsId = NewsController.getNewsIsReadedType(context, news_List.getArt_Code()) ;
		news_Lists.get(position).getArt_Image();
		// A new row is always inflated here, so the passed convertView is never reused; initView2
		// also sets the Tag2 read on the next line.
		convertView = initView2(convertView) ;
		Tag2 tag2 = (Tag2) convertView.getTag() ;
		// Only the first path of the "|"-separated image field is requested, so "a.jpg|b.jpg"
		// loads "a.jpg". The callback sets the bitmap when it arrives later, while a non-null
		// return value is applied directly below.
		Bitmap bitmap=asyn.loaderBitmap(tag2.iv_news_listview1_icon1, news_List.getArt_Image().split("\\|")[0], new ImageCallBack() {
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if(bitmap!=null){
				    imageView.setImageBitmap(bitmap);
				}
			}
		}, 1);	  
		if(bitmap!=null){
			tag2.iv_news_listview1_icon1.setImageBitmap(bitmap);	
		}	 
		tag2.tv_news_listview_title.setText(StringFilter(news_List.getArt_Title())) ;
		if(AboutController.getNightModle(context)){//夜间模式
			// Read rows take a different title colour from unread ones, with separate colour pairs
			// for night and day.
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			}else{
				tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			}
			
		}else{
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
			}else{
				tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			}
		}
		tag2.tv_news_listview_title.setTextSize(NewsController.getNewListFontSize(context));
			
		//获取厂商
		if(news_List!=null&&"".equals(news_List.getArt_Media_Name())){
			tag2.tv_news_listview1_visitcount.setText("示例资讯");
		}else{
			tag2.tv_news_listview1_visitcount.setText(news_List.getArt_Media_Name());	
		}
		// The divisions below treat the difference of these two values as seconds.
		long nowTimestamp=WhatDayUtil.StringToTimestamp(WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long showTimestamp=WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
		// Under a day the time is shown relative to now. A 7500 s gap gives 125 minutes, which is
		// over 60, so 125/60 = "2小时前". A 1800 s gap gives "30分钟前". A 90 s gap gives 1 minute,
		// which is not over 1, so it shows "1分钟前". A 3600 s gap gives exactly 60, which is not
		// over 60, so it shows "60分钟前".
		if ((nowTimestamp-showTimestamp)/3600<24) {
			if ((nowTimestamp-showTimestamp)/60>60) {
				tag2.tv_news_listview1_date.setText((nowTimestamp-showTimestamp)/60/60+"小时前");
			}else {
			  if ((nowTimestamp-showTimestamp)/60>1) {
					tag2.tv_news_listview1_date.setText((nowTimestamp-showTimestamp)/60+"分钟前");
			   }else {
				 tag2.tv_news_listview1_date.setText("1分钟前");
			   }
	      	}

		}else {
			 
				Date showDate=WhatDayUtil.getDate2("yyyy/MM/dd HH:mm:ss",news_List.getArt_ShowTime());
		 	WhatDayUtil.getDateString2("MM-dd HH:mm",showDate);
		 	WhatDayUtil.getDateString2("MM-dd HH:mm",WhatDayUtil.getDate2("yyyy/MM/dd HH:mm:ss",news_List.getArt_ShowTime()));
	         // Older items reparse the show time with a slash-separated pattern and display only
	         // month, day, hour and minute.
	         tag2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm",WhatDayUtil.getDate2("yyyy/MM/dd HH:mm:ss",news_List.getArt_ShowTime())));
		  
		}
        return convertView;
	}
	
	/**
	 * The incoming view is ignored. Inflating with a null parent means the row's layout params are
	 * not taken from the ListView.
	 */
	private android.view.View initView2(View convertView) {
		Tag2 tag2 ;
		tag2 = new Tag2() ;
		convertView = inflater.inflate(R.layout.activity_referencenews_listview, null) ;
		tag2.view_line = (TextView) convertView.findViewById(R.id.view_line) ;
		tag2.relativelayout_have_image = (RelativeLayout) convertView.findViewById(R.id.relativelayout_have_image) ;
		tag2.iv_news_listview1_icon1 = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon1) ;
		tag2.tv_news_listview_title = (TextView) convertView.findViewById(R.id.tv_news_listview_title) ;
		tag2.tv_news_listview1_visitcount = (TextView) convertView.findViewById(R.id.tv_news_listview1_visitcount) ;
		tag2.tv_news_listview1_date = (TextView) convertView.findViewById(R.id.tv_news_listview1_date) ;
		//夜间模式
		if(AboutController.getNightModle(context)){
			// ImageView.setAlpha(int) takes 0–255, so 200 slightly dims the thumbnail in night
			// mode.
			tag2.iv_news_listview1_icon1.setAlpha(200);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{
			tag2.iv_news_listview1_icon1.setAlpha(1000);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(tag2) ;
		return convertView;
	}
	
	/**
	 * Maps full-width brackets and punctuation to ASCII, deletes 『 and 』, and trims, so "【公告】：你好！"
	 * becomes "[公告]:你好!". 《 and 》 are replaced by themselves and stay as they are. A null title
	 * throws NullPointerException.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException{     
	      str = str.replaceAll("【", "[").replaceAll("】", "]")     
	        .replaceAll("！", "!").replaceAll("：", ":")
	        .replaceAll("，", ",").replaceAll("；", ";")
	        .replaceAll("？", "?").replaceAll("《", "《")
	        .replaceAll("》", "》").replaceAll("（", "(")    
	        .replaceAll("）", ")");
	      String regEx = "[『』]";            
	      Pattern p = Pattern.compile(regEx);       
	      Matcher m = p.matcher(str);       
	      return m.replaceAll("").trim();    
	}

	/**
	 * Holds the row's child views after one findViewById pass, so getView can fill them through
	 * the tag.
	 */
	class Tag2{
		TextView tv_news_listview_title, tv_news_listview1_visitcount, tv_news_listview1_date,view_line;
		ImageView iv_news_listview1_icon1 ;
		RelativeLayout relativelayout_have_image ;
	}
	
}
