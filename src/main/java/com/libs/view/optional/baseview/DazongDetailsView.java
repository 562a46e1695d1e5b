/*
 * Shows the live quote of one instrument with intraday, five-day and K-line charts, a rotating
 * strip of calendar items and watchlist add and remove buttons. Quotes, chart series and download
 * notices arrive as EventBus messages handled on the main thread. Those handlers copy pushed
 * prices into the shared myRealTime2, refresh the value fields through SetTopValues, and request
 * series again through the inherited getFenShi and getHistory. MyViewBiaoshi records which chart
 * tab is open, and a tab click or a refresh picks the request from it. Watchlist changes go
 * through handler_main, which writes LitePal rows and, for a logged-in user, uploads the whole
 * logged-in list.
 */
package com.libs.view.optional.baseview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.MarketCalendarAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.entitiy.news.Calendar_New;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.TijiaoData_List;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageFenshi;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.calendar.CalendarTextActivity;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.customview.AutoScrollViewPager;
import com.norrono.zhongjinwang.view.marke.zidingyi.WheelView;
import com.google.gson.Gson;
import com.libs.view.optional.anaother.KChartMiddleLayout.KLinePeriod;
import com.libs.view.optional.widget.SelectKlineTimePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Acts as its own click listener for the tabs, back, search, watchlist and indicator-popup
 * buttons. Fields it reads but does not declare, such as code, code_type, name, myRealTime2,
 * MyViewBiaoshi, fl_fragmen, klinesview, fenshi_view and mStockData, come from BaseDetailsView.
 */
public class DazongDetailsView extends BaseDetailsView implements View.OnClickListener {
	/**
	 * iv_fanhui_shezhi为返回按钮图标，iv_shanzixuan为删除自选按钮，iv_zixuan为添加自选按钮
	 */
	private ImageView iv_fanhui_shezhi, iv_zixuan, iv_shanzixuan;
	private ImageView iv_imager;
	private LinearLayout ll_dazong_top, ll_dazong_zhongbu;
	private AutoScrollViewPager mNewsViewPager;
	private TextView tv_jinkai_wenzi, tv_zuoshou_wenzi, tv_zuigao_wenzi, tv_zuidi_wenzi, tv_maijia_wenzi, tv_mai_4_wenzi, tv_zhenfu_wenzi;
	private View view_line_zixuan, view_line, ll_caijingrili_back;
	private LinearLayout ll_serch, ll_fenshi_back, ll_caijingrili_backLayout, ll_shili, ll_zixuan_back;
	private Button bt_caijingrili;
	private TextView tv_newValues, tv_zhangdie, tv_zhangdiefu, tv_kaipan, tv_zuoshou, maxvalues, tv_minvalues, tv_mairujia, tv_zhenfu, tv_maichujia;
	private ProgressBar progressbar;
	private TextView tv_top_name, tv_cancel, tv_sure, tv_code, no_calendar_data;
	private ImageView iv_xiahuastock_bai;
	private List<TrendaPackage> trendaPackages;
	private RelativeLayout main, rl_back;
	private RadioButton dotButton;
	private RadioGroup dotGroupButton;
	/**
	 * Replaced by each calendar response in handler_calendar and read by the pager's tap listener.
	 * It is null until the first response arrives.
	 */
	private List<Calendar_New> calendar_list;
	private LinearLayout ll_fanhui, ll_caijingrili;
	private View view_wheelview;
	private WheelView wv;
	/**
	 * Created once by initwheelview. tv_cancel and tv_sure get their click listener there, so
	 * their clicks always find this popup already built.
	 */
	private PopupWindow pop_wheelview;
	// 指标滚轮选中的位置
	private int m_selectedIndex;
	/**
	 * Indicator name last reported by the wheel listener. It stays null until the wheel reports a
	 * selection, and tv_sure applies it only when it is non-empty and not the text "null".
	 */
	private String name_stockString;
	private int m_position;
	/**
	 * Items of the indicator wheel, in order. The wheel listener's selectedIndex is a position in
	 * this array.
	 */
	private static final String[] INDICATOR_NAMES = new String[] { "MACD", "BOLL", "KDJ", "RSI", "BIAS", "CCI", };
	/**
	 * Built anew on every tap of the minute button. itemsOnClick dismisses it after a choice or a
	 * cancel.
	 */
	private SelectKlineTimePopupWindow selectPicPopupWindow;
	/**
	 * 请求日历第一次进入后刷新判断
	 */
	private boolean first = false;
	private boolean popfirst = false;
	private KCharEntity kCharEntity;
	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
	/**
	 * 请求日历需要的网络连接的条件的值
	 */
	private String calendarParam = "";
	// 日历轮播的适配器
	private MarketCalendarAdapter calendarAdapter;
	// 请求日历的时间
	private String time_nyr;
	/**
	 * True until the first intraday message (type 769) arrives. The one-second retry posted in
	 * onCreate re-requests only while it is still true.
	 */
	private boolean isDataCome = true;

