/*
 * Base for the market quote tabs: names go in a left ListView and quote columns in a right
 * ListView whose header and body scroll sideways together. Data moves only through broadcasts.
 * getTopValues and getMainData send request packets, and the receiver registered in onCreate
 * parses the replies and hands them to the subclass's realTime or zhuTuiTime, which can fill the
 * right list through setStockRealTimeData, setIndicatorsRealTimeData and initAdapter.
 * Pull-to-refresh reloads through GetMySqlData and then InitData.
 */
package com.norrono.zhongjinwang.view.marke.stock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.MyLeftAdapter;
import com.norrono.zhongjinwang.adapter.market.MyStockRightAdapter;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.AllData;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.tcpconn.utils.EntityToJson;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// 行情Fragment 顶层
public abstract class BaseFragment extends Fragment implements AdapterView.OnItemClickListener,PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener{
	
	public int GuZhiIndex = 0;
	public int chuangYeIndex = 0;
	public int mZhongXiaoIndex = 0;
	
	// 解决滚动不一致
	public ListView leftListView;
	public ListView rightListView;
	public SyncHorizontalScrollView titleHorsv, contentHorsv;
	
	public PullToRefreshView_ZhiShu_HuShen list_pull_view; // 自定义修改
	public ScrollView scr_layout;
	
	
	// 为了对GuZhi CYB ZXB 数据分开
	protected static List<MyRealTime2> stockGuZhiRealTime2s = new ArrayList<MyRealTime2>();
	protected static List<MyRealTime2> stockZhongXiaoBanRealTime2s = new ArrayList<MyRealTime2>();
	protected static List<MyRealTime2> stockChuangYeBanRealTime2s = new ArrayList<MyRealTime2>();
	
	protected List<AllData> leftlList;
	
	protected View view;
	public MyLeftAdapter leftadapter;
	public MyStockRightAdapter myRightAdapter;
	
