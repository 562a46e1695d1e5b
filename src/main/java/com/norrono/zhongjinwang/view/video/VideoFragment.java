/*
 * Shows a pull-to-refresh list of videos and keeps it in step with the network, a
 * SharedPreferences cache and an accelerometer. Every request goes through
 * ThemeController.getVideoList with the shared handler and a code: 1 for the first load, 2 for a
 * retry, 3 for pull-to-refresh and 4 for load-more. The handler dispatches on those codes and
 * their negatives, which it treats as failures, and each success writes the raw JSON back to the
 * cache. Tilt readings become message 6, which clicks the fullscreen button of the row whose
 * position is stored under "start_video". Pausing reads the same SharedPreferences flags to decide
 * whether the current video is paused or all players are released.
 */
package com.norrono.zhongjinwang.view.video;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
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
import com.norrono.zhongjinwang.adapter.video.VideoAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.NewsController;
import com.norrono.zhongjinwang.controller.ThemeController;
import com.norrono.zhongjinwang.entitiy.videoVersion.Video;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCMediaManager;
import com.norrono.zhongjinwang.jcvideoplayer_lib.JCVideoPlayer;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The inflated view is kept in a field and reused across onCreateView calls, so the widget lookups
 * and the first data load run only once for each fragment instance.
 */
public class VideoFragment extends Fragment implements View.OnClickListener {
	public View view;
	private ImageView reload_image;

	/**
	 * Static, so it is shared by every instance of this fragment; each initView call reassigns it
	 * to the current layout's list.
	 */
	private static XListView news_world;// 资讯列表
	private ImageView mHeaderImageView;
	private TextView mHintView;// 正在加载...
	private TextView xListViewHeaderTextView;// 更新信息
	private TextView tv_newslist_headview;// 弹出更新信息

	/**
	 * Replaced as a whole by the results for codes 1, 2 and 3, and grown in place by load-more; it
	 * can become null when JsonUtil returns null.
	 */
	private List<Video> video_list = new ArrayList<Video>();
	private VideoAdapter video_adapter;

	private ImageView iv_loading;// 开始加载时的动画

	private FrameLayout fl_fragmen;

	private TextView tv_title;
	private LinearLayout ll_title;
	private FrameLayout framelayout_bg;
	private TextView reload_text1;
	private TextView reload_text2;
	private LinearLayout reload_linearlayout;
	private Button reload_btn;

	/**
	 * Sent with every getVideoList request and also used, as "" + type, for the key of the cached
	 * list under "newsListData".
	 */
	private int type = 57;// 视频类型为57

	private LayoutInflater inflater;

	/**
	 * Parsed only from refresh and retry results, then turned into the popup text by
	 * Utils.getTextContent.
	 */
	private String newsChangeCount = "0";

	protected WeakReference<View> mRootView;

	public View item_newslist_textView_parent;
	public View item_newslist_textView;
	public View item_adding;

	private AnimationDrawable animLoading;
	private AnimationDrawable animRefreshing;

	private boolean isReaded = false;

	protected boolean flag_refresh_delay = true;

	/**
	 * The popup is shown only when more than 800 ms have passed since this time was last stamped.
	 */
	private long showTime = 0; // 更新提示上次隐藏的时间

	/**
	 * Allows one load-more request at a time: onLoadMore clears it before sending, and only the
	 * load-more success and failure handlers set it back.
	 */
	private boolean flag_on_load = true;// 允许加载更多功能

	private boolean flag_news_icon;// 新闻维护标记

