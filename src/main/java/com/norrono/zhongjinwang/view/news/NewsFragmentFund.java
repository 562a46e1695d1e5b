/*
 * Fragment that shows one news category as a paged, pull-to-refresh XListView, with a loading
 * layer and a reload panel for failures. onCreateView builds the view once and reuses it; initView
 * wires the list, and initData either replays the JSON cached in SharedPreferences or asks
 * ThemeController.GetNewsList for page 1. All replies reach the single handler, whose cases by
 * msg.what cover the first load (1), the reload button (5), pull-to-refresh (3) and load-more (4),
 * while -1 and -5 show the reload panel and -3 and -4 show timeout text. Non-empty first-page
 * replies overwrite the cache, so the next start can show them without the network.
 */
package com.norrono.zhongjinwang.view.news;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.news.NewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.Date;
import java.util.List;

/**
 * 新闻
 * 
 */
@SuppressLint("HandlerLeak")
public class NewsFragmentFund extends Fragment implements View.OnClickListener {

	/**
	 * Rebuilt on every non-empty first-page reply (cases 1, 5, 3) and only updated in place by
	 * load-more; stays null until a reply arrives while the fragment has an activity.
	 */
	private NewsAdapter news_adapter;
	/**
	 * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
	 * fragment reference. That instance lets it go when it is destroyed.
	 */
	private static XListView shown_news_world;
	/** This instance's own list; its replies and listeners update this one only. */
	private XListView news_world;

	/**
	 * Both animations are read again from the current backgrounds in onResume, because
	 * dayOrNightSetting swaps those backgrounds after initView first fetched them.
	 */
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	/**
	 * Items in display order; the show time of index 0 anchors refresh and load-more requests.
	 * Null until the first non-empty parse; load-more appends into this same list object.
	 */
	private List<News_List> news_Lists;
	/**
	 * Sent as the category to every GetNewsList call and used, as a string, as the key of the
	 * cached JSON under "newsListData".
	 */
	private int type = 49;
	/**
	 * Change count from the latest refresh or reload reply, turned into the banner text by
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	/**
	 * Set when an item is opened so onResume redraws the list; nothing clears it, so every later
	 * resume redraws too.
	 */
	private boolean isReaded = false;// 是否已经读过

	public View view;
	/**
	 * Read and written only by case -3 of the handler.
	 */
	protected boolean flag_refresh_delay = true;
	/**
	 * Value of NewsController.getNewsIcon captured when the list was last filled; onResume redraws
	 * the list when the setting now differs.
	 */
	private boolean flag_news_icon;// 新闻小图标是否显示
	private FrameLayout fl_fragmen;
	private ImageView iv_loading;
	private LayoutInflater inflater;
	/**
	 * List header inflated in initView; its child item_newslist_textView is the change-count
	 * banner, hidden except briefly after a refresh or reload.
	 */
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	private TextView xListViewHeaderTextView;
	private TextView mHintView;
	private ImageView mHeaderImageView;
	private TextView tv_newslist_headview;
	/**
	 * Time the banner was last hidden, in epoch milliseconds; starting at 0 means the first banner
	 * always passes the 800 ms check.
	 */
	private long showTime = 0;

	private FrameLayout framelayout_bg;

	private String News_ReferUrl;
	private TextView reload_text1;
	private TextView reload_text2;
	private Button reload_btn;
	private ImageView reload_image;
	private LinearLayout reload_linearlayout;
	/**
	 * Returns the list of the instance that last ran initView, or null once that instance has been
	 * destroyed.
	 */
	public static XListView getNewsWorld() {
		return shown_news_world;
	}

