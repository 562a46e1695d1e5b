/*
 * Footer for XListView: a progress ring plus one hint line that shows either a hint chosen by
 * setState or a caller's text from setMessage, with mMessageShown recording which. The pull
 * distance is stored as the content's bottom margin, and hide and show fold or unfold the footer
 * by setting the content height to 0 or to a given value.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrono.zhongjinwang.R;

/**
 * XListView 的加载更多底部：加载圈和提示文字，也用来显示加载结果
 */
public class XListViewFooter extends LinearLayout {
	/**
	 * State codes used by XListView; any value other than LOADING or READY shows the normal hint.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;

	private View mContentView;
	private ProgressBar mProgressBar;
	private TextView mHintView;
	/** 正在显示加载结果（而不是上滑提示） */
	private boolean mMessageShown;

	public XListViewFooter(Context context) {
		super(context);
		initView(context);
	}

	public XListViewFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	private void initView(Context context) {
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_footer, null);
		addView(moreView);
		moreView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mContentView = moreView.findViewById(R.id.xlistview_footer_content);
		mProgressBar = (ProgressBar) moreView.findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) moreView.findViewById(R.id.xlistview_footer_hint_textview);
	}

	public void setState(int state) {
		// Every state change replaces a shown message with a hint, so the message flag is cleared
		// first.
		mMessageShown = false;
		mHintView.setVisibility(View.VISIBLE);
		if (state == STATE_LOADING) {
			mProgressBar.setVisibility(View.VISIBLE);
			mHintView.setText(R.string.xlistview_footer_hint_loading);
		} else {
			// INVISIBLE keeps the ring's space in the layout, unlike GONE.
			mProgressBar.setVisibility(View.INVISIBLE);
			mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready
					: R.string.xlistview_footer_hint_normal);
		}
	}

	/** 显示加载结果文字 */
	public void setMessage(String text) {
		mMessageShown = true;
		mHintView.setText(text);
		mHintView.setVisibility(View.VISIBLE);
	}

	public boolean isMessageShown() {
		return mMessageShown;
	}

	public void hideProgress() {
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	public void setBottomMargin(int height) {
		// Negative values are dropped, so the margin never goes below 0 and keeps its last value.
		if (height < 0) {
			return;
		}
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	/** 收起底部（高度为 0） */
	public void hide() {
		// Folding also drops a shown message, so isMessageShown returns false afterwards.
		mMessageShown = false;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
		mContentView.setVisibility(View.GONE);
	}

	/** 展开底部 */
	public void show() {
		// WRAP_CONTENT lets the content take its natural height.
		show(LayoutParams.WRAP_CONTENT);
	}

	/** 以 height 像素的高度展开底部 */
	public void show(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = height;
		mContentView.setLayoutParams(lp);
		mContentView.setVisibility(View.VISIBLE);
	}
}