	public boolean diff;
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if(hidden){
			if (getActivity() != null) {
				getActivity().unregisterReceiver(this.broadcastReceiver);
				this.onPause();
			}
		}else{
			if (getActivity() != null) {
				initBoradCaset();
				this.onResume();
			}
		}
	}
	
	public void setIndicatorsRealTimeData(Map<String, Object> map_json) {
		// The map is expected to hold a List<IndicatorsEntity> under this key; a null or empty
		// list leaves the adapter and heights unchanged.
		List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map_json.get("indicatorsEntity");
		if (indicatorsEntity != null && indicatorsEntity.size() > 0) {
			initAdapter(stockGuZhiRealTime2s, indicatorsEntity,IndicatorsEntity.class);
			UtilTools.setListViewHeightBasedOnChildren(rightListView);
			UtilTools.setListViewHeightBasedOnChildren(leftListView);
		}
	}
	
	
	
	// 指数， 沪深涨跌数据
	public void setStockRealTimeData(Map<String, Object> map_json) {
		List<StockEntity> stockentities = (List<StockEntity>) map_json.get("stockentities");
		if (stockentities != null && stockentities.size() > 0) {
			// Only the first entity's code type picks the target list; any other type keeps the
			// current adapter but still recomputes list heights.
			short m_cCodeType = stockentities.get(0).getM_cCodeType();
			switch (m_cCodeType) {
			case 4614: // 中小板
				initAdapter(stockZhongXiaoBanRealTime2s, stockentities,StockEntity.class);
				break;
			case 4619: // 创业板
				initAdapter(stockChuangYeBanRealTime2s, stockentities,StockEntity.class);
				break;
			}
			UtilTools.setListViewHeightBasedOnChildren(rightListView);
			UtilTools.setListViewHeightBasedOnChildren(leftListView);
		}
	}
	
	
	public void getTopValues(List<CodeEntity> codeentity) {
		// Each code is copied into a fixed 6-byte buffer and its type converted to bytes, then all
		// entries are packed as a 0x0201 packet, the type the receiver routes to realTime.
		// getActivity() must be non-null, so call this only while attached.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(
					codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 0x0201);
		intent.putExtra("action",
				ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		getActivity().sendBroadcast(intent);
	}
	
	
	public abstract void GetMySqlData();
	public abstract void InitData();
	public abstract void realTime(Map<String, Object> map_json);// 数据实时更新队列地址
	public abstract void zhuTuiTime(Map<String, Object> map_json);// 数据实时更新队列地址
	public abstract void getMySQLSize();
	
	/// 请求实时数据
	public void getMainData(List<CodeEntity> codeentity) {
		// Builds the same code list as getTopValues but packs it as 0x0A01, which the receiver
		// routes to zhuTuiTime instead.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < codeentity.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = codeentity.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(
					codeEntity.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(
				mCodeBytes, (short) 0x0A01);// 强推 请求
		intent.putExtra("action",
				ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte2);
		getActivity().sendBroadcast(intent);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is cached and reused when the fragment's view is recreated, so it is
		// first removed from any old parent, because Android throws when a view that already has a
		// parent is added again.
		if (view == null) {
			view = inflater.inflate(R.layout.layout_tab_view, null);
		} 
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		
		// list_pull_view acts as the already-bound flag: view lookups and the left adapter are set
		// up once per cached view, while init and InitData run on every call.
		if(list_pull_view == null){
			InitGuZhi();
			leftadapter = new MyLeftAdapter(getActivity(), leftlList);//储存左边数据
			leftListView.setAdapter(leftadapter);
		}
		
		init();
		InitData();
		return view;
	}
	
	
	
	protected void init() {
		 
	}


	protected List<CodeEntity> stockGuZhiCodeEntity = new ArrayList<CodeEntity>();
	protected List<CodeEntity> stockZhongXiaoBanCodeEntity = new ArrayList<CodeEntity>();
	protected List<CodeEntity> stockChuangYeBanCodeEntity = new ArrayList<CodeEntity>();
	
	/**
	 * T picks how the list is converted into MyRealTime2 rows; the assignment only rebinds the
	 * local parameter, so the caller's list changes only if savaMyRealtime alters it in place. Any
	 * other class passes the list to a new right adapter unconverted.
	 */
	public <T> void initAdapter(List<MyRealTime2> stockRealTime2s, List<T> list,Class<?> T){
		if(T == IndicatorsEntity.class){
			List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) list;
			stockRealTime2s = StockBasic.savaMyRealtime(stockRealTime2s,StockBasic.getMyRealtimeMap(indicatorsEntity));
		}else if(T == StockEntity.class){
			List<StockEntity> stockentities = (List<StockEntity>) list;
			Log.i("Test", "167==1:" + stockentities.toString());
			stockRealTime2s = StockBasic.savaMyRealtime(stockRealTime2s,StockBasic.getStockRealtimeMap(stockentities));
			Log.i("Test", "167==2:" + stockRealTime2s.toString());
		}
		
		myRightAdapter = new MyStockRightAdapter(getActivity(),stockRealTime2s);
		rightListView.setAdapter(myRightAdapter);
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// This runs before onCreateView, so GetMySqlData is called before any list view has been
		// bound.
		super.onCreate(savedInstanceState);
		initBoradCaset();
		GetMySqlData();
	}
	
	

	protected void guzhiFuncsion() {
		
	}
	
	// 行情 pullview 刷新请求
	// 指数行情 主动请求数据
	public void headerRefreshContent(int Index) {
		// Index is a copy, so decrementing it does not affect the caller. With Index 2 the data
		// reloads and the page scrolls to the bottom; with 0 it reloads and scrolls to the top; a
		// negative value does nothing and leaves the header refresh unfinished. The scroll is
		// posted so that it runs after the resized lists are laid out.
		if(Index > 0){
			Index--;
			GetMySqlData();
			InitData();
			// 刷新Listview
			UtilTools.setListViewHeightBasedOnChildren(leftListView);
			UtilTools.setListViewHeightBasedOnChildren(rightListView);

			list_pull_view.onHeaderRefreshComplete();
			scr_layout.post(new Runnable() {
				@Override
				public void run() {
					scr_layout.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}else if(Index == 0){
			GetMySqlData();
			InitData();
			// 刷新Listview
			UtilTools.setListViewHeightBasedOnChildren(leftListView);
			UtilTools.setListViewHeightBasedOnChildren(rightListView);

			list_pull_view.onHeaderRefreshComplete();
			scr_layout.post(new Runnable() {
				@Override
				public void run() {
					scr_layout.fullScroll(ScrollView.FOCUS_UP);
				}
			});
		}
	}
	
	// 上拉加载更多
	public void footerRefreshContent(int index,int listSize) {
		// Pages hold 10 rows. For listSize 25, index 1 becomes mIndex 2 because 20 < 25, and 25 <=
		// 30 then shows the no-more toast; index 0 becomes mIndex 1 with no toast. mIndex is used
		// only for that toast.
		int mIndex = (index+1) * 10 < listSize ? ++index : index;
		
		GetMySqlData();
		InitData();
		// 刷新Listview
		UtilTools.setListViewHeightBasedOnChildren(leftListView);
		UtilTools.setListViewHeightBasedOnChildren(rightListView);

		list_pull_view.onFooterRefreshComplete();
		if (listSize <= (mIndex+1) * 10) {
			Toast.makeText(getActivity(), "没有更多数据！", Toast.LENGTH_SHORT).show();
		}
		
		scr_layout.fullScroll(ScrollView.FOCUS_UP);// 指数行情 更新时也让其回到顶部
	}
	
	
	/**
	 * 初始化广播接收器
	 */
	private void initBoradCaset() {
		// This listens for BORDCAS_MARKET_FRAGMENT, the value the request methods put in their
		// "action" extra, so every registered instance gets every such broadcast.
		final IntentFilter filter = new IntentFilter();
		filter.addAction(ConstUtils.BORDCAS_MARKET_FRAGMENT);
		getActivity().registerReceiver(this.broadcastReceiver, filter);
	}
	
	private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A missing m_nType defaults to 0, which matches no case. The "date" extra carries the
			// payload; null or empty payloads are skipped.
			short m_nType = intent.getShortExtra("m_nType", (short) 0);
			switch (m_nType) {
			case 1:// 登录
				if (NetworkUtil.isNetworkConnected(getActivity())) {  
					InitData(); 
				}
				break;
			case 0x0201:// 获取实时数据 code 0201 初次查询
				String date = intent.getStringExtra("date");
				if (date != null && !"".equals(date)) {
					Map<String, Object> map_json = EntityToJson.getRealMap(date);
					realTime(map_json);
				}
				break;
			case 0x0A01:// 实时推送 code 0A01 队列推送
				String date2 = intent.getStringExtra("date");
				if (date2 != null && !"".equals(date2)) {
					Map<String, Object> map_json = EntityToJson.getRealMap(date2);
					zhuTuiTime(map_json);
				}
				break;
			}
		}
	};
	
	@Override
	public void onDestroy() {
		// unregisterReceiver throws if the receiver is already unregistered, as after
		// onHiddenChanged(true), and getActivity() may be null; both are swallowed so
		// super.onDestroy still runs.
		try {
			getActivity().unregisterReceiver(this.broadcastReceiver);
		} catch (Exception e) {
			
		}
		super.onDestroy();
	}
	

	private void InitGuZhi() {
		list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view.findViewById(R.id.list_pull_view);
		leftListView = (ListView) view
				.findViewById(R.id.left_container_listview);
		leftListView.setOnItemClickListener(this);
		rightListView = (ListView) view
				.findViewById(R.id.right_container_listview);
		rightListView.setOnItemClickListener(this);
		titleHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.title_horsv);
		contentHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.content_horsv);
		// Each scroll view is given the other, so the title row and the content scroll together.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);
		
		list_pull_view.setOnHeaderRefreshListener(this);
		list_pull_view.setOnFooterRefreshListener(this);
		scr_layout = (ScrollView) view.findViewById(R.id.scr_layout);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Fast repeat taps are filtered out; a tap that passes shows a toast only when offline and
		// otherwise does nothing.
		if (!BasicUtils.SigeFastDoubleClick()) {
			if (!NetworkUtil.isNetworkConnected(getActivity())) {
				Toast.makeText(getActivity(), "请检查网络！！", Toast.LENGTH_SHORT)
						.show();
			}
		}

	}

	@Override
	public void onResume() {
		// rightListView is null until views are bound. InitData runs on every resume, including
		// the call from onHiddenChanged.
		if (rightListView != null) {
			rightListView.setOnItemClickListener(this);
		}
		InitData();
		super.onResume();
	}
	
	public Handler mHandler = new Handler();
	boolean sortT = false;

}
