/*
 * Drives a single-stock detail screen: a quote header, a five-level order book, intraday,
 * multi-day and K-line charts, tabs for news, notices and two web pages, and adding or removing
 * the stock from a watch list kept in LitePal tables. Data arrives through EventBus subscribers
 * that run on the main thread. They either copy pushed quote fields into the inherited myRealTime2
 * and call setDateToView, or store chart messages for the handler to draw. handler_main manages
 * the watch list and syncs it to the server, while handler renders the news and notice lists,
 * loads the web tabs and feeds K-line data. Clicks set the inherited MyViewBiaoshi and
 * indexBiaoshi, and the push handler reads both to decide what to re-request. The fl_fragmen
 * overlay is shown when a request starts without cached data and hidden when a result or page
 * arrives.
 */
package com.libs.view.optional.baseview;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Base64;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.StockNewsAdapter;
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
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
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
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.GongGaoListActivity;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.NewsAndGongGaoDetalisActivity;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.NewsListActivity;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.MyScrowView;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.MyWeTiaozhunActivity;
import com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview.XListViewScrollIsGroup;
import com.norrono.zhongjinwang.view.marke.okhttp.RequestCallback;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.liutonggu.GSModels;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.liutonggu.GSModelsJson;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist.ListNewsModels;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist.ListNewsModelsValue;
import com.norrono.zhongjinwang.view.marke.okhttp.exeception.TigerHttpException;
import com.norrono.zhongjinwang.view.marke.okhttp.gouzao.TigerOkHttp;
import com.norrono.zhongjinwang.view.marke.okhttp.request.TigerJsonRequest;
import com.norrono.zhongjinwang.view.marke.okhttp.util.Okhttouitl;
import com.norrono.zhongjinwang.view.marke.zidingyi.WheelView;
import com.google.gson.Gson;
import com.libs.view.optional.anaother.KChartMiddleLayout;
import com.libs.view.optional.controller.FontController;
import com.libs.view.optional.widget.SelectKlineTimePopupWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

/**
 * Most of the quote state this screen works on is inherited rather than declared here, including
 * myRealTime2, code, code_type, codeString, priceunt, mStockData, the chart views, fl_fragmen and
 * the request methods getFenShi, getHistory and getFenbi. This class layers the stock-specific
 * header, order book, tabs and watch-list handling on top of that state, and it receives its own
 * clicks through onClick.
 */
public class GuPiaoDetailsView extends BaseDetailsView implements View.OnClickListener {


	private LinearLayout ll_fanhui;
	private LinearLayout ll_serch;
	private TextView tv_mai_si_jia_1;
	private TextView tv_mai_si_jia_2;
	private TextView tv_mai_si_jia_3;
	private TextView tv_mai_si_jia_4;
	private TextView tv_mai_si_jia_5;
	private TextView tv_mai_si_liang_1;
	private TextView tv_mai_si_liang_2;
	private TextView tv_mai_si_liang_3;
	private TextView tv_mai_si_liang_4;
	private TextView tv_mai_si_liang_5;
	private TextView tv_mai_san_jia_1;
	private TextView tv_mai_san_jia_2;
	private TextView tv_mai_san_jia_3;
	private TextView tv_mai_san_jia_4;
	private TextView tv_mai_san_jia_5;
	private TextView tv_mai_san_liang_1;
	private TextView tv_mai_san_liang_2;
	private TextView tv_mai_san_liang_3;
	private TextView tv_mai_san_liang_4;
	private TextView tv_mai_san_liang_5;
	private TextView tv_top_name;
	private TextView tv_code;
	private TextView tv_newValues;
	private TextView tv_zhangdie;
	private TextView tv_zhangdiefu;
	private TextView tv_kaipan;
	private TextView tv_zuoshou;
	private TextView tv_chengjiaoliang;
	private TextView tv_huanshoulv;
	private TextView tv_maxvalue;
	private TextView tv_minvalue;
	private TextView tv_junjia;
	private TextView tv_dieting;
	private TextView tv_zhangting;
	private TextView tv_zhenfu;
	private TextView tv_neipan;
	private TextView tv_waipan;
	private TextView tv_chengjiaoe;
	private TextView tv_zongshizhi;
	private TextView tv_liutongzhi;
	private TextView tv_shiyinlv;
	private TextView tv_wudang;
	private TextView tv_mingxi;
	private LinearLayout ll_gupiao_wudang;
	private LinearLayout ll_gupiao_mingxi;
	private View wudang_line;
	private View mingxi_line;
	private List<KCharEntity> klistCharEntities=new ArrayList<KCharEntity>();
	private WebView webView_jiankuang;
	/**
	 * w and h hold MeasureSpec values built in InitWebview to measure the overview WebView with no
	 * size constraint; InitWebviewTwo builds its own local copies instead of reusing these fields.
	 */
	private int w;
	private int h;
	public int m_lBeginPosition =0;
	private LinearLayout jiankuang_layout;
	private LinearLayout caiwu_layout;
	private LinearLayout announcement_layout;
	private LinearLayout news_layout;
	private WebView webView_caiwu;
	/**
	 * Holds the period tag of the most recent history push (b, c, d, e through k), copied from
	 * MessageHistroy.type in onEventHistoryThread before the K-line redraw is posted.
	 */
	private String type;
	private View view_line_zixuan;
	/**
	 * The watch-list partition, "1" for rows saved while logged in and "0" for rows saved while
	 * logged out, matching the type column of ZiXuanData. Cases 2 and 3 of handler_main only ever
	 * set it to "1", so it can stay "1" after a logout until initmy runs in onResume and resets
	 * it.
	 */
	private  String type_index="0";
	/**
	 * Handles watch-list messages on the main thread: 2 adds the current stock, 3 removes it, and
	 * 1 receives the server's reply to a sync request posted by SubmitData_Zixuan. Exceptions
	 * inside cases 2 and 3 are caught and dropped, so a failed add or delete leaves the icons and
	 * the table as they were at the point of failure.
	 */
	private Handler handler_main=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// This what value only hides the loading overlay.
			case -3:
				fl_fragmen.setVisibility(View.GONE);
				break;
			// Result of the sync request sent through DetailsUtils.AddOrdelte_Zixuan with what 1.
			// Only an arg1 of 200 is parsed into TijiaoData_List, and a parse error is caught and
			// ignored.
			case 1:
				if(msg.arg1==200){
					String data=msg.obj.toString();
					try {
						Gson gson=new Gson();
						TijiaoData_List models=gson.fromJson(data, TijiaoData_List.class);

					} catch (Exception e) {
					}
				}