	/**
	 * Replaces only this instance's list; shown_news_world keeps pointing at the one set in
	 * initView.
	 */
	public void setNewsWorld(XListView news_world) {
		this.news_world = news_world;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and kept in a field, so when the fragment's view is recreated
		// the same tree, with its list and data, is returned instead of fetching again.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			// initView must run before initData, since the cached reply that initData may post is
			// shown through the list and views found there.
			initView();
			initData();
		} else {
			// A kept view may still be attached to the container of an earlier onCreateView;
			// Android refuses to add a view that already has a parent, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Redraws only when the news-icon setting differs from the value captured at the last
		// fill.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}

		// Fetched again because dayOrNightSetting, also run from onActivityCreated after initView,
		// replaced the drawables that initView had started.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();

		if(mHeaderImageView.getBackground() instanceof AnimationDrawable){
			animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
			animRefreshing.start();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it is still this instance's list, so destroying an
		// older instance does not hide a newer one's list from getNewsWorld.
		if (shown_news_world == news_world) {
			shown_news_world = null;
		}
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {

		}
	}

	@SuppressLint("InflateParams")
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view
				.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);

		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);
		
		reload_linearlayout = (LinearLayout) view
				.findViewById(R.id.reload_linearlayout);
		// The reload panel itself is the click target; onClick recognises it by its id.
		reload_linearlayout.setOnClickListener(this);

		// These drawables are replaced at once by dayOrNightSetting below; onResume starts the
		// replacements.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();

		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		news_world = (XListView) view.findViewById(R.id.lv_news);
		// Publishes this list for getNewsWorld; onDestroy withdraws it.
		shown_news_world = news_world;
		news_world.setPullLoadEnable(true);// 加载更多可用
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);

		// The banner row is added as a list header and hidden straight away; cases 3 and 5 show it
		// briefly after their replies.
		news_world.addHeaderView(item_newslist_textView_parent);
		item_newslist_textView.setVisibility(View.GONE);

		// Must follow the findViewById calls above, as it restyles every view found there.
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
	}

	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				// The time argument is the show time of the first item held, or now when the list
				// is empty, formatted as yyyy/MM/dd HH:mm:ss; page 1 of 20 is requested with 3 as
				// the last argument, matching handler cases 3 and -3.
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String format = "yyyy/MM/dd HH:mm:ss";
					long timestamp = 0;
					if (news_Lists != null && news_Lists.size() != 0) {
						timestamp = WhatDayUtil.StringToTimestamp(
								news_Lists.get(0).getArt_ShowTime()).intValue();
					} else {
						timestamp = WhatDayUtil.dateToLong(new Date());
					}
					String time = WhatDayUtil.getDateString(format, timestamp);
					ThemeController.GetNewsList(type, 1, 20, time, handler, 3);
				} else {
					// Offline: the header shows the no-network text and the refresh is closed 2
					// seconds later.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);
				}

			}

			@Override
			public void onLoadMore() {
				// Load-more is ignored until at least 20 items are held, which also means
				// news_Lists is non-null when case 4 appends to it.
				if (news_Lists != null && news_Lists.size() >= 20) {
					if (NetworkUtil.isNetworkConnected(MyApplication
							.getInstance())) {

						// Cleared here and set back only by handler cases 4 and -4, so further
						// scrolls send nothing until one of those runs.
						if (flag_on_load) {
							flag_on_load = false;
							String format = "yyyy/MM/dd HH:mm:ss";
							long timestamp = 0;
							if (news_Lists != null && news_Lists.size() != 0) {
								timestamp = WhatDayUtil
										.StringToTimestamp(
												news_Lists.get(0).getArt_ShowTime())
										.intValue();
							} else {
								timestamp = WhatDayUtil.dateToLong(new Date());
							}
							String time = WhatDayUtil.getDateString(format,
									timestamp);
							// The page number comes from the item count by integer division: 20
							// items ask for page 2, 40 for page 3, and 45 also for page 3.
							ThemeController.GetNewsList(type,
									news_Lists.size() / 20 + 1, 20, time,
									handler, 4);
						}
					} else {
						// Offline: the footer shows the no-network text, removeFooterView(0) runs
						// now and removeFooterView(1) 2 seconds later.
						news_world.setFooterViewText("没有网络连接，请稍后再试！");
						news_world.stopLoadMore();
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);

					}
				}

			}
		});
	}

	private void listViewClick() {
		news_world
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The row id, not the position, indexes news_Lists; negative ids, ids at
						// or past the list size and clicks that Utils.isDoubleClick flags are
						// ignored. Integer.parseInt(id + "") turns the long id into an int.
						if (id > -1) {
							if (news_Lists != null
									&& id < news_Lists.size()
									&& !Utils.isDoubleClick()) {
								News_ReferUrl = news_Lists.get(
										Integer.parseInt(id + "")).getArt_Code();
								// The item is marked read before the detail screen opens, and
								// isReaded makes onResume redraw the list on return.
								NewsController
										.setNewsIsReadedType(
												MyApplication.getInstance(),
												news_Lists.get(
														Integer.parseInt(id
																+ "")).getArt_Code(),
												news_Lists.get(
														Integer.parseInt(id
																+ "")).getArt_Code());
								isReaded = true;
								Intent intent = new Intent();
								intent.putExtra("News_paperId", news_Lists.get(
										Integer.parseInt(id + "")).getArt_Code());
								intent.putExtra("News_PaperTitle", news_Lists
										.get(Integer.parseInt(id + ""))
										.getArt_Title());
								intent.putExtra("News_PaperDate", news_Lists
										.get(Integer.parseInt(id + ""))
										.getArt_ShowTime());
								intent.putExtra("News_PaperSource", news_Lists
										.get(Integer.parseInt(id + ""))
										.getArt_Media_Name());
								intent.putExtra("News_PaperVisit", news_Lists
										.get(Integer.parseInt(id + ""))
										.getArt_VisitCount());
								// The whole item is passed as well, cast to Parcelable, alongside
								// its separate fields.
								intent.putExtra("news_list",
										(Parcelable) news_Lists.get(Integer.parseInt(id + "")));
								// Without an activity the read mark is still saved but nothing is
								// opened.
								if (getActivity() != null) {
									intent.setClass(getActivity(),
											NewsCommentActivity.class);
									SharedPreferencesUtils.putStringValue(getActivity(),
											"paper", "click_observe", "true");
									getActivity().startActivity(intent);
								}
							}
						}
					}
				});
	}

	/**
	 * 日夜间设置
	 */
	private void dayOrNightSetting() {
		// Each view found in initView gets a night or a day colour or drawable; the spinner and
		// header image get new animation drawables, which onResume starts.
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView
					.setTextColor(getResources().getColor(
							R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView
					.setBackgroundColor(getResources().getColor(
							R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(getResources().getColor(
					R.color.background));
			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.background));
			iv_loading.setBackground(getResources()
					.getDrawable(R.drawable.loading));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
		}
	}

	private void initData() {
		// "hello" is the default returned when nothing is cached for this type, and it sends the
		// load to the network.
		String result1 = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newsListData", "" + type,
				"hello");
		if (result1.equals("hello")) {
			// Fresh load: page 1 of 20 up to the current time with last argument 1; offline shows
			// the reload panel instead.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";// 时间格式
				String dateStringNow = WhatDayUtil.getDate(format);
				ThemeController.GetNewsList(type, 1, 20, dateStringNow, handler,
						1);
			} else {
				noNet();
			}
		} else {
			// A cached reply is replayed through the handler as case 1, so it is parsed, cached
			// again and shown the same way as a network reply.
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}

	/**
	 * Created with no Looper argument, so it runs on the looper of the thread that builds the
	 * fragment; each case number matches the last argument of a GetNewsList call or the replayed
	 * cache.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:

				// Empty text shows the reload panel, and so does a reply that parses to no items.
				if (msg.obj.toString() != null
						&& !msg.obj.toString().equals("")) {
					String result1 = msg.obj.toString();
					news_Lists = JsonUtil.getNewsList(result1);
					if (news_Lists != null && news_Lists.size() > 0) {
						// A non-empty list is cached under this type, so the next start replays
						// it.
						SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", "" + type, result1);
						if (getActivity() != null) {
							news_adapter = new NewsAdapter(getActivity(),
									news_Lists);
							news_world.setAdapter(news_adapter);
						}
						hideLoading();
						news_world.setVisibility(View.VISIBLE);
						news_world.setFooterViewText("上滑载入更多");
						// Records the icon setting the new adapter was built under, for the check
						// in onResume.
						flag_news_icon = NewsController
								.getNewsIcon(MyApplication.getInstance());
					} else {
						noNet();
					}
				} else {
					noNet();
				}
				break;
			case -1:
				noNet();
				break;
			case 5:
				// Reply to the reload button: handled like case 1, but it also reads the change
				// count and runs the banner sequence.
				if (msg.obj.toString() != null
						&& !msg.obj.toString().equals("")) {
					String result5 = msg.obj.toString();
					news_Lists = JsonUtil.getNewsList(result5);
					newsChangeCount = JsonUtil.getNewsChangeCount(result5);
					if (news_Lists != null && news_Lists.size() > 0) {
						SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", "" + type, result5);
						if (getActivity() != null) {
							news_adapter = new NewsAdapter(getActivity(),
									news_Lists);
							news_world.setAdapter(news_adapter);
						}
						WhatDayUtil.setSleepTime(
								MyApplication.getInstance(),
								"News_world");
						flag_news_icon = NewsController
								.getNewsIcon(MyApplication.getInstance());
						news_world.setVisibility(View.VISIBLE);
						hideLoading();

						// 500 ms after the reply the header collapses and the banner shows unless
						// it was hidden 800 ms ago or less; at 2000 ms it hides and stamps
						// showTime. If a banner hid at 2.0 s and the next reply comes at 2.2 s,
						// the check runs at 2.7 s, 0.7 s is not over 0.8 s, and no banner shows; a
						// reply at 2.5 s checks at 3.0 s and shows it.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.stopRefresh();
								news_world.setTextInvisible();
								news_world.resetHeaderHeight();

								if (System.currentTimeMillis() - showTime > 800) {
									item_newslist_textView
											.setVisibility(View.VISIBLE);
									tv_newslist_headview
											.setText(Utils
													.getTextContent(newsChangeCount));
								}
							}
						}, 500);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								item_newslist_textView.setVisibility(View.GONE);
								showTime = System.currentTimeMillis();
							}
						}, 2000);
						// Re-enables load-more and passes a 60 dp height, converted to pixels by
						// DensityUtil.dip2px, to removeFooterView.
						news_world.setPullLoadEnable(true);
						news_world
								.removeFooterView(DensityUtil.dip2px(
										MyApplication.getInstance(), 60));
					} else {
						noNet();
					}
				} else {
					noNet();
				}

				break;
			case -5:
				noNet();
				break;
			// Pull-to-refresh reply: parsed into a separate list so a reply with no items keeps
			// the current list and puts the timeout text in the header instead.
			case 3:

				if (msg.obj.toString() != null
						&& !msg.obj.toString().equals("")) {
					String result3 = msg.obj.toString();
					List<News_List> news_Lists3 = JsonUtil.getNewsList(result3);
					newsChangeCount = JsonUtil.getNewsChangeCount(result3);
					if (news_Lists3 != null && news_Lists3.size() > 0) {
						news_Lists = news_Lists3;
						SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "newsListData", "" + type, result3);

						if (getActivity() != null) {
							news_adapter = new NewsAdapter(getActivity(),
									news_Lists);
							news_world.setAdapter(news_adapter);
						}
						WhatDayUtil
								.setSleepTime(MyApplication.getInstance(), "News_world");
						flag_news_icon = NewsController
								.getNewsIcon(MyApplication.getInstance());
						
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.stopRefresh();
								news_world.setTextInvisible();
								news_world.resetHeaderHeight();

								if (System.currentTimeMillis() - showTime > 800) {
									item_newslist_textView
											.setVisibility(View.VISIBLE);
									tv_newslist_headview
											.setText(Utils
													.getTextContent(newsChangeCount));
								}
							}
						}, 500);

						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								item_newslist_textView.setVisibility(View.GONE);
								showTime = System.currentTimeMillis();
							}
						}, 2000);
						
					} else {
						news_world
								.setHeaderViewTextContent("请求网络超时，请稍后再试！");
						news_world.setVisibility(View.VISIBLE);
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
					}
					// Runs for both outcomes of a non-empty reply.
					news_world.setPullLoadEnable(true);
					news_world.removeFooterView(DensityUtil.dip2px(
							MyApplication.getInstance(), 60));
				} else {
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				}
				break;

			// Refresh failure: timeout text now, header collapsed 2 seconds later.
			case -3:
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
				if (flag_refresh_delay) {
					flag_refresh_delay = false;
					new Handler().postDelayed(new Runnable() {
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
						}
					}, 2000);
					flag_refresh_delay = true;
				}
				break;
			case 4:
				// Reopened first, so every outcome of a load-more reply allows the next load-more.
				flag_on_load = true;
				if (msg.obj.toString() != null
						&& !msg.obj.toString().equals("")) {
					String result4 = msg.obj.toString();
					List<News_List> news_Lists1 = JsonUtil
							.getNewsList(result4);
					if (news_Lists1 != null && news_Lists1.size() > 0) {
						// If Utils.addList leaves the size unchanged the page added nothing and
						// the end-of-list text shows; otherwise the adapter is given the grown
						// list and redrawn.
						int oldSize = news_Lists.size();
						Utils.addList(news_Lists, news_Lists1);
						int newSize = news_Lists.size();
						if (oldSize == newSize) {
							news_world.setFooterViewText("已经是全部新闻了！");
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									news_world.removeFooterView(1);
								}
							}, 2000);
							news_world.removeFooterView(0);
						} else {
							if (news_adapter != null) {
								news_adapter.setNews_Lists(news_Lists);
								news_adapter.notifyDataSetChanged();
							}
						}
					} else {
						news_world.setFooterViewText("已经是全部新闻了！");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					}
					// The footer is stopped and reset for both outcomes of a non-empty reply.
					news_world.stopLoadMore();
					news_world.resetFooterHeight();

				} else {
					news_world.setFooterViewText("请求网络超时，请稍后再试！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
					news_world.stopLoadMore();
					news_world.resetFooterHeight();
				}
				break;
			case -4:
				// Load-more failure: reopens load-more and shows the timeout text in the footer,
				// removed the same way as in the offline case.
				flag_on_load = true;
				news_world.setFooterViewText("请求网络超时，请稍后再试！");
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.removeFooterView(1);
					}
				}, 2000);
				news_world.removeFooterView(0);
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * True while no load-more request is waiting; onLoadMore clears it and cases 4 and -4 set it
	 * back. Declared after the handler, but only read when the handler's methods run, after
	 * construction.
	 */
	private boolean flag_on_load = true;

	/**
	 * fl_fragmen is the loading layer that this and showLoading toggle.
	 */
	public void hideLoading() {
		fl_fragmen.setVisibility(View.GONE);
	}

	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}
	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}
	/**
	 * Reload panel click: online, it swaps the panel for the loading layer and requests page 1 up
	 * to now with last argument 5; offline, the panel stays.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.reload_linearlayout:
			if (NetworkUtil.isNetworkConnected(MyApplication
					.getInstance())) {
				hidereLoading();
				showLoading();
				String format = "yyyy/MM/dd HH:mm:ss";// 时间格式
				String dateStringNow = WhatDayUtil.getDate(format);
				ThemeController.GetNewsList(type, 1, 20, dateStringNow, handler, 5);
			} else {
				noNet();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Failure state shared by the first load, the reload button and their empty or failed replies:
	 * loading layer hidden, reload panel shown.
	 */
	private void noNet() {
		hideLoading();
		showreLoading();
	}
	

}