	/**
	 * 详情页广播接收器
	 */
	@SuppressWarnings("deprecation")
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
		}
	};
	/**
	 * Last history message received, kept so that handler message 1 can build the K chart from it
	 * after the hop through the message queue.
	 */
	private MessageHistroy mymessage;
	
	/**
	 * 接受请求财经日历的数据
	 */
	private Handler handler_calendar = new Handler() {
		// Message 0 carries the calendar reply that getCalendarData asks
		// CalendarController.getList to deliver with that code. The first non-empty reply builds
		// the dots and the adapter and starts auto scrolling. Later non-empty replies only replace
		// calendar_list, which the tap listener reads, and rebuild nothing.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				// msg.obj must be non-null here, because toString is called on it directly.
				String result = msg.obj.toString();
				calendar_list = JsonUtil.getImportanceCalendarList(result);
				// 有日历数据时显示轮播
				if (calendar_list != null && calendar_list.size() > 0) {
					no_calendar_data.setVisibility(View.GONE);
					fl_fragmen.setVisibility(View.GONE);
					// first makes the dot and adapter setup run once, because reconnect events
					// call getCalendarData again and a second run would add a second set of dots.
					if (!first) {
						// initViewCalendar needs the freshly parsed calendar_list, since it adds
						// one dot per item and stops any running auto scroll.
						initViewCalendar();
						first = true;
						calendarAdapter = new MarketCalendarAdapter(DazongDetailsView.this, calendar_list, mNewsViewPager);
						mNewsViewPager.setAdapter(calendarAdapter);
						mNewsViewPager.startAutoScroll();
						if (dotGroupButton != null){
							((RadioButton) dotGroupButton.getChildAt(0)).setChecked(true);
						}
					}
				} else {
					// An empty or unparsable reply shows the no-data text. The loading frame and
					// any strip already built stay as they are.
					no_calendar_data.setVisibility(View.VISIBLE);
				}
				break;
			}
		};
	};

	/**
	 * Type 1 refreshes the top values and requests the series for the open tab again. Types 513
	 * and 2561 carry a pushed list of quotes under the key "time2s". Type 2561 can also request
	 * the intraday series again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {
		case 1:
			if (NetworkUtil.isNetworkConnected(DazongDetailsView.this)) {
				if (myRealTime2 != null){
					Log.i("Test", "====-=-3456--------=-大宗网来了--");
					getVlaue(myRealTime2);
					// The tab-to-request mapping matches the tab and minute clicks, so a refresh
					// asks for the same series: 0 intraday and calendar, 2 day "b", 3 week "c", 4
					// month "d", and 5 to 9 the 5, 15, 30, 60 and 120 minute series "e" to "i".
					if (MyViewBiaoshi == 0) {
						getFenShi(code_type, code);
						getCalendarData();
					} else if (MyViewBiaoshi == 1) {
					} else if (MyViewBiaoshi == 2) {
						getHistory((short) 0x10, (short) 200, (short) 1, "b");
					} else if (MyViewBiaoshi == 3) {
						getHistory((short) 0x10, (short) 1400, (short) 7, "c");
					} else if (MyViewBiaoshi == 4) {
						getHistory((short) 0x10, (short) 6000, (short) 30, "d");
					} else if (MyViewBiaoshi == 5) {
						getHistory((short) 0x30, (short) 200, (short) 1, "e");
					} else if (MyViewBiaoshi == 6) {
						getHistory((short) 0x30, (short) 600, (short) 3, "f");
					} else if (MyViewBiaoshi == 7) {
						getHistory((short) 0x30, (short) 1200, (short) 6, "g");
					} else if (MyViewBiaoshi == 8) {
						getHistory((short) 0x30, (short) 2400, (short) 12, "h");
					} else if (MyViewBiaoshi == 9) {
						getHistory((short) 0x30, (short) 1200, (short) 24, "i");
					}
					// Hidden only when a quote exists. Offline, or with myRealTime2 null, the
					// loading frame keeps its state.
					fl_fragmen.setVisibility(View.GONE);
				}
			}
			break;

		// Copies one pushed quote into myRealTime2 and redraws the value fields. It sends no chart
		// request.
		case 513:
			Map<String, Object> map = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (map != null && !"".equals(map)) {
					List<RealTime2> time2s = (List<RealTime2>) map.get("time2s");
					// 获取传递过来的code，来区别页面
					MyRealTime2 realTime2 = StockBasic.GetMap_Dazong(time2s).get(code);
					if (realTime2 != null && myRealTime2 != null) {
						// Converts the pushed entry with the price unit looked up for code_type
						// before its fields are copied.
						realTime2 = DetailsUtils.saveDateToMyRealTime22(realTime2, MoreUtils.getPriceunit(DazongDetailsView.this, code_type));
						// 赋值买入价 卖出价 最高价
						// 最低价 当前价 开盘价 成交量 推送时间
						myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
						myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
						myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
						myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
						myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
						myRealTime2.setM_lOpen(realTime2.getM_lOpen());
						myRealTime2.setM_lTotal(realTime2.getM_lTotal());
						myRealTime2.setM_nSecond(realTime2.getM_nSecond());
						// A push without a latest price updates the fields in myRealTime2 but not
						// the display.
						if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
							SetTopValues();
							setRealTimeData();
						}
					}
					fl_fragmen.setVisibility(View.GONE);
				}
			}
			break;
		// Copies the quote as in 513. When intraday points already exist, it compares the push
		// time with the time just past the last stored point to decide on a new request.
		case 2561:
			// 接收推送的行情数据
			Map<String, Object> maps = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (maps != null && !"".equals(maps)) {
					List<RealTime2> time2s = (List<RealTime2>) maps.get("time2s");
					// 获取传递过来的code，来区别页面
					MyRealTime2 realTime2 = StockBasic.GetMap_Dazong(time2s).get(code);
					if (realTime2 != null && myRealTime2 != null) {
						realTime2 = DetailsUtils.saveDateToMyRealTime22(realTime2, MoreUtils.getPriceunit(DazongDetailsView.this, code_type));
						// 赋值买入价 卖出价 最高价
						// 最低价 当前价 开盘价 成交量 推送时间
						myRealTime2.setM_lBuyPrice(realTime2.getM_lBuyPrice());
						myRealTime2.setM_lSellPrice(realTime2.getM_lSellPrice());
						myRealTime2.setM_lMaxPrice(realTime2.getM_lMaxPrice());
						myRealTime2.setM_lMinPrice(realTime2.getM_lMinPrice());
						myRealTime2.setM_lNewPrice(realTime2.getM_lNewPrice());
						myRealTime2.setM_lOpen(realTime2.getM_lOpen());
						myRealTime2.setM_lTotal(realTime2.getM_lTotal());
						myRealTime2.setM_nSecond(realTime2.getM_nSecond());
						if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
							SetTopValues();
							setRealTimeData();
						}
					}
				}
				if (listtimeShares != null && listtimeShares.size() > 0) {
					int size = Integer.parseInt("" + listtimeShares.size());

					if (size == 0) {
						return;
					}
					// 开盘时间
					int times = BasicUtils.getkaipanTimes_dazong(open_close_time);
					// 已有分时数据对应的时间
					int firsttime = (times + size) * 60 * 1000;
					// 推送下来的时间
					if (myRealTime2 != null && myRealTime2.getM_nSecond() != null && !"".equals(myRealTime2.getM_nSecond()) && !"null".equals(myRealTime2.getM_nSecond().trim()) && myRealTime2.getM_nSecond().trim().length() > 0) {
						String ddString = myRealTime2.getM_nSecond();
						// Continuing the example, a push at minute offset 31 gives secondtime (31
						// + 480) * 60000 = 30,660,000, a difference of 60,000.
						int zhutui = BasicUtils.getZhuTuiTime(ddString);
						int secondtime = (zhutui + times) * 60 * 1000;
						Log.i("Test", "======3456====-=---前面时间==" + firsttime + "==后面的时间" + secondtime);
						// Any push at or after the minute just past the last stored point
						// re-requests the intraday series, as in the example. A push earlier than
						// that requests nothing.
						if (secondtime - firsttime >= 0) {
							getFenShi(code_type, code);
						} else if (secondtime - firsttime >= 300000) {

							getHistory((short) 0x30, (short) 200, (short) 1, "e");
						} else if (secondtime - firsttime >= 1500000) {

							getHistory((short) 0x30, (short) 600, (short) 3, "f");
						} else if (secondtime - firsttime >= 3000000) {

							getHistory((short) 0x30, (short) 1200, (short) 6, "g");
						} else if (secondtime - firsttime >= 6000000) {

							getHistory((short) 0x30, (short) 2400, (short) 12, "h");
						} else if (secondtime - firsttime >= 12000000) {

							getHistory((short) 0xC0, (short) 24000, (short) 120, "i");
						} else if (secondtime - firsttime >= 18000000) {

							getHistory((short) 0xC0, (short) -29536, (short) 180, "j");
						} else if (secondtime - firsttime >= 24000000) {

							getHistory((short) 0xC0, (short) -17536, (short) 240, "k");
						} else if (secondtime - firsttime >= 72000000) {
							getHistory((short) 0x10, (short) 200, (short) 1, "b");
						}
					}
				}
				// Hidden whenever the network is up, even when the push did not contain this code.
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	};
	/**
	 * 自选的添加、删除及提交结果 UI主线程处理
	 */
	private Handler handler_main = new Handler() {
		// Message 1 is the server reply to SubmitData_Zixuan, which passes this handler and code
		// 1. With arg1 200 the body is parsed into TijiaoData_List, but the result is not used and
		// parse errors are swallowed. Message 2 adds to the watchlist and message 3 deletes from
		// it.
		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				if (msg.arg1 == 200) {
					String data = msg.obj.toString();
					try {
						Gson gson = new Gson();
						TijiaoData_List list = gson.fromJson(data, TijiaoData_List.class);
					} catch (Exception e) {
					}

				}
				break;
			// Delete path. The type is "1" for a logged-in user and "0" for a guest. Any exception
			// is swallowed, and the icons were already switched by onClick before this message
			// ran.
			case 3:
				try {
					String leixin = "0";
					boolean isLogin = StockBasic.isLogin(getApplicationContext());

					if (isLogin == true) {
						leixin = "1";
					}
					// Runs before the query below, so the uploaded list reflects whatever this
					// call removed.
					MyBasic.DeleteSousu(myRealTime2.getName(), leixin);

					if (StockBasic.isLogin(getApplicationContext())) {
						// Logged-in rows, newest first. This order becomes the order of the
						// uploaded JSON array.
						List<ZiXuanData> find_list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
						String data = "";
						JSONArray jsonArray = new JSONArray();
						JSONObject object = null;
						try {
							// Each row becomes an object {"codetype", "code"}, with the short code
							// type converted to its string form by M_codeTypeUtils.
							for (int i = 0; i < find_list.size(); i++) {
								object = new JSONObject();
								String codetype = M_codeTypeUtils.codeTypeShortToString(find_list.get(i).getStock_codetype());
								object.put("codetype", codetype);
								object.put("code", find_list.get(i).getStock_code());
								jsonArray.put(object);
							}
							data = jsonArray.toString();
							// Parsed from the fixed string "4096" and passed as the type argument.
							// The first argument "3" is ignored by SubmitData_Zixuan.
							int codetype = Integer.parseInt("4096");

							SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), codetype, data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {

				}
				break;
			// Add path. Nothing happens when isCunzai_Zixuan reports the instrument already stored
			// for the current type.
			case 2:
				try {
					// 添加自选
					String leixin = "0";
					boolean isLogin = StockBasic.isLogin(getApplicationContext());
					if (isLogin == true) {
						leixin = "1";
					}

					boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), leixin);

					if (!isadd) {
						if (StockBasic.isLogin(getApplicationContext())) {
							List<ZiXuanData> find_list = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
							// Logged-in watchlists are capped at 50 rows, and guest lists below at
							// 200. With 50 rows already stored, only the toast appears and the
							// icons stay unchanged.
							if (find_list.size() >= 50) {
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
							} else {
								// The row is saved inside a database transaction.
								// setTransactionSuccessful before endTransaction makes it commit.
								SQLiteDatabase db = Connector.getDatabase();
								db.beginTransaction();
								ZiXuanData historyData = new ZiXuanData();
								historyData.setStock_code(myRealTime2.getCode());
								historyData.setStock_name(myRealTime2.getName());
								historyData.setStock_codetype(myRealTime2.getM_codeType());
								historyData.setDatatime(new Date().getTime());
								historyData.setType("1");
								historyData.save();
								db.setTransactionSuccessful();
								db.endTransaction();
								// Queried again after the save, so the upload includes the new
								// row.
								List<ZiXuanData> find_lists = DataSupport.where("type = ?", "1").order("Datatime desc").find(ZiXuanData.class);
								String data = "";
								JSONArray jsonArray = new JSONArray();
								JSONObject object = null;
								try {
									for (int i = 0; i < find_lists.size(); i++) {
										object = new JSONObject();
										String codetype = M_codeTypeUtils.codeTypeShortToString(find_lists.get(i).getStock_codetype());
										object.put("codetype", codetype);
										object.put("code", find_lists.get(i).getStock_code());
										jsonArray.put(object);
									}

									data = jsonArray.toString();
									int codetype = Integer.parseInt("4096");

									SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), codetype, data);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The icons switch only on this success path. Adding in onClick
								// does not touch them itself.
								BasicUtils.MyToast_View(getApplicationContext(), R.layout.jiazixuan_layout);
								iv_zixuan.setVisibility(View.GONE);
								fl_fragmen.setVisibility(View.GONE);
								iv_shanzixuan.setVisibility(View.VISIBLE);
							}

						} else {
							// Guest path: the row is saved with type "0" and nothing is uploaded.
							List<ZiXuanData> find_list = DataSupport.where("type = ?", "0").order("Datatime desc").find(ZiXuanData.class);
							if (find_list.size() >= 200) {
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
							} else {
								SQLiteDatabase db = Connector.getDatabase();
								db.beginTransaction();
								ZiXuanData historyData = new ZiXuanData();
								historyData.setStock_code(myRealTime2.getCode());
								historyData.setStock_name(myRealTime2.getName());
								historyData.setStock_codetype(myRealTime2.getM_codeType());
								historyData.setDatatime(new Date().getTime());
								historyData.setType("0");
								historyData.save();
								db.setTransactionSuccessful();
								db.endTransaction();
								BasicUtils.MyToast_View(getApplicationContext(), R.layout.jiazixuan_layout);
								iv_zixuan.setVisibility(View.GONE);
								fl_fragmen.setVisibility(View.GONE);
								iv_shanzixuan.setVisibility(View.VISIBLE);
							}
						}
					}
				} catch (Exception e) {
				}
				break;
			}
		};
	};

	/**
	 * Asks for calendar items dated today ("yyyy-MM-dd") with calendarParam as the extra
	 * condition. The reply reaches handler_calendar as message 0. Offline, only a toast is shown
	 * and no request is sent.
	 */
	private void getCalendarData() {
		time_nyr = WhatDayUtil.getDate("yyyy-MM-dd");
		if (NetworkUtil. isNetworkConnected(this)) {
			CalendarController.getList(time_nyr, calendarParam, handler_calendar, 0);
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络！！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 5分钟 15分钟 30分钟 60分钟 120分钟按钮事件
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Each minute choice sets MyViewBiaoshi 5 to 9 and requests the matching series. Its tag
		// letter "e" to "i" comes back as MessageHistroy.type. It also switches the chart area to
		// K lines with the matching period and hides the calendar. The loading frame appears only
		// when mStockData has no data cached for that period.
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_5fen:

				MyViewBiaoshi = 5;
				getHistory((short) 0x30, (short) 200, (short) 1, "e");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_5, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("5分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_5) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_15fen:
				MyViewBiaoshi = 6;
				getHistory((short) 0x30, (short) 600, (short) 3, "f");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_15, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("15分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_15) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_30fen:
				MyViewBiaoshi = 7;
				getHistory((short) 0x30, (short) 1200, (short) 6, "g");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_30, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("30分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_30) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_60fen:
				MyViewBiaoshi = 8;
				getHistory((short) 0x30, (short) 2400, (short) 12, "h");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MIN_60, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				// Only the 60-minute choice sets the month tab text to #858c93 after
				// setSelectMenu. The other choices leave whatever setSelectMenu applied.
				tv_yuek.setTextColor(Color.parseColor("#858c93"));
				huodong_fenzhong.setText("60分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_MIN_60) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_120fen:
				MyViewBiaoshi = 9;
				getHistory((short) 0x30, (short) 1200, (short) 24, "i");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_HOUR_2, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("120分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KLinePeriod.PERIOD_HOUR_2) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			// Cancel button of the minute popup: closes it and hides the loading frame without
			// changing the tab.
			case R.id.btn_quxian_photo:
				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}

	};

	/**
	 * Main-thread handler. Message 101 follows a finished stock download, message 1 builds the K
	 * chart from mymessage, and it also runs the one-second retry posted in onCreate.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 101:
				if (myRealTime2 != null) {
					// Stored rows for this code and name, read after a stock download so that the
					// previous close can be refreshed.
					List<AllData> list_len = MyBasic.getZuoshou_gengxin(myRealTime2.getCode(), myRealTime2.getName());
					// The first stored row for this code is read; with none, the previous close
					// is left as it is. The stored previous close is divided by priceunt to match
					// the scaled live prices.
					if (!list_len.isEmpty()) {
						myRealTime2.setM_lPreClose1(Double.parseDouble(list_len.get(0).getPreclose()) / priceunt);
					}
					// The top values and the intraday request run even when no stored row was
					// found, using the previous close already held.
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
				break;
			case 1:
				// mymessage is read when this message runs, so a history message arriving in
				// between replaces it and the chart is built from the newer one.
				getKChartValue(mymessage);
				break;
			}
		};
	};

	/**
	 * Order matters. The broadcast manager is needed by initBoradCaset, and the views must be
	 * bound before any value or colour is applied. name, code, code_type and myRealTime2, read
	 * below, are not assigned in this class.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		AppManager.getInstance().addActivity(this);
		// Must come before setContentView; Android rejects a window feature requested after
		// content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newdazongdetails);
		// Subscribers run on the main thread, so a message posted from another thread is handled
		// only after onCreate returns and the views exist.
		EventBus.getDefault().register(this);
		initBoradCaset();
		getMyIntent();
		initBaseView();
		initview();

		// Appending "" turns a null name or code into the text "null" rather than failing.
		tv_top_name.setText(name + "");
		tv_code.setText(code + "");
		// The first quote display and intraday request happen only when the screen was opened with
		// a quote.
		if (myRealTime2 != null) {
			getVlaue(myRealTime2);
			getFenShi(code_type, code);
		}
		// 请求日历的数据
		getCalendarData();
		// 一秒后仍未收到分时数据则再请求一次
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// If the first intraday reply has not arrived after 1000, the request is sent once
				// more. Nothing repeats it after that.
				if (isDataCome == true) {
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
			}
		}, 1000);

		// The five-day series is requested up front, so the five-day tab can show data without
		// waiting for its own request.
		mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);

	}

	/**
	 * Stops any running auto scroll, adds one 15dp dot per calendar item to dotGroupButton with
	 * ids 0 to n-1, then sets paging, start position and tap handling on the pager.
	 */
	private void initViewCalendar() {
		if (calendar_list.size() > 0) {
			if (mNewsViewPager != null) {
				mNewsViewPager.stopAutoScroll();
			}
		}
		dotGroupButton = (RadioGroup) findViewById(R.id.dotGroupButton);
		for (int i = 0; i < calendar_list.size(); i++) {
			// 循环添加点 设置成小点
			dotButton = new RadioButton(this);
			dotButton.setId(i);
			dotButton.setLayoutParams(new RadioGroup.LayoutParams(DensityUtil.dip2px(this, 15), DensityUtil.dip2px(this, 15)));
			dotButton.setPadding(1, 1, 1, 1);
			dotButton.setButtonDrawable(R.drawable.dot_bg);
			dotGroupButton.addView(dotButton);
		}
		((RadioButton) dotGroupButton.getChildAt(0)).setChecked(true);
		mNewsViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int position) {
				// Marks the dot for the selected page only when the selected position equals the
				// pager's current item.
				if (position == mNewsViewPager.getCurrentItem()) {
					((RadioButton) dotGroupButton.getChildAt(position)).setChecked(true);
				}
			}
		});
		mNewsViewPager.setInterval(3000);
		// Starts the pager at Integer.MAX_VALUE / 2, which is 1073741823.
		mNewsViewPager.setCurrentItem(Integer.MAX_VALUE / 2);
		mNewsViewPager.setSlideBorderMode(1);
		// A single tap opens CalendarTextActivity with the FinanceUrl and "tiltle" extras of the
		// calendar item at the pager's current index.
		mNewsViewPager.setOnSingleTouchListener(new AutoScrollViewPager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				if (calendar_list != null && calendar_list.size() > 0) {
					Intent intent = new Intent();
					intent.putExtra("FinanceUrl",
							calendar_list.get(mNewsViewPager.getCurrentItem()).getFinanceUrl());
					intent.putExtra("tiltle",
							calendar_list.get(mNewsViewPager.getCurrentItem()).getFinance_Title());
					intent.setClass(DazongDetailsView.this, CalendarTextActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Refreshes the watchlist icons on each return, but only when online and a quote exists.
	 * Colours are applied again every time, so a mode changed elsewhere shows on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkConnected(DazongDetailsView.this)) {
			if (myRealTime2 != null) {
				initmy();
			}
		}
		IsNightorHei();
	}

	/**
	 * Removes the screen from AppManager and undoes the receiver and EventBus registrations made
	 * in onCreate. Without them the bus would keep calling this destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		// 把acitvity 从活动表中删除
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * 
	 * 开启动态注册广播
	 */
	@SuppressWarnings("deprecation")
	private void initBoradCaset() {
		// Listens only for ConstUtils.BORDCAS_DETAILS_ACTIVITY. The registration is undone in
		// onDestroy.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * 设置中间显示值
	 */
	public void SetTopValues() {
		boolean isNightModle = AboutController.getNightModle(DazongDetailsView.this);
		if (isNightModle == false) {
		}

		// Code types 21504 and 22272 format prices with getDoubleToStringThree, and every other
		// type uses getDoubleToString. Comparing as strings gives the same result as comparing the
		// int values.
		if ("21504".equals("" + code_type) || "22272".equals("" + code_type)) {
			// Skipped entirely when the latest price is 0, so the fields keep their previous text.
			if (myRealTime2 != null && myRealTime2.getM_lNewPrice().doubleValue() != 0 && myRealTime2.getM_lNewPrice() != null && !"".equals(myRealTime2.getM_lNewPrice())) {
				// 设置昨日收盘价
				double m_lPreClose1 = Double.parseDouble("" + myRealTime2.getM_lPreClose1());
				tv_zuoshou.setText("" + DoubleUtil.getDoubleToStringThree(m_lPreClose1));
				// 设置当前价
				double newprice = myRealTime2.getM_lNewPrice();
				tv_newValues.setText("" + DoubleUtil.getDoubleToStringThree(newprice));
				// 设置涨跌
				double zhangdie = newprice - m_lPreClose1;
				tv_zhangdie.setText("" + DoubleUtil.getDoubleToStringThree(zhangdie));
				// 设置涨跌幅
				double zhangdiefu = Double.parseDouble("" + DoubleUtil.getDoubleToString(((newprice - m_lPreClose1) / m_lPreClose1 * 100)));
				if (zhangdiefu > 0) {
					tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
					tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
					tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
					// The change text set with the three-decimal formatter just above is replaced
					// in every colour branch. The three-decimal form stays only when none of the
					// three branches matches.
					tv_zhangdie.setText("+" + DoubleUtil.getDoubleToString(zhangdie));
					tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(zhangdiefu) + "%");
				} else {
					if (zhangdie < 0) {
						tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
						tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
						tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
						tv_zhangdie.setText("" + DoubleUtil.getDoubleToString(zhangdie));
						tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
					} else {
						if (zhangdiefu == 0) {
							tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
							tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
							tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
							// 设置涨跌
							tv_zhangdie.setText("" + DoubleUtil.getDoubleToString(zhangdie));
							tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
						}
					}
				}
				// 设置开盘价
				tv_kaipan.setText("" + DoubleUtil.getDoubleToStringThree(myRealTime2.getM_lOpen().doubleValue()));
				maxvalues.setText("" + DoubleUtil.getDoubleToStringThree(myRealTime2.getM_lMaxPrice().doubleValue()));
				tv_minvalues.setText("" + DoubleUtil.getDoubleToStringThree(myRealTime2.getM_lMinPrice().doubleValue()));
				// Buy and sell prices are written only when non-zero, so a zero keeps the last
				// shown value. The other code types write them always.
				if (myRealTime2.getM_lBuyPrice() != 0) {
					tv_mairujia.setText("" + DoubleUtil.getDoubleToStringThree(myRealTime2.getM_lBuyPrice()));
				}
				if (myRealTime2.getM_lSellPrice() != 0) {
					tv_maichujia.setText("" + DoubleUtil.getDoubleToStringThree(myRealTime2.getM_lSellPrice()));
				}
				// 设置振幅
				double zhenfu = (myRealTime2.getM_lMaxPrice() - myRealTime2.getM_lMinPrice()) / m_lPreClose1 * 100;
				tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu) + "%");
			}
		} else {
			if (myRealTime2 != null && myRealTime2.getM_lNewPrice().doubleValue() != 0 && myRealTime2.getM_lNewPrice() != null && !"".equals(myRealTime2.getM_lNewPrice())) {
				// 设置昨日收盘价
				double m_lPreClose1 = Double.parseDouble("" + myRealTime2.getM_lPreClose1());
				tv_zuoshou.setText("" + DoubleUtil.getDoubleToString(m_lPreClose1));
				// 设置当前价
				double newprice = myRealTime2.getM_lNewPrice();
				tv_newValues.setText("" + DoubleUtil.getDoubleToString(newprice));
				// 设置涨跌和涨跌幅
				double zhangdie = newprice - m_lPreClose1;
				double zhangdiefu = Double.parseDouble("" + DoubleUtil.getDoubleToString(((newprice - m_lPreClose1) / m_lPreClose1 * 100)));
				// Unlike the three-decimal branch, this branch picks the colour from the raw
				// change, not the rounded percent.
				if (zhangdie > 0) {
					tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
					tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
					tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
					// 设置涨跌
					tv_zhangdie.setText("+" + DoubleUtil.getDoubleToString(zhangdie));
					tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(zhangdiefu) + "%");
				} else {
					if (zhangdie < 0) {
						tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
						tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
						tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
						// 设置涨跌
						tv_zhangdie.setText("" + DoubleUtil.getDoubleToString(zhangdie));
						tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
					} else {
						if (zhangdie == 0) {
							tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
							tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
							tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
							// 设置涨跌
							tv_zhangdie.setText("" + DoubleUtil.getDoubleToString(zhangdie));
							tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
						}
					}
				}

				// 设置开盘价
				tv_kaipan.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lOpen().doubleValue()));
				maxvalues.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lMaxPrice().doubleValue()));
				tv_minvalues.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lMinPrice().doubleValue()));
				tv_mairujia.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lBuyPrice()));
				tv_maichujia.setText("" + DoubleUtil.getDoubleToString(myRealTime2.getM_lSellPrice()));

				// 设置振幅
				double zhenfu = (myRealTime2.getM_lMaxPrice() - myRealTime2.getM_lMinPrice()) / m_lPreClose1 * 100;
				tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu) + "%");

			}
		}

	}

	/**
	 * 初始化UI
	 */
	private void initview() {
		// Binds the fields used later by IsNightorHei, SetTopValues and the handlers. The tab,
		// top-bar and watchlist views send their clicks to onClick.
		view_line_zixuan = findViewById(R.id.view_line_zixuan);
		ll_dazong_top = (LinearLayout) findViewById(R.id.ll_dazong_top);
		iv_fanhui_shezhi = (ImageView) findViewById(R.id.iv_fanhui_shezhi);
		iv_imager = (ImageView) findViewById(R.id.iv_imager);
		ll_dazong_zhongbu = (LinearLayout) findViewById(R.id.ll_dazong_zhongbu);
		// 今开，昨收，最高最低，买价，卖价，振幅
		tv_jinkai_wenzi = (TextView) findViewById(R.id.tv_jinkai_wenzi);
		tv_zuoshou_wenzi = (TextView) findViewById(R.id.tv_zuoshou_wenzi);
		tv_zuigao_wenzi = (TextView) findViewById(R.id.tv_zuigao_wenzi);
		tv_zuidi_wenzi = (TextView) findViewById(R.id.tv_zuidi_wenzi);
		tv_maijia_wenzi = (TextView) findViewById(R.id.tv_maijia_wenzi);
		tv_mai_4_wenzi = (TextView) findViewById(R.id.tv_mai_4_wenzi);
		tv_zhenfu_wenzi = (TextView) findViewById(R.id.tv_zhenfu_wenzi);

		view_line = findViewById(R.id.view_line);
		ll_fenshi_back = (LinearLayout) findViewById(R.id.ll_fenshi_back);
		iv_xiahuastock_bai = (ImageView) findViewById(R.id.iv_xiahuastock_bai);
		bt_caijingrili = (Button) findViewById(R.id.bt_caijingrili);
		ll_caijingrili_backLayout = (LinearLayout) findViewById(R.id.ll_caijingrili_back);
		ll_shili = (LinearLayout) findViewById(R.id.ll_shili);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back);

		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		ll_caijingrili_back = findViewById(R.id.ll_caijingrili_back_line);
		main = (RelativeLayout) findViewById(R.id.main);
		mNewsViewPager = (AutoScrollViewPager) findViewById(R.id.adViewPager);
		// These tab views and their underline views are fields held by the base class. They are
		// bound here so that setSelectMenu and the colour code can use them.
		tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
		tv_wuri = (TextView) findViewById(R.id.tv_wuri);
		tv_rik = (TextView) findViewById(R.id.tv_rik);
		tv_zhouk = (TextView) findViewById(R.id.tv_zhouk);
		tv_yuek = (TextView) findViewById(R.id.tv_yuek);
		huodong_fenzhong = (TextView) findViewById(R.id.huodong_fenzhong);
		tv_fenshi.setOnClickListener(this);
		tv_wuri.setOnClickListener(this);
		tv_rik.setOnClickListener(this);
		tv_zhouk.setOnClickListener(this);
		tv_yuek.setOnClickListener(this);
		huodong_fenzhong.setOnClickListener(this);
		fenshi_line = findViewById(R.id.fenshi_line);
		wuri_line = findViewById(R.id.wuri_line);
		rik_line = findViewById(R.id.rik_line);
		zhouk_line = findViewById(R.id.zhouk_line);
		yuek_line = findViewById(R.id.yuek_line);
		fenzhong_line = findViewById(R.id.fenzhong_line);
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);
		tv_code = (TextView) findViewById(R.id.tv_code);
		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);

		iv_zixuan = (ImageView) findViewById(R.id.iv_zixuan);
		iv_shanzixuan = (ImageView) findViewById(R.id.iv_shanzixuan);

		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);

		ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		// Loading frame shown while a requested series has not arrived. The message handlers and
		// most clicks hide it.
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);

		no_calendar_data = (TextView) findViewById(R.id.no_calendar_data);
		ll_caijingrili = (LinearLayout) findViewById(R.id.ll_caijingrili);

		// Binds the price fields that SetTopValues and IsNightorHei write.
		findMyView();

	}

	/**
	 * 查找view_方法
	 */
	private void findMyView() {
		// 当前价，涨跌，涨跌幅，开盘，昨收，最高，最低，买入，卖出，振福
		tv_newValues = (TextView) findViewById(R.id.tv_newValues);// 当前值
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);// 涨跌
		tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);// 涨跌幅
		// 开盘
		tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);
		// 昨收
		tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);
		// 最高
		maxvalues = (TextView) findViewById(R.id.maxvalues);
		// 最低
		tv_minvalues = (TextView) findViewById(R.id.tv_minvalues);
		// 买入
		tv_mairujia = (TextView) findViewById(R.id.tv_mairujia);
		// 卖出
		tv_maichujia = (TextView) findViewById(R.id.tv_maichujia);
		// 振福
		tv_zhenfu = (TextView) findViewById(R.id.tv_zhenfu);

	}

	@Override
	public void onClick(View v) {
		// Taps that ShouYeisFastDoubleClick reports as too fast are ignored entirely.
		if (BasicUtils.ShouYeisFastDoubleClick() == false) {
			switch (v.getId()) {
			case R.id.tv_fenshi:
				// 分时
				MyViewBiaoshi = 0;
				getFenShi(code_type, code);
				fenshi_view.setVisibility(View.VISIBLE);
				dt_wuri_timesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				klinesview.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				if (mStockData.getMinLength() <= 0) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				// VISIBLE is a static constant, so this reads View.VISIBLE. It works while
				// view_wheelview is still null, which it is until the indicator popup first opens.
				ll_caijingrili.setVisibility(view_wheelview.VISIBLE);
				break;
			case R.id.tv_wuri:
				// 五日
				MyViewBiaoshi = 1;
				// When myindex is below 2 the counter is reset to 0, the first five-day request is
				// sent again and the loading frame shows. Otherwise the view already held is
				// shown.
				if (myindex < 2) {
					myindex = 0;
					mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				fenshi_view.setVisibility(View.GONE);
				dt_wuri_timesview.setVisibility(View.VISIBLE);
				klinesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();

				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				ll_caijingrili.setVisibility(view_wheelview.VISIBLE);
				break;
			case R.id.tv_rik:
				// 日K
				MyViewBiaoshi = 2;
				// Day K: type 0x10, tag "b". The loading frame appears only if no day data is
				// cached.
				getHistory((short) 0x10, (short) 200, (short) 1, "b");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_DAY, true);
				if (mStockData.getKData(KLinePeriod.PERIOD_DAY) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				break;
			case R.id.tv_zhouk:
				// 周K
				MyViewBiaoshi = 3;
				Log.i("Test", "========3456===----请求发送的开始时间---");
				// Week K: type 0x10, tag "c". The tag returns in MessageHistroy.type and selects
				// the chart build.
				getHistory((short) 0x10, (short) 1400, (short) 7, "c");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_WEEK, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");

				if (mStockData.getKData(KLinePeriod.PERIOD_WEEK) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.tv_yuek:
				// 月K
				MyViewBiaoshi = 4;
				// Month K: type 0x10, tag "d".
				getHistory((short) 0x10, (short) 6000, (short) 30, "d");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KLinePeriod.PERIOD_MONTH, true);
				ll_caijingrili.setVisibility(View.GONE);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KLinePeriod.PERIOD_MONTH) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.huodong_fenzhong:
				// 弹出分钟周期选择窗口

				fl_fragmen.setVisibility(View.GONE);
				// 显示窗口
				selectPicPopupWindow = new SelectKlineTimePopupWindow(DazongDetailsView.this, itemsOnClick);

				// The minute popup is placed at the screen position of the intraday view, read
				// into location as x and y.
				int[] location = new int[2];
				fenshi_view.getLocationOnScreen(location);

				selectPicPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, location[0], location[1]);
				break;

			case R.id.ll_fanhui:
				fl_fragmen.setVisibility(View.GONE);
				// Closes through AppManager, which also holds the list that onDestroy removes this
				// screen from.
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.ll_next_hangqing:
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.ll_serch:
				fl_fragmen.setVisibility(View.GONE);
				// 去搜素
				Intent intent5 = new Intent(DazongDetailsView.this, SerachActivity.class);
				startActivity(intent5);
				break;
			case R.id.iv_zixuan:
				// 加入自选
				fl_fragmen.setVisibility(View.GONE);
				// The add runs in handler_main message 2. That path switches the icons itself, and
				// only when the row was saved.
				handler_main.sendEmptyMessage(2);
				break;
			case R.id.iv_shanzixuan:
				// 删除自选
				fl_fragmen.setVisibility(View.GONE);
				// The delete is queued to handler_main, while the toast and the icon swap happen
				// at once. The icons change even if the queued delete later fails.
				handler_main.sendEmptyMessage(3);
				BasicUtils.MyToast(getApplicationContext(), R.layout.shanzixuan_layout);
				iv_zixuan.setVisibility(View.VISIBLE);
				iv_shanzixuan.setVisibility(View.GONE);
				break;
			case R.id.tv_cancel:
				fl_fragmen.setVisibility(View.GONE);
				// Toggles the indicator popup, anchored below the cancel view when it shows.
				if (pop_wheelview.isShowing()) {
					pop_wheelview.dismiss();
				} else {
					pop_wheelview.showAsDropDown(v);
				}
				break;
			case R.id.tv_sure:
				if (name_stockString != null && !name_stockString.equals("") && !name_stockString.equals("null")) {
					// Applies the chosen indicator name through selectKlinePara, then closes the
					// popup.
					selectKlinePara(name_stockString);
				}
				fl_fragmen.setVisibility(View.GONE);
				pop_wheelview.dismiss();
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Builds the indicator popup only once. The wheel gets offset 1, the INDICATOR_NAMES items and
	 * selection 0, and its listener stores both the index and the name. The cancel and sure
	 * buttons route back to onClick.
	 */
	private void initwheelview() {

		if (pop_wheelview == null) {
			view_wheelview = getLayoutInflater().inflate(R.layout.zhibiao_popwindow, null);
			pop_wheelview = new PopupWindow(view_wheelview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
			wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
			wv.setOffset(1);
			wv.setItems(Arrays.asList(INDICATOR_NAMES));
			wv.setSeletion(0);
			wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					m_selectedIndex = selectedIndex;
					name_stockString = item;
				}
			});
			tv_cancel = (TextView) view_wheelview.findViewById(R.id.tv_cancel);
			tv_sure = (TextView) view_wheelview.findViewById(R.id.tv_sure);
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			pop_wheelview.setOutsideTouchable(true);
		}

	}

	@Override
	public void showPopo() {
		// Builds the popup if needed, then toggles it at the bottom of the window.
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
		} else {
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}

	/**
	 * 初始化显示收藏
	 */
	private void initmy() {
		// Uses the same type convention as handler_main: "1" when logged in, "0" for a guest.
		// Exactly one of the add and delete icons is visible afterwards. myRealTime2 must be
		// non-null, and onResume checks that before calling.
		String leixin = "0";
		boolean isLogin = StockBasic.isLogin(this);
		
		if (isLogin == true) {
			leixin = "1";
		}
		boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), leixin);
		if (isadd == true) {
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		} else {
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}

	/**
	 * 判断夜间模式还是 白天模式
	 */
	private void IsNightorHei() {
		// Applies one of two complete colour sets. Every view touched here, including the
		// base-class chart views, must already be bound, so this may run only after initBaseView
		// and initview.
		boolean isNightModle = AboutController.getNightModle(DazongDetailsView.this);
		if (isNightModle == true) {
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			iv_imager.setImageResource(R.drawable.sousu);
			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));

			// 今开，昨收，最高最低，买价，卖价，振幅
			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_maijia_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_mai_4_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));

			main.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.zixuan_bai));
			maxvalues.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_minvalues.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mairujia.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_maichujia.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));

			view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);

			progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_frame_hangqingneiye));
			no_calendar_data.setTextColor(getResources().getColor(R.color.dazong_bai_caijing_text));
			tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			fenshi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			wuri_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			rik_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			zhouk_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			yuek_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			fenzhong_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			tv_wuri.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
			tv_rik.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
			tv_zhouk.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
			tv_yuek.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
			huodong_fenzhong.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			bt_caijingrili.setTextColor(getResources().getColor(R.color.zixuan_bai));
			ll_caijingrili_backLayout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			bt_caijingrili.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_shili.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			mNewsViewPager.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			rl_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_caijingrili_back.setBackgroundColor(getResources().getColor(R.color.color_dazong));

			iv_zixuan.setImageResource(R.drawable.add_zixuan);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);

		} else {
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
			iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day_true));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_code));
			iv_imager.setImageResource(R.drawable.sousu_bai);
			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			main.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

			// 今开,昨收等等文字颜色
			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_maijia_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_mai_4_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));

			tv_kaipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			maxvalues.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_minvalues.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mairujia.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_maichujia.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zhenfu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

			view_line.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));

			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			no_calendar_data.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
			fenshi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			wuri_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			rik_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			zhouk_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			yuek_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			fenzhong_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_frame_hangqingneiye_bai));
			tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			huodong_fenzhong.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			bt_caijingrili.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
			ll_caijingrili_backLayout.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			bt_caijingrili.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			ll_shili.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			mNewsViewPager.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			rl_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			ll_caijingrili_back.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day_true));

		}
	}

	private void SubmitData_Zixuan(String department, int uid, int type, String data) {
		// department is not used. The server reply comes back to handler_main as message 1.
		DetailsUtils.AddOrdelte_Zixuan(uid, type, data, handler_main, 1);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		// Type 769 clears isDataCome before the network check, so the delayed retry from onCreate
		// is skipped even when the data is not drawn.
		short action = message.m_nType;
		switch (action) {
		case 769:
			isDataCome = false;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				setFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		// Type 772 draws the five-day series and hides the loading frame, but only when online.
		short action = message.m_nType;
		switch (action) {
		case 772:
			if (NetworkUtil.isNetworkConnected(mContext)) {
				setDuoriFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	}

	/**
	 * 接收历史K线数据
	 * 
	 * @param message
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		// Stored before the type check, so handler message 1 always reads the most recent history
		// message.
		mymessage = message;
		short action = message.m_nType;
		switch (action) {
		case 1026:
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				String type = message.type;
				// Each known tag, "b" to "k", posts handler message 1, so the chart is built after
				// this event finishes dispatching. An unknown tag builds nothing but still hides
				// the loading frame.
				if (type.equals("b")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("e")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("f")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("g")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("h")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("i")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("j")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("k")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("c")) {
					handler.sendEmptyMessage(1);
				} else if (type.equals("d")) {
					handler.sendEmptyMessage(1);
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		// Type 17 with DOWNLOAD_SUCCESSFUL_STOCK posts handler message 101. That reloads the
		// previous close from stored data and refreshes the quote and the intraday request.
		int nType = event.m_nType;
		switch (nType) {
		case 17:
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				handler.sendEmptyMessage(101);
			}
			break;
		}
	}
}