				break;
			// Adds the current stock to the watch list. The login state decides which partition is
			// used, its size limit, and whether the full list is then posted to the server.
			case 2:
				try {
					if(StockBasic.isLogin(getApplicationContext())){
						type_index="1";
					}
					// The stock is added only when MyBasic.isCunzai_Zixuan reports it absent from
					// the chosen partition, so a second tap on a stock already in the list changes
					// nothing.
					boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(),type_index);
					if(isadd==false){
						//用户已登录
						if(StockBasic.isLogin(getApplicationContext())){
							//数据库保存
							SQLiteDatabase db = Connector.getDatabase();
							// The logged-in path saves first and checks the limit afterwards. The
							// row is committed inside a transaction on LitePal's database, then
							// counted together with the existing rows.
							db.beginTransaction();   // 开启事务
							ZiXuanData history = new ZiXuanData();
							history.setStock_code(myRealTime2.getCode());
							history.setStock_name(myRealTime2.getName());
							history.setStock_codetype(myRealTime2.getM_codeType());
							history.setDatatime(new Date().getTime());
							history.setType("1");
							history.save();
							db.setTransactionSuccessful();  // 事务成功
							db.endTransaction(); // 关闭事务
							// Re-reads every logged-in row, newest first by Datatime. The same
							// list is the basis for the limit check and for the JSON payload
							// below.
							List<ZiXuanData> zixuans_zhuanxiang = DataSupport.where("type = ?","1").order("Datatime desc").find(ZiXuanData.class);
							// The count now includes the row just saved, so the limit allows 50
							// entries. With 50 already stored, the new row makes 51, so it is
							// deleted again and the refusal toast is shown.
							if (zixuans_zhuanxiang.size()>50) {
								history.delete();
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", 0).show();
							}else {

								// Serializes the whole logged-in list, not just the new stock, as
								// an array of objects with codetype, converted to text by
								// M_codeTypeUtils, and code. The server receives the full list on
								// every change.
								JSONArray jsonArray=new JSONArray();
								try {
									for (int i = 0; i < zixuans_zhuanxiang.size(); i++) {
										JSONObject obj=new JSONObject();
										obj.put("codetype",M_codeTypeUtils.codeTypeShortToString(zixuans_zhuanxiang.get(i).getStock_codetype()));
										obj.put("code", zixuans_zhuanxiang.get(i).getStock_code());
										jsonArray.put(obj);
									}
									String json=jsonArray.toString();
									// Sends the list with the current user's id and the fixed type
									// value 4096. The reply comes back to this handler as what 1.
									SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), 4096, json);



								} catch (JSONException e) {
									e.printStackTrace();
								}

								// The icon swap happens only after the row has passed the limit,
								// so iv_zixuan stays visible when the add is refused.
								BasicUtils.MyToast_View(getApplicationContext(), R.layout.jiazixuan_layout);
								iv_zixuan.setVisibility(View.GONE);
								fl_fragmen.setVisibility(View.GONE);
								iv_shanzixuan.setVisibility(View.VISIBLE);
							}
						}
						//用户未登录
						else{
							// The logged-out path checks before saving, with a limit of 200. With
							// 199 rows the save goes ahead and the list reaches 200; with 200 rows
							// it is refused and nothing is written. No server sync follows,
							// because there is no user id.
							List<ZiXuanData> zixuans = DataSupport.where("type = ?", "0").order("Datatime desc").find(ZiXuanData.class);
							if (zixuans.size()>=200) {
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", 0).show();
							}else {
								SQLiteDatabase db = Connector.getDatabase();
								db.beginTransaction();   // 开启事务
								ZiXuanData history = new ZiXuanData();
								history.setStock_code(myRealTime2.getCode());
								history.setStock_name(myRealTime2.getName());
								history.setStock_codetype(myRealTime2.getM_codeType());
								history.setDatatime(new Date().getTime());
								history.setType("0");
								history.save();
								db.setTransactionSuccessful();  // 事务成功
								db.endTransaction(); // 关闭事务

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
			// Removes the current stock from the watch list. The icons were already swapped by the
			// onClick branch that posted this message, so they change even if the delete throws.
			case 3:
				try {
					if(StockBasic.isLogin(getApplicationContext())){
						type_index="1";
					}
					// The row is deleted by stock name within the type_index partition.
					MyBasic.DeleteSousu(myRealTime2.getName(), type_index);
					//用户已登录
					if(StockBasic.isLogin(getApplicationContext())){
						// For a logged-in user the remaining list is re-read and posted to the
						// server, in the same format as after an add, so the server copy matches
						// the local table after the delete.
						List<ZiXuanData> zixuans_zhuanxiang = DataSupport.where("type = ?","1").order("Datatime desc").find(ZiXuanData.class);
						JSONArray jsonArray=new JSONArray();
						try {
							for (int i = 0; i < zixuans_zhuanxiang.size(); i++) {
								JSONObject obj=new JSONObject();
								obj.put("codetype",M_codeTypeUtils.codeTypeShortToString(zixuans_zhuanxiang.get(i).getStock_codetype()));
								obj.put("code", zixuans_zhuanxiang.get(i).getStock_code());
								jsonArray.put(obj);
							}
							String json=jsonArray.toString();
							SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), 4096, json);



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
		};
	};

	private TextView tv_jinkai_wenzi;
	private ProgressBar progressbar;
	private ImageView iv_zixuan;
	private ImageView iv_shanzixuan;
	private LinearLayout ll_dazong_top;
	private TextView tv_news_list;
	private TextView tv_gonggao_list;
	private LinearLayout ll_zixuan_back;
	private LinearLayout fenshi_layout_back;
	private RadioGroup rg_more;
	private RadioButton rb_more_bourse1;
	private RadioButton rb_more_bourse2;
	private RadioButton rb_more_bourse3;
	private RadioButton rb_more_bourse4;
	private ImageView iv_xiahuastock_bai;
	private LinearLayout ll_xia_1;
	private TextView cheng_1;
	private TextView liang_1;
	private TextView shi_1;
	private TextView tv_1_wenzi;
	private TextView tv_2_wenzi;
	private TextView tv_3_wenzi;
	private TextView tv_4_wenzi;
	private TextView tv_5_wenzi;
	private TextView tv_6_wenzi;
	private TextView tv_7_wenzi;
	private TextView tv_8_wenzi;
	private TextView tv_9_wenzi;
	private TextView tv_10_wenzi;
	private TextView waipan_wenzi;
	private TextView neipang_wenzi;
	private TextView chengjiaoe_wenzi;
	private TextView huanshoulv_wenzi;
	private TextView zuigao_wenzi;
	private TextView zuidi_wenzi;
	private TextView junjia_wenzi;
	private TextView zhangting_wenzi;
	private TextView dieting_wenzi;
	private TextView zhenfu_wenzi;
	private TextView zongshizhi_wenzi;
	private TextView liutongzhi_wenzi;
	private TextView shiyinglv_wenzi;
	private LinearLayout ll_dingbu_layout;
	private View back_9;
	private View view_back_1;
	private View line_back;
	private LinearLayout back_xin_layout;
	private View view_heng;
	private TextView tv_zuoshou_wenzi;
	private TextView zongshou_wenzi;
	private int m_selectedIndex;
	private int m_position;
	private PopupWindow pop_wheelview;
	private WheelView wv;
	private String name_stockString;
	private View view_wheelview;
	private TextView tv_cancel;
	private TextView tv_sure;
	/**
	 * The indicator choices shown in the wheel popup. initwheelview hands the list to the
	 * WheelView, and the picked item text, stored in name_stockString, is passed to
	 * selectKlinePara when tv_sure is tapped.
	 */
	private static final String[] INDICATOR_NAMES = new String[]{"成交量", "MACD","BOLL","KDJ","RSI","BIAS","CCI"};
	/**
	 * Starts true and is cleared by the first intraday push (769). The 500 ms retry posted in
	 * onCreate re-requests the quote and intraday data only while this is still true.
	 */
	private boolean isDataCome=true;

	/**
	 * Ticks every 1.5 s from onCreate and is cancelled in onDestroy. Its task runs on the Timer's
	 * own thread, so it only posts a Message to handler instead of touching views.
	 */
	private final Timer timer = new Timer();
	private TimerTask task;
	private ImageView iv_imager;
	private LinearLayout ll_gupiao_top;
	private View view_line;
	private LinearLayout ll_gonggao_layout;
	private MyScrowView sc_details;
	private LinearLayout ll_fenshi_detils;
	/**
	 * The latest history push, kept because handler case 3 passes it to getKChartValue after
	 * onEventHistoryThread has posted that message.
	 */
	private MessageHistroy mymessage;
	/**
	 * newValue is the latest price and value the parsed M_lTotal from a 513 push.
	 * postAsyncGPModelsRequest reads both in its success callback to derive turnover and the
	 * market-value and earnings figures.
	 */
	private double newValue;
	private double value;
	private boolean falg_my=false;
	/**
	 * Parsed results of the news and notice requests. The list item click listeners index into
	 * their content by row position, so they depend on these being set by handler cases 10 and 11.
	 */
	private ListNewsModels models_news;
	private ListNewsModels models_gonggao;
	private ListView lv_newslist;
	private ListView lv_gonggao_list;
	private double zongguben;
	private double liutongguben;
	private float meiguShouyi;


	/**
	 * Registered in initBoradCaset for the details broadcast action and unregistered in onDestroy.
	 * Its onReceive does nothing.
	 */
	private BroadcastReceiver broadcastReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

		}
	};
	private SelectKlineTimePopupWindow selectPicPopupWindow;

	/**
	 * Handles market pushes on the main thread. Type 1 triggers a full re-request based on the
	 * selected tab and chart. 513 and 2561 carry quote snapshots for many stocks, from which this
	 * stock is picked by code.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {
		case 1: //日时时推送
			if(NetworkUtil.isNetworkConnected(GuPiaoDetailsView.this)){
				getVlaue(realTime2s);
				// Re-checks the radio button that matches the current lower tab and reloads its
				// content: 0 posts the news load (handler 4), 1 requests notices page 1 with 10
				// items, 2 and 3 post the web-page loads (handler 1 and 2).
				if (indexBiaoshi==0) {
					((RadioButton)rg_more.getChildAt(0)).setChecked(true);
					handler.sendEmptyMessage(4);
				}else if (indexBiaoshi==1) {
					((RadioButton)rg_more.getChildAt(1)).setChecked(true);
					GetNocieList(code, 1, 10);
				}else if (indexBiaoshi==2) {
					((RadioButton)rg_more.getChildAt(2)).setChecked(true);
					handler.sendEmptyMessage(1);
				}else if (indexBiaoshi==3) {
					((RadioButton)rg_more.getChildAt(3)).setChecked(true);
					handler.sendEmptyMessage(2);
				}

				// Re-requests the chart currently on screen. 0 is intraday plus the trade list, 1
				// is the multi-day view through mRequestHandler, and 2 to 9 call getHistory with
				// the same letter tags the click handlers use. The counts sent here differ from
				// those in onClick and itemsOnClick.
				if (MyViewBiaoshi==0) {
					getFenShi(code_type, code);
					getFenbi(realTime2s);
				} else if (MyViewBiaoshi==1) {
					mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);
				} else if (MyViewBiaoshi==2) {
					getHistory((short)16, (short)150, (short)1, "b");
				} else if (MyViewBiaoshi==3) {
					getHistory((short)16, (short)1050,(short)7, "c");
				}else if (MyViewBiaoshi==4) {
					getHistory((short)16, (short)4500,(short)30, "d");
				} else if (MyViewBiaoshi==5) {
					getHistory((short)48, (short)150, (short)1, "e");
				}else if (MyViewBiaoshi==6) {
					getHistory((short)48, (short)450, (short)3, "f");
				}else if (MyViewBiaoshi==7) {
					getHistory((short)48, (short)900, (short)6, "g");
				}else if (MyViewBiaoshi==8) {
					getHistory((short)48, (short)1800, (short)12, "h");
				}else if (MyViewBiaoshi==9) {
					getHistory((short)48, (short)1200, (short)24, "i");
				}
			}
			break;
		// Quote snapshot push. Besides refreshing the header and book, this case records value and
		// newValue and issues a fresh GPModels request on every push.
		case 513:
			Map<String,Object> maps = message.map;
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				if (maps!=null&&!"".equals(maps)) {
					List<StockEntity> objects=(List<StockEntity>) maps.get("stockentities");
					// StockBasic.GetMap_Gupiao turns the pushed entity list into a map keyed by
					// stock code, and only the entry for this screen's code is used. If the stock
					// is not in the push, nothing changes.
					Map date = StockBasic.GetMap_Gupiao(objects);
					MyRealTime2 myrealTime=(MyRealTime2)date.get(code);
					if (myrealTime!=null) {
						// Converts the raw snapshot using the price unit for this code_type. The
						// result must be non-null and carry a new price before any field is
						// copied.
						myrealTime=DetailsUtils.saveDateToMyRealTime22waihui(myrealTime, MoreUtils.getPriceunit(this, code_type));
						if (myrealTime!=null&&myRealTime2!=null&&myrealTime.getM_lNewPrice()!=null) {
							// Fields are copied one by one onto the existing myRealTime2 instead
							// of replacing it. This keeps values the push does not supply, such as
							// the name and the previous close used by setDateToView and setColor.
							myRealTime2.setM_lBuyPrice(myrealTime.getM_lBuyPrice());
							myRealTime2.setM_lSellPrice(myrealTime.getM_lSellPrice());
							myRealTime2.setM_lMaxPrice(myrealTime.getM_lMaxPrice());
							myRealTime2.setM_lMinPrice(myrealTime.getM_lMinPrice());
							myRealTime2.setM_lNewPrice(myrealTime.getM_lNewPrice());
							myRealTime2.setM_lOpen(myrealTime.getM_lOpen());
							myRealTime2.setM_lTotal(myrealTime.getM_lTotal());
							myRealTime2.setM_nSecond(myrealTime.getM_nSecond());
							myRealTime2.setM_fAvgPrice(myrealTime.getM_fAvgPrice());
							myRealTime2.setM_lOutside(myrealTime.getM_lOutside());
							myRealTime2.setM_lInside(myrealTime.getM_lInside());
							myRealTime2.setM_lBuyCount1(myrealTime.getM_lBuyCount1());
							myRealTime2.setM_lBuyCount2(myrealTime.getM_lBuyCount2());
							myRealTime2.setM_lBuyCount3(myrealTime.getM_lBuyCount3());
							myRealTime2.setM_lBuyCount4(myrealTime.getM_lBuyCount4());
							myRealTime2.setM_lBuyCount5(myrealTime.getM_lBuyCount5());
							myRealTime2.setM_lBuyPrice1(myrealTime.getM_lBuyPrice1());
							myRealTime2.setM_lBuyPrice2(myrealTime.getM_lBuyPrice2());
							myRealTime2.setM_lBuyPrice3(myrealTime.getM_lBuyPrice3());
							myRealTime2.setM_lBuyPrice4(myrealTime.getM_lBuyPrice4());
							myRealTime2.setM_lBuyPrice5(myrealTime.getM_lBuyPrice5());
							myRealTime2.setM_lSellCount1(myrealTime.getM_lSellCount1());
							myRealTime2.setM_lSellCount2(myrealTime.getM_lSellCount2());
							myRealTime2.setM_lSellCount3(myrealTime.getM_lSellCount3());
							myRealTime2.setM_lSellCount4(myrealTime.getM_lSellCount4());
							myRealTime2.setM_lSellCount5(myrealTime.getM_lSellCount5());
							myRealTime2.setM_lSellPrice1(myrealTime.getM_lSellPrice1());
							myRealTime2.setM_lSellPrice2(myrealTime.getM_lSellPrice2());
							myRealTime2.setM_lSellPrice3(myrealTime.getM_lSellPrice3());
							myRealTime2.setM_lSellPrice4(myrealTime.getM_lSellPrice4());
							myRealTime2.setM_lSellPrice5(myrealTime.getM_lSellPrice5());
							// M_lTotal is parsed as a double here but as an int in setDateToView,
							// so it is expected to be a whole-number string.
							value=Double.parseDouble(myrealTime.getM_lTotal());
							newValue=Double.parseDouble(myrealTime.getM_lNewPrice()+"");
							// Posts a new request with every 513 push. The response fills
							// turnover, total and circulating market value and the earnings ratio
							// from the values just stored.
							postAsyncGPModelsRequest(codeString);
							if(myRealTime2!=null){
								setDateToView(myRealTime2);
								setRealTimeData();
							}
						}
					}
				}
			}
			break;
		// Full per-stock push. The quote fields are copied as in 513, and then the code checks
		// whether intraday data newer than what is loaded exists.
		case 2561://个股全部推送
			Map<String,Object> maps_all = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				if (maps_all!=null&&!"".equals(maps_all)) {
					List<StockEntity> objects=(List<StockEntity>) maps_all.get("stockentities");
					Map date = StockBasic.GetMap_Gupiao(objects);
					MyRealTime2 myrealTime=(MyRealTime2)date.get(code);
					if (myrealTime!=null) {
						myrealTime=DetailsUtils.saveDateToMyRealTime22waihui(myrealTime, MoreUtils.getPriceunit(this, code_type));
						if (myrealTime!=null&&myRealTime2!=null&&myrealTime.getM_lNewPrice()!=null) {
							myRealTime2.setM_lBuyPrice(myrealTime.getM_lBuyPrice());
							myRealTime2.setM_lSellPrice(myrealTime.getM_lSellPrice());
							myRealTime2.setM_lMaxPrice(myrealTime.getM_lMaxPrice());
							myRealTime2.setM_lMinPrice(myrealTime.getM_lMinPrice());
							myRealTime2.setM_lNewPrice(myrealTime.getM_lNewPrice());
							myRealTime2.setM_lOpen(myrealTime.getM_lOpen());
							myRealTime2.setM_lTotal(myrealTime.getM_lTotal());
							myRealTime2.setM_nSecond(myrealTime.getM_nSecond());
							myRealTime2.setM_fAvgPrice(myrealTime.getM_fAvgPrice());
							myRealTime2.setM_lOutside(myrealTime.getM_lOutside());
							myRealTime2.setM_lInside(myrealTime.getM_lInside());
							myRealTime2.setM_lBuyCount1(myrealTime.getM_lBuyCount1());
							myRealTime2.setM_lBuyCount2(myrealTime.getM_lBuyCount2());
							myRealTime2.setM_lBuyCount3(myrealTime.getM_lBuyCount3());
							myRealTime2.setM_lBuyCount4(myrealTime.getM_lBuyCount4());
							myRealTime2.setM_lBuyCount5(myrealTime.getM_lBuyCount5());
							myRealTime2.setM_lBuyPrice1(myrealTime.getM_lBuyPrice1());
							myRealTime2.setM_lBuyPrice2(myrealTime.getM_lBuyPrice2());
							myRealTime2.setM_lBuyPrice3(myrealTime.getM_lBuyPrice3());
							myRealTime2.setM_lBuyPrice4(myrealTime.getM_lBuyPrice4());
							myRealTime2.setM_lBuyPrice5(myrealTime.getM_lBuyPrice5());
							myRealTime2.setM_lSellCount1(myrealTime.getM_lSellCount1());
							myRealTime2.setM_lSellCount2(myrealTime.getM_lSellCount2());
							myRealTime2.setM_lSellCount3(myrealTime.getM_lSellCount3());
							myRealTime2.setM_lSellCount4(myrealTime.getM_lSellCount4());
							myRealTime2.setM_lSellCount5(myrealTime.getM_lSellCount5());
							myRealTime2.setM_lSellPrice1(myrealTime.getM_lSellPrice1());
							myRealTime2.setM_lSellPrice2(myrealTime.getM_lSellPrice2());
							myRealTime2.setM_lSellPrice3(myrealTime.getM_lSellPrice3());
							myRealTime2.setM_lSellPrice4(myrealTime.getM_lSellPrice4());
							myRealTime2.setM_lSellPrice5(myrealTime.getM_lSellPrice5());
							if(myRealTime2!=null){
								setDateToView(myRealTime2);
								setRealTimeData();
							}
						}
					}

					// Runs only when intraday points are already loaded in listtimeShares. The
					// number of loaded points is added to the session start offset to find the
					// time of the last loaded point.
					if (listtimeShares!=null&&listtimeShares.size()>0) {
						int size=Integer.parseInt(listtimeShares.size()+"");
						if (size==0) {  //不往下执行
							break;
						}else {
							// times comes from BasicUtils.getkaipanTimes on open_close_time.
							// Adding the loaded point count and multiplying by 60*1000 treats both
							// as minutes. For example, 570 plus 30 points gives 600, or 36,000,000
							// ms.
							int times=BasicUtils.getkaipanTimes(open_close_time);
							int firsbuduizhu=0;
							int firsttime=0;
							firsbuduizhu=times+size;
							firsttime=firsbuduizhu*60*1000;
							// The push carries its time in M_nSecond. The comparison is skipped
							// when that field is null, empty, blank or the text "null", because
							// getZhuTuiTime has nothing to convert.
							if (myRealTime2!=null&&myRealTime2.getM_nSecond()!=null&&!"".equals(myRealTime2.getM_nSecond())&&!"null".equals(myRealTime2.getM_nSecond().trim())&&myRealTime2.getM_nSecond().trim().length()>0) {
								String ddString=myRealTime2.getM_nSecond();
								int zhutuishijian=BasicUtils.getZhuTuiTime(ddString)+(times);
								int DtextTimes=zhutuishijian*1000*60;
								Log.i("Test", "=====-345=------=-"+DtextTimes+"开始时间=="+firsttime);
								// The push time gets the same offset and unit as firsttime. In the
								// example, a push at minute 31 gives 601, or 36,060,000 ms, which
								// is at or past 36,000,000, so intraday data is requested again. A
								// push earlier than the last loaded point requests nothing from
								// this first branch.
								if ((DtextTimes-firsttime)>=0) {
									getFenShi(code_type, code);
								}else if((DtextTimes-firsttime)>=300*1000){
									getHistory((short)48, (short)200 ,  (short)1, "e");
								}else if((DtextTimes-firsttime)>=1500*1000){
									getHistory((short)48, (short)600 ,  (short)3, "f");
								}else if((DtextTimes-firsttime)>=3000*1000){
									getHistory((short)48, (short)1200 ,  (short)6, "g");
								}else if((DtextTimes-firsttime)>=6000*1000){
									getHistory((short)48, (short)2400 ,  (short)12, "h");
								}else if((DtextTimes-firsttime)>=12000*1000){
									getHistory((short)192, (short)24000 ,  (short)120, "i");
								}else if((DtextTimes-firsttime)>=18000*1000){
									getHistory((short)192, (short)-29536,  (short)180, "j");
								}else if((DtextTimes-firsttime)>=24000*1000){
									getHistory((short)192, (short)-17536,  (short)240, "k");
								}else if((DtextTimes-firsttime)>=72000*1000){
									getHistory((short)16, (short)200 ,  (short)1, "b");
								}
							}
						}
					}
				}
				// The overlay is hidden for any 2561 push received while the network is connected,
				// whether or not this stock was in it.
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 个股分时数据推送
	 * @param message 是个股中分时数据推送的实体对象
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi message) {
		short action = message.m_nType;
		switch (action) {
		// First intraday data. Clearing isDataCome stops the onCreate retry from re-requesting.
		// The data is drawn only when the network is up.
		case 769:
			isDataCome=false;
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				setFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		// Trade-list data is handed to setFenBiData without a network check.
		case 1537:
			setFenBiData(message);
			break;
		default:
			break;
		}
	}

	/**
	 * History (K-line) push. It is stored in mymessage before anything else, because handler case
	 * 3 reads that field rather than receiving the message itself.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy message) {
		mymessage=message;
		short action = message.m_nType;
		switch (action) {
		case 1026://K线图数据推送
			if(NetworkUtil.isNetworkConnected(getApplicationContext())){
				type=message.type;
				// Every known period tag posts the same redraw; the tag only needs to be one of b
				// to k. An unknown tag skips the redraw, but the overlay below is still hidden.
				if (type.equals("b")) {//日K线图
					handler.sendEmptyMessage(3);
				}else if (type.equals("e"))   //5分钟
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("f"))   //15分钟
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("g"))   //30分钟
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("h"))   //60分钟
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("i"))   //120分钟
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("j"))
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("k"))
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("c"))   //周K线图
				{
					handler.sendEmptyMessage(3);
				}else if (type.equals("d"))   //月K线图
				{
					handler.sendEmptyMessage(3);
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 个股多日数据推送
	 * @param message  多日实体对象
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri message) {
		short action = message.m_nType;
		switch (action) {
		// Multi-day intraday data is drawn and the overlay hidden, but only when the network is
		// connected, checked against the inherited mContext.
		case 772:
			if(NetworkUtil.isNetworkConnected(mContext)){
				setDuoriFenshiData(message);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * When the initial stock data download reports success, handler case 1992 refreshes the
	 * previous close from the local table and re-requests the quote and intraday data.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
		case 17:
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				handler.sendEmptyMessage(1992);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Setup order matters. The broadcast manager is fetched before initBoradCaset uses it. The
	 * window feature is requested before setContentView, which Android requires. initview runs
	 * before tv_top_name and tv_code are written, because it looks those views up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept so that onDestroy can unregister the same receiver from the same manager.
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		initBoradCaset();
		AppManager.getInstance().addActivity(this);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.gupiaodetails);
		// Registering before the views are built lets pushes arrive at any point after this call.
		// The subscribers touch fields that initview assigns.
		EventBus.getDefault().register(this);
		getMyIntent();
		initBaseView();
		initview();
		tv_top_name.setText(name+"");
		tv_code.setText(code+"");
		// The first quote and intraday requests are sent at once only when myRealTime2 is already
		// set at this point.
		if(myRealTime2!=null){
			getVlaue(realTime2s);
			getFenShi(code_type, code);
		}
		handler.sendEmptyMessage(4);
		// Retries the quote and intraday requests once after 500 ms unless an intraday push has
		// already cleared isDataCome.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isDataCome) {
					getVlaue(realTime2s);
					getFenShi(code_type, code);
				}
			}
		}, 500);
		// The task builds a fresh Message each tick. Reusing one Message while it is still queued
		// is not allowed by the Handler API.
		task = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 100;
				handler.sendMessage(message);
			}
		};
		timer.schedule(task, 1500, 1500);
		// Requests the trade list 1.5 s after start, the same delay the tv_fenshi click uses.
		mRequestHandler.sendEmptyMessageDelayed(MSG_REQUEST_FEN_BI, 1500);
	}

	/**
	 * Each return to the screen re-syncs the watch-list icons and re-requests the trade list when
	 * online. IsNightorHei runs on every resume, so a theme change made on another screen takes
	 * effect here on return.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if(NetworkUtil.isNetworkConnected(this)){
			if (myRealTime2!=null) {
				initmy();
			}
			getFenbi(realTime2s);
		}
		IsNightorHei();
	}

	/**
	 * Fetches fundamentals for one code and fills the turnover, market-value and earnings-ratio
	 * fields. The body is the JSON object with a one-element code array, Base64-encoded and sent
	 * as a single parameter. The success callback reads the first data entry's values.
	 */
	public void postAsyncGPModelsRequest(String codeString) {
		JSONArray jsonArray = new JSONArray();
		jsonArray.put(codeString);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("code", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String str = jsonObject.toString();
		// Base64.DEFAULT appends a newline and wraps long output, so the text is trimmed here and
		// passed through Okhttouitl.removeAllSpace before being added to the request.
		String base64=Base64.encodeToString(str.getBytes(), Base64.DEFAULT).trim();
		TigerJsonRequest request = new TigerJsonRequest("http://quote-api.example/VipService/GPModels/Json");
		request.addParam(Okhttouitl.removeAllSpace(base64)).setRequestCallback(new RequestCallback() {
			@Override
			public void onSuccess(String result) {
				Gson gson=new Gson();
				GSModelsJson models=gson.fromJson(result, GSModelsJson.class);
				// value is the M_lTotal from the last 513 push, divided by 100 and formatted as
				// text before use.
				double newdate=Double.parseDouble(value+"");
				String newdate_string = DoubleUtil.getDoubleToString(newdate/100);
				String liutong_string=models.getData().get(0).getValue().get流通总股本();
				String meiguShouyi_string=models.getData().get(0).getValue().get每股收益();
				String zonggu_string=models.getData().get(0).getValue().get总股本();
				// All three fundamentals must be present and not "--". If any is missing, none of
				// the four fields is updated and they keep their previous text.
				if (liutong_string!=null&&!liutong_string.trim().equals("")&&!liutong_string.trim().equals("--")) {
					if (meiguShouyi_string!=null&&!meiguShouyi_string.trim().equals("")&&!meiguShouyi_string.trim().equals("--")) {
						if (zonggu_string!=null&&!zonggu_string.trim().equals("")&&!zonggu_string.trim().equals("--")) {
							// Turnover is the scaled total divided by the circulating share
							// figure. For example, a value of 1,000,000 becomes 10000.00, and
							// divided by 50000 gives 0.20, shown as "0.20%".
							double newdlude_value=(Double.parseDouble(newdate_string)/(Double.parseDouble(liutong_string)));
							tv_huanshoulv.setText(DoubleUtil.getDoubleToString(newdlude_value)+"%");
							// Share counts are multiplied by 10000 before use. A total of "20000"
							// becomes 200,000,000, and at a price of 10.5 the market value passed
							// to GetMatchValues is 2,100,000,000.
							zongguben=(Double.parseDouble(models.getData().get(0).getValue().get总股本()))*10000;
							tv_zongshizhi.setText(StockBasic.GetMatchValues(DoubleUtil.getDoubleToString(newValue*zongguben)));
							meiguShouyi=Float.parseFloat(models.getData().get(0).getValue().get每股收益());
							// The ratio is price divided by per-share earnings: 10.5 over 0.5
							// gives 21.00. The earnings value is parsed as a float.
							tv_shiyinlv.setText(StockBasic.GetMatchValues(DoubleUtil.getDoubleToString(newValue/meiguShouyi)));
							liutongguben=(Double.parseDouble(models.getData().get(0).getValue().get流通总股本()))*10000;
							tv_liutongzhi.setText(StockBasic.GetMatchValues(DoubleUtil.getDoubleToString(newValue*liutongguben)));
						}
					}
				}
			}

			@Override
			public void onFailure(TigerHttpException e) {
				Toast.makeText(getApplicationContext(), "网络请求异常，请检查网络！", 0).show();
			}
		});
		TigerOkHttp.postJsonAsync(request);
	}

	/**
	 * Binds every view and attaches listeners. It also sets the initial state: the news tab
	 * checked, the order book panel and intraday chart visible, and the multi-day area hidden.
	 */
	private void initview() {
		view_line_zixuan=findViewById(R.id.view_line_zixuan);
		iv_xiahuastock_bai=(ImageView)findViewById(R.id.iv_xiahuastock_bai);
		ll_dazong_top=(LinearLayout)findViewById(R.id.ll_dazong_top);
		iv_fanhui_shezhi=(ImageView)findViewById(R.id.iv_fanhui_shezhi);
		iv_imager=(ImageView)findViewById(R.id.iv_imager);
		tv_jinkai_wenzi=(TextView)findViewById(R.id.tv_jinkai_wenzi);
		tv_zuoshou_wenzi=(TextView)findViewById(R.id.tv_zuoshou_wenzi);
		zongshou_wenzi=(TextView)findViewById(R.id.zongshou_wenzi);
		fenshi_layout_back=(LinearLayout)findViewById(R.id.ll_fenshi_back);

		//隐藏的俩布局也修改颜色
		cheng_1=(TextView)findViewById(R.id.cheng_1);
		liang_1=(TextView)findViewById(R.id.liang_1);
		shi_1=(TextView)findViewById(R.id.shi_1);
		tv_1_wenzi=(TextView)findViewById(R.id.tv_1_wenzi);
		tv_2_wenzi=(TextView)findViewById(R.id.tv_2_wenzi);
		tv_3_wenzi=(TextView)findViewById(R.id.tv_3_wenzi);
		tv_4_wenzi=(TextView)findViewById(R.id.tv_4_wenzi);
		tv_5_wenzi=(TextView)findViewById(R.id.tv_5_wenzi);
		tv_6_wenzi=(TextView)findViewById(R.id.tv_6_wenzi);
		tv_7_wenzi=(TextView)findViewById(R.id.tv_7_wenzi);
		tv_8_wenzi=(TextView)findViewById(R.id.tv_8_wenzi);
		tv_9_wenzi=(TextView)findViewById(R.id.tv_9_wenzi);
		tv_10_wenzi=(TextView)findViewById(R.id.tv_10_wenzi);
		ll_xia_1=(LinearLayout)findViewById(R.id.ll_xia_1);
		view_heng=findViewById(R.id.view_heng);
		back_9=findViewById(R.id.back_9);
		back_xin_layout=(LinearLayout)findViewById(R.id.back_xin_layout);
		view_back_1=findViewById(R.id.view_back_1);
		progressbar=(ProgressBar)findViewById(R.id.progressbar);
		line_back=findViewById(R.id.line_back);

		huanshoulv_wenzi=(TextView)findViewById(R.id.huanshoulv_wenzi);
		zuigao_wenzi=(TextView)findViewById(R.id.zuigao_wenzi);
		zuidi_wenzi=(TextView)findViewById(R.id.zuidi_wenzi);
		junjia_wenzi=(TextView)findViewById(R.id.junjia_wenzi);
		zhangting_wenzi=(TextView)findViewById(R.id.zhangting_wenzi);
		ll_dingbu_layout=(LinearLayout)findViewById(R.id.ll_dingbu_layout);
		dieting_wenzi=(TextView)findViewById(R.id.dieting_wenzi);
		zhenfu_wenzi=(TextView)findViewById(R.id.zhenfu_wenzi);
		neipang_wenzi=(TextView)findViewById(R.id.neipang_wenzi);
		waipan_wenzi=(TextView)findViewById(R.id.waipan_wenzi);
		chengjiaoe_wenzi=(TextView)findViewById(R.id.chengjiaoe_wenzi);
		zongshizhi_wenzi=(TextView)findViewById(R.id.zongshizhi_wenzi);
		liutongzhi_wenzi=(TextView)findViewById(R.id.liutongzhi_wenzi);
		shiyinglv_wenzi=(TextView)findViewById(R.id.shiyinglv_wenzi);
		ll_gupiao_top=(LinearLayout)findViewById(R.id.ll_gupiao_top);
		view_line=findViewById(R.id.view_line);
		ll_gonggao_layout=(LinearLayout)findViewById(R.id.ll_gonggao_layout);
		ll_zixuan_back=(LinearLayout)findViewById(R.id.ll_zixuan_back);
		rg_more=(RadioGroup)findViewById(R.id.rg_more);
		rb_more_bourse1=(RadioButton)findViewById(R.id.rb_more_bourse1);
		rb_more_bourse2=(RadioButton)findViewById(R.id.rb_more_bourse2);
		rb_more_bourse3=(RadioButton)findViewById(R.id.rb_more_bourse3);
		rb_more_bourse4=(RadioButton)findViewById(R.id.rb_more_bourse4);
		news_layout=(LinearLayout)findViewById(R.id.news_layout);
		sc_details=(MyScrowView)findViewById(R.id.sc_details);
		announcement_layout=(LinearLayout)findViewById(R.id.announcement_layout);
		jiankuang_layout=(LinearLayout)findViewById(R.id.jiankuang_layout);
		caiwu_layout=(LinearLayout)findViewById(R.id.caiwu_layout);
		rb_more_bourse1.setOnClickListener(this);
		rb_more_bourse2.setOnClickListener(this);
		rb_more_bourse3.setOnClickListener(this);
		rb_more_bourse4.setOnClickListener(this);
		rb_more_bourse1.setChecked(true);
		ll_fanhui=(LinearLayout) findViewById(R.id.ll_fanhui);
		ll_serch=(LinearLayout) findViewById(R.id.ll_serch);
		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);
		tv_top_name=(TextView)findViewById(R.id.tv_top_name);
		tv_code=(TextView)findViewById(R.id.tv_code);

		tv_newValues=(TextView) findViewById(R.id.tv_newValues);
		tv_zhangdie=(TextView) findViewById(R.id.tv_zhangdie);
		tv_zhangdiefu=(TextView) findViewById(R.id.tv_zhangdiefu);
		tv_kaipan=(TextView) findViewById(R.id.tv_kaipan);
		tv_zuoshou=(TextView) findViewById(R.id.tv_zuoshou);
		tv_chengjiaoliang=(TextView) findViewById(R.id.tv_chengjiaoliang);
		tv_huanshoulv=(TextView) findViewById(R.id.tv_huanshoulv);
		tv_maxvalue=(TextView) findViewById(R.id.tv_maxvalue);
		tv_minvalue=(TextView) findViewById(R.id.tv_minvalue);
		tv_junjia=(TextView) findViewById(R.id.tv_junjia);
		tv_zhangting=(TextView) findViewById(R.id.tv_zhangting);
		tv_dieting=(TextView) findViewById(R.id.tv_dieting);
		tv_zhenfu=(TextView) findViewById(R.id.tv_zhenfu);
		tv_neipan=(TextView) findViewById(R.id.tv_neipan);
		tv_waipan=(TextView) findViewById(R.id.tv_waipan);
		tv_chengjiaoe=(TextView) findViewById(R.id.tv_chengjiaoe);
		tv_zongshizhi=(TextView) findViewById(R.id.tv_zongshizhi);
		tv_liutongzhi=(TextView) findViewById(R.id.tv_liutongzhi);
		tv_shiyinlv=(TextView) findViewById(R.id.tv_shiyinlv);
		ll_gupiao_wudang=(LinearLayout)findViewById(R.id.ll_gupiao_wudang);
		ll_gupiao_wudang.setOnClickListener(this);
		ll_gupiao_mingxi=(LinearLayout)findViewById(R.id.ll_gupiao_mingxi);
		ll_gupiao_mingxi.setOnClickListener(this);
		ll_gupiao_wudang.setVisibility(View.VISIBLE);

		tv_wudang=(TextView)findViewById(R.id.tv_wudang);
		tv_mingxi=(TextView)findViewById(R.id.tv_mingxi);
		tv_wudang.setOnClickListener(this);
		tv_mingxi.setOnClickListener(this);
		wudang_line=findViewById(R.id.wudang_line);
		mingxi_line=findViewById(R.id.mingxi_line);

		//个股
		tv_fenshi=(TextView)findViewById(R.id.tv_fenshi);
		tv_wuri=(TextView)findViewById(R.id.tv_wuri);
		tv_rik=(TextView)findViewById(R.id.tv_rik);
		tv_zhouk=(TextView)findViewById(R.id.tv_zhouk);
		tv_yuek=(TextView)findViewById(R.id.tv_yuek);
		huodong_fenzhong=(TextView)findViewById(R.id.huodong_fenzhong);
		tv_fenshi.setOnClickListener(this);
		tv_wuri.setOnClickListener(this);
		tv_rik.setOnClickListener(this);
		tv_zhouk.setOnClickListener(this);
		tv_yuek.setOnClickListener(this);
		huodong_fenzhong.setOnClickListener(this);
		ll_fenshilist=(XListViewScrollIsGroup)findViewById(R.id.ll_fenshilist);
		// Tapping any trade-list row behaves like tapping the order-book tab, through onClick and
		// its fast-click guard.
		ll_fenshilist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				onClick(tv_wudang);
			}
		});
		fenshi_line=findViewById(R.id.fenshi_line);
		wuri_line=findViewById(R.id.wuri_line);
		rik_line=findViewById(R.id.rik_line);
		zhouk_line=findViewById(R.id.zhouk_line);
		yuek_line=findViewById(R.id.yuek_line);
		fenzhong_line=findViewById(R.id.fenzhong_line);
		fl_fragmen=(FrameLayout)findViewById(R.id.fl_fragmen);
		ll_fenshi_wuri=(LinearLayout)findViewById(R.id.ll_fenshi_wuri);
		ll_fenshi_detils=(LinearLayout)findViewById(R.id.ll_fenshi_detils);
		// fenshi_view is inherited; the screen opens on the intraday chart with the multi-day area
		// hidden.
		fenshi_view.setVisibility(View.VISIBLE);
		ll_fenshi_detils.setVisibility(View.VISIBLE);
		ll_fenshi_wuri.setVisibility(View.GONE);
		iv_zixuan=(ImageView) findViewById(R.id.iv_zixuan);
		iv_shanzixuan=(ImageView) findViewById(R.id.iv_shanzixuan);
		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);

		tv_news_list=(TextView)findViewById(R.id.tv_news_list);
		tv_gonggao_list=(TextView)findViewById(R.id.tv_gonggao_list);
		tv_news_list.setOnClickListener(this);
		tv_gonggao_list.setOnClickListener(this);
		lv_newslist=(ListView)findViewById(R.id.lv_newslist);
		// Opens the article at the tapped position from models_news. isshow "1" marks a news
		// article and "2" in the notice list marks a notice for the detail screen.
		lv_newslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getApplicationContext(), NewsAndGongGaoDetalisActivity.class);
				intent.putExtra("ArtCode", models_news.getContent().get(position).getArtCode());
				intent.putExtra("News_PaperTitle", models_news.getContent().get(position).getTitle());
				intent.putExtra("isshow", "1");
				intent.putExtra("News_PaperDescription", "            ");
				startActivity(intent);
			}
		});
		lv_gonggao_list=(ListView)findViewById(R.id.lv_gonggao_list);
		lv_gonggao_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent=new Intent(getApplicationContext(), NewsAndGongGaoDetalisActivity.class);
				intent.putExtra("ArtCode", models_gonggao.getContent().get(position).getArtCode());
				intent.putExtra("News_PaperTitle", models_gonggao.getContent().get(position).getTitle());
				intent.putExtra("isshow", "2");
				intent.putExtra("News_PaperDescription", "            ");
				startActivity(intent);
			}
		});
		//初始化五档盘口视图
		InitWudang();


	}

	/**
	 * Binds the five sell and five buy price and quantity views. The inherited mTypeFace is
	 * applied only when FontController.isNewFont() is true, so otherwise these views keep their
	 * layout font.
	 */
	private void InitWudang() {
		tv_mai_si_jia_5=(TextView)findViewById(R.id.tv_mai_si_jia_5);
		tv_mai_si_jia_4=(TextView)findViewById(R.id.tv_mai_si_jia_4);
		tv_mai_si_jia_3=(TextView)findViewById(R.id.tv_mai_si_jia_3);
		tv_mai_si_jia_2=(TextView)findViewById(R.id.tv_mai_si_jia_2);
		tv_mai_si_jia_1=(TextView)findViewById(R.id.tv_mai_si_jia_1);
		if (FontController.isNewFont()) {
			tv_mai_si_jia_5.setTypeface(mTypeFace);
			tv_mai_si_jia_4.setTypeface(mTypeFace);
			tv_mai_si_jia_3.setTypeface(mTypeFace);
			tv_mai_si_jia_2.setTypeface(mTypeFace);
			tv_mai_si_jia_1.setTypeface(mTypeFace);
		}
		tv_mai_si_liang_1=(TextView)findViewById(R.id.tv_mai_si_liang_1);
		tv_mai_si_liang_2=(TextView)findViewById(R.id.tv_mai_si_liang_2);
		tv_mai_si_liang_3=(TextView)findViewById(R.id.tv_mai_si_liang_3);
		tv_mai_si_liang_4=(TextView)findViewById(R.id.tv_mai_si_liang_4);
		tv_mai_si_liang_5=(TextView)findViewById(R.id.tv_mai_si_liang_5);
		if (FontController.isNewFont()) {
			tv_mai_si_liang_1.setTypeface(mTypeFace);
			tv_mai_si_liang_2.setTypeface(mTypeFace);
			tv_mai_si_liang_3.setTypeface(mTypeFace);
			tv_mai_si_liang_4.setTypeface(mTypeFace);
			tv_mai_si_liang_5.setTypeface(mTypeFace);
		}

		tv_mai_san_jia_1=(TextView)findViewById(R.id.tv_mai_san_jia_1);
		tv_mai_san_jia_2=(TextView)findViewById(R.id.tv_mai_san_jia_2);
		tv_mai_san_jia_3=(TextView)findViewById(R.id.tv_mai_san_jia_3);
		tv_mai_san_jia_4=(TextView)findViewById(R.id.tv_mai_san_jia_4);
		tv_mai_san_jia_5=(TextView)findViewById(R.id.tv_mai_san_jia_5);
		if (FontController.isNewFont()) {
			tv_mai_san_jia_1.setTypeface(mTypeFace);
			tv_mai_san_jia_2.setTypeface(mTypeFace);
			tv_mai_san_jia_3.setTypeface(mTypeFace);
			tv_mai_san_jia_4.setTypeface(mTypeFace);
			tv_mai_san_jia_5.setTypeface(mTypeFace);
		}

		tv_mai_san_liang_1=(TextView)findViewById(R.id.tv_mai_san_liang_1);
		tv_mai_san_liang_2=(TextView)findViewById(R.id.tv_mai_san_liang_2);
		tv_mai_san_liang_3=(TextView)findViewById(R.id.tv_mai_san_liang_3);
		tv_mai_san_liang_4=(TextView)findViewById(R.id.tv_mai_san_liang_4);
		tv_mai_san_liang_5=(TextView)findViewById(R.id.tv_mai_san_liang_5);
		if (FontController.isNewFont()) {
			tv_mai_san_liang_1.setTypeface(mTypeFace);
			tv_mai_san_liang_2.setTypeface(mTypeFace);
			tv_mai_san_liang_3.setTypeface(mTypeFace);
			tv_mai_san_liang_4.setTypeface(mTypeFace);
			tv_mai_san_liang_5.setTypeface(mTypeFace);
		}

	}

	/**
	 * Renders the header and order book from a quote. Nothing is drawn when the new price is zero
	 * or missing. Change, percent, range and limit prices are all relative to the previous close
	 * in M_lPreClose1.
	 */
	private void setDateToView(MyRealTime2 myrealTime) {
		if(myrealTime!=null&&myrealTime.getM_lNewPrice()!=0&&myrealTime.getM_lNewPrice()!=null&&!"".equals(myrealTime.getM_lNewPrice())){
			// The previous close is rounded through DoubleUtil's text format before use, so the
			// change is taken against the displayed value.
			double zuoshou=Double.parseDouble(DoubleUtil.getDoubleToString(Double.parseDouble(myrealTime.getM_lPreClose1()+"")));
			tv_zuoshou.setText(DoubleUtil.getDoubleToString(zuoshou)+"");
			double newValues=myrealTime.getM_lNewPrice();
			tv_newValues.setText(DoubleUtil.getDoubleToString(newValues)+"");
			// Example: a close of 10.00 and a price of 10.50 give a change of 0.50 and 0.05 times
			// 100, which is 5.00 percent.
			double del_zhangdie=newValues-zuoshou;
			tv_zhangdie.setText(DoubleUtil.getDoubleToString(del_zhangdie)+"");
			double del_zhangdiefu=(newValues-zuoshou)/zuoshou;
			double dele_value=Double.parseDouble((del_zhangdiefu*100)+"");
			double del_value_wenzi=Double.parseDouble(DoubleUtil.getDoubleToString(dele_value));
			// Positive values get text_background9 and a leading "+", negative ones
			// text_background10, and zero text_background8. The positive and zero tests use the
			// rounded percent, the negative test the raw change, so an exactly unchanged price
			// lands in the zero branch.
			if (del_value_wenzi>0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setText("+"+DoubleUtil.getDoubleToString(del_zhangdie));
				tv_zhangdiefu.setText("+"+DoubleUtil.getDoubleToString(del_value_wenzi)+"%");
			}else if (del_zhangdie<0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setText(DoubleUtil.getDoubleToString(del_zhangdie));
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(del_value_wenzi)+"%");
			}else if(del_value_wenzi==0){
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setText(DoubleUtil.getDoubleToString(del_zhangdie));
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(del_value_wenzi)+"%");
			}
			tv_kaipan.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lOpen()));
			// Volume is M_lTotal divided by 100 with integer division before GetMatchValues
			// formats it: 123456 becomes 1234.
			tv_chengjiaoliang.setText(StockBasic.GetMatchValues((Integer.parseInt(myrealTime.getM_lTotal())/100)+""));
			tv_maxvalue.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lMaxPrice()));
			tv_minvalue.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lMinPrice()));
			// M_fAvgPrice is used as a running amount. It is shown directly as tv_chengjiaoe, and
			// divided by M_lTotal here to get the average. The average is clamped to the day's
			// range, so 1,300,000 over 123456 is about 10.53 and would show the high if the high
			// were 10.50.
			float avg_value=(myrealTime.getM_fAvgPrice()/Float.parseFloat(myrealTime.getM_lTotal()));
			if (avg_value>Float.parseFloat(myrealTime.getM_lMaxPrice()+"")) {
				tv_junjia.setText(myrealTime.getM_lMaxPrice()+"");
			}else if (avg_value<Float.parseFloat(myrealTime.getM_lMinPrice()+"")) {
				tv_junjia.setText(myrealTime.getM_lMinPrice()+"");
			}else {
				tv_junjia.setText(DoubleUtil.getDoubleToString(myrealTime.getM_fAvgPrice()/Float.parseFloat(myrealTime.getM_lTotal())));
			}
			// Limits are the previous close times a factor chosen from the name. A name containing
			// "N" uses 1.44 and 0.64, names containing "ST" use 1.05 and 0.95, and others use 1.1
			// and 0.9. With a close of 10.00 those are 14.40/6.40, 10.50/9.50 and 11.00/9.00. The
			// "N" test runs first.
			if (myrealTime.getName().contains("N")) {
				tv_zhangting.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lPreClose1()*1.44));
				tv_dieting.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lPreClose1()*0.64));
			}else if(myrealTime.getName().contains("*ST")||myrealTime.getName().contains("ST")){
				tv_zhangting.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lPreClose1()*1.05));
				tv_dieting.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lPreClose1()*0.95));
			}else{
				tv_zhangting.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lPreClose1()*1.1));
				tv_dieting.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lPreClose1()*0.9));
			}
			// The range is high minus low over the previous close, in percent: 10.80 and 9.90
			// against 10.00 gives 9.00%.
			double zhenfu_double=((myrealTime.getM_lMaxPrice()-myrealTime.getM_lMinPrice())/zuoshou);
			tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu_double*100)+"%");

			tv_neipan.setText(StockBasic.GetMatchValues(myrealTime.getM_lInside()+""));
			tv_waipan.setText(StockBasic.GetMatchValues(myrealTime.getM_lOutside()+""));
			// setColor reads myRealTime2 rather than this method's argument. The two are the same
			// object in both push handlers.
			tv_chengjiaoe.setText(StockBasic.GetMatchValues(DoubleUtil.getDoubleToString(myrealTime.getM_fAvgPrice())));
			//五档委托
			setColor();
			// Sell levels are written only when all five prices are nonzero. If any is zero, all
			// ten sell cells keep their previous text. Prices are divided by priceunt and
			// quantities by 100 before GetWudang formats them.
			if (myrealTime.getM_lSellPrice1()!=0&&myrealTime.getM_lSellPrice2()!=0&&myrealTime.getM_lSellPrice3()!=0&&myrealTime.getM_lSellPrice4()!=0&&myrealTime.getM_lSellPrice5()!=0) {
				tv_mai_si_jia_1.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lSellPrice1()/priceunt)+"");
				tv_mai_si_jia_2.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lSellPrice2()/priceunt)+"");
				tv_mai_si_jia_3.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lSellPrice3()/priceunt)+"");
				tv_mai_si_jia_4.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lSellPrice4()/priceunt)+"");
				tv_mai_si_jia_5.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lSellPrice5()/priceunt)+"");

				tv_mai_si_liang_1.setText(BasicUtils.GetWudang(myrealTime.getM_lSellCount1()/100d)+"");
				tv_mai_si_liang_2.setText(BasicUtils.GetWudang(myrealTime.getM_lSellCount2()/100d)+"");
				tv_mai_si_liang_3.setText(BasicUtils.GetWudang(myrealTime.getM_lSellCount3()/100d)+"");
				tv_mai_si_liang_4.setText(BasicUtils.GetWudang(myrealTime.getM_lSellCount4()/100d)+"");
				tv_mai_si_liang_5.setText(BasicUtils.GetWudang(myrealTime.getM_lSellCount5()/100d)+"");
			}
			// The buy side follows the same rule: all five prices must be nonzero, or every buy
			// cell keeps its earlier text.
			if (myrealTime.getM_lBuyPrice1()!=0&&myrealTime.getM_lBuyPrice2()!=0&&myrealTime.getM_lBuyPrice3()!=0&&myrealTime.getM_lBuyPrice4()!=0&&myrealTime.getM_lBuyPrice5()!=0) {
				tv_mai_san_jia_1.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lBuyPrice1()/priceunt)+"");
				tv_mai_san_jia_2.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lBuyPrice2()/priceunt)+"");
				tv_mai_san_jia_3.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lBuyPrice3()/priceunt)+"");
				tv_mai_san_jia_4.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lBuyPrice4()/priceunt)+"");
				tv_mai_san_jia_5.setText(DoubleUtil.getDoubleToString(myrealTime.getM_lBuyPrice5()/priceunt)+"");

				tv_mai_san_liang_1.setText(BasicUtils.GetWudang(myrealTime.getM_lBuyCount1()/100d)+"");
				tv_mai_san_liang_2.setText(BasicUtils.GetWudang(myrealTime.getM_lBuyCount2()/100d)+"");
				tv_mai_san_liang_3.setText(BasicUtils.GetWudang(myrealTime.getM_lBuyCount3()/100d)+"");
				tv_mai_san_liang_4.setText(BasicUtils.GetWudang(myrealTime.getM_lBuyCount4()/100d)+"");
				tv_mai_san_liang_5.setText(BasicUtils.GetWudang(myrealTime.getM_lBuyCount5()/100d)+"");



			}
		}
	}

	/**
	 * Reads the shared myRealTime2, so it must be non-null when setDateToView calls it. For
	 * example, a buy price that divides to 10.50 against a close of 10.00 gets text_background9,
	 * and one that divides to exactly 10.00 gets text_background8.
	 */
	private void setColor() {
		// Each book price is coloured against yesterday's close: neutral when equal, up colour
		// when above, down colour when below. Book prices are divided by priceunt before the
		// comparison.
		if (myRealTime2.getM_lBuyPrice1()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_san_jia_1.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lBuyPrice1()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_san_jia_1.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_san_jia_1.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lBuyPrice2()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_san_jia_2.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lBuyPrice2()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_san_jia_2.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_san_jia_2.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lBuyPrice3()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_san_jia_3.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lBuyPrice3()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_san_jia_3.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_san_jia_3.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lBuyPrice4()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_san_jia_4.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lBuyPrice4()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_san_jia_4.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_san_jia_4.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lBuyPrice5()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_san_jia_5.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lBuyPrice5()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_san_jia_5.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_san_jia_5.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lSellPrice1()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_si_jia_1.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lSellPrice1()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_si_jia_1.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_si_jia_1.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lSellPrice2()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_si_jia_2.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lSellPrice2()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_si_jia_2.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_si_jia_2.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lSellPrice3()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_si_jia_3.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lSellPrice3()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_si_jia_3.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_si_jia_3.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lSellPrice4()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_si_jia_4.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lSellPrice4()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_si_jia_4.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_si_jia_4.setTextColor(getResources().getColor(R.color.text_background10));
		}

		if (myRealTime2.getM_lSellPrice5()/priceunt==myRealTime2.getM_lPreClose1()) {  //等于昨收
			tv_mai_si_jia_5.setTextColor(getResources().getColor(R.color.text_background8));
		}else if(myRealTime2.getM_lSellPrice5()/priceunt>myRealTime2.getM_lPreClose1()){
			tv_mai_si_jia_5.setTextColor(getResources().getColor(R.color.text_background9));
		}else {
			tv_mai_si_jia_5.setTextColor(getResources().getColor(R.color.text_background10));
		}

	}

	/**
	 * Loads the overview tab into its WebView. It runs on every handler case 1, so each tap on
	 * that tab, and each type 1 push while it is selected, reloads the page and installs a new
	 * client.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void InitWebview() {
		webView_jiankuang=(WebView)findViewById(R.id.webView_jiankuang);

		// Night mode chooses a different page path and a dark background, and day mode a white
		// one. The code and name are URI-encoded query values.
		if (AboutController.getNightModle(this)) {
			webView_jiankuang.loadUrl("http://news-api.example/AppAPiQTWeb/Home/jiankuang.html?code="+Uri.encode(codeString)+"&name="+Uri.encode(name));
			webView_jiankuang.setBackgroundColor(Color.parseColor("#1d2228"));
		}else {
			webView_jiankuang.loadUrl("http://news-api.example/AppAPiQTWeb/Homeday/jiankuang.html?code="+Uri.encode(codeString)+"&name="+Uri.encode(name));
			webView_jiankuang.setBackgroundColor(Color.parseColor("#ffffff"));
		}

		// Measuring with UNSPECIFIED specs lets the WebView compute its natural size inside the
		// scroll container.
		w = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED); 
		h = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED); 
		webView_jiankuang.measure(w, h);
		// Every link load inside the page is intercepted. Links containing "gd_gg" or "xiangqing"
		// open MyWeTiaozhunActivity with the URL and a title, and any other link is dropped,
		// because the method returns true for every URL.
		webView_jiankuang.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (url.contains("gd_gg")) {
					Intent intent=new Intent(getApplicationContext(), MyWeTiaozhunActivity.class);
					intent.putExtra("uri", url);
					intent.putExtra("name", "公司高管");
					startActivity(intent);
				}
				else if(url.contains("xiangqing")){
					Intent intent=new Intent(getApplicationContext(), MyWeTiaozhunActivity.class);
					intent.putExtra("uri", url);
					intent.putExtra("name", "股东股本");
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书错误时由父类取消加载
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// The overlay shown by the tab click is hidden once the page finishes loading.
				fl_fragmen.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		// JavaScript is switched on after loadUrl has been issued; the page loads asynchronously.
		webView_jiankuang.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Loads the finance tab the same way as InitWebview, with its own page path and link rules.
	 * Links containing "lrb", "zcfzb" or "xjllb" open MyWeTiaozhunActivity titled for the matching
	 * statement, and all other links are dropped.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void InitWebviewTwo() {
		webView_caiwu=(WebView)findViewById(R.id.webView_caiwu);
		if (AboutController.getNightModle(this)) {
			webView_caiwu.loadUrl("http://news-api.example/AppAPiQTWeb/Home/caiwu.html?code="+Uri.encode(codeString)+"&name="+Uri.encode(name));
			webView_caiwu.setBackgroundColor(Color.parseColor("#1d2228"));
		}else {
			webView_caiwu.setBackgroundColor(Color.parseColor("#ffffff"));
			webView_caiwu.loadUrl("http://news-api.example/AppAPiQTWeb/Homeday/caiwu.html?code="+Uri.encode(codeString)+"&name="+Uri.encode(name));
		}

		int w = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED); 
		int h = View.MeasureSpec.makeMeasureSpec(0,  
				View.MeasureSpec.UNSPECIFIED); 
		webView_caiwu.measure(w, h);
		webView_caiwu.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The checks run in order, so a URL containing more than one key opens the first
				// matching title.
				if (url.contains("lrb")) {
					Intent intent=new Intent(getApplicationContext(), MyWeTiaozhunActivity.class);
					intent.putExtra("uri", url);
					intent.putExtra("name", "利润表");
					startActivity(intent);
				}else if(url.contains("zcfzb")){
					Intent intent=new Intent(getApplicationContext(), MyWeTiaozhunActivity.class);
					intent.putExtra("uri", url);
					intent.putExtra("name", "资产负债表");
					startActivity(intent);
				}else if(url.contains("xjllb")){
					Intent intent=new Intent(getApplicationContext(), MyWeTiaozhunActivity.class);
					intent.putExtra("uri", url);
					intent.putExtra("name", "现金流量表");
					startActivity(intent);
				}
				return true;
			}

			@Override
			public void onReceivedSslError(WebView view,
					SslErrorHandler handler, SslError error) {
				// 证书错误时由父类取消加载
				super.onReceivedSslError(view, handler, error);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				fl_fragmen.setVisibility(View.GONE);
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}
		});
		webView_caiwu.getSettings().setJavaScriptEnabled(true);
	}

	/**
	 * Cancels the timer so it stops posting to handler after the activity is gone, removes the
	 * activity from AppManager, and unregisters the broadcast receiver and the EventBus
	 * subscriber.
	 */
	@Override
	protected void onDestroy() {
		if (timer!=null) {
			timer.cancel();
		}
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		// Both unregistrations run after super.onDestroy(). No further EventBus delivery reaches
		// this instance once unregister returns.
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Every tap is first filtered by BasicUtils.ShouYeisFastDoubleClick. A tap it flags is ignored
	 * entirely, including the indirect call made from trade-list rows.
	 */
	@Override
	public void onClick(View v) {
		if (!BasicUtils.ShouYeisFastDoubleClick()) {
			switch (v.getId()) {
			// Switches to the intraday chart. MyViewBiaoshi 0 tells the type 1 push handler to
			// refresh intraday and trade data. The trade list is re-requested after 1.5 s.
			case R.id.tv_fenshi: 
				MyViewBiaoshi=0;
				mRequestHandler.sendEmptyMessageDelayed(MSG_REQUEST_FEN_BI, 1500);
				getFenShi(code_type, code);
				fenshi_view.setVisibility(View.VISIBLE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				dt_wuri_timesview.setVisibility(View.GONE);
				klinesview.setVisibility(View.GONE);
				ll_fenshi_detils.setVisibility(View.VISIBLE);
				// The overlay is shown only when no intraday points are cached, so switching back
				// to loaded data does not flash it.
				if (mStockData.getMinLength()<=0) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				break;
			// The multi-day request is sent only while the inherited myindex is below 1. It is
			// reset to 0 first, so later taps just show what is loaded.
			case R.id.tv_wuri:
				MyViewBiaoshi=1;
				if (myindex<1) {
					myindex=0;
					mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				dt_wuri_timesview.setVisibility(View.VISIBLE);
				klinesview.setVisibility(View.GONE);
				ll_fenshi_detils.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				ll_fenshi_wuri.setVisibility(View.VISIBLE);

				break;
			// Chart tabs 2, 3 and 4 (day, week, month) each request history with their own count
			// and tag and tell klinesview the period. The overlay is shown only when mStockData
			// holds no data for that period yet.
			case R.id.tv_rik:
				MyViewBiaoshi=2;
				getHistory((short)16, (short)200,  (short)1, "b");
				ll_fenshi_wuri.setVisibility(View.GONE);
				fenshi_view.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_DAY, true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_zhouk:
				MyViewBiaoshi=3;
				Log.i("Test", "========3456===----请求发送的开始时间---");
				getHistory((short)16, (short)1400,  (short)7, "c");
				ll_fenshi_wuri.setVisibility(View.GONE);
				fenshi_view.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_yuek:
				MyViewBiaoshi=4;
				getHistory((short)16, (short)6000,  (short)30, "d");
				ll_fenshi_wuri.setVisibility(View.GONE);
				fenshi_view.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH, true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			// Opens the minute-period picker anchored at fenshi_view's screen position. Its item
			// taps go to itemsOnClick rather than this method.
			case R.id.huodong_fenzhong:
				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow = new SelectKlineTimePopupWindow(this, itemsOnClick);
				int[] location = new int[2];
				fenshi_view.getLocationOnScreen(location);
				selectPicPopupWindow.showAtLocation(v, Gravity.TOP
						| Gravity.RIGHT, location[0], location[1]);
				break;
			// Sleeps 100 ms on the main thread before AppManager closes this activity.
			case R.id.ll_fanhui:
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.ll_serch:
				Intent intent=new Intent(getApplicationContext(), SerachActivity.class);
				startActivity(intent);
				break;
			// The news tab only switches layouts; its list was loaded at start through handler
			// case 4, and type 1 pushes reload it.
			case R.id.rb_more_bourse1:    //新闻
				indexBiaoshi=0;
				news_layout.setVisibility(View.VISIBLE);
				announcement_layout.setVisibility(View.GONE);
				jiankuang_layout.setVisibility(View.GONE);
				caiwu_layout.setVisibility(View.GONE);
				break;
			// The notice tab shows the overlay and requests page 1 with 10 items. handler case 11
			// fills the list and hides the overlay again.
			case R.id.rb_more_bourse2:    //公告
				indexBiaoshi=1;
				fl_fragmen.setVisibility(View.VISIBLE);
				news_layout.setVisibility(View.GONE);
				announcement_layout.setVisibility(View.VISIBLE);
				jiankuang_layout.setVisibility(View.GONE);
				caiwu_layout.setVisibility(View.GONE);
				GetNocieList(code, 1, 10);
				break;
			// Tabs 3 and 4 only show the overlay and post handler 1 or 2. The handler loads the
			// page and switches layouts, and onPageFinished hides the overlay.
			case R.id.rb_more_bourse3:    //简况
				indexBiaoshi=2;
				fl_fragmen.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(1);
				break;
			case R.id.rb_more_bourse4:     //财务
				indexBiaoshi=3;
				fl_fragmen.setVisibility(View.VISIBLE);
				handler.sendEmptyMessage(2);
				break;
			case R.id.tv_news_list:     //新闻列表
				Intent intent2=new Intent(getApplicationContext(), NewsListActivity.class);
				intent2.putExtra("name", name+"-新闻");
				intent2.putExtra("code", code);
				startActivity(intent2);
				break;
			case R.id.tv_gonggao_list:    //公告列表
				Intent intent3=new Intent(getApplicationContext(), GongGaoListActivity.class);
				intent3.putExtra("name", name+"-公告");
				intent3.putExtra("code", code);
				startActivity(intent3);
				break;
			// The add and its icon swap happen in handler_main case 2, so a refused add leaves
			// iv_zixuan visible.
			case R.id.iv_zixuan:           //添加到自选
				handler_main.sendEmptyMessage(2);
				fl_fragmen.setVisibility(View.GONE);
				break;
			// Unlike the add path, the icons are swapped and the toast shown here at once, before
			// handler_main has run the delete.
			case R.id.iv_shanzixuan:       //删除自选股
				handler_main.sendEmptyMessage(3);
				BasicUtils.MyToast(getApplicationContext(), R.layout.shanzixuan_layout);
				iv_zixuan.setVisibility(View.VISIBLE);
				fl_fragmen.setVisibility(View.GONE);
				iv_shanzixuan.setVisibility(View.GONE);
				fl_fragmen.setVisibility(View.GONE);
				break;
			// Taps on the tab label and on the trade-list panel both switch to the order book.
			// Since the visible panel toggles to the other one, tapping the panel flips the view.
			// Colours depend on night mode.
			case R.id.tv_wudang:                       //五档
			case R.id.ll_gupiao_mingxi:
				fl_fragmen.setVisibility(View.GONE);
				if (AboutController.getNightModle(this)) {
					tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_bai));
					tv_mingxi.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));

					wudang_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
					mingxi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				}else {
					tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
					tv_mingxi.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
					wudang_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
					mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				}
				ll_gupiao_wudang.setVisibility(View.VISIBLE);
				ll_gupiao_mingxi.setVisibility(View.INVISIBLE);
				wudang_line.setVisibility(View.VISIBLE);
				mingxi_line.setVisibility(View.GONE);
				break;
			// The mirror case: the sell/buy tab label or the order-book panel itself switches to
			// the trade list.
			case R.id.tv_mingxi:                       //明细
			case R.id.ll_gupiao_wudang:
				fl_fragmen.setVisibility(View.GONE);
				if (AboutController.getNightModle(this)) {
					tv_wudang.setTextColor(getResources().getColor(R.color.dazong_bai_fenshi_back));
					tv_mingxi.setTextColor(getResources().getColor(R.color.zixuan_bai));

					wudang_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
					mingxi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
				}else {
					tv_wudang.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
					tv_mingxi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
					wudang_line.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
					mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
				}
				ll_gupiao_wudang.setVisibility(View.INVISIBLE);
				ll_gupiao_mingxi.setVisibility(View.VISIBLE);
				wudang_line.setVisibility(View.GONE);
				mingxi_line.setVisibility(View.VISIBLE);
				break;
			// Toggles the indicator popup. pop_wheelview must already exist, which holds because
			// tv_cancel only gets this listener inside initwheelview.
			case R.id.tv_cancel:
				fl_fragmen.setVisibility(View.GONE);
				if (pop_wheelview.isShowing()) {
					pop_wheelview.dismiss();
				}else {
					pop_wheelview.showAsDropDown(v);
				}
				break;
			// Applies the indicator only when the wheel has reported a choice through onSelected.
			// Until the user picks one, name_stockString is null and the tap just closes the
			// popup.
			case R.id.tv_sure:
				if (name_stockString!=null&&!name_stockString.equals("")&&!name_stockString.equals("null")) {
					selectKlinePara(name_stockString);
				}
				pop_wheelview.dismiss();
				fl_fragmen.setVisibility(View.GONE);
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Handles the minute-period picker. Each item sets MyViewBiaoshi 5 to 9, requests history with
	 * the tag e to i used by the push refresh, switches to the K-line view for that period,
	 * relabels huodong_fenzhong and closes the picker.
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// The overlay appears only when mStockData has no data cached for the chosen period,
			// as in the day, week and month tabs.
			case R.id.tv_5fen:
				MyViewBiaoshi=5;
				getHistory((short)48, (short)200,  (short)1, "e");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5, true);
				setSelectMenu();
				huodong_fenzhong.setText("5分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_5)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_15fen:
				MyViewBiaoshi=6;
				getHistory((short)48, (short)600,  (short)3, "f");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15, true);
				setSelectMenu();
				huodong_fenzhong.setText("15分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_15)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_30fen:
				MyViewBiaoshi=7;
				getHistory((short)48, (short)1200,  (short)6, "g");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30, true);
				setSelectMenu();
				huodong_fenzhong.setText("30分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_30)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_60fen:
				MyViewBiaoshi=8;
				getHistory((short)48, (short)2400,  (short)12, "h");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60, true);
				setSelectMenu();
				tv_yuek.setTextColor(Color.parseColor("#858c93"));
				huodong_fenzhong.setText("60分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.tv_120fen:
				MyViewBiaoshi=9;
				getHistory((short)48, (short)1200,  (short)24, "i");
				fenshi_view.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2, true);
				setSelectMenu();
				huodong_fenzhong.setText("120分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_HOUR_2)==null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;

			// Closes the picker without changing the period.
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
	 * Builds the indicator popup on first use, then toggles it: a second call while it is showing
	 * dismisses it instead of showing it again at the bottom.
	 */
	@Override
	public void showPopo() {
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
		}else {
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}
	/**
	 * The null check makes this run once per activity, so the popup, its wheel and the tv_cancel
	 * and tv_sure listeners are built once and reused.
	 */
	private void initwheelview() {
		if (pop_wheelview==null) {
			view_wheelview=getLayoutInflater().inflate(R.layout.zhibiao_popwindow,null);
			pop_wheelview=new PopupWindow(view_wheelview,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
			wv=(WheelView)view_wheelview.findViewById(R.id.wheel_view_wv);
			wv.setOffset(1);
			wv.setItems(Arrays.asList(INDICATOR_NAMES));
			wv.setSeletion(0);
			// Records the wheel's current index and item text. tv_sure reads only the text.
			wv.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
				@Override
				public void onSelected(int selectedIndex, String item) {
					m_selectedIndex = selectedIndex;
					name_stockString=item;
				}
			});
			tv_cancel=(TextView)view_wheelview.findViewById(R.id.tv_cancel);
			tv_sure=(TextView)view_wheelview.findViewById(R.id.tv_sure);
			tv_cancel.setOnClickListener(this);
			tv_sure.setOnClickListener(this);
			pop_wheelview.setOutsideTouchable(true);
		}
	}
	/**
	 * Listens on the local broadcast manager for ConstUtils.BORDCAS_DETAILS_ACTIVITY.
	 */
	private void initBoradCaset() {
		IntentFilter filter=new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);    
	}
	/**
	 * Main-thread handler for screen content. Cases 1 and 2 load a web tab, case 3 draws K-lines
	 * from mymessage, case 4 starts the news load, 10 and 11 receive the news and notice replies,
	 * and 1992 refreshes after the stock download.
	 */
	Handler handler=new Handler(){
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Loading the page and switching to its layout happen together, so the page becomes
			// visible the moment it is requested.
			case 1:
				InitWebview();
				news_layout.setVisibility(View.GONE);
				announcement_layout.setVisibility(View.GONE);
				jiankuang_layout.setVisibility(View.VISIBLE);
				caiwu_layout.setVisibility(View.GONE);
				break;
			case 2:
				InitWebviewTwo();
				news_layout.setVisibility(View.GONE);
				announcement_layout.setVisibility(View.GONE);
				jiankuang_layout.setVisibility(View.GONE);
				caiwu_layout.setVisibility(View.VISIBLE);
				break;
			// Uses the message stored by onEventHistoryThread. If another history push arrives
			// first, the newer one is drawn.
			case 3:
				getKChartValue(mymessage);
				break;
			case 4:
				GetNewsList(code, 1, 10);
				break;
			// News reply from DoubleUtil.GetNewAndNocieData. Only status 200 is parsed. The
			// adapter is built with mode 1, and an empty list shows a placeholder line in place of
			// the list link.
			case 10: //新闻
				if(msg.arg1==200){
					String data=msg.obj.toString();
					try {
						Gson gson=new Gson();
						models_news=gson.fromJson(data, ListNewsModels.class);
						StockNewsAdapter adapter=new StockNewsAdapter(getApplicationContext(), models_news.getContent(),1);
						lv_newslist.setAdapter(adapter);
						tv_news_list.setVisibility(View.VISIBLE);
						if (models_news.getContent().size()==0) {
							tv_news_list.setText("该品种暂无此内容");
						}
						fl_fragmen.setVisibility(View.GONE);
					} catch (Exception e) {
					}
				}
				break;
			// Notice reply from DoubleUtil.GetQitaData, built with adapter mode 2. Parse errors
			// are swallowed, so the overlay stays visible if parsing fails.
			case 11:   //其他公告
				if(msg.arg1==200){
					String data=msg.obj.toString();
					try {
						Gson gson=new Gson();
						models_gonggao=gson.fromJson(data, ListNewsModels.class);
						StockNewsAdapter adapter=new StockNewsAdapter(getApplicationContext(), models_gonggao.getContent(),2);
						lv_gonggao_list.setAdapter(adapter);
						fl_fragmen.setVisibility(View.GONE);
						if (models_gonggao.getContent().size()==0) {
							tv_gonggao_list.setText("该品种暂无此内容");
						}
					} catch (Exception e) {
					}
				}
				break;
			// These two what values only hide the overlay.
			case -10:
			case -11:
				fl_fragmen.setVisibility(View.GONE);
				break;
				//初始化数据已经下载成功的通知
			case 1992:
				// Needs myRealTime2. The previous close is reloaded from the local AllData table
				// by code and name and divided by priceunt before the quote and intraday data are
				// re-requested.
				if(myRealTime2!=null){
					List<AllData> data0=MyBasic.getZuoshou_gengxin(myRealTime2.getCode(), myRealTime2.getName());
					if (data0!=null&&data0.size()>0) {
						myRealTime2.setM_lPreClose1(Double.parseDouble(data0.get(0).getPreclose())/priceunt);
					}
					getVlaue(realTime2s);
					getFenShi(code_type, code);
				}
				break;
			default:
				break;
			}
		};
	};

	private ImageView iv_fanhui_shezhi;

	/**
	 * Applies the night or day palette to nearly every view, chosen by
	 * AboutController.getNightModle. It is called from onResume, so it repaints on each return to
	 * the screen.
	 */
	private void IsNightorHei() {
		if (AboutController.getNightModle(this)) {
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.text_background_deven_1));
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.text_background_deven_2));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			iv_imager.setImageResource(R.drawable.sousu);

			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			zongshou_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			huanshoulv_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			zuigao_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			ll_gupiao_wudang.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_gupiao_mingxi.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			
			zuidi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			junjia_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			zhangting_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			dieting_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			zhenfu_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			neipang_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			waipan_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			chengjiaoe_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			zongshizhi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			liutongzhi_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			shiyinglv_wenzi.setTextColor(getResources().getColor(R.color.dazong_bai_name));
			
			progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_frame_hangqingneiye));
			
			line_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_kaipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_chengjiaoliang.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_huanshoulv.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_maxvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_minvalue.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_junjia.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zhangting.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_dieting.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zhenfu.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_neipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_waipan.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_chengjiaoe.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_zongshizhi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_liutongzhi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_shiyinlv.setTextColor(getResources().getColor(R.color.zixuan_bai));
			
			
			ll_gupiao_top.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			fenshi_layout_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			// In night mode setSelectMenu runs before the underline colours are set. In day mode
			// it runs after the period labels are reset, so what it applies is not overwritten by
			// those defaults.
			setSelectMenu();
			fenshi_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			wuri_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			rik_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			zhouk_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			yuek_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			fenzhong_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));

			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			
			tv_1_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_2_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_3_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_4_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_5_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_6_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_7_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_8_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_9_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_10_wenzi.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_2.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_3.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_4.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_si_liang_5.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_2.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_3.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_4.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mai_san_liang_5.setTextColor(getResources().getColor(R.color.zixuan_bai));
			
			cheng_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			liang_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			shi_1.setTextColor(getResources().getColor(R.color.zixuan_bai));
			ll_xia_1.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			view_heng.setBackgroundColor(getResources().getColor(R.color.dazong_view));
			tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_bai));
			tv_mingxi.setTextColor(getResources().getColor(R.color.zixuan_bai_bianji));
			
			wudang_line.setBackgroundColor(getResources().getColor(R.color.color_dazong));
			mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			back_9.setBackgroundColor(getResources().getColor(R.color.dazong_view_3));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			back_xin_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			
			// The four tab buttons get colour-state lists and background selectors, so the checked
			// tab changes appearance without extra code in the click handler.
			RadioButton rb0 = (RadioButton) rg_more.getChildAt(0);
			RadioButton rb1 = (RadioButton) rg_more.getChildAt(1);
			RadioButton rb2 = (RadioButton) rg_more.getChildAt(2);
			RadioButton rb3 = (RadioButton) rg_more.getChildAt(3);
			rb0.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_night));
			rb0.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			rb1.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			rb2.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			rb3.setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
			rb1.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_night));
			rb2.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_night));
			rb3.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_night));
			
			view_back_1.setBackgroundColor(getResources().getColor(R.color.dazong_view_3));
			ll_dingbu_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_news_list.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			news_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_gonggao_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			tv_gonggao_list.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));
			
			iv_zixuan.setImageResource(R.drawable.add_zixuan);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);
		} else {
			// Day-mode branch. It also resets the period tab label colours, which the night branch
			// leaves as they are.
			view_line_zixuan.setBackgroundColor(getResources().getColor(R.color.white_news_bottom_line));
			iv_zixuan.setImageResource(R.drawable.add_zixuan_bai);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan_bai);
			
			RadioButton rb0 = (RadioButton) rg_more.getChildAt(0);
			RadioButton rb1 = (RadioButton) rg_more.getChildAt(1);
			RadioButton rb2 = (RadioButton) rg_more.getChildAt(2);
			RadioButton rb3 = (RadioButton) rg_more.getChildAt(3);
			rb0.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_day));
			rb0.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
			rb1.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
			rb2.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
			rb3.setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
			rb1.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_day));
			rb2.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_day));
			rb3.setTextColor(getResources().getColorStateList(R.color.selector_stock_rb_tc_day));
			ll_dazong_top.setBackgroundColor(getResources().getColor(R.color.market_rb_textcolor_day_true));
			iv_fanhui_shezhi.setImageResource(R.drawable.fanhui_my_bai);
			tv_top_name.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_code.setTextColor(getResources().getColor(R.color.dazong_bai_code));
			iv_imager.setImageResource(R.drawable.sousu_bai);
			
			ll_gupiao_wudang.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			ll_gupiao_mingxi.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));

			tv_jinkai_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			tv_zuoshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			zongshou_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			huanshoulv_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			zuigao_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			line_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			
			zuidi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			junjia_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			zhangting_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			dieting_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			zhenfu_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			neipang_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			waipan_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			chengjiaoe_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			zongshizhi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			liutongzhi_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			shiyinglv_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			progressbar.setIndeterminateDrawable(getResources().getDrawable(R.drawable.loading_frame_hangqingneiye_bai));
			
			tv_kaipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zuoshou.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_chengjiaoliang.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_huanshoulv.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_maxvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_minvalue.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_junjia.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zhangting.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_dieting.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zhenfu.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_neipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_waipan.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_chengjiaoe.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zongshizhi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_liutongzhi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_shiyinlv.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));

			ll_gupiao_top.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			view_line.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			fenshi_layout_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
			tv_fenshi.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
			tv_wuri.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_rik.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_zhouk.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_yuek.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			huodong_fenzhong.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			fenshi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			wuri_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			rik_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			zhouk_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			yuek_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			fenzhong_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			setSelectMenu();
			iv_xiahuastock_bai.setImageResource(R.drawable.xiahuastock_bai);
			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_1_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_2_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_3_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_4_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_5_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_6_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_7_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_8_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_9_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_10_wenzi.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_si_liang_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_si_liang_2.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_si_liang_3.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_si_liang_4.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_si_liang_5.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_san_liang_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_san_liang_2.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_san_liang_3.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_san_liang_4.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			tv_mai_san_liang_5.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_ming_bai));
			
			cheng_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			liang_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			shi_1.setTextColor(getResources().getColor(R.color.tv_zixuan_zuo_shu_bai));
			ll_xia_1.setBackgroundColor(getResources().getColor(R.color.zixuan_bai_bianji));
			view_heng.setBackgroundColor(getResources().getColor(R.color.dazong_view_2));
			tv_wudang.setTextColor(getResources().getColor(R.color.zixuan_back_bai));
			tv_mingxi.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			
			wudang_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			mingxi_line.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			back_9.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			back_xin_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			view_back_1.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			ll_dingbu_layout.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_news_list.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			news_layout.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			ll_gonggao_layout.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			tv_gonggao_list.setBackgroundColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
		}

	}
	/**
	 * Forwards only uid, type and data to DetailsUtils.AddOrdelte_Zixuan, with handler_main and
	 * what 1, so the reply lands in handler_main case 1. The department argument is not passed on.
	 */
	private void SubmitData_Zixuan(final String department,final int uid,final int type,final String data) {
		DetailsUtils.AddOrdelte_Zixuan(uid, type, data, handler_main, 1);
	}
	/**
	 * Sets type_index from the current login state in both directions, then shows the add icon or
	 * the delete icon depending on whether the stock is in that partition. It reads myRealTime2,
	 * which onResume checks for null first.
	 */
	private void initmy() {
		if(StockBasic.isLogin(getApplicationContext())){
			type_index="1";
		}else{
			type_index="0";
		}
		boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(),type_index);
		if(isadd==true){
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		}else{
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}
	/**
	 * Requests a page of news for the code. The reply is posted to handler as what 10.
	 */
	private void GetNewsList(String code,int pageIndex,int pageSize){
		DoubleUtil.GetNewAndNocieData(code, pageIndex, pageSize, handler, 10);
	}
	/**
	 * Requests a page of notices for the code. The reply is posted to handler as what 11.
	 */
	private void GetNocieList(String code,int pageIndex,int pageSize){
		DoubleUtil.GetQitaData(code,pageIndex, pageSize, handler, 11);
	}
}
