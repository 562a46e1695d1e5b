/*
 * Shows one of seven commodity-market child fragments under a horizontally scrolling RadioGroup
 * tab strip. Each child is a BaseDazongFragment built once in the constructor with its own
 * CODETYPE argument. Checking a radio button calls switchedFragment, which hides the current child
 * and adds or shows the chosen one, then scrolls the strip. tampFragment, tampID and firstCome are
 * shared by switchedFragment, onHiddenChanged and onClickTabHost. Hiding the page records the
 * checked id and hides the current child, and the next show switches back to that id. Children are
 * added under fixed tags so restoreChild can pick up the instances the FragmentManager rebuilds
 * after a restore.
 */
package com.libs.view.optional.stocklist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.customview.SyncHorizontalScrollView;
import com.libs.view.optional.dazongfragment.BaseDazongFragment;

public class Protfolio_CommodityFragment extends BaseFragment implements PortfolioFragment.OnClickTabHostListener{
	public static String[] tabTitle=new String[]{"伦敦金", "上海金", "津贵所", "长江联合", "青岛华银","上海石油","NYMEX","IPE"};
	private View view;
	private RadioGroup rg_dazong;
	private SyncHorizontalScrollView mHsv;
	/**
	 * The child fragment currently shown; the next switch, or hiding this page, calls hide() on
	 * it.
	 */
	private Fragment tampFragment;
	private LayoutInflater mInflater;
    private ImageView iv_nav_left,iv_nav_right;
    private RadioGroup rg_nav_content;
    private LinearLayout lin_jiazai_err;
    private TextView tv_jiazai_icon;
    private FrameLayout fl_fragmen;
    /**
     * Checked radio id saved when the page is hidden, and passed back to switchedFragment when the
     * page is shown again.
     */
    private int tampID = 0;	
    /**
     * Placeholder that is never added; on a first switch it stands in as the current fragment so
     * the hide() call has a non-null target.
     */
    private Fragment tampsFragment = new Fragment();
    /**
     * True before the first switch and again after each hide. While it is true, switchedFragment
     * resets tampFragment to the placeholder, so the previously shown child is shown again even
     * though it was the last current fragment.
     */
    private boolean firstCome = true;
    private int currentIndicatorLeft = 0;
    private int index;
    private BaseDazongFragment lunDunJinFragment, shangHaiJinFragment,zhenGuiSuoFragment,qingDaoHuaYinFragment,shangHaiShiYouFragment,nymexFragment,ipeFragment;
    private String fragmentTag;
    /**
     * Static, so one listener is shared by every instance of this class.
     */
    static OnClickTabHostListener onClickTabHostListener;
	public interface OnClickTabHostListener {
		/**
		 * @param flag
		 *            选择的视图
		 * @param isShow
		 *            是否显示
		 */
		public void onClickTabHost(int flag, boolean isShow);
	}
	
