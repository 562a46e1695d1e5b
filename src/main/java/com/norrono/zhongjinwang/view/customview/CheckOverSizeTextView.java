/*
 * Rechecks after every layout whether the text is cut off by the line limit, and tells a listener
 * only when that answer changes. hide and displayAll change the limit, which leads to a new layout
 * and so to a new check.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.text.Layout;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 能判断文字是否超出显示行数的 TextView：hide(n) 只显示 n 行，displayAll() 显示全部
 */
public class CheckOverSizeTextView extends TextView {

	public interface OnOverSizeChangedListener {
		void onChanged(boolean isOverLine);
	}

	private OnOverSizeChangedListener changedListener;
	/**
	 * Starts false, so nothing is reported until the text first overflows.
	 */
	private boolean lastOverSize;

	public CheckOverSizeTextView(Context context) {
		super(context);
	}

	public CheckOverSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CheckOverSizeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnOverLineChangedListener(OnOverSizeChangedListener changedListener) {
		this.changedListener = changedListener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		boolean overSize = isOverSize();
		if (overSize != lastOverSize) {
			lastOverSize = overSize;
			if (changedListener != null) {
				changedListener.onChanged(overSize);
			}
		}
	}

	/** 文字行数是否超过当前允许显示的最大行数 */
	public boolean isOverSize() {
		Layout layout = getLayout();
		// With no layout yet, before the first measure, the text counts as not oversized.
		if (layout == null) {
			return false;
		}
		int lineCount = layout.getLineCount();
		if (lineCount == 0) {
			return false;
		}
		// The text is oversized if it has more lines than the limit, or if its last shown line is
		// ellipsized. Example: maxLines 3 with end ellipsizing lays out 3 lines and marks
		// characters on line index 2 as ellipsized.
		return lineCount > getMaxLines() || layout.getEllipsisCount(lineCount - 1) > 0;
	}

	/** 显示全部文字 */
	public void displayAll() {
		setMaxLines(Integer.MAX_VALUE);
	}

	/** 只显示 maxLines 行 */
	public void hide(int maxLines) {
		setMaxLines(maxLines);
	}
}
