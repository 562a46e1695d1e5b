/*
 * Shows a strip of seven day buttons above a ViewPager of seven day pages. The slots run from four
 * days before to two days after the offset-0 day. onCreateView inflates and caches the layout,
 * then onActivityCreated builds the strip and pages in initView and wires them up in setListener,
 * in that order, because setListener uses the pager and group that initView finds. The radio group
 * and the pager share one index order, 0 to 6, and each one's listener moves the other. The field
 * flag names the selected slot and is saved through CalendarController on every check change.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.AboutController;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.MyApplication;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class CalendarFragment extends Fragment{
	public static final String ARGUMENTS_NAME = "arg";
	/**
	 * Pages in slot order; index i is the page for radio child i and pager item i.
	 */
	private List<Fragment> fragments;
	// Currently selected day, persisted through CalendarController
	private String flag;
	private RadioGroup rg_nav_content;
	private ViewPager mViewPager;
	private CalendarFragmentMonday fragment_monday; 
	private CalendarFragmentTuesday fragment_tuesday; 
	private CalendarFragmentWednesday fragment_wednesday; 
	private CalendarFragmentThursday fragment_thursday; 
	private CalendarFragmentFriday fragment_friday; 
	private CalendarFragmentSaturday fragment_saturday; 
	private CalendarFragmentSunday fragment_sunday; 
	private RadioButton text_monday_number;
	private RadioButton text_tuesday_number;
	private RadioButton text_wednesday_number;
	private RadioButton text_thursday_number;
	private RadioButton text_friday_number;
	private RadioButton text_saturday_number;
	private RadioButton text_sunday_number;
	private TextView text_monday;
	private TextView text_tuesday;
	private TextView text_wednesday;
	private TextView text_thursday;
	private TextView text_friday;
	private TextView text_saturday;
	private TextView text_sunday;

	/**
	 * Layout root kept in a field so it is inflated only once per fragment instance and returned
	 * again on later onCreateView calls.
	 */
	private View view;

	private LinearLayout linearlayout_title;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		if (view == null) {
			view = inflater.inflate(R.layout.actvity_calendarment22, null);
		}
		// Detach the cached view from its previous parent before reusing it
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			// A View that already has a parent cannot be added to another one, so reusing the
			// cached root without this removal would throw IllegalStateException.
			parent.removeView(view);
		}
		// Records an analytics event each time the view is created or reused, not only on first
		// inflation.
		MobclickAgent.onEvent(getActivity(), "CalendarFragment");
		return view;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// initView must run before setListener, which registers listeners on the pager and group
		// that initView looks up. Both run on every activity creation, so the child pages and
		// adapter are rebuilt each time, even when the root view is reused.
		initView();
		setListener();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Umeng page tracking; onPageStart here pairs with onPageEnd in onPause for the same page
		// name.
		MobclickAgent.onResume(getActivity());
		MobclickAgent.onPageStart("CalendarFragment");
	}
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd("CalendarFragment");
	}
	// Refreshes the page of the currently selected day
	public void initChange(){
		// Only the page behind the checked button is refreshed; with no button checked this
		// returns -1, falls to the default case and refreshes nothing.
		int checkedRadioButtonId = rg_nav_content.getCheckedRadioButtonId();
		switch (checkedRadioButtonId) {
		case R.id.text_monday_number3:
			fragment_monday.dayOrNightSetting();
			fragment_monday.initData();
			break;
		case R.id.text_tuesday_number3:
			fragment_tuesday.dayOrNightSetting();
			fragment_tuesday.initData();
			break;
		case R.id.text_wednesday_number3:
			fragment_wednesday.dayOrNightSetting();
			fragment_wednesday.initData();
			break;
		case R.id.text_thursday_number3:
			fragment_thursday.dayOrNightSetting();
			fragment_thursday.initData();
			break;
		case R.id.text_friday_number3:
			fragment_friday.dayOrNightSetting();
			fragment_friday.initData();
			break;
		case R.id.text_saturday_number3:
			fragment_saturday.dayOrNightSetting();
			fragment_saturday.initData();
			break;
		case R.id.text_sunday_number3:
			fragment_sunday.dayOrNightSetting();
			fragment_sunday.initData();
			break;
		default:
			break;
		}
	}

	/**
	 * Looks up every view, labels the seven slots, rebuilds the pages and adapter, and restores
	 * the saved slot. It reads getView(), so it can run only after onCreateView has returned a
	 * view.
	 */
	public void initView() {
		// Must be non-null: the String switch below and flag.equals in setTextView both throw
		// NullPointerException on null.
		flag = CalendarController.getCalendarFlag(getActivity());
		linearlayout_title = (LinearLayout) getView().findViewById(R.id.linearlayout_title);
		text_monday = (TextView) getView().findViewById(R.id.text_monday);
		text_tuesday = (TextView) getView().findViewById(R.id.text_tuesday);
		text_wednesday = (TextView) getView().findViewById(R.id.text_wednesday);
		text_thursday = (TextView) getView().findViewById(R.id.text_thursday);
		text_friday = (TextView) getView().findViewById(R.id.text_friday);
		text_saturday = (TextView) getView().findViewById(R.id.text_saturday);
		text_sunday = (TextView) getView().findViewById(R.id.text_sunday);
		rg_nav_content = (RadioGroup) getView().findViewById(R.id.rg_nav_content3);
		text_monday_number = (RadioButton) getView().findViewById(R.id.text_monday_number3);
		text_tuesday_number = (RadioButton) getView().findViewById(R.id.text_tuesday_number3);
		text_wednesday_number = (RadioButton) getView().findViewById(R.id.text_wednesday_number3);
		text_thursday_number = (RadioButton) getView().findViewById(R.id.text_thursday_number3);
		text_friday_number = (RadioButton) getView().findViewById(R.id.text_friday_number3);
		text_saturday_number = (RadioButton) getView().findViewById(R.id.text_saturday_number3);
		text_sunday_number = (RadioButton) getView().findViewById(R.id.text_sunday_number3);
		
		// Weekday names and day numbers, offset in days from today (today is the fifth slot)
		text_monday.setText(WhatDayUtil.getmWeek(-4));
		text_monday_number.setText(WhatDayUtil.getmDate("dd", -4));
		text_tuesday.setText(WhatDayUtil.getmWeek(-3));
		text_tuesday_number.setText(WhatDayUtil.getmDate("dd", -3));
		text_wednesday.setText(WhatDayUtil.getmWeek(-2));
		text_wednesday_number.setText(WhatDayUtil.getmDate("dd", -2));
		text_thursday.setText(WhatDayUtil.getmWeek(-1));
		text_thursday_number.setText(WhatDayUtil.getmDate("dd", -1));
		text_friday.setText(WhatDayUtil.getmWeek(0));
		text_friday_number.setText(WhatDayUtil.getmDate("dd", 0));
		text_saturday.setText(WhatDayUtil.getmWeek(1));
		text_saturday_number.setText(WhatDayUtil.getmDate("dd", 1));
		text_sunday.setText(WhatDayUtil.getmWeek(2));
		text_sunday_number.setText(WhatDayUtil.getmDate("dd", 2));
		// Uses linearlayout_title and the weekday TextViews found above, so it must follow those
		// lookups.
		dayOrNightSetting();
		// Removing and re-adding the buttons fixes their child order to slot order, so
		// getChildAt(i) matches pager item i in the restore switch and in onPageSelected.
		rg_nav_content.removeAllViews();
		rg_nav_content.addView(text_monday_number);
		rg_nav_content.addView(text_tuesday_number);
		rg_nav_content.addView(text_wednesday_number);
		rg_nav_content.addView(text_thursday_number);
		rg_nav_content.addView(text_friday_number);
		rg_nav_content.addView(text_saturday_number);
		rg_nav_content.addView(text_sunday_number);
		fragment_monday = new CalendarFragmentMonday();
		fragment_tuesday = new CalendarFragmentTuesday();
		fragment_wednesday = new CalendarFragmentWednesday();
		fragment_thursday = new CalendarFragmentThursday();
		fragment_friday = new CalendarFragmentFriday();
		fragment_saturday = new CalendarFragmentSaturday();
		fragment_sunday = new CalendarFragmentSunday();
		fragments = new ArrayList<Fragment>();
		fragments.add(fragment_monday);
		fragments.add(fragment_tuesday);
		fragments.add(fragment_wednesday);
		fragments.add(fragment_thursday);
		fragments.add(fragment_friday);
		fragments.add(fragment_saturday);
		fragments.add(fragment_sunday);
		mViewPager =  (ViewPager) getView().findViewById(R.id.viewpager_flash);
		// The adapter receives the child fragment manager and the seven pages in the same slot
		// order as the radio children.
		mViewPager.setAdapter(new ViewPagerAdapter(getChildFragmentManager(),fragments));

		// Restore the previously selected day
		switch (flag) {
		// For example a stored "wednesday" highlights slot 2, shows pager item 2 and checks radio
		// child 2.
		case "monday":
			setTextView(text_monday_number);
			// The check listener is not registered yet, so the performClick that follows only
			// checks the button. onCheckedChanged does not run and the flag is not saved again
			// here.
			mViewPager.setCurrentItem(0);
			((RadioButton) rg_nav_content.getChildAt(0)).performClick();
			break;
		case "tuesday":
			setTextView(text_tuesday_number);
			mViewPager.setCurrentItem(1);
			((RadioButton) rg_nav_content.getChildAt(1)).performClick();
			break;
		case "wednesday":
			setTextView(text_wednesday_number);
			mViewPager.setCurrentItem(2);
			((RadioButton) rg_nav_content.getChildAt(2)).performClick();
			break;
		case "thursday":
			setTextView(text_thursday_number);
			mViewPager.setCurrentItem(3);
			((RadioButton) rg_nav_content.getChildAt(3)).performClick();
			break;
		case "friday":
			setTextView(text_friday_number);
			mViewPager.setCurrentItem(4);
			((RadioButton) rg_nav_content.getChildAt(4)).performClick();
			break;
		case "saturday":
			setTextView(text_saturday_number);
			mViewPager.setCurrentItem(5);
			((RadioButton) rg_nav_content.getChildAt(5)).performClick();
			break;
		case "sunday":
			setTextView(text_sunday_number);
			mViewPager.setCurrentItem(6);
			((RadioButton) rg_nav_content.getChildAt(6)).performClick();
			break;
		// An unrecognised flag leaves every button unchecked and the pager on its first item.
		default:
			break;
		}
	}
	
	// Applies day or night colours to the weekday title row
	public void dayOrNightSetting() {
		// Weekday labels share one colour except the last two slots, which get their own: c5 at
		// night and c2 by day.
		if (AboutController.getNightModle(MyApplication.getInstance())) {
			linearlayout_title.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night));
			text_monday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_tuesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_wednesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_thursday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_friday.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_saturday.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			text_sunday.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
		}
		else {
			linearlayout_title.setBackgroundColor(getResources().getColor(R.color.white));
			text_monday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_tuesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_wednesday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_thursday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_friday.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_saturday.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			text_sunday.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
		}
	}

	// Keeps the pager and the day buttons in sync
	public void setListener() {
		// The listener is set rather than added, so calling setListener again replaces the earlier
		// page listener.
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The bounds check skips any position without a matching child. Clicking a
				// RadioButton that is already checked does not change its state, so
				// onCheckedChanged runs only when the selection moves to another slot.
				if(null != rg_nav_content && rg_nav_content.getChildCount() > position)
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				Log.i("devlog","2016.07.19"+"checkedId--->"+checkedId);
				// Each case sets flag before calling setTextView, which reads flag to choose the
				// highlight drawable; reversing the order would style the button from the previous
				// selection. For example, swiping to item 4 clicks child 4, sets flag to "friday"
				// and picks calendar_rg1.
				switch (checkedId) {
				case R.id.text_monday_number3:
					flag = "monday";
					setTextView(text_monday_number);
					// When this runs from onPageSelected, the pager is already on this item.
					mViewPager.setCurrentItem(0);
					break;
				case R.id.text_tuesday_number3:
					flag = "tuesday";
					setTextView(text_tuesday_number);
					mViewPager.setCurrentItem(1);
					break;
				case R.id.text_wednesday_number3:
					flag = "wednesday";
					setTextView(text_wednesday_number);
					mViewPager.setCurrentItem(2);
					break;
				case R.id.text_thursday_number3:
					flag = "thursday";
					setTextView(text_thursday_number);
					mViewPager.setCurrentItem(3);
					break;
				case R.id.text_friday_number3:
					flag = "friday";
					setTextView(text_friday_number);
					mViewPager.setCurrentItem(4);
					break;
				case R.id.text_saturday_number3:
					flag = "saturday";
					setTextView(text_saturday_number);
					mViewPager.setCurrentItem(5);
					break;
				case R.id.text_sunday_number3:
					flag = "sunday";
					setTextView(text_sunday_number);
					mViewPager.setCurrentItem(6);
					break;
				default:
					// checkedId is -1 when the group is cleared; flag keeps its old value and is
					// saved unchanged below.
					break;
				}
				// Saved on every change so the next initView can restore the same slot.
				CalendarController.setCalendarFlag(getActivity(),flag);
			}
		});
		// Restyles the strip for whichever button the restore switch in initView checked, using
		// the flag read there.
		int checkedRadioButtonId = rg_nav_content.getCheckedRadioButtonId();
		RadioButton checkedButton = (RadioButton) rg_nav_content.findViewById(checkedRadioButtonId);
		setTextView(checkedButton);
	}
	/**
	 * Resets all day buttons and highlights the selected one.
	 * */
	protected void setTextView(RadioButton rb){
		// Each branch first resets all seven buttons to base colours and a transparent background,
		// then restyles rb, so only rb stands out. The offset-0 slot keeps its own base colour,
		// c3, in both modes.
		if (AboutController.getNightModle(getActivity())) {
			linearlayout_title.setBackgroundColor(getResources().getColor(R.color.calendar_title_background_night));
			text_monday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_tuesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_wednesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_thursday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c4));
			text_friday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			text_sunday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c5));
			
			// Set after the base colours above, so it overrides the base colour that rb received
			// as one of the seven.
			rb.setTextColor(getResources().getColor(R.color.calendar_listitem_titletext_night1));
			// 16777215 is 0x00FFFFFF, a fully transparent background
			text_monday_number.setBackgroundColor(16777215);
			text_tuesday_number.setBackgroundColor(16777215);
			text_wednesday_number.setBackgroundColor(16777215);
			text_thursday_number.setBackgroundColor(16777215);
			text_friday_number.setBackgroundColor(16777215);
			text_saturday_number.setBackgroundColor(16777215);
			text_sunday_number.setBackgroundColor(16777215);
			// The slot named friday, which is offset 0, gets a different highlight drawable from
			// the other six slots.
			if (flag.equals("friday")) {
				rb.setBackgroundResource(R.drawable.calendar_rg1_night);
			}
			else {
				rb.setBackgroundResource(R.drawable.calendar_rg2_night);
			}
		} else {
			linearlayout_title.setBackgroundColor(getResources().getColor(R.color.white));
			text_monday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_monday_number.setBackgroundColor(16777215);
			text_tuesday_number.setBackgroundColor(16777215);
			text_wednesday_number.setBackgroundColor(16777215);
			text_thursday_number.setBackgroundColor(16777215);
			text_friday_number.setBackgroundColor(16777215);
			text_saturday_number.setBackgroundColor(16777215);
			text_sunday_number.setBackgroundColor(16777215);
			text_tuesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_wednesday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_thursday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c1));
			text_friday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c3));
			text_saturday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			text_sunday_number.setTextColor(getResources().getColor(R.color.calendar_titletext_c2));
			// White text on the highlight drawable by day; it comes after the colour resets so rb
			// keeps it.
			rb.setTextColor(getResources().getColor(R.color.white));
			if (flag.equals("friday")) {
				rb.setBackgroundResource(R.drawable.calendar_rg1);
			}
			else {
				rb.setBackgroundResource(R.drawable.calendar_rg2);
			}
		}
		// Every size is reset to 17 before rb is enlarged to 20, so the previously selected button
		// shrinks back.
		text_monday_number.setTextSize(17);
		text_tuesday_number.setTextSize(17);
		text_wednesday_number.setTextSize(17);
		text_thursday_number.setTextSize(17);
		text_friday_number.setTextSize(17);
		text_saturday_number.setTextSize(17);
		text_sunday_number.setTextSize(17);
		rb.setTextSize(20);
	}
	
}
