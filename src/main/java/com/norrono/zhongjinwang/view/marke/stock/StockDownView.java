/*
 * Shows a paged ranking of stocks sorted by price change, rising or falling according to the
 * "UpDown" extra, and keeps the rows on screen live. GetSortData builds a sort request and
 * broadcasts it locally. Sorted results come back as EventBus events and are matched against four
 * code maps borrowed from MainActivity. mHandler converts the matches to MyRealTime2 rows and
 * merges them into myRealTime2CacheList, the list behind the adapter. A runnable polls every 3
 * seconds during trading hours for the visible rows plus a screen either side; it is stopped while
 * the list scrolls, while more rows load, and in onPause. Footer pulls append rows after the last
 * visible one, with a 5-second timeout that reports no more data, while the header pull and the
 * sort toggle request from row 0.
 */
package com.norrono.zhongjinwang.view.marke.stock;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.NewStockUpDownAdapter;
import com.norrono.zhongjinwang.adapter.market.NewStockUpDownAdapter.ViewHold;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.ToolsUtils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener;
import com.libs.view.optional.baseview.GuPiaoDetailsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 股票类
 */
public class StockDownView extends FragmentActivity implements
		OnHeaderRefreshListener, OnFooterRefreshListener,
		OnItemClickListener, OnClickListener {

	private LinearLayout ll_stock_updown;
	private TextView tv_zhangdie_name;
	private LinearLayout ll_fanhui_zhangdie;
	private ImageView iv_fanhui_zhangdie;
	private View v_line_zhangdie;
	private ImageView iv_serch_zhangdie;
	private LinearLayout ll_serch_zhangdie;
	private FrameLayout fl_fragmen;
	private LinearLayout lin_jiazai_err;
	private boolean srollFrag=false;
	private TextView newPre;
	private TextView zhangFu;
	// 上拉下拉刷新控件
	private PullToRefreshView_ZhiShu_HuShen list_pull_view;
	/**
	 * Page index that is multiplied by the page size to form a start row. The sort click resets it
	 * to 0, and nothing shown here raises it.
	 */
	private short beginIndex = 0;
	/**
	 * Latest sorted batch delivered by onRealtimeEvent; mHandler reads it when it receives message
	 * 0.
	 */
	private List<StockEntity> stockentities = new ArrayList<StockEntity>();
	private int listConut = 0;
	private int count = 0;
	private byte[] bs;

	/**
	 * AllData records matched from the latest batch, in response order, before conversion to
	 * MyRealTime2.
	 */
	protected List<AllData> leftlList = new ArrayList<AllData>();

	protected List<CodeEntity> stockZhongXiaoBanCodeEntity = new ArrayList<CodeEntity>();
	private ListView mListView;
	public NewStockUpDownAdapter stockUpDownAdapter;

	private boolean nightModle;
	private boolean isCreate;
	private LinearLayout ll_stock_updown_all;
	private LinearLayout rl_stock_updown;
	private TextView tv_letf_biaoti;
	private View pull_to_refresh_header;
	private View rl_head_refresh;
	/**
	 * Rows built from the newest response; mHandler compares them against the cached rows by
	 * position.
	 */
	protected List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Lookup maps keyed by stock code. InitData fills any map that is still empty from
	 * MainActivity.
	 */
	private Map<String, AllData> codeMap4ZXP =  new HashMap<String, AllData>();
	private Map<String, AllData> codeMap4CYB =  new HashMap<String, AllData>();
	private Map<String, AllData> codeMap4SHA =  new HashMap<String, AllData>();
	private Map<String, AllData> codeMap4SZA =  new HashMap<String, AllData>();
	/**
	 * Page size used for the first load, for footer loads and for the sort toggle.
	 */
	private static final int requestNum = 30;
	/**
	 * Sort-direction byte sent as btPriceDec. It always points at one of the shared arrays below,
	 * and zhangFuFlag is true exactly while it holds one.
	 */
	private byte[] ascending = new byte[] { 1 };
	byte[] zero = { 0 };
	byte[] one = { 1 };
	/**
	 * Code-type argument passed to every sort request.
	 */
	public int codID = 10057;
	private boolean isSrollFrag=false;
	private boolean isFootFrag=true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏 
		setContentView(R.layout.activity_updown_stock);

		nightModle = AboutController.getNightModle(getApplicationContext());
		// Seeded with the night-mode flag, so the first initModeOfDayOrNight call always applies
		// one palette.
		isCreate = AboutController
				.getNightModle(getApplicationContext());
		// A value of 0 or 1 sends a first request from row 0. Any other value, including the -1
		// default, sends none, so the list fills only when the poll fires inside trading hours.
		upDown = getIntent().getIntExtra("UpDown", -1);
		initView();
		
		// Created before InitData so the first response finds an empty cache and takes the append
		// path.
		myRealTime2CacheList = new ArrayList<MyRealTime2>();
		count = SharedPreferencesUtils.checkFlagValue(this,
				"GuZhiCount", "GuZhiCount", 0);
		if (upDown == 0) {
			InitData(0);
		} else if (upDown == 1) {
			tv_zhangdie_name.setText("跌幅榜");
			// Falling list: the direction byte is switched to zero before the first request.
			// initView has already set the arrow label and zhangFuFlag to match.
			ascending = zero;
			InitData(0);
		}
	}


	/**
	 * 排序的请求数据
	 * @param codeT
	 * @param unBegin
	 * @param btPriceDec
	 * @param unNum
	 */
	public void GetSortData(int codeT, short unBegin, byte[] btPriceDec,
			int unNum) {
		// Packs the command, start row, direction byte, code type and row count with
		// Tcp_Conn_Controller. The packet is then broadcast with type 1 and the market-fragment
		// action to whatever receiver listens for the service action. Replies arrive later through
		// onRealtimeEvent.
		byte[] pack = Tcp_Conn_Controller.stockSortPackage((short) 0x1301,
				unBegin, btPriceDec, codeT, unNum);
			Intent intent3 = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
			intent3.putExtra("type", 1);
			intent3.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
			intent3.putExtra("bytes_package", pack);
			LocalBroadcastManager.getInstance(getApplicationContext())
					.sendBroadcast(intent3);
	}

	public void getSortData(int codID, int unNum) {
	}

	/**
	 * Receives each sorted batch on the main thread. Batches that arrive during a scroll are
	 * stored but not shown; the poll that restarts at scroll idle fetches fresh ones.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRealtimeEvent(List<StockEntity> stockentities2) {
		stockentities = stockentities2;
		if (NetworkUtil.isNetworkConnected(this)) {
			if(!srollFrag&&!isSrollFrag){
				// Removing requestTime cancels the footer timeout, so a load-more that gets an
				// answer does not also show the no-more-data toast.
				mHandler.removeCallbacks(requestTime);
				mHandler.sendEmptyMessage(0);
			}
		} else {
			// With no network the loading overlay is swapped for the error layout, and the batch
			// is not rendered.
			fl_fragmen.setVisibility(View.GONE);
			lin_jiazai_err.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Message 0, the only case, merges stockentities into the cache. The whole batch is appended
	 * on a first load, on a load-more, or after a sort click cleared the cache. Otherwise each
	 * response row is written onto the cache row it covers, and only rows currently on screen are
	 * redrawn.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				leftlList.clear();
				for (int i = 0; i < stockentities.size(); i++) {
					StockEntity stockEntity = stockentities
							.get(i);
					AllData findFirst = new AllData();
					short m_cCodeType = stockEntity.getM_cCodeType();
					String code = stockEntity.getM_cCode();
					// Each code type selects its lookup map. Entities of other types, or codes
					// missing from the map, leave findFirst null and are dropped.
					switch (m_cCodeType) {
					case 0x1101:
						findFirst = codeMap4SHA.get(code);
						break;
					case 0x1201:
						findFirst = codeMap4SZA.get(code);
						break;
					case 0x1206:
						findFirst = codeMap4ZXP.get(code);
						break;
					case 0x120B:
						findFirst = codeMap4CYB.get(code);
						break;
					}
					if (findFirst != null) {
						leftlList.add(findFirst);
					}
				}
				myRealTime2s.clear();
				List<MyRealTime2> stock2MyRealTime = ToolsUtils
						.getStock2MyRealTime(leftlList,
								getApplicationContext(), "1206");
				myRealTime2s.addAll(stock2MyRealTime);
				// Merges the realtime fields of the raw entities into the converted rows. The
				// result replaces myRealTime2s.
				myRealTime2s = ToolsUtils
						.savaStockMyRealtime(myRealTime2s,
								ToolsUtils.getStockRealtimeMap2(stockentities));
				
				// A pending sort click empties the cache, so the newly ordered batch is appended
				// from scratch instead of overwritten row by row.
				if (isClickSort) {
					isClickSort = false;
					myRealTime2CacheList.clear();
				} 
				
				mListView.setEnabled(true);
				if (myRealTime2CacheList.size() == 0 || isLoadMoreData) {
					mListView.setEnabled(true);
					if(isLoadMoreData){
						// After a load-more answer the poll is restarted, because onFooterRefresh
						// stopped it.
						mHandler.postDelayed(runnable, 3000);
					}
					isLoadMoreData = false;
					myRealTime2CacheList.addAll(myRealTime2s);
					if (stockUpDownAdapter == null) {
						stockUpDownAdapter = new NewStockUpDownAdapter(getApplicationContext(),
								myRealTime2CacheList, nightModle);
						mListView.setAdapter(stockUpDownAdapter);
					} else {
						stockUpDownAdapter.notifyDataSetChanged();
					}
				} else {
					// mCount is the number of rows the poll asked for above the first visible one:
					// a screen's worth, capped at first, the same way the runnable computes it.
					// For example, rows 10–19 visible give mCount 10, and rows 3–12 visible give
					// mCount 3.
					int lastDatapos=myRealTime2CacheList.size()-1;
					int first = mListView.getFirstVisiblePosition();
					int last = mListView.getLastVisiblePosition();
					int mCount=last-first+1;
					if(mCount>first){
						mCount=first;
					}
					int fast=0;
					// fast trims response rows that would run past the cache size. For example, 35
					// rows against a 30-row cache are cut to the first 30.
					if(myRealTime2CacheList.size()<myRealTime2s.size()){
						fast=myRealTime2s.size()-myRealTime2CacheList.size();
					}
					for (int i = 0; i < myRealTime2s.size()-fast; i++) {
						// Response row i covers cache row i + first - mCount. With rows 10–19
						// visible and mCount 10, response row 0 lands on cache row 0.
						int position=i+first-mCount;
						MyRealTime2 myRealTime2 = myRealTime2s.get(i);
						MyRealTime2 myRealTime2List = myRealTime2CacheList.get(position);
						// i - mCount is the child index among the visible views. Only indices from
						// 0 to last-first have a view that can be redrawn.
						if((i-mCount)>=0&&(i-mCount)<last-first+1){
							View convertView = mListView.getChildAt((i-mCount));
							if(convertView!=null){
								ViewHold viewHolder = (ViewHold) convertView.getTag();
								
								// Equal previous close is treated as the same stock. A name that
								// differs from the cached row or from the row's first text means
								// another stock moved into this rank, so the identity fields are
								// copied and the row redrawn.
								if(ToolsUtils.equal(myRealTime2.getM_lPreClose1(),myRealTime2List.getM_lPreClose1())){
									if (!myRealTime2.getName().equals(myRealTime2List.getName()) || 
											!myRealTime2.getName().equals(viewHolder.textview0.getText())) {
										myRealTime2List
												.setM_lNewPrice(myRealTime2
														.getM_lNewPrice());
										myRealTime2List
												.setName(myRealTime2
														.getName());
										myRealTime2List
												.setCode(myRealTime2
														.getCode());
										myRealTime2List
												.setM_codeType(myRealTime2
														.getM_codeType());
										stockUpDownAdapter
												.update(position, mListView);
									} else {
										// Same name: the price and code type are copied and the
										// row redrawn when the price check holds. The "--" branch
										// redraws a row whose third text still shows the
										// placeholder.
										double doublePrice = myRealTime2
												.getM_lNewPrice();
										String price = DoubleUtil
												.getDoubleToString(Double
														.parseDouble(doublePrice
																+ ""));
										if (!ToolsUtils.equal(doublePrice, myRealTime2List
												.getM_lNewPrice()) || 
												!viewHolder.textview2
														.equals(price)) {
											myRealTime2List
													.setM_lNewPrice(doublePrice);
											myRealTime2List
													.setM_codeType(myRealTime2.getM_codeType());
											stockUpDownAdapter
													.update(position,
															mListView);
										} else if (viewHolder.textview3
												.getText().toString()
												.equals("--")) {
											myRealTime2List
													.setM_codeType(myRealTime2.getM_codeType());
											stockUpDownAdapter
													.update(position,
															mListView);
										}
									}
								} else{
									// A different previous close means a different stock now holds
									// this rank, so every field, previous close included, is
									// replaced and the row redrawn.
									myRealTime2List
											.setM_lNewPrice(myRealTime2
													.getM_lNewPrice());
									myRealTime2List
											.setName(myRealTime2
													.getName());
									myRealTime2List
											.setCode(myRealTime2
													.getCode());
									myRealTime2List
											.setM_codeType(myRealTime2
													.getM_codeType());
									myRealTime2List
											.setM_lPreClose1(myRealTime2
													.getM_lPreClose1());
									stockUpDownAdapter
											.update(position, mListView);
								}
							}
						}else{
							// Rows off screen are updated in the data only and are not redrawn
							// here.
							myRealTime2List
									.setM_lNewPrice(myRealTime2
											.getM_lNewPrice());
							myRealTime2List
									.setName(myRealTime2
											.getName());
							myRealTime2List
									.setCode(myRealTime2
											.getCode());
							myRealTime2List
									.setM_codeType(myRealTime2
											.getM_codeType());
							myRealTime2List
							.setM_lPreClose1(myRealTime2
									.getM_lPreClose1());
						}
					}
				}
				// Every merge ends by hiding the loading overlay and closing both pull indicators,
				// whichever one started the request.
				fl_fragmen.setVisibility(View.GONE);
				list_pull_view.onHeaderRefreshComplete();
				list_pull_view.onFooterRefreshComplete();
				break;
			}
		};
	};

	/**
	 * 服务连接收到的通知消息
	 * */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short type = message.m_nType;
		switch (type) {
		case 1:
			// 网络可用时重新请求当前页数据
			if (NetworkUtil.isNetworkConnected(getApplicationContext())) {
				// beginIndex is 0 here, so this reloads a full page from row 0.
				InitData(beginIndex * 30);
			}
			break;
		}
	}

	/**
	 * Polling task. Outside the time window it requests nothing, but it always reschedules itself.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// The check admits 9:30 up to and including 15:01, using the hour and minute
			// MarketUtils extracts from saveDate().
			String saveDate = MarketUtils.saveDate();
			int timeShi = MarketUtils.getTimeShi(saveDate);
			int timefen = MarketUtils.getTimefen(saveDate);
			// 交易时间内按可见区域及其前后各一屏重新请求排序数据
			if ((timeShi == 9 && timefen >= 30 || timeShi >= 10)
					&& (timeShi == 15 ? timefen <= 1 : timeShi < 15)) {
				int first = mListView.getFirstVisiblePosition();
				int last = mListView.getLastVisiblePosition();
				// Example with a 30-row cache: rows 10–19 visible give acount 10, mCount 10, first
				// 0 and fast 10, so 30 rows are requested from row 0. Rows 3–12 visible give
				// mCount 3, first 0 and fast 10, so 23 rows are requested from row 0.
				int acount=last-first+1;
				int mCount=acount;
				if(first<acount){
					mCount=first;
					first=0;
				}else{
					first-=acount;
				}
				int fast=acount;
				// Near the end of the cache the trailing screen shrinks to the rows that remain.
				// With 30 rows and row 25 last visible, fast is 4.
				if(myRealTime2CacheList.size()-1-last<acount){
					fast=myRealTime2CacheList.size()-1-last;
					acount=acount+mCount+fast;
				}else{
					acount=acount+mCount+fast;
				}
				GetSortData(codID, (short) first, ascending,acount);
			}
			
			// Polling continues every 3 seconds until a removeCallbacks call stops it.
			mHandler.postDelayed(this, 3000);
		}
	};

	/**
	 * Reapplies the palette if the night setting changed, registers for events, and starts polling
	 * after 1.5 seconds. onPause undoes the last two steps.
	 */
	@Override
	protected void onResume() {
		initModeOfDayOrNight();
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		mHandler.postDelayed(runnable, 1500);
		super.onResume();
	}

	@Override
	protected void onPause() {
		mHandler.removeCallbacks(runnable);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}



	/**
	 * Stops polling, removes the activity from AppManager and drops the event registration if
	 * onPause has not already done so.
	 */
	@Override
	protected void onDestroy() {
		count = 0;
		mHandler.removeCallbacks(runnable);
		AppManager.getInstance().killActivity(this);
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	private int upDown;

	/**
	 * Binds views and listeners and sets the sort arrow from upDown. For a falling list
	 * zhangFuFlag starts false, so the first toggle switches to the other direction.
	 */
	private void initView() {
		list_pull_view = (PullToRefreshView_ZhiShu_HuShen) findViewById(R.id.list_pull_view);
		mListView = (ListView) findViewById(R.id.left_container_listview);
		mListView.setOnItemClickListener(this);
		// Polling is paused while the finger or a fling moves the list, because row positions
		// computed in mHandler would not match. It resumes 500 ms after the list settles.
		mListView.setOnScrollListener(new OnScrollListener() {
			
			private int lastItemIndex;
			@Override
			public void onScrollStateChanged(AbsListView arg0, int arg1) {
				switch (arg1) {
				case OnScrollListener.SCROLL_STATE_IDLE:
					if(lastItemIndex == stockUpDownAdapter.getCount() - 1){
					}
					isSrollFrag=false;
					mHandler.postDelayed(runnable, 500);
					
					break;
				case OnScrollListener.SCROLL_STATE_FLING:
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					isSrollFrag=true;
					mHandler.removeCallbacks(runnable);
					break;
				}
				
			}
			
			@Override
			public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
				this.lastItemIndex = arg1+arg2-1-1;
			}
		});
		fl_fragmen = (FrameLayout) findViewById(R.id.fl_fragmen);
		fl_fragmen.setVisibility(View.VISIBLE);

		lin_jiazai_err = (LinearLayout) findViewById(R.id.lin_jiazai_err);
		ll_fanhui_zhangdie = (LinearLayout) findViewById(R.id.ll_fanhui_zhangdie);
		ll_fanhui_zhangdie.setOnClickListener(this);
		ll_serch_zhangdie = (LinearLayout) findViewById(R.id.ll_serch_zhangdie);
		ll_serch_zhangdie.setOnClickListener(this);
		newPre = (TextView) findViewById(R.id.right_item_textview0);
		zhangFu = (TextView) findViewById(R.id.right_item_textview1);
		zhangFu.setOnClickListener(this);
		list_pull_view.setOnHeaderRefreshListener(this);
		list_pull_view.setOnFooterRefreshListener(this);
		tv_letf_biaoti = (TextView) findViewById(R.id.tv_letf_biaoti);
		tv_letf_biaoti.setText("名称代码");
		tv_zhangdie_name = (TextView) findViewById(R.id.tv_zhangdie_name);
		rl_stock_updown = (LinearLayout) findViewById(R.id.rl_stock_updown);
		ll_stock_updown_all = (LinearLayout) findViewById(R.id.ll_stock_updown_all);
		ll_stock_updown = (LinearLayout) findViewById(R.id.ll_stock_updown);
		iv_fanhui_zhangdie = (ImageView) findViewById(R.id.iv_fanhui_zhangdie);
		iv_serch_zhangdie = (ImageView) findViewById(R.id.iv_serch_zhangdie);
		v_line_zhangdie = findViewById(R.id.v_line_zhangdie);
		rl_head_refresh = (RelativeLayout) list_pull_view
				.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) list_pull_view
				.findViewById(R.id.pull_to_refresh_header);
		if (upDown == 1) {
			zhangFu.setText("涨幅↑");
			zhangFuFlag = !zhangFuFlag;
		} else if (upDown == 0) {
			zhangFu.setText("涨幅↓");
		}
		fl_fragmen.setVisibility(View.VISIBLE);
	}

	/**
	 * isCreate acts as a toggle. A night palette is applied only while it is true and a day
	 * palette only while it is false, and each application flips it, so repeated calls in the same
	 * mode change nothing. The negative numbers are packed colour ints.
	 */
	public void initModeOfDayOrNight() {
		// 读取夜间模式设置，切换配色和图片
		nightModle = AboutController.getNightModle(getApplicationContext());
		if (nightModle && isCreate) {
			isCreate = !isCreate;
			
			rl_stock_updown
					.setBackgroundColor(-15723495);
			mListView.setBackgroundColor(-15723495);
			rl_head_refresh
					.setBackgroundColor(-15723495);
			ll_stock_updown_all
					.setBackgroundColor(-15723495);
			pull_to_refresh_header
					.setBackgroundColor(-15723495);
			ll_stock_updown
					.setBackgroundColor(-15065308);
			v_line_zhangdie
					.setBackgroundColor(-15065308);
			tv_letf_biaoti.setTextColor(-1);
			newPre.setTextColor(-1);
			zhangFu.setTextColor(-1);
			zhangFu.setTextColor(Color.parseColor("#3D76D8"));
			iv_serch_zhangdie.setImageResource(R.drawable.sousu);
			iv_fanhui_zhangdie.setImageResource(R.drawable.fanhui_my);
			if (stockUpDownAdapter != null) {
				stockUpDownAdapter.setIsNightOrDayMode(nightModle);
				stockUpDownAdapter.notifyDataSetInvalidated();
			}
		} else if (!nightModle && !isCreate) {
			isCreate = !isCreate;
			rl_stock_updown
					.setBackgroundColor(-4641234);
			mListView.setBackgroundColor(-1);
			ll_stock_updown_all
					.setBackgroundColor(-1);
			rl_head_refresh
					.setBackgroundColor(-1);
			pull_to_refresh_header
					.setBackgroundColor(-1);
			ll_stock_updown
					.setBackgroundColor(-921103);
			v_line_zhangdie
					.setBackgroundColor(-4641234);
			tv_letf_biaoti.setTextColor(-15658735);
			newPre.setTextColor(-15658735);
			zhangFu.setTextColor(-15658735);
			zhangFu.setTextColor(Color.parseColor("#b92e2e"));
			iv_serch_zhangdie.setImageResource(R.drawable.search_day);
			iv_fanhui_zhangdie.setImageResource(R.drawable.fanhui_my_bai);
			if (stockUpDownAdapter != null) {
				stockUpDownAdapter.setIsNightOrDayMode(nightModle);
				stockUpDownAdapter.notifyDataSetInvalidated();
			}
		}
	}

	/**
	 * Fills each empty code map from MainActivity, looked up through AppManager and cast. It then
	 * requests requestNum rows starting at fristIndex.
	 */
	public void InitData(int fristIndex) {
		
		if(codeMap4ZXP.size()==0){
			Activity activity = AppManager.getInstance().getActivity(
					MainActivity.class);
			codeMap4ZXP = ((MainActivity) activity).getCodeMap4ZXP();
		}
		if(codeMap4CYB.size()==0){
			Activity activity = AppManager.getInstance().getActivity(
					MainActivity.class);
			codeMap4CYB = ((MainActivity) activity).getCodeMap4CYB();
		}
		if(codeMap4SHA.size()==0){
			Activity activity = AppManager.getInstance().getActivity(
					MainActivity.class);
			codeMap4SHA = ((MainActivity) activity).getCodeMap4SHA();
		}
		if(codeMap4SZA.size()==0){
			Activity activity = AppManager.getInstance().getActivity(
					MainActivity.class);
			codeMap4SZA = ((MainActivity) activity).getCodeMap4SZA();
		}
		
		GetSortData(codID, (short) fristIndex, ascending, requestNum);
	}

	/**
	 * Load-more: polling stops and the list is disabled, and the next page is requested from the
	 * row after the last visible one. requestTime ends the wait if no answer comes within 5
	 * seconds.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		mHandler.removeCallbacks(runnable);
		fl_fragmen.setVisibility(View.VISIBLE);
		isLoadMoreData = true;
		mListView.setEnabled(false);
		int lastVisiblePosition = mListView.getLastVisiblePosition();
		InitData(lastVisiblePosition + 1);
		mHandler.postDelayed(requestTime, 5 * 1000);
	}

	/**
	 * Tells mHandler to append the next batch instead of overwriting rows. The handler and
	 * requestTime both clear it.
	 */
	private boolean isLoadMoreData = false;
	/**
	 * Timeout for a load-more that got no reply. It restores the list, restarts polling after 3
	 * seconds and reports that there is no more data.
	 */
	private Runnable requestTime = new Runnable() {
		@Override
		public void run() {
			list_pull_view.onFooterRefreshComplete();
			fl_fragmen.setVisibility(View.GONE);
			mListView.setEnabled(true);
			mHandler.postDelayed(runnable, 3000);
			isLoadMoreData = false;
			Toast.makeText(getApplicationContext(), "没有更多数据！", Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Requests page one again. Because the cache is usually filled, the reply takes the row-by-row
	 * update path instead of rebuilding the list.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		isLoadMoreData = false;
		fl_fragmen.setVisibility(View.VISIBLE);
		mListView.setEnabled(false);
		InitData(0);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// The list position indexes the cache directly, since the adapter was built over this
		// list.
		MyRealTime2 myRealTime2 = myRealTime2CacheList.get(arg2);
		if (myRealTime2 != null) {
			Intent intent = new Intent(StockDownView.this,
					GuPiaoDetailsView.class);
			intent.putExtra("code", myRealTime2.getCode());
			intent.putExtra("code_type", myRealTime2.getM_codeType());
			intent.putExtra("name", myRealTime2.getName());
			intent.putExtra("m_lPreClose1", myRealTime2.getM_lPreClose1() + "");
			startActivity(intent);
		}
	}

	/**
	 * True while the direction byte is one and the label shows "涨幅↓". Each sort click flips it
	 * along with the label and the byte.
	 */
	private boolean zhangFuFlag = true;

	/**
	 * Handles the back button (stop polling and close), the search button, and the change column,
	 * which toggles the sort direction.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_fanhui_zhangdie:
			count=0;
			mHandler.removeCallbacks(runnable);
			AppManager.getInstance().killActivity(this);
			break;
		case R.id.ll_serch_zhangdie:
			Intent serach = new Intent(getApplicationContext(), SerachActivity.class);
			startActivity(serach);
			break;
		case R.id.right_item_textview1:
			// A click the helper flags as too soon after the previous one is ignored.
			if (BasicUtils.SigeFastDoubleClick(300)) {
				break;
			}
			fl_fragmen.setVisibility(View.VISIBLE);
			mHandler.removeCallbacks(runnable);
			mListView.setEnabled(false);
			if (nightModle) {
				zhangFu.setTextColor(Color.parseColor("#3D76D8"));
			} else {
				zhangFu.setTextColor(Color.parseColor("#b92e2e"));
			}
			codID = 10057;
			beginIndex = 0;
			isLoadMoreData = true;
			// Both flags are set so the reply empties the cache and rebuilds the list in the new
			// order.
			isClickSort = true;
			// Returns to the top so the rebuilt list, which starts at row 0, lines up with what is
			// shown.
			mListView.setSelection(0);
			mListView.setSelectionAfterHeaderView();
			mListView.smoothScrollToPosition(0);
			if (zhangFuFlag) {
				zhangFu.setText("涨幅↑");
				ascending = zero;
				zhangFuFlag = !zhangFuFlag;
				GetSortData(codID, (short) (beginIndex * requestNum),
						ascending, requestNum);
			} else {
				zhangFu.setText("涨幅↓");
				zhangFuFlag = !zhangFuFlag;
				ascending = one;
				GetSortData(codID, (short) (beginIndex * requestNum),
						ascending, requestNum);
			}
			break;
		default:
			break;
		}

	}

	/**
	 * Set by a sort click and cleared by the first reply after it, which also empties the cache.
	 */
	private boolean isClickSort=false;
	/**
	 * The handler fills and edits this list in place and only clears it, never reassigns it, after
	 * the adapter is built over it.
	 */
	protected List<MyRealTime2> myRealTime2CacheList;
}
