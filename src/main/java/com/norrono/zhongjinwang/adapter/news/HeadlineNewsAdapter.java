/*
 * Backs a list of headline content where each entry is an AdverModel ad, a TopicModel topic block,
 * or a News_List that is either a video (type "1") or an article shown with no image, one image or
 * three images. getItemViewType picks a row type from the entry's class, its fields and the
 * no-image setting read through NewsController. getView then either reuses a recycled row whose
 * tag holder matches that type or inflates a new layout. An init method binds the holder's child
 * views and applies night or day colors, and a setData method fills the holder from newsList at
 * that position. Click listeners built here use the shared context to open the video detail, topic
 * detail, topic article and market detail screens.
 */
package com.norrono.zhongjinwang.adapter.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.entitiy.news.TopicArticle;
import com.norrono.zhongjinwang.entitiy.news.TopicModel;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverData;
import com.norrono.zhongjinwang.entitiy.videoVersion.AdverModel;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCMediaManager;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.TopicDetailActivity;
import com.norrono.zhongjinwang.view.customview.HorizontalListView;
import com.norrono.zhongjinwang.view.customview.MyInterceptLinearLayout;
import com.norrono.zhongjinwang.view.news.NewsCommentActivity;
import com.norrono.zhongjinwang.view.video.VideoDetailActivity;
import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;
import com.lidroid.xutils.BitmapUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * @ClassName: HeadlineNewsAdapter
 * @Description: 头条新闻Adapter
 *
 */
public class HeadlineNewsAdapter extends BaseAdapter {

