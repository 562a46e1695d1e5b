/*
 * Builds the rows of a list of a user's collected articles, choosing one of six row layouts for
 * each entry. getItemViewType sorts each UserArticleCollection by its article type and by the
 * shape of its image string. getView then inflates or reuses a row for that type, fills a view
 * holder through the matching init method, and calls a setData method that binds the title and
 * starts image loads through the one shared AsyncBitmapLoader. The init methods apply night or day
 * colours from AboutController when a row is built, and every title passes through StringFilter
 * before it is shown.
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

import com.alibaba.fastjson.JSON;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.comments.UserArticleCollection;
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverData;
import com.norrono.zhongjinwang.entitiy.videoVersion.CaptionModel;
import com.norrono.zhongjinwang.entitiy.videoVersion.PictureContent;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.GsonUtil;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.google.gson.JsonSyntaxException;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 用户收藏页adapter
 */
public class MyArticleCollectAdapter extends BaseAdapter {
	/**
	 * Used by the inflater, for colour resources, for the night-mode lookup in AboutController and
	 * for the list font size in NewsController.
	 */
	private Context context;
	/**
	 * Backing data for every row. It may be null: getCount then reports zero rows, so the list
	 * never asks for a row and no other method here reads it.
	 */
	private List<UserArticleCollection> collectList;
	private LayoutInflater inflater;
	/**
	 * One loader serves every row. Each bind passes it a target ImageView, a URL and a callback
	 * that sets any non-null bitmap it receives on that view.
	 */
	private AsyncBitmapLoader asyn;

	// 宏定义
	public static final int TYPE_video = 1; // 视频
	public static final int TYPE_three_figure = 2; // 三图
	public static final int TYPE_one_figure = 3; // 单图
	public static final int TYPE_no_news = 4; // 对应无图新闻
	public static final int TYPE_one_news = 5; // 对应单图新闻
	public static final int TYPE_three_news = 6; // 对应三图新闻

	private List<Object> newsList;
	private AdverData adverData;

	/**
	 * Only swaps the list reference. The caller must still tell the adapter its data changed, or
	 * the list keeps drawing from counts and views built for the old list.
	 */
	public void setCollectList(List<UserArticleCollection> mycollectlist) {
		this.collectList = mycollectlist;
	}

	/**
	 * The list is kept by reference, not copied, so later changes to it show up on the next
	 * getCount or getView.
	 */
	public MyArticleCollectAdapter(Context context,
			List<UserArticleCollection> mycollectlist) {
		this.context = context;
		this.collectList = mycollectlist;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
	}

	/**
	 * A null list and an empty list both give 0. Any other list gives its size.
	 */
	@Override
	public int getCount() {

		return (collectList == null || collectList.size() == 0) ? 0
				: collectList.size();
	}

