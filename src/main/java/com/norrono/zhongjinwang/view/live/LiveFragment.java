/*
 * Hosts three switchable child screens (flash, domestic and calendar) under a radio-button title
 * bar, and applies a day or night theme to that bar. onCreateView inflates the layout once and
 * calls initView, which builds the child fragments, wires the RadioGroup listener and shows the
 * flash child. Each checked button maps to an index into mFragments, and setIndexSelected hides
 * the current child and shows or lazily adds the chosen one. When the whole fragment is shown
 * again, the bar and every attached child are re-themed from the night-mode setting read through
 * AboutController.
 */
package com.norrono.zhongjinwang.view.live;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.view.calendar.CalendarFragment;
import com.norrono.zhongjinwang.view.flash.DomesticFragmentWhole;
import com.norrono.zhongjinwang.view.flash.FlashFragmentWhole;
import com.umeng.analytics.MobclickAgent;

/**
 * Also serves as the RadioGroup's listener, so tab switches arrive in onCheckedChanged.
 */
public class LiveFragment extends Fragment implements OnCheckedChangeListener {
	/**
	 * Kept across view re-creation so the child fragments and widgets built in initView are reused
	 * rather than rebuilt.
	 */
	private View view;
	private RadioButton flash_btn, calendar_btn, domestic_btn;
	private RadioGroup linearlayout_live_title;
	CalendarFragment calendarFragment;
	FlashFragmentWhole flashFragment;
	DomesticFragmentWhole domeFragment;
	private LinearLayout linearlayout_livement2;
	/**
	 * Index into mFragments of the child currently shown; its default 0 matches the flash child
	 * that initView adds directly.
	 */
	private int mIndex;// 标记 索引
	private String flag = "flash";
	/**
	 * Order fixes the tab indexes: 0 flash, 1 domestic, 2 calendar.
	 */
	private Fragment[] mFragments;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated and initialised only the first time; later calls return the
		// cached view.
		if (view == null) {
			view = inflater.inflate(R.layout.actvity_livement2, null);
			initView();
		} else {
			// A View can have only one parent, so the cached view is detached from its previous
			// container before being returned again; adding it while still attached would throw.
			ViewGroup parent = (ViewGroup) view.getParent();
			if (parent != null) {
				parent.removeView(view);
			}
		}
		 // Logs an analytics event every time the view is handed out, including when the cached
		 // view is reused.
		 MobclickAgent.onEvent(getActivity(), "LiveFragment");
		return view;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		// Hide and show inside the parent's FragmentManager do not pause or resume this fragment,
		// so the page-timing callbacks are called here by hand to keep onPageStart and onPageEnd
		// paired.
		if (hidden) {
			onPause();
		} else {
			// The night-mode setting may have changed while hidden, so the title bar and the
			// children are re-themed before the page is resumed.
			dayOrNightSetting();
			updateDayOrNightSetting();
			onResume();
		}

