/*
 * Shows global market quotes in a pinned-header expandable list split into five groups of AllData
 * rows read from the local LitePal database. addMySqlData2List loads the groups, GetMySqlData
 * flattens them into code entities, and requestData broadcasts two request packages, of types 513
 * and 2561, to a service. MessageEvents carrying those same type numbers pass through the handler,
 * are merged into GlobalRealTime2s and are split back into per-group child lists by
 * setList12Adapter. leftlList, size and childMap must be rebuilt together: reload the groups
 * before initData, because the positional split only works when the quote count equals size.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.marke.stock.PinnedHeaderExpandableListView;
import com.libs.view.optional.adapter.GlobalExpandabalAdapter;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.crud.DataSupport;

/**
 * 环球市场
 * 
 */
public class Protfolio_GlobalFragment extends Fragment implements ExpandableListView.OnChildClickListener,
		PinnedHeaderExpandableListView.OnHeaderUpdateListener, PortfolioFragment.OnClickTabHostListener,
		View.OnClickListener {
	private PinnedHeaderExpandableListView elv_global;
	private View view;
	private GlobalExpandabalAdapter adapter;
	/**
	 * Flattened codes of every row in leftlList, group by group; both request packages are built
	 * from it, and an empty list makes onHiddenChanged rerun initData.
	 */
	protected List<CodeEntity> GlobalCodeEntity = new ArrayList<CodeEntity>();
	/**
	 * Quotes in the same flat order as GlobalCodeEntity; each incoming map is merged into it, and
	 * it is then sliced back into groups.
	 */
	protected List<MyRealTime2> GlobalRealTime2s = new ArrayList<MyRealTime2>();
	private boolean nightModle;
	private RelativeLayout ll_newglobal;
	private FrameLayout fl_fragmen;
	private TextView tv_jiazai_icon;
	/**
	 * Five groups of database rows, indexed 0 to 4 in the order addMySqlData2List adds them; child
	 * click positions map straight to rows here.
	 */
	private List<List<AllData>> leftlList = new ArrayList<List<AllData>>();
	
	/**
	 * Both message kinds are handled the same way: with a network and a non-empty map, indicators
	 * and then dates are merged, each step repainting the list; the loading overlay fl_fragmen is
	 * hidden either way.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				map_json = (Map<String, Object>) msg.obj;
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map_json != null && map_json.size() > 0) {
						setIndicatorsRealTimeData(map_json);
						setDatesRealTimeData(map_json);
					}
					fl_fragmen.setVisibility(View.GONE);
				} else {
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			case 1:
				map_json = (Map<String, Object>) msg.obj;
				if (NetworkUtil.isNetworkConnected(getActivity())) {
					if (map_json != null && map_json.size() > 0) {
						setIndicatorsRealTimeData(map_json);
						setDatesRealTimeData(map_json);
					}
					fl_fragmen.setVisibility(View.GONE);
				} else {
					fl_fragmen.setVisibility(View.GONE);
				}
				break;
			}
		};
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept across view recreation; a view can have only one parent, so it
		// is detached from the old container before being returned again.
		if (view != null) {
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		} else {
			view = inflater.inflate(R.layout.newglobal_layout, null);
		}
		MobclickAgent.onEvent(getActivity(), "Protfolio_GlobalFragment");
		// Guarded because EventBus throws when an already registered subscriber is registered
		// again.
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		// Groups are reread from the database on every view creation, which also resets size for
		// setList12Adapter.
		leftlList.clear();
		leftlList.addAll(addMySqlData2List());
		nightModle = AboutController.getNightModle(getActivity());
		// isCreate starts equal to the current mode so the first initModeOfDayOrNight call always
		// applies colours.
		isCreate =  AboutController.getNightModle(getActivity());
		initView();
		initData();
		return view;
	}
	
	/**
	 * Order matters: GetMySqlData must rebuild GlobalCodeEntity from leftlList before requestData
	 * packs it, and initView must already have set elv_global.
	 */
	public void initData() {		
		GetMySqlData();
		initAdapter();
		requestData();
	}
	
	public void initAdapter() {
		// The adapter is built once, on the application context, around childMap and leftlList
		// themselves; later calls only refresh it.
		if (adapter == null) {
			adapter = new GlobalExpandabalAdapter(getActivity().getApplicationContext(), childMap,
					leftlList, nightModle);
			elv_global.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
		elv_global.setOnHeaderUpdateListener(this);
		// Toggles the group by hand, expanding without animation, and returns true so the list's
		// own toggling does not also run.
		elv_global.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				if (parent.isGroupExpanded(groupPosition)) {
					parent.collapseGroup(groupPosition);
				} else {
					parent.expandGroup(groupPosition, false);
				}
				return true;
			}
		});
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// While hidden the fragment stops receiving events; on showing, it reloads if it has no
		// codes and, when visible, re-registers, re-requests quotes and reapplies the colour mode.
		if (hidden) {
			if(getActivity()!=null){
				EventBus.getDefault().unregister(this);
			}}else{
				if(getActivity()!=null){
					MobclickAgent.onEvent(getActivity(), "Protfolio_GlobalFragment");
				if(GlobalCodeEntity.size()==0){
					initData();
				}
				if (this.isVisible()) {
					if (!EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().register(this);
					}
					requestData();
					PortfolioFragment.setOnClickTabHostListener(this);
					initModeOfDayOrNight();
				}
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The tab host listener is only cleared when visible, matching the places that set it.
		if (this.isVisible()) {
			PortfolioFragment.setOnClickTabHostListener(null);
		}
		// Unregister failures are swallowed so destruction always reaches super.onDestroy.
		try {
			EventBus.getDefault().unregister(this);
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	/**
	 * Last received event map; the handler overwrites it with the map carried in its own message.
	 */
	private Map<String, Object> map_json;

	/**
	 * Events 513 and 2561, the same numbers the two request packages are built with, are reposted
	 * to the handler as what 0 and 1. Type 1 reloads when connected and otherwise hides the
	 * loading overlay.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {
		short action = message.m_nType;
		switch (action) {
		case 513:
			map_json = message.map;
			handler.obtainMessage(0, message.map).sendToTarget();
			break;
		case 2561:
			map_json = message.map;
			handler.obtainMessage(1, message.map).sendToTarget();
			break;
		case 1:
			if(NetworkUtil.isNetworkConnected(getActivity())){
				initData();
			}else{
				fl_fragmen.setVisibility(View.GONE);
			}
		default:
			break;
		}
	}
	/**
	 * Download type 17 rereads the groups from the database and rebuilds everything, with
	 * firstCome set so the groups expand again once quotes arrive; offline it does nothing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageDownload message) {
			short action = message.m_nType;
			switch (action) {
			case 17:
				if(NetworkUtil.isNetworkConnected(getActivity())){
					firstCome = true;
					leftlList.clear();
					leftlList.addAll(addMySqlData2List());
					initData();
				}
				break;
			default:
				break;
			}
	}

	/**
	 * Merges the "dates" list of an event map into GlobalRealTime2s and repaints; a missing or
	 * empty list leaves everything untouched.
	 */
	public void setDatesRealTimeData(Map<String, Object> map_json) {
		List<RealDate> dates = (List<RealDate>) map_json.get("dates");
		if (dates != null && dates.size() > 0) {
			GlobalRealTime2s = StockBasic.savaMyRealtime(GlobalRealTime2s,	
					StockBasic.getMyRealtime2MapWai(dates));
			setList12Adapter(GlobalRealTime2s);
		}
	}

	/**
	 * Same as setDatesRealTimeData, but for the "indicatorsEntity" list.
	 */
	public void setIndicatorsRealTimeData(Map<String, Object> map_json) {
		List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map_json
				.get("indicatorsEntity");
		if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
			GlobalRealTime2s = StockBasic.savaMyRealtime(GlobalRealTime2s,
					StockBasic.getMyRealtimeMap(indicatorsEntity));
			setList12Adapter(GlobalRealTime2s);
		}
	}

	/**
	 * Per-group child lists for group indices 0 to 4, reused and refilled by each setList12Adapter
	 * call.
	 */
	private List<MyRealTime2> ouZhouList2 = new ArrayList<MyRealTime2>();
	private List<MyRealTime2> yaZhouList2 = new ArrayList<MyRealTime2>();
	private List<MyRealTime2> meiZhouList2 = new ArrayList<MyRealTime2>();
	private List<MyRealTime2> otherList2 = new ArrayList<MyRealTime2>();
	private List<MyRealTime2> guoJiHuiLvList2 = new ArrayList<MyRealTime2>();
	/**
	 * Total row count over all five groups, set by addMySqlData2List.
	 */
	int size = 0;
	/**
	 * Group index to its quotes; this same instance is given to the adapter and is refilled in
	 * place.
	 */
	private SparseArray<List<MyRealTime2>> childMap = new SparseArray<List<MyRealTime2>>();
	
	/**
	 * Splits the flat quote list back into groups by position, so its order must match leftlList
	 * flattened group by group. Example: group sizes 2, 3, 1, 0, 2 give size 8; indices 0-1 go to
	 * group 0, 2-4 to group 1, 5 to group 2, group 3 gets an empty list and 6-7 go to group 4.
	 */
	public void setList12Adapter(List<MyRealTime2> list) {
		childMap.clear();
		ouZhouList2.clear();
		yaZhouList2.clear();
		meiZhouList2.clear();
		otherList2.clear();
		guoJiHuiLvList2.clear();
		// Only a list of exactly size quotes is split; otherwise list.get(count) could run past
		// the end or misplace rows, so the adapter is shown no children.
		if(list.size() == size){
			int count = 0;
				for(int i=0;i<leftlList.size();i++){
					List<AllData> list2 = leftlList.get(i);
					for(int j=0;j<list2.size();j++){
						MyRealTime2 myRealTime2 = list.get(count);
						if(i==0){
							ouZhouList2.add(myRealTime2);
						}else if(i ==1){
							yaZhouList2.add(myRealTime2);
						}else if(i==2){
							meiZhouList2.add(myRealTime2);
						}else if(i==3){
							otherList2.add(myRealTime2);
						}else if(i == 4){
							guoJiHuiLvList2.add(myRealTime2);
						}
						count++;
					}
					if(i==0){
						childMap.put(i, ouZhouList2);
					}else if(i ==1){
						childMap.put(i, yaZhouList2);
					}else if(i==2){
						childMap.put(i, meiZhouList2);
					}else if(i==3){
						childMap.put(i, otherList2);
					}else if(i == 4){
						childMap.put(i, guoJiHuiLvList2);
					}
				}
		}else{
			childMap.clear();
			if (adapter != null) {
				adapter.setChildMap(childMap);
				adapter.notifyDataSetChanged();
			}
		}
		if (adapter == null) {
			initAdapter();
		} else {
			adapter.notifyDataSetChanged();
		}
		// On the first refresh after creation or a reload, every group is expanded once; firstCome
		// is cleared even when the counts did not match, and then no group is expanded.
		if(firstCome){
			firstCome = false;
			int groupCount = adapter.getGroupCount();
			if (list.size() == size) {
				for (int i = 0; i < groupCount; i++) {
						elv_global.expandGroup(i);
				}
			}
		}
	}

	/**
	 * Sends both request packages for GlobalCodeEntity when online; offline it only shows a
	 * network toast.
	 */
	public void requestData() {
		elv_global.setOnChildClickListener(this);
		if(NetworkUtil.isNetworkConnected(getActivity())){
			getTopValues(GlobalCodeEntity);
			getMainData(GlobalCodeEntity);
		}else{
			ToastUtil.showToast(MyApplication.getInstance(),
					R.string.wangluotishi);
		}
	}

	private void initView() {
		elv_global = (PinnedHeaderExpandableListView) view
				.findViewById(R.id.elv_global);
		elv_global.setOnChildClickListener(this);
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		ll_newglobal = (RelativeLayout) view.findViewById(R.id.ll_newglobal);
		tv_jiazai_icon = (TextView) view.findViewById(R.id.tv_jiazai_icon);
		tv_jiazai_icon.setOnClickListener(this);
	}
	
	/**
	 * Tracks which colour mode is due next; see initModeOfDayOrNight.
	 */
	private boolean isCreate = false;
	
	/**
	 * Reapplies colours only when the mode changed: a branch runs only when nightModle equals
	 * isCreate, and then flips isCreate. Example: starting in night mode, isCreate is true, so
	 * night colours apply and isCreate becomes false; further night calls do nothing until day
	 * mode meets isCreate false, which applies day colours and sets it back to true.
	 */
	public void initModeOfDayOrNight() {
		nightModle = AboutController.getNightModle(getActivity());
		if (nightModle && isCreate) {
			if (adapter != null) {
				adapter.setInNightOrDayMode(nightModle);
				adapter.notifyDataSetChanged();
			}
			isCreate = isCreate ? false : true;
			ll_newglobal.setBackgroundColor(-15723495);
		} else if (!nightModle&&!isCreate) {
			if (adapter != null) {
				adapter.setInNightOrDayMode(nightModle);
				adapter.notifyDataSetChanged();
			}
			isCreate = isCreate ? false : true;
			ll_newglobal.setBackgroundColor(-1);
		}
	}

	/**
	 * Always replaces both lists with new ones, so with no groups they stay empty; otherwise codes
	 * are collected group by group, in the order setList12Adapter relies on.
	 */
	public void GetMySqlData() {
		GlobalRealTime2s = new ArrayList<MyRealTime2>();
		GlobalCodeEntity = new ArrayList<CodeEntity>();
		if (leftlList.size() == 0 || leftlList == null || "".equals(leftlList)) {
		} else {
			for (int i = 0; i < leftlList.size(); i++) {
				List<AllData> list = leftlList.get(i);
				for (int j = 0; j < list.size(); j++) {
					CodeEntity codeEntity = new CodeEntity();
					codeEntity.setCode(list.get(j).getStock_code());
					codeEntity.setM_code_type(list.get(j).getStock_codetype());
					GlobalCodeEntity.add(codeEntity);
				}
			}
			GlobalRealTime2s = StockBasic.getMyRealRimes(GlobalCodeEntity,
					getActivity());
		}
	}
	
	/**
	 * 将数据库的数据加载到List中
	 */
	private List<List<AllData>> addMySqlData2List(){
		// Each group gathers rows whose stock_codetype text contains one of its numbers, through a
		// LIKE substring match; yaZhouList joins five such queries and guoJiHuiLvList two.
		size = 0;
		List<AllData> ouZhouList  = DataSupport.where("stock_codetype  like ?",
				"%20768%").find(
				AllData.class);
		List<AllData> meiZhouList  = DataSupport.where("stock_codetype  like ?",
				"%20784%").find(
				AllData.class);
		List<AllData> qiTaList  = DataSupport.where("stock_codetype  like ?",
				"%20752%").find(
				AllData.class);
		List<AllData> yaZhouList  = DataSupport.where("stock_codetype  like ?",
				"%20800%").find(
				AllData.class);
		yaZhouList.addAll(DataSupport.where("stock_codetype  like ?",
				"%20832%").find(
				AllData.class));
		yaZhouList.addAll(DataSupport.where("stock_codetype  like ?",
				"%20848%").find(
				AllData.class));
		yaZhouList.addAll(DataSupport.where("stock_codetype  like ?",
				"%20880%").find(
				AllData.class));
		yaZhouList.addAll(DataSupport.where("stock_codetype  like ?",
				"%20896%").find(
				AllData.class));
		
		List<AllData> guoJiHuiLvList  = DataSupport.where("stock_codetype  like ?",
				"%" + -32512+"%").find(
				AllData.class);
		guoJiHuiLvList.addAll(DataSupport.where("stock_codetype  like ?",
				"%" + -32256+"%").find(
				AllData.class));
		// Groups are added in a fixed order (ouZhou, yaZhou, meiZhou, qiTa, guoJiHuiLv), not the
		// order they were queried in; setList12Adapter and onChildClick index by this order, and
		// size is their total.
		List<List<AllData>> list = new ArrayList<List<AllData>>();
		size += ouZhouList.size();
		size += yaZhouList.size();
		size += meiZhouList.size();
		size += qiTaList.size();
		size += guoJiHuiLvList.size();
		list.add(ouZhouList);
		list.add(yaZhouList);
		list.add(meiZhouList);
		list.add(qiTaList);
		list.add(guoJiHuiLvList);
		Log.i("Test", "23333===:"+list.size());
		return list;
	}

	/**
	 * Packs each code into a six-byte code field plus its code type as bytes, wraps them as
	 * request type 513 and hands the package to the service through a local broadcast.
	 */
	public void getTopValues(List<CodeEntity> codeentity) {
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
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 513);
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	/**
	 * Same packing and broadcast as getTopValues, sent as request type 2561.
	 */
	public void getMainData(List<CodeEntity> codeentity) {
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
		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 2561);
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte2);
		LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
	}

	@Override
	public void onResume() {
		// Listener and colours are only refreshed when the fragment is actually shown.
		if (this.isVisible()) {
			PortfolioFragment.setOnClickTabHostListener(this);
			initModeOfDayOrNight();
		}
		super.onResume();
	}

	/**
	 * Positions come from leftlList, the same grouping as the displayed children. Rows whose code
	 * type is -32512 or -32256, the two numbers group 4 is queried with, open WaihuiDetailsView;
	 * all others open ZhiShuDetailsView, both with code, type, name and previous close. Returns
	 * false, leaving the click unconsumed.
	 */
	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		AllData allData = leftlList.get(groupPosition)
				.get(childPosition);
		Log.i("test", "348==:"+allData.toString());
		switch (allData.getStock_codetype()) {
		case -32512:
		case -32256:
			Intent intent1 = new Intent(getActivity(),
					WaihuiDetailsView.class);
			intent1.putExtra("code", allData.getStock_code());
			intent1.putExtra("code_type", allData.getStock_codetype());
			intent1.putExtra("name", allData.getStock_name());
			intent1.putExtra("m_lPreClose1", allData.getPreclose());
			Log.i("test", "348==2:"+allData.toString());
			startActivity(intent1);
			break;
		default:
			Intent intent2 = new Intent(getActivity(),
					ZhiShuDetailsView.class);
			intent2.putExtra("code", allData.getStock_code());
			intent2.putExtra("code_type", allData.getStock_codetype());
			intent2.putExtra("name", allData.getStock_name());
			intent2.putExtra("m_lPreClose1", allData.getPreclose());
			startActivity(intent2);
			break;
		}
		return false;
	}

	/**
	 * Inflates a fresh group row to serve as the pinned header; updatePinnedHeader fills it in.
	 */
	@Override
	public View getPinnedHeader() {
		View headerView = (ViewGroup) getActivity().getLayoutInflater()
				.inflate(R.layout.newglobal_group_item_layout, null);
		headerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return headerView;
	}
	/**
	 * Copies the title and open or closed icon of the first visible group into the header, with
	 * colours and icons picked by nightModle.
	 */
	@Override
	public void updatePinnedHeader(View headerView, int firstVisibleGroupPos) {
		GlobalExpandabalAdapter.Group group = (GlobalExpandabalAdapter.Group) adapter
				.getGroup(firstVisibleGroupPos);
		TextView tv_global_group = (TextView) headerView
				.findViewById(R.id.tv_global_group);
		ImageView iv_global_group = (ImageView) headerView
				.findViewById(R.id.iv_global_group);
		View v_line_newglobal_group = headerView
				.findViewById(R.id.v_line_newglobal_group);
		RelativeLayout rl_newglobal_group = (RelativeLayout) headerView
				.findViewById(R.id.rl_newglobal_group);
		int iconOpenID, iconCloseID;
		if (nightModle) {
			iconOpenID = R.drawable.global_open;
			iconCloseID = R.drawable.global_close;
			tv_global_group.setTextColor(-65794);
			rl_newglobal_group.setBackgroundColor(-15065308);
			v_line_newglobal_group.setBackgroundColor(-15723495);
		} else {
			iconOpenID = R.drawable.global_open_day;
			iconCloseID = R.drawable.global_close_day;
			tv_global_group.setTextColor(-15658735);
			rl_newglobal_group.setBackgroundColor(-921103);
			v_line_newglobal_group.setBackgroundColor(-1);
		}
		tv_global_group.setText(group.getTitle());
		if (group.isOpen()) {
			iv_global_group.setBackgroundResource(iconOpenID);
		} else {
			iv_global_group.setBackgroundResource(iconCloseID);
		}
	}

	/**
	 * Set before each full load so the next quote refresh expands every group once.
	 */
	private boolean firstCome = true;
	
	/**
	 * Only flag 2 becoming visible while this fragment is shown rebinds the listener and reapplies
	 * colours.
	 */
	@Override
	public void onClickTabHost(int flag, boolean visible) {	
		if (flag == 2) {
			if (visible) {
				if (this.isVisible()) {
					PortfolioFragment.setOnClickTabHostListener(this);
					initModeOfDayOrNight();
				}
			}
		}
	}

	/**
	 * A tap on tv_jiazai_icon does a full reload: groups from the database, then codes, adapter
	 * and quote requests.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_jiazai_icon:
			firstCome = true;
			leftlList.clear();
			leftlList.addAll(addMySqlData2List());
			initData();
			break;

		default:
			break;
		}
	}

}
