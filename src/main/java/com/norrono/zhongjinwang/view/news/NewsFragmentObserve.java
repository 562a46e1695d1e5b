/*
 * Shows one category of news in a pull-to-refresh list. On first view creation it shows cached
 * JSON or fetches page one. After that, pulling down refreshes the list, pulling up appends later
 * pages, and a reload panel retries after a failure. Every request passes the shared handler and a
 * reply code (1 initial, 3 refresh, 4 more, 5 reload); the matching handler method parses the JSON
 * into news_Lists, builds or updates the adapter and resets the list's header and footer. Page-one
 * replies with items are written back to the preference cache that initData reads, and tapping a
 * row records it as read and opens NewsCommentActivity.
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

public class NewsFragmentObserve extends Fragment implements View.OnClickListener{

	/**
	 * Root view inflated once and kept across view recreations, so initView and initData run only
	 * for the first onCreateView of this instance.
	 */
	public View view;
	/**
	 * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
	 * fragment reference. That instance lets it go when it is destroyed.
	 */
	private static XListView shown_news_world;
	/** This instance's own list; its replies and listeners update this one only. */
	private XListView news_world;
	private LayoutInflater inflater;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	private FrameLayout fl_fragmen, framelayout_bg;
	private ImageView iv_loading;
	private NewsAdapter news_adapter;
	private List<News_List> news_Lists;
	private LinearLayout reload_linearlayout;
	private ImageView reload_image;
	private Button reload_btn;
	private TextView reload_text1;
	private TextView reload_text2;
	/**
	 * Returns the list of whichever instance last ran initView, or null once that instance is
	 * destroyed; it may belong to a different fragment than the caller expects.
	 */
	public static XListView getNewsWorld() {
		return shown_news_world;
	}

	/**
	 * Only replaces this instance's field; the static list returned by getNewsWorld is left
	 * unchanged.
	 */
	public void setNewsWorld(XListView news_world) {
		this.news_world = news_world;
	}

	/**
	 * Category code sent with every GetNewsList request and also used as the preference key for
	 * this category's cached JSON.
	 */
	private int type = 58;
	/**
	 * Count text parsed from the last refresh or reload reply and shown in the header banner
	 * through Utils.getTextContent.
	 */
	private String newsChangeCount = "0";
	private String News_ReferUrl;
	private TextView xListViewHeaderTextView;
	private TextView mHintView;
	/**
	 * Set once a row has been opened, so each later onResume calls notifyDataSetChanged and the
	 * adapter can redraw read state.
	 */
	private boolean isReaded = false;
	private TextView tv_newslist_headview;
	/**
	 * Value of NewsController.getNewsIcon when the list was last loaded; onResume compares it with
	 * the current value and redraws only when the two differ.
	 */
	private boolean flag_news_icon;
	private ImageView mHeaderImageView;
	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The cached view may still be attached to the container of an earlier view, and a view
		// can have only one parent, so it is detached before being returned.
		if (null == view) {
			view = inflater.inflate(R.layout.activity_news_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
		} else {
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
		// NewsController.getNewsIcon is read again here because the setting can change while this
		// fragment is in the background.
		boolean flag_news_icon2 = NewsController.getNewsIcon(MyApplication.getInstance());
		if(flag_news_icon2 != flag_news_icon){
			if(news_adapter != null){
				news_adapter.notifyDataSetChanged();
			}
		}
		
		if(isReaded){
			// news_adapter is non-null here in practice, because isReaded is only set by a row
			// click, which needs an adapter holding rows.
			news_adapter.notifyDataSetChanged();
		}
		
		// 显示Loading中的动画
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		// 显示下拉刷新的动画
		if(mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
			animRefreshing.start();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		dayOrNightSetting();
	}

	//销毁的时候停止动画
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the static reference only when it still points at this instance's list, so a
		// newer instance's list stays reachable.
		if (shown_news_world == news_world) {
			shown_news_world = null;
		}
		// Both animation fields can be null if onResume never found an AnimationDrawable; any
		// exception from stopping them is swallowed so destruction continues.
		try {
			animLoading.stop();
			animRefreshing.stop();
		}catch(Exception e) {}
	}
	
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		
		xListViewHeaderTextView = (TextView) view.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		
		// 下拉刷新图标
		mHeaderImageView = (ImageView) view.findViewById(com.norrono.zhongjinwang.R.id.xlistview_header_imageview001);
		// 网络异常
		reload_linearlayout = (LinearLayout) view.findViewById(R.id.reload_linearlayout);
		// Taps on the whole network-error panel are handled by onClick, which retries the first
		// page with reply code 5.
		reload_linearlayout.setOnClickListener(this);
		
		// 加载时的动画
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		news_world = (XListView) view.findViewById(R.id.lv_news);
		// Publishes this list for getNewsWorld; a later instance overwrites it.
		shown_news_world = news_world;
		news_world.setPullLoadEnable(true);
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = inflater.inflate(R.layout.item_newslist_testview, null);
		item_newslist_textView = item_newslist_textView_parent.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent.findViewById(R.id.tv_newslist_headview);
		// The count banner lives in a header row, so list positions are shifted by one and header
		// rows report an id of -1 to the click listener.
		news_world.addHeaderView(item_newslist_textView_parent);
		// The banner stays hidden until a refresh or reload reply shows it briefly.
		item_newslist_textView.setVisibility(View.GONE);
		
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
	}

	private void refreshOrOnload() {
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			/**
			 * 下拉刷新获取最新数据
			 */
			@Override
			public void onRefresh() {
				if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
					String format = "yyyy/MM/dd HH:mm:ss";
					long timestamp;
					// The request time is the show time of the first, newest item, or now when
					// nothing is loaded yet; the result is formatted as yyyy/MM/dd HH:mm:ss and
					// sent with page 1 and size 20.
					if (news_Lists == null || news_Lists.size() == 0) {
						Date date = new Date();
						timestamp = WhatDayUtil.dateToLong(date);
					} else {
						timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime())
								.intValue();
					}
					String time = WhatDayUtil.getDateString(format, timestamp);
					ThemeController.GetNewsList(type, 1, 20, time, handler, 3);
				} else {
					// When offline, the header shows a no-connection message for 2 s before the
					// refresh is stopped, so the user can read it.
					news_world.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							news_world.stopRefresh();
						}
					}, 2000);
				}
			}

			/**
			 * page+1获取下一页数据
			 */
			@Override
			public void onLoadMore() {
				// Fewer than 20 items means the first page was not full, so there is nothing
				// further to load and the pull is ignored.
				if (null == news_Lists || news_Lists.size() < 20) {
					return;
				} else {
					if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
						// flag_on_load lets only one load-more request run at a time;
						// handlerMethod4 and handlerMethodn4 set it back to true.
						if (flag_on_load) {
							flag_on_load = false;
							String format = "yyyy/MM/dd HH:mm:ss";
							long timestamp;
							if (news_Lists == null || news_Lists.size() == 0) {
								Date date = new Date();
								timestamp = WhatDayUtil.dateToLong(date);
							} else {
								timestamp = WhatDayUtil.StringToTimestamp(news_Lists.get(0).getArt_ShowTime())
										.intValue();
							}
							String time = WhatDayUtil.getDateString(format, timestamp);
							// Page number comes from how many items are loaded: 40 items give
							// 40/20+1 = 3, and 45 items also give page 3 because of integer
							// division.
							int page = news_Lists.size() / 20 + 1;
							ThemeController.GetNewsList(type, page, 20, time, handler, 4);
						}
					} else {
						// Offline load-more shows a message in the footer and stops loading; the
						// delayed footer call runs 2 s later.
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
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				// Header rows report id -1, so they open nothing.
				if (id <= -1) {
					return;
				}
				// The row id is used directly as the index into news_Lists, so this relies on the
				// adapter returning each row's index as its id; the bound check stops footer or
				// out-of-range ids.
				if (news_Lists != null && id < news_Lists.size()) {
					// Utils.isDoubleClick filters a rapid second tap so the detail screen is not
					// opened twice.
					if (Utils.isDoubleClick())// True就是重复了
						return;
					News_ReferUrl = news_Lists.get(Integer.parseInt("" + id)).getArt_Code();
					// 记录已读
					NewsController.setNewsIsReadedType(
							MyApplication.getInstance(), 
							news_Lists.get(Integer.parseInt("" + id)).getArt_Code(),
							news_Lists.get(Integer.parseInt("" + id)).getArt_Code()
							);
					isReaded = true;
					Intent intent = new Intent();
					intent.putExtra("News_paperId", news_Lists.get(Integer.parseInt("" + id)).getArt_Code());
					intent.putExtra("News_PaperTitle", news_Lists.get(Integer.parseInt("" + id)).getArt_Title());
					intent.putExtra("News_PaperDate", news_Lists.get(Integer.parseInt("" + id)).getArt_ShowTime());
					intent.putExtra("News_PaperSource", news_Lists.get(Integer.parseInt("" + id)).getArt_Media_Name());
					intent.putExtra("News_PaperVisit", news_Lists.get(Integer.parseInt("" + id)).getArt_VisitCount());
					intent.putExtra("news_list", (Parcelable) news_Lists.get(Integer.parseInt("" + id)));
					// The listener can fire after the fragment is detached; with no activity the
					// read mark is still stored, but nothing is started.
					if (NewsFragmentObserve.this.getActivity() != null) {
						intent.setClass(NewsFragmentObserve.this.getActivity(), NewsCommentActivity.class);
						SharedPreferencesUtils.putStringValue(NewsFragmentObserve.this.getActivity(), "paper", "click_observe", "true");
						NewsFragmentObserve.this.getActivity().startActivity(intent);
					}
				}
			}
		});
	}

	// 夜间日间模式
	private void dayOrNightSetting() {
		// Called from initView and again from onActivityCreated, so the colours follow the current
		// night setting each time the activity is created.
		boolean modle = AboutController.getNightModle(MyApplication.getInstance());
		if (modle) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(getResources().getColor(R.color.information_listitem_text_night));
			reload_text2.setTextColor(getResources().getColor(R.color.information_listitem_text2_night));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night));
			
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night));
			// Replacing these backgrounds discards the drawables whose animations initView
			// started; onResume picks up and starts the new ones.
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame_night));
			
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(getResources().getColor(R.color.calendar_hinttext_night));
			reload_text2.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn));
			
			reload_linearlayout.setBackgroundColor(getResources().getColor(R.color.background));
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.background));
			fl_fragmen.setBackgroundColor(getResources().getColor(R.color.background));
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
			mHeaderImageView.setBackground(getResources().getDrawable(R.drawable.xlistview_refreshing_frame));
			
			xListViewHeaderTextView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
			mHintView.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
			tv_newslist_headview.setTextColor(getResources().getColor(R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(getResources().getColor(R.color.information_xListHeaderContent));
		}
	}
	
	private void initData() {
		// 优先使用本地缓存的列表数据
		String result1 = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", "" + type,
				"hello");
		// "hello" is the default returned when no JSON is cached for this type, so only that case
		// goes to the network.
		if (result1.equals("hello")) {
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String dateStringNow = WhatDayUtil.getDate(format);
				ThemeController.GetNewsList(type, 1, 20, dateStringNow, handler, 1);
			} else {
				noNet();
			}
		} else {
			// Cached JSON is posted as a code-1 message, so cached and fetched first pages go
			// through the same parsing in handlerMethod1.
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}
	
	/**
	 * Messages run on the looper of the thread that built this fragment; positive codes carry a
	 * reply string in obj, and negative codes are handled as failures of the request with the same
	 * magnitude.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -5:
				handlerMethodn5(msg);
				break;
			case -4:
				handlerMethodn4(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;
			case -1:
				handlerMethodn1(msg);
				break;
			case 1:
				handlerMethod1(msg);
				break;
			case 3:
				handlerMethod3(msg);
				break;
			case 4:
				handlerMethod4(msg);
				break;
			case 5:
				handlerMethod5(msg);
				break;
			default:
				break;
			}
		};

		// 重新加载的情况
		private void handlerMethodn5(Message msg) {
			noNet();
		}

		private void handlerMethod5(Message msg) {
			// An empty reply on reload falls back to the reload panel, just as a reply with no
			// items does.
			if (null == msg.obj.toString() || msg.obj.toString().equals("")) {
				noNet();
			} else {
				String result5 = msg.obj.toString();
				news_Lists = JsonUtil.getNewsList(result5);
				newsChangeCount = JsonUtil.getNewsChangeCount(result5);
				if (news_Lists == null || news_Lists.size() <= 0) {
					noNet();
				} else {
					// A non-empty reload result replaces the cached JSON that initData will use
					// for this type next time.
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", type + "", result5);
					
					// A new adapter is built for the replaced list; when the fragment is detached
					// the adapter is not rebuilt, but the list still becomes visible.
					if (NewsFragmentObserve.this.getActivity() != null) {
						news_adapter = new NewsAdapter(NewsFragmentObserve.this.getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
					// 更改列表时（包括开关机）设置资讯首页图标状态
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					// 展示listview
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					// After 500 ms the pull header is reset and the count banner is shown, but
					// only when more than 800 ms have passed since it was last hidden; for
					// example, it is hidden at t=0, and a refresh reply at t=300 ms shows nothing
					// new.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							// 显示更新条数
							if ((System.currentTimeMillis() - showTime) > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
							}
						}
					}, 500);
					
					// The banner is hidden 2 s after the reply, and that moment is stored in
					// showTime for the 800 ms check.
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							item_newslist_textView.setVisibility(View.GONE);
							showTime = System.currentTimeMillis();
						}
					}, 2000);
					
					// 设置上拉能刷新
					news_world.setPullLoadEnable(true);
					news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
				}
			}
		};

		private void handlerMethod4(Message msg) {
			// 重置读取开关
			flag_on_load = true;
			// An empty load-more reply is treated as a timeout: the footer shows the message, and
			// loading stops.
			if (null == msg.obj.toString() || msg.obj.toString().equals("")) {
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
			} else {
				List<News_List> news_Lists1 = JsonUtil.getNewsList(msg.obj.toString());
				// A reply with no items means there are no older items to load, so the footer says
				// all news is loaded.
				if (news_Lists1 == null || news_Lists1.size() <= 0) {
					news_world.setFooterViewText("已经是全部新闻了！");
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				} else {
					// Items are appended in place through Utils.addList; when the list size does
					// not grow, the page added nothing and the footer reports that all news is
					// loaded.
					int oldSize = news_Lists.size();
					Utils.addList(news_Lists, news_Lists1);
					if (oldSize == news_Lists.size()) {
						news_world.setFooterViewText("已经是全部新闻了！");
						new Handler().postDelayed(new Runnable() {

							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					} else {
						// news_adapter already holds news_Lists, so notifyDataSetChanged is enough
						// and the scroll position is kept.
						if (null != news_adapter) {
							news_adapter.setNews_Lists(news_Lists);
							news_adapter.notifyDataSetChanged();
						}
					}
				}
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
			}
		}

		// A failed load-more gets the same timeout footer as an empty reply, and the flag is reset
		// so the user can pull again.
		private void handlerMethodn4(Message msg) {
			// 重置读取开关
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

		// An empty refresh reply or one with no items shows a timeout in the header and closes the
		// pull header straight away; the items already shown stay in place.
		private void handlerMethod3(Message msg) {
			if (null == msg.obj.toString() || msg.obj.toString().equals("")) {
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();
			} else {
				String result3 = msg.obj.toString();
				// A successful refresh replaces the whole list with the reply's items instead of
				// merging them.
				news_Lists = JsonUtil.getNewsList(result3);
				newsChangeCount = JsonUtil.getNewsChangeCount(result3);
				if (news_Lists == null || news_Lists.size() <= 0) {
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				} else {
					// 更新本地初始数据,type对应每页信息
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", type + "", result3);
					
					if (NewsFragmentObserve.this.getActivity() != null) {
						news_adapter = new NewsAdapter(NewsFragmentObserve.this.getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					
					WhatDayUtil.setSleepTime(MyApplication.getInstance(), "News_world");
					// 更改列表时（包括开关机）设置资讯首页图标状态
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
					new Handler().postDelayed(new Runnable() {

						@Override
						public void run() {
							news_world.stopRefresh();
							news_world.setTextInvisible();
							news_world.resetHeaderHeight();
							// 显示更新条数
							if ((System.currentTimeMillis() - showTime) > 800) {
								item_newslist_textView.setVisibility(View.VISIBLE);
								tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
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
				}
				// Pull-up loading is enabled again and the footer is reset after any non-empty
				// refresh reply, even when it held no items.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			}
		}
		
		// A failed refresh keeps the failure text in the header for 2 s before it is closed.
		private void handlerMethodn3(Message msg) {
			// 设置刷新失败
			news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
			// 上拉能刷新
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(MyApplication.getInstance(), 60));
			if (flag_refresh_delay) {
				flag_refresh_delay = false;
				// 延迟2000ms ，提示用户刷新失败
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
		};

		// First-load reply, from the cache or from the network; unlike refresh and reload it shows
		// no count banner and only sets the footer hint.
		private void handlerMethod1(Message msg) {
			if (null == msg.obj.toString() || msg.obj.toString().equals("")) {
				noNet();
			} else {
				String result1 = msg.obj.toString();
				news_Lists = JsonUtil.getNewsList(result1);
				// A reply with no items leaves the user on the reload panel, whose click issues
				// the code-5 request.
				if (news_Lists == null || news_Lists.size() <= 0) {
					noNet();
				} else {
					// 更新本地初始数据,type对应每页信息
					SharedPreferencesUtils.putStringValue(MyApplication.getInstance(),
							"newsListData", type + "", result1);
					
					if (NewsFragmentObserve.this.getActivity() != null) {
						news_adapter = new NewsAdapter(NewsFragmentObserve.this.getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					
					// 隐藏加载动画
					hideLoading();
					// 展示listview
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					//设置资讯首页图标状态
					flag_news_icon = NewsController.getNewsIcon(MyApplication.getInstance());
				}
			}
		};

		// 网络未连接情况
		private void handlerMethodn1(Message msg) {
			noNet();
		}
	};
	
	/**
	 * Time the count banner was last hidden; it starts at 0, so the first banner is always shown.
	 */
	private long showTime = 0;
	// 保证每次刷新之间必须有间隔
	protected boolean flag_refresh_delay = true;
	// 控制加载更多的开关:true时，可以执行加载更多
	private boolean flag_on_load = true;
	
	/**
	 * fl_fragmen holds the loading animation; hiding it shows the list or the reload panel under
	 * it.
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
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// The reload panel is swapped for the loading animation, and page one is requested as
			// of the current time, so the reply is handled by handlerMethod5.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				hidereLoading();
				showLoading();
				String format = "yyyy/MM/dd HH:mm:ss";
				String time = WhatDayUtil.getDate(format);
				ThemeController.GetNewsList(type, 1, 20,
						time, handler, 5);
			} else {
				noNet();
			}
			break;
		}
	}

	/**
	 * Hides the loading animation and shows the reload panel; it is used for every first-load or
	 * reload failure.
	 */
	private void noNet() {
		hideLoading();
		showreLoading();
	}
}
