/*
 * Keeps two arrow images in step with a horizontal scroller. setSomeParam stores the inner strip,
 * both arrows and the screen width, and every scroll change and layout pass reruns
 * showAndHideArrow. Each arrow shows only when the strip reaches past the visible area on its
 * side, and both are hidden while the strip fits.
 */
package com.norrono.zhongjinwang.view.customview;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * 顶部栏目条的横向滚动容器：栏目超出屏幕时，按滚动位置显示左右两侧的箭头
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View view;
	private ImageView leftImage;
	private ImageView rightImage;
	/**
	 * Fallback visible width, used before this view is laid out while getWidth still returns 0.
	 */
	private int windowWidth = 0;
	private Activity mContext;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param view 栏目条（RadioGroup 或 RelativeLayout）
	 * @param leftImage 左箭头
	 * @param rightImage 右箭头
	 * @param context 所在的 Activity，用来取屏幕宽度
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.mContext = context;
		this.view = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		this.windowWidth = context.getResources().getDisplayMetrics().widthPixels;
		showAndHideArrow();
	}

	/** 栏目条超出屏幕时显示可以滚动方向上的箭头 */
	public void showAndHideArrow() {
		// Scroll and layout callbacks that arrive before setSomeParam find nothing to update and
		// are ignored.
		if (mContext == null || view == null) {
			return;
		}
		int visibleWidth = getWidth() > 0 ? getWidth() : windowWidth;
		if (view.getWidth() <= visibleWidth) {
			setArrow(leftImage, false);
			setArrow(rightImage, false);
			return;
		}
		setArrow(leftImage, getScrollX() > 0);
		// Example: strip 1000 px, visible 400 px, scrollX 600 gives 600 + 400 = 1000, which is not
		// less than 1000, so only the left arrow shows.
		setArrow(rightImage, getScrollX() + visibleWidth < view.getWidth());
	}

	private void setArrow(ImageView arrow, boolean show) {
		if (arrow != null) {
			arrow.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		showAndHideArrow();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		showAndHideArrow();
	}
}
