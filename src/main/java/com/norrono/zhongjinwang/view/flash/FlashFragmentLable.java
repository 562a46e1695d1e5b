/*
 * Inflates a label bar that holds six TextView tabs and keeps the root view in a field. Helper
 * methods find those tabs, create one content fragment per tab, and restyle the tabs so that
 * exactly one appears selected. The lifecycle methods only inflate the layout and pass through to
 * the superclass.
 */
package com.norrono.zhongjinwang.view.flash;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;

/**
 * 头部标签栏布局
 */
public class FlashFragmentLable extends Fragment {

	private TextView tv_flash_whole;
	private TextView tv_flash_thrifty;
	private TextView tv_flash_bank;
	private TextView tv_flash_officia;
	private TextView tv_flash_market;
	private TextView tv_flash_political;
	private Fragment flash_whole;
	private Fragment flash_thrifty;
	private Fragment flash_bank;
	private Fragment flash_officia;
	private Fragment flash_market;
	private Fragment flash_political;
	private Fragment fragment;
	private View view;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Passing a null root inflates the layout unattached, so the layout_ attributes on the
		// layout's root element are not resolved against container.
		view =inflater.inflate(R.layout.activity_flash_lable, null);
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
	 * Must run before setTextView, because setTextView dereferences all six tv_flash_* fields and
	 * would throw on any that are still null.
	 */
	private void initView(View view) {
		tv_flash_whole = (TextView) view.findViewById(R.id.tv_flash_whole);
		tv_flash_thrifty = (TextView) view.findViewById(R.id.tv_flash_thrifty);
		tv_flash_bank = (TextView) view.findViewById(R.id.tv_flash_bank);
		tv_flash_officia = (TextView) view.findViewById(R.id.tv_flash_officia);
		tv_flash_market = (TextView) view.findViewById(R.id.tv_flash_market);
		tv_flash_political = (TextView) view.findViewById(R.id.tv_flash_political);
	}

	/**
	 * Each new fragment pairs with the tab field of the same suffix, such as flash_bank with
	 * tv_flash_bank; the instances are only stored here.
	 */
	private void initFragment() {
		flash_whole = new FlashFragmentWhole();
		flash_thrifty = new FlashFragmentThrifty();
		flash_bank = new FlashFragmentBank();
		flash_officia = new FlashFragmentOfficial();
		flash_market = new FlashFragmentMarket();
		flash_political = new FlashFragmentPolitical();
	}

	/**
	 * Clears every tab to the normal text color and no background, with setBackgroundResource(0)
	 * removing any drawable, then styles tv last. Because of that order, tv stays highlighted even
	 * though it is one of the six tabs just reset. Needs an attached activity, since getActivity()
	 * supplies the resources.
	 */
	private void setTextView(TextView tv) {
		tv_flash_whole.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_flash_thrifty.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_flash_bank.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_flash_officia.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_flash_market.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_flash_political.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background));
		tv_flash_whole.setBackgroundResource(0);
		tv_flash_thrifty.setBackgroundResource(0);
		tv_flash_bank.setBackgroundResource(0);
		tv_flash_officia.setBackgroundResource(0);
		tv_flash_market.setBackgroundResource(0);
		tv_flash_political.setBackgroundResource(0);
		tv.setTextColor(getActivity().getResources().getColor(R.color.lable_text_background2));
		tv.setBackgroundResource(R.drawable.lable_textview_style);
	}

}
