/*
 * Detail screen for one quoted instrument: a price header (latest, previous close, open, high,
 * low, buy, sell, amplitude) over a chart area that switches between time-share, multi-day
 * time-share and K-lines of several periods. Requests go out through base-class helpers
 * (getFenShi, getHistory, mRequestHandler), and replies come back as EventBus events delivered on
 * the main thread, where they update myRealTime2 or the chart views. MyViewBiaoshi records which
 * chart tab is shown, and the periodic refresh event re-requests data for that chart. Adding to or
 * removing from the watchlist is routed through handler_main. That handler stores ZiXuanData rows
 * with LitePal and, for a logged-in user, uploads the whole server-side list as a JSON array. The
 * screen must be registered with EventBus and its views bound in onCreate before any reply
 * arrives.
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
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.TimeShareTrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.TrendaPackage;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageFenshi;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageHistroy;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageWuri;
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
 * Fields used here but not declared here (code, code_type, name, myRealTime2, mStockData,
 * klinesview, fenshi_view, MyViewBiaoshi, priceunt, listtimeShares and others) are inherited from
 * BaseDetailsView.
 */
public class WaihuiDetailsView extends BaseDetailsView implements View.OnClickListener {
	private LinearLayout ll_fenshi_back, ll_zixuan_back;
	/**
	 * Value views in the header; SetTopValues fills them and IsNightorHei recolours them.
	 */
	private TextView tv_zuoshou, tv_newValues, tv_zhangdie, tv_zhangdiefu, tv_kaipan, maxvalues,
			tv_minvalues, tv_mairujia, tv_maichujia, tv_zhenfu;

	/**
	 * Fixed caption views beside the header values; only IsNightorHei touches them, to switch
	 * their colour with the theme.
	 */
	private TextView tv_zhenfu_wenzi, tv_mai_4_wenzi, tv_maijia_wenzi, tv_zuidi_wenzi, tv_zuigao_wenzi, tv_zuoshou_wenzi, tv_jinkai_wenzi;

	private RelativeLayout main;
	private View view_wheelview, view_line_zixuan, view_line;
	private LinearLayout ll_dazong_top, ll_fanhui, ll_dazong_zhongbu, ll_serch;
	private ProgressBar progressbar;
	private ImageView iv_zixuan, iv_shanzixuan, iv_xiahuastock_bai, iv_fanhui_shezhi, iv_imager;
	private Intent myIntent;
	/**
	 * Latest history reply, kept so that handler message 1 can pass it to getKChartValue after
	 * onEventHistoryThread posts that message.
	 */
	private MessageHistroy mymessage;

	private TextView tv_code, tv_top_name;
	private WheelView wv;
	private TextView tv_cancel, tv_sure;
	private PopupWindow pop_wheelview;
	/**
	 * Indicator name last chosen on the wheel; it stays null until the wheel reports a selection,
	 * and tv_sure ignores null, empty or "null".
	 */
	private String name_stockString;
	private int m_selectedIndex;
	/**
	 * Built anew on each click of the minute-period button; every item branch in itemsOnClick
	 * dismisses it.
	 */
	private SelectKlineTimePopupWindow selectPicPopupWindow;

	/**
	 * Items of the indicator wheel; the chosen name is passed to selectKlinePara when tv_sure is
	 * pressed.
	 */
	private static final String[] INDICATOR_NAMES = new String[] { "MACD", "BOLL", "KDJ", "RSI", "BIAS", "CCI" };

	private String type;

	/**
	 * Reset to 0 on each history reply unless isMore is true.
	 */
	public int m_lBeginPosition = 0;

	private List<TimeShareTrendaPackage> timeShareTrendaPackages; // 请求来的数据
	private List<TrendaPackage> trendaPackages; // 请求来的数据
	private KCharEntity kCharEntity;

	private List<KCharEntity> klistCharEntities = new ArrayList<KCharEntity>(); // 给接口数据

	private boolean isMore = false;

	/**
	 * Stays true until the first time-share reply (type 769) arrives, and the one-second retry in
	 * onCreate only fires while it is still true.
	 */
	private boolean isDataCome = true;

