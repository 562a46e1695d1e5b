/*
 * Shows a watchlist screen with a grid of default market codes on top and a paged two-column list
 * of the user's saved codes below. onResume, a tab-visibility callback or an event calls IsLogin.
 * IsLogin either fetches the saved list from the server (logged-in mode "1") and stores it
 * locally, or goes straight to the local table (mode "0"). getDazongData then reads one page of
 * nine rows, builds the code lists and broadcasts two request packets. Replies come back as
 * EventBus events, which handler_main merges into the shared quote lists before refreshing both
 * adapters.
 */
package com.libs.view.optional.stocklist;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.MyLeftAdapter_Zixuan;
import com.norrono.zhongjinwang.adapter.market.Shouye_Stock_MyRightAdapter_Zixuan;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.about.UserInfo;
import com.norrono.zhongjinwang.entitiy.market.MyRealTime2;
import com.norrono.zhongjinwang.entitiy.sqlite.ErroInformationList;
import com.norrono.zhongjinwang.entitiy.sqlite.ZiXuanData;
import com.norrono.zhongjinwang.entitiy.sqlite.Zixuan_xinxi;
import com.norrono.zhongjinwang.tcpconn.controller.Tcp_Conn_Controller;
import com.norrono.zhongjinwang.tcpconn.entitiy.CodeEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.MCodeByte;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealDate;
import com.norrono.zhongjinwang.tcpconn.entitiy.RealTime2;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageDownload;
import com.norrono.zhongjinwang.tcpconn.entitiy.eventbus.MessageEvent;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.IndicatorsEntity;
import com.norrono.zhongjinwang.tcpconn.entitiy.stockentity.StockEntity;
import com.norrono.zhongjinwang.tcpconn.utils.ConstUtils;
import com.norrono.zhongjinwang.tcpconn.utils.DataByteUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.market.BasicUtils;
import com.norrono.zhongjinwang.util.market.DateTool;
import com.norrono.zhongjinwang.util.market.DetailsUtils;
import com.norrono.zhongjinwang.util.market.MyBasic;
import com.norrono.zhongjinwang.util.market.MyMarketUtils;
import com.norrono.zhongjinwang.util.market.StockBasic;
import com.norrono.zhongjinwang.util.market.UtilTools;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.okhttp.RequestCallback;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.liutonggu.GSModelsJson;
import com.norrono.zhongjinwang.view.marke.okhttp.exeception.TigerHttpException;
import com.norrono.zhongjinwang.view.marke.okhttp.gouzao.TigerOkHttp;
import com.norrono.zhongjinwang.view.marke.okhttp.request.TigerJsonRequest;
import com.norrono.zhongjinwang.view.marke.okhttp.util.Okhttouitl;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshView_ZhiShu_HuShen;
import com.norrono.zhongjinwang.view.marke.stock.customview.SyncHorizontalScrollView;
import com.norrono.zhongjinwang.view.marke.zidingyi.ZixuanListView;
import com.google.gson.Gson;
import com.libs.view.optional.adapter.HuShenZhiShuAdapter;
import com.libs.view.optional.baseview.DazongDetailsView;
import com.libs.view.optional.baseview.GuPiaoDetailsView;
import com.libs.view.optional.baseview.GuoneiZhiShuDetailsView;
import com.libs.view.optional.baseview.WaihuiDetailsView;
import com.libs.view.optional.baseview.ZhiShuDetailsView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

