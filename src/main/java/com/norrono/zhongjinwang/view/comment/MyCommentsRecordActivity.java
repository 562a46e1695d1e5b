/*
 * Shows three comment lists as pages of a ViewPager, with three tab labels above it that switch
 * pages on tap and highlight the label of the page on screen. setContentView inflates the layout
 * and calls initView. initView wires each label to a page index through txListener and builds the
 * three fragments in page order. It then applies the starting colors through dayOrNightSetting and
 * installs a page-change listener that recolors the labels on each selection. Night mode is read
 * from AboutController each time colors are chosen, and analytics events are sent on setup, resume
 * and pause.
 */
package com.norrono.zhongjinwang.view.comment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.customview.swipeback.BaseActionBarActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class MyCommentsRecordActivity extends BaseActionBarActivity{
	private LinearLayout ll_my_comment;
	private TextView tv_comment;
	private TextView tv_comment_mine;
	private TextView tv_comment_parise;
	private ImageView iv_actionbar_right;
	private ViewPager mViewPager;
	/**
	 * Page order is fixed by insertion in initView: 0 is myCommentsFrag, 1 is commentsOnMeFrag, 2
	 * is praiseOnMeFrag. The txListener indices and the switch cases in onPageSelected rely on
	 * this order.
	 */
	private List<Fragment> fragments;
	private MyCommentsFrag myCommentsFrag;
	private CommentsOnMeFrag commentsOnMeFrag;
	private PraiseOnMeFrag praiseOnMeFrag;
	private int myCheckedId = 0;
	Drawable drawable_select;
	Drawable drawable_unselect;
	
	@Override
	public void setContentView() {
		// Logged each time setContentView runs, before the layout is inflated.
		MobclickAgent.onEvent(this, "MyCommentsRecordActivity");
		setContentView(R.layout.activity_my_comments_record);
		// Must follow the setContentView call with the layout, since every findViewById in
		// initView looks up views in that layout.
		initView();
		
	}
	@Override
	public void initWidget() {
		super.initWidget();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Page timing started here is closed by onPageEnd in onPause under the same name.
		MobclickAgent.onPageStart("MyCommentsRecordActivity" ); 
		MobclickAgent.onResume(this);
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MyCommentsRecordActivity"); 
		MobclickAgent.onPause(this);
	}
	
	private void initView(){
		tv_comment      =(TextView)findViewById(R.id.tv_comment);
		tv_comment_mine       =(TextView)findViewById(R.id.tv_comment_mine);
		tv_comment_parise       =(TextView)findViewById(R.id.tv_comment_parise);
		ll_my_comment   =(LinearLayout)findViewById(R.id.ll_my_comment);
		// Indices 0, 1 and 2 match the order fragments are added below, so tapping
		// tv_comment_parise opens praiseOnMeFrag.
		tv_comment.setOnClickListener(new txListener(0));
		tv_comment_mine.setOnClickListener(new txListener(1));
		tv_comment_parise.setOnClickListener(new txListener(2));
		mViewPager      =(ViewPager)findViewById(R.id.viewpager_comments);
		myCommentsFrag  =new MyCommentsFrag();
	    commentsOnMeFrag=new CommentsOnMeFrag();
	    praiseOnMeFrag  =new PraiseOnMeFrag();
		fragments       =new ArrayList<Fragment>();	
		fragments.add(myCommentsFrag);
		fragments.add(commentsOnMeFrag);
		fragments.add(praiseOnMeFrag);
		mViewPager.setCurrentItem(0);
		// In night mode dayOrNightSetting repeats this and also greys the other two labels. In day
		// mode only this highlights the first label, and the other two keep the colors given by
		// the layout.
		if (AboutController.getNightModle(MyCommentsRecordActivity.this)) {
			tv_comment.setTextColor(Color.parseColor("#89292a"));
			tv_comment.setBackgroundResource(R.drawable.sige_style_night);
        } else {
        	tv_comment.setTextColor(Color.parseColor("#b92e2e"));
			tv_comment.setBackgroundResource(R.drawable.sige_style);
        }
		
		dayOrNightSetting();
		// Page i of the pager shows fragments.get(i).
		mViewPager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager(), fragments));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Night mode is checked again on every selection rather than reused from setup.
				// The selected label gets the red text and sige_style background, and the others
				// get grey text and sige_style2. A position outside 0 to 2 matches no case and
				// leaves all colors unchanged.
				if (AboutController.getNightModle(MyCommentsRecordActivity.this)) {
					switch(position){
						case 0:
							tv_comment.setTextColor(Color.parseColor("#89292a"));
							tv_comment.setBackgroundResource(R.drawable.sige_style_night);
							tv_comment_mine.setTextColor(Color.parseColor("#6A6A6A"));
							tv_comment_mine.setBackgroundResource(R.drawable.sige_style2_night);
							tv_comment_parise.setTextColor(Color.parseColor("#6A6A6A"));
							tv_comment_parise.setBackgroundResource(R.drawable.sige_style2_night);
							break;
						case 1:
							tv_comment.setTextColor(Color.parseColor("#6A6A6A"));
							tv_comment.setBackgroundResource(R.drawable.sige_style2_night);
							tv_comment_mine.setTextColor(Color.parseColor("#89292a"));
							tv_comment_mine.setBackgroundResource(R.drawable.sige_style_night);
							tv_comment_parise.setTextColor(Color.parseColor("#6A6A6A"));
							tv_comment_parise.setBackgroundResource(R.drawable.sige_style2_night);
							
							break;
						case 2:
							tv_comment.setTextColor(Color.parseColor("#6A6A6A"));
							tv_comment.setBackgroundResource(R.drawable.sige_style2_night);
							tv_comment_mine.setTextColor(Color.parseColor("#6A6A6A"));
							tv_comment_mine.setBackgroundResource(R.drawable.sige_style2_night);
							tv_comment_parise.setTextColor(Color.parseColor("#89292a"));
							tv_comment_parise.setBackgroundResource(R.drawable.sige_style_night);
							break;
					}
				    
				} else {
					 // Day variant of the same mapping. For example, selecting position 1 makes
					 // tv_comment_mine #b92e2e on sige_style and the other two #333333 on
					 // sige_style2.
					 switch(position){
					case 0:
						tv_comment.setTextColor(Color.parseColor("#b92e2e"));
						tv_comment.setBackgroundResource(R.drawable.sige_style);
						tv_comment_mine.setTextColor(Color.parseColor("#333333"));
						tv_comment_mine.setBackgroundResource(R.drawable.sige_style2);
						tv_comment_parise.setTextColor(Color.parseColor("#333333"));
						tv_comment_parise.setBackgroundResource(R.drawable.sige_style2);
						break;
					case 1:
						tv_comment.setTextColor(Color.parseColor("#333333"));
						tv_comment.setBackgroundResource(R.drawable.sige_style2);
						tv_comment_mine.setTextColor(Color.parseColor("#b92e2e"));
						tv_comment_mine.setBackgroundResource(R.drawable.sige_style);
						tv_comment_parise.setTextColor(Color.parseColor("#333333"));
						tv_comment_parise.setBackgroundResource(R.drawable.sige_style2);
						
						break;
					case 2:
						tv_comment.setTextColor(Color.parseColor("#333333"));
						tv_comment.setBackgroundResource(R.drawable.sige_style2);
						tv_comment_mine.setTextColor(Color.parseColor("#333333"));
						tv_comment_mine.setBackgroundResource(R.drawable.sige_style2);
						tv_comment_parise.setTextColor(Color.parseColor("#b92e2e"));
						tv_comment_parise.setBackgroundResource(R.drawable.sige_style);
						break;
				}
				}
			}
			// Empty because the pager interface requires these callbacks and only selection
			// changes the labels.
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
		
	}
	
	/**
	 * Sets the page background for the current mode. In night mode it also sets the first label as
	 * selected and the other two as unselected, matching case 0 of onPageSelected.
	 */
	private void dayOrNightSetting() {
		if (AboutController.getNightModle(MyCommentsRecordActivity.this)) {
			ll_my_comment
					.setBackgroundColor(getResources().getColor(R.color.mycollect_back_night));

			tv_comment.setTextColor(Color.parseColor("#89292a"));
			tv_comment.setBackgroundResource(R.drawable.sige_style_night);
			tv_comment_mine.setTextColor(Color.parseColor("#6A6A6A"));
			tv_comment_mine.setBackgroundResource(R.drawable.sige_style2_night);
			tv_comment_parise.setTextColor(Color.parseColor("#6A6A6A"));
			tv_comment_parise.setBackgroundResource(R.drawable.sige_style2_night);
			

		} else {

			// The day branch only changes the background. Label colors in day mode come from
			// initView and the layout.
			ll_my_comment
					.setBackgroundColor(getResources().getColor(R.color.mycollect_back_day));
		}

	}
	
	/**
	 * Holds one page index per label, fixed at construction.
	 */
	public class txListener implements View.OnClickListener {
		private int index = 0;
		public txListener(int i) {
			index = i;
		}
		@Override
		public void onClick(View v) {
			// When index differs from the current page, the pager reports the change to
			// onPageSelected, which recolors the labels. Tapping the label of the page already
			// shown changes nothing.
			mViewPager.setCurrentItem(index);
		}
	}
	
}