		super.onHiddenChanged(hidden);
	}

	/**
	 * Pushes the current theme into each child that exists; each child has its own try block, so
	 * an exception from one child is printed and the others are still updated.
	 */
	private void updateDayOrNightSetting() {
		if (flashFragment != null) {
			try {
				//动态更新背景色    
			flashFragment.adapters.notifyDataSetChanged();
			flashFragment.dayOrNightSetting();
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
		// The domestic and calendar children are only touched once attached, because they are
		// added lazily on their first selection.
		if (domeFragment != null&&domeFragment.adapters!=null) {
			if (domeFragment.isAdded()) {
				try {
					domeFragment.adapters.notifyDataSetChanged();

						domeFragment.dayOrNightSetting();
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		if (calendarFragment != null) {
			if (calendarFragment.isAdded()) {
				try {
				//动态更新背景色    
					calendarFragment.initChange();
					calendarFragment.setListener();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView normally has already run from onCreateView; this check keeps it from running a
		// second time, which would create new children and add another flash fragment.
		if (mFragments == null) {
			initView();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause; onHiddenChanged also drives both when the fragment is
		// hidden or shown.
		MobclickAgent.onPageStart("LiveFragment");
	}
 
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("LiveFragment");
	}

	/**
	 * Requires view to be inflated, because every widget is looked up in it.
	 */
	private void initView() {
		
		flashFragment = new FlashFragmentWhole();
		
		
		domeFragment = new DomesticFragmentWhole();

		calendarFragment = new CalendarFragment();

		mFragments = new Fragment[] { flashFragment, domeFragment,
				calendarFragment };

		flash_btn = (RadioButton) view.findViewById(R.id.flash_btn);
		calendar_btn = (RadioButton) view.findViewById(R.id.calendar_btn);
		domestic_btn = (RadioButton) view.findViewById(R.id.domestic_btn);
		linearlayout_livement2 = (LinearLayout) view
				.findViewById(R.id.linearlayout_livement2);
		linearlayout_live_title = (RadioGroup) view
				.findViewById(R.id.linearlayout_live_title);

		linearlayout_live_title.setOnCheckedChangeListener(this);

		// The flash child is added directly here, since setIndexSelected does nothing when the
		// requested index equals mIndex.
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.live_tabcontent, flashFragment).commit();
		// With mIndex still 0, this call returns without a transaction and serves only to keep
		// mIndex consistent with the child just added.
		setIndexSelected(0);
		((RadioButton) linearlayout_live_title.getChildAt(0)).setChecked(true);

		// Themes the title bar right away; it depends on the widgets found above.
		dayOrNightSetting();
	}

	// 设置 Fragments 的显示
	private void setIndexSelected(int index) {
		// Selecting the index already shown is a no-op, so repeated clicks create no transactions.
		if (mIndex != index) {
			FragmentManager fragmentManager = getChildFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			// Example: from 0 to 2, flash is hidden, calendar is added and shown on first use, and
			// later switches only show it; mIndex then becomes 2.
			ft.hide(mFragments[mIndex]);
			// Children are added only on first selection and afterwards kept and toggled by
			// hide/show, so their state survives tab changes.
			if (!mFragments[index].isAdded()) {
				ft.add(R.id.live_tabcontent, mFragments[index]).show(
						mFragments[index]);
			} else {
				ft.show(mFragments[index]);
			}
			ft.commit();
			mIndex = index;
		}
	}

	private void replaceFrag(Fragment frag) {
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.hide(frag);
		if (!frag.isAdded()) {
			ft.add(R.id.live_tabcontent, frag).show(frag);
		} else {
			ft.show(frag);
		}
		ft.commit();
	}

	private void setTabSelection(String flag) {
		switch (flag) {
		case "flash":

			if (AboutController.getNightModle(getActivity())) {
				flash_btn.setTextColor(getActivity().getResources().getColor(
						R.color.calendar_listitem_titletext));
				flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);

				calendar_btn.setTextColor(getActivity().getResources()
						.getColor(R.color.calendar_listitem_titletext_night1));
				calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);

				domestic_btn
						.setTextColor(getActivity().getResources().getColor(
								R.color.calendar_listitem_titletext_night1));
				domestic_btn.setBackgroundResource(R.drawable.live_rb_bg_middle_night);
				linearlayout_livement2.setBackgroundColor(getResources()
						.getColor(R.color.calendar_title_background_night2));

			} else {
				linearlayout_livement2.setBackgroundColor(getResources()
						.getColor(R.color.red_news_top_title_bg));
				flash_btn.setTextColor(getActivity().getResources().getColor(
						R.color.red_news_top_title_bg));
				flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);

				calendar_btn.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);

				domestic_btn
						.setTextColor(getActivity().getResources().getColor(
								R.color.white));
				domestic_btn.setBackgroundResource(R.drawable.live_rb_bg_middle_day);
			}

			break;
		case "domestic":
			if (AboutController.getNightModle(getActivity())) {
				flash_btn.setTextColor(getActivity().getResources().getColor(
						R.color.calendar_listitem_titletext_night1));
				flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);

				calendar_btn.setTextColor(getActivity().getResources()
						.getColor(R.color.calendar_listitem_titletext_night1));
				calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);

				domestic_btn
						.setTextColor(getActivity().getResources().getColor(
								R.color.calendar_listitem_titletext));
				domestic_btn.setBackgroundResource(R.drawable.live_rb_bg_middle_night);
				linearlayout_livement2.setBackgroundColor(getResources()
						.getColor(R.color.calendar_title_background_night2));

			} else {
				linearlayout_livement2.setBackgroundColor(getResources()
						.getColor(R.color.red_news_top_title_bg));
				flash_btn.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);

				calendar_btn.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);

				domestic_btn
						.setTextColor(getActivity().getResources().getColor(
								R.color.red_news_top_title_bg));
				domestic_btn.setBackgroundResource(R.drawable.live_rb_bg_middle_day);
			}

			break;
		case "calendar":
			if (AboutController.getNightModle(getActivity())) {
				calendar_btn.setTextColor(getActivity().getResources()
						.getColor(R.color.calendar_listitem_titletext));
				calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right_night);

				flash_btn.setTextColor(getActivity().getResources().getColor(
						R.color.calendar_listitem_titletext_night1));
				flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left_night);
				domestic_btn.setBackgroundResource(R.drawable.live_rb_bg_middle_night);
				domestic_btn
						.setTextColor(getActivity().getResources().getColor(
								R.color.calendar_listitem_titletext_night1));
				linearlayout_livement2.setBackgroundColor(getResources()
						.getColor(R.color.calendar_title_background_night2));
			} else {
				linearlayout_livement2.setBackgroundColor(getResources()
						.getColor(R.color.red_news_top_title_bg));
				calendar_btn.setTextColor(getActivity().getResources()
						.getColor(R.color.red_news_top_title_bg));
				calendar_btn.setBackgroundResource(R.drawable.live_rb_bg_right);

				flash_btn.setTextColor(getActivity().getResources().getColor(
						R.color.white));
				flash_btn.setBackgroundResource(R.drawable.live_rb_bg_left);

				domestic_btn.setTextColor(getActivity().getResources()
						.getColor(R.color.white));
				domestic_btn.setBackgroundResource(R.drawable.live_rb_bg_middle_day);

			}

			break;
		default:
			break;
		}
	}

	

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// Button ids map to array positions, not to button order: calendar is index 2 and domestic
		// is index 1.
		switch (checkedId) {
		case R.id.flash_btn:
			flag = "flash";
			setIndexSelected(0);
			break;
		case R.id.calendar_btn:
			flag = "calendar";
			setIndexSelected(2);
			break;
		case R.id.domestic_btn:
			flag = "domestic";
			setIndexSelected(1);
			break;
		default:
			break;
		}
		// Called after every change so the newly checked button gets the current day or night
		// look.
		dayOrNightSetting();
		
	}

	// 夜间模式设置
	private void dayOrNightSetting() {
		// The night-mode flag is read afresh on each call rather than cached.
		if (AboutController.getNightModle(getActivity())) {
			linearlayout_livement2.setBackgroundColor(getResources().getColor(
					R.color.calendar_title_background_night2));

			// Assumes the first three children of the RadioGroup are RadioButtons; the casts fail
			// otherwise.
			RadioButton rb0 = (RadioButton) linearlayout_live_title
					.getChildAt(0);
			// In night mode the text colour is a fixed white, so the checked button is set apart
			// only by its background drawable.
			rb0.setTextColor(Color.WHITE);
			rb0.setBackgroundResource(R.drawable.rb_hengqing_bg1);
			RadioButton rb1 = (RadioButton) linearlayout_live_title
					.getChildAt(1);
			rb1.setTextColor(Color.WHITE);
			rb1.setBackgroundResource(R.drawable.rb_hengqing_bg2);
			RadioButton rb2 = (RadioButton) linearlayout_live_title
					.getChildAt(2);
			rb2.setTextColor(Color.WHITE);
			rb2.setBackgroundResource(R.drawable.rb_hengqing_bg4);
		} else {
			linearlayout_livement2.setBackgroundColor(getResources().getColor(
					R.color.red_news_top_title_bg));

			RadioButton rb0 = (RadioButton) linearlayout_live_title
					.getChildAt(0);
			// In day mode colour state lists and selector drawables are used, so the checked
			// button's look follows its checked state without further code.
			rb0.setTextColor(getResources().getColorStateList(R.color.selector_market_rb_textcolor));
			rb0.setBackgroundResource(R.drawable.selector_market_rb0_bg_day);
			RadioButton rb1 = (RadioButton) linearlayout_live_title
					.getChildAt(1);
			rb1.setTextColor(getResources().getColorStateList(R.color.selector_market_rb_textcolor));
			rb1.setBackgroundResource(R.drawable.selector_market_rb1_bg_day);
			RadioButton rb2 = (RadioButton) linearlayout_live_title
					.getChildAt(2);
			rb2.setTextColor(getResources().getColorStateList(R.color.selector_market_rb_textcolor));
			rb2.setBackgroundResource(R.drawable.selector_market_rb3_bg_day);

		}
	}
}