// 自选股
public class Portfolio_ZixuanFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullToRefreshView_ZhiShu_HuShen.OnHeaderRefreshListener,
		PullToRefreshView_ZhiShu_HuShen.OnFooterRefreshListener, PortfolioFragment.OnClickTabHostListener {
	private View view;

	// 保存创建fragment时下载下来的数据
	private static List<MyRealTime2> myRealTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Quotes for the current page of saved codes, in BottomCodeList order. It is static and gets
	 * reassigned to merged lists rather than edited in place.
	 */
	private static List<MyRealTime2> myRealTime2s_bottomlist = new ArrayList<MyRealTime2>();
	/**
	 * Backing list of the right-hand adapter. Because that adapter is created once and only
	 * notified afterwards, this list must only ever be cleared and refilled, never replaced.
	 */
	private static List<MyRealTime2> ziXuanTime2s = new ArrayList<MyRealTime2>();
	/**
	 * Default codes from MyMarketUtils, in the order that also fixes the grid rows.
	 */
	private List<CodeEntity> DefaultCodeList = new ArrayList<CodeEntity>();
	/**
	 * Codes of the current page of saved rows, built from leftlList in the same order.
	 */
	private List<CodeEntity> BottomCodeList = new ArrayList<CodeEntity>();
	/**
	 * Page codes followed by default codes. Both request packets and list taps index into this
	 * order, so the list rows map to its first entries.
	 */
	private List<CodeEntity> DaZongALLCodes = new ArrayList<CodeEntity>();

	private SyncHorizontalScrollView titleHorsv;
	private LocalBroadcastManager localBroadcastManager;
	/**
	 * Row count of the left adapter at the last height measurement. The list heights are only
	 * recomputed when the count changes.
	 */
	private int count;
	private LinearLayout ll_bianji;
	private LinearLayout ll_zuoce;
	private LinearLayout ll_quanbu;

	private LinearLayout ll_listview_zixuan_stock;// listview的父布局
	private ScrollView scrollview_nei;//存放listview的scrollview
	private SyncHorizontalScrollView contentHorsv;//ListView的父布局
	public DrawerLayout drawlayout;// 侧滑菜单的父布局
	private FrameLayout fl_fragmen;// 覆盖层
	private GridView gv_dazong_list_stock;// 上面的gridview,最上面的集合商品数据
	private HuShenZhiShuAdapter zhishuSouyeAdapter;// 上面gridview的adapter
	private RelativeLayout tv_zixuan_add_stock;// 添加自选控件
	private ZixuanListView leftListView;// 左侧的listview
	private ZixuanListView rightListView;// 右侧的listview
	private PullToRefreshView_ZhiShu_HuShen list_pull_view;// 自定义的listview
	/**
	 * Number of saved rows in the local table for the current zixuanType. It is refreshed on each
	 * getDazongData and bounds footer paging.
	 */
	private int dazongZixuanSize;//数据个数
	private MyLeftAdapter_Zixuan leftadapter;
	private Shouye_Stock_MyRightAdapter_Zixuan myRightAdapter;

	/**
	 * Current page of saved rows read from the local table, at most nine.
	 */
	private List<ZiXuanData> leftlList;// 左侧数据的

	/**
	 * Backing list of the left-hand adapter, cleared and refilled in place like ziXuanTime2s.
	 */
	private List<ZiXuanData> ziXuanleftlList = new ArrayList<ZiXuanData>();// 左侧数据的

	/**
	 * Zero-based page index used while zixuanType is "0". The row offset is index times 9.
	 */
	private int YeShuindex = 0;
	/**
	 * Zero-based page index used while zixuanType is "1".
	 */
	private int HttpYeShuindex = 0;
	/**
	 * Used only to delay pull-to-refresh work by 300 ms.
	 */
	private Handler mHandler = new Handler();

	private TextView tv_zixuan_mingcheng;//自选Tile
	private TextView right_item_textview0;//表头  名称
	private TextView right_item_textview1;//表头  最新价
	private TextView right_item_textview3;
	private TextView right_item_textview4;
	private TextView right_item_textview5;
	private TextView right_item_textview6;
	private TextView right_item_textview7;
	private TextView right_item_textview8;
	private TextView right_item_textview9;
	private RelativeLayout rl_head_refresh;//刷新布局
	private LinearLayout ll_wai;//父布局
	private RelativeLayout pull_to_refresh_header;//下拉刷新布局
	private ImageView iv_add;//加号的图片
	
	/**
	 * Value matched against the table's type column, so it picks which set of saved rows every
	 * query reads. IsLogin sets it before each load.
	 */
	private String zixuanType="0";//0是没登陆，1是登陆，都从数据库获取数据
	private UserInfo userInfo;
	
	/**
	 * Latest event payload. handleMessage reads it later rather than at post time, so a newer
	 * event arriving before the message runs replaces what gets merged.
	 */
	private Map<String, Object> map1;
	
	private Zixuan_xinxi models_zixuan;
	private boolean myisVisible;

	/**
	 * Receives market data events on the main thread. The data events stash their map and defer
	 * the merge to handler_main.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(MessageEvent message) {

		switch (message.m_nType) {
		
		// 513 is numerically 0x0201, the packet type getTopValues sends.
		case 513:
			Log.i("Test", "======34567===-----实时数据===");
			map1 = message.map;
			handler_main.sendEmptyMessage(11);
			break;
		// 2561 is numerically 0x0a01, the packet type getMainData sends.
		case 2561:
			Log.i("Test", "======34567===-----主推数据===");
			map1 = message.map;
			handler_main.sendEmptyMessage(12);
			break;
		// Reloads only once getAllData has filled DefaultCodeList, and only with a network
		// connection.
		case 1:
			if (NetworkUtil.isNetworkConnected(getActivity())&&DefaultCodeList!=null&&DefaultCodeList.size()>0) {
				IsLogin();
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Reloads the whole screen by calling onResume when a type-17 event reports the stock download
	 * as successful.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onInitStock(MessageDownload event) {
		switch (event.m_nType) {
			case 17:
				if (event.messag.equals(ConstUtils.DOWNLOAD_SUCCESSFUL_STOCK)) {
					Log.i("Test", "=======3456==---下载完成------------");
					onResume();

				}
				break;
			default:
				break;
		}
	}
	/**
	 * Reuses one inflated view across calls, so widget setup and listeners in init run only the
	 * first time.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (view == null){
			view = inflater.inflate(R.layout.portfolio_zixuan, null);
		}
		// A reused view may still be attached to the previous container, and adding it again
		// without detaching would throw.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		if (!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		nightModle = AboutController.getNightModle(getActivity());
		// gv_dazong_list_stock is the first-init marker. It is null only before init has run.
		if (gv_dazong_list_stock==null){
			init();
			if (!NetworkUtil.isNetworkConnected(getActivity())) {// 无网络状态
				// With no connection the overlay is hidden at once, because the data handlers that
				// normally hide it will not run.
				fl_fragmen.setVisibility(View.GONE);
			}
		}
		MobclickAgent.onEvent(getActivity(), "Portfolio_ZixuanFragment");
		return view;
	}

	/**
	 * Stops event delivery while hidden. On showing again it re-registers and calls onResume
	 * directly to reload, since the lifecycle resume does not fire on a hide or show.
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden){
			if (getActivity() != null) {
				try {
					if (EventBus.getDefault().isRegistered(this)) {
						EventBus.getDefault().unregister(this);
					}
				}catch (Exception e){
				}

			}
		}else {
			if (getActivity() != null){

				MobclickAgent.onEvent(getActivity(), "Portfolio_ZixuanFragment");
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(this);
				}
				onResume();
			}
		}
	}

	/**
	 * Binds the widgets and wires the list, refresh and click listeners. The data itself is loaded
	 * later by IsLogin.
	 */
	private void init() {
		ll_wai = (LinearLayout) view.findViewById(R.id.ll_wai);
		localBroadcastManager = LocalBroadcastManager.getInstance(getActivity());
		tv_zixuan_mingcheng = (TextView) view.findViewById(R.id.tv_zixuan_mingcheng);

		iv_add = (ImageView) view.findViewById(R.id.iv_add);
		right_item_textview0 = (TextView) view.findViewById(R.id.right_item_textview0);
		right_item_textview1 = (TextView) view.findViewById(R.id.right_item_textview1);
		right_item_textview3 = (TextView) view.findViewById(R.id.right_item_textview3);
		right_item_textview4 = (TextView) view.findViewById(R.id.right_item_textview4);
		right_item_textview5 = (TextView) view.findViewById(R.id.right_item_textview5);
		right_item_textview6 = (TextView) view.findViewById(R.id.right_item_textview6);
		right_item_textview7 = (TextView) view.findViewById(R.id.right_item_textview7);
		right_item_textview8 = (TextView) view.findViewById(R.id.right_item_textview8);
		right_item_textview9 = (TextView) view.findViewById(R.id.right_item_textview9);

		scrollview_nei = (ScrollView) view.findViewById(R.id.scrollview_nei);
		fl_fragmen = (FrameLayout) view.findViewById(R.id.fl_fragmen);
		rl_head_refresh = (RelativeLayout) view
				.findViewById(R.id.rl_head_refresh);
		pull_to_refresh_header = (RelativeLayout) view
				.findViewById(R.id.pull_to_refresh_header);
		list_pull_view = (PullToRefreshView_ZhiShu_HuShen) view
				.findViewById(R.id.list_pull_view_stock);

		leftListView = (ZixuanListView) view
				.findViewById(R.id.left_container_listview_stock);// 获取listview

		leftListView.setOnItemClickListener(this);
		rightListView = (ZixuanListView) view
				.findViewById(R.id.right_container_listview_stock);// 获取listview
		rightListView.setOnItemClickListener(this);
		titleHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.title_horsv_stock);
		contentHorsv = (SyncHorizontalScrollView) view
				.findViewById(R.id.content_horsv_stock);
		// Each horizontal scroller is linked to the other, so the header row and the content
		// columns scroll together.
		titleHorsv.setScrollView(contentHorsv);
		contentHorsv.setScrollView(titleHorsv);

		list_pull_view.setOnHeaderRefreshListener(this);// 顶部设置刷新的监听
		list_pull_view.setOnFooterRefreshListener(this);
		// Shows the time of the first setup as the last update time.
		list_pull_view.setLastUpdated(DateTool.dateToString());// 底部最新更新时间的设置

		ll_listview_zixuan_stock = (LinearLayout) view
				.findViewById(R.id.ll_listview_zixuan_stock);

		tv_zixuan_add_stock = (RelativeLayout) view
				.findViewById(R.id.tv_zixuan_add_stock);// 添加自选的button点击事件
		tv_zixuan_add_stock.setOnClickListener(this);

		ll_bianji = (LinearLayout) view.findViewById(R.id.ll_bianji);
		ll_zuoce = (LinearLayout) view.findViewById(R.id.ll_zuoce);
		ll_quanbu = (LinearLayout) view.findViewById(R.id.ll_quanbu);

		gv_dazong_list_stock = (GridView) view
				.findViewById(R.id.gv_dazong_list_stock);

		gv_dazong_list_stock
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						// Only a toast is shown offline, and the tap is still handled.
						if (!NetworkUtil.isNetworkConnected(getActivity())) {
							Toast.makeText(getActivity(), "请检查网络！！", 0).show();
						}
						// Position indexes both DefaultCodeList and myRealTime2s, which getAllData
						// fills in the same order. Only the two listed code types open a detail
						// screen, and taps on any other type are ignored.
						switch (DefaultCodeList.get(position).getM_code_type()) {
							case 0x1100:
							case 0x1200:
								Intent intent3 = new Intent(getActivity(), GuoneiZhiShuDetailsView.class);
								intent3.putExtra("code", myRealTime2s.get(position).getCode());
								intent3.putExtra("code_type", DefaultCodeList.get(position).getM_code_type());
								intent3.putExtra("name", myRealTime2s.get(position).getName());
								intent3.putExtra("m_lPreClose1", myRealTime2s.get(position).getM_lPreClose1() + "");
								startActivity(intent3);
								break;

							default:

								break;
						}
					}
				});

	}

	/**
	 * 加载自选和集合商品的数据
	 */
	private void getDazongData() {

		// The order matters here. getAllData fills DaZongALLCodes, which the two packet builders
		// read right after.
		getAllData();
		setNewDataForGridView(myRealTime2s);
		getTopValues();
		getMainData();
		//都是从数据库获取的。一样
		dazongZixuanSize = DataSupport.where("type = ?", zixuanType).count(ZiXuanData.class);
		String size = dazongZixuanSize + "";
		if(!"".equals(size)&&dazongZixuanSize>0){
			//有数据
			tv_zixuan_add_stock.setVisibility(View.GONE);
			ll_listview_zixuan_stock.setVisibility(View.VISIBLE);
			
		}else{
			tv_zixuan_add_stock.setVisibility(View.VISIBLE);
			ll_listview_zixuan_stock.setVisibility(View.GONE);
		}
	}

	/**
	 * 获取全部的数据,添加自选数据
	 */
	private void getAllData() {
		// Rebuilds every code list from scratch on each load. Only myRealTime2s_bottomlist keeps
		// earlier quote values, through the merge below.
		DaZongALLCodes = new ArrayList<CodeEntity>();
		DefaultCodeList = MyMarketUtils.getStockDefaultCode(getActivity());
		myRealTime2s.clear();
		for (int i = 0; i < DefaultCodeList.size(); i++) {
			CodeEntity code = DefaultCodeList.get(i);// 获取当前下标商品的代码
			MyRealTime2 myRealTime2 = new MyRealTime2();
			myRealTime2 = StockBasic.getMyRealRimes(code,getActivity());
			myRealTime2s.add(myRealTime2);
		}

		BottomCodeList = new ArrayList<CodeEntity>();

		//获取自选数据，在集合的下面展示数据，从数据库中获取
		if(zixuanType.equals("0")){
			if (YeShuindex>=0) {
				leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").offset(YeShuindex*9).find(ZiXuanData.class);
				// An offset past the end returns nothing, so the first page is read instead. For
				// example, after rows are deleted, a page index of 3 with 20 rows falls back to
				// rows 0 to 8.
				if (leftlList.size()==0) {
					leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").find(ZiXuanData.class);
				}
			}
		}else{
			if (HttpYeShuindex>=0) {
				leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").offset(HttpYeShuindex*9).find(ZiXuanData.class);
				
				if (leftlList.size()==0) {
					leftlList = DataSupport.where("type = ?", zixuanType).limit(9).order("Datatime desc").find(ZiXuanData.class);
				}
			}
		}
		
		// Runs asynchronously, and its callback writes into ziXuanTime2s by index after
		// setDataForListview has refilled that list.
		postAsyncGPModelsRequest(leftlList);
		// A page shorter than nine rows is treated as the last one, so the footer loader is
		// hidden.
		if (leftlList.size() < 9) {
			pull_to_refresh_header.setVisibility(View.GONE);
		} else {
			pull_to_refresh_header.setVisibility(View.VISIBLE);
		}
		// Turns each saved row into a request code that keeps the saved name and previous close.
		for (int i = 0; i < leftlList.size(); i++) {
			CodeEntity codeEntity = new CodeEntity();
			codeEntity.setCode(leftlList.get(i).getStock_code());
			codeEntity.setM_code_type(leftlList.get(i).getStock_codetype());
			codeEntity.setName(leftlList.get(i).getStock_name());
			codeEntity.setPreclose(leftlList.get(i).getPreclose());
			BottomCodeList.add(codeEntity);

		}

		List<MyRealTime2> mList = StockBasic.getMyRealRimes(
				BottomCodeList, getActivity());

		// On the first load the fresh list is taken as is. Later loads pass the previous quotes,
		// keyed by code, to savaMyStockCodes so known values carry over.
		if (myRealTime2s_bottomlist.size() <= 0) {
			myRealTime2s_bottomlist = mList;
		} else {
			myRealTime2s_bottomlist = StockBasic.savaMyStockCodes(
					mList, StockBasic.getStockCodesMap(myRealTime2s_bottomlist));
		}

		// The page codes go first, so list position n maps to the page's row n in onItemClick.
		DaZongALLCodes.addAll(BottomCodeList);
		DaZongALLCodes.addAll(DefaultCodeList);

		setDataForListview(myRealTime2s_bottomlist, leftlList);//这儿设置数据
	}

	/**
	 * Copies the quotes and saved rows into the adapter-owned lists and creates each adapter on
	 * first use. Nothing happens when leftlList2 is null or empty, so the lists keep the previous
	 * page in that case.
	 */
	public void setDataForListview(List<MyRealTime2> stockRealTime2s,List<ZiXuanData> leftlList2) {
		if (null != leftlList2) {
			if (leftlList2.size() > 0) {
				ziXuanTime2s.clear();
				ziXuanTime2s.addAll(stockRealTime2s);
				if (myRightAdapter == null) {
					myRightAdapter = new Shouye_Stock_MyRightAdapter_Zixuan(
							getActivity(), ziXuanTime2s);// 获取adapter
					rightListView.setAdapter(myRightAdapter);// 右list添加上adapter
				} else {
					myRightAdapter.notifyDataSetChanged();
				}
 
				
				ziXuanleftlList.clear();
				ziXuanleftlList.addAll(leftlList2);
				
				if (leftadapter == null) {
					leftadapter = new MyLeftAdapter_Zixuan(
							getActivity(),ziXuanleftlList);// 获取adapter
					leftListView.setAdapter(leftadapter);// 左list添加上adapter
				} else {
					leftadapter.notifyDataSetChanged();
				}
				
				// Both lists sit inside one ScrollView and need explicit heights. Those heights
				// are recomputed only when the row count differs from count.
				if (leftListView != null && leftListView.getAdapter() != null) {
					if (count != leftListView.getAdapter().getCount()) {
						count = leftListView.getAdapter().getCount();
						UtilTools.setListViewHeightBasedOnChildren(rightListView);
						UtilTools.setListViewHeightBasedOnChildren(leftListView);
					}
				}
			}
		}
	}

	/**
	 * The first call creates the adapter over the passed list. Later calls only notify, so they
	 * show whatever list that adapter was built with.
	 */
	public void setNewDataForGridView(List<MyRealTime2> myRealTime2s) {
		if (zhishuSouyeAdapter == null) {
			zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(),
					myRealTime2s, nightModle);
			gv_dazong_list_stock.setAdapter(zhishuSouyeAdapter);
		} else {
			zhishuSouyeAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 请求实时数据
	 */
	public void getTopValues() {
		// Builds one code entry per item of DaZongALLCodes and sends them as a type 0x0201 packet
		// through a local broadcast. The service receiving it is expected to answer with the 513
		// event.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < DaZongALLCodes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = DaZongALLCodes.get(i);
			// The code bytes are placed into a fixed 6-byte field, and the code type is converted
			// to its short byte form.
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);
		}

		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		int size = mCodeBytes.size();
		// size is computed but the packet builder takes the list itself.
		byte[] mybyte = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 0X0201);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte);
		localBroadcastManager.sendBroadcast(intent);
	}

	/**
	 * 主推
	 */
	public void getMainData() {

		// Sends the same code list as getTopValues but with packet type 0x0a01, matched by the
		// 2561 event.
		List<MCodeByte> mCodeBytes = new ArrayList<MCodeByte>();
		for (int i = 0; i < DaZongALLCodes.size(); i++) {
			MCodeByte codeByte = new MCodeByte();
			CodeEntity codeEntity = DaZongALLCodes.get(i);
			codeByte.m_cCode2 = DataByteUtil.byteArrayAssign(codeEntity
					.getCode().getBytes(), new byte[6]);
			codeByte.m_cCodeType2 = DataByteUtil.shortToByte(codeEntity
					.getM_code_type());
			mCodeBytes.add(codeByte);
		}
		Intent intent = new Intent(ConstUtils.BORDCAST_SERVICE_ACTION);
		intent.putExtra("type", 1);
		byte[] mybyte2 = Tcp_Conn_Controller.realPackage(mCodeBytes,
				(short) 0X0a01);
		intent.putExtra("action", ConstUtils.BORDCAS_MARKET_FRAGMENT);
		intent.putExtra("bytes_package", mybyte2);

		localBroadcastManager.sendBroadcast(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_zixuan_add_stock:
			// The search screen opens only after getBiaoshi returns exactly "wancheng" once
			// trimmed. Until then the user gets a please-wait toast.
			boolean isFristFinish = "wancheng"
					.equals(BasicUtils.getBiaoshi(getActivity()).trim());
			if (isFristFinish) {
				Intent intent3 = new Intent(getActivity(), SerachActivity.class);
				startActivity(intent3);
			} else {
				Toast.makeText(getActivity(), "数据正在初始化，请稍后", 0).show();
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Shared by the left and right lists, so a tap on either half of a row lands here with the
		// same position.
		if (!NetworkUtil.isNetworkConnected(getActivity())) {
			Toast.makeText(getActivity(), "请检查网络！！", 0).show();
		}
		// Position looks up DaZongALLCodes, whose first entries are the page rows. For example,
		// with three page rows and four default codes it is [b0,b1,b2,d0..d3], and row 1 reads b1.
		// Entries without a name are ignored.
		if(DaZongALLCodes!=null&&DaZongALLCodes.size()>0&&DaZongALLCodes.get(position).getName()!=null&&!"".equals(DaZongALLCodes.get(position).getName())){
			// The code type picks the detail screen, and each screen receives code, type, name and
			// previous close from the matching quote. Types outside every listed group do nothing.
			switch (DaZongALLCodes.get(position).getM_code_type()) {
				case (short) 0x8100:
				case (short) 0x8200:
					Intent intent2 = new Intent(getActivity(), WaihuiDetailsView.class);
					intent2.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent2.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent2.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent2.putExtra("m_lPreClose1", myRealTime2s_bottomlist.get(position).getM_lPreClose1() + "");
					startActivity(intent2);
					break;
				case 0x1100:
				case 0x1200:
					Intent intent3 = new Intent(getActivity(), GuoneiZhiShuDetailsView.class);
					intent3.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent3.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent3.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent3.putExtra("m_lPreClose1", myRealTime2s_bottomlist.get(position).getM_lPreClose1() + "");
					startActivity(intent3);
					break;
				case 0x1101:
				case 0x1102:
				case 0x1103:
				case 0x1104:
				case 0x1109:
				case 0x110C:
				case 0x1201:
				case 0x1202:
				case 0x1203:
				case 0x1204:
				case 0x1206:
				case 0x120A:
				case 0x120B:
				case 0x120C:
					Intent intent5 = new Intent(getActivity(), GuPiaoDetailsView.class);
					intent5.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent5.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent5.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent5.putExtra("m_lPreClose1", myRealTime2s_bottomlist.get(position).getM_lPreClose1() + "");
					startActivity(intent5);

					break;
				case 0x5110:
				case 0x5120:
				case 0x5130:
				case 0x5140:
				case 0x5160:
				case 0x5170:
				case 0x5190:
				case 0x51A0:
					Intent intent6 = new Intent(getActivity(), ZhiShuDetailsView.class);
					intent6.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent6.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent6.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent6.putExtra("m_lPreClose1", myRealTime2s_bottomlist.get(position).getM_lPreClose1() + "");
					startActivity(intent6);
					break;
				case 0x5210:
				case 0x5400:
				case 0x5500:
				case 0x5700:
				case 0x5900:
				case 0x5A00:
				case 0x5A01:
				case 0x5A02:
				case 0x5A05:
				case 0x5A07:
				case 0x5A08:
				case 0x5A09:
				case 0x5A0A:
				case 0x5A0B:
				case 0x5A0C:
				case 0x5A0D:
				case 0x5B00:
					Intent intent = new Intent(getActivity(), DazongDetailsView.class);
					intent.putExtra("code", myRealTime2s_bottomlist.get(position).getCode());
					intent.putExtra("code_type", myRealTime2s_bottomlist.get(position).getM_codeType());
					intent.putExtra("name", myRealTime2s_bottomlist.get(position).getName());
					intent.putExtra("m_lPreClose1", myRealTime2s_bottomlist.get(position).getM_lPreClose1() + "");
					startActivity(intent);
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Moves to the next page of nine after 300 ms. For example, with 20 rows, pages go 0 to 1
	 * (rows 9-17) to 2 (rows 18-19) and then stay at 2.
	 */
	@Override
	public void onFooterRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (zixuanType.equals("0")) {
					// The index only advances while the next page's start row exists. For 20 rows,
					// page 1 advances because 18 < 20, and page 2 stays because 27 >= 20.
					if ((YeShuindex + 1) * 9 < dazongZixuanSize) {
						YeShuindex++;
					}
					getDazongData();// 显示更多数据
					UtilTools
							.setListViewHeightBasedOnChildren(leftListView);
					UtilTools
							.setListViewHeightBasedOnChildren(rightListView);
					list_pull_view.onFooterRefreshComplete();
					// Shown whenever the current page reaches the end. With 20 rows this happens
					// on page 2 (20 <= 27), and again on every later pull.
					if (dazongZixuanSize <= (YeShuindex + 1) * 9) {
						Toast.makeText(getActivity(), "没有更多数据！",
								Toast.LENGTH_SHORT).show();
					}
				}else{
					// Same paging rule for the logged-in index.
					if ((HttpYeShuindex + 1) * 9 < dazongZixuanSize) {
						HttpYeShuindex++;
					}
					getDazongData();// 显示更多数据
					UtilTools
							.setListViewHeightBasedOnChildren(leftListView);
					UtilTools
							.setListViewHeightBasedOnChildren(rightListView);
					list_pull_view.onFooterRefreshComplete();
					if (dazongZixuanSize <= (HttpYeShuindex + 1) * 9) {
						Toast.makeText(getActivity(), "没有更多数据！",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		}, 300);
	}

	private boolean nightModle;

	/**
	 * Steps back one page after 300 ms, never below page 0. At page 0 it simply reloads the first
	 * page.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView_ZhiShu_HuShen view) {
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				if (zixuanType.equals("0")) {
					if (YeShuindex >= 0) {
					  // Clamps the index to 0 rather than going negative, because a negative
					  // offset would make getAllData skip the query.
					  if (YeShuindex <=0) {
						  YeShuindex=0;
					  } else {
						  YeShuindex--;
					  }
				  
				  getDazongData();// 显示更多数据
				  UtilTools.setListViewHeightBasedOnChildren(leftListView);
				  UtilTools.setListViewHeightBasedOnChildren(rightListView);
				  list_pull_view.onHeaderRefreshComplete();
				  }
				}else{
					  if (HttpYeShuindex >= 0) {
						  if (HttpYeShuindex <=0) {
							  HttpYeShuindex=0;
						  } else {
							  HttpYeShuindex--;
						  }
					  getDazongData();// 显示更多数据
					  UtilTools.setListViewHeightBasedOnChildren(leftListView);
					  UtilTools.setListViewHeightBasedOnChildren(rightListView);
					  list_pull_view.onHeaderRefreshComplete();
					  }
				}
			}
		}, 300);
	}// onHeaderRefresh

	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Registers as the tab listener only while visible. On the first resume, or any visible one,
	 * it reapplies the theme, rebuilds the grid adapter so it picks up nightModle, and posts 120
	 * to start the login-dependent load.
	 */
	@Override
	public void onResume() {
		super.onResume();
		if (isVisible()) {
			PortfolioFragment.setOnClickTabHostListener(this);
		}
	// isFristCome lets the very first resume load data even when the fragment is not yet visible.
	if (isVisible()||isFristCome) {
			isFristCome=false;
			Isnightorbai();
			zhishuSouyeAdapter = new HuShenZhiShuAdapter(getActivity(),
					myRealTime2s, nightModle);
			gv_dazong_list_stock.setAdapter(zhishuSouyeAdapter);
			// The load goes through handler_main, so it runs after the current callback finishes.
			handler_main.sendEmptyMessage(120);
	  }
	}

	/**
	 * True until the first onResume clears it.
	 */
	private boolean isFristCome=true;
	@Override
	public void onPause() {
		// Clears the tab listener only when onResume could have set it.
		if (isVisible()) {
			PortfolioFragment.setOnClickTabHostListener(null);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters from EventBus, and any exception during unregistering is ignored.
		try {
			if (EventBus.getDefault().isRegistered(this)) {
				EventBus.getDefault().unregister(this);
			}
		}catch (Exception e){
		}


	}

	/**
	 * Central dispatcher on the thread that created the fragment. 120 starts IsLogin, 10 loads
	 * from the table, 11 and 12 merge pushed quotes, 14 handles the server watchlist reply, and
	 * -14 only hides the overlay.
	 */
	private Handler handler_main = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
				case 120:// 判断登陆状态并加载数据
					IsLogin();
					break;
				case 10:
					getDazongData();
					break;
				// Merges every kind of entity found in map1 into the quote lists. Only indicator
				// entities also update the grid, and the other three kinds touch the list quotes
				// only.
				case 11:
					if (NetworkUtil.isNetworkConnected(getActivity())&&map1!=null&&!"".equals(map1)) {
						List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");

						if (indicatorsEntity != null&&indicatorsEntity.size()>0) {
							// savaMyRealtime takes the current list and a map built from the
							// incoming entities. The result replaces the field, and the grid
							// adapter keeps pointing at the list it was built with.
							myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setNewDataForGridView(myRealTime2s);
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}

						// Stock entities, time2s and dates each use their own map builder but
						// follow the same merge, refresh and remeasure steps.
						List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
						if (stockentities != null&&stockentities.size()>0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getStockRealtimeMap(stockentities));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}

						List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
						if (time2s != null&&time2s.size()>0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist,
									StockBasic.getMyRealtime2Map(time2s));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}

						List<RealDate> dates = (List<RealDate>) map1.get("dates");
						if (dates != null&&dates.size()>0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist,
									StockBasic.getMyRealtime2MapWai(dates));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						// The loading overlay is hidden only after a connected merge. Offline
						// replies leave it visible.
						fl_fragmen.setVisibility(View.GONE);

					}
				break;
				// Same steps as case 11, for the 2561 event.
				case 12:
					if (NetworkUtil.isNetworkConnected(getActivity())&&map1!=null&&!"".equals(map1)) {
						List<IndicatorsEntity> indicatorsEntity = (List<IndicatorsEntity>) map1.get("indicatorsEntity");

						if (indicatorsEntity != null&&indicatorsEntity.size()>0) {
							myRealTime2s = StockBasic.savaMyRealtime(myRealTime2s, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setNewDataForGridView(myRealTime2s);
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtimeMap(indicatorsEntity));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}

						List<StockEntity> stockentities = (List<StockEntity>) map1.get("stockentities");
						if (stockentities != null&&stockentities.size()>0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getStockRealtimeMap(stockentities));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}

						List<RealTime2> time2s = (List<RealTime2>) map1.get("time2s");
						if (time2s != null&&time2s.size()>0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtime2Map(time2s));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}

						List<RealDate> dates = (List<RealDate>) map1.get("dates");
						if (dates != null&&dates.size()>0) {
							myRealTime2s_bottomlist = StockBasic.savaMyRealtime(myRealTime2s_bottomlist, StockBasic.getMyRealtime2MapWai(dates));
							setDataForListview(myRealTime2s_bottomlist, leftlList);
							if (leftListView != null && leftListView.getAdapter() != null) {
								if (count != leftListView.getAdapter().getCount()) {
									count = leftListView.getAdapter().getCount();
									UtilTools.setListViewHeightBasedOnChildren(rightListView);
									UtilTools.setListViewHeightBasedOnChildren(leftListView);
								}
							}
						}
						fl_fragmen.setVisibility(View.GONE);

					}
				break;
				case -14:
					fl_fragmen.setVisibility(View.GONE);
					break;
				//自选数据请求结果
				case 14:
					// Only a status of 200 is handled. Any other status leaves the list as it was.
					if (msg.arg1==200) {
						String string = msg.obj.toString();
						
						try {
							Gson gson = new Gson();
							
							ErroInformationList user=gson.fromJson(string, ErroInformationList.class);
							String string2=user.getContent().getMessage();
							
							// That exact message means the server has no saved rows, so the local
							// rows of type "1" are shown as they are.
							if ("NULL Database records".equals(string2)) {
								//没有数据，获取默认的自选数据
								getDazongData();
							} else {
								//有数据
								models_zixuan = gson.fromJson(string, Zixuan_xinxi.class);
								//保存自选数据
								MyBasic.HttpStockSaveData(models_zixuan.getContent().getData());
								getDazongData();
							}
							
						} catch (Exception e) {
						}
					}
					
					break;
				default:
					break;
			}

		};
	};


	/**
	 * Both strings must parse as ints, or this throws NumberFormatException. The handler_main and
	 * 14 arguments are the what value that case 14 reads as the reply.
	 */
	private void AccessListData_Zixuan(String UID,String M_tick) {
		DetailsUtils.Access_Zixuan(Integer.parseInt(UID), Integer.parseInt(M_tick),
				handler_main, 14);
	}
	/**
	 * 
	 * 判断是否登陆，登陆则请求自选数据，否则直接从数据库获取
	 */
	public void IsLogin(){
		// Reads the stored user info. The login decision itself comes from StockBasic.isLogin.
		userInfo = UserController.getBDUserInfo(getActivity());//判断登陆
		boolean isLogin = StockBasic.isLogin(getActivity());
		if (isLogin) {
			// Switching to mode "1" zeroes the mode-"0" page index, and the mode-"1" index keeps
			// its value until the next switch to mode "0".
			YeShuindex=0;
			zixuanType="1";
			// Fetches the server watchlist with the user id and the fixed value 4096. Loading
			// continues in case 14.
			AccessListData_Zixuan(UserController.getBDUserInfo(getActivity()).getUser_Id() + "","4096");
		} else {
			HttpYeShuindex=0;
			zixuanType="0";
			handler_main.sendEmptyMessage(10);//获取自选列表数据
		}
	}
	/**
	 * Sends the page's stock codes as {"code":[...]}, Base64 encoded, in an async POST. On success
	 * it writes each returned item's value into ziXuanTime2s at the same index, so the reply order
	 * must match the page order.
	 */
	public void postAsyncGPModelsRequest(final List<ZiXuanData> list) {
		//组装数据
		JSONArray jsonArray=new JSONArray();
		for (int i = 0; i < list.size(); i++) {
			jsonArray.put(list.get(i).getStock_code());
		}
		JSONObject jsonObject=new JSONObject();
		try {
			jsonObject.put("code", jsonArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String jsonString=jsonObject.toString();
		// Base64.DEFAULT wraps long output with line breaks, and the result is trimmed here before
		// removeAllSpace is applied to the parameter.
		String enToStr = Base64.encodeToString(jsonString.getBytes(),Base64.DEFAULT).trim();
		TigerJsonRequest request = new TigerJsonRequest("http://api.example/VipService/GPModels/Json");
		request.addParam(Okhttouitl.removeAllSpace(enToStr)).setRequestCallback(new RequestCallback() {
			@Override
			public void onSuccess(String result){
				try {
					Gson gson = new Gson();
					GSModelsJson gsModels=gson.fromJson(result, GSModelsJson.class);
					// Loops over the reply's item count, not the list size. Any exception, such as
					// a missing entry, is caught and the remaining values are dropped.
					for (int i = 0; i < gsModels.getData().size(); i++) {
						//取值
						ziXuanTime2s.get(i).setM_liutongGuben(gsModels.getData().get(i).getValue().get流通总股本());
					}
					Log.i("Test", "========4ff-----流通股本数据---");
				} catch (Exception e) {
				}
			}
			@Override
			public void onFailure(TigerHttpException e) {
				// Uses the application context so the toast still works if the fragment has
				// detached by the time the callback runs.
				Toast.makeText(MyApplication.getContext(),"网络请求异常，请检查网络！",0).show();
			}
		});
		TigerOkHttp.postJsonAsync(request);
	}

	/**
	 * 判断是否夜间模式
	 */
	private void Isnightorbai() {
		// Reads the stored night-mode flag and recolours the headers, lists, selectors and
		// backgrounds. It also records the flag in nightModle and passes it to the grid adapter if
		// one exists.
		if (AboutController.getNightModle(getActivity())) {
			// 夜间
			tv_zixuan_mingcheng
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview0
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview1
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview3
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview4
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview5
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview6
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview7
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview8
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));
			right_item_textview9
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_hei));

			leftListView.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			rightListView.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));

			leftListView.setSelector(R.color.zixuan_hei);
			rightListView.setSelector(R.color.zixuan_hei);
			iv_add.setImageResource(R.drawable.wushuju_add);
			rl_head_refresh.setBackgroundColor(0xff101419);// 头部
			pull_to_refresh_header
					.setBackgroundColor(0xff101419);// 底部
			ll_wai.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			// nightModle is read when onResume and onClickTabHost build a new grid adapter, so it
			// must be set before those calls.
			nightModle = true;
			if (zhishuSouyeAdapter != null) {
				zhishuSouyeAdapter.setIsNightOrDayMode(nightModle);
			}
			ll_listview_zixuan_stock.setBackgroundColor(0xff101419);
			ll_quanbu.setBackgroundColor(0xff101419);
			ll_bianji.setBackgroundColor(0xff1a1f24);
			ll_zuoce.setBackgroundColor(0xff1a1f24);

		} else {
			// 白天
			ll_wai.setBackgroundColor(getResources().getColor(R.color.transparency));
			tv_zixuan_mingcheng
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview0
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview1
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview3
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview4
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview5
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview6
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview7
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview8
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));
			right_item_textview9
					.setTextColor(getResources().getColor(R.color.tv_zixuan_mingcheng_bai));

			leftListView.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			rightListView.setBackgroundColor(getResources().getColor(R.color.zixuan_bai));
			leftListView.setSelector(R.color.zixuan_bai);
			rightListView.setSelector(R.color.zixuan_bai);
			iv_add.setImageResource(R.drawable.wushuju_add_bai);
			rl_head_refresh.setBackgroundColor(Color.WHITE);// 头部
			pull_to_refresh_header
					.setBackgroundColor(Color.WHITE);// 底部

			ll_bianji.setBackgroundColor(0xFFF1F2F3);
			nightModle = false;
			if (zhishuSouyeAdapter != null) {
				zhishuSouyeAdapter.setIsNightOrDayMode(nightModle);
			}
			ll_quanbu.setBackgroundColor(Color.WHITE);
			ll_listview_zixuan_stock.setBackgroundColor(Color.WHITE);
			ll_zuoce.setBackgroundColor(0xFFF1F2F3);
		}
	}
	/**
	 * Reacts only to flag 0. Becoming visible re-registers, reapplies the theme, reloads through
	 * IsLogin and rebuilds the grid adapter. Becoming hidden stops event delivery.
	 */
	@Override
	public void onClickTabHost(int flag, boolean visible) {
		if (flag == 0) {
			if (visible) {
				if (!EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().register(this);
				}
				myisVisible = true;
				Isnightorbai();
				IsLogin();
				// The adapter is rebuilt rather than notified so it picks up the nightModle value
				// just set.
				zhishuSouyeAdapter = new HuShenZhiShuAdapter(
						getActivity(), myRealTime2s,nightModle);
				gv_dazong_list_stock.setAdapter(zhishuSouyeAdapter);
				MobclickAgent.onEvent(getActivity(), "Portfolio_ZixuanFragment");
			} else {
				myisVisible = false;
				// Unregistering is guarded because the fragment may already be unregistered, and
				// exceptions are ignored.
				try {
				if (EventBus.getDefault().isRegistered(this)) {
					EventBus.getDefault().unregister(this);
				}
				}catch (Exception e){
				}
			}
		}
	}
}
