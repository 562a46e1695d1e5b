package com.norrono.zhongjinwang.view.marke.gupiaoview.xinwengonggaoview.zidingyiview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在 ScrollView 里的列表：按全部行的高度测量，由外层 ScrollView 滚动.
 */
public class XListViewScrollIsGroup extends ListView {

	public XListViewScrollIsGroup(Context context) {
		super(context);
	}

	public XListViewScrollIsGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public XListViewScrollIsGroup(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
