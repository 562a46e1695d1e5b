/*
 * Shows a paged news list for the stock whose name and code arrive as Intent extras, with
 * pull-to-refresh and load-more. onCreate reads the extras, then requests page 1 of 20 rows
 * through DoubleUtil, naming which handler_main case gets the reply: 5 for a first page or
 * refresh, 6 for a next page. Cases -5 and -6 end the matching animation as failed. Both success
 * cases append to list, the one list the adapter shows and item clicks read from, so a refresh
 * must clear it before asking again. newslist keeps the last non-empty page and decides whether
 * more pages are requested.
 */
package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.market.StockNewsAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.util.NetworkUtil;
import com.norrono.zhongjinwang.util.tool.AppManager;
import com.norrono.zhongjinwang.util.tool.DoubleUtil;
import com.norrono.zhongjinwang.view.marke.activity.SerachActivity;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist.ListNewsModels;
import com.norrono.zhongjinwang.view.marke.okhttp.entity.neslist.ListNewsModelsValue;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullToRefreshLayout;
import com.norrono.zhongjinwang.view.marke.zidingyi.PullableListView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class NewsListActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener {

	private LinearLayout ll_fanhui;
	private LinearLayout ll_serch;
	private ImageView iv_fan;
	private ImageView iv_sousu;
	private LinearLayout ll_news_layout;
	private LinearLayout ll_top_layout;
	private String name;
	private String code;
	private TextView  tv_news_name;
	private PullableListView zixuan_listview;
	private PullToRefreshLayout refresh_view;
	private StockNewsAdapter stocknewsadapter;
	private Handler mHandler=new Handler();
    private ListNewsModels models;
    /**
     * Every row the adapter shows and the item click reads from; each successful page is appended
     * here, and only pull-to-refresh clears it.
     */
    private List<ListNewsModelsValue> list = new ArrayList<ListNewsModelsValue>();
    /**
     * Last non-empty page received; onLoadMore treats fewer than 20 entries here as the end of the
     * data.
     */
    private List<ListNewsModelsValue> newslist = new ArrayList<ListNewsModelsValue>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppManager.getInstance().addActivity(this);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.newslist_layout);
		initview();
		// getData must run before the request, because it sets code, which the page-1 request
		// sends.
		getData();
		GetNewsList(code, 1, 1, 20);
	}
	private void initview() {
		    iv_fan=(ImageView) findViewById(R.id.iv_fan);
		    iv_sousu=(ImageView) findViewById(R.id.iv_sousu);
		    ll_news_layout=(LinearLayout) findViewById(R.id.ll_news_layout);
		    ll_top_layout=(LinearLayout) findViewById(R.id.ll_top_layout);
		    ll_fanhui=(LinearLayout) findViewById(R.id.ll_fanhui);
		    ll_serch=(LinearLayout) findViewById(R.id.ll_serch);
		    tv_news_name=(TextView) findViewById(R.id.tv_news_name);
		    ll_fanhui.setOnClickListener(this);
			ll_serch.setOnClickListener(this);
			zixuan_listview=(PullableListView) findViewById(R.id.zixuan_listview);
			refresh_view=(PullToRefreshLayout) findViewById(R.id.refresh_view);
			refresh_view.setOnRefreshListener(this);
			zixuan_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					Intent intent  = new Intent(getApplicationContext(),NewsAndGongGaoDetalisActivity.class);
					// Positions index straight into list, the same list the adapter was built on,
					// so rows and click data stay in step.
					intent.putExtra("ArtCode", list.get(position).getArtCode());
					intent.putExtra("News_PaperTitle", list.get(position).getTitle());
					intent.putExtra("News_PaperDescription", "            ");
					intent.putExtra("News_PaperDate", list.get(position).getDate());
					startActivity(intent);
				}
			});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reapplied on every resume, so a night-mode change made on another screen shows when the
		// user comes back.
		IsDayorNight();
	}
	 private void getData(){
		Intent intent = getIntent();
		name=intent.getStringExtra("name");
		code=intent.getStringExtra("code");
		 tv_news_name.setText(name);
	}
	    /**
	     * Handles DoubleUtil replies on the main thread; arg1 of 200 counts as success, and obj
	     * holds JSON text that Gson turns into ListNewsModels.
	     */
	    private Handler handler_main=new Handler(){
	    	public void handleMessage(Message msg) {
	    		switch (msg.what) {
	    		case 5:
	    			if (msg.arg1 == 200) {
	    				String data = msg.obj.toString();
	    				try {
	    					 	Gson gson = new Gson();
	    					 	models=gson.fromJson(data, ListNewsModels.class);
	    					 	if (models.getContent().size()>0) {
	    					 		newslist=models.getContent();
	    					 		list.addAll(newslist);
	    					 		// The adapter is built once around list itself, so later pages
	    					 		// only need notifyDataSetChanged; its third argument is 1 if a
	    					 		// case-5 reply creates it and 2 if a case-6 reply does.
	    					 		if(stocknewsadapter==null){
	    		    					stocknewsadapter = new StockNewsAdapter(getApplicationContext(),list,1);
	    		    					zixuan_listview.setAdapter(stocknewsadapter);
	    		    				}else{
	    		    					stocknewsadapter.notifyDataSetChanged();
	    		    				}
	    					 		
	    						}
	    					// SUCCEED ends the refresh animation as success. The failure branch passes
	    					// FAIL.
	    					refresh_view.refreshFinish(PullToRefreshLayout.SUCCEED);
	    				} catch (Exception e) {
	    					
	    				}
	    			}
	    			break;
	    			
	    		case 6:
	    			if (msg.arg1 == 200) {
	    				String data = msg.obj.toString();
	    				try {
	    					 	Gson gson = new Gson();
	    					 	models=gson.fromJson(data, ListNewsModels.class);
	    					 	if (models.getContent().size()>0) {
	    					 		newslist=models.getContent();
	    					 		list.addAll(newslist);
		    					 	if(stocknewsadapter==null){
		    		    				stocknewsadapter = new StockNewsAdapter(getApplicationContext(),list,2);
		    		    				zixuan_listview.setAdapter(stocknewsadapter);
		    		    			}else{
		    		    				stocknewsadapter.notifyDataSetChanged();
		    		    			}
	    					 	   }
	    					  	// An empty page adds nothing to list and leaves newslist
	    					  	// unchanged, so the toast is the only feedback.
	    					  	int size = models.getContent().size();
	    					 	if(size==0){
	    					    	Toast.makeText(getApplicationContext(), "没有更多数据了哦", Toast.LENGTH_SHORT).show();
	    					 	}
	    					 	refresh_view.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	    				} catch (Exception e) {
	    					
	    				}
	    			}
	    			break;
	    		// These cases end the load-more and refresh animations as failed, pairing with
	    		// success cases 6 and 5.
	    		case -6:
					refresh_view.loadmoreFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(getApplicationContext(), R.string.wangluotishi,Toast.LENGTH_SHORT).show();
					break;
	    		case -5:
					refresh_view.refreshFinish(PullToRefreshLayout.FAIL);
					Toast.makeText(getApplicationContext(), R.string.wangluotishi,Toast.LENGTH_SHORT).show();
					break;
	    		default:
	    			break;
	    		}
	    	};
	    };	   
	    
	private void IsDayorNight() {
		if (AboutController.getNightModle(this)) {
			ll_news_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			ll_top_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_hei));
			iv_fan.setImageResource(R.drawable.fanhui_my);
			iv_sousu.setImageResource(R.drawable.sousu);
			
		} else {
			ll_news_layout.setBackgroundColor(getResources().getColor(R.color.transparency));
			ll_top_layout.setBackgroundColor(getResources().getColor(R.color.zixuan_back_bai));
			iv_fan.setImageResource(R.drawable.fanhui_my_bai);
			iv_sousu.setImageResource(R.drawable.sousu_bai);
		}

	}
	@Override
	protected void onDestroy() {
		AppManager.getInstance().killActivity(this);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		
		 switch (v.getId()) {
		case R.id.ll_fanhui:
			AppManager.getInstance().killActivity(this);
			break;
        case R.id.ll_serch:
            Intent intent=new Intent(getApplicationContext(),SerachActivity.class);
			startActivity(intent);
        	break;
			default:
				break;
		}
	}
	/**
	 * The last argument picks the handler_main case that handles the reply: 5 here and 6 in
	 * GetNewsList_two.
	 */
	private void GetNewsList(String code,int codetype,int pageIndex,int pageSize) {
		DoubleUtil.GetNewAndNocieData(code, pageIndex, pageSize, handler_main, 5);
	}
	private void GetNewsList_two(String code,int codetype,int pageIndex,int pageSize) {
		DoubleUtil.GetNewAndNocieData(code, pageIndex, pageSize, handler_main, 6);
	}

	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
				handler_main.postDelayed(new Runnable() {
					@Override
					public void run() {
						if(!NetworkUtil.isNetworkConnected(getApplicationContext())){
							pullToRefreshLayout.refreshFinish(PullToRefreshLayout.FAIL);
						}else{
							list.clear();
							if(stocknewsadapter!=null){
								stocknewsadapter.notifyDataSetChanged();
							}
							GetNewsList(code, 1, 1, 20);
							Log.i("Test", "==ddd===========");
						}
					}
				}, 500);
			
		
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
		handler_main.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!NetworkUtil.isNetworkConnected(getApplicationContext())){
					pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.FAIL);
				}else{
					// A last page shorter than 20 rows is taken to mean there is nothing more, so
					// no request is sent.
					if(newslist.size()<20){
						Toast.makeText(getApplicationContext(), "没有更多数据了哦",Toast.LENGTH_SHORT).show();
						pullToRefreshLayout.loadmoreFinish(PullToRefreshLayout.SUCCEED);
					} else {
						// Next page number comes from rows held: with 40 rows, 40/20+1 asks for
						// page 3. This relies on every earlier page holding exactly 20 rows.
						GetNewsList_two(code, 1, list.size()/20+1, 20);
					}
				}
			}
		}, 500);
	}
	
}