	/**
	 * Registered for ConstUtils.BORDCAS_DETAILS_ACTIVITY in initBoradCaset and unregistered in
	 * onDestroy; its onReceive has no body, so matching broadcasts are taken in and ignored.
	 */
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};

	/**
	 * The order is fixed: the broadcast manager before the receiver is registered, the window
	 * feature before setContentView, EventBus registration before any request goes out, and
	 * initBaseView before initview and before the header text is set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be assigned before initBoradCaset, which registers through it, and before onDestroy
		// unregisters through it.
		localBroadcastManager = LocalBroadcastManager.getInstance(getApplicationContext());
		initBoradCaset();

		AppManager.getInstance().addActivity(this);
		// Android requires window features to be requested before setContentView adds content;
		// otherwise the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Registered before any request is sent so that replies reach the @Subscribe methods
		// below; onDestroy unregisters it.
		EventBus.getDefault().register(this); // 事件 Even总线
		setContentView(R.layout.newwaihuidetails);
		getMyIntent();
		initBaseView(); // 初始化 能所有的 跟 klines 有关系的 比如说 k线 kline类型 分钟快捷类型
				// fl_fragment 加载的 等待 ； 画的line了
		initview();
		tv_top_name.setText("" + name); // 顶部的 上能的 名字value
		tv_code.setText("" + code); // 顶部的 上能的 名字value

		// With a quote already in hand, the header and the time-share data are requested at once
		// rather than waiting for the delayed retry.
		if (myRealTime2 != null) {
			getVlaue(myRealTime2);
			getFenShi(code_type, code);
		}
		// 延时加载头的数据 和 分时的接口;在分时页面还没有加载进来
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs one second after onCreate. If no time-share reply has cleared isDataCome by
				// then, the header and time-share requests are sent again; after one reply has
				// arrived, this retry does nothing.
				if (isDataCome) {
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
			}
		}, 1000);
		// Also queues the multi-day time-share request at start-up, so the five-day tab can show
		// data without its own first request.
		mRequestHandler.sendEmptyMessage(MSG_REQUEST_DUORI_FENSHI_1);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The watchlist buttons are refreshed only with a network connection and a known quote,
		// because initmy reads name and code from myRealTime2.
		if (NetworkUtil.isNetworkConnected(this) && myRealTime2 != null && !"".equals(myRealTime2)) {
			initmy();

		}
		// The theme is applied again on every resume, so a night-mode change made on another
		// screen shows when the user returns.
		IsNightorHei();
	}

	/**
	 * Removes the screen from AppManager, then unregisters both the local receiver and EventBus so
	 * that events stop reaching the destroyed screen.
	 */
	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
		localBroadcastManager.unregisterReceiver(broadcastReceiver);
		EventBus.getDefault().unregister(this);
	}

	private void initBoradCaset() {

		IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_DETAILS_ACTIVITY);
		localBroadcastManager.registerReceiver(broadcastReceiver, filter);
	}

	// value 顶部的 值
	public void SetTopValues() {
		// Runs only with a quote and a non-zero latest price. Change is latest minus previous
		// close, and percent change is change divided by previous close times 100; for example,
		// 6.5130 against 6.5000 gives a change of 0.0130 and about 0.2 percent. The colour
		// resource is text_background9 for a rise, text_background10 for a fall and
		// text_background8 for no change, and a "+" sign is added only on a rise.
		if (myRealTime2 != null && myRealTime2 != null && myRealTime2.getM_lNewPrice() != 0 && myRealTime2.getM_lNewPrice() != null && !"".equals(myRealTime2.getM_lNewPrice())) {
			// The previous close is rounded through getDoubleToStringFour and parsed back, so the
			// change is worked out from the same four-place value that is displayed.
			double preClose1 = Double.parseDouble(DoubleUtil.getDoubleToStringFour(Double.parseDouble("" + myRealTime2.getM_lPreClose1())));
			tv_zuoshou.setText("" + DoubleUtil.getDoubleToStringFour(preClose1));
			double newprice = myRealTime2.getM_lNewPrice();

			tv_newValues.setText("" + DoubleUtil.getDoubleToStringFour(newprice));
			double zhangdie = newprice - preClose1;

			Log.i("Test", "=========22----" + newprice + "===-=-=-昨收==" + preClose1);
			double zhangdiefu = Double.parseDouble("" + DoubleUtil.getDoubleToString((newprice - preClose1) / preClose1 * 100));

			tv_zhangdie.setText("" + DoubleUtil.getDoubleToStringFour(zhangdie));
			if (zhangdie > 0.0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background9));
				tv_zhangdiefu.setText("+" + DoubleUtil.getDoubleToString(zhangdiefu) + "%");
			} else if (zhangdie < 0.0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background10));
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
			} else if (zhangdie == 0.0) {
				tv_newValues.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdie.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdiefu.setTextColor(getResources().getColor(R.color.text_background8));
				tv_zhangdiefu.setText(DoubleUtil.getDoubleToString(zhangdiefu) + "%");
			}

			tv_kaipan.setText("" + DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lOpen()));

			maxvalues.setText("" + DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lMaxPrice()));
			tv_minvalues.setText("" + DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lMinPrice()));
			// A zero buy or sell price is shown as "---" instead of a number.
			if (myRealTime2.getM_lBuyPrice() == 0) {
				tv_mairujia.setText("---");
			} else {
				tv_mairujia.setText("" + DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lBuyPrice()));
			}
			if (myRealTime2.getM_lSellPrice() == 0) {
				tv_maichujia.setText("---");
			} else {
				tv_maichujia.setText("" + DoubleUtil.getDoubleToStringFour(myRealTime2.getM_lSellPrice()));
			}
			// Amplitude is (high − low) / previous close × 100; for example, high 6.52, low 6.49
			// and close 6.50 give about 0.46 percent. Double division does not throw, so a zero
			// previous close shows a non-finite value instead of failing.
			double zhenfu = (myRealTime2.getM_lMaxPrice() - myRealTime2.getM_lMinPrice()) / preClose1 * 100;
			tv_zhenfu.setText(DoubleUtil.getDoubleToString(zhenfu) + "%");
		}
	}

	/**
	 * Binds every view this screen uses, including inherited fields such as the tab views, the tab
	 * underline views, fl_fragmen and ll_fenshi_wuri; IsNightorHei and the click handlers depend
	 * on these being set first.
	 */
	private void initview() {

		view_line_zixuan = findViewById(R.id.view_line_zixuan); // 1像素线

		ll_dazong_top = (LinearLayout) findViewById(R.id.ll_dazong_top);
		iv_fanhui_shezhi = (ImageView) findViewById(R.id.iv_fanhui_shezhi);
		iv_imager = (ImageView) findViewById(R.id.iv_imager);

		ll_dazong_zhongbu = (LinearLayout) findViewById(R.id.ll_dazong_zhongbu);

		tv_jinkai_wenzi = (TextView) findViewById(R.id.tv_jinkai_wenzi); // 今开
		tv_zuoshou_wenzi = (TextView) findViewById(R.id.tv_zuoshou_wenzi); // 昨收
		tv_zuigao_wenzi = (TextView) findViewById(R.id.tv_zuigao_wenzi); // 最高
		tv_zuidi_wenzi = (TextView) findViewById(R.id.tv_zuidi_wenzi); // 最低
		tv_maijia_wenzi = (TextView) findViewById(R.id.tv_maijia_wenzi); // 买价
		tv_mai_4_wenzi = (TextView) findViewById(R.id.tv_mai_4_wenzi); // 卖价
		tv_zhenfu_wenzi = (TextView) findViewById(R.id.tv_zhenfu_wenzi); // 振幅

		view_line = findViewById(R.id.view_line); // 1像素线
		ll_fenshi_back = (LinearLayout) findViewById(R.id.ll_fenshi_back);
		iv_xiahuastock_bai = (ImageView) findViewById(R.id.iv_xiahuastock_bai);
		ll_zixuan_back = (LinearLayout) findViewById(R.id.ll_zixuan_back);
		progressbar = (ProgressBar) findViewById(R.id.progressbar);
		main = (RelativeLayout) findViewById(R.id.main);
		tv_fenshi = (TextView) findViewById(R.id.tv_fenshi);
		tv_wuri = (TextView) findViewById(R.id.tv_wuri);
		tv_rik = (TextView) findViewById(R.id.tv_rik);
		tv_zhouk = (TextView) findViewById(R.id.tv_zhouk);
		tv_yuek = (TextView) findViewById(R.id.tv_yuek);
		huodong_fenzhong = (TextView) findViewById(R.id.huodong_fenzhong);

		// All tab clicks go to onClick below, which switches on the view id.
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

		ll_serch = (LinearLayout) findViewById(R.id.ll_serch); // 搜索

		tv_code = (TextView) findViewById(R.id.tv_code);

		ll_fanhui.setOnClickListener(this);
		ll_serch.setOnClickListener(this);

		ll_fenshi_wuri = (LinearLayout) findViewById(R.id.ll_fenshi_wuri);

		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		// fl_fragmen is the loading cover: it is shown when a chosen chart has no data yet and
		// hidden again when a reply or another action arrives.
		fl_fragmen.setVisibility(View.GONE);

		iv_zixuan = (ImageView) findViewById(R.id.iv_zixuan);
		iv_shanzixuan = (ImageView) findViewById(R.id.iv_shanzixuan);

		iv_zixuan.setOnClickListener(this);
		iv_shanzixuan.setOnClickListener(this);

		findMyView();

	}

	private void findMyView() {
		tv_newValues = (TextView) findViewById(R.id.tv_newValues);
		tv_zhangdie = (TextView) findViewById(R.id.tv_zhangdie);
		tv_zhangdiefu = (TextView) findViewById(R.id.tv_zhangdiefu);
		tv_kaipan = (TextView) findViewById(R.id.tv_kaipan);
		tv_zuoshou = (TextView) findViewById(R.id.tv_zuoshou);
		maxvalues = (TextView) findViewById(R.id.maxvalues);
		tv_minvalues = (TextView) findViewById(R.id.tv_minvalues);
		tv_mairujia = (TextView) findViewById(R.id.tv_mairujia);
		tv_maichujia = (TextView) findViewById(R.id.tv_maichujia);
		tv_zhenfu = (TextView) findViewById(R.id.tv_zhenfu);
	}

	@Override
	public void onClick(View v) {
		// Clicks that BasicUtils.ShouYeisFastDoubleClick flags as too quick are dropped whole, so
		// no branch below runs for them.
		if(!BasicUtils.ShouYeisFastDoubleClick()){
			switch (v.getId()) {
			case R.id.tv_fenshi:
			{
				// MyViewBiaoshi values map to charts: 0 time-share, 1 five-day, 2 day, 3 week and
				// 4 month here, and 5–9 for the minute periods in itemsOnClick; onEventMainThread
				// reads it to choose what to refresh.
				MyViewBiaoshi = 0;
				// 直接调用分时方法
				getFenShi(code_type, code);
				fenshi_view.setVisibility(View.VISIBLE);
				dt_wuri_timesview.setVisibility(View.GONE);
				huodong_fenzhong.setText("分钟");
				setSelectMenu();
				klinesview.setVisibility(View.GONE);
				ll_fenshi_wuri.setVisibility(View.VISIBLE);
				// The loading cover is shown only when no minute data is held yet.
				if (mStockData.getMinLength() <= 0) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
			}
				break;
			case R.id.tv_wuri:
			{
				MyViewBiaoshi = 1;
				// Only while myindex is below 2 is it reset to 0 and the multi-day request sent
				// again with the loading cover; otherwise the five-day view is just shown.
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
			}
				break;
			case R.id.tv_rik:
			{
				MyViewBiaoshi = 2;
				// The last argument is a tag that comes back in the history reply;
				// onEventHistoryThread redraws the K-line only for tags "b" to "k". The tags used
				// here are "b" for day, "c" for week and "d" for month.
				getHistory((short) 16, (short) 200, (short) 1, "b");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_DAY, true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				// The loading cover is shown only when mStockData holds no K data for this period
				// yet, so data already held is shown at once.
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_DAY) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
			}
				break;
			case R.id.tv_zhouk: {
				MyViewBiaoshi = 3;
				Log.i("Test", "========3456===----请求发送的开始时间---");
				getHistory((short) 16, (short) 1400, (short) 7, "c");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK, true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_WEEK) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			}
			case R.id.tv_yuek:
			{
				MyViewBiaoshi = 4;
				getHistory((short) 16, (short) 6000, (short) 30, "d");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH, true);
				setSelectMenu();
				huodong_fenzhong.setText("分钟");
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MONTH) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
			}
				break;
	
			case R.id.huodong_fenzhong: {
				// The minute-period popup is built on each click; itemsOnClick handles its items.
				fl_fragmen.setVisibility(View.GONE);
				// 上面的点击事件
				selectPicPopupWindow = new SelectKlineTimePopupWindow(this, itemsOnClick);
				// 显示窗口
				int x = 0;
				int y = 0;
				int[] location = new int[2];
				// The time-share view's on-screen position gives the x and y offsets, which are
				// applied with TOP|RIGHT gravity.
				fenshi_view.getLocationOnScreen(location);
				x = location[0];
				y = location[1];
				selectPicPopupWindow.showAtLocation(v, Gravity.TOP | Gravity.RIGHT, x, y); // 设置layout在PopupWindow中显示的位置
				break;
			}
			case R.id.ll_fanhui:
				fl_fragmen.setVisibility(View.GONE);
				// Back closes this screen through AppManager, the same registry it was added to in
				// onCreate.
				AppManager.getInstance().killActivity(this);
				break;
			case R.id.ll_serch: {
				fl_fragmen.setVisibility(View.GONE);
				Intent intent5 = new Intent(this, SerachActivity.class);
				startActivity(intent5);
				break;
			}
			case R.id.iv_zixuan: {
				fl_fragmen.setVisibility(View.GONE);
				// Adding is posted to handler_main as message 2, which checks login, limits and
				// duplicates before saving.
				handler_main.sendEmptyMessage(2);
				break;
			}
			case R.id.iv_shanzixuan:  //删除自选的操作
				{
				fl_fragmen.setVisibility(View.GONE);
				// Removal is posted as message 3.
				handler_main.sendEmptyMessage(3);
				BasicUtils.MyToast(getApplicationContext(), R.layout.shanzixuan_layout);
				// The toast and the button swap happen here at once, whatever the outcome of the
				// removal in handler_main.
				iv_zixuan.setVisibility(View.VISIBLE);
				iv_shanzixuan.setVisibility(View.GONE);
				break;
			}

			case R.id.tv_cancel: {

				fl_fragmen.setVisibility(View.GONE);
				// These ids belong to the indicator wheel popup; they reach this method because
				// initwheelview sets this screen as their listener. Cancel dismisses the popup
				// when it is showing and otherwise shows it below the button.
				if (pop_wheelview.isShowing()) {
					pop_wheelview.dismiss();
					return;
				}
				pop_wheelview.showAsDropDown(v);
				break;
			}
			case R.id.tv_sure: {
				// The indicator is applied only after the wheel has reported a real selection; the
				// popup is dismissed in either case.
				if (name_stockString != null && !name_stockString.equals("") && !name_stockString.equals("null")) {
					selectKlinePara(name_stockString); // 调用K线中的指标
					fl_fragmen.setVisibility(View.GONE);
				}
				pop_wheelview.dismiss();

				break;
			}
			}
		}
	}

	/*
	 * 为弹出窗口实现监听类
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {

		// Handles the items of the minute-period popup. With no network, only a toast is shown,
		// and the request below is still sent.
		public void onClick(View v) {

			if (!NetworkUtil.isNetworkConnected(getApplicationContext())) {
				Toast.makeText(getApplicationContext(), R.string.wangluotishi, Toast.LENGTH_SHORT).show();
			}
			switch (v.getId()) {
			case R.id.tv_5fen: {
				// Tags used by the minute periods: "e" 5 min, "f" 15 min, "g" 30 min, "h" 60 min
				// and "i" 120 min; the popup is dismissed after each request.
				MyViewBiaoshi = 5;
				getHistory((short) 48, (short) 200, (short) 1, "e");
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
			}
			case R.id.tv_15fen: {
				MyViewBiaoshi = 6;
				getHistory((short) 48, (short) 600, (short) 3, "f");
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
			}
			case R.id.tv_30fen: {
				MyViewBiaoshi = 7;
				getHistory((short) 48, (short) 1200, (short) 6, "g");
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
			}
			case R.id.tv_60fen: {
				MyViewBiaoshi = 8;
				getHistory((short) 48, (short) 2400, (short) 12, "h");
				ll_fenshi_wuri.setVisibility(View.GONE);
				klinesview.setVisibility(View.VISIBLE);
				klinesview.setKLinePeriodValue(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60, true);

				setSelectMenu();
				// Only the 60-minute branch also resets the month tab's text to a fixed colour
				// after setSelectMenu.
				tv_yuek.setTextColor(Color.parseColor("#858c93"));
				huodong_fenzhong.setText("60分");
				selectPicPopupWindow.dismiss();
				if (mStockData.getKData(KChartMiddleLayout.KLinePeriod.PERIOD_MIN_60) == null) {
					fl_fragmen.setVisibility(View.VISIBLE);
				}
				break;
			}

			case R.id.tv_120fen: {
				MyViewBiaoshi = 9;
				getHistory((short) 48, (short) 1200, (short) 24, "i");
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
			}
			// Closes the popup without changing the chart.
			case R.id.btn_quxian_photo:
				fl_fragmen.setVisibility(View.GONE);
				selectPicPopupWindow.dismiss();
				break;
			default:
				break;
			}
		}

	};

	private void initwheelview() {

		// The popup is built once on first use and reused on every later call.
		if (pop_wheelview == null) {
			view_wheelview = getLayoutInflater().inflate(R.layout.zhibiao_popwindow, null);

			pop_wheelview = new PopupWindow(view_wheelview, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
			wv = (WheelView) view_wheelview.findViewById(R.id.wheel_view_wv);
			// Offset 1 and selection 0 start the wheel on the first name, "MACD"; name_stockString
			// stays null until onSelected fires.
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
			// Created focusable, and with outside touches allowed, a tap outside the popup
			// dismisses it.
			pop_wheelview.setOutsideTouchable(true);
		}
	}

	@Override
	public void showPopo() {
		// Overrides the base-class hook; each call toggles the indicator wheel, showing it at the
		// bottom and anchored to huodong_fenzhong.
		initwheelview();
		if (pop_wheelview.isShowing()) {
			pop_wheelview.dismiss();
		} else {
			pop_wheelview.showAtLocation(huodong_fenzhong, Gravity.BOTTOM, 0, 0);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Posted by onEventHistoryThread after it stores the reply in mymessage, so
				// drawing reads the latest history reply held.
				getKChartValue(mymessage);
				break;
			case 101:
				if(myRealTime2 != null){
					// Only index 0 of the stored rows is read; with no row for this code and name
					// the previous close is left as it is.
					List<AllData> allDatas = MyBasic.getZuoshou_gengxin(myRealTime2.getCode(), myRealTime2.getName());
					if (!allDatas.isEmpty()) {
						// The stored previous close is a text value scaled by priceunt; for
						// example, "65000" with priceunt 10000 becomes 6.5.
						myRealTime2.setM_lPreClose1(Double.parseDouble(allDatas.get(0).getPreclose())/priceunt);
					}
					// After the previous close is reloaded, the header and time-share data are
					// requested again so both use the new value.
					getVlaue(myRealTime2);
					getFenShi(code_type, code);
				}
				break;
			default:
				;
				break;
			}
		};
	};

	
	private void IsNightorHei() {
		// Both branches set the same views, so switching modes on a later resume overwrites every
		// colour set earlier. Latest price and change colours are left to SetTopValues.
		if (AboutController.getNightModle(this)) { // 夜间模式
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

			iv_xiahuastock_bai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			fenshi_view.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_hei_bianji));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			// ------------添加自选和- 删除自选
			iv_zixuan.setImageResource(R.drawable.add_zixuan);
			iv_shanzixuan.setImageResource(R.drawable.delete_zixuan);

		} else { // 白天模式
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
			ll_zixuan_back.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			dt_wuri_timesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			klinesview.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
		}
	}

	// 根据是否已加入自选切换添加/删除按钮
	private void initmy() {
		// Login decides which list is checked, owner "1" when logged in and "0" otherwise; exactly
		// one of the add and remove buttons is left visible.
		if (StockBasic.isLogin(getApplicationContext())) { // 登陆
			type_index = "1";
		} else {
			type_index = "0";
		}
		boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), type_index);
		if (isadd) { // 代表自选已经存在 删除自选按钮出现
			iv_zixuan.setVisibility(View.GONE);
			iv_shanzixuan.setVisibility(View.VISIBLE);
		} else {
			iv_zixuan.setVisibility(View.VISIBLE);
			iv_shanzixuan.setVisibility(View.GONE);
		}
	}

	/**
	 * The list owner is "0" for local lists and "1" for the server-synced list of a logged-in
	 * user; it is set from the login state each time the buttons are refreshed.
	 */
	private String type_index = "0"; // 通过他来 看是谁的自选 0代表 普通自选 1代表服务器自选

	private void SubmitData_Zixuan(String department, int uid, int type, String data) {

		// The reply comes back to handler_main as message 1.
		DetailsUtils.AddOrdelte_Zixuan(uid, type, data, handler_main, 1);

	}

	// 内部处理 addHandler
	private Handler handler_main = new Handler() {

		// Message 1 is the server reply to a list upload, 2 adds the current code and 3 removes
		// it; messages 2 and 3 are posted by the buttons in onClick.
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case 1:

				// Only status 200 is parsed; a Gson failure is caught and dropped without any
				// message.
				if (msg.arg1 == 200) {
					String data = msg.obj.toString();
					Gson gson;
					TijiaoData_List chongzhisuccessentity;
					try {
						gson = new Gson();
						chongzhisuccessentity = gson.fromJson(data, TijiaoData_List.class);
					} catch (Exception e) {
					}
				}
				break;
			case 2:
				try {
					// ---------2、开始进入 自选
					// 如果判断是否登陆成功 没有登陆的话 不判断 服务器啊 自选

					if (StockBasic.isLogin(getApplicationContext())) {
						// type_index is only raised to "1" here; initmy sets it back to "0" for a
						// guest on the next resume.
						type_index = "1";
					}
					// An already listed code skips every branch below, so adding never creates a
					// duplicate row for the same owner.
					boolean isadd = MyBasic.isCunzai_Zixuan(myRealTime2.getName(), myRealTime2.getCode(), type_index);
					if (isadd == false) { // 可以直接添加

						// --------下面进入判断是否是登陆了
						if (StockBasic.isLogin(getApplicationContext())) {

							// 服务器自选添加
							List<ZiXuanData> allDatas = DataSupport.where(" type = ? ", "1").order("Datatime desc").find(ZiXuanData.class);
							// Logged-in lists hold at most 50 entries. The count is taken before
							// the new row is saved in its own transaction.
							if (allDatas.size() >= 50) {
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
							} else {
								// The new row is saved inside a database transaction that is
								// marked successful and ended right after the save.
								SQLiteDatabase db = Connector.getDatabase();
								db.beginTransaction();
								ZiXuanData historyData = new ZiXuanData();
								historyData.setStock_code(myRealTime2.getCode());
								historyData.setStock_name(myRealTime2.getName());
								historyData.setStock_codetype(myRealTime2.getM_codeType());
								historyData.setDatatime(new Date().getTime());
								historyData.setType("1");// ---证明是登陆之后的
								historyData.save();
								db.setTransactionSuccessful();
								db.endTransaction();
								// The list is read again after the save so that the upload
								// includes the new row.
								allDatas = DataSupport.where(" type = ? ", "1").order("Datatime desc").find(ZiXuanData.class);
								// 调用服务器
								// 处理 json数组
								JSONObject object1;
								JSONArray jsonArray = new JSONArray();

								try {
									for (int i = 0; i < allDatas.size(); i++) {
										object1 = new JSONObject();
										// Each row becomes {"codetype": …, "code": …}, with the
										// code type turned into text by M_codeTypeUtils, and the
										// whole list is sent. The server therefore gets the full
										// list each time, not just the change.
										object1.put("codetype", M_codeTypeUtils.codeTypeShortToString(allDatas.get(i).getStock_codetype()));
										object1.put("code", allDatas.get(i).getStock_code());
										jsonArray.put(object1);
									}
									String date = jsonArray.toString();
									// 服务器处理
									SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), Integer.parseInt("4096"), date);

								} catch (JSONException e) {
									e.printStackTrace();
								}

								// The success toast and the button swap run only in this branch
								// and the guest branch, not when the limit is reached.
								BasicUtils.MyToast_View(getApplicationContext(), R.layout.jiazixuan_layout);
								iv_zixuan.setVisibility(View.GONE);
								fl_fragmen.setVisibility(View.GONE);
								iv_shanzixuan.setVisibility(View.VISIBLE);
							}
						} else {

							// 没有登陆：普通自选 (type 0) 最多 200 个
							List<ZiXuanData> allDatas = DataSupport.where(" type = ? ", "0").order("Datatime desc").find(ZiXuanData.class);
							// Guest lists (type "0") hold at most 200 entries and are only stored
							// on the device, with no server upload.
							if (allDatas.size() >= 200) {
								Toast.makeText(getApplicationContext(), "添加失败，已超出自选可添加最大数量!", Toast.LENGTH_SHORT).show();
							} else {
								// 调用终端的自选添加

								SQLiteDatabase db = Connector.getDatabase();
								db.beginTransaction();
								ZiXuanData historyData = new ZiXuanData();
								historyData.setStock_code(myRealTime2.getCode());
								historyData.setStock_name(myRealTime2.getName());
								historyData.setStock_codetype(myRealTime2.getM_codeType());
								historyData.setDatatime(new Date().getTime());
								historyData.setType("0");// ---证明是登陆
															// 之前的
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
			case 3:
				try {
					// ---下面进入 删除自选
					String zixuantype = "0";
					// The row is deleted from the list of the current owner, matched by name and
					// owner type.
					if (StockBasic.isLogin(getApplicationContext())) {
						zixuantype = "1";
					}
					MyBasic.DeleteSousu(myRealTime2.getName(), zixuantype);

					// 登陆时把剩余的服务器自选同步上去
					if (StockBasic.isLogin(getApplicationContext())) {
						// A logged-in user's remaining list is uploaded in full after the delete;
						// with nothing left, the array sent is "[]".
						List<ZiXuanData> allDatas = DataSupport.where(" type = ? ", "1").order("Datatime desc").find(ZiXuanData.class);
						// 调用服务器
						// 处理 json数组
						JSONObject object1;
						JSONArray jsonArray = new JSONArray();
						try {
							for (int i = 0; i < allDatas.size(); i++) {
								object1 = new JSONObject();
								object1.put("codetype", M_codeTypeUtils.codeTypeShortToString(allDatas.get(i).getStock_codetype()));
								object1.put("code", allDatas.get(i).getStock_code());
								jsonArray.put(object1);
							}
							String date = jsonArray.toString();
							// 服务器处理
							SubmitData_Zixuan("3", UserController.getBDUserInfo(getApplicationContext()).getUser_Id(), Integer.parseInt("4096"), date);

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

	/**** 这个是接受从megs公用的 类里面返回的消息 ***/

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {

		// m_nType picks the handling: 1 is a refresh tick, 513 and 2561 carry quote pushes, and
		// any other value is ignored.
		short action = message.m_nType;
		switch (action) {
		case 1:
			if(NetworkUtil.isNetworkConnected(this) && myRealTime2 != null){
				getVlaue(myRealTime2);
				// The refresh follows the chart on screen, using the same tags as the tabs; the
				// five-day view (1) requests nothing here.
				if (MyViewBiaoshi == 0) {
					getFenShi(code_type, code);
				} else if (MyViewBiaoshi == 1) { // 五日

				} else if (MyViewBiaoshi == 2) { // 日K
					getHistory((short) 16, (short) 100, (short) 1, "b");
				} else if (MyViewBiaoshi == 3) { // 周K
					getHistory((short) 16, (short) 700, (short) 7, "c");
				} else if (MyViewBiaoshi == 4) { // 月k
					getHistory((short) 16, (short) 3000, (short) 30, "d");
				} else if (MyViewBiaoshi == 5) { // 5分
					getHistory((short) 48, (short) 100, (short) 1, "e");
				} else if (MyViewBiaoshi == 6) { // 15分
					getHistory((short) 48, (short) 300, (short) 3, "f");
				} else if (MyViewBiaoshi == 7) { // 30分
					getHistory((short) 48, (short) 600, (short) 6, "g");
				} else if (MyViewBiaoshi == 8) { // 60分
					getHistory((short) 48, (short) 1200, (short) 12, "h");
				} else if (MyViewBiaoshi == 9) { // 120分
					getHistory((short) 48, (short) 4800, (short) 24, "i");
				}
			}
			break;
		case 513:
			// A push carries its RealDate list under the key "dates"; StockBasic.GetMap_Waihui
			// turns it into a map keyed by code, and only this screen's code is used.
			Map<String, Object> map = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {

				if (map != null && !"".equals(map)) {

					List<RealDate> realDate2s = (List<RealDate>) map.get("dates");
					MyRealTime2 mList = StockBasic.GetMap_Waihui(realDate2s).get(code);
					if (mList != null) {
						if (myRealTime2 != null) { // 如果拿不到实时的 数据,那么就不请求
										// K 线图的数据和分时
							mList = DetailsUtils.saveDateToMyRealTime22waihui(mList, MoreUtils.getPriceunit(this,code_type));
							// Only market fields are copied onto myRealTime2, after scaling by the
							// price unit from MoreUtils.getPriceunit; name, code and previous
							// close are kept.
							myRealTime2.setM_lBuyPrice(mList.getM_lBuyPrice());
							myRealTime2.setM_lSellPrice(mList.getM_lSellPrice());
							myRealTime2.setM_lMaxPrice(mList.getM_lMaxPrice());
							myRealTime2.setM_lMinPrice(mList.getM_lMinPrice());
							myRealTime2.setM_lNewPrice(mList.getM_lNewPrice());
							myRealTime2.setM_lOpen(mList.getM_lOpen());
							myRealTime2.setM_lTotal(mList.getM_lTotal());
							myRealTime2.setM_nSecond(mList.getM_nSecond());
							// The header and the live chart point are redrawn only when a latest
							// price is present.
							if (myRealTime2 != null && null != myRealTime2.getM_lNewPrice()) {
								// 头部赋值
								SetTopValues();
								setRealTimeData();
							}
						}
					}
				}
				// The loading cover is hidden for every push that arrives with a network
				// connection, even one that holds no entry for this code.
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		// Handles a quote push like 513, then may trigger a time-share refresh when minute data is
		// already held.
		case 2561:
			Map<String, Object> map2 = message.map;
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {

				if (map2 != null && !"".equals(map2)) {

					List<RealDate> realDate2s = (List<RealDate>) map2.get("dates");
					MyRealTime2 mList = StockBasic.GetMap_Waihui(realDate2s).get(code);
					if (mList != null) {
						if (myRealTime2 != null) { // 如果拿不到实时的 数据,那么就不请求
										// K 线图的数据和分时
							mList = DetailsUtils.saveDateToMyRealTime22waihui(mList, MoreUtils.getPriceunit(this,code_type));
							myRealTime2.setM_lBuyPrice(mList.getM_lBuyPrice());
							myRealTime2.setM_lSellPrice(mList.getM_lSellPrice());
							myRealTime2.setM_lMaxPrice(mList.getM_lMaxPrice());
							myRealTime2.setM_lMinPrice(mList.getM_lMinPrice());
							myRealTime2.setM_lNewPrice(mList.getM_lNewPrice());
							myRealTime2.setM_lOpen(mList.getM_lOpen());
							myRealTime2.setM_lTotal(mList.getM_lTotal());
							myRealTime2.setM_nSecond(mList.getM_nSecond());
							if (myRealTime2 != null && null != myRealTime2.getM_lNewPrice()) {
								// 头部赋值
								SetTopValues();
								setRealTimeData();

							}
						}
					}
				}
				if (listtimeShares != null && listtimeShares.size() > 0) {
					String size_string = listtimeShares.size() + "";
					int size = Integer.parseInt(size_string);

					if (size == 0) {
						break;
					} else {
						// (1) 获取开盘时间
						int kaicangtime = BasicUtils.getkaipanTimes(open_close_time);
						// (2) 当前数据的时间
						int kaishi = (kaicangtime + size) * 60 * 1000;
						// Two minute counts are put in milliseconds: kaishi is the opening minute
						// plus the points held, and jieshu is the opening minute plus the value
						// getZhuTuiTime takes from M_nSecond. For example, opening 0, 120 points
						// and a value of 121 give 7,200,000 and 7,260,000.
						int jieshu = 0;
						// A blank, null or "null" M_nSecond skips the comparison, so no request is
						// sent.
						if ("".equals(myRealTime2.getM_nSecond()) || myRealTime2.getM_nSecond() == null || "null".equals(myRealTime2.getM_nSecond().trim()) || myRealTime2.getM_nSecond().trim().length() <= 0) {

						} else {
							String ddString = myRealTime2.getM_nSecond();
							// ---获取更新上次来的时间
							int gensinchangdu = BasicUtils.getZhuTuiTime(ddString);
							jieshu = (gensinchangdu + kaicangtime) * 60 * 1000;
							// 判断时间的差值，然后去 更新分时的数据
							int shuzhi = jieshu - kaishi;
							// A non-negative difference, 60,000 in the example above, sends a new
							// time-share request.
							if (shuzhi >= 0) { // 代表在分时内
								getFenShi(code_type, code);
							} else if (shuzhi >= 300000) {
								getHistory((short) 48, (short) 200, (short) 1, "e");
							} else if (shuzhi >= 1500000) {
								getHistory((short) 48, (short) 600, (short) 3, "f");
							} else if (shuzhi >= 3000000) {
								getHistory((short) 48, (short) 1200, (short) 6, "g");
							} else if (shuzhi >= 6000000) {
								getHistory((short) 48, (short) 2400, (short) 12, "h");
							} else if (shuzhi >= 12000000) {
								getHistory((short) 192, (short) (24000), (short) 120, "i");
							} else if (shuzhi >= 18000000) {
								getHistory((short) 192, (short) (-29536), (short) 180, "j");
							} else if (shuzhi >= 24000000) {
								getHistory((short) 192, (short) (-17536), (short) 240, "k");
							} else if (shuzhi >= 72000000) {
								getHistory((short) 16, (short) 200, (short) 1, "b");
							}
						}

					}
				}
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventFenshiThread(MessageFenshi event) {// --分时的 获取

		short action = event.m_nType;
		switch (action) {
		// Type 769 is a time-share reply; any other type is ignored.
		case 769:
			// Cleared before the network check, so the delayed retry in onCreate stops even when
			// this reply is not drawn.
			isDataCome = false; // 说明 分时的数据已经 进来了
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				setFenshiData(event);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * 历史数据
	 * 
	 * @param event
	 */

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventHistoryThread(MessageHistroy event) {
		// The reply is stored before the type is checked, so handler message 1 always reads the
		// newest history reply.
		mymessage = event;

		short action = event.m_nType;
		switch (action) {
		case 1026:
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {

				if (!isMore) {
					m_lBeginPosition = 0;
				}
				// The tag sent with getHistory comes back in event.type; each known tag from "b"
				// to "k" posts handler message 1, and any other tag draws nothing.
				type = event.type;
				if (type.equals("b")) { // 日kline
					// Drawing is posted to the handler and does not run inside this event
					// callback.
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
				} else if (type.equals("c")) { // 周k line

					handler.sendEmptyMessage(1);
				} else if (type.equals("d")) { // 月k line

					handler.sendEmptyMessage(1);
				}

				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventDuoriThread(MessageWuri event) {
		short action = event.m_nType;
		switch (action) {
		// Type 772 is a multi-day reply, drawn through setDuoriFenshiData only with a network
		// connection.
		case 772:
			if (NetworkUtil.isNetworkConnected(mContext)) {
				setDuoriFenshiData(event);
				fl_fragmen.setVisibility(View.GONE);
			}
			break;
		default:
			break;
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
		case 17:
			// When type 17 reports ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK, handler message 101
			// reloads the stored previous close and refreshes the header and time-share.
			if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
				handler.sendEmptyMessage(101);
			}
			break;
		}
	}
}
