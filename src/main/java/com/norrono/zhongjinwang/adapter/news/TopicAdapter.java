/*
 * Feeds a list view of topic entries, giving the row at position 0 a head layout and every later
 * row a body layout. getView picks the layout through getItemViewType. It reuses a recycled row
 * only when the row's tag holds the matching holder class, and otherwise inflates a fresh row and
 * fills a holder through findViewById. It then binds the title, a fixed source label, a relative
 * or absolute date, an optional picture, and colors chosen by the night-mode setting and by
 * whether the read lookup returns this item's id. The list reference is shared state that
 * setNews_Lists replaces.
 */
package com.norrono.zhongjinwang.adapter.news;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.TopicModel;
import com.norrono.zhongjinwang.util.AsyncBitmapLoader;
import com.norrono.zhongjinwang.util.ImageCallBack;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;

import java.util.List;

/**
 * 专题页面的adapter
 */
@SuppressLint("InflateParams")
public class TopicAdapter extends BaseAdapter {

	private Context context;
	private List<TopicModel> newsList;
	private LayoutInflater inflater;
	private AsyncBitmapLoader asyn;
	/**
	 * The two row kinds returned by getItemViewType; only position 0 gets the head kind.
	 */
	public static final int TYPE_head = 4;// 头一个item样式
	public static final int TYPE_body = 5;// 其他item都是此样式

	/**
	 * Swaps the backing list without notifying the view, so callers must call notifyDataSetChanged
	 * for visible rows to refresh.
	 */
	public void setNews_Lists(List<TopicModel> newsList) {
		this.newsList = newsList;
	}

	public TopicAdapter(Context context, List<TopicModel> news_Lists) {
		this.context = context;
		this.newsList = news_Lists;
		inflater = LayoutInflater.from(context);
		asyn = new AsyncBitmapLoader(context);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so no row is requested and the setData methods never index
		// into a null list.
		return newsList == null ? 0 : newsList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the TopicModel, so data must be read from the
		// list directly.
		return position;
	}