	/**
	 * Obtained in onCreate, registered in onResume and unregistered in onPause, so tilt messages
	 * arrive only while the fragment is resumed.
	 */
	SensorManager sensorManager;
	JCAutoFullscreenListener sensorEventListener;
	/**
	 * Decides whether the current tilt reading may post a fullscreen message; it is rewritten on
	 * every sensor event.
	 */
	private boolean flag_sendMsg;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume uses this manager and listener, so they must exist before the first resume.
		sensorManager = (SensorManager) getActivity().getSystemService(
				Context.SENSOR_SERVICE);
		sensorEventListener = new JCAutoFullscreenListener();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null) {
			view = inflater
					.inflate(R.layout.activity_video_content, null);
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);
			initView();
			initData();
		} else {
			// The cached view can still be attached to an earlier container, and returning a view
			// that already has a parent makes the framework throw, so it is detached first.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null)
				parent.removeView(view);

		}
		// The analytics event is logged on every onCreateView, including the calls that reuse the
		// cached view.
		MobclickAgent.onEvent(getActivity(), "VideoFragment");
		return view;
	}

	// Fragment显示或隐藏切换时调用
	@Override
	public void onHiddenChanged(boolean hidden) {
		// When hidden, the sensor is stopped and the video paused through onPause. When shown, the
		// visible rows are recoloured, the view fields are looked up again and their listeners
		// reattached by initView, and the sensor is registered again through onResume.
		if (hidden) {
			onPause();
		} else {
			updateDayOrNight();
			initView();
			onResume();
		}
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		MobclickAgent.onPause(getActivity());
		sensorManager.unregisterListener(sensorEventListener);
		// Pauses or releases the video whose position is stored in the preferences, unless the
		// fullscreen or detail flags say playback continues elsewhere.
		updateVideoListView(news_world);
		super.onPause();
	}

	@Override
	public void onResume() {
		MobclickAgent.onResume(getActivity());
		super.onResume();
		Sensor accelerometerSensor = sensorManager

		.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager
				.registerListener(sensorEventListener, accelerometerSensor,
						SensorManager.SENSOR_DELAY_NORMAL);// 注册监听事件

		// 启动
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		// The header background is cast only when it is an AnimationDrawable, so another kind of
		// drawable is skipped and does not throw.
		if (mHeaderImageView.getBackground() instanceof AnimationDrawable) {// 背景为动画时启动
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

		// Any exception, including one from a field that was never set, is printed and ignored so
		// that onDestroy finishes.
		try {
			animLoading.stop();
			animRefreshing.stop();
		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	/**
	 * Every other setup method reads these fields, so this lookup must run first. The two
	 * animations started here are later replaced when dayOrNightSetting sets new backgrounds.
	 */
	private void initView() {
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);

		xListViewHeaderTextView = (TextView) view
				.findViewById(R.id.tv_newsChangeCount);// 更新
		mHintView = (TextView) view
				.findViewById(R.id.xlistview_footer_hint_textview);// 加载中...提示
		tv_newslist_headview = (TextView) view
				.findViewById(R.id.tv_video_headview);// 弹出更新信息
		// Stays hidden until a successful refresh or retry shows the update count for a short
		// time.
		tv_newslist_headview.setVisibility(View.GONE);

		tv_title = (TextView) view.findViewById(R.id.tv_title);// 标题
		ll_title = (LinearLayout) view.findViewById(R.id.ll_title);// 标题
		framelayout_bg = (FrameLayout) view.findViewById(R.id.framelayout_bg);

		reload_text1 = (TextView) view.findViewById(R.id.reload_text1);
		reload_text2 = (TextView) view.findViewById(R.id.reload_text2);
		reload_image = (ImageView) view.findViewById(R.id.reload_image);
		reload_btn = (Button) view.findViewById(R.id.reload_btn);
		iv_loading = (ImageView) view.findViewById(R.id.iv_loading);
		mHeaderImageView = (ImageView) view
				.findViewById(R.id.xlistview_header_imageview001);// 更新动画
		reload_linearlayout = (LinearLayout) view
				.findViewById(R.id.reload_linearlayout);
		news_world = (XListView) view.findViewById(R.id.lv_news);

		reload_linearlayout.setOnClickListener(this);

		// 启动
		animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();

		// Cast without a type check, so the header image in the layout must have an
		// AnimationDrawable background.
		animRefreshing = (AnimationDrawable) mHeaderImageView.getBackground();
		animRefreshing.start();

		news_world.setPullLoadEnable(true);

		dayOrNightSetting();

		// ListView设置
		listViewClick();

		refreshOrOnload();

	}

	// 刷新和加载更多
	private void refreshOrOnload() {
		// Refresh always asks for page 1 with a time taken from the newest item. Load-more asks
		// for the next page, using the current time.
		news_world.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// All players are released before the refresh, because a successful result
				// installs a new adapter.
				JCVideoPlayer.releaseAllVideos();
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					// video_list may be empty or null after an empty or failed result; in that
					// case the request uses the current time instead of the newest item's time.
					if (video_list == null || video_list.isEmpty()) {
						ThemeController.getVideoList(1, 10, WhatDayUtil.getDate("yyyy/MM/dd HH:mm:ss"), type, handler, 3);
						return;
					}
					// Index 0 holds the newest item, and its time is the one sent with the refresh
					// request.
					String stime = video_list.get(0).getDateTime();
					Log.i("test", "video time" + stime);
					if (stime != null) {
						try {
							Pattern pattern = Pattern
									.compile("([0-9]{1,4}-[0-9]{1,2}-[0-9]{1,2})T([0-9]{1,2}:[0-9]{1,2}:[0-9]{1,2})");
							Matcher matcher = pattern.matcher(stime);
							// The regex splits a "date T time" value into its date and time parts
							// and joins them with a space. If nothing matches, group throws
							// IllegalStateException, which is caught, and stime keeps its raw
							// value.
							matcher.find();
							stime = matcher.group(1) + " " + matcher.group(2);
						} catch (IllegalStateException e) {
							e.printStackTrace();
						}

					}
					// The string is turned into a timestamp and formatted again, so the request
					// always gets the yyyy/MM/dd HH:mm:ss form whatever format the item used.
					int timestamp = WhatDayUtil.StringToTimestamp(stime).intValue();
					String format = "yyyy/MM/dd HH:mm:ss";
					String time = WhatDayUtil.getDateString(format, timestamp);

					ThemeController.getVideoList(1, 10, time, type, handler, 3);
				} else {
					// Without a network the header shows a message and the refresh state ends 2000
					// ms later.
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

				// Load-more runs only when the list exists and holds at least 10 items; a shorter
				// list means the first page was not full.
				if (!(video_list == null)) {
					if (!(video_list.size() < 10)) {
						if (NetworkUtil.isNetworkConnected(getActivity())) {
							if (flag_on_load) {
								flag_on_load = false;
								String format = "yyyy/MM/dd HH:mm:ss";
								String dateStringNow = WhatDayUtil.getDate(format);

								// The page number is size / 10 + 1 with integer division: 20 items
								// ask for page 3, and 25 items also ask for page 3.
								ThemeController.getVideoList((video_list.size() / 10) + 1, 10, dateStringNow, type, handler, 4);
							}
						} else {
							// The offline path leaves flag_on_load untouched, so a later load-more
							// can still send a request.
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
			}
		});
	}

	// ListView设置
	private void listViewClick() {

		// The listener is empty, so tapping a row has no effect at this level.
		news_world.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
			}
		});
	}

	// 白天夜间模式实现
	private void dayOrNightSetting() {
		// The night flag picks one set of colours and drawables for the title bar, the reload
		// panel, the loading overlay and the list header and footer texts.
		boolean flag = AboutController.getNightModle(getActivity());
		if (flag) {

			ll_title.setBackgroundColor(getResources().getColor(
					R.color.dingbu_night));
			tv_title.setTextColor(getResources().getColor(
					R.color.dingbu_text_night));

			reload_image
					.setImageResource(R.drawable.reload_icon_night);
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

			// Replacing these backgrounds drops the animations that were running, which is why
			// onResume reads and starts them again.
			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading2));
			mHeaderImageView.setBackground(getResources().getDrawable(
					R.drawable.xlistview_refreshing_frame_night));
			xListViewHeaderTextView.setTextColor(getResources().getColor(
					R.color.information_newsChangeCount_text_night));
			xListViewHeaderTextView.setBackgroundColor(getResources().getColor(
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
			ll_title.setBackgroundColor(getResources().getColor(
					R.color.red_news_top_title_bg));
			tv_title.setTextColor(getResources().getColor(
					R.color.dingbu_text_bai));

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

			iv_loading.setBackground(getResources().getDrawable(
					R.drawable.loading));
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

	// 数据初始化
	private void initData() {
		// The spinner shows first. A cached result, found when the value is not the "hello"
		// default, goes through the same what=1 path as a network reply. That path parses it and
		// writes it back to the cache.
		showLoading();
		String result1 = SharedPreferencesUtils.getStringValue(
				MyApplication.getInstance(), "newsListData", "" + type,
				"hello");// 从缓存中取
		if (!(result1.equals("hello"))) {
			Message msgMessage = new Message();
			msgMessage.obj = result1;
			msgMessage.what = 1;
			// sendMessage queues the message, so the cached list is applied after the current
			// lifecycle callback returns.
			handler.sendMessage(msgMessage);
		} else {
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				String format = "yyyy/MM/dd HH:mm:ss";
				String dateStringNow = WhatDayUtil.getDate(format);

				ThemeController.getVideoList(1, 10, dateStringNow, type, handler, 1);// 获取最新数据
			} else {
				// Offline with no cache: the spinner is replaced by the reload panel, and a tap on
				// that panel sends a what=2 request.
				hideLoading();// 网络加载转圈图隐藏
				showreLoading();// 显示重新加载
			}
		}

	}

	// 隐藏加载转的圈，让新闻咨询列表显示
	public void hideLoading() {
		// fl_fragmen holds the loading overlay, so hiding it reveals the list underneath.
		fl_fragmen.setVisibility(View.GONE);

	}

	// 显示加载转的圈
	public void showLoading() {
		fl_fragmen.setVisibility(View.VISIBLE);

	}

	// 隐藏reload
	public void hidereLoading() {
		reload_linearlayout.setVisibility(View.GONE);
	}

	// 显示reload
	public void showreLoading() {
		reload_linearlayout.setVisibility(View.VISIBLE);
	}

	// Handler处理请求数据结果
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				handlerMethod1(msg);
				break;
			case -1:
				handlerMethodn1(msg);
				break;

			case 2:
				handlerMethod2(msg);
				break;
			case -2:
				handlerMethodn2(msg);
				break;
			case 3:
				handlerMethod3(msg);
				break;
			case -3:
				handlerMethodn3(msg);
				break;

			case 4:// 加载更多
				handlerMethod4(msg);
				break;
			case -4:
				handlerMethodn4(msg);
				break;
			case 6:
				handlerMethod6(msg);
				break;

			}

		}

		// 重力感应触发全屏切换
		private void handlerMethod6(Message msg) {
			// The row is looked up by the stored adapter position minus the first visible position
			// plus one. For example, position 4 with first visible 2 gives child 3.
			int firstVisiblePosition = news_world.getFirstVisiblePosition();
			news_world.getLastVisiblePosition();
			int position = SharedPreferencesUtils.checkFlagValue(
					MyApplication.getInstance(), "paper", "start_video", -1);

			VideoAdapter.ViewHolder holder = null;
			if (position != -1) {
				View view = news_world.getChildAt(position
						- firstVisiblePosition + 1);
				if (view != null && view.getTag() != null
						&& (view.getTag() instanceof VideoAdapter.ViewHolder)) {
					holder = (VideoAdapter.ViewHolder) view.getTag();
				}
			}

			if (holder != null) {
				// The values 0 and 8 match Android's ActivityInfo landscape and reverse-landscape
				// constants: arg1 90 gives 0 and any other value gives 8.
				if (msg.arg1 == 90) {
					holder.jcVideoPlayer.orientation = 0;
					holder.jcVideoPlayer.fullscreenButton.performClick();
				} else {
					holder.jcVideoPlayer.orientation = 8;
					holder.jcVideoPlayer.fullscreenButton.performClick();
				}

			}
		}

		// 加载更多，网络连接异常
		private void handlerMethodn4(Message msg) {
			// Setting the gate back lets the user try load-more again after the timeout message.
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

		// 继续加载更多
		private void handlerMethod4(Message msg) {
			// The gate opens before parsing, so it is released even when the response is empty.
			flag_on_load = true;


			List<Video> video_list1 = JsonUtil.getVideoList(msg.obj.toString());// 加载更多

			if (!(video_list1 == null || video_list1.size() == 0)) {
				int oldSize = video_list.size();

				// When the list size does not grow, the response added nothing and the footer
				// reports that all videos are shown.
				Utils.addList(video_list, video_list1);

				if (oldSize == video_list.size()) {
					news_world.setFooterViewText("已经是全部视频了！");
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							news_world.removeFooterView(1);
						}
					}, 2000);
					news_world.removeFooterView(0);
				}

				else {
					// The adapter gets the same grown list and redraws it, keeping the scroll
					// position.
					video_adapter.setVideo_list(video_list);
					video_adapter.notifyDataSetChanged();
				}
			} else {

				news_world.setFooterViewText("已经是全部视频了！");

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.removeFooterView(1);
					}
				}, 2000);
				news_world.removeFooterView(0);

			}

			// 通知listView刷新数据完毕
			news_world.stopLoadMore();
			news_world.resetFooterHeight();

		}

		// 数据下拉刷新，网络连接异常
		private void handlerMethodn3(Message msg) {
			// A refresh failure shows a message, keeps load-more enabled and closes the header
			// 2000 ms later.
			news_world.setHeaderViewTextContent("网络或服务器异常，请稍后再试！");
			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));

			// The flag is set back right after posting, so each failed refresh posts its own
			// delayed close.
			if (flag_refresh_delay) {
				flag_refresh_delay = false;
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();// 显示下拉刷新

					}
				}, 2000);
				flag_refresh_delay = true;
			}

		}

		// 继续下拉刷新的请求数据
		private void handlerMethod3(Message msg) {
			// A successful refresh replaces the whole list, resets the adapter and overwrites the
			// cache. A failed parse leaves video_list null or empty, which onRefresh then handles
			// by using the current time.
			String result3 = msg.obj.toString();

			Log.i("test", "video list result" + result3);
			
			video_list = JsonUtil.getVideoList(result3);
			newsChangeCount = JsonUtil.getNewsChangeCount(result3);

			if (!(video_list == null || video_list.size() <= 0)) {
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", "" + type,
						result3);

				if (getActivity() != null) {
					video_adapter = new VideoAdapter(getActivity(), video_list);
					news_world.setAdapter(video_adapter);
				}

				news_world.setVisibility(View.VISIBLE);
				// 数据获取成功后，隐藏转圈的加载界面，显示新闻咨询界面
				hideLoading();

				// About 500 ms after the result the header closes and the count popup shows, and
				// at 2000 ms the popup hides and showTime is stamped. A refresh whose 500 ms check
				// comes within 800 ms of the last hide skips the popup.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();// 显示下拉刷新
						if ((System.currentTimeMillis() - showTime) > 800) {
							tv_newslist_headview.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
						}

					}
				}, 500);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_newslist_headview.setVisibility(View.GONE);
						showTime = System.currentTimeMillis();

					}
				}, 2000);

			} else {
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();// 显示下拉刷新
			}

			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));

		}

		// 网络请求失败（重试）
		private void handlerMethodn2(Message msg) {
			noNet();

		}

		// 网络请求失败（重试）的请求数据
		private void handlerMethod2(Message msg) {
			// Handles the result of the reload button and works like the refresh handler, except
			// that an empty result shows the reload panel again.
			String result2 = msg.obj.toString();

			video_list = JsonUtil.getVideoList(result2);

			newsChangeCount = JsonUtil.getNewsChangeCount(result2);

			if (!(video_list == null || video_list.size() <= 0)) {
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", "" + type,
						result2);
				if (getActivity() != null) {
					video_adapter = new VideoAdapter(getActivity(), video_list);
					news_world.setAdapter(video_adapter);
				}

				news_world.setVisibility(View.VISIBLE);
				// 数据获取成功后，隐藏转圈的加载界面，显示新闻咨询界面
				hideLoading();// 加载转圈页面消失

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						news_world.stopRefresh();
						news_world.setTextInvisible();
						news_world.resetHeaderHeight();// 显示下拉刷新
						if ((System.currentTimeMillis() - showTime) > 800) {
							tv_newslist_headview.setVisibility(View.VISIBLE);
							tv_newslist_headview.setText(Utils.getTextContent(newsChangeCount));
						}

					}
				}, 500);

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						tv_newslist_headview.setVisibility(View.GONE);
						showTime = System.currentTimeMillis();

					}
				}, 2000);

			} else {
				news_world.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				news_world.setVisibility(View.VISIBLE);
				news_world.stopRefresh();
				news_world.setTextInvisible();
				news_world.resetHeaderHeight();// 显示下拉刷新
				// Showing the panel again lets the user send another retry.
				showreLoading();
			}

			news_world.setPullLoadEnable(true);
			news_world.removeFooterView(DensityUtil.dip2px(
					MyApplication.getInstance(), 60));

		}

		// 首次加载网络请求失败
		private void handlerMethodn1(Message msg) {
			noNet();

		}

		// 首次加载的请求数据
		private void handlerMethod1(Message msg) {
			// Handles the first load, whether from the cache or the network. Unlike refresh it
			// does not parse newsChangeCount, and it also records a sleep time under "News_world"
			// and reads the news icon flag.
			String result1 = msg.obj.toString();

			video_list = JsonUtil.getVideoList(result1);

			if (!(video_list == null || video_list.size() <= 0)) {
				SharedPreferencesUtils.putStringValue(
						MyApplication.getInstance(), "newsListData", "" + type,
						result1);
				if (getActivity() != null) {
					video_adapter = new VideoAdapter(getActivity(), video_list);
					news_world.setAdapter(video_adapter);
				}
				WhatDayUtil.setSleepTime(MyApplication.getInstance(),
						"News_world");
				news_world.setVisibility(View.VISIBLE);

				// 设置底部提示文字
				news_world.setFooterViewText("上滑载入更多");

				// 获取是否新闻维护的标记
				flag_news_icon = NewsController
						.getNewsIcon(MyApplication.getInstance());

				// 数据获取成功后，隐藏转圈的加载界面，显示新闻咨询界面
				hideLoading();

			} else {
				// An empty or unparsable first load shows the reload panel in place of the list.
				noNet();
			}

		}

	};

	/**
	 * Swaps the loading overlay for the reload panel; all three failure paths and an empty first
	 * load end here.
	 */
	private void noNet() {
		hideLoading();
		showreLoading();

	}

	/**
	 * Recolours only the rows on screen; rows recycled later take their colours from the adapter.
	 * Child index is adapter position minus first visible position, so first 3 and last 6 cover
	 * children 0 to 3, and any child whose tag is not a ViewHolder is skipped.
	 */
	public void updateDayOrNight() {

		// 判断第一个item是否可见
		int firstVisiblePosition = news_world.getFirstVisiblePosition();
		// 判断最后一个item是否可见
		int lastVisiblePosition = news_world.getLastVisiblePosition();
		// 判断第一个item和最后一个item相差多少
		int position = lastVisiblePosition - firstVisiblePosition;
		for (int i = firstVisiblePosition; i < lastVisiblePosition + 1; i++) {
			// Skips AdapterView.INVALID_POSITION, which is -1.
			if (i != -1) {
				View view = news_world.getChildAt(i - firstVisiblePosition);
				if (view != null && view.getTag() != null
						&& (view.getTag() instanceof VideoAdapter.ViewHolder)) {
					VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
					dayOrNightSettingAdapter(holder);

				}
			}
		}
	}

	/**
	 * Playback is left running when the fullscreen flag is 1 or the detail flag is 1; the detail
	 * flag is reset to -1, so it skips pausing only once. Otherwise a recorded position is
	 * cleared, and that row's player is paused if it is playing, or every video is released if it
	 * is not.
	 */
	public void updateVideoListView(XListView news_world) {

		// 判断第一个item是否可见
		int firstVisiblePosition = news_world.getFirstVisiblePosition();
		news_world.getLastVisiblePosition();
		int position = SharedPreferencesUtils.checkFlagValue(
				MyApplication.getInstance(), "paper", "start_video", -1);

		int flag_fullscreen = SharedPreferencesUtils.checkFlagValue(
				MyApplication.getInstance(), "paper", "start_fullscreen", -1);

		int flag_detailscreen = SharedPreferencesUtils.checkFlagValue(
				MyApplication.getInstance(), "paper", "start_videodetail", -1);
		if (flag_fullscreen == 1) {
			Log.i("test", "进入全屏状态，不需要暂停");
		} else if (flag_detailscreen == 1) {
			Log.i("test", "进入详情页，不需要暂停");
			SharedPreferencesUtils.putValue(MyApplication.getInstance(),
					"paper", "start_videodetail", -1);
		} else {
			if (position != -1) {
				Log.i("test", "position!=-1需要暂停");
				SharedPreferencesUtils.putValue(MyApplication.getInstance(),
						"paper", "start_video", -1);

				// Uses the same child offset as handlerMethod6, so both look up the same row for a
				// stored position.
				View view = news_world.getChildAt(position
						- firstVisiblePosition + 1);
				if (view != null && view.getTag() != null
						&& (view.getTag() instanceof VideoAdapter.ViewHolder)) {
					VideoAdapter.ViewHolder holder = (VideoAdapter.ViewHolder) view.getTag();
					// MediaPlayer.pause throws IllegalStateException in an invalid player state;
					// it is caught so that onPause still finishes.
					try {
						if (JCMediaManager.instance().mediaPlayer != null) {
							// Playing players are paused and set to the paused state; any other
							// state releases all videos.
							if (holder.jcVideoPlayer.mCurrentState != JCVideoPlayer.CURRENT_STATE_PLAYING) {
								JCVideoPlayer.releaseAllVideos();//释放当前播放项
							} else {
								JCMediaManager.instance().mediaPlayer.pause();
								holder.jcVideoPlayer
										.setStateAndUi(JCVideoPlayer.CURRENT_STATE_PAUSE);
							}
						}
					} catch (IllegalStateException e) {
						e.printStackTrace();
					}

				}
			}
		}

	}

	/**
	 * Reads the night flag through the application context, but takes its colours from
	 * getActivity, so it needs an attached activity.
	 */
	private void dayOrNightSettingAdapter(VideoAdapter.ViewHolder viewHolder) {
		boolean flag = AboutController.getNightModle(MyApplication
				.getInstance());
		if (flag) {

			viewHolder.view_top_margin.setBackgroundColor(getActivity()
					.getResources().getColor(R.color.video_list_topview_night));
			viewHolder.rl_video_bottom
					.setBackgroundColor(getActivity()
							.getResources()
							.getColor(R.color.video_list_bottomview_night));
			viewHolder.view_line.setBackgroundColor(getActivity()
					.getResources()
					.getColor(R.color.video_list_splitline_night));
			viewHolder.tv_video_source.setTextColor(getActivity()
					.getResources()
					.getColor(R.color.video_list_tvsource_night));
			viewHolder.tv_video_date
					.setTextColor(getActivity().getResources().getColor(
							R.color.video_list_tvsource_night));

		} else {

			viewHolder.view_top_margin.setBackgroundColor(getActivity()
					.getResources().getColor(R.color.video_list_topview_day));
			viewHolder.rl_video_bottom
					.setBackgroundColor(getActivity().getResources().getColor(
							R.color.video_list_bottomview_day));
			viewHolder.view_line.setBackgroundColor(getActivity()
					.getResources()
					.getColor(R.color.video_list_splitline_day));
			viewHolder.tv_video_source.setTextColor(getActivity()
					.getResources().getColor(R.color.video_list_tvsource_day));
			viewHolder.tv_video_date
					.setTextColor(getActivity().getResources().getColor(
							R.color.video_list_tvsource_night));

		}

	}

	/**
	 * The reload panel is the only view registered with this listener, through initView.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// With a network the panel hides, the spinner shows and page 1 is requested with code
			// 2; without one the reload panel stays.
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				hidereLoading();
				showLoading();
				String format = "yyyy/MM/dd HH:mm:ss";
				String dateStringNow = WhatDayUtil.getDate(format);
				ThemeController.getVideoList(1, 10, dateStringNow, type, handler, 2);
			} else {
				noNet();
			}

			break;

		default:
			break;
		}

	}

	
	/**
	 * Turns accelerometer readings into a screen angle from 0 to 359 and posts what=6 with arg1
	 * set to 90 or 270 when the device is tilted into landscape.
	 */
	public class JCAutoFullscreenListener implements SensorEventListener {

		@Override
		public void onSensorChanged(SensorEvent event) {
			int orientation = 0;

			float[] values = event.values;

			float x = 0;
			float y = 0;
			float z = 0;

			x = event.values[0];
			y = event.values[1];
			z = event.values[2];

			// An angle is computed only when 4(x²+y²) ≥ z², which means the device is not lying
			// close to flat; otherwise orientation stays 0.
			float magnitude = x * x + y * y;
			if (magnitude * 4 >= z * z) {
				float OneEightyOverPi = 57.29577957855f;
				// Example: x=9.8, y=0 gives angle 0 and orientation 90; x=-9.8, y=0 gives angle
				// ±180, which normalises to 270; x=0, y=9.8 gives -90 and orientation 180.
				float angle = (float) Math.atan2(-y, x) * OneEightyOverPi;

				orientation = 90 - Math.round(angle);
				// normalize to 0 - 359 range
				if (orientation >= 360) {
					orientation -= 360;
				}
				if (orientation < 0) {
					orientation += 360;
				}
			}

			Log.i("MyOrientationDetector ", "重力角度 onOrientationChanged:"
					+ orientation); // 0-360

			if (orientation != -1) {

				// Both flags are read from the "paper" preferences on every event, so changes made
				// by the player take effect at the next reading.
				int flag_fullscreen = SharedPreferencesUtils
						.checkFlagValue(MyApplication.getInstance(), "paper",
								"start_fullscreen", -1);

				int flag_buttonClick = SharedPreferencesUtils
						.checkFlagValue(MyApplication.getInstance(), "paper",
								"flag_exitFullButtonClick", -1);

				Log.i("MyOrientationDetector ", "重力角度 x=" + x);
				
				Log.i("MyOrientationDetector ", "flag_buttonClick x=" + flag_buttonClick);

				// After the exit-fullscreen button was clicked, a reading counts only when not
				// fullscreen, x is beyond ±15 or within ±5, and |y| is above 1.5. An accepted
				// reading clears the button flag so that later readings pass freely.
				if (flag_buttonClick == 1) {
					Log.i("MyOrientationDetector ", "重力角度 flag_fullscreen="
							+ flag_fullscreen);

					if (flag_fullscreen == -1
							&& ((x < -15 || x > 15) || (x > -5 && x < 5))
							&& Math.abs(y) > 1.5) {

						flag_sendMsg = true;
						SharedPreferencesUtils.putValue(
								MyApplication.getInstance(), "paper",
								"flag_exitFullButtonClick", -1);
					} else {
						flag_sendMsg = false;
						Log.i("MyOrientationDetector ", "重力角度不发送");
					}

				} else {
					flag_sendMsg = true;
				}

				// Angles in (0,45), (315,360) and (135,225) are dropped. Of the rest, only those
				// strictly inside (45,135) or (225,315) post a message, so 0 and the exact
				// boundary angles never do.
				if (flag_sendMsg && !((orientation > 0 && orientation < 45)
						|| (orientation > 315 && orientation < 360) || (orientation > 135 && orientation < 225)
						)) {

					if (orientation > 45 && orientation < 135) {
						// The angle is snapped to 90 so that handlerMethod6 maps it to orientation
						// 0; the branch below snaps to 270, which it maps to 8.
						orientation=90;
						Message msgMessage = new Message();
						msgMessage.what = 6;
						msgMessage.arg1 = orientation;
						handler.sendMessage(msgMessage);

					} else if (orientation > 225 && orientation < 315) {
						orientation=270;
						Message msgMessage = new Message();
						msgMessage.what = 6;
						msgMessage.arg1 = orientation;
						handler.sendMessage(msgMessage);

					}

				}

			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	}

}
