/*
 * Adds one method that opens the footer view inherited from XListView to a given height, or
 * collapses it.
 */
package com.norrono.zhongjinwang.view.customview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 评论列表：XListView 加上直接设置底部高度的 setmFooterView
 */
public class LatestCommentXListView extends XListView {

	public LatestCommentXListView(Context context) {
		super(context);
	}

	public LatestCommentXListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LatestCommentXListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 底部展开为 height 像素高，0 为收起（没有更多评论时） */
	public void setmFooterView(int height) {
		// Zero and negative heights both collapse the footer.
		if (height <= 0) {
			mFooterView.hide();
		} else {
			mFooterView.show(height);
		}
	}
}