	/**
	 * Returns the boxed position, not the collection entry. Code that needs the article must read
	 * collectList itself.
	 */
	@Override
	public Object getItem(int position) {

		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Classifies a row. Article type "2" is a video. Type "3" is a picture gallery whose JSON is
	 * parsed to count pictures. Anything else is a plain article judged by its image URL string.
	 * The same parsing runs again in the matching setData method, so both must agree on the data
	 * shape.
	 */
	@Override
	public int getItemViewType(int position) {

		// Every branch below assigns one of the six constants, so this -1 is not returned.
		int type = -1;
		// getArticleType() is dereferenced with equals, so an entry with a null article type
		// throws a NullPointerException here.
		if (collectList.get(position).getArticleType().equals("2"))
			type = TYPE_video;
		else if (collectList.get(position).getArticleType().equals("3")) {
			UserArticleCollection model = collectList.get(position);
			String imagesJson = model.getArticleImages();
			// Parses the gallery JSON with fastjson. A null result or a null content list falls
			// back to the single-picture layout, which setDataFigOnePic handles by clearing the
			// picture and count.
			CaptionModel image = JSON.parseObject(imagesJson,
					CaptionModel.class);
			if (image != null && image.getContent() != null) {
				List<PictureContent> picture_list = image.getContent();
				String image_url = model.getArticleImages();
				// 图集不少于9张或少于3张时为单图模式，否则为三图模式
				if (picture_list.size() >= 9 || picture_list.size() < 3) {
					type = TYPE_one_figure;
				} else {
					type = TYPE_three_figure;
				}
			} else {
				type = TYPE_one_figure;
			}
		} else {
			UserArticleCollection collect = collectList.get(position);
			// 普通文章：无图返回4，单图返回5，三张及以上返回6
			if ("".equals(collect.getArticleImages())
					|| collect.getArticleImages() == null
					|| !collect.getArticleImages().contains("http:")) {
				type = TYPE_no_news;
			} else {
				String urls = collect.getArticleImages();
				// URLs are joined by "|". For example, "a|b|c" splits into 3 parts and gives
				// TYPE_three_news, "a|b" gives 2 parts and TYPE_one_news, and a string with no bar
				// is one picture.
				if (urls.contains("|")) {
					// 三张图模式
					String[] images = urls.split("\\|");
					if (images.length >= 3)
						type = TYPE_three_news;
					else
						type = TYPE_one_news;
				} else {
					// 单图模式
					type = TYPE_one_news;
				}
			}
		}
		return type;
	}

	/**
	 * Builds or reuses the row view, then binds data. Only the holder that matches the row's type
	 * is non-null after the first two switches, and the third switch passes exactly that holder to
	 * its setData method.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagVideoOnePic tagVideoOnePic = null;
		TagFigureThrPic tagFigureThrPic = null;
		TagNewsThrPic tagnewsThrPic = null;
		TagFigureOnePic tagFigureOrPic = null;
		TagNewsOnePic tagnewOnePic = null;
		TagNewsNoPic tagnewsNoPic = null;
		int type = getItemViewType(position);
		// No recycled view: inflate the layout for this type, look up its child views once into a
		// new holder, and store the holder as the view's tag for later reuse.
		if (convertView == null) {
			switch (type) {
			case TYPE_video:
				convertView = inflater.inflate(R.layout.item_video_one, null);
				// 视频一张图模式
				tagVideoOnePic = new TagVideoOnePic();
				initVideoOnePic(tagVideoOnePic, convertView);
				convertView.setTag(tagVideoOnePic);
				break;
			case TYPE_three_figure:
				convertView = inflater.inflate(
						R.layout.item_tushuo_figure3_collect, null);
				tagFigureThrPic = new TagFigureThrPic();
				initFigureThrPic(tagFigureThrPic, convertView);
				convertView.setTag(tagFigureThrPic);
				break;
			case TYPE_three_news:
				convertView = inflater.inflate(
						R.layout.item_news_thrfig_collect, null);
				tagnewsThrPic = new TagNewsThrPic();
				initNewsThrPic(tagnewsThrPic, convertView);
				convertView.setTag(tagnewsThrPic);
				break;
			case TYPE_one_news:
				convertView = inflater.inflate(
						R.layout.item_news_onefig_collect, null);
				tagnewOnePic = new TagNewsOnePic();
				initNewsOnePic(tagnewOnePic, convertView);
				convertView.setTag(tagnewOnePic);
				break;
			case TYPE_one_figure:
				convertView = inflater.inflate(R.layout.item_tushuo_figure1,
						null);
				tagFigureOrPic = new TagFigureOnePic();
				initFigureOnePic(tagFigureOrPic, convertView);
				convertView.setTag(tagFigureOrPic);
				break;
			case TYPE_no_news:
				convertView = inflater.inflate(R.layout.item_news_nofig_collect,
						null);
				tagnewsNoPic = new TagNewsNoPic();
				initNewsNoPic(tagnewsNoPic, convertView);
				convertView.setTag(tagnewsNoPic);
				break;
			default:
				break;
			}
		} else {
			// BaseAdapter's default view type count is one, and this class leaves it so. A
			// recycled view can therefore come from any row type. The instanceof test on the tag
			// reuses the holder only when the layout matches, and otherwise inflates a fresh view
			// of the right type.
			switch (type) {
			case TYPE_video:
				if (convertView.getTag() instanceof TagVideoOnePic) {
					tagVideoOnePic = (TagVideoOnePic) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.item_video_one,
							null);
					// 视频一张图模式
					tagVideoOnePic = new TagVideoOnePic();
					initVideoOnePic(tagVideoOnePic, convertView);
					convertView.setTag(tagVideoOnePic);
				}
				break;
			case TYPE_three_figure:
				if (convertView.getTag() instanceof TagFigureThrPic) {
					tagFigureThrPic = (TagFigureThrPic) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.item_tushuo_figure3_collect, null);
					tagFigureThrPic = new TagFigureThrPic();
					initFigureThrPic(tagFigureThrPic, convertView);
					convertView.setTag(tagFigureThrPic);
				}
				break;
			case TYPE_three_news:
				if (convertView.getTag() instanceof TagNewsThrPic) {
					tagnewsThrPic = (TagNewsThrPic) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.item_news_thrfig_collect, null);
					tagnewsThrPic = new TagNewsThrPic();
					initNewsThrPic(tagnewsThrPic, convertView);
					convertView.setTag(tagnewsThrPic);
				}
				break;
			case TYPE_one_news:
				if (convertView.getTag() instanceof TagNewsOnePic) {
					tagnewOnePic = (TagNewsOnePic) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.item_news_onefig_collect, null);
					tagnewOnePic = new TagNewsOnePic();
					initNewsOnePic(tagnewOnePic, convertView);
					convertView.setTag(tagnewOnePic);
				}
				break;
			case TYPE_one_figure:
				if (convertView.getTag() instanceof TagFigureOnePic) {
					tagFigureOrPic = (TagFigureOnePic) convertView.getTag();
				} else {
					convertView = inflater.inflate(R.layout.item_tushuo_figure1,
							null);
					tagFigureOrPic = new TagFigureOnePic();
					initFigureOnePic(tagFigureOrPic, convertView);
					convertView.setTag(tagFigureOrPic);
				}
				break;
			case TYPE_no_news:
				if (convertView.getTag() instanceof TagNewsNoPic) {
					tagnewsNoPic = (TagNewsNoPic) convertView.getTag();
				} else {
					convertView = inflater.inflate(
							R.layout.item_news_nofig_collect, null);
					tagnewsNoPic = new TagNewsNoPic();
					initNewsNoPic(tagnewsNoPic, convertView);
					convertView.setTag(tagnewsNoPic);
				}
				break;
			default:
				break;
			}
		}
		// Binding runs on every call, for new and recycled views alike, so every value a row shows
		// must be set here or it keeps what the previous row left.
		switch (type) {
		case TYPE_video:
			setDataVideoOnePic(tagVideoOnePic, position);
			break;
		case TYPE_three_figure:
			setDataFigThrPic(tagFigureThrPic, position);
			break;
		case TYPE_three_news:
			setDataNewsThrPic(tagnewsThrPic, position);
			break;
		case TYPE_one_news:
			setDataNewsOnePic(tagnewOnePic, position);
			break;
		case TYPE_one_figure:
			setDataFigOnePic(tagFigureOrPic, position);
			break;
		case TYPE_no_news:
			setDataNewsNoPic(tagnewsNoPic, position);
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * 设置三图集数据
	 * 
	 * @param holder
	 * @param position
	 */
	private void setDataFigThrPic(TagFigureThrPic holder, int position) {
		// Binds a gallery row with 3 to 8 pictures. It parses the same JSON that getItemViewType
		// parsed and takes the first three pictures and the gallery's own title.
		UserArticleCollection collect = collectList.get(position);
		// 三图模式，需解析图集
		String imagesJson = collect.getArticleImages();
		CaptionModel image = JSON.parseObject(imagesJson, CaptionModel.class);
		// Non-null here because getItemViewType chose this type only when the parsed content was
		// non-null and held 3 to 8 entries.
		List<PictureContent> figure_list = image.getContent();
		// Each call both returns a bitmap and registers a callback. A non-null return is set on
		// the view directly below, and the callback sets any bitmap it is later handed.
		Bitmap bitmapView1 = asyn.loaderBitmap(holder.news_icon3_1,
				figure_list.get(0).getImgurl(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		Bitmap bitmapView2 = asyn.loaderBitmap(holder.news_icon3_2,
				figure_list.get(1).getImgurl(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		Bitmap bitmapView3 = asyn.loaderBitmap(holder.news_icon3_3,
				figure_list.get(2).getImgurl(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		// Each image is set only when the loader returned one, so a recycled row keeps its
		// previous picture until the callback replaces it.
		if (bitmapView1 != null) {
			holder.news_icon3_1.setImageBitmap(bitmapView1);
		}
		if (bitmapView2 != null) {
			holder.news_icon3_2.setImageBitmap(bitmapView2);
		}
		if (bitmapView3 != null) {
			holder.news_icon3_3.setImageBitmap(bitmapView3);
		}
		// 过滤标题中的符号
		holder.news_title3.setText(StringFilter(image.getTitle()));
		// The title colour is set on every bind, so a row built in one mode still shows the
		// current mode's title colour when rebound.
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text_night));
		} else {
			holder.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text));
		}
		// Text size comes from the user's list font setting on each bind, so a changed setting
		// applies to rows as they are redrawn.
		holder.news_title3.setTextSize(NewsController
				.getNewListFontSize(context));
	}

	/**
	 * 设置单图集数据
	 * 
	 * @param holder
	 * @param position
	 */
	private void setDataFigOnePic(TagFigureOnePic holder, int position) {
		// Binds a single-picture gallery row. The layout is used both for galleries outside the 3
		// to 8 range and for gallery data that did not parse into content.
		UserArticleCollection collect = collectList.get(position);
		// 解析文章图集
		String imagesJson = collect.getArticleImages();
		CaptionModel image = JSON.parseObject(imagesJson, CaptionModel.class);
		// Data did not parse or has no content. The row clears its picture, count and source text,
		// shows the collection's own title and skips the rest.
		if (image == null || image.getContent() == null) {
			holder.iv_news_listview1_icon1.setImageDrawable(null);
			holder.tv_num.setText("");
			holder.tv_news_listview1_visitcount.setText("");
			holder.tv_news_listview_title.setText(StringFilter(collect
					.getArtTitle()));
			return;
		}
		List<PictureContent> figure_list = image.getContent();
		// An empty content list clears the picture but still shows a count. For example, 0
		// pictures shows "0图" and 12 pictures shows "12图" with the first picture loaded.
		if (!figure_list.isEmpty()) {
		Bitmap bitmap = asyn.loaderBitmap(holder.iv_news_listview1_icon1,
				figure_list.get(0).getImgurl(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		if (bitmap != null) {
			holder.iv_news_listview1_icon1.setImageBitmap(bitmap);
		}
		} else {
			holder.iv_news_listview1_icon1.setImageDrawable(null);
		}
		// 设置图集数量
		holder.tv_num.setText(figure_list.size() + "图");
		// 过滤标题中的符号
		holder.tv_news_listview_title.setText(StringFilter(image.getTitle()));

		// Unlike the fallback above, this path shows the gallery's title from the parsed JSON
		// rather than the collection's title.
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));
		} else {
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));
		}
		// 设置来源
		if (image != null && "".equals(image.getSource())) {
			// An empty source string is replaced by a fixed label. Any other value is passed to
			// setText unchanged.
			holder.tv_news_listview1_visitcount.setText("示例资讯");
		} else {
			holder.tv_news_listview1_visitcount.setText(image.getSource());
		}
	}

	/**
	 * 设置视频收藏列表数据
	 * 
	 * @param holder
	 * @param position
	 */
	private void setDataVideoOnePic(TagVideoOnePic holder, int position) {
		// Binds a video row. The image string holds a JSON Video object, parsed with Gson rather
		// than fastjson, and the title comes from the collection entry.
		UserArticleCollection collect = collectList.get(position);
		// 解析视频信息
		String imagesJson = collect.getArticleImages();
		Video video = null;
		try {
			// Malformed JSON is caught and printed, leaving video null, so the row shows only its
			// title and no image load starts.
			video = GsonUtil.stringToObject(imagesJson, Video.class);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		// Only a parsed video with a non-empty image URL starts a load. Otherwise the image view
		// is left as it was.
		if (video != null && !"".equals(video.getImage())) {
			Bitmap bitmap = asyn.loaderBitmap(holder.iv_news_listview1_icon1,
					video.getImage(), new ImageCallBack() {
						@Override
						public void imageLoader(ImageView imageView,
								Bitmap bitmap) {
							if (bitmap != null)
								imageView.setImageBitmap(bitmap);
						}
					}, 1);
			if (bitmap != null) {
				holder.iv_news_listview1_icon1.setImageBitmap(bitmap);
			}
		}

		// 过滤标题中的符号
		holder.tv_news_listview_title.setText(StringFilter(collect
				.getArtTitle()));
	}

	/**
	 * Binds a plain article with three pictures. getItemViewType picked this type only when the
	 * "|"-separated string has at least three parts, so indexes 0 to 2 exist. Any parts after the
	 * third are ignored.
	 */
	private void setDataNewsThrPic(TagNewsThrPic holder, int position) {
		UserArticleCollection collect = collectList.get(position);
		String urls = collect.getArticleImages();
		// The bar is escaped because split takes a regular expression, in which a bare "|" would
		// mean alternation.
		String[] images = urls.split("\\|");
		Bitmap bitmapView1 = asyn.loaderBitmap(holder.news_icon3_1,
				images[0].toString(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		Bitmap bitmapView2 = asyn.loaderBitmap(holder.news_icon3_2,
				images[1].toString(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		Bitmap bitmapView3 = asyn.loaderBitmap(holder.news_icon3_3,
				images[2].toString(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		if (bitmapView1 != null) {
			holder.news_icon3_1.setImageBitmap(bitmapView1);
		}
		if (bitmapView2 != null) {
			holder.news_icon3_2.setImageBitmap(bitmapView2);
		}
		if (bitmapView3 != null) {
			holder.news_icon3_3.setImageBitmap(bitmapView3);
		}
		// 过滤标题中的符号
		holder.news_title3.setText(StringFilter(collect.getArtTitle()));
	}

	/**
	 * Binds a plain article with one picture, taken from the first "|" part. With no bar, that
	 * part is the whole string.
	 */
	private void setDataNewsOnePic(TagNewsOnePic holder, int position) {
		UserArticleCollection collect = collectList.get(position);
		String urls = collect.getArticleImages();
		String[] images = urls.split("\\|");
		Bitmap bitmap = asyn.loaderBitmap(holder.iv_news_listview1_icon1,
				images[0].toString(), new ImageCallBack() {
					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				}, 1);
		if (bitmap != null) {
			holder.iv_news_listview1_icon1.setImageBitmap(bitmap);
		}

		// 过滤标题中的符号
		holder.tv_news_listview_title.setText(StringFilter(collect
				.getArtTitle()));
	}

	/**
	 * Plain article with no usable image URL: only the filtered title is set.
	 */
	private void setDataNewsNoPic(TagNewsNoPic holder, int position) {
		UserArticleCollection collect = collectList.get(position);
		// 无图模式
		holder.tv_news_listview2_title.setText(StringFilter(collect
				.getArtTitle()));
	}

	/**
	 * 三图集列表项
	 */
	private static class TagFigureThrPic {
		/**
		 * View holder for the three-picture gallery layout, filled once by initFigureThrPic so
		 * that rebinding does not repeat findViewById.
		 */
		LinearLayout ll_have_image3;
		TextView news_title3;
		ImageView news_icon3_1;
		ImageView news_icon3_2;
		ImageView news_icon3_3;
		TextView news_visitcount3;
		TextView news_date3;
		TextView view_line3;
		RelativeLayout rl_below_title;
	}

	/**
	 * Looks up the three-picture gallery views and applies the colour scheme in effect when the
	 * row is built. Only the title colour is refreshed later, in setDataFigThrPic.
	 */
	private View initFigureThrPic(TagFigureThrPic holder, View convertView) {
		holder.ll_have_image3 = (LinearLayout) convertView
				.findViewById(R.id.ll_have_figure3);
		holder.news_title3 = (TextView) convertView
				.findViewById(R.id.tv_news_figure_title3);
		holder.news_icon3_1 = (ImageView) convertView
				.findViewById(R.id.news_figure3_1);
		holder.news_icon3_2 = (ImageView) convertView
				.findViewById(R.id.news_figure3_2);
		holder.news_icon3_3 = (ImageView) convertView
				.findViewById(R.id.news_figure3_3);
		holder.news_visitcount3 = (TextView) convertView
				.findViewById(R.id.news_figure_visitcount3);
		holder.news_date3 = (TextView) convertView
				.findViewById(R.id.news_figure_date3);
		holder.view_line3 = (TextView) convertView
				.findViewById(R.id.view_figure_line3);
		holder.rl_below_title = (RelativeLayout) convertView
				.findViewById(R.id.rl_below_title);

		// Night mode dims the three pictures to alpha 178 out of 255, about 70 percent, and gives
		// them the night line colour as a background behind loading or transparent images.
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.news_icon3_1.setAlpha(178);
			holder.news_icon3_2.setAlpha(178);
			holder.news_icon3_3.setAlpha(178);
			holder.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));// 夜间模式 分隔线
			holder.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.ll_have_image3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_linearlayout_night));// 夜间模式 新闻列表背景颜色
			holder.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text_night));// 夜间模式 新闻标题
			holder.news_date3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2_night));
			holder.news_visitcount3.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
		} else {
			holder.news_icon3_1.setAlpha(255);
			holder.news_icon3_2.setAlpha(255);
			holder.news_icon3_3.setAlpha(255);
			// 白天模式
			holder.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));// 分隔线
			holder.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder.ll_have_image3.setBackgroundColor(context.getResources()
					.getColor(R.color.white));// 白天模式 新闻列表背景颜色
			holder.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text));// 白天模式 新闻标题
			holder.news_date3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2));
			holder.news_visitcount3.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
		}
		// getView also sets this tag after the call, so the tag holds the same holder either way.
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 单图集列表项
	 */
	class TagFigureOnePic {
		/**
		 * View holder for the single-picture gallery layout. tv_num shows the picture count
		 * written by setDataFigOnePic.
		 */
		TextView view_line;
		TextView tv_num;// 图数量
		LinearLayout relativelayout_have_image;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;
	}

	/**
	 * Finds the single-picture gallery views and applies night or day colours once, at creation.
	 * Night mode sets the picture to alpha 200 out of 255.
	 */
	private View initFigureOnePic(TagFigureOnePic holder, View convertView) {
		holder.view_line = (TextView) convertView
				.findViewById(R.id.view_figure_line1);
		holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
		holder.relativelayout_have_image = (LinearLayout) convertView
				.findViewById(R.id.ll_have_figure1);
		holder.iv_news_listview1_icon1 = (ImageView) convertView
				.findViewById(R.id.im_news_figure1);
		holder.tv_news_listview_title = (TextView) convertView
				.findViewById(R.id.tv_news_figure1_title);
		holder.tv_news_listview1_visitcount = (TextView) convertView
				.findViewById(R.id.news_figure_visitcount1);
		holder.tv_news_listview1_date = (TextView) convertView
				.findViewById(R.id.news_figure_date1);
		// The mode is read when the view is built, so a recycled view keeps the colours of the
		// mode in effect when it was inflated.
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.iv_news_listview1_icon1.setAlpha(200);
			holder.iv_news_listview1_icon1
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));// 夜间模式 新闻列表分割线颜色
			holder.relativelayout_have_image
					.setBackgroundColor(context.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));// 夜间模式 新闻列表背景颜色
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));// 夜间模式 新闻标题
			holder.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.iv_news_listview1_icon1.setAlpha(1000);
			holder.iv_news_listview1_icon1
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line));
			// 白天模式
			holder.view_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));// 分割线
			holder.relativelayout_have_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));// 白天模式 新闻列表背景颜色
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));// 白天模式 新闻标题
			holder.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * View holder for the video layout. The date and visit count views are only coloured here, and
	 * setDataVideoOnePic writes the picture and title.
	 */
	class TagVideoOnePic {
		TextView view_line;
		RelativeLayout relativelayout_have_image;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;
		RelativeLayout rl_below_title;
	}

	// 初始化视频单图列表
	private View initVideoOnePic(TagVideoOnePic holder, View convertView) {
		// The video layout shares its view ids with the one-picture article layout, and both init
		// methods find the same children.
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
		holder.rl_below_title = (RelativeLayout) convertView
				.findViewById(R.id.rl_below_title);
		// The block under the title is hidden for every video row built here, and nothing in this
		// class shows it again.
		holder.rl_below_title.setVisibility(View.GONE);
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.iv_news_listview1_icon1.setAlpha(200);
			holder.iv_news_listview1_icon1
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));// 夜间模式 新闻列表分割线颜色
			holder.relativelayout_have_image
					.setBackgroundColor(context.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));// 夜间模式 新闻列表背景颜色
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));// 夜间模式 新闻标题
			holder.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.iv_news_listview1_icon1.setAlpha(1000);
			holder.iv_news_listview1_icon1
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line));
			// 白天模式
			holder.view_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));// 分割线
			holder.relativelayout_have_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));// 白天模式 新闻列表背景颜色
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));// 白天模式 新闻标题
			holder.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * 无图新闻列表项
	 */
	class TagNewsNoPic {
		/**
		 * View holder for the no-picture article layout. Only the title is written on bind, and
		 * the other views are coloured at creation.
		 */
		View view_image_line;
		LinearLayout linearlayout_no_image;
		TextView tv_news_listview2_title;
		TextView tv_news_listview2_visitcount;
		TextView tv_news_listview2_date;
		RelativeLayout rl_below;
	}

	/**
	 * Finds the no-picture article views, hides the block under the title and applies night or day
	 * colours for the mode in effect now.
	 */
	private View initNewsNoPic(TagNewsNoPic holder, View convertView) {
		holder.view_image_line = convertView
				.findViewById(R.id.view_image_line);
		holder.linearlayout_no_image = (LinearLayout) convertView
				.findViewById(R.id.linearlayout_no_image);

		holder.tv_news_listview2_title = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_title);
		holder.tv_news_listview2_visitcount = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_visitcount);
		holder.tv_news_listview2_date = (TextView) convertView
				.findViewById(R.id.tv_news_listview2_date);
		holder.rl_below = (RelativeLayout) convertView
				.findViewById(R.id.rl_below_title);
		// Hidden once at creation. Recycled rows of this type keep it hidden because binding never
		// changes it.
		holder.rl_below.setVisibility(View.GONE);
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.view_image_line
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line_night));// 夜间模式 新闻列表分割线颜色
			holder.linearlayout_no_image.setBackgroundColor(context
					.getResources().getColor(
							R.color.information_listitem_linearlayout_night));// 夜间模式 新闻列表背景颜色
			holder.tv_news_listview2_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));// 夜间模式 新闻标题
			holder.tv_news_listview2_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview2_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			// 白天模式
			holder.view_image_line
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line));// 分割线
			holder.linearlayout_no_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));// 白天模式 新闻列表背景颜色
			holder.tv_news_listview2_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));// 白天模式 新闻标题
			holder.tv_news_listview2_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview2_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	// 过滤瑕疵字符
	public static String StringFilter(String str) throws PatternSyntaxException {
		// 全角标点替换为半角
		str = str.replaceAll("【", "[").replaceAll("】", "]").replaceAll("！", "!")
				.replaceAll("：", ":").replaceAll("，", ",").replaceAll("；", ";")
				.replaceAll("？", "?").replaceAll("《", "<").replaceAll("》", ">")
				.replaceAll("（", "(").replaceAll("）", ")");
		// StringFilter first maps full-width brackets and punctuation to ASCII and then strips the
		// corner brackets matched here. For example, "【要闻】『标题』！" becomes "[要闻]标题!" after the final
		// trim. A null title throws a NullPointerException at the first replaceAll.
		String regEx = "[『』]"; // 清除掉特殊字符
		Pattern p = Pattern.compile(regEx);
		Matcher m = p.matcher(str);
		str = m.replaceAll("").trim();

		return str;
	}

	/**
	 * View holder for the one-picture article layout. It has the same fields as the video holder,
	 * but it is a separate class, so getView's instanceof checks keep the two row types apart.
	 */
	class TagNewsOnePic {
		TextView view_line;
		RelativeLayout relativelayout_have_image;
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;
		RelativeLayout rl_below_title;
	}

	/**
	 * Finds the one-picture article views, hides the block under the title and applies colours for
	 * the current mode. Night mode sets the picture to alpha 200 out of 255.
	 */
	private View initNewsOnePic(TagNewsOnePic holder, View convertView) {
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
		holder.rl_below_title = (RelativeLayout) convertView
				.findViewById(R.id.rl_below_title);
		// The block under the title is hidden at creation, as in the video and no-picture layouts.
		holder.rl_below_title.setVisibility(View.GONE);
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.iv_news_listview1_icon1.setAlpha(200);
			holder.iv_news_listview1_icon1
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));// 夜间模式 新闻列表分割线颜色
			holder.relativelayout_have_image
					.setBackgroundColor(context.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));// 夜间模式 新闻列表背景颜色
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text_night));// 夜间模式 新闻标题
			holder.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2_night));
		} else {
			holder.iv_news_listview1_icon1.setAlpha(1000);
			holder.iv_news_listview1_icon1
					.setBackgroundColor(context.getResources().getColor(
							R.color.information_listitem_line));
			// 白天模式
			holder.view_line.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));// 分割线
			holder.relativelayout_have_image.setBackgroundColor(context
					.getResources().getColor(R.color.white));// 白天模式 新闻列表背景颜色
			holder.tv_news_listview_title.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text));// 白天模式 新闻标题
			holder.tv_news_listview1_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount
					.setTextColor(context.getResources().getColor(
							R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * View holder for the three-picture article layout. Its views are filled by initNewsThrPic
	 * from ids that differ from the gallery layout's ids.
	 */
	private static class TagNewsThrPic {
		LinearLayout ll_have_image3;
		TextView news_title3;// 文章标题
		ImageView news_icon3_1;
		ImageView news_icon3_2;
		ImageView news_icon3_3;
		TextView news_visitcount3;
		TextView news_date3;
		TextView view_line3;
	}

	/**
	 * Finds the three-picture article views and applies the colour scheme once. Unlike the gallery
	 * binder, setDataNewsThrPic does not reapply the title colour or font size on bind.
	 */
	private View initNewsThrPic(TagNewsThrPic holder, View convertView) {
		holder.ll_have_image3 = (LinearLayout) convertView
				.findViewById(R.id.ll_have_image3);

		holder.news_title3 = (TextView) convertView
				.findViewById(R.id.news_title3);
		holder.news_icon3_1 = (ImageView) convertView
				.findViewById(R.id.news_icon3_1);
		holder.news_icon3_2 = (ImageView) convertView
				.findViewById(R.id.news_icon3_2);
		holder.news_icon3_3 = (ImageView) convertView
				.findViewById(R.id.news_icon3_3);
		holder.news_visitcount3 = (TextView) convertView
				.findViewById(R.id.news_visitcount3);
		holder.news_date3 = (TextView) convertView.findViewById(R.id.news_date3);
		holder.view_line3 = (TextView) convertView.findViewById(R.id.view_line3);
		// Night mode dims all three pictures to alpha 178 out of 255 and uses the night line
		// colour behind them. Day mode restores full alpha 255.
		if (AboutController.getNightModle(context)) {
			// 夜间模式
			holder.news_icon3_1.setAlpha(178);
			holder.news_icon3_2.setAlpha(178);
			holder.news_icon3_3.setAlpha(178);
			holder.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));// 夜间模式 分隔线
			holder.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line_night));
			holder.ll_have_image3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_linearlayout_night));// 夜间模式 新闻列表背景颜色
			holder.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text_night));// 夜间模式 新闻标题
			holder.news_date3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2_night));
			holder.news_visitcount3.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
		} else {
			holder.news_icon3_1.setAlpha(255);
			holder.news_icon3_2.setAlpha(255);
			holder.news_icon3_3.setAlpha(255);
			// 白天模式
			holder.view_line3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));// 分隔线
			holder.news_icon3_1.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder.news_icon3_2.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder.news_icon3_3.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_line));
			holder.ll_have_image3.setBackgroundColor(context.getResources()
					.getColor(R.color.white));// 白天模式 新闻列表背景颜色
			holder.news_title3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text));// 白天模式 新闻标题
			holder.news_date3.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2));
			holder.news_visitcount3.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2));
		}
		// As with the other init methods, getView sets this same holder as the tag again after the
		// call.
		convertView.setTag(holder);
		return convertView;
	}
}
