/*
 * Inflates a row of ten label text views and provides helpers to find them, highlight one of them
 * and commit a fragment transaction. initView fills the ten TextView fields from getView(), so it
 * needs the view returned by onCreateView. setTextView reads those fields, so initView must run
 * before it. The lifecycle overrides only call through to the superclass.
 */
package com.norrono.zhongjinwang.view.calendar;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;

/**
 * 日历中的标签页
 * 
 */
public class CalendarFragmentLable extends Fragment {

	private View view;
	private Fragment fragment;
	private TextView tv_calendar_whole;
	private TextView tv_calendar_rmb;
	private TextView tv_calendar_buck;
	private TextView tv_calendar_euro;
	private TextView tv_calendar_yen;
	private TextView tv_calendar_pound;
	private TextView tv_calendar_chf;
	private TextView tv_calendar_aud;
	private TextView tv_calendar_cad;
	private TextView tv_calendar_nzd;
	private Fragment calendar_whole;
	private Fragment calendar_rmb;
	private Fragment calendar_buck;
	private Fragment calendar_euro;
	private Fragment calendar_yen;
	private Fragment calendar_pound;
	private Fragment calendar_chf;
	private Fragment calendar_aud;
	private Fragment calendar_cad;
	private Fragment calendar_nzd;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated anew on every call with a null root, so no layout parameters from container are
		// applied to the root view.
		view = inflater.inflate(R.layout.activity_calendar_lable, null);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Must run after onCreateView has returned a view, because getView() returns null before then.
	 */
	private void initView() {
		tv_calendar_whole = (TextView) getView().findViewById(
				R.id.tv_calendar_whole);
		tv_calendar_rmb = (TextView) getView().findViewById(R.id.tv_calendar_rmb);
		tv_calendar_buck = (TextView) getView()
				.findViewById(R.id.tv_calendar_buck);
		tv_calendar_euro = (TextView) getView()
				.findViewById(R.id.tv_calendar_euro);
		tv_calendar_yen = (TextView) getView().findViewById(R.id.tv_calendar_yen);
		tv_calendar_pound = (TextView) getView().findViewById(
				R.id.tv_calendar_pound);
		tv_calendar_chf = (TextView) getView().findViewById(R.id.tv_calendar_chf);
		tv_calendar_aud = (TextView) getView().findViewById(R.id.tv_calendar_aud);
		tv_calendar_cad = (TextView) getView().findViewById(R.id.tv_calendar_cad);
		tv_calendar_nzd = (TextView) getView().findViewById(R.id.tv_calendar_nzd);

	}

	private void initFragment() {

	}

	/**
	 * Suppresses the warning for Resources.getColor(int), which is deprecated from API 23 in
	 * favour of the overload that takes a theme.
	 */
	@SuppressWarnings("deprecation")
	private void setTextView(TextView tv) {
		// Resets all ten labels to lable_text_background before highlighting tv, so passing any
		// one of the ten leaves only that label highlighted. getActivity() supplies the resources,
		// so the fragment must be attached.
		tv_calendar_whole.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_rmb.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_buck.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_euro.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_yen.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_pound.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_chf.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_aud.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_cad.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_calendar_nzd.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		// A resource id of 0 clears each label's background.
		tv_calendar_whole.setBackgroundResource(0);
		tv_calendar_rmb.setBackgroundResource(0);
		tv_calendar_buck.setBackgroundResource(0);
		tv_calendar_euro.setBackgroundResource(0);
		tv_calendar_yen.setBackgroundResource(0);
		tv_calendar_pound.setBackgroundResource(0);
		tv_calendar_chf.setBackgroundResource(0);
		tv_calendar_aud.setBackgroundResource(0);
		tv_calendar_cad.setBackgroundResource(0);
		tv_calendar_nzd.setBackgroundResource(0);
		// tv is styled after the resets, so when it is one of the ten its selected colour and
		// drawable are not overwritten.
		tv.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background2));
		tv.setBackgroundResource(R.drawable.lable_textview_style);
	}

	private void replaceFragment(Fragment fragment) {
		// commit() schedules the transaction to run later, and it throws IllegalStateException if
		// called after the host activity has saved its state.
		FragmentManager manager = getFragmentManager();
		FragmentTransaction transaction = manager.beginTransaction();
		
		transaction.commit();

	}

}
