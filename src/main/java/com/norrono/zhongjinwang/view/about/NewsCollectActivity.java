/*
 * Screen listing saved news from NewsCollectController in pages of 20. onResume reloads the first
 * page each time the screen appears, and sets the load-more footer, the delete-all button and the
 * empty-state icon from the row count. Pull-to-refresh reloads the first page, and load-more
 * fetches up to 20 more rows starting at the current list size and appends them. Tapping a row
 * opens NewsNewTextActivity for that item, and the action bar has a back button and a confirmed
 * delete-all that clears the table and empties the adapter.
 */
package com.norrono.zhongjinwang.view.about;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.about.NewsCollectAdapter;
import com.norrono.zhongjinwang.controller.NewsCollectController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.entitiy.news.News_List;
import com.norrono.zhongjinwang.util.DensityUtil;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.view.customview.CustomSwipeListView;
import com.norrono.zhongjinwang.view.customview.XListView;
import com.norrono.zhongjinwang.view.news.NewsNewTextActivity;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.activity_news_collect)
@SuppressLint("NewApi")
public class NewsCollectActivity extends Activity
{
	@ViewInject(R.id.cslv_news_collect)
	private CustomSwipeListView cslv_news_collect;
	@ViewInject(R.id.iv_news_collect_icon)
	private ImageView iv_news_collect_icon;
	/**
	 * Holds the adapter's data and also gives the paging offset: its size is the start index
	 * passed to the next load-more.
	 */
	private List<News_List> news_Lists;
	private ActionBar actionBar;
	private TextView tv_actionbar_content;
	/**
	 * Right-hand action bar text used as the delete-all button; onResume shows it only while the
	 * list has entries.
	 */
	private TextView iv_actionbar_regiht;
	private NewsCollectAdapter adapter;
	private ImageView iv_actionbar_left;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		ViewUtils.inject(this);
		actionBar = getActionBar();
		SetActionBarController setActionBar = new SetActionBarController();
		setActionBar.setActionbar(LayoutInflater.from(this).inflate(R.layout.new_collect_actionbar_bar, null), actionBar);
		initActionBar();
		initView();
	}
	
	@Override
	protected void onResume() 
	{
	    // The list is reloaded on every resume, so rows saved or removed on other screens appear;
	    // offset 0 and count 20 fetch the first page.
	    news_Lists = NewsCollectController.findFenYeNewsCollect(this,"0","20");
		adapter = new NewsCollectAdapter(this, news_Lists);
		cslv_news_collect.setAdapter(adapter);
		// Fewer than 20 rows, e.g. 7, means the first page was also the last, so load-more is
		// switched off.
		if(news_Lists.size()<20)
		{
			cslv_news_collect.setPullLoadEnable(false);
			cslv_news_collect.removeFooterView(1);
		}
		else
		{
			cslv_news_collect.setPullLoadEnable(true);
		}
		
		if (news_Lists!=null&&news_Lists.size()>0) 
		{
			iv_actionbar_regiht.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_actionbar_regiht.setVisibility(View.GONE);
		}
		
		if(news_Lists.size()>0)
		{
			iv_news_collect_icon.setVisibility(View.GONE);
			cslv_news_collect.setVisibility(View.VISIBLE);
		}
		else
		{
			iv_news_collect_icon.setVisibility(View.VISIBLE);
			cslv_news_collect.setVisibility(View.GONE);
		}
		super.onResume();
	}
	
	
	private void initView()
	{
				cslv_news_collect.setXListViewListener(new XListView.IXListViewListener() {
					
					@Override
					public void onRefresh() {
						news_Lists = NewsCollectController.findFenYeNewsCollect(NewsCollectActivity.this,"0","20");
						adapter = new NewsCollectAdapter(NewsCollectActivity.this, news_Lists);
						cslv_news_collect.setAdapter(adapter);
						cslv_news_collect.stopRefresh();
						Utils.initToast(NewsCollectActivity.this, "数据更新成功！");
						// The cut-off here is 4, not 20: with, say, 10 rows load-more stays on,
						// and the first load-more then returns nothing and switches itself off.
						if(news_Lists.size()<4)
						{
							cslv_news_collect.setPullLoadEnable(false);
							cslv_news_collect.removeFooterView(1);
						}
						else
						{
							cslv_news_collect.setPullLoadEnable(true);
							cslv_news_collect.removeFooterView(DensityUtil.dip2px(NewsCollectActivity.this, 60));
						}
					}
					
					@Override
					public void onLoadMore() 
					{
						// The current size is the offset: with 20 rows shown this asks for up to
						// 20 rows starting at index 20.
						List<News_List> Lists=NewsCollectController.findFenYeNewsCollect(NewsCollectActivity.this,
								news_Lists.size()+"","20");
						if(Lists.size()>0)
						{
							  // New rows are appended to the shown list and the existing adapter
							  // is refreshed, not replaced.
							  news_Lists.addAll(Lists);
							  adapter.setNews_Lists(news_Lists);
							  adapter.notifyDataSetChanged();
							
						}
						else
						{
							cslv_news_collect.setPullLoadEnable(false);
							cslv_news_collect.removeFooterView(1);
							Utils.initToast(NewsCollectActivity.this, "已经是全部数据！");
						}
						// Called in both branches so the footer always leaves its loading state.
						cslv_news_collect.stopLoadMore();
					}
				});
				cslv_news_collect.setOnItemClickListener(new AdapterView.OnItemClickListener() 
				{

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// 列表有头部，位置需减一
						Intent intent = new Intent();
						intent.putExtra("News_ReferUrl",news_Lists.get(position-1).getArt_Code());
						// The whole item is cast to Parcelable for the next screen, so News_List
						// must implement Parcelable or this cast throws.
						intent.putExtra("news_list",(Parcelable) news_Lists.get(position-1));
						intent.setClass(NewsCollectActivity.this, NewsNewTextActivity.class);
						startActivity(intent);
					}
				});
	}
	
	private void initActionBar()
	{
		tv_actionbar_content = (TextView) findViewById(R.id.tv_actionbar_content);
		iv_actionbar_regiht = (TextView) findViewById(R.id.iv_actionbar_regiht);
		iv_actionbar_left = (ImageView) findViewById(R.id.iv_actionbar_left);
		tv_actionbar_content.setText("收藏");
		iv_actionbar_regiht.setText("删除全部");
		iv_actionbar_left.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
			}
		});
		
		iv_actionbar_regiht.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				// The confirmation dialog appears only when there is something to delete.
				if(news_Lists!=null && news_Lists.size() > 0)
				{
					new AlertDialog.Builder(NewsCollectActivity.this)
					.setMessage("确定删除全部收藏吗？")
					.setTitle("提示")
					.setPositiveButton("确定",new DialogInterface.OnClickListener() 
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which) 
						{
							// The shown list and adapter are cleared only when the table delete
							// reports success; otherwise the screen stays as it was.
							if(NewsCollectController.deletaAllNewsCollect(NewsCollectActivity.this)) 
							{
								news_Lists = new ArrayList<News_List>();
								adapter.setNews_Lists(news_Lists);
								adapter.notifyDataSetChanged();
								cslv_news_collect.removeFooterView(1);
								Utils.initToast(NewsCollectActivity.this, "删除成功!");
							}
						}
					})
					.setNegativeButton("取消", new DialogInterface.OnClickListener() 
					{
						
						@Override
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
						}
					})
					.create().show();
				}
			}
		});
	}
}
