/*
 * Shows one page of instruments in two side-by-side lists: a left list of rows read from the local
 * LitePal table and a right list of live price rows at the same indexes. For the current page it
 * builds one CodeEntity per row and broadcasts two packed requests, 513 and 2561, through
 * LocalBroadcastManager. Replies come back as EventBus MessageEvents; the subscriber stores the
 * payload in map_json and posts message 3 or 2 to an internal Handler, which merges the prices and
 * redraws only the rows that changed. Pulling down or up moves a page index and reloads. onResume
 * re-registers the bus, refreshes previous closes and applies day or night colours, while onPause
 * and hiding unregister it.
 */
package com.norrono.zhongjinwang.view.marke.dazongfragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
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
import com.norrono.zhongjinwang.adapter.market.DaZongRightAdapter;
import com.norrono.zhongjinwang.adapter.market.MyLeftAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.MarketUtil;
import com.norrono.zhongjinwang.util.market.ToolsUtils;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.libs.view.optional.baseview.DazongDetailsView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

public class JinGuiSuoFragment extends Fragment implements PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
		PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, AdapterView.OnItemClickListener {
	/**
	 * Page size for the database query: the offset is index * 12, so index 2 reads rows 24 to 35.
	 */
	private static final int requestNum = 12;
	/**
	 * Matched as a substring by a SQL LIKE '%…%' pattern against stock_codetype, so any stored
	 * code type whose text contains it is selected.
	 */
	private final String CODETYPE = "23040";
	/**
	 * Total number of matching rows. getMySQLSize fills it only while it is zero, so the count is
	 * taken once and later database changes do not move the last page.
	 */
	private int size = 0;
	/**
	 * Used only to delay the pull-to-refresh work by 300 ms.
	 */
	private Handler mHandler = new Handler();
	private PullToRefreshView_ZhiShu_HuShen ptrv_dazong;
	private ListView rightListView;
	private SyncHorizontalScrollView titleHorsv;
	private SyncHorizontalScrollView contentHorsv;
	private FrameLayout fl_fragmen;
	private LinearLayout lin_jiazai_err;
	private View view;
	/**
	 * Payload passed from onEventMainThread to handler. The handler sets it to null after merging,
	 * so a later message with no new event finds nothing to merge.
	 */
	private Map<String, Object> map_json;
	private RelativeLayout pull_to_refresh_header;
	private TextView tv_jiazai_icon;// 加载图标

	/**
	 * Rows of the current page. getSqlData clears and refills this same list, so MyLeftAdapter,
	 * which holds it, shows the new rows after a notify.
	 */
	private List<AllData> leftlList = new ArrayList<>();
	/**
	 * Zero-based page number used by getSqlData for the query offset.
	 */
	private int index = 0;
	private ListView leftListView;
	private MyLeftAdapter leftadapter;
	private DaZongRightAdapter myRightAdapter;
	/**
	 * Codes requested for the current page. GetMySqlData replaces it with a new list built from
	 * leftlList, and requestData sends whatever it holds.
	 */
	private List<CodeEntity> DazongCodeEntity = new ArrayList<>();
	/**
	 * Rows shown by the right adapter, one per entry of DazongCodeEntity and in the same order.
	 */
	private List<MyRealTime2> DazongRealTime2s = new ArrayList<>();
	/**
	 * Baseline of the last prices seen, aligned by index with DazongRealTime2s. The handler
	 * compares incoming prices against it to decide which rows to redraw, and onResume calls
	 * initData when it is empty.
	 */
	private List<MyRealTime2> DazongRealTime2List = new ArrayList<>();
	/**
	 * Starts equal to the night-mode flag. initModeOfDayOrNight repaints only when nightModle
	 * equals isCreate and then flips it, so each change of mode is painted once.
	 */
	private boolean isCreate;
	/**
	 * Left adapter row count at the last height calculation. List heights are recomputed only when
	 * that count changes.
	 */
	protected int count = 0;
	private ScrollView scr_layout;
	private boolean nightModle;
	private LinearLayout ll_dazong;
	private RelativeLayout rl_head_refresh;
	private TextView tv_letf_biaoti;
	private TextView tv_dazong_right1;
	private TextView tv_dazong_right2;
	private TextView tv_dazong_right3;
	private TextView tv_dazong_right4;
	private TextView tv_dazong_right5;
	private TextView tv_dazong_right6;
	private TextView tv_dazong_right7;
	private TextView tv_dazong_right8;
	private TextView tv_dazong_right9;
	private LinearLayout ll_left_title;
	private LinearLayout ll_dazong_right_title;

	/*********
	 * 定义消息管理器
	 */
	private Handler handler = new Handler() {
		// Both messages merge map_json's "time2s" list into DazongRealTime2s through MarketUtil,
		// then copy the changed fields into the DazongRealTime2List baseline and redraw single
		// rows. Message 2 follows a 2561 reply and message 3 follows a 513 reply. Without a
		// network connection no merge happens and the error panel is shown.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:// 实时数据
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map_json != null && map_json.size() > 0) {
						List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
						if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
							// The merged list replaces DazongRealTime2s. Clearing map_json right
							// after means a repeated message 2 cannot merge the same payload
							// twice.
							DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s,
									MarketUtil.getMyRealtimeMap2(map_json));
							map_json = null;
							if (DazongRealTime2List.size() > 0) {
								// A first baseline row with no newest price means the baseline
								// came straight from getMyRealRimes and has never held prices, so
								// all five fields are copied into every row.
								if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
									// Reads DazongRealTime2List by the same index as
									// DazongRealTime2s, so both lists must have the same length
									// and order; both are built from DazongCodeEntity.
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
										MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
										myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
										myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
										myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
										myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
										myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
										// Redraws only row i of the right list instead of the
										// whole list.
										myRightAdapter.update(i, rightListView);
									}
									if (myRightAdapter == null) {
										myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s, nightModle);
										rightListView.setAdapter(myRightAdapter);
									} else {
										myRightAdapter.notifyDataSetChanged();
									}

								} else {
									// The comparison goes from the newest price down, and the
									// first field that differs decides what is copied. If the
									// newest price differs, all five fields are copied. If sell
									// differs: min, max, sell and buy. If buy differs: min, max
									// and buy. If max differs: min and max. If only min differs:
									// min alone. For example, equal newest and sell prices but a
									// different buy price copy min, max and buy and redraw row i.
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
										MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
										if (myRealTime22.getM_lNewPrice() != null) {
											if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(),
													myRealTime22.getM_lNewPrice())) {
												// In this branch sell, buy, max and min are compared
												// with ==, while the message 3 branch compares them
												// with ToolsUtils.equal.
												if (myRealTime2.getM_lSellPrice() == myRealTime22.getM_lSellPrice()) {
													// Logs both sell prices and the comparison result
													// under the tag "test".
													Log.i("test", "273==:" + myRealTime2.getM_lSellPrice() + "=="
															+ myRealTime22.getM_lSellPrice() + "=="
															+ (myRealTime2.getM_lSellPrice() == myRealTime22
																	.getM_lSellPrice()));
													if (myRealTime2.getM_lBuyPrice() == myRealTime22.getM_lBuyPrice()) {
														if (myRealTime2.getM_lMaxPrice() == myRealTime22.getM_lMaxPrice()) {
															if (myRealTime2.getM_lMinPrice() != myRealTime22
																	.getM_lMinPrice()) {
																myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
																myRightAdapter.update(i, rightListView);
															}
														} else {
															myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
															myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
															myRightAdapter.update(i, rightListView);
														}
													} else {
														myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
														myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
														myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
														myRightAdapter.update(i, rightListView);
													}
												} else {
													myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
													myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
													myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
													myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
													myRightAdapter.update(i, rightListView);
												}
											} else {
												myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
												myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
												myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
												myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
												myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
												myRightAdapter.update(i, rightListView);
											}

										} else {
											myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
											myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
											myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
											myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
											myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
											myRightAdapter.update(i, rightListView);
										}
									}
								}
							}
							// Heights are recomputed only when the left row count changes, for
							// example when a last page of 6 rows follows a full page of 12.
							if (count != leftListView.getAdapter().getCount()) {
								count = leftListView.getAdapter().getCount();
								UtilTools.setListViewHeightBasedOnChildren(leftListView);
								UtilTools.setListViewHeightBasedOnChildren(rightListView);
							}
						}
					}
					// The loading overlay is hidden whether or not the payload held any rows.
					fl_fragmen.setVisibility(View.GONE);// 隐藏加载图标
				} else {
					// With no connection the loading overlay gives way to the error panel.
					fl_fragmen.setVisibility(View.GONE);// 隐藏加载图标
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}

				break;
			// Same merge as message 2, but every field is compared with ToolsUtils.equal.
			// Afterwards the left adapter is created or notified.
			case 3:// 推送数据
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map_json != null && map_json.size() > 0) {
						List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json.get("time2s");
						if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
							DazongRealTime2s = MarketUtil.savaMyRealtime(DazongRealTime2s,
									MarketUtil.getMyRealtimeMap2(map_json));
							map_json = null;
							if (DazongRealTime2List.size() > 0) {
								if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
										MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
										myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
										myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
										myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
										myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
										myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
										myRightAdapter.update(i, rightListView);
									}
								} else {
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 myRealTime2 = DazongRealTime2s.get(i);
										MyRealTime2 myRealTime22 = DazongRealTime2List.get(i);
										if (myRealTime22.getM_lNewPrice() != null) {
											if (ToolsUtils.equal(myRealTime2.getM_lNewPrice(),
													myRealTime22.getM_lNewPrice())) {
												if (ToolsUtils.equal(myRealTime2.getM_lSellPrice(),
														myRealTime22.getM_lSellPrice())) {
													if (ToolsUtils.equal(myRealTime2.getM_lBuyPrice(),
															myRealTime22.getM_lBuyPrice())) {
														if (ToolsUtils.equal(myRealTime2.getM_lMaxPrice(),
																myRealTime22.getM_lMaxPrice())) {
															if (!ToolsUtils.equal(myRealTime2.getM_lMinPrice(),
																	myRealTime22.getM_lMinPrice())) {
																myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
																myRightAdapter.update(i, rightListView);
															}
														} else {
															myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
															myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
															myRightAdapter.update(i, rightListView);
														}
													} else {
														myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
														myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
														myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
														myRightAdapter.update(i, rightListView);
													}
												} else {
													myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
													myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
													myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
													myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
													myRightAdapter.update(i, rightListView);
												}

											} else {
												myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
												myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
												myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
												myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
												myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
												myRightAdapter.update(i, rightListView);
											}
										} else {
											myRealTime22.setM_lMinPrice(myRealTime2.getM_lMinPrice());
											myRealTime22.setM_lMaxPrice(myRealTime2.getM_lMaxPrice());
											myRealTime22.setM_lNewPrice(myRealTime2.getM_lNewPrice());
											myRealTime22.setM_lSellPrice(myRealTime2.getM_lSellPrice());
											myRealTime22.setM_lBuyPrice(myRealTime2.getM_lBuyPrice());
											myRightAdapter.update(i, rightListView);
										}
									}

								}
							}
							// Creates the left adapter on first use; otherwise notifies it so the
							// left list shows the refilled leftlList.
							if (leftadapter == null) {
								leftadapter = new MyLeftAdapter(getActivity(), leftlList);
								leftListView.setAdapter(leftadapter);
							} else {
								leftadapter.notifyDataSetChanged();
							}
							if (count != leftListView.getAdapter().getCount()) {
								count = leftListView.getAdapter().getCount();
								UtilTools.setListViewHeightBasedOnChildren(leftListView);
								UtilTools.setListViewHeightBasedOnChildren(rightListView);
							}
						}
					}
					fl_fragmen.setVisibility(View.GONE);// 隐藏加载图标
				} else {
					fl_fragmen.setVisibility(View.GONE);// 隐藏加载图标
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}

				break;
			}
		};
	};

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			requestData();
		}
	};

	/**
	 * Sends the 513 request first and then the 2561 request for the current DazongCodeEntity. Each
	 * reply reaches the handler as its own message.
	 */
	private void requestData() {
		getTopValues(DazongCodeEntity);// 获取主推实时数据
		getMainData(DazongCodeEntity);// 获取实时的数据
	}

	/**
	 * Runs on the main thread and only stores the payload, then posts a handler message, so the
	 * merge runs on a later pass of the message loop. Only one payload is held: if two events
	 * arrive before the handler runs, the first message merges the later map and the second finds
	 * map_json null, so it only hides the overlay.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {
		case 513:
			map_json = message.map;// 获取行情的数据
			handler.sendEmptyMessage(3);
			break;
		case 2561:
			map_json = message.map;// 获取行情的数据
			handler.sendEmptyMessage(2);
			break;
		case 1:
			// After a reconnect, both requests are sent again only if the network is up.
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				requestData();
			}
			break;// 重连成功
		}
	}

	/**
	 * The inflated view is kept and reused across calls, and it is removed from any previous
	 * parent because a view can have only one parent. The ptrv_dazong null check makes initView
	 * and initData run only on the first creation. The subscriber is registered on every call.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (view == null) {
			view = inflater.inflate(R.layout.fragment_dazong_child_layout, null);
		}
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		EventBus.getDefault().register(this);
		if (ptrv_dazong == null) {
			// Both fields read the same flag, so isCreate starts equal to nightModle and the first
			// initModeOfDayOrNight paints the current mode.
			nightModle = AboutController.getNightModle(getActivity());
			isCreate = AboutController.getNightModle(getActivity());
			initView();
			initData();
		}
		return view;
	}

	/****************
	 * 行情主推接口
	 *************/
	public void getTopValues(List<CodeEntity> codeentity) {
		// Builds one MCodeByte per code: the code's bytes are copied into a 6-byte field by
		// byteArrayAssign, and its type is converted by shortToByte. The list is packed with
		// request type 513 and broadcast to the service with type 1 and the market-fragment
		// action. An empty code list still sends a package.
		List<MCodeByte> mCodeBytes = new ArrayList<>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			// String.getBytes() with no argument uses the platform default charset.
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes, (short) 513);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/*************
	 * 行情实时接口
	 ***************/
	public void getMainData(List<CodeEntity> codeentity) {

		// Same packing as getTopValues, but with request type 2561. The reply comes back as event
		// 2561, which becomes handler message 2.
		List<MCodeByte> mCodeBytes = new ArrayList<>();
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
	 * Must run before initData, which sets adapters on the two list views found here. The two
	 * SyncHorizontalScrollViews are given each other, so scrolling the title row scrolls the
	 * content and the content scrolls the title row.
	 */
	private void initView() {
		ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.ptrv_dazong);
		leftListView = (ListView) view.findViewById(R.id.zlv_dazong_left_container);
		leftListView.setOnItemClickListener(this);
		rightListView = (ListView) view.findViewById(R.id.zlv_dazong_right_container);
		rightListView.setOnItemClickListener(this);
		titleHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong_title_horsv);
		contentHorsv = (SyncHorizontalScrollView) view.findViewById(R.id.shsv_dazong);
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);
		ll_dazong = (LinearLayout) view.findViewById(R.id.ll_dazong);
		ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
		ll_dazong_right_title = (LinearLayout) view.findViewById(R.id.ll_dazong_right_title);
		tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
		tv_dazong_right1 = (TextView) view.findViewById(R.id.tv_dazong_right1);
		tv_dazong_right2 = (TextView) view.findViewById(R.id.tv_dazong_right2);
		tv_dazong_right3 = (TextView) view.findViewById(R.id.tv_dazong_right3);
		tv_dazong_right4 = (TextView) view.findViewById(R.id.tv_dazong_right4);
		tv_dazong_right5 = (TextView) view.findViewById(R.id.tv_dazong_right5);
		tv_dazong_right6 = (TextView) view.findViewById(R.id.tv_dazong_right6);
		tv_dazong_right7 = (TextView) view.findViewById(R.id.tv_dazong_right7);
		tv_dazong_right8 = (TextView) view.findViewById(R.id.tv_dazong_right8);
		tv_dazong_right9 = (TextView) view.findViewById(R.id.tv_dazong_right9);
		// These two header views are looked up inside the pull-to-refresh view so
		// initModeOfDayOrNight can colour them.
		rl_head_refresh = (RelativeLayout) ptrv_dazong.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) ptrv_dazong.findViewById(R.id.pull_to_refresh_header);
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);
		ptrv_dazong.setOnHeaderRefreshListener(this);
		ptrv_dazong.setOnFooterRefreshListener(this);
		scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
	}

	/********
	 * 判断是白天还是夜间模式
	 *************/
	public void initModeOfDayOrNight() {
		// Trace, starting in day mode: isCreate is false, so day colours are painted and isCreate
		// becomes true. Switching to night then matches nightModle && isCreate, so night colours
		// are painted and isCreate becomes false. A resume with no mode change paints nothing.
		// Both adapters must already exist, since initData creates them.
		nightModle = AboutController.getNightModle(getActivity());
		if (nightModle && isCreate) {
			isCreate = !isCreate;
			ll_dazong.setBackgroundColor(0xff101419);
			rightListView.setBackgroundColor(0xff101419);
			rl_head_refresh.setBackgroundColor(0xff101419);
			pull_to_refresh_header.setBackgroundColor(0xff101419);
			ll_left_title.setBackgroundColor(0xff1a1f24);
			ll_dazong_right_title.setBackgroundColor(0xff1a1f24);
			tv_letf_biaoti.setTextColor(Color.WHITE);
			tv_dazong_right1.setTextColor(Color.WHITE);
			tv_dazong_right2.setTextColor(Color.WHITE);
			tv_dazong_right3.setTextColor(Color.WHITE);
			tv_dazong_right4.setTextColor(Color.WHITE);
			tv_dazong_right5.setTextColor(Color.WHITE);
			tv_dazong_right6.setTextColor(Color.WHITE);
			tv_dazong_right7.setTextColor(Color.WHITE);
			tv_dazong_right8.setTextColor(Color.WHITE);
			tv_dazong_right9.setTextColor(Color.WHITE);
			myRightAdapter.setIsNightOrDayMode(nightModle);
			myRightAdapter.notifyDataSetInvalidated();
			leftadapter.setIsNightOrDayMode(nightModle);
			leftadapter.notifyDataSetInvalidated();
		} else if (!nightModle && !isCreate) {
			isCreate = !isCreate;
			ll_dazong.setBackgroundColor(Color.WHITE);
			rightListView.setBackgroundColor(Color.WHITE);
			rl_head_refresh.setBackgroundColor(Color.WHITE);
			pull_to_refresh_header.setBackgroundColor(Color.WHITE);
			ll_left_title.setBackgroundColor(0xfff1f1f1);
			ll_dazong_right_title.setBackgroundColor(0xfff1f1f1);
			tv_letf_biaoti.setTextColor(0xff111111);
			tv_dazong_right1.setTextColor(0xff111111);
			tv_dazong_right2.setTextColor(0xff111111);
			tv_dazong_right3.setTextColor(0xff111111);
			tv_dazong_right4.setTextColor(0xff111111);
			tv_dazong_right5.setTextColor(0xff111111);
			tv_dazong_right6.setTextColor(0xff111111);
			tv_dazong_right7.setTextColor(0xff111111);
			tv_dazong_right8.setTextColor(0xff111111);
			tv_dazong_right9.setTextColor(0xff111111);
			myRightAdapter.setIsNightOrDayMode(nightModle);
			myRightAdapter.notifyDataSetInvalidated();
			leftadapter.setIsNightOrDayMode(nightModle);
			leftadapter.notifyDataSetInvalidated();
		}
	}

	/**
	 * Reloads the current page. It clears the right rows in place, so the right adapter's list
	 * reference stays valid, queries the page into leftlList, builds a CodeEntity from each row's
	 * code and code type, and refills DazongRealTime2s from MarketUtil.getMyRealRimes.
	 */
	private void GetMySqlData() {
		DazongRealTime2s.clear();
		// A new list rather than a clear, so any list handed out earlier keeps its old codes.
		DazongCodeEntity = new ArrayList<>();
		getSqlData();
		for (int i = 0; i < leftlList.size(); i++) {
			CodeEntity codeEntity = new CodeEntity();
			codeEntity.setCode(leftlList.get(i).getStock_code());
			codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
			DazongCodeEntity.add(codeEntity);
		}
		DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
	}

	/********
	 * 更新昨收
	 *************/
	private void upDataPreClose() {
		// Previous closes are copied by index from a fresh page query, which assumes leftlList has
		// at least as many rows as DazongRealTime2s. An empty preclose is skipped, and any other
		// preclose that cannot be parsed as a number throws here.
		if (DazongRealTime2s.size() > 0) {
			// Re-reads the current page so leftlList lines up index for index with
			// DazongRealTime2s.
			getSqlData();
			for (int i = 0; i < DazongRealTime2s.size(); i++) {
				if (!"".equals(leftlList.get(i).getPreclose())) {
					DazongRealTime2s.get(i).setM_lPreClose1(Double.parseDouble(leftlList.get(i).getPreclose()));
				}
			}
		} else if (DazongRealTime2s.size() == 0) {
			// With no right rows yet, the whole page is rebuilt instead.
			GetMySqlData();
		}
	}

	/**
	 * Refills leftlList from a LitePal query with LIKE, limit and offset. The query has no
	 * ordering clause, so row order is whatever the database returns.
	 */
	public void getSqlData() {
		leftlList.clear();
		leftlList.addAll(DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").limit(requestNum)
				.offset(index * requestNum).find(AllData.class));
		if (leftlList.size() != 0 && leftlList != null && "".equals(leftlList)) {

		}
	}

	/**
	 * Counts matching rows only while size is still zero.
	 */
	private void getMySQLSize() {
		if (size == 0) {
			size = DataSupport.where("stock_codetype  like ?", "%" + CODETYPE + "%").count(AllData.class);
		}
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(final PullToRefreshView_ZhiShu_HuShen view) {
		// After 300 ms, steps back one page when index > 0, for example from page 2 to page 1,
		// which reads rows 12 to 23. On page 0 it reloads the same page. Either way it reloads the
		// rows, sends both requests, shows the loading overlay that the handler later hides, and
		// rebuilds the baseline from getMyRealRimes.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (index > 0) {
					index--;
					GetMySqlData();
					requestData();
					fl_fragmen.setVisibility(View.VISIBLE);// 显示加载图标
					DazongRealTime2List.clear();
					// A rebuilt baseline with no prices sends the next reply down the copy-all
					// branch of the handler.
					DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
					if (count != leftListView.getAdapter().getCount()) {
						count = leftListView.getAdapter().getCount();
						UtilTools.setListViewHeightBasedOnChildren(leftListView);
						UtilTools.setListViewHeightBasedOnChildren(rightListView);
					}
					ptrv_dazong.onHeaderRefreshComplete();
					// Posted so the scroll runs after the new rows are laid out. An earlier page
					// ends at the bottom, page 0 at the top.
					scr_layout.post(new Runnable() {
						@Override
						public void run() {
							scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				} else if (index == 0) {
					GetMySqlData();
					requestData();
					fl_fragmen.setVisibility(View.VISIBLE);// 显示加载图标
					DazongRealTime2List.clear();
					DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
					if (count != leftListView.getAdapter().getCount()) {
						count = leftListView.getAdapter().getCount();
						UtilTools.setListViewHeightBasedOnChildren(leftListView);
						UtilTools.setListViewHeightBasedOnChildren(rightListView);
					}
					ptrv_dazong.onHeaderRefreshComplete();
					scr_layout.post(new Runnable() {
						@Override
						public void run() {
							scr_layout.fullScroll(ScrollView.FOCUS_UP);
						}
					});
				}
			}
		}, 300);
	}

	// 上滑加载更多
	@Override
	public void onFooterRefresh(final PullToRefreshView_ZhiShu_HuShen view) {
		// After 300 ms, moves to the next page only if one exists, then reloads it. Example with
		// size 30: index 0 becomes 1 because 12 < 30, then 1 becomes 2 because 24 < 30. At index
		// 2, 36 < 30 fails, so it stays on page 2, and the toast shows because 30 <= 36.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				getMySQLSize();
				if ((index + 1) * requestNum < size) {
					index++;
				}
				GetMySqlData();
				requestData();
				fl_fragmen.setVisibility(View.VISIBLE);// 显示加载图标
				DazongRealTime2List.clear();
				DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
				if (count != leftListView.getAdapter().getCount()) {
					count = leftListView.getAdapter().getCount();
					UtilTools.setListViewHeightBasedOnChildren(leftListView);
					UtilTools.setListViewHeightBasedOnChildren(rightListView);
				}
				ptrv_dazong.onFooterRefreshComplete();

				// The toast also shows on the refresh that first reaches the last page, not only
				// on later attempts.
				if (size <= (index + 1) * requestNum) {
					Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
				}
				// Unlike onHeaderRefresh, this scroll is not posted, so it runs before the new
				// rows are laid out.
				scr_layout.fullScroll(ScrollView.FOCUS_UP);
			}
		}, 300);
	}

	/**
	 * Hiding unregisters the subscriber, so replies are not merged while the fragment is hidden,
	 * and any exception from unregistering is ignored. Showing calls onResume directly, which
	 * re-registers, sends requests and repaints.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			if (getActivity() != null) {
				try {
					if (EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().unregister(this);
					}
				} catch (Exception e) {
				}
			}
		} else {
			if (getActivity() != null) {
				onResume();
			}
		}

	}

	/**
	 * Reloads the page, sends both requests, binds a new left adapter to leftlList and a new right
	 * adapter to DazongRealTime2s, rebuilds the baseline and recomputes both list heights.
	 * onResume calls it again when the baseline is empty, which replaces both adapters.
	 */
	private void initData() {
		GetMySqlData();
		requestData();
		leftadapter = new MyLeftAdapter(getActivity(), leftlList);
		leftListView.setAdapter(leftadapter);
		DazongRealTime2List.clear();
		DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity, getActivity()));
		myRightAdapter = new DaZongRightAdapter(getActivity(), DazongRealTime2s, nightModle);
		rightListView.setAdapter(myRightAdapter);
		// The heights are set from the children, presumably because both lists sit inside the
		// ScrollView and would not size themselves.
		UtilTools.setListViewHeightBasedOnChildren(rightListView); // 重新计算listview的高度
		UtilTools.setListViewHeightBasedOnChildren(leftListView);
	}

	/**
	 * Stops receiving quote events while paused, and any exception from unregistering is ignored.
	 * onResume registers again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Does work only while the fragment is visible. The previous closes are refreshed first, the
	 * page is rebuilt if the baseline is empty, the subscriber is registered before the requests
	 * go out so their replies are received, and the colours are applied last.
	 */
	@Override
	public void onResume() {
		if (isVisible()) {
			upDataPreClose();
			if (DazongRealTime2List.size() == 0) {
				initData();
			}
			if (!EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().register(this);
			}
			requestData();
			initModeOfDayOrNight();
		}
		super.onResume();
	}

	/************* 点击跳到个股详情 ************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Quick repeat taps are ignored. The no-network toast does not stop the tap. The position
		// indexes leftlList for taps on either list, because the rows are aligned. A row without a
		// name, with code type 0 or with an empty previous close opens nothing.
		if (!BasicUtils.SigeFastDoubleClick()) {
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT).show();
			}
			if (leftlList == null || ("".equals(leftlList)) || leftlList.get(position).getStock_name() == null
					|| "".equals(leftlList.get(position).getStock_name())
					|| leftlList.get(position).getStock_codetype() == 0
					|| "".equals(leftlList.get(position).getPreclose())) {
				return;
			}
			// Only the listed code types open the detail screen. Any other type falls through and
			// does nothing.
			switch (leftlList.get(position).getStock_codetype()) {
			case 21504:
			case 22272:
			case 22784:
			case 23040:
			case 23041:
			case 23042:
			case 23045:
			case 23047:
			case 23048:
			case 23049:
			case 23050:
			case 23051:
			case 23053:
			case 23296:
				// The previous close is passed on as the stored string, not as a parsed number.
				Intent intent = new Intent(getActivity(), DazongDetailsView.class);
				intent.putExtra("code", leftlList.get(position).getStock_code());
				intent.putExtra("code_type", leftlList.get(position).getStock_codetype());
				intent.putExtra("name", leftlList.get(position).getStock_name());
				intent.putExtra("m_lPreClose1", leftlList.get(position).getPreclose());
				startActivity(intent);
				break;
			}

		}
	}
}
