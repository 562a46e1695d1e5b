/*
 * Shows the logged-in user's list of received praise in a pull-to-refresh XListView. Data comes
 * from CommentController.getPraiseListByCuid, which is handed this fragment's handler and a
 * request code that the handler switches on. onCreateView builds the view once: initView wires
 * widgets, list listeners and day/night colours, then initInvoke sends the first request. A first
 * load or refresh replaces praiseList, and load-more merges a page into it. praiseList is shared
 * by the handler and the paging listener, which uses the last item's id as the cursor.
 */
package com.norrono.zhongjinwang.view.comment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.comment.PraiseOnMeAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CommentController;
import com.norrono.zhongjinwang.controller.UserController;
import com.norrono.zhongjinwang.entitiy.comments.PraiseBean;
import com.norrono.zhongjinwang.util.JsonUtil;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.ToastUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.sharedpreferences.SharedPreferencesUtils;
import com.norrono.zhongjinwang.view.MyApplication;
import com.norrono.zhongjinwang.view.customview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PraiseOnMeFrag extends Fragment implements View.OnClickListener {
	
	private XListView lv_comments;
	private View mView;
	private PraiseOnMeAdapter mAdapter;
	/**
	 * Always kept sorted. It is replaced on first load or refresh and merged on load-more, and its
	 * last element's id is the next page cursor.
	 */
	private List<PraiseBean> praiseList;
	
	private RelativeLayout rl_no_data;
	private TextView tv_no_data;
	/**
	 * Key under which the raw JSON of a successful refresh is saved via
	 * CommentController.setCommentJson.
	 */
	private static final String Save_Comment_Json_Name = "comment_json";
	private ImageView reload_image;
	private FrameLayout framelayout_bg;

	private LinearLayout reload;
	private FrameLayout loading_news_layout;
	private ImageView iv_loading;
	private AnimationDrawable animLoading;
	private Button reload_btn;
	/**
	 * Each flag is cleared while a delayed reset is posted and set back to true before its branch
	 * ends, so every qualifying message posts its own reset.
	 */
	protected boolean flag_refresh_delay = true;
	protected boolean flag_loadmore_delay = true;

	/**
	 * Request codes passed to getPraiseListByCuid together with the handler and matched against
	 * msg.what below.
	 */
	private static final int FIRST_GET_DATA = 0;// 首次加载数据
	private static final int REFRESH = 1;
	private static final int LOADMORE = 2;
	/**
	 * All request results land here: arg1 is compared with 200 and 500 as a status, and obj is
	 * read as the response JSON.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case FIRST_GET_DATA:
				int status = msg.arg1;
				// Any status other than 200 shows the reload panel in place of the loading layout.
				if(status == 200){
					String commentJson = msg.obj.toString();
					praiseList = JsonUtil.getPraiseList(commentJson);
					// A null or empty parsed list shows the no-data panel and its message instead
					// of the list.
					if(null != praiseList && praiseList.size() != 0){
						// Collections.sort needs PraiseBean to be Comparable; the display order is
						// defined there.
						Collections.sort(praiseList);
					    mAdapter = new PraiseOnMeAdapter(getActivity(),praiseList);
						lv_comments.setAdapter(mAdapter);
						loading_news_layout.setVisibility(View.INVISIBLE);
						reload.setVisibility(View.INVISIBLE);
						rl_no_data.setVisibility(View.INVISIBLE);
						lv_comments.setVisibility(View.VISIBLE);
					}else{
						rl_no_data.setVisibility(View.VISIBLE);
						reload.setVisibility(View.INVISIBLE);
						lv_comments.setVisibility(View.INVISIBLE);
						loading_news_layout.setVisibility(View.INVISIBLE);
						tv_no_data.setText("暂无别人的夸赞，你需继续努力哦");
					}
				} else {
					reload.setVisibility(View.VISIBLE);
					lv_comments.setVisibility(View.INVISIBLE);
					loading_news_layout.setVisibility(View.INVISIBLE);
				}

				break;
			case -REFRESH: // a failed request: arg1 0, no body
			case REFRESH:
				
				 int status1 = msg.arg1;
				if(status1 == 200){
			    String refreshData = msg.obj.toString();
					List<PraiseBean> jsonCommentList = JsonUtil.getPraiseList(refreshData);
					if (null!=jsonCommentList && jsonCommentList.size() > 0) {
						// Refresh replaces the list instead of merging, so pages added by
						// load-more are dropped. Only a non-empty result is cached.
						praiseList = jsonCommentList;
						CommentController.setCommentJson(getActivity(),Save_Comment_Json_Name, refreshData);
						Collections.sort(praiseList);
						mAdapter = new PraiseOnMeAdapter(getActivity(),praiseList);
						lv_comments.setAdapter(mAdapter);
						lv_comments.setHeaderViewTextContent("数据更新成功!");
					}else {
						lv_comments.setHeaderViewTextContent("请求网络超时，请稍后再试！");
					}
				} else {
					lv_comments.setHeaderViewTextContent("请求网络超时，请稍后再试！");
				}
					
					if(flag_refresh_delay){
						flag_refresh_delay = false;
					// After 2000 ms the header stops refreshing, hides its text and collapses, so
					// the result message stays readable for that time.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv_comments.stopRefresh();
							lv_comments.setTextInvisible();
							lv_comments.resetHeaderHeight();
						}
					}, 2000);
					flag_refresh_delay = true;
					}
				break;
			case LOADMORE: 
				if(msg.arg1 == 200){
					String loadMoreData = msg.obj.toString();
					List<PraiseBean> jsonCommentList = JsonUtil.getPraiseList(loadMoreData);
					if (null!=jsonCommentList&& jsonCommentList.size() > 0) {
						// praiseList becomes non-empty only after a first load or refresh that
						// also built mAdapter, and onLoadMore only sends a request when it is
						// non-empty. That guarantees mAdapter is set here, so the existing adapter
						// is updated rather than replaced.
						praiseList = Utils.addList(jsonCommentList, praiseList);
						Collections.sort(praiseList);
						mAdapter.setPraiseListData(praiseList);
						mAdapter.notifyDataSetChanged();
						lv_comments.stopLoadMore();
					}
					else{
						// An empty page is treated as the end of the list. removeFooterView is
						// called with 0 at once and with 1 after 2000 ms, leaving the end text
						// visible for that delay.
						lv_comments.setFooterViewText("已显示全部赞");
						if(flag_loadmore_delay){
							flag_loadmore_delay = false;
						new Handler().postDelayed(new Runnable() {
							
							@Override
							public void run() {
								lv_comments.removeFooterView(1);
							}
						}, 2000);
						lv_comments.removeFooterView(0);
						flag_loadmore_delay = true;
						}
					}
				}
				// A separate check from the 200 branch: a 500 status gets the same end-of-list
				// handling, and any other status leaves the footer as it is.
				if(msg.arg1 == 500){
					lv_comments.setFooterViewText("已显示全部赞");
					if(flag_loadmore_delay){
						flag_loadmore_delay = false;
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv_comments.removeFooterView(1);
						}
					}, 2000);
					lv_comments.removeFooterView(0);
					flag_loadmore_delay = true;
					}
				}
				break;
			}
		};
	};
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and cached in mView, so recreating the fragment's view keeps
		// the list and does not repeat the first request.
		if(mView == null){
			mView = inflater.inflate(R.layout.frag_comment_praise_layout, null);
			initView();
			initInvoke();
		}
		//缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
		ViewGroup parent = (ViewGroup) mView.getParent();
		// A View can have only one parent; returning it while still attached would make the new
		// container throw IllegalStateException when adding it.
		if(null != parent){
			parent.removeView(mView);
		}
		return mView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	    // animLoading is the drawable captured in initView.
	    animLoading.stop();
	}
	
	private void initView() {
		lv_comments = (XListView) mView.findViewById(R.id.lv_comments);
		loading_news_layout = (FrameLayout) mView.findViewById(R.id.fl_fragmen);
		reload = (LinearLayout) mView.findViewById(R.id.reload_linearlayout);
		rl_no_data =(RelativeLayout) mView.findViewById(R.id.rl_no_data);
		tv_no_data =(TextView) mView.findViewById(R.id.tv_no_data);
		reload_btn = (Button) mView.findViewById(R.id.reload_btn);
		reload.setOnClickListener(this);
		reload_image = (ImageView) mView.findViewById(R.id.reload_image);
		framelayout_bg = (FrameLayout)mView.findViewById(R.id.framelayout_bg_praise);
		lv_comments.setVisibility(View.VISIBLE);
		lv_comments.setPullLoadEnable(true);
		iv_loading = (ImageView) mView.findViewById(R.id.iv_loading);
		
        // The cast requires the layout's background for iv_loading to be an AnimationDrawable.
        // dayOrNightSetting then replaces that background, so animLoading keeps the drawable taken
        // before the swap.
        animLoading = (AnimationDrawable) iv_loading.getBackground();
		animLoading.start();
		
		xlistSetting();
		
		dayOrNightSetting();
	}
	
	private void dayOrNightSetting() {
		// Night mode swaps every background, text colour and icon to its night resource; the else
		// branch applies the day set to the same views.
		if(AboutController.getNightModle(getActivity())){//夜间模式，true为夜间
			lv_comments.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night)) ;
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night)) ;
			rl_no_data.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night)) ;
			tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_night)) ;
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn_night)) ;
			reload.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night)) ;
			reload_image.setImageResource(R.drawable.reload_icon_night);
			loading_news_layout.setBackgroundColor(getResources().getColor(R.color.calendar_listitem_background_night)) ;
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading2));
			
		}else{//白天模式
			lv_comments.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day)) ;
			framelayout_bg.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day)) ;
			rl_no_data.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day)) ;
			tv_no_data.setTextColor(getResources().getColor(R.color.mycollect_text_day)) ;
			reload_btn.setBackground(getResources().getDrawable(R.drawable.reload_btn)) ;
			reload.setBackgroundColor(getResources().getColor(R.color.background)) ;
			reload_image.setImageResource(R.drawable.reload_icon_day);
			loading_news_layout.setBackgroundColor(getResources().getColor(R.color.background)) ;
			iv_loading.setBackground(getResources().getDrawable(R.drawable.loading));
		}
	}
	
	private void xlistSetting() {
		lv_comments.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Refresh requires both a network connection and a logged-in user; a uid of 0
				// means nobody is logged in.
				if (NetworkUtil.isNetworkConnected(getActivity())) {
							int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
							if (uid == 0) {
								Toast.makeText(getActivity(),"您还没有登录", Toast.LENGTH_SHORT).show();
							} else {
								// An empty cursor with page size 5 fetches the newest page, the
								// same request as the first load.
								if (AboutController.getPraiseOnMeModle(getActivity())) {
									CommentController.getPraiseListByCuid(uid,"", 5,
											handler,REFRESH);
								} else {
									// When getPraiseOnMeModle is false, a locally stored string
									// is sent as a REFRESH message without setting arg1, so arg1
									// keeps its default of 0 and the status check rejects it.
									Message msg = new Message();
									msg.obj = SharedPreferencesUtils.getStringValue(getActivity(), "praise","praiseOnMe", "1");
									msg.what = REFRESH;
									handler.sendMessage(msg);
								}
							}
				}
				else{
					
					lv_comments.setHeaderViewTextContent("没有网络连接，请稍后再试！");
					// Without a network, the header shows a message and stops refreshing after
					// 2000 ms.
					new Handler().postDelayed(new Runnable() {
						
						@Override
						public void run() {
							lv_comments.stopRefresh();
						}
					}, 2000);
					
				}
			}

			@Override
			public void onLoadMore() {
				// Unlike onRefresh, the login check comes before the network check here.
				int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
				if (uid == 0) {
					Toast.makeText(getActivity(),"您还没有登录", Toast.LENGTH_SHORT).show();
				} else {
					// Paging needs a cursor, so load-more does nothing on an empty list. For
					// example, with 5 items the cursor is praiseList.get(4).getId() and 5 more are
					// requested.
					if(praiseList != null && praiseList.size() != 0){
						if (NetworkUtil.isNetworkConnected(getActivity())) {
							String lastId = praiseList.get(praiseList.size() -1).getId();
							CommentController.getPraiseListByCuid(uid, lastId, 5, handler,LOADMORE);
						}
						else{
							// Offline load-more stops loading at once and uses the same two-step
							// footer removal as the end-of-list case.
							lv_comments.setFooterViewText("没有网络连接，请稍后再试！");
							lv_comments.stopLoadMore();
							new Handler().postDelayed(new Runnable() {
								
								@Override
								public void run() {
									lv_comments.removeFooterView(1);
								}
							}, 2000);
							lv_comments.removeFooterView(0);
						}
					}
				}
			}
		});
	}

	private void initInvoke() {
		// Resetting to an empty list keeps onLoadMore from paging until the first response fills
		// it. This also discards old entries when the reload button calls this again.
		praiseList = new ArrayList<PraiseBean>();
		if (NetworkUtil.isNetworkConnected(getActivity())) {
			int uid = UserController.getBDUserInfo(getActivity()).getUser_Id();
			if(uid == 0){
				Toast.makeText(getActivity(),"您还没有登录", Toast.LENGTH_SHORT).show();
			}
			else{
				CommentController.getPraiseListByCuid(uid, "", 5, handler,FIRST_GET_DATA);
			}
		}
		else{
			// Offline start shows the reload panel, whose click runs onClick and retries this
			// method.
			reload.setVisibility(View.VISIBLE);
			lv_comments.setVisibility(View.INVISIBLE);
			loading_news_layout.setVisibility(View.INVISIBLE);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.reload_linearlayout:
			// 重新加载数据
			if (NetworkUtil.isNetworkConnected(getActivity())) {
				// The reload panel is hidden and the loading layout shown before initInvoke
				// repeats the first request. The FIRST_GET_DATA handler later swaps in the list,
				// the no-data panel or the reload panel again.
				reload.setVisibility(View.GONE);
				loading_news_layout.setVisibility(View.VISIBLE);
				lv_comments.setVisibility(View.INVISIBLE);
				initInvoke();
			} else {
				// Uses the application context for the toast, so no Activity is needed.
				ToastUtil.showToast(MyApplication.getInstance(), "网络异常，请检查网络连接！");
			}
			break;
		}
	}
}
