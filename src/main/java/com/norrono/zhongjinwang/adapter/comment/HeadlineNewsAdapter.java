/*
 * Feeds a ListView with a mixed list of news articles (News_List) and adverts (AdverModel),
 * choosing one of six row layouts for each position. getView asks getItemViewType for the layout
 * number, inflates that layout or reuses a recycled row whose tag holder has the matching class,
 * and then calls the matching setData method to fill it. The initView methods look up child views
 * into a holder and paint day or night colours from AboutController.getNightModle once, when the
 * row is inflated. The setData methods apply per-item text, images, title colour and font size on
 * every bind. Images come from one shared AsyncBitmapLoader, and titles pass through StringFilter
 * to normalise punctuation.
 */
package com.norrono.zhongjinwang.adapter.comment;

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
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverData;
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverModel;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.WhatDayUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class HeadlineNewsAdapter extends BaseAdapter {
	/**
	 * Row layout numbers returned by getItemViewType. Values 1 to 3 must line up with the advert
	 * sort values, because an advert's sort string is parsed and returned as its type unchanged.
	 * Values 4 to 6 are chosen for articles from their image string.
	 */
	public static final int TYPE_large_Adver = 1;
	public static final int TYPE_medium_Adver = 2;
	public static final int TYPE_small_Adver = 3;
	/**
	 * Text-only article row. When NewsController.getNewsIcon returns true, every article gets this
	 * type whatever its image string holds.
	 */
	public static final int TYPE_no_news = 4;
	public static final int TYPE_one_news = 5;
	public static final int TYPE_three_news = 6;

	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Holds both News_List and AdverModel elements. Every bind casts by the type getItemViewType
	 * picked, so an element of any other class fails the News_List cast in the article branch.
	 */
	private List<Object> newsList;
	private AdverData adverData;

	/**
	 * Replaces only the list reference. The ListView redraws only after the caller invokes
	 * notifyDataSetChanged.
	 */
	public void setNewsList(List<Object> news_Lists) {
		this.newsList = news_Lists;
	}

	/**
	 * Stores the advert data alongside the list; getView reads adverts from newsList, not from
	 * this field.
	 */
	public void setAdverData(AdverData adverData) {
		this.adverData = adverData;
	}

	/**
	 * A null list is accepted here, since getCount reports zero for it and no row is then
	 * requested.
	 */
	public HeadlineNewsAdapter(Context context, List<Object> news_Lists) {
		this.mContext = context;
		this.newsList = news_Lists;
		this.inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(mContext);
	}

	/**
	 * Shared by every row. Each bind requests its images through it, passing the target ImageView
	 * and a callback that sets a non-null bitmap.
	 */
	private AsyncBitmapLoader asyn;

	public int getCount() {
		// A null list counts as empty, so the ListView asks for no row until setNewsList supplies
		// one.
		return newsList == null ? 0 : newsList.size();
	}

	/**
	 * Returns the position boxed as an Integer, not the list element; callers that need the
	 * article or advert must read newsList themselves.
	 */
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Adverts take their type from the sort string. Articles become type 4 when getNewsIcon is
	 * true or the image string is empty, type 6 when splitting it on '|' gives three or more
	 * parts, and type 5 otherwise.
	 */
	public int getItemViewType(int position) {
		int type = TYPE_one_news;
		if (newsList.get(position) instanceof AdverModel) {
			// A non-numeric sort string makes parseInt throw NumberFormatException. Only sort
			// values 1, 2 and 3 have a layout case in getView.
			AdverModel item = (AdverModel) this.newsList.get(position);
			// the advert's sort value is used directly as the view type
			type = Integer.parseInt(item.getSort());
		} else {

			// When this setting is true, the article's image string is not examined at all.
			if (NewsController.getNewsIcon(mContext)) {
				type = TYPE_no_news;
			} else {
				News_List news = (News_List) newsList.get(position);
				if ("".equals(news.getArt_Image())) {

					type = TYPE_no_news;
				} else {
					String imageUrl = news.getArt_Image();

					// Example: "a.jpg|b.jpg|c.jpg" splits into three parts and becomes type 6,
					// while "a.jpg|b.jpg" gives two parts and stays type 5. String.split drops
					// trailing empty parts, so "a.jpg|b.jpg|" also counts as two.
					if (imageUrl.contains("|")) {
						String[] alluImageUrl = imageUrl.split("\\|");
						if (alluImageUrl.length >= 3) {
							type = TYPE_three_news;
						} else {
							type = TYPE_one_news;
						}
					} else {

						type = TYPE_one_news;
					}

				}
			}
		}

		return type;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Runs in three steps: pick the layout number, obtain a row view with a holder of the matching
	 * class, then bind data into that holder. Only the holder variable for the chosen type is
	 * filled; the others stay null and are never passed on.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TagNewsNoPic tag = null;
		TagNewsOnePic tag2 = null;
		TagNewsThrPic tag3 = null;
		TagNewsLarAdv holderLarAdv = null;
		TagNewsMedAdv holderMedAdv = null;
		TagNewsSmaAdv holderSmaAdv = null;

		// The type is computed once and drives all three switches below, so within one call the
		// inflated layout, the holder class and the binder always agree.
		int type = getItemViewType(position);

		if (convertView == null) {
			switch (type) {
			case TYPE_one_news:
				convertView = inflater.inflate(
						R.layout.activity_news_listview, null);
				tag2 = new TagNewsOnePic();
				this.initViewOnePic(tag2, convertView);
				// initViewOnePic has already set this tag, so this leaves the same holder object
				// in place.
				convertView.setTag(tag2);
				break;
			case TYPE_no_news:
				convertView = inflater.inflate(
						R.layout.activity_news_listview2_2, null);
				tag = new TagNewsNoPic();
				this.initViewNoPic(tag, convertView);
				convertView.setTag(tag);
				break;
			case TYPE_three_news:
				convertView = inflater.inflate(
						R.layout.activity_news_listview3, null);
				tag3 = new TagNewsThrPic();
				this.initViewThrPic(tag3, convertView);
				convertView.setTag(tag3);
				break;
			case TYPE_large_Adver:
				convertView = inflater.inflate(
						R.layout.item_adver_large_figure, null);
				holderLarAdv = new TagNewsLarAdv();
				this.initViewLarAdv(holderLarAdv, convertView);
				convertView.setTag(holderLarAdv);
				break;
			case TYPE_medium_Adver:
				convertView = inflater.inflate(
						R.layout.item_adver_medium_figure, null);
				holderMedAdv = new TagNewsMedAdv();
				this.initViewMedAdv(holderMedAdv, convertView);
				convertView.setTag(holderMedAdv);
				break;
			case TYPE_small_Adver:
				convertView = inflater.inflate(R.layout.item_adver_small_figure,
						null);
				holderSmaAdv = new TagNewsSmaAdv();
				this.initViewSmaAdv(holderSmaAdv, convertView);
				convertView.setTag(holderSmaAdv);
				break;
			}
		} else {
			// A recycled row may come from another layout, because getViewTypeCount is not
			// overridden and BaseAdapter reports a single type. Each case reuses the row only if
			// its tag is the holder class for this type; otherwise it inflates a new row and drops
			// the recycled one.
			switch (type) {
			case TYPE_one_news:
				if (convertView.getTag() instanceof TagNewsOnePic) {
					tag2 = (TagNewsOnePic) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview, null);
					tag2 = new TagNewsOnePic();
					this.initViewOnePic(tag2, convertView);
					convertView.setTag(tag2);
				}

				break;
			case TYPE_no_news:
				if (convertView.getTag() instanceof TagNewsNoPic) {
					tag = (TagNewsNoPic) convertView.getTag();

				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview2_2, null);
					tag = new TagNewsNoPic();
					this.initViewNoPic(tag, convertView);
					convertView.setTag(tag);
				}

				break;
			case TYPE_three_news:
				if (convertView.getTag() instanceof TagNewsThrPic) {
					tag3 = (TagNewsThrPic) convertView.getTag();

				} else {
					convertView = inflater.inflate(
							R.layout.activity_news_listview3, null);
					tag3 = new TagNewsThrPic();
					this.initViewThrPic(tag3, convertView);
					convertView.setTag(tag3);
				}

				break;
			case TYPE_large_Adver:
				if (convertView.getTag() instanceof TagNewsLarAdv) {
					holderLarAdv = (TagNewsLarAdv) convertView.getTag();

				} else {
					convertView = inflater.inflate(
							R.layout.item_adver_large_figure, null);
					holderLarAdv = new TagNewsLarAdv();
					this.initViewLarAdv(holderLarAdv, convertView);
					convertView.setTag(holderLarAdv);
				}

				break;
			case TYPE_medium_Adver:
				if (convertView.getTag() instanceof TagNewsMedAdv) {
					holderMedAdv = (TagNewsMedAdv) convertView.getTag();

				} else {
					convertView = inflater.inflate(
							R.layout.item_adver_medium_figure, null);
					holderMedAdv = new TagNewsMedAdv();
					this.initViewMedAdv(holderMedAdv, convertView);
					convertView.setTag(holderMedAdv);

				}

				break;
			case TYPE_small_Adver:
				if (convertView.getTag() instanceof TagNewsSmaAdv) {
					holderSmaAdv = (TagNewsSmaAdv) convertView.getTag();

				} else {
					convertView = inflater.inflate(
							R.layout.item_adver_small_figure, null);
					holderSmaAdv = new TagNewsSmaAdv();
					this.initViewSmaAdv(holderSmaAdv, convertView);
					convertView.setTag(holderSmaAdv);
				}
				break;
			}
		}
		// Binding runs on every call, new or reused. Any holder field a setData method leaves
		// untouched keeps whatever the previous item put there.
		switch (type) {
		case TYPE_one_news:
			setDataNewsOnePic(tag2, position);
			break;
		case TYPE_no_news:
			setDataNewsNoPic(tag, position);
			break;
		case TYPE_three_news:
			setDataNewsThrPic(tag3, position);
			break;
		case TYPE_large_Adver:
			this.setDataNewsLarAdv(holderLarAdv, position);
			break;
		case TYPE_medium_Adver:
			this.setDataNewsMedAdv(holderMedAdv, position);
			break;
		case TYPE_small_Adver:
			this.setDataNewsSmaAdv(holderSmaAdv, position);
			break;
		}

		return convertView;
	}

	/**
	 * Fills a small advert row. The image comes from getImgUrl, the title view shows
	 * getResolutionRatio through StringFilter, and the visit-count view shows getTitle.
	 */
	private void setDataNewsSmaAdv(TagNewsSmaAdv holder, final int position) {
		AdverModel item = (AdverModel) this.newsList.get(position);
		String imageUrl = item.getImgUrl();
		// When loaderBitmap returns a non-null bitmap, it is shown at once just below; the
		// callback handles a bitmap that is delivered later.
		Bitmap bitmapView1 = asyn.loaderBitmap(holder.iv_news_listview1_icon1,
				imageUrl, new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		if (bitmapView1 != null)
			holder.iv_news_listview1_icon1.setImageBitmap(bitmapView1);

		// The title view gets the resolution-ratio text, not getTitle; getTitle goes to the
		// visit-count view instead.
		holder.tv_news_listview_title.setText(StringFilter(item
				.getResolutionRatio()));
		holder.tv_news_listview_title.setTextSize(NewsController
				.getNewListFontSize(mContext));
		// Only an empty title gets the placeholder "示例资讯"; a null title reaches setText, which
		// TextView shows as empty.
		if (item != null && "".equals(item.getTitle())) {
			holder.tv_news_listview1_visitcount.setText("示例资讯");
		} else {
			holder.tv_news_listview1_visitcount.setText(item.getTitle());
		}

	}

	/**
	 * Same binding as the small advert, written into the medium layout's single image and news_*3
	 * text views.
	 */
	private void setDataNewsMedAdv(TagNewsMedAdv holder, final int position) {
		AdverModel item = (AdverModel) this.newsList.get(position);
		String imageUrl = item.getImgUrl();
		Bitmap bitmapView1 = asyn.loaderBitmap(
				holder.news_icon3_1, imageUrl, new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		if (bitmapView1 != null)
			holder.news_icon3_1.setImageBitmap(bitmapView1);

		holder.news_title3.setText(StringFilter(item
				.getResolutionRatio()));
		holder.news_title3.setTextSize(NewsController
				.getNewListFontSize(mContext));
		if (item != null
				&& "".equals(item.getTitle())) {
			holder.news_visitcount3.setText("示例资讯");
		} else {
			holder.news_visitcount3.setText(item.getTitle());
		}
	}

	/**
	 * Same binding as the medium advert. The holder's fields point at the large-figure views
	 * looked up in initViewLarAdv, so the same field names serve both layouts.
	 */
	private void setDataNewsLarAdv(TagNewsLarAdv holder, final int position) {
		AdverModel item =(AdverModel) this.newsList.get(position);
		String imageUrl = item.getImgUrl();
		Bitmap bitmapView1 = asyn.loaderBitmap(
				holder.news_icon3_1, imageUrl, new ImageCallBack() {

					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		if (bitmapView1 != null)
			holder.news_icon3_1.setImageBitmap(bitmapView1);
		holder.news_title3.setText(StringFilter(item
				.getResolutionRatio()));
		holder.news_title3.setTextSize(NewsController
				.getNewListFontSize(mContext));
		if (item != null && "".equals(item.getTitle())) {
			holder.news_visitcount3.setText("示例资讯");
		} else {
			holder.news_visitcount3.setText(item.getTitle());
		}
	}

	/**
	 * Reached only for type 6, which getItemViewType picks only when the image string splits into
	 * at least three parts, so indices 0 to 2 exist here. Any parts beyond the third are ignored.
	 */
	private void setDataNewsThrPic(TagNewsThrPic holder3, int position) {
		News_List news = (News_List) this.newsList.get(position);
		// The returned value is compared with the article's code below, and a match selects the
		// second title colour of the current palette.
		String getNewsId = NewsController.getNewsIsReadedType(mContext,
				news.getArt_Code());
		String imageUrl = news.getArt_Image();
		String[] alluImageUrl = imageUrl.split("\\|");
		Bitmap bitmapView1 = asyn.loaderBitmap(
				holder3.news_icon3_1, alluImageUrl[0], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		Bitmap bitmapView2 = asyn.loaderBitmap(
				holder3.news_icon3_2, alluImageUrl[1], new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		Bitmap bitmapView3 = asyn.loaderBitmap(
				holder3.news_icon3_3, alluImageUrl[2], new ImageCallBack() {

					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);

		// Bitmaps returned at once are set only after all three requests have been issued; later
		// ones arrive through the callbacks.
		if (bitmapView1 != null)
			holder3.news_icon3_1.setImageBitmap(bitmapView1);
		if (bitmapView2 != null)
			holder3.news_icon3_2.setImageBitmap(bitmapView2);
		if (bitmapView3 != null)
			holder3.news_icon3_3.setImageBitmap(bitmapView3);
		// Title colour is reset on every bind because a recycled row keeps the colour it was given
		// for its previous article.
		holder3.news_title3.setText(StringFilter(news.getArt_Title()));
		// Four title colours in all: the night and day palettes, each with a separate colour for a
		// matching code.
		if (AboutController.getNightModle(mContext)) {
			if (getNewsId != null && news.getArt_Code().equals(getNewsId)) {
				holder3.news_title3.setTextColor(mContext.getResources()
						.getColor(R.color.information_listitem_text2_night));
			} else {
				holder3.news_title3.setTextColor(mContext.getResources()
						.getColor(R.color.information_listitem_text_night));
			}
		} else {
			if (getNewsId != null && news.getArt_Code().equals(getNewsId)) {
				holder3.news_title3.setTextColor(mContext.getResources()
						.getColor(R.color.market_text_bai));
			} else {
				holder3.news_title3.setTextColor(mContext.getResources()
						.getColor(R.color.information_listitem_text));
			}
		}
		// Font size is read from NewsController on each bind, so a changed setting appears as rows
		// are rebound.
		holder3.news_title3.setTextSize(NewsController
				.getNewListFontSize(mContext));
		// An empty media name shows the placeholder "示例资讯" in the visit-count view.
		if (news != null && "".equals(news.getArt_Media_Name())) {
			holder3.news_visitcount3.setText("示例资讯");
		} else {
			holder3.news_visitcount3.setText(news.getArt_Media_Name());
		}
		// Both times go through WhatDayUtil.StringToTimestamp and are narrowed with intValue. The
		// current time is first formatted to the same "yyyy-MM-dd HH:mm:ss" pattern that getDate2
		// later uses to parse the article time.
		long dateLeng = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long newsDateLeng = WhatDayUtil.StringToTimestamp(
				news.getArt_ShowTime()).intValue();
		// This value is whole hours elapsed. Up to 24 hours shows relative text,
		// and anything older shows the date.
		long hours = (dateLeng - newsDateLeng) / 3600;
		// With d as the difference in seconds: d = 7500 gives 125 minutes, over 60, so "2小时前"; d =
		// 3600 gives exactly 60 minutes, not over 60, so "60分钟前"; d = 150 gives "2分钟前". d = 90
		// gives 1 minute and falls to "1分钟前", as does any negative d from a future time.
		if (hours < 24) {
			// Minutes are tested first, so up to 60 whole minutes show as minutes and from 61
			// minutes on as floored hours. The largest relative value, d = 86399, gives "23小时前".
			if ((dateLeng - newsDateLeng) / 60 > 60) {
				holder3.news_date3
						.setText((dateLeng - newsDateLeng) / 60 / 60
								+ "小时前");
			} else if ((dateLeng - newsDateLeng) / 60 > 1) {
				// 分钟
				holder3.news_date3
						.setText((dateLeng - newsDateLeng) / 60 + "分钟前");
			} else {
				holder3.news_date3.setText("1分钟前");
			}

		} else {
			// From 86400 seconds on, the article time is parsed with the full pattern and
			// reprinted as month-day and time, without the year.
			holder3.news_date3.setText(WhatDayUtil.getDateString2("MM-dd HH:mm",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							news.getArt_ShowTime())));
		}
	}

	/**
	 * The single-image row splits the image string on "|" and requests only the first URL.
	 */
	private void setDataNewsOnePic(TagNewsOnePic tag2, int position) {
		// Same read-state colour, font size, media name and relative time logic as the three-image
		// row. An image string with no '|', such as "a.jpg", splits into one part and is used
		// whole.
		News_List news = (News_List) newsList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(mContext,
				news.getArt_Code());

		String imageUrl = news.getArt_Image();
		String[] alluImageUrl = imageUrl.split("\\|");

		Bitmap bitmapView1 = asyn.loaderBitmap(
				tag2.iv_news_listview1_icon1, alluImageUrl[0],
				new ImageCallBack() {

					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		if (bitmapView1 != null)
			tag2.iv_news_listview1_icon1.setImageBitmap(bitmapView1);
		tag2.tv_news_listview_title.setText(StringFilter(news
				.getArt_Title()));
		if (AboutController.getNightModle(mContext)) {
			if (getNewsId != null && news.getArt_Code().equals(getNewsId)) {
				tag2.tv_news_listview_title.setTextColor(mContext
						.getResources().getColor(
								R.color.information_listitem_text2_night));
			} else {
				tag2.tv_news_listview_title.setTextColor(mContext
						.getResources().getColor(
								R.color.information_listitem_text_night));
			}
		} else {
			if (getNewsId != null && news.getArt_Code().equals(getNewsId)) {
				tag2.tv_news_listview_title.setTextColor(mContext
						.getResources().getColor(R.color.market_text_bai));
			} else {
				tag2.tv_news_listview_title.setTextColor(mContext
						.getResources().getColor(
								R.color.information_listitem_text));
			}

		}
		tag2.tv_news_listview_title.setTextSize(NewsController
				.getNewListFontSize(mContext));
		if (news != null && "".equals(news.getArt_Media_Name())) {
			tag2.tv_news_listview1_visitcount.setText("示例资讯");
		} else {
			tag2.tv_news_listview1_visitcount.setText(news
					.getArt_Media_Name());
		}
		// Relative text below 86400 seconds and "MM-dd HH:mm" above, traced the same way as in the
		// three-image row.
		long dateLeng = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long newsDateLeng = WhatDayUtil.StringToTimestamp(
				news.getArt_ShowTime()).intValue();
		long hours = (dateLeng - newsDateLeng) / 3600;
		if (hours < 24) {
			if ((dateLeng - newsDateLeng) / 60 > 60) {
				tag2.tv_news_listview1_date.setText((dateLeng - newsDateLeng)
						/ 60 / 60 + "小时前");
			} else if ((dateLeng - newsDateLeng) / 60 > 1) {
				// 分钟
				tag2.tv_news_listview1_date.setText((dateLeng - newsDateLeng)
						/ 60 + "分钟前");
			} else {
				tag2.tv_news_listview1_date.setText("1分钟前");
			}
		} else {
			tag2.tv_news_listview1_date.setText(WhatDayUtil.getDateString2(
					"MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							news.getArt_ShowTime())));
		}
	}

	/**
	 * Text-only row, so no image request is made even when the article has an image string, as
	 * happens whenever getNewsIcon routed it here.
	 */
	private void setDataNewsNoPic(TagNewsNoPic tag, int position) {
		News_List news = (News_List) this.newsList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(mContext,
				news.getArt_Code());
		tag.tv_news_listview2_title.setText(StringFilter(news
				.getArt_Title()));
		if (AboutController.getNightModle(mContext)) {
			if (getNewsId != null && news.getArt_Code().equals(getNewsId)) {
				tag.tv_news_listview2_title.setTextColor(mContext
						.getResources().getColor(
								R.color.information_listitem_text2_night));
			} else {
				tag.tv_news_listview2_title.setTextColor(mContext
						.getResources().getColor(
								R.color.information_listitem_text_night));
			}
		} else {
			if (getNewsId != null && news.getArt_Code().equals(getNewsId)) {
				tag.tv_news_listview2_title.setTextColor(mContext
						.getResources().getColor(R.color.market_text_bai));
			} else {
				tag.tv_news_listview2_title.setTextColor(mContext
						.getResources().getColor(
								R.color.information_listitem_text));
			}

		}

		tag.tv_news_listview2_title.setTextSize(NewsController
				.getNewListFontSize(mContext));
		if (news != null && "".equals(news.getArt_Media_Name())) {
			tag.tv_news_listview2_visitcount.setText("示例资讯");
		} else {
			tag.tv_news_listview2_visitcount.setText(news
					.getArt_Media_Name());
		}
		long dateLeng = WhatDayUtil.StringToTimestamp(
				WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss")).intValue();
		long newsDateLeng = WhatDayUtil.StringToTimestamp(
				news.getArt_ShowTime()).intValue();
		// For example, d = 5400 seconds gives hours 1 and 90 minutes, over 60, so the text is
		// "1小时前" because the hour count is floored.
		long hours = (dateLeng - newsDateLeng) / 3600;

		if (hours < 24) {
			if ((dateLeng - newsDateLeng) / 60 > 60) {
				tag.tv_news_listview2_date.setText((dateLeng - newsDateLeng)
						/ 60 / 60 + "小时前");
			} else if ((dateLeng - newsDateLeng) / 60 > 1) {
				// 分钟
				tag.tv_news_listview2_date.setText((dateLeng - newsDateLeng)
						/ 60 + "分钟前");
			} else {
				tag.tv_news_listview2_date.setText("1分钟前");
			}
		} else {
			tag.tv_news_listview2_date.setText(WhatDayUtil.getDateString2(
					"MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",
							news.getArt_ShowTime())));
		}
	}

	/**
	 * Inflates a fresh three-image layout in place of the view passed in, fills a ViewHolder3,
	 * paints it for the current night setting and tags the view with it. A row tagged this way
	 * fails getView's TagNewsThrPic check, so getView would inflate over it rather than reuse it.
	 */
	private View initView3(View viewTag3) {
		ViewHolder3 holders3 = new ViewHolder3();
		viewTag3 = inflater.inflate(R.layout.activity_news_listview3, null);
		holders3.ll_have_image3 = (LinearLayout) viewTag3
				.findViewById(R.id.ll_have_image3);
		holders3.news_title3 = (TextView) viewTag3
				.findViewById(R.id.news_title3);
		holders3.news_icon3_1 = (ImageView) viewTag3
				.findViewById(R.id.news_icon3_1);
		holders3.news_icon3_2 = (ImageView) viewTag3
				.findViewById(R.id.news_icon3_2);
		holders3.news_icon3_3 = (ImageView) viewTag3
				.findViewById(R.id.news_icon3_3);
		holders3.news_visitcount3 = (TextView) viewTag3
				.findViewById(R.id.news_visitcount3);
		holders3.news_date3 = (TextView) viewTag3
				.findViewById(R.id.news_date3);
		holders3.view_line3 = (TextView) viewTag3.findViewById(R.id.view_line3);

		// Night mode dims the three images and switches the divider, image backgrounds, row
		// background and text to the night colour resources. Day mode sets alpha 255 and the day
		// resources.
		if (AboutController.getNightModle(mContext)) {
			holders3.news_icon3_1.setAlpha(178);
			holders3.news_icon3_2.setAlpha(178);
			holders3.news_icon3_3.setAlpha(178);
			holders3.view_line3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holders3.news_icon3_1.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holders3.news_icon3_2.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holders3.news_icon3_3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holders3.ll_have_image3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_linearlayout_night));
			holders3.news_title3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text_night));
			holders3.news_date3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text2_night));
			holders3.news_visitcount3.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
		} else {
			holders3.news_icon3_1.setAlpha(255);
			holders3.news_icon3_2.setAlpha(255);
			holders3.news_icon3_3.setAlpha(255);
			holders3.view_line3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holders3.news_icon3_1.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holders3.news_icon3_2.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holders3.news_icon3_3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holders3.ll_have_image3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			holders3.news_title3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text));
			holders3.news_date3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text2));
			holders3.news_visitcount3.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
		}
		viewTag3.setTag(holders3);
		return viewTag3;
	}

	/**
	 * Holder with the same fields as TagNewsOnePic, filled by initView2. getView never checks for
	 * this class, so a row tagged with it is not reused.
	 */
	class Tag2 {
		public TextView view_line;
		public RelativeLayout relativelayout_have_image;
		public ImageView iv_news_listview1_icon1;
		public TextView tv_news_listview_title;
		public TextView tv_news_listview1_visitcount;
		public TextView tv_news_listview1_date;
	}

	/**
	 * Builds a single-image row the way initViewOnePic does, but with a Tag2 holder and a layout
	 * it inflates itself instead of a supplied view.
	 */
	private View initView2(View viewTag2) {
		Tag2 holder = new Tag2();
		viewTag2 = inflater.inflate(R.layout.activity_news_listview, null);
		holder.view_line = (TextView) viewTag2.findViewById(R.id.view_line);
		holder.relativelayout_have_image = (RelativeLayout) viewTag2
				.findViewById(R.id.relativelayout_have_image);
		holder.iv_news_listview1_icon1 = (ImageView) viewTag2
				.findViewById(R.id.iv_news_listview1_icon1);
		holder.tv_news_listview_title = (TextView) viewTag2
				.findViewById(R.id.tv_news_listview_title);
		holder.tv_news_listview1_visitcount = (TextView) viewTag2
				.findViewById(R.id.tv_news_listview1_visitcount);
		holder.tv_news_listview1_date = (TextView) viewTag2
				.findViewById(R.id.tv_news_listview1_date);

		// Night mode gives the single image alpha 200, against 178 for the three-image and advert
		// figure rows.
		if (AboutController.getNightModle(mContext)) {
			holder.iv_news_listview1_icon1.setAlpha(200);
			holder.iv_news_listview1_icon1.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.relativelayout_have_image.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview1_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.iv_news_listview1_icon1.setAlpha(1000);
			holder.iv_news_listview1_icon1.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_line));
			holder.view_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder.relativelayout_have_image.setBackgroundColor(mContext
					.getResources().getColor(R.color.white));
			holder.tv_news_listview_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text));
			holder.tv_news_listview1_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2));
		}
		viewTag2.setTag(holder);
		return viewTag2;
	}

	/**
	 * Holder matching the text-only layout, filled by initView1; it has the same fields as
	 * TagNewsNoPic.
	 */
	class Tag1 {
		public View view_image_line;
		public LinearLayout linearlayout_no_image;
		public TextView tv_news_listview2_title;
		public TextView tv_news_listview2_visitcount;
		public TextView tv_news_listview2_date;
	}

	/**
	 * Inflates the text-only layout and styles it as initViewNoPic does, but tags it with Tag1
	 * instead of TagNewsNoPic.
	 */
	private View initView1(View viewTag1) {
		Tag1 holder = new Tag1();
		viewTag1 = inflater.inflate(R.layout.activity_news_listview2_2, null);
		holder.view_image_line = viewTag1.findViewById(R.id.view_image_line);
		holder.linearlayout_no_image = (LinearLayout) viewTag1
				.findViewById(R.id.linearlayout_no_image);
		holder.tv_news_listview2_title = (TextView) viewTag1
				.findViewById(R.id.tv_news_listview2_title);
		holder.tv_news_listview2_visitcount = (TextView) viewTag1
				.findViewById(R.id.tv_news_listview2_visitcount);
		holder.tv_news_listview2_date = (TextView) viewTag1
				.findViewById(R.id.tv_news_listview2_date);
		if (AboutController.getNightModle(mContext)) {
			holder.view_image_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.linearlayout_no_image.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview2_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview2_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview2_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.view_image_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder.linearlayout_no_image.setBackgroundColor(mContext
					.getResources().getColor(R.color.white));
			holder.tv_news_listview2_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text));
			holder.tv_news_listview2_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview2_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2));
		}
		viewTag1.setTag(holder);
		return viewTag1;
	}

	/**
	 * The small advert layout is read through the same view ids as the single-image article
	 * layout, so this lookup and styling mirror initViewOnePic with a TagNewsSmaAdv holder.
	 */
	private View initViewSmaAdv(TagNewsSmaAdv holder, View convertView) {
		holder.view_line = (TextView) convertView.findViewById(R.id.view_line);
		holder.relativelayout_have_image = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout_have_image);
		holder.iv_news_listview1_icon1 = (ImageView) convertView
				.findViewById(R.id.iv_news_listview1_icon1);
		holder.tv_news_listview_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview_title);
		holder.tv_news_listview1_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_visitcount);
		holder.tv_news_listview1_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_date);

		if (AboutController.getNightModle(mContext)) {
			holder.iv_news_listview1_icon1.setAlpha(200);
			holder.iv_news_listview1_icon1.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.relativelayout_have_image.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview1_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.iv_news_listview1_icon1.setAlpha(1000);
			holder.iv_news_listview1_icon1.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_line));
			holder.view_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder.relativelayout_have_image.setBackgroundColor(mContext
					.getResources().getColor(R.color.white));
			holder.tv_news_listview_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text));
			holder.tv_news_listview1_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Looks up the medium advert views by the three-image layout's ids, and only the first image,
	 * news_icon3_1, is looked up and styled.
	 */
	private View initViewMedAdv(TagNewsMedAdv holder, View convertView) {
		holder.ll_have_image3 = (LinearLayout) convertView
				.findViewById(R.id.ll_have_image3);
		holder.news_title3 = (TextView) convertView
				.findViewById(R.id.news_title3);
		holder.news_icon3_1 = (ImageView) convertView
				.findViewById(R.id.news_icon3_1);
		holder.news_visitcount3 = (TextView) convertView
				.findViewById(R.id.news_visitcount3);
		holder.news_date3 = (TextView) convertView
				.findViewById(R.id.news_date3);
		holder.view_line3 = (TextView) convertView
				.findViewById(R.id.view_line3);

		if (AboutController.getNightModle(mContext)) {
			holder.news_icon3_1.setAlpha(178);
			holder.view_line3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.news_icon3_1.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.ll_have_image3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_linearlayout_night));
			holder.news_title3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text_night));
			holder.news_date3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text2_night));
			holder.news_visitcount3.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
		} else {
			holder.news_icon3_1.setAlpha(255);
			holder.view_line3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder.news_icon3_1.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder.ll_have_image3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			holder.news_title3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text));
			holder.news_date3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text2));
			holder.news_visitcount3.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Maps the large-figure layout's own ids onto the holder's news_*3 fields, so
	 * setDataNewsLarAdv can bind it with the same field names as the medium advert.
	 */
	private View initViewLarAdv(TagNewsLarAdv holder, View convertView) {
			holder.ll_have_image3 = (LinearLayout) convertView
					.findViewById(R.id.ll_have_figure1);
			holder.news_title3 = (TextView) convertView
					.findViewById(R.id.tv_news_figure1_title);
			holder.news_icon3_1 = (ImageView) convertView
					.findViewById(R.id.im_news_figure1);
			holder.news_visitcount3 = (TextView) convertView
					.findViewById(R.id.news_figure_visitcount1);
			holder.news_date3 = (TextView) convertView
					.findViewById(R.id.news_figure_date1);
			holder.view_line3 = (TextView) convertView
					.findViewById(R.id.view_figure_line1);

			if (AboutController.getNightModle(mContext)) {
				holder.news_icon3_1.setAlpha(178);
				holder.view_line3.setBackgroundColor(mContext.getResources()
						.getColor(R.color.information_listitem_line_night));
				holder.news_icon3_1.setBackgroundColor(mContext.getResources()
						.getColor(R.color.information_listitem_line_night));
				holder.ll_have_image3.setBackgroundColor(mContext
						.getResources()
						.getColor(
								R.color.information_listitem_linearlayout_night));
				holder.news_title3
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.information_listitem_text_night));
				holder.news_date3
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.information_listitem_text2_night));
				holder.news_visitcount3
						.setTextColor(mContext
								.getResources()
								.getColor(
										R.color.information_listitem_text2_night));
			} else {
				holder.news_icon3_1.setAlpha(255);
				holder.view_line3.setBackgroundColor(mContext.getResources()
						.getColor(R.color.information_listitem_line));
				holder.news_icon3_1.setBackgroundColor(mContext.getResources()
						.getColor(R.color.information_listitem_line));
				holder.ll_have_image3.setBackgroundColor(mContext
						.getResources().getColor(R.color.white));
				holder.news_title3.setTextColor(mContext.getResources()
						.getColor(R.color.information_listitem_text));
				holder.news_date3.setTextColor(mContext.getResources()
						.getColor(R.color.information_listitem_text2));
				holder.news_visitcount3.setTextColor(mContext.getResources()
						.getColor(R.color.information_listitem_text2));
			}
			convertView.setTag(holder);

		return convertView;
	}

	/**
	 * Same lookups and colours as initView3, but applied to the view getView inflated and stored
	 * in a TagNewsThrPic holder, which getView recognises on reuse.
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

		if (AboutController.getNightModle(mContext)) {
			holder3.news_icon3_1.setAlpha(178);
			holder3.news_icon3_2.setAlpha(178);
			holder3.news_icon3_3.setAlpha(178);
			holder3.view_line3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_1.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_2.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.news_icon3_3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder3.ll_have_image3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_linearlayout_night));
			holder3.news_title3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text_night));
			holder3.news_date3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text2_night));
			holder3.news_visitcount3.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
		} else {
			holder3.news_icon3_1.setAlpha(255);
			holder3.news_icon3_2.setAlpha(255);
			holder3.news_icon3_3.setAlpha(255);
			holder3.view_line3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_1.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_2.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.news_icon3_3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder3.ll_have_image3.setBackgroundColor(mContext.getResources()
					.getColor(R.color.white));
			holder3.news_title3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text));
			holder3.news_date3.setTextColor(mContext.getResources().getColor(
					R.color.information_listitem_text2));
			holder3.news_visitcount3.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(holder3);
		return convertView;
	}

	/**
	 * Holder for the text-only article row; getView's instanceof check on this class decides
	 * whether a recycled row can show type 4.
	 */
	class TagNewsNoPic {
		public View view_image_line;
		public LinearLayout linearlayout_no_image;
		public TextView tv_news_listview2_title;
		public TextView tv_news_listview2_visitcount;
		public TextView tv_news_listview2_date;
	}

	/**
	 * Holder for the single-image article row, filled by initViewOnePic and bound by
	 * setDataNewsOnePic.
	 */
	class TagNewsOnePic {
		public TextView view_line;
		public RelativeLayout relativelayout_have_image;
		public ImageView iv_news_listview1_icon1;
		public TextView tv_news_listview_title;
		public TextView tv_news_listview1_visitcount;
		public TextView tv_news_listview1_date;
	}

	/**
	 * Static nested holder, while most other holders here are inner classes tied to the adapter
	 * instance. Only initViewThrPic assigns its fields.
	 */
	private static class TagNewsThrPic {
		LinearLayout ll_have_image3;// 根布局
		TextView news_title3;// 标题
		ImageView news_icon3_1;// 图片
		ImageView news_icon3_2;// 图片
		ImageView news_icon3_3;// 图片
		TextView news_visitcount3;// 文字来源
		TextView news_date3;// 文字时间
		TextView view_line3;// 分割线
	}
	/**
	 * Holder for the large advert row. Its fields keep the three-image names, but initViewLarAdv
	 * points them at the large-figure views.
	 */
	class TagNewsLarAdv {
		LinearLayout ll_have_image3;// 根布局
		TextView news_title3;// 标题
		ImageView news_icon3_1;// 图片
		TextView news_visitcount3;// 文字来源
		TextView news_date3;// 文字时间
		TextView view_line3;// 分割线
	}
	
	/**
	 * Same fields as TagNewsLarAdv but a separate class, so getView never reuses a large advert
	 * row for a medium one or the reverse.
	 */
	class TagNewsMedAdv {
		LinearLayout ll_have_image3;// 根布局
		TextView news_title3;// 标题
		ImageView news_icon3_1;// 图片
		TextView news_visitcount3;// 文字来源
		TextView news_date3;// 文字时间
		TextView view_line3;// 分割线
	}
	
	/**
	 * Fields match TagNewsOnePic, yet the distinct class keeps getView from reusing a single-image
	 * article row for a small advert.
	 */
	class TagNewsSmaAdv {
		public TextView view_line;
		public RelativeLayout relativelayout_have_image;
		public ImageView iv_news_listview1_icon1;
		public TextView tv_news_listview_title;
		public TextView tv_news_listview1_visitcount;
		public TextView tv_news_listview1_date;
	}

	/**
	 * Looks up the single-image row's views and applies the night or day palette. Colours are set
	 * only here, when the row is inflated: a reused row keeps the palette it was created with even
	 * if getNightModle changes, and the setData methods recolour only the title.
	 */
	private View initViewOnePic(TagNewsOnePic holder, View convertView) {
		holder.view_line = (TextView) convertView.findViewById(R.id.view_line);
		holder.relativelayout_have_image = (RelativeLayout) convertView
				.findViewById(R.id.relativelayout_have_image);
		holder.iv_news_listview1_icon1 = (ImageView) convertView
				.findViewById(R.id.iv_news_listview1_icon1);
		holder.tv_news_listview_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview_title);
		holder.tv_news_listview1_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_visitcount);
		holder.tv_news_listview1_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview1_date);
		if (AboutController.getNightModle(mContext)) {
			holder.iv_news_listview1_icon1.setAlpha(200);
			holder.iv_news_listview1_icon1.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.relativelayout_have_image.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview1_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.iv_news_listview1_icon1.setAlpha(1000);
			holder.iv_news_listview1_icon1.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_line));
			holder.view_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder.relativelayout_have_image.setBackgroundColor(mContext
					.getResources().getColor(R.color.white));
			holder.tv_news_listview_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text));
			holder.tv_news_listview1_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * The text-only row has no image, so only the divider, background and three text views are
	 * styled.
	 */
	private View initViewNoPic(TagNewsNoPic holder, View convertView) {

		holder.view_image_line = convertView.findViewById(R.id.view_image_line);
		holder.linearlayout_no_image = (LinearLayout) convertView
				.findViewById(R.id.linearlayout_no_image);
		holder.tv_news_listview2_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_title);
		holder.tv_news_listview2_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_visitcount);
		holder.tv_news_listview2_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_date);
		if (AboutController.getNightModle(mContext)) {
			holder.view_image_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.linearlayout_no_image.setBackgroundColor(mContext
					.getResources().getColor(
							R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview2_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview2_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview2_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.view_image_line.setBackgroundColor(mContext.getResources()
					.getColor(R.color.information_listitem_line));
			holder.linearlayout_no_image.setBackgroundColor(mContext
					.getResources().getColor(R.color.white));
			holder.tv_news_listview2_title.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text));
			holder.tv_news_listview2_date.setTextColor(mContext.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview2_visitcount.setTextColor(mContext
					.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Holder used only by initView3; it has the same fields as TagNewsThrPic.
	 */
	private static class ViewHolder3 {
		LinearLayout ll_have_image3;// 根布局
		TextView news_title3;// 标题
		ImageView news_icon3_1;// 图片
		ImageView news_icon3_2;// 图片
		ImageView news_icon3_3;// 图片
		TextView news_visitcount3;// 文字来源
		TextView news_date3;// 文字时间
		TextView view_line3;// 分割线
	}

	/**
	 * Turns full-width punctuation into ASCII, removes 『 and 』, then trims. For example, "【A】：B！ "
	 * becomes "[A]:B!", and "『A』，B" becomes "A,B". A null argument throws NullPointerException at
	 * the first replaceAll.
	 */
	public static String StringFilter(String str)
			throws PatternSyntaxException {
		// replaceAll treats its first argument as a regex, and these single full-width characters
		// are not regex metacharacters, so each one matches itself.
		str = str.replaceAll("【", "[").replaceAll("】", "]")
				.replaceAll("！", "!").replaceAll("：", ":").replaceAll("，", ",")
				.replaceAll("；", ";").replaceAll("？", "?").replaceAll("《", "<")
				.replaceAll("》", ">").replaceAll("（", "(").replaceAll("）", ")");
		// 去掉『』
		String regEx = "[『』]";
		// A character class removes both corner brackets in one pass; the pattern is compiled anew
		// on each call.
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		// trim runs after the removal, so whitespace that a removed bracket leaves at either end
		// is dropped, as in " 『A』" becoming "A".
		return m.replaceAll("").trim();
	}

}
