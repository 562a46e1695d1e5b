/*
 * Shows the detail screen for one domestic index: a header of quote figures, a chart area that
 * switches between intraday, multi-day and K-line periods, and icons to add or remove the index
 * from the watchlist. onCreate registers a local broadcast receiver and EventBus, binds the views,
 * then requests quote and intraday data. The subscriber methods take pushed quotes and intraday
 * and history replies on the main thread, copy quote fields into the shared myRealTime2 and redraw
 * the header through SetTopValues. MyViewBiaoshi, which comes from BaseDetailsView, records the
 * active chart tab and decides which request a timed refresh repeats. Watchlist edits go through
 * handler_main, which writes LitePal rows and, for a logged-in user, posts the whole list to the
 * server. onDestroy undoes the receiver and EventBus registrations that onCreate made.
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
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.market.kxianentity.KCharEntity;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.entitiy.sqlite.TijiaoData_List;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageFenshi;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.M_codeTypeUtils;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MoreUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.zidingyi.WheelView;
import com.google.gson.Gson;
import com.libs.view.optional.anaother.KChartMiddleLayout;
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
 * 国内指数详情页面
 *
 */

@SuppressWarnings("deprecation")
public class GuoneiZhiShuDetailsView extends BaseDetailsView implements View.OnClickListener {
	private Intent myIntent;
	private KCharEntity kCharEntity;
	private String name_stockString;
	private ProgressBar progressbar;
	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>();
	private SelectKlineTimePopupWindow selectPicPopupWindow;
	private boolean isMore = false;
	public int m_lBeginPosition = 0;
	private int m_position;
	private ImageView iv_zixuan, iv_shanzixuan;
	private RelativeLayout main;
	/**
	 * Holds the latest history reply. onEventHistoryThread stores it, and handler message 1 later
	 * passes it to getKChartValue, so it must be set before that message is handled.
	 */
	private MessageHistroy mymessage;
	/**
	 * Period letter of the latest 1026 history reply. It matches the last argument given to
	 * getHistory, for example "b" for day bars, "c" for week, "d" for month and "e" for 5-minute
	 * bars.
	 */
	private String type;
	/**
	 * Watchlist row type used for lookups: "0" for rows kept while logged out, "1" for a logged-in
	 * user. initmy sets it either way; handler_main cases 2 and 3 only raise it to "1" and leave
	 * it unchanged otherwise.
	 */
	private String type_index = "0";
	/**
	 * Stays true until the first intraday reply (type 769) arrives. The one-second retry scheduled
	 * in onCreate sends its requests only while it is still true.
	 */
	private boolean isDataCome = true;

	private TextView chengjiaoe_wenzi, zongshouwenzi, tv_top_name, tv_code, tv_zuidi_wenzi, tv_zuigao_wenzi,
			tv_zuoshou_wenzi, tv_jinkai_wenzi, tv_zhenfu_wenzi;
	private TextView tv_newValues, tv_zhangdie, tv_zhangdiefu, tv_kaipan, tv_zuoshou, zhenfu, tv_maxvalue,
			tv_minvalues, chengjiaoe, tv_chengjialiang;

