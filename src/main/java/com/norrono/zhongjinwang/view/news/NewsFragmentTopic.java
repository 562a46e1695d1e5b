/*
 * A fragment that shows a pageable list of topics in an XListView, taking the first page from a
 * JSON string cached in SharedPreferences or from NewsController.GetTopicList. Each request passes
 * the shared handler and a code (1 for the first load, 3 for pull-to-refresh, 4 for the next page,
 * 5 for a reload tap), and handleMessage parses the reply with JsonUtil.getTopicList under the
 * matching case. A good first page, refresh or reload replaces news_Lists, is written back to the
 * cache and gets a new TopicAdapter, while a next page is appended to news_Lists.
 * dayOrNightSetting restyles the loading, reload and header views, and onResume restarts whichever
 * loading animations are current after that.
 */
package com.norrono.zhongjinwang.view.news;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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
import com.norrono.zhongjinwang.adapter.news.TopicAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.entitiy.news.TopicModel;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.TopicDetailActivity;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.List;

public class NewsFragmentTopic extends Fragment implements View.OnClickListener {
	/**
	 * The NewsController.getNewsIcon value seen when a list was last bound; onResume compares it
	 * with the current value and redraws rows when it has changed.
	 */
	private boolean flag_news_icon;
	private LayoutInflater inflater;
	/**
	 * The topics shown, in list order; row click ids index into it, and its size drives the paging
	 * in onLoadMore.
	 */
	private List<TopicModel> news_Lists;
	/**
	 * The list of the instance that ran initView last, so that getNewsWorld can reach it without a
	 * fragment reference. That instance lets it go when it is destroyed.
	 */
	private static XListView shown_news_world;
	/** This instance's own list; its replies and listeners update this one only. */
	private XListView news_world;
	private TopicAdapter news_adapter;
	private TextView mHintView;
	public View view;
	public static XListView getNewsWorld() {
		return shown_news_world;
	}

	/**
	 * Replaces only this instance's list, not the static one that getNewsWorld returns.
	 */
	public void setNewsWorld(XListView news_world) {
		this.news_world = news_world;
	}

	private String News_ReferUrl;

	/**
	 * The key, as the string "100", under which this list's JSON is cached in the newsListData
	 * store; initData and case 13 read it, and cases 1, 3 and 5 write it.
	 */
	private int type = 100;
	private TextView xListViewHeaderTextView;
	/**
	 * Count text handed to Utils.getTextContent for the header banner after a refresh; cases 3 and
	 * 5 set it to "0" before parsing.
	 */
	private String newsChangeCount="0";
	private ImageView iv_loading;
	private ImageView reload_image;
	private Button reload_btn;
	private LinearLayout reload_linearlayout;
	private FrameLayout fl_fragmen;
	private FrameLayout framelayout_bg;
	private TextView reload_text1;
	private TextView reload_text2;
	/**
	 * Set once any row has been opened, so each later onResume redraws the rows.
	 */
	private boolean isReaded = false;

	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;
	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	private TextView tv_newslist_headview;
	private ImageView mHeaderImageView;
	protected boolean flag_refresh_delay = true;

	/**
	 * Cleared after the first view build and set again in onResume.
	 */
	private boolean flag_resume = true;
	/**
	 * Time at which the header count banner was last hidden; a new banner shows only if more than
	 * 800 ms have passed since then.
	 */
	private long showTime = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is built and initialised once per fragment instance and reused when the
		// fragment's view is recreated, so initView and initData run only once.
		if (view == null) {
			view = inflater.inflate(R.layout.activity_news_content, null);

			// 获取父控件
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
			initView();
			initData();
			flag_resume = false;
		} else {
			// A View can have only one parent, and returning one still attached to the old
			// container would fail when the fragment adds it again.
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
		if (!flag_resume) {
			flag_resume = true;
		}

		// Redraws rows when the icon setting changed while the fragment was away.
		if (NewsController.getNewsIcon(MyApplication.getInstance()) != flag_news_icon
				&& news_adapter != null) {
			news_adapter.notifyDataSetChanged();
		}
		if (isReaded) {
			news_adapter.notifyDataSetChanged();
		}
		// dayOrNightSetting gives iv_loading and the header image new background drawables, and
		// onActivityCreated calls it after initView has started the old ones, so the current
		// backgrounds are fetched and started again here.
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {
			animRefreshing = (AnimationDrawable) mHeaderImageView
					.getBackground();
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
		if (shown_news_world == news_world) {
			shown_news_world = null;
		}
		// Any exception from stopping the animations is ignored.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {
		}
	}

