/*
 * Binds a list of news entries to ListView rows in one of three layouts: text only, one thumbnail,
 * or three thumbnails. getItemViewType picks the layout from a user setting and the number of
 * '|'-separated image URLs. getView then inflates or reuses a row, caches its child views in a
 * matching holder, and hands that holder to a setData method that fills the title, label views,
 * media name, relative time and images. Night mode, the entry's read state and the list font size
 * are read from controllers on every bind, so setting changes show up as rows are redrawn.
 * Reference labels get a click listener that looks up market data by the label's text and opens a
 * details screen chosen by the match's code type.
 */
package com.norrono.zhongjinwang.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class NewsAdapter extends BaseAdapter {
	/**
	 * Backing entries, shared by every row method. It may be null; getCount then reports 0, so the
	 * ListView never asks for a row that would index into it.
	 */
	private List<News_List> newsList;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * One loader per adapter, used for every thumbnail. It returns a bitmap at once when one is
	 * available locally; otherwise it returns null and delivers the image later through the
	 * ImageCallBack.
	 */
	private AsyncBitmapLoader asyn;
	public static final int TYPE_no_news = 4;// ListView显示item布局类型1
	public static final int TYPE_one_news = 5;// ListView显示item布局类型2
	public static final int TYPE_three_news = 6;// ListView显示item布局类型3

	/**
	 * Only swaps the reference and does not notify anyone, so the caller must call
	 * notifyDataSetChanged afterwards for the visible rows to change.
	 */
	public void setNews_Lists(List<News_List> newsList) {
		this.newsList = newsList;

	}

	/**
	 * The inflater and bitmap loader are built once from the given context and reused for every
	 * row this adapter creates.
	 */
	public NewsAdapter(Context context, List<News_List> news_Lists) {
		this.context = context;
		this.newsList = news_Lists;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);

	}

	@Override
	public int getCount() {

		return newsList == null ? 0 : newsList.size();
	}

	/**
	 * Returns the position itself as a boxed Integer, not the News_List entry; code that needs the
	 * entry reads newsList directly.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int postion) {
		int type = TYPE_one_news;
		// When NewsController.getNewsIcon returns true, every row takes the text-only layout
		// whatever images the entry has.
		if (!NewsController.getNewsIcon(context)) {
			News_List news_List = newsList.get(postion);
			if (!"".equals(news_List.getArt_Image())) {
				String imageUrls = news_List.getArt_Image();
				// A field without '|' skips this block entirely and keeps the one-image type set
				// at the start of the method.
				if (imageUrls.contains("|")) {
					String[] imageUrlsArray = imageUrls.split("\\|");
					// TYPE_three_news is chosen only when there are at least three parts, which is
					// what lets setDataNewsThrPic read indexes 0 to 2 without a length check.
					if (imageUrlsArray.length >= 3) {
						type = TYPE_three_news;
					} else {
						type = TYPE_one_news;
					}
				}
			} else {
				type = TYPE_no_news;
			}
		} else {
			type = TYPE_no_news;
		}
		return type;
	};

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagNewsNoPic tagNewsNoPic = null;
		TagNewsOnePic tagNewsOnePic = null;
		TagNewsThrPic tagNewsThrPic = null;
		// The type is computed once up front because both the inflate-or-reuse choice and the
		// final bind switch depend on it.
		int type = getItemViewType(position);
		if (convertView == null) {
			// A fresh row: inflate the layout for this type, create its holder, look up its child
			// views and store the holder as the view's tag.
			switch (type) {
			case TYPE_no_news:
				convertView = inflater.inflate(
						R.layout.activity_news_listview2_2, null);
				tagNewsNoPic = new TagNewsNoPic();
				initViewNoPic(tagNewsNoPic, convertView);
				convertView.setTag(tagNewsNoPic);
				break;
			case TYPE_one_news:
				convertView = inflater.inflate(R.layout.activity_news_listview,
						null);
				tagNewsOnePic = new TagNewsOnePic();
				initViewOnePic(tagNewsOnePic, convertView);
				convertView.setTag(tagNewsOnePic);
				break;
			case TYPE_three_news:
				convertView = inflater.inflate(
						R.layout.activity_news_listview3, null);
				tagNewsThrPic = new TagNewsThrPic();
				initViewThrPic(tagNewsThrPic, convertView);
				convertView.setTag(tagNewsThrPic);
				break;
			}
		} else {
			// A recycled row can come from a different layout than the one this position needs,
			// since BaseAdapter reports a single view type by default. The tag's class shows which
			// layout it was built from, and a mismatch means a new row is inflated instead.
			switch (type) {
			case TYPE_no_news:
				if (convertView.getTag() instanceof NewsAdapter.TagNewsNoPic) {
					tagNewsNoPic = (TagNewsNoPic) convertView.getTag();
					// Re-running the init on a reused row looks the child views up again,
					// re-applies the current day or night palette and hides the label views before
					// the bind.
					initViewNoPic(tagNewsNoPic, convertView);
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview2_2, null);
					tagNewsNoPic = new TagNewsNoPic();
					initViewNoPic(tagNewsNoPic, convertView);
					convertView.setTag(tagNewsNoPic);
				}
				break;
			case TYPE_one_news:
				if (convertView.getTag() instanceof NewsAdapter.TagNewsOnePic) {
					tagNewsOnePic = (TagNewsOnePic) convertView.getTag();
					initViewOnePic(tagNewsOnePic, convertView);
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview, null);
					tagNewsOnePic = new TagNewsOnePic();
					initViewOnePic(tagNewsOnePic, convertView);
					convertView.setTag(tagNewsOnePic);
				}
				break;
			case TYPE_three_news:
				if (convertView.getTag() instanceof NewsAdapter.TagNewsThrPic) {
					tagNewsThrPic = (TagNewsThrPic) convertView.getTag();
					initViewThrPic(tagNewsThrPic, convertView);
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview3, null);
					tagNewsThrPic = new TagNewsThrPic();
					initViewThrPic(tagNewsThrPic, convertView);
					convertView.setTag(tagNewsThrPic);
				}
				break;
			}
		}
		// After the branches above, only the holder matching type is non-null, so each case passes
		// the holder that was just built or reused.
		switch (type) {
		case TYPE_no_news:
			setDataNewsNoPic(tagNewsNoPic, position);
			break;
		case TYPE_one_news:
			setDataNewsOnePic(tagNewsOnePic, position);
			break;
		case TYPE_three_news:
			setDataNewsThrPic(tagNewsThrPic, position);
			break;

		default:
			break;
		}

		return convertView;
	}

	/**
	 * Binds a three-thumbnail row: loads three images, fills the labels, colours the title by read
	 * state and night mode, and writes the media name and a relative time.
	 */
	private void setDataNewsThrPic(TagNewsThrPic holder3, int position) {
		News_List news_List = newsList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context,
				news_List.getArt_Code());
		String imageUrls = news_List.getArt_Image();
		// Only the first three URLs are used; any further parts of the split are ignored.
		String[] imageUrlsArray = imageUrls.split("\\|");
		// 画面上显示的图片
		Bitmap bitmapView1 = asyn.loaderBitmap(holder3.news_icon3_1,
				imageUrlsArray[0], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView iv, Bitmap bitmap) {
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						}
					}
				}, 1);
		Bitmap bitmapView2 = asyn.loaderBitmap(holder3.news_icon3_2,
				imageUrlsArray[1], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView iv, Bitmap bitmap) {
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						}
					}
				}, 1);
		Bitmap bitmapView3 = asyn.loaderBitmap(holder3.news_icon3_3,
				imageUrlsArray[2], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView iv, Bitmap bitmap) {
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						}
					}
				}, 1);
		// 如果本地已经存在该图片，那么就直接显示本地图片
		if (bitmapView1 != null) {
			holder3.news_icon3_1.setImageBitmap(bitmapView1);
		}
		if (bitmapView2 != null) {
			holder3.news_icon3_2.setImageBitmap(bitmapView2);
		}
		if (bitmapView3 != null) {
			holder3.news_icon3_3.setImageBitmap(bitmapView3);
		}

		// Hands the entry together with the label and reference views to the shared utility, which
		// fills them for this entry after initViewThrPic hid them.
		Utils.setNewsListlable(news_List, holder3.tv_class_a,
				holder3.tv_class_b, holder3.im_class_c, holder3.rl_class_refer,
				holder3.tv_class_refer_1, holder3.tv_class_refer_2, context);

		holder3.news_title3.setText(StringFilter(news_List.getArt_Title()));
		// The read-state lookup returns a code for this entry; when it equals the entry's own code
		// the title takes the second colour of the active palette, otherwise the normal one. Night
		// and day mode each have their own pair of colours.
		if (AboutController.getNightModle(context)) {
			if (getNewsId != null && news_List.getArt_Code().equals(getNewsId)) {
				holder3.news_title3
						.setTextColor(context
								.getResources()
								.getColor(R.color.information_listitem_text2_night));
			} else {
				holder3.news_title3
						.setTextColor(context
								.getResources()
								.getColor(R.color.information_listitem_text_night));
			}

		} else {
			if (getNewsId != null && news_List.getArt_Code().equals(getNewsId)) {
				holder3.news_title3.setTextColor(context.getResources()
						.getColor(R.color.market_text_bai));
			} else {
				holder3.news_title3.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text));
			}
		}
		// The font size is read from the settings on every bind, so a size change applies as rows
		// are redrawn.
		holder3.news_title3.setTextSize(NewsController
				.getNewListFontSize(context));
		// An empty media name is replaced by a fixed placeholder label so the source field is
		// never left blank.
		if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
			holder3.news_visitcount3.setText("示例媒体");
		} else {
			holder3.news_visitcount3.setText(news_List.getArt_Media_Name());
		}

		// Both times are turned into second counts by WhatDayUtil, and temp is the age of the
		// entry in seconds, computed from the current time formatted and parsed with the same
		// pattern as the show time.
		long timeNow = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long showTime = WhatDayUtil.StringToTimestamp(
				news_List.getArt_ShowTime()).intValue();
		long temp = timeNow - showTime;

		// Under a day, the age is shown in whole hours or minutes. Worked numbers: temp=7200 gives
		// 120 minutes, which is over 60, so "2小时前". temp=3630 gives 60 minutes, which is not over
		// 60, so "60分钟前". temp=90 gives 1 minute, which is not over 1, so "1分钟前".
		if ((temp / 3600) < 24) {
			if (((temp / 60)) > 60) {
				holder3.news_date3.setText((((timeNow - showTime) / 60) / 60)
						+ "小时前");
			} else if (((temp / 60)) > 1) {
				holder3.news_date3.setText(((timeNow - showTime) / 60) + "分钟前");
			} else {
				holder3.news_date3.setText("1分钟前");
			}
		} else {
			// At 86400 seconds or more, temp/3600 is at least 24, and the show time is re-parsed
			// and printed as month-day hour:minute instead of a relative age.
			holder3.news_date3.setText(WhatDayUtil.getDateString2("MM-dd HH:mm",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							news_List.getArt_ShowTime())));
		}
	}

	/**
	 * Fills a one-image row. The first URL of the image field is passed to the loader.
	 */
	private void setDataNewsOnePic(TagNewsOnePic tag2, int position) {
		// Same read-state, colour, media-name and time rules as the three-image bind; only the
		// image part differs.
		News_List news_List = newsList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context,
				news_List.getArt_Code());
		String imageUrls = news_List.getArt_Image();
		// For a field with no '|', the split yields the whole field as element 0, so a single
		// plain URL is used as is.
		String[] imageUrlsArray = imageUrls.split("\\|");
		// 画面上显示的图片
		Bitmap bitmap = asyn.loaderBitmap(tag2.iv_news_listview1_icon1,
				imageUrlsArray[0], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView iv, Bitmap bitmap) {
						if (bitmap != null) {
							iv.setImageBitmap(bitmap);
						}
					}
				}, 1);
		// 如果本地已经存在该图片，那么就直接显示本地图片
		if (bitmap != null) {
			tag2.iv_news_listview1_icon1.setImageBitmap(bitmap);
		}

		// The title passes through StringFilter first, so full-width punctuation is shown in its
		// ASCII form.
		tag2.tv_news_listview_title.setText(StringFilter(news_List
				.getArt_Title()));
		Utils.setNewsListlable(news_List, tag2.tv_class_a, tag2.tv_class_b,
				tag2.im_class_c, tag2.rl_class_refer, tag2.tv_class_refer_1,
				tag2.tv_class_refer_2, context);

		if (AboutController.getNightModle(context)) {
			if (getNewsId != null && news_List.getArt_Code().equals(getNewsId)) {
				tag2.tv_news_listview_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text2_night));
			} else {
				tag2.tv_news_listview_title.setTextColor(context
						.getResources().getColor(
								R.color.information_listitem_text_night));
			}

		} else {
			if (getNewsId != null && news_List.getArt_Code().equals(getNewsId)) {
				tag2.tv_news_listview_title.setTextColor(context
						.getResources().getColor(R.color.market_text_bai));
			} else {
				tag2.tv_news_listview_title.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text));
			}
		}
		// The font size is read again on each bind, like the other layouts.
		tag2.tv_news_listview_title.setTextSize(NewsController
				.getNewListFontSize(context));

		if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
			tag2.tv_news_listview1_visitcount.setText("示例媒体");
		} else {
			tag2.tv_news_listview1_visitcount
					.setText(news_List.getArt_Media_Name());
		}

		// Same relative-time rule as the three-image row: under 24 hours the age is shown in hours
		// or minutes, otherwise as a date.
		long timeNow = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long showTime = WhatDayUtil.StringToTimestamp(
				news_List.getArt_ShowTime()).intValue();
		long temp = timeNow - showTime;

		if ((temp / 3600) < 24) {
			if (((temp / 60)) > 60) {
				tag2.tv_news_listview1_date
						.setText((((timeNow - showTime) / 60) / 60) + "小时前");
			} else if (((temp / 60)) > 1) {
				tag2.tv_news_listview1_date.setText(((timeNow - showTime) / 60)
						+ "分钟前");
			} else {
				tag2.tv_news_listview1_date.setText("1分钟前");
			}
		} else {
			tag2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2(
					"MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							news_List.getArt_ShowTime())));
		}
	}

	/**
	 * Text-only bind: the same title, label, colour, media-name and time rules as the image rows,
	 * without any image loading.
	 */
	private void setDataNewsNoPic(TagNewsNoPic tag1, int position) {
		News_List news_List = newsList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context,
				news_List.getArt_Code());
		tag1.tv_news_listview2_title.setText(StringFilter(news_List
				.getArt_Title()));
		Utils.setNewsListlable(news_List, tag1.tv_class_a, tag1.tv_class_b,
				tag1.im_class_c, tag1.rl_class_refer, tag1.tv_class_refer_1,
				tag1.tv_class_refer_2, context);

		if (AboutController.getNightModle(context)) {
			if (getNewsId != null && news_List.getArt_Code().equals(getNewsId)) {
				tag1.tv_news_listview2_title
						.setTextColor(context
								.getResources()
								.getColor(R.color.information_listitem_text2_night));
			} else {
				tag1.tv_news_listview2_title
						.setTextColor(context
								.getResources()
								.getColor(R.color.information_listitem_text_night));
			}

		} else {
			if (getNewsId != null && news_List.getArt_Code().equals(getNewsId)) {
				tag1.tv_news_listview2_title.setTextColor(context.getResources()
						.getColor(R.color.market_text_bai));
			} else {
				tag1.tv_news_listview2_title.setTextColor(context.getResources()
						.getColor(R.color.information_listitem_text));
			}
		}
		tag1.tv_news_listview2_title.setTextSize(NewsController
				.getNewListFontSize(context));
		if (news_List != null && "".equals(news_List.getArt_Media_Name())) {
			tag1.tv_news_listview2_visitcount.setText("示例媒体");
		} else {
			tag1.tv_news_listview2_visitcount.setText(news_List
					.getArt_Media_Name());
		}
		// Same age arithmetic as the image rows, so a 90-second-old entry reads "1分钟前" here too.
		long timeNow = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long showTime = WhatDayUtil.StringToTimestamp(
				news_List.getArt_ShowTime()).intValue();
		long temp = timeNow - showTime;

		if ((temp / 3600) < 24) {
			if (((temp / 60)) > 60) {
				tag1.tv_news_listview2_date
						.setText((((timeNow - showTime) / 60) / 60) + "小时前");
			} else if (((temp / 60)) > 1) {
				tag1.tv_news_listview2_date.setText(((timeNow - showTime) / 60)
						+ "分钟前");
			} else {
				tag1.tv_news_listview2_date.setText("1分钟前");
			}
		} else {
			tag1.tv_news_listview2_date.setText(WhatDayUtil.getDateString2(
					"MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							news_List.getArt_ShowTime())));
		}

	}

	/**
	 * Child views of the one-image layout, looked up once by initViewOnePic and reused on every
	 * bind of that row.
	 */
	class TagNewsOnePic {
		TextView view_line;
		TextView tv_news_listview_title;
		RelativeLayout relativelayout_have_image;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;
		TextView tv_class_a;
		TextView tv_class_b;
		ImageView im_class_c;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		RelativeLayout rl_class_refer;
	}

	/**
	 * Child views of the text-only layout; they include the same label and reference views the
	 * other holders carry, so Utils.setNewsListlable can treat all three alike.
	 */
	class TagNewsNoPic {
		View view_image_line;
		TextView tv_news_listview2_title;
		LinearLayout linearlayout_no_image;
		TextView tv_news_listview2_visitcount;
		TextView tv_news_listview2_date;
		TextView tv_class_a;
		TextView tv_class_b;
		ImageView im_class_c;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		RelativeLayout rl_class_refer;
	}

	/**
	 * Child views of the three-image layout; this holder is static, so it holds no reference to
	 * the adapter instance.
	 */
	private static class TagNewsThrPic {
		TextView tv_class_a;
		TextView tv_class_b;
		ImageView im_class_c;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		RelativeLayout rl_class_refer;

		TextView news_title3;
		ImageView news_icon3_1;
		ImageView news_icon3_2;
		ImageView news_icon3_3;
		TextView news_visitcount3;
		TextView news_date3;
		TextView view_line3;
		LinearLayout ll_have_image3;
	}

	/**
	 * Looks up every child view, wires both reference labels to btnListener, hides all label views
	 * and applies the current palette. It also sets the holder as the row's tag and returns the
	 * same view it was given.
	 */
	private View initViewThrPic(TagNewsThrPic holder3, View convertView) {
		holder3.ll_have_image3 = (LinearLayout) convertView
				.findViewById(R.id.ll_have_image3);
		holder3.news_title3 = (TextView) convertView
				.findViewById(R.id.news_title3);
		holder3.news_icon3_1 = (ImageView) convertView
				.findViewById(R.id.news_icon3_1);
		holder3.news_icon3_2 = (ImageView) convertView
				.findViewById(R.id.news_icon3_2);
		holder3.news_icon3_3 = (ImageView) convertView
				.findViewById(R.id.news_icon3_3);
		holder3.news_visitcount3 = (TextView) convertView
				.findViewById(R.id.news_visitcount3);
		holder3.news_date3 = (TextView) convertView
				.findViewById(R.id.news_date3);
		holder3.view_line3 = (TextView) convertView
				.findViewById(R.id.view_line3);
		holder3.tv_class_a = (TextView) convertView
				.findViewById(R.id.tv_class_a);
		holder3.rl_class_refer = (RelativeLayout) convertView
				.findViewById(R.id.rl_class_refer);
		holder3.tv_class_refer_1 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_1);
		// Each listener keeps its own TextView and reads the text only when tapped, so later binds
		// that change the label text also change what a tap looks up.
		holder3.tv_class_refer_1.setOnClickListener(new btnListener(
				holder3.tv_class_refer_1));
		holder3.tv_class_refer_2 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_2);
		holder3.tv_class_refer_2.setOnClickListener(new btnListener(
				holder3.tv_class_refer_2));
		holder3.tv_class_b = (TextView) convertView
				.findViewById(R.id.tv_class_b);
		holder3.im_class_c = (ImageView) convertView
				.findViewById(R.id.im_class_c);
		// Labels start hidden on every init; whether they show again is left to the label utility
		// during the bind.
		holder3.tv_class_a.setVisibility(View.GONE);
		holder3.tv_class_b.setVisibility(View.GONE);
		holder3.im_class_c.setVisibility(View.GONE);
		holder3.rl_class_refer.setVisibility(View.GONE);
		// Night mode dims the thumbnails to alpha 178 out of 255 and switches backgrounds and text
		// colours to the night set. The day branch restores full opacity with 255 so a reused row
		// does not stay dimmed.
		if (AboutController.getNightModle(context)) {
			holder3.news_icon3_1.setAlpha(178);
			holder3.news_icon3_2.setAlpha(178);
			holder3.news_icon3_3.setAlpha(178);
			holder3.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.ll_have_image3
					.setBackgroundColor(context
							.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));
			holder3.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text_night));
			holder3.news_date3.setTextColor(context
					.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder3.news_visitcount3
					.setTextColor(context
							.getResources()
							.getColor(R.color.information_listitem_text2_night));

		} else {
			holder3.news_icon3_1.setAlpha(255);
			holder3.news_icon3_2.setAlpha(255);
			holder3.news_icon3_3.setAlpha(255);
			holder3.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.ll_have_image3.setBackgroundColor(context.getResources()
					.getColor(R.color.white));
			holder3.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text));
			holder3.news_date3.setTextColor(context
					.getResources()
					.getColor(R.color.information_listitem_text2));
			holder3.news_visitcount3.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));

		}
		// Setting the tag here as well as in getView keeps the row and holder paired even when the
		// init is called on its own.
		convertView.setTag(holder3);
		return convertView;
	}

	/**
	 * Same steps as initViewThrPic for the one-image layout, with a single thumbnail and a night
	 * alpha of 200 out of 255.
	 */
	private View initViewOnePic(TagNewsOnePic tag2, View convertView) {
		tag2.view_line = (TextView) convertView.findViewById(R.id.view_line);
		tag2.relativelayout_have_image = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout_have_image);
		tag2.iv_news_listview1_icon1 = (ImageView) convertView
				.findViewById(R.id.iv_news_listview1_icon1);
		tag2.tv_news_listview_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview_title);
		tag2.tv_news_listview1_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_visitcount);
		tag2.tv_news_listview1_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_date);
		tag2.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		tag2.rl_class_refer = (RelativeLayout) convertView
				.findViewById(R.id.rl_class_refer);
		tag2.tv_class_refer_1 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_1);
		tag2.tv_class_refer_1.setOnClickListener(new btnListener(
				tag2.tv_class_refer_1));
		tag2.tv_class_refer_2 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_2);
		tag2.tv_class_refer_2.setOnClickListener(new btnListener(
				tag2.tv_class_refer_2));
		tag2.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		tag2.im_class_c = (ImageView) convertView
				.findViewById(R.id.im_class_c);
		tag2.tv_class_a.setVisibility(View.GONE);
		tag2.tv_class_b.setVisibility(View.GONE);
		tag2.im_class_c.setVisibility(View.GONE);
		tag2.rl_class_refer.setVisibility(View.GONE);
		// Night mode dims the single thumbnail less than the three-image row does: 200 here
		// against 178 there.
		if (AboutController.getNightModle(context)) {
			tag2.iv_news_listview1_icon1.setAlpha(200);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context
					.getResources().getColor(
							R.color.information_listitem_line_night));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.information_listitem_line_night));
			tag2.relativelayout_have_image
					.setBackgroundColor(context
							.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));
			tag2.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));
			tag2.tv_news_listview1_date
					.setTextColor(context
							.getResources()
							.getColor(R.color.information_listitem_text2_night));
			tag2.tv_news_listview1_visitcount
					.setTextColor(context
							.getResources()
							.getColor(R.color.information_listitem_text2_night));

		} else {
			tag2.iv_news_listview1_icon1.setAlpha(255);
			tag2.iv_news_listview1_icon1.setBackgroundColor(context
					.getResources().getColor(
							R.color.information_listitem_line));
			tag2.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.information_listitem_line));
			tag2.relativelayout_have_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			tag2.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));
			tag2.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			tag2.tv_news_listview1_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2));

		}
		convertView.setTag(tag2);
		return convertView;
	}

	/**
	 * Same steps as the other inits for the text-only layout; with no thumbnails, only the
	 * background, divider and text colours change with the mode.
	 */
	private View initViewNoPic(TagNewsNoPic tag1, View convertView) {
		tag1.view_image_line = convertView.findViewById(R.id.view_image_line);
		tag1.linearlayout_no_image = (LinearLayout) convertView
				.findViewById(R.id.linearlayout_no_image);
		tag1.tv_news_listview2_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_title);
		tag1.tv_news_listview2_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_visitcount);
		tag1.tv_news_listview2_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_date);
		tag1.tv_class_a = (TextView) convertView.findViewById(R.id.tv_class_a);
		tag1.rl_class_refer = (RelativeLayout) convertView
				.findViewById(R.id.rl_class_refer);
		tag1.tv_class_refer_1 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_1);
		tag1.tv_class_refer_1.setOnClickListener(new btnListener(
				tag1.tv_class_refer_1));
		tag1.tv_class_refer_2 = (TextView) convertView
				.findViewById(R.id.tv_class_refer_2);
		tag1.tv_class_refer_2.setOnClickListener(new btnListener(
				tag1.tv_class_refer_2));
		tag1.tv_class_b = (TextView) convertView.findViewById(R.id.tv_class_b);
		tag1.im_class_c = (ImageView) convertView
				.findViewById(R.id.im_class_c);
		tag1.tv_class_a.setVisibility(View.GONE);
		tag1.tv_class_b.setVisibility(View.GONE);
		tag1.im_class_c.setVisibility(View.GONE);
		tag1.rl_class_refer.setVisibility(View.GONE);
		if (AboutController.getNightModle(context)) {
			tag1.view_image_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			tag1.linearlayout_no_image.setBackgroundColor(context
					.getResources().getColor(
							R.color.information_listitem_linearlayout_night));
			tag1.tv_news_listview2_title
					.setTextColor(context
							.getResources()
							.getColor(R.color.information_listitem_text_night));
			tag1.tv_news_listview2_date
					.setTextColor(context
							.getResources()
							.getColor(R.color.information_listitem_text2_night));
			tag1.tv_news_listview2_visitcount
					.setTextColor(context
							.getResources()
							.getColor(R.color.information_listitem_text2_night));

		} else {
			tag1.view_image_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			tag1.linearlayout_no_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));
			tag1.tv_news_listview2_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));
			tag1.tv_news_listview2_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			tag1.tv_news_listview2_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2));

		}
		convertView.setTag(tag1);
		return convertView;
	}

	/**
	 * Holds the same five views that open TagNewsNoPic, without the label and reference views.
	 */
	class Tag1 {
		View view_image_line;
		TextView tv_news_listview2_title;
		LinearLayout linearlayout_no_image;
		TextView tv_news_listview2_visitcount;
		TextView tv_news_listview2_date;
	}

	/**
	 * Holds the same six views that open TagNewsOnePic, without the label and reference views.
	 */
	class Tag2 {
		TextView view_line;
		TextView tv_news_listview_title;
		RelativeLayout relativelayout_have_image;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;
	}

	/**
	 * Maps full-width brackets, exclamation mark, colon, comma, semicolon, question mark and
	 * parentheses to their ASCII forms, removes 『 and 』, then trims. For example "【快讯】 利好！"
	 * becomes "[快讯] 利好!". str must not be null, since it is dereferenced at once.
	 */
	public static String StringFilter(String str) throws PatternSyntaxException {
		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":")
				.replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "《")
				.replaceAll("》", "》").replaceAll("（", "(").replaceAll("）", ")");// 替换中文标号
		// These two characters are deleted outright rather than mapped to another character.
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		return m.replaceAll("").trim();
	}

	/**
	 * Click handler for a reference label: it turns the label's text into a market lookup and
	 * opens the matching details screen.
	 */
	class btnListener implements android.view.View.OnClickListener {
		private TextView tv;

		public btnListener(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			// When Utils reports a double click, the tap is dropped so the details screen is not
			// opened a second time.
			if (Utils.isDoubleClick()) {
				return;
			} else {
				// The label's current text is the lookup key; only the first returned record is
				// used below.
				List<AllData> allDatas = MyBasic.GetAllXinxi(tv.getText()
						+ "");
				// No record means there is nothing to open, so a short toast is shown instead.
				if (allDatas.size() == 0) {
					Toast.makeText(context, "该品种暂无行情数据", Toast.LENGTH_SHORT).show();

				} else {

					// The first record's code type chooses among five details screens. Every
					// branch passes the same four extras (code, code_type, name, m_lPreClose1)
					// taken from that record, and a code type that matches no case opens nothing.
					switch ((int) allDatas.get(0).getStock_codetype()) {
					
					case 4352:/* 国内指数 */
					case 4608:
					
						// Each branch builds its Intent from the adapter's context, so that
						// context must be able to start activities.
						Intent intent2 = new Intent(context,
								GuoneiZhiShuDetailsView.class);
						intent2.putExtra("code", allDatas.get(0).getStock_code());
						intent2.putExtra("code_type",
								allDatas.get(0).getStock_codetype());
						intent2.putExtra("name", allDatas.get(0).getStock_name());
						intent2.putExtra("m_lPreClose1", allDatas.get(0)
								.getPreclose());
						context.startActivity(intent2);
						break;
					case 21008:
					case 21504:
					case 21760:
					case 22272:
					case 22784:
					case 23040:
					case 23041:
					case 23042:
					case 23045:
					case 23047:
					case 23048:
					case 23049:
					case 23050:
					case 23051:
					case 23052:
					case 23053:
					case 23296:
						Intent intent = new Intent(context,
								DazongDetailsView.class);
						intent.putExtra("code", allDatas.get(0).getStock_code());
						intent.putExtra("code_type",
								allDatas.get(0).getStock_codetype());
						intent.putExtra("name", allDatas.get(0).getStock_name());
						intent.putExtra("m_lPreClose1", allDatas.get(0)
								.getPreclose());
						context.startActivity(intent);
						break;
					case 4353:
					case 4354:
					case 4355:
					case 4356:
					case 4361:
					case 4364:
					case 4609:
					case 4610:
					case 4611:
					case 4612:
					case 4614:
					case 4618:
					case 4619:
					case 4620:
						Intent intent1 = new Intent(context,
								GuPiaoDetailsView.class);
						intent1.putExtra("code", allDatas.get(0).getStock_code());
						intent1.putExtra("code_type",
								allDatas.get(0).getStock_codetype());
						intent1.putExtra("name", allDatas.get(0).getStock_name());
						intent1.putExtra("m_lPreClose1", allDatas.get(0)
								.getPreclose());
						context.startActivity(intent1);
						break;
					case 20752:
					case 20768:
					case 20784:
					case 20800:
					case 20832:
					case 20848:
					case 20880:
					case 20896:
						Intent intent3 = new Intent(context,
								ZhiShuDetailsView.class);
						intent3.putExtra("code", allDatas.get(0).getStock_code());
						intent3.putExtra("code_type",
								allDatas.get(0).getStock_codetype());
						intent3.putExtra("name", allDatas.get(0).getStock_name());
						intent3.putExtra("m_lPreClose1", allDatas.get(0)
								.getPreclose());
						context.startActivity(intent3);
						break;
					// The negative values are matched after the int cast above, the same as every
					// other case.
					case -32512:
					case -32256:
						Intent intent4 = new Intent(context,
								WaihuiDetailsView.class);
						intent4.putExtra("code", allDatas.get(0).getStock_code());
						intent4.putExtra("code_type",
								allDatas.get(0).getStock_codetype());
						intent4.putExtra("name", allDatas.get(0).getStock_name());
						intent4.putExtra("m_lPreClose1", allDatas.get(0)
								.getPreclose());
						context.startActivity(intent4);
						break;
					}
				}
			}

		}
	}
}
