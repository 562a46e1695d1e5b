/*
 * A fragment that shows one news category in a pull-to-refresh list, with a loading overlay and a
 * no-network reload panel. onCreateView inflates the layout once and keeps it; initView wires the
 * widgets and listeners, and initData either replays the cached JSON reply or requests page one.
 * Every request goes through ThemeController.GetNewsList with this fragment's handler and a reply
 * code (1 first load, 3 pull refresh, 4 load more, 5 reload from the panel). handleMessage picks
 * the matching method by msg.what. Those methods share news_Lists, news_adapter, flag_on_load and
 * showTime.
 */
package com.norrono.zhongjinwang.view.news;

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

public class NewsFragmentCrudeOil extends Fragment implements View.OnClickListener {
	private String News_ReferUrl;
	/**
	 * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
	 * fragment reference. That instance lets it go when it is destroyed.
	 */
	private static XListView shown_news_world;
	/** This instance's own list; its replies and listeners update this one only. */
	private XListView news_world;
	private ImageView iv_loading;
	public View view;
	private FrameLayout fl_fragmen;
	private LayoutInflater inflater;
	private TextView tv_newslist_headview;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	/**
	 * Current items. Pull refresh replaces it only when the reply has items, first load and reload
	 * replace it with whatever was parsed, and load more appends to it. Its size drives paging in
	 * onLoadMore.
	 */
	private List<News_List> news_Lists;// 集合
	private NewsAdapter news_adapter;
	/**
	 * Sent as the category to every GetNewsList call and used as the cache key under
	 * "newsListData", so each category keeps its own cached reply.
	 */
	private int type = 50;
	/**
	 * Parsed from refresh and reload replies and shown in the list header through
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	private TextView xListViewHeaderTextView;
	/**
	 * Value of NewsController.getNewsIcon when the adapter was last built; onResume compares it
	 * with the current value to decide whether to redraw rows.
	 */
	private boolean flag_news_icon;
	private ImageView mHeaderImageView;// 动画
	private AnimationDrawable animRefreshing;// 动画
	private AnimationDrawable animLoading;// 动画
	private TextView mHintView;
	private LinearLayout reload_linearlayout;
	private FrameLayout framelayout_bg;

	private TextView reload_text1;
	private TextView reload_text2;
	private ImageView reload_image;
	private Button reload_btn;
	/**
	 * Set on the first item click and never cleared, so every later onResume redraws the rows to
	 * show read state.
	 */
	private boolean isReaded = false; // 点击过新闻后，返回时刷新列表

	protected boolean flag_refresh_delay = true;

	/**
	 * May return null before any instance has run initView, or after that instance is destroyed.
	 */
	public static XListView getNewsWorld() {
		return shown_news_world;
	}