	@Override
	public int getItemViewType(int position) {

		return position == 0 ? TYPE_head : TYPE_body;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TagHead tagHead = null;
		TagBody tagBody = null;
		// The same type drives the inflate choice here and the bind choice below, so the holder
		// that gets filled always matches the layout that was inflated.
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_head:
				convertView = inflater.inflate(R.layout.item_listview_topic_head,
						null);
				tagHead = new TagHead();
				initViewHead(tagHead, convertView);
				convertView.setTag(tagHead);
				break;
			case TYPE_body:
				convertView = inflater.inflate(R.layout.item_listview_topic_body, null);
				tagBody = new TagBody();
				initViewBody(tagBody, convertView);
				convertView.setTag(tagBody);
				break;
			default:
				break;
			}
		} else {
			// A recycled row may carry the other layout, so its tag class is checked; on a
			// mismatch a new row is inflated instead of casting the wrong holder.
			switch (type) {
			case TYPE_head:
				if (convertView.getTag() instanceof TagHead) {
					tagHead = (TagHead) convertView.getTag();
					initViewHead(tagHead, convertView);
				} else {
					convertView = inflater.inflate(R.layout.item_listview_topic_head,
							null);
					tagHead = new TagHead();
					initViewHead(tagHead, convertView);
					convertView.setTag(tagHead);
				}
				break;
			case TYPE_body:
				if (convertView.getTag() instanceof TagBody) {
					tagBody = (TagBody) convertView.getTag();
					initViewBody(tagBody, convertView);
				} else {
					convertView = inflater.inflate(R.layout.item_listview_topic_body, null);
					tagBody = new TagBody();
					initViewBody(tagBody, convertView);
					convertView.setTag(tagBody);
				}
				break;
			default:
				break;
			}
		}
		// Binding runs on every call, for new and recycled rows alike, so text, date, image and
		// colors from a previous item are overwritten.
		switch (type) {
		case TYPE_head:
			setDataHead(tagHead, position);
			break;
		case TYPE_body:
			setDataBody(tagBody, position);
		default:
			break;
		}
		return convertView;
	}

	@SuppressLint({ "ResourceAsColor", "DefaultLocale" })
	private void setDataHead(TagHead tag, int position) {
		final TopicModel topic = newsList.get(position);
		// The lookup result is compared with the topic's id further down to pick the read or
		// unread title color.
		String getNewsId = NewsController.getNewsIsReadedType(context,
				topic.getId());
		tag.tv_topic_title.setText(topic.getTitle());
		tag.tv_topic_source.setText("示例资讯");
		// The current time and the topic time are both turned into timestamps, and their
		// difference is treated as seconds by the divisions by 60 and 3600 below.
		Long timesamp = WhatDayUtil.StringToTimestamp(WhatDayUtil
				.getDate("yyyy-MM-dd HH:mm:ss"));
		long nowtimesamp = timesamp.intValue();
		Long lastimesamp = WhatDayUtil.StringToTimestamp(topic.getTime());
		long lastime = lastimesamp.intValue();
		long now = Long.valueOf(nowtimesamp).longValue()
				- Long.valueOf(lastime).longValue();
		// Worked cases: a difference of 7300 gives 7300/3600 = 2 (< 24) and 7300/60 = 121 (> 60),
		// so the text is "2小时前". A difference of 300 gives 5 minutes, so the text is "5分钟前". A
		// difference of 90 gives 90/60 = 1, which is not > 1, so the text is "1分钟前". A difference
		// of 3650 gives 60, which is not > 60, so the text is "60分钟前".
		if (now / 3600 < 24) {
			if (now / 60 > 60) {
				tag.tv_topic_date.setText((nowtimesamp - lastime) / 60 / 60
						+ "小时前");
			} else if ((nowtimesamp - lastime) / 60 > 1) {
				tag.tv_topic_date.setText((nowtimesamp - lastime) / 60 + "分钟前");
			} else {
				tag.tv_topic_date.setText("1分钟前");
			}
		} else {
			// At 86400 or more the integer hours reach 24, so an absolute "MM-dd HH:mm" date is
			// shown instead of a relative one.
			tag.tv_topic_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", topic.getTime())));
		}
		// Only a non-empty URL is loaded; without one the head picture keeps whatever the view
		// last held.
		if (topic.getImg() != null && !topic.getImg().equals("")) {
			// A non-null return is applied at once below; otherwise the callback sets the picture
			// if it later delivers a non-null bitmap.
			Bitmap bitmap = asyn.loaderBitmap(tag.im_topic, topic.getImg(),
					new ImageCallBack() {
						@Override
						public void imageLoader(ImageView imageView,
								Bitmap bitmap) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}, 1);
			if (bitmap != null) {
				tag.im_topic.setImageBitmap(bitmap);
			}
		}

		// Night mode switches the row background, divider, secondary text colors and picture
		// alpha.
		if (AboutController.getNightModle(context)) {
			/**
			 * 当前模式是夜间模式对应的字体颜色，背景色等
			 */
			tag.ll_topic_head.setBackgroundColor(context.getResources()
					.getColor(R.color.information_listitem_linearlayout_night));
			// 178 out of 255 leaves the picture at about 70% opacity in night mode; day mode
			// restores 255.
			tag.im_topic.setAlpha(178);
			tag.view_line
					.setBackgroundColor(context.getResources().getColor(R.color.information_listitem_line_night));
			tag.tv_topic_date.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2_night));
			tag.tv_topic_source.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2_night));
			// The title takes the secondary color only when the read lookup returned exactly this
			// topic's id.
			if (getNewsId != null && topic.getId().equals(getNewsId)) {
				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.information_listitem_text2_night));
			} else {

				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.information_listitem_text_night));
			}
		} else {
			/**
			 * 当前模式是白天模式对应的字体颜色，背景色等
			 */
			tag.im_topic.setAlpha(255);
			tag.ll_topic_head.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			tag.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.information_listitem_line));
			tag.tv_topic_date.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2));
			tag.tv_topic_source.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2));
			if (getNewsId != null && topic.getId().equals(getNewsId)) {
				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.market_text_bai));
			} else {
				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.information_listitem_text));
			}

		}
	}

	private void setDataBody(TagBody tag, int position) {
		final TopicModel topic = newsList.get(position);
		String getNewsId = NewsController.getNewsIsReadedType(context,
				topic.getId());
		tag.tv_topic_title.setText(topic.getTitle());
		tag.tv_topic_source.setText("示例资讯");
		// This raw time string is replaced by the relative or absolute text set below.
		tag.tv_topic_date.setText(topic.getTime());
		Long timesamp = WhatDayUtil.StringToTimestamp(WhatDayUtil
				.getDate("yyyy-MM-dd HH:mm:ss"));
		long nowtimesamp = timesamp.intValue();
		Long lastimesamp = WhatDayUtil.StringToTimestamp(topic.getTime());
		long lastime = lastimesamp.intValue();
		long now = Long.valueOf(nowtimesamp).longValue()
				- Long.valueOf(lastime).longValue();
		// Same thresholds as the head row: under 24 hours relative text, otherwise "MM-dd HH:mm".
		if (now / 3600 < 24) {
			if (now / 60 > 60) {
				tag.tv_topic_date.setText((nowtimesamp - lastime) / 60 / 60
						+ "小时前");
			} else if ((now) / 60 > 1) {
				tag.tv_topic_date.setText((nowtimesamp - lastime) / 60 + "分钟前");
			} else {
				tag.tv_topic_date.setText("1分钟前");
			}
		} else {
			tag.tv_topic_date.setText(WhatDayUtil.getDateString2("MM-dd HH:mm",
					WhatDayUtil.getDate2("yyyy-MM-dd HH:mm:ss", topic.getTime())));
		}
		if (topic.getImg() != null && !topic.getImg().equals("")) {
			Bitmap bitmap = asyn.loaderBitmap(tag.im_topic, topic.getImg(),
					new ImageCallBack() {
						@Override
						public void imageLoader(ImageView imageView,
								Bitmap bitmap) {
							if (bitmap != null) {
								imageView.setImageBitmap(bitmap);
							}
						}
					}, 1);
			if (bitmap != null) {
				tag.im_topic.setImageBitmap(bitmap);
			}
			// The configured list font size is applied only in the branch with a picture URL.
			tag.tv_topic_title.setTextSize(NewsController
					.getNewListFontSize(context));
		} else {
			// Clears the picture so a recycled body row does not show the previous item's image.
			tag.im_topic.setImageBitmap(null);
		}
		if (AboutController.getNightModle(context)) {
			/**
			 * 当前模式是夜间模式对应的字体颜色，背景色等
			 */
			tag.ll_topic_body
					.setBackgroundColor(context
							.getResources()
							.getColor(
									R.color.information_listitem_linearlayout_night));
			tag.im_topic.setAlpha(178);
			tag.view_line
					.setBackgroundColor(context
							.getResources()
							.getColor(R.color.information_listitem_line_night));
			tag.tv_topic_date.setTextColor(context.getResources()
					.getColor(R.color.information_listitem_text2_night));
			tag.tv_topic_source.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2_night));
			if (getNewsId != null && topic.getId().equals(getNewsId)) {
				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.information_listitem_text2_night));
			} else {

				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.information_listitem_text_night));
			}
		} else {
			/**
			 * 当前模式是白天模式对应的字体颜色，背景色等
			 */
			tag.im_topic.setAlpha(255);
			tag.ll_topic_body.setBackgroundColor(context.getResources().getColor(
					R.color.white));
			tag.view_line.setBackgroundColor(context.getResources().getColor(
					R.color.information_listitem_line));
			tag.tv_topic_date.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2));
			tag.tv_topic_source.setTextColor(context.getResources().getColor(
					R.color.information_listitem_text2));
			if (getNewsId != null && topic.getId().equals(getNewsId)) {
				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.market_text_bai));
			} else {
				tag.tv_topic_title.setTextColor(context.getResources().getColor(
						R.color.information_listitem_text));
			}
		}
	}

	/**
	 * Looks up the body layout's views by their body-specific ids and stores them in the holder,
	 * which is also set as the row's tag.
	 */
	private View initViewBody(TagBody tag, View convertView) {
		tag.ll_topic_body = (LinearLayout) convertView.findViewById(R.id.ll_topic_body);
		tag.tv_topic_title = (TextView) convertView.findViewById(R.id.tv_topic_title_body);
		tag.tv_topic_source = (TextView) convertView
				.findViewById(R.id.tv_topic_source_body);
		tag.tv_topic_date = (TextView) convertView.findViewById(R.id.tv_topic_date_body);
		tag.view_line = (TextView) convertView.findViewById(R.id.view_line);
		tag.im_topic = (ImageView) convertView.findViewById(R.id.im_topic_body);
		convertView.setTag(tag);
		return convertView;
	}

	/**
	 * Head counterpart of initViewBody, using the head layout's ids.
	 */
	private View initViewHead(TagHead tag, View convertView) {
		tag.ll_topic_head = (LinearLayout) convertView.findViewById(R.id.ll_topic_head);
		tag.tv_topic_title = (TextView) convertView.findViewById(R.id.tv_topic_title);
		tag.tv_topic_source = (TextView) convertView.findViewById(R.id.tv_topic_source);
		tag.tv_topic_date = (TextView) convertView.findViewById(R.id.tv_topic_date);
		tag.view_line = (TextView) convertView.findViewById(R.id.view_line);
		tag.im_topic = (ImageView) convertView.findViewById(R.id.im_topic);
		convertView.setTag(tag);
		return convertView;
	}

	/**
	 * Holder cached in a body row's tag so getView can skip findViewById on reuse; its class marks
	 * the row as a body row.
	 */
	class TagBody {
		LinearLayout ll_topic_body;
		TextView tv_topic_title;
		TextView tv_topic_source;
		TextView tv_topic_date;
		TextView view_line;
		ImageView im_topic;
	}

	/**
	 * Holder for the single head row; its class is what getView checks to tell head rows from body
	 * rows.
	 */
	class TagHead {
		LinearLayout ll_topic_head;
		TextView tv_topic_title;
		TextView tv_topic_source;
		TextView tv_topic_date;
		TextView view_line;
		ImageView im_topic;
	}

	/**
	 * Click handler that keeps a TextView and consults Utils.isDoubleClick on each click.
	 */
	class btnListener implements View.OnClickListener {
		/** 控件 */
		private TextView tv;

		public btnListener(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			if (Utils.isDoubleClick()) {

			} else {

			}
		}
	}

}