	/**
	 * Binds the views and starts both loading animations, then makes this list the one
	 * getNewsWorld returns. It adds the count banner as a list header, hidden until a refresh
	 * succeeds, and installs the theme, the row click listener and the refresh/load-more listener.
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);
		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);
		mHintView = (TextView) view.findViewById(R.id.xlistview_footer_hint_textview);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);
		reload_linearlayout = (LinearLayout) view
				.findViewById(R.id.reload_linearlayout);
		reload_linearlayout.setOnClickListener(this);

		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();// 開始動畫
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();
		news_world = (XListView) view.findViewById(R.id.lv_news);
		shown_news_world = news_world;
		news_world.setPullLoadEnable(true);
		inflater = LayoutInflater.from(MyApplication.getInstance());
		item_newslist_textView_parent = (inflater.inflate(
				R.layout.item_newslist_testview, null));
		item_newslist_textView = item_newslist_textView_parent
				.findViewById(R.id.mHeader_tv);
		tv_newslist_headview = (TextView) item_newslist_textView_parent
				.findViewById(R.id.tv_newslist_headview);
		// Because of this header, row positions in the list are offset from indexes into
		// news_Lists; the click listener therefore works from the row id.
		news_world.addHeaderView(item_newslist_textView_parent);
		item_newslist_textView.setVisibility(View.GONE);
		dayOrNightSetting();
		listViewClick();
		refreshOrOnload();
	}
	// 下拉刷新和上啦加载功能(每页显示新闻默认的条数！)
		private void refreshOrOnload() {
			// Both callbacks check the network first; without a connection they show a message and
			// stop the spinner or footer after 2 seconds instead of requesting.
			news_world.setXListViewListener(new XListView.IXListViewListener() {
				@Override
				public void onRefresh() {
					if (NetworkUtil.isNetworkConnected(MyApplication
							.getInstance())) {
							// Refresh always asks for page "1" of 20 with a blank id, tagged 3, so
							// case 3 replaces the whole list.
							NewsController.GetTopicList(" ", "1", "20",
									handler, 3);							
					} else {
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
					// Nothing is loaded until a first page has set news_Lists.
					if (news_Lists != null) {
						if (NetworkUtil.isNetworkConnected(MyApplication
								.getInstance())) {// 判断网络情况
							//判断有多少页可能加载
							Log.i("test", news_Lists.size()+"kaishi");
							// A next page is requested only while the list holds whole pages of
							// 20, up to 180 items. For example, 40 items ask for page 40/20+1 = 3
							// after the last item's id, and 180 items ask for page 10. 45 items (a
							// short page) or 200 items go to the "all loaded" branch.
							if(news_Lists.size()>=20&&news_Lists.size()<=180&&news_Lists.size()%20==0){
								Log.i("test", news_Lists.size()+"");
								String format = "yyyy/MM/dd HH:mm:ss";
								WhatDayUtil.getDate(format);
								NewsController.GetTopicList(
										news_Lists.get(news_Lists.size() - 1).getId(),""+(news_Lists.size()/20+1),"20", handler, 4);
							}else{
								Log.i("test", "大于180");
								news_world.setFooterViewText("已经是全部新闻了！");
								new Handler().postDelayed(new Runnable() {
									@Override
									public void run() {
										news_world.removeFooterView(1);
									}
								}, 2000);
								// Footer text is set and shown now, and the delayed
								// removeFooterView(1) clears it after 2 seconds.
								news_world.removeFooterView(0);
								news_world.stopLoadMore();
								news_world.resetFooterHeight();
							}
							
						} else {
							news_world.setFooterViewText("没有网络连接，请稍后再试！");
							news_world.stopLoadMore();
							//几秒后隐藏刷新文字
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
	// 点击list条目监听
	private void listViewClick() {
		// Header and footer rows report id -1 through the ListView's header wrapper, so the bounds
		// check passes only rows backed by news_Lists, and the id is used directly as the list
		// index.
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (id > -1 && news_Lists != null
						&& id < news_Lists.size()) {
					if (!Utils.isDoubleClick()) {
						// Marks the topic as read, passing its id twice, before opening
						// TopicDetailActivity with the topic's url as the "link" extra;
						// Utils.isDoubleClick drops rapid repeat taps.
						NewsController.setNewsIsReadedType(MyApplication
								.getInstance(), news_Lists.get(
								Integer.parseInt(id + "")).getId(), news_Lists
								.get(Integer.parseInt(id + "")).getId());
						isReaded = true;
						Intent intent = new Intent();
						intent.putExtra("link", news_Lists.get(
								Integer.parseInt(id + "")).getUrl());
						if (getActivity() != null) {
							intent.setClass(getActivity(),
									TopicDetailActivity.class);
							getActivity().startActivity(intent);
						}
					}
				}
			}

		});
	}

	// 监听夜间白天
	private void dayOrNightSetting() {
		// Picks the night or day resources for the reload panel, loading frame, header spinner and
		// header and footer text from AboutController.getNightModle. Callers must run it after
		// initView has bound these views.
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			reload_image.setImageResource(R.drawable.reload_icon_night);
			reload_text1.setTextColor(this.getResources().getColor(
					R.color.information_listitem_text_night));
			reload_text2.setTextColor(this.getResources().getColor(
					R.color.information_listitem_text2_night));
			reload_btn.setBackground(this.getResources().getDrawable(
					R.drawable.reload_btn_night));
			reload_linearlayout.setBackgroundColor(this.getResources()
					.getColor(R.color.calendar_listitem_background_night));
			framelayout_bg.setBackgroundColor(this.getResources().getColor(
					R.color.calendar_listitem_background_night));
			fl_fragmen.setBackgroundColor(this.getResources().getColor(
					R.color.calendar_listitem_background_night));
			iv_loading.setBackground(this.getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView.setBackground(this.getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(this.getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(this.getResources()
					.getColor(R.color.information_xListHeaderContent_night));
			mHintView.setTextColor(this.getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			mHintView.setBackgroundColor(this.getResources().getColor(
					R.color.information_xListHeaderContent_night));
			tv_newslist_headview.setTextColor(this.getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			tv_newslist_headview.setBackgroundColor(this.getResources()
					.getColor(R.color.information_xListHeaderContent_night));
		} else {
			reload_image.setImageResource(R.drawable.reload_icon_day);
			reload_text1.setTextColor(this.getResources().getColor(
					R.color.calendar_hinttext_night));
			reload_text2.setTextColor(this.getResources().getColor(
					R.color.calendar_titletext_c2));
			reload_btn.setBackground(this.getResources().getDrawable(
					R.drawable.reload_btn));
			reload_linearlayout.setBackgroundColor(this.getResources().getColor(
					R.color.background));
			framelayout_bg.setBackgroundColor(this.getResources().getColor(
					R.color.background));
			fl_fragmen.setBackgroundColor(this.getResources().getColor(
					R.color.background));
			iv_loading.setBackground(this.getResources().getDrawable(
					R.drawable.loading));
			mHeaderImageView.setBackground(this.getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame));
			xListViewHeaderTextView
					.setTextColor(this.getResources().getColor(
							R.color.information_newsChangeCount_text));
			xListViewHeaderTextView.setBackgroundColor(this.getResources()
					.getColor(R.color.information_xListHeaderContent));
			mHintView.setTextColor(this.getResources().getColor(
					R.color.information_newsChangeCount_text));
			mHintView.setBackgroundColor(this.getResources().getColor(
					R.color.information_xListHeaderContent));
			tv_newslist_headview.setTextColor(this.getResources().getColor(
					R.color.information_newsChangeCount_text));
			tv_newslist_headview.setBackgroundColor(this.getResources()
					.getColor(R.color.information_xListHeaderContent));
		}
	}

	// 没有数据的话加载数据
	private void initData() {
		// "hello" is the default returned when nothing is cached, so it marks a missing cache.
		String result = SharedPreferencesUtils.getStringValue(MyApplication.getInstance(), "newsListData", type+"",
				"hello");
		if (result.equals("hello")) {// SharedPreferences没有，就去网络请求，（PS：默认是20条！）
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				WhatDayUtil.getDate(format);
				NewsController.GetTopicList(" ", "1", "20",handler, 1);
				
			} else {
				fl_fragmen.setVisibility(View.GONE);
				reload_linearlayout.setVisibility(View.VISIBLE);
			}
		} else {// SharedPreferences有数据，就显示数据，不请求网络！
			// A cached list goes through the same case 1 path as a network reply; sendMessage
			// queues it, so it is handled after onCreateView has returned.
			Message msgMessage = new Message();
			msgMessage.obj = result;
			msgMessage.what = 1;
			handler.sendMessage(msgMessage);
		}
	}
	// 关闭加载动画
		public void hideLoading() {
			fl_fragmen.setVisibility(View.GONE);
		}	
	
	// 显示加载动画
		public void showLoading() {
			fl_fragmen.setVisibility(View.VISIBLE);
		}	
		// 关闭重新加载
		public void hidereLoading() {
			reload_linearlayout.setVisibility(View.GONE);
		}	
		
		// 显示重新加载
		public void showreLoading() {
			reload_linearlayout.setVisibility(View.VISIBLE);
		}	
	/**
	 * Created with the fragment on the thread that builds it, so every reply and every delayed
	 * Runnable below runs there and may touch views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:// 获取新闻列表数据！
				// The first load, from the network or from the cache. An empty or unparsable reply
				// changes nothing on screen, so the loading frame stays up.
				String result = msg.obj.toString();
				Log.i("test", "topic result "+result);
				news_Lists = JsonUtil.getTopicList(result);
				if (news_Lists == null || news_Lists.size() <= 0) {
				} else {
					// Rewrites the cache even when the string came from it.
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(),
							"newsListData", type+"", result);
					if (getActivity() != null) {
						news_adapter = new TopicAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(
							MyApplication.getInstance(), "News_trade");
					news_world.setVisibility(View.VISIBLE);
					news_world.setFooterViewText("上滑载入更多");
					flag_news_icon = NewsController
							.getNewsIcon(MyApplication.getInstance());
					hideLoading();
				}
				break;
			// Shows the timeout text and resets the header after 2 seconds; news_Lists and the
			// adapter are kept.
			case -3:// 网络超时和中断
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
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
				break;
			case 3:
				String result3 = msg.obj.toString();
				List<TopicModel> news_Lists3 = JsonUtil.getTopicList(result3);
				newsChangeCount="0";
				// On an empty or unparsable refresh the old list and adapter stay and only the
				// header is reset.
				if (news_Lists3 == null || news_Lists3.size() <= 0) {
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				} else {// 获取到数据，刷新adapter
					news_Lists = news_Lists3;
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(),
							"newsListData", type+"", result3);
					if (getActivity() != null) {
						news_adapter = new TopicAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(
							MyApplication.getInstance(), "News_world");
					flag_news_icon = NewsController
							.getNewsIcon(MyApplication.getInstance());
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					// The header resets 500 ms after the reply, and the count banner appears then,
					// unless one was hidden within the last 800 ms. The second Runnable hides it
					// at 2000 ms and records showTime. On the first refresh showTime is 0, so the
					// banner always shows.
					new Handler()
							.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											news_world.stopRefresh();
											news_world.setTextInvisible();
											news_world.resetHeaderHeight();
											if (System.currentTimeMillis()
													- showTime > 800) {
												item_newslist_textView
														.setVisibility(View.VISIBLE);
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
				// Reached on both outcomes, so paging is always re-enabled after a refresh.
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
				break;
			case 4:// 刷新下一页数据
				List<TopicModel> news_Lists1= JsonUtil.getTopicList(msg.obj.toString());
				if (news_Lists1 != null) {
					if (news_Lists1.size() > 0) {// 当前页有数据
						// Utils.addList merges the new page into news_Lists, and the adapter is
						// given that list again and redrawn; no cache write happens for later
						// pages.
						Utils.addList(
								NewsFragmentTopic.this.news_Lists,
								news_Lists1);
						if (news_adapter != null) {
							news_adapter.setNews_Lists(NewsFragmentTopic.this.news_Lists);
							news_adapter.notifyDataSetChanged();
						}
					} else {
						news_world.setFooterViewText("请求网络超时，请稍后再试！");
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								news_world.removeFooterView(1);
							}
						}, 2000);
						news_world.removeFooterView(0);
					}
				} else {// 当前页无数据，则说明已经加载全部
					news_world.setFooterViewText("已经是全部新闻了！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}
				// Reached on every outcome of case 4, so the footer spinner always stops.
				news_world.stopLoadMore();
				news_world.resetFooterHeight();
				break;
			case 5:// 点击重新加载，请求数据（第一页,20条）
					// 获取新闻列表数据！
				String result5 = msg.obj.toString();
				// Unlike case 3, news_Lists is overwritten before the check, so an empty reply
				// leaves it null or empty and onLoadMore then does nothing.
				news_Lists = JsonUtil.getTopicList(result5);
				newsChangeCount="0";
				if (news_Lists == null || news_Lists.size() <= 0) {
					news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					news_world.setVisibility(View.VISIBLE);
					news_world.stopRefresh();
					news_world.setTextInvisible();
					news_world.resetHeaderHeight();
				} else {// 获取到数据，刷新adapter
					SharedPreferencesUtils.putStringValue(
							MyApplication.getInstance(),
							"newsListData", type+"", result5);
					if (getActivity() != null) {
						news_adapter = new TopicAdapter(getActivity(),
								news_Lists);
						news_world.setAdapter(news_adapter);
					}
					WhatDayUtil.setSleepTime(
							MyApplication.getInstance(), "News_world");
					flag_news_icon = NewsController
							.getNewsIcon(MyApplication.getInstance());
					news_world.setVisibility(View.VISIBLE);
					hideLoading();
					new Handler()
							.postDelayed(
									new Runnable() {
										@Override
										public void run() {
											news_world.stopRefresh();
											news_world.setTextInvisible();
											news_world.resetHeaderHeight();
											if (System.currentTimeMillis()
													- showTime > 800) {
												item_newslist_textView
														.setVisibility(View.VISIBLE);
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
				news_world.setPullLoadEnable(true);
				news_world.removeFooterView(DensityUtil.dip2px(
						MyApplication.getInstance(), 60));
				break;
			case 111:// 存储请求结果
				// Stores the raw reply under the News_ReferUrl key in the "news" store.
				SharedPreferencesUtils.putStringValue(MyApplication.getInstance(), "news", News_ReferUrl,msg.obj.toString());
				break;
			// Shows the cached list through case 1 or, with no cache, the reload panel. The
			// loading frame shown first is hidden again before the case returns.
			case 13:// 从SharedPreferences加载
				showLoading();
				String result13 = SharedPreferencesUtils.getStringValue(
						MyApplication.getInstance(), "newsListData", type+"", "hello");
				if (result13.equals("hello")) {// SharedPreferences没有，就显示重新加载
					showreLoading();
				} else {// SharedPreferences有数据，就显示数据，不请求网络！
					Message msgMessage = new Message();
					msgMessage.obj = result13;
					msgMessage.what = 1;
					handler.sendMessage(msgMessage);
				}
				hideLoading();
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// Tapping the reload panel without a network only shows a toast and leaves the panel
			// up.
			if (NetworkUtil.isNetworkConnected(MyApplication.getInstance())) {
				hidereLoading();
				String format = "yyyy/MM/dd HH:mm:ss";
				WhatDayUtil.getDate(format);
				showLoading();
				// Requests page "1" of 20, tagged 5, so the reply replaces the list like a
				// refresh.
				NewsController.GetTopicList(" ", "1", "20", handler, 5);
			} else {
				ToastUtil.showToast(MyApplication.getInstance(),
						"网络异常，请检查网络连接！");
			}
			break;
		}
	};
}