	/**
	 * Replaces only this instance's field; the static list returned by getNewsWorld and the
	 * listeners already set on the old list stay as they were.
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
		// The inflated view is kept across onCreateView calls, so initView and initData run once
		// per instance and a returning fragment keeps its loaded list.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			// 判断当前View是否存在其他parent，如果有就删除
			ViewGroup parent = (ViewGroup) view.getParent();
			// A View can have only one parent, so it must be detached from its old container
			// before the framework adds it to the new one; otherwise adding it throws
			// IllegalStateException.
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
		} else {
			// 判断当前View是否存在其他parent，如果有就删除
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
		// Rows are redrawn only if the icon setting changed while the fragment was away.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon) {
			if (news_adapter != null) {
				news_adapter.notifyDataSetChanged();
			}
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// 加载动画
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		// The background is read again because dayOrNightSetting replaces it with a new drawable
		// after initView started the old one. Without this the loading animation would not run.
		animLoading.start();

		// 下拉刷新动画
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			// The type check keeps the cast from throwing if the header image's background is not
			// a frame animation.
			animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
			animRefreshing.start();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after every onCreateView, so theme colours are applied again even when the cached
		// view is reused.
		dayOrNightSetting();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The static is cleared only when it still points at this instance's list, so a newer
		// instance's list stays reachable.
		if (shown_news_world == news_world) {
			shown_news_world = null;
		}
		// If the view was never created, both animations are null and the resulting exception is
		// swallowed.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * 初始化view控件
	 */
	private void initView() {
		// Every lookup reads from view, so initView must run after inflation.
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);// 下拉刷新动画中间文本
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);// 上滑加载更多文字提示
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);

		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);

		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);
		// 无网络模块
		reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
		// Clicks on the no-network panel go to onClick, which retries with reply code 5.
		reload_linearlayout.setOnClickListener(this);

		// 加载动画
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();

		// 下拉刷新动画
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		news_world = (XListView) view.findViewById(R.id.lv_news);
		// Publishes this list for getNewsWorld; onDestroy clears it again.
		shown_news_world = news_world;
		news_world.setPullLoadEnable(true);// 加载更多的前提
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(
				R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);

		// The header is added before any adapter is set, since the handlers only call setAdapter
		// later. It becomes list row 0, so item clicks must skip it.
		news_world.addHeaderView(item_newslist_textView_parent);
		// The change-count header stays hidden until a refresh or reload reply briefly shows it.
		item_newslist_textView.setVisibility(View.GONE);
		dayOrNightSetting();
		// ListView数据点击操作
		listViewClick();
		// 下拉刷新，上拉加载
		refreshOrOnload();
	}

	/**
	 * @function 下拉刷新，上拉加载
	 */
	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			// refresh
			@Override
			public void onRefresh() {
				if (NetworkUtil
						.isNetworkConnected(MyApplication.getInstance())) {
					String format = "yyyy/MM/dd HH:mm:ss";
					long timestamp;
					// The request time is taken from the first item's show time, or is the current
					// time when nothing is loaded yet.
					if (news_Lists == null || news_Lists.size() == 0) {
						timestamp = WhatDayUtil.dateToLong(new Date());
					} else {
						timestamp = WhatDayUtil.StringToTimestamp(news_Lists
								.get(0).getArt_ShowTime()).intValue();
					}
					String time = WhatDayUtil.getDateString(format, timestamp);
					// Pull refresh always asks for page 1 with 20 items; the reply comes back as
					// code 3.
					ThemeController.GetNewsList(type, 1, 20, time,
							handler, 3);
				} else {
					// With no network, the message stays in the refresh header for 2 seconds
					// before the header closes.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);
				}
			}

			// load
			@Override
			public void onLoadMore() {

				// Load more starts only when at least 20 items are held, that is, one full page
				// exists.
				if (news_Lists != null && news_Lists.size() >= 20) {
					if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
						// flag_on_load blocks a second request until handlerMethod4 or
						// handlerMethodn4 sets it back to true.
						if (flag_on_load) {
							flag_on_load = false;
							String format = "yyyy/MM/dd HH:mm:ss";
							long timestamp;
							if (news_Lists == null ||news_Lists.size() == 0) {
								timestamp = WhatDayUtil.dateToLong(new Date());
							} else {
								timestamp = WhatDayUtil.StringToTimestamp(news_Lists
										.get(0).getArt_ShowTime()).intValue();
							}
							String time = WhatDayUtil.getDateString(format, timestamp);
							// Page number is size / 20 + 1 with integer division. For example, 20
							// items ask for page 2, and 45 items give 45 / 20 + 1 = 3.
							ThemeController.GetNewsList(type,
									news_Lists.size() / 20 + 1, 20, time,
									handler, 4);
						}
					} else {
						// The footer shows the no-network text, then goes through the same footer
						// calls as the failure branches in the handler.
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

	/**
	 * @function ListView单击事件 data
	 */
	private void listViewClick() {
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The id is used directly as an index into news_Lists, so it must lie in [0,
				// size). The id -1, which a ListView gives header and footer rows, is skipped.
				if (id > -1 && news_Lists != null && (id < news_Lists.size())) {

					// A second click that Utils.isDoubleClick reports within its window is
					// dropped, so the detail screen does not open twice.
					if(Utils.isDoubleClick()){
						return ;
					}else{
						News_ReferUrl = news_Lists.get(Integer.parseInt("" + id))
								.getArt_Code();

					// The item is marked read before the screen opens, so the rows redraw in
					// onResume (through isReaded).
					NewsController.setNewsIsReadedType(
							MyApplication.getInstance(),news_Lists.get(Integer.parseInt("" + id)).getArt_Code(),
							news_Lists.get(Integer.parseInt("" + id)).getArt_Code());
					
					isReaded = true;

					Intent intent = new Intent();
					intent.putExtra("News_paperId", news_Lists.get(
							Integer.parseInt("" + id)).getArt_Code());

					intent.putExtra("News_PaperTitle", news_Lists.get(
							Integer.parseInt("" + id)).getArt_Title());
					intent.putExtra("News_PaperDate", news_Lists.get(
							Integer.parseInt("" + id)).getArt_ShowTime());
					intent.putExtra("News_PaperSource", news_Lists.get(
							Integer.parseInt("" + id)).getArt_Media_Name());
					intent.putExtra("News_PaperVisit", news_Lists.get(
							Integer.parseInt("" + id)).getArt_VisitCount());
					// The whole item is also passed as a Parcelable; the cast throws
					// ClassCastException unless News_List implements Parcelable.
					intent.putExtra("news_list", (Parcelable) news_Lists.get(Integer
							.parseInt("" + id)));

					// If the fragment is detached, no screen opens, but the item stays marked
					// read.
					if (getActivity() != null) {
						intent.setClass(getActivity(),
								NewsCommentActivity.class);

						// 设置sharedpreference为true
						SharedPreferencesUtils.putStringValue(getActivity(), "paper",
								"click_observe", "true");
						getActivity().startActivity(intent);
					}
					}
					
				}
			}
		});
	}

	/**
	 * True while no load-more request is pending.
	 */
	boolean flag_on_load = true;// 避免重复上拉加载

	/**
	 * Chooses night or day resources from AboutController.getNightModle and applies them to the
	 * reload panel, backgrounds, loading and refresh drawables, and header text. getResources
	 * throws IllegalStateException if the fragment is not attached, so this may only run while it
	 * is.
	 */
	private void dayOrNightSetting() {
		if (AboutController
				.getNightModle(MyApplication.getInstance())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);

			reload_text1.setTextColor(getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout
					.setBackgroundColor(getResources().getColor(
							R.color.calendar_listitem_background_night));

			framelayout_bg.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));

			fl_fragmen.setBackgroundColor(getResources().getColor(
					R.color.calendar_listitem_background_night));

			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));

			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView
					.setBackgroundColor(getResources().getColor(
							R.color.information_xListHeaderContent_night));

			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent_night));
			// 设置为夜间模式
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview
					.setBackgroundColor(getResources().getColor(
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

			iv_loading
					.setBackground(getResources().getDrawable(R.drawable.loading));

			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			xListViewHeaderTextView
					.setBackgroundColor(getResources().getColor(
							R.color.information_xListHeaderContent));
			mHintView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(
					R.color.information_xListHeaderContent));
			// 设置为日间模式
			tv_newslist_headview.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text));
			tv_newslist_headview
					.setBackgroundColor(getResources().getColor(
							R.color.information_xListHeaderContent));
		}
	}

	/**
	 * @function 初始化数据
	 */
	private void initData() {
		// "hello" is the default returned when nothing is cached for this category, so it marks a
		// cache miss.
		String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(),
				"newsListData", "" + type, "hello");
		if (result1.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String time = WhatDayUtil.getDate(format);
				// On a cache miss the first page of 20 is requested as of now; the reply comes
				// back as code 1.
				ThemeController.GetNewsList(type, 1, 20, time, handler, 1);
			} else {
				// 没有网络连接，请稍后再试
				noNet();
				return;
			}
		} else {
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			// A cache hit is posted to the handler as code 1, the same path a network reply takes.
			// It is handled after onCreateView returns, because sendMessage queues the message.
			handler.sendMessage(msgMessage);
		}
	}

	/**
	 * @ Description 隐藏加载框
	 * 
	 */
	public void hideLoading() {
		// fl_fragmen is the loading overlay, and reload_linearlayout is the no-network panel.
		fl_fragmen.setVisibility(View.GONE);
	}

	/**
	 * @ Description 显示加载框
	 * 
	 */
	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);
	}

	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// The panel hides and the loading overlay shows before the request goes out;
			// handlerMethod5 or noNet later hides the overlay again.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				hidereLoading();
				showLoading();

				// 重新初始化数据
				String format = "yyyy/MM/dd HH:mm:ss";
				String time = WhatDayUtil.getDate(format);
				ThemeController.GetNewsList(type, 1, 20, time, handler,
						5);

			} else {
				// 没有网络连接，请稍后再试
				noNet();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A no-argument Handler uses the Looper of the thread that constructs the fragment. Each
	 * positive what is a reply for the matching request code, negative values have their own
	 * branches, and any other value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -5:
				handlerMethodn5(msg);
				break;
			case -4:
				handlerMethodn4(msg);
				break;
			case 5:
				handlerMethod5(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			case 3:
				handlerMethod3(msg);
				break;
			case 4:
				handlerMethod4(msg);
				break;
			case 1:
				handlerMethod1(msg);
				break;
			case -1:
				handlerMethodn1(msg);
				break;
			default:
				break;
			}
		}

		// A failed reload shows the reload panel again.
		private void handlerMethodn5(Message msg) {
			noNet();
			return;
		}

		private void handlerMethod5(Message msg) {
			// An empty reply is treated like no network and shows the reload panel.
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result5 = msg.obj.toString();
				// news_Lists is overwritten before the empty check, so an empty reply also leaves
				// it empty or null.
				news_Lists = JsonUtil
						.getNewsList(result5);
				newsChangeCount = JsonUtil
						.getNewsChangeCount(result5);
				if (news_Lists != null && news_Lists.size() > 0) {
					
					// Only non-empty replies are cached, so a bad reply never replaces a good
					// cached one.
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", "" + type, result5);
					
					if (getActivity() != null) {
						news_adapter = new NewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					// After 500 ms the refresh header closes. The change-count header shows only
					// if more than 800 ms have passed since it was last hidden. For example, if it
					// was hidden at t=10000 and this runnable runs at t=10700, then 700 ≤ 800 and
					// it stays hidden.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();

							if (System.currentTimeMillis() - showTime > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview
										.setText(Utils.getTextContent(newsChangeCount));
							}
						}

					}, 500);
					
					// After 2000 ms the change-count header hides again, and that moment is
					// recorded in showTime for the 800 ms check.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							
							showTime = System.currentTimeMillis();
						}
					}, 2000);
					
					news_world.setPullLoadEnable(true);
					// Pull-to-load is turned back on and the footer is reset, as the refresh
					// branches also do.
					news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				} else {
					noNet();
					return;
				}
			} else {
				noNet();
				return;
			}
		}

		private void handlerMethodn4(Message msg) {
			// Setting the flag again lets another load start after a timeout.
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
		}

		private void handlerMethod4(Message msg) {
			flag_on_load = true;
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result4 = msg.obj.toString();
				List<News_List> news_Lists1 = JsonUtil
						.getNewsList(result4);
				if (news_Lists1 != null && news_Lists1.size() > 0) {
					// news_Lists is non-null here because onLoadMore requires at least 20 items
					// before it asks for more.
					int oldSize = news_Lists.size();
					Utils.addList(news_Lists, news_Lists1);
					// If the size did not change, nothing new arrived, so the footer shows the
					// all-loaded text instead of redrawing rows.
					if (oldSize != news_Lists.size()) {
						if (news_adapter != null) {
							news_adapter.setNews_Lists(news_Lists);
							news_adapter.notifyDataSetChanged();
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
				} else {
					// A reply that holds no items is also treated as the end of the list.
					news_world.setFooterViewText("已经是全部新闻了！");
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
			} else {
				// An empty reply gets the same timeout text and footer calls as handlerMethodn4.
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
		}

		private void handlerMethodn3(Message msg) {
			// Refresh timeout: the text stays in the header for 2 seconds before the header
			// closes.
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			if (flag_refresh_delay) {
				flag_refresh_delay = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();
					}
				}, 2000);
				flag_refresh_delay = true;
			}
		}

		// Unlike reloads, a refresh replaces the list and cache only when the reply has items, and
		// it leaves the loading overlay and list visibility unchanged.
		private void handlerMethod3(Message msg) {
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result3 = msg.obj.toString();
				List<News_List> news_Lists3 = JsonUtil
						.getNewsList(result3);
				newsChangeCount = JsonUtil
						.getNewsChangeCount(result3);
				if (news_Lists3 != null && news_Lists3.size() > 0) {
					news_Lists = news_Lists3;
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", "" + type, result3);
					if (getActivity() != null) {
						news_adapter = new NewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(MyApplication.getInstance(),
							"News_world");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();

							if (System.currentTimeMillis() - showTime > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview
										.setText(Utils.getTextContent(newsChangeCount));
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
					// A refresh reply with no items keeps the old list and closes the header at
					// once, with no delay.
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();

				}
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			} else {
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();
			}
		}

		// A failed first load shows the reload panel.
		private void handlerMethodn1(Message msg) {
			noNet();
			return;
		}

		// Handles both the first network page and the cached reply replayed from initData. When
		// the data came from the cache, the same string is written back.
		private void handlerMethod1(Message msg) {
			if (msg.obj.toString() != null && !msg.obj.toString().equals("")) {
				String result1 = msg.obj.toString();
				news_Lists = JsonUtil
						.getNewsList(result1);
				if (news_Lists != null && news_Lists.size() > 0) {
					
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", "" + type, result1);
					if (getActivity() != null) {
						news_adapter = new NewsAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					hideLoading();
					news_world.setVisibility(View.VISIBLE);
					// Only the first load sets the footer text; refresh and reload leave it as it
					// is.
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
		
				} else {
					noNet();
					return;
				}
			}else {
				noNet();
				return;
			} 
		}
	};
	/**
	 * Time the change-count header was last hidden. It starts at 0, so the first successful
	 * refresh or reload always shows the header.
	 */
	private long showTime = 0;

	/**
	 * Replaces the loading overlay with the reload panel, whose click retries through onClick.
	 */
	private void noNet(){
			hideLoading();
			showreLoading();
	}
}
