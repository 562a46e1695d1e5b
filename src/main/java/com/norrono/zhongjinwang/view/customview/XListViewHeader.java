/*
 * Pull-to-refresh header for XListView. Its visible height is the inflated container's layout
 * height, which starts at 0 and is set by the list as the user drags, while bottom gravity keeps
 * the content anchored to the bottom edge as it grows. setState swaps arrow, progress ring and
 * hint text among normal, ready and refreshing, skipping a repeat of the current state. setMessage
 * hides those parts behind a result line until reset brings them back.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;
import com.norrono.zhongjinwang.util.Utils;
import com.norrono.zhongjinwang.util.WhatDayUtil;

/**
 * XListView 的下拉刷新头：箭头、提示文字、上次更新时间、加载圈，以及刷新结果的提示文字
 */
public class XListViewHeader extends LinearLayout {
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private LinearLayout mContainer;
	private RelativeLayout mContent;
	private View mHintLayout;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;
	private TextView mMessageTextView;
	private int mState = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		initView(context);
	}

	public XListViewHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		// 初始时头部高度为 0
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0);
		// Inflated without a parent, so the container's size comes only from the params passed to
		// addView.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, lp);
		setGravity(android.view.Gravity.BOTTOM);

		mContent = (RelativeLayout) mContainer.findViewById(R.id.xlistview_header_content);
		mHintLayout = mContainer.findViewById(R.id.xlistview_header_text);
		mArrowImageView = (ImageView) mContainer.findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_time);
		mProgressBar = (ProgressBar) mContainer.findViewById(R.id.xlistview_header_progressbar);
		mMessageTextView = (TextView) mContainer.findViewById(R.id.xlistview_header_message);
	}

	/**
	 * Package-private so XListView can watch the content's height and toggle its visibility.
	 */
	RelativeLayout getContent() {
		return mContent;
	}

	public void setState(int state) {
		// A call with the current state returns early, so rotation and text change only on a real
		// transition.
		if (state == mState) {
			return;
		}
		if (state == STATE_REFRESHING) {
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			mArrowImageView.setRotation(0);
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			// A 180 degree turn flips the arrow while the pull is past the refresh threshold.
			mArrowImageView.setRotation(180);
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}
		mState = state;
	}

	/** 记下本次刷新的时间，下次下拉时显示 */
	public void setRefreshTime() {
		// Joins the xlistview_header_last_time string with the current time in month-day
		// hour:minute form.
		mTimeTextView.setText(getContext().getString(R.string.xlistview_header_last_time)
				+ WhatDayUtil.getDate("MM-dd HH:mm"));
	}

	/** 显示刷新结果；纯数字按新增条数显示 */
	public void setMessage(String text) {
		// Example: "12" matches \d+ and is passed through Utils.getTextContent; "No news" or null
		// goes to setText unchanged.
		if (text != null && text.matches("\\d+")) {
			text = Utils.getTextContent(text);
		}
		mMessageTextView.setText(text);
		mMessageTextView.setVisibility(View.VISIBLE);
		mHintLayout.setVisibility(View.INVISIBLE);
		mArrowImageView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/** 隐藏下拉提示、箭头和加载圈（刷新结果仍留着），供头部收起时用 */
	public void hideText() {
		mHintLayout.setVisibility(View.INVISIBLE);
		mArrowImageView.setVisibility(View.INVISIBLE);
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	/** 新一次下拉前：去掉刷新结果，恢复下拉提示 */
	public void reset() {
		mMessageTextView.setVisibility(View.GONE);
		mHintLayout.setVisibility(View.VISIBLE);
		// setState skips equal states, so mState is forced to REFRESHING first to make the switch
		// to NORMAL run again and restore arrow, rotation and hint.
		mState = STATE_REFRESHING;
		setState(STATE_NORMAL);
	}

	public void setVisiableHeight(int height) {
		// Negative heights from an upward drag are clamped to 0.
		if (height < 0) {
			height = 0;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		// Reads the layout param, not the measured height, so it returns the last value set even
		// before a layout pass.
		return mContainer.getLayoutParams().height;
	}
}