	private LinearLayout ll_fanhui;
	private LinearLayout ll_serch;
	private LinearLayout ll_dazong_top;
	private ImageView iv_fanhui_shezhi;
	private ImageView iv_imager;
	private LinearLayout ll_dazong_zhongbu;
	private View view_line_zixuan;
	private View view_line;
	private LinearLayout ll_fenshi_back;
	private ImageView iv_xiahuastock_bai;
	private LinearLayout ll_zixuan_back;
	/**
	 * Entries of the indicator wheel popup. The text of the chosen entry is kept in
	 * name_stockString and applied through selectKlinePara when the sure button is pressed.
	 */
	private static final String[] INDICATOR_NAMES = new String[] { "成交量", "MACD", "BOLL", "KDJ", "RSI", "BIAS", "CCI" };
	private View view_wheelview;
	private PopupWindow pop_wheelview;
	private WheelView wv;
	private TextView tv_cancel, tv_sure;
	/**
	 * Index of the last wheel selection, written together with name_stockString by the wheel
	 * listener.
	 */
	private int m_selectedIndex;
	/** 广播 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent intent) {
		}
	};

	/**
	 * Main-thread handler for watchlist work: what 2 adds the current index, 3 removes it and -3
	 * hides the loading frame. Case 1 matches the code that SubmitData_Zixuan passes along with
	 * this handler, and it parses the body only when arg1 is 200.
	 */
	private Handler handler_main = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case -3:
				fl_fragmen.setVisibility(View.GONE);
				break;
			case 1:
				if (msg.arg1 == 200) {
					String data = msg.obj.toString();
					try {
						Gson gson = new Gson();
						TijiaoData_List jsons = gson.fromJson(data, TijiaoData_List.class);
					}catch (Exception e){

					}
				}
				break;
			case 2:
				// 自选
				try {

					// A logged-in user switches the lookup and the saved rows to type "1". The
					// field is not reset here, so a logged-out pass uses whatever value initmy
					// left.
					if (StockBasic.isLogin(getApplicationContext())) {
						type_index = "1";
					}
					// Nothing is written when the index is already saved under this row type, so
					// repeated taps cannot create duplicate rows.
					boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), type_index);
					if (!isadd) {
						if (StockBasic.isLogin(getApplicationContext())) {
							// The row is saved inside a transaction on LitePal's shared database,
							// and the transaction is committed before the list is read back.
							SQLiteDatabase db = Connector.getDatabase();
							db.beginTransaction();
							ZiXuanData stock = new ZiXuanData();
							stock.setStock_code(myRealTime2.getCode());
							stock.setStock_name(myRealTime2.getName());
							stock.setStock_codetype(myRealTime2.getM_codeType());
							stock.setDatatime(new Date().getTime());
							stock.setType("1");
							stock.save();
							db.setTransactionSuccessful();
							db.endTransaction();
							// Reloads every logged-in row, newest first. This list serves both as
							// the size check and as the payload sent to the server.
							List<ZiXuanData> allDatas = DataSupport.where("type = ?", "1").order("Datatime desc")
									.find(ZiXuanData.class);
							int size = allDatas.size();
							// The count includes the row just saved. When it exceeds 50, the row
							// is removed again, a toast is shown and no sync request is sent.
							if (size > 50) {
								stock.delete();
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT)
										.show();
							} else {
								// Sends the full list, not only the new entry, as a JSON array
								// with one {codetype, code} object per row. Two saved rows
								// therefore produce an array of two objects.
								JSONArray jsonArray = new JSONArray();
								try {
									for (int i = 0; i < allDatas.size(); i++) {
										JSONObject object = new JSONObject();
										object.put("codetype", M_codeTypeUtils
												.codeTypeShortToString(allDatas.get(i).getStock_codetype()));
										object.put("code", allDatas.get(i).getStock_code());
										jsonArray.put(object);
									}
									String data = jsonArray.toString();
									// Sends the list with the user's id. The value 4096 becomes
									// the type argument of the server call.
									SubmitData_Zixuan("3",
											UserController.getBDUserInfo(getApplicationContext()).getUser_Id(),
											Integer.parseInt("4096"), data);
								} catch (JSONException e) {
									e.printStackTrace();
								}
								// The add icon is hidden and the delete icon shown only after a
								// successful save, so a rejected add leaves the add icon in place.
								BasicUtils.MyToast_View(getApplicationContext(), R.layout.jiazixuan_layout);
								iv_zixuan.setVisibility(View.GONE);
								fl_fragmen.setVisibility(View.GONE);
								iv_shanzixuan.setVisibility(View.VISIBLE);
							}
						} else {
							// Logged-out rows stay on the device, so the limit is checked before
							// saving. With 199 rows saved the add still succeeds and makes 200;
							// with 200 it is refused and nothing is written.
							List<ZiXuanData> allDatas = DataSupport.where("type = ?", "0").order("Datatime desc")
									.find(ZiXuanData.class);
							int size = allDatas.size();
							if (size >= 200) {
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT)
										.show();
							} else {
								SQLiteDatabase db = Connector.getDatabase();
								db.beginTransaction();
								ZiXuanData stock = new ZiXuanData();
								stock.setStock_code(myRealTime2.getCode());
								stock.setStock_name(myRealTime2.getName());
								stock.setStock_codetype(myRealTime2.getM_codeType());
								stock.setDatatime(new Date().getTime());
								stock.setType("0");
								stock.save();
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
			case 3:
				// 删除
				try {
					if (StockBasic.isLogin(getApplicationContext())) {
						type_index = "1";
					}
					// Deletes by name under the current row type. In the logged-out case the work
					// ends here and the server is not contacted.
					MyBasic.DeleteSousu(myRealTime2.getName(), type_index);
					if (StockBasic.isLogin(getApplicationContext())) {
						// After the delete, the remaining logged-in rows are sent, so the server
						// receives the list without this index. If no rows remain, an empty array
						// [] is sent.
						List<ZiXuanData> allDatas = DataSupport.where("type = ?", "1").order("Datatime desc")
								.find(ZiXuanData.class);
						JSONArray jsonArray = new JSONArray();
						try {
							for (int i = 0; i < allDatas.size(); i++) {
								JSONObject object = new JSONObject();
								object.put("codetype", M_codeTypeUtils
										.codeTypeShortToString(allDatas.get(i).getStock_codetype()));
								object.put("code", allDatas.get(i).getStock_code());
								jsonArray.put(object);
							}
							String data = jsonArray.toString();
							SubmitData_Zixuan("3",
									UserController.getBDUserInfo(getApplicationContext()).getUser_Id(),
									Integer.parseInt("4096"), data);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} catch (Exception e) {
				}
				break;
			default:
				break;
			}
		}

	};
	/**
	 * Second handler. Message 1 draws the history reply held in mymessage, and message 101 reloads
	 * the previous close once the stock table has finished downloading.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				getKChartValue(mymessage);
				break;
			case 101:
				if (myRealTime2 != null) {
					List<AllData> allDatas = MyBasic.getZuoshou_gengxin(myRealTime2.getCode(), myRealTime2.getName());
					if (allDatas.size() > 0) {
						// The stored previous close is text in raw units, and dividing by priceunt
						// gives the displayed price. For example, 325012 with a priceunt of 100
						// becomes 3250.12.
						myRealTime2.setM_lPreClose1(Double.parseDouble(allDatas.get(0).getPreclose()) / priceunt);
						getVlaue(myRealTime2);
						// Quote and intraday data are requested again so that the header and chart
						// use the corrected previous close.
						getFenShi(code_type, code);
					}
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Handles MessageEvent on the main thread: 513 is a pushed quote, 1 a timed refresh that
	 * repeats the request for the active tab, and 2561 a timed quote refresh that may also request
	 * intraday data again.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		Map<String, Object> map;
		switch (message.m_nType) {
		case 513:
			// 主推个股详情数据返回
			map = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext()) && map != null && !"".equals(map)) {
				// The pushed list is keyed by code, so only the entry for this screen's code is
				// used and other indices in the same push are ignored.
				List<IndicatorsEntity> indicatorsEntities = (List<IndicatorsEntity>) map.get("indicatorsEntity");
				Map<String, MyRealTime2> map2 = StockBasic.GetMap_Zhishu(indicatorsEntities);
				MyRealTime2 myrealtime2 = map2.get(code);
				if (myrealtime2 != null && myRealTime2 != null) {
					// Raw values are scaled with this code type's price unit before copying. Only
					// the listed quote fields are copied, so name, code and previous close in
					// myRealTime2 keep their loaded values.
					myrealtime2 = DetailsUtils.saveDateToMyRealTime22(myrealtime2,
							MoreUtils.getPriceunit(this, code_type));
					myRealTime2.setM_lBuyPrice(myrealtime2.getM_lBuyPrice());
					myRealTime2.setM_lSellPrice(myrealtime2.getM_lSellPrice());
					myRealTime2.setM_lMaxPrice(myrealtime2.getM_lMaxPrice());
					myRealTime2.setM_lMinPrice(myrealtime2.getM_lMinPrice());
					myRealTime2.setM_lNewPrice(myrealtime2.getM_lNewPrice());
					myRealTime2.setM_lOpen(myrealtime2.getM_lOpen());
					myRealTime2.setM_lTotal(myrealtime2.getM_lTotal());
					myRealTime2.setM_nSecond(myrealtime2.getM_nSecond());
					myRealTime2.setM_fAvgPrice(myrealtime2.getM_fAvgPrice());

					myRealTime2.setM_nRiseCount(myrealtime2.getM_nRiseCount());
					myRealTime2.setM_nFallCount(myrealtime2.getM_nFallCount());
					myRealTime2.setM_nTotalStock1(myrealtime2.getM_nTotalStock1());

					// The header and the real-time chart are redrawn only once a newest price
					// exists.
					if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
						SetTopValues();
						setRealTimeData();
					}
				}
				// The loading frame is hidden even when the push had no entry for this code.
				fl_fragmen.setVisibility(View.GONE);
			}
			break;

		case 1:
			// 定时刷新数据
			if (NetworkUtil.isNetworkConnected(this)) {
				// Each tab repeats its own request here, with tab numbers set in onClick and
				// itemsOnClick. Tab 1, the multi-day view, sends nothing on this refresh.
				if (myRealTime2 != null) {
					getVlaue(myRealTime2);
					if (MyViewBiaoshi == 0) {
						Log.i("Test", "====-=-3456--------=-国内指数网来了--");
						getFenShi(code_type, code); // 请求分时数据
					} else if (MyViewBiaoshi == 1) {
					} else if (MyViewBiaoshi == 2) {
						getHistory((short) 16, (short) 100, (short) 1, "b"); // 请求日K线数据
					} else if (MyViewBiaoshi == 3) {
						getHistory((short) 16, (short) 700, (short) 7, "c"); // 请求周k线数据
					} else if (MyViewBiaoshi == 4) {
						getHistory((short) 16, (short) 3000, (short) 30, "d"); // 请求月k线数据
					} else if (MyViewBiaoshi == 5) {
						getHistory((short) 48, (short) 100, (short) 1, "e"); // 5分钟k线数据
					} else if (MyViewBiaoshi == 6) {
						getHistory((short) 48, (short) 300, (short) 3, "f"); // 15分钟k线数据
					} else if (MyViewBiaoshi == 7) {
						getHistory((short) 48, (short) 600, (short) 6, "g"); // 30分钟k线数据
					} else if (MyViewBiaoshi == 8) {
						getHistory((short) 48, (short) 1200, (short) 12, "h"); // 60分钟k线数据
					} else if (MyViewBiaoshi == 9) {
						getHistory((short) 48, (short) 1200, (short) 24, "i"); // 120分钟k线数据
					}
				}
			}
			break;
		case 2561:
			// 定时刷新
			map = message.map;
			Log.i("Test", "==========3456===-----" + map);
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (map != null) {
					Log.i("Test", "==========3456===-----2222222222222");
					List<IndicatorsEntity> indicatorsEntities = (List<IndicatorsEntity>) map
							.get("indicatorsEntity");
					Map<String, MyRealTime2> map2 = StockBasic.GetMap_Zhishu(indicatorsEntities);
					MyRealTime2 myrealtime2 = map2.get(code);
					Log.i("Test", "==========3456===-----" + myrealtime2 + "=====5555=" + myRealTime2);
					if (myrealtime2 != null && myRealTime2 != null) {
						Log.i("Test", "==========3456===-----333333333333333333333");
						myrealtime2 = DetailsUtils.saveDateToMyRealTime22(myrealtime2,
								MoreUtils.getPriceunit(this, code_type));
						myRealTime2.setM_lBuyPrice(myrealtime2.getM_lBuyPrice());
						myRealTime2.setM_lSellPrice(myrealtime2.getM_lSellPrice());
						myRealTime2.setM_lMaxPrice(myrealtime2.getM_lMaxPrice());
						myRealTime2.setM_lMinPrice(myrealtime2.getM_lMinPrice());
						myRealTime2.setM_lNewPrice(myrealtime2.getM_lNewPrice());
						myRealTime2.setM_lOpen(myrealtime2.getM_lOpen());
						myRealTime2.setM_lTotal(myrealtime2.getM_lTotal());
						myRealTime2.setM_nSecond(myrealtime2.getM_nSecond());
						myRealTime2.setM_fAvgPrice(myrealtime2.getM_fAvgPrice());

						myRealTime2.setM_nRiseCount(myrealtime2.getM_nRiseCount());
						myRealTime2.setM_nFallCount(myrealtime2.getM_nFallCount());
						myRealTime2.setM_nTotalStock1(myrealtime2.getM_nTotalStock1());

						Log.i("Test", "==========3456===-----1111111111111");
						if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != null) {
							SetTopValues();
							setRealTimeData();
						}
					}
				}
				// Decides by time whether to fetch intraday data again. firsttime is the minute
				// just after the last stored intraday point and curenttime the minute of the
				// pushed quote; both are shifted by getkaipanTimes(open_close_time) and converted
				// to milliseconds.
				if (listtimeShares != null && listtimeShares.size() > 0) {
					int size = Integer.parseInt(listtimeShares.size() + "");
					if (size == 0) {
						return;
					}
					int times = BasicUtils.getkaipanTimes(open_close_time);
					// Example: with times 570 and 120 stored points, firsttime is (570 + 120) *
					// 60000 = 41,400,000. If getZhuTuiTime returns 121, curenttime is 41,460,000,
					// so the difference is 60,000.
					int firsttime = (times + size) * 60 * 1000;

					// The quote time is used only when it is non-blank text other than "null";
					// otherwise no request is made.
					if (myRealTime2.getM_nSecond() != null && !"".equals(myRealTime2.getM_nSecond())
							&& !"null".equals(myRealTime2.getM_nSecond().trim())
							&& myRealTime2.getM_nSecond().trim().length() > 0) {
						String ddString = myRealTime2.getM_nSecond();
						int curenttime = (BasicUtils.getZhuTuiTime(ddString) + times) * 60 * 1000;
						// A difference of zero or more means the quote is at or past the last
						// stored point, so the intraday series is requested again. In the example
						// above, 60,000 takes this branch.
						if (curenttime - firsttime >= 0) {
							getFenShi(code_type, code); // 请求分时数据

						} else if (curenttime - firsttime >= 300000) {
							getHistory((short) 48, (short) 200, (short) 1, "e"); // 5分钟k线数据
						} else if (curenttime - firsttime >= 1500000) {
							getHistory((short) 48, (short) 600, (short) 3, "f"); // 15分钟k数据
						} else if (curenttime - firsttime >= 3000000) {
							getHistory((short) 48, (short) 1200, (short) 6, "g"); // 30分钟k线数据
						} else if (curenttime - firsttime >= 6000000) {
							getHistory((short) 48, (short) 2400, (short) 12, "h"); // 60分钟k线数据
						} else if (curenttime - firsttime >= 12000000) {
							getHistory((short) 192, (short) 24000, (short) 120, "i");
						} else if (curenttime - firsttime >= 18000000) {
							getHistory((short) 192, (short) -29536, (short) 180, "j");
						} else if (curenttime - firsttime >= 24000000) {
							getHistory((short) 192, (short) -17536, (short) 240, "k");
						} else if (curenttime - firsttime >= 72000000) {
							getHistory((short) 16, (short) 200, (short) 1, "b"); // 请求日K线数据
						}
					}
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	};

	/**
	 * Type 769 is the intraday reply. isDataCome is cleared before the network check, so even an
	 * offline reply stops the one-second retry from onCreate.
	 */
	@SuppressWarnings("unused")
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		switch (message.m_nType) {
		case 769:
			isDataCome = false;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				setFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Stores every history reply in mymessage before checking its type. For 1026 replies with a
	 * known period letter, it posts message 1 so that handler draws the reply on a later pass of
	 * the main loop.
	 */
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		mymessage = message;
		switch (message.m_nType) {
		case 1026:
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {

				// Only 1026 replies update type. A reply with any other letter is not drawn but
				// still hides the loading frame.
				type = mymessage.type;

				if (type.equals("b")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("e")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("f")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("g")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("h")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("i")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("j")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("k")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("c")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				} else if (type.equals("d")) {
					handler.sendEmptyMessage(1);
					fl_fragmen.setVisibility(View.GONE);
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}

	}

	/**
	 * Type 772 carries multi-day intraday data, which setDuoriFenshiData draws when a network is
	 * available.
	 */
	@SuppressWarnings("unused")
	@org.greenrobot.eventbus.Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		switch (message.m_nType) {
		case 772:
			if (NetworkUtil.isNetworkConnected(mContext)) {
				setDuoriFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * When the stock table download reports success under type 17, handler message 101 reloads the
	 * previous close from the database. Other type-17 messages are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
		case 17:
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				handler.sendEmptyMessage(101);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Order matters here. The broadcast manager must exist before initBoradCaset registers with
	 * it, and initview must bind tv_top_name and tv_code before they are filled. The first
	 * requests need code_type and code to be set by then.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());

		// 添加广播
		initBoradCaset();
		AppManager.getInstance().addActivity(this);
		// requestWindowFeature must run before setContentView, because Android rejects window
		// features requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newguoneizhishu);
		// Registers the subscriber methods of this class; onDestroy holds the matching unregister.
		EventBus.getDefault().register(this);
		getMyIntent();
		initBaseView();
		initview();
		tv_top_name.setText("" + name);
		tv_code.setText("" + code);
		if (myRealTime2 != null) {
			getVlaue(myRealTime2);
			getFenShi(code_type, code);
		}
		// Retries the quote and intraday requests once after one second if no intraday reply has
		// cleared isDataCome by then.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDataCome) {
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
			}
		}, 1000);
	}

	/**
	 * Each resume reads the watchlist state from the database again through initmy. When offline,
	 * only a toast is shown and the loading frame hidden.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (NetworkUtil.isNetworkConnected(GuoneiZhiShuDetailsView.this)) {
			if (myRealTime2 != null) {
				initmy();
			}
		} else {
			Toast.makeText(getApplicationContext(), "请检查网络状态！", Toast.LENGTH_SHORT).show();
			fl_fragmen.setVisibility(View.GONE);
		}

		// The night or day colours are applied on every resume, whether or not a network is
		// available.
		IsNightorHei();

	}

	/**
	 * Removes this activity from AppManager before the framework teardown, then drops the
	 * broadcast and EventBus registrations made in onCreate.
	 */
	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Fills the header from myRealTime2, and skips the whole block while the newest price is zero.
	 * The previous close is first rounded through DoubleUtil text, so change, percent and
	 * amplitude are computed from the value on screen.
	 */
	private void SetTopValues() {
		if (myRealTime2 != null && myRealTime2.getM_lNewPrice() != 0 && myRealTime2.getM_lNewPrice() != null
				&& !"".equals(myRealTime2.getM_lNewPrice())) {
			Log.i("Test", "==========3456===-----头部数据===========");
			double m_lPreClose = myRealTime2.getM_lPreClose1();
			double zuoshoubaojia = Double
					.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(m_lPreClose + "")));
			tv_zuoshou.setText(DoubleUtil.getDoubleToString(zuoshoubaojia) + "");
			double lastValue = myRealTime2.getM_lNewPrice();// 最新价
			/** 最新价 */
			tv_newValues.setText(DoubleUtil.getDoubleToString(lastValue) + "");
			/** 涨跌 = 最新价 - 昨收 */
			double zhangdie = lastValue - zuoshoubaojia;
			// Example: newest 3260 against a previous close of 3250 gives a change of 10 and a
			// percent of 10 / 3250 * 100 ≈ 0.31, shown as "+10" and "+0.31%".
			tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie) + "");
			/** 涨跌幅 = （最新价 - 昨收））/ 昨收 * 100 */
			double zhangdiefu = Double.parseDouble(DoubleUtil
					.getDoubleToString((lastValue - zuoshoubaojia) / zuoshoubaojia * 100));
			// Colour follows the sign. A positive percent uses text_background9 with a plus sign,
			// a negative change uses text_background10, and a zero percent uses text_background8.
			if (zhangdiefu > 0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setText("+" + DoubleUtil.getDoubleToString(zhangdie));
				tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(zhangdiefu) + "%");
			} else if (zhangdie < 0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie));
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
			} else if (zhangdiefu == 0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setText(DoubleUtil.getDoubleToString(zhangdie));
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
			}

			double m_lopen = myRealTime2.getM_lOpen();// 开盘价
			// 开盘
			tv_kaipan.setText(DoubleUtil.getDoubleToString(m_lopen));

			// 振幅 = （最高价 - 最低价）/ 昨日收盘价 * 100%
			double zhenfu1 = (myRealTime2.getM_lMaxPrice() - myRealTime2.getM_lMinPrice()) / zuoshoubaojia * 100;
			// Example: a high of 3280 and a low of 3240 over a previous close of 3250 give 40 /
			// 3250 * 100 ≈ 1.23, shown with a percent sign.
			zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu1) + "%");

			// 最高价
			tv_maxvalue.setText(DoubleUtil.getDoubleToString(myRealTime2.getM_lMaxPrice()));
			// 最低价
			tv_minvalues.setText(DoubleUtil.getDoubleToString(myRealTime2.getM_lMinPrice()));
			// 成交额
			if (myRealTime2.getM_fAvgPrice() == 0) {
				chengjiaoe.setText("---");
			} else {
				chengjiaoe.setText(
						StockBasic.GetMatchValues(DoubleUtil.getDoubleToString(myRealTime2.getM_fAvgPrice() * 100)));
			}
			// 成交量
			if (Integer.parseInt(myRealTime2.getM_lTotal()) == 0) {
				tv_chengjialiang.setText("---");
			} else {
				tv_chengjialiang.setText(StockBasic
						.GetMatchValues(DoubleUtil.getDoubleToString(Double.parseDouble(myRealTime2.getM_lTotal()))));
			}
		}
	}

	/**
	 * Binds the views this screen uses. It must run before IsNightorHei, SetTopValues or any
	 * click, since those use the fields without checking for null.
	 */
	private void initview() {
		view_line_zixuan = findViewById(R.id.view_line_zixuan);
		ll_dazong_top = (LinearLayout) findViewById(R.id.ll_dazong_top);
		iv_fanhui_shezhi = (ImageView) findViewById(R.id.iv_fanhui_shezhi);
		iv_imager = (ImageView) findViewById(R.id.iv_imager);
		ll_dazong_zhongbu = (LinearLayout) findViewById(R.id.ll_dazong_zhongbu);
		tv_jinkai_wenzi = (TextView) findViewById(R.id.tv_jinkai_wenzi);
		tv_zuoshou_wenzi = (TextView) findViewById(R.id.tv_zuoshou_wenzi);
		tv_zuigao_wenzi = (TextView) findViewById(R.id.tv_zuigao_wenzi);
		tv_zuidi_wenzi = (TextView) findViewById(R.id.tv_zuidi_wenzi);
		zongshouwenzi = (TextView) findViewById(R.id.zongshouwenzi);
		chengjiaoe_wenzi = (TextView) findViewById(R.id.chengjiaoe_wenzi);
		tv_zhenfu_wenzi = (TextView) findViewById(R.id.tv_zhenfu_wenzi);
		view_line = findViewById(R.id.view_line);
		ll_fenshi_back = (LinearLayout) findViewById(R.id.ll_fenshi_back);
		iv_xiahuastock_bai = (ImageView) findViewById(R.id.iv_xiahuastock_bai);
		ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		main = (RelativeLayout) findViewById(R.id.guoneizhishu);
		tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
		tv_wuri = (TextView) findViewById(R.id.tv_wuri);
		tv_rik = (TextView) findViewById(R.id.tv_rik);
		tv_zhouk = (TextView) findViewById(R.id.tv_zhouk);
		tv_yuek = (TextView) findViewById(R.id.tv_yuek);
		huodong_fenzhong = (TextView) findViewById(R.id.huodong_fenzhong);

		// This activity is the single click listener for the tab row, back, search and both
		// watchlist icons, so every one of these taps goes through onClick.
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
		ll_fanhui = (LinearLayout) findViewById(R.id.ll_fanhui);
		ll_serch = (LinearLayout) findViewById(R.id.ll_serch);

		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
		tv_top_name = (TextView) findViewById(R.id.tv_top_name);
		tv_code = (TextView) findViewById(R.id.tv_code);
		tv_newValues = (TextView) findViewById(R.id.tv_newValues);
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
		tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);

		tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);
		tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);
		zhenfu = (TextView) findViewById(R.id.zhenfu);

		tv_maxvalue = (TextView) findViewById(R.id.tv_maxvalue);
		tv_minvalues = (TextView) findViewById(R.id.tv_minvalues);

		chengjiaoe = (TextView) findViewById(R.id.chengjiaoe);
		tv_chengjialiang = (TextView) findViewById(R.id.tv_chengjialiang);
		ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);
		iv_zixuan = (ImageView) findViewById(R.id.iv_zixuan);
		iv_shanzixuan = (ImageView) findViewById(R.id.iv_shanzixuan);
		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);
		// fl_fragmen is shown while a requested chart has no data yet. It is hidden by each reply
		// handler, by the watchlist actions and by most clicks.
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
	}

	/**
	 * Listener for the minute-period popup. Each item sets MyViewBiaoshi to a value from 5 to 9,
	 * requests that period, shows the K-line view, renames the period tab and closes the popup;
	 * the loading frame appears only when mStockData has nothing cached for the period.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_5fen:
				MyViewBiaoshi = 5;
				// The bar counts requested here differ from the timed refresh in
				// onEventMainThread. For example, 5-minute asks for 200 here and 100 there.
				getHistory((short) 48, (short) 200, (short) 1, "e"); // 5分钟k线数据
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5, true);
				setSelectMenu();
				huodong_fenzhong.setText("5分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;

			case R.id.tv_15fen:
				MyViewBiaoshi = 6;
				getHistory((short) 48, (short) 600, (short) 3, "f"); // 15分钟k线数据
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15, true);
				setSelectMenu();
				huodong_fenzhong.setText("15分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.tv_30fen:
				MyViewBiaoshi = 7;
				getHistory((short) 48, (short) 1200, (short) 6, "g"); // 30分钟k线数据
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30, true);
				setSelectMenu();
				huodong_fenzhong.setText("30分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.tv_60fen:
				MyViewBiaoshi = 8;
				getHistory((short) 48, (short) 2400, (short) 12, "h"); // 60分钟k线数据
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60, true);
				setSelectMenu();
				tv_yuek.setTextColor(Color.parseColor("#858c93"));
				huodong_fenzhong.setText("60分");

				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			case R.id.tv_120fen:
				MyViewBiaoshi = 9;
				getHistory((short) 48, (short) 1200, (short) 24, "i"); // 120分钟k线数据
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2, true);
				setSelectMenu();
				huodong_fenzhong.setText("120分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}

				break;
			// The popup's cancel button only closes it; MyViewBiaoshi and the chart stay as they
			// were.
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
	 * Handles the tabs, navigation, watchlist icons and indicator popup buttons.
	 * BasicUtils.ShouYeisFastDoubleClick drops taps that follow the previous one too quickly.
	 */
	@Override
	public void onClick(View v) {
		// 防止连续点击
		if (BasicUtils.ShouYeisFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_fenshi:
			MyViewBiaoshi = 0;
			getFenShi(code_type, code); // 请求分时数据
			fenshi_view.setVisibility(View.VISIBLE);
			dt_wuri_timesview.setVisibility(View.GONE);
			huodong_fenzhong.setText("分钟");
			setSelectMenu();
			dt_wuri_timesview.setVisibility(View.GONE);
			ll_fenshi_wuri.setVisibility(View.VISIBLE);
			// A minute length of zero or less means no intraday points are cached, so the loading
			// frame stays visible until the reply arrives.
			int length = mStockData.getMinLength();
			if (length <= 0) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_wuri:
			fl_fragmen.setVisibility(View.GONE);
			MyViewBiaoshi = 1;
			// Multi-day data is requested only while myindex is below 2. myindex is reset to 0,
			// and the request is sent through mRequestHandler.
			if (myindex < 2) {
				myindex = 0;
				// 请求多日分时数据
				mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			fenshi_view.setVisibility(View.GONE);
			dt_wuri_timesview.setVisibility(View.VISIBLE);
			klinesview.setVisibility(View.GONE);
			huodong_fenzhong.setText("分钟");
			setSelectMenu();
			ll_fenshi_wuri.setVisibility(View.VISIBLE);
			break;
		case R.id.tv_rik:
			MyViewBiaoshi = 2;
			// The tabs ask for more bars than the timed refresh does: day 200 against 100, week
			// 1400 against 700, and month 6000 against 3000.
			getHistory((short) 16, (short) 200, (short) 1, "b"); // 请求日K线数据
			ll_fenshi_wuri.setVisibility(View.GONE);
			klinesview.setVisibility(View.VISIBLE);
			klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_DAY, true);
			setSelectMenu();
			huodong_fenzhong.setText("分钟");
			if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY) == null) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.tv_zhouk:
			MyViewBiaoshi = 3;
			Log.i("Test", "========3456===----请求发送的开始时间---");
			getHistory((short) 16, (short) 1400, (short) 7, "c"); // 请求周k数据
			ll_fenshi_wuri.setVisibility(View.GONE);
			klinesview.setVisibility(View.VISIBLE);
			klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, true);
			setSelectMenu();
			if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK) == null) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}
			huodong_fenzhong.setText("分钟");
			break;

		case R.id.tv_yuek:
			MyViewBiaoshi = 4;
			getHistory((short) 16, (short) 6000, (short) 30, "d"); // 请求月K线数据
			ll_fenshi_wuri.setVisibility(View.GONE);
			klinesview.setVisibility(View.VISIBLE);
			klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH, true);
			setSelectMenu();
			huodong_fenzhong.setText("分钟");
			if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) == null) {
				fl_fragmen.setVisibility(View.VISIBLE);
			}

			break;
		case R.id.huodong_fenzhong:
			fl_fragmen.setVisibility(View.GONE);
			// A new popup is built on each tap, so selectPicPopupWindow, which itemsOnClick
			// dismisses, always refers to the most recent one.
			selectPicPopupWindow = new SelectKlineTimePopupWindow(GuoneiZhiShuDetailsView.this, itemsOnClick);

			int[] location = new int[2];
			// Only the on-screen position of fenshi_view is read, and it is used as the offset for
			// the top-right placement.
			fenshi_view.getLocationOnScreen(location);
			// 右上角弹出
			selectPicPopupWindow.showAtLocation(v, Gravity.RIGHT | Gravity.TOP, location[0], location[1]);
			break;
		case R.id.ll_fanhui:
			fl_fragmen.setVisibility(View.GONE);
			AppManager.getInstance().killActivity(GuoneiZhiShuDetailsView.this);
			break;
		case R.id.ll_serch:
			fl_fragmen.setVisibility(View.GONE);
			Intent intent2 = new Intent(GuoneiZhiShuDetailsView.this, SerachActivity.class);
			startActivity(intent2);
			break;
		case R.id.iv_zixuan:
			// 添加自选
			fl_fragmen.setVisibility(View.GONE);
			// Adding is handed to handler_main message 2, which swaps the icons only after a
			// successful save.
			handler_main.sendEmptyMessage(2);
			break;
		case R.id.iv_shanzixuan:
			fl_fragmen.setVisibility(View.GONE);
			// Unlike adding, removal swaps the icons at once, before handler_main has processed
			// message 3.
			handler_main.sendEmptyMessage(3);
			BasicUtils.MyToast(getApplicationContext(), R.layout.shanzixuan_layout);
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
			break;
		// tv_cancel and tv_sure belong to the indicator wheel popup. They are bound only by
		// initwheelview, which showPopo calls, so pop_wheelview exists by the time either is
		// tapped.
		case R.id.tv_cancel:
			fl_fragmen.setVisibility(View.GONE);
			if (pop_wheelview.isShowing()) {
				pop_wheelview.dismiss();
			} else {
				pop_wheelview.showAsDropDown(v);
			}
			break;
		case R.id.tv_sure:
			// Nothing is applied until the wheel has reported a selection, since name_stockString
			// stays null before the first onSelected call.
			if (name_stockString != null && !name_stockString.equals("") && !name_stockString.equals("null")) {
				selectKlinePara(name_stockString);
			}
			fl_fragmen.setVisibility(View.GONE);
			pop_wheelview.dismiss();
			break;
		}

	}

	/**
	 * 根据数据库自选表来设置自选flag
	 */
	private void initmy() {
		// Chooses the row type from the login state, then shows the delete icon if this index is
		// already saved under that type and the add icon otherwise.
		if (StockBasic.isLogin(getApplicationContext())) {
			type_index = "1";
		} else {
			type_index = "0";
		}
		// Needs myRealTime2; onResume calls this method only when it is non-null.
		boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), type_index);

		if (isadd) {
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		} else {
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}

	/** 添加广播 */
	private void initBoradCaset() {
		// Registers broadcastReceiver for ConstUtils.BORDCAS_DETAILS_ACTIVITY through the
		// in-process LocalBroadcastManager created in onCreate, so only broadcasts sent within
		// this app reach it.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		/** 注册广播 */
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
	}

	/**
	 * Hook inherited from the base class. It builds the indicator popup on first use, then toggles
	 * it at the bottom of the window, anchored to huodong_fenzhong.
	 */
	@Override
	public void showPopo() {
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
		} else {
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}

	private void initwheelview() {

		// The popup is built once and reused, so later calls keep the previous wheel position,
		// listener and selection.
		if (pop_wheelview == null) {
			view_wheelview = getLayoutInflater().inflate(R.layout.zhibiao_popwindow, null);
			pop_wheelview = new PopupWindow(view_wheelview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
			wv.setOffset(1);
			wv.setItems(Arrays.asList(INDICATOR_NAMES));
			// 显示默认数据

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

	/*
	 * 判断是否是黑夜模式
	 *
	 * =========================================================================
	 */
	private void IsNightorHei() {
		// Applies the night or day palette chosen by AboutController.getNightModle. A view set in
		// only one branch would keep that branch's colour after the mode switches, so both
		// branches set the same views.
		if (AboutController.getNightModle(GuoneiZhiShuDetailsView.this)) {
			// 黑色
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			iv_imager.setImageResource(R.drawable.sousu);
			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			zongshouwenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			chengjiaoe_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));

			main.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_minvalues.setTextColor(getResources().getColor(R.color.zixuan_bai));
			chengjiaoe.setTextColor(getResources().getColor(R.color.zixuan_bai));
			zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_maxvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_chengjialiang.setTextColor(getResources().getColor(R.color.zixuan_bai));

			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));

			view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			progressbar.setIndeterminateDrawable(
					getResources().getDrawable(R.drawable.loading_frame_hangqingneiye));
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
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));

			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			iv_zixuan.setImageResource(R.drawable.add_zixuan);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);
		} else {
			// 白色
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day_true));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_code));
			iv_imager.setImageResource(R.drawable.sousu_bai);
			ll_dazong_zhongbu.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

			main.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuigao_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuidi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			zongshouwenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			chengjiaoe_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zhenfu_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_kaipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_minvalues.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			chengjiaoe.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			zhenfu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_maxvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_chengjialiang.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

			view_line.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			ll_fenshi_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));

			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));

			fenshi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			wuri_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			rik_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			zhouk_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			yuek_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			fenzhong_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			progressbar.setIndeterminateDrawable(
					getResources().getDrawable(R.drawable.loading_frame_hangqingneiye_bai));
			tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			huodong_fenzhong.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);

		}

	}

	/**
	 * Posts the watchlist JSON for the given user through DetailsUtils.AddOrdelte_Zixuan. It
	 * passes along handler_main and code 1, which match case 1 of handler_main.
	 */
	private void SubmitData_Zixuan(String department, int uid, int type, String data) {
		DetailsUtils.AddOrdelte_Zixuan(uid, type, data, handler_main,1);
	}

}
