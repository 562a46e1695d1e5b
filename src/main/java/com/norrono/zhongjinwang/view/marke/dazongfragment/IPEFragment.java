/*
 * Shows a paged, two-column market list whose rows come from a local LitePal table and whose
 * prices are refreshed from server replies. getSqlData reads a page of up to twelve AllData rows.
 * GetMySqlData turns that page into CodeEntity codes, and requestData sends them as two request
 * packages through a local broadcast. Replies arrive as EventBus MessageEvents in
 * onEventMainThread, which stores the map in map_json and posts to handler; handler then merges
 * the prices and redraws only the rows that changed. Pull-down and pull-up refresh move the page
 * index and repeat the load-and-request cycle, while onResume, onPause and onHiddenChanged
 * register and unregister the EventBus subscription.
 */
package com.norrono.zhongjinwang.view.marke.dazongfragment;

import android.content.Intent;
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
import com.norrono.zhongjinwang.adapter.market.MyLeftAdapter;
import com.norrono.zhongjinwang.adapter.market.WaiHuiRightAdapter;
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

/**
 * One instance serves header and footer pull events from ptrv_dazong and row clicks from both list
 * views.
 */
public class IPEFragment extends Fragment implements
		PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
		PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener,
		AdapterView.OnItemClickListener {
	private PullToRefreshView_ZhiShu_HuShen ptrv_dazong;
	private SyncHorizontalScrollView titleHorsv;
	private SyncHorizontalScrollView contentHorsv;
	private ListView leftListView;
	private ListView rightListView;
	/**
	 * Filter text for the stock_codetype column; getSqlData and getMySQLSize wrap it in % signs,
	 * so any row whose type text contains these digits matches.
	 */
	private final String CODETYPE = "22272";
	private TextView tv_jiazai_icon;
	private MyLeftAdapter leftadapter;
	private LinearLayout lin_jiazai_err;
	private FrameLayout fl_fragmen;
	private ScrollView scr_layout;
	/**
	 * Total matching rows, counted on the first footer refresh; 0 means not yet counted, so a
	 * table with no matching rows is recounted on every footer refresh.
	 */
	private int size = 0;
	/**
	 * Runs the 300 ms delayed refresh work; it is separate from handler, which consumes server
	 * replies.
	 */
	private Handler mHandler = new Handler();
	private WaiHuiRightAdapter myRightAdapter;
	/**
	 * Row count the list heights were last sized for; heights are recomputed only when the left
	 * adapter's count differs from it.
	 */
	protected int count = 0;
	/**
	 * Codes of the current page, rebuilt by GetMySqlData and sent by requestData.
	 */
	private List<CodeEntity> DazongCodeEntity = new ArrayList<CodeEntity>();
	/**
	 * Realtime entries for the current page, in leftlList order; replies are merged into this list
	 * by MarketUtil.savaMyRealtime.
	 */
	private List<MyRealTime2> DazongRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Second realtime list for the same codes in the same order; handler compares incoming values
	 * against it by position to decide which rows to redraw.
	 */
	private List<MyRealTime2> DazongRealTime2List = new ArrayList<MyRealTime2>();
	/**
	 * Rows of the current page; leftadapter is built on this list, and each load clears and
	 * refills it in place.
	 */
	private List<AllData> leftlList = new ArrayList<AllData>();
	/**
	 * Reply payload handed from onEventMainThread to handler; handler sets it to null once
	 * consumed, so a later message without a new payload merges nothing.
	 */
	private Map<String, Object> map_json;
	private View view;
	private boolean nightModle;
	private LinearLayout ll_dazong, ll_left_title, ll_dazong_right_title;
	private TextView tv_letf_biaoti;
	private TextView tv_dazong_right1, tv_dazong_right2, tv_dazong_right3;
	private TextView tv_dazong_right4, tv_dazong_right5, tv_dazong_right6,tv_dazong_right7,tv_dazong_right8,tv_dazong_right9;
	private RelativeLayout rl_head_refresh, pull_to_refresh_header;
	/**
	 * Starts equal to the night-mode setting at creation and is flipped on each repaint in
	 * initModeOfDayOrNight, so it tells which palette the next repaint applies.
	 */
	private boolean isCreate;
	private static final int requestNum = 12;// 请求数据的条数
	/**
	 * Zero-based page number; the rows read start at index * requestNum.
	 */
	private int index = 0;

	/**
	 * Dispatches on message type, running on the main thread. Type 1 resends both requests. The
	 * two reply types store their map and post to handler: 0x201 as message 3 and 0x0A01 as
	 * message 2. Other types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {
		case 1:
			// Only resends when connected; without a connection this event does nothing.
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				requestData();
			}
			break;
		case 0x201:
			// Kept in a field because handler reads it after this method has returned.
			map_json = message.map;
			handler.sendEmptyMessage(3);
			break;
		case 0x0A01:
			map_json = message.map;
			handler.sendEmptyMessage(2);
			break;
		}

	}

	/**
	 * Sends both requests for the codes in DazongCodeEntity; with an empty page each call still
	 * builds and broadcasts a package from an empty list.
	 */
	private void requestData() {
		getTopValues(DazongCodeEntity);// 推送头文件
		getMainData(DazongCodeEntity);// 推送实时数据
	}

	/**
	 * Reuses the inflated root across calls, so the built views and adapters survive recreation of
	 * the view. ptrv_dazong is null only until initView runs, which limits initView and initData
	 * to once per fragment instance. The subscription is registered before initData sends the
	 * first requests, so their replies can be delivered.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (null == view) {
			view = inflater.inflate(R.layout.fragment_dazong_child_layout, null);
		}
		// 缓存的rootView需要判断是否已经被加过，如果有就需要移除，不然会报错
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		EventBus.getDefault().register(this);
		if (ptrv_dazong == null) {
			nightModle = AboutController.getNightModle(getActivity());
			// isCreate gets the same value as nightModle, so the first initModeOfDayOrNight call
			// repaints in the current mode.
			isCreate = AboutController.getNightModle(getActivity());
			initView();
			initData();
		}
		return view;
	}

	/**
	 * 推送头文件
	 * 
	 * @param codeentity
	 */
	public void getTopValues(List<CodeEntity> codeentity) {
		// Each code becomes an MCodeByte: the code text's bytes are placed into a fresh 6-byte
		// array, and the short type is converted to bytes.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		// The package goes out as a local broadcast on BORDCAST_SERVICE_ACTION with type 0x01, the
		// action tag and the bytes; events of type 0x201 are handled in onEventMainThread as
		// message 3.
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 0x01);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 0x201);

		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		// 访问服务器的数据
		intent.putExtra("bytes_package", mybyte);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);

	}

	/**
	 * 推送实时数据
	 * 
	 * @param codeentity
	 */
	public void getMainData(List<CodeEntity> codeentity) {
		// Builds the same code list as getTopValues; only the request type given to realPackage
		// differs, and events of type 0x0A01 are handled as message 2.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 0x01);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 0x0A01);

		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		// 访问服务器的数据
		intent.putExtra("bytes_package", mybyte);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Looks up all views once. Both list views share this fragment as click listener, so a click
	 * in either column opens the row at that position in leftlList.
	 */
	private void initView() {
		ptrv_dazong = (PullToRefreshView_ZhiShu_HuShen) view
				.findViewById(R.id.ptrv_dazong);
		leftListView = (ListView) view
				.findViewById(R.id.zlv_dazong_left_container);
		leftListView.setOnItemClickListener(this);

		rightListView = (ListView) view
				.findViewById(R.id.zlv_dazong_right_container);
		rightListView.setOnItemClickListener(this);

		titleHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.shsv_dazong_title_horsv);
		contentHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.shsv_dazong);
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		lin_jiazai_err = (LinearLayout) view.findViewById(R.id.lin_jiazai_err);

		ll_dazong = (LinearLayout) view.findViewById(R.id.ll_dazong);
		ll_left_title = (LinearLayout) view.findViewById(R.id.ll_left_title);
		ll_dazong_right_title = (LinearLayout) view.findViewById(R.id.ll_dazong_right_title);
		tv_letf_biaoti = (TextView) view.findViewById(R.id.tv_letf_biaoti);
		tv_dazong_right1 = (TextView) view
				.findViewById(R.id.tv_dazong_right1);
		tv_dazong_right2 = (TextView) view
				.findViewById(R.id.tv_dazong_right2);
		tv_dazong_right3 = (TextView) view
				.findViewById(R.id.tv_dazong_right3);
		tv_dazong_right4 = (TextView) view
				.findViewById(R.id.tv_dazong_right4);
		tv_dazong_right5 = (TextView) view
				.findViewById(R.id.tv_dazong_right5);
		tv_dazong_right6 = (TextView) view
				.findViewById(R.id.tv_dazong_right6);
		tv_dazong_right7 = (TextView) view
				.findViewById(R.id.tv_dazong_right7);
		tv_dazong_right8 = (TextView) view
				.findViewById(R.id.tv_dazong_right8);
		tv_dazong_right9 = (TextView) view
				.findViewById(R.id.tv_dazong_right9);
		// The header views are looked up inside ptrv_dazong so initModeOfDayOrNight can recolor
		// them.
		rl_head_refresh = (RelativeLayout) ptrv_dazong.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) ptrv_dazong.findViewById(R.id.pull_to_refresh_header);

		// Links the title and content horizontal scrollers to each other in both directions.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);
		ptrv_dazong.setOnHeaderRefreshListener(this);
		ptrv_dazong.setOnFooterRefreshListener(this);
		scr_layout = (ScrollView) view.findViewById(R.id.sv_dazong);
	}

	/**
	 * Repaints only when the current setting matches isCreate (night with true, or day with
	 * false), and each repaint flips isCreate. Example: created in day mode, isCreate is false, so
	 * the first resume paints the day palette and sets it to true. After a switch to night, night
	 * and true match, so the night palette is painted and isCreate goes back to false. Further
	 * resumes in the same mode change nothing.
	 */
	public void initModeOfDayOrNight() {
		nightModle=AboutController.getNightModle(getActivity());
		if (nightModle&&isCreate) {
			isCreate = !isCreate;
			ll_dazong.setBackgroundColor(0xff101419);
			rightListView.setBackgroundColor(0xff101419);
			rl_head_refresh.setBackgroundColor(0xff101419);
			pull_to_refresh_header.setBackgroundColor(0xff101419);
			ll_left_title.setBackgroundColor(0xff1a1f24);
			ll_dazong_right_title.setBackgroundColor(0xff1a1f24);
			tv_letf_biaoti.setTextColor(0xffffffff);
			tv_dazong_right1.setTextColor(0xffffffff);
			tv_dazong_right2.setTextColor(0xffffffff);
			tv_dazong_right3.setTextColor(0xffffffff);
			tv_dazong_right4.setTextColor(0xffffffff);
			tv_dazong_right5.setTextColor(0xffffffff);
			tv_dazong_right6.setTextColor(0xffffffff);
			tv_dazong_right7.setTextColor(0xffffffff);
			tv_dazong_right8.setTextColor(0xffffffff);
			tv_dazong_right9.setTextColor(0xffffffff);
			// myRightAdapter and leftadapter must already exist, which initData ensures before
			// onResume can call this; invalidating them rebuilds rows already drawn with the new
			// mode.
			myRightAdapter.setIsNightOrDayMode(nightModle);
			myRightAdapter.notifyDataSetInvalidated();
			leftadapter.setIsNightOrDayMode(nightModle);
			leftadapter.notifyDataSetInvalidated();
		} else if (!nightModle&&!isCreate) {
			isCreate = !isCreate;
			ll_dazong.setBackgroundColor(0xffffffff);
			rightListView.setBackgroundColor(0xffffffff);
			rl_head_refresh.setBackgroundColor(0xffffffff);
			pull_to_refresh_header.setBackgroundColor(0xffffffff);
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

	// 得到本地数据库数据
	private void GetMySqlData() {
		// Loads the current page and rebuilds codes and realtime entries from it. DazongCodeEntity
		// gets a new list, while DazongRealTime2s is cleared in place and refilled from
		// MarketUtil.getMyRealRimes for the new codes, in leftlList order.
		DazongRealTime2s.clear();
		DazongCodeEntity = new ArrayList<CodeEntity>();
		getSqlData();
		for (int i = 0; i < leftlList.size(); i++) {
			CodeEntity codeEntity = new CodeEntity();
			codeEntity.setCode(leftlList.get(i).getStock_code());
			codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
			DazongCodeEntity.add(codeEntity);
		}
		DazongRealTime2s.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,
				getActivity()));
	}

	/**
	 * 处理缓存的昨收
	 */
	private void upDataPreClose() {
		// With entries present, rereads the current page and copies each non-empty preclose
		// string, parsed as a double, onto the entry at the same position. With no entries, it
		// falls back to a full GetMySqlData load. A preclose that is not a number makes
		// parseDouble throw NumberFormatException.
		if (DazongRealTime2s.size() > 0) {
			getSqlData();
			for (int i = 0; i < DazongRealTime2s.size(); i++) {
				if (!"".equals(leftlList.get(i).getPreclose())) {
					DazongRealTime2s.get(i).setM_lPreClose1(
							Double.parseDouble(leftlList.get(i).getPreclose()));
				}
			}
		} else if (DazongRealTime2s.size() == 0) {
			GetMySqlData();
		}

	}

	/**
	 * Replaces leftlList with page index of the matching rows. For example, with requestNum 12 and
	 * index 2, the query skips 24 rows and reads up to 12, fewer on the last page.
	 */
	public void getSqlData() {
		leftlList.clear();
		// 分页加载数据
		leftlList
				.addAll(DataSupport
						.where("stock_codetype  like ?", "%" + CODETYPE + "%")
						.limit(requestNum).offset(index * requestNum)
						.find(AllData.class));
		if (leftlList.size() != 0 && leftlList != null && "".equals(leftlList)) {
		}
	}

	// 得到本地数据库市场的总数
	private void getMySQLSize() {
		// Counted only while size is 0, so rows added later are not noticed once a nonzero count
		// is stored.
		if (size == 0) {
			size = DataSupport.where("stock_codetype  like ?",
					"%" + CODETYPE + "%").count(AllData.class);
		}
	}

	/**
	 * After a 300 ms delay, steps back one page when index is above 0 and scrolls to the bottom;
	 * on page 0 it reloads the first page and scrolls to the top. Both paths reload, resend both
	 * requests, show the loading overlay until handler processes a reply, and end the header
	 * refresh.
	 */
	@Override
	public void onHeaderRefresh(final PullToRefreshView_ZhiShu_HuShen view) {

		// 下拉刷新操作
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (index > 0) {
					index--;
					GetMySqlData();
					// 实时数据初始化
					requestData();
					fl_fragmen.setVisibility(View.VISIBLE);// 等待加载
					DazongRealTime2List.clear();
					DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(
							DazongCodeEntity, getActivity()));

					// Resizes both lists only when the left row count changed since the last
					// sizing.
					if (count != leftListView.getAdapter().getCount()) {
						count = leftListView.getAdapter().getCount();
						UtilTools.setListViewHeightBasedOnChildren(leftListView);
						UtilTools.setListViewHeightBasedOnChildren(rightListView);
					}
					ptrv_dazong.onHeaderRefreshComplete();
					// Posted so the scroll runs on a later turn of the main loop, after the height
					// changes above.
					scr_layout.post(new Runnable() {
						
					@Override
					public void run() {
						scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
							
						}
					});
				} else if (index == 0) {
					GetMySqlData();
					// 实时数据初始化
					requestData();
					fl_fragmen.setVisibility(View.VISIBLE);// 等待加载
					DazongRealTime2List.clear();
					DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(
							DazongCodeEntity, getActivity()));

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

	/**
	 * Advances the page only while a later page exists, then reloads, resends and warns when the
	 * shown page is the last one. Example with size 30: from index 1, 24 < 30 moves to index 2
	 * (rows 24 to 29), and 30 <= 36 shows the toast. Pulling again keeps index 2, reloads the same
	 * page and shows the toast again.
	 */
	@Override
	public void onFooterRefresh(final PullToRefreshView_ZhiShu_HuShen view) {

		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// After the first nonzero count, the stored size is reused here.
				getMySQLSize();// 每次加载之前得到本地数据库市场的总数
				if ((index + 1) * requestNum < size) {
					index++;
				}
				// Runs even when index did not move, so the last page is reloaded.
				GetMySqlData();
				// 实时数据初始化
				requestData();
				fl_fragmen.setVisibility(View.VISIBLE);// 等待加载
				DazongRealTime2List.clear();
				DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(
						DazongCodeEntity, getActivity()));

				if (count != leftListView.getAdapter().getCount()) {
					count = leftListView.getAdapter().getCount();
					UtilTools.setListViewHeightBasedOnChildren(leftListView);
					UtilTools.setListViewHeightBasedOnChildren(rightListView);
				}
				ptrv_dazong.onFooterRefreshComplete();
				if (size <= (index + 1) * requestNum) {
					Toast.makeText(getActivity(), "没有更多数据！",
							Toast.LENGTH_SHORT).show();
				}
				
				scr_layout.fullScroll(ScrollView.FOCUS_UP);
			}

		}, 300);

	}

	/**
	 * Showing the fragment reruns onResume, which resubscribes and re-requests only when
	 * isVisible() is true. Hiding it unregisters, so replies stop reaching this instance. The
	 * getActivity checks skip both steps while detached, and exceptions from unregistering are
	 * ignored.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (!hidden) {
			if (getActivity() != null)
				onResume();
		} else {
			if (getActivity() != null) {
				try {
					if (EventBus.getDefault().isRegistered(this))
						EventBus.getDefault().unregister(this);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Builds both adapters on the first page: the left one over leftlList and the right one over
	 * DazongRealTime2s. DazongRealTime2List is filled separately for the same codes as the
	 * baseline handler compares against. Requests go out before the adapters exist, but handler
	 * only sees replies through queued messages, which run after initData returns.
	 */
	private void initData() {
		GetMySqlData();
		// 实时数据初始化
		requestData();
		leftadapter = new MyLeftAdapter(getActivity(), leftlList);
		leftListView.setAdapter(leftadapter);

		DazongRealTime2List.clear();
		DazongRealTime2List.addAll(MarketUtil.getMyRealRimes(DazongCodeEntity,
				getActivity()));
		myRightAdapter = new WaiHuiRightAdapter(getActivity(), DazongRealTime2s, nightModle);
		rightListView.setAdapter(myRightAdapter);
		// 动态设置显示高度
		UtilTools.setListViewHeightBasedOnChildren(rightListView);
		UtilTools.setListViewHeightBasedOnChildren(leftListView);
	}

	/**
	 * Unsubscribes on every pause, so no reply messages reach handler while the fragment is in the
	 * background.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			if (EventBus.getDefault().isRegistered(this))
				EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
	}

	/**
	 * Work runs only while the fragment is visible: refresh cached preclose values, rebuild
	 * everything if the baseline list is empty, resubscribe if needed, resend both requests and
	 * apply any day or night change.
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

	/**
	 * Applies server replies on the main thread. Messages 2 and 3 both read the time2s list from
	 * map_json, merge it into DazongRealTime2s through MarketUtil, then compare each entry with
	 * DazongRealTime2List by position. Without a connection the loading overlay is hidden and the
	 * error layout shown; with a missing or empty payload only the overlay is hidden.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// -具体数据
			case 0x02:
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map_json != null && map_json.size() > 0) {
						List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json
								.get("time2s");
						if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
							DazongRealTime2s = MarketUtil.savaMyRealtime(
									DazongRealTime2s,
									MarketUtil.getMyRealtimeMap2(map_json));// 得到MyRealTime2集合

							map_json = null;

							// 判断实时数据是否改变，若改变刷新显示
							if (DazongRealTime2List.size() > 0) {
								// When the first baseline entry has no new price, every row copies
								// all five prices and is redrawn without any comparison.
								if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 newRealTime = DazongRealTime2s
												.get(i);
										MyRealTime2 listRealTime = DazongRealTime2List
												.get(i);
										listRealTime.setM_lMinPrice(newRealTime
												.getM_lMinPrice());
										listRealTime.setM_lMaxPrice(newRealTime
												.getM_lMaxPrice());
										listRealTime.setM_lNewPrice(newRealTime
												.getM_lNewPrice());
										listRealTime.setM_lSellPrice(newRealTime
												.getM_lSellPrice());
										listRealTime
												.setM_lBuyPrice(newRealTime.getM_lBuyPrice());
										myRightAdapter.update(i, rightListView);
									}
									if (myRightAdapter == null) {
										myRightAdapter = new WaiHuiRightAdapter(
												getActivity(), DazongRealTime2s, nightModle);
										rightListView.setAdapter(myRightAdapter);
									} else {
										myRightAdapter.notifyDataSetChanged();
									}
								} else {
									// Otherwise the checks cascade through new price, sell, buy,
									// max and min, and the first changed field decides what is
									// copied. A changed new price copies all five fields, a
									// changed buy copies min, max and buy, and a change only in
									// min copies min alone. Only copied rows get an update call,
									// so unchanged rows are not redrawn.
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 newRealTime = DazongRealTime2s
												.get(i);
										MyRealTime2 listRealTime = DazongRealTime2List
												.get(i);
										if (listRealTime.getM_lNewPrice() != null) {
											if (!ToolsUtils.equal(
													newRealTime.getM_lNewPrice(),
													listRealTime.getM_lNewPrice())) {
												listRealTime.setM_lMinPrice(newRealTime
														.getM_lMinPrice());
												listRealTime.setM_lMaxPrice(newRealTime
														.getM_lMaxPrice());
												listRealTime.setM_lNewPrice(newRealTime
														.getM_lNewPrice());
												listRealTime.setM_lSellPrice(newRealTime
														.getM_lSellPrice());
												listRealTime.setM_lBuyPrice(newRealTime
														.getM_lBuyPrice());
												myRightAdapter.update(i, rightListView); // 调用更新单行数据方法

											} else {
												if (newRealTime.getM_lSellPrice() != listRealTime
														.getM_lSellPrice()) {
													listRealTime
															.setM_lMinPrice(newRealTime
																	.getM_lMinPrice());
													listRealTime
															.setM_lMaxPrice(newRealTime
																	.getM_lMaxPrice());
													listRealTime
															.setM_lSellPrice(newRealTime
																	.getM_lSellPrice());
													listRealTime
															.setM_lBuyPrice(newRealTime
																	.getM_lBuyPrice());
													myRightAdapter.update(i,
															rightListView); // 调用更新单行数据方法
												} else {
													if (newRealTime.getM_lBuyPrice() != listRealTime
															.getM_lBuyPrice()) {
														listRealTime
																.setM_lMinPrice(newRealTime
																		.getM_lMinPrice());
														listRealTime
																.setM_lMaxPrice(newRealTime
																		.getM_lMaxPrice());
														listRealTime
																.setM_lBuyPrice(newRealTime
																		.getM_lBuyPrice());
														myRightAdapter
																.update(i,
																		rightListView); // 调用更新单行数据方法
													} else {
														if (newRealTime
																.getM_lMaxPrice() != listRealTime
																.getM_lMaxPrice()) {
															listRealTime
																	.setM_lMinPrice(newRealTime
																			.getM_lMinPrice());
															listRealTime
																	.setM_lMaxPrice(newRealTime
																			.getM_lMaxPrice());
															myRightAdapter
																	.update(i,
																			rightListView); // 调用更新单行数据方法
														} else {
															if (newRealTime
																	.getM_lMinPrice() != listRealTime
																	.getM_lMinPrice()) {
																listRealTime
																		.setM_lMinPrice(newRealTime
																				.getM_lMinPrice());
																myRightAdapter
																		.update(i,
																				rightListView); // 调用更新单行数据方法
															}
														}
													}
												}
											}
										} else {
											// A row whose baseline new price is still null takes
											// all five fields.
											listRealTime.setM_lMinPrice(newRealTime
													.getM_lMinPrice());
											listRealTime.setM_lMaxPrice(newRealTime
													.getM_lMaxPrice());
											listRealTime.setM_lNewPrice(newRealTime
													.getM_lNewPrice());
											listRealTime.setM_lSellPrice(newRealTime
													.getM_lSellPrice());
											listRealTime.setM_lBuyPrice(newRealTime
													.getM_lBuyPrice());
											myRightAdapter.update(i, rightListView); // 调用更新单行数据方法
										}
									}
								}

							}
							// 判断集合大小 动态设置显示高度
							if (count != leftListView.getAdapter().getCount()) {
								count = leftListView.getAdapter().getCount();
								UtilTools.setListViewHeightBasedOnChildren(leftListView);
								UtilTools.setListViewHeightBasedOnChildren(rightListView);
							}
						}
					}
					// Hides the loading overlay shown by the refresh and load paths once a reply
					// of this type is handled.
					fl_fragmen.setVisibility(View.GONE);
				} else {
					fl_fragmen.setVisibility(View.GONE);
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}
				break;

			// Same merge as message 2, written as nested ToolsUtils.equal checks on every field;
			// when all five match, nothing is copied. This branch also creates or refreshes the
			// left adapter, so a page change shows its new rows.
			case 0x03:
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map_json != null && map_json.size() > 0) {
						List<RealTime2> RealTime2Entity = (List<RealTime2>) map_json
								.get("time2s");
						if (RealTime2Entity != null && RealTime2Entity.size() > 0) {
							DazongRealTime2s = MarketUtil.savaMyRealtime(
									DazongRealTime2s,
									MarketUtil.getMyRealtimeMap2(map_json));// 得到MyRealTime2集合
							map_json = null;
							// 判断实时数据是否改变，若改变刷新显示
							if (DazongRealTime2List.size() > 0) {
								if (DazongRealTime2List.get(0).getM_lNewPrice() == null) {
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 newRealTime = DazongRealTime2s
												.get(i);
										MyRealTime2 listRealTime = DazongRealTime2List
												.get(i);
										listRealTime.setM_lMinPrice(newRealTime
												.getM_lMinPrice());
										listRealTime.setM_lMaxPrice(newRealTime
												.getM_lMaxPrice());
										listRealTime.setM_lNewPrice(newRealTime
												.getM_lNewPrice());
										listRealTime.setM_lSellPrice(newRealTime
												.getM_lSellPrice());
										listRealTime
												.setM_lBuyPrice(newRealTime.getM_lBuyPrice());
										myRightAdapter.update(i, rightListView);
									}
								} else {
									for (int i = 0; i < DazongRealTime2s.size(); i++) {
										MyRealTime2 newRealTime = DazongRealTime2s
												.get(i);
										MyRealTime2 listRealTime = DazongRealTime2List
												.get(i);
										if (listRealTime.getM_lNewPrice() != null) {
											if (ToolsUtils.equal(
													newRealTime.getM_lNewPrice(),
													listRealTime.getM_lNewPrice())) {
												if (ToolsUtils.equal(
														newRealTime.getM_lSellPrice(),
														listRealTime.getM_lSellPrice())) {
													if (ToolsUtils
															.equal(newRealTime.getM_lBuyPrice(),
																	listRealTime.getM_lBuyPrice())) {
														if (ToolsUtils
																.equal(newRealTime
																		.getM_lMaxPrice(),
																		listRealTime
																				.getM_lMaxPrice())) {
															if (!ToolsUtils
																	.equal(newRealTime
																			.getM_lMinPrice(),
																			listRealTime
																					.getM_lMinPrice())) {
																listRealTime
																		.setM_lMinPrice(newRealTime
																				.getM_lMinPrice());
																myRightAdapter
																		.update(i,
																				rightListView); // 调用更新单行数据方法
															}
														} else {
															listRealTime
																	.setM_lMinPrice(newRealTime
																			.getM_lMinPrice());
															listRealTime
																	.setM_lMaxPrice(newRealTime
																			.getM_lMaxPrice());
															myRightAdapter
																	.update(i,
																			rightListView); // 调用更新单行数据方法
														}
													} else {
														listRealTime
																.setM_lMinPrice(newRealTime
																		.getM_lMinPrice());
														listRealTime
																.setM_lMaxPrice(newRealTime
																		.getM_lMaxPrice());
														listRealTime
																.setM_lBuyPrice(newRealTime
																		.getM_lBuyPrice());
														myRightAdapter
																.update(i,
																		rightListView); // 调用更新单行数据方法
													}

												} else {
													listRealTime
															.setM_lMinPrice(newRealTime
																	.getM_lMinPrice());
													listRealTime
															.setM_lMaxPrice(newRealTime
																	.getM_lMaxPrice());
													listRealTime
															.setM_lSellPrice(newRealTime
																	.getM_lSellPrice());
													listRealTime
															.setM_lBuyPrice(newRealTime
																	.getM_lBuyPrice());
													myRightAdapter
															.update(i, rightListView); // 调用更新单行数据方法
												}
											} else {
												listRealTime.setM_lMinPrice(newRealTime
														.getM_lMinPrice());
												listRealTime.setM_lMaxPrice(newRealTime
														.getM_lMaxPrice());
												listRealTime.setM_lNewPrice(newRealTime
														.getM_lNewPrice());
												listRealTime.setM_lSellPrice(newRealTime
														.getM_lSellPrice());
												listRealTime
														.setM_lBuyPrice(newRealTime
																.getM_lBuyPrice());
												myRightAdapter.update(i, rightListView); // 调用更新单行数据方法
											}
										} else {
											listRealTime.setM_lMinPrice(newRealTime
													.getM_lMinPrice());
											listRealTime.setM_lMaxPrice(newRealTime
													.getM_lMaxPrice());
											listRealTime.setM_lNewPrice(newRealTime
													.getM_lNewPrice());
											listRealTime.setM_lSellPrice(newRealTime
													.getM_lSellPrice());
											listRealTime
													.setM_lBuyPrice(newRealTime
															.getM_lBuyPrice());
											myRightAdapter.update(i, rightListView); // 调用更新单行数据方法
										}
									}
								}

							}
							// 切换页面列表改变更新
							if (leftadapter == null) {
								// Reached only when no left adapter exists yet; otherwise the
								// existing adapter over leftlList is notified.
								leftadapter = new MyLeftAdapter(getActivity(),
										leftlList);
								leftListView.setAdapter(leftadapter);
							} else {
								leftadapter.notifyDataSetChanged();
							}
							// 判断集合大小 动态设置显示高度
							if (count != leftListView.getAdapter().getCount()) {
								count = leftListView.getAdapter().getCount();
								UtilTools.setListViewHeightBasedOnChildren(leftListView);
								UtilTools.setListViewHeightBasedOnChildren(rightListView);
							}
						}
					}
					fl_fragmen.setVisibility(View.GONE);
				} else {
					fl_fragmen.setVisibility(View.GONE);
					lin_jiazai_err.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	};

	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			requestData();
		}
	};

	/**
	 * Ignores clicks for which BasicUtils.SigeFastDoubleClick returns true. A missing connection
	 * only shows a toast, and the row is still handled. A row opens DazongDetailsView only when
	 * its name is non-empty, its code type is non-zero and listed below, and its preclose is
	 * non-empty; code, type, name and the preclose string go to that screen as extras.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
			if (!BasicUtils.SigeFastDoubleClick())
		    {
			if (NetworkUtil.isNetworkConnected(getActivity())) {
			} else {
				Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT)
						.show();
			}
			if (leftlList != null && !"".equals(leftlList)) {
				if (leftlList.get(position).getStock_name() != null
						&& !"".equals(leftlList.get(position).getStock_name())) {
					if (leftlList.get(position).getStock_codetype() != 0
							&& !"".equals(leftlList.get(position).getPreclose())) {
						// Any code type not listed falls to default, and nothing opens.
						switch (leftlList.get(position).getStock_codetype()) {
						case 21504:
						case 22784:
						case 23040:
						case 22272:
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
							// 大宗分时
							Intent intent = new Intent(getActivity(),
									DazongDetailsView.class);
							intent.putExtra("code", leftlList.get(position)
									.getStock_code());
							intent.putExtra("code_type", leftlList.get(position)
									.getStock_codetype());
							intent.putExtra("name", leftlList.get(position)
									.getStock_name());
							intent.putExtra("m_lPreClose1", leftlList
									.get(position).getPreclose());
							startActivity(intent);
							break;
						default:
							break;
						}
					}
				}
			}
		}
	 }
}
