/*
 * Shows a sortable page of twelve stocks of type 0x1206 as a left list of names and a right table
 * of quote fields. GetSortData sends each page request by local broadcast, carrying the sort field
 * codID, the start row mZhongXiaoIndex * 12 and the direction byte ascending, and a 3-second
 * runnable repeats it during trading hours. Replies arrive as EventBus events, are stored in
 * stockentities and are drawn by handler message 2, which redraws only rows that differ from the
 * last snapshots. onResume starts polling and events, while onPause, hiding and onDestroy stop
 * them. Header clicks set the sort and pulls change the page.
 */
package com.norrono.zhongjinwang.view.marke.stock;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.MyStockRightAdapter;
import com.norrono.zhongjinwang.adapter.market.StockLeftAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.market.ToolsUtils;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.view.MainActivity;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.libs.view.optional.baseview.GuPiaoDetailsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 中小板股票列表页面
 */
public class ZhongXiaoBanFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
		PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener,
		SyncHorizontalScrollView.ScrollViewListener, SyncHorizontalScrollView.ScrollViewStateListener {
	/**
	 * Inflated layout, kept across onCreateView calls so the fragment reuses one view tree instead
	 * of inflating again.
	 */
	protected View view;

	/**
	 * Loading overlay, made visible when a pull sends a new page request and hidden once the
	 * handler has handled a reply.
	 */
	private FrameLayout fl_fragmen;
	/**
	 * Error panel, shown when the handler finds no network connection or go2Detail gets no list.
	 */
	private LinearLayout lin_jiazai_err;
	/**
	 * Left and right lists show the same rows side by side, and both use this fragment as item
	 * listener, so a click on either opens the same stock.
	 */
	public ListView leftListView;
	public ListView rightListView;
	private TextView tv_letf_biaoti;

	private LinearLayout ll_stock;
	/** 左边标题 **/
	private LinearLayout ll_left_title;
	/** 右边标题 **/
	private LinearLayout ll_stock_title_right;
	// 中小板当前的页数
	public short mZhongXiaoIndex = 0;
	public PullToRefreshView_ZhiShu_HuShen list_pull_view;
	public SyncHorizontalScrollView contentHorsv;
	public SyncHorizontalScrollView titleHorsv;
	/**
	 * Sort field id sent with each request. Each header column sets its own id, and the starting
	 * 10057 is the one the 涨幅 column sets, matching the 涨幅↓ label that InitView shows.
	 */
	public int codID = 10057;
	/** 每次请求数据的条数 **/
	private static final int requestNum = 12;

	/**
	 * Code and type pairs that GetMySqlData builds from database rows.
	 */
	protected List<CodeEntity> stockZhongXiaoBanCodeEntity = new ArrayList<CodeEntity>();
	/**
	 * Rows of the right-hand table, rebuilt on every handler pass and indexed by the same
	 * positions as the left rows.
	 */
	protected List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	public StockLeftAdapter leftadapter;
	public MyStockRightAdapter myRightAdapter;
	/**
	 * Left rows of the current reply, in reply order. Filling stops at the first code missing from
	 * codeMap4ZXP.
	 */
	protected List<AllData> leftlList = new ArrayList<AllData>();
	/**
	 * Snapshot of the previous left rows, compared position by position so that only changed names
	 * or codes are redrawn.
	 */
	protected List<AllData> leftlList2 = new ArrayList<AllData>();
	/** 缓存真实数据 **/
	protected List<MyRealTime2> myRealTime2CacheList = new ArrayList<MyRealTime2>();

	/**
	 * Code-to-row map that InitData copies once from MainActivity. A reply code not found here
	 * ends the left list.
	 */
	Map<String, AllData> codeMap4ZXP = new HashMap<String, AllData>();
	/**
	 * Used here to delay pull-to-refresh work by 300 ms.
	 */
	public Handler mHandler = new Handler();
	/**
	 * Direction byte passed to the sort packet. It starts as {1}, the value every ↓ label sets, in
	 * line with the initial 涨幅↓ label.
	 */
	private byte[] ascending = new byte[] { (byte) 0x1 };
	/**
	 * Stock code type. A reply whose first entry has another type is not drawn. In decimal it is
	 * 4614, the value the database queries match on.
	 */
	private static final int CODETYPE = 0x1206;
	/**
	 * Pull header views, recolored by the theme switch.
	 */
	private View pull_to_refresh_header;
	private View rl_head_refresh;
	/**
	 * Vertical scroller, moved to the top or bottom after page changes.
	 */
	public ScrollView scr_layout;
	private TextView newPre;
	private TextView zhangFu;
	private TextView zhangdie;
	private TextView zongShou;
	private TextView jinE;
	private TextView zuigao;
	private TextView zuiDi;
	private TextView huanShouLv;
	private TextView zuoShou;
	/** 夜间模式 **/
	private boolean nightModle;
	/**
	 * Theme guard. onCreateView sets it to the night setting, and initModeOfDayOrNight then paints
	 * night only while it is true and day only while it is false, flipping it each time. For
	 * example, with night stored it starts true, night is painted and it becomes false; a later
	 * day setting paints day and sets it true. Repeated onResume calls with an unchanged setting
	 * repaint nothing.
	 */
	private boolean isCreate;
	/**
	 * Count of matching database rows, refreshed by getMySQLSize on each header pull.
	 */
	private int zhongXiaoSize;

	/**
	 * Show and hide transactions do not call onPause or onResume on a fragment. Hiding therefore
	 * stops the poll and the event subscription here, and showing calls onResume to restart them.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			handler.removeCallbacks(runnable);
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} else {
			onResume();
		}
	}

	@Override
	public void onPause() {
		// The catch lets super.onPause run even if unregistering throws.
		try {
			handler.removeCallbacks(runnable);
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
		}
		super.onPause();

	}

	/**
	 * Direction values assigned to ascending: the ↑ labels use zero and the ↓ labels use one.
	 */
	byte[] zero = new byte[] { (byte) 0x0 };
	byte[] one = new byte[] { (byte) 0x1 };
	public boolean diff;

	@Override
	public void onResume() {
		// isVisible() is false while the fragment is hidden, so only the shown tab registers for
		// events, requests the current page and starts the 3-second poll.
		if (isVisible()) {
			initModeOfDayOrNight();
			if (getActivity() != null) {
				if (rightListView != null) {
					rightListView.setOnItemClickListener(ZhongXiaoBanFragment.this);
				}
				// Checked first because EventBus throws when the same subscriber registers twice.
				if (!EventBus.getDefault().isRegistered(ZhongXiaoBanFragment.this)) {
					EventBus.getDefault().register(ZhongXiaoBanFragment.this);
				}

				// The offset is the page times 12, cast to short; for example, page 3 begins at
				// row 36.
				GetSortData(codID, (short) (mZhongXiaoIndex * requestNum), ascending);
				handler.postDelayed(runnable, 3 * 1000);
			}
		}
		super.onResume();

	}

	
	/**
	 * Merges a reply stored in the map under key stockentities into myRealTime2s when its first
	 * entry has CODETYPE. Another type only triggers the height check, and a null or empty list
	 * does nothing.
	 */
	public void setStockRealTimeData(Map<String, Object> map_json) {
		List<StockEntity> stockentities = (List<StockEntity>) map_json.get("stockentities");
		if (stockentities != null && stockentities.size() > 0) {
			short mCodeType = stockentities.get(0).getM_cCodeType();
			switch (mCodeType) {
			case CODETYPE:
				myRealTime2s=StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getStockRealtimeMap(stockentities));
				break;
			
			}
			// count remembers the row count last sized for, so list heights are recomputed only
			// when the left row count changes.
			if (count != leftListView.getAdapter().getCount()) {
				count = leftListView.getAdapter().getCount();
				UtilTools.setListViewHeightBasedOnChildren(leftListView);
				UtilTools.setListViewHeightBasedOnChildren(rightListView);
			}
		}
	}

	/**
	 * True while the right table is being scrolled horizontally. It is set by
	 * onScrollStateChanged.
	 */
	private boolean srollFrag = false;
	/**
	 * Runs on the main thread. Each reply replaces stockentities, but drawing is skipped while
	 * srollFrag is set. Rows therefore do not redraw mid-scroll, and the first reply after
	 * scrolling stops is drawn.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onRealtimeEvent(List<StockEntity> stockentities) {
		
		this.stockentities  = stockentities;
		if(!srollFrag ){
			handler.sendEmptyMessage(2);
		}
	}

	/**
	 * Builds a packet of code and type pairs with packet type 513 via
	 * Tcp_Conn_Controller.realPackage and broadcasts it locally with the same type and action
	 * extras as GetSortData.
	 */
	public void getTopValues(List<CodeEntity> codeentity) {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			// Each code's bytes go into a fresh 6-byte buffer through byteArrayAssign, and the
			// code type is turned into bytes by shortToByte.
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intentZhuTui = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intentZhuTui.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
		intentZhuTui.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intentZhuTui.putExtra("bytes_package", mybyte);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intentZhuTui);
	}

	/**
	 * Same steps as getTopValues, except that the packet type passed to realPackage is 2561.
	 */
	public void getMainData(List<CodeEntity> codeentity) {
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 2561);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte2);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}
	
	
	/**
	 * 异步消息处理机制,UI主线程显示数据
	 */
	private List<StockEntity> stockentities = new ArrayList<StockEntity>();
	// 条目数量
	private int count = 0;
	
	/**
	 * Created without a looper argument, so it uses the looper of the thread that builds the
	 * fragment. Message 2 is the only case handled, and it redraws both lists from stockentities.
	 * InitView also hands this handler to the content scroller.
	 */
	private Handler handler =new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 2:
				
				if (NetworkUtil.isNetworkConnected(getActivity())) {// 有连接网络
					// Only the first entry's code type decides whether the whole reply is drawn.
					short mCodeType = stockentities.get(0).getM_cCodeType();
					// 如果是股票实时数据
					if (mCodeType == CODETYPE) {
						/***********第一步、加载数据，遇到代码表中没有的股票即停止 ********************************/
						leftlList.clear();
						// Stops at the first unknown code, so later rows are dropped too. For
						// example, if the third of twelve codes is missing, only two left rows are
						// kept.
						for (int i = 0; i < stockentities.size(); i++) {
							AllData allData = codeMap4ZXP.get(stockentities.get(i).getM_cCode());
							if (allData == null) {
								break;
							}
							leftlList.add(allData);
						}

						/**
						 * 是否有数据可供开始查询
						 */
						if (leftlList.size() > 0) {
							/***********第2步、是否加载 数据适配器数据 ***************************************/
							if (leftlList2.size() == 0 || leftlList2.size() != leftlList.size()) {
								// On a first draw or a changed row count, the snapshot is replaced
								// and the adapter is created or refreshed as a whole.
								leftlList2.clear();
								leftlList2.addAll(leftlList);
								if (leftadapter == null) {
									leftadapter = new StockLeftAdapter(getActivity(), leftlList, nightModle);
									leftListView.setAdapter(leftadapter);
								} else {
									leftadapter.notifyDataSetChanged();
								}

							} else {// 否则判断是否最新的数据跟现在的一样，不一样则更新
								// With an unchanged count, each row is compared with the previous
								// snapshot at the same position and updated only if its name or
								// code differs.
								for (int i = 0; i < leftlList.size(); i++) {
									AllData data1 = leftlList.get(i);
									AllData data2 = leftlList2.get(i);
									if (data1.getStock_name().equals(data2.getStock_name())) {

										if (!data1.getStock_code().equals(data2.getStock_code())) {
											leftadapter.update(i, leftListView);
										}
									} else {
										leftadapter.update(i, leftListView);
									}

								}
							}
						}
						// The snapshot is refreshed after every pass, so the next reply is
						// compared against this one.
						leftlList2.clear();
						leftlList2.addAll(leftlList);
						/***********第3步、加载右侧实时数据 ***************************************/
						stockZhongXiaoBanCodeEntity.clear();
						myRealTime2s.clear();
						// Right rows are rebuilt from the left rows, so their positions line up
						// with the left list.
						List<MyRealTime2> myRealListZhangfu = StockBasic.getStock2MyRealTime(leftlList, getActivity(), "120b");
						myRealTime2s.addAll(myRealListZhangfu);
						if (myRealTime2s.size() > 0) {

							// Fills the rows with quote fields from this reply, looked up through
							// the map that getStockRealtimeMap2 builds.
							myRealTime2s = StockBasic.savaStockMyRealtime(myRealTime2s, StockBasic.getStockRealtimeMap2(stockentities));
							// When the cache is empty or its size differs, a new snapshot is taken
							// and the right adapter is created or refreshed as a whole.
							if (myRealTime2CacheList.size() == 0 || myRealTime2CacheList.size() != myRealTime2s.size()) {
								myRealTime2CacheList.clear();
								myRealTime2CacheList.addAll(myRealTime2s);
								if (myRightAdapter == null) {
									myRightAdapter = new MyStockRightAdapter(getActivity(), myRealTime2s, nightModle);
									rightListView.setAdapter(myRightAdapter);
								} else {
									myRightAdapter.notifyDataSetChanged();
								}
							} else {

								// With an unchanged size, a row is redrawn when its price changed,
								// when its first cell still shows --, or when the formatted total
								// or the formatted average price changed.
								for (int i = 0; i < myRealTime2s.size(); i++) {
									MyRealTime2 data3 = myRealTime2s.get(i);
									MyRealTime2 data4 = myRealTime2CacheList.get(i);
									// getChildAt counts only visible children, hence the
									// subtraction; for example, row 5 with first visible position
									// 3 is child 2.
									View child = rightListView.getChildAt(i
											- rightListView.getFirstVisiblePosition());
									MyStockRightAdapter.ViewHolder holder = (MyStockRightAdapter.ViewHolder) child.getTag();

									if (ToolsUtils.equal(data3.getM_lNewPrice(), data4.getM_lNewPrice())) {

										if (holder.textView1.getText().toString().equals("--")) {
											myRightAdapter.update(i, rightListView);
										} else {

											// Long.parseLong throws on a total that is empty or
											// not a whole number, so getM_lTotal must hold an
											// integer string here.
											if (StockBasic.GetMatchValues("" + Long.parseLong(data3.getM_lTotal()))
													.equals(StockBasic.GetMatchValues("" + Long.parseLong(data4.getM_lTotal())))) {
												if (!StockBasic.GetMatchValues("" + data3.getM_fAvgPrice())
														.equals(StockBasic.GetMatchValues("" + data4.getM_fAvgPrice()))) {
													myRightAdapter.update(i, rightListView);
												}

											} else {
												myRightAdapter.update(i, rightListView);
											}

										}
									} else {
										myRightAdapter.update(i, rightListView);
									}
								}
							}
							// The cache is taken after the comparisons, so the next pass sees this
							// reply.
							myRealTime2CacheList.clear();
							myRealTime2CacheList.addAll(myRealTime2s);
							if (count != leftListView.getAdapter().getCount()) {
								count = leftListView.getAdapter().getCount();
								UtilTools.setListViewHeightBasedOnChildren(leftListView);
								UtilTools.setListViewHeightBasedOnChildren(rightListView);
							}
						}
						// The loading overlay is hidden once a reply of this type is handled, even
						// if no row matched.
						fl_fragmen.setVisibility(View.GONE);
					}

				} else {
					fl_fragmen.setVisibility(View.GONE);
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}
				break;

			}
		}
		
	} ;
	/**
	 * Creates the right adapter on the first call and otherwise refreshes it. onCreateView calls
	 * it before any reply arrives.
	 */
	protected void init() {
		if (myRightAdapter == null) {
			myRightAdapter = new MyStockRightAdapter(getActivity(), myRealTime2s, nightModle);
			rightListView.setAdapter(myRightAdapter);
		} else {
			myRightAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 每3秒请求一次服务器的现价表
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			// Requests the current page only from 9:30 to 15:01 inclusive, with no midday gap; for
			// example, 15:01 sends and 15:02 does not. The runnable always reposts itself, so it
			// keeps ticking outside that window until its callbacks are removed.
			String nowTime = MarketUtils.saveDate();
			int hours = MarketUtils.getTimeShi(nowTime);
			int minute = MarketUtils.getTimefen(nowTime);
			// 上午9：30分-15：01
			if ((hours == 9 && minute >= 30) || (hours >= 10)) {
				if (hours == 15 ? minute <= 1 : hours < 15) {
					GetSortData(codID, (short) (mZhongXiaoIndex * requestNum), ascending);
				}
			}
			handler.postDelayed(this, 3000);
		}
	};

	/**
	 * Reads one page of up to 12 database rows whose stock_codetype contains 4614 (CODETYPE in
	 * decimal), after skipping mZhongXiaoIndex * 12 rows.
	 */
	public List<AllData> addMySqlData2List() {
		final List<AllData> list = DataSupport
				.where("stock_codetype  like ?", "%4614%")
				.limit(requestNum).offset(mZhongXiaoIndex * requestNum)
				.find(AllData.class);
		return list;
	}

	/**
	 * Counts all rows that match the same filter into zhongXiaoSize.
	 */
	public void getMySQLSize() {
		zhongXiaoSize = DataSupport.where("stock_codetype  like ?", "%4614%")
				.count(AllData.class);
	}

	/**
	 * Per-column direction flags: true means the column's next click sorts with zero and shows ↑.
	 * zhangFuFlag starts true because 涨幅 is the initial ↓ sort.
	 */
	private boolean newPreFlag = false;
	private boolean zhangFuFlag = true;
	private boolean zhangdieFlag = false;
	private boolean zongShouFlag = false;
	private boolean jinEFlag = false;
	private boolean zuigaoFlag = false;
	private boolean zuiDiFlag = false;
	private boolean huanShouLvFlag = false;
	private boolean zuoShouFlag = false;

	/**
	 * Each header click highlights its column, picks that column's sort id, returns to page 0,
	 * clears the other columns' flags and toggles its own flag. A column whose flag is false sorts
	 * with one and shows ↓, and the next click sorts with zero and shows ↑. Because 涨幅 starts
	 * true, its first click gives 涨幅↑.
	 */
	@Override
	public void onClick(View v) {
		// 忽略过快的重复点击
		if (!BasicUtils.SigeFastDoubleClick(300)) {
			// Labels and colors are reset before the clicked column is highlighted, so the
			// previously sorted column loses its arrow.
			initField();
			switch (v.getId()) {
			// 左第一个最新
			case R.id.right_item_textview0:
				if (nightModle) {
					newPre.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					newPre.setTextColor(Color.parseColor("#b92e2e"));
				}
				mZhongXiaoIndex = 0;
				codID = 10049;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;

				if (newPreFlag) {
					newPre.setText("最新↑");
					newPreFlag = newPreFlag ? false : true;
					ascending = zero;
					// begin is the page index itself here, which is 0 after the reset, so it
					// equals the row offset.
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					newPre.setText("最新↓");
					newPreFlag = newPreFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}

				break;
			// 左第二个涨幅
			case R.id.right_item_textview1:
				if (nightModle) {
					zhangFu.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					zhangFu.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10057;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;

				if (zhangFuFlag) {
					zhangFu.setText("涨幅↑");
					ascending = zero;
					zhangFuFlag = zhangFuFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);

				} else {
					zhangFu.setText("涨幅↓");
					zhangFuFlag = zhangFuFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}

				break;
			// 第三个涨跌
			case R.id.right_item_textview3:
				if (nightModle) {
					zhangdie.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					zhangdie.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10050;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;

				if (zhangdieFlag) {
					zhangdie.setText("涨跌↑");
					ascending = zero;
					zhangdieFlag = zhangdieFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);

				} else {
					zhangdie.setText("涨跌↓");
					zhangdieFlag = zhangdieFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			// 第四项 总手
			case R.id.right_item_textview4:
				if (nightModle) {
					zongShou.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					zongShou.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10051;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;

				if (zongShouFlag) {
					zongShou.setText("总手↑");
					ascending = zero;
					zongShouFlag = zongShouFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);

				} else {
					zongShou.setText("总手↓");
					zongShouFlag = zongShouFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			// 第六个项最高
			case R.id.right_item_textview6:
				if (nightModle) {
					zuigao.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					zuigao.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10053;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;
				if (zuigaoFlag) {
					zuigao.setText("最高↑");
					ascending = zero;
					zuigaoFlag = zuigaoFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zuigao.setText("最高↓");
					zuigaoFlag = zuigaoFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}

				break;
			
			case R.id.right_item_textview7:
				if (nightModle) {
					zuiDi.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					zuiDi.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10054;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;

				if (zuiDiFlag) {
					zuiDi.setText("最低↑");
					ascending = zero;
					zuiDiFlag = zuiDiFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zuiDi.setText("最低↓");
					zuiDiFlag = zuiDiFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}

				break;
			
			// 第八个换手率
			case R.id.right_item_textview8:
				if (nightModle) {
					huanShouLv.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					huanShouLv.setTextColor(Color.parseColor("#b92e2e"));
				}
				codID = 10122;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				zuoShouFlag = false;

				if (huanShouLvFlag) {
					huanShouLv.setText("换手率↑");
					ascending = zero;
					huanShouLvFlag = huanShouLvFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					huanShouLv.setText("换手率↓");
					huanShouLvFlag = huanShouLvFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;

			case R.id.right_item_textview9:
				if (nightModle) {
					zuoShou.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					zuoShou.setTextColor(Color.parseColor("#b92e2e"));
				}

				codID = 10059;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				jinEFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				if (zuoShouFlag) {
					zuoShou.setText("昨收↑");
					ascending = zero;
					zuoShouFlag = zuoShouFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					zuoShou.setText("昨收↓");
					zuoShouFlag = zuoShouFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}

				break;
			case R.id.right_item_textview5:
				if (nightModle) {
					jinE.setTextColor(Color.parseColor("#3D76D8"));

				} else {
					jinE.setTextColor(Color.parseColor("#b92e2e"));
				}

				codID = 10067;
				mZhongXiaoIndex = 0;
				newPreFlag = false;
				zhangFuFlag = false;
				zhangdieFlag = false;
				zongShouFlag = false;
				zuigaoFlag = false;
				zuiDiFlag = false;
				huanShouLvFlag = false;
				zuoShouFlag = false;

				if (jinEFlag) {
					jinE.setText("金额↑");
					ascending = zero;
					jinEFlag = jinEFlag ? false : true;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				} else {
					jinE.setText("金额↓");
					jinEFlag = jinEFlag ? false : true;
					ascending = one;
					GetSortData(codID, mZhongXiaoIndex, ascending);
				}
				break;
			}
		}
	}

	/**
	 * Restores every header label to plain text in the current theme's default color.
	 */
	public void initField() {
		newPre.setText("最新");
		zhangFu.setText("涨幅");
		zhangdie.setText("涨跌");
		zongShou.setText("总手");
		jinE.setText("金额");
		zuigao.setText("最高");
		zuiDi.setText("最低");
		huanShouLv.setText("换手率");
		zuoShou.setText("昨收");

		if (nightModle) {
			newPre.setTextColor(Color.parseColor("#FFFFFF"));
			zhangFu.setTextColor(Color.parseColor("#FFFFFF"));
			zhangdie.setTextColor(Color.parseColor("#FFFFFF"));
			zongShou.setTextColor(Color.parseColor("#FFFFFF"));
			jinE.setTextColor(Color.parseColor("#FFFFFF"));
			zuigao.setTextColor(Color.parseColor("#FFFFFF"));
			zuiDi.setTextColor(Color.parseColor("#FFFFFF"));
			huanShouLv.setTextColor(Color.parseColor("#FFFFFF"));
			zuoShou.setTextColor(Color.parseColor("#FFFFFF"));

		} else {
			newPre.setTextColor(Color.parseColor("#111111"));
			zhangFu.setTextColor(Color.parseColor("#111111"));
			zhangdie.setTextColor(Color.parseColor("#111111"));
			zongShou.setTextColor(Color.parseColor("#111111"));
			jinE.setTextColor(Color.parseColor("#111111"));
			zuigao.setTextColor(Color.parseColor("#111111"));
			zuiDi.setTextColor(Color.parseColor("#111111"));
			huanShouLv.setTextColor(Color.parseColor("#111111"));
			zuoShou.setTextColor(Color.parseColor("#111111"));

		}
	}

	/**
	 * Packs the sort request for CODETYPE with start row begin, the direction byte, the sort field
	 * and a count of 12, and sends it by local broadcast. getActivity() must be non-null, because
	 * LocalBroadcastManager.getInstance needs a context.
	 */
	public void GetSortData(int codID, short begin, byte[] ascending) {
		byte[] data = Tcp_Conn_Controller.stockSortPackage((short) CODETYPE,
				begin, ascending, codID, requestNum);
		Intent i = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		i.putExtra("type", 1);
		i.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		i.putExtra("bytes_package", data);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(i);
	}

	/**
	 * Loads the current page from the database and fills myRealTime2s with one row per stored
	 * code. When the page is empty, myRealTime2s stays empty and stockZhongXiaoBanCodeEntity is a
	 * new empty list.
	 */
	public void GetMySqlData() {
		myRealTime2s.clear();
		stockZhongXiaoBanCodeEntity = new ArrayList<CodeEntity>();
		leftlList = addMySqlData2List();

		if (leftlList.size() == 0 || leftlList == null
				|| "".equals(leftlList)) {
			return;
		} else {
			for (int i = 0; i < leftlList.size(); i++) {
				CodeEntity entity = new CodeEntity();
				entity.setCode(leftlList.get(i).getStock_code());
				entity.setM_code_type(leftlList.get(i).getStock_codetype());
				stockZhongXiaoBanCodeEntity.add(entity);
			}
			List<MyRealTime2> myRealListZhangfu = StockBasic.getMyRealRimes(
					stockZhongXiaoBanCodeEntity, getActivity());
			myRealTime2s.addAll(myRealListZhangfu);
		}

	}

	/**
	 * Copies the code map from the host only while the local map is empty, which requires the host
	 * to be MainActivity, and then requests the current page.
	 */
	public void InitData() {
		// 首次从 MainActivity 获取中小板代码表
		if (codeMap4ZXP.size() == 0) {
			codeMap4ZXP = ((MainActivity) getActivity()).getCodeMap4ZXP();
		}
		GetSortData(codID, (short) (mZhongXiaoIndex * requestNum), ascending);
	}

	@Override
	public void onScrollChanged(SyncHorizontalScrollView scrollView, int x,
			int y, int oldx, int oldy) {
	}

	/**
	 * Serves both lists, and the position indexes myRealTime2s, which matches the left rows.
	 * Without a network a toast is shown, but go2Detail still runs.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (!BasicUtils.SigeFastDoubleClick()) {
			// 未连接网络时提示
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT)
				.show();
			}
			go2Detail(myRealTime2s,position);
		}

	}

	/**
	 * Opens GuPiaoDetailsView only for a row with a non-empty name and new price and code type
	 * CODETYPE, passing the previous close as a string. A null list shows the error panel instead.
	 */
	public void go2Detail(List<MyRealTime2> stockRealTime, int position) {
		if (stockRealTime != null && !"".equals(stockRealTime)) {
			if (stockRealTime.get(position).getName() != null
					&& !"".equals(stockRealTime.get(position)
							.getName())
					&& stockRealTime.get(position)
							.getM_lNewPrice() != null
							&& !""
									.equals(stockRealTime.get(position)
											.getM_lNewPrice())) {

				switch (stockRealTime.get(position).getM_codeType()) {

				case CODETYPE:// 股票
					Intent intent5 = new Intent(getActivity(),
							GuPiaoDetailsView.class);
					intent5.putExtra("code", stockRealTime.get(position).getCode());
					intent5.putExtra("code_type", stockRealTime.get(position).getM_codeType());
					intent5.putExtra("name", stockRealTime.get(position).getName());
					intent5.putExtra("m_lPreClose1", stockRealTime.get(position).getM_lPreClose1()+"");
					startActivity(intent5);
					break;

				default:
					break;
				}
			}
		} else {
			fl_fragmen.setVisibility(View.GONE);
			lin_jiazai_err.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * After 300 ms, refreshes the row count. If not on the first page, it steps back one page and
	 * scrolls to the bottom; on page 0 it reloads the same page and scrolls to the top.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getMySQLSize();
				if (mZhongXiaoIndex > 0) {
					mZhongXiaoIndex--;
					InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onHeaderRefreshComplete();

					scr_layout.post(new Runnable() {

						@Override
						public void run() {

							scr_layout
									.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});

				} else {
					if (mZhongXiaoIndex == 0) {
						InitData();
						fl_fragmen.setVisibility(View.VISIBLE);
						list_pull_view.onHeaderRefreshComplete();
						scr_layout.post(new Runnable() {

							@Override
							public void run() {

								scr_layout.fullScroll(ScrollView.FOCUS_UP);
							}
						});
					}
				}

			}
		}, 300);
	}

	/**
	 * After 300 ms, a full page of 12 right rows is taken to mean more data may follow. For
	 * example, 12 rows on page 0 move to page 1 at offset 12, while 7 rows show 没有更多数据.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				/**
				 * 判断是否有更多数据
				 */
				if (rightListView.getAdapter().getCount() == requestNum) {
					mZhongXiaoIndex++;
					InitData();
					fl_fragmen.setVisibility(View.VISIBLE);
					list_pull_view.onFooterRefreshComplete();
				} else {
					Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
					list_pull_view.onFooterRefreshComplete();
				}
				scr_layout.fullScroll(ScrollView.FOCUS_UP);

			}
		}, 300);

	}

	/**
	 * Binds views and listeners; onCreateView calls it only while list_pull_view is null, so it
	 * runs once per view tree.
	 */
	private void InitView() {
		list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view
				.findViewById(R.id.list_pull_view);
		leftListView = (ListView) view.findViewById(R.id.left_container_listview);
		leftListView.setOnItemClickListener(this);
		rightListView = (ListView) view.findViewById(R.id.right_container_listview);
		rightListView.setOnItemClickListener(this);

		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.title_horsv);

		contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.content_horsv);
		contentHorsv.setOnScrollViewListener(this);
		contentHorsv.setOnScrollStateChangedListener(this);
		contentHorsv.setHandler(handler);

		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);

		ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
		ll_stock_title_right = (LinearLayout) view
				.findViewById(R.id.ll_stock_title_right);
		ll_stock = (LinearLayout) view.findViewById(R.id.ll_stock);
		tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);

		// Each horizontal scroller is given the other, linking title and content scrolling.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);

		/** 上下文PullToRefresh布局监听 **/
		list_pull_view.setOnHeaderRefreshListener(this);
		list_pull_view.setOnFooterRefreshListener(this);

		scr_layout = (ScrollView) view.findViewById(R.id.scr_layout);

		newPre = (TextView) view.findViewById(R.id.right_item_textview0);
		newPre.setOnClickListener(this);

		// 涨幅
		zhangFu = (TextView) view.findViewById(R.id.right_item_textview1);
		zhangFu.setOnClickListener(this);

		// 涨跌
		zhangdie = (TextView) view.findViewById(R.id.right_item_textview3);
		zhangdie.setOnClickListener(this);

		// 总手
		zongShou = (TextView) view.findViewById(R.id.right_item_textview4);
		zongShou.setOnClickListener(this);

		// 金额
		jinE = (TextView) view.findViewById(R.id.right_item_textview5);
		jinE.setOnClickListener(this);

		// 最高
		zuigao = (TextView) view.findViewById(R.id.right_item_textview6);
		zuigao.setOnClickListener(this);

		// 最低
		zuiDi = (TextView) view.findViewById(R.id.right_item_textview7);
		zuiDi.setOnClickListener(this);

		// 换手率
		huanShouLv = (TextView) view.findViewById(R.id.right_item_textview8);
		huanShouLv.setOnClickListener(this);

		zuoShou = (TextView) view.findViewById(R.id.right_item_textview9);

		rl_head_refresh = (RelativeLayout) list_pull_view.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) list_pull_view
				.findViewById(R.id.pull_to_refresh_header);

		zuoShou.setOnClickListener(this);

		// Shows the default sort, matching codID 10057 and the direction byte {1}.
		zhangFu.setText("涨幅↓");
	}

	/**
	 * Reads the stored setting and, only on a theme change, repaints backgrounds, header colors
	 * and both adapters. In either theme 涨幅 then receives the highlight color.
	 */
	public void initModeOfDayOrNight() {
		nightModle = AboutController.getNightModle(getActivity());
		if (nightModle && isCreate) {
			isCreate = !isCreate;
			ll_stock.setBackgroundColor(0xFF101419);
			rightListView.setBackgroundColor(0xFF101419);
			rl_head_refresh.setBackgroundColor(0xFF101419);
			pull_to_refresh_header.setBackgroundColor(0xFF101419);
			ll_left_title.setBackgroundColor(0xFF1A1F24);
			ll_stock_title_right.setBackgroundColor(0xFF1A1F24);
			tv_letf_biaoti.setTextColor(Color.WHITE);

			newPre.setTextColor(Color.WHITE);
			// 涨幅
			zhangFu.setTextColor(Color.WHITE);
			// 涨跌
			zhangdie.setTextColor(Color.WHITE);

			// 总手
			zongShou.setTextColor(Color.WHITE);

			// 金额
			jinE.setTextColor(Color.WHITE);

			// 最高
			zuigao.setTextColor(Color.WHITE);

			// 最低
			zuiDi.setTextColor(Color.WHITE);

			// 换手率
			huanShouLv.setTextColor(Color.WHITE);
			zuoShou.setTextColor(Color.WHITE);
			zhangFu.setTextColor(Color.parseColor("#3D76D8"));
			if (myRightAdapter != null) {
				// The adapters are told the mode and invalidated, so every row is rebuilt with the
				// new colors.
				myRightAdapter.setIsNightOrDayMode(nightModle);
				myRightAdapter.notifyDataSetInvalidated();
			}
			if (leftadapter != null) {
				leftadapter.setIsNightOrDayMode(nightModle);
				leftadapter.notifyDataSetInvalidated();
			}

		} else if (!nightModle && !isCreate) {
			isCreate = !isCreate;
			ll_stock.setBackgroundColor(0xFFFFFFFF);
			rightListView.setBackgroundColor(0xFFFFFFFF);
			rl_head_refresh.setBackgroundColor(0xFFFFFFFF);
			pull_to_refresh_header.setBackgroundColor(0xFFFFFFFF);
			ll_left_title.setBackgroundColor(0xFFF1F1F1);
			ll_stock_title_right.setBackgroundColor(0xFFF1F1F1);
			tv_letf_biaoti.setTextColor(0xFF111111);

			newPre.setTextColor(0xFF111111);
			// 涨幅
			zhangFu.setTextColor(0xFF111111);
			// 涨跌
			zhangdie.setTextColor(0xFF111111);

			// 总手
			zongShou.setTextColor(0xFF111111);

			// 金额
			jinE.setTextColor(0xFF111111);

			// 最高
			zuigao.setTextColor(0xFF111111);

			// 最低
			zuiDi.setTextColor(0xFF111111);

			// 换手率
			huanShouLv.setTextColor(0xFF111111);

			zuoShou.setTextColor(0xFF111111);
			zhangFu.setTextColor(Color.parseColor("#b92e2e"));

			if (myRightAdapter != null) {

				myRightAdapter.setIsNightOrDayMode(nightModle);
				myRightAdapter.notifyDataSetInvalidated();
			}
			if (leftadapter != null) {
				leftadapter.setIsNightOrDayMode(nightModle);
				leftadapter.notifyDataSetInvalidated();
			}

		}

	}

	/**
	 * The cached view may still be attached to its old container, and a view can have only one
	 * parent, so it is detached before being returned. The theme guard is set to the current
	 * setting so that the next onResume paints that theme.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == view) {
			view = inflater.inflate(R.layout.layout_tab_view_stock, null);
		}
		ViewGroup p = (ViewGroup) view.getParent();
		if (null != p) {
			p.removeView(view);
		}
		nightModle = AboutController.getNightModle(getActivity());
		isCreate = AboutController.getNightModle(getActivity());
		if (list_pull_view == null) {
			InitView();
		}

		init();
		InitData();
		// An empty cache makes the next handler pass take the whole-list path rather than row
		// comparisons.
		myRealTime2CacheList.clear();
		return view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * Loads page mCurrentState + 1 when the rows before it number fewer than zhongs. For example,
	 * with mCurrentState 1 and zhongs 30, 24 < 30, so page 2 loads at offset 24; with zhongs 24 it
	 * shows no more data.
	 */
	public void footerRefreshContent(int mCurrentState, int zhongs) {
		if (requestNum * (mCurrentState + 1) < zhongs) {
			// The next page is stored in mZhongXiaoIndex, the page that InitData requests.
			mZhongXiaoIndex = (short) (mCurrentState + 1);
			InitData();
			list_pull_view.onFooterRefreshComplete();
		} else if (zhongs <= requestNum * (mCurrentState + 1)) {
			Toast.makeText(getActivity(), "没有更多数据！",Toast.LENGTH_SHORT).show();
		}
		scr_layout.fullScroll(ScrollView.FOCUS_UP);
	}

	@Override
	public void onDestroy() {
		// Same cleanup as onPause; exceptions are swallowed so that super.onDestroy runs.
		try {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
			handler.removeCallbacks(runnable);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Both realTime and zhuTuiTime pass the map-borne reply to setStockRealTimeData.
	 */
	public void realTime(Map<String, Object> map_json) {
		setStockRealTimeData(map_json);
	}

	public void zhuTuiTime(Map<String, Object> map_json) {
		setStockRealTimeData(map_json);
	}

	@Override
	public void onTouchEvent(boolean isTouch) {

	}

	@Override
	public void onScrollStateChanged(SyncHorizontalScrollView.ScrollType scrollState) {
		// Only IDLE clears srollFrag; touch scrolling or any other state sets it, which pauses
		// redraws in onRealtimeEvent.
		if (scrollState == SyncHorizontalScrollView.ScrollType.IDLE) {
			srollFrag = false;
		} else if (scrollState == SyncHorizontalScrollView.ScrollType.TOUCH_SCROLL) {
			srollFrag = true;
		} else{
			srollFrag = true;
		}
	}

}
