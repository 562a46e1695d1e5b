/*
 * Shows a calendar screen with ten text tabs, each swapping its own child fragment into the
 * calendar_fragment_content container through the host's fragment manager. The selected date is
 * held in time and is passed to CalendarController before any tab fragment is built. The date can
 * be changed from a date picker opened by tapping the action-bar label. The view is inflated once
 * and reused, the tab views are wired once in onActivityCreated, and each tab fragment is created
 * on its first click. Picking a date rebuilds the whole fragment, clears the other nine so they
 * are made again later, and reselects the first tab.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.adapter.calendar.ViewPagerAdapter;
import com.norrono.zhongjinwang.controller.CalendarController;
import com.norrono.zhongjinwang.controller.SetActionBarController;
import com.norrono.zhongjinwang.util.WhatDayUtil;
import com.norrono.zhongjinwang.view.customview.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarFragment2 extends Fragment {
	public static final String ARGUMENTS_NAME = "arg";
	private View view;
	private List<Fragment> fragments;
	private ViewPagerAdapter fragmentPagerAdapter;
	private ViewPager viewpager;
	private CalendarFragmentWhole calendar_whole;
	private TextView tv_calendar_whole;
	private CalendarFragmentRmb calendar_rmb;
	private TextView tv_calendar_rmb;
	private CalendarFragmentBuck calendar_buck;
	private TextView tv_calendar_buck;
	private CalendarFragmentEuro calendar_euro;
	private TextView tv_calendar_euro;
	private CalendarFragmentYen calendar_yen;
	private TextView tv_calendar_yen;
	private CalendarFragmentPound calendar_pound;
	private TextView tv_calendar_pound;
	private CalendarFragmentChf calendar_chf;
	private TextView tv_calendar_chf;
	private CalendarFragmentAud calendar_aud;
	private TextView tv_calendar_aud;
	private CalendarFragmentCad calendar_cad;
	private TextView tv_calendar_cad;
	private CalendarFragmentNzd calendar_nzd;
	private TextView tv_calendar_nzd;
	private TextView tv_tiltle_date;
	private TextView tv_tiltle_date2;
	private TextView tv_main_logo;
	private ImageView iv_main_logo;
	private TextView tv_main_data;

	private TextView main_actionbar_regiht;
	/**
	 * Selected date string. It starts empty so onCreateView fills it with today's date in
	 * yyyy-MM-dd; the picker later overwrites it with an unpadded year-month-day.
	 */
	private String time = "";
	/**
	 * Counts onDateSet callbacks since the current dialog was built. crateDatePickerDialog resets
	 * it to 0, and only the callback that sees 0 rebuilds the tab fragments.
	 */
	int dateSetCount = 0;
	private LayoutInflater mInflater;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_left;
	private ImageView iv_nav_right;
	private RadioButton rb2;
	private ImageView iv_nav_indicator;
	private RelativeLayout rl_nav;
	private ViewPager mViewPager;
	private SyncHorizontalScrollView mHsv;// 滑动的自定义HorizontalScrollView

	private int indicatorWidth;
	private int currentIndicatorLeft = 0;
	/**
	 * Ten titles in the same order as the ten tab views and fragment fields: the whole tab first,
	 * then the nine currencies.
	 */
	public static String[] tabTitle = {"全部", "人民币", "美元", "欧元", "日元", "英镑", "瑞郎",
			"澳元", "加元", "纽元" };

	/**
	 * 
	 * 方法说明：fragment方法的重载
	 * 
	 */

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// The inflated view is kept in a field and reused, so returning to this fragment keeps the
		// same view and the listeners already set on it.
		if (view == null) {
			view = inflater.inflate(R.layout.actvity_calendarment2, null);
		}

		// A reused view may still be attached to the container from the previous pass, and Android
		// refuses to add a view that already has a parent, so it is detached first.
		ViewGroup parent = (ViewGroup) view.getParent();
		if (parent != null) {
			parent.removeView(view);
		}
		// Only an empty date is replaced with today's, so a date picked earlier survives view
		// recreation.
		if ("".equals(time) || time == null) {
			time = WhatDayUtil.getDate("yyyy-MM-dd");
		}

		// The controller gets the date here, in onCreateView, before onActivityCreated builds the
		// first tab fragment.
		CalendarController.setCalendarDate(getActivity(), time);

		setActionBar();
		return view;
	}

	/**
	 * 
	 * 方法说明：fragment方法的重载
	 * 
	 */

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// tv_calendar_whole doubles as a flag: views are looked up and listeners attached only
		// once for the retained view.
		if (tv_calendar_whole == null) {
			initView();
		}

		// Fragments are built and the first tab selected only on first creation; later passes keep
		// whichever tab was last shown in the container.
		if (calendar_whole == null) {
			initFragment();
			setTextView(tv_calendar_whole);
			replaceFragment(calendar_whole);
		}
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * 
	 * 方法说明：初始化控件
	 * 
	 */
	private void initView() {
		// All ten tab views come from the view returned by onCreateView, so this must run after
		// it, when getView is set.
		tv_calendar_whole = (TextView) getView().findViewById(
				R.id.tv_calendar_whole);
		tv_calendar_rmb = (TextView) getView().findViewById(
				R.id.tv_calendar_rmb);
		tv_calendar_buck = (TextView) getView().findViewById(
				R.id.tv_calendar_buck);
		tv_calendar_euro = (TextView) getView().findViewById(
				R.id.tv_calendar_euro);
		tv_calendar_yen = (TextView) getView().findViewById(
				R.id.tv_calendar_yen);
		tv_calendar_pound = (TextView) getView().findViewById(
				R.id.tv_calendar_pound);
		tv_calendar_chf = (TextView) getView().findViewById(
				R.id.tv_calendar_chf);
		tv_calendar_aud = (TextView) getView().findViewById(
				R.id.tv_calendar_aud);
		tv_calendar_cad = (TextView) getView().findViewById(
				R.id.tv_calendar_cad);
		tv_calendar_nzd = (TextView) getView().findViewById(
				R.id.tv_calendar_nzd);
		// The listeners touch every tab field, so they are attached only after all ten lookups.
		onClick();
	}

	/**
	 * 
	 * 方法说明：点击事件
	 * 
	 */
	private void onClick() {
		tv_calendar_whole.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler creates its tab fragment on first use, or again after initFragment
				// cleared it, passing the activity.
				if (calendar_whole == null) {
					calendar_whole = new CalendarFragmentWhole(getActivity());
				}
				// Identity check against the fragment now in the container: tapping the tab
				// already shown does nothing, so a fragment is never replaced with itself.
				if (calendar_whole != getFragment()) {
					setTextView(tv_calendar_whole);
					replaceFragment(calendar_whole);
				}
			}
		});

		tv_calendar_rmb.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (calendar_rmb == null) {
					calendar_rmb = new CalendarFragmentRmb(getActivity());
				}
				if (calendar_rmb != getFragment()) {
					setTextView(tv_calendar_rmb);
					replaceFragment(calendar_rmb);
				}
			}
		});

		tv_calendar_buck.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_buck == null) {
					calendar_buck = new CalendarFragmentBuck(getActivity());
				}
				if (calendar_buck != getFragment()) {
					setTextView(tv_calendar_buck);
					replaceFragment(calendar_buck);
				}
			}
		});

		tv_calendar_euro.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_euro == null) {
					calendar_euro = new CalendarFragmentEuro(getActivity());
				}
				if (calendar_euro != getFragment()) {
					setTextView(tv_calendar_euro);
					replaceFragment(calendar_euro);
				}
			}
		});

		tv_calendar_yen.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_yen == null) {
					calendar_yen = new CalendarFragmentYen(getActivity());
				}
				if (calendar_yen != getFragment()) {
					setTextView(tv_calendar_yen);
					replaceFragment(calendar_yen);
				}
			}
		});

		tv_calendar_pound.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_pound == null) {
					calendar_pound = new CalendarFragmentPound(getActivity());
				}
				if (calendar_pound != getFragment()) {
					setTextView(tv_calendar_pound);
					replaceFragment(calendar_pound);
				}
			}
		});

		tv_calendar_chf.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_chf == null) {
					calendar_chf = new CalendarFragmentChf(getActivity());
				}
				if (calendar_chf != getFragment()) {
					setTextView(tv_calendar_chf);
					replaceFragment(calendar_chf);
				}
			}
		});

		tv_calendar_aud.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_aud == null) {
					calendar_aud = new CalendarFragmentAud(getActivity());
				}
				if (calendar_aud != getFragment()) {
					setTextView(tv_calendar_aud);
					replaceFragment(calendar_aud);
				}
			}
		});

		tv_calendar_cad.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_cad == null) {
					calendar_cad = new CalendarFragmentCad(getActivity());
				}
				if (calendar_cad != getFragment()) {
					setTextView(tv_calendar_cad);
					replaceFragment(calendar_cad);
				}
			}
		});

		tv_calendar_nzd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (calendar_nzd == null) {
					calendar_nzd = new CalendarFragmentNzd(getActivity());
				}
				if (calendar_nzd != getFragment()) {
					setTextView(tv_calendar_nzd);
					replaceFragment(calendar_nzd);
				}
			}
		});
	}

	/**
	 * 
	 * 方法说明：设置导航内容分类显示颜色
	 * 
	 */
	private void setTextView(TextView tv) {
		// Every tab is first reset to the unselected colour, so the previous selection loses its
		// highlight without being tracked.
		tv_calendar_whole.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_rmb.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_buck.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_euro.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_yen.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_pound.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_chf.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_aud.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_cad.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		tv_calendar_nzd.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background3));
		// Applied last so the chosen tab, which is one of the ten just reset, ends up highlighted.
		tv.setTextColor(getActivity().getResources().getColor(
				R.color.lable_text_background2));

	}

	/**
	 * 
	 * 方法说明：替换fragment要显示的布局
	 * 
	 */

	private void replaceFragment(Fragment fragment) {

		// Uses getFragmentManager, the manager this fragment itself is in, rather than a child
		// manager.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		transaction.replace(R.id.calendar_fragment_content, fragment);
		// The replace is not added to the back stack, and commit schedules it on the main thread
		// rather than running it immediately.
		transaction.commit();
	}

	/**
	 * 
	 * 方法说明：获取当前fragment对象
	 * 
	 */

	private Fragment getFragment() {
		// Returns null while nothing has been placed in the container; the tab handlers then go
		// ahead, since their own fragment is never null at that point.
		Fragment fragment = getFragmentManager().findFragmentById(
				R.id.calendar_fragment_content);
		return fragment;
	}

	/**
	 * 
	 * 方法说明：创建显示日期的对话框
	 * 
	 */

	private void crateDatePickerDialog() {
		// The dialog opens at today's date, not at the date held in time.
		final Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		dateSetCount = 0;
		DatePickerDialog dialog = new DatePickerDialog(getActivity(),
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						// monthOfYear is zero-based, so it is shifted by one, and no zero padding
						// is added: month index 2 with day 5 gives year-3-5.
						time = year + "-" + (monthOfYear + 1) + "-"
								+ dayOfMonth;
						// The controller gets the new date before the fragments are rebuilt below,
						// so the new whole fragment is created after it.
						CalendarController.setCalendarDate(getActivity(), time);

						// Only the first callback for this dialog rebuilds the tabs; any later
						// callback only updates time, the controller and the label.
						if (dateSetCount == 0) {
							// Back stack entries are popped before the first tab is put back into
							// the container.
							popAllBackStack();
							initFragment();
							setTextView(tv_calendar_whole);
							replaceFragment(calendar_whole);
						}
						dateSetCount++;

						// The label shows the picked date: WhatDayUtil parses time with yyyy-MM-dd
						// and formats it as MM/dd yy.
						main_actionbar_regiht.setText(WhatDayUtil
								.getDateString2("MM/dd yy", WhatDayUtil
										.getDate2("yyyy-MM-dd", time)));
					}
				}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));

		dialog.show();
	}

	/**
	 * 
	 * 方法说明：把所有回退栈的fragmentManager弹出
	 * 
	 */

	private void popAllBackStack() {
		// The count is read once up front, and each popBackStack call queues one pop, so the loop
		// queues one pop per entry present at the start.
		int backStackCount = getFragmentManager().getBackStackEntryCount();
		for (int i = 0; i < backStackCount; i++) {
			getFragmentManager().popBackStack();
		}
	}

	/**
	 * 
	 * 方法说明：初始化fragment
	 * 
	 */

	private void initFragment() {
		// A fresh whole fragment replaces the old one, and the other nine are cleared so that each
		// tab click after a date change creates a new instance.
		calendar_whole = new CalendarFragmentWhole(getActivity());
		calendar_rmb = null;
		calendar_buck = null;
		calendar_euro = null;
		calendar_yen = null;
		calendar_pound = null;
		calendar_chf = null;
		calendar_aud = null;
		calendar_cad = null;
		calendar_nzd = null;

		// Rebuilt in tab order, holding the new whole fragment followed by the nine cleared
		// fields.
		fragments = new ArrayList<Fragment>();
		fragments.add(calendar_whole);
		fragments.add(calendar_rmb);
		fragments.add(calendar_buck);
		fragments.add(calendar_euro);
		fragments.add(calendar_yen);
		fragments.add(calendar_pound);
		fragments.add(calendar_chf);
		fragments.add(calendar_aud);
		fragments.add(calendar_cad);
		fragments.add(calendar_nzd);

	}

	/**
	 * 
	 * 方法说明：初始化actionbar
	 * 
	 */
	private void setActionBar() {
		// Action-bar views are looked up in the activity's layout, not in this fragment's view, so
		// they must exist in the host activity.
		main_actionbar_regiht = (TextView) getActivity().findViewById(
				R.id.main_actionbar_regiht);

		SetActionBarController setActionBarController = new SetActionBarController();

		setActionBarController.setActionBarIcon(main_actionbar_regiht, 1);

		tv_main_logo = (TextView) getActivity().findViewById(R.id.tv_main_logo);
		iv_main_logo = (ImageView) getActivity().findViewById(R.id.iv_main_logo);
		// The logo image is hidden and a fixed text title is shown in its place.
		iv_main_logo.setVisibility(View.GONE);
		tv_main_logo.setVisibility(View.VISIBLE);
		tv_main_logo.setText("财经日历");

		if ("".equals(time) && time == null) {
			main_actionbar_regiht.setText(WhatDayUtil.getDate("MM/dd yy"));
		}

		// Tapping the date label opens the picker. The listener is set again on each onCreateView,
		// because setActionBar runs there.
		main_actionbar_regiht.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				crateDatePickerDialog();

			}
		});
	}
}
