package com.norrono.zhongjinwang.adapter.news;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.umeng.socialize.utils.Log;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class MyReferenceNewsAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private List<News_List> news_Lists;
	private Context context;
	private AsyncBitmapLoader asyn;
	
	
	/**
	 * Only swaps the list reference. The caller must call notifyDataSetChanged for the rows to
	 * refresh.
	 */
	public void setNews_Lists(List<News_List> news_Lists) {
		this.news_Lists = news_Lists;
	}

	/**
	 * One bitmap loader serves all rows of this adapter.
	 */
	public MyReferenceNewsAdapter(Context context,List<News_List> news_Lists) {
		 this.context = context;
		 this.news_Lists = news_Lists;
		 this.inflater = LayoutInflater.from(context);
		 asyn = new AsyncBitmapLoader(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are requested.
		return news_Lists == null ? 0 : news_Lists.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position index, not the News_List entry. Callers of getItem get an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class Tag1 { 
		TextView tv_news_listview2_title; // 标题
		TextView tv_news_listview2_visitcount; // 来源
		TextView tv_news_listview2_date;// 日期
		LinearLayout linearlayout_no_image;//子项无图背景
		View view_image_line;//子项顶部横线
	}
	
	class Tag2 { 
		TextView tv_news_listview_title; // 标题
		TextView tv_news_listview1_visitcount; // 来源
		TextView tv_news_listview1_date;// 日期
		ImageView iv_news_listview1_icon1;//单图
		TextView view_line;//新闻分割线
		RelativeLayout relativelayout_have_image;//子项有图背景
	}
	
	private static class ViewHolder3 {
		TextView news_title3;
		ImageView news_icon3_1, news_icon3_2, news_icon3_3;
		TextView news_visitcount3;
		TextView news_date3;
		LinearLayout ll_have_image3;
		TextView view_line3;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Assumes position < news_Lists.size(), which getCount guarantees for a non-null list.
		final News_List news_List = news_Lists.get(position); //新闻列表模型
		
		 // Holds the article code stored locally once this article has been opened. Null means it
		 // was never opened. It is compared below to pick the read or unread title color.
		 final String getNewsId =  NewsController.getNewsIsReadedType(context, news_List.getArt_Code());// 获取本地已经点击过的新闻编号
		 //判断新闻中是否有图片，并根据是否有图片加载不同的布局
		 if(!NewsController.getNewsIcon(context)){// 显示图标 
			 // Only an exact empty string picks the text-only layout. A null image value goes on
			 // to the image branch.
			 if ("".equals(news_List.getArt_Image())) {// 判断新闻中是否有图片，没有图片：获取没有图片的布局
					// initView1 always inflates a fresh row and ignores the passed convertView.
					// Holders and colors are rebuilt on every call, so later casts of getTag
					// always match the layout just made.
					convertView = initView1(convertView);
					Tag1 tag1 = (Tag1) convertView.getTag();
					// ***********************设置文本************************
					tag1.tv_news_listview2_title.setText(StringFilter(news_List.getArt_Title()));// 标题
					
					
					//设置文字颜色（已读未读状态）
					if (AboutController.getNightModle(context)) {
						// Title color marks read versus unread state, with separate night and day
						// colors. This overrides the default title color set in initView1.
						if (getNewsId != null && news_List.getArt_Code().equals(
								getNewsId)) {// 判断是否点击过
							tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
						} else {
							tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
						}
					} else {

						if (getNewsId != null && news_List.getArt_Code().equals(
								getNewsId)) {// 判断是否点击过
							tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
						} else {
							tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
						}
					}
					
					

					//新闻列表界面字体设置
					int NewListFontSize = NewsController.getNewListFontSize(context);
					// The stored list font size is reapplied on every bind. The fresh inflated row
					// would otherwise keep the layout's size.
					tag1.tv_news_listview2_title.setTextSize(NewListFontSize);
					
					if (news_List != null
							&& news_List.getArt_Media_Name() != null
							&& !"".equals(news_List.getArt_Media_Name())) {
						tag1.tv_news_listview2_visitcount.setText(news_List
							.getArt_Media_Name());// 来源
					}else{
						// Fallback source label when the media name is null or empty.
						tag1.tv_news_listview2_visitcount.setText("中金网");// 默认来源
					}
					
					// 日期
					long desRunTime = WhatDayUtil.StringToTimestamp(
							WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
						long cloudRunStartTime = WhatDayUtil.StringToTimestamp(
								news_List.getArt_ShowTime()).intValue();
						// differ is the article's age in seconds. For example, 7500 s gives 125
						// min, which is over 60, so it shows "2小时前". 150 s gives 2 min, which
						// shows "2分钟前". 90 s gives 1 min, which is not over 1, so it falls to
						// "1分钟前".
						long differ = desRunTime - cloudRunStartTime;
						//小于24小时
						if(differ/(3600)<24){
							// An age of 3600–3659 s gives exactly 60 min. That is not over 60, so
							// it shows "60分钟前" instead of hours.
							if (differ/(60) > 60) {//小时单位
								String time = (differ/(60) / 60) + "";
								tag1.tv_news_listview2_date.setText(time + "小时前");
							}else if(differ/(60)>1){
								String time = differ /60+ "";// 分钟单位
								tag1.tv_news_listview2_date.setText(time + "分钟前");
							}else {
								tag1.tv_news_listview2_date.setText("1分钟前");
							}
						}else{
							// Older items re-parse the show time with slashes ("yyyy/MM/dd
							// HH:mm:ss") and print only month, day and time. For example, "2/03
							// 14:05" prints as "02-03 14:05".
							String newsDate = WhatDayUtil.getDateString2(
									"MM-dd HH:mm", WhatDayUtil.getDate2(
											"yyyy/MM/dd HH:mm:ss",
											news_List.getArt_ShowTime()));
							tag1.tv_news_listview2_date.setText(newsDate);
					}
				    // *************************************************************
							
				} else {// 有图片
					
					Log.d("getArt_Image", "adapter输出图片getArt_Image："+news_List.getArt_Image());
					
					String imageUrls = news_Lists.get(position).getArt_Image();
					// Several image URLs arrive in one field joined by "|".
					if (imageUrls.contains("|") && imageUrls.split("\\|").length >= 3) {
						// split takes a regex, so the pipe must be escaped. Unescaped, "|" splits
						// between every character. For example, "a.jpg|b.jpg|c.jpg" gives three
						// parts.
						String[] imageUrlsArray = imageUrls.split("\\|");
						// Only the first three URLs are used. For example, "a|b|c|d" still fills
						// three slots.
						if (imageUrlsArray.length >= 3) {// 三个图片的情况分支

							convertView = initView3(convertView);
							ViewHolder3 holder3 = (ViewHolder3) convertView.getTag();

							// ******************加载图片*************************
							Bitmap bitmapView1 = asyn.loaderBitmap(
									holder3.news_icon3_1, imageUrlsArray[0],
									new ImageCallBack() {
										@Override
										public void imageLoader(
												ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView
														.setImageBitmap(bitmap);
											}
										}
									}, 1);

							Bitmap bitmapView2 = asyn.loaderBitmap(
									holder3.news_icon3_2, imageUrlsArray[1],
									new ImageCallBack() {
										@Override
										public void imageLoader(
												ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView
														.setImageBitmap(bitmap);
											}
										}
									}, 1);

							Bitmap bitmapView3 = asyn.loaderBitmap(
									holder3.news_icon3_3, imageUrlsArray[2],
									new ImageCallBack() {
										@Override
										public void imageLoader(
												ImageView imageView,
												Bitmap bitmap) {
											if (bitmap != null) {
												imageView
														.setImageBitmap(bitmap);
											}
										}
									}, 1);
							// These applies run after all three loader calls have started. Their
							// order does not matter because each targets its own view.
							if (bitmapView3 != null) {
								holder3.news_icon3_3
										.setImageBitmap(bitmapView3);
							}
							if (bitmapView1 != null) {
								holder3.news_icon3_1
										.setImageBitmap(bitmapView1);
							}
							if (bitmapView2 != null) {
								holder3.news_icon3_2
										.setImageBitmap(bitmapView2);
							}
							// *********************************************************
							
							// ********************设置文本************************
							holder3.news_title3.setText(StringFilter(news_Lists.get(
									position).getArt_Title()));
							
						
							//设置文字颜色（已读未读状态）
							if (AboutController.getNightModle(context)) {
								// Read or unread color for the three-image title, overriding the
								// initView3 default.
								if (getNewsId != null && news_List.getArt_Code().equals(
										getNewsId)) {// 判断是否点击过
									holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
								} else {
									holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
								}
							} else {

								if (getNewsId != null && news_List.getArt_Code().equals(
										getNewsId)) {// 判断是否点击过
									holder3.news_title3.setTextColor(context.getResources().getColor(R.color.market_text_bai));
								} else {
									holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
								}
							}
							
							

							//新闻列表界面字体设置
							int NewListFontSize = NewsController.getNewListFontSize(context);
							holder3.news_title3.setTextSize(NewListFontSize);
							
							if (news_List != null
									&& news_List.getArt_Media_Name() != null
									&& !"".equals(news_List.getArt_Media_Name())) {
								holder3.news_visitcount3.setText(news_List
									.getArt_Media_Name());// 来源
							}else{
								holder3.news_visitcount3.setText("中金网");// 默认来源
							}
							
							// 日期
							long desRunTime = WhatDayUtil.StringToTimestamp(
									WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
								long cloudRunStartTime = WhatDayUtil.StringToTimestamp(
										news_List.getArt_ShowTime()).intValue();
								long differ = desRunTime - cloudRunStartTime;
								//小于24小时
								if(differ/(3600)<24){
									if (differ/(60) > 60) {//小时单位
										String time = (differ/(60) / 60) + "";
										holder3.news_date3.setText(time + "小时前");
									}else if(differ/(60)>1){
										String time = differ /60+ "";// 分钟单位
										holder3.news_date3.setText(time + "分钟前");
									}else {
										holder3.news_date3.setText("1分钟前");
									}
								}else{
									String newsDate = WhatDayUtil.getDateString2(
											"MM-dd HH:mm", WhatDayUtil.getDate2(
													"yyyy/MM/dd HH:mm:ss",
													news_List.getArt_ShowTime()));
									holder3.news_date3.setText(newsDate);
								}							
						}
					} else {// 一个图片的情况分支
						// The single-image layout gets the first URL of the image field.
						convertView = initView2(convertView);
						Tag2 tag2 = (Tag2) convertView.getTag();
						// ******************加载图片*************************
						Bitmap bitmapView1 = asyn.loaderBitmap(
								tag2.iv_news_listview1_icon1, imageUrls
										.split("\\|", -1)[0], new ImageCallBack() {
									@Override
									public void imageLoader(ImageView iv_show,
											Bitmap bitmap) {
										if (bitmap != null) {
											iv_show.setImageBitmap(bitmap);
										}
									}
								}, 1);
						if(bitmapView1!=null){
							tag2.iv_news_listview1_icon1.setImageBitmap(bitmapView1);	
						}					
						// ********************设置文本************************
						tag2.tv_news_listview_title.setText(StringFilter(news_List.getArt_Title()));
						
						
						//设置文字颜色（已读未读状态）
						if (AboutController.getNightModle(context)) {
							// Read or unread color for the single-image title, overriding the
							// initView2 default.
							if (getNewsId != null && news_List.getArt_Code().equals(
									getNewsId)) {// 判断是否点击过
								tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
							} else {
								tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
							}
						} else {

							if (getNewsId != null && news_List.getArt_Code().equals(
									getNewsId)) {// 判断是否点击过
								tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
							} else {
								tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
							}
						}
						//新闻列表界面字体设置
						int NewListFontSize = NewsController.getNewListFontSize(context);
						tag2.tv_news_listview_title.setTextSize(NewListFontSize);
						
						if (news_List != null
								&& news_List.getArt_Media_Name() != null
								&& !"".equals(news_List.getArt_Media_Name())) {
							tag2.tv_news_listview1_visitcount.setText(news_List
								.getArt_Media_Name());// 来源
						}else{
							tag2.tv_news_listview1_visitcount.setText("中金网");// 默认来源
						}
						
						// 日期
						long desRunTime = WhatDayUtil.StringToTimestamp(
								WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
						long cloudRunStartTime = WhatDayUtil.StringToTimestamp(
								news_List.getArt_ShowTime()).intValue();
						long differ = desRunTime - cloudRunStartTime;
						//小于24小时
						if(differ/(3600)<24){
							if (differ/(60) > 60) {//小时单位
								String time = (differ/(60) / 60) + "";
								tag2.tv_news_listview1_date.setText(time + "小时前");
							}else if(differ/(60)>1){
								String time = differ /60+ "";// 分钟单位
								tag2.tv_news_listview1_date.setText(time + "分钟前");
							}else {
								tag2.tv_news_listview1_date.setText("1分钟前");
							}
						}else{
							String newsDate = WhatDayUtil.getDateString2(
									"MM-dd HH:mm", WhatDayUtil.getDate2(
											"yyyy/MM/dd HH:mm:ss",
											news_List.getArt_ShowTime()));
							tag2.tv_news_listview1_date.setText(newsDate);
					}
						// *********************************************************
					}
				}	 
		 }else{// 不显示图标
			 // 没有图片的布局
			 convertView = initView1(convertView);
			 Tag1 tag1 = (Tag1) convertView.getTag();
			 // ***********************设置文本************************
				tag1.tv_news_listview2_title.setText(StringFilter(news_List.getArt_Title()));// 标题
				
								
				//设置文字颜色（已读未读状态）
				if (AboutController.getNightModle(context)) {
					// Read or unread color for the text-only title when icons are hidden.
					if (getNewsId != null && news_List.getArt_Code().equals(
							getNewsId)) {// 判断是否点击过
						tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
					} else {
						tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
					}
				} else {

					if (getNewsId != null && news_List.getArt_Code().equals(
							getNewsId)) {// 判断是否点击过
						tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
					} else {
						tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
					}
				}					

				//新闻列表界面字体设置
				int NewListFontSize = NewsController.getNewListFontSize(context);
				tag1.tv_news_listview2_title.setTextSize(NewListFontSize);
				
				if (news_List != null
						&& news_List.getArt_Media_Name() != null
						&& !"".equals(news_List.getArt_Media_Name())) {
					tag1.tv_news_listview2_visitcount.setText(news_List
						.getArt_Media_Name());// 来源
				}else{
					tag1.tv_news_listview2_visitcount.setText("中金网");// 默认来源
				}
				
				// 日期
				long desRunTime = WhatDayUtil.StringToTimestamp(
						WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
					long cloudRunStartTime = WhatDayUtil.StringToTimestamp(
							news_List.getArt_ShowTime()).intValue();
					long differ = desRunTime - cloudRunStartTime;
					//小于24小时
					if(differ/(3600)<24){
						if (differ/(60) > 60) {//小时单位
							String time = (differ/(60) / 60) + "";
							tag1.tv_news_listview2_date.setText(time + "小时前");
						}else if(differ/(60)>1){
							String time = differ /60+ "";// 分钟单位
							tag1.tv_news_listview2_date.setText(time + "分钟前");
						}else {
							tag1.tv_news_listview2_date.setText("1分钟前");
						}
					}else{
						String newsDate = WhatDayUtil.getDateString2(
								"MM-dd HH:mm", WhatDayUtil.getDate2(
										"yyyy/MM/dd HH:mm:ss",
										news_List.getArt_ShowTime()));
						tag1.tv_news_listview2_date.setText(newsDate);
				}
			    // *************************************************************
		 }		
		
		return convertView;
	}
	
	//三个图片
	private View initView3(View convertView) {
		ViewHolder3 holder3 = new ViewHolder3();
		convertView = inflater.inflate(
				R.layout.item_referencenews_listview3, null);// 挂载xml布局文件
		holder3.ll_have_image3 = (LinearLayout) convertView.findViewById(R.id.ll_have_image3);
		holder3.news_title3 = (TextView) convertView.findViewById(R.id.news_title3);// 标题
		holder3.news_icon3_1 = (ImageView) convertView.findViewById(R.id.news_icon3_1);// 图片1
		holder3.news_icon3_2 = (ImageView) convertView.findViewById(R.id.news_icon3_2);// 图片2
		holder3.news_icon3_3 = (ImageView) convertView.findViewById(R.id.news_icon3_3);// 图片3
		holder3.news_visitcount3 = (TextView) convertView.findViewById(R.id.news_visitcount3);// 来源
		holder3.news_date3 = (TextView) convertView.findViewById(R.id.news_date3);// 日期
		holder3.view_line3 = (TextView) convertView.findViewById(R.id.view_line3);//新闻分割线
		
		//夜间模式
		if (AboutController.getNightModle(context)) {
			// Night mode dims images to 178 of 255, about 70% opacity.
			holder3.news_icon3_1.setAlpha(178);
			holder3.news_icon3_2.setAlpha(178);
			holder3.news_icon3_3.setAlpha(178);
			holder3.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder3.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder3.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{//白天模式
			// Day mode restores full opacity (255).
			holder3.news_icon3_1.setAlpha(255);
			holder3.news_icon3_2.setAlpha(255);
			holder3.news_icon3_3.setAlpha(255);
			holder3.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder3.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder3.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder3.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder3.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		
		// The holder type must match the cast in getView: ViewHolder3 for this layout.
		convertView.setTag(holder3);//为控件做标记	
		return convertView;
	}
	
	//单图
	private View initView2(View convertView) {
		Tag2 tag2  = new Tag2();
		convertView = inflater.inflate(R.layout.item_referencenews_listview1, null);// 挂载xml布局文件
		
		tag2.view_line = (TextView) convertView.findViewById(R.id.view_line);//新闻分割线
		tag2.relativelayout_have_image = (RelativeLayout) convertView.findViewById(R.id.relativelayout_have_image);//子项背景颜色
		tag2.iv_news_listview1_icon1 = (ImageView) convertView.findViewById(R.id.iv_news_listview1_icon1);// 新闻单图
		tag2.tv_news_listview_title = (TextView) convertView.findViewById(R.id.tv_news_listview_title);// 标题
		tag2.tv_news_listview1_visitcount = (TextView) convertView.findViewById(R.id.tv_news_listview1_visitcount);// 来源
		tag2.tv_news_listview1_date = (TextView) convertView.findViewById(R.id.tv_news_listview1_date);// 日期
		
		//夜间模式
		if (AboutController.getNightModle(context)) {
			// The single image is dimmed less at night: 200 of 255, about 78%.
			tag2.iv_news_listview1_icon1.setAlpha(200);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{//白天模式
			tag2.iv_news_listview1_icon1.setAlpha(255);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			tag2.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			tag2.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			tag2.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			tag2.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		
		// Tag2 here; getView casts to Tag2 after initView2.
		convertView.setTag(tag2);//为控件做标记
		return convertView;
	}

	//无图
	private View initView1(View convertView) {
			Tag1 tag1  = new Tag1();
			convertView = inflater.inflate(R.layout.item_referencenews_listview0, null);// 挂载xml布局文件
			tag1.view_image_line = convertView.findViewById(R.id.view_image_line);//子项顶部横线
			tag1.linearlayout_no_image = (LinearLayout) convertView.findViewById(R.id.linearlayout_no_image);//子项背景颜色
			tag1.tv_news_listview2_title = (TextView) convertView.findViewById(R.id.tv_news_listview2_title);// 标题
			tag1.tv_news_listview2_visitcount = (TextView) convertView.findViewById(R.id.tv_news_listview2_visitcount);// 来源
			tag1.tv_news_listview2_date = (TextView) convertView.findViewById(R.id.tv_news_listview2_date);// 日期
			
			//夜间模式
			if (AboutController.getNightModle(context)) {
				tag1.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
				tag1.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
				tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
				tag1.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
				tag1.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			}else{//白天模式
				tag1.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
				tag1.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.white));
				tag1.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
				tag1.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
				tag1.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			}
			
			// Tag1 here; getView casts to Tag1 after initView1.
			convertView.setTag(tag1);//为控件做标记
			return convertView;
		}
	
	
	/**
	 * 过滤特殊字符
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		// 全角标点替换为半角
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "《").replaceAll("》", "》")
				.replaceAll("（", "(").replaceAll("）", ")");
		// Character class: each 『 and 』 is removed on its own, then the ends are trimmed. For
		// example, "【快讯】，金价『上涨』 " becomes "[快讯],金价上涨".
		String regEx = "[『』]"; // 清除掉特殊字符
		// Compiled on each call. StringFilter runs once per bound row.
		Pattern p = Pattern.compile(regEx);
		// A null title fails earlier, at the first replaceAll.
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	 }

}
