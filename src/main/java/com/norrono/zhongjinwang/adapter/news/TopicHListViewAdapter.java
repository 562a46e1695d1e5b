/*
 * Feeds a list of topic articles placed behind one leading header row. The adapter reports one
 * more row than the list holds and maps each later position p to list index p - 1. getView picks
 * the header or article layout by position and reuses a recycled row only when the row's tag holds
 * the matching holder class. It binds data only for article rows: the picture through the bitmap
 * loader, the title, and a title color chosen by the night-mode setting. The nested click listener
 * uses the same offset to open the comment screen for an article.
 */
package com.norrono.zhongjinwang.adapter.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.news.TopicArticle;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.news.NewsCommentActivity;

import java.util.List;

/**
 * 专题文章的adapter
 */
@SuppressLint("InflateParams")
public class TopicHListViewAdapter extends BaseAdapter {

	private Context context;
	private List<TopicArticle> newsList;
	private LayoutInflater inflater;
	private AsyncBitmapLoader asyn;
	/**
	 * Row kinds returned by getItemViewType; only position 0 is the header.
	 */
	public static final int TYPE_head = 1;
	public static final int TYPE_body = 2;

	/**
	 * Replaces the list reference only; callers must call notifyDataSetChanged to refresh the
	 * rows.
	 */
	public void setNews_Lists(List<TopicArticle> newsList) {
		this.newsList = newsList;
	}

	public TopicHListViewAdapter(Context context, List<TopicArticle> news_Lists) {
		this.context = context;
		this.newsList = news_Lists;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
	}

	@Override
	public int getCount() {
		// The extra row is the header, so 3 articles give 4 rows; a null list gives 0 rows and no
		// header.
		return newsList == null ? 0 : newsList.size() + 1;
	}

	@Override
	public int getItemViewType(int position) {

		return position == 0 ? TYPE_head : TYPE_body;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The header row gets a layout but no data, while each article row is bound through
	 * setDataNewsOnePic.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagNewsOnePic tagNewsOnePic = null;
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_head:
				convertView = inflater.inflate(R.layout.item_hlistview_head, null);
				TagNewsHead tagNewsHead = new TagNewsHead();
				initViewHead(tagNewsHead, convertView);
				convertView.setTag(tagNewsOnePic);
				break;
			case TYPE_body:
				convertView = inflater.inflate(R.layout.item_topic_article, null);
				tagNewsOnePic = new TagNewsOnePic();
				initViewOnePic(tagNewsOnePic, convertView);
				convertView.setTag(tagNewsOnePic);
				break;

			default:
				break;
			}
		} else {
			switch (type) {
			case TYPE_head:
				// A recycled row may hold the other layout, so the tag class decides between reuse
				// and a fresh inflate.
				if (convertView.getTag() instanceof TagNewsHead) {
					TagNewsHead tagNewsHead = (TagNewsHead) convertView.getTag();
					initViewHead(tagNewsHead, convertView);
				} else {
					convertView = inflater.inflate(R.layout.item_hlistview_head, null);
					TagNewsHead tagNewsHead = new TagNewsHead();
					initViewHead(tagNewsHead, convertView);
					convertView.setTag(tagNewsHead);
				}
				break;
			case TYPE_body:
				if (convertView.getTag() instanceof TagNewsOnePic) {
					tagNewsOnePic = (TagNewsOnePic) convertView.getTag();
					initViewOnePic(tagNewsOnePic, convertView);
				} else {
					convertView = inflater.inflate(R.layout.item_topic_article, null);
					tagNewsOnePic = new TagNewsOnePic();
					initViewOnePic(tagNewsOnePic, convertView);
					convertView.setTag(tagNewsOnePic);
				}
				break;

			default:
				break;
			}
		}
		switch (type) {
		case TYPE_head:

			break;
		case TYPE_body:
			setDataNewsOnePic(tagNewsOnePic, position);
		default:
			break;
		}
		return convertView;
	}

	private void setDataNewsOnePic(TagNewsOnePic tag, int position) {
		// Offset by one for the header: position 1 reads index 0, and position 3 reads index 2.
		TopicArticle news_List = newsList.get(position - 1);
		String pic_url = news_List.getArtImgUrl();
		// A non-null return is applied immediately; otherwise the callback sets the picture if it
		// later delivers a non-null bitmap.
		Bitmap bitmap = asyn.loaderBitmap(tag.im_topic, pic_url,
				new ImageCallBack() {

					@Override
					public void imageLoader(ImageView imageView, Bitmap bitmap) {
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						}
					}
				}, 1);
		if (bitmap != null) {
			tag.im_topic.setImageBitmap(bitmap);
		}
		tag.tv_topic.setText(news_List.getArtTitle());
		/**
		 * 判断当前模式是什么模式（白天or夜间），并设定相应的字体颜色
		 */
		if (AboutController.getNightModle(context)) {
			/**
			 * 当前模式是夜间模式对应的字体颜色
			 */

			tag.tv_topic.setTextColor(context.getResources().getColor(
					R.color.topic_text_night));

		} else {
			/**
			 * 当前模式是白天模式对应的字体颜色
			 */
			tag.tv_topic.setTextColor(context.getResources().getColor(
					R.color.topic_text_day));

		}

	}

	/**
	 * Caches the article row's title and image views in the holder and sets the holder as the
	 * row's tag.
	 */
	private View initViewOnePic(TagNewsOnePic tag, View convertView) {
		tag.tv_topic = (TextView) convertView.findViewById(R.id.tv_topic);
		tag.im_topic = (ImageView) convertView.findViewById(R.id.im_topic);
		convertView.setTag(tag);
		return convertView;
	}

	private View initViewHead(TagNewsHead tag, View convertView) {
		tag.tv_head = (TextView) convertView.findViewById(R.id.tv_head);
		convertView.setTag(tag);
		return convertView;
	}

	class TagNewsOnePic {
		TextView tv_topic;
		ImageView im_topic;

	}

	class TagNewsHead {
		TextView tv_head;
	}

	/**
	 * Opens NewsCommentActivity for the article at position - 1 and passes its id and title as
	 * extras. The launch happens only when Utils.isDoubleClick returns false.
	 */
	class btnListener implements View.OnClickListener {

		private int position;

		public btnListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			if (Utils.isDoubleClick()) {

			} else {
				Intent intent = new Intent();
				// Uses the same header offset as setDataNewsOnePic, so the position must be a row
				// position of 1 or more.
				intent.putExtra("News_paperId", newsList.get(position - 1)
						.getArtId());
				intent.putExtra("News_PaperTitle", newsList.get(position - 1)
						.getArtTitle());
				intent.setClass(context, NewsCommentActivity.class);
				context.startActivity(intent);
			}

		}

	}

}