	/**
	 * Main-thread handler whose switch has only a default branch, so every message is returned
	 * from without any effect.
	 */
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				default:
					return;
			}
		}
	};
	
	/**
	 * Used to inflate rows, read color and drawable resources, query the night-mode, font-size and
	 * no-image settings, and start every detail activity launched from a row click.
	 */
	private Context context;
	/**
	 * Holds mixed entry types: AdverModel, TopicModel and News_List. getItemViewType and each
	 * setData method cast by position, so an entry's runtime class must match the type chosen for
	 * its row.
	 */
	private List<Object> newsList;
	private LayoutInflater inflater;

	//图片加载工具类
	private AsyncBitmapLoader asyn;

	/**
	 * Keeps the caller's list reference as it is. It also creates the inflater and the bitmap
	 * loader once, so all rows share them.
	 */
	public HeadlineNewsAdapter(Context context, List<Object> news_Lists){
		this.context=context;
		this.newsList=news_Lists;
		this.inflater=LayoutInflater.from(context);
		asyn=new AsyncBitmapLoader(context);
	}

	/**
	 * Only swaps the list reference. Rows redraw when the list is next asked for views, such as
	 * after the caller calls notifyDataSetChanged. topicBtnListener reads newsList when clicked,
	 * so a click after a swap indexes the new list.
	 */
	public void setNewsList(List<Object> news_Lists){
		this.newsList=news_Lists;
	}

	public void setAdverData(AdverData adverData){

	}
	@Override
	public int getCount() {
		// A null list is treated as empty, so the list asks for no rows. Every other method
		// assumes newsList is non-null.
		if(newsList==null){
			return 0;
		}
		return newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the entry. Every binding method reads the entry
		// directly from newsList by index instead.
		return position;
	}

	/**
	 * Row view-type ids. For ads outside no-image mode, the AdverModel sort string is parsed
	 * straight into this id space, so a sort of "2" selects TYPE_medium_Adver. TYPE_no_Adver is 0
	 * and is used for every ad when no-image mode is on.
	 */
	public static final int TYPE_large_Adver = 1;
	public static final int TYPE_medium_Adver = 2;
	public static final int TYPE_small_Adver = 3;
	public static final int TYPE_no_news = 4;//无图
	public static final int TYPE_one_news = 5;//一图
	public static final int TYPE_three_news = 6;//三图
	public static final int TYPE_video = 7;//视频
	public static final int TYPE_no_Adver = 0;//无图广告
	public static final int TYPE_video_no = 8;//无图视频
	public static final int TYPE_topic = 9;//专题

	/**
	 * Chooses the row type from the entry's class first, then from its fields. Defaults to
	 * TYPE_one_news, so an article whose image field has fewer than three "|"-separated parts
	 * keeps the one-image layout.
	 */
	@Override
	public int getItemViewType(int position) {
		int ItemViewType=TYPE_one_news;
		// Ads ignore their sort value in no-image mode and all collapse to the text-only ad row.
		if(newsList.get(position) instanceof AdverModel){
			if(NewsController.getNewsIcon(context)){//无图模式
				ItemViewType=TYPE_no_Adver;
			}else{
				AdverModel adverModel=(AdverModel)newsList.get(position);
				// The sort string must be numeric, because Integer.parseInt throws
				// NumberFormatException otherwise. A value such as "3" maps to TYPE_small_Adver.
				ItemViewType = Integer.parseInt(adverModel.getSort());
			}
		}else if(newsList.get(position) instanceof TopicModel){
			ItemViewType=TYPE_topic;
		}else{
			News_List news_List = (News_List) (newsList.get(position));
			// The type field is checked before the no-image setting, so a video article keeps the
			// inline player row even in no-image mode.
			if(news_List.getType()!=null&&news_List.getType().equals("1")){
				ItemViewType=TYPE_video;
			}else{
				if(NewsController.getNewsIcon(context)){//无图模式
					ItemViewType=TYPE_no_news;
				}else{
					// An empty image field or the literal text "null" counts as having no image.
					// Any other value means at least one picture.
					if(!"".equals(news_List.getArt_Image())&&!"null".equals(news_List.getArt_Image())){//有图
						String images_flag=news_List.getArt_Image();
						// Example: "a.jpg|b.jpg|c.jpg" splits into three parts and selects
						// TYPE_three_news. "a.jpg|b.jpg" gives two parts and stays TYPE_one_news,
						// and "a.jpg" has no "|" and stays TYPE_one_news.
						if(images_flag.contains("|")){//3图
							String imgs[] =news_List.getArt_Image().split("\\|");
							if(imgs.length>=3){
								ItemViewType=TYPE_three_news;
							}
						}
					}else{
						ItemViewType=TYPE_no_news;
					}
				}
			}
		}
		return ItemViewType;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	/**
	 * Builds or reuses the row for position i in three steps: pick the type, get a view whose tag
	 * is the matching holder, then run the matching setData on that holder. Exactly one holder
	 * local ends up non-null for a given type, and the final switch reads that same one.
	 */
	@Override
	public View getView(int i, View convertView, ViewGroup viewGroup) {
		// Only the holder matching this row's type is assigned below. The rest stay null and are
		// never passed to a setData method.
		TagNewsMedAdv tagNewsMedAdv = null;
		TagNewsLarAdv tagNewsLarAdv = null;
		TagNewsSmaAdv tagNewsSmaAdv = null;
		TagNewsNoPic tagNewsNoPic = null;
		TagNewsOnePic tagNewsOnePic= null;
		TagNewsThrPic tagNewsThrPic= null;
		TagNewsVideo tagNewsVideo=null;
		TagNewsNoAdv tagNewsNoAdv=null;
		TagVideoNoPic tagVideoNoPic=null;
		TagTopic tagTopic=null;
		int Type=getItemViewType(i);
		// No recycled view, so the type's layout is inflated. The init method binds a fresh
		// holder, and setTag stores it for later reuse.
		if(convertView==null){
			switch(Type){
				case TYPE_large_Adver:
					convertView=inflater.inflate(R.layout.item_adver_large_figure, null);
					tagNewsLarAdv = new TagNewsLarAdv();
					initViewLarAdv(tagNewsLarAdv, convertView);
					convertView.setTag(tagNewsLarAdv);
					break;
				case TYPE_medium_Adver:
					convertView=inflater.inflate(R.layout.item_adver_medium_figure, null);
					tagNewsMedAdv = new TagNewsMedAdv();
					initViewMedAdv(tagNewsMedAdv, convertView);
					convertView.setTag(tagNewsMedAdv);
					break;
				case TYPE_small_Adver:
					convertView=inflater.inflate(R.layout.item_adver_small_figure, null);
					tagNewsSmaAdv = new TagNewsSmaAdv();
					initViewSmaAdv(tagNewsSmaAdv, convertView);
					convertView.setTag(tagNewsSmaAdv);
					break;
				case TYPE_no_news:
					convertView=inflater.inflate(R.layout.activity_news_listview2_2, null);
					tagNewsNoPic = new TagNewsNoPic();
					initViewNoPic(tagNewsNoPic, convertView);
					convertView.setTag(tagNewsNoPic);
					break;
				case TYPE_one_news:
					convertView=inflater.inflate(R.layout.activity_news_listview, null);
					tagNewsOnePic = new TagNewsOnePic();
					initViewOnePic(tagNewsOnePic, convertView);
					convertView.setTag(tagNewsOnePic);
					break;
				case TYPE_three_news:
					convertView=inflater.inflate(R.layout.activity_news_listview3, null);
					tagNewsThrPic = new TagNewsThrPic();
					initViewThrPic(tagNewsThrPic, convertView);
					convertView.setTag(tagNewsThrPic);
					break;
				case TYPE_video:
					convertView = inflater.inflate(R.layout.item_headline_news_video, null);
					tagNewsVideo=new TagNewsVideo();
					initNewsVideo(tagNewsVideo,convertView);
					convertView.setTag(tagNewsVideo);
					break;
				case TYPE_no_Adver:
					convertView = inflater.inflate(R.layout.item_adver_no_figure, null);
					tagNewsNoAdv=new TagNewsNoAdv();
					initViewNoAdv(tagNewsNoAdv,convertView);
					convertView.setTag(tagNewsNoAdv);
					break;
				case TYPE_video_no:
					convertView = inflater.inflate(R.layout.activity_news_listview2_2, null);
					tagVideoNoPic=new TagVideoNoPic();
					initVideoNoPic(tagVideoNoPic,convertView);
					convertView.setTag(tagVideoNoPic);
					break;
				case TYPE_topic:
					convertView = inflater.inflate(R.layout.item_news_topics, null);
					tagTopic = new TagTopic();
					initTopic(tagTopic, convertView);
					convertView.setTag(tagTopic);
					break;
			}
		}else{
			// A recycled convertView may have been built for a different row type. The tag's class
			// is checked with instanceof, and a mismatch inflates a new layout instead of reusing
			// the wrong one. On a match, the init method still runs again, so child lookups and
			// night/day colors are refreshed on reused rows.
			switch(Type){
				case TYPE_large_Adver:
					if(convertView.getTag() instanceof TagNewsLarAdv){
						tagNewsLarAdv=(TagNewsLarAdv)convertView.getTag();
						initViewLarAdv(tagNewsLarAdv,convertView);
						break;
					}else{
						convertView=inflater.inflate(R.layout.item_adver_large_figure, null);
						tagNewsLarAdv = new TagNewsLarAdv();
						initViewLarAdv(tagNewsLarAdv, convertView);
						convertView.setTag(tagNewsLarAdv);
						break;
					}
				case TYPE_medium_Adver:
					if(convertView.getTag() instanceof TagNewsMedAdv){
						tagNewsMedAdv=(TagNewsMedAdv)convertView.getTag();
						initViewMedAdv(tagNewsMedAdv,convertView);
						break;
					}else{
						convertView=inflater.inflate(R.layout.item_adver_medium_figure, null);
						tagNewsMedAdv = new TagNewsMedAdv();
						initViewMedAdv(tagNewsMedAdv, convertView);
						convertView.setTag(tagNewsMedAdv);
						break;
					}
				case TYPE_small_Adver:
					if(convertView.getTag() instanceof TagNewsSmaAdv){
						tagNewsSmaAdv=(TagNewsSmaAdv)convertView.getTag();
						initViewSmaAdv(tagNewsSmaAdv,convertView);
						break;
					}else{
						convertView=inflater.inflate(R.layout.item_adver_small_figure, null);
						tagNewsSmaAdv = new TagNewsSmaAdv();
						initViewSmaAdv(tagNewsSmaAdv, convertView);
						convertView.setTag(tagNewsSmaAdv);
						break;
					}
				case TYPE_no_news:
					if(convertView.getTag() instanceof TagNewsNoPic){
						tagNewsNoPic=(TagNewsNoPic)convertView.getTag();
						initViewNoPic(tagNewsNoPic,convertView);
						break;
					}else{
						convertView=inflater.inflate(R.layout.activity_news_listview2_2, null);
						tagNewsNoPic = new TagNewsNoPic();
						initViewNoPic(tagNewsNoPic, convertView);
						convertView.setTag(tagNewsNoPic);
						break;
					}
				case TYPE_one_news:
					if(convertView.getTag() instanceof TagNewsOnePic){
						tagNewsOnePic=(TagNewsOnePic)convertView.getTag();
						initViewOnePic(tagNewsOnePic,convertView);
						break;
					}else{
						convertView=inflater.inflate(R.layout.activity_news_listview, null);
						tagNewsOnePic = new TagNewsOnePic();
						initViewOnePic(tagNewsOnePic, convertView);
						convertView.setTag(tagNewsOnePic);
						break;
					}
				case TYPE_three_news:
					if(convertView.getTag() instanceof TagNewsThrPic){
						tagNewsThrPic=(TagNewsThrPic)convertView.getTag();
						initViewThrPic(tagNewsThrPic,convertView);
						break;
					}else{
						convertView=inflater.inflate(R.layout.activity_news_listview3, null);
						tagNewsThrPic = new TagNewsThrPic();
						initViewThrPic(tagNewsThrPic, convertView);
						convertView.setTag(tagNewsThrPic);
						break;
					}
				case TYPE_video:
					if(convertView.getTag() instanceof  TagNewsVideo){
						tagNewsVideo =(TagNewsVideo)convertView.getTag();
						initNewsVideo(tagNewsVideo,convertView);
						break;
					}else{
						convertView = inflater.inflate(R.layout.item_headline_news_video, null);
						tagNewsVideo =new TagNewsVideo();
						initNewsVideo(tagNewsVideo,convertView);
						convertView.setTag(tagNewsVideo);
						break;
					}
				case TYPE_no_Adver:
					if(convertView.getTag() instanceof  TagNewsNoAdv){
						tagNewsNoAdv =(TagNewsNoAdv)convertView.getTag();
						initViewNoAdv(tagNewsNoAdv,convertView);
						break;
					}else{
						convertView = inflater.inflate(R.layout.item_adver_no_figure, null);
						tagNewsNoAdv =new TagNewsNoAdv();
						initViewNoAdv(tagNewsNoAdv,convertView);
						convertView.setTag(tagNewsNoAdv);
						break;
					}
				case TYPE_video_no:
					if(convertView.getTag() instanceof  TagVideoNoPic){
						tagVideoNoPic =(TagVideoNoPic)convertView.getTag();
						initVideoNoPic(tagVideoNoPic,convertView);
						break;
					}else{
						convertView = inflater.inflate(R.layout.activity_news_listview2_2, null);
						tagVideoNoPic =new TagVideoNoPic();
						initVideoNoPic(tagVideoNoPic,convertView);
						convertView.setTag(tagVideoNoPic);
						break;
					}
				case TYPE_topic:
					if(convertView.getTag() instanceof  TagTopic){
						tagTopic =(TagTopic) convertView.getTag();
						initTopic(tagTopic,convertView);
						break;
					}else{
						convertView = inflater.inflate(R.layout.item_news_topics, null);
						tagTopic =new TagTopic();
						initTopic(tagTopic,convertView);
						convertView.setTag(tagTopic);
						break;
					}


			}
		}
		// Fills the holder chosen above with the entry at position i. Each case must pair with the
		// same type's holder, because each setData casts newsList.get(i) to the class that
		// getItemViewType inspected.
		switch(Type) {
			case TYPE_large_Adver:
				setDataNewsLarAdv(tagNewsLarAdv, i);
				break;
			case TYPE_medium_Adver:
				setDataNewsMedAdv(tagNewsMedAdv, i);
				break;
			case TYPE_small_Adver:
				setDataNewsSmaAdv(tagNewsSmaAdv, i);
				break;
			case TYPE_no_news:
				setDataNewsNoPic(tagNewsNoPic, i);
				break;
			case TYPE_one_news:
				setDataNewsOnePic(tagNewsOnePic, i);
				break;
			case TYPE_three_news:
				setDataNewsThrPic(tagNewsThrPic, i);
				break;
			case TYPE_video:
				setDataNewsVideo(tagNewsVideo, i);
				break;
			case TYPE_no_Adver:
				setDataNewsNoAdv(tagNewsNoAdv, i);
				break;
			case TYPE_video_no:
				setDataVideoNoPic(tagVideoNoPic, i);
				break;
			case TYPE_topic:
				setDataTopic(tagTopic, i);
				break;

		}
		return convertView;
	}

	/**
	 * Binds a small ad row. The image is requested from the shared async loader; a non-null return
	 * is shown at once, and the callback shows any bitmap it is handed later.
	 */
	private void setDataNewsSmaAdv(TagNewsSmaAdv holder, int i) {
		AdverModel model=(AdverModel)newsList.get(i);
		final String pic = model.getImgUrl();
		// The final argument 1 is passed to the loader for every ad, article and topic image in
		// this adapter.
		Bitmap bitmap = asyn.loaderBitmap(holder.iv_news_listview1_icon1, pic,
				new ImageCallBack() {
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null){
							imageView.setImageBitmap(bitmap);
						}
					}
				},1);
		if (bitmap != null){
			holder.iv_news_listview1_icon1.setImageBitmap(bitmap);
		}
		// For ads, the headline text is read from getResolutionRatio and passed through
		// StringFilter, while getTitle supplies the source line below.
		holder.tv_news_listview_title.setText(StringFilter(model.getResolutionRatio()));//标题
		holder.tv_news_listview_title.setTextSize(NewsController.getNewListFontSize(context));//字体大小
		// An empty getTitle falls back to a fixed default source label. Any other value, including
		// null, is passed to setText as is.
		if(model != null && "".equals(model.getTitle())){
			holder.tv_news_listview1_visitcount.setText("中金网");//来源
		}else{
			holder.tv_news_listview1_visitcount.setText(model.getTitle());//来源
		}
	}

	/**
	 * Binds a medium ad row the same way as the small one, but into the wide image view whose size
	 * initViewMedAdv fixes to a 320:92 ratio.
	 */
	private void setDataNewsMedAdv(TagNewsMedAdv holder, int i) {
		AdverModel model=(AdverModel) newsList.get(i);
		final String pic = model.getImgUrl();
		Bitmap bitmap1 = asyn.loaderBitmap(holder.news_icon3_1, pic,
				new ImageCallBack() {
					public void imageLoader(ImageView imageView,
											Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				},1);
		if (bitmap1 != null)
			holder.news_icon3_1.setImageBitmap(bitmap1);
		holder.news_title3.setText(StringFilter(model.getResolutionRatio()));//标题
		holder.news_title3.setTextSize(NewsController.getNewListFontSize(context));//字体大小
		if(model != null && "".equals(model.getTitle())){
			holder.news_visitcount3.setText("中金网");//来源
		}else{
			holder.news_visitcount3.setText(model.getTitle());//来源
		}
	}

	/**
	 * Binds a text-only ad row used in no-image mode. No image is requested, only the filtered
	 * headline, font size and source label.
	 */
	private void setDataNewsNoAdv(TagNewsNoAdv holder, int i) {
		AdverModel model=(AdverModel) newsList.get(i);
		holder.news_title3.setText(StringFilter(model.getResolutionRatio()));//标题
		holder.news_title3.setTextSize(NewsController.getNewListFontSize(context));//字体大小
		if(model != null && "".equals(model.getTitle())){
			holder.news_visitcount3.setText("中金网");//来源
		}else{
			holder.news_visitcount3.setText(model.getTitle());//来源
		}
	}

	/**
	 * Binds a large ad row into the wide image that initViewLarAdv sizes to a 320:185 ratio. Text
	 * handling matches the other ad rows.
	 */
	private void setDataNewsLarAdv(TagNewsLarAdv holder, int i) {
		AdverModel model=(AdverModel)newsList.get(i);
		final String pic = model.getImgUrl();
		Bitmap bitmap1 = asyn.loaderBitmap(holder.news_icon3_1, pic,
				new ImageCallBack() {
					public void imageLoader(ImageView imageView,
                                            Bitmap bitmap) {
						if (bitmap != null)
							imageView.setImageBitmap(bitmap);
					}
				},1);
		if (bitmap1 != null)
			holder.news_icon3_1.setImageBitmap(bitmap1);
		holder.news_title3.setText(StringFilter(model.getResolutionRatio()));//标题
		holder.news_title3.setTextSize(NewsController.getNewListFontSize(context));//字体大小
		if(model != null && "".equals(model.getTitle())){
			holder.news_visitcount3.setText("中金网");//来源
		}else{
			holder.news_visitcount3.setText(model.getTitle());//来源
		}
	}

	/**
	 * Binds a three-image article. Glide loads the first three URLs from the "|"-separated image
	 * field, then the method sets the label views, the title color by read state and theme, the
	 * source and a relative time.
	 */
	private void setDataNewsThrPic(TagNewsThrPic holder, int i) {
		News_List news_List = (News_List) (newsList.get(i));
		// Looks up read state by article code. The title is drawn in the read color only when the
		// returned id is non-null and equals this article's code.
		String getNewsId= NewsController.getNewsIsReadedType(context, news_List.getArt_Code());
		// getItemViewType picks this row only when the split gives at least three parts, so
		// indexes 0 to 2 exist. Any parts beyond the third are ignored.
		String imgs[] =news_List.getArt_Image().split("\\|");
		Glide.with(context).load(imgs[0]).into(holder.news_icon3_1);
		Glide.with(context).load(imgs[1]).into(holder.news_icon3_2);
		Glide.with(context).load(imgs[2]).into(holder.news_icon3_3);

		//自定义标签处理
		Utils.setNewsListlable(news_List,holder.tv_class_a,holder.tv_class_b,holder.im_class_c,holder.rl_class_refer,holder.tv_class_refer_1,holder.tv_class_refer_2,context);

		String newsTitle=news_List.getArt_Title();
		holder.news_title3.setText(StringFilter(newsTitle));//标题

		//根据夜间模式与已读状态设置标题颜色
		if(AboutController.getNightModle(context)){
			// Four title colors in total: night read, night unread, day read and day unread.
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			}else{
				holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			}
		}else{
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.news_title3.setTextColor(context.getResources().getColor(R.color.market_text_bai));
			}else{
				holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			}
		}

		holder.news_title3.setTextSize(NewsController.getNewListFontSize(context));//字体大小
		if(news_List != null){
			// An empty name, the literal text "null" or a null name all fall back to the default
			// source label. The equals calls are made on the literal strings, so a null name
			// reaches the null check without throwing.
			if("".equals(news_List.getArt_Media_Name())||"null".equals(news_List.getArt_Media_Name())||news_List.getArt_Media_Name()==null){
				holder.news_visitcount3.setText("中金网");//来源
			}else{
				holder.news_visitcount3.setText(news_List.getArt_Media_Name());//来源
			}
		}
		// The current time is formatted and parsed back so that it goes through the same
		// StringToTimestamp conversion as the article's show time. The arithmetic below treats the
		// difference as seconds. Example: a difference of 5400 gives 5400/3600 = 1 < 24 and
		// 5400/60 = 90 > 60, so "1小时前". A difference of 1800 gives "30分钟前", and 90 gives 1, not
		// above 1, so "1分钟前".
		String date= WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");
		long timeNow=WhatDayUtil.StringToTimestamp(date).intValue();
		long showTime=WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
		// A difference of 24 hours or more, such as 100000 seconds (100000/3600 = 27), shows the
		// show time as "MM-dd HH:mm" instead. A show time in the future gives a negative
		// difference, which falls through to "1分钟前".
		if((timeNow - showTime)/3600 < 24){
			if((timeNow-showTime)/60>60){
				holder.news_date3.setText(((timeNow-showTime)/60)/60 + "小时前");//时间
			}else if((timeNow-showTime)/60>1){
				holder.news_date3.setText(((timeNow-showTime)/60) + "分钟前");//时间
			}else{
				holder.news_date3.setText("1分钟前");//时间
			}
		}else{
			holder.news_date3.setText(WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",news_List.getArt_ShowTime())));//时间
		}
	}

	/**
	 * Binds a one-image article. The image goes through the shared async loader, and the title,
	 * labels, colors, source and relative time follow the same rules as the three-image row.
	 */
	private void setDataNewsOnePic(TagNewsOnePic holder, int i) {
		News_List news_List = (News_List) (newsList.get(i));
		// The read-state id is fetched before binding so the title color below can tell read from
		// unread articles.
		String getNewsId=NewsController.getNewsIsReadedType(context, news_List.getArt_Code());
		// A two-image field ("a.jpg|b.jpg") comes here too; only its first URL is loaded.
		final String pic=news_List.getArt_Image().split("\\|")[0];
		// A non-null return is shown at once, and the callback shows a bitmap that arrives later.
		// Without the callback, a first-time load would leave the view empty.
		Bitmap bitmap=asyn.loaderBitmap(holder.iv_news_listview1_icon1, pic, new ImageCallBack() {
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if(bitmap != null){
					imageView.setImageBitmap(bitmap);
				}
			}
		},1);
		if(bitmap != null){
			holder.iv_news_listview1_icon1.setImageBitmap(bitmap);
		}
		String newsTitle=news_List.getArt_Title();
		holder.tv_news_listview_title.setText(StringFilter(newsTitle));

		//自定义标签处理
		Utils.setNewsListlable(news_List,holder.tv_class_a,holder.tv_class_b,holder.im_class_c,holder.rl_class_refer,holder.tv_class_refer_1,holder.tv_class_refer_2,context);


		//根据夜间模式与已读状态设置标题颜色
		if(AboutController.getNightModle(context)){
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			}else{
				holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			}
		}else{
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
			}else{
				holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			}
		}
		holder.tv_news_listview_title.setTextSize(NewsController.getNewListFontSize(context));
		// The null check on getArt_Media_Name comes before the equals("null") call, so a null name
		// short-circuits to the default label and the call is never made on it.
		if(news_List != null){
			if("".equals(news_List.getArt_Media_Name())||news_List.getArt_Media_Name()==null||news_List.getArt_Media_Name().equals("null")){
				holder.tv_news_listview1_visitcount.setText("中金网");
			}else{
				holder.tv_news_listview1_visitcount.setText(news_List.getArt_Media_Name());
			}
		}
		// Same relative-time rule as the three-image row. Example: 7200 seconds gives "2小时前", 3000
		// seconds gives "50分钟前", and anything under 120 seconds gives "1分钟前".
		String date= WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");
		long timeNow=WhatDayUtil.StringToTimestamp(date).intValue();
		long showTime=WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
		if((timeNow - showTime)/3600 < 24){
			if((timeNow-showTime)/60>60){
				holder.tv_news_listview1_date.setText(((timeNow-showTime)/60)/60 + "小时前");
			}else if((timeNow-showTime)/60>1){
				holder.tv_news_listview1_date.setText((timeNow-showTime)/60 + "分钟前");
			}else{
				holder.tv_news_listview1_date.setText("1分钟前");
			}

		}else{
			holder.tv_news_listview1_date.setText( WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",news_List.getArt_ShowTime())));
		}
	}

	/**
	 * Binds a text-only article, used when no-image mode is on or the image field is empty or
	 * "null". The label views, read-state colors, source fallback and relative time follow the
	 * one-image row.
	 */
	private void setDataNewsNoPic(TagNewsNoPic holder, int i) {
		News_List news_List = (News_List) (newsList.get(i));
		String getNewsId= NewsController.getNewsIsReadedType(context, news_List.getArt_Code());
		String newsTitle=news_List.getArt_Title();
		holder.tv_news_listview2_title.setText(StringFilter(newsTitle));

		//自定义标签处理
		Utils.setNewsListlable(news_List,holder.tv_class_a,holder.tv_class_b,holder.im_class_c,holder.rl_class_refer,holder.tv_class_refer_1,holder.tv_class_refer_2,context);

		//根据夜间模式与已读状态设置标题颜色
		if(AboutController.getNightModle(context)){
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			}else{
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			}
		}else{
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
			}else{
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			}
		}
		holder.tv_news_listview2_title.setTextSize(NewsController.getNewListFontSize(context));
		if(news_List != null){
			if("".equals(news_List.getArt_Media_Name())||news_List.getArt_Media_Name()==null||"null".equals(news_List.getArt_Media_Name())){
				holder.tv_news_listview2_visitcount.setText("中金网");
			}else{
				holder.tv_news_listview2_visitcount.setText(news_List.getArt_Media_Name());
			}
		}

		String date= WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");
		long timeNow=WhatDayUtil.StringToTimestamp(date).intValue();
		long showTime=WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
		if((timeNow - showTime)/3600 < 24){
			if((timeNow-showTime)/60>60){
				holder.tv_news_listview2_date.setText(((timeNow-showTime)/60)/60 + "小时前");
			}else if((timeNow-showTime)/60>1){
				holder.tv_news_listview2_date.setText((timeNow-showTime)/60 + "分钟前");
			}else{
				holder.tv_news_listview2_date.setText("1分钟前");
			}
		}else{
			holder.tv_news_listview2_date.setText( WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",news_List.getArt_ShowTime())));
		}
	}

	/**
	 * Binds a text-only video row into the same layout as text-only articles. The source comes
	 * from getSource, with a video default label when it is empty.
	 */
	private void setDataVideoNoPic(TagVideoNoPic holder, int i) {
		News_List news_List = (News_List) newsList.get(i);
		String getNewsId= NewsController.getNewsIsReadedType(context, news_List.getArt_Code());
		String newsTitle=news_List.getArt_Title();
		holder.tv_news_listview2_title.setText(StringFilter(newsTitle));
		//根据夜间模式与已读状态设置标题颜色
		if(AboutController.getNightModle(context)){
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			}else{
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			}
		}else{
			if(getNewsId!=null&&news_List.getArt_Code().equals(getNewsId)){
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.market_text_bai));
			}else{
				holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			}
		}
		holder.tv_news_listview2_title.setTextSize(NewsController.getNewListFontSize(context));//字体大小
		// Only an empty source triggers the default label. A null source is passed to setText
		// unchanged.
		if(news_List != null && "".equals(news_List.getSource())){
			holder.tv_news_listview2_visitcount.setText("中金视讯");
		}else{
			holder.tv_news_listview2_visitcount.setText(news_List.getSource());
		}
		String date= WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");
		long timeNow=WhatDayUtil.StringToTimestamp(date).intValue();
		long showTime=WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
		// This row has no "1分钟前" floor. Example: a difference of 30 seconds gives 30/60 = 0, so
		// "0分钟前".
		if((timeNow - showTime)/3600 < 24){
			if((timeNow-showTime)/60>60){
				holder.tv_news_listview2_date.setText(((timeNow-showTime)/60)/60 + "小时前");
			}else{
				holder.tv_news_listview2_date.setText((timeNow-showTime)/60 + "分钟前");
			}
		}else{
			holder.tv_news_listview2_date.setText( WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",news_List.getArt_ShowTime())));
		}
		Video video=new Video();
		video.setImage(news_List.getArt_Image());
		video.setVedioUrl(news_List.getVedioUrl());
		video.setSource(news_List.getSource());
		video.setCode(news_List.getArt_Code());
	}

	/**
	 * Binds the small ad layout's child views into the holder and colors them for the current
	 * theme. Because getView calls it on every bind, a theme change takes effect on recycled rows
	 * too.
	 */
	private View initViewSmaAdv(TagNewsSmaAdv holder, View convertView) {
		holder.view_line=(TextView)convertView.findViewById(R.id.view_line);
		holder.relativelayout_have_image=(RelativeLayout)convertView.findViewById(R.id.relativelayout_have_image);
		holder.iv_news_listview1_icon1=(ImageView)convertView.findViewById(R.id.iv_news_listview1_icon1);
		holder.tv_news_listview_title=(TextView)convertView.findViewById(R.id.tv_news_listview_title);
		holder.tv_news_listview1_visitcount=(TextView)convertView.findViewById(R.id.tv_news_listview1_visitcount);
		holder.tv_news_listview1_date=(TextView)convertView.findViewById(R.id.tv_news_listview1_date);
		holder.tv_adver = (TextView)convertView.findViewById(R.id.tv_adver);

		// At night the image alpha is 178 of 255, about 70 percent. In day mode it is reset to
		// 255, so a reused view does not stay dimmed after the theme changes.
		if(AboutController.getNightModle(context)){
			holder.iv_news_listview1_icon1.setAlpha(178);
			holder.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style_night));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_night));
		}else{
			holder.iv_news_listview1_icon1.setAlpha(255);
			holder.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_day));
		}

		// getView already sets this tag. Setting it here as well keeps each init method
		// self-contained.
		convertView.setTag(holder);
		return convertView;
	}
	/**
	 * Binds the medium ad layout and fixes its image to the screen width less 30dp, at a 320:92
	 * height ratio, before applying theme colors.
	 */
	private View initViewMedAdv(TagNewsMedAdv holder, View convertView) {
		holder.ll_have_image3=(LinearLayout) convertView.findViewById(R.id.ll_have_image3);
		holder.news_title3 = (TextView) convertView.findViewById(R.id.news_title3);
		holder.news_icon3_1 = (ImageView) convertView.findViewById(R.id.news_icon3_1);
		holder.news_visitcount3 = (TextView) convertView.findViewById(R.id.news_visitcount3);
		holder.news_date3 = (TextView) convertView.findViewById(R.id.news_date3);
		holder.view_line3=(TextView) convertView.findViewById(R.id.view_line3);
		holder.tv_adver = (TextView)convertView.findViewById(R.id.tv_adver);



		//控制图片宽高比例
		int w= SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "screen", "screenWidth", 0);
		// The screen width is read from the "screen" preferences and defaults to 0 when absent. If
		// it is 1080 and dip2px(30) returns 90, the width is 990.
		int width=w-Utils.dip2px(MyApplication.getInstance(),30);
		// Integer math truncates. 990*92/320 = 284.6, so the height is 284.
		int height=width*92/320;
		// This cast requires the image's parent in this layout to be a LinearLayout, or a
		// ClassCastException is thrown.
		LinearLayout.LayoutParams temp=(LinearLayout.LayoutParams) holder.news_icon3_1.getLayoutParams();
		temp.width=width;
		temp.height=height;
		holder.news_icon3_1.setLayoutParams(temp);


		if(AboutController.getNightModle(context)){
			holder.news_icon3_1.setAlpha(178);
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style_night));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_night));
		}else{
			holder.news_icon3_1.setAlpha(255);
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_day));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the text-only ad layout and applies theme colors. It has no image view, so no alpha or
	 * size is set.
	 */
	private View initViewNoAdv(TagNewsNoAdv holder, View convertView) {
		holder.ll_have_image3=(LinearLayout) convertView.findViewById(R.id.ll_have_image3);
		holder.news_title3 = (TextView) convertView.findViewById(R.id.news_title3);
		holder.news_visitcount3 = (TextView) convertView.findViewById(R.id.news_visitcount3);
		holder.news_date3 = (TextView) convertView.findViewById(R.id.news_date3);
		holder.view_line3=(TextView) convertView.findViewById(R.id.view_line3);
		holder.tv_adver = (TextView)convertView.findViewById(R.id.tv_adver);

		if(AboutController.getNightModle(context)){
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style_night));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_night));
		}else{
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_day));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the large ad layout. The ids differ from the other ad layouts, but the holder fields
	 * are shared with them, so setDataNewsLarAdv reads the same names.
	 */
	private View initViewLarAdv(TagNewsLarAdv holder, View convertView) {
		holder.ll_have_image3=(LinearLayout) convertView.findViewById(R.id.ll_have_figure1);
		holder.news_title3 = (TextView) convertView.findViewById(R.id.tv_news_figure1_title);
		holder.news_icon3_1 = (ImageView) convertView.findViewById(R.id.im_news_figure1);
		holder.news_visitcount3 = (TextView) convertView.findViewById(R.id.news_figure_visitcount1);
		holder.news_date3 = (TextView) convertView.findViewById(R.id.news_figure_date1);
		holder.view_line3=(TextView) convertView.findViewById(R.id.view_figure_line1);
		holder.tv_adver = (TextView)convertView.findViewById(R.id.tv_adver);


		//控制图片宽高比例
		int w= SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "screen", "screenWidth", 0);
		int width=w-Utils.dip2px(MyApplication.getInstance(),30);
		// Example: a width of 990 gives 990*185/320 = 572.3, truncated to 572.
		int height=width*185/320;
		// Unlike the medium ad, this image sits in a RelativeLayout, so its params are cast to
		// RelativeLayout.LayoutParams.
		RelativeLayout.LayoutParams temp=(RelativeLayout.LayoutParams) holder.news_icon3_1.getLayoutParams();
		temp.width=width;
		temp.height=height;
		holder.news_icon3_1.setLayoutParams(temp);



		if(AboutController.getNightModle(context)){
			holder.news_icon3_1.setAlpha(178);
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style_night));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_night));
		}else{
			holder.news_icon3_1.setAlpha(255);
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_adver.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.textview_adver_style));
			holder.tv_adver.setTextColor(context.getResources().getColor(R.color.adver_tv_text_day));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the three-image article layout, attaches market-lookup click handlers to the two
	 * reference labels, and applies theme colors to all three images.
	 */
	private View initViewThrPic(TagNewsThrPic holder, View convertView) {
		holder.ll_have_image3=(LinearLayout) convertView.findViewById(R.id.ll_have_image3);
		holder.news_title3 = (TextView) convertView.findViewById(R.id.news_title3);
		holder.news_icon3_1 = (ImageView) convertView.findViewById(R.id.news_icon3_1);
		holder.news_icon3_2 = (ImageView) convertView.findViewById(R.id.news_icon3_2);
		holder.news_icon3_3 = (ImageView) convertView.findViewById(R.id.news_icon3_3);
		holder.news_visitcount3 = (TextView) convertView.findViewById(R.id.news_visitcount3);
		holder.news_date3 = (TextView) convertView.findViewById(R.id.news_date3);
		holder.view_line3=(TextView) convertView.findViewById(R.id.view_line3);

		holder.tv_class_a=(TextView) convertView.findViewById(R.id.tv_class_a);
		holder.rl_class_refer=(RelativeLayout) convertView.findViewById(R.id.rl_class_refer);
		holder.tv_class_refer_1=(TextView) convertView.findViewById(R.id.tv_class_refer_1);
		// Each reference label gets its own btnListener, which reads the label's text at click
		// time. Text set later by Utils.setNewsListlable is therefore what gets looked up.
		holder.tv_class_refer_1.setOnClickListener(new btnListener(holder.tv_class_refer_1));
		holder.tv_class_refer_2=(TextView) convertView.findViewById(R.id.tv_class_refer_2);
		holder.tv_class_refer_2.setOnClickListener(new btnListener(holder.tv_class_refer_2));
		holder.tv_class_b=(TextView) convertView.findViewById(R.id.tv_class_b);
		holder.im_class_c=(ImageView) convertView.findViewById(R.id.im_class_c);

		// All label views start hidden on every bind. Utils.setNewsListlable then receives them in
		// setData, so a recycled row does not keep labels from a previous article.
		holder.tv_class_a.setVisibility(View.GONE);
		holder.tv_class_b.setVisibility(View.GONE);
		holder.im_class_c.setVisibility(View.GONE);
		holder.rl_class_refer.setVisibility(View.GONE);

		if(AboutController.getNightModle(context)){
			holder.news_icon3_1.setAlpha(178);
			holder.news_icon3_2.setAlpha(178);
			holder.news_icon3_3.setAlpha(178);
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{
			holder.news_icon3_1.setAlpha(255);
			holder.news_icon3_2.setAlpha(255);
			holder.news_icon3_3.setAlpha(255);
			holder.view_line3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.news_icon3_1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.news_icon3_2.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.news_icon3_3.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.ll_have_image3.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.news_title3.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.news_date3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.news_visitcount3.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the one-image article layout. Wiring and hidden labels match the three-image row, with
	 * a single image view.
	 */
	private View initViewOnePic(TagNewsOnePic holder, View convertView) {
		holder.view_line=(TextView)convertView.findViewById(R.id.view_line);
		holder.relativelayout_have_image=(RelativeLayout)convertView.findViewById(R.id.relativelayout_have_image);
		holder.iv_news_listview1_icon1=(ImageView)convertView.findViewById(R.id.iv_news_listview1_icon1);
		holder.tv_news_listview_title=(TextView)convertView.findViewById(R.id.tv_news_listview_title);
		holder.tv_news_listview1_visitcount=(TextView)convertView.findViewById(R.id.tv_news_listview1_visitcount);
		holder.tv_news_listview1_date=(TextView)convertView.findViewById(R.id.tv_news_listview1_date);

		holder.tv_class_a=(TextView) convertView.findViewById(R.id.tv_class_a);
		holder.rl_class_refer=(RelativeLayout) convertView.findViewById(R.id.rl_class_refer);
		holder.tv_class_refer_1=(TextView) convertView.findViewById(R.id.tv_class_refer_1);
		holder.tv_class_refer_1.setOnClickListener(new btnListener(holder.tv_class_refer_1));
		holder.tv_class_refer_2=(TextView) convertView.findViewById(R.id.tv_class_refer_2);
		holder.tv_class_refer_2.setOnClickListener(new btnListener(holder.tv_class_refer_2));
		holder.tv_class_b=(TextView) convertView.findViewById(R.id.tv_class_b);
		holder.im_class_c=(ImageView) convertView.findViewById(R.id.im_class_c);

		holder.tv_class_a.setVisibility(View.GONE);
		holder.tv_class_b.setVisibility(View.GONE);
		holder.im_class_c.setVisibility(View.GONE);
		holder.rl_class_refer.setVisibility(View.GONE);

		if(AboutController.getNightModle(context)){
			// This row dims its image to 200 of 255 at night, about 78 percent, slightly less than
			// the 178 used for ads and three-image rows.
			holder.iv_news_listview1_icon1.setAlpha(200);
			holder.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{
			holder.iv_news_listview1_icon1.setAlpha(255);
			holder.iv_news_listview1_icon1.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.view_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.relativelayout_have_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_news_listview_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.tv_news_listview1_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_news_listview1_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the topic block's views only. Its title color and horizontal list are set per bind in
	 * setDataTopic.
	 */
	private View initTopic(TagTopic holder, View convertView) {
		holder.rl_news_topics=(RelativeLayout) convertView.findViewById(R.id.rl_news_topics);
		holder.tv_topic_title=(TextView) convertView.findViewById(R.id.tv_topic_title);
		holder.im_topic_title=(ImageView) convertView.findViewById(R.id.im_topic_title);
		holder.hlistview_topic=(HorizontalListView) convertView.findViewById(R.id.hlistview_topic);
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the text-only article layout, attaches market-lookup listeners to both reference
	 * labels, hides all label views and applies theme colors.
	 */
	private View initViewNoPic(TagNewsNoPic holder, View convertView) {
		holder.view_image_line=convertView.findViewById(R.id.view_image_line);
		holder.linearlayout_no_image=(LinearLayout) convertView.findViewById(R.id.linearlayout_no_image);
		holder.tv_news_listview2_title=(TextView) convertView.findViewById(R.id.tv_news_listview2_title);
		holder.tv_news_listview2_visitcount=(TextView) convertView.findViewById(R.id.tv_news_listview2_visitcount);
		holder.tv_news_listview2_date=(TextView) convertView.findViewById(R.id.tv_news_listview2_date);

		holder.tv_class_a=(TextView) convertView.findViewById(R.id.tv_class_a);
		holder.rl_class_refer=(RelativeLayout) convertView.findViewById(R.id.rl_class_refer);
		holder.tv_class_refer_1=(TextView) convertView.findViewById(R.id.tv_class_refer_1);
		holder.tv_class_refer_1.setOnClickListener(new btnListener(holder.tv_class_refer_1));
		holder.tv_class_refer_2=(TextView) convertView.findViewById(R.id.tv_class_refer_2);
		holder.tv_class_refer_2.setOnClickListener(new btnListener(holder.tv_class_refer_2));
		holder.tv_class_b=(TextView) convertView.findViewById(R.id.tv_class_b);
		holder.im_class_c=(ImageView) convertView.findViewById(R.id.im_class_c);

		holder.tv_class_a.setVisibility(View.GONE);
		holder.tv_class_b.setVisibility(View.GONE);
		holder.im_class_c.setVisibility(View.GONE);
		holder.rl_class_refer.setVisibility(View.GONE);

		if(AboutController.getNightModle(context)){
			holder.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{
			holder.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Binds the text-only video row. It shares the text-only article layout but looks up a single
	 * tv_class_refer label with no click handler.
	 */
	private View initVideoNoPic(TagVideoNoPic holder, View convertView) {
		holder.view_image_line=convertView.findViewById(R.id.view_image_line);
		holder.linearlayout_no_image=(LinearLayout) convertView.findViewById(R.id.linearlayout_no_image);
		holder.tv_news_listview2_title=(TextView) convertView.findViewById(R.id.tv_news_listview2_title);
		holder.tv_news_listview2_visitcount=(TextView) convertView.findViewById(R.id.tv_news_listview2_visitcount);
		holder.tv_news_listview2_date=(TextView) convertView.findViewById(R.id.tv_news_listview2_date);

		holder.tv_class_a=(TextView) convertView.findViewById(R.id.tv_class_a);
		// This looks up R.id.tv_class_refer, not the _1/_2 ids used by article rows. The layout
		// must contain that id, or the setVisibility call below throws a NullPointerException.
		holder.tv_class_refer=(TextView) convertView.findViewById(R.id.tv_class_refer);
		holder.tv_class_b=(TextView) convertView.findViewById(R.id.tv_class_b);
		holder.im_class_c=(ImageView) convertView.findViewById(R.id.im_class_c);

		holder.tv_class_a.setVisibility(View.GONE);
		holder.tv_class_b.setVisibility(View.GONE);
		holder.im_class_c.setVisibility(View.GONE);
		holder.tv_class_refer.setVisibility(View.GONE);

		if(AboutController.getNightModle(context)){
			holder.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{
			holder.view_image_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.linearlayout_no_image.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_news_listview2_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.tv_news_listview2_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_news_listview2_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Holds the small ad row's views so recycled rows avoid repeated findViewById calls. getView
	 * checks this class with instanceof to decide whether a recycled view fits.
	 */
	class TagNewsSmaAdv {
		TextView view_line;
		ImageView iv_news_listview1_icon1;
		TextView tv_adver;
		RelativeLayout relativelayout_have_image;
		TextView tv_news_listview_title;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;

	}
	/**
	 * Holds the three-image article row's views, including the label views handed to
	 * Utils.setNewsListlable.
	 */
	private static class TagNewsThrPic{
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		RelativeLayout rl_class_refer;
		ImageView im_class_c;
		TextView tv_class_a;
		TextView tv_class_b;

		TextView view_line3;
		LinearLayout ll_have_image3;
		ImageView news_icon3_1, news_icon3_2, news_icon3_3;
		// 标题--item
		TextView news_title3;
		// 来源--item
		TextView news_visitcount3;
		// 时间--item
		TextView news_date3;
	}
	/**
	 * Holds the large ad row's views. Field names match the medium ad holder even though the
	 * layout ids differ.
	 */
	class TagNewsLarAdv{
		TextView view_line3;
		LinearLayout ll_have_image3;
		ImageView news_icon3_1;
		// 标题--item
		TextView news_title3;
		TextView tv_adver;
		// 来源--item
		TextView news_visitcount3;
		// 时间--item
		TextView news_date3;
	}
	/**
	 * Holds the text-only ad row's views. It has no image field.
	 */
	class TagNewsNoAdv{
		TextView view_line3;
		LinearLayout ll_have_image3;
		// 标题--item
		TextView news_title3;
		// 来源--item
		TextView news_visitcount3;
		TextView tv_adver;
		// 时间--item
		TextView news_date3;
	}
	/**
	 * Holds the medium ad row's views, including the image resized in initViewMedAdv.
	 */
	class TagNewsMedAdv{
		TextView view_line3;
		LinearLayout ll_have_image3;
		ImageView news_icon3_1;
		TextView tv_adver;
		// 标题--item
		TextView news_title3;
		// 来源--item
		TextView news_visitcount3;
		// 时间--item
		TextView news_date3;
	}
	/**
	 * Holds the one-image article row's views and its label views.
	 */
	class TagNewsOnePic{
		ImageView iv_news_listview1_icon1;
		TextView tv_news_listview_title;
		TextView tv_news_listview1_visitcount;
		TextView tv_news_listview1_date;

		TextView view_line;
		RelativeLayout relativelayout_have_image;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		RelativeLayout rl_class_refer;
		ImageView im_class_c;
		TextView tv_class_a;
		TextView tv_class_b;
	}
	/**
	 * Binds an inline video row: sets up the player with the URL and list position, shows a
	 * thumbnail, fills the title, source and relative time, and wires the row click to open the
	 * detail screen with a Video built from the entry.
	 */
	private  void setDataNewsVideo(final TagNewsVideo holder,final int i){
		final News_List news_List = (News_List)newsList.get(i);

		// The second argument to setUp is an empty string for every row, so the player gets no
		// title here.
		holder.jc_videoplayer.setUp(news_List.getVedioUrl(),"");
		// Both position setters receive the adapter position, letting the player tie itself to
		// this row.
		holder.jc_videoplayer.setListViewPosition(i);
		holder.jc_videoplayer.setListPosition(i);

		// A new xutils BitmapUtils is created on each bind and used only for the thumbnail.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		holder.jc_videoplayer.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		// An image field of exactly "null" skips the thumbnail. Calling equals on the field means
		// it must not be null.
		if(!news_List.getArt_Image().equals("null")){
			String image_url = news_List.getArt_Image();
			//封面为小图(_m)时换成大图(_h)
			if(image_url.contains("_m")){
				image_url=image_url.replace("_m", "_h");
				bitmapUtils.display(holder.jc_videoplayer.thumbImageView, image_url);
			}else{
				bitmapUtils.display(holder.jc_videoplayer.thumbImageView, image_url);
			}
		}
		holder.tv_video_title.setText(news_List.getArt_Title());
		holder.tv_video_title.setTextSize(NewsController.getNewListFontSize(context));//字体大小

		// Only an empty source falls back to the video default label. A null source is passed to
		// setText unchanged.
		if(news_List != null && "".equals(news_List.getSource())){
			holder.tv_video_visitcount.setText("中金视讯");
		}else{
			holder.tv_video_visitcount.setText(news_List.getSource());
		}
		String date= WhatDayUtil.getDate("yyyy-MM-dd HH:mm:ss");
		long timeNow=WhatDayUtil.StringToTimestamp(date).intValue();
		long showTime=WhatDayUtil.StringToTimestamp(news_List.getArt_ShowTime()).intValue();
		if((timeNow - showTime)/3600 < 24){
			if((timeNow-showTime)/60>60){
				holder.tv_video_date.setText(((timeNow-showTime)/60)/60 + "小时前");
			}else if((timeNow-showTime)/60>1){
				holder.tv_video_date.setText((timeNow-showTime)/60 + "分钟前");
			}else{
				holder.tv_video_date.setText("1分钟前");
			}
		}else{
			holder.tv_video_date.setText( WhatDayUtil.getDateString2("MM-dd HH:mm", WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss",news_List.getArt_ShowTime())));
		}
		// Copies title, image, URL, source and code into a Video that the click listener puts in
		// the detail intent. The image here is the original field, not the "_h" form used for the
		// thumbnail.
		Video video=new Video();
		video.setTitle(news_List.getArt_Title());
		video.setImage(news_List.getArt_Image());
		video.setVedioUrl(news_List.getVedioUrl());
		video.setSource(news_List.getSource());
		video.setCode(news_List.getArt_Code());
		// A new listener is set on every bind, replacing the one from the row's previous entry, so
		// a click always carries this position's Video.
		holder.ll_hewdline_news_video.setOnClickListener(new btnLayoutListener(holder,video));
	}
	/**
	 * Public with a public player field so code outside the adapter can reach a row's player.
	 */
	public class TagNewsVideo{
		MyInterceptLinearLayout ll_hewdline_news_video;
		public JCVideoPlayerStandard jc_videoplayer;
		TextView view_video_line;
		TextView tv_video_title;
		TextView tv_video_visitcount;
		TextView tv_video_date;
		TextView tv_class_a;
		TextView tv_class_refer;
		TextView tv_class_b;
		ImageView im_class_c;
	}
	/**
	 * Opens VideoDetailActivity for an inline video row, passing the Video and the row player's
	 * current state.
	 */
	class btnLayoutListener implements View.OnClickListener{
		private TagNewsVideo viewHolder;
		private Video video;
		public btnLayoutListener(TagNewsVideo viewHolder, Video video){
			this.viewHolder=viewHolder;
			this.video=video;
		}

		@Override
		public void onClick(View view) {
			// Utils.isDoubleClick filters rapid repeat taps, so at most one detail screen starts
			// per quick burst.
			if (!Utils.isDoubleClick()) {
				//利用sharedpreferences 记录点击了视频
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "paper", "click_video", "true");
				// Stores 1 under "start_videodetail" in the "paper" preferences alongside the
				// click_video flag, both set before the activity starts.
				SharedPreferencesUtils.putValue(MyApplication.getInstance(), "paper", "start_videodetail", 1);
				Intent intent = new Intent();
				intent.putExtra("video", video);
				JCMediaManager.instance().lastListener = viewHolder.jc_videoplayer; //记录当前列表中的播放器
				// JCMediaManager.lastListener is pointed at this row's player and listener is
				// cleared before the activity starts, so the manager holds a reference to the list
				// player when the detail screen opens.
				JCMediaManager.instance().listener = null;
				// Passes the player's current state so the detail screen receives how playback
				// stood at the moment of the tap.
				intent.putExtra("state", viewHolder.jc_videoplayer.mCurrentState);//传递当前播放状态
				intent.setClass(context, VideoDetailActivity.class);
				context.startActivity(intent);
			}
		}
	}

	/**
	 * Binds the video row's views, hides its label views, sizes the player to the screen width
	 * less 30dp at a 320:185 ratio, and applies theme colors.
	 */
	private View initNewsVideo(TagNewsVideo holder, View convertView) {
		holder.ll_hewdline_news_video=(MyInterceptLinearLayout)convertView.findViewById(R.id.ll_hewdline_news_video);
		holder.tv_video_title=(TextView)convertView.findViewById(R.id.tv_video_title);
		holder.jc_videoplayer=(JCVideoPlayerStandard) convertView.findViewById(R.id.jc_videoplayer);
		holder.tv_video_visitcount=(TextView) convertView.findViewById(R.id.tv_video_visitcount);
		holder.tv_video_date=(TextView) convertView.findViewById(R.id.tv_video_date);
		holder.view_video_line=(TextView) convertView.findViewById(R.id.view_video_line);


		holder.tv_class_a=(TextView) convertView.findViewById(R.id.tv_class_a);
		holder.tv_class_refer=(TextView) convertView.findViewById(R.id.tv_class_refer);
		holder.tv_class_b=(TextView) convertView.findViewById(R.id.tv_class_b);
		holder.im_class_c=(ImageView) convertView.findViewById(R.id.im_class_c);

		holder.tv_class_a.setVisibility(View.GONE);
		holder.tv_class_b.setVisibility(View.GONE);
		holder.im_class_c.setVisibility(View.GONE);
		holder.tv_class_refer.setVisibility(View.GONE);

		//控制图片宽高比例
		int w= SharedPreferencesUtils.checkFlagValue(MyApplication.getInstance(), "screen", "screenWidth", 0);
		// Same width rule as the ad images. With a 1080 screen and 90 pixels for 30dp, the player
		// is 990 wide.
		int width=w-Utils.dip2px(MyApplication.getInstance(),30);
		// Example: 990*185/320 = 572.3, truncated to a player height of 572.
		int height=width*185/320;
		// The cast requires the player's parent in this layout to be a RelativeLayout.
		RelativeLayout.LayoutParams temp=(RelativeLayout.LayoutParams) holder.jc_videoplayer.getLayoutParams();
		temp.width=width;
		temp.height=height;
		holder.jc_videoplayer.setLayoutParams(temp);

		if(AboutController.getNightModle(context)){
			holder.view_video_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			holder.ll_hewdline_news_video.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_linearlayout_night));
			holder.tv_video_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text_night));
			holder.tv_video_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
			holder.tv_video_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2_night));
		}else{
			holder.view_video_line.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line));
			holder.ll_hewdline_news_video.setBackgroundColor(context.getResources().getColor(R.color.white));
			holder.tv_video_title.setTextColor(context.getResources().getColor(R.color.information_listitem_text));
			holder.tv_video_date.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
			holder.tv_video_visitcount.setTextColor(context.getResources().getColor(R.color.information_listitem_text2));
		}
		convertView.setTag(holder);
		return convertView;
	}

	/**
	 * Holds the text-only article row's views. It has two clickable reference labels, where the
	 * video holders have one.
	 */
	class TagNewsNoPic{
		View view_image_line;
		// 标题--item
		TextView tv_news_listview2_title;
		// 来源--item
		TextView tv_news_listview2_visitcount;
		// 时间--item
		TextView tv_news_listview2_date;
		// 自定义标签相关控件
		TextView tv_class_a;
		RelativeLayout rl_class_refer;
		TextView tv_class_refer_1;
		TextView tv_class_refer_2;
		TextView tv_class_b;
		ImageView im_class_c;
		LinearLayout linearlayout_no_image;
	}

	/**
	 * Holds the topic block's header image, title, clickable container and horizontal article
	 * list.
	 */
	class TagTopic{
		ImageView im_topic_title;
		RelativeLayout rl_news_topics;
		TextView tv_topic_title;
		HorizontalListView hlistview_topic;

	}

	/**
	 * Holds the text-only video row's views. It has a single tv_class_refer label instead of the
	 * _1/_2 pair.
	 */
	class TagVideoNoPic{
		View view_image_line;
		// 标题--item
		TextView tv_news_listview2_title;
		// 来源--item
		TextView tv_news_listview2_visitcount;
		// 时间--item
		TextView tv_news_listview2_date;
		// 自定义标签相关控件
		TextView tv_class_a;
		TextView tv_class_refer;
		TextView tv_class_b;
		ImageView im_class_c;
		LinearLayout linearlayout_no_image;
	}
	/**
	 * Holder with the one-image row's core fields but no label views. No getView branch in this
	 * adapter creates it.
	 */
	class Tag2{
		ImageView iv_news_listview1_icon1;
		// 标题--item
		TextView tv_news_listview_title;
		// 来源--item
		TextView tv_news_listview1_visitcount;
		// 时间--item
		TextView tv_news_listview1_date;
		TextView view_line;

		RelativeLayout relativelayout_have_image;
	}
	/**
	 * Holder with the text-only row's core fields but no label views. No getView branch in this
	 * adapter creates it.
	 */
	class Tag1{
		View view_image_line;
		// 标题--item
		TextView tv_news_listview2_title;
		// 来源--item
		TextView tv_news_listview2_visitcount;
		// 时间--item
		TextView tv_news_listview2_date;
		LinearLayout linearlayout_no_image;
	}

	//将全角标点替换为半角，并去掉『』
	public static String StringFilter(String str) throws PatternSyntaxException {
		// replaceAll treats its first argument as a regex, but these bracket and punctuation
		// characters have no special regex meaning, so each is replaced literally. Example:
		// "【快讯】：金价？" becomes "[快讯]:金价?". The argument must be non-null, because replaceAll is
		// called on it directly.
		str=str.replaceAll("【", "[").replaceAll("】", "]") .replaceAll("！","!");
		str=str.replaceAll("：",":").replaceAll("，",",").replaceAll("；", ";").replaceAll("？","?");
		str=str.replaceAll("《","《").replaceAll("》","》").replaceAll("（","(").replaceAll("）",")");
		// Removes every 『 and 』 after the replacements, then trims surrounding whitespace.
		// Example: " 『要闻』，" becomes "要闻,".
		String regEx="[『』]";
		Pattern p=Pattern.compile(regEx);
		Matcher m=p.matcher(str);
		return m.replaceAll("").trim();
	}


	/**
	 * Opens TopicDetailActivity with the topic's URL as "link" when the topic block's container is
	 * tapped.
	 */
	class topicBtnListener implements View.OnClickListener{

		private int position;

		public topicBtnListener(int position){
			this.position=position;
		}
		@Override
		public void onClick(View v) {
			// The position is captured at bind time, but the entry is read from newsList at click
			// time. It must still be a TopicModel at that index, or the cast throws.
			if(!Utils.isDoubleClick()){
				TopicModel topicModel=(TopicModel)newsList.get(position);
				Intent intent =new Intent();
				intent.putExtra("link", topicModel.getUrl());
				intent.setClass(HeadlineNewsAdapter.this.context, TopicDetailActivity.class);
				HeadlineNewsAdapter.this.context.startActivity(intent);
			}
		}

	}
	/**
	 * Looks up a market instrument by the tapped label's current text and opens a detail screen
	 * chosen by that instrument's code type.
	 */
	class btnListener implements View.OnClickListener{
		private TextView tv;
		public btnListener(TextView tv) {
			this.tv=tv;
		}

		@Override
		public void onClick(View arg0) {
			if(!Utils.isDoubleClick()){
				//按名称查询行情品种
				List<AllData>datas= MyBasic.GetAllXinxi(String.valueOf(tv.getText()));
				// No match shows a short toast and starts nothing.
				if(datas.size()==0){
					Toast.makeText(context,"该品种暂无行情数据",Toast.LENGTH_SHORT).show();
					return;
				}else{//根据品种类型打开对应详情页
					// Only the first match is used. Its code type selects one of five detail view
					// classes, and each receives the same four extras: code, code_type, name and
					// m_lPreClose1.
					switch (datas.get(0).getStock_codetype()) {
						case -32512:
						case -32256:
							Intent intent2=new Intent(context,
									WaihuiDetailsView.class);
							intent2.putExtra("code", datas.get(0).getStock_code());
							intent2.putExtra("code_type", datas.get(0).getStock_codetype());
							intent2.putExtra("name", datas.get(0).getStock_name());
							intent2.putExtra("m_lPreClose1", datas.get(0).getPreclose());
							context.startActivity(intent2);
							break;

						case 4352:
						case 4608:
							Intent intent3=new Intent(context,
									GuoneiZhiShuDetailsView.class);
							intent3.putExtra("code", datas.get(0).getStock_code());
							intent3.putExtra("code_type", datas.get(0).getStock_codetype());
							intent3.putExtra("name", datas.get(0).getStock_name());
							intent3.putExtra("m_lPreClose1", datas.get(0).getPreclose());
							context.startActivity(intent3);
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
							Intent intent5=new Intent(context,
									GuPiaoDetailsView.class);
							intent5.putExtra("code", datas.get(0).getStock_code());
							intent5.putExtra("code_type", datas.get(0).getStock_codetype());
							intent5.putExtra("name", datas.get(0).getStock_name());
							intent5.putExtra("m_lPreClose1", datas.get(0).getPreclose());
							context.startActivity(intent5);
							break;

						case 20752:
						case 20768:
						case 20784:
						case 20800:
						case 20832:
						case 20848:
						case 20880:
						case 20896:
							Intent intent4=new Intent(context,
									ZhiShuDetailsView.class);
							intent4.putExtra("code", datas.get(0).getStock_code());
							intent4.putExtra("code_type", datas.get(0).getStock_codetype());
							intent4.putExtra("name", datas.get(0).getStock_name());
							intent4.putExtra("m_lPreClose1", datas.get(0).getPreclose());
							context.startActivity(intent4);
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
							Intent intent1=new Intent(context,
									DazongDetailsView.class);
							intent1.putExtra("code", datas.get(0).getStock_code());
							intent1.putExtra("code_type", datas.get(0).getStock_codetype());
							intent1.putExtra("name", datas.get(0).getStock_name());
							intent1.putExtra("m_lPreClose1", datas.get(0).getPreclose());
							context.startActivity(intent1);
							break;

						// A code type not listed in any case group starts no activity and shows no
						// message.
						default:
							break;
					}
				}
			}
		}

	}

	/**
	 * Binds a topic block: loads the header image through the async loader, sets the themed title,
	 * attaches a new horizontal list adapter over the topic's articles, and wires both item clicks
	 * and the block click.
	 */
	private void setDataTopic(TagTopic holder, int i) {

		final TopicModel topicModel=(TopicModel)newsList.get(i);
		final String pic=topicModel.getImg();
		// A non-null return is shown at once, and the callback shows a bitmap that arrives later,
		// as in the article rows.
		Bitmap bitmap=asyn.loaderBitmap(holder.im_topic_title, pic, new ImageCallBack() {
			@Override
			public void imageLoader(ImageView imageView, Bitmap bitmap) {
				if(bitmap != null){
					imageView.setImageBitmap(bitmap);
				}
			}
		},1);
		if(bitmap != null){
			holder.im_topic_title.setImageBitmap(bitmap);
		}

		holder.tv_topic_title.setText(topicModel.getTitle());



		if(AboutController.getNightModle(context)){
			holder.tv_topic_title.setTextColor(context.getResources().getColor(R.color.topic_text_night));
		}else{
			holder.tv_topic_title.setTextColor(context.getResources().getColor(R.color.topic_text_day));
		}



		// A new TopicHListViewAdapter is made on every bind, so a recycled block shows only this
		// topic's articles.
		TopicHListViewAdapter adapter =new TopicHListViewAdapter(context,topicModel.getNewlist());
		holder.hlistview_topic.setAdapter(adapter);
		holder.hlistview_topic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// Converts the item id to a list index by subtracting 1. Example: id 1 gives index
				// 0, while id 0 gives -1 and fails the range check, so that tap does nothing.
				int i=Integer.parseInt(""+id)-1;
				if(i>-1&&i<topicModel.getNewlist().size()){
					TopicArticle topicArticle=topicModel.getNewlist().get(i);
					Intent intent =new Intent();
					intent.putExtra("News_paperId", topicArticle.getArtId());
					intent.putExtra("News_PaperTitle", topicArticle.getArtTitle());
					intent.setClass(HeadlineNewsAdapter.this.context, NewsCommentActivity.class);
					HeadlineNewsAdapter.this.context.startActivity(intent);
				}
			}
		});

		// A new topicBtnListener carrying this position replaces the one from the view's earlier
		// use.
		holder.rl_news_topics.setOnClickListener(new topicBtnListener(i));
	}

}