	/**
	 * Creates all seven children up front; which market each one shows depends only on the
	 * CODETYPE value in its arguments.
	 */
	public Protfolio_CommodityFragment(){
        //传递伦敦金的codetype到频道
        Bundle arguments0 = new Bundle();
        arguments0.putString("CODETYPE", "23296");
        lunDunJinFragment = BaseDazongFragment.newInstance(arguments0);
        //传递上海金的codetype到频道
        Bundle arguments1 = new Bundle();
        arguments1.putString("CODETYPE", "22784");
        shangHaiJinFragment = BaseDazongFragment.newInstance(arguments1);
        //传递津贵所的codetype到频道
        Bundle arguments2 = new Bundle();
        arguments2.putString("CODETYPE", "23040");
        zhenGuiSuoFragment = BaseDazongFragment.newInstance(arguments2);
        //传递青岛华银的codetype到频道
        Bundle arguments3 = new Bundle();
        arguments3.putString("CODETYPE", "23042");
        qingDaoHuaYinFragment = BaseDazongFragment.newInstance(arguments3);
        //传递上海石油的codetype到频道
        Bundle arguments4 = new Bundle();
        arguments4.putString("CODETYPE", "23053");
        shangHaiShiYouFragment = BaseDazongFragment.newInstance(arguments4);
        //传递NYMEX的codetype到频道
        Bundle arguments5 = new Bundle();
        arguments5.putString("CODETYPE", "21504");
        nymexFragment = BaseDazongFragment.newInstance(arguments5);
        //传递IPE的codetype到频道
        Bundle arguments6 = new Bundle();
        arguments6.putString("CODETYPE", "22272");
        ipeFragment = BaseDazongFragment.newInstance(arguments6);
        // Stays empty until the first switchedFragment call sets it to the chosen child's tag.
        fragmentTag="";
    }
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated once and reused whenever the view is recreated.
		if(view==null){
			view = inflater.inflate(
					R.layout.fragment_dazong_layout, null);
		}
		// A reused view may still be attached to its old container, and adding a view that already
		// has a parent throws IllegalStateException.
		ViewGroup vg = (ViewGroup) view.getParent();
        if(vg!=null){vg.removeView(view);}
		// After a restore, the FragmentManager has already recreated the tagged children, so those
		// instances replace the newly constructed ones and are not added twice.
		if(savedInstanceState!=null){
			lunDunJinFragment = restoreChild(lunDunJinFragment, "lunDunJinFragment");
			shangHaiJinFragment = restoreChild(shangHaiJinFragment, "shangHaiJinFragment");
			zhenGuiSuoFragment = restoreChild(zhenGuiSuoFragment, "zhenGuiSuoFragment");
			qingDaoHuaYinFragment = restoreChild(qingDaoHuaYinFragment, "qingDaoHuaYinFragment");
			shangHaiShiYouFragment = restoreChild(shangHaiShiYouFragment, "shangHaiShiYouFragment");
			nymexFragment = restoreChild(nymexFragment, "nymexFragment");
			ipeFragment = restoreChild(ipeFragment, "ipeFragment");
		}
		InitView();
		return view;
	}

	/**
	 * Returns the restored child registered under the tag, hidden so that only the tab InitView
	 * checks ends up visible. Falls back to the fresh instance when no such child exists.
	 */
	private BaseDazongFragment restoreChild(BaseDazongFragment created, String tag) {
		Fragment restored = getChildFragmentManager().findFragmentByTag(tag);
		if (restored instanceof BaseDazongFragment) {
			getChildFragmentManager().beginTransaction().hide(restored).commitAllowingStateLoss();
			return (BaseDazongFragment) restored;
		}
		return created;
	}
	@Override
	public void onResume() {
		// Hidden tabs also receive onResume, so only a visible page registers itself and reapplies
		// the day or night colours.
		if (isVisible()) {
			PortfolioFragment.setOnClickTabHostListener(this);
			initModeOfDayOrNight();
		}
	
		super.onResume();
	}
	/**
     * 初始化手机模式
     */
    public void initModeOfDayOrNight(){
        boolean isNightModle = AboutController.getNightModle(getActivity());
        if(isNightModle){
            // Every child of rg_dazong is cast to RadioButton, so the strip must hold only radio
            // buttons.
            for (int i=0 ;i<rg_dazong.getChildCount();i++){
                RadioButton radioButton = (RadioButton) rg_dazong.getChildAt(i);
                radioButton.setTextColor(getResources().getColorStateList(
                        R.color.selector_stock_rb_tc_night));
                radioButton
                        .setBackgroundResource(R.drawable.selector_stock_rb_bg_night);
            }
        }else {
            for (int i=0 ;i<rg_dazong.getChildCount();i++){
                RadioButton radioButton = (RadioButton) rg_dazong.getChildAt(i);
                radioButton.setTextColor(getResources().getColorStateList(
                        R.color.selector_stock_rb_tc_day));
                radioButton
                        .setBackgroundResource(R.drawable.selector_stock_rb_bg_day);
            }
        }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		this.mName = "商品fragment";
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onHiddenChanged(boolean hidden) {

		super.onHiddenChanged(hidden);

		if (hidden) {
			// Save the selection before hiding, because the page's hide/show cycle re-enters
			// through switchedFragment(tampID).
			tampID = rg_dazong.getCheckedRadioButtonId();
			getChildFragmentManager().beginTransaction().hide(tampFragment).commitAllowingStateLoss();
			firstCome = true;
		} else {
			// firstCome was set when the page was hidden, so this re-shows the saved tab.
			if(firstCome)switchedFragment(tampID);
			
			if (isVisible()) {
				PortfolioFragment.setOnClickTabHostListener(this);
				initModeOfDayOrNight();
			}
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 初始化组件
	private void InitView() {
		//tab
		rg_dazong = (RadioGroup) view.findViewById(R.id.rg_dazong);
		mHsv = (SyncHorizontalScrollView) view.findViewById(R.id.hsv_dazong);
		iv_nav_left=(ImageView)view.findViewById(R.id.iv_nav_left);
		iv_nav_right=(ImageView)view.findViewById(R.id.iv_nav_right);
		mHsv.setSomeParam(rg_dazong,iv_nav_left,iv_nav_right,getActivity());
		rg_dazong
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {
						// 切换到选中的fragment并滚动导航栏
						switchedFragment(checkedId);
						int fragmentID=getFragmentID(checkedId);
						if (rg_dazong.getChildAt(fragmentID) != null) {
							currentIndicatorLeft = ((RadioButton) rg_dazong
									.getChildAt(fragmentID)).getLeft();
							// For index 2 and above, the chosen button's left minus the third
							// button's left moves the selected tab to where the third tab sits.
							// For example, with lefts 400 and 200 the strip scrolls to 200. For
							// index 0 or 1 the target is negative, which HorizontalScrollView
							// clamps to 0.
							mHsv.smoothScrollTo(
									(fragmentID > 1 ? ((RadioButton) rg_dazong.getChildAt(fragmentID))
											.getLeft()
											: 0) - ((RadioButton) rg_dazong.getChildAt(2)).getLeft(), 0);
						} 
					}
				});
		// Checking the first button fires the listener registered above, which adds and shows the
		// first child, so it must follow setOnCheckedChangeListener.
		rg_dazong.check(R.id.rb_dazong1);
	}

	private void switchedFragment(int checkedId) {
		Fragment fragment = null;
		// Button ids rb_dazong1-3 and rb_dazong8-11 map to the seven children, and each tag string
		// matches the one restoreChild looks up.
		switch (checkedId) {
		case R.id.rb_dazong1:
			fragment = lunDunJinFragment;
			fragmentTag = "lunDunJinFragment";
			break;
		case R.id.rb_dazong2:
			fragment = shangHaiJinFragment;
			fragmentTag = "shangHaiJinFragment";
			break;
		case R.id.rb_dazong3:
			fragment = zhenGuiSuoFragment;
			fragmentTag = "zhenGuiSuoFragment";
			break;
		case R.id.rb_dazong8:
			fragment = qingDaoHuaYinFragment;
			fragmentTag = "qingDaoHuaYinFragment";
			break;
		case R.id.rb_dazong9:
			fragment = shangHaiShiYouFragment;
			fragmentTag = "shangHaiShiYouFragment";
			break;
		case R.id.rb_dazong10:
			fragment = nymexFragment;
			fragmentTag = "nymexFragment";
			break;
		case R.id.rb_dazong11:
			fragment = ipeFragment;
			fragmentTag = "ipeFragment";
			break;
		}
		if (firstCome) {
			tampFragment = tampsFragment;
			firstCome = false;
		}
		
		// Reselecting the current child does nothing.
		if(fragment!=tampFragment){
			// A child is added with its tag only the first time it is chosen. Later switches just
			// show it, so its state is kept.
			if (!fragment.isAdded()) { // 先判断是否被add过
				getChildFragmentManager().beginTransaction().hide(tampFragment)
						.add(R.id.fl_dazong_content, fragment,fragmentTag).commitAllowingStateLoss(); // 隐藏当前的fragment，add下一个到Activity中
			} else {
				getChildFragmentManager().beginTransaction().hide(tampFragment)
						.show(fragment).commitAllowingStateLoss(); // 隐藏当前的fragment，显示下一个
			}
			tampFragment = fragment;
		}
	}
    /**
     * Converts a radio id to the button's position in rg_dazong. The index field keeps its
     * previous value for an id not listed here.
     */
    private int getFragmentID(int checkedId) {
        switch (checkedId){
            case R.id.rb_dazong1:index=0;break;
            case R.id.rb_dazong2:index=1;break;
            case R.id.rb_dazong3:index=2;break;
            case R.id.rb_dazong8:index=3;break;
            case R.id.rb_dazong9:index=4;break;
            case R.id.rb_dazong10:index=5;break;
            case R.id.rb_dazong11:index=6;break;
        }
        return index;
    }

	@Override
	public void onPause() {
		super.onPause();
	}

	public static void setOnClickTabHostListener(
			OnClickTabHostListener onClickTabHostListener) {
		Protfolio_CommodityFragment.onClickTabHostListener = onClickTabHostListener;
	}

	public final OnClickTabHostListener getOnClickTabHostListener() {
		return Protfolio_CommodityFragment.onClickTabHostListener;
	}

	@Override
	public void onClickTabHost(int flag, boolean isShow) {
		// Only flag 3 is handled. It mirrors onHiddenChanged: on show it re-registers, recolours
		// and restores the saved tab, and on hide it saves the selection and hides the current
		// child.
		if (flag == 3) {
			if (isShow) {
				PortfolioFragment.setOnClickTabHostListener(this);
				initModeOfDayOrNight();
				if(firstCome)switchedFragment(tampID);
			} else {
				tampID = rg_dazong.getCheckedRadioButtonId();
				getChildFragmentManager().beginTransaction().hide(tampFragment).commitAllowingStateLoss();
				firstCome = true;				
			}
		}
		
	}
}
